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
    private MutableLiveData<Boolean> refreshTrigger;
    private String jumpUrl;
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

    /**
     * true asks the page host to reload the price-protection configuration (login state, lists).
     */
    public MutableLiveData<Boolean> getRefreshTrigger() {
        if (refreshTrigger == null) {
            refreshTrigger = new MutableLiveData<>();
        }
        return refreshTrigger;
    }

    /**
     * The page a tapped protected product opens; null until the configuration gives one.
     */
    public String getJumpUrl() {
        return jumpUrl;
    }
}
