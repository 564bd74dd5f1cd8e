/*
 * Holds the product for one web page and loads its details, follow state and price history through
 * a provider looked up from GoRouter. requestProduct stores the fetched product first and then
 * starts the follow-state check and the price-history request. Both of these read that stored
 * product, so the same callback can be invoked by each of them.
 */
package com.gallavan.core.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.UrlProduct
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.provider.ProductInfoProvider
import com.dalrarix.router.GoRouter

/**
 * 网页商品信息的ViewModel
 */
class WebClientViewModel : ViewModel() {

    // region 商品信息

    //当前的对应url
    var currentProductUrl : String? = null

    var product  : Product? = null
        private set

    /**
     * Built on first use; null when the lookup returns no IProductDetailProvider, in which case
     * every request here does nothing and never invokes its callback.
     */
    private val productProvider: IProductDetailProvider? by lazy {
        val instance = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
        if (instance is IProductDetailProvider) {
            instance
        } else {
            null
        }
    }

    fun requestProduct(url : String?, callback: (product: Product?, e : Exception?) -> (Unit)) {
        productProvider?.requestProductInfo(null, url, null, null, false, { p, _ ->
            product = p as Product
            checkFollowState(callback)
            requestPriceHistory(callback)
        }, { e, _ ->
            product = null
            // The product was cleared above, so follow-state and price-history calls are skipped
            // until a request succeeds.
            callback(null, e)
        })
    }

    //endregion

    //region 关注

    //关注对象
    val followToggleLiveData: MutableLiveData<Product> by lazy {
        MutableLiveData()
    }

    //关注错误信息
    val followToggleErrorLiveData: MutableLiveData<Exception> by lazy {
        MutableLiveData()
    }

    fun checkFollowState(callback: (product: Product?, e : Exception?) -> (Unit)) {
        this.product?.let {
            productProvider?.checkFollowState(it, null, "default", {p : Product -> callback(p, null)}, {e : Exception -> callback(null, e)})
        }
    }

    //endregion

    //region 商品价格历史
    fun requestPriceHistory(callback: (product: Product?, e : Exception?) -> (Unit)) {
        this.product?.let {
            productProvider?.requestPriceHistory(null, it, it.from, null,  true, false, false, { p -> callback(p, null)}, {e : Exception -> callback(null, e)})
        }
    }
    //endregion

}
