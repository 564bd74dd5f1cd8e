/*
 * Declares the abstract binding for a product header row, holding two buttons, two text views and
 * a bindable SimilarHeaderData item. The constructor stores btnCompare as firstButton, btnSwitch
 * as secondButton, labTitle as firstText and labValue as secondText. Callers reach the views
 * through these field names, not the parameter names.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DetailItemProductHeaderBinding extends ViewDataBinding {
    protected DetailItemProductHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnCompare
        , android.widget.Button btnSwitch
        , android.view.View item
        , android.widget.TextView labTitle
        , android.widget.TextView labValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = btnCompare;
        this.secondButton = btnSwitch;
        this.firstText = labTitle;
        this.secondText = labValue;
    }
    @Bindable
    protected com.gallavan.app.detail.adapter.delegate.DetailSimilarHeaderAdapter.SimilarHeaderData item;

    @NonNull
    public final android.widget.Button firstButton;
    @NonNull
    public final android.widget.Button secondButton;
    @NonNull
    public final android.widget.TextView firstText;
    @NonNull
    public final android.widget.TextView secondText;
}
