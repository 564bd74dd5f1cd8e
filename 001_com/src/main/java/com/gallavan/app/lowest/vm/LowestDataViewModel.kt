/*
 * Loads a paged list of products from LowestDataProvider, wraps each one as a LowestData row and
 * publishes the rows through LiveData. refresh resets the paging cursor (page and lastProduct)
 * before requesting, and loadMore continues from that cursor. Results and errors for page 1 go to
 * the refresh LiveData, and those for later pages go to the load-more LiveData. requestCategories
 * separately fetches the categories for the current tabKey.
 */
package com.gallavan.app.lowest.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.lowest.model.LowestData
import com.gallavan.app.lowest.provider.LowestDataProvider
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LowestDataViewModel : ViewModel() {

    var fr: Boolean = false

    private val provider by lazy { LowestDataProvider() }

    var tabKey: String? = null
    var sortKey: String? = null

    val tabLiveData by lazy { MutableLiveData<FilterItem>() }
    val sortLiveData by lazy { MutableLiveData<FilterItem>() }

    /**
     * Counts the pages loaded so far. A request asks for page + 1, and the callback advances the
     * counter.
     */
    var page: Int = 0
    private val pageSize = 20
    /**
     * Last product of the most recent successful page. Its sp is sent as the continuation cursor,
     * and refresh clears it.
     */
    var lastProduct: Product? = null
    val refreshDataListLiveData by lazy { MutableLiveData<ArrayList<LowestData>>() }
    val refreshDataListErrorLiveData by lazy { MutableLiveData<Exception>() }

    val loadMoreDataListLiveData by lazy { MutableLiveData<ArrayList<LowestData>>() }
    val loadMoreDataErrorLiveData by lazy { MutableLiveData<Exception>() }

    val categoryListLiveData by lazy { MutableLiveData<ArrayList<FilterItem>>() }
    val categoryListErrorLiveData by lazy { MutableLiveData<Exception>() }

    fun refresh(loadTab: Boolean) {
        page = 0
        lastProduct = null
        request(loadTab = loadTab)
    }

    fun loadMore() {
        request(false)
    }

    // 请求数据
    private fun request(loadTab: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            // The provider's loadTab flag comes from whether tabKey is null, not from the
            // parameter. The parameter only decides whether tab and sort are posted.
            provider.requestProductList(
                page + 1,
                pageSize = pageSize,
                loadTab = tabKey == null,
                tab = tabKey,
                sort = sortKey,
                sp = lastProduct?.sp,
                fr = fr,
                { response, error ->
                    run {
                        // The counter is advanced before branching, so page == 1 marks the
                        // response to the first page.
                        page += 1
                        if (error != null) {
                            if (page == 1) {
                                refreshDataListErrorLiveData.postValue(error)
                            } else {
                                loadMoreDataErrorLiveData.postValue(error)
                            }
                            // Rolling the counter back means the next loadMore asks for the same
                            // page again.
                            page -= 1
                        } else {
                            response?.let {
                                val products = it.getProducts()
                                // A null or empty product list posts DataException to both error
                                // LiveData. The counter stays advanced in this case.
                                if (products.isNullOrEmpty()) {
                                    refreshDataListErrorLiveData.postValue(DataException())
                                    loadMoreDataErrorLiveData.postValue(DataException())
                                } else {
                                    // Stores the cursor for the next loadMore.
                                    lastProduct = products[products.size - 1]
                                    val dataList = ArrayList<LowestData>()
                                    products.forEach { product ->
                                        val lowestData =
                                            LowestData(product as QWProduct?, null)
                                        dataList.add(lowestData)
                                    }
                                    if (page == 1) {
                                        response.toKeyWord()?.let { keyWord ->
                                            var count = dataList.count()
                                            // On the first page a keyword row is inserted
                                            // mid-list. With 30 products, min(15, 10) puts it at
                                            // index 10. With 16 it goes at index 8. With 8 or
                                            // fewer the count is unchanged, so it is appended at
                                            // the end.
                                            if (count > 10) {
                                                count = Math.min(count / 2, 10)
                                            }
                                            dataList.add(count, LowestData(null, keyWord))
                                        }
                                    }
                                    // Both error LiveData are cleared before the data is posted,
                                    // so observers of either one see the success.
                                    refreshDataListErrorLiveData.postValue(null)
                                    loadMoreDataErrorLiveData.postValue(null)
                                    if (page == 1) {
                                        refreshDataListLiveData.postValue(dataList)
                                    } else {
                                        loadMoreDataListLiveData.postValue(dataList)
                                    }
                                }
                                // Only refresh can pass true here, because loadMore always passes
                                // false.
                                if (loadTab) {
                                    // tab
                                    tabLiveData.postValue(it.getTab())
                                    // sort
                                    sortLiveData.postValue(it.getSort())
                                }
                            }
                        }

                    }
                })
        }
    }

    //请求分类列表
    fun requestCategories() {
        GlobalScope.launch(Dispatchers.Main) {
            // When the error is null, the error LiveData is cleared and the categories from the
            // response are posted. Those categories may be null.
            provider.requestCategories(tabKey) { response, error ->
                if (error != null) {
                    categoryListErrorLiveData.postValue(error)
                } else {
                    categoryListErrorLiveData.postValue(null)
                    categoryListLiveData.postValue(response?.toCategories())
                }
            }
        }
    }

}
