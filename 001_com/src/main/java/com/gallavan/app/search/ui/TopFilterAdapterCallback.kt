/*
 * Moves the fragment's hot view pager to the page at the clicked top filter's index; the filter
 * item itself is not used.
 */
package com.gallavan.app.search.ui

import com.gallavan.app.search.ui.adapter.SearchResultTopFilterAdapter
import com.gallavan.core.model.FilterItem

class TopFilterAdapterCallback(private val fragment: SearchProductFragment) :
    SearchResultTopFilterAdapter.Callback {

    override fun onClickItemFilter(filterItem: FilterItem, index: Int) {
        fragment.viewBinding.hotViewPager.currentItem = index
    }
}
