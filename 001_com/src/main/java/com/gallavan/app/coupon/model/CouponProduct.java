package com.gallavan.app.coupon.model;

import com.gallavan.core.model.FilterItem;

/**
 * A row of the coupon list: a group of items to pick (the keyword row) instead of a product.
 */
public class CouponProduct {

    private FilterItem item;

    public FilterItem getItem() {
        return item;
    }

    public void setItem(FilterItem item) {
        this.item = item;
    }
}
