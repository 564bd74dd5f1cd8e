package com.gallavan.app.search.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * Holds no state or data of its own.
 */
public class AtoFViewModel extends AndroidViewModel {

    public AtoFViewModel(@NonNull Application application) {
        super(application);
    }
}
