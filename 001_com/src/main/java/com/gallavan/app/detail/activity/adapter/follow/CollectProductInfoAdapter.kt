/*
 * Shows a single product info card in a vlayout delegate list, or one skeleton row while loading.
 * Setting product, isLoading or showSameImageSwitch rebinds everything through
 * notifyDataSetChanged. The view holder reads the adapter's current state through a weak reference
 * on each bind. It also writes bottomView and worthIcon back to the adapter so later code can
 * reach those views. Taps on the card are passed to the optional Callback, and nothing happens
 * when no callback is set.
 */
package com.gallavan.app.detail.activity.adapter.follow

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterCollectProductInfoBinding
import com.gallavan.app.detail.widget.ExpandProductDetailTitle
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper

import java.lang.ref.WeakReference

/**
 * needLoading decides whether empty product fields show skeleton placeholder views; when false,
 * every placeholder in the card is hidden.
 */
class CollectProductInfoAdapter(var needLoading: Boolean = true) :
    GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives taps forwarded from the bound card; each call is skipped when callback is null.
     */
    interface Callback {
        fun onClickSameImageSwitch()
        fun onClickWorthIcon()
        fun onClickProductTitle()
    }

    /**
     * View type codes that are only compared with each other; both kinds of row sit at position 0.
     */
    private val IS_LOADING = 112
    private val IS_PRODUCT = 113

    var callback: Callback? = null

    /**
     * A new product resets promoPlanIndex to 0 and refreshes the list; null gives an empty list
     * unless isLoading is true.
     */
    var product: QWProduct? = null
        set(value) {
            field = value
            promoPlanIndex = 0
            notifyDataSetChanged()
        }
    /**
     * While true, the list holds one placeholder row whatever product is set.
     */
    var isLoading: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var showSameImageSwitch: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Setting false hides the icon from the last bind at once. Setting true shows nothing until
     * the next bind, which also requires isPriceProtected.
     */
    var showWorthIcon: Boolean = true
        set(value) {
            field = value
            if (!value) {
                worthIcon?.visibility = View.GONE
            }
        }
    private var promoPlanIndex = 0
    /**
     * Icon view of the most recently bound card, kept so the showWorthIcon setter can hide it
     * without a rebind; null before the first bind.
     */
    private var worthIcon: View? = null
    /**
     * Bottom view of the most recently bound card; only the view holder assigns it.
     */
    var bottomView: View?=null
        private set
    /**
     * There is at most one row, so position is ignored and the type follows isLoading alone.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoading) {
            IS_LOADING
        } else {
            IS_PRODUCT
        }
    }

    /**
     * Each assignment runs its setter, so reset refreshes the list twice (product and
     * showSameImageSwitch), while showWorthIcon only hides the stored icon.
     */
    fun reset() {
        product = null
        showSameImageSwitch = true
        showWorthIcon = true
    }

    /**
     * Any type other than IS_LOADING gets the product card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == IS_LOADING) {
            InfoPlaceHolderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.detail_adapter_urlproduct_placeholder_info, parent, false)
            )
        } else InfoViewHolder(
            this, LayoutInflater.from(parent.context)
                .inflate(R.layout.detail_adapter_collect_product_info, parent, false)
        )
    }

    /**
     * The skeleton holder has nothing to bind; only the product card is filled.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InfoViewHolder) {
            holder.bindView()
        }
    }

    /**
     * For example, isLoading true with product null gives 1, and isLoading false with product null
     * gives 0.
     */
    override fun getItemCount(): Int {
        return if (isLoading) {
            1
        } else {
            if (product == null) {
                0
            } else {
                1
            }
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }


    /**
     * Static skeleton row inflated from the placeholder layout, with no data binding.
     */
    private class InfoPlaceHolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    /**
     * Holds the adapter only weakly; each bind and click listener re-reads it and does nothing
     * once it has been cleared.
     */
    private class InfoViewHolder(adapter: CollectProductInfoAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val viewBinding: DetailAdapterCollectProductInfoBinding
        private val weakReference =WeakReference<CollectProductInfoAdapter>(adapter)
        init {
            viewBinding = DetailAdapterCollectProductInfoBinding.bind(itemView)
        }

        /**
         * 刷新itemView
         */
        fun bindView() {

            // If the adapter is gone or product is null, binding stops early and the views keep
            // whatever they last showed.
            weakReference.get()?.let { adapter ->
                val product: QWProduct = adapter.product ?: return
                weakReference.get()?.let {
                    it.bottomView = viewBinding.bottomView
                }
                // 封面图
                ImageUtil.shared().load(viewBinding.ivImage, product.imageUrl)

                //expandLayout
                viewBinding.expandLayout.setContent(product,object : ExpandProductDetailTitle.OnExpandStateChangeListener {
                    // Expanded title: price sits directly under the title with a small top margin,
                    // and its bottom constraint is unset (-1).
                    override fun onExpand() {
                        viewBinding.priceLayout.layoutParams = (viewBinding.priceLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToBottom = viewBinding.expandLayout.id
                            bottomToTop = -1
                            topMargin = viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
                        }
                    }

                    // Collapsed title: price is constrained between the title and the market text
                    // with no top margin.
                    override fun onCollapse() {
                        viewBinding.priceLayout.layoutParams = (viewBinding.priceLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToBottom = viewBinding.expandLayout.id
                            bottomToTop = viewBinding.tvMarket.id
                            topMargin = 0
                        }
                    }
                })
                viewBinding.expandLayout.setCallback {
                    weakReference.get()?.let {
                        it.callback?.onClickProductTitle()
                    }
                }

                // 商家
                viewBinding.tvMarket.text = product.getMarket()?.siteShopName

                // 销量
                viewBinding.tvSaleCount.text = product.saleOrReviewCount

                // 原价
                viewBinding.orgPriceTextView.visibility = View.VISIBLE
                // The original price is always made visible, prefixed with the currency symbol
                // chosen from siteId.
                viewBinding.orgPriceTextView.setPrice(
                    GWDHelper.getSymbol(product.siteId),
                    product.originalPrice
                )

                // Both the adapter flag and the product's isSearchImageSwitch must be true; for
                // example, a true flag with isSearchImageSwitch false still hides the icon.
                if (weakReference.get()!=null && weakReference.get()?.showSameImageSwitch==true) {
                    viewBinding.ivSameImage.visibility =
                        if ((product.isSearchImageSwitch)) View.VISIBLE else View.GONE
                }else{
                    viewBinding.ivSameImage.visibility =View.GONE
                }

                // 识别图商品切换
                viewBinding.ivSameImage.setOnClickListener { view: View? ->
                    weakReference.get()?.let {
                        it.callback?.onClickSameImageSwitch()
                    }
                }

                // 值得之选
                viewBinding.ivWorthIcon.setOnClickListener { view ->
                    weakReference.get()?.let {
                        it.callback?.onClickWorthIcon()
                    }
                }
                // Visible only when isPriceProtected and showWorthIcon are both true; a cleared
                // adapter hides it.
                viewBinding.ivWorthIcon.visibility =
                    if ((product.isPriceProtected && weakReference.get()?.showWorthIcon == true)) View.VISIBLE else View.GONE
                // This listener replaces the one set just above; both forward to onClickWorthIcon.
                viewBinding.ivWorthIcon.setOnClickListener { view: View? ->
                    weakReference.get()?.let {
                        it.callback?.onClickWorthIcon()
                    }

                }

                // Stored so that a later showWorthIcon = false can hide this exact view.
                weakReference.get()?.let {
                    it.worthIcon = viewBinding.ivWorthIcon
                }

                // Runs after the data fields are set, so each skeleton overlay reflects which
                // fields are empty.
                placeHolderView(product)

            }
        }

        /**
         * With needLoading, each placeholder shows only for its own empty field, and a null
         * product leaves visibility untouched. Without the adapter or needLoading, all
         * placeholders are hidden.
         */
        fun placeHolderView(product: QWProduct?) {
            val adapter = weakReference.get()
            if (adapter != null && adapter.needLoading) {
                if (product != null) {
                    viewBinding.ivImagePlaceholder.visibility =
                        if (TextUtils.isEmpty(product.imageUrl)) View.VISIBLE else View.GONE
                    // Both title skeleton bars follow the same title check.
                    viewBinding.view1.visibility =
                        if (TextUtils.isEmpty(product.title)) View.VISIBLE else View.GONE
                    viewBinding.view2.visibility =
                        if (TextUtils.isEmpty(product.title)) View.VISIBLE else View.GONE
                    viewBinding.viewMarketPlaceholder.visibility =
                        if (product.getMarket()?.siteShopName.isNullOrEmpty()) View.VISIBLE else View.GONE
                    // The price skeleton needs all three prices null and isKaKaKu false; any
                    // single non-null price hides it.
                    if (product.originalPrice == null && product.price == null && product.currentPrice2 == null && !product.isKaKaKu) {
                        viewBinding.viewPricePlaceholder.visibility = View.VISIBLE
                    } else {
                        viewBinding.viewPricePlaceholder.visibility = View.GONE
                    }
                }
            } else {
                viewBinding.ivImagePlaceholder.visibility = View.GONE
                viewBinding.view1.visibility = View.GONE
                viewBinding.view2.visibility = View.GONE
                viewBinding.viewMarketPlaceholder.visibility = View.GONE
                viewBinding.viewPricePlaceholder.visibility = View.GONE
            }
        }

    }


}
