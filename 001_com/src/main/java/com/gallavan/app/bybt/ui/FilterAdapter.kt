/*
 * Shows the subitems of one FilterItem as a list of selectable titles. Setting tab redraws every
 * row, and each row reads tab at bind time through a weak reference to its adapter. A click
 * toggles that subitem, redraws the whole list and then reports the subitem's new checked state
 * and its position to callback.
 */
package com.gallavan.app.bybt.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gallavan.app.bybt.R
import com.gallavan.app.bybt.databinding.BybtAdapterItemFilterBinding
import com.gallavan.core.model.FilterItem

import java.lang.ref.WeakReference

internal class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Callback {
        fun onClickItemFilter(filter: FilterItem, isSelected: Boolean, index: Int)
    }

    /**
     * Replacing the filter refreshes every row, because rows keep no copy of it and read tab again
     * when bound.
     */
    var tab: FilterItem? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bybt_adapter_item_filter, parent, false)
        return FilterViewHolder(this, view)
    }

    override fun getItemCount(): Int {
        // A null tab or a null subitems list gives zero rows, so the list shows empty.
        return tab?.subitems?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FilterViewHolder) {
            holder.bindView(position)
        }
    }

    private class FilterViewHolder(adapter: FilterAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val weakReference: WeakReference<FilterAdapter> = WeakReference(adapter)
        private val viewBinding: BybtAdapterItemFilterBinding = BybtAdapterItemFilterBinding.bind(itemView)

        fun bindView(position: Int) {
            // Binding does nothing if the adapter has been collected, tab is null or there are no
            // subitems, leaving the recycled row's old contents in place.
            val adapter = weakReference.get() ?: return
            val filter = adapter.tab ?: return
            val item = filter.subitems?.get(position) ?: return

            viewBinding.tvTitle.text = item.name
            viewBinding.tvTitle.isSelected = filter.hasCheckedSub(item)

            viewBinding.root.setOnClickListener {
                // Passes the inverse of the current checked state. The full redraw that follows
                // makes every row read hasCheckedSub again, not just this one.
                filter.singleToggleChild(item, !filter.hasCheckedSub(item))
                weakReference.get()?.notifyDataSetChanged()
                // The checked state is read after the toggle, and position is the one captured
                // when this row was last bound.
                weakReference.get()?.callback?.onClickItemFilter(item, filter.hasCheckedSub(item), position)
            }
        }
    }

}
