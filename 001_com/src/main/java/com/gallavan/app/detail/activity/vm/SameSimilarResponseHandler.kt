/*
 * Applies a same-or-similar product response to a QWProduct and to LiveData fields of
 * ProductViewModelNew, running the work in a coroutine on the main dispatcher. Because the class
 * is a function type, it can be passed directly as the response callback, and invoke just forwards
 * to handleResponse. A "same" response fills samesProducts, similarProducts and samesFilter, then
 * clears samesFilterAlt. Any other response fills samesFilterAlt and clears samesFilter and
 * samesProducts. Both paths build their filter data the same way from the response's site list and
 * sort filter, and both end by calling checkAllLoaded.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.SameSimilarV4Provider
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.PriceFormatter
import com.gallavan.core.util.gson.GsonManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SameSimilarResponseHandler(
    private val product: QWProduct,
    private val viewModel: ProductViewModelNew
) : (SameSimilarV4Provider.Response) -> Unit {

    fun handleResponse(response: SameSimilarV4Provider.Response) {
        // Everything below, including every LiveData value assignment, runs on the main thread,
        // where MutableLiveData.setValue must be called; the GlobalScope job is not tied to any
        // lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            product.sameTag = if (response.isSames()) "same" else "similar"
            if (response.isSames()) {
                product.sames = response.getSameProductList()
                if (!response.getSameProductList().isNullOrEmpty()) {
                    // Each flagged entry overwrites this variable, so when several entries are
                    // isBetlower the last one wins.
                    var betlowerProduct: QWProduct? = null
                    response.getSameProductList()?.forEach { map ->
                        if (map.isBetlower) {
                            // 找同款最低价
                            val product = GsonManager.getGson().fromJson(map.toString(), QWProduct::class.java)
                            // Re-parsing the entry's toString() text with Gson yields a new
                            // QWProduct, so changing its from leaves the list entry as it was.
                            // Example: "detail:abc" becomes "detail:same_least".
                            if (product != null) {
                                if (product.from.contains(":")) {
                                    product.from = product.from.split(":")[0] + ":" + "same_least"
                                } else {
                                    // this@ is needed because the local product shadows the
                                    // handler's field. A from without a colon falls back to the
                                    // handler product's from, so "detail" becomes
                                    // "detail:same_least".
                                    product.from = this@SameSimilarResponseHandler.product.from + ":" + "same_least"
                                }
                            }
                            // A null parse result is also assigned here, replacing any earlier
                            // match.
                            betlowerProduct = product
                        }
                    }
                    // samesProducts receives a list of zero or one item; when nothing is flagged
                    // it is an empty list, not null.
                    viewModel.samesProducts.value = arrayListOf<Product>().apply {
                        betlowerProduct?.let { this.add(it) }
                    }
                    val sameProductList = arrayListOf<Product>()
                    response.getSameProductList()?.forEach {
                        // An entry is kept only when priceDifference between the handler product's
                        // minimum price and the entry's minPriceOfList is non-null and above 0.0;
                        // a null difference drops the entry.
                        val diff = PriceFormatter.priceDifference(
                            this@SameSimilarResponseHandler.product.getMinPrice(),
                            it.minPriceOfList
                        )
                        if (diff != null && diff > 0.0) {
                            sameProductList.add(it)
                        }
                    }

                    // When no entry qualifies, similarProducts keeps its previous value rather
                    // than being cleared.
                    if (sameProductList.isNotEmpty()) {
                        viewModel.similarProducts.value = sameProductList
                    }
                } else {
                    // A null or empty same list clears both product lists.
                    viewModel.samesProducts.value = null
                    viewModel.similarProducts.value = null
                }
                // 设置同款列表的数据
                viewModel.samesFilter.value = SameSimilarData().apply {
                    this.header = response.getHeaderName()
                    this.list = response.getSameProductList()
                    this.siteList = response.getSiteList()
                    // For each list entry, siteSort is matched against siteList by equality with
                    // FilterItem(siteSort, ""), and the matching siteList instance is collected
                    // once, in order of first appearance. Example: siteList [A, B, C] with entries
                    // A, C, A, X gives [A, C]. An empty or null siteList gives null.
                    val siteListFilter = if (this.siteList.isNullOrEmpty())
                            null else ArrayList<FilterItem>().also {
                        this.list?.forEach { map ->
                            if (map.siteSort != null && siteList?.contains(
                                    FilterItem(map.siteSort, "")
                                ) == true
                            ) {
                                val index = siteList?.indexOf(
                                    FilterItem(
                                        map.siteSort,
                                        ""
                                    )
                                ) ?: -1
                                if (index >= 0) {
                                    val siteFilter = siteList?.get(index)
                                    if (siteFilter != null && !it.contains(siteFilter)) {
                                        it.add(siteFilter)
                                    }
                                }
                            }
                        }
                    }
                    // Matched sites are wrapped in an expanded parent item keyed "site"; when
                    // nothing matched, site is not assigned.
                    if (!siteListFilter.isNullOrEmpty()) {
                        val allFilter = FilterItem("site", "商城")
                        allFilter.setStateExpaned(true)
                        allFilter.subitems = siteListFilter
                        site = allFilter
                    }

                    val sortFilter = response.getSortFilter()
                    // Only the first option is toggled on, and null or empty subitems skip the
                    // toggle.
                    if (sortFilter != null) {
                        sortFilter.subitems?.let {
                            if (it.isNotEmpty()) {
                                sortFilter.singleToggleChild(sortFilter.subitems[0], true);
                            }
                        }
                        // sortItem is appended as an extra sort entry only when it has more than
                        // one child. This mutates the response's sort filter list.
                        if ((site?.subitems?.size ?: 0) > 1) {
                            // A null subitems list is replaced by a new one. site is non-null here
                            // because the size check passed. Example: two matched sites append the
                            // group, while one matched site leaves sort unchanged.
                            val sortItems: MutableList<FilterItem> = sortFilter.subitems ?: ArrayList()
                            sortItems.add(site!!)
                            sortFilter.subitems = sortItems
                        }
                    }
                    this.sort = sortFilter
                    val tabFilter = response.getTabFilter()
                    // Only this branch sets tab, and its first child is toggled the same way as
                    // sort.
                    if (tabFilter != null) {
                        tabFilter.subitems?.let {
                            if (it.isNotEmpty()) {
                                tabFilter.singleToggleChild(tabFilter.subitems[0], true)
                            }
                        }
                    }
                    this.tab = tabFilter
                }

                // The similar-side filter is cleared so that only the same-side filter holds a
                // value.
                viewModel.samesFilterAlt.value = null
            } else {
                // Here sames holds the similar list, and the filter goes to samesFilterAlt with no
                // tab assigned.
                product.sames = response.getSimilarProductList()
                // 设置相似商品的数据
                viewModel.samesFilterAlt.value = SameSimilarData().apply {
                    this.header = response.getHeaderName()
                    this.list = response.getSimilarProductList()
                    this.siteList = response.getSiteList()
                    // Site matching, the site group and sort handling repeat the same branch step
                    // for step, so a change to one copy has to be made in both to keep the two
                    // filters alike.
                    val siteListFilter = if (this.siteList.isNullOrEmpty())
                        null else ArrayList<FilterItem>().also {
                        this.list?.forEach { map ->
                            if (map.siteSort != null && siteList?.contains(
                                    FilterItem(map.siteSort, "")
                                ) == true
                            ) {
                                val index = siteList?.indexOf(
                                    FilterItem(
                                        map.siteSort,
                                        ""
                                    )
                                ) ?: -1
                                if (index >= 0) {
                                    val siteFilter = siteList?.get(index)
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
                        site = allFilter
                    }

                    val sortFilter = response.getSortFilter()
                    if (sortFilter != null) {
                        sortFilter.subitems?.let {
                            if (it.isNotEmpty()) {
                                sortFilter.singleToggleChild(sortFilter.subitems[0], true);
                            }
                        }

                        if ((site?.subitems?.size ?: 0) > 1) {
                            val sortItems: MutableList<FilterItem> = sortFilter.subitems ?: ArrayList()
                            sortItems.add(site!!)
                            sortFilter.subitems = sortItems
                        }
                    }
                    this.sort = sortFilter
                }
                // samesFilter and samesProducts are cleared; similarProducts is left untouched on
                // this path.
                viewModel.samesFilter.value = null
                viewModel.samesProducts.value = null
            }
            // Runs after either branch, once every LiveData value for this response has been set.
            viewModel.checkAllLoaded(product)
        }
    }

    override fun invoke(response: SameSimilarV4Provider.Response) {
        handleResponse(response)
    }
}
