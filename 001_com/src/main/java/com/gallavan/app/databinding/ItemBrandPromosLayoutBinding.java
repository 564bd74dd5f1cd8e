/*
 * Declares an abstract data-binding class for a brand block: it exposes the logo, brand-name and
 * product-list views and holds a bindable Brand. Subclasses implement setBrand, which stores the
 * brand and schedules a rebind that fills the logo and name.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Brand;
import com.gallavan.core.view.GWDTextView;

public abstract class ItemBrandPromosLayoutBinding extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView logo;
    @NonNull
    public final GWDTextView brandName;
    @NonNull
    public final RecyclerView productList;
    /**
     * Source of the logo URL and name text; written only through setBrand.
     */
    @Bindable
    protected Brand mBrand;

    /**
     * The name parameter is stored as brandName; subtitle and divider are accepted only to match
     * the subclass call order.
     */
    protected ItemBrandPromosLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SimpleDraweeView logo, GWDTextView name, GWDTextView subtitle, View divider
        , RecyclerView productList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = logo;
        this.brandName = name;
        this.productList = productList;
    }

    /**
     * Implementations must flag the change and request a rebind instead of updating views
     * directly.
     */
    public abstract void setBrand(@Nullable Brand brand);
}
