/*
 * Declares the abstract binding for a login row. It exposes loginText and holds the bindable
 * QWProduct in loginInfo, which the implementation's setLoginInfo writes.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DetailItemLoginLayoutBinding extends ViewDataBinding {
    protected DetailItemLoginLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.gallavan.core.view.GWDTextView loginText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginText = loginText;
    }
    public abstract void setLoginInfo(@Nullable com.gallavan.app.enty.QWProduct info);
    @Bindable
    protected com.gallavan.app.enty.QWProduct loginInfo;

    @NonNull
    public final com.gallavan.core.view.GWDTextView loginText;
}
