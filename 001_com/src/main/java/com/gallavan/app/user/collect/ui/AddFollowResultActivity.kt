package com.gallavan.app.user.collect.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.gallavan.app.enty.Product2
import com.gallavan.app.user.R
import com.gallavan.app.user.collect.adapters.PriceReminderAdapter
import com.gallavan.app.user.collect.vm.AddFollowViewModel
import com.gallavan.app.user.databinding.UserActivityFollowAddResultBinding
import com.gallavan.core.router.ParamRouter
import com.gallavan.core.router.param.UpdateFollowProductParam
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.PriceUtil
import com.gallavan.core.view.TipDialog
import com.gallavan.core.view.decorations.GridSpacingItemDecoration

import errors.ErrorHelper

import images.ImageLoader

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import theme.ThemeHelper

@Route(path = "/users/follow/add/activity")
class AddFollowResultActivity : BaseActivity<UserActivityFollowAddResultBinding>() {
    private val viewModel by lazy {
        ViewModelProvider(this)[AddFollowViewModel::class.java]
    }
    private val priceReminderAdapter by lazy {
        PriceReminderAdapter(this)
    }

    private var product: Product2? = null
    private var extraInfo: String? = null

    override fun inflateBinding(): UserActivityFollowAddResultBinding {
        return UserActivityFollowAddResultBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.apply(this, true);
        // With no price options the whole price section is hidden. The currency is set before the
        // items so each row uses the site's symbol.
        viewModel.liveData.observe(this) { priceList ->
            if (priceList.isNullOrEmpty()) {
                viewBinding.priceLayout.visibility = View.GONE
            } else {
                viewBinding.priceLayout.visibility = View.VISIBLE
                priceReminderAdapter.currency = viewModel.symbol
                priceReminderAdapter.setItems(priceList)
            }
        }
        // Two columns; the spacing decoration below is given the same span count of 2.
        viewBinding.priceRecyclerView.layoutManager = GridLayoutManager(this, 2)
        viewBinding.priceRecyclerView.adapter = priceReminderAdapter
        viewBinding.priceRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                resources.getDimensionPixelSize(R.dimen.qb_px_15),
                false
            )
        )
        // The product arrives through ParamRouter, not the intent. The param is cleared once its
        // fields are copied out.
        val params =
                ParamRouter.getInstance()
                .getParam("UpdateFollowProductParam") as UpdateFollowProductParam?
        product = params?.product
        extraInfo = params?.extraInfo
        params?.clear()
        loadProduct()
    }
    /*-[1] Loading data. -*/
    private fun loadProduct() {
        val product = this.product
        if (product != null) {
            product.loadTag = AddFollowResultActivity::class.java.simpleName
            product.requestCoupon(product.from)
            // If price history is already loaded, bind now. Otherwise binding waits for the
            // price-history changed event.
            if (product.hasPriceHistories()) {
                bindProductView()
            } else {
                product.requestPriceHistories()
            }
            if (!product.isCollected) {
                product.checkCollected()
            }
        } else if (!TextUtils.isEmpty(extraInfo)) {
            Log.d(TAG, "updateData: ")
        } else {
            Log.d(TAG, "updateData: ")
        }
    }
    /**
     * Runs on the main thread because it updates views. Only the target's type is checked, not
     * which product it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProductDataChanged(event: Product2.ProductEvent?) {
        if (event == null || event.target !is Product2) {
            return
        }
        if (event.msg.equals("_msg_pricehistory_did_changed")) {
            // [3] Price history data changed.
            bindProductView()
        } else if (event.msg.equals("_msg_coupon_did_changed")) {
            // [1] Coupon data changed.
            bindProductView()
        } else if (event.msg.equals("_msg_followed_did_changed")) {
            // [2] 收藏数据发生了变化
            val checkAction = if (event.info != null) event.info!!["action"] != "check" else true
            // Only an action of "check" is skipped; a change with no info is always handled.
            if (checkAction) {
                handleFollowChanged()
            }
        } else if (event.msg.equals("_msg_did_receive_error")) {
            // Errors from other domains are ignored; only follow and follow_price failures show a
            // tip.
            val domain = if (event.info != null) event.info!!["domain"] else null
            if (domain != "follow_price" && domain != "follow") {
                return
            }
            val error = if (event.info != null ) {
                val obj = event.info!!.get("error")
                 (if (obj is Exception) obj else null).also {
                    if (it != null) {
                        // Network errors get a retry hint and other Exceptions get the
                        // reminder-failed message. Non-Exception values show nothing.
                        if (ErrorHelper.isNetworkError(it)) {
                            TipDialog.make(this, 0, -1, "请检查您的网络，稍后重试~").show()
                        } else {
                            TipDialog.make(this, 0, -1, "降价提醒失败，请稍后重试！").show()
                        }
                    }
                }
            } else {
                null
            }


        }
    }
    private fun bindProductView() {

        val product = product ?: return
        ImageLoader.getInstance().load(viewBinding.productImage, product.imageUrl)
        viewBinding.titleText.text = product.title
        // Uses the market's short name, falling back to the full name when the short name is null
        // or empty.
        viewBinding.marketText.text =if (product.market?.shortName.isNullOrEmpty()) product.market.name else product.market.shortName
        /*-[0] 价格显示逻辑 -*/
        var realPrice: Double? = null
        // Reset first so a rebind without a coupon does not keep an icon from an earlier bind.
        viewBinding.couponPriceIcon.visibility = View.GONE
        if (product.hasCoupon()) {
            viewBinding.couponPriceIcon.visibility = View.VISIBLE
            realPrice = product.price
        } else {
            // A coupon price without a coupon: show original minus coupon only when original is
            // larger, e.g. 99 - 20 = 79. Otherwise show product.price.
            if (!product.hasCoupon() && product.hasCouponPrice() && product.originalPrice != null) {
                realPrice = product.price
                if (product.originalPrice!!.toDouble() > product.coupon.price.toDouble()) {
                    viewBinding.couponPriceIcon.visibility = View.VISIBLE
                    realPrice = PriceUtil.subtract(product.originalPrice, product.coupon.price)
                }
            } else {
                // With no coupon at all, the price without coupon is shown.
                realPrice = product.priceNoCoupon
            }
        }
        viewBinding.priceTextView.setPrice(PriceUtil.getSymbol(product.siteId), realPrice, false)

        // Set the symbol before publishPrices, because the price items are built with it.
        viewModel.symbol = PriceUtil.getSymbol(product.siteId)
        viewModel.publishPrices(product)
    }

    private fun handleFollowChanged() {}
}
