/*
 * Implements the price-protection service: it adds tracked products, fetches tip and summary
 * counts, and manages the collect filter panel, copy-link dialog and in-app notification. Tip
 * count, last request time and the mask flag are stored in an MMKV store named by SP_NAME. init()
 * copies any old SharedPreferences values with the same name into that store before they are read.
 * Network work goes through WorthProvider, whose success and error handlers report back to the
 * caller's callbacks. Successful adds also report a task event to ITaskService.
 */
package com.gallavan.price.protection.services

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Pair
import android.widget.Toast
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Task
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.AppManager
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.UrlDetailParam
import com.gallavan.core.router.task.ITaskService
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDToast
import com.gallavan.price.protection.provider.WorthProvider
import com.gallavan.price.protection.widget.CopyUrlDialog
import com.gallavan.price.protection.widget.PushNotification
import com.gallavan.price.protection.widget.WorthFilterView
import com.gallavan.router.user.IUserService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV
import com.wg.module_core.R
import com.dalrarix.router.GoRouter

class WorthService : IPriceProtectionSevice {

    /**
     * Created on first use, so only calls that reach the network build the provider.
     */
    private val worthProvider: WorthProvider by lazy { WorthProvider() }
    /**
     * Built once with the first activity passed to setCollectFilterExpand and reused by later
     * calls.
     */
    private var worthFilterView: WorthFilterView? = null
    private var isWorthStateChanged = false  // 价保状态已改变
    /**
     * Only kept in memory, like isWorthStateChanged, so both reset when this instance is
     * recreated.
     */
    private var isLoginAgain = false
    private var priceProtectionIconShow = false  // 价保icon是否显示
    /**
     * May be null when no task service is registered, so every use is null-safe except the toast
     * call in addBuyWorth.
     */
    internal val iTaskService by lazy { GoRouter.getInstance().getService(ITaskService::class.java) }
    /**
     * Holds the dialog last shown so that the next one can hide it first.
     */
    private var copyUrlDialog: CopyUrlDialog? = null
    /**
     * At most one in-app notification is tracked; a new push dismisses the previous one.
     */
    private var pushNotification: PushNotification? = null

    /**
     * Old SharedPreferences entries are imported, then cleared. Later launches find the file empty
     * and skip the import, so newer MMKV values are not overwritten.
     */
    override fun init() {
        // 价保信息迁移
        val preferences = AppManager.shared().sharedContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        if (preferences.all.isNotEmpty()) {
            mmkv.importFromSharedPreferences(preferences)
            // 数据迁移完毕，清除运冗余数据
            preferences.edit().clear().apply()
        }
    }

    /**
     * The callback is replaced on every call, so only the latest caller is notified. Toggle events
     * report the key of the filterItem from that latest call.
     */
    override fun setCollectFilterExpand(activity: Activity, expand: Boolean, filterItem: FilterItem?, parent: FilterItem?,
                                        callback: IPriceProtectionSevice.OnCollectExpandFilterViewCallback?) {
        if (worthFilterView == null) {
            worthFilterView = WorthFilterView(activity)
        }
        worthFilterView?.callback = object : WorthFilterView.Callback {
            override fun onFilterViewExpand(filter: FilterItem?, expand: Boolean) {
                callback?.onCollectExpand(filter, expand)
            }

            override fun onFilterViewToggle(child: FilterItem?) {
                callback?.onFilterViewToggle(filterItem?.key, child)
            }
        }
        // Expanding an item with no children does nothing; it does not hide a panel that is
        // already open.
        if (expand) {
            if (filterItem != null && filterItem.hasChilds()) {
                worthFilterView?.show(activity, filterItem, parent)
            }
        } else {
            worthFilterView?.hide()
        }
    }

    override fun isCollectFilterExpand(): Boolean {
        // Returns false when the view has never been created.
        return worthFilterView?.isShowing() == true
    }

    /**
     * 价保状态已更改
     * */
    override fun worthStateChanged(isChanged: Boolean) {
        isWorthStateChanged = isChanged

    }

    /**
     * 价保状态是否已经改变
     * */
    override fun isWorthStateChanged(): Boolean {
        return isWorthStateChanged
    }

    override fun loginAgain(again: Boolean) {
        isLoginAgain = again
    }

    override fun isLoginAgain(): Boolean {
        return isLoginAgain
    }

    /**
     * 显示复制链接弹窗
     */
    override fun showCopyUrlDialog(activity: Activity, pair: Pair<String, Int>?, text: String?) {
        // A null pair gives null == 0, which is false, so only a pair whose second value is 0
        // starts the lookup.
        if (pair?.second == 0) {
            GoRouter.getInstance().getService(IProductDetailProvider::class.java)?.requestProductInfoOfCopyUrlDialog("ClipManagerNewClipText", text.orEmpty(), true, {
                it.from = "worth"
                it.scene = "url"
                // A result with neither image nor title counts as not found and gets the same
                // toast as a non-network error.
                if (TextUtils.isEmpty(it.imageUrl) && TextUtils.isEmpty(it.title)) {
                    GWDToast.make(activity, Toast.LENGTH_SHORT, Color.WHITE, "未找到相关商品").show()
                } else {
                    UMengUtil.getInstance(activity).commit("2300024")
                    UMengCodePush.pushEvent(activity, Event.WORTH_SHOW_COPY_URL_DIALOG)
                    // The previous dialog is hidden before the new one replaces it in
                    // copyUrlDialog.
                    copyUrlDialog?.hide()
                    val dialog = CopyUrlDialog(activity)
                    copyUrlDialog = dialog
                    dialog.setCallback(object : CopyUrlDialog.Callback {
                        override fun onClickClose() {
                        }

                        override fun onClickQueryPrice(product: Product?) {
                            // A null product ignores the query click, while the add click always
                            // goes on to intoAddWorth.
                            product?.let {
                                // 价格查询
                                UMengUtil.getInstance(activity).commit("2300026")
                                UMengCodePush.pushEvent(activity, Event.WORTH_COPY_URL_DIALOG_CLICK_QUERY)
                                intoQueryPrice(activity, it, text)
                            }
                        }

                        override fun onClickAddWorth(product: Product?) {
                            // 添加价保
                            UMengUtil.getInstance(activity).commit("2300025")
                            UMengCodePush.pushEvent(activity, Event.WORTH_COPY_URL_DIALOG_CLICK_ADD)
                            intoAddWorth(activity, it)
                        }
                    })?.show(activity, it)
                }

            }, {
                // Network failures show the shared network-error string; any other failure is
                // reported as product not found.
                if (ExceptionManager.isNetErr(it)) {
                    GWDToast.make(activity, Toast.LENGTH_SHORT, Color.WHITE, activity.getString(R.string.gwd_tip_error_net)).show()
                } else {
                    GWDToast.make(activity, Toast.LENGTH_SHORT, Color.WHITE, "未找到相关商品").show()
                }

            })
        }
    }

    /**
     * 进入价格查询
     */
    internal fun intoQueryPrice(activity: Activity, product: Product, text: String?) {
        UMengUtil.getInstance(activity).commit("400004")
        val param = UrlDetailParam.Builder()
                .setUrl(text)
                .setDpId(product.id)
                .isCopyFunct()
                .setCopyUrl(true)
                .setAddClipHistory(true)
                .setUpdateSuccessEvent("400005")
                .setEventId("400007", "400006", "400008", "400019")
                .setRebateEvenID("400020", "400021", "400022", "400023")
                .setFromPage(null)
                .build()
        RouterManager.shared().urlProductDetail(activity, param, null)
    }

    /**
     * 进入添加价保
     */
    internal fun intoAddWorth(activity: Activity, product: Product) {
        GoRouter.getInstance()
                .build("/price/protection/result")
                .withParcelable("product", product)
                .go()
    }

    private val SP_NAME = "gwdPriceProtection"
    private val mmkv: MMKV by lazy {
        MMKV.mmkvWithID(SP_NAME)
    }

    /**
     * Each value is the MMKV key. Changing a string would orphan stored values, including those
     * migrated by init().
     */
    private enum class Config(var value: String) {
        TipLastTime("com.gallavan.price.protection.services.PriceProtectionService:tipLastTime"), TipCount("com.gallavan.price.protection.services.PriceProtectionService:tipCount"),
        TipCountNew("com.gallavan.price.protection.services.PriceProtectionService:tipCountNew"),
        Mask("com.gallavan.price.protection.services.PriceProtectionService:Mask");
    }

    companion object {
        // 清除价保数据
        val WORTH_EVENT_CODE_KEY_OF_RESET = "msg_worth_event_code_key_of_reset"
    }


    override fun addPriceProtection(productId: String?,
                                    productTitle: String?,
                                    image: String?,
                                    url: String?,
                                    pid: String?,
                                    callBack: IPriceProtectionSevice.AddPriceProtectionCallBack?) {
        // onAddGetDone(null) fires right after the task event is sent, without waiting for the
        // upload to finish.
        worthProvider.addWorthProduct(productId, productTitle, image, url, pid) {
            setOnSuccess {
                iTaskService?.updateEvent(null, Task.E.BuyWorthDp, null, productId, null, object : ITaskService.OnUploadTaskCallback {
                    override fun onUploadTaskDone(tasks: MutableList<Task>?, point: Int, e: Exception?) {
                        // The running task is marked even when the upload reports an exception.
                        this@WorthService.iTaskService?.putRunningTask(Task.E.BuyWorthDp.tag)
                    }
                })
                callBack?.onAddGetDone(null)
            }
            setOnError {
                callBack?.onAddGetDone(it)
            }
        }
    }

    override fun addBuyWorth(activity: Activity?,
                             id: String,
                             recordId: String?,
                             order_id: String?,
                             title: String?,
                             image: String?,
                             url: String?,
                             price: String,
                             buyCount: String?,
                             createTime: String,
                             days: String,
                             isJDPlusVIP: Boolean,
                             callBack: IPriceProtectionSevice.AddPriceProtectionCallBack?) {
        worthProvider.addWorthOfBuy(id, recordId, order_id, title, image, url, price, buyCount, createTime, days, isJDPlusVIP) {
            setOnSuccess {
                iTaskService?.updateEvent(null, Task.E.SetDpWorth, null, id, null, object : ITaskService.OnUploadTaskCallback {
                    override fun onUploadTaskDone(tasks: MutableList<Task>?, point: Int, e: Exception?) {
                        // The caller gets the task result first; the points toast only follows a
                        // successful upload that returned tasks.
                        callBack?.onTaskGetDone(e)
                        if (e != null) return
                        if (tasks != null && !tasks.isEmpty()) {
                            // Only the first task's points are shown, even when several tasks come
                            // back.
                            val point1 = tasks[0].point
                            iTaskService!!.showPointToast(activity, "添加价保商品成功", point1)
                        }

                    }
                })
                callBack?.onAddGetDone(null)
            }
            setOnError {
                callBack?.onAddGetDone(it)
            }
        }
    }

    override fun priceProtectionTip(callBack: IPriceProtectionSevice.OnPriceProtectionTipCallBack?) {
        val userService = GoRouter.getInstance().getService(IUserService::class.java)
        // When the user is not logged in, the callback is never called.
        if (userService != null && userService.hasLogin()) {
            val tipCount = getTipCount()
            // A cached positive count is returned without a request. A stored count of 0 or none
            // triggers a new request.
            if (tipCount > 0) {
                callBack?.onPriceProtectionTip(tipCount)
            } else {
                worthProvider.requestWorthOrderTip(getLastTime()) {
                    // This runs in the request's setup block, outside both handlers, so the
                    // timestamp is refreshed whatever the outcome.
                    updateLastTime()
                    setOnSuccess {
                        // A null result on success leaves the callback uncalled.
                        if (it != null) {
                            updateTipCount(it.cnt)
                            callBack?.onPriceProtectionTip(it.cnt)
                        }
                    }
                    setOnError {
                        // -1 tells the caller the request failed, as opposed to a count of 0.
                        callBack?.onPriceProtectionTip(-1)
                    }
                }
            }
        }
    }

    private fun getLastTime(): String? {
        // Null until the first request has stored a time, so the first request passes null.
        return valueOfConfig(Config.TipLastTime)
    }

    private fun updateLastTime() {
        // Stored in whole seconds: 1700000000123 ms becomes "1700000000".
        updateValueOfConfig(Config.TipLastTime, (System.currentTimeMillis() / 1000).toString())
    }

    override fun getTipCount(): Int {
        val tempValue = valueOfConfig(Config.TipCount)
        // Missing or empty gives 0. Other values come only from updateTipCount, so toInt() parses
        // a number written here.
        return if (TextUtils.isEmpty(tempValue)) 0 else tempValue!!.toInt()
    }

    private fun updateTipCount(count: Int) {
        updateValueOfConfig(Config.TipCount, count.toString())
    }


    override fun resetTipCount() {
        // Storing 0 makes the next priceProtectionTip go to the network instead of returning the
        // cache.
        updateTipCount(0)
        // 重置价保计数模块
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_WORTH_TIP", Int::class.java).post(0)
    }

    override fun requestWorthDefault(callback: IPriceProtectionSevice.OnWorthDefaultListCallback?) {
        worthProvider.requestWorthView {
            setOnSuccess {
                it?.apply {
                    // A downCount of 0 leaves the earlier stored TipCountNew in place.
                    if (downCount > 0) {
                        updateValueOfConfig(Config.TipCountNew, downCount.toString())
                    }
                    // 更新面板数据
                    callback?.onWorthDefaultListGetDone(pCount, downCount, null)
                }
            }
            setOnError {
                // On failure both counts are reported as 0 along with the error.
                callback?.onWorthDefaultListGetDone(0, 0, it)
            }
        }
    }

    override fun needShowMask(): Boolean {
        val tempValue = valueOfConfig(Config.Mask)
        // Defaults to true until hideMask stores "false". Any stored string other than "true"
        // reads as false.
        return if (TextUtils.isEmpty(tempValue)) true else tempValue!!.toBoolean()
    }

    override fun hideMask() {
        updateValueOfConfig(Config.Mask, "false")
    }

    override fun pushPriceProtectProductNotificationInApp(context: Context?, title: String?, content: String?, productImage: String?) {
        // Dismisses the previous notification so that only one is shown at a time.
        pushNotification?.dismiss()
        val notification = PushNotification(context)
        pushNotification = notification
        notification.setTitle(title)?.setContent(
                content)?.setImageUrl(productImage)?.show()
    }

    override fun dismissNotificationInApp() {
        pushNotification?.dismiss()
        // Clearing the reference keeps a later push from dismissing an already dismissed
        // notification.
        pushNotification = null
    }

    override fun initoPriceProtectTab(activity: Activity?) {
        // With a null activity nothing is logged.
        activity?.apply {
            UMengUtil.getInstance(this).commit("2300001")
        }
    }

    override fun priceProtectionIconShow(context: Context?, isShow: Boolean) {
        // A null context returns early and leaves the stored state as it was.
        if (context == null) return
        // Logs only when the icon changes from hidden to shown. Repeated true calls log once until
        // a false call resets the state.
        if (priceProtectionIconShow != isShow) {
            priceProtectionIconShow = isShow
            if (isShow) {
                UMengUtil.getInstance(context).commit("900023")
            }
        }
    }

    override fun clickPriceProtectionIcon(context: Context?, from: String?) {
        if (context == null) return
        // The from value is sent as the "position" parameter; null is passed through as is.
        UMengUtil.getInstance(context)
                .param("position", from)
                .commit("900024")
    }

    override fun resetWorthData() {
        // Only broadcasts the reset. The tip, time and mask values in MMKV stay as they are.
        LiveEventBus.get<Boolean>(WORTH_EVENT_CODE_KEY_OF_RESET).post(true)
    }

    private fun valueOfConfig(config: Config): String? {
        // MMKV returns null for a key that has never been written, and callers treat that as the
        // default.
        return mmkv.decodeString(config.value)
    }

    private fun updateValueOfConfig(config: Config, value: String) {
        mmkv.encode(config.value, value)
    }
}
