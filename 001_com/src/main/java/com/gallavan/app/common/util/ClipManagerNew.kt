/*
 * Reads the clipboard shortly after an activity appears and turns its text into one of several
 * flows: opening an external deeplink, looking up a product for a copied link, or offering a
 * search or site list for copied text. CopyUrlViewModel decides the kind of text as a (text, type)
 * pair. showDialog then routes that pair: type -1 opens a deeplink, 0 starts requestCopyUrl,
 * Int.MAX_VALUE shows the old text dialog, and any other type is parsed by TitleFeature first. All
 * flows share the AppConfigViewModel flags isCheckCopyTextIng and showCopyTextDialog, which are
 * set false whenever a flow ends without a visible dialog. They also share clipText, which carries
 * a copied link from showDialog through requestCopyUrl to showUrlProductDialog.
 */
package com.gallavan.app.common.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import com.gallavan.app.common.widget.CopyUrlDialog
import com.gallavan.app.common.widget.CopyUrlProductDialog
import com.gallavan.app.common.widget.TitleFindSameDialog
import com.gallavan.app.enty.Product
import com.gallavan.app.home.vm.CopyUrlViewModel
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.router.ICollectService
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.app.splash.SplashActivity
import com.gallavan.core.AppManager
import com.gallavan.core.ConfigManager
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.config.ConfigService
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.manager.GWDClipManager
import com.gallavan.core.model.BuySiteData
import com.gallavan.core.model.CopyTitleManager
import com.gallavan.core.model.GWDData
import com.gallavan.core.net.PriControlUtil
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.ImageSameDetailParam
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.router.param.UrlDetailParam
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.ui.IGWDUIConfig.UIType
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.vm.AppConfigViewModel
import com.gallavan.router.search.ISearchService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalrarix.router.GoRouter
import com.dalrarix.router.callback.GoCallback
import com.dalrarix.router.model.Card
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Callers reach it through shared, but the constructor is public, so other instances can still be
 * created.
 */
class ClipManagerNew : GWDClipManager() {

    companion object {
        /**
         * Kotlin's default lazy delegate is synchronized, so concurrent first accesses still
         * produce a single instance.
         */
        val shared: ClipManagerNew by lazy {
            ClipManagerNew()
        }
    }

    /**
     * Timing helper: operationClipText sets its tag and start, and both outcomes of requestCopyUrl
     * call loadingFinished on it.
     */
    private val priControlUtil by lazy { PriControlUtil() }

    /**
     * textParse on this object decides whether the newer text dialog appears or the flow ends.
     */
    private val titleFeature = TitleFeature()

    private var titleFindSameDialog: TitleFindSameDialog? = null

    /**
     * Delay in milliseconds before the clipboard is read; operationClipText also subtracts it from
     * the timing start so the measured span includes the wait.
     */
    private val durationTime = 500L

    /**
     * Set only in showDialog for type 0 links and read later by requestCopyUrl and the dialog
     * callbacks; it is internal, so other code in the module can read or set it too.
     */
    internal var clipText: String? = null

    /**
     * 复制文本/链接弹窗
     */
    private var copyUrlDialog: CopyUrlDialog? = null

    /**
     * copy比价产品展示
     */
    private var copyUrlProductDialog: CopyUrlProductDialog? = null

    /**
     * Splash screens and activities whose interceptClip returns true are skipped before any
     * clipboard read.
     */
    fun checkClipData(activity: Activity) {
        if (activity is SplashActivity || (activity is IGWDUIConfig && activity.interceptClip())) {
            return
        }
        // GlobalScope is not tied to the activity, so the activity may be finishing after the 500
        // ms wait; safeShowDialog handles that case.
        GlobalScope.launch(Dispatchers.Main) {
            delay(durationTime)
            operationClipText(activity)
        }
    }

    /**
    虽然当前 Activity 仍在主任务中运行，但它无法再接收用户输入或显示新的窗口。通常发生在系统内存不足或应用本身被结束时。
     */
    private fun canShowOverlayDialog(activity: Activity): Boolean {
        // A dialog attached to a finishing or destroyed activity's window cannot be shown, so both
        // states return false.
        if (activity.isFinishing) {
            return false
        }
        return !activity.isDestroyed
    }

    /**
     * On either failure path (activity unusable or show throwing) the shared flags and clipText
     * are reset so no later check sees a flow still in progress.
     */
    private fun safeShowDialog(activity: Activity, showAction: () -> Unit) {
        if (!canShowOverlayDialog(activity)) {
            AppConfigViewModel.getInstance().isCheckCopyTextIng = false
            AppConfigViewModel.getInstance().showCopyTextDialog.value = false
            clipText = null
            return
        }
        try {
            showAction.invoke() // 执行 show() 调用
        } catch (e: Exception) {
            e.printStackTrace()
            AppConfigViewModel.getInstance().isCheckCopyTextIng = false
            AppConfigViewModel.getInstance().showCopyTextDialog.value = false
            clipText = null
        }
    }

    /**
     * Empty text still reaches showDialogIfNeed below; only the flags are reset here, and only
     * when no dialog is currently marked as shown.
     */
    private fun operationClipText(activity: Activity) {
        val content = getClipText(activity)
        if (TextUtils.isEmpty(content) && AppConfigViewModel.getInstance().showCopyTextDialog.value != true) {
            AppConfigViewModel.getInstance().isCheckCopyTextIng = false
            AppConfigViewModel.getInstance().showCopyTextDialog.value = false
        }
        if (!TextUtils.isEmpty(content)) {
            // 复制比价弹窗计时，起点前移 durationTime
            priControlUtil.setTag("dialog")
            priControlUtil.onCreate(-durationTime);
        }

        // The callback gets a (text, type) pair or null; a null pair ends the flow with both flags
        // reset, whatever the ShowPriceHistoryQueryTip config holds.
        CopyUrlViewModel.showDialogIfNeed(content) { pair: Pair<String, Int>? ->
            if (pair == null && ConfigManager.shared()
                    .valueOfConfig(ConfigManager.Config.ShowPriceHistoryQueryTip) == null
            ) {
                AppConfigViewModel.getInstance().isCheckCopyTextIng = false
                AppConfigViewModel.getInstance().showCopyTextDialog.value = false
                return@showDialogIfNeed
            }

            if (pair == null) {
                AppConfigViewModel.getInstance().isCheckCopyTextIng = false
                AppConfigViewModel.getInstance().showCopyTextDialog.value = false
                return@showDialogIfNeed
            }

            // 更新弹窗出现标识
            ConfigManager.shared().updateConfig(ConfigManager.Config.ShowPriceHistoryQueryTip, "show")

            // 当类型为 -1 时，跳转站外
            if (pair.second == -1) {
                // The parse runs asynchronously: the deeplink opens only if the response carries a
                // link, errors are ignored, and the flags are reset right away without waiting.
                ConfigService().interParse(pair.first) { _, response, error ->
                    response?.link?.let { link ->
                        RouterManager.shared().openDeeplink(activity, link)
                    }
                }
                AppConfigViewModel.getInstance().isCheckCopyTextIng = false
                AppConfigViewModel.getInstance().showCopyTextDialog.value = false
                return@showDialogIfNeed
            }
            // 展示弹窗
            showDialog(activity, pair.first, pair.second, pair)
        }
    }

    /**
     * copy url 和 文本提示弹框
     *
     * @param type 类型控制码，0 为链接，Int.MAX_VALUE 为以图搜图
     */
    private fun showDialog(activity: Activity, text: String, type: Int, pair: Pair<String, Int>) {
        // Cleared first so a text-type flow never leaves an older link behind; only the type 0
        // branch sets it again.
        clipText = null
        // The top activity is preferred because the passed activity may no longer be in front
        // after the delay.
        val shownActivity: Activity = AppManager.shared().topActivity ?: activity
        // 收藏弹窗，要支持收藏页的需求
        if (isCollectUI(shownActivity)) {
            val service = GoRouter.getInstance().getService(ICollectService::class.java)
            service?.showCopyUrlDialog(shownActivity, pair, text)
            return
        }
        // 降价卫士页面的弹窗
        if (isWorthUI(shownActivity)) {
            val service = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
            service?.showCopyUrlDialog(shownActivity, pair, text)
            return
        }

        // Type 0 and the generic text types report different event codes; Int.MAX_VALUE reports
        // nothing here.
        when (type) {
            0 -> UMengUtil.getInstance(shownActivity).param("position", "应用内").commit("400003")
            Int.MAX_VALUE -> {}
            else -> UMengUtil.getInstance(shownActivity).commit("1100003")
        }
        if (type == 0) {
            //链接弹窗
            clipText = text
            // The flags stay as they are on this path until requestCopyUrl's success or error
            // callback sets them.
            requestCopyUrl(shownActivity)
        } else {
            AppConfigViewModel.getInstance().isCheckCopyTextIng = false
            // The dialog is marked shown before textParse answers; a failed parse sets it back to
            // false.
            AppConfigViewModel.getInstance().showCopyTextDialog.value = true
            // 老版复制文本弹窗
            if (type == Int.MAX_VALUE) {
                showOldCopyTitleDialog(shownActivity, text, type)
            } else {
                // 改版后的复制文本弹窗，根据解析结果决定是否展示
                titleFeature.textParse(text) { success ->
                    if (success) {
                        showTitleDialog(shownActivity, text, type)
                    } else {
                        AppConfigViewModel.getInstance().isCheckCopyTextIng = false
                        AppConfigViewModel.getInstance().showCopyTextDialog.value = false
                    }
                }
            }
            // Pushed as soon as either text flow starts, so it also fires when textParse later
            // fails.
            UMengCodePush.pushEvent(shownActivity, Event.URL_PRODUCT_COPY_URL_DIALOG_OF_TEXT_SHOW)
        }
    }

    /**
     * 复制文本弹窗
     */
    private fun showTitleDialog(activity: Activity, text: String, type: Int) {
        // 如果后台没返回站点信息，显示原来的弹窗
        if (CopyTitleManager.getCopyTitleData().isNullOrEmpty() || CopyTitleManager.getCopyTitleData()?.isNullOrEmpty() == true) {
            // The old dialog is the fallback when CopyTitleManager holds no site data.
            showOldCopyTitleDialog(activity, text, type)
            return
        }

        // Dismiss is wrapped because dismissing a dialog whose window is no longer attached can
        // throw.
        try {
            if (titleFindSameDialog?.isShowing == true) {
                titleFindSameDialog?.dismiss()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // 弹窗之前，取消当前控件弹窗
        copyUrlProductDialog?.cancel()
        // A new dialog is built on every call and bound to the given activity; the previous
        // instance was dismissed above.
        titleFindSameDialog = TitleFindSameDialog(activity)
        titleFindSameDialog?.callback = object : TitleFindSameDialog.Callback {
            override fun onClickHelp() {
                // Each click clears the clipboard first (when forced clearing is enabled), so the
                // same text is not offered again on the next check.
                resetClipboard()
                GoRouter.getInstance().getService(IProductDetailProvider::class.java)?.apply {
                    jumpToCopyTitleSiteHelp(activity, text)
                }
                // Only the help action dismisses the dialog here; the other two actions navigate
                // away without dismissing it.
                titleFindSameDialog?.dismiss()
            }

            override fun onClickGallaVan() {
                resetClipboard()
                UMengCodePush.pushEvent(activity, Event.CopyTextClickItemOfGallaVan)
                jumpToSearch(activity, text)
            }

            override fun onClickSite(site: BuySiteData) {
                resetClipboard()
                GoRouter.getInstance().getService(IProductDetailProvider::class.java)?.apply {
                    goSiteWithText(activity, site, text)
                }
                //上报
                when (site.siteId) {
                    123 -> {//淘宝
                        UMengCodePush.pushEvent(activity, Event.CopyTextClickItemOfTaobao)
                    }

                    15 -> {//小红书
                        UMengCodePush.pushEvent(activity, Event.CopyTextClickItemOfXHS)
                    }

                    3 -> {//京东
                        UMengCodePush.pushEvent(activity, Event.CopyTextClickItemOfJD)
                    }

                    35 -> {//抖音
                        UMengCodePush.pushEvent(activity, Event.CopyTextClickItemOfDY)
                    }

                    370 -> {//拼多多
                        UMengCodePush.pushEvent(activity, Event.CopyTextClickItemOfPDD)
                    }
                }
            }
        }
        // The show is guarded, but the event bus post below runs even if the show was skipped.
        safeShowDialog(activity) {
            titleFindSameDialog?.show(text)
        }
        LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:App:CopyTextDialogShow").post(true)
    }

    /**
     * 原来的复制文本弹窗
     */
    private fun showOldCopyTitleDialog(activity: Activity, text: String?, type: Int) {
        //弹窗之前，取消当前控件弹窗
        copyUrlProductDialog?.cancel()
        //显示文本弹窗之前，取消链接弹窗
        copyUrlDialog?.cancel()
        // Any earlier product or link dialog was cancelled above, so at most one of these is on
        // screen.
        copyUrlDialog = CopyUrlDialog(activity).apply {
            // The callback's t is the text the dialog hands back; the flags are reset before
            // navigation starts.
            setCallback { t: String? ->
                resetClipboard()
                AppConfigViewModel.getInstance().isCheckCopyTextIng = false
                AppConfigViewModel.getInstance().showCopyTextDialog.value = false
                // Int.MAX_VALUE opens the image-same detail with the text; every other type goes
                // to the search results.
                if (type == Int.MAX_VALUE) { // 以图搜图跳转
                    val param = ImageSameDetailParam()
                    param.text = t
                    RouterManager.shared().imageSameDetail(activity, param, null)
                } else {
                    jumpToSearch(activity, t!!)
                }
                UMengCodePush.pushEvent(
                    activity,
                    Event.URL_PRODUCT_COPY_URL_DIALOG_OF_TEXT_CLICK_QUERY
                )
            }
        }
        copyUrlDialog?.setText(text, type)
        safeShowDialog(activity) { copyUrlDialog?.show() }
        LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:App:CopyTextDialogShow").post(true)
    }

    /**
     * The search service gets the text as both of its first two arguments before the results page
     * opens.
     */
    private fun jumpToSearch(activity: Activity, text: String) {
        val service =
            GoRouter.getInstance().getService(ISearchService::class.java)
        service?.fromDialog(text, text, null, null)
        val config = ConfigManager.shared()
        // A null or empty saved tab becomes "", so the builder always receives a non-null market.
        val market = if (TextUtils.isEmpty(config.searchSelectedTabOfClipText)) "" else config.searchSelectedTabOfClipText
        val searchParam = SearchParam.Builder().setWord(text).isClip(true).setMarket(market)
                .setEventOfCopyTextHasData(Event.URL_PRODUCT_COPY_URL_DIALOG_OF_TEXT_HAS_DATA).setEventOfCopyTextClickData(Event.URL_PRODUCT_COPY_URL_DIALOG_OF_TEXT_CLICK_DATA).build()
        RouterManager.shared().searchResult(activity, searchParam, null)
        // Three event codes are committed in sequence for every search started from a clipboard
        // dialog.
        UMengUtil.getInstance(activity).commit("1100006")
        UMengUtil.getInstance(activity).commit("1100005")
        UMengUtil.getInstance(activity).commit("1100004")
    }

    /**
     * Public with a default tag so other callers can start a lookup; it sends clipText, or "" when
     * clipText is null.
     */
    fun requestCopyUrl(activity: Activity, requestTag: String = "ClipManagerNewClipText") {
        //弹窗之前，取消当前控件弹窗
        copyUrlProductDialog?.cancel()
        val providerService = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
        // onSuccess dismisses any title dialog and marks a dialog shown before building the
        // product dialog on the current top activity.
        providerService?.requestProductInfoOfCopyUrlDialog(
            requestTag,
            clipText ?: "",
            false,
            onSuccess = { gwdProduct ->
                titleFindSameDialog?.dismiss()
                priControlUtil.loadingFinished()
                AppConfigViewModel.getInstance().isCheckCopyTextIng = false
                AppConfigViewModel.getInstance().showCopyTextDialog.value = true
                Log.d(TAG, "requestCopyUrl: Dialog-> 复制链接比价有结果 -> ing=False,Show=True")
                val shownActivity: Activity = AppManager.shared().topActivity ?: activity
                val startActivityContext: Context = shownActivity

                //复制链接比价查询
                copyUrlProductDialog = CopyUrlProductDialog(shownActivity).apply {
                    // onClickSubmit reads clipText at click time, not at request time, so a later
                    // change to clipText changes the link that is opened.
                    callback = object : CopyUrlProductDialog.Callback {
                        override fun onClickSubmit(product: Product?) {
                            showUrlProductDialog(shownActivity, product, clipText)
                        }

                        // Cancel resets the flags, drops clipText and clears the clipboard,
                        // leaving no state for the next check.
                        override fun onClickCancel() {
                            AppConfigViewModel.getInstance().isCheckCopyTextIng = false
                            AppConfigViewModel.getInstance().showCopyTextDialog.value = false
                            clipText = null
                            resetClipboard()
                        }
                    }
                }
                copyUrlProductDialog?.product = gwdProduct
                safeShowDialog(shownActivity) {
                    // The show is guarded, while the event bus post and the show event below run
                    // whether or not the dialog appeared.
                    copyUrlProductDialog?.show()
                }
                LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:App:CopyTextDialogShow").post(true)
                UMengCodePush.pushEvent(startActivityContext, Event.URL_PRODUCT_COPY_URL_DIALOG_OF_URL_SHOW)
            },
            onError = { exception ->
                priControlUtil.loadingFinished()
                if (ExceptionManager.isVerificationException(exception)) {
                    // A verification error only clears the clipboard; the flags and any dialogs
                    // are left untouched.
                    resetClipboard()
                    return@requestProductInfoOfCopyUrlDialog
                }
                // 需要登录时不弹比价弹窗，只重置剪贴板
                if (ExceptionManager.needLogin(exception)) {
                    // A login error is handled the same way and shows nothing.
                    resetClipboard()
                } else {
                    // Any other error resets the flags and falls back to a plain link dialog built
                    // on the original activity rather than the top one.
                    titleFindSameDialog?.dismiss()
                    copyUrlProductDialog?.product = null
                    UMengCodePush.pushEvent(activity, Event.URL_PRODUCT_COPY_URL_DIALOG_NO_DATA)
                    AppConfigViewModel.getInstance().isCheckCopyTextIng = false
                    AppConfigViewModel.getInstance().showCopyTextDialog.value = false
                    Log.d(TAG, "requestCopyUrl: Dialog-> 复制链接比价无结果 -> ing=False,Show=False")
                    //复制链接弹窗，跳转解析比价信息
                    copyUrlDialog?.cancel()
                    copyUrlDialog = CopyUrlDialog(activity).apply {
                        setCallback {
                            // This fallback opens the URL detail with a null product; the flags
                            // are already false at this point.
                            showUrlProductDialog(activity, null as Product?, clipText)
                        }
                    }
                    // Type 0 is passed so the fallback dialog is set up for a link.
                    copyUrlDialog?.setText(clipText, 0)
                    safeShowDialog(activity) { copyUrlDialog?.show() }
                    LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:App:CopyTextDialogShow").post(true)
                }
            }
        )
    }

    /**
     * Reports the click, calls uploadClipApp, then routes to the URL product detail with text as
     * the URL and product id as dpId, which is null for the fallback path.
     */
    internal fun showUrlProductDialog(activity: Activity, product: Product?, text: String?) {
        val startActivityContext: Context = activity
        UMengUtil.getInstance(startActivityContext).commit("400004")
        UMengCodePush.pushEvent(startActivityContext, Event.URL_PRODUCT_COPY_URL_DIALOG_CLICK_QUERY)

        //upload clip app
        val data = GWDData()
        data.uploadClipApp()
        //start router
        RouterManager.shared().startUrlProductDetailNew(
            startActivityContext, UrlDetailParam.Builder().setUrl(text)
                .setDpId(product?.id).isCopyFunct().isFromCopyUrlDialog()
                .setCopyUrl(true).setAddClipHistory(true).setUpdateSuccessEvent("400005")
                .setEventId("400007", "400006", "400008", "400019").setRebateEvenID("400020", "400021", "400022", "400023")
                .setEventOfHasData(Event.URL_PRODUCT_COPY_URL_DIALOG_HAS_DATA)
                .setEventOfNoData(Event.URL_PRODUCT_COPY_URL_DIALOG_NO_DATA)
                .setFromPage(null)
                .build(), object : GoCallback {
                // Only arrival resets the flags and the clipboard; the other route outcomes do
                // nothing, so the flags keep their values if the route is lost or interrupted.
                override fun onArrival(postcard: Card) {
                    AppConfigViewModel.getInstance().isCheckCopyTextIng = false
                    AppConfigViewModel.getInstance().showCopyTextDialog.value = false
                    resetClipboard()
                }

                override fun onFound(card: Card) {}
                override fun onLost(card: Card) {}
                override fun onInterrupt(card: Card, exception: Throwable) {}
            })

        //reset var
        clipText = null
    }

    /**
     * Returns true if the activity or any fragment reached through the currentFragment chain has
     * type Worth. For example, an activity of another type whose current fragment is Collect and
     * whose inner current fragment is Worth gives true.
     */
    private fun isWorthUI(activity: Activity?): Boolean {
        var uiType: UIType? = null
        if (activity is IGWDUIConfig) {
            uiType = activity.type
        }
        var childFragment: IGWDUIConfig? = null
        if (activity is IGWDUIConfig) {
            childFragment = activity.currentFragment as IGWDUIConfig?
        }
        var show = uiType == UIType.Worth
        // The walk stops at the first Worth match or when currentFragment is null.
        while (childFragment != null) {
            if (childFragment.type == UIType.Worth) {
                show = true
                break
            }
            childFragment = childFragment.currentFragment as IGWDUIConfig?
        }
        return show
    }

    /**
     * Same walk as isWorthUI, matching Collect instead, so the two checks can both be true for one
     * screen.
     */
    private fun isCollectUI(activity: Activity?): Boolean {
        var uiType: UIType? = null
        if (activity is IGWDUIConfig) {
            uiType = activity.type
        }
        var childFragment: IGWDUIConfig? = null
        if (activity is IGWDUIConfig) {
            childFragment = activity.currentFragment as IGWDUIConfig?
        }
        var show = uiType == UIType.Collect
        while (childFragment != null) {
            if (childFragment.type == UIType.Collect) {
                show = true
                break
            }
            childFragment = childFragment.currentFragment as IGWDUIConfig?
        }
        return show
    }

    /**
     * Tag for the debug logs in requestCopyUrl.
     */
    private val TAG = "ClipManager"

    /**
     * Every property starts as null; toData turns a filled instance into Data.
     */
    private class SearchHomeLinkConfig {
        val site_id: Int? = null
        val url: String? = null
        val deeplink: String? = null
        val site_name: String? = null
        val site_icon: String? = null
        val title: String? = null
        val url_android: String? = null
        fun toData(): Data? {
            // With none of the three links set there is nothing to open, so null is returned;
            // otherwise title defaults to "".
            if (url == null && deeplink == null && url_android == null) return null
            val td = Data(site_id!!, title ?: "", site_icon, url, deeplink, url_android)
            td.siteName = site_name
            return td
        }
    }

    /**
     * Holds one site entry; siteName is set after construction by toData.
     */
    private data class Data(val siteId: Int, var title: String, val iconUrl: String?, val url: String?, val deeplink: String?, val url_android: String?) {
        var siteName: String? = null

        /**
         * Without url_android the link is url, or deeplink if url is null. Otherwise the
         * URL-encoded word fills the pattern: "a b" encodes to "a+b", so a pattern "s?q=%s" gives
         * "s?q=a+b".
         */
        fun getLink(word: String): String? {
            return if (url_android == null) url ?: deeplink else {
                var word = word
                try {
                    // If encoding throws, the raw word is used unchanged.
                    word = URLEncoder.encode(word, "utf-8")
                } catch (e: Exception) {
                }
                String.format(url_android!!, word)
            }
        }
    }

    /**
     * 重置剪贴板
     */
    internal fun resetClipboard() {
        // Clears only when forced clipboard clearing is enabled and uses the app-wide context, so
        // callers do not need to pass an activity.
        if (isForceClipboardTextEnabled()) {
            clearTextToClipboard(AppManager.shared().sharedContext())
        }
    }

}
