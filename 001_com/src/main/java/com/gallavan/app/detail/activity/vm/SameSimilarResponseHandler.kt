package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.SameSimilarV4Provider
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.PriceFormatter
import json.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Callback for a same/similar response. It fills either the same-product state or the
 * similar-product state on the view model and clears the other one.
 */
private class SameSimilarResponseHandler(
    private val product: QWProduct,
    private val viewModel: ProductViewModelNew
) : (SameSimilarV4Provider.Response) -> Unit {

    fun handleResponse(response: SameSimilarV4Provider.Response) {
        // LiveData.value may only be set on the main thread, so the whole update runs on
        // Dispatchers.Main.
        GlobalScope.launch(Dispatchers.Main) {
            product.sameTag = if (response.isSames) "same" else "similar"
            if (response.isSames) {
                product.sames = response.sameProductList
                if (!response.sameProductList.isNullOrEmpty()) {
                    // If several entries are flagged isBetlower, the last one wins. A null parse
                    // result also overwrites an earlier match.
                    var betlowerProduct: QWProduct? = null
                    response.sameProductList.forEach { map ->
                        if (map.isBetlower) {
                            // 找同款最低价
                            val product = GsonUtils.getInstance().fromJson(map.toString(), QWProduct::class.java)
                            if (product != null) {
                                // The part before the first ":" is kept and the rest is replaced,
                                // e.g. "a:b" becomes "a:same_least". Without a colon, the outer
                                // product's from is used as the prefix instead.
                                if (product.from.contains(":")) {
                                    product.from = product.from.split(":")[0] + ":" + "same_least"
                                } else {
                                    product.from = this@SameSimilarResponseHandler.product.from + ":" + "same_least"
                                }
                            }
                            betlowerProduct = product
                        }
                    }
                    // This is always a list, empty when no lowest-price entry was found. It is
                    // null only when the same list itself is empty.
                    viewModel.sameProductsLiveData.value = arrayListOf<Product>().apply {
                        betlowerProduct?.let { this.add(it) }
                    }
                    val sameProductList = arrayListOf<Product>()
                    response.sameProductList.forEach {
                        // Only entries with a non-null, strictly positive difference are kept. A
                        // null, zero or negative diff is skipped.
                        val diff = PriceFormatter.priceDifference(
                            this@SameSimilarResponseHandler.product.getMinPrice(),
                            it.minPriceOfList
                        )
                        if (diff != null && diff > 0.0) {
                            sameProductList.add(it)
                        }
                    }

                    // When no entry qualifies, similarProductsLiveData keeps whatever value it had
                    // before.
                    if (sameProductList.isNotEmpty()) {
                        viewModel.similarProductsLiveData.value = sameProductList
                    }
                } else {
                    viewModel.sameProductsLiveData.value = null
                    viewModel.similarProductsLiveData.value = null
                }
                // 设置同款列表的数据
                viewModel.sameInfoLiveData.value = MemberInfo().apply {
                    this.headerName = response.headerName
                    this.products = response.sameProductList
                    this.siteFilters = response.siteList
                    // Keeps only the sites that at least one product belongs to, in order of first
                    // appearance, without duplicates. Matching uses a probe FilterItem with an
                    // empty second argument, so it depends on how FilterItem defines equality.
                    val siteListFilter = if (this.siteFilters.isNullOrEmpty())
                            null else ArrayList<FilterItem>().also {
                        this.products?.forEach { map ->
                            if (map.siteSort != null && siteFilters?.contains(
                                    FilterItem(map.siteSort, "")
                                ) == true
                            ) {
                                val index = siteFilters?.indexOf(
                                    FilterItem(
                                        map.siteSort,
                                        ""
                                    )
                                ) ?: -1
                                if (index >= 0) {
                                    val siteFilter = siteFilters?.get(index)
                                    if (siteFilter != null && !it.contains(siteFilter)) {
                                        it.add(siteFilter)
                                    }
                                }
                            }
                        }
                    }
                    // The site group is added only when some site matched, and it starts expanded.
                    if (!siteListFilter.isNullOrEmpty()) {
                        val allFilter = FilterItem("site", "商城")
                        allFilter.setStateExpaned(true)
                        allFilter.subitems = siteListFilter
                        addFilter(allFilter)
                    }

                    // The first sort option is preselected.
                    if (response.sortFilter != null) {
                        response.sortFilter.subitems?.let {
                            if (it.isNotEmpty()) {
                                response.sortFilter.singleToggleChild(response.sortFilter.subitems[0], true);
                            }
                        }
                        // sortItem is appended as an extra sort entry only when it has more than
                        // one child. This mutates response.sortFilter's list.
                        if ((sortItem?.subitems?.size ?: 0) > 1) {
                            val sortItems: MutableList<FilterItem> = response.sortFilter.subitems ?: ArrayList()
                            sortItems.add(sortItem!!)
                            response.sortFilter.subitems = sortItems
                        }
                    }
                    this.sortFilter = response.sortFilter
                    // The first tab is preselected, the same way as the sort option.
                    if (response.tabFilter != null) {
                        response.tabFilter.subitems?.let {
                            if (it.isNotEmpty()) {
                                response.tabFilter.singleToggleChild(response.tabFilter.subitems[0], true)
                            }
                        }
                    }
                    this.tabFilter = response.tabFilter
                }

                // Only one of the same and similar panels holds data at a time.
                viewModel.similarInfoLiveData.value = null
            } else {
                // The similar list is stored in sames as well, so sames always reflects the branch
                // taken.
                product.sames = response.similarProductList
                // 设置相似商品的数据
                viewModel.similarInfoLiveData.value = MemberInfo().apply {
                    this.headerName = response.headerName
                    this.products = response.similarProductList
                    this.siteFilters = response.siteList
                    val siteListFilter = if (this.siteFilters.isNullOrEmpty())
                        null else ArrayList<FilterItem>().also {
                        this.products?.forEach { map ->
                            if (map.siteSort != null && siteFilters?.contains(
                                    FilterItem(map.siteSort, "")
                                ) == true
                            ) {
                                val index = siteFilters?.indexOf(
                                    FilterItem(
                                        map.siteSort,
                                        ""
                                    )
                                ) ?: -1
                                if (index >= 0) {
                                    val siteFilter = siteFilters?.get(index)
                                    if (siteFilter != null && !it.contains(siteFilter)) {
                                        it.add(siteFilter)
                                    }
                                }
                            }
                        }
                    }
                    if (!siteListFilter.isNullOrEmpty()) {
                        val allFilter = FilterItem("site", "商城")
                        allFilter.setStateExpaned(true)
                        allFilter.subitems = siteListFilter
                        addFilter(allFilter)
                    }

                    if (response.sortFilter != null) {
                        response.sortFilter.subitems?.let {
                            if (it.isNotEmpty()) {
                                response.sortFilter.singleToggleChild(response.sortFilter.subitems[0], true);
                            }
                        }

                        if ((sortItem?.subitems?.size ?: 0) > 1) {
                            val sortItems: MutableList<FilterItem> = response.sortFilter.subitems ?: ArrayList()
                            sortItems.add(sortItem!!)
                            response.sortFilter.subitems = sortItems
                        }
                    }
                    this.sortFilter = response.sortFilter
                }
                // Clears the same-side state so it does not show stale data next to the similar
                // panel.
                viewModel.sameInfoLiveData.value = null
                viewModel.sameProductsLiveData.value = null
            }
            // Runs after either branch, once all LiveData values are set.
            updateProductState(viewModel, product)
        }
    }

    /**
     * Lets an instance be passed wherever a response callback function is expected.
     */
    override fun invoke(response: SameSimilarV4Provider.Response) {
        handleResponse(response)
    }
}
