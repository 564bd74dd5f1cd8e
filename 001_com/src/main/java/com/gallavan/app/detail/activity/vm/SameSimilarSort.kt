/*
 * Re-filters and re-sorts the same/similar list for the chosen sort, tab and site filters, writes
 * the result back into the given LiveData, then hides the loading layout. A product is kept when
 * its siteSort matches the chosen site, or no site is chosen, and when the tab key is empty or
 * appears in its fattrs. The kept products are copied through Gson and then sorted. When no site
 * filter is given, a site group is rebuilt from the sorted products and placed inside the sort
 * filter.
 */
package com.gallavan.app.detail.activity.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.gson.GsonManager
import java.util.Collections

internal fun ProductViewModel.applySameSimilarSort(
    sameSimilarLiveData: MutableLiveData<SameSimilarData?>,
    sortFilter: FilterItem?,
    tabFilter: FilterItem?,
    siteFilter: FilterItem?,
    sameSimilarList: List<QWProduct>
) {
    // Everything runs inside apply on the current value. If that value is null, the LiveData stays
    // null, but loading is still turned off.
    sameSimilarLiveData.value = sameSimilarLiveData.value?.apply {
        selectSort = sortFilter
        selectTab = tabFilter
        selectSite = siteFilter
        val filterList = ArrayList<QWProduct>()
        sameSimilarList.forEach { item ->
            val isSelSiteContains =
                if (TextUtils.isEmpty(selectSite?.key) || selectSite?.key == item.siteSort) true else false

            // An empty tab key means no tab filter. Example: with tab key "x", an item whose
            // fattrs contain "x" and whose site matches is kept.
            if (TextUtils.isEmpty(tabFilter?.key) && isSelSiteContains) {
                filterList.add(item)
            } else if (item.fattrs?.contains(tabFilter?.key) == true && isSelSiteContains) {
                filterList.add(item)
            }
        }

        // Deep copy through Gson so sorting does not touch the source products
        val json = GsonManager.getGson().toJson(filterList)
        val sortList =
            GsonManager.getGson().fromJson<ArrayList<QWProduct>>(json, object : TypeToken<ArrayList<QWProduct>>() {}.type)

        // Collections.sort is stable, so when the comparator returns 0 for all pairs, the filtered
        // order is kept.
        Collections.sort(sortList, SameSimilarComparator(sortFilter))

        if (siteFilter == null) {
            val itemList = ArrayList<FilterItem>()
            if (!siteList.isNullOrEmpty()) {
                sortList?.forEach { item ->
                    if (item.siteSort == null) {
                        return@forEach
                    }

                    // The site entry is found by comparing against a FilterItem built from the
                    // product's siteSort and an empty string, so a match depends on FilterItem
                    // equality.
                    val contains = siteList?.contains(FilterItem(item.siteSort, ""))
                    if (contains == true) {
                        val index = siteList?.indexOf(FilterItem(item.siteSort, ""))
                        if (index != null && index >= 0) {
                            val site = siteList?.get(index)
                            // itemList holds each site once, in the order it first appears in the
                            // sorted list.
                            if (site != null && !itemList.contains(site)) {
                                itemList.add(site)
                            }
                        }
                    }
                }
            }

            site = if (itemList.isNullOrEmpty()) null else FilterItem("site", "商城").apply {
                isStateExpaned = true
                subitems = itemList
            }

            sort = sort?.apply {
                // Every expanded sort entry is removed. Site groups built here are marked
                // expanded, so this also removes one added by an earlier call before a new one is
                // appended.
                val removeList = ArrayList<FilterItem>()
                subitems.forEach { sort ->
                    if (sort.isStateExpaned) {
                        removeList.add(sort)
                    }
                }

                subitems.removeAll(removeList)

                // The site group is appended only when it holds at least two sites. Example: with
                // one site, site is set but not appended.
                if (site?.subitems?.size ?: 0 > 1) {
                    this.subitems = this.subitems ?: ArrayList()
                    this.subitems?.add(site!!)
                }
            }
        }

        list = sortList
    }
    loadingLayoutLiveData.value = false
}
