/*
 * Shows the HotBJGroup list as one row in a vlayout delegate section. Assigning list refreshes the
 * section. The row then exists only while the list is non-empty. Its holder fills a nested
 * RecyclerView using SearchHotBJAdapter. Clicks on "more", on an item or on the change button are
 * all forwarded to the outer adapter's Callback. The holder reaches the outer adapter only through
 * a WeakReference.
 */
package com.gallavan.app.search.adapter.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.search.R
import com.gallavan.app.search.bean.HotBJGroup
import com.gallavan.app.search.databinding.SearchHomeLayoutBjBinding
import com.gallavan.app.search.ui.adapter.SearchHotBJAdapter
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper

import java.lang.ref.WeakReference

/**
 * 热点爆款模块
 * */
class HomeBJLayoutAdapter : GWDDelegateAdapter.Adapter<ViewHolder>() {

    var list: ArrayList<HotBJGroup>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ItemViewHolder(
            this,
            LayoutInflater.from(parent.context)
                .inflate(R.layout.search_home_layout_bj, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // The whole list is drawn inside a single row. For example, five groups give a count of 1,
        // and null or empty gives 0.
        return if (list.isNullOrEmpty()) 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is ItemViewHolder -> {
                holder.bindView()
            }
        }
    }


    class ItemViewHolder(adapter: HomeBJLayoutAdapter, itemView: View) : ViewHolder(itemView) {

        /**
         * This is lazy, so it is built once per holder. It uses the qb_px_4 and qb_px_12
         * dimensions and a third argument of 0.
         */
        private val itemDecoration: LinearSpacingItemDecorationNew by lazy {
            LinearSpacingItemDecorationNew(
                itemView.resources.getDimensionPixelOffset(com.wg.module_core.R.dimen.qb_px_4),
                itemView.resources.getDimensionPixelOffset(com.wg.module_core.R.dimen.qb_px_12), 0
            )
        }

        private val viewBinding = SearchHomeLayoutBjBinding.bind(itemView)
        /**
         * The callbacks below look up the adapter and its callback at click time. If the adapter
         * has been collected or its callback is null, the click is dropped.
         */
        private val weakReference = WeakReference<HomeBJLayoutAdapter>(adapter)

        private val hotBJAdapter: SearchHotBJAdapter by lazy {
            SearchHotBJAdapter().apply {
                callback = object : SearchHotBJAdapter.Callback {
                    override fun onClickHotBJMore(group: HotBJGroup) {
                        weakReference.get()?.callback?.onClickItemMore(group)
                    }

                    override fun onClickItem(item: HotBJGroup.Item) {
                        weakReference.get()?.callback?.onClickItemBJ(item)
                    }
                }
            }
        }

        init {
            // Removing first means the decoration is present at most once on the nested list.
            viewBinding.hotBjRecyclerView.removeItemDecoration(itemDecoration)
            viewBinding.hotBjRecyclerView.addItemDecoration(itemDecoration)
            // LinearLayoutManager is vertical by default, so the groups stack top to bottom.
            viewBinding.hotBjRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        }

        fun bindView() {
            // If the adapter is gone or its list is null, binding stops here and the nested list
            // keeps its earlier content.
            val list = weakReference.get()?.list ?: return
            viewBinding.hotBjRecyclerView.adapter = hotBJAdapter
            // Each bind pushes the current outer list into the shared nested adapter.
            hotBJAdapter.list = list
            viewBinding.ivHotBjChange.setOnClickListener {
                weakReference.get()?.callback?.onClickChangeBJ()
            }
        }
    }


    interface Callback {
        /** 点击其他一组 */
        fun onClickChangeBJ()

        /** 点击跟多 */
        fun onClickItemMore(group: HotBJGroup)

        /** 点击热点爆款中的某一个 */
        fun onClickItemBJ(item: HotBJGroup.Item)
    }
}
