/*
 * Shows the detail page of a product the user follows for price-drop alerts, and lets the user
 * edit, save or close that follow. Intent extras supply a url, a dp_id and a restart flag.
 * loadIntentData stacks the list adapters, then loadProduct either fills them from followProduct
 * or fetches a product through loadProductByUrl, which feeds setProduct and loops back into
 * loadProduct. setProduct keeps followProduct only for a QWProduct, and every callback and adapter
 * reads that shared field. Edits stay in followStateAdapter until saveFollow sends them as a
 * Notify, and every back path checks isChanged first, offering to save or discard.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.Postcard
import com.dalrarix.router.GoRouter
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.follow.FollowStateAdapter
import com.gallavan.app.detail.activity.adapter.UrlProductInfoAdapterNew
import com.gallavan.app.detail.activity.view.SaveFollowStateDialog
import com.gallavan.app.detail.activity.view.NotifyRemarkDialog
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.detail.databinding.DetailActivityUrlProductDetailNewBinding
import com.gallavan.app.detail.widget.DetailBottomButton
import com.gallavan.app.detail.widget.FavorableView
import com.gallavan.app.detail.widget.FollowLogView
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.router.ProductRouter
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.Md5Utils
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.util.PriceFormatter
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.gallavan.router.user.IUserService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference
import java.util.Calendar
import com.chengfenmiao.common.util.StatusBarUtil

@Route(path = "/detail/follow/product/new")
class FollowProductDetailActivityNew : SameSimilarDetailActivity<DetailActivityUrlProductDetailNewBinding>() {

    /**
     * Fallback link and id from the intent, used only while followProduct is null. Both are
     * cleared once a fetch yields no usable product, so loadProduct shows the empty state instead
     * of fetching again.
     */
    private var url: String? = null
    private var dpId: String? = null
    private var followProduct: QWProduct? = null
    /**
     * Extra isRestartFollow, false by default, handed to followStateAdapter each time loadProduct
     * runs with a product.
     */
    private var restartFollow: Boolean = false
    /**
     * Activity-scoped view model; getProductViewModel returns it, so the base class works on the
     * same instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[ProductViewModel::class.java]
    }

    /**
     * Bottom sheet of follow history; its refresh and load-more callbacks do nothing until
     * followProduct is set.
     */
    private val followLogView by lazy {
        FollowLogView(this).apply {
            callback = object : FollowLogView.Callback {
                override fun onFollowLogLoadMore() {
                    followProduct?.let { viewModel.loadMoreFollowLog(it) }
                }

                override fun onFollowLogRefresh() {
                    followProduct?.let { viewModel.refreshFollowLog(it) }
                }
            }
        }
    }

    private val favorableView by lazy {
        FavorableView(this).apply {
            callback = PromoCallback(this@FollowProductDetailActivityNew)
        }
    }

    private val priceSettingView by lazy {
        NotifyRemarkDialog(this).apply {
            callback = PriceSettingCallback(this@FollowProductDetailActivityNew)
        }
    }

    /**
     * Leave-confirmation dialog shown by canLeaveOrWarn. Confirming logs an extra event when the
     * notify mode changed, closes the dialog and saves; saveFollow then finishes the page on
     * success because followPending is normally false. Declining finishes at once and drops the
     * edits.
     */
    private val followDialog by lazy {
        SaveFollowStateDialog(this).apply {
            setCallback({ modified ->
                if (modified) {
                    if (followStateAdapter.isChangedNotifyMode()) {
                        UMengUtil.getInstance(this@FollowProductDetailActivityNew).commit("1000038")
                    }
                    cancel()
                    saveFollow()
                } else {
                    finish()
                }
            })
        }
    }

    private val productInfoAdapter by lazy {
        UrlProductInfoAdapterNew().apply {
            callback = ProductInfoCallback(this@FollowProductDetailActivityNew)
        }
    }

    private val followStateAdapter by lazy {
        FollowStateAdapter().apply {
            setCallback(FollowStateCallback(this@FollowProductDetailActivityNew))
        }
    }

    /**
     * Last adapter in the list; its height acts as bottom spacing and is set by updateListMargin.
     */
    private val dividerAdapter by lazy {
        GWDDividerDelegateAdapter()
    }

    /**
     * Set only by the remark dialog before a save, so that a successful save keeps the page open
     * instead of returning RESULT_OK and finishing. Both save outcomes reset it to false.
     */
    private var followPending = false

    override fun getRecyclerView(): RecyclerView { return viewBinding.recyclerView }

    override fun getSmartRefreshLayout(): SmartRefreshLayout { return viewBinding.smartRefreshLayout }

    fun getBackgroundView(): View {
        return viewBinding.loadingLayout
    }

    override fun getMenuOfActionBar(): View {
        return viewBinding.ivMenu
    }

    fun getFollowPriceShadowView(): View {
        return viewBinding.detailFollowPriceShadowView
    }

    fun getFollowPriceText(): TextView {
        return viewBinding.tvFollowPrice
    }

    fun getUpdateFollowPriceView(): View {
        return viewBinding.tvUpdateFollowPrice
    }

    /**
     * No shared bottom button here; the collection and buy buttons come from the binding through
     * the getters around this one.
     */
    override fun getDetailBottomButton(): DetailBottomButton? {
        return null
    }

    fun getCollectionButton(): TextView {
        return viewBinding.collection
    }

    fun getBuyButton(): TextView {
        return viewBinding.buy
    }

    override fun getType(): IGWDUIConfig.UIType {
        return IGWDUIConfig.UIType.Collect
    }

    override fun getScrollPositionOffset(): Int {
        return 0
    }

    /**
     * Resets each adapter's data, then adds the adapters in display order: product info, coupons,
     * rebate, price history, follow state, sku, the three recommendation lists and finally the
     * divider.
     */
    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        url = intent?.getStringExtra("url")
        dpId = intent?.getStringExtra("dp_id")
        restartFollow = intent?.getBooleanExtra("isRestartFollow", false) ?: false

        productInfoAdapter.setProduct(null)
        couponAdapter.reset()
        rebateAdapter.reset()
        priceHistoryAdapter.reset()
        followStateAdapter.setProduct(null)
        skuAdapter.reset()
        addDelegateAdapter(productInfoAdapter)
        addDelegateAdapter(couponAdapter)
        addDelegateAdapter(rebateAdapter)
        addDelegateAdapter(priceHistoryAdapter)
        addDelegateAdapter(followStateAdapter)
        addDelegateAdapter(skuAdapter)
        addDelegateAdapter(sameAdapter)
        addDelegateAdapter(tbPddSimilarAdapter)
        addDelegateAdapter(similarAdapter)
        addDelegateAdapter(dividerAdapter)

        viewBinding.loadingLayout.visibility = View.VISIBLE

        // Picks how to load. A missing followProduct, one that already has a title, or one with
        // neither url nor id goes straight to loadProduct. Example: a followProduct with an empty
        // title and url "u" is fetched again through loadProductByUrl("u", id) to fill in its
        // details.
        val it = followProduct
        if (it == null || !TextUtils.isEmpty(it.title)) {
            loadProduct()
            return
        }
        if (TextUtils.isEmpty(it.url) && TextUtils.isEmpty(it.id)) {
            loadProduct()
            return
        }
        loadProductByUrl(it.url, it.id)
    }

    /**
     * With a product, fills the page and starts the three requests. Without one, it falls back to
     * the intent's url and dp_id, or shows the empty state when both are empty. The
     * price-protection icon call runs in every branch.
     */
    private fun loadProduct() {
        followProduct?.let {
            // GROUP becomes the MD5 of "id:current millis". For example, id 42 at millis 5000
            // hashes "42:5000", so each load gets a fresh key, and the log builders in this class
            // tag their events with it.
            val followKey = Md5Utils.getVal_UTF8(java.lang.String.format("%s:%s", it.id, Calendar.getInstance().time.time.toString()))
            GROUP = followKey
            productInfoAdapter.setProduct(it)
            followStateAdapter.setRestartFollow(restartFollow)
            viewModel.requestPriceHistory(it)
            viewModel.requestCouponAndPromo(it)
            viewModel.refreshFollowLog(it)
            viewBinding.loadingLayout.visibility = View.GONE
            viewBinding.smartRefreshLayout.visibility = View.VISIBLE
        } ?: run {
            if (TextUtils.isEmpty(this.url) && TextUtils.isEmpty(this.dpId)) {
                viewBinding.statePageView.show(StatePageView.State.empty)
                return@run
            }
            loadProductByUrl(this.url, this.dpId)
        }
        GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)?.priceProtectionIconShow(this, false)
    }

    /**
     * Fetches a product by url or id. Success and non-network failures both end in loadProduct.
     * Clearing url and dpId before that call is what stops it from fetching again in a loop and
     * leaves it to show the empty state.
     */
    private fun loadProductByUrl(url: String?, dpId: String?) {
        viewModel.requestProductInfo(null, url, dpId, { p ->
            setProduct(p)
            // A result that is null or not a QWProduct leaves followProduct null after setProduct.
            if (followProduct == null) {
                this.url = null
                this.dpId = null
            }
            loadProduct()
        }, { err ->
            if (ExceptionManager.isNetErr(err)) {
                // Network errors stop here with the net-error state and keep url and dpId for a
                // later loadProduct call, such as the one in reloadNetData.
                viewBinding.statePageView.show(StatePageView.State.neterr)
            } else {
                this.url = null
                this.dpId = null
                setProduct(null)
                loadProduct()
            }
        })
    }

    // Saves the follow settings; a null price falls back to the adapter's target price
    private fun saveFollow(price: Double? = null) {
        // Returns without a request when no product is followed. The adapter's fields map onto
        // Notify as follows: target price to threshold, persist to persist, the more-notify switch
        // as 1 or 0 to mode, notifySite to site, and note to note.
        val p = followProduct ?: return
        val flag = if (followStateAdapter.notifyMoreNotify) 1 else 0
        val mode = followStateAdapter.persist
        val type = followStateAdapter.notifySite
        val note = followStateAdapter.note
        val targetPrice = price ?: followStateAdapter.notifyPrice
        val settings = Notify()
        settings.threshold = targetPrice
        settings.persist = mode
        settings.mode = flag
        settings.site = type
        settings.note = note
        viewModel.updateFollow(p, settings, {
            finishLoading()
            // Normal saves close the page with RESULT_OK for the caller. A remark save
            // (followPending true) stays open and only clears the flag.
            if (!followPending) {
                setResult(RESULT_OK)
                finish()
            } else {
                followPending = false
            }
        }, {
            // A failed save keeps the page open; the next save starts without the pending flag.
            finishLoading()
            followPending = false
            // Shows a short toast asking the user to retry later.
            Toast.makeText(this@FollowProductDetailActivityNew, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Back first closes the follow log sheet, then the promo sheet, and only then checks for
     * unsaved follow edits.
     */
    override fun onBackPressed() {
        if (followLogView.isShowing) {
            followLogView.hide()
            return
        }
        if (favorableView.isShowing) {
            favorableView.dismiss()
            return
        }
        if (canLeaveOrWarn()) {
            super.onBackPressed()
        }
    }

    /**
     * Returns true when there are no unsaved follow edits. Otherwise it shows the save-or-discard
     * dialog and returns false, leaving the exit to that dialog's callback.
     */
    private fun canLeaveOrWarn(): Boolean {
        if (followStateAdapter.isChanged()) {
            followDialog.show()
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        // Share only logs and opens sharing once a followed product is loaded.
        viewBinding.ivShare.setOnClickListener {
            followProduct?.let {
                UploadLogViewModel
                    .Builder(GROUP, it.id, it.from)
                    .setImgSearchRTClick()
                    .build()

                onShareButtonClick()
            }
        }
        // The toolbar back button uses the same unsaved-edit check as system back.
        viewBinding.back.setOnClickListener {
            if (canLeaveOrWarn()) finish()
        }
    }

    /**
     * Rechecks the WeChat binding on every resume, such as after returning from the bind page that
     * onClickBindWechat opens. Result 1 marks it bound, 2 marks it unbound, and any other value
     * leaves the adapter unchanged.
     */
    override fun onResume() {
        super.onResume()
        GoRouter.getInstance().getService(IUserService::class.java)?.checkWxPublicBind(object : IUserService.OnConfigCallBack {
            override fun onHasWxBind(isLogin: Int, msg: String) {
                when (isLogin) {
                    1 -> followStateAdapter.setBindedWechat(true)
                    2 -> followStateAdapter.setBindedWechat(false)
                }
            }
        })
    }

    override fun createViewBinding(): DetailActivityUrlProductDetailNewBinding {
        return DetailActivityUrlProductDetailNewBinding.inflate(layoutInflater)
    }

    override fun getProductViewModel(): ProductViewModel {
        return viewModel
    }

    override fun onProductDataOfSameGetDone() {
        super.onProductDataOfSameGetDone()
        updateListMargin()
    }

    /**
     * Called after each recommendation list finishes, so the last call sees the latest counts.
     * When all three lists are empty, the bottom divider takes the larger qb_px_136 height;
     * otherwise it takes qb_px_16.
     */
    private fun updateListMargin() {
        if (sameAdapter.itemCount == 0 && tbPddSimilarAdapter.itemCount == 0 && similarAdapter.itemCount == 0) {
            dividerAdapter.height = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_136)
        } else {
            dividerAdapter.height = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)
        }
    }

    override fun onProductDataOfSimilarGetDone() {
        super.onProductDataOfSimilarGetDone()
        updateListMargin()
    }

    override fun onProductDataOfTBPDDSimilarGetDone() {
        super.onProductDataOfTBPDDSimilarGetDone()
        updateListMargin()
    }

    /**
     * Re-pushes the shared followProduct so the follow section shows the new state.
     */
    override fun onFollowDataChanged() {
        super.onFollowDataChanged()
        followStateAdapter.setProduct(followProduct)
    }

    override fun viewModelObserve() {
        super.viewModelObserve()
        // Any follow-state update from the view model redraws the follow section from
        // followProduct; the emitted value itself is ignored.
        viewModel.followStateLiveData.observe(this, Observer {
            followStateAdapter.setProduct(followProduct)
        })
    }

    /**
     * After the base reload, loadProduct retries with followProduct or with the kept url and dpId.
     */
    override fun reloadNetData(productId: String?) {
        super.reloadNetData(productId)
        loadProduct()
    }

    /**
     * Only a QWProduct is kept. Any other type recurses with null, so the base class also ends up
     * with null and followProduct is cleared, the same as for a null input.
     */
    override fun setProduct(product: Product?) {
        super.setProduct(product)
        if (product == null) {
            followProduct = null
            return
        }
        if (product is QWProduct) {
            followProduct = product
        } else {
            setProduct(null)
        }
    }

    /**
     * Holds the activity through a WeakReference, like the other callback classes here, and does
     * nothing once the activity has been collected.
     */
    private class PriceSettingCallback(activity: FollowProductDetailActivityNew) : NotifyRemarkDialog.Callback {
        private val activityRef = WeakReference<FollowProductDetailActivityNew>(activity)

        /**
         * Submitting a remark stores it as the note and saves with followPending set, so the page
         * stays open after a successful save.
         */
        override fun onClickSubmit(priceSetting: String) {
            activityRef.get()?.let {
                it.followStateAdapter.setNote(priceSetting)
                it.followPending = true
                it.saveFollow()
            }
        }

    }

    private class FollowStateCallback(activity: FollowProductDetailActivityNew): FollowStateAdapter.Callback {
        private val activityRef = WeakReference<FollowProductDetailActivityNew>(activity)

        /**
         * Toggles the follow through the base onClickFollowLayout and logs an event, but only when
         * a product is followed.
         */
        override fun onClickReOpenFollow() {
            activityRef.get()?.let {
                if (it.followProduct == null) {
                    return
                }
                it.onClickFollowLayout()

                UMengUtil.getInstance(it).commit("1000018")
            }
        }

        /**
         * Saves with the edited price, or with the adapter's price for null. With followPending
         * false, success returns RESULT_OK and finishes. The event is logged only when a product
         * exists, matching saveFollow's own early return.
         */
        override fun onClickSetPriceEdit(price: Double?) {
            activityRef.get()?.let {
                it.saveFollow(price)

                if (it.followProduct != null) {
                    UMengUtil.getInstance(it).commit("1000037")
                }
            }
        }

        override fun onClickChangeNotifyPrice() {
            activityRef.get()?.let {
                val p = it.followProduct ?: return
                // The request code REQUEST_CODE_OF_FOLLOW identifies this launch when a result comes back.
                RouterManager.shared().updateFollow(it, p, null, it._fromPage, ProductDetailBaseActivity.REQUEST_CODE_OF_FOLLOW, null)
            }
        }

        override fun onClickBindWechat() {
            activityRef.get()?.let {
                GoRouter.getInstance().getService(IUserService::class.java)?.intoBindWxQr(it, null)
            }
        }

        /**
         * Opens the log sheet with the product's site and notify settings, then fills it with the
         * cached followLogs. isLoadFollowLogFinished tells the sheet whether more pages can load
         * through its load-more callback.
         */
        override fun onClickFollowLog() {
            activityRef.get()?.let {
                val p = it.followProduct ?: return

                it.followLogView.setNotify(p.siteId, p.notify)
                it.followLogView.show(it)

                it.followLogView.setList(p.followLogs, p.isLoadFollowLogFinished)

                UMengUtil.getInstance(it).commit("1000036")
            }
        }

        /**
         * Asks with a fresh dialog, separate from followDialog, whether to cancel the price-drop
         * reminder. Confirming runs the same onClickFollowLayout as reopening; declining does
         * nothing.
         */
        override fun onClickCloseFollow() {
            activityRef.get()?.let {
                it.followProduct ?: return
                val dialog = SaveFollowStateDialog(it)
                dialog.setDesc("是否取消当前商品降价提醒设置")
                dialog.setCallback { unfollow ->
                    if (unfollow) {
                        it.onClickFollowLayout()
                    }
                }
                dialog.show()
            }
        }

        /**
         * Opens the remark dialog with the given settings; its submit goes to
         * PriceSettingCallback.
         */
        override fun onClickRemarkEdit(settings: Notify?) {
            activityRef.get()?.let {
                it.priceSettingView.show(settings)
            }
        }

        // The older page has no more-settings, price-edit or reminder switches of its own
        override fun onClickMoreNotifySetting() {}

        override fun onClickNotifyPriceEdit() {}

        override fun onOpenRepeatReminder(isOpen: Boolean) {}

        override fun onOpenLongTimeNotify(isOpen: Boolean) {}

    }

    /**
     * Forwards product-info clicks; each handler returns early when no product is followed.
     */
    private class ProductInfoCallback(activity: FollowProductDetailActivityNew) : UrlProductInfoAdapterNew.Callback {
        private val activityRef = WeakReference<FollowProductDetailActivityNew>(activity)

        override fun onSearchClick() {
            activityRef.get()?.let {
                val p = it.followProduct
                if (p == null) {
                    return
                }
                // Sets _fromPage to the product's source, which later events and routes read.
                it._fromPage = p.from
                UploadLogViewModel
                    .Builder(it.GROUP, p.id, p.from)
                    .setImageSearchTabClick()
                    .build()
            }
        }

        override fun onPriceClick() {
            activityRef.get()?.let {
                val p = it.followProduct
                if (p == null) {
                    return
                }

                // Opens the price protection helper page, passing the product's source under key
                // "p".
                val postcard = Postcard("/price/protection/helper", null)
                    .withString("p", p.from)
                ProductRouter.getInstance().navigate(activityRef.get(), postcard, null)
            }
        }

        override fun onWorthItemClick(item: PromoInfo) {
            activityRef.get()?.let {
                val p = it.followProduct
                if (p == null) {
                    return
                }
                // A promo without a url buys the product directly. Otherwise it opens the promo
                // link, sending source "default" in place of "url", and market id 0 when the
                // market is missing.
                if (TextUtils.isEmpty(item.url)) {
                    BuyManager.buyProduct(it, p, null)
                } else {
                    BuyManager.promo(it, p.id, item.url, if ("url" == p.from) "default" else p.from, null, p.market?.id ?: 0)
                }

                UMengUtil.getInstance(it).param("page", it._fromPage).commit("900034")

                UploadLogViewModel
                    .Builder(it.GROUP, p.id, p.from)
                    .setFormuPromoClick()
                    .build()
            }
        }

        override fun onPromoPlanClick(plan: PromoPlan?) {
            activityRef.get()?.let {
                val p = it.followProduct ?: return
                if (plan == null) {
                    return
                }
                // Shows the promo plan sheet with the currency symbol for the product's site.
                it.favorableView.setPromoPlan(plan, PriceFormatter.getSymbol(p.siteId)).show(it)
            }
        }

        override fun onPromoPlanSelected(position: Int) {
            activityRef.get()?.let {
                it.followProduct ?: return

                UMengUtil.getInstance(it).param("position", it._fromPage).commit("900047")
            }
        }

    }

    /**
     * Handles clicks in the promo sheet; item clicks route the same way as onWorthItemClick but
     * log a different event.
     */
    private class PromoCallback(activity: FollowProductDetailActivityNew) : FavorableView.Callback {
        private val activityRef = WeakReference<FollowProductDetailActivityNew>(activity)

        override fun onClickBuyCurrentProduct() {
            // Buys through the base buyProduct; does nothing once the activity is gone.
            activityRef.get()?.buyProduct()
        }

        override fun onClickItemPromo(promoList: PromoInfo) {
            activityRef.get()?.let {
                val p = it.followProduct
                if (p == null) {
                    return
                }
                if (TextUtils.isEmpty(promoList.url)) {
                    BuyManager.buyProduct(it, p, null)
                } else {
                    BuyManager.promo(it, p.id, promoList.url, if ("url" == p.from) "default" else p.from, null, p.market?.id ?: 0)
                }

                UMengUtil.getInstance(it).param("position", it._fromPage).commit("900048")

                UploadLogViewModel
                    .Builder(it.GROUP, p.id, p.from)
                    .setFormuPromoClick()
                    .build()
            }
        }

    }

}
