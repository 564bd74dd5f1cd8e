/*
 * Shows one product's info card in a virtual-layout list, or a single loading placeholder row in
 * its place. The setters for product, isLoading and showSameImageSwitch call notifyDataSetChanged,
 * so each change rebinds the card. InfoViewHolder reads the adapter's current state through a weak
 * reference while binding, writes bottomView and worthIcon back to the adapter, and forwards icon
 * clicks to callback. When needLoading is true, grey placeholder shapes cover any product field
 * that is still empty.
 */
package com.gallavan.app.detail.activity.adapter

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
 * needLoading is read only in placeHolderView and decides whether empty fields get placeholder
 * overlays.
 */
class CollectProductInfoAdapter(
    var needLoading: Boolean = true
) : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type constants; with at most one item, getItemViewType gives every position the same
     * type.
     */
    private val IS_LOADING = 112
    private val IS_PRODUCT = 113

    /**
     * Null until a product card has been bound; the nested holder assigns it on each bind.
     */
    var bottomView: View? = null
        private set

    /**
     * Resets promoPlanIndex to 0 and rebinds; a null product with isLoading false makes
     * getItemCount return 0.
     */
    var product: QWProduct? = null
        set(value) {
            field = value
            this.promoPlanIndex = 0
            notifyDataSetChanged()
        }

    /**
     * Takes precedence over product: while true, the single row is the placeholder even if product
     * is set.
     */
    var isLoading: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var showSameImageSwitch = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Setting false hides the last bound icon at once, with no rebind; setting true only takes
     * effect on the next bind.
     */
    var showWorthIcon = true
        set(value) {
            field = value
            if (!value) worthIcon?.visibility = View.GONE
        }

    private var promoPlanIndex: Int = 0

    override fun getItemViewType(position: Int): Int = if (isLoading) IS_LOADING else IS_PRODUCT

    var callback: Callback? = null

    /**
     * The ivWorthIcon from the most recent bind, kept so the showWorthIcon setter can hide it
     * directly.
     */
    private var worthIcon: View? = null

    /**
     * product and showSameImageSwitch each trigger notifyDataSetChanged; isLoading and callback
     * are left unchanged.
     */
    fun reset() {
        product = null
        showSameImageSwitch = true
        showWorthIcon = true
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // IS_LOADING inflates the placeholder layout; every other type gets the product card.
        if (viewType == IS_LOADING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.detail_adapter_urlproduct_placeholder_info, parent, false)
            return InfoPlaceHolderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.detail_adapter_collect_product_info, parent, false)
            return InfoViewHolder(this, view)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder holder shows static content and needs no binding.
        if (holder is InfoViewHolder) {
            holder.bindView()
        }
    }

    override fun getItemCount(): Int {
        // Example: isLoading true with product null gives 1 loading row; isLoading false with
        // product null gives 0 rows.
        return if (isLoading) 1 else if (this.product != null) 1 else 0
    }

    private class InfoPlaceHolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class InfoViewHolder(
        adapter: CollectProductInfoAdapter,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Weak, so the holder does not keep the adapter alive; each read null-checks it and skips
         * the step if it has been collected.
         */
        private val weakReference = WeakReference(adapter)
        private val viewBinding = DetailAdapterCollectProductInfoBinding.bind(itemView)

        fun bindView() {
            // Returns before touching views if the adapter is gone or has no product, leaving the
            // previous content visible.
            val product = weakReference.get()?.product ?: return
            weakReference.get()?.bottomView = viewBinding.bottomView

            ImageUtil.shared().load(viewBinding.ivImage, product.imageUrl)
            // onExpand attaches priceLayout below the expanded title with a small top margin and
            // frees its bottom constraint. onCollapse pins it between the title and tvMarket with
            // no margin. Reassigning layoutParams applies the change.
            viewBinding.expandLayout.setContent(product,
                object : ExpandProductDetailTitle.OnExpandStateChangeListener {
                    override fun onExpand() {
                        val params = viewBinding.priceLayout.layoutParams as ConstraintLayout.LayoutParams
                        params.topMargin = viewBinding.root.resources.getDimensionPixelSize(
                            com.wg.module_core.R.dimen.qb_px_2
                        )
                        params.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                        params.topToBottom = viewBinding.expandLayout.id
                        viewBinding.priceLayout.layoutParams = params
                    }

                    override fun onCollapse() {
                        val params = viewBinding.priceLayout.layoutParams as ConstraintLayout.LayoutParams
                        params.topToBottom = viewBinding.expandLayout.id
                        params.bottomToTop = viewBinding.tvMarket.id
                        params.topMargin = 0
                        viewBinding.priceLayout.layoutParams = params
                    }
                })

            viewBinding.tvMarket.text = product.market?.siteShopName
            viewBinding.tvSaleCount.text = product.saleOrReviewCount
            // Forced visible on every bind, because a recycled view keeps whatever state it had
            // before.
            viewBinding.orgPriceTextView.visibility = View.VISIBLE
            viewBinding.orgPriceTextView.setPrice(
                GWDHelper.getSymbol(product.siteId),
                product.originalPrice
            )


            // The same-image icon shows only when both the adapter flag and the product's own
            // switch are true.
            if (weakReference.get()?.showSameImageSwitch == true && product.isSearchImageSwitch) {
                viewBinding.ivSameImage.visibility = View.VISIBLE
            } else {
                viewBinding.ivSameImage.visibility = View.GONE
            }
            viewBinding.ivSameImage.setOnClickListener {
                weakReference.get()?.callback?.onClickSameImageSwitch()
            }
            viewBinding.ivWorthIcon.setOnClickListener {
                weakReference.get()?.callback?.onClickWorthIcon()
            }
            // The icon shows only when the product is price-protected and the adapter allows it.
            viewBinding.ivWorthIcon.visibility =
                if (product.isPriceProtected && weakReference.get()?.showWorthIcon == true) View.VISIBLE else View.GONE
            viewBinding.ivWorthIcon.setOnClickListener {
                weakReference.get()?.callback?.onClickWorthIcon()
            }
            // Saved after the visibility is set, so a later showWorthIcon = false can hide this
            // exact view.
            weakReference.get()?.worthIcon = viewBinding.ivWorthIcon
            placeHolderView(product)
        }

        /**
         * When needLoading is true, each placeholder shows only while its field is empty. The
         * price placeholder needs all three prices to be null and isKaKaKu to be false. When
         * needLoading is false, every placeholder is hidden. A null product leaves the
         * visibilities unchanged.
         */
        fun placeHolderView(product: QWProduct?) {
            if (weakReference.get()?.needLoading == true) {
                product?.let {
                    viewBinding.ivImagePlaceholder.visibility =
                        if (TextUtils.isEmpty(it.getImageUrl())) View.VISIBLE else View.GONE
                    viewBinding.view1.visibility =
                        if (TextUtils.isEmpty(it.title)) View.VISIBLE else View.GONE
                    viewBinding.view2.visibility =
                        if (TextUtils.isEmpty(it.title)) View.VISIBLE else View.GONE
                    viewBinding.viewMarketPlaceholder.visibility =
                        if (TextUtils.isEmpty(it.market?.siteShopName)) View.VISIBLE else View.GONE
                    viewBinding.viewPricePlaceholder.visibility =
                        if (it.originalPrice == null && it.price == null && it.currentPrice2 == null && !it.isKaKaKu) View.VISIBLE else View.GONE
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

    /**
     * Implemented by the host; the holder's click listeners call it through the adapter, and
     * nothing is called if callback is null.
     */
    interface Callback {
        fun onClickSameImageSwitch()
        fun onClickWorthIcon()
    }

}
