/*
 * Holds two lazily created LiveData values for the favourites screen. One is the add-follow
 * default, which loadDefaultFollow reads from ConfigManager and posts. The other is the
 * show-manage flag, which this class never sets itself.
 */
package com.gallavan.app.user.collect.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.core.ConfigManager;

public class ConfigViewModel extends AndroidViewModel {

    public ConfigViewModel(@NonNull Application application) {
        super(application);
    }

    private MutableLiveData<String> defaultValue;
    private MutableLiveData<Boolean> showManage;

    public MutableLiveData<String> getDefaultValue() {
        if (defaultValue == null) {
            defaultValue = new MutableLiveData<>();
        }
        return defaultValue;
    }

    /**
     * postValue is used instead of setValue, so this may run off the main thread; observers
     * receive the value later on the main thread.
     */
    public void loadDefaultFollow() {
        String value = ConfigManager.shared().valueOfConfig(ConfigManager.Config.AddFollowDefault);
        getDefaultValue().postValue(value);
    }

    /**
     * Whether the favourites lists show the open-notification row (the host shows it while its page
     * is visible).
     */
    public MutableLiveData<Boolean> getShowManage() {
        if (showManage == null) {
            showManage = new MutableLiveData<>();
        }
        return showManage;
    }
}
