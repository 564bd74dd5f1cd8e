/*
 * Keeps one lazily created Boolean LiveData for a verification result. getVerifyResult() returns
 * the same instance on every call, so observers and the code that sets the value share one holder.
 */
package com.gallavan.app.coupon.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class A2FViewModel extends AndroidViewModel {
    private MutableLiveData<Boolean> verifyResult;

    public A2FViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getVerifyResult() {
        if (verifyResult == null) {
            verifyResult = new MutableLiveData<>();
        }
        return verifyResult;
    }
}
