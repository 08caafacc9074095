/*
 * Holds the gender chosen on a selection screen as observable LiveData, and builds a
 * UserRepository lazily, on the first read of the Lazy field's value or of the private getter.
 */
package com.garnolio.fj.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.garnolio.fj.common.base.BaseViewModel;
import com.garnolio.fj.data.repository.UserRepository;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

/**
 * 性别选择 ViewModel
 */
public final class GenderSelectViewModel extends BaseViewModel {

    @NotNull
    public final Lazy<UserRepository> userRepository = LazyKt.lazy(() -> createUserRepository());

    private final UserRepository getRepository() {
        return userRepository.getValue();
    }

    private static final UserRepository createUserRepository() {
        return new UserRepository();
    }

    @NotNull
    public final MutableLiveData<String> gender = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<String> getGender() {
        return gender;
    }

}
