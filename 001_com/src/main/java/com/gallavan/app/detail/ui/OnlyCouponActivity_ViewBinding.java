/*
 * Fills the two views that OnlyCouponActivity adds on top of its base, after the base binding has
 * filled its own fields. A view missing from the layout makes the required lookup fail.
 */
package com.gallavan.app.detail.ui;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.gallavan.app.R;

public class OnlyCouponActivity_ViewBinding extends GWDProductActivity_ViewBinding {
    private OnlyCouponActivity target;

    public OnlyCouponActivity_ViewBinding(OnlyCouponActivity target, View source) {
        super(target, source);

        this.target = target;

        target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", ViewGroup.class);
        target.menuIcon = Utils.findRequiredView(source, R.id.overflow, "field 'menuIcon'");
    }
}
