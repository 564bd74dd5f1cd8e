/*
 * Shows one price block for a product inside a virtual-layout list: promotional price, promotion
 * tags, coupon and rebate. The adapter holds the product and the selected plan index. Setting the
 * product resets that index and rebinds. On each bind the view holder reads the product through a
 * weak reference to the adapter and chooses a single-plan or a multi-plan layout. It then fills a
 * flow-layout adapter, in which a null entry stands for the price-protection icon, and user
 * actions leave through Callback.
 */
package com.gallavan.app.detail.activity.adapter.follow

import android.annotation.SuppressLint
import android.content.res.ColorStateList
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

class CollectPriceAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives every event raised by the bound row; while it is null the events are dropped,
     * because each call site uses a safe call.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun getCallback(): Callback? {
        return callback
    }

    /**
     * Implemented by the host screen to react to plan selection and to promotion, coupon, rebate
     * and price-protection clicks coming from the row.
     */
    interface Callback {

        /**
         * 选中的促销方案
         */
        fun onSelectItemPromoPlan(promoPlan: PromoPlan)

        /**
         * 促销方案选中index
         */
        fun onSelectPlanIndex(index: Int)

        /**
         * 点击了促销标签
         */
        fun onClickFavorableLabel(promoPlan: PromoPlan?)

        /**
         * 点击了优惠券
         */
        fun onClickProductCoupon(product: Product)

        /**
         * 点击了返利链接
         */
        fun onClickLinkRebate()

        /**
         * 点击了返利
         */
        fun onClickProductRebate()

        fun onRebateStateClick(state: Int)

        fun onRebateStateGetDone(state: Int)

        // 点击了返利按钮
        fun onClickRebateBtn(type: Int)

        // 点击了促销
        fun onClickItemPromo(item: PromoInfo)

        /**
         * 显示了保值标签
         */
        fun onShowWorthIcon(show: Boolean)

        /**
         * 点击了保值标签
         */
        fun onClickWorthIcon()
    }

    // 当前的促销方案
    private var promoPlanIndex: Int = 0

    /**
     * The index is reset to 0 before the new product is stored, so the first plan selection for a
     * new product is compared against 0. notifyDataSetChanged then re-evaluates getItemCount and
     * rebinds the single row.
     */
    var product: Product? = null
        set(value) {
            this.promoPlanIndex = 0
            field = value
            this.notifyDataSetChanged()
        }

    /**
     * Holds the adapter weakly, so each read of product or callback goes through get() and can
     * yield null.
     */
    private class PriceViewHolder constructor(adapter: CollectPriceAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val weakReference = WeakReference<CollectPriceAdapter>(adapter)
        private val viewBinding: DetailCollectPriceLayoutBinding = DetailCollectPriceLayoutBinding.bind(itemView)

        @SuppressLint("SetTextI18n")
        fun bindView() {
            // If the adapter is gone or has no product, the row keeps whatever it showed from the
            // previous bind.
            val currentProduct = this.weakReference.get()?.product ?: return
            val promoPlans = currentProduct.promoPlans

            // 是否有促销信息
            if (promoPlans?.isNotEmpty() == true) {
                viewBinding.promoPriceLabel.visibility = View.VISIBLE
                viewBinding.promoPriceTextView.visibility = View.VISIBLE

                // A fresh tag adapter is attached on every bind; both branches below fill it, and
                // its count later decides the tag-area visibility.
                val promoAdapter = PromoAdapter(weakReference.get()!!)
                viewBinding.promoFlowLayout.adapter = promoAdapter

                // Exactly one plan gets a fixed description text; two or more get the selectable
                // plan view instead.
                if (promoPlans.size == 1) {
                    // 只有一个促销方案
                    viewBinding.onePromoDescScrollLayout.visibility = View.VISIBLE
                    viewBinding.promoPlanView.visibility = View.GONE

                    viewBinding.promoPriceTextView.setPrice(
                        GWDHelper.getSymbol(currentProduct.siteId),
                        promoPlans[0].currentPrice
                    )
                    // 是否有保值信息
                    val promoInfos = mutableListOf<PromoInfo?>()
                    // A null Boolean counts as false here. The null placeholder goes first so the
                    // worth icon sits before the promotion tags. PromoAdapter draws it as an image
                    // and maps its click to onClickWorthIcon, and onShowWorthIcon(true) is raised
                    // again on every bind.
                    if (currentProduct.isPriceProtected == true) {
                        promoInfos.add(null)
                        weakReference.get()?.getCallback()?.onShowWorthIcon(true)
                    }
                    // The favourable label depends only on the plan's own promo items; the worth
                    // placeholder alone does not show it.
                    viewBinding.tvFavorable.visibility =
                        if (promoPlans[0].promoLists.isNullOrEmpty()) View.GONE else View.VISIBLE
                    promoInfos.addAll(promoPlans[0].promoLists ?: mutableListOf())

                    promoAdapter.clearAddAll(promoInfos)

                    viewBinding.tvFavorable.setOnClickListener {
                        weakReference.get()?.getCallback()?.onClickFavorableLabel(promoPlans[0])
                    }

                    // The count includes the null placeholder. For example, a price-protected
                    // product whose plan has no promo items has count 1, so the line and the info
                    // layout are shown while tvFavorable stays hidden.
                    viewBinding.viewOnePromoLine.visibility =
                        if (promoAdapter.count == 0) View.GONE else View.VISIBLE
                    viewBinding.promoInfoLayout.visibility =
                        if (promoAdapter.count == 0) View.GONE else View.VISIBLE

                    viewBinding.tvOnePromoDesc.movementMethod = ScrollingMovementMethod()
                    // Builds the description from formulas starting at index 1, so entry 0 never
                    // appears. With formulas [a, b, c] where c has label L, the text is " b.data "
                    // followed by "L" + c.data. A list of size 0 or 1, or a null list, gives an
                    // empty string.
                    viewBinding.tvOnePromoDesc.text = let {
                        val first = StringBuffer()
                        val plan = promoPlans[0]
                        if (plan.formulas != null && plan.formulas!!.size > 1) {
                            for (index in 1 until plan.formulas!!.size) {
                                if (index == 1) {// 促销文案格式化
                                    first.append(" " + plan.formulas!![index].data + " ")
                                } else {
                                    if (plan.formulas!![index].orgDesc?.label != null) {
                                        first.append(plan.formulas!![index].orgDesc?.label + plan.formulas!![index].data)
                                    } else {
                                        first.append(plan.formulas!![index].data)
                                    }
                                }
                            }
                        }
                        first.toString()
                    }
                } else {

                    // 多个促销方案
                    viewBinding.viewOnePromoLine.visibility = View.GONE
                    viewBinding.onePromoDescScrollLayout.visibility = View.GONE

                    viewBinding.promoPlanLayout.visibility = View.VISIBLE
                    viewBinding.promoPlanView.visibility = View.VISIBLE

                    // Installed before dataSources is assigned, so it is in place for any
                    // selection the plan view reports from then on.
                    viewBinding.promoPlanView.callback = object : PromoPlanViewNew.Callback{
                        @SuppressLint("SetTextI18n")
                        override fun onSelectItemPromoPlan(planIndex: Int, promoItems: List<PromoInfo>?, promoPlan: PromoPlan?) {
                            // A selection without a plan is ignored and leaves the price and tags
                            // unchanged.
                            promoPlan ?: return
                            this@PriceViewHolder.viewBinding.promoPriceTextView.setPrice(
                                GWDHelper.getSymbol(currentProduct.siteId),
                                promoPlan.currentPrice
                            )
                            // Same list shape as the single-plan branch: an optional null worth
                            // placeholder, followed by the selected plan's items.
                            val promoInfos = mutableListOf<PromoInfo?>()
                            if (currentProduct.isPriceProtected == true) {
                                promoInfos.add(null)
                                weakReference.get()?.getCallback()?.onShowWorthIcon(true)
                            }
                            if (!promoItems.isNullOrEmpty()) {
                                promoInfos.addAll(promoItems)
                            }
                            this@PriceViewHolder.viewBinding.tvFavorable.visibility =
                                if (promoItems.isNullOrEmpty()) View.GONE else View.VISIBLE
                            promoAdapter.clearAddAll(promoInfos)

                            // The plan callback fires on every selection, but the index callback
                            // fires only when the index differs from the stored one. For example,
                            // after a new product (index 0), picking plan 2 raises both callbacks
                            // and stores 2; picking plan 2 again raises only
                            // onSelectItemPromoPlan.
                            weakReference.get()?.getCallback()?.onSelectItemPromoPlan(promoPlan)
                            if (weakReference.get()?.promoPlanIndex != planIndex) {
                                weakReference.get()?.getCallback()?.onSelectPlanIndex(planIndex)
                            }
                            weakReference.get()?.promoPlanIndex = planIndex
                        }
                    }
                    viewBinding.promoPlanView.dataSources = currentProduct.promoPlans

                    // Reports whichever plan the picker currently holds at click time, which may
                    // be null.
                    viewBinding.tvFavorable.setOnClickListener {
                        weakReference.get()?.getCallback()
                        ?.onClickFavorableLabel(this@PriceViewHolder.viewBinding.promoPlanView.currentPromoPlan)
                    }
                }

                // Runs after either branch, so the flow layout shows only when the tag adapter
                // holds at least one entry, the worth placeholder included.
                viewBinding.promoFlowLayout.visibility =
                    if (promoAdapter.count == 0) View.GONE else View.VISIBLE
                viewBinding.promoInfoLayout.visibility =
                    if (promoAdapter.count == 0) View.GONE else View.VISIBLE
            } else {
                // Without plans, the price and every plan-description area are hidden.
                viewBinding.promoPriceLabel.visibility = View.GONE
                viewBinding.promoPriceTextView.visibility = View.GONE

                viewBinding.onePromoDescScrollLayout.visibility = View.GONE
                viewBinding.promoPlanLayout.visibility = View.GONE
            }

            // 是否有优惠券
            if (currentProduct.coupon != null) {

                // The coupon view gets its callback before the coupon is set; pulling the coupon
                // reports the whole product, not the coupon.
                viewBinding.couponAdapterView.visibility = View.VISIBLE
                viewBinding.couponAdapterView.callback = object : CouponView.Callback {
                    override fun pullDownCoupon(coupon: Coupon?) {
                        weakReference.get()?.callback?.onClickProductCoupon(currentProduct)
                    }
                }
                viewBinding.couponAdapterView.coupon = currentProduct.coupon

            } else {
                viewBinding.couponAdapterView.visibility = View.GONE
            }
            // A rebate is shown only when there is no coupon; with a coupon, the rebate view is
            // cleared to null. Its click callback is attached only in the no-coupon case.
            if (currentProduct.coupon != null) {
                viewBinding.followRebateView.rebate = null
            } else {
                viewBinding.followRebateView.rebate = currentProduct.rebate
                viewBinding.followRebateView.callback = object : FollowRebateView.Callback {
                    override fun onClickRebate() {
                        weakReference.get()?.getCallback()?.onClickLinkRebate()
                    }
                }
            }
        }

        // 促销
        private class PromoAdapter constructor(adapter: CollectPriceAdapter) :
            FlowLayoutAdapter<PromoInfo?>(mutableListOf()) {

            /**
             * A separate weak reference from the holder's, with the same reason: the tag adapter
             * must not keep the list adapter alive.
             */
            private val weakReference = WeakReference<CollectPriceAdapter>(adapter)

            @SuppressLint("SetTextI18n")
            override fun bindDataToView(
                viewHolder: FlowLayoutAdapter.ViewHolder?,
                position: Int,
                bean: PromoInfo?
            ) {
                // A null entry is the worth placeholder, already drawn as an image by
                // getItemLayout, so there is no text to bind.
                if (bean == null) {
                    return
                }

                viewHolder?.setText(R.id.title, bean.textWithTag)
                // Only entries with a URL get the trailing arrow. It is tinted with the guobu
                // colour for guobu tags, and its tint is cleared otherwise.
                if (!TextUtils.isEmpty(bean.url)) {
                    val textView = viewHolder?.getView(R.id.title) as TextView?
                    textView?.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        textView.context.resources.getDrawable(R.drawable.detail_promo_item_row),
                        null
                    )
                    if (bean.isGuoBuTag) {
                        textView?.compoundDrawableTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                textView.context,
                                R.color.detail_adapter_item_promo_guobu_text_color
                            )
                        )
                    } else {
                        textView?.compoundDrawableTintList = null
                    }
                }
            }

            /**
             * A null entry means the worth icon was clicked. Tags with a URL are forwarded, and
             * tags without one do nothing.
             */
            override fun onItemClick(position: Int, bean: PromoInfo?) {
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.url)) {
                        weakReference.get()?.getCallback()?.onClickItemPromo(bean)
                    }
                } else {
                    weakReference.get()?.getCallback()?.onClickWorthIcon()
                }
            }

            /**
             * Builds one view per entry: an image for the null worth placeholder, otherwise a text
             * view. The text view carries id R.id.title, so bindDataToView can find it through
             * getView(R.id.title). Its text size, paddings and drawable padding come from the top
             * activity's resources.
             */
            override fun getItemLayout(
                parent: View?,
                position: Int,
                bean: PromoInfo?
            ): View {
                if (bean == null) {
                    val imageView = AppCompatImageView(parent!!.context)
                    imageView.setImageResource(R.drawable.detail_worth_icon_new)
                    return imageView
                }

                val view = GWDTextView(parent!!.context)
                view.id = R.id.title
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AppManager.shared().topActivity.resources
                        .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12).toFloat()
                )
                // Guobu tags use their own text colour and background; all other tags use the
                // regular promo style.
                if (bean.isGuoBuTag) {
                    view.setTextColor(view.resources.getColor(R.color.detail_adapter_item_promo_guobu_text_color))
                    view.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_guobu_background)
                } else {
                    view.setTextColor(view.resources.getColor(R.color.detail_adapter_item_promo_text_color))
                    view.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background)
                }
                view.compoundDrawablePadding = AppManager.shared().topActivity.resources
                    .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4)
                view.setPadding(
                    AppManager.shared().topActivity.resources
                        .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                    AppManager.shared().topActivity.resources
                        .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2),
                    AppManager.shared().topActivity.resources
                        .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                    AppManager.shared().topActivity.resources
                        .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
                )
                return view
            }
        }
    }

    /**
     * Passes this adapter so the holder can reach the product and callback at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.detail_collect_price_layout, parent, false)
        return PriceViewHolder(this, itemView)
    }

    override fun getItemCount(): Int {
        // A null product satisfies all three checks and gives 0 rows. A product with only a
        // rebate, only a coupon or at least one plan gives 1 row.
        return if (this.product?.promoPlans.isNullOrEmpty() && product?.coupon == null && product?.rebate == null) {
            0
        } else {
            1
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Lays out this delegate adapter's row as a linear block within the virtual layout.
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position is not used, because the adapter never has more than one row.
        if (holder is PriceViewHolder) {
            holder.bindView()
        }
    }
}
