/*
 * Result screen shown after following a product, listing the price-reminder options the user can
 * pick. onCreate reads the product from the intent and calls loadProduct, which binds at once or
 * asks the product-detail service for price history and follow state. Results come back as
 * Product.ProductMessage events that the @Subscribe handler turns into rebinds or toasts.
 * bindProductView fills the header and the price, then hands the product to AddFollowViewModel,
 * whose LiveData drives the two-column reminder grid.
 */
package com.gallavan.app.user.collect.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.chengfenmiao.common.util.StatusBarUtil
import com.dalrarix.router.GoRouter
import com.gallavan.app.detail.follow.adapter.PriceReminderAdapter
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.user.R
import com.gallavan.app.user.collect.vm.AddFollowViewModel
import com.gallavan.app.user.databinding.UserActivityFollowAddResultBinding
import com.gallavan.core.exception.CollectionUtils
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.decorations.GridSpacingItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/users/follow/add/activity")
class AddFollowResultActivity : BaseActivity<UserActivityFollowAddResultBinding>() {
    /**
     * Scoped to this activity, so the same view model and its LiveData survive configuration
     * changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[AddFollowViewModel::class.java]
    }
    private val priceReminderAdapter by lazy {
        PriceReminderAdapter(this)
    }

    /**
     * Stays null until onCreate reads the intent; bindProductView returns early while it is null.
     */
    private var product: QWProduct? = null
    private var extraInfo: String? = null

    override fun createViewBinding(): UserActivityFollowAddResultBinding {
        return UserActivityFollowAddResultBinding.inflate(layoutInflater)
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
        // A null or empty list hides the whole price section; otherwise the symbol is set before
        // the items so the adapter formats them with the current currency.
        viewModel.liveData.observe(this) { priceList ->
            if (priceList.isNullOrEmpty()) {
                viewBinding.priceLayout.visibility = View.GONE
            } else {
                viewBinding.priceLayout.visibility = View.VISIBLE
                priceReminderAdapter.setSymbol(viewModel.symbol)
                priceReminderAdapter.setFilterItems(priceList)
            }
        }
        // The span count of 2 here and in the decoration below must match, or the spacing will not
        // line up with the columns.
        viewBinding.priceRecyclerView.layoutManager = GridLayoutManager(this, 2)
        viewBinding.priceRecyclerView.adapter = priceReminderAdapter
        viewBinding.priceRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                resources.getDimensionPixelSize(R.dimen.qb_px_15),
                false
            )
        )
        // The product and its extra info arrive with the intent, as the router hands them on.
        product = intent.getParcelableExtra("product")
        extraInfo = intent.getStringExtra("extraInfo")
        // Must run after the extras are read, since it works only from the product field.
        loadProduct()
    }
    /*-[1] Loading data. -*/
    private fun loadProduct() {
        // Local copy so the nullable var can be smart-cast for the rest of the method.
        val product = this.product
        if (product != null) {
            product.setLoadTag(AddFollowResultActivity::class.java.simpleName)
            product.requestCoupon(product.from, null)
            // With cached history the view binds now; otherwise the request's success callback
            // posts the price-history message, and the handler below binds then. If the service
            // lookup returns null, nothing is requested and no bind happens here.
            if (product.hasPriceHistories()) {
                bindProductView()
            } else {
                GoRouter.getInstance().getService(IProductDetailProvider::class.java)?.requestPriceHistory(
                    AddFollowResultActivity::class.java.simpleName, product, "collect", null, false, false, true,
                    { EventBus.getDefault().post(Product.ProductMessage("_msg_pricehistory_did_changed", product)) }, null)
            }
            // The follow-state check only runs for products not yet collected; its message is
            // tagged action "check" so the handler does not treat it as a user follow change.
            if (!product.isCollected) {
                GoRouter.getInstance().getService(IProductDetailProvider::class.java)?.checkFollowState(product, product.id, "collect",
                    {
                        EventBus.getDefault().post(Product.ProductMessage("_msg_followed_did_changed", product).apply {
                            params = mapOf<String, Any>("action" to "check")
                        })
                    }, {})
            }
        } else if (!TextUtils.isEmpty(extraInfo)) {
            Log.d(TAG, "updateData: ")
        } else {
            Log.d(TAG, "updateData: ")
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProductDataChanged(event: Product.ProductMessage?) {
        // Every QWProduct message is handled, not only ones about this activity's product, and
        // each handled branch rebinds from the field.
        if (event == null || event.data !is QWProduct) {
            return
        }
        if (event.type.equals("_msg_pricehistory_did_changed")) {
            // [3] Price history data changed.
            bindProductView()
        } else if (event.type.equals("_msg_coupon_did_changed")) {
            // [1] Coupon data changed.
            bindProductView()
        } else if (event.type.equals("_msg_followed_did_changed")) {
            // [2] 收藏数据发生了变化
            val checkAction = if (event.params != null) event.params!!["action"] != "check" else true
            if (checkAction) {
                handleFollowChanged()
            }
        } else if (event.type.equals("_msg_did_receive_error")) {
            val domain = if (event.params != null) event.params!!["domain"] else null
            // Errors from any domain other than "follow_price" or "follow" are ignored.
            if (domain != "follow_price" && domain != "follow") {
                return
            }
            val error = if (event.params != null ) {
                val obj = event.params!!.get("error")
                 (if (obj is Exception) obj else null).also {
                    if (it != null) {
                        // Network failures get a different toast from other failures; an error
                        // value that is not an Exception shows no toast.
                        if (CollectionUtils.isNetworkError(it)) {
                            GWDToast.make(this, 0, -1, "请检查您的网络，稍后重试~").show()
                        } else {
                            GWDToast.make(this, 0, -1, "降价提醒失败，请稍后重试！").show()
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
        ImageUtil.shared().load(viewBinding.productImage, product.imageUrl)
        viewBinding.titleText.text = product.title
        // The shop name is preferred; the site name is used when the shop name is null or empty.
        viewBinding.marketText.text =if (product.market?.shopName.isNullOrEmpty()) product.market.siteName else product.market.shopName
        /*-[0] 价格显示逻辑 -*/
        var realPrice: Double? = null
        // Reset on every bind because this method reruns on each price-history and coupon event.
        viewBinding.couponPriceIcon.visibility = View.GONE
        // With a coupon the product price is shown as-is. With only a coupon price, the coupon is
        // subtracted when the original price is higher: original 100 and coupon 20 give 80 with
        // the icon. Original 15 and coupon 20 keep product.price and hide the icon.
        if (product.hasCoupon()) {
            viewBinding.couponPriceIcon.visibility = View.VISIBLE
            realPrice = product.price
        } else {
            if (!product.hasCoupon() && product.hasCouponPrice() && product.originalPrice != null) {
                realPrice = product.price
                if (product.originalPrice!!.toDouble() > product.coupon.price.toDouble()) {
                    viewBinding.couponPriceIcon.visibility = View.VISIBLE
                    realPrice = GWDHelper.subtract(product.originalPrice, product.coupon.price)
                }
            } else {
                realPrice = product.priceNoCoupon
            }
        }
        viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), realPrice, false)

        // Set before publishPrices so the reminders built there, and the adapter in the observer,
        // use this product's currency.
        viewModel.symbol = GWDHelper.getSymbol(product.siteId)
        viewModel.publishPrices(product)
    }

    private fun handleFollowChanged() {}
}
