/*
 * Fills a product from a standard-SKU market response and publishes it together with the
 * same-price panel data. The panel is built only when both the SKU and its market data are
 * present; otherwise it is cleared. The function always ends by publishing the product, hiding
 * loading and clearing the error.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.QWProduct
import com.gallavan.core.model.FilterItem

internal suspend fun ProductViewModel.updateProductWithBuyStdSku(
    qwProduct: QWProduct?,
    response: ProductViewModel.MarketSTDResponse
) {
    // Falls back to a product built from the response; the result may still be null, hence the
    // safe calls.
    val tempProduct = qwProduct ?: response.toProduct()
    if (response.sku != null) {
        tempProduct?.imageUrl = response.sku!!.img
        // Price is changed only when the SKU has one; the other fields are overwritten as given.
        response.sku!!.price?.let { tempProduct?.price = it }
        tempProduct?.imageUrls = response.sku!!.imgs
        tempProduct?.commentsCount = response.sku!!.review_cnt
        tempProduct?.shopCnt = response.sku!!.shop_cnt

        val similarList = response.sku!!.productList
        tempProduct?.sames = similarList
        // filter data
        if (response.sku!!.market == null) {
            sameDataLiveData.value = null
        } else {
            val sameData = SameSimilarData()
            sameData.header = "同款比价"
            sameData.list = similarList
            sameData.siteList = response.sku!!.market!!.toSiteList()

            // Filters follow the rules in updateProductListWithSameSimilar: matched sites without
            // duplicates, first option selected, and the site group added to sort only with two or
            // more sites.
            if (!sameData.siteList.isNullOrEmpty()) {
                // 构造筛选
                var siteList: ArrayList<FilterItem>? = null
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

            val sortFilter = response.sku!!.market!!.toSortFilter()?.apply {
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

            val tabFilter = response.sku!!.market!!.toTabFilter()?.apply {
                if (!this.subitems.isNullOrEmpty()) {
                    singleToggleChild(subitems!![0], true)
                }
            }
            sameData.tab = tabFilter
            sameDataLiveData.value = sameData
        }
    } else {
        sameDataLiveData.value = null
    }
    // The product is published even without a SKU.
    _productInfoLiveData.value = tempProduct
    loadingLayoutLiveData.value = false
    _productInfoErrorLiveData.value = null
}
