/*
 * Each getter creates its holder on the first call and returns that same instance on every later
 * call. Writers and observers that fetch a flag separately therefore share one holder for the life
 * of the view model.
 */
package com.gallavan.app.home.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds five Boolean flags as LiveData, each created on first access. Nothing in this class sets
 * them, so their values come from callers.
 */
@Deprecated
public class ZDMConfigViewModel extends AndroidViewModel {
    /**
     * Until a caller sets a value, each holder's value is null, not false. Code that unboxes a
     * flag to a boolean needs a null check first.
     */
    private MutableLiveData<Boolean> loadingLiveData;
    private MutableLiveData<Boolean> enabledLiveData;
    private MutableLiveData<Boolean> visibleLiveData;
    private MutableLiveData<Boolean> selectedLiveData;
    private MutableLiveData<Boolean> loadedLiveData;

    public ZDMConfigViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        if (loadingLiveData == null) {
            loadingLiveData = new MutableLiveData<>();
        }
        return loadingLiveData;
    }

    public MutableLiveData<Boolean> getEnabledLiveData() {
        if (enabledLiveData == null) {
            enabledLiveData = new MutableLiveData<>();
        }
        return enabledLiveData;
    }

    public MutableLiveData<Boolean> getVisibleLiveData() {
        if (visibleLiveData == null) {
            visibleLiveData = new MutableLiveData<>();
        }
        return visibleLiveData;
    }

    public MutableLiveData<Boolean> getSelectedLiveData() {
        if (selectedLiveData == null) {
            selectedLiveData = new MutableLiveData<>();
        }
        return selectedLiveData;
    }

    public MutableLiveData<Boolean> getLoadedLiveData() {
        if (loadedLiveData == null) {
            loadedLiveData = new MutableLiveData<>();
        }
        return loadedLiveData;
    }
}
