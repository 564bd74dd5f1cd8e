/*
 * Shows the subitems of one filter category as selectable titles, and a tap toggles a subitem's
 * checked state. The category object holds the selection: rows ask it whether a subitem is checked
 * and ask it to toggle on a tap. After a toggle, the list scrolls to the tapped row, every row is
 * rebound and the callback is told the result.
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

class ZDMCategoryFilterAdapter(
    val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row count and content come from this category's subitems; a null category or a null subitems
     * list shows no rows.
     */
    var category: FilterItem? = null
        set(value) {
            field = value
            notifyDataSetChanged();
        }

    var callback: ZDMCategoryFilterAdapter.Callback? = null;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder {
        return ZDMCategoryFilterAdapter.CategoryViewHolder(this, LayoutInflater.from(parent.context).inflate(
            R.layout.home_adapter_zdm_item_category, parent, false))
    }


    override fun getItemCount() : Int {
        return category?.subitems?.size ?: 0;
    }

    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
        if (holder is ZDMCategoryFilterAdapter.CategoryViewHolder) {
            holder.bindView(position)
        }
    }

    interface Callback {
        fun onClickItemCategory(categoryItem: FilterItem?);
    }

    private class CategoryViewHolder(
        adapter: ZDMCategoryFilterAdapter,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val weakReference = WeakReference<ZDMCategoryFilterAdapter>(adapter)
        private val viewBinding = HomeAdapterZdmItemCategoryBinding.bind(itemView)

        fun bindView(position: Int)  {
            val category = weakReference.get()?.category ?: return
            val categoryItem = category.subitems?.get(position) ?: return

            viewBinding.tvTitle.setText(categoryItem.name)
            viewBinding.tvTitle.setSelected(category.hasCheckedSub(categoryItem))

            viewBinding.root.setOnClickListener {
                // Passes the opposite of the row's current look, so a selected row is unchecked
                // and an unselected one is checked.
                category.singleToggleChild(categoryItem, !viewBinding.tvTitle.isSelected)

                weakReference.get()?.recyclerView?.smoothScrollToPosition(position)

                // Rebinds every row, not just the tapped one, so each re-reads hasCheckedSub after
                // the toggle.
                weakReference.get()?.notifyDataSetChanged()

                // Reports the item only if it ended up checked. For example, tapping an already
                // selected row passes false above, hasCheckedSub then returns false, and the
                // callback gets null.
                weakReference.get()?.callback?.onClickItemCategory(if (!category.hasCheckedSub(categoryItem)) null else categoryItem)
            }
        }
    }


}
