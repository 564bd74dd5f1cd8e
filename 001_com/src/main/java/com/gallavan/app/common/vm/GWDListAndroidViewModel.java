package com.gallavan.app.common.vm;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * Abstract layer over GWDAndroidViewModel that declares no members of its own.
 */
public abstract class GWDListAndroidViewModel extends GWDAndroidViewModel {

    public GWDListAndroidViewModel(@NonNull Application application) {
        super(application);
    }
}
