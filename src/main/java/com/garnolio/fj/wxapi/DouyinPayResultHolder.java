package com.garnolio.fj.wxapi;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

/**
 * 抖音支付结果传递对象
 */
public final class DouyinPayResultHolder {

    private DouyinPayResultHolder() {
    }

    @NotNull
    public static final DouyinPayResultHolder INSTANCE = new DouyinPayResultHolder();

    /** Read from Kotlin as {@code Holder.result}, so it is a public static field. */
    @NotNull
    public final static MutableLiveData<Integer> result = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<Integer> getResult() {
        return result;
    }

    public static void reset() {
        result.setValue(null);
    }
}
