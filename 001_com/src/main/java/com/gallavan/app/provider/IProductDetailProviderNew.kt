/*
 * Defines an ARouter IProvider contract for fetching product, price-history, coupon and shop data;
 * every call takes its subject and a from string, reports results through an onSuccess callback
 * and returns a b_2 to the caller.
 */
package com.gallavan.app.provider

import com.alibaba.android.arouter.facade.template.IProvider
import com.gallavan.app.enty.ProductCard
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.ProductDetail
import o8.b_2

interface IProductDetailProviderNew : IProvider {
    /**
     * url and onError default to null, so a caller may pass only product, from and onSuccess.
     */
    fun requestPriceHistory(
        url: String? = null,
        product: ProductDetail,
        from: String,
        onSuccess: (ProductDetail) -> Unit,
        onError: ((Exception) -> Unit)? = null
    ): b_2

    /**
     * Unlike the other product calls, this starts from a url instead of a ProductDetail and yields
     * a Product.
     */
    fun requestProductDetail(
        url: String,
        from: String,
        onSuccess: (Product) -> Unit,
        onError: (Exception) -> Unit
    ): b_2

    fun requestProductUpdate(
        product: ProductDetail,
        from: String,
        onSuccess: (ProductDetail) -> Unit,
        onError: (Exception) -> Unit,
    ): b_2

    /**
     * coupon defaults to true; onCoupon is an optional callback apart from onSuccess.
     */
    fun requestCoupon(
        url: String? = null,
        product: ProductDetail,
        from: String,
        coupon: Boolean = true,
        onSuccess: (ProductDetail) -> Unit,
        onCoupon: ((ProductDetail) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null,
    ): b_2

    fun requestProductRefresh(
        product: ProductDetail,
        from: String,
        onSuccess: (ProductDetail) -> Unit,
        onError: (Exception) -> Unit,
    ): b_2

    fun requestShopProduct(
        product: ProductCard,
        from: String,
        onSuccess: (ProductCard) -> Unit,
        onError: (Exception) -> Unit,
    ): b_2

    /**
     * Has no onError parameter, so callers cannot register a failure callback here.
     */
    fun requestProductSummary(product: ProductDetail, from: String, onSuccess: (ProductDetail) -> Unit): b_2
    fun requestShopInfo(
        shop: ProductCard,
        from: String,
        onSuccess: (ProductCard) -> Unit,
        onError: (Exception) -> Unit,
    ): b_2

    fun requestProductStatus(
        product: ProductDetail,
        from: String,
        onSuccess: (ProductDetail) -> Unit,
        onError: (Exception) -> Unit,
    ): b_2
}
