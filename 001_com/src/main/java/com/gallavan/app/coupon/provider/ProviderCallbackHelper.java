package com.gallavan.app.coupon.provider;

/**
 * What a TaoCouponProductsProvider.ResultCallback does with an answer it did not ask for: nothing.
 * A callback that asks only for products (or only for categories) hands the other answer here.
 */
public final class ProviderCallbackHelper {

    private ProviderCallbackHelper() {
    }

    public static void onProducts(TaoCouponProductsProvider.ResultCallback callback,
                                  TaoCouponProductsProvider.NetworkResult result, Exception e) {
    }

    public static void onCategories(TaoCouponProductsProvider.ResultCallback callback,
                                    TaoCouponProductsProvider.CategoryDataResult result, Exception e) {
    }
}
