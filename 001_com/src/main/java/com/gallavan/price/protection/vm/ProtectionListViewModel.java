/*
 * Abstract AndroidViewModel base holding the Application; its onCleared override only calls the
 * superclass, adding no cleanup of its own.
 */
package com.gallavan.price.protection.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public abstract class ProtectionListViewModel extends AndroidViewModel {

    public ProtectionListViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
