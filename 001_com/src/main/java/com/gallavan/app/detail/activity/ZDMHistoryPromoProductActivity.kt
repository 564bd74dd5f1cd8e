/*
 * Shows a refreshable, paged list of products tied to one product passed in the intent, using
 * ZDMProductViewModel. onCreate sets up the state page, the refresh layout and the recycler,
 * starts collecting the view model's UI state, then calls initIntentData, which copies the extra's
 * sid and id into the view model and requests the first page. Pull-to-refresh sends LoadData(true)
 * and load-more sends LoadData(false). Each state that comes back either replaces or extends the
 * adapter list, or shows an error or empty page. Tapping an item goes through the adapter callback
 * to the router's detail screen.
 */
package com.gallavan.app.detail.activity

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.vm.ZDMDetailIntent
import com.gallavan.app.detail.activity.vm.ZDMDetailUIState
import com.gallavan.app.detail.activity.vm.ZDMProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityZdmHistoryPromoProductBinding
import com.gallavan.app.detail.databinding.DetailAdapterZdmHistoryPromoProductChildBinding
import com.gallavan.app.enty.Label
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.ZDMDetailParam
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.ListProductManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.ColorTextView
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import kotlinx.coroutines.launch

class ZDMHistoryPromoProductActivity : BaseActivity<DetailActivityZdmHistoryPromoProductBinding>() {

    /**
     * Lazy, so the provider is first used after the activity exists; scoping to this activity lets
     * the view model outlive configuration changes.
     */
    private val zdmViewModel by lazy {
        ViewModelProvider(this).get(ZDMProductViewModel::class.java)
    }

    /**
     * The callback is attached when the field is built; the tapped ZDMProduct is cast to Product
     * for the detail param builder.
     */
    private val adapter = ProductAdapter().apply {
        callback = object : ProductAdapter.Callback {
            override fun onClickItemZDMProduct(product: ZDMProduct) {
                val param = ZDMDetailParam.Builder().setProduct(product as Product).build()
                RouterManager.shared().zdmProductDetail(this@ZDMHistoryPromoProductActivity, param, null)
            }
        }
    }

    override fun createViewBinding() = DetailActivityZdmHistoryPromoProductBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)
        viewBinding.statePageView.getEmptyPage().imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        viewBinding.statePageView.getEmptyPage().text1.setText("暂无数据～")
        // Tapping the error page reruns initIntentData, which shows the loading page again and
        // requests a fresh first page.
        viewBinding.statePageView.getErrorPage().setOnClickListener { initIntentData() }
        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter

        // The collector lives in lifecycleScope and is launched before the first request is sent;
        // every emitted state goes through handlerUIState.
        lifecycleScope.launch {
            zdmViewModel.zdmDetailUIState.collect {
                handlerUIState(it)
            }
        }

        initIntentData()
    }

    private fun initIntentData() {
        // 显示加载视图
        viewBinding.statePageView.show(StatePageView.State.loading)

        // On API 33 and above the typed overload is used. If the extra is missing, sid and dpId
        // are set to null and the load is still requested.
        val zdmProduct: ZDMProduct? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("product", ZDMProduct::class.java)
                else intent.getParcelableExtra("product")

        zdmViewModel.sid = zdmProduct?.sid
        zdmViewModel.dpId = zdmProduct?.getId()

        zdmViewModel.sendIntent(ZDMDetailIntent.LoadData(true))
    }

    fun handlerUIState(uiState: ZDMDetailUIState) {
        // INIT needs no UI change. Loaded and failed states both carry isRefresh, which tells
        // whether the result belongs to a first page or a later one.
        when (uiState) {
            is ZDMDetailUIState.INIT -> {
            }
            is ZDMDetailUIState.DataLoadData -> {
                onDataLoadSuccess(uiState)
            }
            is ZDMDetailUIState.DataLoadDataException -> {
                onDataLoadError(uiState)
            }
        }
    }

    // 刷新
    private fun refresh() {
        zdmViewModel.sendIntent(ZDMDetailIntent.LoadData(true))
    }

    // 加载更多
    private fun loadMore() {
        zdmViewModel.sendIntent(ZDMDetailIntent.LoadData(false))
    }

    /**
     * Both refresh and load-more animations are ended whatever triggered the load. A refresh
     * replaces the list; a later page is appended, and an empty later page leaves the list as it
     * is.
     */
    private fun onDataLoadSuccess(uiState: ZDMDetailUIState.DataLoadData) {
        viewBinding.statePageView.hide()

        viewBinding.smartRefreshLayout.finishRefresh()
        viewBinding.smartRefreshLayout.finishLoadMore()

        if (uiState.isRefresh) {
            adapter.setZDMProductList(uiState.list)
        } else {
            adapter.addZDMProductList(uiState.list)
        }
    }

    private fun onDataLoadError(uiState: ZDMDetailUIState.DataLoadDataException) {
        viewBinding.statePageView.hide()
        viewBinding.smartRefreshLayout.finishLoadMore()
        viewBinding.smartRefreshLayout.finishRefresh()

        if (uiState.isRefresh) {
            adapter.setZDMProductList(null)

            if (ExceptionManager.isNetErr(uiState.exception)) {
                viewBinding.statePageView.show(StatePageView.State.neterr)
            } else {
                viewBinding.statePageView.show(StatePageView.State.empty)
                viewBinding.smartRefreshLayout.finishRefreshWithNoMoreData()
            }
        } else {
            // A later page that fails with a network error leaves load-more usable so the user can
            // retry. Any other error marks the list as having no more data.
            if (!ExceptionManager.isNetErr(uiState.exception)) {
                viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    private class ProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        interface Callback {
            fun onClickItemZDMProduct(product: ZDMProduct)
        }

        /**
         * The adapter keeps its own list, so later changes to the lists it was given do not affect
         * what is shown.
         */
        private val list = ArrayList<ZDMProduct>()

        var callback: Callback? = null

        /**
         * A null or empty argument leaves the list empty, which is what the refresh-failure path
         * relies on.
         */
        fun setZDMProductList(datas: ArrayList<ZDMProduct>?) {
            list.clear()
            if (!datas.isNullOrEmpty()) {
                list.addAll(datas)
            }
            notifyDataSetChanged()
        }

        /**
         * A null or empty page adds nothing and skips the redraw.
         */
        fun addZDMProductList(datas: ArrayList<ZDMProduct>?) {
            if (!datas.isNullOrEmpty()) {
                this.list.addAll(datas)
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.detail_adapter_zdm_history_promo_product_child, parent, false)
            return ProductViewHolder(this, itemView)
        }

        override fun getItemCount(): Int {
            return list.count()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ProductViewHolder) {
                holder.bindView(position)
            }
        }

        /**
         * The holder keeps only a weak reference to the adapter and reads the product from the
         * adapter's list at bind time.
         */
        private class ProductViewHolder(
            adapter: ProductAdapter,
            itemView: View): RecyclerView.ViewHolder(itemView) {

            private val weakReference = WeakReference<ProductAdapter>(adapter)
            private val viewBinding = DetailAdapterZdmHistoryPromoProductChildBinding.bind(itemView)

            fun bindView(position: Int) {
                // If the adapter has already been collected, binding stops and the row keeps
                // whatever it showed before.
                val adapter = weakReference.get() ?: return
                val product = adapter.list?.get(position) ?: return

                ImageUtil.shared().load(viewBinding.ivImage, product.imageUrl)
                viewBinding.tvTitle.text = ListProductManager.getProductTitleWithListNew(product as Product)
                viewBinding.tvPrice.text = product.priceInfo
                // The price view is disabled for out-of-stock products, and its text is then
                // replaced by the historical price, formatted by GWDHelper, with the 历史优惠 prefix
                // and a 元 suffix.
                viewBinding.tvPrice.setEnabled(!product.isZDMStateOfOut)

                if (product.isZDMStateOfOut) {
                    viewBinding.tvPrice.text = "历史优惠：" + GWDHelper.formatPriceNum(product.price) + "元"
                }
                viewBinding.tvMarket.text = product.getMarket()?.getSiteShopName()
                // The date is first formatted as a yyyy-MM-dd HH:mm:ss string and then passed to
                // DateUtils.formatUpdatetime. A null date clears the text, so a reused row does
                // not keep an old time.
                viewBinding.tvUpdateTime.text = if (product.updateDate != null) DateUtils.formatUpdatetime(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(product.updateDate)) else null

                // 处理商品标签
                val labels: ArrayList<Label> = ArrayList<Label>()
                // Only labels whose needShowOnList returns true are kept.
                product.getLabelsNew()?.forEach {
                    if (it.needShowOnList()) {
                        labels.add(it)
                    }
                }
                // Each bind builds a new LabelAdapter, and the flow layout is hidden when no
                // labels passed the filter.
                viewBinding.flowLayout.setAdapter(LabelAdapter(labels))
                viewBinding.flowLayout.setVisibility(if (viewBinding.flowLayout.getAdapter()
                        .getCount() > 0
                ) View.VISIBLE else View.GONE)

                // The callback is looked up through the weak reference when the row is clicked,
                // not when it is bound.
                viewBinding.root.setOnClickListener {
                    weakReference.get()?.callback?.onClickItemZDMProduct(product)
                }
            }

            /**
             * Label taps do nothing. Each label is drawn with the core label layout, and its text
             * goes into the ColorTextView with id title.
             */
            private class LabelAdapter(list: ArrayList<Label>) :
                FlowLayoutAdapter<Label?>(list) {
                override fun onItemClick(position: Int, bean: Label?) {
                }

                override fun getItemLayoutID(position: Int, bean: Label?): Int {
                    return com.wg.module_core.R.layout.common_zdm_item_label_item_layout
                }

                override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: Label?) {
                    val tv: ColorTextView = holder.getView(R.id.title) as ColorTextView
                    tv.setText(bean?.getText())
                }
            }
        }
    }
}
