package com.gallavan.price.protection.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Per-owner state; PriceProtectionFragment obtains it with itself as owner.
 */
public class ConfigViewModel extends AndroidViewModel {
    private MutableLiveData<Boolean> loginState;
    private  MutableLiveData<Boolean> functionState;
    public ConfigViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * true asks the fragment to show the login page; null means nothing is pending.
     */
    public MutableLiveData<Boolean> getLoginState() {
        if (loginState == null) {
            loginState = new MutableLiveData<>();
        }
        return loginState;
    }

    /**
     * true while PriceProtectionFragment is hidden, false while visible.
     */
    public MutableLiveData<Boolean> getFunctionState() {
        if (functionState == null) {
            functionState = new MutableLiveData<>();
        }
        return functionState;
    }

}
