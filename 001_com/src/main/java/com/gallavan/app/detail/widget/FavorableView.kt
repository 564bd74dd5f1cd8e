/*
 * Shows a full-screen overlay that explains a discounted price: a price line, a horizontal row of
 * formula pieces and a list of promotions. A caller passes a PromoPlan and currency symbol to
 * setPromoPlan, then calls show to attach the overlay to the activity's decor view. Setting the
 * plan triggers reload, which fills FormulaAdapter and PromoAdapter. Both adapters and their view
 * holders reach back to this view and their lists only through weak references. Clicks on the buy
 * button or on a promotion dismiss the overlay first and then report to the Callback.
 */
package com.gallavan.app.detail.widget

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterFavorableFormulaBracketBinding
import com.gallavan.app.detail.databinding.DetailAdapterFavorableFormulaOtherBinding
import com.gallavan.app.detail.databinding.DetailAdapterFavorableFormulaPriceBinding
import com.gallavan.app.detail.databinding.DetailAdapterFavorableFormulaPromoLayoutBinding
import com.gallavan.app.detail.databinding.DetailFavorableViewBinding
import com.gallavan.app.enty.Formula
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.core.util.GWDHelper

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * Brief describe: 惠后价详情
 */
class FavorableView : ConstraintLayout {

    /**
     * Used as the view tag in show, so a second FavorableView attached to the same decor view
     * replaces the first instead of stacking on it.
     */
    private val TAG = "com.gallavan.app.detail.widget:FavorableView"

    /**
     * Lazy, so binding runs only after the constructor has inflated the layout into this view.
     */
    private val viewBinding by lazy { DetailFavorableViewBinding.bind(this) }

    var callback: Callback? = null

    var promoPlan: PromoPlan? = null
        /**
         * Every assignment, including null, runs reload; a null plan leaves the previous content
         * on screen.
         */
        private set(value) {
            field = value
            reload()
        }

    /**
     * Starts from GWDHelper.rmbSymbol() and is replaced by whatever setPromoPlan receives.
     */
    private var sym: String

    private val formulaAdapter by lazy {
        FormulaAdapter(this)
    }

    private val promoAdapter by lazy {
        PromoAdapter(this)
    }

    /**
     * Changed only by show and dismiss.
     */
    var isShowing: Boolean = false
    private set

    constructor(context: Context) : super(context) {
        sym = GWDHelper.rmbSymbol()
        inflate(context, R.layout.detail_favorable_view, this)
        // An empty listener consumes touches so they do not reach the views underneath the
        // overlay.
        setOnClickListener { }
        viewBinding.viewBlankView.setOnClickListener {
            this.dismiss()
        }
        // Consumes clicks on the content area so they are not handled as clicks on the blank area,
        // which dismisses.
        viewBinding.contentLayout.setOnClickListener {  }
        viewBinding.ivClose.setOnClickListener {
            this.dismiss()
        }
    }

    fun setPromoPlan(promoPlan: PromoPlan?, sym: String): FavorableView {
        // Must be assigned before promoPlan, because the promoPlan setter calls reload, which
        // reads sym.
        this.sym = sym
        this.promoPlan = promoPlan
        return this
    }

    /**
     * Binds the current plan into both lists and wires the buy button; it is called again on every
     * plan assignment, so layout managers and adapters are re-set each time.
     */
    private fun reload() {
        promoPlan?.let {
            viewBinding.promoPriceTextView.setPrice(sym, it.currentPrice)
            viewBinding.formulaRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            viewBinding.formulaRecyclerView.adapter = formulaAdapter
            formulaAdapter.formulas = ArrayList<Formula>().apply {
                // The first two formulas are skipped; with five formulas only indices 2, 3 and 4
                // are shown, and with two or fewer the row is empty.
                for (i in 2 until (it.formulas?.size ?: 0)) {
                    this.add(it.formulas[i])
                }
            }

            viewBinding.favorableRecyclerView.layoutManager = LinearLayoutManager(context)
            viewBinding.favorableRecyclerView.adapter = promoAdapter
            promoAdapter.promoList = ArrayList<PromoInfo>().apply {
                this.addAll(it.promoLists)
            }

            // Dismisses before calling back, so the overlay is already detached when the callback
            // runs.
            viewBinding.tvFavorableBuy.setOnClickListener {
                this.dismiss()
                callback?.onClickBuyCurrentProduct()
            }
        }
    }

    /**
     * Does nothing if the decor view is not a FrameLayout, and isShowing then keeps its old value.
     */
    fun show(activity: Activity) {
        (activity.window.decorView as? FrameLayout)?.let {
            val v = it.findViewWithTag<View>(this.TAG)
            // Removes any earlier overlay with the same tag, which may be this very instance if
            // show is called twice.
            if (v != null) {
                it.removeView(v)
            }
            this.tag = this.TAG
            it.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            isShowing = true
        }
    }

    /**
     * Safe to call when not attached: the parent cast yields null and only the flag is cleared.
     */
    fun dismiss() {
        (this.parent as? ViewGroup)?.run {
            this.removeView(this@FavorableView)
        }
        isShowing = false
    }

    /**
     * Renders each formula piece with one of three layouts chosen per position.
     */
    private class FormulaAdapter(view: FavorableView): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val weakReference = WeakReference(view)

        /**
         * Private view-type ids; any distinct values would work, since they are only compared
         * inside this adapter.
         */
        private val SYM_PARENTHESIS = 1801 //括号符号
        private val PRICE = 1802 //价格
        private val OTHER = 1803 //其它

        /**
         * Each assignment refreshes the whole row through notifyDataSetChanged.
         */
        var formulas: ArrayList<Formula>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * The bracket check runs first, so a piece flagged both as a bracket and as money is drawn
         * as a bracket.
         */
        override fun getItemViewType(position: Int): Int {
            formulas?.get(position)?.let {
                if (it.isBracketsSymbol) {
                    return SYM_PARENTHESIS
                }
            }
            formulas?.get(position)?.let {
                if (it.isMoney) {
                    return PRICE
                }
            }
            return OTHER
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == SYM_PARENTHESIS) {
                return FormulaBracketsSymbolViewHolder(
                    this,
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.detail_adapter_favorable_formula_bracket,
                        parent,
                        false
                    )
                )
            } else if (viewType == PRICE) {
                // Fails with a NullPointerException if the owning FavorableView has already been
                // garbage collected.
                return FormulaPriceViewHolder(weakReference.get()!!, this, LayoutInflater.from(parent.context).inflate(
                    R.layout.detail_adapter_favorable_formula_price,
                    parent,
                    false
                ))
            } else {
                return FormulaOtherViewHolder(this, LayoutInflater.from(parent.context).inflate(
                    R.layout.detail_adapter_favorable_formula_other,
                    parent,
                    false
                ))
            }
        }

        override fun getItemCount(): Int {
            return formulas?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is FormulaBracketsSymbolViewHolder) {
                holder.bindView(position)
            } else if (holder is FormulaPriceViewHolder) {
                holder.bindView(position)
            } else if (holder is FormulaOtherViewHolder) {
                holder.bindView(position)
            }
        }

        /**
         * Shows the piece's raw data text as is.
         */
        private class FormulaOtherViewHolder(
            adapter: FormulaAdapter,
            itemView: View
        ): RecyclerView.ViewHolder(itemView) {
            private val weakReference = WeakReference(adapter)

            private val viewBinding = DetailAdapterFavorableFormulaOtherBinding.bind(itemView)

            fun bindView(position: Int) {
                weakReference.get()?.let {
                    it.formulas?.get(position)?.let { value ->
                        viewBinding.tvTitle.text = value.data
                    }
                }
            }
        }

        private class FormulaBracketsSymbolViewHolder(
            adapter: FormulaAdapter,
            itemView: View
        ): RecyclerView.ViewHolder(itemView) {

            private val weakReference = WeakReference(adapter)

            private val viewBinding = DetailAdapterFavorableFormulaBracketBinding.bind(itemView)

            /**
             * Chooses the left-bracket image if the data contains any character in the pattern's
             * class, which covers the ASCII and full-width opening parentheses; otherwise it uses
             * the right-bracket image.
             */
            fun bindView(position: Int) {
                weakReference.get()?.let {
                    it.formulas?.get(position)?.let { formula ->
                        val pattern = Pattern.compile("[(|（]")
                        val matcher = pattern.matcher(formula.data)
                        if (matcher.find()) {
                            viewBinding.image.setImageResource(R.mipmap.detail_adapter_favorable_left_bracket_icon)
                        } else {
                            viewBinding.image.setImageResource(R.mipmap.detail_adapter_favorable_right_bracket_icon)
                        }
                    }
                }
            }
        }

        private class FormulaPriceViewHolder(
            view: FavorableView,
            adapter: FormulaAdapter,
            itemView: View
        ): RecyclerView.ViewHolder(itemView) {

            private val TAG = "FormulaPriceViewHolder"

            private val weakReference = WeakReference(adapter)
            private val weakView = WeakReference(view)

            private val viewBinding = DetailAdapterFavorableFormulaPriceBinding.bind(itemView)

            /**
             * Builds price text in which the part before the first match of the money pattern is
             * drawn at a smaller fixed size. It also labels the piece by the tag on orgDesc.
             */
            fun bindView(position: Int) {
                weakReference.get()?.let {
                    it.formulas?.get(position)?.let { formula ->
                        val spannableString = SpannableString(formula.data)
                        val pattern = Pattern.compile(viewBinding.root.context.getString(com.wg.module_core.R.string.regex_money_pattern))
                        val matcher = pattern.matcher(formula.data)
                        if (matcher.find()) {
                            val content = matcher.group()
                            // Uses the first occurrence of the matched text. For data "A12" with
                            // match "12", priceStart is 1, so only "A" gets the smaller size. If
                            // the data starts with the match, the span is empty.
                            val priceStart = formula.data.indexOf(content)
                            spannableString.setSpan(AbsoluteSizeSpan(viewBinding.root.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11)), 0, priceStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        viewBinding.priceTextView.text = spannableString

                        // Each branch sets its own visibility, because a recycled holder may still
                        // carry the visibility from an earlier binding.
                        viewBinding.tvDesc.text = when {
                            (formula.orgDesc?.tag == "promo") -> {
                                viewBinding.tvDesc.visibility = View.VISIBLE
                                "促销"
                            }
                            (formula.orgDesc?.tag) == "coupon" -> {
                                viewBinding.tvDesc.visibility = View.VISIBLE
                                "优惠券"
                            }
                            else -> {
                                viewBinding.tvDesc.visibility = View.GONE
                                ""
                            }
                        }

                        viewBinding.tvInfo.text = formula.desc
                        // Hidden when desc is null or empty.
                        viewBinding.tvInfo.visibility = if (TextUtils.isEmpty(formula.desc)) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Lists every promotion in the plan using a single row layout.
     */
    private class PromoAdapter(view: FavorableView): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val weakReference = WeakReference(view)

        var promoList: ArrayList<PromoInfo>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Like the price holder, this requires the owning FavorableView to still be reachable.
            return PromoViewHolder(weakReference.get()!!, this, LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_favorable_formula_promo_layout, parent, false))
        }

        override fun getItemCount(): Int {
            return promoList?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PromoViewHolder) {
                holder.bindView(position)
            }
        }

        /**
         * Binds one promotion row and forwards clicks on its detail text.
         */
        private class PromoViewHolder(view: FavorableView, adapter: PromoAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
            private val weakView = WeakReference(view)
            private val weakReference = WeakReference(adapter)
            private val viewBinding = DetailAdapterFavorableFormulaPromoLayoutBinding.bind(itemView)

            fun bindView(position: Int) {
                weakReference.get()?.let {
                    it.promoList?.get(position)?.let {  item ->
                        if (item.isCouponTag) {
                            viewBinding.tvTitle.text = "优惠券"
                        } else {
                            viewBinding.tvTitle.text = "促销"
                        }

                        viewBinding.tvPromoDetail.text = item.ptext
                        // OR-ing keeps the existing paint flags, and rebinding a recycled row
                        // leaves the underline set only once.
                        viewBinding.tvPromoDetail.paintFlags = viewBinding.tvPromoDetail.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                        viewBinding.tvPromoDetail.setOnClickListener {
                            // Both calls go through the weak reference; if the overlay has been
                            // collected, the click does nothing.
                            weakView.get()?.dismiss()
                            weakView.get()?.callback?.onClickItemPromo(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host to handle the buy action and a selected promotion; each method is
     * called only after the overlay has been dismissed.
     */
    interface Callback {
        fun onClickBuyCurrentProduct()
        fun onClickItemPromo(promoList: PromoInfo)
    }
}
