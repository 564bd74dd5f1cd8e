/*
 * Keeps the query state for a paged product search (keyword, category, brand, sort, filter and a
 * tabs-only flag) and sends it through QWProvider.requestQW, publishing each result or error to a
 * LiveData. Callers set the fields first, because loadPage reads them only when it sends the
 * request; reset restarts from page 1 and refresh asks for the page after pageIndex. Success and
 * error handlers route results by the tabs-only flag and by whether the page is the first. Search
 * history is a JSON string list in MMKV that each history method re-reads and republishes through
 * historyLiveData.
 */
package com.gallavan.app.qw.vm

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.gallavan.app.enty.Product
import com.gallavan.app.qw.provider.QWProvider
import com.gallavan.core.model.FilterItem
import com.tencent.mmkv.MMKV
import exception.NullEmitterException
import json.GsonHelper

class QWViewModelNew(application: Application) : AndroidViewModel(application) {
    /**
     * 当前页码
     */
    private var pageIndex = 0;

    /**
     * 关键字
     */
    private var keyword: String? = null

    /**
     * 排序字段
     */
    private var sortField: String? = null

    /**
     * 筛选参数
     */
    private var filterParams: String? = null

    /**
     * 仅分类
     */
    private var tabsOnly: Boolean = false

    /**
     * 分类ID
     */
    private var categoryId: String? = null

    /**
     * 品牌ID
     */
    private var brandId: String? = null


    /**
     * 已经加载的数量
     */
    private var loadedCount: Int = 0

    /**
     * 页面容量
     */
    private val pageSize = 20

    /**
     * 分类
     */
    val tabsLiveData by lazy { MutableLiveData<ArrayList<FilterItem>>() }
    val tabsErrorLiveData by lazy { MutableLiveData<Exception>() }

    /**
     * 筛选Item
     */
    val sButtonLiveData by lazy { MutableLiveData<FilterItem>() }

    /**
     * 品牌筛选Item
     */
    val brandLiveData by lazy { MutableLiveData<FilterItem>() }

    /**
     * 第一页的产品列表
     */
    val firstPageProductsLiveData by lazy { MutableLiveData<ArrayList<Product>>() }

    /**
     * 第一页错误
     */
    val firstPageErrorLiveData by lazy { MutableLiveData<Exception>() }

    /**
     * 加载更多的产品列表
     */
    val moreProductsLiveData by lazy { MutableLiveData<ArrayList<Product>>() }

    /**
     * 后续错误
     */
    val loadMoreErrorLiveData by lazy { MutableLiveData<Exception>() }

    /**
     * 历史记录
     */
    val historyLiveData by lazy { MutableLiveData<ArrayList<String>>() }


    // 提供服务
    private val provider by lazy { QWProvider() }

    // 存储id
    private val mmkvId = "com.gallavan.app.QWModule"

    // 历史纪录 key
    private val historyKey = "com.gallavan.app.qw:SearchHistory"

    // 存储 util
    private val mmkv by lazy { MMKV.mmkvWithID(mmkvId) }

    /**
     * 获取数据
     */
    private fun loadPage() {
        // pageIndex still holds the last finished page, so the first request (pageIndex 0, page 1)
        // also asks for "options" and later pages ask for "product" only.
        val type = if (pageIndex + 1 == 1) "product,options" else "product"
        provider.requestQW(
            pageIndex + 1,
            this.pageSize,
            this.categoryId,
            this.brandId,
            type,
            sortField,
            filterParams,
            this.tabsOnly,
            this.keyword
        ) {
            // Runs before the handlers below are registered, so inside them pageIndex already
            // equals the page just requested, and pageIndex == 1 means the first page.
            pageIndex += 1

            onSuccess { qwResponse ->
                if (isTabsOnly()) {
                    // Clears any earlier tabs error before publishing; a null response still
                    // yields one "全部" item with an empty id.
                    tabsErrorLiveData.value = null
                    tabsLiveData.value = qwResponse?.toTabs() ?: ArrayList<FilterItem>().apply {
                        add(FilterItem("", "全部"))
                    }
                } else {
                    val button = qwResponse?.toSButton()
                    // Only the first non-null button is kept, so later pages do not replace a
                    // selection already shown; its first sub-item is passed to singleToggleChild
                    // with true before publishing.
                    if (sButtonLiveData.value == null && button != null) {
                        button.singleToggleChild(button.subitems.get(0), true)
                        sButtonLiveData.value = button
                    }
                    val brand = qwResponse?.toBrand()
                    // The brand item is likewise published only once.
                    if (brandLiveData.value == null && brand != null) {
                        brandLiveData.value = brand
                    }
                    qwResponse?.toProductList()?.let { items ->
                        if (items.isNotEmpty()) {
                            // The count grows across pages, e.g. a first page of 4 items gives 4,
                            // which is below 6, so page 2 is requested at once and its items go to
                            // moreProductsLiveData.
                            setLoadedCount(getLoadedCount() + items.size)
                            if (pageIndex == 1) {
                                firstPageProductsLiveData.value = items

                                // 第一页数量不足时继续加载下一页
                                if (getLoadedCount() < 6) {
                                    loadPage()
                                }
                            } else {
                                moreProductsLiveData.value = items
                            }
                        } else {
                            // An empty list is reported as a NullEmitterException on the error
                            // channel of the page that was requested.
                            if (pageIndex == 1) {
                                firstPageErrorLiveData.value = NullEmitterException()
                            } else {
                                loadMoreErrorLiveData.value = NullEmitterException()
                            }
                        }
                    } ?: run {
                        // A null response or a null product list is treated the same as an empty
                        // one.
                        if (pageIndex == 1) {
                            firstPageErrorLiveData.value = NullEmitterException()
                        } else {
                            loadMoreErrorLiveData.value = NullEmitterException()
                        }
                    }
                }
            }

            onError {
                if (isTabsOnly()) {
                    tabsErrorLiveData.value = it
                } else {
                    if (pageIndex == 1) {
                        firstPageErrorLiveData.value = it
                    } else {
                        loadMoreErrorLiveData.value = it
                    }
                }
                // Undoes the increment so the next refresh asks for the same page again, e.g. a
                // failed page 3 leaves pageIndex at 2.
                pageIndex -= 1
            }
        }
    }

    /**
     * 获取已加载数量
     */
    fun getLoadedCount(): Int {
        return this.loadedCount
    }

    /**
     * 设置已加载数量
     */
    fun setLoadedCount(loadedCount: Int) {
        this.loadedCount = loadedCount
    }

    /**
     * 请求数据
     */
    fun refresh() {
        // Does not reset the counters, so it loads the page after the last one that succeeded.
        loadPage()
    }

    /**
     * 获取关键字
     */
    fun getKeyword(): String? {
        return this.keyword
    }

    /**
     * 设置关键字
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    /**
     * 重置数据
     */
    fun reset() {
        // Clears only the paging counters; sButtonLiveData and brandLiveData keep their values, so
        // a new query keeps the earlier button and brand items.
        loadedCount = 0;
        pageIndex = 0
        loadPage()
    }

    /**
     * 当前是否只拉取栏目
     */
    fun isTabsOnly(): Boolean {
        return this.tabsOnly
    }

    fun setTabsOnly(tabsOnly: Boolean) {
        this.tabsOnly = tabsOnly
    }

    fun setSortField(sortField: String?) {
        this.sortField = sortField
    }

    fun setFilterParams(filterParams: String?) {
        this.filterParams = filterParams
    }

    fun setCategoryId(categoryId: String?) {
        this.categoryId = categoryId
    }

    fun setBrandId(brandId: String?) {
        this.brandId = brandId
    }

    /**
     * 添加历史记录
     */
    fun addHistory(word: String?) {
        // Null or empty words are ignored.
        if (TextUtils.isEmpty(word)) {
            return
        }

        // 读取历史记录
        val json = mmkv.decodeString(historyKey)
        val historyList: ArrayList<String> = if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            GsonHelper.get().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type)
                ?: ArrayList()
        }
        // A repeated word is moved to the front rather than duplicated, e.g. [a, b, c] plus b
        // gives [b, a, c].
        if (historyList.contains(word)) {
            historyList.remove(word)
        }
        historyList.add(0, word!!)
        // 最多保留 100 条
        if (historyList.size > 100) {
            // After the insert the list has at most 101 entries, so dropping the last one, which
            // is the oldest, keeps it at 100.
            historyList.removeLast()
        }

        // Saves first and then reloads, so historyLiveData shows the stored list.
        mmkv.encode(historyKey, GsonHelper.get().toJson(historyList))
        loadHistory()
    }

    /**
     * 加载历史记录
     */
    fun loadHistory() {
        val json = mmkv.decodeString(historyKey)
        val historyList: ArrayList<String> = if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            // A null parse result falls back to an empty list, just like a missing or empty
            // string.
            GsonHelper.get().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type)
                ?: ArrayList()
        }
        historyLiveData.value = historyList
    }

    /**
     * 清除历史记录
     */
    fun clearHistory() {
        // loadHistory then finds no stored string and publishes an empty list.
        mmkv.remove(historyKey)
        loadHistory()
    }
}
