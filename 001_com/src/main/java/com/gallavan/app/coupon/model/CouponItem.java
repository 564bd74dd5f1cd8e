package com.gallavan.app.coupon.model;

import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.model.FilterItem;

/**
 * A row of the coupon grid: a coupon product, or a row of sub-filters (its filter item's
 * subitems) that spans the grid, or neither (a blank spacer).
 */
public class CouponItem {

    private TaoCouponProduct product;
    private FilterItem filterItem;

    public CouponItem(TaoCouponProduct product) {
        this.product = product;
    }

    public CouponItem(FilterItem filterItem) {
        this.filterItem = filterItem;
    }

    public TaoCouponProduct getProduct() {
        return product;
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }

    public boolean isSubFilter() {
        return filterItem != null;
    }

    public boolean isPlaceholder() {
        return product == null && filterItem == null;
    }
}
