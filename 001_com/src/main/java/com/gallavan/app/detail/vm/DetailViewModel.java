/*
 * Holds one loading flag for a detail screen as LiveData, created on first access so every
 * observer shares the same instance across configuration changes.
 */
package com.gallavan.app.detail.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * 详情
 */
public class DetailViewModel extends AndroidViewModel {

    private MutableLiveData<Boolean> loadingState;

    public DetailViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoadingState() {
        if (loadingState == null) {
            loadingState = new MutableLiveData<>();
        }
        return loadingState;
    }
}
