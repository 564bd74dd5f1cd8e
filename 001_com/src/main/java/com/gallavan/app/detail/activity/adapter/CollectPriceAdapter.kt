/*
 * Renders one card per product with its promo plans, coupon and rebate, and reports user actions
 * to a host through Callback. Assigning `product` resets the remembered plan index and refreshes
 * the card. The card exists when there are promo plans, a coupon or a rebate. bindView picks one
 * of three layouts: one for no plans, one for a single plan with its price, promo chips and
 * formula text, and one for several plans handed to PromoPlanViewNew. For several plans, the
 * view's selection callback reprices the card and refills the chips. The nested PromoAdapter draws
 * the chips, where a null entry stands for the price-protection worth icon.
 */
package com.gallavan.app.detail.activity.adapter

import android.content.res.ColorStateList
import android.os.Build
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.view.FollowRebateView
import com.gallavan.app.detail.databinding.DetailCollectPriceLayoutBinding
import com.gallavan.app.detail.widget.PromoPlanViewNew
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.core.AppManager
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.view.CouponView
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class CollectPriceAdapter :
    GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The index is reset before the new product is stored, so a new product starts with plan 0
     * counted as already selected.
     */
    var product: Product? = null
        set(value) {
            promoPlanIndex = 0
            field = value
            notifyDataSetChanged()
        }

    /**
     * Every call goes through a safe call, so with no callback set, clicks and selections are
     * silently ignored.
     */
    var callback: Callback? = null

    /**
     * Listener implemented by the host. This adapter calls it for chip and worth-icon clicks,
     * coupon pulls, link rebate clicks, favorable-label clicks, showing the worth icon, and plan
     * selection.
     */
    interface Callback{
        fun onClickWorthIcon()
        fun onClickItemPromo(promoInfo: PromoInfo)
        fun onClickProductRebate()
        fun onClickProductCoupon(product: Product)
        fun onClickLinkRebate()
        fun onShowWorthIcon(show: Boolean)
        fun onSelectPlanIndex(index: Int)
        fun onClickRebateBtn(rebateModel: Int)
        fun onRebateStateGetDone(mRebateStatus: Int)
        fun onRebateStateClick(mRebateStatus: Int)
        fun onClickFavorableLabel(promoPlan: PromoPlan?)
        fun onSelectItemPromoPlan(promoPlan: PromoPlan)
    }

    /**
     * The plan index last reported by PromoPlanViewNew. It is compared on each selection to decide
     * whether onSelectPlanIndex fires.
     */
    private var promoPlanIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context).inflate(R.layout.detail_collect_price_layout, parent, false)
        return PriceViewHolder(this, layoutView)
    }

    override fun getItemCount(): Int {
        // Only the absence of all three hides the card. For example, null plans and no coupon but
        // a rebate still give 1, and an empty plan list counts the same as null.
        return if (product?.promoPlans.isNullOrEmpty() && product?.coupon == null && product?.rebate == null) {
            0
        } else {
            1
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PriceViewHolder) {
            holder.bindView()
        }
    }

    private class PriceViewHolder(adapter: CollectPriceAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The holder holds its adapter weakly, like the down-price holder; once the adapter is
         * gone, bindView leaves the card unchanged.
         */
        private val weakReference = WeakReference(adapter)

        private val viewBinding = DetailCollectPriceLayoutBinding.bind(itemView)

        /**
         * Product data is read from the adapter at bind time. The steps run in order: the promo
         * section first, then the coupon, then the rebate.
         */
        fun bindView() {
            weakReference.get()?.let { adapter ->
                adapter.product?.let { product ->
                    if (product.promoPlans.isNullOrEmpty()) {

                        viewBinding.apply {
                            promoPriceLabel.visibility = View.GONE
                            promoPriceTextView.visibility = View.GONE
                            onePromoDescScrollLayout.visibility = View.GONE
                            promoPlanLayout.visibility = View.GONE
                        }
                    } else {
                        viewBinding.apply {
                            promoPriceLabel.visibility = View.VISIBLE
                            promoPriceTextView.visibility = View.VISIBLE
                        }

                        // A fresh chip adapter is created and attached on every bind; whichever
                        // plan branch runs below fills it.
                        val promoAdapter = PromoAdapter(weakReference.get()!!)
                        viewBinding.promoFlowLayout.adapter = promoAdapter
                        // Exactly one plan: its price, promos and formula text are shown directly,
                        // with no plan selector.
                        if (product.promoPlans!!.size == 1) {
                            viewBinding.onePromoDescScrollLayout.visibility = View.VISIBLE
                            viewBinding.promoPlanView.visibility = View.GONE
                            viewBinding.promoPriceTextView.setPrice(
                                GWDHelper.getSymbol(product.siteId),
                                product.promoPlans!![0].currentPrice
                            )
                            // A null entry is not a promo. PromoAdapter draws it as the worth
                            // icon, and clicking it calls onClickWorthIcon.
                            val promoInfoList = mutableListOf<PromoInfo?>()

                            // For price-protected products the icon goes first. For example, a
                            // protected product with two promos yields three chips, the icon
                            // leading.
                            if (product.isPriceProtected) {
                                promoInfoList.add(null)
                                weakReference.get()?.callback?.onShowWorthIcon(true)
                            }
                            // The favorable label depends only on the plan's own promos, so the
                            // worth icon alone does not make it visible.
                            viewBinding.tvFavorable.visibility =
                                if (product.promoPlans!![0].promoLists.isNullOrEmpty()) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            promoInfoList.addAll(product.promoPlans!![0].promoLists ?: ArrayList())
                            promoAdapter.clearAddAll(promoInfoList)

                            // With a single plan, a label click always reports plan 0.
                            viewBinding.tvFavorable.setOnClickListener {
                                weakReference.get()?.callback?.onClickFavorableLabel(product.promoPlans!![0])
                            }

                            // Both the divider and the info layout hide when there are no chips,
                            // for example an unprotected product whose plan has no promos.
                            viewBinding.viewOnePromoLine.visibility =
                                if (promoAdapter.count == 0) View.GONE else View.VISIBLE
                            viewBinding.promoInfoLayout.visibility =
                                if (promoAdapter.count == 0) View.GONE else View.VISIBLE
                            // A scrolling movement method lets long formula text scroll inside its
                            // TextView.
                            viewBinding.tvOnePromoDesc.movementMethod = ScrollingMovementMethod()
                            viewBinding.tvOnePromoDesc.text = StringBuffer().apply {

                                // The text stays empty when formulas is null or has at most one
                                // entry. For example, formulas [A, B, C] where C has label "x"
                                // gives " B xC", with B's data padded by spaces and C's prefixed
                                // by its label.
                                product.promoPlans?.get(0)?.formulas?.let { promoFormulas ->
                                    if (promoFormulas.size > 1) {
                                        val formulaSize = promoFormulas.size
                                        // 跳过第一项公式，从第二项开始拼接
                                        for (i in 1 until formulaSize) {
                                            // The second formula never gets a label prefix; only
                                            // the entries after it do.
                                            if (i == 1) {
                                                append(" ${promoFormulas[i].data} ")
                                            } else {
                                                // Later entries get their orgDesc label prepended
                                                // when it is non-null, otherwise just their data.
                                                if (promoFormulas[i].orgDesc?.label != null) {
                                                    val lab =
                                                        "${promoFormulas[i].orgDesc?.label}${promoFormulas[i].data}"
                                                    append(lab)
                                                } else {
                                                    append("${promoFormulas[i].data}")
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Several plans: the single-plan description and divider are hidden,
                            // and plan choice moves to PromoPlanViewNew.
                            viewBinding.viewOnePromoLine.visibility = View.GONE
                            viewBinding.onePromoDescScrollLayout.visibility = View.GONE
                            viewBinding.promoPlanLayout.visibility = View.VISIBLE
                            viewBinding.promoPlanView.visibility = View.VISIBLE

                            // When a plan is selected, the handler reprices the card, rebuilds the
                            // chips for that plan and reports the selection to the host.
                            viewBinding.promoPlanView.setCallback(object :
                                PromoPlanViewNew.Callback {
                                override fun onSelectItemPromoPlan(
                                    index: Int,
                                    promoInfo: MutableList<PromoInfo>?,
                                    promoPlan: PromoPlan
                                ) {
                                    viewBinding.promoPriceTextView.setPrice(
                                        GWDHelper.getSymbol(product.siteId),
                                        promoPlan.currentPrice
                                    )
                                    // Chips are built by the same rule as the single-plan case: a
                                    // leading null for price protection, then the chosen plan's
                                    // promos. The favorable label follows whether those promos are
                                    // empty.
                                    with(promoAdapter) {
                                        val promoInfoList: MutableList<PromoInfo?> = mutableListOf()
                                        if (product.isPriceProtected) {
                                            promoInfoList.add(null)
                                            weakReference.get()?.callback?.onShowWorthIcon(true)
                                        }
                                        promoInfo?.takeIf { it.isNotEmpty() }
                                            ?.let { promoInfoList.addAll(it) }
                                        viewBinding.tvFavorable.visibility =
                                            if (promoInfo.isNullOrEmpty()) {
                                                View.GONE
                                            } else {
                                                View.VISIBLE
                                            }
                                        clearAddAll(promoInfoList)
                                    }
                                    // The chosen plan is always forwarded, but onSelectPlanIndex
                                    // fires only on a change. For example, with 0 stored, picking
                                    // 2 fires with 2; picking 2 again does not.
                                    weakReference.get()?.callback?.onSelectItemPromoPlan(promoPlan)
                                    if (weakReference.get()?.promoPlanIndex != index) {
                                        weakReference.get()?.callback?.onSelectPlanIndex(index)
                                    }
                                    // The index is stored after the comparison so the next
                                    // selection compares against this one.
                                    weakReference.get()?.promoPlanIndex = index
                                }
                            })

                            viewBinding.promoPlanView.dataSources = product.promoPlans
                            // The label click reports the plan PromoPlanViewNew currently holds,
                            // which may be null.
                            viewBinding.tvFavorable.setOnClickListener {
                                weakReference.get()?.callback?.onClickFavorableLabel(viewBinding.promoPlanView.currentPromoPlan)
                            }
                        }

                        // These are evaluated right after the branch, from the chips added up to
                        // that point. In the several-plans branch, chips are only added inside the
                        // selection callback.
                        viewBinding.promoFlowLayout.visibility =
                            if (promoAdapter.count == 0) View.GONE else View.VISIBLE
                        viewBinding.promoInfoLayout.visibility =
                            if (promoAdapter.count == 0) View.GONE else View.VISIBLE
                    }

                    // A pulled coupon reports the whole product to the host, not the individual
                    // coupon.
                    if (product.coupon != null) {
                        viewBinding.couponAdapterView.visibility = View.VISIBLE
                        viewBinding.couponAdapterView.callback = object :
                            CouponView.Callback {
                            override fun pullDownCoupon(coupon: Coupon) {
                                weakReference.get()?.callback?.onClickProductCoupon(product)
                            }
                        }
                        viewBinding.couponAdapterView.setCoupon(product.coupon)
                    } else {
                        viewBinding.couponAdapterView.visibility = View.GONE
                    }

                    // The coupon takes precedence: with a coupon the rebate view gets null, and
                    // its click callback is attached only in the no-coupon case.
                    if (product.coupon != null) {
                        viewBinding.followRebateView.setRebate(null)
                    } else {
                        viewBinding.followRebateView.setRebate(product.rebate)
                        viewBinding.followRebateView.callback =
                            object : FollowRebateView.Callback {
                                override fun onClickRebate() {
                                    weakReference.get()?.callback?.onClickLinkRebate()
                                }
                            }
                    }
                }
            }
        }

        /**
         * Flow-layout adapter for promo chips. It starts empty and is filled through clearAddAll.
         * It reaches the outer adapter's callback through a weak reference.
         */
        private class PromoAdapter(adapter: CollectPriceAdapter) :
            FlowLayoutAdapter<PromoInfo?>(mutableListOf<PromoInfo?>()) {
            private val weakReference: WeakReference<CollectPriceAdapter> = WeakReference(adapter)

            /**
             * A null bean becomes the worth icon image. Any other bean becomes a text chip whose
             * size and padding come from the top activity's resources, and whose colour and
             * background depend on isGuoBuTag.
             */
            override fun getItemLayout(parent: View, position: Int, bean: PromoInfo?): View {
                if (bean == null) {
                    return AppCompatImageView(parent.context).apply {
                        setImageResource(R.drawable.detail_worth_icon_new)
                    }
                }

                return GWDTextView(parent.context).apply {
                    // The id is what bindDataToView uses to find this TextView for setText and
                    // getView.
                    id = R.id.title
                    bean?.let {

                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, AppManager.shared().getTopActivity()
                                .getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12).toFloat()
                        )
                        if (it.isGuoBuTag) {
                            setTextColor(resources.getColor(R.color.detail_adapter_item_promo_guobu_text_color))
                            setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_guobu_background)
                        } else {
                            setTextColor(resources.getColor(R.color.detail_adapter_item_promo_text_color))
                            setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background)
                        }

                        compoundDrawablePadding =
                            AppManager.shared().getTopActivity().getResources()
                                .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4)
                        setPadding(
                            AppManager.shared().getTopActivity().getResources()
                                .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                            AppManager.shared().getTopActivity().getResources()
                                .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2),
                            AppManager.shared().getTopActivity().getResources()
                                .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                            AppManager.shared().getTopActivity().getResources()
                                .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
                        )
                    }


                }
            }


            /**
             * Null beans are skipped because the worth icon image needs no data. Text chips get
             * their text, and those with a non-empty url also get a trailing arrow drawable.
             */
            override fun bindDataToView(
                holder: FlowLayoutAdapter.ViewHolder,
                position: Int,
                bean: PromoInfo?
            ) {
                bean?.let {
                    holder.setText(R.id.title, it.getTextWithTag())
                    // Mapping a null url to "" lets a single emptiness check treat null and empty
                    // alike.
                    if (!TextUtils.isEmpty(it.url ?: "")) {
                        holder.getView<TextView>(R.id.title)?.apply {
                            this.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                context.getResources()
                                    .getDrawable(R.drawable.detail_promo_item_row),
                                null
                            )
                            if (it.isGuoBuTag) {
                                // setCompoundDrawableTintList needs API 23 (M); below that the
                                // arrow stays untinted in both branches.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    setCompoundDrawableTintList(
                                        ColorStateList.valueOf(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.detail_adapter_item_promo_guobu_text_color
                                            )
                                        )
                                    )
                                }
                            } else {
                                // Non-guobu chips clear the tint, so a reused chip does not keep
                                // the guobu colour.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    setCompoundDrawableTintList(null)
                                }
                            }

                        }
                    }
                }
            }

            /**
             * `let` returns Unit for any non-null bean, so run executes only for the null
             * worth-icon entry. Chips without a url do nothing when clicked.
             */
            override fun onItemClick(position: Int, bean: PromoInfo?) {
                bean?.let {
                    if (!TextUtils.isEmpty(it.url ?: "")) {
                        weakReference.get()?.callback?.onClickItemPromo(bean)
                    }
                } ?: run {
                    weakReference.get()?.callback?.onClickWorthIcon()
                }

            }
        }
    }
}
