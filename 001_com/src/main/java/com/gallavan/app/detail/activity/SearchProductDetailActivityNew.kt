/*
 * Runs a product detail screen that either shows a product it already holds or first resolves one
 * from the "url" intent extra, then fills a stacked list of adapters with product info, extra
 * product, ranks, shop and same/similar sections. handleIntent registers the adapters and calls
 * refreshProduct. refreshProduct clears every section and then takes one of three paths: with a
 * product it starts the view model loads, whose LiveData observers in initObservers push results
 * back into the adapters; with only a url it searches and re-enters itself; otherwise it shows the
 * empty state. The shared state is the product field, searchUrl and scrollYDistance, and the last
 * one drives the fade of the top bar. Most overridden callbacks call super and then send an
 * analytics event, and the exposure events are guarded by logged flags kept in the base class.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.DetailRankAdapter
import com.gallavan.app.detail.activity.adapter.GWDSelfPromoAdapter
import com.gallavan.app.detail.activity.adapter.SearchProductInfoAdapterNew
import com.gallavan.app.detail.activity.adapter.ShopAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.view.TabType
import com.gallavan.app.detail.activity.vm.ProductViewModelNew
import com.gallavan.app.detail.adapter.GWDDividerDelegateAdapter
import com.gallavan.app.detail.databinding.DetailActivitySearchProductDetailNewBinding
import com.gallavan.app.detail.widget.DetailBottomButton
import com.gallavan.app.detail.widget.FavorableView
import com.gallavan.app.enty.PromoItem
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Product2
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.ProductRouter
import com.gallavan.core.util.Analytics
import com.gallavan.core.util.HashUtil
import com.gallavan.core.util.PriceFormatter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import network.ErrorChecker
import router.FollowRouter
import statusbar.StatusBarUtils
import java.lang.ref.WeakReference
import java.util.Calendar

@Route(path = "/detail/ui/search/new")
class SearchProductDetailActivityNew :
    SameSimilarDetailActivity<DetailActivitySearchProductDetailNewBinding>() {

    /**
     * Created on first use. The listener reaches the activity only through a WeakReference, so the
     * adapter holds no strong reference back to it.
     */
    private val productInfoAdapter by lazy {
        SearchProductInfoAdapterNew().apply {
            setListener(ProductActionListener(this@SearchProductDetailActivityNew))
        }
    }

    private val selfPromoAdapter by lazy { GWDSelfPromoAdapter() }

    /**
     * On a rank click the provider is looked up by its ARouter service path. If the result is not
     * an IProductDetailProvider, the safe cast gives null and the rank page is not opened, but the
     * analytics event is still sent.
     */
    private val detailRankAdapter by lazy {
        DetailRankAdapter().apply {
            setOnRankClickListener {
                val provider =
                    ARouter.getInstance().build("/detail/product/service").navigation()
                val detailProvider = provider as? IProductDetailProvider
                detailProvider?.openRankDetail(this@SearchProductDetailActivityNew, it, null)
                Analytics.of(this@SearchProductDetailActivityNew).send("800045")
            }
        }
    }

    private val shopAdapter by lazy { ShopAdapter() }

    /**
     * A tap on any item in the shop description section starts the same buy flow as the bottom buy
     * action.
     */
    private val shopDescAdapter by lazy {
        ShopDescAdapter().apply {
            setOnItemClickListener {
                gotoBuy()
            }
        }
    }

    /**
     * Lazy because it reads a dimension from resources, which are only usable once the activity
     * has a context.
     */
    private val dividerAdapter by lazy {
        GWDDividerDelegateAdapter(resources.getDimensionPixelSize(R.dimen.qb_px_20))
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity. It is exposed to the base
     * class through the viewModel override below.
     */
    private val productViewModel by lazy {
        ViewModelProvider(this).get(ProductViewModelNew::class.java)
    }

    override val viewModel: ProductViewModelNew
        get() = productViewModel

    /**
     * Vertical scroll in pixels, summed from the dy values of onScrolled and drives the top bar
     * alpha. It is saved under "scroll_y_distance" and set back to 0 by every handleIntent.
     */
    var scrollYDistance = 0

    /**
     * Written only by updateProduct, which keeps the value only when it is a Product2. It stays
     * null until a product is loaded and becomes null again when a url search fails with a
     * non-network error.
     */
    private var product: Product2? = null

    override fun createViewBinding(): DetailActivitySearchProductDetailNewBinding {
        return DetailActivitySearchProductDetailNewBinding.inflate(layoutInflater)
    }

    /**
     * Holds the "url" extra until a search by it succeeds or fails with a non-network error.
     * Clearing it is what stops refreshProduct from searching again.
     */
    private var searchUrl: String? = null

    override val bottomButton: DetailBottomButton
        get() = viewBinding.detailBottomButton

    override val loginBottomLayout: DetailBottomLoginLayout
        get() = viewBinding.detailBottomLoginLayout

    override val followPriceLayout: View
        get() = viewBinding.detailFollowPriceLayout

    override val followPriceShadowView: View
        get() = viewBinding.detailFollowPriceShadowView

    override val menuIcon: View
        get() = viewBinding.menuIcon

    override val tvFollowPrice: TextView
        get() = viewBinding.tvFollowPrice

    override val tvUpdateFollowPrice: View
        get() = viewBinding.tvUpdateFollowPrice

    override val collection: TextView
        get() = viewBinding.collection

    override val buy: TextView
        get() = viewBinding.buy

    override val recyclerView: RecyclerView
        get() = viewBinding.recyclerView

    override val smartRefreshLayout: SmartRefreshLayout
        get() = viewBinding.smartRefreshLayout

    /**
     * For the recommend tab, a member looking at an isBetter product sends one event with its
     * betTag. Every other case sends a different event, and its tag may be null when product is
     * null.
     */
    override fun onTabProductClick(product: Product2?, tabType: Int, position: Int) {
        super.onTabProductClick(product, tabType, position)
        if (tabType == TabType.typeMore()) {
            Analytics.of(this).send("800047")
        } else if (tabType == TabType.typeRecommend()) {
            val memberInfo = tabAdapter().memberInfo()
            if (memberInfo?.isMember() == true && product?.isBetter == true) {
                Analytics.of(this).put("tag", product.betTag)
                    .send("800051")
            } else {
                Analytics.of(this).put("tag", product?.betTag).send("800053")
            }
        }
    }

    /**
     * Sends the shop-list exposure event only for a non-empty list, only while the shop product
     * adapter is showing, and only while the logged flag is unset. It then sets the flag.
     */
    override fun onShopListLoaded(value: ArrayList<Product>?) {
        super.onShopListLoaded(value)
        if (value == null || value.isEmpty() || isShopListLogged() || !shopProductAdapter().isShowing()) {
            return
        }
        Analytics.of(this).send("800034")
        setShopListLogged(true)
    }

    /**
     * Needs a held product with non-empty sames and an unset logged flag. Members also get a
     * second event before the flag is set.
     */
    override fun onSameSimilarExposed() {
        super.onSameSimilarExposed()
        val current = product ?: return
        val sames = current.sames
        if (sames.isNullOrEmpty() || isSameSimilarLogged()) return
        Analytics.of(this).send("800048")
        val memberInfo = tabAdapter().memberInfo()
        if (memberInfo?.isMember() == true) {
            Analytics.of(this).send("800049")
        }
        setSameSimilarLogged(true)
    }

    /**
     * Runs for each incoming intent. The scroll distance and searchUrl must be set before
     * refreshProduct, because refreshProduct reads searchUrl to decide whether to search.
     */
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        scrollYDistance = 0
        searchUrl = intent?.getStringExtra("url")
        addAdapter(productInfoAdapter)
        addAdapter(selfPromoAdapter)
        addAdapter(productExtraAdapter())
        addAdapter(shopProductAdapter())
        addAdapter(detailRankAdapter)
        addAdapter(tabAdapter())
        addAdapter(sameListAdapter())
        addAdapter(similarListAdapter())
        addAdapter(shopAdapter)
        addAdapter(shopDescAdapter)
        addAdapter(dividerAdapter)
        // The loading page is shown only when no product is held yet. With a product,
        // refreshProduct hides the state view right away.
        if (product == null) viewBinding.statePageView.show(StatePageView.PageState.loading)
        refreshProduct()
    }

    override fun onSameListExposed() {
        super.onSameListExposed()
        val current = product ?: return
        val sames = current.sames
        if (sames.isNullOrEmpty() || isSameListLogged()) return
        Analytics.of(this).send("800057")
        setSameListLogged(true)
    }

    override fun onSimilarListExposed() {
        super.onSimilarListExposed()
        // The return inside also is non-local, so it leaves onSimilarListExposed when the list is
        // empty or already logged.
        product?.also {
            val similars = it.similars
            if (similars.isNullOrEmpty() || isSimilarListLogged()) return
            Analytics.of(this).send("800061")
            setSimilarListLogged(true)
        }
    }

    override fun onSameSortSelected(item: FilterItem?) {
        super.onSameSortSelected(item)
        Analytics.of(this).send("800055")
    }

    /**
     * The rebate url is changed in place on the held product, and the info section is then rebound
     * so it shows the new url. With no product, the section is bound to null.
     */
    override fun onRebateUrlChanged(url: String) {
        super.onRebateUrlChanged(url)
        product?.rebate?.updateUrl(url)
        productInfoAdapter.setProductInfo(product)
    }

    override fun onSameFilterSelected(item: FilterItem?) {
        super.onSameFilterSelected(item)
        Analytics.of(this).put("key", item?.name).send("800054")
    }

    override fun onProductInfoChanged(product: Product) {
        super.onProductInfoChanged(product)
        // Hard cast: every product passed here must be a Product2, or the cast throws.
        productInfoAdapter.setProductInfo(product as Product2)
    }

    override fun onTabProductExposed(product: Product2?, tabType: Int, position: Int) {
        super.onTabProductExposed(product, tabType, position)

        if (tabType == TabType.typeRecommend()) {
            val memberInfo = tabAdapter().memberInfo()
            if (memberInfo?.isMember() == true && product?.isBetter == true) {
                Analytics.of(this).put("tag", product.betTag)
                    .send("800050")
            } else {
                Analytics.of(this).put("tag", product?.betTag).send("800052")
            }
        } else if (tabType == TabType.typeMore()) {
            Analytics.of(this).send("800035")
        }
    }

    override fun onSameProductClick(product: Product2, index: Int) {
        super.onSameProductClick(product, index)
        Analytics.of(this).send("800058")
    }

    override fun onSimilarFilterSelected(item: FilterItem?) {
        super.onSimilarFilterSelected(item)
        Analytics.of(this).send("800059")
    }

    override fun onSimilarProductClick(product: Product2, index: Int) {
        super.onSimilarProductClick(product, index)
        Analytics.of(this).send("800062")
    }

    override fun onSimilarSortSelected() {
        super.onSimilarSortSelected()
        Analytics.of(this).send("800056")
    }

    /**
     * Reloads only when a product is held. A login change during the first url search therefore
     * does not start a second search.
     */
    override fun onLoginChanged(value: String?) {
        super.onLoginChanged(value)
        if (product != null) {
            refreshProduct()
        }
    }

    override fun initObservers() {
        super.initObservers()
        // The safe cast sets the extra section to null when the emitted value is not a Product2.
        viewModel.extraProduct.observe(this) {
            productExtraAdapter().setProduct(it as? Product2)
        }

        viewModel.ranks.observe(this) {
            detailRankAdapter.refresh(it)
        }

        // One shop value feeds two sections: the shop header and its description pages.
        viewModel.shop.observe(this) {
            shopAdapter.setProduct(it)
            shopDescAdapter.setPages(it.descPages)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The light status bar mode is set before the base onCreate runs.
        StatusBarUtils.setLightMode(this, true)
        super.onCreate(savedInstanceState)

        // Restores the saved scroll distance after recreation, and uses 0 on a first launch.
        scrollYDistance = savedInstanceState?.getInt("scroll_y_distance") ?: 0

        // The base top-action handler always runs. The upload log is sent only when a product is
        // held.
        viewBinding.topActionIcon.setOnClickListener {
            onTopActionClick()
            product?.also {
                val builder = UploadLogViewModel.UploadLogBuilder(logPage(), it.id, it.from)
                builder.topActionClick().upload()
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The fade range in pixels. Over this distance the top bar goes from transparent
                // to opaque.
                val dp100 = resources.getDimensionPixelSize(R.dimen.qb_px_100)
                scrollYDistance += dy

                // Scrolling back up can make the summed distance negative, so it is clamped at 0.
                if (scrollYDistance < 0) {
                    scrollYDistance = 0
                }

                val itemCount = recyclerView.adapter?.itemCount ?: 0

                // 设置标题透明度
                var alpha = 1.0f
                // Example with dp100 = 300: a distance of 150 gives alpha 0.5. At 300 or more the
                // alpha stays 1.0 unless item 0 is fully visible, which resets both to 0. An empty
                // list forces alpha 0. Resetting whenever item 0 is fully visible keeps the summed
                // distance from drifting away from the real offset.
                if (itemCount == 0) {
                    scrollYDistance = 0
                    alpha = 0f
                } else if (scrollYDistance < dp100) {
                    // 列表回到顶部时重置滚动距离
                    if (linearLayoutManager().findFirstCompletelyVisibleItemPosition() == 0) {
                        scrollYDistance = 0
                    }
                    alpha = scrollYDistance * 1.0f / dp100
                } else if (linearLayoutManager().findFirstCompletelyVisibleItemPosition() == 0) {
                    scrollYDistance = 0
                    alpha = 0f
                }
                // The background and the title always share one alpha, so they fade together.
                viewBinding.topBarBackground.alpha = alpha
                viewBinding.topBarTitle.alpha = alpha
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, so the top bar alpha survives recreation.
        outState.putInt("scroll_y_distance", scrollYDistance)
    }

    /**
     * Every section is cleared or rebound first, so data from a previous product is not shown
     * while new data loads.
     */
    private fun refreshProduct() {
        productInfoAdapter.setProductInfo(product)
        productExtraAdapter().clear()
        shopProductAdapter().reset()
        detailRankAdapter.refresh(null)
        shopAdapter.setProduct(product)
        shopDescAdapter.setPages(null)
        if (product != null) {
            // 请求产品内容加载完成
            viewBinding.statePageView.hide()

            // The sign input is "<id>:<current time in millis>", for example "123:1000", hashed
            // with HashUtil.getVal_UTF8. Because the time is part of it, each refresh produces a
            // new sign.
            val signBuilder = StringBuilder()
            signBuilder.append(product?.id)
                .append(':')
                .append(Calendar.getInstance().time.time)
            val sign = HashUtil.getVal_UTF8(signBuilder.toString())
            updateSign(sign)
            // The info section is bound again with the non-null product. The four view model loads
            // then run, and their results arrive through the observers set up in initObservers.
            product?.also {
                productInfoAdapter.setProductInfo(it)
                viewModel.loadExtraProduct(it)
                viewModel.loadRebate(it)
                viewModel.loadRanks(it.id)
                viewModel.loadShop(it)
            }
        } else if (!TextUtils.isEmpty(searchUrl)) {
            // On success, from falls back to "search" when sourceFrom() is empty, and the product
            // is stored. searchUrl is cleared before the recursive call so that the call takes the
            // product branch. If updateProduct rejects a non-Product2, both fields are null and
            // the recursion shows the empty page.
            viewModel.searchByUrl(url = searchUrl, extra = null, onSuccess = {
                it.from = if (TextUtils.isEmpty(sourceFrom())) "search" else sourceFrom()
                updateProduct(it)
                searchUrl = null
                refreshProduct()
            }, onError = { e ->
                if (ErrorChecker.isNetworkError(e)) {
                    // A network error shows the network-error page and keeps searchUrl, so a later
                    // refreshProduct searches again. Any other error clears the url and the
                    // product, and the recursion shows the empty page.
                    viewBinding.statePageView.show(StatePageView.PageState.neterr)
                } else {
                    searchUrl = null
                    updateProduct(null)
                    refreshProduct()
                }
            })
        } else {
            viewBinding.statePageView.show(StatePageView.PageState.empty)
        }

        // Evaluated before any async search finishes, so the bottom bar stays hidden during a
        // search. The recursive call from the search callback evaluates it again.
        viewBinding.bottomLayout.visibility = if (product == null) View.GONE else View.VISIBLE
    }

    /**
     * The base class always sees the value first. For example, a plain Product reaches super, and
     * the recursive call then passes null to super and clears the field. The field therefore only
     * ever holds a Product2 or null.
     */
    override fun updateProduct(value: Product?) {
        super.updateProduct(value)
        if (value != null) {
            if (value is Product2) {
                product = value
            } else {
                updateProduct(null)
            }
        } else {
            product = null
        }
    }

    /**
     * The top bar must sit in a ConstraintLayout for this cast to work. Setting layoutParams again
     * is what applies the changed margin.
     */
    override fun adjustTopMargin(topMargin: Int) {
        super.adjustTopMargin(topMargin)
        val layoutParams = viewBinding.topBar.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).topMargin = topMargin
        viewBinding.topBar.layoutParams = layoutParams
    }

    /**
     * 产品行为监听
     */
    private class ProductActionListener(activity: SearchProductDetailActivityNew) :
        SearchProductInfoAdapterNew.ActionListener {

        /**
         * Every callback below does nothing once the activity has been collected. Each `?: return`
         * leaves the whole callback, not only the also block.
         */
        private val activityRef: WeakReference<SearchProductDetailActivityNew> = WeakReference(activity)

        override fun onImageSelected(index: Int) {
            activityRef.get()?.also {
                val product = it.product ?: return
                BigImageActivity.start(it, product, it.pageName(), it.pageName(), index)
            }
        }

        /**
         * Works on the activity's held product, not on the product argument. The upload log is
         * sent right after openCoupon, whether or not its callback runs.
         */
        override fun onCouponSelected(product: Product) {
            activityRef.get()?.also {
                val product2 = it.product ?: return
                // A null customData becomes an empty map. The event is sent only when both
                // pageName and couponEventId are non-empty, and it carries every custom entry plus
                // "page".
                FollowRouter.getInstance().openCoupon(it, product2) { customData ->
                    val data = customData ?: HashMap()
                    if (!it.pageName().isNullOrEmpty() && !it.couponEventId().isNullOrEmpty()) {
                        data["page"] = it.pageName()
                        val analytics = Analytics.of(it)
                        for ((key, value) in data) {
                            analytics.put(key, value)
                        }
                        analytics.send(it.couponEventId())
                    }
                }
                UploadLogViewModel.UploadLogBuilder(it.logPage(), product2.id, product2.from)
                    .couponClick().upload()
            }
        }

        override fun onTagCleared() {
            activityRef.get()?.also { wr ->
                val product = wr.product ?: return
                // Opens the price protection helper and passes the product's from value as the "p"
                // extra.
                val postcard = ARouter.getInstance().build("/price/protection/helper")
                    .withString("p", product.from)
                ProductRouter.getInstance().navigate(activityRef.get(), postcard, null)
            }
        }

        /**
         * The click, detail and close rebate actions go to ActionHelper without needing a product.
         * The help and info actions below first require one.
         */
        override fun onRebateClick(index: Int) {
            activityRef.get()?.also {
                ProductDetailBaseActivity.ActionHelper(it).onRebateClick(index)
            }
        }

        override fun onRebateTagClick(item: PromoItem) {
            activityRef.get()?.also { wr ->
                val product = wr.product ?: return
                // An empty promo url opens the product itself. Any other url is opened as a link
                // together with the site id, product id and from value.
                if (TextUtils.isEmpty(item.url)) {
                    FollowRouter.getInstance().openProduct(wr, product, false, null)
                } else {
                    FollowRouter.getInstance()
                        .openLink(wr, product.siteId, product.id, item.url, product.from)
                }

                UploadLogViewModel.UploadLogBuilder(
                    wr.logPage(),
                    product.id,
                    product.from
                ).promoClick().upload()

                Analytics.of(wr).put("page", wr.pageName()).send("900034")
            }
        }

        override fun onRebateHelpClick() {
            activityRef.get()?.also {
                if (it.product == null) return
                ProductDetailBaseActivity.ActionHelper(it).onRebateHelpClick()
            }
        }

        override fun onRebateInfoClick() {
            activityRef.get()?.also {
                if (it.product == null) return
                ProductDetailBaseActivity.ActionHelper(it).onRebateInfoClick()
            }
        }

        override fun onRebateDetailClick(index: Int) {
            activityRef.get()?.also {
                ProductDetailBaseActivity.ActionHelper(it).onRebateDetailClick(index)
            }
        }

        override fun onRebateCloseClick(index: Int) {
            activityRef.get()?.also {
                ProductDetailBaseActivity.ActionHelper(it).onRebateCloseClick(index)
            }
        }

        override fun onSearchImageClick() {
            activityRef.get()?.also { wr ->
                val product = wr.product ?: return
                wr.onSearchImage(product.from)
                UploadLogViewModel.UploadLogBuilder(
                    wr.logPage(), product.id, product.from
                ).searchImageClick().upload()
            }
        }

        override fun onPageChanged() {
            activityRef.get()?.also {
                Analytics.of(it).send("900009")
            }
        }

        override fun onPromoPlanClick(plan: PromoPlan?) {
            activityRef.get()?.also {
                val product = it.product ?: return
                // A null plan is ignored. The currency symbol for the plan view comes from the
                // product's siteId.
                if (plan != null) {
                    it.favorableView
                        .setPromoPlan(plan, PriceFormatter.getSymbol(product.siteId))
                        .show(it)
                }
            }
        }

        override fun onPromoPlanSelected(index: Int) {
            activityRef.get()?.also {
                // The page name is sent under the "position" key.
                Analytics.of(it).put("position", it.pageName()).send("900047")
            }
        }
    }

    /**
     * Built once on first use. The buy callback goes through gotoBuy, and a promo click works like
     * onRebateTagClick, except that it sends a different event and puts the page name under
     * "position".
     */
    private val favorableView by lazy {
        FavorableView(this).apply {
            setCallback(object : FavorableView.Callback {
                override fun onBuy() {
                    gotoBuy()
                }

                override fun onPromoClick(promoList: PromoItem) {
                    product?.also {
                        if (TextUtils.isEmpty(promoList.url)) {
                            FollowRouter.getInstance()
                                .openProduct(this@SearchProductDetailActivityNew, it, false, null)
                        } else {
                            FollowRouter.getInstance().openLink(
                                this@SearchProductDetailActivityNew, it.siteId, it.id,
                                promoList.url, it.from)
                        }
                        // The analytics event and the upload log are sent after the navigation, on
                        // both the url and the no-url branch.
                        Analytics.of(this@SearchProductDetailActivityNew)
                            .put("position", pageName()).send("900048")

                        UploadLogViewModel.UploadLogBuilder(
                            logPage(), it.id, it.from
                        ).promoClick().upload()
                    }
                }
            })
        }
    }
}
