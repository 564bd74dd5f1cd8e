/*
 * Shows the price details of a product whose id comes in the "_json" intent extra, and builds on
 * the same-and-similar detail screen of its superclass. loadIntentData adds the info adapter, the
 * same-products adapter and a divider, reads the id into stdID, shows the loading page and asks
 * ProductViewModel for the product. viewModelObserve then hides the state page and passes the
 * result to setProduct and the info adapter, or shows a net-error or empty page. Scrolling fades
 * in the action bar, and the scroll distance is kept across recreation through the saved state.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.searchbj.InfoAdapter
import com.gallavan.app.detail.activity.view.SearchHotBJDialog
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.databinding.DetailActivitySearchBjBinding
import com.gallavan.app.detail.widget.DetailBottomButton
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONObject
import java.lang.ref.WeakReference

class SearchBJDetailActivity : SameSimilarDetailActivity<DetailActivitySearchBjBinding>() {

    // 搜索的商品
    var searchProduct: QWProduct? = null

    /**
     * Id read from "_json" in loadIntentData; null when the extra is missing or empty or has no
     * "id". Retry, the SKU dialog and the SKU filter all reuse it.
     */
    private var stdID: String? = null

    /**
     * Summed vertical scroll in pixels that drives the action bar alpha; it never goes below 0 and
     * is saved in onSaveInstanceState.
     */
    private var scrollY: Int = 0

    /**
     * Moves the action bar down by the status bar height so it sits below the status bar.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        viewBinding.actionBar.layoutParams =
            (viewBinding.actionBar.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = statusBarHeight
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)



        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.detail_url_empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "抱歉～未找到该商品价格信息"
        viewBinding!!.statePageView.errorPage.setOnClickListener {
            viewBinding!!.statePageView.show(StatePageView.State.loading)
            loadIntentData(intent)
        }


        StatusBarUtil.isDarkFont(this, true)

        // Restores the saved distance, or 0 on a fresh start.
        scrollY = savedInstanceState?.getInt(SCROLL_Y_DISTANCE) ?: 0
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fade distance. For example, with a baseDistance of 100 px and a scrollY of 40,
                // the alpha is 0.4; from 100 px on it is 1.
                val baseDistance = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_100)
                scrollY = scrollY + dy

                if (scrollY < 0) {
                    scrollY = 0
                }

                // 没有商品列表就设置为0
                val alpha = if ((recyclerView.adapter?.itemCount ?: 0) == 0) {
                    scrollY = 0
                    0f
                } else if (scrollY >= baseDistance) {
                    // 第一个item是否显示在recyclerView的内余上
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        scrollY = 0
                        0f
                    } else {
                        1f
                    }
                } else {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        scrollY = 0
                    }
                    scrollY * 1f / baseDistance
                }
                viewBinding.actionBarBackground.alpha = alpha
                viewBinding.tvActionBarTitle.alpha = alpha
            }
        })

        // An empty listener makes the bar consume taps, so they don't reach the list below it.
        viewBinding.actionBar.setOnClickListener {  }

        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.detail_url_empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "抱歉～未找到该商品价格信息"
        // This replaces the listener set earlier, so tapping the error page retries only the
        // product request with the current stdID.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            requestData(stdID)
        }
    }

    override fun viewModelObserve() {
        super.viewModelObserve()
        // On success, setProduct runs first so that searchProduct is up to date when it is handed
        // to the info adapter.
        viewModel._productInfoLiveData?.observe(this) {
            viewBinding.statePageView.hide()
            this.setProduct(it)
            infoAdapter.qwProduct = searchProduct
        }
        // A null error is ignored; network errors show the net-error page, and any other error
        // shows the empty page.
        viewModel._productInfoErrorLiveData?.observe(this) {
            it?.let {
                if (ExceptionManager.isNetErr(it)) {
                    this.viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    this.viewBinding.statePageView.show(StatePageView.State.empty)
                }
            }
        }
    }

    /**
     * Adds adapters in the order info, same products, divider, then starts the first request.
     */
    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        sameAdapter.setLoading(false)
        sameAdapter.cardBgRes = R.drawable.detail_search_bj_card_background
        /**
         * 创建数据适配器
         */
        addDelegateAdapter(infoAdapter)
        addDelegateAdapter(sameAdapter)

        // 分割线
        addDelegateAdapter(
            GWDDividerDelegateAdapter(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20))
        )
        val json = intent?.getStringExtra("_json")
        // For example, {"id":"123"} gives "123", and a missing or empty extra gives null. Text
        // that isn't JSON makes the JSONObject constructor throw.
        stdID = if (TextUtils.isEmpty(json)) {
            null
        } else {
            JSONObject(json!!).optString("id", null)
        }
        viewBinding.statePageView.show(StatePageView.State.loading)
        requestData(stdID)
    }

    /**
     * Asks for the product by stdID alone, with no SKU; the SKU requests go through the overload
     * instead.
     */
    private fun requestData(stdID: String?) {

        viewModel.requestProductBuyStdIDAndSkuId(stdID)
    }

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        return viewBinding.smartRefreshLayout
    }

    override fun getMenuOfActionBar(): View {
        return viewBinding.ivMenu
    }

    override fun getDetailBottomButton(): DetailBottomButton? {
        return null
    }

    override fun getProductViewModel(): ProductViewModel {
        return this.viewModel
    }

    /**
     * Activity-scoped ViewModel, created on first use.
     */
    private val viewModel: ProductViewModel by lazy {
        ViewModelProvider(this).get(ProductViewModel::class.java)
    }

    override fun createViewBinding(): DetailActivitySearchBjBinding {
        return DetailActivitySearchBjBinding.inflate(this.layoutInflater)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SCROLL_Y_DISTANCE, scrollY)
    }

    /**
     * A product that isn't a QWProduct is replaced by a call with null, so both the superclass and
     * searchProduct end up cleared. A null product simply clears searchProduct.
     */
    override fun setProduct(product: Product?) {
        super.setProduct(product)
        if (product != null) {
            if (product is QWProduct) {
                this.searchProduct = product
            } else {
                this.setProduct(null)
            }
        } else {
            this.searchProduct = product as QWProduct?
        }
    }

    /**
     * The callback holds the activity only weakly.
     */
    private val infoAdapter: InfoAdapter by lazy {
        val innerAdapter = InfoAdapter()
        innerAdapter.callback = WeakInfoAdapterCallback(this)
        innerAdapter
    }

    /**
     * Submitting requests the product again only when a SKU id is selected, and shows the loading
     * layout first.
     */
    private val skuDialogOfHot: SearchHotBJDialog by lazy {
        val dialog = SearchHotBJDialog(this)
        dialog.callback = object : SearchHotBJDialog.Callback {
            override fun onClickSubmit() {
                searchProduct?.selectedSKUIDNew?.let {
                    viewModel.loadingLayoutLiveData?.value = true
                    viewModel.requestProductBuyStdIDAndSkuId(stdID, it, searchProduct)
                }
            }
        }
        return@lazy dialog
    }

    /**
     * Every callback returns at once if the activity has already been collected.
     */
    private class WeakInfoAdapterCallback(activity: SearchBJDetailActivity) : InfoAdapter.Callback {
        private val TAG = "WeakInfoAdapterCallback"

        private val weakReference = WeakReference(activity)

        override fun onClickItemImage(imagePath: String) {
            val activity = weakReference.get() ?: return
            // Uses imageUrls when it has entries; otherwise it falls back to the single imageUrl,
            // which may itself be null.
            val imagesPath = ArrayList<String?>()
            if (activity?.searchProduct?.imageUrls.isNullOrEmpty()) {
                imagesPath.add(activity.searchProduct?.imageUrl)
            } else {
                imagesPath.addAll(activity.searchProduct?.imageUrls ?: arrayListOf())
            }

            // Index of the tapped image. An empty path, or a path not in the list (indexOf gives
            // -1), opens at 0.
            val selectIndex = if (TextUtils.isEmpty(imagePath)) {
                0
            } else {
                imagesPath.indexOf(imagePath)
            }.let {
                if (it < 0) 0 else it
            }
            // 打开图片
            BigImageActivity.start(
                activity,
                imagesPath,
                activity.searchProduct?.from,
                null,
                selectIndex,
                false
            )
        }

        /**
         * Shows the dialog before giving it the current product.
         */
        override fun onOpenSKUDialog() {
            val activity = weakReference.get() ?: return
            activity.skuDialogOfHot.show()
            activity.skuDialogOfHot.product = activity.searchProduct
        }

        /**
         * The parent and child are not read here; the request uses the selectedSKUIDNew already
         * stored on searchProduct.
         */
        override fun onClickItemSKUFilter(parent: FilterItem, child: FilterItem) {
            val activity = weakReference.get() ?: return
            activity.searchProduct?.selectedSKUIDNew?.let {
                activity.viewModel.loadingLayoutLiveData?.value = true
                activity.viewModel.requestProductBuyStdIDAndSkuId(
                    activity.stdID,
                    it,
                    activity.searchProduct
                )
            }
        }
    }

    companion object {

        /**
         * Bundle key for scrollY.
         */
        private const val SCROLL_Y_DISTANCE = "scroll_y_distance"

    }
}
