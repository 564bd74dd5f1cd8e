/*
 * Builds a new SameSimilarData from a provider response and publishes it to
 * tbpddSimilarDataLiveData. The similar list is stored on the product, tab entries are trimmed,
 * the first sort option is toggled, and the visible list is limited to the first remaining tab.
 * onNetLoadFinished is then called with the product.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.SameSimilarV4Provider
import com.gallavan.core.model.FilterItem

internal fun ProductViewModel.applySameSimilarUpdate(
    similarResponse: SameSimilarV4Provider.Response,
    product: QWProduct
) {
    val tbpddSimilarProductList = similarResponse.getTBPDDSimilarProductList()
    product.similars = tbpddSimilarProductList
    val dataLiveData = tbpddSimilarDataLiveData
    val data = SameSimilarData()
    data.header = similarResponse.getHeaderName()
    data.tab = similarResponse.getTabFilter2()?.apply {
        if (tbpddSimilarProductList.isNullOrEmpty()) {
            // With no similar products, only the first tab entry is kept. If there are no entries,
            // subitems stays as it is.
            subitems = if (!subitems.isNullOrEmpty()) {
                subitems?.subList(0, 1)
            } else {
                subitems
            }
        } else {
            // Drop tab entries that no similar product carries
            val removeList: MutableList<FilterItem> = ArrayList()
            subitems?.forEach { filterItem ->
                val filterProducts = ArrayList<QWProduct>()
                tbpddSimilarProductList.forEach { pro ->
                    if (pro.fattrs?.contains(filterItem.key) == true) {
                        filterProducts.add(pro)
                    }
                }
                if (filterProducts.isEmpty()) {
                    removeList.add(filterItem)
                }
            }
            subitems.removeAll(removeList)
        }
    }

    val list = ArrayList<QWProduct>()
    // With no tab entries, every similar product is shown. Otherwise only those tagged with the
    // first remaining tab are shown. Example: with tabs [a, b], a product whose fattrs hold only b
    // is left out.
    if (data.tab?.subitems.isNullOrEmpty()) {
        tbpddSimilarProductList?.forEach { pro ->
            list.add(pro)
        }
    } else {
        tbpddSimilarProductList?.forEach { pro ->
            if (pro.fattrs?.contains(data.tab?.subitems?.get(0)?.key) == true) {
                list.add(pro)
            }
        }
    }
    data.list = list

    data.sort = similarResponse.getSortFilter()?.apply {
        // A sort filter with no options is published untouched.
        if (subitems.isNullOrEmpty()) {
            return@apply
        }
        singleToggleChild(subitems!![0], true)
    }

    dataLiveData.value = data
    // This is called only after the new data has been set on the LiveData.
    onNetLoadFinished(product)
}
