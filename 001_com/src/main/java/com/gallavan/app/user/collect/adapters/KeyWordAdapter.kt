/*
 * Shows a filter's child items as one horizontal, scrollable strip of selectable keywords inside a
 * vlayout delegate list. The outer adapter yields a single row only when the filter has children.
 * That row's holder builds an inner adapter with one item per subitem. Each holder reaches back to
 * its adapter through a weak reference. Setting filter on the outer adapter rebinds the row, which
 * hands the same filter to the inner adapter. Tapping an unselected keyword updates the filter's
 * selection, scrolls to it, redraws the strip and, after a short delay, reports the choice to the
 * callback according to the filter key.
 */
package com.gallavan.app.user.collect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.gallavan.app.user.R
import com.gallavan.app.user.databinding.UserCollectListOfItemKeyWordBinding
import com.gallavan.app.user.databinding.UserCollectListOfKeyWordLayoutBinding
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.view.CenterLayoutManager
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KeyWordAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    var callback: Callback? = null
    /**
     * Assigning refreshes the whole section; the inner strip sees the new value only when the row
     * is rebound through bindView.
     */
    var filter: FilterItem? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface Callback {
        fun onToggleCategoryItem(filterItem: FilterItem)
        fun onToggleSpinItem(filterItem: FilterItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.user_collect_list_of_key_word_layout, parent, false))
    }

    override fun getItemCount(): Int {
        // At most one item, because the whole strip is a single row; a null filter or one without
        // children hides it.
        return if (filter?.hasChilds() == true) 1 else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.bindView()
        }
    }

    internal class ViewHolder(adapter: KeyWordAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The holder keeps the adapter weakly, so a cached holder does not keep the adapter and
         * its callback reachable.
         */
        private val weakReference = WeakReference(adapter)
        private val viewBinding = UserCollectListOfKeyWordLayoutBinding.bind(itemView)
        private val adapter: ItemKeyWordAdapter
        private val itemDecoration by lazy {
            LinearSpacingItemDecorationNew(
                LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_8),
                LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_16),
                LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_16)
            )
        }

        /**
         * The constructor argument is still reachable while init runs, so the weak get below
         * returns it.
         */
        init {
            this.adapter = ItemKeyWordAdapter(
                this.weakReference.get()!!,
                this.viewBinding.keyWordRecyclerView
            )
            this.viewBinding.keyWordRecyclerView.layoutManager = CenterLayoutManager(viewBinding.root.context, RecyclerView.HORIZONTAL, false)
            // Removing first keeps the lazily built decoration from being attached twice to the
            // same RecyclerView.
            viewBinding.keyWordRecyclerView.removeItemDecoration(itemDecoration)
            viewBinding.keyWordRecyclerView.addItemDecoration(itemDecoration)
        }

        fun bindView() {
            // The inner adapter is attached once; later binds only replace its filter, whose
            // setter redraws the strip.
            if (this.viewBinding.keyWordRecyclerView.adapter == null) {
                this.viewBinding.keyWordRecyclerView.adapter = this.adapter
            }
            // If the outer adapter has been collected, this sets null and the strip shows zero
            // items.
            this.adapter.filter = this.weakReference.get()?.filter
        }

        internal class ItemKeyWordAdapter(adapter: KeyWordAdapter, val recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            val weakReference = WeakReference(adapter)
            var filter: FilterItem? = null
                set(value) {
                    field = value
                    notifyDataSetChanged()
                }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return ItemViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.user_collect_list_of_item_key_word, parent, false))
            }

            override fun getItemCount(): Int {
                // A null filter or null subitems gives an empty strip.
                return this.filter?.subitems?.count() ?: 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ItemViewHolder) {
                    holder.bindView(position)
                }
            }

            internal class ItemViewHolder(adapter: ItemKeyWordAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

                val weakReference = WeakReference(adapter)
                private val viewBinding = UserCollectListOfItemKeyWordBinding.bind(itemView)

                fun bindView(position: Int) {
                    this.weakReference.get()?.apply {
                        this.filter?.apply {
                            this.subitems?.apply {
                                // A null entry at this position skips the bind and leaves the
                                // recycled view's old text and listener in place.
                                this[position]?.apply {
                                    // Selection is asked of the filter on every bind rather than
                                    // stored in the holder, so a full refresh redraws every
                                    // keyword correctly.
                                    val isSelected = this@ItemViewHolder.weakReference.get()?.filter?.hasCheckedSub(this) ?: false
                                    this@ItemViewHolder.viewBinding.tvTitle.text = this.name
                                    this@ItemViewHolder.viewBinding.tvTitle.isSelected = isSelected
                                    this@ItemViewHolder.viewBinding.root.isSelected = isSelected
                                    this@ItemViewHolder.viewBinding.root.setOnClickListener {
                                        // Tapping the keyword that is already selected does
                                        // nothing, so this strip never clears a selection.
                                        if (!isSelected) {
                                            // The filter is updated before the refresh, so the
                                            // next bind reads the new hasCheckedSub result.
                                            this@ItemViewHolder.weakReference.get()?.filter?.singleToggleChild(
                                                this,
                                                true
                                            )
                                            this@ItemViewHolder.weakReference.get()?.recyclerView?.smoothScrollToPosition(position)
                                            // A full refresh is needed because the previously
                                            // selected keyword must also redraw as unselected.
                                            this@ItemViewHolder.weakReference.get()?.notifyDataSetChanged()
                                            // The callback runs 300 ms later on the main thread,
                                            // after the scroll has started. Both weak references
                                            // are read again after the delay, so nothing is called
                                            // if an adapter has been collected.
                                            GlobalScope.launch(Dispatchers.Main) {
                                                delay(300)
                                                val key = this@ItemViewHolder.weakReference.get()?.filter?.key
                                                // Only the keys "category" and "spin" reach the
                                                // callback; any other key just changes the
                                                // selection. this@apply is the tapped subitem.
                                                if (key == "category") {
                                                    this@ItemViewHolder.weakReference.get()?.weakReference?.get()?.callback?.onToggleCategoryItem(this@apply)
                                                } else if (key == "spin") {
                                                    this@ItemViewHolder.weakReference.get()?.weakReference?.get()?.callback?.onToggleSpinItem(this@apply)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
