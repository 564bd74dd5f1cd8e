package com.gallavan.app.user.collect.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Holds no state; it only passes the Application to the base view model.
 */
public class CollectionFilterViewModel extends AndroidViewModel {
    public CollectionFilterViewModel(@NonNull Application application) {
        super(application);
    }
}
