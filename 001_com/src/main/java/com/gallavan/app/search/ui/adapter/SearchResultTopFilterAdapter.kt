/*
 * Shows each subitem of the current filter as one row and keeps one of them marked as chosen.
 * Setting filter or currentItem, or tapping a row, redraws every row. Each bind asks the filter
 * whether its subitem is checked and styles the row from that answer. A tap on an unchecked row
 * toggles it on through singleToggleChild, redraws, then reports the subitem and its position to
 * callback. Taps on the already checked row do nothing.
 */
package com.gallavan.app.search.ui.adapter

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gallavan.app.search.R
import com.gallavan.app.search.databinding.SearchResultTopFilterItemLayoutBinding
import com.gallavan.core.model.FilterItem

import java.lang.ref.WeakReference

class SearchResultTopFilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing the filter redraws all rows, because both the row count and the check state are
     * read straight from it.
     */
    var filter: FilterItem? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface Callback {
        fun onClickItemFilter(filterItem: FilterItem,index : Int)
    }

    var callback: Callback? = null

    /**
     * Values past the end are stored but change nothing. With 3 subitems, setting 2 toggles the
     * third on and redraws, while setting 3 only updates the field.
     */
    var currentItem : Int = 0
    set(value) {
        field = value
        if (value < (filter?.subitems?.size ?: 0)) {
            filter?.singleToggleChild(filter?.subitems?.get(currentItem),true)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.search_result_top_filter_item_layout, parent, false)
        return FilterViewHolder(this, view)
    }

    /**
     * No filter, or a filter with no subitem list, counts as zero rows.
     */
    override fun getItemCount(): Int {
        filter?.subitems?.size?.apply {
            return this
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? FilterViewHolder)?.bindView(position)
    }

    private class FilterViewHolder(adapter : SearchResultTopFilterAdapter , itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Held weakly so the holder does not keep its adapter reachable. Each use re-reads the
         * reference and skips that step if the adapter is gone.
         */
        private val weakReference = WeakReference(adapter)
        private val viewBinding = SearchResultTopFilterItemLayoutBinding.bind(itemView)
        fun bindView(position: Int) {
            weakReference.get()?.filter?.subitems?.get(position)?.apply {
                // hasChecked is captured at bind time, so the click listener acts on the state
                // seen at the last bind. The full redraw after a tap rebinds every row with fresh
                // state.
                val hasChecked = weakReference.get()?.filter?.hasCheckedSub(this) ?: false

                viewBinding.tvTitle.text = this.name
                viewBinding.tvTitle.isSelected = hasChecked
                viewBinding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    if (hasChecked) itemView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15).toFloat() else itemView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14).toFloat())
                viewBinding.tvTitle.setTypeface(Typeface.defaultFromStyle(if (hasChecked) Typeface.BOLD else Typeface.NORMAL))
                // INVISIBLE rather than GONE keeps the divider's space, so checked and unchecked
                // rows keep the same layout height.
                viewBinding.divider.visibility = if (hasChecked) View.VISIBLE else View.INVISIBLE
                viewBinding.root.setOnClickListener {
                    if (!hasChecked) {
                        weakReference.get()?.filter?.singleToggleChild(this,true)
                        weakReference.get()?.notifyDataSetChanged()
                        weakReference.get()?.callback?.onClickItemFilter(this,position)
                    }
                }
            }

        }

    }
}
