/*
 * Shows one compared product in a full-screen bottom dialog: image, shop, title, either promo
 * plans or the original price, a price history chart, a coupon or a rebate, and a buy button. The
 * caller invokes show with the product, a type code, an index and the product of the current page.
 * show stores both products in fields, displays the dialog, then fills the views. The two price
 * checks read those fields. Coupon, buy, rebate-link and dismiss actions are passed to Callback
 * together with the type and index given to show. Promo labels go through a lazily created
 * PromoAdapter into a flow layout, where a null entry draws the price-protection icon.
 */
package com.gallavan.app.detail.activity.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailDialogSimilarProductBinding
import com.gallavan.app.detail.widget.PromoPlanViewNew
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.PriceHistory
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.AppManager
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.ListProductManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.CouponView
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import java.lang.ref.WeakReference

class SameProductDialog(context: Context) : Dialog(context, R.style.BottomDialog) {
    /**
     * Has no initializer and is assigned in the init block at the end of the class, so it is ready
     * before onCreate and before show fills any view.
     */
    private val viewBinding: DetailDialogSimilarProductBinding

    var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        // The window covers the whole screen with content gravity at the bottom, so the
        // transparent area around the container is part of the root view.
        window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // A tap on the root outside the content dismisses the dialog. The empty listener on the
        // container consumes taps inside the content so they do not fall through to the root.
        viewBinding.root.setOnClickListener { dismiss() }
        viewBinding.container.setOnClickListener { }

    }


    private var product: QWProduct? = null
    private var pageProduct: Product? = null
    /**
     * type has a default but index after it does not, so the default only applies when the
     * remaining arguments are named. With a null product the dialog still opens, but no view is
     * updated and the earlier content stays.
     */
    fun show(product: QWProduct?, type: Int = TYPE_OF_SAME, index: Int, pageProduct: Product?) {
        this.product = product
        this.pageProduct = pageProduct
        show()

        product?.run {
            // The dialog instance can be reused for several products, so the scroll position is
            // reset to the top each time.
            viewBinding.nestedScrollView.smoothScrollTo(0, 0)

            ImageUtil.shared().load(viewBinding.productImageView, this.imageUrl)
            ImageUtil.shared().load(viewBinding.ivMarketIcon, this.market?.getIconUrl())
            viewBinding.tvMarketName.text = this.market?.siteShopName

            viewBinding.tvDesc.text = this.saleOrReviewCount
            viewBinding.tvTitle.text = ListProductManager.getProductTitleWithList(this)

            viewBinding.promoFlowLayout.setAdapter(promoAdapter)
            viewBinding.ivWorthIcon.visibility = View.GONE

            // Two display modes. With at least one promo plan, the promo price and plan picker
            // replace the original price. Otherwise the original price is shown and the promo
            // views are hidden.
            if (this.promoPlans?.isEmpty() == false) {
                val promoPlans = this.promoPlans!!

                viewBinding.orgPriceTextView.visibility = View.GONE
                viewBinding.orgPriceTextViewBottomView.visibility = View.GONE

                viewBinding.promoPriceTextLabel.visibility = View.VISIBLE
                viewBinding.promoPriceTextView.visibility = View.VISIBLE
                viewBinding.promoPlanView.visibility = View.VISIBLE
                viewBinding.promoPlanView.callback = object : PromoPlanViewNew.Callback {

                    // Each selection reported by the plan view sets the promo price from the
                    // chosen plan's currentPrice, rebuilds the label list and recomputes the
                    // saving against the page product.
                    override fun onSelectItemPromoPlan(index: Int, promoPlans: List<PromoInfo>?, piPlan: PromoPlan?) {
                        viewBinding.promoPriceTextView.setPrice(GWDHelper.getSymbol(this@run.siteId), piPlan?.currentPrice)

                        // A price-protected product gets a leading null entry, which the adapter
                        // draws as the worth icon. For example, protected with two PromoInfo gives
                        // [null, a, b] and three items, while unprotected with none gives an empty
                        // list and hides the flow layout.
                        val newList: MutableList<PromoInfo?> = ArrayList()
                        if (this@run.isPriceProtected) {
                            newList.add(null)
                        }
                        if (promoPlans != null && !promoPlans.isEmpty()) {
                            newList.addAll(promoPlans)
                        }
                        promoAdapter.clearAddAll(newList)
                        viewBinding.promoFlowLayout.visibility = if(promoAdapter.itemCount == 0) View.GONE else View.VISIBLE

                        checkListPriceAndPageProductPrice(piPlan?.currentPrice)
                    }
                }

                // The list-price tip compares against the first plan's price, not against
                // whichever plan is selected later.
                checkListMinPrice(promoPlans[0].currentPrice)

                viewBinding.promoPlanView.dataSources = promoPlans

            } else {
                viewBinding.orgPriceTextView.visibility = View.VISIBLE
                viewBinding.orgPriceTextViewBottomView.visibility = View.VISIBLE
                // 值得买标识
                viewBinding.ivWorthIcon.visibility = if (this@run.isPriceProtected) View.VISIBLE else View.GONE


                viewBinding.promoPriceTextLabel.visibility = View.GONE
                viewBinding.promoPriceTextView.visibility = View.GONE
                viewBinding.promoPlanView.visibility = View.GONE
                viewBinding.tvPromoPriceDifference.visibility = View.GONE

                viewBinding.orgPriceTextView.setPrice(GWDHelper.getSymbol(this@run.siteId), this@run.originalPrice)

                // Clears labels left from an earlier product that had promo plans.
                promoAdapter.clearAddAll(null)

                checkListMinPrice(this@run.originalPrice)
                checkListPriceAndPageProductPrice(this@run.originalPrice)
            }

            val priceHistorys: MutableList<PriceHistory>? = this@run.priceHistorys
            if (priceHistorys.isNullOrEmpty()) {
                viewBinding.priceLayout.visibility = View.GONE
            } else {
                viewBinding.priceLayout.visibility = View.VISIBLE
                // Builds one chart entry per price history point and pairs each with the promo
                // history point at the same index. For example, 5 price points and 3 promo points
                // give null promo data for indices 3 and 4.
                val dataList: MutableList<PriceChartView.Data> = ArrayList(priceHistorys.size)
                for (i in priceHistorys.indices) {
                    val priceHistory = priceHistorys[i]
                    val promoPriceHistories = this@run.promoPriceHistories
                    val promoHistory: PriceHistory? =
                        if (promoPriceHistories != null
                            && !promoPriceHistories.isEmpty()
                            && i < promoPriceHistories.size
                        ) {
                            promoPriceHistories[i]
                        } else {
                            null
                        }
                    (dataList as ArrayList).add(
                        PriceChartView.Data(
                            priceHistory, promoHistory, this@run.promoHistories,
                            this@run.priceAnalysis,
                            priceHistory.trend
                        )
                    )
                }
                viewBinding.priceChartView.setCurrentSymbol(GWDHelper.getSymbol(siteId))
                viewBinding.priceChartView.setMarket(this@run.market)
                viewBinding.priceChartView.setDataSource(dataList)
                viewBinding.priceChartView.setShowPirceLayout(false)
                // The default index is selected after reloadData, once the chart holds the new
                // data set.
                viewBinding.priceChartView.reloadData()
                viewBinding.priceChartView.setSelectedIndex(this@run.indexOfPriceHistoryShowDefault)
            }

            viewBinding.couponView.coupon = this.coupon
            viewBinding.couponView.visibility = if (this.coupon == null) View.GONE else View.VISIBLE

            // Each show installs new listeners that capture this call's product, type and index,
            // replacing those set by the previous call.
            viewBinding.couponView.callback = object : CouponView.Callback {
                override fun pullDownCoupon(coupon: Coupon?) {
                    callback?.onDialogItemSameSimilarProductCoupon(this@run, type, index)
                }
            }
            viewBinding.tvBuy.setOnClickListener {
                callback?.onDialogItemSameSimilarProductBuy(this@run, type, index)
            }

            // Coupon and rebate are exclusive in the view: a coupon hides the rebate even when one
            // is present.
            if (this.coupon != null) {
                viewBinding.rebateAdapterView.visibility = View.GONE
            } else {
                viewBinding.rebateAdapterView.rebate = this.rebate
                viewBinding.rebateAdapterView.visibility =
                    if (this.rebate == null) View.GONE else View.VISIBLE
                viewBinding.rebateAdapterView.callback = object :
                    RebateAdapterView.Callback {
                    override fun onClickProductRebate() {

                    }

                    override fun onClickRebateBtn(form: Int) {}

                    // Of the rebate actions, only the link click is forwarded. The others have
                    // empty bodies.
                    override fun onClickLinkRebate() {
                        callback?.onDialogItemSameSimilarProductBuyOfRebate(
                            this@run,
                            type,
                            index
                        )
                    }

                    override fun onRebateStateClick(state: Int) {}

                    override fun onRebateStateGetDone(state: Int) {}
                }
            }
        }
    }

    /**
     * Uses a nullable Double comparison, so the tip also shows when exactly one side is null. For
     * example, a list minimum of 99.0 and a price of 89.0 show the tip, and 99.0 against 99.0
     * hides it.
     */
    private fun checkListMinPrice(priceValue: Double?) {
        if (product?.minPriceOfList != priceValue) {
            viewBinding.priceChangeTip.visibility = View.VISIBLE
        } else {
            viewBinding.priceChangeTip.visibility = View.GONE
        }
    }

    /**
     * Compares the page product's minPrice with the given price through GWDHelper.subtract. The
     * saving text appears only for a non-null positive result. For example, a difference of 10.0
     * shows 约多省 followed by 10.0 formatted for this product's site.
     */
    private fun checkListPriceAndPageProductPrice(priceValue: Double?) {
        val pagePrice = pageProduct?.minPrice

        val deltaPrice = GWDHelper.subtract(pagePrice, priceValue)
        if (deltaPrice != null && deltaPrice > 0) {
            viewBinding.tvPromoPriceDifference.text = "约多省${GWDHelper.getPrice(product?.siteId, deltaPrice)}"
            viewBinding.tvPromoPriceDifference.visibility = View.VISIBLE
        } else {
            viewBinding.tvPromoPriceDifference.visibility = View.GONE
        }
    }

    /**
     * Every dismissal, including the tap on the root, reports the current product, which may be
     * null if show was called without one.
     */
    override fun dismiss() {
        super.dismiss()
        callback?.onDialogDismiss(product)
    }

    /**
     * Callbacks receive the product together with the type and index passed to show, so the
     * receiver can tell which list and position the action came from.
     */
    interface Callback {

        fun onDialogItemSameSimilarProductBuyOfRebate(
            product: QWProduct,
            type: Int,
            index: Int
        )

        fun onDialogItemSameSimilarProductCoupon(product: QWProduct, type: Int, index: Int)

        fun onDialogItemSameSimilarProductBuy(product: QWProduct, type: Int, index: Int)

        fun onDialogDismiss(product: QWProduct?)
    }

    /**
     * Created on first use, which happens inside show. The adapter keeps only a weak reference to
     * the dialog.
     */
    private val promoAdapter: PromoAdapter by lazy { PromoAdapter(this) }
    private class PromoAdapter(dialog: SameProductDialog) : FlowLayoutAdapter<PromoInfo?>(ArrayList()) {

        private val weakReference = WeakReference(dialog)

        /**
         * Text views get the id title so that bindDataToView can find them. Size, color and
         * padding are read from the resources of AppManager's top activity, not from parent's
         * context.
         */
        override fun getItemLayout(parent: View, position: Int, bean: PromoInfo?): View {
            // A null entry stands for the price-protection icon
            if (bean == null) {
                val view = AppCompatImageView(parent.context)
                view.setImageResource(R.drawable.detail_worth_icon_new)
                return view
            }
            val text = GWDTextView(parent.context)
            text.id = R.id.title
            text.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12).toFloat()
            )
            text.setTextColor(AppManager.shared().topActivity.resources.getColor(R.color.detail_adapter_item_promo_text_color))
            text.compoundDrawablePadding = AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4)
            text.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background)
            text.setPadding(
                AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2),
                AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2))

            return text
        }

        /**
         * The icon entry has nothing to bind. A label whose url is non-empty gets a right-hand
         * arrow drawable.
         */
        override fun bindDataToView(viewHolder: FlowLayoutAdapter.ViewHolder, position: Int, bean: PromoInfo?) {
            if (bean == null) {
                return
            }
            viewHolder.setText(R.id.title, bean.textWithTag)
            if (!TextUtils.isEmpty(bean.url)) {
                val textView = viewHolder.getView(R.id.title) as TextView
                val rightDrawable =
                    textView.context.resources.getDrawable(R.drawable.detail_promo_item_row)
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null)
            }
        }

        override fun onItemClick(position: Int, promoInfo: PromoInfo?) {
            if (!TextUtils.isEmpty(promoInfo?.url)) {
            } else {
            }
        }
    }

    /**
     * Inflates with the dialog's own layoutInflater, so the binding exists as soon as the
     * constructor finishes.
     */
    init {
        viewBinding = DetailDialogSimilarProductBinding.inflate(layoutInflater)
    }

    /**
     * Type codes that show takes and every item callback passes back unchanged.
     */
    companion object {
        val TYPE_OF_SAME = 0 // 同款
        val TYPE_OF_SIMILAR = 1 // 相似
        val TYPE_OF_TB_PDD_SIMILAR = 2 // 淘宝拼多多相似
        val TYPE_OF_LOWEST_SAME = 3 // 最低价同款
    }
}
