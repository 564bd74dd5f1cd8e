package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.FollowStateAdapter
import com.gallavan.app.detail.activity.adapter.UrlProductInfoAdapterNew
import com.gallavan.app.detail.activity.view.FollowDialog
import com.gallavan.app.detail.activity.view.PriceSettingView
import com.gallavan.app.detail.activity.vm.ProductViewModelNew
import com.gallavan.app.detail.databinding.DetailActivityUrlProductDetailNewBinding
import com.gallavan.app.detail.widget.DetailBottomButton
import com.gallavan.app.detail.widget.FavorableView
import com.gallavan.app.detail.widget.FollowLogView
import com.gallavan.app.enty.FollowSettings
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Product2
import com.gallavan.app.enty.PromoItem
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.router.ProductRouter
import com.gallavan.core.ui.UiConstants
import com.gallavan.core.util.Analytics
import com.gallavan.core.util.HashUtil
import com.gallavan.core.util.PriceFormatter
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.gallavan.router.user.IUserService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference
import java.util.Calendar
import statusbar.StatusBarUtils
import router.FollowRouter
import errors.ErrorChecker

@Route(path = "/detail/follow/product/new")
class FollowProductDetailActivityNew : SameSimilarDetailActivity<DetailActivityUrlProductDetailNewBinding>() {

    private var url: String? = null
    private var dpId: String? = null
    private var product: Product2? = null
    private var restartFollow: Boolean = false
    private val viewModel by lazy {
        ViewModelProvider(this)[ProductViewModelNew::class.java]
    }

    private val followLogView by lazy {
        FollowLogView(this).apply {
            setCallback(object : FollowLogView.LogListener {
                override fun onLogAdded() {
                    product?.let { viewModel.addFollowLog(it) }
                }

                override fun onLogRemoved() {
                    product?.let { viewModel.updateFollowLog(it) }
                }
            })
        }
    }

    private val favorableView by lazy {
        FavorableView(this).apply {
            setCallback(PromoCallback(this@FollowProductDetailActivityNew))
        }
    }

    private val priceSettingView by lazy {
        PriceSettingView(this).apply {
            setListener(PriceSettingCallback(this@FollowProductDetailActivityNew))
        }
    }

    private val followDialog by lazy {
        FollowDialog(this).apply {
            setCallback({ modified ->
                if (modified) {
                    // Modified means the user chose to save: the save finishes the page once it
                    // succeeds. Unmodified means leaving without saving.
                    if (followStateAdapter.isNotifyOn) {
                        Analytics.from(this@FollowProductDetailActivityNew).event("1000038")
                    }
                    dismissAll()
                    saveFollow()
                } else {
                    finish()
                }
            })
        }
    }

    private val productInfoAdapter by lazy {
        UrlProductInfoAdapterNew().apply {
            setCallback(ProductInfoCallback(this@FollowProductDetailActivityNew))
        }
    }

    private val followStateAdapter by lazy {
        FollowStateAdapter().apply {
            setCallback(FollowStateCallback(this@FollowProductDetailActivityNew))
        }
    }

    private val dividerAdapter by lazy {
        GWDDividerDelegateAdapter()
    }

    private var followPending = false

    override fun getRecyclerView(): RecyclerView { return viewBinding.recyclerView }

    override fun getSmartRefreshLayout(): SmartRefreshLayout { return viewBinding.smartRefreshLayout }

    override fun getBackgroundView(): View {
        return viewBinding.backgroundView
    }

    override fun getMenuView(): View {
        return viewBinding.ivMenu
    }

    override fun getFollowPriceShadowView(): View {
        return viewBinding.detailFollowPriceShadowView
    }

    override fun getFollowPriceText(): TextView {
        return viewBinding.tvFollowPrice
    }

    override fun getUpdateFollowPriceView(): View {
        return viewBinding.tvUpdateFollowPrice
    }

    override fun getBottomButton(): DetailBottomButton {
        return viewBinding.detailBottomButton
    }

    override fun getCollectionButton(): TextView {
        return viewBinding.collection
    }

    override fun getBuyButton(): TextView {
        return viewBinding.buy
    }

    override fun getPageType(): UiConstants.PageType {
        return UiConstants.PageType.Collect
    }

    override fun getExtraHeight(): Int {
        return 0
    }

    override fun onHandleIntent(intent: Intent?) {
        super.onHandleIntent(intent)
        url = intent?.getStringExtra("url")
        dpId = intent?.getStringExtra("dp_id")
        // A missing extra, or a null intent, counts as a normal, non-restart follow.
        restartFollow = intent?.getBooleanExtra("isRestartFollow", false) ?: false

        // Adapters are cleared before being added, so no data from an earlier product remains.
        // They are added in this fixed order.
        productInfoAdapter.setProduct(null)
        promoAdapter.clear()
        worthAdapter.clear()
        historyAdapter.clear()
        followStateAdapter.setProduct(null)
        shareAdapter.reset()
        addAdapter(productInfoAdapter)
        addAdapter(promoAdapter)
        addAdapter(worthAdapter)
        addAdapter(historyAdapter)
        addAdapter(followStateAdapter)
        addAdapter(shareAdapter)
        addAdapter(priceAdapter)
        addAdapter(collectAdapter)
        addAdapter(similarAdapter)
        addAdapter(dividerAdapter)

        viewBinding.loadingView.visibility = View.VISIBLE

        // A product that is already set but has no title is refetched by its own url or id. A
        // product with a title, or no product at all, goes through loadProduct, which fetches from
        // the intent's url or dp_id when needed.
        val it = product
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

    private fun loadProduct() {
        product?.let {
            // The follow key hashes the id together with the current epoch milliseconds, so each
            // load gets a new key even for the same product. For example, id "123" at 42 ms hashes
            // the text "123:42".
            val followKey = HashUtil.getVal_UTF8(java.lang.String.format("%s:%s", it.id, Calendar.getInstance().time.time.toString()))
            setFollowKey(followKey)
            productInfoAdapter.setProduct(it)
            followStateAdapter.setRestart(restartFollow)
            viewModel.refreshPrice(it)
            viewModel.refreshPromo(it)
            viewModel.updateFollowLog(it)
            viewBinding.loadingView.visibility = View.GONE
            viewBinding.contentLayout.visibility = View.VISIBLE
        } ?: run {
            if (TextUtils.isEmpty(this.url) && TextUtils.isEmpty(this.dpId)) {
                viewBinding.statePageView.setState(StatePageView.PageState.empty)
                return@run
            }
            loadProductByUrl(this.url, this.dpId)
        }
        (ARouter.getInstance().build("/price/protection/service").navigation() as? IPriceProtectionSevice)?.show(this, false)
    }

    private fun loadProductByUrl(url: String?, dpId: String?) {
        viewModel.fetchProduct(url = url, dpId = dpId, onSuccess = { p ->
            onProductSet(p)
            loadProduct()
        }, onError = { err ->
            if (ErrorChecker.isNetworkError(err)) {
                viewBinding.statePageView.setState(StatePageView.PageState.neterr)
            } else {
                this.url = null
                this.dpId = null
                // Clearing url and dpId makes the following loadProduct call show the empty state
                // instead of fetching again, so a non-network error cannot cause a repeated fetch.
                // Network errors keep both values so onRetry can try again.
                onProductSet(null)
                loadProduct()
            }
        })
    }

    // Saves the follow settings; a null price falls back to the adapter's target price
    private fun saveFollow(price: Double? = null) {
        val p = product ?: return
        // The adapter's on/off flag is sent as 1 or 0.
        val flag = if (followStateAdapter.isFlagOn) 1 else 0
        val mode = followStateAdapter.mode
        val type = followStateAdapter.type
        val note = followStateAdapter.note
        // An explicit price overrides the adapter's target price. A null price falls back to the
        // adapter's value.
        val targetPrice = price ?: followStateAdapter.targetPrice
        val settings = FollowSettings()
        settings.targetPrice = targetPrice
        settings.mode = mode
        settings.flag = flag
        settings.type = type
        settings.note = note
        viewModel.saveFollowSettings(p, settings, {
            hideProgress()
            // followPending is set only by the price-setting view. That save keeps the page open
            // and clears the flag. Any other save ends the page with RESULT_OK.
            if (!followPending) {
                setResult(RESULT_OK)
                finish()
            } else {
                followPending = false
            }
        }, { })
    }

    /**
     * Overlays close first, one per press. The unsaved-changes check only runs when neither
     * overlay is open.
     */
    override fun onBackPressed() {
        if (followLogView.isOpen) {
            followLogView.close()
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
     * Returns false while the dialog is showing. The dialog's callback then decides whether to
     * save or finish.
     */
    private fun canLeaveOrWarn(): Boolean {
        if (followStateAdapter.hasChanges()) {
            followDialog.show()
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setLightMode(this, true)
        viewBinding.actionButton.setOnClickListener {
            // Clicks before a product has loaded are ignored.
            product?.let {
                UploadLogViewModel
                    .UploadLogBuilder(uploadPage, it.id, it.from)
                    .viewLog()
                    .send()

                recordClick()
            }
        }
        viewBinding.back.setOnClickListener {
            if (canLeaveOrWarn()) finish()
        }
    }

    override fun onResume() {
        super.onResume()
        (ARouter.getInstance().build("/users/user/service").navigation() as? IUserService)?.checkLogin(object : IUserService.LoginCallback {
            override fun onResult(isLogin: Int, msg: String) {
                // Any other isLogin value leaves the adapter's login state unchanged.
                when (isLogin) {
                    1 -> followStateAdapter.setLogin(true)
                    2 -> followStateAdapter.setLogin(false)
                }
            }
        })
    }

    override fun createViewBinding(): DetailActivityUrlProductDetailNewBinding {
        return DetailActivityUrlProductDetailNewBinding.inflate(layoutInflater)
    }

    override fun getProductViewModel(): ProductViewModelNew {
        return viewModel
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        updateListMargin()
    }

    /**
     * When the price, collect and similar lists are all empty, the trailing divider uses the
     * larger qb_px_136 height. Otherwise it uses qb_px_16. This is recomputed after every load,
     * refresh and failure.
     */
    private fun updateListMargin() {
        if (priceAdapter.itemCount == 0 && collectAdapter.itemCount == 0 && similarAdapter.itemCount == 0) {
            dividerAdapter.height = resources.getDimensionPixelSize(R.dimen.qb_px_136)
        } else {
            dividerAdapter.height = resources.getDimensionPixelSize(R.dimen.qb_px_16)
        }
    }

    override fun onDataRefreshed() {
        super.onDataRefreshed()
        updateListMargin()
    }

    override fun onDataFailed() {
        super.onDataFailed()
        updateListMargin()
    }

    override fun onProductBound() {
        super.onProductBound()
        followStateAdapter.setProduct(product)
    }

    override fun observeData() {
        super.observeData()
        viewModel.productData.observe(this, Observer {
            // The adapter re-reads the product field rather than the emitted value, so it reflects
            // whatever onProductSet last stored.
            followStateAdapter.setProduct(product)
        })
    }

    override fun onRetry(productId: String?) {
        super.onRetry(productId)
        loadProduct()
    }

    /**
     * Only a Product2 is kept. Any other Product type is passed on as null, so both this class and
     * the superclass treat it as having no product.
     */
    override fun onProductSet(p: Product?) {
        super.onProductSet(p)
        if (p == null) {
            product = null
            return
        }
        if (p is Product2) {
            product = p
        } else {
            onProductSet(null)
        }
    }

    /**
     * Each callback holds the activity through a WeakReference and does nothing once the activity
     * has been collected.
     */
    private class PriceSettingCallback(activity: FollowProductDetailActivityNew) : PriceSettingView.PriceSettingListener {
        private val activityRef = WeakReference<FollowProductDetailActivityNew>(activity)

        override fun onPriceSaved(priceSetting: String?) {
            activityRef.get()?.let {
                it.followStateAdapter.setPrice(priceSetting)
                // The flag must be set before saveFollow so that the success callback keeps the
                // page open.
                it.followPending = true
                it.saveFollow()
            }
        }

    }

    private class FollowStateCallback(activity: FollowProductDetailActivityNew): FollowStateAdapter.Callback {
        private val activityRef = WeakReference<FollowProductDetailActivityNew>(activity)

        override fun onFollowToggle() {
            activityRef.get()?.let {
                // Toggling and its analytics event are skipped until a product is loaded.
                if (it.product == null) {
                    return
                }
                it.onClickFollowLayout()

                Analytics.from(it).event("1000018")
            }
        }

        override fun onTargetPriceChanged(price: Double?) {
            activityRef.get()?.let {
                it.saveFollow(price)

                // The save itself already returns early without a product, so the event is only
                // sent when one exists.
                if (it.product != null) {
                    Analytics.from(it).event("1000037")
                }
            }
        }

        override fun onNotifyClick() {
            activityRef.get()?.let {
                val p = it.product ?: return
                // The request code 12303 identifies this launch when a result comes back.
                ProductRouter.getInstance().openProductDetail(it, p, null, it.pageName, 12303, null)
            }
        }

        override fun onLoginClick() {
            activityRef.get()?.let {
                (ARouter.getInstance().build("/users/user/service").navigation() as? IUserService)?.login(it, null)
            }
        }

        override fun onFollowLogLoad() {
            activityRef.get()?.let {
                val p = it.product ?: return

                it.followLogView.setData(p.siteId, p.notify)
                it.followLogView.attach(it)

                it.followLogView.setLogs(p.followLogs, p.isLoadFollowLogFinished)

                Analytics.from(it).event("1000036")
            }
        }

        /**
         * Unfollowing needs confirmation. onClickFollowLayout runs only when the dialog reports
         * true.
         */
        override fun onCancelFollowClick() {
            activityRef.get()?.let {
                it.product ?: return
                val dialog = FollowDialog(it)
                dialog.setTitle("是否取消当前商品降价提醒设置")
                dialog.setCallback { unfollow ->
                    if (unfollow) {
                        it.onClickFollowLayout()
                    }
                }
                dialog.show()
            }
        }

        override fun onSettingsChanged(settings: FollowSettings?) {
            activityRef.get()?.let {
                it.priceSettingView.setSettings(settings)
            }
        }

    }

    private class ProductInfoCallback(activity: FollowProductDetailActivityNew) : UrlProductInfoAdapterNew.Callback {
        private val activityRef = WeakReference<FollowProductDetailActivityNew>(activity)

        override fun onSearchClick() {
            activityRef.get()?.let {
                val p = it.product
                if (p == null) {
                    return
                }
                it.setFromPage(p.from)
                UploadLogViewModel
                    .UploadLogBuilder(it.uploadPage, p.id, p.from)
                    .priceLog()
                    .send()
            }
        }

        override fun onPriceClick() {
            activityRef.get()?.let {
                val p = it.product
                if (p == null) {
                    return
                }

                val postcard = ARouter.getInstance()
                    .build("/price/protection/helper")
                    .withString("p", p.from)
                ProductRouter.getInstance().openPriceProtect(activityRef.get(), postcard, null)
            }
        }

        override fun onWorthItemClick(item: PromoItem) {
            activityRef.get()?.let {
                val p = it.product
                if (p == null) {
                    return
                }
                if (TextUtils.isEmpty(item.getUrl())) {
                    FollowRouter.getInstance().openProduct(it, p, false, null)
                } else {
                    // A product whose from is "url" is passed on as "default". An item with an
                    // empty url opens the product instead of the promo.
                    FollowRouter.getInstance().openPromo(it, p.siteId, p.id, item.getUrl(), if ("url" == p.from) "default" else p.from)
                }

                Analytics.from(it).param("page", it.pageName).event("900034")

                UploadLogViewModel
                    .UploadLogBuilder(it.uploadPage, p.id, p.from)
                    .promoLog()
                    .send()
            }
        }

        override fun onPromoPlanClick(plan: PromoPlan?) {
            activityRef.get()?.let {
                val p = it.product ?: return
                if (plan == null) {
                    return
                }
                // The currency symbol comes from the product's siteId.
                it.favorableView.bindPlan(plan, PriceFormatter.getSymbol(p.siteId)).showIn(it)
            }
        }

        override fun onPromoPlanSelected(position: Int) {
            activityRef.get()?.let {
                it.product ?: return

                Analytics.from(it).param("position", it.pageName).event("900047")
            }
        }

    }

    private class PromoCallback(activity: FollowProductDetailActivityNew) : FavorableView.Callback {
        private val activityRef = WeakReference<FollowProductDetailActivityNew>(activity)

        override fun onPromoClose() {
            activityRef.get()?.refreshFavorable()
        }

        override fun onPromoItemClick(promoList: PromoItem) {
            activityRef.get()?.let {
                val p = it.product
                if (p == null) {
                    return
                }
                if (TextUtils.isEmpty(promoList.getUrl())) {
                    FollowRouter.getInstance().openProduct(it, p, false, null)
                } else {
                    // Same routing rule as worth items: "url" becomes "default", and an empty
                    // promo url opens the product.
                    FollowRouter.getInstance().openPromo(it, p.siteId, p.id, promoList.getUrl(), if ("url" == p.from) "default" else p.from)
                }

                Analytics.from(it).param("position", it.pageName).event("900048")

                UploadLogViewModel
                    .UploadLogBuilder(it.uploadPage, p.id, p.from)
                    .promoLog()
                    .send()
            }
        }

    }

}
