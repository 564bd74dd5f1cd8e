/*
 * Declares the abstract binding for a rebate row. It holds the bindable Rebate in info and exposes
 * couponText, the view the implementation fills from that rebate.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DetailItemDetailProductRebateBinding extends ViewDataBinding {
    protected DetailItemDetailProductRebateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView couponDivider
        , android.view.View couponLeftView
        , android.view.View detailProductCouponOutsideLayout
        , com.gallavan.core.view.GWDTextView label
        , com.gallavan.core.view.GWDTextView couponText
        , com.gallavan.core.view.GWDTextView rebateLink
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.couponText = couponText;
    }
    /**
     * Written by the implementation's setInfo and read at the start of its executeBindings pass.
     */
    @Bindable
    protected com.gallavan.app.enty.Rebate info;

    @NonNull
    public final com.gallavan.core.view.GWDTextView couponText;
}
