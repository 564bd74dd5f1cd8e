package com.gallavan.home.coupon.provider;

/**
 * The snap-up ranking (wool_hot, op "fqb"): the products of a ranking tab (the last 2 hours, or
 * "day" for 24 hours), most snapped up first.
 */
public class FQBangProvider extends TaoCouponProvider {

    public void loadCoupons(String mode, int pg, int ps, String tab, String cid, CouponCallback callback) {
        loadCoupons("fqb", mode, pg, ps, tab, cid, callback);
    }
}
