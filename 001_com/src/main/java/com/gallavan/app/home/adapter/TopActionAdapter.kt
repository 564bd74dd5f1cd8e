/*
 * Shows a list of top actions, each as an icon and a name, and reports taps through a callback.
 * Each row reads its action from the adapter's list by position through a weak reference, and the
 * list setter refreshes every row.
 */
package com.gallavan.app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.home.R
import com.gallavan.app.home.databinding.HomeAdapterTopActionBinding
import com.gallavan.app.home.model.TopAction
import java.lang.ref.WeakReference

class TopActionAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing the list redraws all rows; changes made to the list in place are not signalled.
     */
    var list: ArrayList<TopAction>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var callback: Callback? = null

    interface Callback {
        fun onClickItemAction(action: TopAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            this, LayoutInflater.from(parent.context).inflate(
                R.layout.home_adapter_top_action,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            holder.bindView(position)
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }


    /**
     * item ViewHolder
     */
    private class ItemViewHolder(
        adapter: TopActionAdapter, itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * The adapter is held weakly so a row does not keep it alive; if it is gone, binding stops
         * and taps are dropped.
         */
        private val weakReference = WeakReference<TopActionAdapter>(adapter)
        private val binding = HomeAdapterTopActionBinding.bind(itemView)

        fun bindView(position: Int) {
            val action = weakReference.get()?.list?.get(position) ?: return ;

            binding.ivImage.setImageResource(action.iconRes)
            binding.tvTitle.text = action.name

            // The action is captured at bind time, but the callback is looked up when the tap
            // happens.
            binding.root.setOnClickListener {
                weakReference.get()?.callback?.onClickItemAction(action)
            }
        }
    }
}
