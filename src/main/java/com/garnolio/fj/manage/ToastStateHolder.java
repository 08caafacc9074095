/*
 * Holds one process-wide LiveData flag for toast visibility; getToastVisible returns the static
 * field, so every holder shares it, and reset sets it to null, apart from true or false.
 */
package com.garnolio.fj.manage;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

public final class ToastStateHolder {

    public final void reset() {
        toastVisible.setValue(null);
    }

    @NotNull
    public static final ToastStateHolder instance = new ToastStateHolder();

    @NotNull
    public final  MutableLiveData<Boolean> getToastVisible() {
        return toastVisible;
    }

    @NotNull
    public static final MutableLiveData<Boolean> toastVisible =new MutableLiveData<Boolean>();
}
