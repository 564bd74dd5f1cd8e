/*
 * Fetches price, coupon, promotion and rebate details for a product `dp_id` from
 * `app/ProductKakaku` through a signed request, and hands the parsed result or an error to a
 * caller-supplied callback. The server can answer with a URL that the client must load itself. In
 * that case `ResponseCallback` loads the URL using headers built from `api_opts`, compresses the
 * body with `GZIPUtils` and posts it back to the same endpoint with the server's `step` value.
 * That answer goes through the same check again. The nested response classes are parse targets
 * whose `to*` methods map them onto the app's `Coupon`, `Rebate`, `PromoPlan` and `Formula`
 * entities.
 */
package com.gallavan.app.detail.arouter

import android.text.TextUtils
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Formula
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.Rebate
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkListener
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.GZIPUtils
import com.gallavan.core.util.RegexUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal class ProductPriceProvider {
    private val TAG = "ProductDetailProvider"

    /**
     * Returns the `Disposable` from `NetWorkClient` so the caller can cancel the first request. It
     * returns null when no request is made. Successes are reported as `(response, null)` and
     * request failures as `(null, exception)`; `tag` is passed to `ResponseCallback` and on to its
     * superclass.
     */
    fun requestProductPrice(tag: String? = null,
                            dp_id: String?,
                            price: Double? = null,
                            skuId: String? = null,
                            notle: Int?,
                            p: String?,
                            scene: String?,
                            extras: HashMap<String, Any>?,
                            lgkey: String?,
                            onFinished: (ProductPriceResponse?, Exception?) -> Unit): Disposable? {

        // `TextUtils.isEmpty` treats null and "" alike, so both are reported as a `DataException`
        // before any network work.
        if (TextUtils.isEmpty(dp_id)) {
            onFinished.invoke(null, DataException())
            return null
        }

        val api = NetWorkManager.Build().needSign(true)
                .builder().create(ProductPriceProvider.Api::class.java)
        // The first five arguments fill the interface's leading parameters by position. `wr` is
        // skipped so it keeps its default of "1", which is why `notle`, `extras` and `lgkey` must
        // be named. A null `extras` becomes an empty map because the `@QueryMap` parameter is
        // non-null.
        val observable = api.requestProductPrice(dp_id, price, skuId, p, scene,
                notle = notle, extras = extras ?: hashMapOf(), lgkey = lgkey)
        return NetWorkClient.getInstance().call(observable,
                ResponseCallback(this, tag, dp_id, price, skuId, p, onFinished),
                object : NetWorkError() {
                    override fun onFailer(e: Exception) {
                        onFinished.invoke(null, e)
                    }
                })
    }

    /**
     * Loads the server-supplied URL, tagging the request with the URL itself; the body arrives as
     * a `String` through the listener.
     */
    private fun requestFromApi(url: String, headers: HashMap<String, String?>?, listener: NetWorkListener<String>) {
        NetWorkClient.getInstance().tag(url).call(url, headers, true, listener)
    }

    /**
     * Second leg of the flow: a form POST carrying the compressed page body and the server's
     * `step`. It reuses `ResponseCallback`, so a reply that again asks for an API fetch starts
     * another round. Its `Disposable` is not returned to anyone.
     */
    private fun postKaKaKu(tag: String?, dp_id: String?, price: Double?, skuId: String?, p: String?, body: String?,
                           step: String?,onFinished: (ProductPriceResponse?, Exception?) -> Unit) {
        val observable = NetWorkManager.Build().needSign(true)
                .builder().create(ProductPriceProvider.Api::class.java)
                .requestProductPricePost(dp_id, price, skuId, p, body, step)
        NetWorkClient.getInstance().call(observable, ResponseCallback(this, tag, dp_id, price, skuId, p, onFinished),
                object : NetWorkError() {
                    override fun onFailer(e: Exception) {
                        onFinished.invoke(null, e)
                    }
                })
    }

    /**
     * Every field is nullable and starts as null, so each reader below has to cope with absent
     * values.
     */
    internal class ProductPriceResponse {
        val _tag: String? = null
        val is_api: Int? = null
        val api_opts: ArrayList<ApiOptResponse>? = null
        val api: String? = null
        val step: String? = null

        /**
         * True only when `is_api` is exactly 1 and `api` passes `RegexUtil.isHttpUrl`; for
         * example, `is_api = 0` gives false whatever `api` holds.
         */
        fun needRequestApi() : Boolean {
            return is_api != null && is_api == 1 && RegexUtil.isHttpUrl(api)
        }

        /**
         * Returns null when `api_opts` is null or empty. Otherwise it builds a key→value map in
         * list order, skipping entries whose `k` is null, letting a later duplicate `k` overwrite
         * an earlier one, and keeping null values. The inner `return` exits the whole method.
         */
        fun headers() : HashMap<String, String?>? {
            return api_opts?.takeIf { it.isNotEmpty() }?.let { opts ->
                val map = hashMapOf<String, String?>()
                opts.forEach { opt ->
                    opt.k?.let { map[it] = opt.v }
                }
                return map
            }
        }

        val product: ProductResponse? = null
        val price: PriceResponse? = null
        val coupon: CouponResponse? = null
        val promo_plans: ArrayList<PromoPlanItemResponse>? = null
        val rebate: RebateResponse? = null
        val protect: ProtectResponse? = null

        /**
         * One header pair that `headers()` copies into the map for the API fetch.
         */
        internal class ApiOptResponse {
            val k: String? = null
            val v: String? = null
        }

        internal class ProductResponse {
            val url: String? = null
            val tle: String? = null
            val img: String? = null
            val shop: String? = null
            val saleStr: String? = null
        }

        internal class PriceResponse {
            val page_price: Double? = null
            val promo_price: Double? = null
            val coupon_price: Double? = null
            /**
             * Read by `isPreSale` and `preSaleTime`.
             */
            val tag: TagResponse? = null

            internal class TagResponse {
                val type: String? = null
                val text: String? = null
            }

            val mcoupon_price: MCouponPrice? = null

            internal class MCouponPrice {
                val pri: Double? = null
                val buy_cnt: Int? = null
            }
        }

        internal class CouponResponse {
            val coupon: Double? = null
            val price: Double? = null
            val limit: Double? = null
            val start_time: String? = null
            val end_time: String? = null
            val _pid: String? = null
            val rebate: RebateResponse? = null
            val pre_use: Int? = null
            val click_url: String? = null

            /**
             * The `coupon` field (the discount amount) becomes `Coupon.price`; the `price` field
             * is used only in the limit check. `pre_use` maps to true only when it equals 1, so
             * null or any other value gives false.
             */
            fun toCoupon() : Coupon {
                val coupon = Coupon()
                coupon.price = this.coupon
                coupon.url = this.click_url
                coupon.startTime = this.start_time
                coupon.setEndTime(this.end_time)
                coupon.pid = this._pid
                coupon.setPreUse(this.pre_use == 1)
                coupon.rebate = this.rebate?.toRebate()
                // `limitPrice` is set only when `GWDHelper.subtract` of `limit` and `price`
                // returns a non-null, positive value; otherwise it keeps `Coupon`'s default.
                val subtract = GWDHelper.subtract(this.limit, this.price)
                if (subtract != null && subtract > 0) {
                    coupon.limitPrice = this.limit
                }
                return coupon
            }
        }

        internal class PromoPlanItemResponse {
            val current_price: Double? = null
            val origin_price: Double? = null
            val total_price: Double? = null
            val append: Append? = null
            val promo_text: String? = null
            val plan_text: String? = null
            val formula: ArrayList<FormulaResponse>? = null
            val _formula: String? = null
            val plan: PlanResponse? = null
            val promo_list: ArrayList<PromoListItemResponse>? = null

            /**
             * Returns null when the current and origin prices are equal, including when both are
             * null. For example, 99.0 and 99.0 yields null, while 89.0 and 99.0 builds a plan.
             */
            fun toItemPromoPlan() : PromoPlan? {
                if (current_price == origin_price) {
                    return null
                }
                val plan = PromoPlan()
                plan.setAppendTag(append?.tag)
                plan.currentPrice = current_price
                plan.originPrice = origin_price
                plan.totalPrice = total_price
                plan.promoText = promo_text
                plan.planText = plan_text
                // `PromoInfo` entries are built in server order and assigned only when the list is
                // non-empty; otherwise `promoLists` keeps `PromoPlan`'s default.
                if (promo_list?.isNotEmpty() == true) {
                    val lists = arrayListOf<PromoInfo>()
                    promo_list?.forEach {
                        val info = PromoInfo()
                        info.id = it.id
                        info.ptext = it.ptext
                        info.text = it.text
                        info.tag = it.tag
                        info.url = it.url
                        lists.add(info)
                    }
                    plan.promoLists = lists
                }
                this.plan?.let { plan.plan = it.toItemPlan() }

                // Builds a type-1 root `Formula` from `_formula` with the mapped items as
                // sub-formulas, and stores the same list in `plan.formulas`. The local `formula`
                // here shadows the property.
                if (formula != null && formula!!.isNotEmpty()) {
                    val formulas = toFormulas()
                    val formula = Formula(1, this._formula)
                    formula.subFormulas = formulas
                    plan.formula = formula
                    plan.formulas = formulas
                }

                return plan
            }

            /**
             * Scans every promo item and keeps the last one that has an `_ecoupon`. Because
             * `ECouponResponse.toCoupon` always returns a `Coupon`, the test only checks that
             * `_ecoupon` is present. Returns null for a null list, an empty list, or a list with
             * no e-coupons.
             */
            fun toECoupon() : Coupon? {
                promo_list?.let {
                    var coupon : Coupon? = null
                    it.forEach { promoItem ->
                        if (promoItem._ecoupon?.toCoupon() != null) {
                            coupon = promoItem._ecoupon?.toCoupon()
                        }
                    }
                    return coupon
                }
                return null
            }

            /**
             * Maps each `FormulaResponse` in order. Returns null when the list is null or empty.
             */
            private fun toFormulas() : ArrayList<Formula>? {
                if (formula != null && formula!!.isNotEmpty()) {
                    val formulas = arrayListOf<Formula>()
                    formula?.forEach { formula ->
                        formulas.add(formula.toFormual())
                    }
                    return formulas
                }
                return null
            }

            internal class PromoListItemResponse {
                val id: String? = null
                val tag: String? = null

                val text: String? = null
                val ptext: String? = null

                val _ecoupon: ECouponResponse? = null
                val url: String? = null

                internal class ECouponResponse {
                    val num: Double? = null
                    val text: String? = null
                    val url: String? = null

                    /**
                     * Maps `num` to `price` and `text` to `detail`; no dates or limit are set.
                     */
                    fun toCoupon() : Coupon {
                        val coupon = Coupon()
                        coupon.url = url
                        coupon.detail = text
                        coupon.price = num
                        return coupon
                    }
                }
            }

            internal class Append {
                val tag: String? = null
            }

            internal class FormulaResponse {
                val type: Int = 1
                val str: String? = null
                val ref: RefResponse? = null

                /**
                 * A `Formula.Desc` is attached only when `ref.t` is non-null. Its `link`, `tag`
                 * and `label` come from `l`, `g` and `gt`, any of which may be null.
                 */
                fun toFormual() : Formula {
                    val formula = Formula(type, str)
                    ref?.t?.let {
                        val desc = Formula.Desc(it)
                        desc.link = ref?.l
                        desc.tag = ref?.g
                        desc.label = ref?.gt
                        formula.setDesc(desc)
                    }

                    return formula
                }

                internal class RefResponse {
                    val t: String? = null
                    val g: String? = null
                    val l: String? = null
                    val gt: String? = null
                }
            }

            internal class PlanResponse {
                val buy_count: Double? = null
                val remain: Double? = null
                fun toItemPlan() : PromoPlan.Plan {
                    val plan = PromoPlan.Plan()
                    plan.setBuyCount(buy_count)
                    plan.setRemain(remain)
                    return plan
                }
                /**
                 * Returns 1 when `remain` is null (which covers the both-null case). It also
                 * returns 1 when `buy_count` formats as "1" under "0.##" and `remain` is 0.0. For
                 * example, `buy_count` 1.0 with `remain` 0.0 gives 1, while `buy_count` 1.0 with
                 * `remain` 3.0 gives 2.
                 */
                fun promoType() : Int {
                    if (buy_count == null && remain == null) {
                        return 1
                    } else if (remain == null) {
                        return 1
                    } else if (buy_count != null && "1" == GWDHelper.formatPriceNum(buy_count, "0.##") && remain == 0.0) {
                        return 1
                    }

                    return 2
                }
            }
        }

        internal class RebateResponse {
            val value: Double? = null
            val start_time: String? = null
            val end_time: String? = null
            val _expand: Double? = null
            val _pid: String? = null
            val pre_use: Int? = null
            val remsg: String? = null
            val valid: Boolean? = null
            val is_rebate: Boolean? = null
            /**
             * A null `_expand` becomes 0.0 and `pre_use` maps to true only for 1. `valid` and
             * `is_rebate` are not copied.
             */
            fun toRebate() : Rebate {
                val rebate = Rebate()
                rebate.price = value
                rebate.expand = _expand ?: 0.0
                rebate.pid = _pid
                rebate.startTime = start_time
                rebate.setEndTime(end_time)
                rebate.setPreUse(pre_use == 1)
                rebate.remsg = remsg
                return rebate
            }
        }

        internal class ProtectResponse {
            val text: String? = null
        }

        /**
         * Returns null when `promo_plans` is null or empty. Items whose `toItemPromoPlan` returns
         * null (current equals origin price) are dropped, so the result can be an empty list.
         */
        fun toPromoPlans() : ArrayList<PromoPlan>? {
            promo_plans?.takeIf { it.isNotEmpty() }?.let {
                val lists = arrayListOf<PromoPlan>()
                promo_plans?.forEach { item ->
                    val plan = item.toItemPromoPlan()
                    plan?.let {
                        lists.add(it)
                    }
                }
                return lists
            }
            return null
        }

        /**
         * Asks each plan for its e-coupon and keeps the last non-null one. Each call builds new
         * `Coupon` objects, since nothing is cached.
         */
        fun toECoupon() : Coupon? {
            promo_plans?.takeIf { it.isNotEmpty() }?.let { plans ->
                var coupon : Coupon? = null
                plans.forEach {
                    if (it.toECoupon() != null) {
                        coupon = it.toECoupon()
                    }
                }
                return coupon
            }
            return null
        }

        fun isPreSale(): Boolean {
            // With the literal on the left, a missing `price`, `tag` or `type` gives false rather
            // than an exception.
            return "presale" == price?.tag?.type
        }

        fun preSaleTime(): String? {
            return price?.tag?.text
        }
    }

    /**
     * Both calls reach the same path: the first sends its values as query parameters, the second
     * as form fields.
     */
    private interface Api {
        @GET("app/ProductKakaku")
        fun requestProductPrice(@Query("dp_id") dp_id: String?,
                           @Query("price") price: Double?,
                           @Query("sku_id") skuId: String? = null,
                           @Query("p") p: String?,
                           @Query("scene") scene: String?,
                           @Query("wr") wr: String? = "1",
                           @Query("notle") notle: Int?,
                           @QueryMap extras: HashMap<String, Any> = hashMapOf(),
                           @Query("lgkey") lgkey: String?): Observable<GWDTResponse<ProductPriceResponse>>

        @FormUrlEncoded
        @POST("app/ProductKakaku")
        fun requestProductPricePost(@Field("dp_id") dp_id: String?,
                                @Field("price") price: Double?,
                                @Field("sku_id") skuId: String? = null,
                                @Field("p") p: String?,
                                @Field("body") body: String? = null,
                                @Field("step") step: String? = null): Observable<GWDTResponse<ProductPriceResponse>>
    }

    /**
     * Holds the provider only through a `WeakReference`. If the provider has been collected when a
     * reply needs the API fetch or the follow-up POST, that step is skipped and `onFinished` is
     * not called. The request values are kept so the POST leg can resend them.
     */
    private class ResponseCallback(provider: ProductPriceProvider,
                                   val tag: String?,
                                   val dp_id: String?,
                                   val price: Double?,
                                   val skuId: String?,
                                   val p: String?,
                                   val onFinished: (ProductPriceResponse?, Exception?) -> Unit) : GWDConsumerResponse<GWDTResponse<ProductPriceResponse>>(tag) {

        private val weakReference = WeakReference(provider)

        /**
         * A null reply or null `data` is thrown as a `DataException` instead of being passed to
         * `onFinished`.
         */
        override fun response(t: GWDTResponse<ProductPriceResponse>?) {
            if (t == null || t.data == null) {
                throw DataException()
            }
            val response = t.data
            if (response!!.needRequestApi()) {
                // Fetch the given API page and post its compressed body back for the final price
                weakReference.get()?.requestFromApi(response.api!!, response.headers(), object : NetWorkListener<String> {
                    // Passes the fetched page through `GZIPUtils.compress` and posts it with the
                    // `step` from the reply that asked for the fetch.
                    override fun onSuccess(body: String, responseHeaders: MutableMap<String, String>) {
                        val compress = GZIPUtils.compress(body)
                        weakReference.get()?.postKaKaKu(tag, dp_id, price, skuId, p, compress, response.step, onFinished)
                    }

                    // A failed page fetch ends the flow with `(null, e)`.
                    override fun onFailer(e: Exception) {
                        onFinished.invoke(null, e)
                    }
                })
            } else {
                // No fetch requested: this reply is the final result.
                onFinished.invoke(response, null)
            }
        }
    }
}
