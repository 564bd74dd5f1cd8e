/*
 * Implements the collection service by keeping a few in-memory flags that other screens set and
 * later read back. It forwards list, tip, status and log requests to a lazily created
 * CollectProvider and hands the results to the caller's callbacks. Tab selection and reset are
 * broadcast as LiveEventBus messages. The tip count is stored in a key-value store so it outlasts
 * this object. Tip and status requests first check login through IUserService and skip the request
 * when the user is not logged in. One filter popup and one copy-URL dialog are held as fields and
 * reused or replaced.
 */
package com.gallavan.app.user.collect.service

import android.app.Activity
import android.text.TextUtils
import android.util.Pair
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.router.ICollectService
import com.gallavan.app.user.collect.provider.CollectProvider
import com.gallavan.app.user.collect.widget.CollectFilterView
import com.gallavan.app.user.collect.widget.CopyUrlDialog
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.CodeException
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.UrlDetailParam
import com.gallavan.core.util.KeyValueService
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDToast
import com.gallavan.router.user.IUserService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wg.module_core.R
import com.dalrarix.router.GoRouter
import io.reactivex.disposables.Disposable

class CollectService : ICollectService {
    /**
     * Channel keys and message names shared with subscribers; the two tab messages travel inside
     * MessageEvent on the EVENT_CODE_KEY_OF_COLLECT_TAB channel.
     */
    companion object {
        val COLLECT_EVENT_CODE_KEY_OF_RESET = "msg_collect_event_code_key_of_reset"
        val MSG_SELECTED_TAB_OF_ALL = "msg_selected_tab_of_all" //收藏已选中全部TAB
        @Deprecated("暂不使用")
        val MSG_COLLECTION_CHANGED = "msg_collection_changed" //收藏商品移除或添加
        val MSG_SELECTED_TAB_OF_DOWN = "msg_selected_tab_of_down" //收藏已选中降价TAB
        val EVENT_CODE_KEY_OF_COLLECT_TAB = "msg_collect_selected_tab"
    }

    private val collectProvider: CollectProvider by lazy {
        CollectProvider()
    }

    private val collectKeyValue: CollectKeyValue by lazy {
        CollectKeyValue()
    }

    /**
     * Plain flags with no logic of their own: each setter stores the value and the matching getter
     * returns it until it is set again.
     */
    private var isLoginAgain = false
    private var isFollowStateChanged = false
    private var refreshList = false
    /**
     * Created on the first setCollectFilterExpand call and reused after that, so
     * isCollectFilterExpand reports on the same popup.
     */
    private var collectFilterView: CollectFilterView? = null
    private var copyUrlDialog: CopyUrlDialog? = null

    override fun init() {

    }

    override fun onCollectChanged() {
    }

    override fun setCollectFilterExpand(
        activity: Activity,
        expand: Boolean,
        filterItem: FilterItem?,
        parent: FilterItem?,
        callback: ICollectService.OnCollectExpandFilterViewCallback?
    ) {
        if (collectFilterView == null) {
            collectFilterView = CollectFilterView(activity)
        }
        // The callback is replaced on every call, so only the most recent caller's callback
        // receives expand and toggle events.
        collectFilterView?.callback = object : CollectFilterView.Callback {
            override fun onFilterViewExpand(filter: FilterItem?, expand: Boolean) {
                callback?.onCollectExpand(filter, expand)
            }

            override fun onFilterViewToggle(child: FilterItem?) {
                // Reports the key of the filterItem passed to this call together with the toggled
                // child.
                callback?.onFilterViewToggle(filterItem?.key, child)
            }
        }
        if (expand) {
            // When expanding, an item that is null or has no children shows nothing and leaves any
            // open popup as it is.
            if (null != filterItem && filterItem.hasChilds()) {
                collectFilterView?.show(activity, filterItem, parent)
            }
        } else {
            collectFilterView?.hide()
        }
    }

    override fun setRefreshList(refresh: Boolean) {
        refreshList = refresh
    }

    override fun isRefreshList(): Boolean {
        return refreshList
    }

    override fun isCollectFilterExpand(): Boolean {
        return collectFilterView != null && collectFilterView!!.isShowing
    }

    override fun followStateChanged(isChanged: Boolean) {
        isFollowStateChanged = isChanged
    }

    override fun isFollowStateChanged(): Boolean {
        return isFollowStateChanged
    }

    override fun loginAgain(again: Boolean) {
        isLoginAgain = again
    }

    override fun isLoginAgain(): Boolean {
        return isLoginAgain
    }

    override fun resetCollectData() {
        LiveEventBus.get<Boolean>(COLLECT_EVENT_CODE_KEY_OF_RESET).post(true)
    }

    /**
     * When not logged in no request is sent and the callback is not invoked.
     */
    override fun collectTip(callBack: ICollectService.CollectionTipCallBack?) {
        val userService = GoRouter.getInstance().getService(IUserService::class.java)
        if (userService != null && userService.hasLogin()) {
            collectProvider.requestCollectTip {
                it.setOnSuccess { tip ->
                    val num = tip?.num ?: 0
                    // Only a positive count is saved, so a result of 0 leaves the previously
                    // stored count in place; the callback still receives the raw value, with null
                    // treated as 0.
                    if (num > 0) {
                        collectKeyValue.tipCount = num
                    }
                    callBack?.onClollectip(tip?.num ?: 0)
                }
                // A failed request is reported as a count of 0 and does not change the stored
                // count.
                it.setOnError {
                    callBack?.onClollectip(0)
                }
            }
        }
    }

    override fun getCollectTip(): Int {
        return collectKeyValue.tipCount
    }

    override fun resetCollectTip() {
        collectKeyValue.resetTipCount()
        // Clears the stored count and also posts 0 on a separate event channel so listeners can
        // reset their displayed tip.
        LiveEventBus.get<Int>("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_FOLLOW_TIP").post(0)
    }

    override fun checkCollectStatus(productId: String?, skuId: String?, wr: String?, item: String?, callBack: (Product?, Notify?, Exception?) -> Unit): Disposable? {
        val userService = GoRouter.getInstance().getService(IUserService::class.java)
        // When not logged in this returns null without calling the callback; otherwise it returns
        // the request's Disposable so the caller can cancel it.
        if (userService != null && userService.hasLogin()) {
            return collectProvider.requestCollectCheck(productId, skuId, wr, item, { response, rebate, product ->
                if (response != null) {
                    val collectProduct = response.toProduct()
                    val notify = response.toNotify()
                    // Attaches the notify data to the product and also passes it on its own, so
                    // the callback gets both.
                    collectProduct?.notify = notify
                    callBack.invoke(collectProduct, notify, null)
                } else {
                    // A missing response is reported as a CodeException with code 1 rather than as
                    // a null product with no error.
                    callBack.invoke(null, null, CodeException(1, "未收藏"))
                }
            }, { e ->
                callBack.invoke(null, null, e)
            })
        }

        return null

    }

    override fun selectedTabOfAll() {
        val messageEvent = MessageEvent(MSG_SELECTED_TAB_OF_ALL)
        LiveEventBus
                .get<MessageEvent>(EVENT_CODE_KEY_OF_COLLECT_TAB)
                .post(messageEvent)
    }

    override fun selectedTabOfDown() {
        val messageEvent = MessageEvent(MSG_SELECTED_TAB_OF_DOWN)
        LiveEventBus
                .get<MessageEvent>(EVENT_CODE_KEY_OF_COLLECT_TAB)
                .post(messageEvent)
    }

    override fun requestDefaultList(callback: ICollectService.OnCollectListCallback?) {
        collectProvider.requestCollectView {
            it.setOnSuccess { response ->
                if(null != response && callback != null){
                    callback.onCollectDefaultListGetDone(response.pCount, response.downCount, null)
                }
            }
            // On error the counts are reported as 0 and 0 together with the error.
            it.setOnError { error ->
                callback?.onCollectDefaultListGetDone(0, 0, error)
            }
        }
    }

    override fun showCopyUrlDialog(activity: Activity, pair: Pair<String, Int>?, text: String) {
        // Continues only when the pair's second value is exactly 0; for example Pair("x", 1) or a
        // null pair returns at once.
        if (null == pair?.second || pair.second != 0) {
            return
        }
        val service = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
        // The first lambda receives the looked-up product and the second receives the failure.
        service?.requestProductInfoOfCopyUrlDialog("ClipManagerNewClipText", text, false, {
            it.scene = "url"
            // A product with an empty image URL, title and URL is treated as not found, and a
            // toast is shown instead of the dialog.
            if (TextUtils.isEmpty(it.imageUrl) && TextUtils.isEmpty(it.title) && TextUtils.isEmpty(it.url)) {
                GWDToast.make(activity, 0, -1, "未找到相关商品").show()
            } else {
                UMengUtil.getInstance(activity).commit("1000033")
                // Any dialog still open from an earlier call is dismissed before a new one
                // replaces it in the field.
                copyUrlDialog?.dismiss()
                copyUrlDialog = CopyUrlDialog(activity)
                copyUrlDialog!!.setCallback(object : CopyUrlDialog.Callback {
                    override fun onClickQueryPrice(product: Product?) {
                        // A null product is ignored, so neither the query nor its events are sent.
                        if (null != product) {
                            UMengUtil.getInstance(activity).commit("1000035")
                            intoQueryPrice(activity, product, text)
                            UMengCodePush.pushEvent(activity, Event.COLLECT_COPY_URL_DIALOG_CLICK_QUERY_PRICE)
                        }
                    }

                    override fun onClickAddFollow(product: Product?) {
                        UMengUtil.getInstance(activity).commit("1000034")
                        // Follows the product from the lookup, not the product argument of this
                        // callback.
                        intoAddFollow(activity, it)
                        UMengCodePush.pushEvent(activity, Event.COLLECT_COPY_URL_DIALOG_CLICK_NOTIFY)
                    }

                    override fun onClickClose() {

                    }
                }).show(it)
                UMengCodePush.pushEvent(activity, Event.COLLECT_COPY_URL_DIALOG_SHOW)
            }
        }, {
            // Network failures show the network-error string; every other failure shows the
            // not-found toast.
            if (ExceptionManager.isNetErr(it)) {
                GWDToast.make(activity, 0, -1, activity.getString(R.string.gwd_tip_error_net)).show()
            } else {
                GWDToast.make(activity, 0, -1, "未找到相关商品").show()
            }
        })
    }

    /**
     * Forwards the page number and page size unchanged; success passes the response with a null
     * error, and failure passes null with the error.
     */
    override fun requestLogBook(dp_id: String, skuId: String?, pg: Int, ps: Int, callback: ICollectService.OnFollowLogGetDone?) {
        collectProvider.requestLogBook(dp_id, skuId, pg, ps) {
            it.setOnSuccess { response ->
                callback?.onFollowLogGetDone(response, null)
            }
            it.setOnError { error ->
                callback?.onFollowLogGetDone(null, error)
            }
        }
    }

    /**
     * Opens the product detail page for the copied URL with copy mode, clip history and the
     * tracking event ids set on the builder.
     */
    private fun intoQueryPrice(activity: Activity, product: Product, copyUrl: String?) {
        UMengUtil.getInstance(activity).commit("400004")
        val param = UrlDetailParam.Builder()
                .setUrl(copyUrl)
                .setDpId(product.getId())
                .isCopyFunct().setCopyUrl(true).setAddClipHistory(true)
                .setUpdateSuccessEvent("400005")
                .setEventId("400007", "400006", "400008", "400019")
                .setRebateEvenID("400020", "400021", "400022", "400023")
                .setFromPage(null)
                .build()
        RouterManager.shared().urlProductDetail(activity, param, null)
    }

    private fun intoAddFollow(activity: Activity, product: Product) {
        // Adds the product to the follow list, passing "addBySelf" and 1 through to the router.
        RouterManager.shared().updateFollow(activity, product, null, "addBySelf", 1, null)
    }

    /**
     * Message payload posted on the tab channel; name carries one of the MSG_SELECTED_TAB
     * constants, while map and obj are optional.
     */
    class MessageEvent {
        var name: String
        var map: Map<String, Any>? = null
        var obj: Any? = null

        constructor(name: String, map: Map<String, Any>?) {
            this.name = name
            this.map = map
        }

        constructor(name: String) {
            this.name = name
        }
    }

    private class CollectKeyValue : KeyValueService() {
        /**
         * The storage key is fixed, so every instance reads and writes the same stored count.
         */
        private val CollectTipCount = "com.gallavan.app.collect.service:CollectTipCount"

        override fun spName(): String {
            return "gallavan_collect_keyvalue"
        }


        /**
         * A missing key reads as 0, which is also what remains after resetTipCount.
         */
        var tipCount: Int
            get() = decodeInt(CollectTipCount) ?: 0
            set(count) {
                encode(CollectTipCount, count)
            }

        /**
         * Removes the key instead of writing 0, so a later read falls back to the default of 0.
         */
        fun resetTipCount() {
            removeKey(CollectTipCount)
        }
    }
}
