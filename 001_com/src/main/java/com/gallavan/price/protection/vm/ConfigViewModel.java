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
    private MutableLiveData<Boolean> editMode;
    private MutableLiveData<Boolean> editVisible;
    private MutableLiveData<Boolean> showLogin;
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

    /**
     * Whether the tab page now shown is in edit mode; the host's edit button follows it.
     */
    public MutableLiveData<Boolean> getEditMode() {
        if (editMode == null) {
            editMode = new MutableLiveData<>();
        }
        return editMode;
    }

    /**
     * Whether the tab page now shown has anything to edit (the edit button shows only then).
     */
    public MutableLiveData<Boolean> getEditVisible() {
        if (editVisible == null) {
            editVisible = new MutableLiveData<>();
        }
        return editVisible;
    }

    /**
     * Whether the tab pages show their sign-in row.
     */
    public MutableLiveData<Boolean> getShowLogin() {
        if (showLogin == null) {
            showLogin = new MutableLiveData<>();
        }
        return showLogin;
    }
}
