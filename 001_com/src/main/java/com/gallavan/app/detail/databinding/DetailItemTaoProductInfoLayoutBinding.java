/*
 * Abstract binding for the coupon product row. It keeps the title, price, original price and shop
 * name text views, which the subclass passes in that order, plus a bindable product field whose
 * setter the subclass implements.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.enty.TaoCouponProduct;

/**
 * Binding of the coupon product's info row (detail_item_tao_product_info_layout): its title, price,
 * original price and shop name, which the row's adapter fills itself.
 */
public abstract class DetailItemTaoProductInfoLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView orgPrice;
    @NonNull
    public final TextView shopName;

    @Bindable
    protected TaoCouponProduct mProductInfo;

    /**
     * The subclass casts its mapped views in exactly this argument order. All four are TextViews,
     * so a swap would compile and fill the wrong view.
     */
    protected DetailItemTaoProductInfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView title, TextView price, TextView orgPrice, TextView shopName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.price = price;
        this.orgPrice = orgPrice;
        this.shopName = shopName;
    }

    public abstract void setProductInfo(@Nullable TaoCouponProduct productInfo);
}
