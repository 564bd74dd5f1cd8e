/*
 * Drives a product browsing screen: it pages products through QWProvider, publishes tabs or filter
 * and brand options taken from the responses, tracks which sub-page is shown, and keeps a search
 * history in MMKV as a JSON array of strings. refresh resets the paging state and fetches page 1,
 * and loadMore fetches the next page. Each outcome goes to a separate refresh or more LiveData,
 * for success and for error. The public query fields are read when each request is built, so
 * callers set them before calling refresh. Each history method reads storage, changes the list,
 * writes it back and republishes it through requestSearchHistory.
 */
package com.gallavan.app.qw.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.gallavan.app.qw.event.SelectionEvent
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.qw.provider.QWProvider
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.gson.GsonManager
import com.tencent.mmkv.MMKV

class QWViewModel : ViewModel() {
    /**
     * Sent as the page size on every request, whichever page is fetched.
     */
    private val pageSize = 20

    /**
     * 是否需要获取Tab信息
     */
    var needTab = false
    val tabListLiveData: MutableLiveData<ArrayList<FilterItem>> by lazy { MutableLiveData() }
    val tabListErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }
    val selectionLiveData: MutableLiveData<SelectionEvent> by lazy { MutableLiveData() }

    /**
     * 品牌、分类
     */
    val sbuttonLiveData: MutableLiveData<FilterItem> by lazy { MutableLiveData() }
    val brandLiveData:MutableLiveData<FilterItem> by lazy { MutableLiveData() }
    /**
     * 商品列表
     */
    val refreshProductListLiveData: MutableLiveData<ArrayList<QWProduct>> by lazy { MutableLiveData() }
    val refreshProductErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }
    val moreProductListLiveData: MutableLiveData<ArrayList<QWProduct>> by lazy { MutableLiveData() }
    val moreProductErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }
    val searchHistoryLiveData :MutableLiveData<ArrayList<String>> by lazy { MutableLiveData() }
    /**
     * The shop-around page's state: 1 its home page, 2 the category menu; the search word shown;
     * a tap on "more" of the category grid.
     */
    val pageState: MutableLiveData<Int> by lazy { MutableLiveData() }
    val searchWord: MutableLiveData<String> by lazy { MutableLiveData() }
    val moreClickEvent: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    fun showHomePage() {
        pageState.value = 1
    }

    fun showMenu() {
        pageState.value = 2
    }
    /**
     * 请求参数
     */
    var tab :String? = null
    var sort:String? = null
    /**
     * Last page number requested; it is 0 before the first request, so the page asked for is
     * always page + 1.
     */
    private var page:Int = 0
    var categoryId:String? = null
    var brandId:String? = null
    var word: String? = null
    /**
     * Running total of products received since the last refresh; it decides whether the first page
     * alone is enough.
     */
    var listItemCount :Int = 0
    private val provider:QWProvider by lazy { QWProvider() }

    private val SP_NAME = "com.gallavan.app.QWModule"
    private val SEARCH_HISTORY = "com.gallavan.app.qw:SearchHistory"
    private val mmkv: MMKV by lazy {
        MMKV.mmkvWithID(SP_NAME)
    }

    /**
     * Resetting page to 0 makes request fetch page 1 with options and send its results to the
     * refresh LiveData.
     */
    fun refresh() {
        listItemCount = 0
        page = 0
        request()
    }

    fun loadMore() {
        request()
    }

    private fun request() {
        // 第一页同时请求筛选项
        val fields = if (page + 1 == 1) "product,options" else "product"
        // Example: after refresh, page is 0, so page 1 is requested with fields "product,options";
        // later calls ask for "product" only.
        provider.requestQW(page + 1, pageSize, tab, categoryId, fields, sort, brandId, needTab, word) {
            // Incremented inside the builder so the callbacks below see the page number just
            // requested; onError decrements it so the next loadMore asks for the same page again.
            page++
            onSuccess = { response ->
                val list = response?.toProductList()
                if (!list.isNullOrEmpty()) {
                    listItemCount += list.size
                    // Page 1 results replace the shown list, while later pages arrive on
                    // moreProductListLiveData to be appended.
                    if (page == 1) {
                        refreshProductListLiveData.value = list
                        // 首屏数量不足时继续加载下一页
                        if (listItemCount < 6) {
                            // Example: page 1 returns 4 items, listItemCount 4 < 6, so page 2 is
                            // requested at once and its items arrive on moreProductListLiveData.
                            request()
                        }
                    } else {
                        moreProductListLiveData.value = list
                    }
                } else if (page == 1) {
                    // An empty or missing list is reported as a DataException on the stream that
                    // matches the page.
                    refreshProductErrorLiveData.value = DataException()
                } else {
                    moreProductErrorLiveData.value = DataException()
                }
                if (needTab) {
                    // With needTab set, the error is cleared before the tabs are published, and a
                    // null tab list falls back to a single item with an empty id.
                    tabListErrorLiveData.value = null
                    tabListLiveData.value = response?.toTabs() ?: arrayListOf(FilterItem("", "全部"))
                } else {
                    val sbutton = response?.toSButton()
                    // Filter and brand are published only once, from the first response that
                    // carries them, and the filter's first sub-item is toggled on as the default
                    // selection.
                    if (sbuttonLiveData.value == null && sbutton != null) {
                        sbutton.singleToggleChild(sbutton.subitems[0], true)
                        sbuttonLiveData.value = sbutton
                    }
                    val brand = response?.toBrand()
                    if (brandLiveData.value == null && brand != null) {
                        brandLiveData.value = brand
                    }
                }
            }
            // With needTab set, a failure goes only to the tab error stream and not to the product
            // streams.
            onError = { e ->
                if (needTab) {
                    tabListErrorLiveData.value = e
                } else if (page == 1) {
                    refreshProductErrorLiveData.value = e
                } else {
                    moreProductErrorLiveData.value = e
                }
                page--
            }
        }
    }

    fun requestSearchHistory() {
        // Missing or empty stored JSON, or a null Gson result, yields an empty list.
        val json = mmkv.decodeString(SEARCH_HISTORY)
        val list: ArrayList<String> = if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            GsonManager.getGson().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type) ?: ArrayList()
        }
        searchHistoryLiveData.value = list
    }

    fun putSearchHistory(word: String?) {
        if (!TextUtils.isEmpty(word)) {
            val json = mmkv.decodeString(SEARCH_HISTORY)
            val list: ArrayList<String> = if (TextUtils.isEmpty(json)) {
                ArrayList()
            } else {
                GsonManager.getGson().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type) ?: ArrayList()
            }
            // Moving an existing word to the front keeps this method from adding duplicates.
            if (list.contains(word)) {
                list.remove(word)
            }
            list.add(0, word!!)
            // Example: 100 stored words plus a new one make 101, so the oldest word, at the end,
            // is dropped.
            if (list.size > 100) {
                list.removeAt(list.lastIndex)
            }
            mmkv.encode(SEARCH_HISTORY, GsonManager.getGson().toJson(list))
            // Re-reads storage so observers receive the list exactly as saved.
            requestSearchHistory()
        }
    }

    fun removeHistory(word: String) {
        val json = mmkv.decodeString(SEARCH_HISTORY)
        val list: ArrayList<String> = if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            GsonManager.getGson().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type) ?: ArrayList()
        }
        // Only the first occurrence is removed, and the list is written back even when the word
        // was absent.
        if (list.contains(word)) {
            list.remove(word)
        }
        mmkv.encode(SEARCH_HISTORY, GsonManager.getGson().toJson(list))
        requestSearchHistory()
    }

    fun clearSearchHistory() {
        // Once the key is gone, requestSearchHistory publishes an empty list.
        mmkv.remove(SEARCH_HISTORY)
        requestSearchHistory()
    }
}
