/*
 * Holds two Boolean LiveData flags that screens sharing this ViewModel can post to and observe.
 * The class itself never sets a value on either flag.
 */
package com.gallavan.app.qw.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class ConfigViewModel extends AndroidViewModel {

    public ConfigViewModel(@NonNull Application application) {
        super(application);
    }

    private MutableLiveData<Boolean> updateFlag;
    /**
     * The flag is created on the first call and then reused, so every caller gets the same
     * instance. getConfigFlag works the same way.
     */
    public MutableLiveData<Boolean> getUpdateFlag() {
        if (updateFlag == null) updateFlag = new MutableLiveData<>();
        return updateFlag;
    }

    private MutableLiveData<Boolean> configFlag;
    public MutableLiveData<Boolean> getConfigFlag() {
        if (configFlag == null) configFlag = new MutableLiveData<>();
        return configFlag;
    }

}
