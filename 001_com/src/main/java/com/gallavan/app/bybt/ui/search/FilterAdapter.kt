/*
 * Lists the subitems of tab as tappable filter rows. A tap toggles that subitem on tab through
 * singleToggleChild, redraws the whole list and reports the item and its position to callback.
 * Assigning a new tab also redraws everything.
 */
package com.gallavan.app.bybt.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.bybt.R
import com.gallavan.app.bybt.databinding.BybtAdapterItemFilterBinding
import com.gallavan.core.model.FilterItem
import java.lang.ref.WeakReference

internal class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var callback: Callback? = null
    var tab: FilterItem? = null
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.bybt_adapter_item_filter, parent, false)
        return FilterViewHolder(this, itemView)
    }

    override fun getItemCount(): Int {
        // With no tab or no subitems the list is empty.
        return tab?.subitems?.size ?: 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FilterViewHolder) {
            holder.bindView(position)
        }
    }

    /**
     * Holds the adapter weakly and reads the current tab at bind and click time.
     */
    private class FilterViewHolder(adapter: FilterAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val weakReference = WeakReference<FilterAdapter>(adapter)
        private val viewBinding = BybtAdapterItemFilterBinding.bind(itemView)

        fun bindView(position: Int) {
            // Binding is skipped if the adapter is gone or the position has no item.
            val adapter = this.weakReference.get() ?: return
            val tab = adapter.tab ?: return
            val item = tab.subitems?.get(position) ?: return
            viewBinding.tvTitle.text = item.name
            viewBinding.tvTitle.isSelected = tab.hasCheckedSub(item)
            viewBinding.root.setOnClickListener {
                // The new state is the inverse of the current one, so tapping a checked row
                // unchecks it. The full redraw lets every row re-read its checked state after the
                // toggle.
                tab.singleToggleChild(item, !tab.hasCheckedSub(item))

                weakReference.get()?.notifyDataSetChanged()
                // position is the one captured at bind time, which the full redraw keeps in step
                // with the list.
                weakReference.get()?.callback?.onClickItemFilter(item, position)
            }
        }
    }

    interface Callback {
        fun onClickItemFilter(filter: FilterItem, index: Int)
    }
}
