/*
 * Base view model that only passes the Application to AndroidViewModel, adding no state or
 * behavior.
 */
package com.gallavan.app.common.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class GWDAndroidViewModel extends AndroidViewModel {
    public GWDAndroidViewModel(@NonNull Application application) {
        super(application);
    }

}
