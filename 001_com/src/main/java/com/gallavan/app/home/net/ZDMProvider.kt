/*
 * Sends signed requests for a product feed, its category tree and a set of preferred words, and
 * turns the replies into app models such as ZDMData, ZDMProduct and FilterItem. Each public
 * request method builds a ProviderCallback, lets the caller's lambda fill it in, builds a signed
 * Retrofit Api through NetWorkManager and hands the Observable to NetWorkClient. Replies arrive in
 * GWDConsumerResponse handlers. A missing or unusable body throws DataException in place of
 * calling onSuccess, and network failures go to onError. The nested response classes hold the
 * decoded fields and do the conversion to models.
 */
package com.gallavan.app.home.net

import android.text.TextUtils
import android.util.Pair

import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Label
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.TaoCouponProduct
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.app.home.model.ZDMData
import com.gallavan.app.model.LookedManager
import com.gallavan.core.bean.ListProductResponse
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.model.GWDData
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.ProviderCallback
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import com.gallavan.core.util.DateUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 值得买
 */
class ZDMProvider {

    /**
     * Builds the query from the flags and fires one feed request. filter starts as "options" or
     * "product". A non-empty firstTab replaces filter with "cmap" and also replaces tab. A request
     * for options with an empty optKey then appends ",labels". For example, onlyOptions=false,
     * firstTab="a", requestOpt=true and optKey=null send filter "cmap,labels" and tab "a". fr and
     * fr2 become "1" or null, ck1 is "1" only on page 1, and enrich is always "1". Retrofit leaves
     * null query values out of the URL.
     */
    fun requestProductList(page: Int, ps: Int, tab: String?, onlyOptions: Boolean, firstTab: String?, sp: String?, fr: Boolean, fr2: Boolean, optKey: String? = null, requestOpt: Boolean = false, cid: String? = null, lt: String? = null, gt: String? = null, callback: ProviderCallback<ZDMResponse>.() -> Unit): Disposable {
        val callbackData = ProviderCallback<ZDMResponse>()
        // Runs the caller's configuration lambda on callbackData before the request starts, so the
        // success and error handlers are in place before any reply can arrive.
        callback(callbackData)
        var filter = if (onlyOptions) "options" else "product"
        // Shadows the parameter with a var so a non-empty firstTab can replace the tab that is
        // sent.
        var tab = tab
        if (!TextUtils.isEmpty(firstTab)) {
            filter = "cmap"
            tab = firstTab
        }
        //获取所有项
        if (requestOpt && TextUtils.isEmpty(optKey)) {
            filter += ",labels"
        }
        // needSign(true) makes the builder sign this request. The argument order must match
        // requestZDM, where gt comes before lt.
        val observable: Observable<ZDMResponse> = NetWorkManager.Build()
            .needSign(true)
            .builder()
            .create(Api::class.java)
            .requestZDM(page, ps, tab, filter, sp, if(fr) "1" else null, if(fr2) "1" else null, if(page == 1) "1" else null, "1", optKey, cid, gt, lt)
        // The Disposable comes from NetWorkClient and is returned so the caller can cancel the
        // request.
        val disposable = NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<ZDMResponse>() {
            @Throws(DataException::class)
            override fun response(t: ZDMResponse?) {
                // A null body counts as a data error, so onSuccess only ever gets a non-null
                // ZDMResponse.
                if (t == null) {
                    throw DataException()
                }
                callbackData.onSuccess(t)
            }
        }, object : NetWorkError() {
            override fun onFailer(e: Exception) {
                callbackData.onError(e)
            }
        })
        return disposable
    }

    /**
     * Decoded feed reply. The getters below turn its raw lists into filters and display rows, and
     * each returns null instead of an empty list when its source is null or empty.
     */
    class ZDMResponse : GWDTResponse<Any>() {
        /**
         * 分类列表
         */
        val category: ArrayList<CategoryItemResponse>? = null

        /**
         * 商品集合
         */
        val list: ArrayList<ProductItemResponse>? = null
        val count: Int? = null
        /**
         * Gives 0 when the reply has no count, so callers do not have to handle null.
         */
        val productListCount: Int
            get() = this.count?: 0

        val keyword: ArrayList<KeyWordResponse>? = null
        /**
         * Recomputed on every read. It wraps each OptResponse in an unnamed parent FilterItem with
         * an empty key and name. Two opts give a parent with two subitems, each carrying keyPath
         * "opts". It is null when opts is missing or empty.
         */
        val opt: FilterItem?
            get() {
                this.opts?.takeIf { it.isNotEmpty() }?.let {
                    val opt = FilterItem("", "")
                    val subItems = arrayListOf<FilterItem>()
                    for (opt in it) {
                        subItems.add(opt.toOptItem())
                    }
                    opt.subitems = subItems
                    return opt
                }
                return null
            }
        val opts: ArrayList<OptResponse>? = null
        /**
         * Converts each top-level category, together with its nested children, into a FilterItem.
         */
        fun getCategoryFilters(): ArrayList<FilterItem>? {
            category?.takeIf { it.isNotEmpty() }?.let {
                val categoryFilters = ArrayList<FilterItem>()
                for (item in it) {
                    categoryFilters.add(item.toCategoryItem())
                }
                return categoryFilters
            }
            return null
        }

        /**
         * Builds the display rows. Each product or promo becomes one ZDMData. The mix_1 coupon
         * block goes in right after the item at index 3, and the mix_2 lowest-price block right
         * after index 7. With 10 items and both blocks present, the result has 12 rows: items 0–3,
         * the coupon block, items 4–7, the lowest block, then items 8–9. With 3 items, index 3 is
         * never reached, so the coupon block is left out.
         */
        fun getZDMDataList(): ArrayList<ZDMData>? {
            list?.takeIf { it.isNotEmpty() }?.let {
                val result = arrayListOf<ZDMData>()
                val tao = getZDMDataListOfTaoCoupon()
                val low = getZDMDataListOfLowest()
                for ((index, productItemResponse) in it.withIndex()) {
                    result.add(productItemResponse.toZDMData())
                    if (tao != null && index == 3) {
                        result.add(tao)
                    }
                    if (low != null && index == 7) {
                        result.add(low)
                    }
                }
                return result
            }
            return null
        }

        /**
         * Unlike getCurrentListOfLastProduct, this goes through toZDM, so promo_page entries come
         * out as ZDMPromo.
         */
        fun getZDMProductList(): ArrayList<ZDMProduct>? {
            list?.takeIf { it.isNotEmpty() }?.let {
                val result = arrayListOf<ZDMProduct>()
                for (productItemResponse in it) {
                    result.add(productItemResponse.toZDM())
                }
                return result
            }
            return null
        }

        /**
         * Always converts the last entry with toZDMProduct, even when its type is "promo_page".
         */
        fun getCurrentListOfLastProduct(): ZDMProduct? {
            list?.takeIf { it.isNotEmpty() }?.let {
                return it[it.size - 1].toZDMProduct()
            }
            return null
        }

        /**
         * Gives one ZDMData per entry with no mix blocks inserted, unlike getZDMDataList.
         */
        private fun getZDMDataListOfProduct(): ArrayList<ZDMData>? {
            list?.takeIf { it.isNotEmpty() }?.let {
                val listOfProduct = ArrayList<ZDMData>()
                for (productItemResponse in it) {
                    listOfProduct.add(productItemResponse.toZDMData())
                }
                return listOfProduct
            }
            return null
        }

        /**
         * Wraps the keywords in a parent FilterItem keyed "key". Entries with an empty name are
         * skipped, so the parent can end up with no subitems even when keyword is non-empty.
         */
        fun getZDMDataListOfKeyWord(): ZDMData? {
            keyword?.takeIf { it.isNotEmpty() }?.let {  kw ->
                val zdmDataListOfKeyWord = ZDMData()
                val keyWords = FilterItem("key", "物品词")
                val keyWordList = ArrayList<FilterItem>()
                for (keyWordResponse in kw) {
                    keyWordResponse.getItemKeyWord()?.let {
                        keyWordList.add(it)
                    }
                }
                keyWords.subitems = keyWordList
                zdmDataListOfKeyWord.label = keyWords
                return zdmDataListOfKeyWord
            }
            return null
        }

        /**
         * Turns every mix_1 entry into a TaoCouponProduct and groups them into one ZDMData block,
         * which getZDMDataList inserts.
         */
        private fun getZDMDataListOfTaoCoupon(): ZDMData? {
            mix_1?.takeIf { it.isNotEmpty() }?.let {
                val zdmDataListOfTaoCouponProduct = ZDMData()
                val list = ArrayList<TaoCouponProduct>()
                for (mixResponse in it) {
                    list.add(mixResponse.getTaoCouponProduct())
                }
                zdmDataListOfTaoCouponProduct.taoCouponProductList = list
                return zdmDataListOfTaoCouponProduct
            }
            return null
        }

        /**
         * Entries for which getLowestProduct returns null are dropped. A ZDMData is still returned
         * when all of them drop out, just with an empty list.
         */
        private fun getZDMDataListOfLowest(): ZDMData? {
            mix_2?.takeIf { it.isNotEmpty() }?.let {
                val dataListOfRec = ZDMData()
                val list = ArrayList<QWProduct>()
                for (mixResponse in it) {
                    mixResponse.getLowestProduct()?.let { it1 -> list.add(it1) }
                }
                dataListOfRec.lowestProductList = list
                return dataListOfRec
            }
            return null
        }

        val mix_1: ArrayList<MixResponse>? = null
        val mix_2: ArrayList<MixResponse>? = null
        class ProductItemResponse {
            // usp
            val usp: ArrayList<String>? = null
            // 商品ID
            val dp_id: String? = null
            // 商品标题
            val title: String? = null
            // 商品列表标题
            val show_title: String? = null
            // 商品图片
            val img_url: String? = null
            // 是否需要打点数据
            val _def: DefResponse? = null
            // 打点参数
            val _sp: String? = null
            val sid: String? = null
            // 库存
            val stock: String? = null
            val pretle: String? = null
            val order_img: ArrayList<String>? = null
            val buy_steps: ArrayList<BuyStepResponse>? = null
            val descs: DescsResponse? = null

            /**
             * Picks the model by type. Only the exact string "promo_page" gives a ZDMPromo, and
             * any other value, null included, gives a plain product.
             */
            fun toZDM(): ZDMProduct {
                return if (type == "promo_page") {
                    toZDMPromo()
                } else {
                    toZDMProduct()
                }
            }

            /**
             * The market is attached only when site_id is present, and from is always set to
             * "zdm:jxcx". updateTime is filled only when update_time is non-empty, and stays null
             * when DateUtils cannot parse it.
             */
            fun toZDMPromo(): ZDMPromo {
                val promo = ZDMPromo(dp_id)
                promo.title = title
                site_id?.let {
                    val market = Market(it)
                    market.siteName = site_name
                    market.iconUrl = site_icon
                    market.pretle = pretle
                    promo.market = market
                }
                promo.from = "zdm:jxcx"
                promo.url = url
                promo.imageUrl = img_url
                promo.appendContent = append_content
                promo.pinfoShort = pinfo_short
                promo.pinfo = pinfo
                promo.appendContentNew = append_content_new
                if (!TextUtils.isEmpty(update_time)) {
                    promo.updateTime = DateUtils.dateFromString(update_time)?.time
                }
                return promo
            }

            /**
             * Copies the reply into a ZDMProduct. It sets the price fields, market, flags, labels,
             * category, links, images, descriptions, buy steps and state, and checks LookedManager
             * for the looked flag.
             */
            fun toZDMProduct(): ZDMProduct {
                val product = ZDMProduct(dp_id)
                product.title = title
                product.listTitle = show_title
                product.imageUrl = img_url
                product.sp = _sp
                product.salesCountStr = sales_str
                product.reviewCountStr = review_str
                product.salesCount = sale_cnt
                product.commentsCount = review_cnt
                // A positive org_price becomes both price and listPrice, while promotionPrice
                // always takes price. With org_price 199.0 and price 159.0, price and listPrice
                // are 199.0 and promotionPrice is 159.0. If org_price is null or 0, all three are
                // 159.0.
                if (org_price != null && org_price!! > 0) {
                    product.price = org_price
                    product.listPrice = org_price
                } else {
                    product.price = price
                    product.listPrice = price
                }
                product.etag = etag
                product.promotionPrice = price
                product.setCurrentPromotionType(1) //优惠类型
                product.priceInfo = price_info
                product.originalPrice = org_price
                product.priceInfoClean = price_info_clean
                product.setListOrginalPrice(org_price)
                var market: Market? = null
                // market stays null when site_id is missing. Otherwise it collects the shop, site,
                // icon, ptype and pretle fields.
                site_id?.let {
                    market = Market(it.toInt())
                    market?.shopName = shop_name
                    market?.siteName = site_name
                    market?.iconUrl = site_icon
                    market?.setPtype(ptype)
                    market?.pretle = pretle
                }
                product.market = market
                if (!TextUtils.isEmpty(update_time)) {
                    product.updateTime = DateUtils.dateFromString(update_time)?.time
                }
                // The dot and skip-promo flags are only set when _def is present. Otherwise the
                // product keeps its defaults.
                _def?.let {
                    product.isNeedAddDot = it.addDot()
                    product.setSkipPromo(it.skipPromo())
                }
                // Only a stock of exactly "0" gives state 1. Any other value, including null,
                // gives 0.
                product.state = if("0" == stock) 1 else 0
                product.coupon = coupon?.getItemCoupon()
                // An empty labels list sets both fields to null. Labels with a null text are
                // dropped from the text list but still show up in the labels1 list.
                labels?.let { labels ->
                    product.labels = if (labels.isNotEmpty()) { labels.mapNotNull { it.text } } else { null }
                    product.setLabels1(if (labels.isNotEmpty()) { labels.map {  it.toItemLabel() } } else { null })
                }
                features?.let { features ->
                    product.features = if (features.isNotEmpty()) { features.map { it.toItemLabel() } } else { null }
                }
                // append_content fills both recommend and listRecommend.
                product.recommend = append_content
                product.listRecommend = append_content
                product.promotionType = puzzle
                product.setCategoryKey(category_id)
                product.setCategoryName(category)
                product.brand = brand
                product.setKeyword(keyword)
                product.unionUrl = url
                product.shareUrl = share_url
                product.imageUrls = img_sets
                product.setDefaultImageUrls(img_sets)
                product.priceAmount = reduce
                product.priceInfo2 = price_desc
                product.url = original_url
                // Marks the product as looked when LookedManager already has a local record for
                // this dp_id under the ZDM config.
                product.isLooked = LookedManager.getInstance().getLocalProduct(LookedManager.Config.ZDM, dp_id) != null

                descs?.let {
                    product.setDescBean(it.getZDMDesc())
                }
                // Copies the mapped steps into a new ArrayList, because map returns a List.
                buy_steps?.let {
                    product.buySteps = ArrayList(it.map { buyStep ->
                        buyStep.toBuyStep()
                    })
                }
                product.orderImageList = order_img
                product.setSid(sid)
                // setZDMState is only called when the reply has a state. A missing state leaves
                // the product's default untouched.
                state?.let {
                    product.setZDMState(it)
                }
                return product
            }

            /**
             * Exactly one of promo or product is set on the returned row, chosen by the same
             * "promo_page" test as toZDM.
             */
            fun toZDMData(): ZDMData {
                val data = ZDMData()
                if (type == "promo_page") {
                    data.promo = toZDMPromo()
                } else {
                    data.product = toZDMProduct()
                }
                return data
            }

            // 商品地址
            val url: String? = null
            // 优惠后价格
            val price: Double? = null
            // 原价格
            val org_price: Double? = null
            // 价格信息
            val price_info: String? = null
            val price_info_clean: String? = null
            // 店铺名称
            val shop_name: String? = null
            // 电商平台ID
            val site_id: Int? = null
            // 商城名称
            val site_name: String? = null
            // 商城图标
            val site_icon: String? = null
            val ptype: Int? = null
            val etag: String? = null
            // 更新时间
            val update_time: String? = null
            // 分类名称
            val category: String? = null
            // 分类ID
            val category_id: String? = null
            // 一些标签
            val labels: ArrayList<LabelResponse>? = null
            val features: ArrayList<LabelResponse>? = null
            val puzzle: Int? = null
            val keyword: String? = null
            val brand: String? = null
            val append_content: String? = null
            val append_content_new: String? = null
            val share_url: String? = null
            val state: Int? = null
            // 优惠券
            val coupon: CouponResponse? = null
            // 图片集
            val img_sets: ArrayList<String>? = null
            val original_url: String? = null
            val type: String? = null
            val sales_str: String? = null
            val review_str: String? = null
            val sale_cnt: Long? = null
            val review_cnt: Long? = null
            val reduce: Double? = null
            val price_desc: String? = null
            val pinfo_short: String? = null
            val pinfo: String? = null

            /**
             * Each flag is true only when its value is exactly 1. A null or any other number reads
             * as false.
             */
            class DefResponse {
                val add_dot: Int? = null
                val skip_promo: Int? = null
                fun addDot(): Boolean { return add_dot != null && add_dot == 1 }
                fun skipPromo(): Boolean { return skip_promo != null && skip_promo == 1 }
            }

            class LabelResponse {
                val text: String? = null

                /**
                 * Control, source and colour are copied only when attr is present. The click type
                 * and content are null when click is missing.
                 */
                fun toItemLabel(): Label {
                    val label = Label(text)
                    attr?.let {
                        label.setCtrl(it.ctrl)
                        label.from = it.from
                        label.colorStr = it.color
                    }
                    label.clickType = click?.type
                    label.clickContent = click?.cont
                    return label
                }

                val attr: AttrResponse? = null
                val click: ClickResponse? = null

                class ClickResponse {
                    val type: String? = null
                    val cont: String? = null
                }

                class AttrResponse {
                    val from: String? = null
                    val color: String? = null
                    val ctrl: Int? = null

                }
            }

            class CouponResponse {
                val value: Double? = null
                val tag: String? = null
                val detail: String? = null
                val url: String? = null

                val left: LeftResponse? = null

                /**
                 * The left-side value is passed as a Pair of suffix and number, or as null when
                 * left is absent.
                 */
                fun getItemCoupon(): Coupon {
                    val coupon = Coupon()
                    coupon.url = url
                    coupon.price = value
                    coupon.detail = detail
                    coupon.tag = tag
                    coupon.setValue(left?.getCouponValue())
                    return coupon
                }

                class LeftResponse {
                    val suf: String? = null
                    val num: Double? = null

                    /**
                     * Both parts of the Pair may be null, because suf and num are nullable.
                     */
                    fun getCouponValue(): Pair<String, Double> = Pair.create<String, Double>(suf, num)
                }
            }

            class DescsResponse {
                val buy_source: String? = null
                val buy_cnt: Int? = null
                val total_pri: Double? = null

                /**
                 * Copies the buy source, count and total paid price into a QWProduct.Desc.
                 */
                fun getZDMDesc(): QWProduct.Desc {
                    val desc = QWProduct.Desc()
                    desc.setBuySource(buy_source)
                    desc.setBuyCount(buy_cnt)
                    desc.setTotalPayPrice(total_pri)
                    return desc
                }
            }

            class BuyStepResponse {
                val pref: String? = null
                val text: String? = null

                fun toBuyStep(): ZDMProduct.BuyStep {return ZDMProduct.BuyStep(pref, text)
                }
            }
        }

        class CategoryItemResponse {
            // 简称
            val show_name: String? = null
            // 名称
            val name: String? = null
            // 图标
            val icon: String? = null
            // 子目录
            val sub: ArrayList<CategoryItemResponse>? = null

            /**
             * Recurses through sub at any depth. Every child gets keyPath "category", but the item
             * this is first called on keeps the default. An empty sub gives null subitems, not an
             * empty list.
             */
            fun toCategoryItem(): FilterItem {
                val item = FilterItem(name, show_name)
                item.icon = icon
                item.subitems = sub?.takeIf { it.isNotEmpty() }?.map {
                    it.toCategoryItem().apply {
                        keyPath = "category"
                    }
                }
                return item
            }
        }

        class KeyWordResponse {
            val name: String? = null

            /**
             * Returns null for a null or empty name. Otherwise the name serves as both key and
             * label.
             */
            fun getItemKeyWord(): FilterItem? {
                return if (TextUtils.isEmpty(name)) {
                    null
                } else FilterItem(name, name)
            }
        }

        class OptResponse {
            val name: String? = null
            val aid: String? = null
            /**
             * A missing aid or name becomes an empty string so FilterItem always gets non-null
             * values, and keyPath is set to "opts".
             */
            fun toOptItem(): FilterItem {
                return FilterItem(aid?: "", name ?: "").apply {
                    keyPath = "opts"
                }
            }
        }

        /**
         * Apart from img_url and org_price, the fields used here come from ListProductResponse.
         */
        class MixResponse : ListProductResponse() {
            val img_url: String? = null
            val org_price: Double? = null

            fun getLowestProduct(): QWProduct? {
                // Delegates to createProduct with the source "lowest". A null result is filtered
                // out by getZDMDataListOfLowest.
                return createProduct("lowest", false)
            }

            /**
             * Builds a coupon product with from fixed to "wool" and listPrice equal to price. One
             * converted coupon object is assigned to both coupon and listCoupon.
             */
            fun getTaoCouponProduct(): TaoCouponProduct {
                val taoCouponProduct = TaoCouponProduct(dp_id)
                taoCouponProduct.sp = _sp
                taoCouponProduct.aTag = atag
                taoCouponProduct.from = "wool"
                taoCouponProduct.title = title
                taoCouponProduct.imageUrl = img_url
                taoCouponProduct.imageUrls = img_sets
                taoCouponProduct.url = url
                taoCouponProduct.unionUrl = origin_url
                taoCouponProduct.price = price
                taoCouponProduct.originalPrice = org_price
                taoCouponProduct.listPrice = price
                taoCouponProduct.shareUrl = share_url
                taoCouponProduct.setPriceTag(price_tag)
                taoCouponProduct.couponTag = coupon_tag
                taoCouponProduct.setStkOut(stkout)
                taoCouponProduct.idSign = id_sign
                // Unlike toZDMProduct, a Market is always created here, whether or not site_id is
                // set.
                val market = Market(site_id)
                market.shopName = e_site_name
                market.siteName = site_name
                market.iconUrl = site_icon
                market.setPtype(ptype)
                taoCouponProduct.market = market
                taoCouponProduct.salesCount = sales_cnt
                taoCouponProduct.commentsCount = review_cnt
                taoCouponProduct.memberPrice = plus_price
                val itemCoupon = coupon?.toCoupon()
                taoCouponProduct.coupon = itemCoupon
                taoCouponProduct.listCoupon = itemCoupon
                // The promo details are only applied when the reply has a promo.
                if (promo != null) {
                    setPromo(taoCouponProduct)
                }
                // Labels are only touched when labels is present. The combined list from
                // createAllLabels is set only when it is non-empty, while setLabels1 always gets
                // toLabels().
                labels?.let {
                    createAllLabels()?.let {
                        if (it.isNotEmpty()) {
                            taoCouponProduct.labels = it
                        }
                    }
                    taoCouponProduct.setLabels1(toLabels())
                }
                return taoCouponProduct
            }

        }
    }

    /**
     * Category reply. Its top-level category object wraps the first level of sub entries.
     */
    class ZDMCategoryResponse : GWDTResponse<Any>() {

        val category: CategoryResponse? = null
        fun getCategoryList(): ArrayList<FilterItem>? {
            return category?.getCategoryList()
        }

        class CategoryResponse {
            val sub: ArrayList<SubResponse>? = null

            /**
             * Returns null when sub is missing or empty, which requestZDMCategoryList treats as a
             * data error.
             */
            fun getCategoryList(): ArrayList<FilterItem>? {
                sub?.takeIf { it.isNotEmpty() }?.let {
                    val categoryList = arrayListOf<FilterItem>()
                    for (subResponse in it) {
                        categoryList.add(subResponse.getCategory())
                    }
                    return categoryList
                }
                return null
            }


            class SubResponse {
                val name: String? = null
                val show_name: String? = null
                val icon: String? = null
                val sub: ArrayList<SubResponse>? = null

                /**
                 * Keeps only two levels. Children copy name, show_name and icon, their own sub
                 * lists are dropped, and unlike toCategoryItem no keyPath is set.
                 */
                fun getCategory(): FilterItem {
                    val category = FilterItem(name, show_name)
                    category.icon = icon
                    category.subitems = sub?.takeIf { it.isNotEmpty() }?.map {
                        FilterItem(it.name, it.show_name).apply {
                            icon = it.icon
                        }
                    }
                    return category
                }
            }
        }
    }

    class PreferWordResponse {
        val list: ArrayList<String>? = null

        /**
         * Returns null for a missing or empty list. Otherwise each word becomes a FilterItem whose
         * key and label are both the word, under a parent keyed "preferWord".
         */
        fun getPreferWordFilter(): FilterItem? {
            val list = this.list
            if (list == null || list.isEmpty()) {
                return null
            }
            val preferWord = FilterItem("preferWord", "preferWord")
            val preferWordList = ArrayList<FilterItem>()
            for (word in list) {
                preferWordList.add(FilterItem(word, word))
            }
            preferWord.subitems = preferWordList
            return preferWord
        }
    }

    /**
     * Created on first use. Only addPreferWords reads it, to get the id sent as uniq-id.
     */
    private val gwdData: GWDData by lazy { GWDData() }

    /**
     * Sends filter "cmap" only when firstTab is empty. When firstTab is set, it is cleared, so
     * both tab and filter go out as null and Retrofit leaves them out. No Disposable is returned,
     * so this request cannot be cancelled by the caller.
     */
    fun requestZDMCategoryList(page: Int, ps: Int, firstTab: String?, callback: ProviderCallback<ArrayList<FilterItem>>.() -> Unit) {
        val callbackData = ProviderCallback<ArrayList<FilterItem>>()
        callback(callbackData)
        var firstTab = firstTab
        var filter:String? = null
        if (TextUtils.isEmpty(firstTab)) {
            filter = "cmap"
        } else {
            firstTab = null
        }
        val observable: Observable<ZDMCategoryResponse?> = NetWorkManager.Build()
            .needSign(true)
            .builder()
            .create(Api::class.java)
            .requestCategoryList(page, ps, firstTab, filter)
        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<ZDMCategoryResponse?>() {
            @Throws(DataException::class)
            override fun response(t: ZDMCategoryResponse?) {
                // The reply must pass three checks before onSuccess: a body, a category object,
                // and a non-empty converted list. Failing any of them throws DataException.
                if (t == null) {
                    throw DataException()
                }
                if (t.category == null) {
                    throw DataException()
                }

                val filter = t.getCategoryList()
                if (filter == null || filter.isEmpty()) {
                    throw DataException()
                }
                callbackData.onSuccess(filter)
            }
        }, object : NetWorkError() {
            override fun onFailer(e: Exception) {
                callbackData.onError(e)
            }
        })
    }

    fun requestPreferWord(callback: ProviderCallback<FilterItem>.() -> Unit) {
        val callbackData = ProviderCallback<FilterItem>()
        callback(callbackData)
        val observable: Observable<PreferWordResponse?> = NetWorkManager.Build()
            .needSign(true)
            .builder()
            .create(Api::class.java)
            .requestPreferWords()
        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<PreferWordResponse?>() {
            @Throws(DataException::class)
            override fun response(t: PreferWordResponse?) {
                // The Elvis operator turns both a null body and an empty word list into a
                // DataException.
                val preferWord = t?.getPreferWordFilter() ?: throw DataException()
                callbackData.onSuccess(preferWord)
            }
        }, object : NetWorkError() {
            override fun onFailer(e: Exception) {
                callbackData.onError(e)
            }
        })
    }

    /**
     * Posts the words for this device id. Success needs a body whose code is exactly 1, and
     * onSuccess then receives the constant 1 instead of the reply.
     */
    fun addPreferWords(words: String?, callback: ProviderCallback<Any>.() -> Unit) {
        val callbackData = ProviderCallback<Any>()
        callback(callbackData)
        val uniq = gwdData.id
        val observable: Observable<GWDTResponse<Any>?> = NetWorkManager.Build()
            .needSign(true)
            .builder()
            .create(Api::class.java)
            .addPreferWords(uniq, words)
        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<Any>?>() {
            @Throws(DataException::class)
            override fun response(t: GWDTResponse<Any>?) {
                if (t == null) {
                    throw DataException()
                }
                // A null code and any code other than 1 are both treated as failures.
                if (t.code == null || t.code != 1) {
                    throw DataException()
                }
                callbackData.onSuccess(1)
            }
        }, object : NetWorkError() {
            override fun onFailer(e: Exception) {
                callbackData.onError(e)
            }
        })
    }

    /**
     * Retrofit endpoint definitions, created fresh for each request by the signed builders above.
     */
    private interface Api {
        /**
         * Optional parameters default to null, so Retrofit leaves them out of the query when they
         * are not set.
         */
        @GET("app/v2/zdm")
        fun requestZDM(@Query("pg") page: Int, @Query("ps") ps: Int, @Query("tab") tab: String?, @Query("filter") filter: String?, @Query("_sp") sp: String?, @Query("fr") fr: String?, @Query("fr2") fr2: String?, @Query("ck1") ck1: String?, @Query("enrich") enrich: String?, @Query("opts") optKey: String? = null, @Query("cid") cid: String? = null, @Query("gt") gt: String? = null, @Query("lt") lt: String? = null): Observable<ZDMResponse>

        /**
         * level=more2 is fixed in the path, and Retrofit appends pg, ps and the non-null tab and
         * filter to it.
         */
        @GET("app/zdm?level=more2")
        fun requestCategoryList(@Query("pg") page: Int, @Query("ps") ps: Int, @Query("tab") tab: String?, @Query("filter") filter: String?): Observable<ZDMCategoryResponse?>

        @GET("app/PreferWords")
        fun requestPreferWords(): Observable<PreferWordResponse?>

        @FormUrlEncoded
        @POST("app/PreferWords?ope=set")
        fun addPreferWords(@Query("uniq-id") uniqueId: String?, @Field("words") words: String?): Observable<GWDTResponse<Any>?>
    }

}
