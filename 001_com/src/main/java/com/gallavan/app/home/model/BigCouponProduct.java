/*
 * Adds only a constructor, which tags the product's `from` field as `largeTaoCoupon`.
 */
package com.gallavan.app.home.model;

public class BigCouponProduct extends HotWoolProduct {

    public BigCouponProduct(String id) {
        super(id);
        this.from = "largeTaoCoupon";
    }
}
