/*
 * Declares the abstract binding for a header row, holding the bindable header string that the
 * implementation's setHeaderText writes.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DetailItemHeaderLayoutBinding extends ViewDataBinding {
    protected DetailItemHeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setHeaderText(@Nullable java.lang.String headerText);
    @Bindable
    protected java.lang.String headerText;
}
