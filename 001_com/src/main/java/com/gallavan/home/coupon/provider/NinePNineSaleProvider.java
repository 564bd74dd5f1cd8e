package com.gallavan.home.coupon.provider;

/**
 * The sales ranking of the 9.9 channel (wool_hot, op "9p9_sale"): its best sellers of late, on one
 * page.
 */
public class NinePNineSaleProvider extends TaoCouponProvider {

    private static final int PAGE_SIZE = 10;

    public void loadSaleProducts(String mode, CouponCallback callback) {
        loadCoupons("9p9_sale", mode, 1, PAGE_SIZE, null, null, callback);
    }
}
