/*
 * Shows the subitems of one FilterItem as a list of tappable titles, where each title's selected
 * state comes from whether the parent reports that subitem as checked. A tap changes the check
 * state through the parent item, scrolls to the row and redraws every row. It then tells the
 * callback which subitem is now picked, or null.
 */
package com.gallavan.app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.home.R
import com.gallavan.app.home.databinding.HomeAdapterZdmItemCategoryBinding
import com.gallavan.core.model.FilterItem
import java.lang.ref.WeakReference

internal class ZDMOptFilterAdapter(val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var callback: Callback? = null

    /**
     * Assigning a new item redraws the whole list, because every row reads its data from this
     * field when it binds.
     */
    var opt: FilterItem? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface Callback {
        fun onClickItemOpt(optItem: FilterItem?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.home_adapter_zdm_item_category, parent, false)
        return OptViewHolder(this, inflate)
    }

    override fun getItemCount(): Int {
        // Gives zero rows when there is no item or it has no subitems, so nothing binds against a
        // missing list.
        return opt?.subitems?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OptViewHolder) {
            holder.bindView(position)
        }
    }

    private class OptViewHolder(adapter: ZDMOptFilterAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The holder reaches the adapter through a weak reference, and each use checks for null,
         * so a holder that outlives its adapter does nothing.
         */
        private val weakReference = WeakReference(adapter)

        private val viewBinding: HomeAdapterZdmItemCategoryBinding = HomeAdapterZdmItemCategoryBinding.bind(itemView)

        fun bindView(position: Int) {
            weakReference.get()?.opt?.let { opt ->
                opt.subitems?.get(position)?.let { items ->
                    viewBinding.tvTitle.text = items.name
                    viewBinding.tvTitle.isSelected = opt.hasCheckedSub(items)
                    viewBinding.root.setOnClickListener {
                        // Passes the opposite of the row's current selected state, so tapping a
                        // checked row asks to uncheck it.
                        opt.singleToggleChild(items, !viewBinding.tvTitle.isSelected)
                        weakReference.get()?.recyclerView?.smoothScrollToPosition(position)
                        // Redraws all rows, not just this one, so the selected state of every
                        // other row is read again from the parent.
                        weakReference.get()?.notifyDataSetChanged()
                        // Reads the checked state again after the toggle: for example, tapping an
                        // already selected title leaves it unchecked, so the callback gets null.
                        weakReference.get()?.callback?.onClickItemOpt(if (!opt.hasCheckedSub(items)) null else items)
                    }
                }
            }
        }

    }

}
