/*
 * Shows search-history words as chips in a flow layout and routes each tap to one of two Callback
 * methods, picked by showClearIcon. When showClearIcon is true, every chip shows its clear icon
 * and a tap asks to delete that word. When it is false, a tap asks to search the word. Setting the
 * flag calls notifyDataSetChanged, so chips already on screen rebind and switch mode at once.
 */
package com.gallavan.app.amazon.ui.search

import android.view.View
import com.gallavan.app.amazon.R
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter

internal class HistoryFlowLayoutAdapter() :
    FlowLayoutAdapter<String>(ArrayList<String>(0)) {

    interface Callback {
        fun onClearItemHistory(word:String);
        fun onClickItemHistory(word:String);
    }

    var showClearIcon:Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: String?) {
        holder.let {
            (it.getView(R.id.tv_title) as GWDTextView).text = bean
            // getView may return null for the clear icon, and the safe call then skips it, so a
            // layout without that view still binds.
            it.getView(R.id.iv_clear)?.let { clearIcon ->
                clearIcon.visibility = if (showClearIcon) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onItemClick(position: Int, bean: String?) {
        // A null word is dropped here, so neither callback fires for it.
        bean?.let {
            // 编辑
            if (showClearIcon) {
                this.callback?.onClearItemHistory(it)
            } else {
                // 点击
                this.callback?.onClickItemHistory(it)
            }
        }
    }


    override fun getItemLayoutID(position: Int, bean: String?): Int {
        return R.layout.amazon_adapter_item_history
    }

    var callback:Callback? = null
}
