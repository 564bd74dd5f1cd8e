/*
 * Applies a same-or-similar product response to the current product and to the view model's
 * observable state. The response's isSames() picks the branch. The same branch also marks the
 * cheapest flagged item and filters items priced below the product. Both branches build a
 * SameSimilarData with site and sort filters, publish it and clear the other panel. They then set
 * the bottom bar's same or similar product and end with onNetLoadFinished.
 */
package com.gallavan.app.detail.activity.vm

import android.text.TextUtils

import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.SameSimilarV4Provider
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.gson.GsonManager

import kotlinx.coroutines.flow.update

internal suspend fun ProductViewModel.updateProductListWithSameSimilar(
    product: QWProduct,
    response: SameSimilarV4Provider.Response
) {
    // sameTag records the branch taken: "same" when the response holds same products, otherwise
    // "similar".
    product.sameTag = if (response.isSames()) "same" else "similar"
    if (response.isSames()) {
        product.sames = response.getSameProductList()
        if (response.getSameProductList()?.isNotEmpty() == true) {
            // 标记最低款
            var lowerProduct : Product? = null
            // Each item flagged isBetlower overwrites lowerProduct, so the last flagged item wins,
            // and a null parse result after an earlier match resets it to null.
            response.getSameProductList()?.forEach { item ->
                if (item.isBetlower) {
                    // 复制一份最低款，再修改其来源标记
                    val copy = GsonManager.getGson().fromJson(item.toString(), QWProduct::class.java)
                    lowerProduct = copy
                    if (copy != null) {
                        // A missing from is treated as empty.
                        val from = copy.from ?: ""
                        // Keeps the prefix before the first colon, or the current product's from
                        // when there is no colon; "detail:rec" becomes "detail:same_least", and
                        // with no colon and a product from of "home" it becomes "home:same_least".
                        copy.from = if (from.contains(":")) {
                            "${from.split(":")[0]}:same_least"
                        } else {
                            "${product.from}:same_least"
                        }
                        // transformTag gets the same value as from only when it already held text;
                        // an empty or null tag ends up null.
                        copy.transformTag = if (!TextUtils.isEmpty(copy.transformTag)) {
                            if (from.contains(":")) {
                                "${from.split(":")[0]}:same_least"
                            } else {
                                "${product.from}:same_least"
                            }
                        } else {
                            null
                        }
                    }
                }
            }
            // 同款比价中比当前款低的
            val lowerSameProductList: ArrayList<Product> = response.getSameProductList()?.filter { item ->
                item.minPriceOfList != null && product.minPrice != null && GWDHelper.subtract(product.minPrice, item.minPriceOfList) > 0.0
            } as ArrayList<Product>
            lowerSameProductListLiveData.value = lowerSameProductList

            //降价提示
            val lowList = arrayListOf<Product>()
            lowerProduct?.let {
                lowList.add(it)
            }
            lowerSameList.value = lowList
            // The bottom bar's lowerProduct becomes null when no flagged item was found.
            _bottomUIState.update {
                it.copy(lowerProduct = lowerSameList.value?.firstOrNull() as? QWProduct)
            }

            //最低款提示
            //更新当前商品最低款 列表数据,从同款比价中筛选
            val lowestList: ArrayList<Product> = response.getSameProductList()?.filter { item ->
                val subtract = GWDHelper.subtract(product.minPrice, item.minPriceOfList)
                subtract != null && subtract > 0
            } as ArrayList<Product>
            // With no cheaper item, lowestSameList and lowestProduct keep their previous values.
            if (lowestList.isNotEmpty()) {
                lowestSameList.value = lowestList
                _bottomUIState.update {
                    it.copy(lowestProduct = lowestList.firstOrNull() as? QWProduct)
                }
            }

        } else {
            // 降价
            lowerSameList.value = null
            // lowerProduct is left as it was; only lowestProduct is reset.
            lowestSameList.value = null
            _bottomUIState.update {
                it.copy(
                    lowestProduct = null,
                )
            }
        }

        val sameData = SameSimilarData()
        sameData.header = response.getHeaderName()
        sameData.list = response.getSameProductList()
        sameData.siteList = response.getSiteList()

        if (!sameData.siteList.isNullOrEmpty()) {
            // 构造筛选
            var siteList: ArrayList<FilterItem>? = null
            // Collects each site from siteList that some item's siteSort matches by FilterItem
            // equality with a probe FilterItem(siteSort, ""), in first-seen order and without
            // duplicates; items without siteSort are skipped.
            sameData.list?.forEach {
                if (it.siteSort == null) return@forEach

                if (sameData.siteList?.contains(FilterItem(it.siteSort, "")) == true) {
                    val index = sameData.siteList?.indexOf(FilterItem(it.siteSort, "")) ?: -1
                    if (index >= 0) {
                        val filter = sameData.siteList?.get(index)
                        if (filter != null) {
                            siteList = siteList ?: ArrayList()
                            if (!siteList!!.contains(filter)) {
                                siteList!!.add(filter)
                            }
                        }
                    }
                }
            }
            if (!siteList.isNullOrEmpty()) {
                val f = FilterItem("site", "商城")
                f.setStateExpaned(true)
                f.subitems = siteList
                sameData.site = f
            }
        }

        // Selects the first sort option; the site group joins the sort options only with two or
        // more sites, so a single-site result offers no site choice.
        val sortFilter = response.getSortFilter()?.apply {
            if (!this.subitems.isNullOrEmpty()) {
                singleToggleChild(subitems!![0], true)
            }
            if ((sameData.site?.subitems?.size ?: 0) > 1) {
                subitems = (subitems ?: arrayListOf()).apply {
                    add(sameData.site)
                }
            }
        }
        sameData.sort = sortFilter

        // The tab filter starts on its first option; the similar branch builds no tab filter.
        val tabFilter = response.getTabFilter()?.apply {
            if (!this.subitems.isNullOrEmpty()) {
                singleToggleChild(subitems!![0], true)
            }
        }
        sameData.tab = tabFilter
        // Same and similar data are exclusive: publishing one clears the other.
        sameDataLiveData.value = sameData
        similarDataLiveData.value = null
    } else {
        // This branch leaves the bottom state's lowerProduct and lowestProduct as they were and
        // only clears lowerSameList.
        product.sames = response.getSimilarProductList()
        val similarData = SameSimilarData()
        similarData.header = response.getHeaderName()
        similarData.list = response.getSimilarProductList()
        similarData.siteList = response.getSiteList()

        if (!similarData.siteList.isNullOrEmpty()) {
            // 构造筛选
            var siteList: ArrayList<FilterItem>? = null
            similarData.list?.forEach {
                if (it.siteSort == null) return@forEach

                if (similarData.siteList?.contains(FilterItem(it.siteSort, "")) == true) {
                    val index = similarData.siteList?.indexOf(FilterItem(it.siteSort, "")) ?: -1
                    if (index >= 0) {
                        val filter = similarData.siteList?.get(index)
                        if (filter != null) {
                            siteList = siteList ?: ArrayList()
                            if (!siteList!!.contains(filter)) {
                                siteList!!.add(filter)
                            }
                        }
                    }
                }
            }
            if (!siteList.isNullOrEmpty()) {
                val f = FilterItem("site", "商城")
                f.setStateExpaned(true)
                f.subitems = siteList
                similarData.site = f
            }
        }

        val sortFilter = response.getSortFilter()?.apply {
            if (!this.subitems.isNullOrEmpty()) {
                singleToggleChild(subitems!![0], true)
            }
            if ((similarData.site?.subitems?.size ?: 0) > 1) {
                subitems = (subitems ?: arrayListOf()).apply {
                    add(similarData.site)
                }
            }
        }
        similarData.sort = sortFilter
        similarDataLiveData.value = similarData
        sameDataLiveData.value = null
        lowerSameList.value = null
    }
    // The first entry of a non-empty list becomes sameProduct or similarProduct, chosen by
    // product.isSames, and the other slot is nulled; an empty or null list leaves both untouched.
    if (product.sames?.isNotEmpty() == true) {
        _bottomUIState.update {
            it.copy(
                sameProduct = if (product.isSames) {
                    product.sames?.get(0)
                } else {
                    null
                },
                similarProduct = if (!product.isSames) {
                    product.sames?.get(0)
                } else {
                    null
                }
            )
        }
    }
    // Runs last on both branches, after the LiveData values and bottom state are set.
    onNetLoadFinished(product)
}
