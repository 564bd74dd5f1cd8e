/*
 * Holds the URL product detail state by merging five flows into one UrlProductUIState: common
 * product data, screen content, the same and similar lists, and the real-price snapshot.
 * requestProductInfo fetches a product and passes it to setProduct. For a UrlProduct, setProduct
 * stores it, requests prices, requests the same and similar lists once the price request calls
 * back, and requests a snapshot. A QWProduct is converted and fed back through setProduct, while
 * null or other products mark the common state empty.
 */
package com.gallavan.app.detail.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallavan.app.detail.compose.feature.CommonFeature
import com.gallavan.app.detail.compose.feature.RealPriceFeature
import com.gallavan.app.detail.compose.feature.SameSimilarFeature
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.UrlProduct
import com.gallavan.core.exception.DataException
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class UrlProductComposeViewModel(): ViewModel(){

    private val commonFeature = CommonFeature(viewModelScope)
    private val samesFeature = SameSimilarFeature(viewModelScope)
    /**
     * There are two separate instances, so the same and similar lists keep independent state, and
     * sorting affects only samesFeature.
     */
    private val similarsFeature = SameSimilarFeature(viewModelScope)
    private val realPriceReature = RealPriceFeature(viewModelScope)
    private val _content = MutableStateFlow(UrlProductContentUIState())

    /**
     * The common state is enriched with the sames state before it is exposed.
     * WhileSubscribed(5000) keeps the upstream flows running for five seconds after the last
     * collector stops, and collectors start from an empty UrlProductUIState.
     */
    val uiState: StateFlow<UrlProductUIState> = combine(
        commonFeature.uiState,
        _content,
        samesFeature.uiState,
        similarsFeature.uiState,
        realPriceReature.uiState
    ) { common, content, sames, similars, realPriceState ->
        UrlProductUIState(
            common = common.withSamesState(sames),
            content = content,
            sames = sames,
            similars = similars,
            realPrice = realPriceState,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        UrlProductUIState()
    )

    fun setProduct(product: Product?){
        product?.let {
            // UrlProduct is checked before QWProduct because a UrlProduct is also passed where a
            // QWProduct is expected. If the order were reversed, UrlProducts would go through the
            // conversion branch instead.
            if(it is UrlProduct) {
                commonFeature.setProduct(it)
                commonFeature.requestPrice(it){
                    requestSameSimilars(it)
                }
                realPriceReature.requestSnapShot(it)
            }else if(it is QWProduct){
                setProduct(UrlProduct.qwToUrl(it))
            } else {
                commonFeature.isEmpty()
            }
        } ?: run {
            commonFeature.isEmpty()
        }
    }

    fun requestProductInfo(url:String?, id: String?){
        // A null result with no error becomes a DataException, which is treated as a non-network
        // error and shows the empty state. Network errors show the error state instead.
        // reloadBottom runs in every case, even when the result is null.
        commonFeature.requestProductInfo(url, id, "url") { result, e ->
            val err = if (result == null) DataException() else e
            if (err != null) {
                if (ExceptionManager.isNetErr(err)) {
                    commonFeature.isError()
                } else {
                    commonFeature.isEmpty()
                }
            } else {
                setProduct(result)
            }
            reloadBottom(result)
        }
    }

    fun requestSameSimilars(product: QWProduct){
        samesFeature.requestSames(product)
        similarsFeature.requestSimilars(product)
    }

    fun reloadBottom(product: Product?){
        commonFeature.reloadBottom(product)
    }

    fun sortSames(parent: FilterItem, sort: FilterItem) {
        samesFeature.sortSames(parent, sort)
    }
}
