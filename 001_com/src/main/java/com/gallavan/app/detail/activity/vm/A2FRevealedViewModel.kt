/*
 * Loads revealed price-promotion details for a list of keys, fetching the key at the current index
 * and prefetching its neighbours. The key list must be set with setAllRevealedDkeys first; a
 * missing list counts as size 0. preloading raises loadingFlow and passes each chosen key to
 * loadIndex, which sends a signed request through NetWorkClient. On success or failure loadIndex
 * writes the result and status flags back into the shared RevealedDKey objects, so later calls can
 * skip keys that already succeeded. loadingFlow drops once the current key's load ends or is
 * skipped, and loadDetail offers a direct per-key fetch with a result callback.
 */
package com.gallavan.app.detail.activity.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Revealed
import com.gallavan.app.enty.RevealedDKey
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query

class A2FRevealedViewModel: ViewModel() {

    /**
     * Held by reference: loadIndex mutates the items' revealed, isLoadFinished and isLoadSuccess
     * fields, so anyone sharing this list sees the cached results.
     */
    private var allRevealedDkeys: ArrayList<RevealedDKey>? = null
    fun getAllRevealedDkeys():ArrayList<RevealedDKey>?{
        return allRevealedDkeys
    }
    fun setAllRevealedDkeys(keys:ArrayList<RevealedDKey>?){
        allRevealedDkeys = keys
    }

    /**
     * Returns null when the index is at or past the end, or when no list was set.
     */
    fun getRevealedDKey(index: Int): RevealedDKey? {
        return if (index < (allRevealedDkeys?.size?:0)) allRevealedDkeys!![index] else null
    }

    /**
     * Starts false, goes true when preloading begins, and goes false when the current key's load
     * ends or is skipped.
     */
    private val _loadingFlow = MutableStateFlow(false)
    val loadingFlow : Flow<Boolean>
        get()  = _loadingFlow.asStateFlow()

    private val TAG: String = A2FRevealedViewModel::class.java.simpleName

    /**
     * Set true when preloading reaches the last key and the product still has a revealedListPKey;
     * nothing in this class sets it back to false.
     */
    private val _canLoadMoreLiveData = MutableLiveData<Boolean>()
    val canLoadMorePageLiveData: MutableLiveData<Boolean>
        get() = _canLoadMoreLiveData

    fun preloading(product: Product, index: Int) {
        viewModelScope.launch { _loadingFlow.emit(true) }
        val dpId = product.id
        val from = product.from
        // product.id must be non-null here, or the !! throws before any request is made.
        loadCurrentIndex(dpId!!, from, index)

        // With a single key, index 0 takes this branch, and it also raises the load-more flag
        // there.
        if (index == 0) {
            loadNextIndex(dpId, from, index + 1)
            if (index == (allRevealedDkeys?.size?:0) - 1 && !product.revealedListPKey.isNullOrEmpty()) {
                _canLoadMoreLiveData.value = true
            }
        } else if (index == (allRevealedDkeys?.size?:0) - 1) {
            loadPreIndex(dpId, from, index - 1)
            //有更多数据
            if (!product.revealedListPKey.isNullOrEmpty()) {
                _canLoadMoreLiveData.value = true
            }
        } else {
            // A middle index, such as 2 of 5, prefetches both 1 and 3.
            loadPreIndex(dpId, from, index - 1)
            loadNextIndex(dpId, from, index + 1)
        }
    }

    /**
     * Requests only when the key has not already succeeded; callback runs only on a successful
     * fetch, so for a cached key the caller must read dkeyItem.revealed itself.
     */
    fun loadDetail(product: Product, dkeyItem: RevealedDKey, callback: (Revealed) -> Unit) {
        val dpId = product.id
        val from = product.from

        if (!dkeyItem.isLoadSuccess) {
            loadIndex(dpId!!, from, dkeyItem) { revealed, exception ->
                revealed?.let { callback(it) }
                viewModelScope.launch{ _loadingFlow.emit(false) }
            }
        }
        else { viewModelScope.launch{ _loadingFlow.emit(false) }}
    }

    /**
     * Checks isLoadSuccess, so a key whose earlier load failed is requested again, and the loading
     * flag is cleared on every outcome.
     */
    private fun loadCurrentIndex(dpId: String, p: String?, index: Int) {
        if (index < (allRevealedDkeys?.size ?: 0)) {
            allRevealedDkeys!![index].let {
                if (!it.isLoadSuccess) loadIndex(dpId, p, it) { _, _ ->
                    viewModelScope.launch{_loadingFlow.emit(false)} }
                else  viewModelScope.launch{_loadingFlow.emit(false)}
            }
        }
        else viewModelScope.launch{_loadingFlow.emit(false)}
    }

    /**
     * Neighbours check isLoadFinished; failure resets it to false, so a failed neighbour is
     * fetched again on a later preloading.
     */
    private fun loadPreIndex(dpId: String, p: String?, index: Int) {
        if (index < (allRevealedDkeys?.size ?: 0)) {
            allRevealedDkeys!![index].let {
                if (!it.isLoadFinished) loadIndex(dpId, p, it) { _, _ -> }
            }
        }
    }

    private fun loadNextIndex(dpId: String, p: String?, index: Int) {
        if (index < (allRevealedDkeys?.size ?: 0)) {
            allRevealedDkeys!![index].let {
                if (!it.isLoadFinished) loadIndex(dpId, p, it) { _, _ -> }
            }
        }
    }

    /**
     * dkeyItem.dkey must be non-null. When the body carries no data, a DataException is thrown
     * before any flag is set or the callback runs.
     */
    private fun loadIndex(dpId: String, p: String?, dkeyItem: RevealedDKey, callback: (Revealed?, Exception?) -> Unit) {
        val api = NetWorkManager.Build().needSign(true).builder().create(Api::class.java)
        NetWorkClient.getInstance().call(
            api.requestPricePromoDetail(dpId, dkeyItem.dkey!!, p),
            object : GWDConsumerResponse<GWDTResponse<PriPromoDetailResponse?>>() {
                @Throws(DataException::class)
                override fun response(t: GWDTResponse<PriPromoDetailResponse?>?) {
                    val revealed = t?.data?.toRevealed() ?: throw DataException()
                    dkeyItem.isLoadFinished = true
                    dkeyItem.revealed = revealed
                    dkeyItem.isLoadSuccess = true

                    Log.d(TAG, "response: ")
                    callback(revealed, null)
                }
            },
            object : NetWorkError() {
                override fun onFailer(e: Exception?) {
                    // Clearing both flags makes the current and neighbour checks treat this key as
                    // unloaded.
                    dkeyItem.isLoadFinished = false
                    dkeyItem.isLoadSuccess = false

                    Log.d(TAG, "response: ")
                    callback(null, e)
                }
            }
        )
    }

    private interface Api {

        /**
         * p comes from product.from; Retrofit omits a query parameter whose value is null.
         */
        @GET("app/ProductPricePromos?stype=view")
        fun requestPricePromoDetail(
            @Query("dp_id") dp_id: String,
            @Query("dkey") dkey: String,
            @Query("p") p: String?
        ): Observable<GWDTResponse<PriPromoDetailResponse?>>
    }

    private class PriPromoDetailResponse {
        val style: Int? = null

        val price: Double? = null

        val form: FormResponse? = null

        val user: String? = null

        val img: String? = null

        val t: Long? = null

        class FormResponse {
            val origin_price: Double? = null

            val current_price: Double? = null

            val dislist: ArrayList<DislistResponse>? = null

            /**
             * Yields null, not an empty list, when dislist is missing or empty.
             */
            val disLists: ArrayList<Revealed.Dis>?
                get() {
                    val disList = dislist
                    if (!disList.isNullOrEmpty()) {
                        return ArrayList(disList.map { it.revealedDis })
                    }
                    return null
                }

            class DislistResponse {
                val text: String? = null

                val discount: Double? = null

                val tag: String? = null

                val revealedDis: Revealed.Dis
                    get() {
                        val dis = Revealed.Dis(text, discount)
                        dis.tag = tag
                        return dis
                    }
            }
        }

        fun toRevealed(): Revealed {
            val revealed = Revealed()
            // type is only overwritten when style is present; otherwise Revealed keeps its own
            // default.
            style?.let {
                revealed.type = it
            }
            // t is scaled by 1000, so t = 5 gives a time of 5000.
            t?.let { revealed.time = t * 1000 }
            revealed.orgPrice = form?.origin_price
            revealed.currentPrice = form?.current_price
            revealed.disList = form?.disLists
            revealed.price = price
            revealed.unick = user
            revealed.snapshotUrl = img
            return revealed
        }
    }


    /**
     * Stored for callers through the accessors below; no code in this class reads it.
     */
    private var isUMengLoadImageTimeOutFinished = false
    fun setUMengLoadImageTimeOutFinished(value: Boolean) {
        this.isUMengLoadImageTimeOutFinished = value
    }
    fun isUMengLoadImageTimeOutFinished(): Boolean {
        return this.isUMengLoadImageTimeOutFinished
    }

}
