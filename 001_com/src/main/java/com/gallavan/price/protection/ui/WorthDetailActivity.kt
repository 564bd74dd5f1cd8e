/*
 * Shows the detail screen for one price-protection product that arrives as a Parcelable "product"
 * extra. The screen picks one of three layouts: expired, under protection, or a default hint.
 * `initIntent` reads the product and fills the product and order sections. For a protected product
 * it also asks the view model for coupon and promo plans, and the LiveData result is rendered by
 * `setWorthProductPlanData`. The `product` field is shared by every click handler. Editing the
 * order info returns an updated product through `onActivityResult`, which runs `initIntent` again.
 */
package com.gallavan.price.protection.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Formula
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.WeChatManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.CouponView
import com.gallavan.core.view.GWDToast
import com.gallavan.price.protection.databinding.PriceProtectionActivityDetailBinding
import com.gallavan.price.protection.model.WorthProduct
import com.gallavan.price.protection.vm.WorthViewModel
import com.dalrarix.router.GoRouter

class WorthDetailActivity : BaseActivity<PriceProtectionActivityDetailBinding>() {

    companion object {
        /**
         * Tags the edit-order launch so that `onActivityResult` only reloads for that result.
         */
        private const val REQUEST_CODE_OF_UPDATE_WORTH_PRODUCT = 100
    }


    /**
     * Stays null when the extra is missing. Every click handler is guarded by `?.let`, so taps
     * then do nothing.
     */
    private var product: WorthProduct? = null

    /**
     * Lazy, so the view model is created on first use and scoped to this activity.
     */
    private val viewModel: WorthViewModel by lazy {
        ViewModelProvider(this).get(WorthViewModel::class.java)
    }

    override fun createViewBinding(): PriceProtectionActivityDetailBinding {
        return PriceProtectionActivityDetailBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)

        // `initIntent` may send the plan request before the observer is registered. A value posted
        // earlier is still received, because LiveData hands its latest value to a newly active
        // observer.
        initIntent(intent)
        setListener()
        observeViewModel()
    }

    private fun setListener() {

        // Swallows clicks so they don't reach the views underneath
        viewBinding.emptyLayout.setOnClickListener {

        }

        // Both bottom buttons open the same center with the market id. They differ only in the
        // analytics event, which is pushed only when that id is non-null.
        viewBinding.bottomDefaultButton.setOnClickListener {
            product?.market?.id?.let {
                openWorthCenter(it)
                UMengCodePush.pushEvent(this, Event.WORTH_CLICK_WORTH_NOT_OR_OUT_PRODUCT_CENTER)
            }
        }

        viewBinding.bottomWorthButton.setOnClickListener {
            product?.market?.id?.let {
                openWorthCenter(it)

                UMengCodePush.pushEvent(this, Event.WORTH_CLICK_WORTH_ING_PRODUCT_TO_CENTER)
            }
        }

        // Passes the current product, which may be null. The edited copy comes back under the same
        // "product" key and is handled in `onActivityResult`.
        viewBinding.ivEditOrderInfo.setOnClickListener {
            val intent = Intent(this, WorthOrderInfoActivity::class.java)
            intent.putExtra("product", product)
            startActivityForResult(intent, REQUEST_CODE_OF_UPDATE_WORTH_PRODUCT)
        }


        // The coupon argument is ignored and the whole product goes to the provider. The analytics
        // event is pushed even when `product` is null.
        viewBinding.couponView.callback = object : CouponView.Callback{
            override fun pullDownCoupon(coupon: Coupon?) {
                product?.let {
                    val provider = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
                    provider?.buyCoupon(this@WorthDetailActivity, it, null)
                }

                UMengCodePush.pushEvent(
                    this@WorthDetailActivity,
                    Event.WORTH_CLICK_WORTH_ING_PRODUCT_COUPON
                )
            }

        }
    }

    private fun observeViewModel() {

        // Observation is tied to the activity lifecycle. Each emission is a `WorthProduct` that
        // carries plan data, and it is rendered without replacing the `product` field.
        viewModel.productCouponAndPromoPlanLiveData.observe(this, Observer {
            setWorthProductPlanData(it)
        })

    }

    private fun initIntent(intent: Intent?) {
        // API 33 and later use the type-safe overload, older versions the reified one. A null
        // intent or a missing extra yields null, and then no view is touched.
        product =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent?.getParcelableExtra("product", WorthProduct::class.java)
            else
                intent?.getParcelableExtra<WorthProduct>("product")

        product?.let {
            setProductInfoData(it)

            // Expiry is checked first, so an expired product shows the expired layout even if
            // `isNeedWorth` is also true.
            if (it.isLoseEffect) {
                // 已过期
                viewBinding.worthDetailLoseEffectLayout.visibility = View.VISIBLE
                viewBinding.defaultWorthLayout.visibility = View.GONE
                viewBinding.worthDownLayout.visibility = View.GONE

                viewBinding.bottomWorthButton.visibility = View.GONE
                viewBinding.bottomDefaultButton.apply {
                    visibility = View.VISIBLE
                }

            } else if (it.isNeedWorth) {
                // 保值中
                viewBinding.worthDetailLoseEffectLayout.visibility = View.GONE
                viewBinding.worthDownLayout.visibility = View.VISIBLE
                viewBinding.defaultWorthLayout.visibility = View.GONE

                viewBinding.bottomWorthButton.visibility = View.VISIBLE
                viewBinding.bottomDefaultButton.visibility = View.GONE

                // Only this branch requests plans, so the coupon and promo section is filled only
                // for products under protection.
                viewModel.requestProductCouponAndPromoPlans(it)


                setProductDownData(it)
            } else {
                // 默认提示
                viewBinding.worthDetailLoseEffectLayout.visibility = View.GONE
                viewBinding.worthDownLayout.visibility = View.GONE
                viewBinding.bottomWorthButton.visibility = View.GONE
                viewBinding.bottomDefaultButton.visibility = View.VISIBLE
                viewBinding.defaultWorthLayout.visibility = View.VISIBLE

                // For example, `days` = 12 gives "价保周期：剩余12天".
                viewBinding.worthCycleRemainingDays.text = "价保周期：剩余" + it.days + "天"

                // 订单信息
                viewBinding.tvOrderDateTime.text = "下单时间:" + DateUtils.dateString(
                    it.createTime,
                    "yyyy-MM-dd HH:mm:ss",
                    "yyyy年MM月dd日"
                )

            }

            // Order details are filled in all three states.
            setProductOrderData(it)
        }
    }

    private fun setProductInfoData(product: WorthProduct) {
        ImageUtil.shared().load(viewBinding.productImage, product.imageUrl)
        viewBinding.tvProductTitle.text = product.title
        viewBinding.tvProductNowPrice.text =
            "现价：" + (GWDHelper.getPrice(product.siteId, product.currentUnitPrice, false) ?: "")
        viewBinding.tvProductMarketName.text = product.market?.siteShopName
    }

    /**
     * Writes the estimated per-item protection amount and the paid unit price, both formatted by
     * `formatPriceNum` and suffixed with "元".
     */
    private fun setProductDownData(product: WorthProduct, currentPrice: Double? = product.originalPrice) {
        viewBinding.tvWorthAmountDesc.text =
            "价保金额：单件预估" + GWDHelper.formatPriceNum(product.worthValue) + "元"
        viewBinding.tvWorthAmountOfTruthPrice.text =
            "实付单价" + GWDHelper.formatPriceNum(product.paidPrice) + "元"
    }

    private fun setProductOrderData(product: WorthProduct) {
        viewBinding.tvOrderInfoAllPriceValue.text =
            GWDHelper.getPrice(product.siteId, product.paidTotalPrice)
        viewBinding.tvOrderInfoBuyCountValue.text = "${product.buyCount}件"
        viewBinding.tvOrderInfoOnePriceValue.text =
            GWDHelper.getPrice(product.siteId, product.paidPrice)
        viewBinding.tvOrderInfoOrderTimeValue.text = DateUtils.dateString(
            product.createTime,
            "yyyy-MM-dd HH:mm:ss",
            "yyyy年MM月dd日"
        )


        // Expired products hide the remaining-days label and clear its value. Otherwise `days` is
        // shown, e.g. 5 gives "剩余5天".
        if (product.isLoseEffect) {
            viewBinding.tvOrderInfoWorthDistanceLabel.visibility = View.GONE
            viewBinding.tvOrderInfoWorthDistanceValue.text = null
        } else {
            viewBinding.tvOrderInfoWorthDistanceLabel.visibility = View.VISIBLE
            viewBinding.tvOrderInfoWorthDistanceValue.text = "剩余${product.days}天"
        }

    }

    /**
     * Renders the plan result in four steps: the hint text, the coupon, the first promo plan, and
     * then a "no promo" tip. The tip is shown only when the coupon is null, the plans are null or
     * empty, and the hint text is empty.
     */
    private fun setWorthProductPlanData(product: WorthProduct) {
        // 提示文本
        viewBinding.tvWorthPlanText.text = product.worthPlanText
        viewBinding.tvWorthPlanText.visibility =
            if (!TextUtils.isEmpty(product.worthPlanText)) View.VISIBLE else View.GONE

        // 优惠价
        if (product.coupon != null) {

            viewBinding.couponLayout.visibility = View.VISIBLE
            viewBinding.couponView.coupon = product.coupon
            viewBinding.couponView.visibility = View.VISIBLE
            // With a coupon the count-mismatch tip is hidden only for a single item. For other
            // counts its visibility is left to the promo branch below.
            if (product.buyCount == 1) {
                viewBinding.tvPlanBuyCountNotEqualProductBuyCountTip.visibility = View.GONE
            }
        } else {
            viewBinding.couponLayout.visibility = View.GONE
        }

        if (!product.promoPlans.isNullOrEmpty()) {
            viewBinding.worthPlanPromoLayout.visibility = View.VISIBLE
            // Only the first promo plan is displayed. Any later plans are ignored.
            val promoPlan = product.promoPlans?.get(0)
            promoPlan?.let {

                viewBinding.promoPriceTextView.setPrice(
                    GWDHelper.getSymbol(product.siteId),
                    it.currentPrice
                )

                // The description is built only when there are more than two formulas, and index 0
                // is skipped. For three formulas, entries 1 and 2 are appended in order, each
                // prefixed by `orgDesc.label` when present. With two or fewer formulas the text
                // keeps its previous value.
                if (it.formulas.size > 2) {
                    // 现价下面公式描述
                    val stringBuffer = StringBuffer()
                    for (i in 1 until it.formulas.size) {
                        val formula: Formula = it.formulas[i] as Formula
                        if (formula.orgDesc == null) {
                            stringBuffer.append(formula.data)
                        } else {
                            stringBuffer.append(formula.orgDesc.label + formula.data)
                        }
                    }
                    viewBinding.tvPromoPriceOptionDesc.text = stringBuffer.toString()
                }

                setProductDownData(product, it.currentPrice)

                // The tip shows when the plan's count is positive and differs from the ordered
                // count, compared after truncating to Int. A plan count of 2 against an order of 1
                // shows it, and a plan count of 0 counts as the same.
                if (it.buyCount()>0 && product.buyCount != it.buyCount().toInt()) {
                    viewBinding.tvPlanBuyCountNotEqualProductBuyCountTip.visibility = View.VISIBLE
                    UMengCodePush.pushEvent(
                        this,
                        Event.WORTH_CLICK_WORTH_ING_PRODUCT_PLAN_IMPARITY_COUNT
                    )
                } else {
                    viewBinding.tvPlanBuyCountNotEqualProductBuyCountTip.visibility = View.GONE
                    UMengCodePush.pushEvent(
                        this,
                        Event.WORTH_CLICK_WORTH_ING_PRODUCT_PLAN_SAME_COUNT
                    )
                }


                // Pushed every time a first plan is rendered, in addition to the same-count or
                // mismatch event.
                UMengCodePush.pushEvent(this, Event.WORTH_CLICK_WORTH_ING_PRODUCT_PLAN)


            }

        } else {
            viewBinding.worthPlanPromoLayout.visibility = View.GONE
        }


        // When coupon, plans and hint text are all absent, the method shows the no-promo tip,
        // hides the count tip and returns early. Every other case falls through and hides the
        // no-promo tip.
        if (product.coupon == null) {
            if (product.promoPlans == null ||
                product.promoPlans?.isEmpty() == true
            ) {
                if (TextUtils.isEmpty(product.worthPlanText)) {
                    viewBinding.tvWorthPlanNoPromoTip.visibility = View.VISIBLE
                    viewBinding.tvPlanBuyCountNotEqualProductBuyCountTip.visibility = View.GONE
                    return
                }

            }
        }
        viewBinding.tvWorthPlanNoPromoTip.visibility = View.GONE


    }


    /**
     * Tries the targets in order: the deeplink if `canOpenDeeplink`, else a non-empty `url`, else
     * the WeChat mini program if `canOpenXCX`, else a "未安装" toast with the center's name. A null
     * center does nothing and pushes no event.
     */
    private fun openWorthCenter(siteId: Int) {
        viewModel.getWorthCenter(siteId)?.let {
            if (it.canOpenDeeplink) {
                UrlRouterManager.getInstance().openUrl(this, it.deeplink)
            } else {
                if (!TextUtils.isEmpty(it.url)) {
                    UrlRouterManager.getInstance().openUrl(this, it.url)
                } else if (it.canOpenXCX) {
                    WeChatManager.openXCX(this, it.wxAppId!!, it.wxPath!!)
                } else {
                    GWDToast.make(
                        this,
                        Toast.LENGTH_SHORT,
                        -1,
                        "未安装" + it.name
                    ).show()
                }
            }

            // Pushed after whichever branch ran, including the toast.
            UMengCodePush.pushEvent(this, Event.WORTH_CLICK_WORTH_CENTER)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with data reloads the screen. `initIntent` reads "product" from
        // the result intent and redraws the layout, requesting plans again if the product is under
        // protection.
        if (requestCode == REQUEST_CODE_OF_UPDATE_WORTH_PRODUCT && resultCode == Activity.RESULT_OK && data != null) {
            initIntent(data)
        }
    }
}
