/*
 * A view model with no state or behaviour of its own; its constructor only hands the Application
 * to AndroidViewModel.
 */
package com.gallavan.app.user.login.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class OneKeyLoginViewModel extends AndroidViewModel {
    public OneKeyLoginViewModel(@NonNull Application application) {
        super(application);
    }


}
