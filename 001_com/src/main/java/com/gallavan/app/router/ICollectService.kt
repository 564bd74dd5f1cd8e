/*
 * Declares the collection service contract: fetching the collected list and a product's log book,
 * checking a product's collect status, and the shared flags, filter state, tab switches and tip
 * count that callers read and reset. Results come back through the nested callback interfaces, or
 * through a lambda for the status check. The status check returns a Disposable, so the caller can
 * cancel a pending request. LogBookResponse holds a log book payload and turns its items into
 * FollowLog objects.
 */
package com.gallavan.app.router

import android.app.Activity
import android.util.Pair

import com.gallavan.app.enty.FollowLog
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.core.model.FilterItem
import com.dalrarix.router.interfaces.IService

import io.reactivex.disposables.Disposable

interface ICollectService  : IService {

    /** 获取收藏数据 */
    fun requestDefaultList(callback: OnCollectListCallback?)

    /** 获取收藏笔记 */
    fun requestLogBook(
        dp_id: String, skuId: String?, pg: Int, ps: Int, callback: OnFollowLogGetDone?
    )

    /**
     * 检查当前商品的收藏状态
     * @param productId 商品ID
     * @param skuId 商品skuID
     * @param wr wr
     * @param item item
     * @param callBack 回调
     */
    fun checkCollectStatus(
         productId: String?, skuId: String?, wr: String?,
         item: String?,
         callBack: (product: Product?, notify: Notify?, error: Exception?) -> Unit
    ): Disposable?

    /**是否登录后重新刷新一次*/
    fun loginAgain(again: Boolean)

    /**是否登陆后重新刷新一次*/
    fun isLoginAgain(): Boolean

    /** 收藏tab筛选框是否展开*/
    fun isCollectFilterExpand(): Boolean

    /**
     * 切换收藏父筛选view状态
     * @param expand 是否展开
     * @param filterItem 筛选Item
     * @param parent 父筛选Item
     */
    fun setCollectFilterExpand(activity: Activity,
                               expand: Boolean,
                               filterItem: FilterItem?,
                               parent: FilterItem?,
                               callback: OnCollectExpandFilterViewCallback?)

    /**
     * 收藏数据改变
     */
    fun onCollectChanged()

    /**调转到收藏降价tab*/
    fun selectedTabOfDown()

    /**调转到收藏全部*/
    fun selectedTabOfAll()

    /**关注tip缓存到内存的关注数据*/
    fun getCollectTip():Int

    /**关注tip回调*/
    fun collectTip(callBack: CollectionTipCallBack?)

    /**是否刷新收藏列表*/
    fun setRefreshList(refresh:Boolean)

    /**是否刷新收藏列表*/
    fun isRefreshList():Boolean

    /**重置关注tip内存*/
    fun resetCollectTip()

    /**重置收藏数据*/
    fun resetCollectData()


    /** 来源于关注页面的选择显示隐藏回调 */
    interface OnCollectExpandFilterViewCallback {
        fun onCollectExpand(parent: FilterItem?, expand: Boolean)

        /**筛选view显示状态改变*/
        fun onFilterViewToggle(tag: String?, item: FilterItem?);
    }

    interface OnFollowLogGetDone {
        fun onFollowLogGetDone(response: LogBookResponse?, e: Exception?)
    }

    interface OnCollectionStatusCallBack {
        /**
         * The body is empty, so implementors may leave this method out.
         */
        fun onCollectStatus(notify: Notify?, e: Exception?) {}
    }

    interface OnCollectListCallback {
        /**
         * The error is passed alongside the counts, so a receiver must check e before trusting
         * count and downCount.
         */
        fun onCollectDefaultListGetDone(count: Int, downCount: Int, e: Exception?)
    }

    /** 关注tip 回调 */
    interface CollectionTipCallBack {
        fun onClollectip(count: Int);
    }

    class LogBookResponse {
        /**
         * This is an inner class, so every instance is tied to an enclosing LogBookResponse.
         */
        inner class CoverResponse {
            var text: String? = null
        }

        inner class LogBookItemResponse {
            var ctime: String? = null
            var st: Int? = null
            var text: String? = null
            var type: Int = 0

            /**
             * Only ctime, text and type are carried over; st is not copied into the FollowLog.
             */
            fun toFollowLog(): FollowLog {
                val log = FollowLog()
                log.createTime = ctime
                log.logText = text
                log.type = type
                return log
            }
        }

        var cover: CoverResponse? = null
        var list: MutableList<LogBookItemResponse>? = null

        /**
         * Returns null when either cover or its text is null.
         */
        fun getCoverText(): String? {
            return this.cover?.text
        }

        /**
         * A missing list and an empty list both give null, so callers never receive an empty
         * result. For example, a list of three items gives three FollowLogs in the same order.
         */
        fun toFollowLogs(): java.util.ArrayList<FollowLog>? {
            val items = list ?: return null
            if (items.isEmpty()) {
                return null
            }
            val logbook = ArrayList<FollowLog>()
            items.forEach {
                logbook.add(it.toFollowLog())
            }
            return logbook
        }
    }

    /** 显示复制链接弹窗 */
    fun showCopyUrlDialog(activity : Activity, pair: Pair<String, Int>?, text: String)

    /** 设置是否已经改变了关注状态 */
    fun followStateChanged(isChanged: Boolean)
    /** 获取是否已经改变了关注状态 */
    fun isFollowStateChanged(): Boolean
}
