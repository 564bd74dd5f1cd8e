/*
 * Forwards clicks from the label filter adapter to the search fragment. A label click toggles that
 * label in the fragment's view model, closes the expand view and commits event codes. An expand
 * click either reloads the expand view with the clicked parent's filter and shows it, or just
 * closes it.
 */
package com.gallavan.app.search.ui

import com.gallavan.app.search.bean.SearchFilterItem
import com.gallavan.app.search.ui.adapter.SearchLabelFilterAdapter
import com.gallavan.core.util.UMengUtil

class FilterAdapterCallback(private val fragment: SearchProductFragment) :
    SearchLabelFilterAdapter.Callback {

    override fun onClickItemLabel(child: SearchFilterItem, isSelected: Boolean) {
        fragment.searchVM.toggleLabel(child, isSelected)
        fragment.viewBinding.expandRadioView.dismiss()

        // Only the keys self, lowest and coupon each commit their own extra code; any other key
        // adds nothing here, and the code after this chain is committed on every label click.
        if ("self" == child?.key) {
            UMengUtil.getInstance(fragment.requireContext()).commit("800019")
        } else if ("lowest" == child?.key) {
            UMengUtil.getInstance(fragment.requireContext()).commit("800018")
        } else if ("coupon" == child?.key) {
            UMengUtil.getInstance(fragment.requireContext()).commit("800020")
        }

        UMengUtil.getInstance(fragment.requireContext()).commit("800046")
    }

    override fun onClickItemExpandFilter(parent: SearchFilterItem, isExpand: Boolean) {
        if (isExpand) {
            fragment.viewBinding.expandRadioView.dismiss(false)
            fragment.viewBinding.expandRadioView.setFilter(parent)
            fragment.viewBinding.expandRadioView.show()
            return
        }

        fragment.viewBinding.expandRadioView.dismiss()
    }
}
