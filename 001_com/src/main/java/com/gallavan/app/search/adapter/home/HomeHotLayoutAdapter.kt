/*
 * Shows the hot-search keywords as a single row of tags in a FlowLayout inside a vlayout delegate
 * list. The row exists only while list is non-empty, and each assignment rebinds it. Binding hands
 * the flow layout back to the adapter so getShowChildCount can read it. Tag clicks and the change
 * button are forwarded to the outer Callback.
 */
package com.gallavan.app.search.adapter.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.search.R
import com.gallavan.app.search.bean.HistoryItem
import com.gallavan.app.search.databinding.SearchHomeLayoutHotBinding
import com.gallavan.core.view.flow.FlowLayout
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper

import java.lang.ref.WeakReference

class HomeHotLayoutAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any assignment, even of the same list, triggers a full rebind through notifyDataSetChanged.
     */
    var list: List<HistoryItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var flowLayout: FlowLayout? = null

    /**
     * Returns 0 until a row has been bound.
     */
    fun getShowChildCount(): Int {
        return flowLayout?.getShowChildCount() ?: 0
    }

    class ItemViewHolder(adapter: HomeHotLayoutAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The adapter is held weakly, so callbacks do nothing once the adapter is collected.
         */
        val weakReference = WeakReference(adapter)
        private val viewBinding = SearchHomeLayoutHotBinding.bind(itemView)
        fun bindView() {
            // A null list leaves the row unbound; otherwise the same tag adapter is attached and
            // refilled on each bind.
            val list = weakReference.get()?.list ?: return
            weakReference.get()?.flowLayout = viewBinding.actHotKeyFlowLayout
            viewBinding.actHotKeyFlowLayout.setAdapter(hotAdapter)
            hotAdapter.clearAddAll(list)
            viewBinding.change.setOnClickListener {
                weakReference.get()?.callback?.onClickChanged()
            }
        }

        /**
         * Created once per holder with its click forwarding already attached; clear requests from
         * tags are ignored here.
         */
        private val hotAdapter by lazy {
            val historyAdapter = GWDHistoryAdapter()
            historyAdapter.setCallBack(object : GWDHistoryAdapter.CallBack {
                override fun onItemHistoryClick(item: HistoryItem) {
                    weakReference.get()?.callback?.onItemHistoryClick(item)
                }

                override fun onClearItem(item: HistoryItem) {}

            })
            return@lazy historyAdapter
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_home_layout_hot, parent, false)
        return ItemViewHolder(this, view)
    }

    /**
     * A non-empty list gives one row; null or empty gives none.
     */
    override fun getItemCount(): Int {
        return if (list?.isNotEmpty() == true) {
            1
        } else {
            0
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            holder.bindView()
        }
    }

    interface Callback {
        fun onItemHistoryClick(item: HistoryItem)
        fun onClickChanged()
    }

    var callback: Callback? = null
}
