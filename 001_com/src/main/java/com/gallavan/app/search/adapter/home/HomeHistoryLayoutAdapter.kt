/*
 * Shows the search history as one row of tags in a FlowLayout inside a vlayout delegate list, and
 * switches that row between a collapsed view and an edit view. Binding the holder copies the flow
 * layout and clear views back into the adapter, so its getters and setters can reach them. When
 * the tags overflow the two collapsed lines, a delayed coroutine shortens history and assigns it
 * again, which rebinds the row. Clicks are forwarded to the outer Callback.
 */
package com.gallavan.app.search.adapter.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.search.R
import com.gallavan.app.search.bean.HistoryItem
import com.gallavan.app.search.databinding.SearchHomeLayoutHistoryBinding
import com.gallavan.core.view.flow.FlowLayout
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeHistoryLayoutAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any assignment, even of the same list, rebinds the row. A null value also resets the clear
     * controls to their idle state, because with no row bindView does not run to do it.
     */
    var history: List<HistoryItem>? = null
        set(value) {
            field = value
            if (field == null) {
                viewClear?.isSelected = false
                viewClear?.visibility = View.VISIBLE
                viewOfClearLayout?.visibility = View.GONE
            }
            notifyDataSetChanged()
        }

    /**
     * These views belong to the last bound holder and stay null until the first bind.
     */
    private var viewClear: View? = null
    private var viewOfClearLayout: View? = null

    /**
     * Only assigning null cancels the running job; assigning a new job replaces the old one
     * without cancelling it. While this is non-null, the overflow callback in bindView skips
     * trimming.
     */
    var job: Job? = null
        set(value) {
            if (value == null) {
                field?.cancel()
            }
            field = value
        }

    fun getHistoryCount(): Int {
        return history?.size ?: 0
    }

    private var flowLayout: FlowLayout? = null
    /**
     * This getter and the three below return fixed defaults until a row has been bound: 0
     * children, 2 lines, expand shown and not selected.
     */
    fun getShowChildCount(): Int {
        return flowLayout?.getShowChildCount() ?: 0
    }

    fun getMaxLines(): Int {
        return flowLayout?.getMaxLines() ?: 2
    }

    fun isShowLastExpand(): Boolean {
        return flowLayout?.isShowLastExpand() ?: true
    }

    fun isClearSelected(): Boolean {
        return viewClear?.isSelected ?: false
    }

    private var showLastExpand: Boolean = true


    var needClear: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The adapter is held weakly, so each access reads the reference again and does nothing once
     * the adapter is collected.
     */
    class ItemViewHolder(adapter: HomeHistoryLayoutAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val weakReference = WeakReference(adapter)

        private val viewBinding = SearchHomeLayoutHistoryBinding.bind(itemView)

        /**
         * Returns early when history is null; otherwise it rewires every listener and refills the
         * tag adapter on each bind.
         */
        fun bindView() {
            val history = weakReference.get()?.history ?: return
            weakReference.get()?.flowLayout = viewBinding.actSearchFlowLayout
            weakReference.get()?.viewClear = viewBinding.clear
            weakReference.get()?.viewOfClearLayout = viewBinding.llSearchEditLayout
            viewBinding.actSearchFlowLayout.setShowLastExpand(weakReference.get()?.showLastExpand ?: false)
            viewBinding.actSearchFlowLayout.setCallback(object : FlowLayout.Callback {
                override fun onDataChangedCount(showCount: Int, maxLineCount: Int, lineCount: Int) {

                    // A pending or unreleased job, or at most one shown tag, stops the trimming.
                    if (weakReference.get()?.job != null || showCount <= 1) {
                        return
                    }
                    // Trimming happens only in the collapsed two-line state with the expand slot
                    // on, and only when some entries don't fit. For example, 10 entries with 6
                    // shown become items 0 to 4 plus one null, six entries in all.
                    if (maxLineCount == 2 && viewBinding.actSearchFlowLayout.isShowLastExpand()) {
                        val arr = weakReference.get()?.history ?: arrayListOf()
                        if (showCount < arr.size) {
                            weakReference.get()?.job = GlobalScope.launch(Dispatchers.Main) {
                                // Waits 100 ms on the main thread, then assigns history, which
                                // rebinds the row through the setter.
                                delay(100)
                                // Keep the items that fit and end the list with a null placeholder entry
                                val historyResult = mutableListOf<HistoryItem?>()
                                for (i in 0 until showCount - 1) {
                                    historyResult.add(arr[i])
                                }
                                historyResult.add(null)
                                weakReference.get()?.history = historyResult as List<HistoryItem>

                            }
                        }
                    }
                }

            })
            // Both done buttons leave edit mode in the same way, restoring two ellipsized lines
            // and unselecting the clear button; only the forwarded callback differs.
            viewBinding.tvClearAllHistory.setOnClickListener {
                viewBinding.llSearchEditLayout.visibility = View.GONE
                viewBinding.clear.visibility = View.VISIBLE
                viewBinding.clear.isSelected = false
                viewBinding.actSearchFlowLayout.setCanEllipsize(true)
                viewBinding.actSearchFlowLayout.setMaxLines(2)
                weakReference.get()?.callback?.onClickAllHistory()
            }
            viewBinding.tvClearFinished.setOnClickListener {
                viewBinding.llSearchEditLayout.visibility = View.GONE
                viewBinding.clear.visibility = View.VISIBLE
                viewBinding.clear.isSelected = false
                viewBinding.actSearchFlowLayout.setCanEllipsize(true)
                viewBinding.actSearchFlowLayout.setMaxLines(2)
                weakReference.get()?.callback?.onClickFinished()
            }
            // The lazily created tag adapter lives as long as the holder and is refilled from the
            // current history on each bind.
            historyAdapter.clearAddAll(history)
            viewBinding.actSearchFlowLayout.setAdapter(historyAdapter)
            historyAdapter.setNeedClear(weakReference.get()?.needClear ?: false)
            historyAdapter.setCallBack(object : GWDHistoryAdapter.CallBack {
                override fun onItemHistoryClick(item: HistoryItem) {
                    weakReference.get()?.callback?.onItemHistoryClick(item)
                }

                override fun onClearItem(item: HistoryItem) {
                    weakReference.get()?.callback?.onClearItem(item)
                }

                // After expanding, isShowLastExpand is false, so the trimming condition above no
                // longer matches.
                override fun onClickExpand() {
                    viewBinding.actSearchFlowLayout.setMaxLines(3)
                    viewBinding.actSearchFlowLayout.setShowLastExpand(false)
                    weakReference.get()?.callback?.onClickExpand()
                }


            })
            // Enters edit mode: all tags show unellipsized with no line limit (-1), and selected
            // marks this state for isClearSelected.
            viewBinding.clear.setOnClickListener {
                viewBinding.llSearchEditLayout.visibility = View.VISIBLE
                it.visibility = View.GONE
                viewBinding.actSearchFlowLayout.setCanEllipsize(false)
                viewBinding.actSearchFlowLayout.setMaxLines(-1)
                weakReference.get()?.callback?.onClickClear()
                viewBinding.clear.isSelected = true
            }
        }

        private val historyAdapter by lazy {
            GWDHistoryAdapter()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_home_layout_history, parent, false)
        return ItemViewHolder(this, view)
    }

    /**
     * A non-empty history gives one row; null or empty gives none, so bindView never runs.
     */
    override fun getItemCount(): Int {
        return if (history?.isNotEmpty() == true) {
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
        fun onClickExpand()
        fun onClickClear()
        fun onClearItem(item: HistoryItem)

        fun onClickFinished()
        fun onClickAllHistory()

    }

    var callback: Callback? = null

}
