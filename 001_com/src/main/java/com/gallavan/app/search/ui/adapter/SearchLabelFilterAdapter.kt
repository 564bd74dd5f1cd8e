/*
 * Shows a row of search filters as labels of two kinds: plain labels that toggle selection, and
 * expandable filters that open or close a child panel. Both kinds inflate the same layout; the
 * view type chosen from each entry's isExpand flag decides which holder binds it. Selection and
 * expansion state live on the SearchFilterItem objects themselves. Each tap changes that state and
 * then redraws every row so the other labels show the change. After the redraw, the tap is
 * reported to the callback, and the list scrolls to the tapped label when it ends up selected or
 * expanded.
 */
package com.gallavan.app.search.ui.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.search.R
import com.gallavan.app.search.bean.SearchFilterItem
import com.gallavan.app.search.databinding.SearchResultRadioItemLayoutBinding
import java.lang.ref.WeakReference

/**
 * The RecyclerView is kept so taps can scroll it to the tapped label.
 */
class SearchLabelFilterAdapter(val recyclerView: RecyclerView): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface Callback {
        fun onClickItemExpandFilter(parent: SearchFilterItem, isExpand: Boolean)
        fun onClickItemLabel(child: SearchFilterItem, isSelected: Boolean)
    }
    /**
     * View type for plain labels.
     */
    private val ITEM_1 = 1
    /**
     * View type for expandable filters.
     */
    private val ITEM_2 = 2
    var callback: Callback? = null
    /**
     * Assigning redraws all rows; a null list shows nothing.
     */
    var filterList: ArrayList<SearchFilterItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Expandable filters use the expand view type, plain labels the normal one
    override fun getItemViewType(position: Int): Int {
        // Only called for positions below getItemCount, so filterList is non-null here.
        val searchParentLabelItem = filterList!![position]
        return if (searchParentLabelItem.isExpand) {
            ITEM_2
        } else {
            ITEM_1
        }
    }

    /**
     * Collapses every expandable filter, for instance when the panel is closed from outside, and
     * redraws so the arrows update.
     */
    fun clearExpand() {
        filterList?.forEach {
            it.isExpanding = false
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_2) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.search_result_radio_item_layout,
                parent,
                false
            )
            ExpandLabelViewHolder(this, view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.search_result_radio_item_layout,
                parent,
                false
            )
            NormalLabelViewHolder(this, view)
        }
    }

    override fun getItemCount(): Int {
        return filterList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NormalLabelViewHolder) {
            holder.bindView(position)
        } else if (holder is ExpandLabelViewHolder) {
            holder.bindView(position)
        }
    }

    private class NormalLabelViewHolder(adapter: SearchLabelFilterAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
        private val viewBinding = SearchResultRadioItemLayoutBinding.bind(itemView)
        private val weakReference: WeakReference<SearchLabelFilterAdapter> = WeakReference(adapter)
        fun bindView(position: Int) {
            weakReference.get()?.filterList?.get(position)?.let { item ->
                viewBinding.title.text = item.name
                // The item is passed as its own argument; the item's own methods decide whether it
                // counts as selected.
                viewBinding.title.isSelected = item.isSelectedChild(item)
                itemView.setOnClickListener {
                    // Tapping a plain label first collapses any open expandable filter.
                    weakReference.get()?.filterList?.forEach {
                        it.isExpanding = false
                    }
                    item.toggleSelectItem(item)
                    // Redraws every row, since other labels may have changed their expanded arrows
                    // or their selection.
                    weakReference.get()?.notifyDataSetChanged()
                    // Reports the state read after the toggle, so selecting reports true and
                    // deselecting reports false.
                    weakReference.get()?.callback?.onClickItemLabel(item, item.isSelectedChild(item))

                    if (item.isSelectedChild(item)) {
                        // Uses the position captured at bind time to bring a newly selected label
                        // into view; deselecting does not scroll.
                        weakReference.get()?.recyclerView?.smoothScrollToPosition(position)
                    }
                }
            }
        }
    }

    private class ExpandLabelViewHolder(adapter: SearchLabelFilterAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
        private val viewBinding = SearchResultRadioItemLayoutBinding.bind(itemView)
        private val weakReference: WeakReference<SearchLabelFilterAdapter> = WeakReference(adapter)
        fun bindView(position: Int) {
            weakReference.get()?.filterList?.get(position)?.let { item ->
                viewBinding.title.text = item.name
                // The arrow icon follows the expanded flag, one drawable while open and another
                // while closed.
                val drawable = ContextCompat.getDrawable(
                    itemView.context,
                    if (item.isExpanding) R.drawable.search_result_radio_expand_icon else R.drawable.search_result_radio_close_icon
                )
                // The tint list resolves against the view's state, including the selected flag set
                // just below.
                if (item.hasSelectedChilds()) {
                    viewBinding.title.compoundDrawableTintList = ContextCompat.getColorStateList(
                        itemView.context,
                        R.color.search_result_radio_expand_has_selects_icon_tint
                    )
                    // With a selection, the label shows the name of the first entry in selects in
                    // place of the filter's own name.
                    viewBinding.title.text = item.selects[0].name
                } else {
                    viewBinding.title.compoundDrawableTintList = ContextCompat.getColorStateList(
                        itemView.context,
                        R.color.search_result_radio_expand_icon_tint
                    )
                }

                viewBinding.title.isSelected = item.hasSelectedChilds()
                // The arrow goes in the end slot, which follows layout direction.
                viewBinding.title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    drawable,
                    null
                )
                itemView.setOnClickListener {
                    weakReference.get()?.filterList?.forEach {
                        // Collapses every other filter but leaves the tapped one so its flag can
                        // be flipped next; at most one filter stays open this way.
                        if (item != it) {
                            it.isExpanding = false
                        }
                    }
                    item.isExpanding = !item.isExpanding
                    weakReference.get()?.notifyDataSetChanged()
                    // The callback gets the new state: true when the panel should open, false when
                    // it should close.
                    weakReference.get()?.callback?.onClickItemExpandFilter(item,  item.isExpanding)

                    if (item.isExpanding) {
                        weakReference.get()?.recyclerView?.smoothScrollToPosition(position)
                    }
                }
            }
        }
    }
}
