/*
 * Shows search labels in a RecyclerView, each row with an icon and a title, and reports row clicks
 * through Callback. A holder does not receive its item. At bind time it reads the adapter's
 * current list through a weak reference, and the click listener keeps the label that was bound
 * then.
 */
package com.gallavan.app.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.search.R
import com.gallavan.app.search.bean.SearchLabel
import com.gallavan.app.search.databinding.SearchResultItemRwordLayoutBinding
import com.gallavan.core.util.images.ImageUtil
import java.lang.ref.WeakReference
import java.util.ArrayList

internal class LabelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Callback {
        fun onClickItemRWord(label: SearchLabel)
    }

    /**
     * Assigning a new list redraws every row; a null list gives zero rows.
     */
    var labels: ArrayList<SearchLabel>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.search_result_item_rword_layout, parent, false)
        return LabelViewHolder(this, view)
    }

    override fun getItemCount(): Int {
        return labels?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only LabelViewHolder is ever created, so every other holder type is skipped.
        if (holder is LabelViewHolder) {
            holder.bindView(position)
        }
    }

    private class LabelViewHolder(adapter: LabelAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The holder keeps no strong reference to its adapter; once the adapter is collected,
         * binding and clicks do nothing.
         */
        private val weakReference = WeakReference(adapter)
        private val viewBinding: SearchResultItemRwordLayoutBinding =
            SearchResultItemRwordLayoutBinding.bind(itemView)

        fun bindView(position: Int) {
            val adapter = weakReference.get()
            adapter ?: return
            val labels = adapter.labels
            labels ?: return
            val label = labels[position] ?: return

            ImageUtil.shared().load(viewBinding.image, label.icon)

            viewBinding.title.text = label.value

            // A new listener replaces the old one on each bind. The callback is read when the
            // click happens, so a callback set after binding still receives it.
            itemView.setOnClickListener {
                val tmpAdapter = weakReference.get()
                if (tmpAdapter != null) {
                    tmpAdapter.callback?.onClickItemRWord(label)
                }
            }


        }
    }

}
