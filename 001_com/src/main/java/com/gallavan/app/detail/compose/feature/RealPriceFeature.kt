/*
 * Fetches a product's revealed price list over a signed network request, copies the result onto
 * the Product and publishes it as a RealPriceUIState. requestSnapShot builds the Api through
 * NetWorkManager and hands the Observable to NetWorkClient. When a response has show equal to 1,
 * it launches on the supplied scope, writes the product's fields and updates the state flow. The
 * failure callback changes no product fields and republishes what the product already holds.
 * PriListResponse and its nested classes turn the server JSON into Revealed and RevealedDKey
 * objects, and the other Api methods describe the price stat, screenshot report and price modify
 * endpoints.
 */
package com.gallavan.app.detail.compose.feature

import com.gallavan.app.detail.compose.RealPriceUIState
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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Both the success and the failure path update state inside coroutines launched on scope, so those
 * updates run on whatever dispatcher that scope carries.
 */
class RealPriceFeature(val scope: CoroutineScope) {

    /**
     * Starts as a default RealPriceUIState, so collectors see default values until the first
     * response or failure is handled.
     */
    private val _uiState: MutableStateFlow<RealPriceUIState> = MutableStateFlow(RealPriceUIState())
    /**
     * Each read wraps the same backing flow in a new read-only view.
     */
    val uiState: StateFlow<RealPriceUIState>
        get() = _uiState.asStateFlow()

    fun requestSnapShot(product: Product) {
        val title = product.title
        val image = product.imageUrl
        val market = product.market
        // Prefers shopName and falls back to siteName, and is null when market itself is null.
        val shop = market?.shopName ?: market?.siteName
        val from = product.from
        // The tkey stored by the previous successful update is sent back, so repeated calls carry
        // the key from the last response.
        val key: String? = product.revealedList_tkey

        val api = NetWorkManager.Build().needSign(true).builder().create(Api::class.java)
        // Arguments map by position to dp_id, pkey, tle, img, shop, p and tkey, and pkey is always
        // sent as null here.
        val observable =  api.requestPriList(product.id, null, title, image, shop, from, key)
        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<PriListResponse>>() {
            override fun response(response: GWDTResponse<PriListResponse>?) {
                // A null response or null data throws DataException instead of touching the
                // product or the state.
                val data = response?.data ?: throw DataException()
                // Only show equal to 1 updates the product; null or any other value goes to the
                // else branch.
                if (data.show == 1) {
                    // 强制显示
                    scope.launch {
                        // The product is mutated inside the launched coroutine, so its fields
                        // change when that coroutine runs, not when the callback returns.
                        data.apply {
                            // A lock of 1 means locked; 0, any other value, or null means
                            // unlocked.
                            product.isRevealedLocked = lock?.let { it == 1 } ?: false
                            // show_num is non-null and starts at 3 in PriListResponse.
                            product.maxRevealedCount = show_num
                            product.revealedListPKey = pkey
                            // A missing cnt becomes 0, for example cnt null gives revealedCount 0.
                            product.revealedCount = cnt ?: 0
                            product.revealedList_tkey = tkey
                            // A null or empty radars list sets product.radars to null, replacing
                            // any earlier value.
                            product.radars = productRadars
                            // Unlike radars, a missing or empty list keeps the product's existing
                            // allRevealeds.
                            allRevealeds?.let {
                                if (it.isNotEmpty()) {
                                    product.allRevealeds = it
                                }
                            }
                            // The copy reads the product after the assignments above, so the state
                            // matches what was just written.
                            _uiState.update { uiState ->
                                uiState.copy(
                                    count = product.revealedCount,
                                    revealeds = product.allRevealeds,
                                    isRevealedLocked = product.isRevealedLocked,
                                    siteName = product.market?.siteNameAndWithSite
                                )
                            }
                        }
                    }
                } else {
                   throw DataException("强制不显示")
                }
            }
        }, object : NetWorkError() {
            // The state is rebuilt from the product's current fields, so values from an earlier
            // successful call, or the product's initial ones, are shown again.
            override fun onFailer(e: Exception) {
                scope.launch {
                    _uiState.update { uiState ->
                        uiState.copy(
                            count = product.revealedCount,
                            revealeds = product.allRevealeds,
                            isRevealedLocked = product.isRevealedLocked,
                            siteName = product.market?.siteNameAndWithSite
                        )
                    }
                }
            }
        })
    }


    private interface Api {
        @GET("app/ProductPricePromos?stype=list")
        fun requestPriList(
            @Query("dp_id") dp_id: String,
            @Query("pkey") pkey: String?,
            @Query("tle")  title: String?,
            @Query("img") image: String?,
            @Query("shop") shop: String?,
            @Query("p") p: String?,
            @Query("tkey") tkey: String?,
        ): Observable<GWDTResponse<PriListResponse>>

        /**
         * Returns a PriceStateResponse keyed by dp_id and skey.
         */
        @GET("Product/PriStat")
        @Headers("base_url:user")
        fun priStat(
            @Query("dp_id") dp_id: String?,
            @Query("skey") skey: String?
        ): Observable<GWDTResponse<PriceStateResponse>>

        /**
         * Sends dp_id and title as query parameters and the screenshot as one multipart part.
         */
        @Multipart
        @Headers("base_url:user")
        @POST("Product/PriReport")
        fun uploadScreenShot(
            @Query("dp_id") dp_id: String?,
            @Query("title") title: String?,
            @Part part: MultipartBody.Part?,
        ): Observable<GWDTResponse<PriReportResponse>>

        /**
         * dp_id and hkey stay in the query string while pri is sent as a form field.
         */
        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("Product/PriModify")
        fun priceModify(
            @Query("dp_id") dpid: String?,
            @Query("hkey") hkey: String?,
            @Field("pri") price: Double?
        ): Observable<GWDTResponse<PriceModifyResponse>>
    }

    private class PriceStateResponse {
        val is_complete: Int? = null
        val stat: String? = null
        val skey: String? = null
        val detail: DetailResponse? = null
        /**
         * True only when is_complete is exactly 1; null counts as not complete.
         */
        val isCompleted: Boolean
            get() = is_complete == 1

        class DetailResponse {
            val pri: Double? = null
            val snapshot: String? = null
        }
    }

    private class PriceModifyResponse {
        val hkey: String? = null
    }

    private class PriReportResponse {
        val dkey: String? = null
        val stat: Int? = null
        val skey: String? = null
        /**
         * True only when stat is exactly 2.
         */
        val isSuccess: Boolean
            get() = stat == 2
    }

    /**
     * Property names match the server's JSON keys, which is why they keep underscores and short
     * forms.
     */
    internal class PriListResponse {
        val show: Int? = null               // 强制显示
        val show_num: Int = 3               // 显示个数
        val cnt: Int? = null                // 真实个数
        val lock: Int? = null               // 是否解锁
        val list: ArrayList<ListResponse>? = null       // 真实比价信息列表
        val radars: ArrayList<ListResponse>? = null     // 显示比价信息列表
        val pkey: String? = null
        /**
         * Written to product.revealedList_tkey and sent back as tkey on the next request.
         */
        val tkey: String? = null

        class ListResponse {
            /**
             * Multiplied by 1000 when copied into Revealed.time, for example 5 becomes 5000.
             */
            val t: Long? = null
            val pri: Double? = null
            val lock: String? = null
            val avat: String? = null        // 头像
            val hkey: String? = null
            val snapshot: String? = null
            val dkey: String? = null
            val unick: String? = null       // 用户名字
            val dkeys: ArrayList<DKeysResponse>? = null
            val suf: String? = null
            val tip: String? = null
            /**
             * Only 1 sets listPreLoad to true.
             */
            val pload: Int? = null

            class DKeysResponse {
                val snapshot: String? = null
                val dkey: String? = null
                /**
                 * Builds a new RevealedDKey on every access.
                 */
                val dKeyItem: RevealedDKey
                    get() {
                        val dKeyItem = RevealedDKey()
                        dKeyItem.snapshot = snapshot
                        dKeyItem.dkey = dkey
                        return dKeyItem
                    }
            }

            fun toProductRevealed() : Revealed {
                val revealed = Revealed()
                if (t != null) {
                    revealed.time = (t * 1000)
                }
                // Type 1 when a snapshot URL exists, 2 when it is null or empty.
                revealed.type = if (snapshot.isNullOrEmpty()) 2 else 1
                revealed.dkey = dkey
                revealed.snapshotUrl = snapshot
                // The same URL fills both the full and the thumbnail snapshot.
                revealed.thumbnailSnapShot = snapshot
                revealed.price = pri
                revealed.unick = unick
                revealed.lock = lock
                revealed.personHeadImageUrl = avat
                revealed.hkey = hkey
                revealed.dkeys = toDKeyList()
                revealed.suf = suf
                revealed.listPreLoad = pload == 1
                // Fall back to a single key built from the item itself when no key list came back
                if (revealed.dkeys.isNullOrEmpty() && revealed.dkey != null) {
                    // The fallback list holds exactly one key built from this item's snapshot and
                    // dkey.
                    val keys = arrayListOf<RevealedDKey>()
                    val key = RevealedDKey()
                    key.snapshot = snapshot
                    key.dkey = dkey
                    keys.add(key)
                    revealed.dkeys = keys
                }

                return revealed
            }

            fun toDKeyList() : ArrayList<RevealedDKey>? {
                // Returns null rather than an empty list, which the fallback in toProductRevealed
                // checks for.
                return if (!dkeys.isNullOrEmpty()) {
                    val list = arrayListOf<RevealedDKey>()
                    for (item in dkeys) {
                        list.add(item.dKeyItem)
                    }
                    list
                } else null
            }
        }

        /**
         * Recomputed on every access, so each read builds new Revealed objects from radars.
         */
        val productRadars: ArrayList<Revealed>?
            get() {
                return if (!radars.isNullOrEmpty()) {
                    val revealedList = arrayListOf<Revealed>()
                    for (item in radars) {
                        val revealed: Revealed = item.toProductRevealed()
                        revealedList.add(revealed)
                    }
                    revealedList
                } else null
            }

        /**
         * Read once in the success handler, and returns null for a missing or empty list so the
         * product keeps its earlier list.
         */
        val allRevealeds: ArrayList<Revealed>?
            get() {
                return if (!list.isNullOrEmpty()) {
                    val allRevealedList = arrayListOf<Revealed>()
                    for (item in list) {
                        val revealed: Revealed = item.toProductRevealed()
                        allRevealedList.add(revealed)
                    }
                    allRevealedList
                } else null
            }
    }
}
