/*
 * Renders a search hot-list section of up to three groups, each with a heading, an optional "more"
 * link and a four-column grid of items. The outer adapter holds the group list and the callback;
 * each row holder builds a nested ChildAdapter that holds that group's items. Assigning the outer
 * list rebinds the rows, and each bind hands the group's items to the nested adapter, which
 * redraws its grid. Taps on items and on "more" go back through weak references to the outer
 * adapter's callback, so they do nothing if that adapter has been collected.
 */
package com.gallavan.app.search.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.search.R
import com.gallavan.app.search.bean.HotBJGroup
import com.gallavan.app.search.databinding.SearchHomeHotBjAdapterBinding
import com.gallavan.app.search.databinding.SearchHomeHotBjItemAdapterBinding
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.decorations.GridSpacingItemDecoration
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

/**
 * Delegate adapter whose rows are whole groups; the layout helper it returns decides how the rows
 * are placed.
 */
class SearchHotBJAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    interface Callback {
        fun onClickItem(item: HotBJGroup.Item)
        fun onClickHotBJMore(group: HotBJGroup)
    }
    /**
     * Receives item taps and "more" taps; when null, taps are ignored.
     */
    var callback: Callback? = null
    /**
     * Each assignment redraws every row, so replace the whole list rather than editing it in
     * place.
     */
    var list: ArrayList<HotBJGroup>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var item: HotBJGroup? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_home_hot_bj_adapter, parent, false)
        return BJViewHolder(this, view)
    }

    // Shows at most three groups
    override fun getItemCount(): Int {
        // For example, five groups give three rows and a null list gives none, so positions passed
        // to bindView stay inside the list.
        return Math.min(3, list?.size ?: 0)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BJViewHolder) {
            holder.bindView(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so a holder and its inner grid are only reused for
        // the same row.
        return position
    }

    /**
     * Holds the adapter only weakly; a bind after the adapter is gone leaves the row's old
     * content.
     */
    private class BJViewHolder(adapter: SearchHotBJAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
        private val weakReference: WeakReference<SearchHotBJAdapter> = WeakReference(adapter)
        private val viewBinding = SearchHomeHotBjAdapterBinding.bind(itemView)
        private val itemDecoration by lazy { GridSpacingItemDecoration(4, itemView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10), 0, true) }
        /**
         * Created lazily but first read in init, so it shares the adapter reference held at
         * construction.
         */
        private val childAdapter by lazy { ChildAdapter(weakReference.get()!!) }

        init {
            // Removing before adding keeps the decoration from being stacked twice on the same
            // RecyclerView.
            viewBinding.childRecyclerView.removeItemDecoration(itemDecoration)
            viewBinding.childRecyclerView.addItemDecoration(itemDecoration)
            viewBinding.childRecyclerView.layoutManager = GridLayoutManager(itemView.context, 4)
            viewBinding.childRecyclerView.adapter = childAdapter
        }

        fun bindView(position: Int) {
            val itAdapter = weakReference.get()
            itAdapter?.list?.get(position)?.let { group ->
                viewBinding.tvLabel.text = group.head
                // A hasMore of null or false hides the link.
                viewBinding.tvMore.visibility = if (group.hasMore == true) View.VISIBLE else View.GONE
                viewBinding.tvMore.setOnClickListener {
                    weakReference.get()?.callback?.onClickHotBJMore(group)
                }
                // The setter triggers the inner grid's redraw for the new group.
                childAdapter.list = group.list
            }
        }

        /**
         * Lists one group's items; a null list shows an empty grid.
         */
        private class ChildAdapter(adapter: SearchHotBJAdapter): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val weakReference: WeakReference<SearchHotBJAdapter> = WeakReference(adapter)
            var list: ArrayList<HotBJGroup.Item>? = null
                set(value) {
                    field = value
                    notifyDataSetChanged()
                }
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.search_home_hot_bj_item_adapter, parent, false)
                return ChildViewHolder(this, view)
            }

            override fun getItemCount(): Int {
                return list?.size ?: 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ChildViewHolder) {
                    holder.bindView(position)
                }
            }

            private class ChildViewHolder(adapter: ChildAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
                private val weakReference: WeakReference<ChildAdapter> = WeakReference(adapter)
                private val viewBinding = SearchHomeHotBjItemAdapterBinding.bind(itemView)

                fun bindView(position: Int) {
                    // The item is captured per bind, so the click below reports the item shown at
                    // bind time.
                    weakReference.get()?.list?.get(position)?.let { item ->
                        viewBinding.tvTitle.text = item.title
                        viewBinding.tvTopLabel.text = item.label
                        // A null or empty label hides the badge instead of showing an empty one.
                        viewBinding.tvTopLabel.visibility = if (TextUtils.isEmpty(item.label)) View.GONE else View.VISIBLE
                        ImageUtil.shared().load(viewBinding.ivImage, item.imageUrl)
                        viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(null), item.price)
                        viewBinding.root.setOnClickListener {
                            // Reaches the outer callback through two weak links, from this holder
                            // to ChildAdapter and from there to SearchHotBJAdapter; if either is
                            // gone, the tap is dropped.
                            weakReference.get()?.weakReference?.get()?.callback?.onClickItem(item)
                        }
                    }
                }
            }
        }
    }
}
