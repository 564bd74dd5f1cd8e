/*
 * Holds the product list and filter selections for a same-or-similar product view and derives the
 * better-product figures from them. Better mode, given by hasSameBetter, needs three things: no
 * tab other than the one keyed all, no sort selection, and at least one product flagged isBetter.
 * Outside better mode, the sorted better list is empty and every per-tag check returns false.
 * sameBetterCount ignores the filters.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.QWProduct
import com.gallavan.core.model.FilterItem
import java.util.Collections

class SameSimilarData {
    var list: ArrayList<QWProduct>? = null
    var siteList: ArrayList<FilterItem>? = null
    var tab: FilterItem? = null
    var selectTab: FilterItem? = null
    var selectSort: FilterItem? = null
    var selectSite: FilterItem? = null
    var sort: FilterItem? = null
    var site: FilterItem? = null
    var header: String? = null
    /**
     * Builds a new list on every read, so sorting it never reorders list itself.
     */
    val sameBetterList: ArrayList<QWProduct>
        get() {
            if (list.isNullOrEmpty()) {
                return ArrayList()
            }

            if (!hasSameBetter) {
                return ArrayList()
            }

            val betters = ArrayList<QWProduct>()
            list?.let {
                for (product in it) {
                    if (product.isBetter) {
                        betters.add(product)
                    }
                }
            }

            Collections.sort(betters, ComparatorOfProductPrice())
            return betters
        }

    /**
     * Scans the whole list on each read. For example, a selectTab keyed all, no selectSort and one
     * better product among three gives true, while any non-null selectSort gives false.
     */
    val hasSameBetter: Boolean
        get() {
            var hasBetter = false
            list?.forEach { product ->
                if (product.isBetter) {
                    hasBetter = true
                }
            }
            return (selectTab == null || selectTab?.key == "all")
                    && selectSort == null
                    && hasBetter
        }

    fun isBetterMode() = hasSameBetter

    fun hasSameBetterOfSales(): Boolean {
        return hasSameBetterOfTag("sales")
    }

    fun hasSameBetterOfLower(): Boolean {
        return hasSameBetterOfTag("lower")
    }

    fun hasSameBetterOfJDSelf(): Boolean {
        return hasSameBetterOfTag("jdself")
    }

    fun hasSameBetterOfBybt(): Boolean {
        return hasSameBetterOfTag("bybt")
    }

    fun hasSameBetterOfBrand(): Boolean {
        return hasSameBetterOfTag("brand")
    }

    /**
     * True for a better product whose betTag matches none of the five tags checked by the methods
     * above. A product tagged sales counts there and not here.
     */
    fun hasSameBetterOfOthers(): Boolean {
        var hasSameBetterOfOthers = false
        if (hasSameBetter) {
            list?.forEach { product ->
                if (product.isBetter
                    && product.betTag != "sales"
                    && product.betTag != "lower"
                    && product.betTag != "jdself"
                    && product.betTag != "bybt"
                    && product.betTag != "brand"
                ) {
                    hasSameBetterOfOthers = true
                }
            }
        }
        return hasSameBetterOfOthers
    }

    /**
     * Shared by the five tag checks. It compares betTag exactly, so any difference in case or
     * spacing gives false.
     */
    private fun hasSameBetterOfTag(tag: String): Boolean {
        var hasSameBetterOfTag = false
        if (hasSameBetter) {
            list?.forEach { product ->
                if (product.isBetter && product.betTag == tag) {
                    hasSameBetterOfTag = true
                }
            }
        }
        return hasSameBetterOfTag
    }

    /**
     * Null only for a null or empty list. A non-empty list with no better products gives 0, and
     * three products with two flagged isBetter gives 2.
     */
    val sameBetterCount: Int?
        get() {
            if (list.isNullOrEmpty()) {
                return null
            }

            var sameBetterCount = 0
            list?.forEach {
                if (it.isBetter) {
                    sameBetterCount++
                }
            }

            return sameBetterCount
        }
}
