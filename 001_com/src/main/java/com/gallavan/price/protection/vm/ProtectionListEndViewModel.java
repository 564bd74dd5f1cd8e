/*
 * Concrete subclass that adds nothing, giving the abstract ProtectionListViewModel an instantiable
 * form.
 */
package com.gallavan.price.protection.vm;

import android.app.Application;

import androidx.annotation.NonNull;

public class ProtectionListEndViewModel extends  ProtectionListViewModel{

    public ProtectionListEndViewModel(@NonNull Application application) {
        super(application);
    }

}
