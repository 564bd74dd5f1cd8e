/*
 * Shows the subitems of one FilterItem as a list of clickable titles, and marks a title selected
 * when the filter's hasCheckedSub returns true for that subitem. A tap calls singleToggleChild on
 * the filter, redraws every row, then reports the subitem, its new checked state and its position
 * through callback. Holders reach the adapter only through a weak reference.
 */
package com.gallavan.app.amazon.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gallavan.app.amazon.R
import com.gallavan.app.amazon.databinding.AmazonAdapterItemFilterBinding
import com.gallavan.core.model.FilterItem

import java.lang.ref.WeakReference

internal class FilterAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Callback {
        fun onClickItemFilter(filter: FilterItem, isSelected: Boolean, position: Int)
    }

    var callback: Callback? = null
    var filter: FilterItem? = null
        set(value) {
            field = value
            // Any new value, even null, redraws the whole list; with null, getItemCount reports 0
            // rows.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.amazon_adapter_item_filter, parent, false)
        return FilterViewHolder(this, itemView)
    }

    override fun getItemCount(): Int {
        return filter?.subitems?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FilterViewHolder) {
            holder.bindView(position)
        }
    }

    private class FilterViewHolder(adapter: FilterAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
        private val weakReference = WeakReference(adapter)
        private val viewBinding = AmazonAdapterItemFilterBinding.bind(itemView)

        fun bindView(position: Int) {
            val item = weakReference.get()?.filter?.subitems?.get(position) ?: return
            viewBinding.tvTitle.text = item.name
            viewBinding.tvTitle.isSelected = weakReference.get()?.filter?.hasCheckedSub(item) ?: false

            viewBinding.root.setOnClickListener {
                // The state passed is the inverse of the current one, so tapping a checked subitem
                // asks to uncheck it.
                weakReference.get()?.filter?.singleToggleChild(item, !(weakReference.get()?.filter?.hasCheckedSub(item) ?: false))
                weakReference.get()?.notifyDataSetChanged()
                weakReference.get()?.callback?.onClickItemFilter(item, weakReference.get()?.filter?.hasCheckedSub(item) ?: false, position)
            }
        }
    }
}
