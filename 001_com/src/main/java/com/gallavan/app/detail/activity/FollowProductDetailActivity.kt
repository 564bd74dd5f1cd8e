/*
 * Shows a followed product's detail page and lets the user view and edit its price-drop
 * notification settings. loadIntentData resets and registers the list sections. It then either
 * loads extras for the product already set, or looks the product up by id through a follow-state
 * check, or by url and id through a summary request, each with fallbacks when the request fails.
 * Every product found passes through setProduct into followProduct, which the sections, dialogs
 * and weakly held callbacks all read. Edits are saved through updateFollow, which re-checks the
 * follow state on success. Back navigation first asks about unsaved edits. Most overrides call the
 * superclass and then push an analytics event.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.activity.adapter.DetailBannerAdapter
import com.gallavan.app.detail.activity.adapter.follow.CollectDownAdapter
import com.gallavan.app.detail.activity.adapter.follow.CollectPriceAdapter
import com.gallavan.app.detail.activity.adapter.follow.CollectProductInfoAdapter
import com.gallavan.app.detail.activity.adapter.follow.FollowStateAdapter
import com.gallavan.app.detail.activity.view.NotifyRemarkDialog
import com.gallavan.app.detail.activity.view.NotifySettingDialog
import com.gallavan.app.detail.activity.view.SameProductDialog
import com.gallavan.app.detail.activity.view.SaveFollowStateDialog
import com.gallavan.app.detail.activity.vm.DetailIntent
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityCollectProductDetailBinding
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.detail.widget.DetailBottomButton
import com.gallavan.app.detail.widget.DetailBottomLayout
import com.gallavan.app.detail.widget.FavorableView
import com.gallavan.app.detail.widget.FollowLogView
import com.gallavan.app.detail.widget.MoreRevealedsLayout
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.router.ICollectService
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.BuySiteData
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.Md5Utils
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.gallavan.router.user.IUserService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Items not declared here come from the superclass: skuAdapter, sameAdapter and the other shared
 * sections, GROUP, _fromPage, fromActivity, the show* flags and the request steps
 * requestProductInfo1/2 and requestProductInfoOfSummary1/2. This class supplies the views through
 * the get* overrides and adds its own follow sections.
 */
class FollowProductDetailActivity : SameSimilarDetailActivity<DetailActivityCollectProductDetailBinding>() {

    /**
     * Lookup keys taken from the "dp_id" and "url" extras. Lookups that fail for a reason other
     * than network or verification clear both keys, so a later requestProductData finds nothing to
     * look up and shows the empty page instead of retrying.
     */
    private var id: String? = null
    private var url: String? = null
    /**
     * The product being shown. setProduct keeps it a QWProduct, converting other Product types
     * first. It stays null until a lookup succeeds, and most callbacks below return early while it
     * is null.
     */
    var followProduct: QWProduct? = null
    /**
     * Set when a note is submitted, so that the success handler in updateFollow leaves the
     * just-reopened settings dialog open; that handler resets it.
     */
    private var isChangedNote = false
    // 是否是重新跟踪
    private var isRestartFollow = false

    /**
     * Notify states used by onFollowDataChanged and onBackPressed. They start at 1 because 0 in
     * oldNotifyState means no state has been recorded yet.
     */
    companion object {
        private const val DEFAULT = 1

        // 失效
        private const val EXPIRED = 2

        // 停用
        private const val STOP = 3
    }

    /**
     * A single activity-scoped instance, also handed to the superclass through
     * getProductViewModel, so both layers observe and request on the same object.
     */
    private val viewModel: ProductViewModel by viewModels()

    /**
     * 降价提醒页
     */
    private val followLogView: FollowLogView by lazy {
        // Created on first access. onBackPressed reads isShowing, so the view is built at the
        // first back press even if it was never shown.
        FollowLogView(this).apply {
            callback = FollowLogCallback(this@FollowProductDetailActivity)
        }
    }

    /**
     * 子弹窗
     */
    private val favorableView: FavorableView by lazy {
        FavorableView(this).apply {
            callback = WeakFavorableCallback(this@FollowProductDetailActivity)
        }
    }

    /**
     * Each Weak*Callback reaches the activity only through a WeakReference, so the view or dialog
     * holding the callback does not keep the activity reachable. Once the activity is collected,
     * both methods here do nothing.
     */
    private class WeakFavorableCallback(activity: FollowProductDetailActivity) :
        FavorableView.Callback {
        private val weakReference: WeakReference<FollowProductDetailActivity> =
            WeakReference(activity)

        override fun onClickBuyCurrentProduct() {
            weakReference.get()?.run {
                buyProduct()
            }
        }

        override fun onClickItemPromo(promoList: PromoInfo) {
            weakReference.get()?.run {
                val product = followProduct ?: return
                val target = promoList.url
                // A product whose from is "url" is reported as "default", while any other value,
                // such as "collection", passes through unchanged. A missing market gives market id
                // 0.
                val from = if ("url" == product.from) "default" else product.from
                BuyManager.promo(this,
                    product.id,
                    target,
                    from,
                    null,
                    product.market?.id ?: 0)
                UMengUtil.getInstance(this)
                    .param("position", _fromPage)
                    .commit("900048")
                // Upload logs are keyed by GROUP, the per-load key that requestProductData builds
                // from the product id and the current time.
                UploadLogViewModel.Builder(GROUP, product.id, product.from)
                    .setFormuPromoClick()
                    .build()
            }
        }
    }

    internal val notifyNoteDialog: NotifyRemarkDialog by lazy {
        // Lazily built. Its submit result comes back through WeakNotifyNoteDialogCallback, which
        // saves the note right away.
        NotifyRemarkDialog(this).apply {
            callback = WeakNotifyNoteDialogCallback(this@FollowProductDetailActivity)
        }
    }

    private class WeakNotifyNoteDialogCallback(activity: FollowProductDetailActivity) : NotifyRemarkDialog.Callback {
        private val weakReference: WeakReference<FollowProductDetailActivity> =
            WeakReference(activity)

        /**
         * The note goes to the follow section and to the product's own notify. Only an existing
         * notify is saved, and the settings dialog is then reopened over it. isChangedNote is set
         * before the save starts, so the success handler does not dismiss that dialog. If the
         * product has no notify, only the section keeps the note and nothing is sent.
         */
        override fun onClickSubmit(text: String) {
            weakReference.get()?.run {
                followStateAdapter.note = text
                isChangedNote = true
                followProduct?.notify?.note = text
                followProduct?.notify?.let {
                    updateFollow(it)
                    notifySettingDialog.show(followProduct)
                }
            }
        }
    }

    private val followStateDialog: SaveFollowStateDialog by lazy {
        // A confirm dialog shown by saveFollowState while follow edits are unsaved. A true answer
        // saves them, logging first when the notify mode itself changed. A false answer discards
        // them by finishing the activity.
        SaveFollowStateDialog(this).apply {
            setCallback(f@{
                if (it) {
                    followStateAdapter.takeIf {
                        it.isChangedNotifyMode()
                    }?.let {
                        UMengUtil.getInstance(this@FollowProductDetailActivity)
                            .commit("1000038")
                    }
                    // The matching finishLoading call runs in both the success and the failure
                    // handler of updateFollow.
                    startLoading()
                    updateFollow()
                } else {
                    finish()
                }
            })
        }
    }

    /**
     * 商品Item
     */
    private val infoAdapter: CollectProductInfoAdapter by lazy {
        CollectProductInfoAdapter().apply {
            callback = WeakInfoAdapterCallback(this@FollowProductDetailActivity)
        }
    }

    private class WeakInfoAdapterCallback(activity: FollowProductDetailActivity) :
        CollectProductInfoAdapter.Callback {
        private val weakReference: WeakReference<FollowProductDetailActivity> =
            WeakReference(activity)

        override fun onClickProductTitle() {
            weakReference.get()?.buyProduct()
        }

        /**
         * Hands the product's from value to the superclass's same-image toggle and uploads the
         * click under GROUP.
         */
        override fun onClickSameImageSwitch() {
            weakReference.get()?.run {
                followProduct?.let {
                    onClickImageSameSwitch(it.from)
                    UploadLogViewModel.Builder(GROUP, it.id, it.from)
                        .setImgSearchRTClick()
                        .build()
                }
            }
        }

        override fun onClickWorthIcon() {
            weakReference.get()?.run {
                followProduct?.let {
                    // Opens the price protection helper route with the product's from as "p". The
                    // price section's callback below opens the same route.
                    val card = GoRouter.getInstance().build("/price/protection/helper").withString("p", it.from)
                    RouterManager.shared().startActivity(weakReference.get(), card, null)
                }
            }
        }
    }

    /**
     * Recorded the first time follow data arrives after loadIntentData resets it to 0.
     * newNotifyState is recomputed on every follow update, and onBackPressed compares the two to
     * decide whether the collection list needs a refresh.
     */
    private var oldNotifyState = 0

    private var newNotifyState = 0

    private val downInfoAdapter: CollectDownAdapter by lazy {
        // Filled with followProduct in onFollowDataChanged, not when the product first loads.
        CollectDownAdapter()
    }

    private val collectPriceAdapter: CollectPriceAdapter by lazy {
        CollectPriceAdapter().apply {
            setCallback(WeakCollectPriceAdapterCallback(this@FollowProductDetailActivity))
        }
    }

    /**
     * Price-section callback. Coupon and rebate clicks are forwarded to a fresh base-class
     * Weak*Callback built on each call, so their handling stays in ProductDetailBaseActivity.
     */
    private class WeakCollectPriceAdapterCallback(activity: FollowProductDetailActivity) :
        CollectPriceAdapter.Callback {
        private val weakReference: WeakReference<FollowProductDetailActivity>
            = WeakReference(activity)

        override fun onClickProductCoupon(product: Product) {
            weakReference.get()?.run {
                // After the shared coupon handling, onJumpToCoupon adds this page's coupon and
                // coupon-rebate events.
                ProductDetailBaseActivity.WeakCouponAdapterCallback(this).onClickProductCoupon(product)
                onJumpToCoupon()
            }
        }

        override fun onClickProductRebate() {
            weakReference.get()?.run {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(this).onClickProductRebate()
            }
        }

        override fun onClickLinkRebate() {
            weakReference.get()?.run {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(this).onClickLinkRebate()
            }
        }

        override fun onClickRebateBtn(type: Int) {
            weakReference.get()?.run {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(this).onClickRebateBtn(type)
            }
        }

        override fun onRebateStateGetDone(state: Int) {
            weakReference.get()?.run {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(this).onRebateStateGetDone(state)
            }
        }

        override fun onRebateStateClick(state: Int) {
            weakReference.get()?.run {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(this).onRebateStateClick(state)
            }
        }

        override fun onClickWorthIcon() {
            weakReference.get()?.run {
                followProduct?.let {
                    val card = GoRouter.getInstance().build("/price/protection/helper").withString("p", it.from)
                    RouterManager.shared().startActivity(weakReference.get(), card, null)
                }
            }
        }

        override fun onClickItemPromo(item: PromoInfo) {
            weakReference.get()?.run {
                val product = followProduct ?: return
                // A promo with an empty or null url is handled as buying the followed product
                // itself. Otherwise it opens the promo target, with "url" mapped to "default" as
                // in the favorable callback.
                if (TextUtils.isEmpty(item.url)){
                    BuyManager.buyProduct(this, product, null)
                } else {
                    val target = item.url
                    val from = if("url" == product.from) "default" else product.from
                    BuyManager.promo(this,
                        product.id,
                        target,
                        from,
                        null,
                        product.market?.id ?: 0)
                }
                UMengUtil.getInstance(this)
                    .param("page", _fromPage)
                    .commit("900034")
                UploadLogViewModel.Builder(GROUP, product.id, product.from)
                    .setFormuPromoClick()
                    .build()
            }
        }

        override fun onSelectItemPromoPlan(promoPlan: PromoPlan) {
            weakReference.get()?.run {
                // The tab label comes from the first flag that is set, checked in the order
                // isCouDan, isZJPriceMin, isZJCountMin. With no flag set, the "tab" parameter is
                // null.
                val type = if (promoPlan.isCouDan) {
                    "凑单方案"
                } else if (promoPlan.isZJPriceMin) {
                    "直减价最低"
                } else if (promoPlan.isZJCountMin) {
                    "直减量最低"
                } else null
                UMengUtil.getInstance(this)
                    .param("page", _fromPage)
                    .param("tab", type)
                    .commit("900033")
                followProduct?.let {
                    UploadLogViewModel.Builder(GROUP, it.id, it.from)
                        .setPromoPlanClick()
                        .build()
                }
            }
        }

        override fun onClickFavorableLabel(promoPlan: PromoPlan?) {
            weakReference.get()?.run {
                val product = followProduct ?: return
                // Needs both a loaded product and a plan. The plan is shown together with the
                // symbol GWDHelper.getSymbol returns for the product's siteId.
                promoPlan ?: return
                favorableView.setPromoPlan(promoPlan,
                    GWDHelper.getSymbol(product.siteId)).show(this)
            }
        }

        override fun onShowWorthIcon(show: Boolean) {
            weakReference.get()?.run {
                // The value is inverted: when the price section reports its worth icon as shown,
                // the info section hides its own, and it shows its own when the price section's is
                // hidden.
                infoAdapter.showWorthIcon = !show
            }
        }

        override fun onSelectPlanIndex(index: Int) {
            weakReference.get()?.run {
                // The index is not used. The click is logged only while a product is loaded.
                followProduct?.let {
                    UMengUtil.getInstance(this)
                        .param("position", _fromPage)
                        .commit("900047")
                }
            }
        }
    }

    private val followStateAdapter: FollowStateAdapter by lazy {
        FollowStateAdapter().apply {
            setCallback(WeakFollowStateAdapterCallback(this@FollowProductDetailActivity))
        }
    }

    private class WeakFollowStateAdapterCallback(activity: FollowProductDetailActivity) : FollowStateAdapter.Callback {
        private val weakReference: WeakReference<FollowProductDetailActivity> = WeakReference(activity)

        /**
         * Asks for confirmation in a fresh dialog, not the shared followStateDialog, whose
         * callback saves or finishes. Only a positive answer turns the follow off through the
         * superclass's onClickFollowLayout and logs the event.
         */
        override fun onClickCloseFollow() {
            weakReference.get()?.run {
                followProduct ?: return
                val dialog = SaveFollowStateDialog(this)
                dialog.setDesc("是否取消当前商品降价提醒设置")
                dialog.setCallback({
                    if (it) {
                        onClickFollowLayout()
                        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_CLOSED_FOLLOW_NOTIFY)
                    }
                })
                dialog.show()
            }
        }

        override fun onClickBindWechat() {
            weakReference.get()?.run {
                // Starts the bind flow only when the user service is registered. onResume
                // re-checks the binding when the user returns, which updates the section and the
                // settings dialog.
                val routerReplacement = GoRouter.getInstance().getService(IUserService::class.java)
                routerReplacement?.intoBindWxQr(this, null)
            }
        }

        override fun onClickReOpenFollow() {
            weakReference.get()?.run {
                followProduct?.let { product ->
                    showCollectSettingDialog(product)
                    UMengUtil.getInstance(this)
                        .commit("1000018")
                }
            }
            UMengCodePush.pushEvent(weakReference.get(), Event.COLLECT_DETAIL_RESTART_FOLLOW)
        }

        override fun onClickChangeNotifyPrice() {
            weakReference.get()?.run {
                val product = followProduct ?: return
                // Hands the product to the router's follow editor, passing the base class's
                // REQUEST_CODE_OF_FOLLOW as the request code.
                RouterManager.shared().updateFollow(this, product, null, _fromPage, ProductDetailBaseActivity.REQUEST_CODE_OF_FOLLOW, null)
            }
        }

        override fun onClickFollowLog() {
            weakReference.get()?.run {
                val product = followProduct
                product?.let { p ->
                    notifySettingDialog.showOfNotifyLog(p)
                    UMengUtil.getInstance(this)
                        .commit("1000036")
                }
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_CLICK_FOLLOW_LOG)
            }
        }

        override fun onClickSetPriceEdit(price: Double?) {
            weakReference.get()?.run {
                // With a null price, updateFollow uses followStateAdapter.notifyPrice. With a
                // value such as 99.0, that becomes the threshold, and the success handler keeps
                // notifySettingDialog open, because it dismisses the dialog only when notifyPrice
                // is null.
                updateFollow(price)
                followProduct?.let {
                    UMengUtil.getInstance(this)
                        .commit("1000037")
                }
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_UPDATE_COLLECT_PRICE_SUCCESS)
            }
        }

        override fun onClickRemarkEdit(notify: Notify?) {
            weakReference.get()?.run {
                val dialog = notifyNoteDialog
                // The submit result comes back through WeakNotifyNoteDialogCallback.onClickSubmit.
                dialog.show(notify)
            }
        }

        override fun onOpenRepeatReminder(isOpen: Boolean) {
            // Only switching the option on is logged, here and in onOpenLongTimeNotify; switching
            // it off sends nothing.
            if (isOpen) {
                UMengCodePush.pushEvent(weakReference.get(), Event.COLLECT_DETAIL_OPEN_REPEAT_REMINDER)
            }
        }

        override fun onOpenLongTimeNotify(isOpen: Boolean) {
            if (isOpen) {
                UMengCodePush.pushEvent(weakReference.get(), Event.COLLECT_DETAIL_OPEN_LONG_TIME_NOTIFY)
            }
        }

        override fun onClickMoreNotifySetting() {
            weakReference.get()?.run {
                notifySettingDialog.show(this.followProduct)
            }
        }

        override fun onClickNotifyPriceEdit() {
            weakReference.get()?.run {
                notifySettingDialog.showOfUpdateNotifyPrice(followProduct)
            }
        }
    }

    private val dividerAdapter by lazy {
        // The last registered section. Its height is set by
        // onProductSameSimilarOrTBPDDSimilarsGetDone according to whether any of the three product
        // lists has items.
        GWDDividerDelegateAdapter()
    }

    private val bannerAdapter by lazy {
        // Receives its banners from detailBannersLiveData in viewModelObserve.
        DetailBannerAdapter().apply {
            callback = BannerCallback(this@FollowProductDetailActivity)
        }
    }

    private val notifySettingDialog: NotifySettingDialog by lazy {
        // Lazily built and shared by several follow callbacks. onResume updates its isBindedWX,
        // and a successful save dismisses it only when the note is unchanged and no explicit price
        // was passed.
        NotifySettingDialog(this).apply {
            setCallback(NotifySettingCallback(this@FollowProductDetailActivity))
        }
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        // After the superclass's handling, moves the action bar down by the status bar height
        // through its top margin.
        super.marginTopHeight(statusBarHeight)
        val actionBar = viewBinding.actionBar
        val params = viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = statusBarHeight
        actionBar.layoutParams = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)

        // Upload logging and sharing happen only with a loaded product, but the click event is
        // pushed in every case.
        viewBinding.ivShare.setOnClickListener {
            followProduct?.let { product ->
                UploadLogViewModel.Builder(GROUP, product.id, product.from)
                    .setClickActionBarShare()
                    .build()
                onShareButtonClick()
            }
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_CLICK_SHARE)
        }

        viewBinding.back.setOnClickListener {
            // The back arrow runs only the unsaved-edits check. Unlike onBackPressed, it does not
            // close open overlays or ask the collection list to refresh.
            if(!saveFollowState()) return@setOnClickListener
            finish()
        }
    }

    override fun onClickMenuIcon() {
        super.onClickMenuIcon()
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_CLICK_MENU)
    }

    override fun onPriceHistoryTouched() {
        super.onPriceHistoryTouched()
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SCROLL_PRICE_HISTORY)
    }

    override fun onPriceHistoryChangedDate() {
        super.onPriceHistoryChangedDate()
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_PRICE_HISTORY_CHANGED_DATE)
    }

    override fun onPriceHistoryExpand() {
        super.onPriceHistoryExpand()
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_PRICE_HISTORY_EXPAND)
    }

    override fun onPriceHistoryClickSameImageTab() {
        super.onPriceHistoryClickSameImageTab()
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_CLICK_IMAGE_SAME_TAG_OF_PRICE_HISTORY)
    }

    override fun onCouponAndPromosGetDone(product: Product?) {
        super.onCouponAndPromosGetDone(product)
        // The price section always gets the result, including null. Analytics follow only for a
        // product. With a coupon, a coupon event is pushed, plus a per-market coupon-rebate event
        // when the coupon carries a rebate. Without a coupon, a plain rebate event is pushed per
        // market when the product has a rebate.
        collectPriceAdapter.product = product
        if (!isUploadCouponShowEvent) isUploadCouponShowEvent = true

        if (product == null) return
        if (product.coupon != null) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SHOW_COUPON)
            if (product.coupon?.rebate != null) {
                if (product.market?.isTaoBaoOrTMall() == true) {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SHOW_REBATE_OF_COUPON_OF_TAOBAO)
                    return
                } else if (product.market?.isJD() == true) {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SHOW_REBATE_OF_COUPON_OF_JD)
                }
            }
        } else if (product.rebate != null) {
            if (product.market?.isTaoBaoOrTMall() == true) {
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SHOW_REBATE_OF_TAOBAO)
                return
            } else if (product.market?.isJD() == true) {
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SHOW_REBATE_OF_JD)
            }
        }
    }

    override fun onJumpToCoupon() {
        super.onJumpToCoupon()
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_CLICK_COUPON)
        // The per-market events fire only when the product's coupon carries a rebate; otherwise
        // only the generic coupon click is logged.
        val rebate = followProduct?.coupon?.rebate
        rebate.takeIf {
            null != it
        } ?: return
        if (followProduct?.market?.isTaoBaoOrTMall() == true) {
            UMengCodePush.pushEvent(
                this,
                Event.COLLECT_DETAIL_BUY_REBATE_OF_COUPON_OF_TAOBAO
            )
        } else if (followProduct?.market?.isJD() == true) {
            UMengCodePush.pushEvent(
                this,
                Event.COLLECT_DETAIL_BUY_REBATE_OF_COUPON_OF_JD
            )
        }
    }

    override fun onJumpToRebate() {
        super.onJumpToRebate()
        if (followProduct?.market?.isTaoBaoOrTMall() == true) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_BUY_REBATE_OF_TAOBAO)
            return
        } else if (followProduct?.market?.isJD() == true) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_BUY_REBATE_OF_JD)
        }
    }

    override fun buyProduct() {
        super.buyProduct()
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_CLICK_BUY)
    }

    override fun viewModelObserve() {
        super.viewModelObserve()
        // Each follow-log update refreshes the follow section, calls notifySettingDialog.addLogs
        // and reloads the log view. The log view is told the logs are not finished when no product
        // is loaded.
        viewModel.followLogsLiveData.observe(this) {
            followStateAdapter.setProduct(followProduct)
            notifySettingDialog.addLogs()
            followLogView.setList(followProduct?.followLogs, followProduct?.isLoadFollowLogFinished() ?: false)
        }
        viewModel.detailBannersLiveData.observe(this) {
            bannerAdapter.banners = it
        }
    }

    override fun onToggleCollectChanged() {
        super.onToggleCollectChanged()
        followProduct?.let {
            // Checks isCollected() after the superclass call has run, and logs nothing without a
            // product.
            if (it.isCollected()) {
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_TOGGLE_COLLECTED)
            } else {
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_TOGGLE_UNCOLLECTED)
            }
        }
    }

    override fun getType(): IGWDUIConfig.UIType {
        return IGWDUIConfig.UIType.Collect
    }

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        return viewBinding.smartRefreshLayout
    }

    override fun getScrollPositionOffset(): Int {
        return 0
    }

    override fun getMenuOfActionBar(): View {
        return viewBinding.ivMenu
    }

    override fun getMoreRevealedsLayout(): MoreRevealedsLayout? {
        return viewBinding.moreRevealedsLayout
    }

    override fun getRevealedImageLoadLayout(): ViewGroup? {
        return viewBinding.revealedImageViewGroup
    }

    /**
     * No single bottom button is used; the page supplies the DetailBottomLayout returned below
     * instead.
     */
    override fun getDetailBottomButton(): DetailBottomButton? {
        return null
    }

    override fun getDetailBottomLayout(): DetailBottomLayout? {
        return viewBinding.detailBottomLayout
    }

    override fun needShowSetCollectSettingView(): Boolean {
        return false
    }

    override fun getProductViewModel(): ProductViewModel {
        return viewModel
    }

    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        // Runs in a lifecycleScope coroutine, which is cancelled if the activity is destroyed
        // before the work runs.
        lifecycleScope.launch {
            // Reset so that onFollowDataChanged records this load's starting notify state.
            oldNotifyState = 0
            url = intent?.getStringExtra("url")
            id = intent?.getStringExtra("dp_id")
            isRestartFollow = intent?.getBooleanExtra("isRestartFollow", false) ?: false
            // When reopened from a deeplink while a product is already loaded, only its id is kept
            // and the product is dropped. The final else branch then fetches it again by id
            // through requestProductData.
            if ("deeplink" == fromActivity && followProduct != null) {
                id = followProduct?.id
                setProduct(null)
            }
            // Data from any previous product is cleared before the sections are registered, so a
            // reused activity does not show stale content.
            infoAdapter.product = null
            skuAdapter.reset()
            couponAdapter.reset()
            rebateAdapter.reset()
            followStateAdapter.setProduct(null)
            priceHistoryAdapter.reset()
            collectPriceAdapter.product = null
            downInfoAdapter.product = null
            addDelegateAdapter(infoAdapter)
            addDelegateAdapter(skuAdapter)
            addDelegateAdapter(downInfoAdapter)
            addDelegateAdapter(collectPriceAdapter)
            addDelegateAdapter(followStateAdapter)
            addDelegateAdapter(priceHistoryAdapter)
            addDelegateAdapter(revealedAdapter)
            addDelegateAdapter(bannerAdapter)
            addDelegateAdapter(sameOfQWTabAdapter)
            addDelegateAdapter(sameAdapter)
            addDelegateAdapter(similarAdapter)
            addDelegateAdapter(tbPddSimilarAdapter)
            addDelegateAdapter(dividerAdapter)
            // The bottom area stays a placeholder until requestProductData switches it to
            // showDetailBottomLayoutOfProduct.
            showDetailBottomLayoutOfPlaceholder()
            // A product with a title is complete enough to load its extras. One with only a url or
            // id is dropped and looked up again by those values. With no product,
            // requestProductData falls back to the intent's url and id, or to the empty page.
            if (followProduct != null && !TextUtils.isEmpty(followProduct?.title)) {
                requestProductData()
            } else if (followProduct != null && (!TextUtils.isEmpty(followProduct?.url) || !TextUtils.isEmpty(followProduct?.id))) {
                val tempUrl = followProduct?.url
                val tempId = followProduct?.id
                // 商品信息不完整时，按链接或ID重新请求
                setProduct(null)
                requestProductInfo(tempUrl, tempId)
            } else {
                requestProductData()
            }
        }
    }

    override fun requestProductData() {
        super.requestProductData()
        val followProduct = this.followProduct
        if (followProduct != null) {
            // GROUP is the MD5 of "<id>:<epoch millis>", so every load gets a new log key. For
            // example, id "42" loaded at millis 1000 hashes "42:1000".
            GROUP = Md5Utils.getVal_UTF8(followProduct.id + ":" + Calendar.getInstance().time.time)
            infoAdapter.product = followProduct
            followStateAdapter.setRestartFollow(isRestartFollow)
            viewModel.requestCouponAndPromo(followProduct)
            // On the deeplink path the follow-state check is skipped. requestProductInfoOfSummary
            // clears fromActivity, so products found there are checked again later.
            if ("deeplink" != fromActivity) {
                viewModel.checkFollowState(followProduct)
            }
            viewModel.refreshFollowLog(followProduct)
            showDetailBottomLayoutOfProduct()
            viewModel.sendIntent(DetailIntent.CheckQWSearchTitleTab(this.followProduct))
        } else {
            // Without a product: if there is neither a url nor an id there is nothing to look up,
            // so the empty page is shown; otherwise a lookup starts.
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(id)) {
                viewBinding.statePageView.show(StatePageView.State.empty)
            } else {
                requestProductInfo(url, id)
            }
        }
        // Sends false to the price protection icon on every call, when the service is registered.
        GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)?.priceProtectionIconShow(this, false)
    }

    private fun requestProductInfo(url: String?, id: String?) {
        // An id is tried first through a follow-state check under "collection". A url alone goes
        // straight to the summary request. With neither, nothing is requested.
        if (id != null) {
            viewModel.checkFollowState(id, "collection", {
                setProduct(it)
                lifecycleScope.launch {
                    requestProductInfo1()
                }
                // Uses LiveData's value setter, which must run on the main thread, so observers of
                // followStateLiveData receive the new product.
                viewModel.followStateLiveData.value = followProduct
            }, {
                // Verification errors are not handled here; closeVerif reloads once the check
                // closes, if no product is loaded by then. Network errors show the retry page.
                // Errors for which isCode is true fall back to the summary request with the same
                // url and id. Any other error clears both keys and runs requestProductInfo2.
                val isVerif = ExceptionManager.isVerificationException(it)
                if (!isVerif) {
                    if (ExceptionManager.isNetErr(it)) {
                        viewBinding.statePageView.show(StatePageView.State.neterr)
                    } else {
                        if (ExceptionManager.isCode(it)) {
                            requestProductInfoOfSummary(url, id)
                        } else {
                            this.url = null
                            this.id = null
                            lifecycleScope.launch {
                                requestProductInfo2()
                            }
                        }
                    }
                }
            })
        } else if (url != null) {
            requestProductInfoOfSummary(url, id)
        }
    }

    private fun requestProductInfoOfSummary(url: String?, id: String?) {
        viewModel.requestProductInfo(null, url, id, {
            // Products found this way are marked as coming from "collection". fromActivity is
            // cleared, so the deeplink-only branches in loadIntentData and requestProductData no
            // longer apply.
            it.from = "collection"
            setProduct(it)
            fromActivity = null
            lifecycleScope.launch {
                requestProductInfoOfSummary1()
            }
        }, {
            // A network error keeps whatever product is set and shows the retry page. Other errors
            // drop the product, and unless the error is a verification error, clear url and id
            // before running requestProductInfoOfSummary2.
            if (ExceptionManager.isNetErr(it)) {
                viewBinding.statePageView.show(StatePageView.State.neterr)
            } else {
                setProduct(null)
                val isVerif = ExceptionManager.isVerificationException(it)
                if (!isVerif) {
                    this.url = null
                    this.id = null
                    lifecycleScope.launch {
                        requestProductInfoOfSummary2()
                    }
                }
            }
        })
    }

    override fun onClickSameTitleSearchLayout() {
        super.onClickSameTitleSearchLayout()
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_CLICK_SAME_OF_APPS_TAB)
    }

    override fun onClickSameTitleSearchSite(site: BuySiteData) {
        super.onClickSameTitleSearchSite(site)
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_CLICK_ITEM_SAME_OF_APPS)
    }

    override fun onLowerSameListGetDone(list: ArrayList<Product>?) {
        super.onLowerSameListGetDone(list)
        // Only for a non-empty list. Each event is sent at most once, guarded by its show flag,
        // and only while the price history section reports the matching content.
        list?.takeIf {
            it.isNotEmpty()
        }?.let {
            if (!showSameProductLowest && priceHistoryAdapter.isShowLowestProduct) {
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SHOW_SAME_LOWEST)
                showSameProductLowest = true
            }
            if (!showImageSameOfPriceHistory && priceHistoryAdapter.isShowImageSameTag()) {
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SHOW_IMAGE_SAME_TAG_OF_PRICE_HISTORY)
                showImageSameOfPriceHistory = true
            }
        }
    }

    override fun onSameProductClickShowDialog(product: QWProduct) {
        super.onSameProductClickShowDialog(product)
        // Only when the same list has a better choice. The first matching check wins, in the order
        // sales, lower, JDSelf, Bybt, brand, and a product matching none logs the other event. For
        // example, a product matching both sales and lower logs only the sales click.
        sameAdapter.sameData?.takeIf {
            it.hasSameBetter
        }?.let { dt ->
            when {
                product.hasSameBetterOfSales() -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_SALES_CLICK)
                }
                product.hasSameBetterOfLower() -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_LOWER_CLICK)
                }
                product.hasSameBetterOfJDSelf() -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_SELF_CLICK)
                }
                product.hasSameBetterOfBybt() -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_BYBT_CLICK)
                }
                product.hasSameBetterOfBrand() -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_BRAND_CLICK)
                }
                else -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_OTHER_CLICK)
                }
            }
        }
    }

    override fun onSameProductDialogShow(product: QWProduct?, type: Int, index: Int) {
        super.onSameProductDialogShow(product, type, index)
        when(type) {
            SameProductDialog.TYPE_OF_SAME -> {
                // The better-choice event needs both the list's hasSameBetter and the product's
                // isBetter; otherwise the generic dialog event is logged. The rebate events then
                // prefer a coupon rebate over a plain rebate, for each market.
                if (sameAdapter.sameData?.hasSameBetter == true && product?.isBetter == true) {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_YOUXUAN_CLICK)
                } else {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_DIALOG)
                }
                product?.let {
                    if (it.market?.isJD() == true) {
                        if (it.coupon?.rebate != null) {
                            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SAME_PRODUCT_DIALOG_SHOW_REBATE_OF_COUPON_OF_JD)
                        } else if (null != it.rebate) {
                            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SAME_PRODUCT_DIALOG_SHOW_REBATE_OF_JD)
                        }
                    } else if (it.market?.isTaoBaoOrTMall() == true) {
                        if (it.coupon?.rebate != null) {
                            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SAME_PRODUCT_DIALOG_SHOW_REBATE_OF_COUPON_OF_TB)
                        } else if (it.rebate != null) {
                            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SAME_PRODUCT_DIALOG_SHOW_REBATE_OF_TB)
                        }
                    }
                }
            }
            SameProductDialog.TYPE_OF_LOWEST_SAME -> {
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_CLICK_SAME_LOWEST)
            }
        }
    }

    override fun onDialogItemSameSimilarProductBuy(product: QWProduct?, type: Int, index: Int) {
        super.onDialogItemSameSimilarProductBuy(product, type, index)
        when(type) {
            SameProductDialog.TYPE_OF_LOWEST_SAME -> {
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_CLICK_SAME_LOWEST_BUY)
            }
            SameProductDialog.TYPE_OF_SAME -> {
                if (sameAdapter.sameData?.hasSameBetter == true && product?.isBetter == true) {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_YOUXUAN_BUY)
                } else {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_BUY)
                }
            }
        }
    }

    override fun onDialogItemSameSimilarProductBuyOfRebate(product: QWProduct?, type: Int, index: Int) {
        super.onDialogItemSameSimilarProductBuyOfRebate(product, type, index)
        product?.let {
            // Only products with a rebate are logged, once per matching market check.
            if (null != it.rebate) {
                if (it.market?.isJD() == true) {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SAME_PRODUCT_DIALOG_BUY_REBATE_OF_JD)
                } else if (it.market?.isTaoBaoOrTMall() == true) {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SAME_PRODUCT_DIALOG_BUY_REBATE_OF_TB)
                }
            }
        }
    }

    override fun onDialogItemSameSimilarProductBuyOfCoupon(product: QWProduct?, type: Int, index: Int) {
        super.onDialogItemSameSimilarProductBuyOfCoupon(product, type, index)
        // Logged only when the product's coupon carries a rebate. product is smart-cast to
        // non-null inside the let.
        product?.coupon?.rebate?.let {
            if (product.market?.isJD() == true) {
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SAME_PRODUCT_DIALOG_BUY_REBATE_OF_COUPON_OF_JD)
            } else if (product.market?.isTaoBaoOrTMall() == true) {
                UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SAME_PRODUCT_DIALOG_BUY_REBATE_OF_COUPON_OF_TB)
            }
        }
    }

    override fun buySameProduct(qwProduct: QWProduct) {
        super.buySameProduct(qwProduct)
        // Uses the same first-match order as onSameProductClickShowDialog, logging buy events
        // instead of click events.
        sameAdapter.sameData?.takeIf {
            it.hasSameBetter
        }?.let { dt ->
            when {
                qwProduct.hasSameBetterOfSales() -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_SALES_BUY)
                }
                qwProduct.hasSameBetterOfLower() -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_LOWER_BUY)
                }
                qwProduct.hasSameBetterOfJDSelf() -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_SELF_BUY)
                }
                qwProduct.hasSameBetterOfBybt() -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_BYBT_BUY)
                }
                qwProduct.hasSameBetterOfBrand() -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_BRAND_BUY)
                }
                else -> {
                    UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_YOUXUAN_OTHER_BUY)
                }
            }
        }
    }

    override fun siteDialogItemSiteClickOfSame() {
        super.siteDialogItemSiteClickOfSame()
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_CLICK_SITE)
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_SORT_OF_SITE)
    }

    override fun siteDialogItemSiteClickOfSimilar() {
        super.siteDialogItemSiteClickOfSimilar()
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SIMILAR_CLICK_SITE)
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SIMILAR_SORT_OF_SITE)
    }

    override fun onSameAdapterCallbackOfToggleTab(child: FilterItem?) {
        super.onSameAdapterCallbackOfToggleTab(child)
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_CLICK_TAB)
        // A null child or an empty key counts as the all tab, since TextUtils.isEmpty is true for
        // null. An unrecognised key logs only the generic tab click.
        if ("all" == child?.key || TextUtils.isEmpty(child?.key)) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_TAB_OF_ALL)
        } else if ("self" == child?.key) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_TAB_OF_SELF)
        } else if ("brand" == child?.key) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_TAB_OF_BRAND)
        } else if ("official" == child?.key) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_TAB_OF_OFFICIAL)
        } else if ("other" == child?.key) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_TAB_OF_OTHER)
        }
    }

    override fun onSameAdapterCallbackOfToggleSort(child: FilterItem?) {
        super.onSameAdapterCallbackOfToggleSort(child)
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_CLICK_SORT)
        // A null or empty keyPath is the default sort, and "_sales" and "_price" each have their
        // own event. Any other value logs only the sort click. The similar-list sort below uses
        // the same mapping.
        if (TextUtils.isEmpty(child?.keyPath)) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_SORT_OF_DEFAULT)
        } else if ("_sales" == child?.keyPath) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_SORT_OF_SALES)
        } else if ("_price" == child?.keyPath) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_SORT_OF_PRICE)
        }
    }

    override fun onSimilarAdapterCallbackClickItem(product: QWProduct, index: Int) {
        super.onSimilarAdapterCallbackClickItem(product, index)
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SIMILAR_CLICK)
    }

    override fun onSimilarAdapterCallbackClickSort(child: FilterItem?) {
        super.onSimilarAdapterCallbackClickSort(child)
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SIMILAR_CLICK_SORT)
        if (TextUtils.isEmpty(child?.keyPath)) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SIMILAR_SORT_OF_DEFAULT)
        } else if ("_sales" == child?.keyPath) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SIMILAR_SORT_OF_SALES)
        } else if ("_price" == child?.keyPath) {
            UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SIMILAR_SORT_OF_PRICE)
        }
    }

    override fun onTBPDDSimilarAdapterCallbackClickItemProduct(product: QWProduct, index: Int) {
        super.onTBPDDSimilarAdapterCallbackClickItemProduct(product, index)
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_TAOBAO_PDD_CLICK)
    }

    override fun setProduct(product: Product?) {
        super.setProduct(product)
        when {
            // A QWProduct is kept as the same object. Any other Product is rebuilt by parsing
            // product.toString() with Gson, so that path needs the string to be JSON in
            // QWProduct's shape. Null clears followProduct. The superclass receives the original
            // argument.
            product!= null && product is QWProduct -> {
                followProduct = product
            }
            product != null -> {
                followProduct = GsonManager.getGson().fromJson(product.toString(), QWProduct::class.java)
            }
            else -> {
                followProduct = null
            }
        }
    }

    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)
        // Retries the load with whatever product, url and id are still set.
        lifecycleScope.launch {
            requestProductData()
        }
    }

    override fun closeVerif(tag: String?) {
        super.closeVerif(tag)
        // Acts only when nothing is loaded. url and id are cleared first, so requestProductData
        // finds neither a product nor keys and shows the empty page.
        if(followProduct == null) {
            this.url = null
            this.id = null
            lifecycleScope.launch {
                requestProductData()
            }
        }
    }

    override fun onProductDataOfSameGetDone() {
        super.onProductDataOfSameGetDone()
        // Recalculates the divider before the once-only show events, since the same list may have
        // changed whether all three lists are empty.
        onProductSameSimilarOrTBPDDSimilarsGetDone()
        followProduct?.run {
            val sames = sames as Collection<*>?
            if (null != sames && !sames.isEmpty() && !showSameProductList) {
                UMengCodePush.pushEvent(
                    this@FollowProductDetailActivity,
                    Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_SHOW
                )
                sameAdapter.sameData?.let {
                    if (it.hasSameBetter) {
                        UMengCodePush.pushEvent(this@FollowProductDetailActivity, Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SAME_YOUXUAN_SHOW)
                        if (sameAdapter.sameData?.hasSameBetterOfSales() == true) {
                            UMengCodePush.pushEvent(this@FollowProductDetailActivity, Event.COLLECT_DETAIL_YOUXUAN_SALES_SHOW)
                        }
                        if (sameAdapter.sameData?.hasSameBetterOfLower() == true) {
                            UMengCodePush.pushEvent(this@FollowProductDetailActivity, Event.COLLECT_DETAIL_YOUXUAN_LOWER_SHOW)
                        }
                        if (sameAdapter.sameData?.hasSameBetterOfJDSelf() == true) {
                            UMengCodePush.pushEvent(this@FollowProductDetailActivity, Event.COLLECT_DETAIL_YOUXUAN_SELF_SHOW)
                        }
                        if (sameAdapter.sameData?.hasSameBetterOfBybt() == true) {
                            UMengCodePush.pushEvent(this@FollowProductDetailActivity, Event.COLLECT_DETAIL_YOUXUAN_BYBT_SHOW)
                        }
                        if (sameAdapter.sameData?.hasSameBetterOfBrand() == true) {
                            UMengCodePush.pushEvent(this@FollowProductDetailActivity, Event.COLLECT_DETAIL_YOUXUAN_BRAND_SHOW)
                        }
                        if (sameAdapter.sameData?.hasSameBetterOfOthers() == true) {
                            UMengCodePush.pushEvent(this@FollowProductDetailActivity, Event.COLLECT_DETAIL_YOUXUAN_OTHER_SHOW)
                        }
                    }
                }
                // The rebate events for the same list run on the main dispatcher and receive the
                // followed product.
                lifecycleScope.launch(Dispatchers.Main) {
                    showSameProductRebateEvents(this@run)
                }
                showSameProductList = true
            }
        }
    }

    override fun onProductDataOfSimilarGetDone() {
        super.onProductDataOfSimilarGetDone()
        onProductSameSimilarOrTBPDDSimilarsGetDone()
        followProduct?.run {
            val similars = sames as Collection<*>?
            if (null != similars && !similars.isEmpty() && !isSames && !showSimilarProductList) {
                UMengCodePush.pushEvent(
                    this@FollowProductDetailActivity,
                    Event.COLLECT_DETAIL_LIST_PRODUCT_OF_SIMILAR_SHOW
                )
                showSimilarProductList = true
            }
        }
    }

    override fun onProductDataOfTBPDDSimilarGetDone() {
        super.onProductDataOfTBPDDSimilarGetDone()
        onProductSameSimilarOrTBPDDSimilarsGetDone()
        followProduct?.run {
            val tbPddSimilarList = similars as Collection<*>?
            if (null != tbPddSimilarList && !tbPddSimilarList.isEmpty() && !showTaoBaoSimilarProductList) {
                UMengCodePush.pushEvent(
                    this@FollowProductDetailActivity,
                    Event.COLLECT_DETAIL_LIST_PRODUCT_OF_TAOBAO_PDD_SHOW
                )
                showTaoBaoSimilarProductList = true
            }
        }
    }

    private fun onProductSameSimilarOrTBPDDSimilarsGetDone() {
        // All three lists are read through itemCount. The larger qb_px_136 spacing is used only
        // when all three are empty; otherwise qb_px_16 is used.
        val isEmpty =
            sameAdapter.itemCount == 0 && similarAdapter.itemCount == 0 && tbPddSimilarAdapter.itemCount == 0
        if (isEmpty) {
            dividerAdapter.height = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_136)
        } else {
            dividerAdapter.height = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)
        }
    }

    override fun createViewBinding(): DetailActivityCollectProductDetailBinding {
        return DetailActivityCollectProductDetailBinding.inflate(layoutInflater)
    }

    private fun updateFollow(notifyPrice: Double? = null) {
        // Builds a complete Notify from the follow section's current values. mode is 1 when
        // notifyMoreNotify is on and 0 otherwise, and the threshold is notifyPrice when given,
        // otherwise the section's price. Nothing happens without a product.
        if (followProduct != null) {
            val mode = if (followStateAdapter.notifyMoreNotify) 1 else 0
            val site = followStateAdapter.notifySite
            val persist = followStateAdapter.persist
            val note = followStateAdapter.note
            val price = notifyPrice ?: followStateAdapter.notifyPrice
            val notify = Notify()
            notify.threshold = price
            notify.site = site
            notify.mode = mode
            notify.persist = persist
            notify.note = note
            notify.setNotifierMpromo(followStateAdapter.isNotifierMpromo)
            updateFollow(notify, notifyPrice)
        }
    }

    internal fun updateFollow(notify: Notify, notifyPrice: Double? = null) {
        // Sends the notify for the current product; every outcome ends with finishLoading. On
        // success the follow state is always re-checked, which refreshes the sections through
        // onFollowDataChanged. The settings dialog is dismissed only when the note is unchanged
        // and no explicit price was passed, and a changed note just resets isChangedNote. On
        // failure a toast asks the user to retry.
        followProduct?.let { followProduct ->
            viewModel.updateFollow(followProduct, notify, {
                finishLoading()
                if (!isChangedNote) {
                    if (notifyPrice == null) {
                        notifySettingDialog.dismiss()
                        viewModel.checkFollowState(it)
                    } else {
                        viewModel.checkFollowState(it)
                    }
                } else {
                    isChangedNote = false
                    viewModel.checkFollowState(it)
                }
            }, {
                finishLoading()
                Toast.makeText(this@FollowProductDetailActivity, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show()
            })
        }
    }

    override fun onFollowDataChanged() {
        super.onFollowDataChanged()
        // oldNotifyState is fixed at the first update after each load, while newNotifyState
        // follows every update. Example: a product opened with an active notify gives old =
        // DEFAULT. After the user closes the follow, notify becomes null, so new = STOP, and
        // onBackPressed then asks the collection list to refresh.
        if (oldNotifyState == 0) {
            oldNotifyState = if (followProduct?.notify == null) { STOP } else {
                if (followProduct?.notify?.isExpired == true) { EXPIRED } else { DEFAULT }
            }
        }
        newNotifyState = if (followProduct?.notify == null) { STOP } else {
            if (followProduct?.notify?.isExpired == true) { EXPIRED } else { DEFAULT }
        }
        followStateAdapter.setProduct(followProduct)
        downInfoAdapter.product = followProduct
    }

    override fun onFollowCheckStateGetDone() {
        super.onFollowCheckStateGetDone()
        // When the notify's orgPrice is set and GWDHelper.subtract against originalPrice gives a
        // non-null, non-zero result, the product adopts orgPrice as its originalPrice and coupons
        // and promos are requested again for it. A null result or zero leaves everything
        // unchanged.
        val orgPrice = followProduct?.notify?.orgPrice
        if (null != orgPrice) {
            val subtract = GWDHelper.subtract(followProduct?.notify?.orgPrice, followProduct?.originalPrice)
            if (null != subtract && subtract.toDouble() != 0.toDouble()) {
                followProduct?.originalPrice = followProduct?.notify?.orgPrice
                followProduct?.let {
                    viewModel.requestCouponAndPromo(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a binding finished in another screen is reflected when the user
        // returns. Code 1 marks the account as bound, 2 as not bound, and any other code changes
        // nothing.
        val userService = GoRouter.getInstance().getService(IUserService::class.java)
        userService?.checkWxPublicBind(object : IUserService.OnConfigCallBack {
            override fun onHasWxBind(code: Int, msg: String) {
                when (code) {
                    1 -> {
                        followStateAdapter.setBindedWechat(true)
                        notifySettingDialog.isBindedWX = true
                    }
                    2 -> {
                        followStateAdapter.setBindedWechat(false)
                        notifySettingDialog.isBindedWX = false
                    }
                }
            }
        })
    }

    /**
     * Returns false after showing the confirm dialog when follow edits are unsaved, so the caller
     * must stop; that dialog's callback then saves or finishes. Returns true when nothing changed.
     */
    private fun saveFollowState(): Boolean {
        if (followStateAdapter.isChanged()) {
            followStateDialog.show()
            return false
        }
        return true
    }

    /**
     * Each press handles only the first case that applies: the log view is hidden, then the
     * favorable view is dismissed, then unsaved edits are confirmed. Only after all three does the
     * activity close.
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
        if (!saveFollowState()) {
            return
        }
        // If the notify state changed during this visit, for example from DEFAULT to STOP, the
        // collection list is flagged for refresh before finishing. Otherwise normal back handling
        // runs.
        if (newNotifyState != oldNotifyState) {
            val routerReplacement = GoRouter.getInstance().getService(ICollectService::class.java)
            routerReplacement?.setRefreshList(true)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
