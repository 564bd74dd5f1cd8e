/*
 * Holds the state of a paged product list with tab and category filters, plus a stored list of
 * search words. refresh resets the page counter and, when asked, clears the tab so the reply also
 * sets tabLiveData, while loadMore asks for the next page with the same word, tab and filter. Both
 * go through request, whose callback sends each result to the refresh or load-more LiveData
 * depending on whether the page just loaded is the first. The history methods read the JSON list
 * kept in MMKV, change it, write it back and republish it through historyLiveData.
 */
package com.gallavan.app.bybt.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.gallavan.app.bybt.model.BybtProduct
import com.gallavan.app.bybt.provider.BybtNetProvider
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.gson.GsonManager
import com.tencent.mmkv.MMKV
import com.dalrarix.router.GoRouter

class BybtViewModel: ViewModel() {

    /**
     * Number of the last page loaded; it is 0 before any load, so the next request asks for page +
     * 1.
     */
    private var page: Int = 0
    private val pageSize: Int = 20

    private val bybtNetProvider: BybtNetProvider by lazy {
        BybtNetProvider()
    }

    var tab: String? = null
    var word: String? = null
    var filter: String? = null

    val tabLiveData: MutableLiveData<FilterItem> by lazy {
        MutableLiveData<FilterItem>()
    }

    val tabErrorLiveData: MutableLiveData<Exception?> by lazy {
        MutableLiveData<Exception?>()
    }

    val filterLiveData: MutableLiveData<FilterItem?> by lazy {
        MutableLiveData<FilterItem?>()
    }

    val refreshProductListLiveData: MutableLiveData<ArrayList<BybtProduct>> by lazy {
        MutableLiveData<ArrayList<BybtProduct>>()
    }

    val loadMoreProductListLiveData: MutableLiveData<ArrayList<BybtProduct>> by lazy {
        MutableLiveData<ArrayList<BybtProduct>>()
    }

    val refreshErrorLiveData: MutableLiveData<Exception?> by lazy {
        MutableLiveData<Exception?>()
    }

    val loadMoreErrorLiveData: MutableLiveData<Exception?> by lazy {
        MutableLiveData<Exception?>()
    }

    val historyLiveData: MutableLiveData<ArrayList<String>> by lazy {
        MutableLiveData<ArrayList<String>>()
    }

    private val HISTORY = "com.gallavan.app.bybt.BybtViewModel:History"
    private val mmkv: MMKV by lazy {
        MMKV.mmkvWithID("com.gallavan.app.bybt.BybtViewModel")
    }

    /**
     * Resetting to page 0 makes the request ask for page 1; with requestTab the tab is cleared
     * first so the reply's tab item gets published.
     */
    fun refresh(requestTab: Boolean = false) {
        if (requestTab) {
            tab = null
        }
        page = 0
        request(requestTab)
    }

    fun loadMore() {
        request(false)
    }

    /**
     * The counter is raised in the callback, not before the call, and lowered again on error, so a
     * failed page is asked for again on the next loadMore. For example, with page 2 loaded a
     * failing loadMore moves page to 3 and then back to 2.
     */
    private fun request(requestTab: Boolean = false) {
        bybtNetProvider.requestBybt(
            page + 1,
            pageSize,
            word,
            tab,
            filter
        ) { response, error ->

            page ++

            if (error != null) {
                // A tab request reports its error only on tabErrorLiveData, not on the list error
                // streams.
                if (requestTab) {
                    tabErrorLiveData.value = error
                } else {
                    if (page == 1) {
                        refreshErrorLiveData.value = error
                    } else {
                        loadMoreErrorLiveData.value = error
                    }
                }
                page --
                return@requestBybt
            }

            if (response == null) {
                return@requestBybt
            }
            if (requestTab) {
                tabErrorLiveData.value = null
                var tab = response.getTab()
                // If the server sends no tab, an empty placeholder with one empty sub-item is
                // published, so observers still receive a non-null item.
                if (tab == null) {
                    tab = FilterItem("", "")
                    val items = ArrayList<FilterItem>()
                    items.add(FilterItem("", ""))
                    tab.subitems = items
                }
                tabLiveData.value = tab
            }

            // 处理: 细分类
            // 第一页, 并且 用户没有主动选择细分类 时才更新 逻辑
            if (page == 1 && (filterLiveData.value == null || filter == null)) {
                val categoryFilter = response.getCategoryFilter()
                val subitems = categoryFilter?.subitems
                if (subitems != null && subitems.isNotEmpty()) {
                    // With no chosen filter the first sub-item is toggled on; otherwise the
                    // sub-item whose key equals filter is toggled on, and none is if no key
                    // matches.
                    if (filter == null) {
                        categoryFilter.singleToggleChild(subitems[0], true)
                    } else {
                        for (subitem in subitems) {
                            if (subitem.key == filter) {
                                categoryFilter.singleToggleChild(subitem, true)
                            }
                        }
                    }
                }
                filterLiveData.value = categoryFilter
            }
            // 处理: productList
            val productList = response.getProductList()
            // A null or empty list counts as a DataException for that page, reported to refresh
            // for the first page and to load-more for later ones.
            if (productList != null && productList.isNotEmpty()) {
                refreshErrorLiveData.value = null
                loadMoreErrorLiveData.value = null
                if (page == 1) {
                    refreshProductListLiveData.value = productList
                } else {
                    loadMoreProductListLiveData.value = productList
                }
            } else {
                if (page == 1) {
                    refreshErrorLiveData.value = DataException()
                } else {
                    loadMoreErrorLiveData.value = DataException()
                }
            }
        }
    }

    // 添加搜索词
    fun putHistory(word: String?) {
        // A null word is ignored.
        word ?: return
        val json = mmkv.decodeString(HISTORY)
        val history = if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            GsonManager.getGson().fromJson<ArrayList<String>>(json, object: TypeToken<ArrayList<String>>(){}.type) ?: ArrayList()
        }
        // Moving a repeated word to the front keeps each word once. The list is capped at 100, so
        // adding a new word to a full list of 100 drops the oldest one, at the end.
        if (history.contains(word)) {
            history.remove(word)
        }
        history.add(0, word)
        if (history.size > 100) {
            history.removeAt(history.lastIndex)
        }
        mmkv.encode(HISTORY, GsonManager.getGson().toJson(history))
        getHistory()
    }

    // 删除搜索词
    fun removeHistory(word: String) {
        val json = mmkv.decodeString(HISTORY)
        val history = if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            GsonManager.getGson().fromJson<ArrayList<String>>(json, object: TypeToken<ArrayList<String>>(){}.type) ?: ArrayList()
        }
        if (history.contains(word)) {
            history.remove(word)
        }
        mmkv.encode(HISTORY, GsonManager.getGson().toJson(history))
        getHistory()
    }

    // 获取搜索词
    fun getHistory() {
        val json = mmkv.decodeString(HISTORY)
        val history = if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            GsonManager.getGson().fromJson<ArrayList<String>>(json, object: TypeToken<ArrayList<String>>(){}.type) ?: ArrayList()
        }
        historyLiveData.value = history
    }

    // 清除搜索
    fun clearHistory() {
        // With the key gone, getHistory finds no value and publishes an empty list.
        mmkv.removeValueForKey(HISTORY)
        getHistory()
    }

    // 购买商品
    fun buyProduct(activity: Activity, product: BybtProduct) {
        // If no IProductDetailProvider service is registered, the safe call does nothing.
        GoRouter.getInstance().getService(IProductDetailProvider::class.java)?.buyProduct(activity, product, null)
    }
}
