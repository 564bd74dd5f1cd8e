package com.gallavan.app.enty;

/**
 * What Product.Callback and Product.ProductCallback do with a change the callback does not
 * override: nothing, since the product itself already holds the new state (coupon, follow,
 * price). Overrides call these to keep that default before their own work.
 */
public final class ProductCallbacks {

    private ProductCallbacks() {
    }

    public static void onCouponLoaded(Product.Callback callback, Product product, Exception error) {
    }

    public static void onFollowChanged(Product.ProductCallback callback, Product product, Exception error) {
    }

    public static void onProductChanged(Product.ProductCallback callback, Product product) {
    }

    public static void onInfoLoaded(Product.ProductCallback callback, Product product, Exception error) {
    }

    public static void onFollowLoaded(Product.ProductCallback callback, Product product, Exception error, boolean followed) {
    }

    public static void onProductRefreshed(Product.ProductCallback callback, Product product) {
    }

    public static void onPriceLoaded(Product.ProductCallback callback, Product product, Exception error) {
    }

    public static void onPromoLoaded(Product.ProductCallback callback, Product product, Exception error) {
    }
}
