/*
 * Holds shared state for third-party authorization login: a flag telling whether authorization is
 * being intercepted, and two lazily created LiveData channels, one for the resulting Position and
 * one for failures. getInstance hands out a single process-wide instance, so every caller of it
 * sees the same flag and the same channels.
 */
package com.gallavan.app.user.login.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.user.login.bean.Position;

public class LoginAuthViewModel extends ViewModel {
    private static LoginAuthViewModel authViewModel;
    private boolean interceptorAuth;

    private MutableLiveData<Exception> mAuthLoginExceptionLiveData;
    private MutableLiveData<Position> mAuthLoginLiveData;

    public void setInterceptorAuth(boolean interceptorAuth) {
        this.interceptorAuth = interceptorAuth;
    }

    public boolean isInterceptorAuth() {
        return interceptorAuth;
    }

    /**
     * Creates the instance on first call and checks again under the class lock, so two threads
     * racing here end up with one object. The instance is built directly rather than obtained
     * through a ViewModelProvider.
     */
    public static LoginAuthViewModel getInstance() {
        if (authViewModel == null) {
            synchronized (LoginAuthViewModel.class) {
                if (authViewModel == null) {
                    authViewModel = new LoginAuthViewModel();
                }
            }
        }
        return authViewModel;
    }


    public MutableLiveData<Exception> getAuthLoginExceptionLiveData() {
        if (mAuthLoginExceptionLiveData == null) {
            mAuthLoginExceptionLiveData = new MutableLiveData<>();
        }
        return mAuthLoginExceptionLiveData;
    }

    public MutableLiveData<Position> getAuthLoginLiveData() {
        if (mAuthLoginLiveData == null) {
            mAuthLoginLiveData = new MutableLiveData<>();
        }
        return mAuthLoginLiveData;
    }
}
