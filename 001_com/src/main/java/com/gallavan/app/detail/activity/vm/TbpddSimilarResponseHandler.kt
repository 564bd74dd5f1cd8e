/*
 * Applies the Tbpdd similar-product part of a same/similar response on the main dispatcher. It
 * stores that list on the product's similars, builds a SameSimilarData for
 * viewModel.similarsFilter, and then calls checkAllLoaded. Tabs come from getTabFilter2 and are
 * pruned against the products' fattrs before the displayed list is narrowed to the first remaining
 * tab. Like SameSimilarResponseHandler, the class is a function type whose invoke forwards to
 * handleResponse.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.SameSimilarV4Provider
import com.gallavan.core.model.FilterItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TbpddSimilarResponseHandler(
    private val product: QWProduct,
    private val viewModel: ProductViewModelNew
) : (SameSimilarV4Provider.Response) -> Unit {

    fun handleResponse(response: SameSimilarV4Provider.Response) {
        GlobalScope.launch(Dispatchers.Main) {
            val tbpddSimilarProductList = response.getTBPDDSimilarProductList()
            product.similars = tbpddSimilarProductList

            viewModel.similarsFilter.value = SameSimilarData().apply {
                this.header = response.getHeaderName()
                val tabFilter2 = response.getTabFilter2()

                if (tabFilter2 != null) {
                    // With no products, the tabs are cut down to the first one, and subList
                    // returns a view backed by the original list. Null or empty subitems stay as
                    // they are.
                    if (tbpddSimilarProductList == null || tbpddSimilarProductList.isEmpty()) {
                        tabFilter2.subitems = if (tabFilter2.subitems == null || tabFilter2.subitems.isEmpty()) tabFilter2.subitems else tabFilter2.subitems.subList(0, 1)
                    } else {
                        // 去掉没有对应商品的标签
                        val emptyList = arrayListOf<FilterItem>()
                        // A tab is removed when no product's fattrs contains its key. Example:
                        // tabs k1 and k2, with products whose fattrs hold only k1, leave just k1.
                        tabFilter2.subitems?.forEach { map ->
                            val tbpddTemp = arrayListOf<QWProduct>()
                            tbpddSimilarProductList.forEach { temp ->
                                if (temp.fattrs != null && temp.fattrs.contains(map.key)) {
                                    tbpddTemp.add(temp)
                                }
                            }
                            if (tbpddTemp.isEmpty()) {
                                emptyList.add(map)
                            }
                        }
                        tabFilter2.subitems?.removeAll(emptyList)
                    }
                }
                // Both branches leave tab equal to tabFilter2.
                if (tabFilter2 == null) {
                    this.tab = null
                } else {
                    this.tab = tabFilter2
                }

                val tbpddTemp = arrayListOf<QWProduct>()
                // Without tabs every product is listed; otherwise only products whose fattrs
                // contains the first remaining tab's key are listed. Example: with k1 first, a
                // product lacking k1 is left out of list but stays in product.similars.
                if (this.tab == null || this.tab?.subitems.isNullOrEmpty()) {
                    tbpddSimilarProductList?.let { tbpddTemp.addAll(it) }
                } else {
                    tbpddSimilarProductList?.forEach { temp ->
                        if (temp.fattrs != null && temp.fattrs.contains(this.tab?.subitems?.get(0)?.key)) {
                            tbpddTemp.add(temp)
                        }
                    }
                }
                this.list = tbpddTemp

                val sortFilter = response.getSortFilter()
                // The first sort option is toggled on. Unlike SameSimilarResponseHandler, no site
                // group is appended to sort here.
                if (sortFilter != null) {
                    sortFilter.subitems?.let {
                        if (it.isNotEmpty()) {
                            sortFilter.singleToggleChild(sortFilter.subitems[0], true);
                        }
                    }
                }
                this.sort = sortFilter
            }

            viewModel.checkAllLoaded(product)
        }
    }

    override fun invoke(response: SameSimilarV4Provider.Response) {
        handleResponse(response)
    }
}
