/*
 * Shows history words in a flow layout. showClearIcon switches the adapter between a pick mode,
 * where a tap reports the word for searching, and a delete mode, where a tap reports it for
 * removal. Changing the mode redraws every item to show or hide its clear icon.
 */
package com.gallavan.app.bybt.ui.search

import android.view.View
import com.gallavan.app.bybt.R
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter

internal class HistoryAdapter: FlowLayoutAdapter<String>(arrayListOf()) {
    var callback: Callback? = null
    var showClearIcon: Boolean = false
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun getItemLayoutID(position: Int, bean: String?): Int {
        return R.layout.bybt_adapter_item_history
    }

    override fun bindDataToView(holder: ViewHolder, position: Int, bean: String?) {
        (holder.getView(R.id.tv_title) as GWDTextView).text = bean

        // The clear icon is optional in the item layout.
        holder.getView(R.id.iv_clear)?.let {
            it.visibility = if (showClearIcon) View.VISIBLE else View.GONE
        }
    }

    override fun onItemClick(position: Int, bean: String?) {
        // Null entries are ignored; otherwise the current mode decides which callback receives the
        // word.
        if (bean == null) return
        if (showClearIcon) {
            callback?.onClearItemHistory(bean)
        } else {
            callback?.onClickItemHistory(bean)
        }
    }

    interface Callback {
        fun onClickItemHistory(word: String)
        fun onClearItemHistory(word: String)
    }
}
