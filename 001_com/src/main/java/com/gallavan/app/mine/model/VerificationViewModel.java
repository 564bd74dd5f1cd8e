/*
 * Holds one lazily created Boolean LiveData; the public field stays null until the getter first
 * runs.
 */
package com.gallavan.app.mine.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class VerificationViewModel extends ViewModel {

    public MutableLiveData<Boolean> verification;

    public MutableLiveData<Boolean> getVerificationLiveData(){
        if (verification == null) verification = new MutableLiveData<>();
        return verification;
    }

}
