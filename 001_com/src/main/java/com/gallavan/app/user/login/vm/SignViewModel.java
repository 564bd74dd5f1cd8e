/*
 * Keeps five lazily created LiveData holders for a sign-in flow: an in-progress flag, a result, a
 * signed flag, a signable flag and a message. Each getter creates its holder on the first call and
 * returns that same instance on later calls, so writers and observers that go through the getters
 * share one object per field. No method here sets a value, so callers post values and observe them
 * through the getters.
 */
package com.gallavan.app.user.login.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.user.login.bean.Position;

public class SignViewModel extends AndroidViewModel {
    private MutableLiveData<Boolean> signingIn;
    private MutableLiveData<SignResult> signResult;
    private MutableLiveData<Boolean> signed;
    private MutableLiveData<Boolean> signable;
    private MutableLiveData<String> signMessage;
    /**
     * Holds either a Position or the Exception from an attempt. The constructor stores both as
     * given, so either one, or both, may be null.
     */
    public static final class SignResult {
        public Position info;
        public Exception error;

        public SignResult(Position info, Exception error) {
            this.info = info;
            this.error = error;
        }
    }

    public SignViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getSigningIn() {
        // A holder made with the no-argument constructor has no value yet, so getValue() returns
        // null until someone sets it.
        if(signingIn == null){
            signingIn = new MutableLiveData<>();
        }
        return signingIn;
    }

    public MutableLiveData<SignResult> getSignResult() {
        if(signResult == null){
            signResult = new MutableLiveData<>();
        }
        return signResult;
    }

    public MutableLiveData<Boolean> getSigned() {
        if(signed == null){
            signed = new MutableLiveData<>();
        }
        return signed;
    }

    public MutableLiveData<Boolean> getSignable() {
        if(signable == null){
            signable = new MutableLiveData<>();
        }
        return signable;
    }

    public MutableLiveData<String> getSignMessage() {
        if(signMessage == null){
            signMessage = new MutableLiveData<>();
        }
        return signMessage;
    }
}
