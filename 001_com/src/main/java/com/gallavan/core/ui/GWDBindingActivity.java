/*
 * Gives an activity its content through data binding. After the base onCreate runs, the layout id
 * supplied by the subclass is inflated and set as the content view with
 * DataBindingUtil.setContentView.
 */
package com.gallavan.core.ui;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class GWDBindingActivity<T extends ViewDataBinding> extends GWDBaseActivity {

    @LayoutRes
    protected abstract int getBindingLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, getBindingLayoutId());
    }
}
