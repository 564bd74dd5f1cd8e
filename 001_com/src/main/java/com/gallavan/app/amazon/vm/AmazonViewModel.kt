/*
 * Holds the paged product list, the top tab, the category filter and a stored search history for a
 * shopping screen, and publishes each result through LiveData for the UI to observe. refresh
 * resets the page counter and loadMore keeps it. Both go through request, which asks
 * AmazonNetProvider for the next page and sends the callback's result to the refresh or load-more
 * streams according to the updated page number. The search history is a JSON list of strings kept
 * under one MMKV key. putHistory, removeHistory and clearHistory each rewrite it and then call
 * getHistory to publish the stored list again.
 */
package com.gallavan.app.amazon.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gallavan.app.amazon.model.AmazonProduct
import com.gallavan.app.amazon.provider.AmazonNetProvider
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.gson.GsonManager
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.dalrarix.router.GoRouter

class AmazonViewModel : ViewModel() {

    /**
     * Sent as the tab parameter on every request; it stays null until a caller sets it.
     */
    var tab: String? = null
    /**
     * Sent as cid, and also picks which category subitem is selected when the filter is built from
     * a first-page response.
     */
    var filter: String? = null
    /**
     * Number of pages loaded so far; 0 after refresh, so the next request asks for page 1.
     */
    private var page: Int = 0
    private var pageSize = 20
    /**
     * MMKV key whose value is the history as a JSON array, newest word first.
     */
    private val HISTORY = "com.gallavan.app.overseas.shopping.vm:OverseasShoppingViewModel:History"
    private val mmkv: MMKV by lazy {
        MMKV.mmkvWithID("com.gallavan.app.overseas.shopping.vm:OverseasShoppingViewModel")
    }

    /// 顶导航
    val tabLiveData: MutableLiveData<FilterItem> by lazy { MutableLiveData() }

    /**
     * Receives the error when a call with requestTab fails, and is reset to null when such a call
     * returns a response.
     */
    val tabErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }

    /// 品类筛选
    val filterLiveData: MutableLiveData<FilterItem> by lazy { MutableLiveData() }

    // 刷新产品列表
    val refreshProductListLiveData: MutableLiveData<ArrayList<AmazonProduct>?> by lazy { MutableLiveData() }

    // 加载更多产品列表
    val loadMoreProductListLiveData: MutableLiveData<ArrayList<AmazonProduct>?> by lazy { MutableLiveData() }

    /**
     * Receives network errors and a DataException for empty first pages; it is cleared when any
     * page with products arrives.
     */
    val refreshErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }

    val loadMoreErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }

    // 搜索记录
    val historyListLiveData: MutableLiveData<ArrayList<String>> by lazy { MutableLiveData() }

    private val TAG = "OverseasShopping"

    private val amazonNetProvider : AmazonNetProvider by lazy {
        AmazonNetProvider()
    }

    /**
     * With requestTab true the response's tab bar is also published. Example: after two pages page
     * is 2, refresh sets it to 0, and page 1 is requested.
     */
    fun refresh(requestTab: Boolean = false) {
        this.page = 0
        request(requestTab)
    }

    /**
     * page is not reset here, so after one successful page this asks for page 2.
     */
    fun loadMore() {
        request(false)
    }

    private fun request(requestTab: Boolean = false) {
        // Asks for page + 1, and the callback then advances page, undoing it on errors. Inside the
        // callback, page == 1 marks a refresh result and anything higher a load-more result.
        amazonNetProvider.requestAmazon(pg = page + 1, ps = pageSize, tab = tab, cid = filter) { response, e ->
            page ++

            if (e != null) {
                if (requestTab) {
                    tabErrorLiveData.value = e
                }
                if (page == 1) {
                    refreshErrorLiveData.value = e
                } else {
                    loadMoreErrorLiveData.value = e
                }
                // Rolls the counter back so the next loadMore asks for the same page again.
                page --
            } else {
                if (response != null) {
                    if (requestTab) {
                        tabErrorLiveData.value = null
                        // Without a tab in the response, a placeholder tab with one empty subitem
                        // is published.
                        tabLiveData.value = response.tab ?: FilterItem("tab","tab").apply {
                            subitems = arrayListOf(FilterItem("",""))
                        }
                    }

                    // The filter is built only from a first-page response, and only when none is
                    // published yet or no filter key is chosen.
                    if (page == 1 && (filterLiveData.value == null ||  filter == null)) {
                        filterLiveData.value = response.categoryFilter?.let { filterItem ->
                            if (filterItem.subitems != null && filterItem.subitems!!.isNotEmpty()) {
                                if (filter == null) {
                                    // With no filter chosen, the first subitem is selected.
                                    filterItem.singleToggleChild(filterItem.subitems!![0], true)
                                } else {
                                    // Otherwise each subitem whose key equals filter is passed to
                                    // singleToggleChild; if none match, none is toggled.
                                    filterItem.subitems?.forEach {
                                        if (it.key == filter) {
                                            filterItem.singleToggleChild(it, true)
                                        }
                                    }
                                }
                            }
                            // A null categoryFilter publishes null; empty subitems leave the item
                            // as received.
                            filterItem
                        }
                    }
                    if (response.amazonProducts != null && response.amazonProducts!!.isNotEmpty()) {
                        refreshErrorLiveData.value = null
                        loadMoreErrorLiveData.value = null

                        if (page == 1) {
                            refreshProductListLiveData.value = response.amazonProducts
                        } else {
                            loadMoreProductListLiveData.value = response.amazonProducts
                        }
                    } else {
                        // A missing or empty product list is sent as a DataException on the stream
                        // that matches the page.
                        if (page == 1) {
                            refreshErrorLiveData.value = DataException()
                        } else {
                            loadMoreErrorLiveData.value = DataException()
                        }
                    }
                }
            }
        }
    }

    /**
     * A null word is ignored. An existing copy is removed and the word is inserted at index 0, so
     * a repeated search moves to the top. The list is capped at 100: with 100 stored entries, a
     * new word makes 101 and the last one is dropped.
     */
    fun putHistory(word: String?) {
        if (word != null) {
            // A missing or empty stored string, or a null Gson result, gives an empty list.
            val historyStr = mmkv.decodeString(HISTORY)
            var histories: ArrayList<String>
            if (TextUtils.isEmpty(historyStr)) {
                histories = ArrayList()
            } else {
                histories = GsonManager.getGson()
                    .fromJson<ArrayList<String>>(historyStr, object : TypeToken<ArrayList<String?>?>() {}.type)
                    ?: ArrayList()
            }
            if (histories.contains(word)) {
                histories.remove(word)
            }
            histories.add(0, word)
            if (histories.size > 100) {
                histories.removeAt(histories.lastIndex)
            }
            mmkv.encode(HISTORY, GsonManager.getGson().toJson(histories))
            getHistory()
        }
    }

    /**
     * A word that is not stored leaves the list unchanged, but the list is still encoded again and
     * republished.
     */
    fun removeHistory(word: String) {
        val historyStr = mmkv.decodeString(HISTORY)
        var histories: ArrayList<String>
        if (TextUtils.isEmpty(historyStr)) {
            histories = ArrayList()
        } else {
            histories = GsonManager.getGson()
                .fromJson<ArrayList<String>>(historyStr, object : TypeToken<ArrayList<String?>?>() {}.type)
                ?: ArrayList()
        }
        if (histories.contains(word)) {
            histories.remove(word)
        }
        mmkv.encode(HISTORY, GsonManager.getGson().toJson(histories))
        getHistory()
    }

    /**
     * Publishes with LiveData.setValue, which must run on the main thread; the same holds for the
     * request callback.
     */
    fun getHistory() {
        val historyStr = mmkv.decodeString(HISTORY)
        var histories: ArrayList<String>
        if (TextUtils.isEmpty(historyStr)) {
            histories = ArrayList()
        } else {
            histories = GsonManager.getGson()
                .fromJson<ArrayList<String>>(historyStr, object : TypeToken<ArrayList<String?>?>() {}.type)
                ?: ArrayList()
        }
        historyListLiveData.value = histories
    }

    /**
     * After the key is removed, getHistory publishes an empty list.
     */
    fun clearHistory() {
        mmkv.removeValueForKey(HISTORY)
        getHistory()
    }

    /**
     * Nothing happens if GoRouter has no IProductDetailProvider registered. The cast needs the
     * AmazonProduct to be a Product at runtime, or it throws ClassCastException.
     */
    fun buyProduct(activity: Activity, product: AmazonProduct) {
        val provider = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
        provider?.buyProduct(activity, product as Product, null)
    }

}
