/*
 * Process-wide view model, reached through the static getInstance, that holds two lazily created
 * LiveData channels: a StatusValue stream and a Boolean flag stream.
 */
package com.gallavan.price.protection.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class CommonViewModel extends AndroidViewModel {

    private static CommonViewModel instance;

    public CommonViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 单例模式
     * @param application application
     * @return instance
     *
     */
    public static CommonViewModel getInstance(Application application){
        // Uses double-checked creation: the Application passed on the first call is the one kept,
        // and later arguments are ignored.
        if (instance == null) {
            synchronized (CommonViewModel.class) {
                if (instance == null) {
                    instance = new CommonViewModel(application);
                }
            }
        }
        return instance;
    }

    private MutableLiveData<StatusValue> statusLiveData;
    private MutableLiveData<Boolean> flagLiveData;

    public MutableLiveData<StatusValue> getStatusLiveData() {
        // Each getter creates its LiveData on first use, so every caller of this instance shares
        // the same object.
        if (statusLiveData == null) {
            statusLiveData = new MutableLiveData<>();
        }
        return statusLiveData;
    }

    public MutableLiveData<Boolean> getFlagLiveData() {
        if (flagLiveData == null) {
            flagLiveData = new MutableLiveData<>();
        }
        return flagLiveData;
    }

    public static class StatusValue {
        public StatusValue(boolean flag) {
        }

    }
}
