/*
 * Holds one loading flag as LiveData, set with postValue so showLoading and hideLoading can be
 * called from any thread.
 */
package com.gallavan.home.coupon.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class LoadingViewModel extends AndroidViewModel {
    private MutableLiveData<Boolean> loading;

    public LoadingViewModel(@NonNull Application application) {
        super(application);
    }

    public void showLoading() {
        getLoading().postValue(true);
    }

    public void hideLoading() {
        getLoading().postValue(false);
    }

    /**
     * Created on first call and reused, so every observer sees the same flag.
     */
    public MutableLiveData<Boolean> getLoading() {
        if (loading == null) loading = new MutableLiveData<>();
        return loading;
    }
}
