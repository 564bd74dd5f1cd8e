/*
 * Supplies at most one tab row to a vlayout delegate list, inflated through view binding. The row
 * appears only when the product has a non-empty title and the shared config's search home link
 * value is non-empty; setting product or isNew refreshes the list. Taps on the row's background go
 * to the callback through the holder's weak reference to the adapter.
 */
package com.gallavan.app.detail.activity.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterSameOfQwTabBinding
import com.gallavan.app.enty.Product
import com.gallavan.core.ConfigManager
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class SameOfQWTabAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    interface Callback {
        fun onClickTab()
    }

    /**
     * Assigning triggers notifyDataSetChanged so that getItemCount checks the title again; a null
     * product or an empty title gives 0 rows.
     */
    var product: Product? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var callback: Callback? = null


    var isNew: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        val view = LayoutInflater.from(ctx).inflate(R.layout.detail_adapter_same_of_qw_tab, parent, false)
        return ItemViewHolder(this, view)
    }

    override fun getItemCount(): Int {
        return if (TextUtils.isEmpty(product?.title)) {
            0
        } else {
            // This is read from ConfigManager on each count, so a config change shows up at the
            // next refresh.
            if (TextUtils.isEmpty(ConfigManager.shared().searchHomeLinkConfig)) {
                0
            } else {
                1
            }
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

    private class ItemViewHolder(adapter: SameOfQWTabAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val weakReference = WeakReference(adapter)
        private val viewBinding = DetailAdapterSameOfQwTabBinding.bind(itemView)

        fun bindView() {
            // The callback is looked up on each tap, so the tap does nothing if the adapter has
            // been collected or no callback is set.
            viewBinding.viewBg.setOnClickListener {
                val tAdapter = weakReference.get()
                tAdapter?.callback?.onClickTab()
            }
        }
    }
}
