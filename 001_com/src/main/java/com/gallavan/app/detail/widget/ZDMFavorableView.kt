/*
 * A full-window overlay that lists promotion entries, each a pair whose second value is shown as
 * underlined text, in a RecyclerView with a buy button. The caller passes the list through
 * setPromoPairList, whose setter calls reload to attach the lazily built PromoAdapter and wire the
 * buy button, and then calls show to add the overlay to an Activity's decor view. A tag keeps one
 * tagged overlay in the decor view at a time. Tapping a row, the buy button, the blank area or the
 * close icon removes the overlay, and the first two also report to callback.
 */
package com.gallavan.app.detail.widget

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterFavorableFormulaPromoLayoutBinding
import com.gallavan.app.detail.databinding.DetailZdmFavorableViewBinding
import com.gallavan.app.enty.PromoPlan
import com.gallavan.core.util.GWDHelper
import java.lang.ref.WeakReference
import java.util.regex.Pattern

class ZDMFavorableView : ConstraintLayout {

    /**
     * Events reported to the host: the buy button, and a tapped promo row together with the pair
     * that row shows.
     */
    interface Callback {
        fun onClickBuyCurrentProduct()
        fun onClickItemPromo(pair: Pair<String, String>)
    }

    private val viewBinding: DetailZdmFavorableViewBinding by lazy {
        DetailZdmFavorableViewBinding.bind(this)
    }

    /**
     * The private setter runs reload, so assigning through setPromoPairList refreshes the list; a
     * null or empty list leaves the recycler and buy button as they were.
     */
    var promoPair: List<Pair<String, String>>? = null
        private set(value) {
            field = value
            reload()
        }
    /**
     * Assigning also runs reload, which reads only promoPair.
     */
    var promoPlan: PromoPlan? = null
        private set(value) {
            field = value
            reload()
        }

    var callback: Callback? = null
    private var sym: String = GWDHelper.rmbSymbol()

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.detail_zdm_favorable_view, this)
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the activity's views beneath.
        setOnClickListener { }

        viewBinding.viewBlankView.setOnClickListener {
            dismiss()
        }

        viewBinding.contentLayout.setOnClickListener {  }

        viewBinding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returns this so the call chains with show, e.g. view.setPromoPairList(list).show(activity).
     */
    fun setPromoPairList(pair: List<Pair<String, String>>?): ZDMFavorableView {
        this.promoPair = pair
        this.sym = sym
        return this
    }

    /**
     * Each call sets the layout manager and adapter again; assigning promoList on the adapter
     * calls notifyDataSetChanged, so the rows rebuild from the new list.
     */
    private fun reload() {
        promoPair?.let { promoList ->
            if (promoList.isEmpty()) { return }

            viewBinding.favorableRecyclerView.layoutManager = LinearLayoutManager(this.context)
            viewBinding.favorableRecyclerView.adapter = promoAdapter
            promoAdapter.promoList = promoPair

            // The overlay is removed before the callback runs.
            viewBinding.tvFavorableBuy.setOnClickListener {
                this.dismiss()
                this.callback?.onClickBuyCurrentProduct()
            }
        }
    }

    /**
     * Nothing happens if the decor view is not a FrameLayout; otherwise any view already carrying
     * TAG is removed first, so showing twice leaves one overlay.
     */
    fun show(activity: Activity) {
        val vp = activity.window.decorView as? FrameLayout?
        vp?.let {
            vp.findViewWithTag<View>(TAG)?.let { view ->
                vp.removeView(view)
            }

            tag = TAG
            // The overlay covers the whole window.
            vp.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Removes the overlay from whatever parent holds it; does nothing when it is not attached.
     */
    fun dismiss() {
        (parent as? ViewGroup?)?.removeView(this)
    }

    private val TAG = "com.gallavan.app.detail.widget:ZDMFavorableView"

    /**
     * Built on first use in reload and kept for the life of the overlay.
     */
    private val promoAdapter by lazy { PromoAdapter(this) }
    private class PromoAdapter(view: ZDMFavorableView): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private class PromoViewHolder(view: ZDMFavorableView, adapter: PromoAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Both references are weak, so a row's click handler does nothing once the overlay or
             * adapter has been collected.
             */
            private val weakView: WeakReference<ZDMFavorableView> = WeakReference(view)
            private val weakReference: WeakReference<PromoAdapter> = WeakReference(adapter)
            private val viewBinding: DetailAdapterFavorableFormulaPromoLayoutBinding = DetailAdapterFavorableFormulaPromoLayoutBinding.bind(itemView)

            fun bindView(position: Int) {
                val adapter = this.weakReference.get() ?: return
                val promoList = adapter.promoList ?: return
                // The list is read from the adapter at bind time, so a row always reflects the
                // adapter's current list.
                val promo = promoList.get(position) ?: return

                viewBinding.tvTitle.text = "促销"
                viewBinding.tvPromoDetail.text = promo.second
                // Strip a trailing ">" from the promo text
                if (!TextUtils.isEmpty(promo.second) && Pattern.compile(">$").matcher(promo.second ?: "").find()) {
                    viewBinding.tvPromoDetail.text = promo.second!!.subSequence(0, promo.second!!.length-1)
                }

                // OR keeps the view's existing paint flags and adds underlining.
                viewBinding.tvPromoDetail.paintFlags = viewBinding.tvPromoDetail.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                viewBinding.tvPromoDetail.setOnClickListener {
                    weakView.get()?.dismiss()
                    // The overlay is removed first, then the row's pair is passed to the host.
                    weakView.get()?.callback?.onClickItemPromo(promo)
                }
            }
        }

        /**
         * The setter refreshes all rows; holders do not copy the list.
         */
        var promoList: List<Pair<String, String>>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
        private val weakReference: WeakReference<ZDMFavorableView> = WeakReference(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PromoViewHolder(weakReference.get()!!, this, LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_favorable_formula_promo_layout, parent, false))
        }

        override fun getItemCount(): Int {
            // A null list gives zero rows.
            return this.promoList?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PromoViewHolder) {
                holder.bindView(position)
            }
        }
    }
}
