/*
 * Shows the detail page for an HJXBProduct on top of ProductDetailBaseActivity. requestProductData
 * adds the delegate adapters to the recycler view, shows a loading page and sends a
 * RequestProductInfo intent to the view model. The observers in viewModelObserve pass the result
 * to setProduct and hand the typed product to the three local adapters, or show an error page. A
 * scroll listener fades the app bar in as the list scrolls, and its scroll offset is saved and
 * restored across instance state. Adapter callbacks open BigImageActivity for image taps and
 * BuyManager.promo for coupon taps.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.activity.adapter.hjxb.BuyProcessAdapter
import com.gallavan.app.detail.activity.adapter.hjxb.OrigDiscountAdapter
import com.gallavan.app.detail.activity.adapter.hjxb.ProductInfoAdapter
import com.gallavan.app.detail.activity.vm.DetailIntent
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityHjxbProductDetailLayoutBinding
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.detail.widget.MoreRevealedsLayout
import com.gallavan.app.enty.HJXBProduct
import com.gallavan.app.enty.Product
import com.gallavan.core.adapter.OverMenuAdapter
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wg.module_core.R
import java.util.ArrayList
import kotlinx.coroutines.launch

class HJXBProductDetailActivity : ProductDetailBaseActivity<DetailActivityHjxbProductDetailLayoutBinding>() {
    /**
     * Typed copy of the current product, set only by setProduct; it is null when nothing is loaded
     * or the loaded product is not an HJXBProduct, so every reader uses safe calls.
     */
    private var hjxbProduct: HJXBProduct? = null
    /**
     * Running vertical scroll offset in pixels, built by adding each dy; the scroll listener keeps
     * it at zero or above and resets it when the list is at its top.
     */
    private var scrollY = 0

    companion object {
        private const val SCROLL_Y_DISTANCE = "scroll_y_distance"
    }

    /**
     * These three adapters live as long as the activity and are re-added on each
     * requestProductData, so they keep their callbacks set in registerListeners.
     */
    private val infoAdapter = ProductInfoAdapter()
    private val buyProcessAdapter = BuyProcessAdapter()
    private val origDiscountAdapter = OrigDiscountAdapter()

    private val viewModel: ProductViewModel by viewModels()

    override fun createViewBinding() = DetailActivityHjxbProductDetailLayoutBinding.inflate(layoutInflater)

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // Moves the app bar below the status bar; assigning layoutParams back is what applies the
        // new top margin.
        val params = viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = statusBarHeight
        viewBinding.appBar.layoutParams = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved bundle the offset starts at 0, and getInt also returns 0 when the key is
        // missing.
        scrollY = savedInstanceState?.getInt(SCROLL_Y_DISTANCE) ?: 0
        StatusBarUtil.isDarkFont(this, true)
        registerListeners()
    }

    private fun registerListeners() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val showHeight = resources.getDimensionPixelSize(R.dimen.qb_px_100)
                // Summing dy can drift below zero after a fling back to the top, so the value is
                // clamped here.
                scrollY += dy
                if (scrollY < 0) {
                    scrollY = 0
                }
                // App bar fades in over the first showHeight pixels of scrolling
                val alpha = when {
                    (recyclerView.adapter?.itemCount ?: 0) == 0 -> {
                        // An empty list has nothing to scroll, so the offset and the alpha both
                        // drop to 0.
                        scrollY = 0
                        0f
                    }
                    scrollY >= showHeight -> {
                        // If item 0 is fully visible the list is really at its top, so a large
                        // accumulated offset is discarded and the bar hides.
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            scrollY = 0
                            0f
                        } else 1f
                    }
                    else -> {
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            scrollY = 0
                        }
                        // With showHeight 100 px and scrollY 40 the alpha is 0.4; with scrollY 150
                        // and item 0 not fully visible the earlier branch gives 1.
                        scrollY * 1.0f / showHeight
                    }
                }
                // The background and the title share one alpha so they fade together.
                viewBinding.appBarBackground.alpha = alpha
                viewBinding.tvTitle.alpha = alpha
            }
        })
        // Tapping the error page retries with the activity's current intent.
        viewBinding.statePageView.errorPage.setOnClickListener { loadIntentData(intent) }
        viewBinding.buyLayout.setOnClickListener {
            buyProduct(false)
            UMengCodePush.pushEvent(this, Event.HJXB_DETAIL_BOTTOM_BUY_CLICK)
            dismissMoreRevealedsLayout()
        }
        infoAdapter.callback = object : ProductInfoAdapter.Callback {
            override fun onClickItemImage(index: Int) {
                BigImageActivity.start(context, hjxbProduct, "hot_alert", _fromPage, index)
            }

            override fun onScrollImage() {
                UMengUtil.getInstance(context).commit("900009")
            }

            override fun onClickProductTitle() {
                buyProduct()
            }

            override fun onClickImageSameSwitch() {
                onClickImageSameSwitch(null)
            }
        }
        buyProcessAdapter.callback = object : BuyProcessAdapter.Callback {
            override fun onClickItemCoupon(parent: HJXBProduct._BuyStep, item: HJXBProduct._BuyStep.Item) {
                // Passes the coupon's click URL with the product's id, from and etag, and uses 0
                // as the market id when the product or its market is missing.
                BuyManager.promo(this@HJXBProductDetailActivity, hjxbProduct?.id, item.clickUrl, hjxbProduct?.from, hjxbProduct?.etag, hjxbProduct?.market?.id ?: 0)
                UMengCodePush.pushEvent(this@HJXBProductDetailActivity, Event.HJXB_DETAIL_BUY_STEP_CLICK_PROMO)
            }

            override fun onClickItemOrderPicture(index: Int, imagePath: String) {
                BigImageActivity.start(context, hjxbProduct?.orderImageList, "hot_alert", "hot_alert", index, false)
            }
        }
    }

    /**
     * The overflow menu has five fixed entries, each keyed by a string id with a label and an
     * icon.
     */
    override fun getMenuList(): ArrayList<OverMenuAdapter.Menu> {
        val menuList = ArrayList<OverMenuAdapter.Menu>()
        menuList.add(OverMenuAdapter.Menu("home", getString(R.string.home), R.mipmap.over_menu_home))
        menuList.add(OverMenuAdapter.Menu("search", getString(R.string.search), R.mipmap.over_menu_search))
        menuList.add(OverMenuAdapter.Menu("collect", getString(R.string.collection), R.mipmap.over_menu_collection))
        menuList.add(OverMenuAdapter.Menu("feedback", getString(R.string.feedback), R.mipmap.over_menu_feedback))
        menuList.add(OverMenuAdapter.Menu("histories", getString(R.string.look_histories), R.mipmap.over_menu_look_history))
        return menuList
    }

    override fun getRecyclerView(): RecyclerView = viewBinding.recyclerView

    override fun getMenuOfActionBar(): View = viewBinding.menuIcon

    override fun getRevealedImageLoadLayout(): ViewGroup = viewBinding.revealedImageViewGroup

    override fun getProductViewModel(): ProductViewModel = viewModel

    /**
     * Runs the base handling of the intent before the request, so the base state is in place when
     * requestProductData reads it.
     */
    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        requestProductData()
    }

    override fun requestProductData() {
        super.requestProductData()
        // Launching in lifecycleScope ties this setup to the activity's lifecycle.
        lifecycleScope.launch {
            // The shared price history adapter is reset and reconfigured before it is added again,
            // so settings from a previous load do not carry over.
            priceHistoryAdapter.reset()
            priceHistoryAdapter.setShowPromoFlag(false)
            priceHistoryAdapter.setShowPriceLayout(false)
            priceHistoryAdapter.setZDM(true)
            // Adds the adapters in the order info, buy steps, original discount, price history,
            // revealed, then a divider sized by qb_px_12.
            addDelegateAdapter(infoAdapter)
            addDelegateAdapter(buyProcessAdapter)
            addDelegateAdapter(origDiscountAdapter)
            addDelegateAdapter(priceHistoryAdapter)
            addDelegateAdapter(revealedAdapter)
            addDelegateAdapter(GWDDividerDelegateAdapter(resources.getDimensionPixelSize(R.dimen.qb_px_12)))
            viewBinding.statePageView.show(StatePageView.State.loading)
            // The request carries the dp_id extra, which may be null, together with the product
            // held by the base class.
            viewModel.sendIntent(DetailIntent.RequestProductInfo(intent?.getStringExtra("dp_id"), product))
        }
    }

    override fun viewModelObserve() {
        super.viewModelObserve()
        // A successful load hides the state page, updates all three adapters with the typed
        // product and shows the buy bar.
        viewModel._productInfoLiveData.observe(this) { value ->
            viewBinding.statePageView.hide()
            setProduct(value)
            infoAdapter.product = hjxbProduct
            buyProcessAdapter.product = hjxbProduct
            origDiscountAdapter.product = hjxbProduct
            viewBinding.buyLayout.visibility = View.VISIBLE
            priceHistoryAdapter.setLoading(true)
        }
        // Null values are ignored; a network error shows the neterr page and any other error shows
        // the empty page, and the buy bar is hidden in both cases.
        viewModel._productInfoErrorLiveData.observe(this) { value ->
            if (value != null) {
                priceHistoryAdapter.setLoading(false)
                setProduct(null)
                if (ExceptionManager.isNetErr(value)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
                viewBinding.buyLayout.visibility = View.GONE
            }
        }
    }

    override fun onCouponAndPromosGetDone(product: Product?) {
        super.onCouponAndPromosGetDone(product)
        // Coupons and promos change the product, so the info adapter gets it again.
        infoAdapter.product = hjxbProduct
    }

    override fun onProductPriceHistoryGetDone() {
        super.onProductPriceHistoryGetDone()
    }

    /**
     * Any product that is not an HJXBProduct falls through to setProduct(null), so the base class
     * is then also cleared and hjxbProduct becomes null.
     */
    override fun setProduct(product: Product?) {
        super.setProduct(product)
        if (product == null) {
            hjxbProduct = null
            return
        }
        if (product is HJXBProduct) {
            hjxbProduct = product
            return
        }
        setProduct(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the scroll offset under the same key that onCreate reads.
        outState.putInt(SCROLL_Y_DISTANCE, scrollY)
    }

    override fun getMoreRevealedsLayout(): MoreRevealedsLayout = viewBinding.moreRevealedsLayout

    /**
     * Returns no refresh layout to the base class.
     */
    override fun getSmartRefreshLayout(): SmartRefreshLayout? = null

    override fun canAddHistories(): Boolean {
        return false
    }
}
