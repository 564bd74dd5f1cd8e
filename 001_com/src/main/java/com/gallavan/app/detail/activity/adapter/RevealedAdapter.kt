/*
 * Shows one vlayout section with a product's revealed purchase prices and a rotating radar ticker.
 * The adapter holds the product and a show flag, and setting either one triggers a full rebind.
 * The single item exists only while both are set. RevealedViewHolder binds the count header, the
 * empty, locked or "more" state, and passes the product to a nested RevealedChildAdapter. Every
 * click goes back to the adapter's Callback through a weak reference. start() runs a main-thread
 * ticker that advances selectRadarIndex every 2 seconds and writes into the TextViews the holder
 * registered during bind; clear() cancels it.
 */
package com.gallavan.app.detail.activity.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterRevealedBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Revealed
import com.gallavan.core.view.vlayout.GWDDelegateAdapter

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class RevealedAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    var product: Product? = null
        set(value) {
            field = value
            // A new product restarts the radar rotation from before the first entry. It also marks
            // the child adapter to receive the product on the next bind.
            selectRadarIndex = -1
            reset = true
            notifyDataSetChanged()
        }
    /**
     * -1 means the ticker has not shown any entry yet; in that state bindView shows entry 0.
     */
    var selectRadarIndex: Int = -1
    /**
     * The holder sets these on each bind so the ticker can update the visible row without a
     * rebind. Before the first bind they are null, and ticks change only the index.
     */
    var tvItemRadarDate: TextView? = null
    var tvItemRadarDesc: TextView? = null
    /**
     * bindView clears this after it hands the product to the child adapter.
     */
    private var reset = true
    private var jobOfRadarRecycler: Job? = null
    var show: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        // For example, a set product with show false gives zero items and hides the section.
        return if (product != null && show) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RevealedViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_revealed, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RevealedViewHolder) {
            holder.bindView()
        }
    }

    interface Callback {
        fun onClickItemRevealed(item: Revealed, index: Int)
        fun onClickItemRevealedEditPrice(revealed: Revealed)
        fun onClickAddPicture()
        fun onClickMoreRevealeds()
        fun onClickEmptyScreenShotButton()
        fun onClickLeiDaLayout()
    }

    private var callback: Callback? = null

    fun getCallback(): Callback? {
        return callback
    }

    /**
     * 设置回调
     */
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun start() {
        val radar = product?.radars
        // Any earlier ticker is cancelled first, so repeated calls leave at most one running. The
        // new one runs until clear() or the next start().
        jobOfRadarRecycler?.cancel()
        // Nothing to rotate, so no ticker is started.
        if (radar.isNullOrEmpty()) return
        jobOfRadarRecycler = CoroutineScope(Dispatchers.Main).launch {
            createTimerFlow().collect {

                // The index goes -1 to 0, then steps up and wraps after the last entry. With 3
                // radars the ticks show 0, 1, 2, 0, 1.
                if (selectRadarIndex < 0) {
                    selectRadarIndex = 0
                } else {
                    if (selectRadarIndex >= product?.radars!!.size - 1) {
                        selectRadarIndex = 0
                    } else {
                        selectRadarIndex += 1
                    }
                }

                val revealed = product?.radars!![selectRadarIndex]
                tvItemRadarDate?.text = revealed.timeOfString
                tvItemRadarDesc?.text = revealed.tip

            }
        }
    }

    /**
     * Emits once at once, then every 2000 ms forever. The first entry appears without delay, and
     * the loop stops only when the collecting job is cancelled.
     */
    private fun createTimerFlow() = flow {
        emit(Unit)
        while (true) {
            delay(2000)
            emit(Unit)
        }
    }

    fun clear() {
        jobOfRadarRecycler?.cancel()
    }

    private class RevealedViewHolder(adapter: RevealedAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The holder holds the adapter weakly. bindView and every click path check it and do
         * nothing once the adapter has been collected.
         */
        private val weakReference = WeakReference(adapter)
        private val viewBinding = DetailAdapterRevealedBinding.bind(itemView)
        private val childAdapter: RevealedChildAdapter

        init {
            viewBinding.childRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
            childAdapter = RevealedChildAdapter()
            // Maps child clicks onto the outer Callback. A click on a locked item becomes a
            // request to add a picture.
            childAdapter.callback = object : RevealedChildAdapter.Callback {
                override fun onClickItemRevealed(revealed: Revealed, position: Int) {
                    weakReference.get()?.callback?.onClickItemRevealed(revealed, position)
                }

                override fun onClickItemRevealedLock(revealed: Revealed) {
                    weakReference.get()?.callback?.onClickAddPicture()
                }

                override fun onClickItemRevealedEditPrice(revealed: Revealed) {
                    weakReference.get()?.callback?.onClickItemRevealedEditPrice(revealed)
                }
            }
        }

        fun bindView() {
            val adapter = weakReference.get() ?: return
            val product = adapter.product ?: return
            // A RecyclerView with no adapter marks a fresh holder, so the child adapter is
            // attached only once per holder.
            val firstBind = viewBinding.childRecyclerView.adapter == null
            if (firstBind) {
                viewBinding.childRecyclerView.adapter = childAdapter
            }
            // The child adapter gets the product on this holder's first bind and once per product
            // change, not on every rebind, such as one caused by toggling show.
            if (adapter.reset || firstBind) {
                childAdapter.product = product
                adapter.reset = false
            }

            val revealedCount = product.revealedCount
            // 真实购买价数量
            viewBinding.countLayout.visibility = if (revealedCount > 0) View.VISIBLE else View.GONE
            // For example, revealedCount 12 gives "12条真实购买价". The first 2 characters are bold and
            // the rest use the qb_px_10 size.
            val textSpan = SpannableString("${revealedCount}条真实购买价")
            textSpan.setSpan(StyleSpan(Typeface.BOLD), 0, revealedCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textSpan.setSpan(AbsoluteSizeSpan(viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10)), revealedCount.toString().length, textSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            viewBinding.tvCount.text = textSpan
            // Tapping the count does something only while the prices are locked.
            viewBinding.countLayout.setOnClickListener {
                if (product.isRevealedLocked) {
                    weakReference.get()?.callback?.onClickAddPicture()
                }
            }

            viewBinding.leidaLayout.setOnClickListener {
                weakReference.get()?.callback?.onClickLeiDaLayout()
            }
            // The radar row is always hidden here, although its texts and click listener are still
            // set.
            viewBinding.leidaLayout.visibility = View.GONE
            // These views are handed to the adapter so that start()'s ticker writes into them.
            adapter.tvItemRadarDate = viewBinding.tvItemRadarDate
            adapter.tvItemRadarDesc = viewBinding.tvItemRadarDesc
            if (!product.radars.isNullOrEmpty()) {
                // Before the first tick this shows entry 0. After that it shows the ticker's
                // current entry, so a rebind does not jump back to the start.
                if (adapter.selectRadarIndex < 0) {
                    viewBinding.tvItemRadarDate.text = product.radars!![0].timeOfString
                    viewBinding.tvItemRadarDesc.text = product.radars!![0].tip
                } else {
                    viewBinding.tvItemRadarDate.text = product.radars!![adapter.selectRadarIndex].timeOfString
                    viewBinding.tvItemRadarDesc.text = product.radars!![adapter.selectRadarIndex].tip
                }
            }


            // 上传价格截图、去SITE截图
            if (product.allRevealeds.isNullOrEmpty()) {
                // With no revealed prices, the header extras are hidden and the empty layout is
                // shown. Its button names the market's site, or nothing if there is no market.
                viewBinding.tvHeaderSubText.visibility = View.GONE
                viewBinding.tvUploadImage.visibility = View.GONE
                viewBinding.tvMore.visibility = View.GONE
                viewBinding.emptyLayout.visibility = View.VISIBLE
                viewBinding.tvScreenshot.setOnClickListener {
                    weakReference.get()?.callback?.onClickEmptyScreenShotButton()
                }
                viewBinding.tvScreenshot.text = "去${product.market?.siteNameOfTM2Taobao ?: ""}APP截图"
            } else {
                viewBinding.tvHeaderSubText.visibility = View.VISIBLE
                viewBinding.emptyLayout.visibility = View.GONE
                // The locked state takes priority over the "more" link. The link shows only when
                // the list is longer than maxRevealedCount, for example 6 items with a maximum of
                // 5.
                if (product.isRevealedLocked) {
                    viewBinding.tvMore.visibility = View.GONE
                    viewBinding.tvUploadImage.visibility = View.VISIBLE
                    viewBinding.tvUploadImage.text = "上传价格截图，解锁${revealedCount}条真实购买价"
                } else if (product.allRevealeds!!.size > product.maxRevealedCount) {
                    viewBinding.tvMore.visibility = View.VISIBLE
                    viewBinding.tvUploadImage.visibility = View.GONE
                } else {
                    viewBinding.tvUploadImage.visibility = View.GONE
                    viewBinding.tvMore.visibility = View.GONE
                }
            }
            // These listeners are set whatever the visibility. Views set to GONE get no clicks, so
            // the listeners act only in the states that show them.
            viewBinding.tvMore.setOnClickListener {
                weakReference.get()?.callback?.onClickMoreRevealeds()
            }
            viewBinding.tvUploadImage.setOnClickListener {
                weakReference.get()?.callback?.onClickAddPicture()
            }
            viewBinding.tvUploadImage.setUnderLine(true)
        }
    }
}
