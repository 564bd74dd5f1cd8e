/*
 * Base detail activity that shows a product's same, similar and TBPDD similar lists and keeps the
 * bottom button, the bottom layout and the logs in step with them. viewModelObserve subscribes to
 * the inherited productViewModel's LiveData and one flow. Each result is pushed into the matching
 * adapter and bottom view, and then an open hook is called so subclasses can react. Adapter and
 * dialog callbacks hold the activity through weak references and send user actions back to the
 * view model for sorting, list loading or buying. loadIntentData clears the per-product flags and
 * views, so the once-only log uploads fire again for the next product. onProductNetLoadFinished
 * builds one summary log from the loaded product and from the adapters' data as it stands at that
 * moment.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.gallavan.app.detail.activity.adapter.SameAdapter
import com.gallavan.app.detail.activity.adapter.SameLowerAdapter
import com.gallavan.app.detail.activity.adapter.SimilarAdapter
import com.gallavan.app.detail.activity.adapter.TBPDDSimilarAdapter
import com.gallavan.app.detail.activity.view.SameProductDialog
import com.gallavan.app.detail.widget.DetailBottomButton
import com.gallavan.app.detail.widget.SameAdapterSiteWindow
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.vm.UploadLogViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Subclasses supply the binding type VB and getDetailBottomButton, and override the empty open
 * hooks further down to react to list data, dialog actions and clicks.
 */
abstract class SameSimilarDetailActivity<VB : ViewBinding> : ProductDetailBaseActivity<VB>() {
    /**
     * Once-only guard for the browse log of the same and similar layouts, cleared in
     * loadIntentData. The SameAdapter and SimilarAdapter branches of the scroll listener both read
     * and set this one flag, so for each product only whichever of those two layouts reaches the
     * last visible row first gets logged.
     */
    private var interceptUploadSameSimilarLog: Boolean = false
    /**
     * Once-only guard for the TBPDD similar layout browse log, cleared in loadIntentData.
     */
    private var interceptUploadTBPddSimilarLog: Boolean = false

    /**
     * The adapters are built together with the activity, so their callbacks are in place before
     * any data arrives. Each callback reaches the activity through a WeakReference, so the adapter
     * does not keep it reachable.
     */
    val sameAdapter: SameAdapter = SameAdapter().apply {
        callback = WeakSameProductAdapterCallback(this@SameSimilarDetailActivity)
    }
    val similarAdapter: SimilarAdapter = SimilarAdapter().apply {
        callback = WeakSimilarProductAdapterCallback(this@SameSimilarDetailActivity)
    }
    protected val tbPddSimilarAdapter: TBPDDSimilarAdapter = TBPDDSimilarAdapter().apply {
        callback = WeakTBPDDSimilarProductAdapterCallback(this@SameSimilarDetailActivity)
    }

    /**
     * This callback is an anonymous object that refers to the activity directly rather than
     * through a WeakReference. A click on the lower product is routed into
     * onPriceTrendClickLowestSameTab, which asks the view model for that product's lowest same
     * data.
     */
    protected val sameLowerAdapter: SameLowerAdapter = SameLowerAdapter().apply {
        callback = object : SameLowerAdapter.Callback{
            override fun onClickItemLowerProduct(product: Product) {
                this@SameSimilarDetailActivity.onPriceTrendClickLowestSameTab(product)
            }

        }
    }

    /**
     * Created on first access, with the activity as its context. Its callback is weak like the
     * adapter callbacks, and it is dismissed in loadIntentData whenever a new product is loaded.
     */
    private val sameProductDialog: SameProductDialog by lazy {
        SameProductDialog(this).also {
            it.callback = WeakSameSimilarDialogCallback(this@SameSimilarDetailActivity)
        }
    }

    /**
     * Show flags for subclasses; in this class they are only reset to false in loadIntentData.
     */
    protected var showSameProductLowest = false
    protected var showImageSameOfPriceHistory = false

    /**
     * Makes the lowest-exist log upload once per product, whether the lower same list came back
     * with items, empty or null.
     */
    private var sameLowestUpLoad = false
    protected var showSameProductList = false
    protected var showSimilarProductList = false
    protected var showTaoBaoSimilarProductList = false

    /**
     * Every observer is bound to this activity's lifecycle, so updates stop once it is destroyed.
     * productViewModel and each LiveData are nullable, and anything that is null at this point is
     * never observed.
     */
    override fun viewModelObserve() {
        super.viewModelObserve()
        productViewModel?.apply {
            // Shows or hides the loading layout, following the Boolean from the view model.
            loadingLayoutLiveData?.observe(this@SameSimilarDetailActivity) {
                if (it) {
                    this@SameSimilarDetailActivity.startLoading()
                } else {
                    this@SameSimilarDetailActivity.finishLoading()
                }
            }

            // Feeds the same data into sameAdapter and clears its loading state. The subclass hook
            // runs before the bottom views are updated.
            sameDataLiveData?.observe(this@SameSimilarDetailActivity) {
                sameAdapter.sameData = it
                sameAdapter.setLoading(false)
                this@SameSimilarDetailActivity.onProductDataOfSameGetDone()

                // For a QWProduct, the first entry of sames goes to the bottom views as the lower
                // product when isSames is true, and as the lowest product otherwise; the other
                // slot gets null. Example: isSames false with sames [A, B] gives (null, A). A null
                // or empty sames list returns early and leaves the bottom views as they were.
                if (product is QWProduct) {
                    val qwProduct = product as QWProduct
                    if (qwProduct.sames == null || qwProduct.sames.isEmpty()) {
                        return@observe
                    }
                    val lowerProduct :Product?
                    val lowestProduct :Product?
                    if (qwProduct.isSames) {
                        lowerProduct = qwProduct.sames[0]
                        lowestProduct = null
                    } else {
                        lowerProduct = null
                        lowestProduct = qwProduct.sames[0]

                    }
                    detailBottomLayout?.setSameSimilarProduct(lowerProduct, lowestProduct)
                    detailBottomButton?.setSameSimilarProduct(lowerProduct, lowestProduct)
                }

            }

            // Works like the same-data observer, but for similarAdapter. The bottom views are
            // again driven by product.sames and isSames, not by the similar data that just
            // arrived.
            similarDataLiveData?.observe(this@SameSimilarDetailActivity){
                similarAdapter.similarData = it
                similarAdapter.setLoading(false)
                this@SameSimilarDetailActivity.onProductDataOfSimilarGetDone()

                if (product is QWProduct) {
                    val qwProduct = product as QWProduct
                    if (qwProduct.sames == null || qwProduct.sames.isEmpty()) {
                        return@observe
                    }
                    val lowerProduct :Product?
                    val lowestProduct :Product?
                    if (qwProduct.isSames) {
                        lowerProduct = qwProduct.sames[0]
                        lowestProduct = null
                    } else {
                        lowerProduct = null
                        lowestProduct = qwProduct.sames[0]

                    }
                    detailBottomLayout?.setSameSimilarProduct(lowerProduct, lowestProduct)
                    detailBottomButton?.setSameSimilarProduct(lowerProduct, lowestProduct)
                }
            }

            // TBPDD similar data only updates its adapter and calls its hook; the bottom views are
            // left alone.
            tbpddSimilarDataLiveData?.observe(this@SameSimilarDetailActivity){
                tbPddSimilarAdapter.similarData = it
                tbPddSimilarAdapter.setLoading(false)
                this@SameSimilarDetailActivity.onProductDataOfTBPDDSimilarGetDone()
            }

            // Passes the lower same product list as delivered to the AI price forecast dialog.
            lowerSameProductListLiveData?.observe(this@SameSimilarDetailActivity){
                aiPriceForcastDialog.setProductList(it)
            }

            // sameLowerAdapter gets only the first lower same product, or null when the list is
            // null or empty. The price history row gets the first item only when one exists.
            lowerSameList?.observe(this@SameSimilarDetailActivity) {
                sameLowerAdapter.setData(product, it?.firstOrNull())
                it?.let {
                    if (it.isNotEmpty()) {
                        priceHistoryAdapter?.setLowestSameProduct(it[0])
                    }
                }
                // The hook is dispatched to the main thread through lifecycleScope, so it runs
                // after this observer returns and is cancelled if the lifecycle ends first.
                lifecycleScope.launch(Dispatchers.Main) {
                    this@SameSimilarDetailActivity.onLowerSameListGetDone(it)
                }

                // Logs once per product whether a lowest same item exists. The price is
                // minPriceOfList, with minPrice used when that is null, and a null or empty list
                // logs (null, null) instead.
                if (it != null && it.isNotEmpty()) {
                    val qwProduct = it[0]
                    var price = qwProduct.minPriceOfList
                    if (price == null) {
                        price = qwProduct.minPrice
                    }
                    if (!sameLowestUpLoad) {
                        // Example: a first item with minPriceOfList null and minPrice 99.0 uploads
                        // setQWLowestExist(true, 99.0) and sets sameLowestUpLoad, so later
                        // deliveries for the same product upload nothing.
                        UploadLogViewModel.Builder(GROUP, product?.id, product?.from)
                            .setQWLowestExist(true, price)
                            .build()
                        sameLowestUpLoad = true
                    }
                } else {
                    if (!sameLowestUpLoad) {
                        UploadLogViewModel.Builder(GROUP, product?.id, product?.from)
                            .setQWLowestExist(null, null)
                            .build()
                        sameLowestUpLoad = true
                    }
                }

                // Null and empty lists both clear the lower product on the bottom button and on
                // the bottom layout.
                if (it != null) {
                    if (it.isNotEmpty()) {
                        detailBottomLayout?.setSameLowerProduct(it[0])
                        detailBottomButton?.setSameLowerProduct(it[0])
                    } else {
                        detailBottomLayout?.setSameLowerProduct(null)
                        detailBottomButton?.setSameLowerProduct(null)
                    }
                } else {
                    detailBottomLayout?.setSameLowerProduct(null)
                    detailBottomButton?.setSameLowerProduct(null)
                }
            }

            // Same pattern for the lowest list: the subclass hook runs first, then the first item,
            // or null for a null or empty list, goes to both bottom views.
            lowestSameList?.observe(this@SameSimilarDetailActivity) {
                this@SameSimilarDetailActivity.onLowestSameListGetDone(it)

                if (it != null) {
                    if (it.isNotEmpty()) {
                        detailBottomLayout?.setSameLowestProduct(it[0])
                        detailBottomButton?.setSameLowestProduct(it[0])
                    } else {
                        detailBottomLayout?.setSameLowestProduct(null)
                        detailBottomButton?.setSameLowestProduct(null)
                    }
                } else {
                    detailBottomLayout?.setSameLowestProduct(null)
                    detailBottomButton?.setSameLowestProduct(null)
                }
            }

            // In each Pair, first is the list index, converted with toInt, and second is the
            // product. A null value is ignored, which is what onDialogDismiss sets.
            showListProductDialogOfLowestLiveData?.observe(this@SameSimilarDetailActivity) {
                if (it != null) {
                    // Shows the shared dialog for the lowest same type with the page's product,
                    // then passes the same arguments to the subclass hook.
                    sameProductDialog.show(
                        it.second,
                        SameProductDialog.TYPE_OF_LOWEST_SAME,
                        it.first.toInt(),
                        product
                    )
                    this@SameSimilarDetailActivity.onSameProductDialogShow(
                        it.second,
                        SameProductDialog.TYPE_OF_LOWEST_SAME,
                        it.first.toInt()
                    )
                }
            }

            // Buy events from each list go through openSameSimilarProduct with the matching
            // TYPE_OF constant; null values are ignored.
            buyListProductOfLowestLiveData?.observe(this@SameSimilarDetailActivity) {
                if (it != null) {
                    this@SameSimilarDetailActivity.openSameSimilarProduct(
                        it.second,
                        it.first.toInt(),
                        SameProductDialog.TYPE_OF_LOWEST_SAME
                    )
                }
            }

            // Same as the lowest-dialog observer, but with TYPE_OF_SAME. onDialogDismiss resets
            // this LiveData to null, which this observer skips.
            showListProductDialogOfSameLiveData?.observe(this@SameSimilarDetailActivity) {
                if (it != null) {
                    sameProductDialog.show(
                        it.second,
                        SameProductDialog.TYPE_OF_SAME,
                        it.first.toInt(),
                        product
                    )
                    this@SameSimilarDetailActivity.onSameProductDialogShow(
                        it.second,
                        SameProductDialog.TYPE_OF_SAME,
                        it.first.toInt()
                    )
                }
            }

            buyListProductOfSameLiveData?.observe(this@SameSimilarDetailActivity) {
                if (it != null) {
                    this@SameSimilarDetailActivity.openSameSimilarProduct(
                        it.second,
                        it.first.toInt(),
                        SameProductDialog.TYPE_OF_SAME
                    )
                }
            }

            buyListProductOfSimilarLiveData?.observe(this@SameSimilarDetailActivity) {
                if (it != null) {
                    this@SameSimilarDetailActivity.openSameSimilarProduct(
                        it.second,
                        it.first.toInt(),
                        SameProductDialog.TYPE_OF_SIMILAR
                    )
                }
            }

            buyListProductOfTBPDDLiveData?.observe(this@SameSimilarDetailActivity) {
                if (it != null) {
                    this@SameSimilarDetailActivity.openSameSimilarProduct(
                        it.second,
                        it.first.toInt(),
                        SameProductDialog.TYPE_OF_TB_PDD_SIMILAR
                    )
                }
            }

            // Any non-null value requests the lists for the current product, but only when that
            // product is a QWProduct. loadIntentData sets this LiveData to null, which this
            // observer skips.
            needSameSimilarDataLoadLiveData?.observe(this@SameSimilarDetailActivity){
                if (it != null) {
                    if (product != null && product is QWProduct) {
                        requestProductList(product as QWProduct)
                    }
                }
            }

            // Collects the UI state flow while lifecycleScope is active. map followed by
            // distinctUntilChanged calls the dialog hook only when the product changes by equals,
            // not on every state emission, and a null product is skipped.
            lifecycleScope.launch {
                qwSameSimilarUIState?.map { it.product }?.distinctUntilChanged()?.collect {
                    if (it != null) {
                        this@SameSimilarDetailActivity.onSameProductClickShowDialog(it)
                    }
                }
            }

        }

    }

    /**
     * super.onCreate runs before detailBottomButton and recyclerView are read. Both are nullable,
     * and nothing is attached to whichever is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        detailBottomButton?.callback = object : DetailBottomButton.Callback {
            // Type codes: 1 switches to the image same search, 2 and 3 scroll to sameAdapter's
            // block, and 4 and 5 scroll to similarAdapter's block. Each code also uploads its own
            // click log, and nothing happens while product is null.
            // onDetailBottomLayoutClickButtonOfItemButton holds the same mapping for the bottom
            // layout.
            override fun onClickItemButton(type: Int) {
                product?.let { product ->
                    when (type) {
                        1 -> {
                            onClickImageSameSwitch(product.from)
                            UploadLogViewModel.Builder(GROUP, product.id, product.from)
                                .setImageSearchBottomClick().build()
                        }

                        2 -> {
                            // A negative index skips the scroll, but the click log is still
                            // uploaded.
                            val itemIndex = itemIndexOfAdapter(this@SameSimilarDetailActivity.sameAdapter)
                            if (itemIndex >= 0) {
                                scrollPositionOffset(itemIndex)
                            }
                            UploadLogViewModel.Builder(GROUP, product.id, product.from)
                                .setQWLowestNaviClick().build()
                        }

                        3 -> {
                            val itemIndex = itemIndexOfAdapter(this@SameSimilarDetailActivity.sameAdapter)
                            if (itemIndex >= 0) {
                                scrollPositionOffset(itemIndex)
                            }
                            UploadLogViewModel.Builder(GROUP, product.id, product.from)
                                .setSameTabBottomClick().build()
                        }

                        4 -> {
                            val itemIndex = itemIndexOfAdapter(this@SameSimilarDetailActivity.similarAdapter)
                            if (itemIndex >= 0) {
                                scrollPositionOffset(itemIndex)
                            }
                            UploadLogViewModel.Builder(GROUP, product.id, product.from)
                                .setSimilarTabBottomClick().build()
                        }

                        5 -> {
                            val itemIndex = itemIndexOfAdapter(this@SameSimilarDetailActivity.similarAdapter)
                            if (itemIndex >= 0) {
                                scrollPositionOffset(itemIndex)
                            }
                            UploadLogViewModel.Builder(GROUP, product.id, product.from)
                                .setSimilarTabBottomClick().build()
                        }

                    }

                }
            }

            // Records whether the same-image button is shown for this product.
            override fun onShowSameImage(show: Boolean) {
                product?.let { product ->
                    UploadLogViewModel.Builder(GROUP, product.id, product.from)
                        .setSameImageExist(show).build()
                }
            }

        }

        // Logs a browse event the first time the last visible row belongs to one of the list
        // adapters. findAdapterByPosition yields a pair whose second value is checked against the
        // adapter types, and other adapters or a null pair log nothing.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val index = layoutManager.findLastVisibleItemPosition()
                val pair = delegateAdapter.findAdapterByPosition(index)
                when (pair?.second) {
                    is SameAdapter -> {
                        // Here and in the SimilarAdapter branch the flag is set even when product
                        // is null, so a later scroll will not log for this product either.
                        if (!interceptUploadSameSimilarLog) {
                            product?.let {
                                UploadLogViewModel.Builder(GROUP, it.id, it.from)
                                    .setSameLayoutBrowse().build()
                            }
                            interceptUploadSameSimilarLog = true
                        }
                    }

                    is SimilarAdapter -> {
                        if (!interceptUploadSameSimilarLog) {
                            product?.let {
                                UploadLogViewModel.Builder(GROUP, it.id, it.from)
                                    .setSimilarLayoutBrowse().build()
                            }
                            interceptUploadSameSimilarLog = true
                        }
                    }
                    is TBPDDSimilarAdapter -> {
                        if (!interceptUploadTBPddSimilarLog) {
                            product?.let {
                                UploadLogViewModel.Builder(GROUP, it.id, it.from)
                                    .setTBSimilarLayoutBrowse().build()
                            }
                            interceptUploadTBPddSimilarLog = true
                        }
                    }
                }
            }
        })
    }

    /**
     * Same type-to-action mapping as the DetailBottomButton callback in onCreate, for clicks that
     * reach this class through detailBottomLayout via the base class. super runs first.
     */
    override fun onDetailBottomLayoutClickButtonOfItemButton(type: Int) {
        super.onDetailBottomLayoutClickButtonOfItemButton(type)
        product?.let { product ->
            when (type) {
                1 -> {
                    onClickImageSameSwitch(product.from)
                    UploadLogViewModel.Builder(GROUP, product.id, product.from)
                        .setImageSearchBottomClick().build()
                }

                2 -> {
                    val itemIndex = itemIndexOfAdapter(this@SameSimilarDetailActivity.sameAdapter)
                    if (itemIndex >= 0) {
                        scrollPositionOffset(itemIndex)
                    }
                    UploadLogViewModel.Builder(GROUP, product.id, product.from)
                        .setQWLowestNaviClick().build()
                }

                3 -> {
                    val itemIndex = itemIndexOfAdapter(this@SameSimilarDetailActivity.sameAdapter)
                    if (itemIndex >= 0) {
                        scrollPositionOffset(itemIndex)
                    }
                    UploadLogViewModel.Builder(GROUP, product.id, product.from)
                        .setSameTabBottomClick().build()
                }

                4 -> {
                    val itemIndex = itemIndexOfAdapter(this@SameSimilarDetailActivity.similarAdapter)
                    if (itemIndex >= 0) {
                        scrollPositionOffset(itemIndex)
                    }
                    UploadLogViewModel.Builder(GROUP, product.id, product.from)
                        .setSimilarTabBottomClick().build()
                }

                5 -> {
                    val itemIndex = itemIndexOfAdapter(this@SameSimilarDetailActivity.similarAdapter)
                    if (itemIndex >= 0) {
                        scrollPositionOffset(itemIndex)
                    }
                    UploadLogViewModel.Builder(GROUP, product.id, product.from)
                        .setSimilarTabBottomClick().build()
                }

            }

        }
    }

    /**
     * Logs whether the image button is shown, for the bottom layout path; nothing is logged while
     * product is null.
     */
    override fun onDetailBottomLayoutShowButtonOfImage(show: Boolean) {
        super.onDetailBottomLayoutShowButtonOfImage(show)
        product?.let { product-> 
            UploadLogViewModel.Builder(GROUP, product.id, product.from).setSameImageExist(show)
                .build()
        }
    }

    /**
     * Offset used when a list block is scrolled into view; the site-window callbacks add it to the
     * negated recycler offset. getDimensionPixelSize returns whole pixels for the current screen
     * density.
     */
    override fun getScrollPositionOffset(): Int {
        return resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_44)
    }

    /**
     * 同款價格歷史的最低同款點擊
     */
    override fun onPriceTrendClickLowestSameTab(product: Product?) {
        // Only a QWProduct asks the view model for the lowest same list data; for other products
        // only the super call runs.
        super.onPriceTrendClickLowestSameTab(product)
        if (product is QWProduct) {
            productViewModel?.requestProductDataOfListOfSameLowest(product, 0)
        }
    }

    /**
     * Called when an intent brings in a product. It clears the dialog trigger, closes the dialog,
     * and resets every flag of this class together with the bottom views and the same, similar and
     * TBPDD adapters, so nothing from the previous product carries over. sameLowerAdapter is not
     * reset here.
     */
    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        productViewModel?.needSameSimilarDataLoadLiveData?.value = null
        // Reading sameProductDialog here creates it if it has never been used.
        sameProductDialog.dismiss()
        interceptUploadSameSimilarLog = false
        interceptUploadTBPddSimilarLog = false
        showSameProductList = false
        showSimilarProductList = false
        showTaoBaoSimilarProductList = false
        sameLowestUpLoad = false
        showSameProductLowest = false
        showImageSameOfPriceHistory = false
        detailBottomButton?.reset()
        detailBottomLayout?.reset()
        sameAdapter.reset()
        similarAdapter.reset()
        tbPddSimilarAdapter.reset()
    }

    /**
     * Builds one summary log after the product's network load, inside lifecycleScope. The same and
     * similar filter fields, and the same-better count, come from the adapters and the view model
     * as they are at this moment, so data the observers have not yet delivered is reported as
     * false or null.
     */
    override fun onProductNetLoadFinished() {
        super.onProductNetLoadFinished()
        this.lifecycleScope.launch {
            product?.let { product ->
                val originalPrice = if (product.originalPrice != null) {
                    product.originalPrice
                } else {
                    product.price
                }

                var coupon: Double? = null
                if (product.coupon?.price != null) {
                    coupon = product.coupon?.price
                }
                // The rebate is reported only when both the rebate and its price are non-null.
                var rebate: Double? = null
                if (product.rebate != null && product.rebate.price != null) {
                    rebate = product.rebate.price
                }

                // promoSingle is true when there are no promo plans. With plans, each pass of the
                // loop overwrites the values, so the last plan marked isCouDan sets couPrice and
                // the last other plan sets promoPrice. Example: plans [A normal 80, B isCouDan 75,
                // C normal 78] give promoPrice 78 and couPrice 75.
                var promoPrice: Double? = null
                var couPrice: Double? = null
                var promoSingle = product.promoPlans == null ||
                        product.promoPlans.isEmpty()

                // Becomes true if any plan has a non-empty promoLists, checked for every plan.
                var hasCombPromoSM = false

                if (!promoSingle) {
                    for (i in product.promoPlans.indices) {
                        if (product.promoPlans[i].isCouDan) {
                            couPrice = product.promoPlans[i].currentPrice
                        } else {
                            promoPrice = product.promoPlans[i].currentPrice
                        }

                        //是否满赠 和满减
                        if (!product.promoPlans[i].promoLists.isNullOrEmpty()) {
                            hasCombPromoSM = true
                        }
                    }
                } else {
                    // Without plans, promoPrice comes from GWDHelper.subtract(originalPrice,
                    // coupon), and only when both are present and greater than zero; otherwise it
                    // stays null.
                    if (coupon != null && coupon > 0 && product.originalPrice != null && (product.originalPrice
                            ?: 0.0) > 0) {
                        promoPrice =
                            GWDHelper.subtract(product.originalPrice, coupon)
                    }
                }

                // The label is the entry of getPriceTrendLabel's result indexed by priceTrend; it
                // is null when the product has no trend.
                val priceTrendLabel: String? = if (product.priceTrend != null) {
                    PriceTrendManager.shared()
                        .getPriceTrendLabel(product.priceTrend)[product.priceTrend]
                } else {
                    null
                }

                // periodName is read from the default price history entry only when
                // indexOfPriceHistoryShowDefault is below the list size. Example: size 3 and index
                // 3 give null.
                val periodName: String? = if (!product.priceHistorys.isNullOrEmpty() && product.indexOfPriceHistoryShowDefault < (product.priceHistorys?.size
                        ?: 0)
                ) {
                    product.priceHistorys[product.indexOfPriceHistoryShowDefault].periodName
                } else {
                    null
                }

                // The base fields go on first. Fields for a QWProduct are added below, and build
                // is called at the end.
                val builder = UploadLogViewModel.Builder(GROUP, product.id, product.from)
                    .setMarketId(product.market?.id)
                    .setPrice(originalPrice)
                    .setPriceTrend(priceTrendLabel, periodName)
                    .setCouponShow(coupon)
                    .setRebateShow(rebate)
                    .setPromoPrice(promoPrice, couPrice, hasCombPromoSM)
                if (product is QWProduct) {

                    // isSame and isSimilars split the one sames list by the isSames flag, so at
                    // most one of them is true for a product.
                    val isSame = product.isSames && !product.sames.isNullOrEmpty()

                    var hasSameBetterExist = false
                    var sameCount : Int? = null
                    // sameBetterCount is reported only when the current same data has
                    // hasSameBetter set; otherwise the log gets (false, null).
                    if (isSame) {
                        val sameProductLiveData = productViewModel
                        if (sameProductLiveData != null) {
                            val sameData = sameProductLiveData.sameDataLiveData?.value
                            if (sameData != null) {
                                if (sameData.hasSameBetter) {
                                    hasSameBetterExist = true
                                    sameCount = productViewModel?.sameDataLiveData?.value?.sameBetterCount
                                }
                            }
                        }
                    }

                    builder.setSameBetter(hasSameBetterExist, sameCount)

                    var sameItems: Int? = null
                    var sameLowestPrice: Double? = null
                    // Counts come from sames. The lowest price prefers minPriceOfList and falls
                    // back to minPrice, the same rule the lower same list observer uses.
                    if (isSame) {
                        sameItems = product.sames?.size
                        val sameListLowestItem = product.sameListLowestItem;
                        sameLowestPrice = sameListLowestItem?.minPriceOfList;
                        if (sameLowestPrice == null) {
                            sameLowestPrice = sameListLowestItem?.minPrice;
                        }
                    }
                    val isSimilars = !product.isSames && !product.sames.isNullOrEmpty()
                    var similarItems: Int? = null
                    var similarLowestPrice: Double? = null
                    if (isSimilars) {
                        similarItems = product.sames?.size
                        val similarListLowestItem = product.similarListLowestItem;
                        similarLowestPrice = similarListLowestItem?.minPriceOfList;
                        if (similarLowestPrice == null) {
                            similarLowestPrice = similarListLowestItem?.minPrice;
                        }
                    }

                    // The TBPDD counts come from product.similars, independent of isSames.
                    val haveTBSimilar = !product.similars.isNullOrEmpty()
                    var tbSimilarItems: Int? = null
                    var tbSimilarLowestPrice: Double? = null

                    if (haveTBSimilar){
                        tbSimilarItems = product.similars.size
                        val tbSimilarListLowestPRoduct = product.tbSimilarListLowestItem
                        tbSimilarLowestPrice = tbSimilarListLowestPRoduct?.minPriceOfList
                        if (tbSimilarLowestPrice == null) {
                            tbSimilarLowestPrice = tbSimilarListLowestPRoduct?.minPrice
                        }
                    }

                    // sameChildHas is true when either sort or site has children, checked in that
                    // order, and similarHas follows the same rule. Missing adapter data counts as
                    // false.
                    val sameTabHas = sameAdapter.sameData?.tab?.hasChilds() ?: false

                    var sameChildHas = sameAdapter.sameData?.sort?.hasChilds() ?: false

                    if (!sameChildHas) {
                        sameChildHas = sameAdapter.sameData?.site?.hasChilds() ?: false
                    }

                    var similarHas = similarAdapter.similarData?.sort?.hasChilds() ?: false

                    if (!similarHas) {
                        similarHas = similarAdapter.similarData?.site?.hasChilds() ?: false
                    }

                    builder.setSames(isSame, sameItems, sameLowestPrice, sameTabHas, sameChildHas)
                        .setSimilars(isSimilars, similarItems, similarLowestPrice, similarHas)
                        .setTBPDDSimilars(haveTBSimilar, tbSimilarItems, tbSimilarLowestPrice)
                }

                // setPromoPlanIsEmpty is added only when the product has no promo plans.
                if (promoSingle) {
                    builder.setPromoPlanIsEmpty()
                }

                builder.build()
            }

            // Both bottom views reload after the log, and they do so even when product is null.
            detailBottomButton?.reload()
            detailBottomLayout?.reloadButton()
        }
    }

    /**
     * Only a QWProduct leads to a request, and -1 is passed as the index, whereas adapter item
     * clicks pass the item's position.
     */
    override fun onAIPriceForecastDialogClickItemLowerProduct(product: Product) {
        super.onAIPriceForecastDialogClickItemLowerProduct(product)
        if (product is QWProduct) {
            productViewModel?.requestProductDataOfListOfSame(product, -1)
        }
    }

    /**
     * Subclasses supply the bottom button. The detailBottomButton property calls this function
     * again each time it is read, so the value is never cached.
     */
    abstract fun getDetailBottomButton(): DetailBottomButton?

    val detailBottomButton: DetailBottomButton?
        @JvmName("detailBottomButtonOrNull") get() = getDetailBottomButton()

    /**
     * Created on first use. onBackPressed reads it first, so the first back press creates it if it
     * does not exist yet.
     */
    internal val siteWindow : SameAdapterSiteWindow by lazy {
        SameAdapterSiteWindow(this).also {
            it.callback = SiteWindowCallback(this)
        }
    }

    val sortWindowDelayTime : Long = 50

    /**
     * When the site window is showing, back closes it and consumes the press; the default back
     * handling runs only when it is not showing.
     */
    override fun onBackPressed() {
        if (siteWindow.isShowing()) {
            siteWindow.dismiss()
            return
        }
        super.onBackPressed()
    }

    /**
     * Starts the buy flow through the view model, then sends a UMeng event and a position log.
     * index is zero-based and the logs use index + 1, so the first item logs as 1. The lowest same
     * type always logs position 1 with the page's own product rather than qwProduct, and a
     * negative index skips every position log.
     */
    protected open fun openSameSimilarProduct(
        qwProduct: QWProduct,
        index: Int,
        type: Int
    ) {
        productViewModel?.buySameSimilarProduct(this, qwProduct)
        // Falls back to a fixed event id when productListEventId is null. The UMeng event is sent
        // only when both _fromPage and the event id are non-empty.
        var eventId = productListEventId
        if (eventId == null) {
            eventId = "400008"
        }
        if (!TextUtils.isEmpty(_fromPage) && !TextUtils.isEmpty(
                eventId
            )
        ) {
            UMengUtil.getInstance(this).param("page", _fromPage).commit(
                eventId
            )
        }
        if (index >= 0) {
            if (type == SameProductDialog.TYPE_OF_SAME) {
                UploadLogViewModel.Builder(GROUP, product?.id, product?.from)
                    .setSameListClickItem(index + 1, qwProduct).build()
                // buySameProduct is a subclass hook, reached only for the same type with a
                // non-negative index.
                this.buySameProduct(qwProduct)
            } else if (type == SameProductDialog.TYPE_OF_SIMILAR) {
                UploadLogViewModel.Builder(GROUP, product?.id, product?.from)
                    .setSimilarListClickItem(index + 1, qwProduct).build()
            } else if (type == SameProductDialog.TYPE_OF_TB_PDD_SIMILAR) {
                UploadLogViewModel.Builder(GROUP, product?.id, product?.from)
                    .setTBSimilarListClickItem(index + 1, qwProduct).build()
            } else if (type == SameProductDialog.TYPE_OF_LOWEST_SAME) {
                UploadLogViewModel.Builder(GROUP, product?.id, product?.from)
                    .setQWLowestClickItem(1, product).build()
            }
        }
    }

    /**
     * This and the open functions that follow do nothing here; subclasses override the ones they
     * need.
     */
    protected open fun buySameProduct(qwProduct: QWProduct) {
    }

    open fun siteDialogItemSiteClickOfSame() {}

    open fun siteDialogItemSiteClickOfSimilar() { }
    protected open fun onSameAdapterCallbackOfToggleSort(child: FilterItem?) {}

    protected open fun onSameAdapterCallbackOfToggleTab(child: FilterItem?) {}
    protected open fun onSimilarAdapterCallbackClickItem(product: QWProduct, index: Int) {}
    protected open fun onSimilarAdapterCallbackClickSort(child: FilterItem?) {}
    protected open fun onTBPDDSimilarAdapterCallbackClickItemProduct(product: QWProduct, index: Int) {}

    protected open fun onProductDataOfSameGetDone(){

    }

    protected open fun onProductDataOfSimilarGetDone(){

    }

    protected open fun onProductDataOfTBPDDSimilarGetDone(){

    }

    /**
     * Receives the list exactly as delivered, which may be null or empty.
     */
    protected open fun onLowerSameListGetDone(list : ArrayList<Product>?){}

    protected open fun onLowestSameListGetDone(list : ArrayList<Product>?){}

    /**
     * Called right after the dialog is shown, with the same product, type and index.
     */
    protected open fun onSameProductDialogShow(product : QWProduct?, type: Int, index: Int){}

    protected open fun onDialogItemSameSimilarProductBuy(
        product: QWProduct?,
        type: Int,
        index: Int
    ){}

    protected open fun onDialogItemSameSimilarProductBuyOfCoupon(
        product: QWProduct?,
        type: Int,
        index: Int
    ){}

    protected open fun onDialogItemSameSimilarProductBuyOfRebate(
        product: QWProduct?,
        type: Int,
        index: Int
    ){}

    protected open fun onSameProductClickShowDialog(product: QWProduct){}

    /**
     * Each callback class reaches the activity through a WeakReference and does nothing once the
     * activity has been collected.
     */
    private class WeakSameProductAdapterCallback(activity: SameSimilarDetailActivity<*>) :
        SameAdapter.Callback {
        private val weakReference = WeakReference<SameSimilarDetailActivity<*>>(activity)

        /**
         * An item click asks the view model for same list data at the clicked position.
         */
        override fun onClickItemProduct(product: QWProduct, index: Int) {
            weakReference.get()?.let {
                it.productViewModel?.requestProductDataOfListOfSame(product, index)
            }
        }

        /**
         * Scrolls the same block into view with positionOffset = getScrollPositionOffset -
         * recyclerOffset; for example, recyclerOffset 30 with an offset of 120 gives 90. The site
         * window is then opened from a coroutine on the main dispatcher.
         */
        override fun onToggleSortOfSite(view: View, recyclerOffset: Int, parent: FilterItem) {
            weakReference.get()?.let {
                val positionOffset = -recyclerOffset + it.getScrollPositionOffset()
                it.scrollPositionOffset(it.itemIndexOfAdapter(it.sameAdapter),positionOffset,true)
                // wait for the list to settle before showing the site window
                GlobalScope.launch (Dispatchers.Main){
                    it.showSameSiteWindowAfterDelay(view, parent)
                }
            }
        }

        /**
         * The tab sort and the subclass hook run only for a QWProduct, but the tab click log is
         * uploaded for any product.
         */
        override fun onToggleSortOfTab(child: FilterItem) {
            weakReference.get()?.let {
                it.product?.let { product ->
                    if (product is QWProduct) {
                        it.productViewModel?.sortSameOfTab(product, child)
                        it.onSameAdapterCallbackOfToggleTab(child)
                    }
                    UploadLogViewModel.Builder(it.GROUP, product.id, product.from)
                        .clickSameItemTab().build()
                }
            }
        }

        /**
         * Filter sorting follows the same split: only a QWProduct is sorted and reaches the hook,
         * while the filter click log is uploaded for any product.
         */
        override fun onToggleSort(child: FilterItem?) {
            weakReference.get()?.let { activity ->
                activity.product?.let { product ->
                    if (product is QWProduct) {
                        activity.productViewModel?.sortSameOfFilter(product, child)
                        activity.onSameAdapterCallbackOfToggleSort(child)
                    }
                    UploadLogViewModel.Builder(activity.GROUP, product.id, product.from).setSameLayoutClickFilter()
                        .build()
                }
            }
        }
    }

    private class WeakSimilarProductAdapterCallback(activity: SameSimilarDetailActivity<*>) :
        SimilarAdapter.Callback {
        private val weakReference = WeakReference<SameSimilarDetailActivity<*>>(activity)

        /**
         * Requests similar list data for the clicked position, then lets subclasses react.
         */
        override fun onClickItemSimilarProduct(product: QWProduct, index: Int) {
            weakReference.get()?.let {
                weakReference.get()?.productViewModel?.requestProductDataOfListOfSimilar(product, index)
                it.onSimilarAdapterCallbackClickItem(product, index)
            }
        }

        /**
         * Same scroll-and-open sequence as the same adapter's callback, but for the similar block
         * and its site window.
         */
        override fun onToggleSortOfSite(view: View, recyclerOffset: Int, parent: FilterItem) {
            weakReference.get()?.let {
                val positionOffset = -recyclerOffset + it.getScrollPositionOffset()
                it.scrollPositionOffset(it.itemIndexOfAdapter(it.similarAdapter),positionOffset,true)
                // wait for the list to settle before showing the site window
                GlobalScope.launch (Dispatchers.Main){
                    it.showSimilarSiteWindowAfterDelay(view, parent)
                }
            }
        }

        /**
         * Only a QWProduct is sorted, and no log is uploaded on this path.
         */
        override fun onToggleSort(child: FilterItem?) {
            weakReference.get()?.let {activity ->
                activity.product?.let { product ->
                    if (product is QWProduct) {
                        activity.productViewModel?.sortSimilarOfFilter(product, child)
                        activity.onSimilarAdapterCallbackClickSort(child)
                    }
                }
            }
        }
    }

    private class WeakTBPDDSimilarProductAdapterCallback(activity: SameSimilarDetailActivity<*>) :
        TBPDDSimilarAdapter.Callback {
        private val weakReference = WeakReference<SameSimilarDetailActivity<*>>(activity)

        /**
         * A null product returns before the activity is looked up.
         */
        override fun onClickItemSimilarProduct(product: QWProduct?, index: Int) {
            product ?: return
            weakReference.get()?.let {
                weakReference.get()?.productViewModel?.requestProductDataOfListOfTBPDDSimilar(product, index)
                it.onTBPDDSimilarAdapterCallbackClickItemProduct(product, index)
            }
        }

        /**
         * Tab changes go only to the view model, with no subclass hook and no log.
         */
        override fun onToggleSortOfTab(tab: FilterItem?) {
            weakReference.get()?.let {activity ->
                activity.product?.let { product ->
                    if (product is QWProduct) {
                        activity.productViewModel?.sortTBPDDSimilarOfTab(product, tab)
                    }
                }
            }
        }
    }

    /**
     * Each dialog action opens the product through openSameSimilarProduct with the dialog's type
     * and index, then calls the matching subclass hook.
     */
    private class WeakSameSimilarDialogCallback(activity: SameSimilarDetailActivity<*>) :
        SameProductDialog.Callback {
        private val weakReference = WeakReference(activity)

        override fun onDialogItemSameSimilarProductBuy(
            product: QWProduct,
            type: Int,
            index: Int
        ) {
            val activity = weakReference.get()
            if (activity != null) {
                if (product != null) {
                    activity.openSameSimilarProduct(product, index, type)
                }
                activity.onDialogItemSameSimilarProductBuy(product, type, index)
            }
        }

        override fun onDialogItemSameSimilarProductBuyOfRebate(
            product: QWProduct,
            type: Int,
            index: Int
        ) {
            val activity = weakReference.get()
            if (activity != null) {
                if (product != null) {
                    activity.openSameSimilarProduct(product, index, type)
                }
                activity.onDialogItemSameSimilarProductBuyOfRebate(product, type, index)
            }
        }

        override fun onDialogItemSameSimilarProductCoupon(
            product: QWProduct,
            type: Int,
            index: Int
        ) {
            val activity = weakReference.get()
            if (activity != null) {
                if (product != null) {
                    activity.openSameSimilarProduct(product, index, type)
                }
                activity.onDialogItemSameSimilarProductBuyOfCoupon(product, type, index)
            }
        }

        /**
         * Clears both dialog triggers so their observers receive null. For a non-null product, its
         * list fields are then overwritten from its current price, coupon and promo fields, and
         * the same adapter and the price history row are refreshed with it.
         */
        override fun onDialogDismiss(product: QWProduct?) {
            weakReference.get()?.productViewModel?.showListProductDialogOfSameLiveData?.setValue(
                null
            )
            weakReference.get()?.productViewModel?.showListProductDialogOfLowestLiveData?.setValue(
                null
            )
            if (product != null) {
                product.setListOrginalPrice(product.originalPrice)
                product.listPrice = product.price
                product.listCoupon = product.coupon
                product.listPromoPrice = product.promotionPrice
                product.listPromoInfos = product.currentPromoInfos
                // With promo plans, listPromoInfos becomes a new list holding the first plan's
                // promoLists, or an empty list when that is null; without plans it keeps
                // currentPromoInfos.
                if (!product.promoPlans.isNullOrEmpty()) {
                    val promoInfos =
                        ArrayList<PromoInfo>()
                    val promoLists = product.promoPlans[0].promoLists
                    if (promoLists != null) {
                        for (promoInfo in promoLists) {
                            promoInfos.add(promoInfo)
                        }
                    }
                    product.listPromoInfos = promoInfos
                }

                weakReference.get()?.let {
                    it.sameAdapter.updateProduct(product)
                }

                // The price history row is refreshed only when its lowest same product equals this
                // product by equals.
                weakReference.get()?.priceHistoryAdapter?.lowestSameProduct?.let {
                    if (it == product) {
                        weakReference.get()?.priceHistoryAdapter?.setLowestSameProduct(product)
                    }
                }
            }
        }
    }

}
