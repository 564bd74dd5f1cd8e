/*
 * Loads related products for a given product one page at a time through RelateProductProvider and
 * posts each page to LiveData. Results and errors are split into two channels: the first page goes
 * to the refresh channel and later pages go to the load-more channel. refresh resets the page
 * counter and bumps a generation number, so replies from older requests are dropped. loadMore asks
 * for the page after the last one counted.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.exception.DataException
import com.gallavan.core.provider.RelateProductProvider

class RelateViewModel: ViewModel() {
    /**
     * Number of pages counted so far, where 0 means none. A request always asks for page + 1, so
     * this is the last page counted.
     */
    private var page = 0
    /**
     * Incremented on every refresh; replies to requests made before the latest refresh are ignored.
     */
    private var generation = 0
    val refreshProductListLiveData: MutableLiveData<ArrayList<QWProduct>> by lazy { MutableLiveData<ArrayList<QWProduct>>() }
    val loadMoreProductListLiveData: MutableLiveData<ArrayList<QWProduct>> by lazy { MutableLiveData<ArrayList<QWProduct>>() }
    val refreshProductListErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData<Exception>() }
    val loadMoreProductListErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData<Exception>() }
    private val pageSize = 20
    private val relateProductProvider: RelateProductProvider by lazy { RelateProductProvider() }
    fun refresh(product: QWProduct?) {
        product?.let {
            page = 0
            generation += 1
            request(it)
        }
    }

    /**
     * The generation is left unchanged here, so a refresh issued later still discards this
     * request's reply.
     */
    fun loadMore(product: QWProduct?) {
        product?.let {
            request(it)
        }
    }

    private fun request(product: QWProduct) {
        // The generation is captured before the call so the callback can compare it with the
        // current one. Example: after two refreshes the generation is 2, so a late reply tagged 1
        // is ignored.
        val requestGeneration = generation
        relateProductProvider.requestTargets(product.id, page + 1, pageSize, product.title, product.price) { result, e ->
            if (requestGeneration != generation) {
                return@requestTargets
            }
            // The counter is raised before branching so that page == 1 marks the first page. On
            // error it is rolled back, so the next call asks for the same page again.
            page += 1
            if (null != e) {
                if (page == 1) {
                    refreshProductListErrorLiveData.value = e
                } else {
                    loadMoreProductListErrorLiveData.value = e
                }
                page -= 1
                return@requestTargets
            }
            // A null result or an empty page is reported as DataException on the matching channel,
            // and the page stays counted.
            val products = result?.toProducts()
            if (products.isNullOrEmpty()) {
                if (page == 1) {
                    refreshProductListErrorLiveData.value = DataException()
                } else {
                    loadMoreProductListErrorLiveData.value = DataException()
                }
            } else {
                // A non-empty page clears both error channels, whichever page it is.
                refreshProductListErrorLiveData.value = null
                loadMoreProductListErrorLiveData.value = null
                if (page == 1) {
                    // The products are copied into a new ArrayList before being posted.
                    val list = ArrayList<QWProduct>()
                    list.addAll(products)
                    refreshProductListLiveData.value = list
                } else {
                    val list = ArrayList<QWProduct>()
                    list.addAll(products)
                    loadMoreProductListLiveData.value = list
                }
            }
        }
    }
}
