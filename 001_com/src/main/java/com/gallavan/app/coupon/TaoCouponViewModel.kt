/*
 * Holds the coupon page's paging, filter and search-history state and publishes every result to
 * the UI through LiveData. refresh resets the page counter and bumps a generation number, loadMore
 * continues from the current page, and both go through request. The request callbacks ignore
 * responses from an older generation. page is advanced while the provider call is set up and
 * stepped back by the error callback. Search history is one JSON string array under a single MMKV
 * key; every change rewrites the whole array and republishes it through requestHistory.
 */
package com.gallavan.app.coupon

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.gson.GsonManager
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type
import kotlin.math.min

/**
 * 淘券页 ViewModel
 */
class TaoCouponViewModel : ViewModel() {
    private val MMKV_NAME = "com.gallavan.app.taoCoupon:TaoCoupon"
    private val SEARCH_HISTORY_KEY = "com.gallavan.app.taoCoupon:SearchHistoryKey"

    /**
     * Opened lazily, so storage is only touched once history is read or written.
     */
    private val mmkv: MMKV by lazy { MMKV.mmkvWithID(MMKV_NAME) }
    
    // 页码
    private var page: Int = 0
    // 刷新批次，用于丢弃刷新前发出的请求结果
    private var requestGeneration: Int = 0
    // 每页数量
    private val pageSize: Int = 20
    // 是否第一页
    public var isFirstPage: Boolean = false
    // 是否只加载标签页
    public var loadTab: Boolean = false

    // 标签页
    var tabKey: String? = null
    // 排序
    var sortKey: String? = null
    var fr: Boolean = false

    // 关键词
    var word: String? = null

    // 数据提供器
    private val provider: TaoCouponProvider by lazy { TaoCouponProvider() }

    // 是否需要关闭页面的 AppBar
    val needCloseActivityAppBarLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    // 搜索历史
    val searchHistoriesLiveData: MutableLiveData<ArrayList<String>> by lazy { MutableLiveData() }
    // 标签页
    val tabListLiveData: MutableLiveData<FilterItem> by lazy { MutableLiveData() }
    // 排序
    val sortLiveData: MutableLiveData<FilterItem> by lazy { MutableLiveData() }
    // 刷新数据
    val refreshDataListLiveData: MutableLiveData<ArrayList<TaoCouponData>> by lazy { MutableLiveData() }
    // 加载更多数据
    val moreDataListLiveData: MutableLiveData<ArrayList<TaoCouponData>> by lazy { MutableLiveData() }
    // 刷新数据失败
    val refreshDataListErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }
    // 加载更多数据失败
    val moreDataListErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }

    // MARK: 分类展开列表
    var categoryId: String? = null
    // 分类
    val ccategoryListLiveData: MutableLiveData<ArrayList<FilterItem>> by lazy { MutableLiveData() }
    // 分类请求错误事件
    val ccategoryListErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }


    // MARK: 数据加载
    // 刷新
    public fun refresh() {
        page = 0
        // Any request started before this refresh holds an older generation, so its callbacks
        // return early and cannot overwrite the new list.
        ++requestGeneration
        request()
    }
    // 加载更多
    public fun loadMore() {
        request()
    }
    private fun request() {
        // Captured per request and compared with the current requestGeneration in both callbacks.
        val generation = requestGeneration
        // page counts the pages already loaded, so the next one is page + 1; right after refresh
        // this asks for pg 1.
        provider.request(pg = page + 1, ps = pageSize, loadTab = loadTab, position = "wool", tab = tabKey, orderBy = sortKey, fr = fr, word = word) {
            // Advanced here so the callbacks see the page number that was requested: after refresh
            // page goes from 0 to 1, and page == 1 routes the result to the refresh channels.
            ++page
            setOnSuccess { r ->
                if (r == null || generation != requestGeneration) return@setOnSuccess

                // 分类、排序结果
                if (loadTab) {
                    // 分类
                    if (page == 1) tabListLiveData.value = r.toCategory()
                } else {
                    // 排序
                    val sort= r.toSort()

                    // Sort options are published only once, from the first response that has them,
                    // with the first subitem toggled on as the default.
                    if (sortLiveData.value == null && sort != null) {
                        sort.singleToggleChild(sort.subitems[0], true)
                        sortLiveData.value = sort
                    }

                    // 列表数据
                    val products = r.toProducts()
                    if (products != null && products.isNotEmpty()) {
                        // Each product is wrapped in its own list entry.
                        val dataList: ArrayList<TaoCouponData> = products.map { p -> return@map TaoCouponData().apply { this.product = p }}.toCollection(ArrayList())

                        if (page == 1) {

                            // 插入关键词数据
                            if (isFirstPage) {
                                val keyWords = r.toKeyWords()
                                if (keyWords != null) {
                                    // Puts the keyword row near the middle of the first page, at
                                    // index 10 at most: 20 products give min(10, 10) = 10, 6 give
                                    // 3, and 1 gives 0, which puts it at the top.
                                    val position = min(dataList.size / 2, 10)
                                    dataList.add(position, TaoCouponData().apply { this.key = keyWords })
                                }
                            }

                            // 刷新列表数据
                            refreshDataListLiveData.value = dataList
                        } else {
                            // 更多列表数据
                            moreDataListLiveData.value = dataList
                        }
                    } else {
                        // A missing or empty product list is reported as a DataException. page is
                        // not stepped back here.
                        if (page == 1) {
                            refreshDataListErrorLiveData.value = DataException()
                        } else {
                            moreDataListErrorLiveData.value = DataException()
                        }
                    }
                }

            }
            // 加载失败回调
            setOnError { e ->
                if (generation != requestGeneration) return@setOnError
                // In tab-only mode every failure goes to the refresh error channel, whatever the
                // page.
                if (loadTab) { refreshDataListErrorLiveData.value = e } else {
                    if (page == 1) { refreshDataListErrorLiveData.value = e } else { moreDataListErrorLiveData.value = e }
                }
                // Undoes the advance so a retry asks for the same page. Stale-generation errors
                // return before this line, and refresh has already reset page for them.
                --page
            }
        }
    }

    // 加载分类展开列表数据
    public fun requestCategories() {
        // categoryId may be null and is passed as is. These responses have no generation check, so
        // each one is published.
        provider.requestCategories(categoryId) {
            setOnSuccess { r -> ccategoryListLiveData.value = r?.toCategories() }
            setOnError { e -> ccategoryListErrorLiveData.value = e }
        }
    }

    // MARK: 搜索历史
    public fun putHistory(word: String?) {
        // Null or empty words are ignored, which ensures word is non-null at the !! below.
        if (TextUtils.isEmpty(word)) return

        val historyList: ArrayList<String>
        val historyKeysJson = mmkv.decodeString(SEARCH_HISTORY_KEY)
        if (TextUtils.isEmpty(historyKeysJson)) {
            historyList = ArrayList()
        } else {
            val type: Type = object : TypeToken<ArrayList<String>>() {}.type
            // A null parse result falls back to an empty list.
            historyList = GsonManager.getGson().fromJson<ArrayList<String>>(historyKeysJson, type) ?: ArrayList()
        }

        // 更新历史记录
        if (historyList.contains(word)) {
            // A repeated word is moved to the front instead of being stored twice.
            historyList.remove(word)
        }
        historyList.add(0, word!!)
        // Only one entry is added per call, so dropping the last one keeps the list at 100 at
        // most.
        if (historyList.size > 100) {
            historyList.removeLast()
        }

        // The whole list is serialized again, then reloaded and published.
        mmkv.encode(SEARCH_HISTORY_KEY, GsonManager.getGson().toJson(historyList))
        requestHistory()
    }

    public fun requestHistory() {
        val historyList: ArrayList<String>
        val historyKeysJson = mmkv.decodeString(SEARCH_HISTORY_KEY)
        // A missing or empty stored value yields an empty list.
        if (TextUtils.isEmpty(historyKeysJson)) {
            historyList = ArrayList()
        } else {
            val type: Type = object : TypeToken<ArrayList<String>>() {}.type
            historyList = GsonManager.getGson().fromJson<ArrayList<String>>(historyKeysJson, type) ?: ArrayList()
        }

        searchHistoriesLiveData.value = historyList
    }
    public fun clearHistory() {
        // With the key removed, requestHistory publishes an empty list.
        mmkv.remove(SEARCH_HISTORY_KEY)
        requestHistory()
    }
}
