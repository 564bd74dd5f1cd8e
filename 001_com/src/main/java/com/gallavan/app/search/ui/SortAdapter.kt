/*
 * Renders the subitems of a FilterItem as sort options. Entries with more than two children use a
 * SortsView, and all other entries use a plain selectable title. Selection state lives in the
 * FilterItem itself and changes through singleToggleChild. After a tap the whole list is redrawn,
 * so the other rows pick up the new state. The chosen entry is reported through Callback, and the
 * view holders reach the adapter through weak references.
 */
package com.gallavan.app.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.gallavan.app.search.R
import com.gallavan.core.model.FilterItem
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.sort.SortsView
import java.lang.ref.WeakReference

internal class SortAdapter: RecyclerView.Adapter<ViewHolder>() {
    private val SINGLE = 5701
    private val SORTS = 5702

    var filter: FilterItem? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var callback: Callback? = null

    override fun getItemViewType(position: Int): Int {
        // Both conditions must hold. For example, a subitem with 3 children gets SORTS, while one
        // with exactly 2 children stays SINGLE even though hasChilds is true.
        return if (filter?.subitems?.get(position)?.hasChilds() == true && (filter?.subitems?.get(position)?.subitems?.size ?: 0) > 2) {
            SORTS
        }else {
            SINGLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return when(viewType) {

            SORTS -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.search_result_sort_multi_layout, parent, false)
                SortOfMultiViewHolder(this, itemView)
            }

            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.search_result_sort_normal_layout, parent, false)
                SortOfSingleViewHolder(this, itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        return filter?.subitems?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is SortOfSingleViewHolder) {
            holder.bindView(position)

        }else if (holder is SortOfMultiViewHolder) {
            holder.bindView(position)
        }
    }

    private class SortOfSingleViewHolder(adapter: SortAdapter, itemView: View): ViewHolder(itemView) {
        private val weakReference = WeakReference<SortAdapter>(adapter)

        fun bindView(position: Int) {
            // Item and filter are both read from the adapter at bind time, and binding stops if
            // either is unavailable.
            val item = weakReference.get()?.filter?.subitems?.get(position) ?: return
            val filter = weakReference.get()?.filter ?: return

            val view = itemView.findViewById<GWDTextView>(R.id.title)!!
            view.text = item.name
            // The highlight follows the filter's checked state, so the list must be redrawn after
            // any change to that state.
            view.isSelected = filter.hasCheckedSub(item)

            itemView.setOnClickListener {
                // Before anything else, a tap clears the selectedItems of every child-bearing
                // entry, which resets the multi-option rows.
                filter.subitems?.forEach {
                    if (it.hasChilds()) {
                        it.selectedItems.clear()
                    }
                }

                // Tapping an entry that is already checked sends no callback and no redraw.
                if (!filter.hasCheckedSub(item)) {
                    filter.singleToggleChild(item, true)
                    weakReference.get()?.notifyDataSetChanged()

                    // The "default" entry is reported as null, so the listener receives null for
                    // the default sort.
                    if (item.keyPath == "default") {
                        weakReference.get()?.callback?.onClickItemSort(null)
                    }else {
                        weakReference.get()?.callback?.onClickItemSort(item)
                    }
                }
            }
        }
    }

    private class SortOfMultiViewHolder(adapter: SortAdapter, itemView: View): ViewHolder(itemView) {
        private val weakReference = WeakReference<SortAdapter>(adapter)

        fun bindView(position: Int) {
            val item = weakReference.get()?.filter?.subitems?.get(position) ?: return
            val filter = weakReference.get()?.filter ?: return

            val view = itemView.findViewById<SortsView>(R.id.sort_tv)!!
            view.setSort(item)
            // A null sortItem unchecks this entry without notifying the listener. A non-null
            // sortItem checks the entry and reports the chosen child, not the entry itself.
            view.setCallback { sortItem ->
                if (sortItem == null) {
                    filter.singleToggleChild(item, false)
                }else {
                    filter.singleToggleChild(item, true)
                    weakReference.get()?.callback?.onClickItemSort(sortItem)
                }

                // Redraws after either outcome so the single rows update their highlight.
                weakReference.get()?.notifyDataSetChanged()
            }
        }
    }

    interface Callback {
        fun onClickItemSort(item: FilterItem?)
    }
}
