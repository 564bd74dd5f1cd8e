/*
 * Abstract base for a data-binding layout that passes the binding component, root and local field
 * count on to ViewDataBinding, leaving the views to its subclass.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemOneTableLayoutBinding extends ViewDataBinding {
    protected ItemOneTableLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
