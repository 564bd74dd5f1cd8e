/*
 * Holds the data for the search home screen and publishes it through LiveData. Search params
 * arrive as JSON through parseParams, which also derives the current market and the hint. Hot
 * words, hot products and suggestions are fetched through the home provider and written in its
 * callbacks, with null published on error. Histories come from the search service, and each clear
 * saves or wipes there and then reloads through requestHistories.
 */
package com.gallavan.app.search.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.reflect.TypeToken
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.search.arouter.SearchServiceNew
import com.gallavan.app.search.bean.HistoryItem
import com.gallavan.app.search.provider.SearchHomeProvider
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.util.GWDLoger
import com.gallavan.core.util.gson.GsonManager

public class HomeViewModel : ViewModel() {
    val hotWordsLiveData = MutableLiveData<List<HistoryItem>>()
    val historiesLiveDta = MutableLiveData<List<HistoryItem>>()
    val suggestLiveData = MutableLiveData<List<HistoryItem>>()
    val qwProductsLiveData = MutableLiveData<List<QWProduct>>()

     val mSearchHintLiveData = MutableLiveData<String>()

    // Reading returns a copy made through a JSON round trip of the stored params
    var params : SearchParam? = null
        private set
        get() {
            val current = field ?: return null
            val json = current.toString()
            if (!TextUtils.isEmpty(json)) {
                return GsonManager.getGson()
                    .fromJson<SearchParam>(json, object : TypeToken<SearchParam>() {}.type)
            }
            return null
        }

    /**
     * This value comes from the last successfully parsed params. parseParams never clears it, so
     * it keeps its old value when a later parse fails.
     */
    private var constantCurrentMarket : FilterItem? = null

    private val homeProvider: SearchHomeProvider by lazy {
        SearchHomeProvider()
    }

    /**
     * init runs once, on the first use of the service.
     */
    private val searchService: SearchServiceNew by lazy {
        val ssn = SearchServiceNew()
        ssn.init()
        ssn
    }


    val isTaoBao: Boolean
        get() = constantCurrentMarket?.key == "83"


    fun parseParams(param: String?) {
        // Cleared first so a blank or unparsable string leaves params null rather than the
        // previous value. The market and the hint are not cleared.
        params = null
        if (!TextUtils.isEmpty(param)) {
            try {
                val searchParam: SearchParam? = GsonManager.getGson()
                    .fromJson<SearchParam>(param, object : TypeToken<SearchParam>() {}.type)
                if (null != searchParam){
                    params  = searchParam
                    constantCurrentMarket = searchParam.toCurrentMarket()
                    mSearchHintLiveData.value = searchParam.hint
                }
            } catch (e: Exception) {
                GWDLoger.e(e)
            }
        }

    }

    fun requestHotProduct() {
        homeProvider.requestHotProduct(object  : SearchHomeProvider.HotProductCallback{
            override fun onGetDone(
                response: SearchHomeProvider.HotProductResult?,
                e: Exception?
            ) {
                if (null != e) {
                    qwProductsLiveData.value = null
                    return
                }
                // A null response publishes null products, the same as an error.
                val products = response?.toProducts()
                qwProductsLiveData.value = products
            }
        })
    }

    fun requestHotWords() {
        homeProvider.requestHot(object : SearchHomeProvider.HotCallBack {
            override fun onGetDone(result: SearchHomeProvider.NetworkResult?, e: Exception?) {
                if (null != e) {
                    hotWordsLiveData.value = null
                    return
                }
                // A null or empty list publishes null. Otherwise each word becomes one item, with
                // the word as both fields and flagged fromHot, in the original order.
                val temp = result?.list
                if (null != temp && temp.isNotEmpty()) {
                    val items: MutableList<HistoryItem> = ArrayList()
                    for (word in temp) {
                        val hi = HistoryItem(word, word)
                        hi.fromHot = true
                        items.add(hi)
                    }
                    hotWordsLiveData.value = items
                } else {
                    hotWordsLiveData.value = null
                }

            }
        })
    }

    fun requestHistories() {
        // The list from the service is filtered in place: entries from the copy-URL function or
        // from products are removed before publishing. A null list is published as null.
        val temp: ArrayList<HistoryItem>? = searchService.requestHistories()
        temp?.let {
            val iterator = temp.iterator()
            while (iterator.hasNext()){
                val item = iterator.next()
                if (item.fromCopyUrlFunction || item.fromProduct){
                    iterator.remove()
                }
            }
        }
        historiesLiveDta.value = temp
    }

    fun clearHistory(item: HistoryItem?) {
        item ?: return
        // Works on a freshly read list that still includes the entries requestHistories hides.
        // Only the given item is dropped before the list is saved back, and the reload then
        // republishes the filtered view.
        val temp: ArrayList<HistoryItem>? = searchService.requestHistories()
        if (temp != null) {
            if (temp.contains(item)) {
                temp.remove(item)
            }
            searchService.saveHistory(temp)
            requestHistories()
        }
    }
    fun clearHistory() {
        searchService.clearAllHistory()
        requestHistories()
    }

    private var suggestWord: String? = null

    fun requestSuggest(word: String?) {
        // Stored before the empty check so an empty word also makes any pending reply stale. For
        // example, asking for "ab" and then "" drops the reply for "ab", and the list stays null.
        suggestWord = word
        if (TextUtils.isEmpty(word)) {
            suggestLiveData.value = null
            return
        }
        homeProvider.requestSuggest(word, object : SearchHomeProvider.SuggestCallBack {
            override fun onSuggestGetDone(result: SearchHomeProvider.SuggestResult?, e: Exception?) {
                // An answer for a word other than the last one asked for is dropped.
                if (word != suggestWord) return
                if (null != e) {
                    suggestLiveData.value = null
                    return
                }
                if (TextUtils.isEmpty(word)) {
                    suggestLiveData.value = null
                    return
                }
                // A null list publishes null. Otherwise each suggested string becomes an item
                // flagged fromSearchWord, so an empty list publishes an empty list rather than
                // null.
                var items: MutableList<HistoryItem>? = null
                val suggest = result?.list
                if (suggest != null) {
                    var tempItems: MutableList<String> = ArrayList()
                    for (item in suggest) {
                        tempItems.add(item)
                    }
                    items = ArrayList()
                    for (word in tempItems) {
                        val hi = HistoryItem(word, word)
                        hi.fromSearchWord = true
                        items.add(hi)
                    }
                }
                suggestLiveData.value = items
            }

        })
    }

    /**
     * Only asks the provider to cancel and leaves suggestWord unchanged. If a reply for the last
     * word still arrives, it is published.
     */
    fun cancelSuggest() {
        homeProvider.cancelSuggest()
    }
}
