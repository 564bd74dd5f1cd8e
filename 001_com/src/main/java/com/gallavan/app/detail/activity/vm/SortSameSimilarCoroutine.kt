/*
 * Applies the chosen sort, tab and site filters to same and similar products and republishes the
 * result through the given LiveData. Products are filtered by site key and tab attribute, copied
 * through Gson, then sorted with SortFilterComparator. With no site selected, mall options are
 * rebuilt from the sorted products and swapped into the sort options. The loading flag is cleared
 * in every case.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.gson.GsonManager

/**
 * 对同款相似数据进行排序
 *
 * @param sortFilter 排序
 * @param tabFilter 搜索 条件标签
 * @param siteFilter 商城
 * @param sameSimilarList 同款相似数据
 */
fun sortSameSimilarCoroutine(
    sameSimilarLiveData: MutableLiveData<SameSimilarData>,
    pvmn: ProductViewModelNew,
    sortFilter: FilterItem?,
    tabFilter: FilterItem?,
    siteFilter: FilterItem?,
    sameSimilarList: List<QWProduct>
) {
    // With no current value nothing is filtered or stored, but the re-set and loading reset below
    // still run.
    sameSimilarLiveData.value?.let { info ->
        info.selectSort = sortFilter
        info.selectTab = tabFilter
        info.selectSite = siteFilter

        // 标签 数据
        val list = sameSimilarList
            .filter { (info.selectSite?.key.isNullOrEmpty() || info.selectSite?.key == it.siteSort) && (tabFilter?.key.isNullOrEmpty() || (it.fattrs?.contains(tabFilter!!.key!!) == true)) }
            .toTypedArray()

        // Deep copy through JSON before sorting
        val similarItemList: ArrayList<QWProduct> = GsonManager.getGson().run {
            // The JSON round trip yields new objects, so sorting and later edits do not touch the
            // caller's sameSimilarList items.
            fromJson(toJson(list), SimilarItemListType().type)
        }
        similarItemList.sortWith(SortFilterComparator(sortFilter))

        // 商城 数据
        if (siteFilter == null) {
            // Mall options are the siteList entries matching a product's siteSort, compared as
            // FilterItem(siteSort, ""), in sorted-product order with duplicates removed.
            val r = info.siteList
                ?.takeIf{ it.isNotEmpty() }
                ?.let { filterItems ->
                    similarItemList.mapNotNull { product ->
                        product?.siteSort?.takeIf {  info.siteList?.contains(FilterItem(it, "")) == true }
                            ?.let { info.siteList?.indexOf(FilterItem(it, "")) ?: -1 }
                            ?.takeIf { it >= 0 }
                            ?.let { info.siteList?.get(it) }
                    }.distinct()
                }

            // No matches leave site null; the sort options are pruned either way.
            info.site = r?.takeIf { it.isNotEmpty() }?.let {
                // The mall group is created already expanded, which is the mark the pruning step
                // below removes on a later call.
                FilterItem("site", "商城").apply {
                    isStateExpaned = true
                    subitems = ArrayList(it)
                }
            }

            // 移除已展开的子项
            info.sort?.let { mallFilter ->
                val mallSubItems: ArrayList<FilterItem?> = ArrayList()
                // Expanded entries are collected first and removed afterwards, because removing
                // them inside this loop would fail during iteration.
                for (filterItem in mallFilter.subitems ?: emptyList()) {
                    if (filterItem.isStateExpaned()) {
                        mallSubItems.add(filterItem)
                    }
                }
                mallFilter.subitems?.removeAll(mallSubItems)

                // 添加 “全部”
                if ((info.site?.subitems?.size ?: 0) > 1) {
                    // A single mall offers no choice, so the mall group joins the sort options
                    // only when it holds two or more entries.
                    info.sort?.let {
                        val collection = it.subitems ?: ArrayList()
                        collection.add(info.site)
                        it.subitems = collection
                    }
                }
            }

        }
        info.list = similarItemList
    }
    // Setting the same object again makes LiveData notify observers of the in-place changes;
    // setValue must run on the main thread.
    sameSimilarLiveData.setValue(sameSimilarLiveData.value)
    pvmn.loading.value = false
}
