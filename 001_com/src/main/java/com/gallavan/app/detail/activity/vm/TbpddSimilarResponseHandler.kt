package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.SameSimilarV4Provider
import com.gallavan.core.model.FilterItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Callback that builds the tbpdd similar panel state from a response, on the main thread.
 */
private class TbpddSimilarResponseHandler(
    private val product: QWProduct,
    private val viewModel: ProductViewModelNew
) : (SameSimilarV4Provider.Response) -> Unit {

    fun handleResponse(response: SameSimilarV4Provider.Response) {
        GlobalScope.launch(Dispatchers.Main) {
            product.similars = response.tbpddSimilarProductList

            viewModel.tbpddInfoLiveData.value = MemberInfo().apply {
                this.headerName = response.headerName

                if (response.tabFilter2 != null) {
                    // With no products, the tabs are cut down to the first one. A null or empty
                    // tab list is left as it is.
                    if (response.tbpddSimilarProductList == null || response.tbpddSimilarProductList.isEmpty()) {
                        response.tabFilter2.subitems = if (response.tabFilter2.subitems == null || response.tabFilter2.subitems.isEmpty()) response.tabFilter2.subitems else response.tabFilter2.subitems.subList(0, 1)
                    } else {
                        // 去掉没有对应商品的标签
                        val emptyList = arrayListOf<FilterItem>()
                        // Tabs whose key appears in no product's fattrs are collected first and
                        // removed afterwards, so the list is not changed while it is being
                        // iterated.
                        response.tabFilter2.subitems?.forEach { map ->
                            val tbpddTemp = arrayListOf<QWProduct>()
                            response.tbpddSimilarProductList.forEach { temp ->
                                if (temp.fattrs != null && temp.fattrs.contains(map.key)) {
                                    tbpddTemp.add(temp)
                                }
                            }
                            if (tbpddTemp.isEmpty()) {
                                emptyList.add(map)
                            }
                        }
                        response.tabFilter2.subitems.removeAll(emptyList)
                    }
                }
                if (response.tabFilter2 == null) {
                    this.tabFilter = null
                } else {
                    this.tabFilter = response.tabFilter2
                }

                val tbpddTemp = arrayListOf<QWProduct>()
                // With no tabs, every product is shown. Otherwise only the products matching the
                // first tab's key are shown.
                if (this.tabFilter == null || this.tabFilter?.subitems.isNullOrEmpty()) {
                    response.tbpddSimilarProductList?.let { tbpddTemp.addAll(it) }
                } else {
                    response.tbpddSimilarProductList?.forEach { temp ->
                        if (temp.fattrs != null && temp.fattrs.contains(this.tabFilter?.subitems?.get(0)?.key)) {
                            tbpddTemp.add(temp)
                        }
                    }
                }
                this.products = tbpddTemp

                if (response.sortFilter != null) {
                    response.sortFilter.subitems?.let {
                        if (it.isNotEmpty()) {
                            // The first sort option is preselected.
                            response.sortFilter.singleToggleChild(response.sortFilter.subitems[0], true);
                        }
                    }
                }
                this.sortFilter = response.sortFilter
            }

            updateProductState(viewModel, product)
        }
    }

    override fun invoke(response: SameSimilarV4Provider.Response) {
        handleResponse(response)
    }
}
