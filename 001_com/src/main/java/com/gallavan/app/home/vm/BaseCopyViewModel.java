package com.gallavan.app.home.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Adds nothing beyond AndroidViewModel. Subclasses reach the Application through getApplication().
 */
public class BaseCopyViewModel extends AndroidViewModel {
    public BaseCopyViewModel(@NonNull Application application) {
        super(application);
    }
}
