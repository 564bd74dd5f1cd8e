package com.gallavan.home.coupon.provider;

/**
 * The 9.9 channel (wool_hot, op "9p9"): its tabs and categories, and the products of a tab and
 * category.
 */
public class NinePNineProductProvider extends TaoCouponProvider {

    public void loadProducts(String mode, int pg, int ps, String tab, String cid, CouponCallback callback) {
        loadCoupons("9p9", mode, pg, ps, tab, cid, callback);
    }
}
