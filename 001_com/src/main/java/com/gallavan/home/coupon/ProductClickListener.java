package com.gallavan.home.coupon;

import com.gallavan.app.enty.Product;

/**
 * Told of a tap on a product of the coupon lists; position names the list it sits in ("bang",
 * "9.9", "sale").
 */
public interface ProductClickListener {

    void onProductClick(String position, Product product);
}
