/*
 * Supplies a single placeholder row to a vlayout delegate list, and only while isEmpty is true.
 * Setting height or isEmpty calls notifyDataSetChanged, and each bind copies the adapter's current
 * height onto the state page view and forwards taps on the same-image switch to callback. The
 * holder keeps the adapter only through a weak reference, so once the adapter is gone the height
 * falls back to 0 and taps do nothing.
 */
package com.gallavan.app.detail.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterUrlEmptyBinding
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class UrlEmptyAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    private class EmptyViewHolder(adapter: UrlEmptyAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val weakAdapter = WeakReference(adapter)
        private val viewBinding: DetailAdapterUrlEmptyBinding = DetailAdapterUrlEmptyBinding.bind(itemView)


        fun bindView() {
            // The layout params are read, changed and assigned back, because assigning them is
            // what makes the view lay itself out again with the new height.
            val constraintLayout = viewBinding.statePageView.layoutParams as ConstraintLayout.LayoutParams
            constraintLayout.height = weakAdapter.get()?.height ?: 0
            viewBinding.statePageView.layoutParams = constraintLayout
            viewBinding.tvSameImageSwitch.setOnClickListener {
                weakAdapter.get()?.callback?.onClickSameImageSwitch()
            }
        }

    }

    interface Callback {
        /**
         * 点击切换同款按钮
         */
        fun onClickSameImageSwitch()
    }

    var callback: Callback? = null

    // 列表高度，默认为 0
    var height: Int = 0
        set(value) {
            field = value
            // Every assignment, even of the same value, rebinds the whole adapter, so the row's
            // height follows the latest value.
            notifyDataSetChanged()
        }

    // 是否为空
    var isEmpty: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    /**
     * For example, isEmpty false gives 0 rows, so no view is inflated and bindView never runs.
     */
    override fun getItemCount(): Int {
        return if (isEmpty) {
            1
        } else {
            0
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_url_empty, parent, false)
        return EmptyViewHolder(this, rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EmptyViewHolder) {
            holder.bindView()
        }
    }
}
