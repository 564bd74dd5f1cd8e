/*
 * Keeps the product detail screen's shared UI state in a StateFlow and fills it from the product
 * provider's callbacks. Callers fetch a product with requestProductInfo and then call
 * requestPrice. That fetches coupons and promotions and starts a price-history request. Each
 * callback ends in setProduct, which rebuilds the promo price, price histories, bottom bar and
 * page state together. isEmpty and isError launch their updates on the supplied scope, while the
 * other updates run directly on the calling thread.
 */
package com.gallavan.app.detail.compose.feature

import com.gallavan.app.detail.compose.CommonUIState
import com.gallavan.app.detail.compose.DetailBottomUIState
import com.gallavan.app.detail.compose.PageState
import com.gallavan.app.detail.compose.PriceHistoriesUIState
import com.gallavan.app.detail.compose.PromoPriceUiState
import com.gallavan.app.detail.compose.toBottomUIState
import com.gallavan.app.detail.compose.toPriceHistoriesUIState
import com.gallavan.app.detail.compose.toPromoPriceUiState
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.IProductDetailProvider
import com.dalrarix.router.GoRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CommonFeature(
    private val scope: CoroutineScope
) {

    private val _uiState = MutableStateFlow(CommonUIState())
    val uiState = _uiState.asStateFlow()

    /**
     * Looked up from the router on first access, so the service must be registered before any
     * request method runs; the cast throws if the lookup yields null or another type.
     */
    private val productProvider: IProductDetailProvider by lazy {
        GoRouter.getInstance().getService(IProductDetailProvider::class.java) as IProductDetailProvider
    }

    fun isEmpty() {
        scope.launch {
            _uiState.update {
                it.copy(
                    state = PageState.Empty
                )
            }
        }
    }

    fun isError() {
        scope.launch {
            _uiState.update {
                it.copy(
                    state = PageState.NetError
                )
            }
        }
    }

    /**
     * The scene, "url" unless given, is written onto the returned product, so requestPrice later
     * forwards it. onFinished receives either the product or the exception, never both.
     */
    fun requestProductInfo(
        url: String?,
        id: String?,
        scene: String? = "url",
        onFinished: (Product?, Exception?) -> Unit
    ) {
        productProvider.requestProductInfo(
            "",
            url,
            id,
            scene,
            onSuccess = { product, _ ->
                // 请求成功
                product.scene = scene
                onFinished.invoke(product, null)

                if (product.title.isNullOrEmpty() && product.imageUrl.isNullOrEmpty() && product.url?.isNotEmpty() == true) {
                }
            },
            onError = { it, _ ->
                onFinished.invoke(null, it)
            }
        )
    }

    /**
     * A null product resets only the bottom bar to its default state; all other fields are kept.
     */
    fun reloadBottom(product: Product?) {
        _uiState.update {
            it.copy(
                bottomState = product?.toBottomUIState() ?: DetailBottomUIState()
            )
        }
    }

    /**
     * Every derived field is recomputed from the product, so repeated calls with newer products
     * replace the whole view. A null product moves the page to Empty and resets the derived
     * states.
     */
    fun setProduct(product: Product?) {
        if (product != null) {
            _uiState.update {
                it.copy(
                    product = product,
                    promoPrice = product.toPromoPriceUiState(),
                    priceHistories = product.toPriceHistoriesUIState(),
                    state = PageState.Content,
                    bottomState = product.toBottomUIState()
                )
            }
        } else {
            _uiState.update {
                it.copy(
                    product = product,
                    promoPrice = PromoPriceUiState(),
                    priceHistories = PriceHistoriesUIState(),
                    state = PageState.Empty,
                    bottomState = DetailBottomUIState()
                )
            }
        }
    }

    fun requestPrice(product: Product, onFinished: () -> Unit) {
        // For example, a source of "url" is sent as "default"; any other value passes unchanged.
        var platform = product.from
        if (platform == "url") {
            // 来源为 "url" 时按 "default" 传给接口
            platform = "default"
        }

        // On both success and error, histories are requested and the state is set before
        // onFinished. The rebate callback only refreshes the state and does not call onFinished.
        // On error the original product is shown, so the page still reaches Content.
        productProvider.requestCouponAndPromos(
            product = product,
            from = platform,
            scene = product.scene,
            onSuccess = { resultProduct ->
                requestPriceHistories(resultProduct)
                setProduct(resultProduct)
                onFinished.invoke()
            },
            onRebateSuccess = {
                setProduct(it)
            },
            onError = {
                requestPriceHistories(product)
                setProduct(product)
                onFinished.invoke()
            }
        )
    }

    /**
     * On failure the input product is set again, so the state still becomes Content with whatever
     * histories it already carries.
     */
    fun requestPriceHistories(product: Product) {
        productProvider.requestPriceHistory(
            product = product,
            from = product.from,
            onSuccess = {
                setProduct(it)
            },
            onError = {
                setProduct(product)
            }
        )
    }

    fun buyProduct(product: Product) {
    }

    // 选择规格
    fun selectSku() {

    }

    // 领券
    fun goCoupon(product: Product) {

    }

    // 返利
    fun goRebate(product: Product) {

    }
}
