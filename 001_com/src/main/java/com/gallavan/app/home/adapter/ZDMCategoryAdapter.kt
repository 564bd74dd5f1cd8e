/*
 * Shows one horizontal strip of sub-category chips for the current filterItem inside a vlayout
 * page, or nothing when that item has no subitems. The outer adapter holds the shared state
 * (filterItem and listener). Its single CategoryViewHolder builds a horizontal RecyclerView whose
 * SubCategoryAdapter takes the outer filterItem on each bind through refresh(). Tapping an
 * unchecked chip marks it checked on the shared FilterItem with singleToggleChild, redraws the
 * strip and passes the chip's FilterItem to listener. Nested classes reach their owners only
 * through WeakReference fields.
 */
package com.gallavan.app.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.MarginLayoutHelper
import com.gallavan.app.home.R
import com.gallavan.app.home.databinding.HomeAdapterZdmCategoryNewBinding
import com.gallavan.app.home.databinding.HomeAdapterZdmItemCategoryBinding
import com.gallavan.core.AppManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.AppUtils
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import java.lang.ref.WeakReference
import com.alibaba.android.vlayout.layout.SingleLayoutHelper

class ZDMCategoryAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    interface SelectionListener {
        fun onCategorySelected(filterItem: FilterItem)
    }

    var listener: SelectionListener? = null
    var filterItem: FilterItem? = null

    override fun getItemCount(): Int {
        // The whole strip is a single item, so the count is 0 or 1: a null filterItem, or null or
        // empty subitems, hides it entirely.
        return if (filterItem?.subitems.isNullOrEmpty()) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_adapter_zdm_category_new, parent, false)
        return CategoryViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CategoryViewHolder)?.refresh()
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // SingleLayoutHelper lays out exactly the one strip item, inset by qb_px_12 on the left
        // and right.
        val helper: MarginLayoutHelper = SingleLayoutHelper()
        helper.setMarginLeft(AppManager.shared().sharedContext().resources.getDimensionPixelSize(R.dimen.qb_px_12))
        helper.setMarginRight(AppManager.shared().sharedContext().resources.getDimensionPixelSize(R.dimen.qb_px_12))
        return helper
    }

    private class CategoryViewHolder(adapter: ZDMCategoryAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val binding = HomeAdapterZdmCategoryNewBinding.bind(itemView)
        private val adapterRef = WeakReference(adapter)
        /**
         * Built lazily so that init removes and adds the same decoration instance.
         */
        private val spacingDecorationLazy = lazy {
            LinearSpacingItemDecoration(AppUtils.getDimensionPixelSize(R.dimen.qb_px_4), 0, false)
        }
        /**
         * First read happens in init, which runs inside onCreateViewHolder while the outer adapter
         * is still referenced; the !! throws if that reference has been cleared by then.
         */
        private val subAdapterLazy = lazy { SubCategoryAdapter(adapterRef.get()!!) }
        private val subAdapter: SubCategoryAdapter get() = subAdapterLazy.value
        private val spacingDecoration: LinearSpacingItemDecoration get() = spacingDecorationLazy.value

        init {
            binding.filterRecyclerView.layoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            // Removing first keeps the decoration attached at most once; removing one that is not
            // attached has no effect.
            binding.filterRecyclerView.removeItemDecoration(spacingDecoration)
            binding.filterRecyclerView.addItemDecoration(spacingDecoration)
            binding.filterRecyclerView.adapter = subAdapter
        }

        /**
         * Called on every outer bind: it pushes the outer adapter's current filterItem into the
         * strip and redraws all chips, and does nothing if the outer adapter is gone.
         */
        fun refresh() {
            adapterRef.get()?.apply { subAdapter.setFilterItem(this.filterItem) }
        }

        private class SubCategoryAdapter(adapter: ZDMCategoryAdapter) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            private val adapterRef = WeakReference(adapter)
            /**
             * The strip's own reference, set only by setFilterItem; chip count and checked state
             * are read from it, not from the outer adapter.
             */
            private var filterItem: FilterItem? = null

            @SuppressLint("NotifyDataSetChanged")
            fun setFilterItem(item: FilterItem?) {
                this.filterItem = item
                // A full redraw is used because the whole subitem list may be different.
                notifyDataSetChanged()
            }

            override fun getItemCount(): Int {
                // A null filterItem or null subitems gives 0 chips.
                return filterItem?.subitems?.size ?: 0
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_adapter_zdm_item_category, parent, false)
                return SubCategoryViewHolder(adapterRef.get()!!, this, view)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as? SubCategoryViewHolder)?.bindItem(position)
            }

            private class SubCategoryViewHolder(adapter: ZDMCategoryAdapter, itemAdapter: SubCategoryAdapter, itemView: View) :
                RecyclerView.ViewHolder(itemView) {

                private val binding = HomeAdapterZdmItemCategoryBinding.bind(itemView)
                private val adapterRef = WeakReference(adapter)
                private val itemAdapterRef = WeakReference(itemAdapter)

                @SuppressLint("NotifyDataSetChanged")
                fun bindItem(position: Int) {
                    val itemAdapter = itemAdapterRef.get() ?: return
                    val filterItem = itemAdapter.filterItem ?: return
                    // Any missing reference returns early, leaving the recycled chip with its
                    // previous text and click listener.
                    val subItem = filterItem.subitems?.get(position) ?: return

                    binding.tvTitle.text = subItem.name

                    // The checked state comes from the parent FilterItem's hasCheckedSub; a null
                    // chain compares as not equal to true, so the chip shows unselected.
                    binding.tvTitle.isSelected = itemAdapterRef.get()?.filterItem?.hasCheckedSub(subItem) == true
                    binding.root.setOnClickListener { onItemClick(subItem, it) }
                }

                private fun onItemClick(subItem: FilterItem, view: View) {
                    // Tapping the chip that is already checked is ignored, so the listener fires
                    // only when the selection changes.
                    if (itemAdapterRef.get()?.filterItem?.hasCheckedSub(subItem) == true) {
                        return
                    }

                    // The tapped child is marked checked on the shared FilterItem before the
                    // redraw, so the rebind shows the new selection; the listener then gets the
                    // child, not the parent.
                    itemAdapterRef.get()?.filterItem?.singleToggleChild(subItem, true)
                    itemAdapterRef.get()?.notifyDataSetChanged()
                    adapterRef.get()?.listener?.onCategorySelected(subItem)
                }
            }
        }
    }
}
