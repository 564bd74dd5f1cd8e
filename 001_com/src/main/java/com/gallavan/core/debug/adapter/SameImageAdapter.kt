/*
 * Supplies a single clickable row, an empty LinearLayout arranged by WGLinearLayoutHelper, to a
 * vlayout list. Binding the row attaches a listener that reports taps through the optional
 * callback.
 */
package com.gallavan.core.debug.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper

class SameImageAdapter : ConfigBaseAdapter() {

    /**
     * Null makes taps do nothing; it is read at tap time, so it can be set after binding.
     */
    var callback: Callback? = null

    public interface Callback {
        /// 点击以图找同款
        fun onClickSameImage()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LinearLayout(parent.context)
        return ItemViewHolder(this, view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        if (viewHolder is ItemViewHolder)
            viewHolder.bindView()
    }

    /**
     * Always exactly one row, at position 0.
     */
    override fun getItemCount() = 1

    private inner class ItemViewHolder(adapter: SameImageAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView() {

            // Each bind replaces the previous listener.
            itemView.setOnClickListener {
                callback?.onClickSameImage()
            }
        }
    }
}
