/*
 * Shows the results of searching the user's followed products for a word taken from the launching
 * intent, and lets the user open, re-subscribe or page through them. onCreate wires the adapter
 * callbacks and seven observers on CollectViewModel's LiveData, then hands the word to the view
 * model and calls request(). Results come back through those observers. They fill the adapter's
 * default list and its out list, settle the refresh layout's refresh and load-more states, and
 * switch between the loading, network-error and empty views. Every delivered page also goes
 * through checkCoupon, and the detail page is opened for a result so a saved follow setting can be
 * confirmed.
 */
package com.gallavan.app.user.collect.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.router.ICollectService
import com.gallavan.app.user.collect.adapters.CollectAdapter
import com.gallavan.app.user.collect.model.CollectionProduct
import com.gallavan.app.user.collect.vm.CollectViewModel
import com.gallavan.app.user.databinding.UserActivityCollectSearchBinding
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.UrlDetailParam
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.StatePageView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.dalrarix.router.GoRouter

class CollectSearchActivity : BaseActivity<UserActivityCollectSearchBinding>() {

    override fun createViewBinding(): UserActivityCollectSearchBinding {
        return UserActivityCollectSearchBinding.inflate(layoutInflater)
    }

    override fun getType(): IGWDUIConfig.UIType {
        return IGWDUIConfig.UIType.Collect
    }

    /**
     * Guards analytics event "1000012" so it is committed at most once per activity instance. It
     * is set by the first non-empty refresh result, or by an out-list error that arrives while the
     * default list is empty.
     */
    private var updateResultUMeng = false
    /**
     * Scoped to this activity through ViewModelProvider, so every observer below watches the same
     * view model instance.
     */
    private val listViewModel by lazy {
        ViewModelProvider(this).get(CollectViewModel::class.java)
    }
    private val collectAdapter by lazy {
        CollectAdapter()
    }
    // Request code used when opening the product detail page from this list
    private val CHANGED_FOLLOW = 34890
    private var word: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateResultUMeng = false
        StatusBarUtil.isDarkFont(this, true)
        UMengCodePush.pushEvent(this, Event.COLLECT_SEARCH_INTO_RESULT)
        this.viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        this.collectAdapter.setCallback(object : CollectAdapter.Callback {
            override fun onToggleProductEditState(isAll: Boolean, product: CollectionProduct) {
            }

            override fun onClickItemProductDetail(type: Int, product: CollectionProduct) {
                // The follow state type reported by the adapter is passed through to the detail
                // page along with the product and the fixed event ids.
                val createUrlParam = UrlDetailParam.Builder()
                    .setProduct(product)
                    .setFromPage("follow_default")
                    .setEventId("1000003", "1000004", "1000005", "1000013")
                    .setFollowState(type)
                    .build()
                val manager = RouterManager.shared()
                // Started with CHANGED_FOLLOW as the request code, so the detail page's result
                // reaches onActivityResult.
                manager.collectProductDetail(this@CollectSearchActivity, createUrlParam, CHANGED_FOLLOW, null)
                    UMengUtil.getInstance(this@CollectSearchActivity).commit("1000032")
            }

            override fun onClickOpenSubscribe(product: Product) {
                val notify1 = Notify()
                // Falls back through the existing notify threshold, then originalPrice, then
                // listOriginalPrice, then price. For example, with no notify, a null originalPrice
                // and a listOriginalPrice of 99, the threshold becomes 99.
                notify1.threshold = product.notify?.threshold ?: product.originalPrice
                ?: product.listOriginalPrice ?: product.price
                // A null followMarket becomes site 1, and isMoreNotify maps to mode 1, otherwise
                // 0.
                notify1.site = product.followMarket ?: 1
                notify1.mode = if (product.isMoreNotify) 1 else 0
                val routerProvider =
                    GoRouter.getInstance().getService(IProductDetailProvider::class.java)
                // If no provider is registered, nothing is changed, but the analytics commit below
                // still runs.
                routerProvider?.changeFollow(
                    product,
                    notify1,
                    true,
                    {
                        // On success, a collected product is moved out of the out list and
                        // inserted at the top of the default list. The re-insert only happens for
                        // a CollectionProduct; any other Product is removed and not added back.
                        if (product.isCollected) {
                            GWDToast.make(this@CollectSearchActivity.context, 0, -1, "开启提醒成功，请在【全部】列表查看").show()
                            val followService = GoRouter.getInstance().getService(ICollectService::class.java) as ICollectService
                            followService.followStateChanged(true)
                            collectAdapter.removeOut(product)
                            if (product is CollectionProduct) {
                                collectAdapter.addDefaultListOfIndex(0, product)
                            }
                        }
                    },
                    {
                        // The failure callback hands the error to ExceptionManager; its Boolean
                        // result is not used here.
                        ExceptionManager.isVerificationException(it)
                    }
                )
                UMengUtil.getInstance(this@CollectSearchActivity).commit("1000014")
            }
        })
        this.viewBinding.recyclerView.adapter = this.collectAdapter
        // A refresh replaces the whole default list. resetNoMoreData is called so that paging,
        // stopped earlier by a no-more-data state, can load again.
        this.listViewModel.refreshProductLiveData.observe(this) {
            if (!it.isNullOrEmpty() && !updateResultUMeng) {
                updateResultUMeng = true
                UMengUtil.getInstance(this@CollectSearchActivity.context).commit("1000012")
            }
            this.viewBinding.statePageView.hide()
            this.viewBinding.emptyLayout.visibility = View.GONE
            this.viewBinding.smartRefreshLayout.resetNoMoreData()
            this.viewBinding.smartRefreshLayout.finishRefresh()
            this.collectAdapter.setDefaultList(it)
            this.checkCoupon(it)
        }

        // Only a network error shows a page. For any other error, both the state page and the
        // empty layout stay hidden.
        this.listViewModel.refreshErrorLiveData.observe(this) {
            if (it == null) return@observe
            this.viewBinding.statePageView.hide()
            this.viewBinding.emptyLayout.visibility = View.GONE
            this.viewBinding.smartRefreshLayout.finishRefresh()
            if (ExceptionManager.isNetErr(it)) {
                this.viewBinding.statePageView.show(StatePageView.State.neterr)
            }
        }

        this.listViewModel.refreshDefaultOutErrorLiveData.observe(this) {
            if (it == null) return@observe
            this.viewBinding.statePageView.hide()
            this.viewBinding.emptyLayout.visibility = View.GONE
            this.viewBinding.smartRefreshLayout.finishRefresh()
            this.viewBinding.smartRefreshLayout.finishLoadMore()

            // With default results already shown, a non-network error ends paging, while a network
            // error leaves load-more retryable. With no default results, the screen shows either
            // the network-error page or the empty layout.
            if (!this.listViewModel.refreshProductLiveData.value.isNullOrEmpty()) {
                if (!ExceptionManager.isNetErr(it)) {
                    this.viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else {
                if (ExceptionManager.isNetErr(it)) {
                    this.viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    this.viewBinding.emptyLayout.visibility = View.VISIBLE
                }
                if(!updateResultUMeng) {
                    updateResultUMeng = true
                    UMengUtil.getInstance(this@CollectSearchActivity.context).commit("1000012")
                }

            }
        }

        // Load-more pages are appended rather than replacing the list. Coupon checks run only on
        // the newly delivered items.
        this.listViewModel.loadMoreProductLiveData.observe(this) {
            this.viewBinding.emptyLayout.visibility = View.GONE
            this.viewBinding.statePageView.hide()
            this.viewBinding.smartRefreshLayout.resetNoMoreData()
            this.viewBinding.smartRefreshLayout.finishLoadMore()
            this.collectAdapter.addDefaultList(it)
            this.checkCoupon(it)
        }

        this.listViewModel.loadMoreErrorLiveData.observe(this) { throwable ->
            if (throwable == null) return@observe
            this.viewBinding.emptyLayout.visibility = View.GONE
            this.viewBinding.statePageView.hide()
            this.viewBinding.smartRefreshLayout.finishLoadMore()
            // A network failure keeps load-more available for retry. Any other error marks the
            // list as having no more data.
            if (!ExceptionManager.isNetErr(throwable)) {
                this.viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        this.listViewModel.refreshDefaultOutProductLiveData.observe(this) {
            this.viewBinding.emptyLayout.visibility = View.GONE
            // When the out list is empty, the state page keeps whatever it was already showing,
            // such as the loading state set below.
            if (!it.isNullOrEmpty()) {
                this.viewBinding.statePageView.hide()
            }
            this.viewBinding.smartRefreshLayout.resetNoMoreData()
            this.viewBinding.smartRefreshLayout.finishRefresh()
            this.viewBinding.smartRefreshLayout.finishLoadMore()
            this.collectAdapter.setOutList(it)
            this.checkCoupon(it)
        }

        this.listViewModel.loadMoreDefaultOutProductLiveData.observe(this) {
            this.viewBinding.emptyLayout.visibility = View.GONE
            this.viewBinding.statePageView.hide()
            this.viewBinding.smartRefreshLayout.resetNoMoreData()
            this.viewBinding.smartRefreshLayout.finishLoadMore()
            this.collectAdapter.addOutList(it)
            this.checkCoupon(it)
        }

        // Shown before the first request so that the screen is not blank until the first observer
        // fires and hides it.
        this.viewBinding.statePageView.show(StatePageView.State.loading)
        this.viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                listViewModel.refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more calls request(), the same call used for the first page, while
                // pull-to-refresh calls refresh().
                listViewModel.request()
            }
        })
        // Tapping the search bar closes this screen and returns to the one that launched it.
        this.viewBinding.tvSearchBar.setOnClickListener {
            finish()
        }

        // Assigning flags replaces every existing paint flag, which is why anti-aliasing is
        // switched back on on the next line.
        this.viewBinding.tvHelper.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        this.viewBinding.tvHelper.paint.isAntiAlias = true

        this.viewBinding.emptyAddProduct.setOnClickListener {
            val intent = Intent(this@CollectSearchActivity, AddFollowActivity::class.java)
            startActivity(intent)
        }
       this.viewBinding.tvHelper.setOnClickListener {
            val intent = Intent(this@CollectSearchActivity, FollowHelperActivity::class.java)
            startActivity(intent)
        }

        // The word may be null if the extra is missing; it is passed on as is. It is assigned to
        // the view model before request() is called.
        this.word = intent.getStringExtra("word")
        this.viewBinding.tvSearchBar.text = word

        listViewModel.word = word
        listViewModel.request()

    }

    /**
     * Pushes the action bar down by the status bar height. This relies on the action bar's parent
     * being a ConstraintLayout; reassigning layoutParams applies the new margin.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        val params = this.viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = statusBarHeight
        this.viewBinding.actionBar.layoutParams = params
    }

    /**
     * For each product that has a couponTag but no coupon yet, asks the detail provider for one.
     * When the callback returns, it copies coupon into listCoupon and passes the returned object
     * to the adapter's notifyItemChanged. A null list does nothing.
     */
    private fun checkCoupon(products: List<CollectionProduct>?) {
        products?.forEach {
            if (it.couponTag != null && !it.hasCoupon()) {
                val routerProvider = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
                routerProvider?.requestCouponWithOld(
                    null,
                    it,
                    it.couponTag,
                ) { price ->
                    val productInList = price as? CollectionProduct
                    productInList?.listCoupon = productInList?.coupon
                    this.collectAdapter.notifyItemChanged(price)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A toast is shown only when the detail page opened from a list item returns RESULT_OK.
        // Other request codes and results are ignored.
        if (requestCode == CHANGED_FOLLOW && resultCode == Activity.RESULT_OK) {
            GWDToast.make(
                this, 0, -1,
                "已保存当前降价监控设置!"
            ).show()
        }
    }

}
