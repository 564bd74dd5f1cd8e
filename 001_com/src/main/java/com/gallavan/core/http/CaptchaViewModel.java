/*
 * A view model with no state or behaviour; it only hands the Application to AndroidViewModel.
 */
package com.gallavan.core.http;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class CaptchaViewModel extends AndroidViewModel {

    public CaptchaViewModel(@NonNull Application application) {
        super(application);
    }
}
