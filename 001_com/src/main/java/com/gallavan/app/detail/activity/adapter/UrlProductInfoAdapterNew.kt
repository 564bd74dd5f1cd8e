package com.gallavan.app.detail.activity.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterUrlproductInfoBinding
import com.gallavan.app.detail.widget.PromoPlanViewNew
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.AppContext
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.PriceFormatter
import com.gallavan.app.common.widget.WidgetBindingAdapter
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import image.ImageLoader
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import java.lang.ref.WeakReference

class UrlProductInfoAdapterNew @JvmOverloads constructor(
    private val searchEnabled: Boolean = true
) : TabAdapter() {

    private var product: QWProduct? = null
    private var loading: Boolean = false
    /**
     * Promo is enabled by default and restored to true by reset.
     */
    private var promoEnabled = true
    /**
     * Distinct view types keep placeholder and product holders from being recycled into each
     * other.
     */
    private val productViewType = 113
    private val placeholderViewType = 112
    private var headerView: View? = null
    private var selectedIndex = 0
    private var anchorView: View? = null
    var callback: Callback? = null

    /**
     * Clears the product and re-enables promo. Each setter notifies on its own, so two refreshes
     * are posted.
     */
    fun reset() {
        setProduct(null)
        setPromoEnabled(true)
    }

    override fun getItemCount(): Int {
        // Exactly one row while loading, even without a product. No rows only when idle with no
        // product.
        return if (!loading && product == null) 0 else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Loading wins over a present product, so the placeholder replaces the product row until
        // setLoading(false).
        return if (loading) placeholderViewType else productViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == placeholderViewType) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_urlproduct_placeholder_info, parent, false)
            return PlaceholderViewHolder(itemView)
        } else {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_urlproduct_info, parent, false)
            return ProductInfoViewHolder(this@UrlProductInfoAdapterNew, itemView)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setProduct(product: QWProduct?) {
        this.product = product
        // A new product starts comparison from plan 0 again, so the first plan reported for it can
        // fire onPromoPlanSelected.
        this.selectedIndex = 0
        notifyDataSetChanged()
    }

    fun getProduct(): QWProduct? {
        return this.product
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPromoEnabled(promoEnabled: Boolean) {
        this.promoEnabled = promoEnabled
        notifyDataSetChanged()
    }

    fun isPromoEnabled(): Boolean {
        return this.promoEnabled
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductInfoViewHolder) {
            holder.bind3()
        }
    }

    override fun getFilterItem(): FilterItem? {
        return null
    }

    fun isSearchEnabled(): Boolean {
        return this.searchEnabled
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    interface Callback {
        fun onSearchClick()
        fun onPriceClick()
        fun onWorthItemClick(worthItem: PromoInfo)
        fun onPromoPlanClick(promoPlan: PromoPlan)
        fun onPromoPlanSelected(selection: Int)
    }

    fun getHeaderView(): View? {
        return this.headerView
    }

    fun getAnchorLocation(): IntArray {
        // With no anchor bound yet, all three values are zero.
        if (this.anchorView == null) return intArrayOf(0, 0, 0)
        val anchorLocation = IntArray(2)
        this.anchorView?.getLocationOnScreen(anchorLocation)
        // Returns x shifted left by 10 px, y, and half of qb_px_15. For example, if qb_px_15 is 30
        // px and the anchor sits at (200, 500), the result is [190, 500, 15].
        return intArrayOf(anchorLocation[0] - 10, anchorLocation[1], AppContext.getInstance()
                .getContext().getResources()
                .getDimensionPixelSize(R.dimen.qb_px_15) / 2
        )
    }

    private class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ProductInfoViewHolder(adapter: UrlProductInfoAdapterNew, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: DetailAdapterUrlproductInfoBinding
        /**
         * Weak, so a holder does not keep the adapter strongly reachable. Every use re-reads it
         * and tolerates null.
         */
        private val adapterRef: WeakReference<UrlProductInfoAdapterNew>

        init {
            this.adapterRef = WeakReference(adapter)
            this.binding = DetailAdapterUrlproductInfoBinding.bind(itemView)
        }

        fun bind3() {
            // Binding stops without touching any view when the adapter is gone or has no product.
            val upian = adapterRef.get() ?: return
            val p: QWProduct = upian.product ?: return

            // headerView always points at the header of the most recently bound holder.
            upian.headerView = this.binding.headerLayout

            // 商品图片
            ImageLoader.getInstance().load(this.binding.productImage, p.imageUrl)
            // 商品标题
            WidgetBindingAdapter.bindTitle(this.binding.titleText, p)
            // 商品来源
            this.binding.marketText.text = p.getMarket()?.getName()

            // 评论数、销量等
            this.binding.saleCountText.text = p.saleOrReviewCount

            // Holders are reused, so every optional view is hidden first and each branch below
            // shows only what it needs.
            this.binding.promoLayout.visibility = View.GONE
            this.binding.promoPriceView.visibility = View.GONE
            this.binding.promoPlanView.visibility = View.GONE
            this.binding.priceView.visibility = View.GONE
            this.binding.originalPriceView.visibility = View.GONE
            this.binding.skuPriceView.visibility = View.GONE
            this.binding.skuLayout.visibility = View.GONE
            this.binding.extraPriceView.visibility = View.GONE
            this.binding.promoItemsLayout.visibility = View.GONE
            this.binding.promoFlowLayout.visibility = View.GONE
            this.binding.presaleLabel.visibility = View.GONE
            this.binding.promoLabel.visibility = View.GONE

            if (upian.isPromoEnabled()) {
                // The image-search button needs both promo enabled and the product's own switch
                // on.
                this.binding.searchImageButton.visibility = if (p.isSearchImageSwitch) View.VISIBLE else View.GONE
            } else {
                this.binding.searchImageButton.visibility = View.GONE
            }

            this.binding.searchImageButton.setOnClickListener { v ->
                adapterRef.get()?.callback?.onSearchClick()
            }
            this.binding.priceProtectButton.setOnClickListener { v ->
                adapterRef.get()?.callback?.onPriceClick()
            }

            if (p.hasDefaultSku()) {
                this.binding.skuLayout.visibility = View.VISIBLE

                var originPrice: Double? = p.originalPrice
                if (originPrice == null) originPrice = p.price
                var currentPrice: Double? = p.currentPrice2
                // A null or non-positive current price falls back to the original price, which
                // itself falls back to price. For example, currentPrice2 = 0.0, originalPrice =
                // null and price = 99.0 shows 99.0.
                if (currentPrice == null || currentPrice <= 0.0) currentPrice = originPrice

                this.binding.skuPriceView.visibility = View.VISIBLE
                this.binding.skuPriceView.setPrice(PriceFormatter.currencySymbol(p.siteId), currentPrice)

            } else {
                // 价保
                this.binding.priceProtectButton.visibility = if (p.isPriceProtected) View.VISIBLE else View.GONE
                this.binding.priceProtectButton.setOnClickListener { v: View? ->
                    adapterRef.get()?.callback?.onPriceClick()
                }

                // Default anchor, which the flow's price-protection icon replaces when promo items
                // are shown.
                adapterRef.get()?.anchorView = binding.priceProtectButton
                // 券计划
                val promoPlans = if (p.isKaKaKu) p.promoPlans else p.promoPlansCouponRebate
                this.binding.promoBadge.visibility = View.GONE
                if (promoPlans != null && promoPlans.size > 0) {
                    this.binding.originalPriceView.visibility = View.VISIBLE
                    // The original price is shown alongside the promo price.
                    this.binding.originalPriceView.showPrice(PriceFormatter.currencySymbol(p.siteId), p.originalPrice, false)

                    this.binding.promoPriceView.visibility = View.VISIBLE

                    this.binding.promoLayout.visibility = View.VISIBLE
                    val promoPlanAdapter: PromoPlanAdapter = PromoPlanAdapter(adapterRef.get()!!)
                    this.binding.promoFlowLayout.adapter = promoPlanAdapter
                    if (promoPlans.size == 1) {
                        binding.promoItemsLayout.setOnClickListener(View.OnClickListener { v: View? ->
                            adapterRef.get()?.callback?.onPromoPlanClick(promoPlans.get(0))
                        })
                        val promoPlan = promoPlans.get(0)

                        binding.promoLabel.setVisibility(if (promoPlan.hasLabel()) View.VISIBLE else View.GONE)
                        // 显示 单个券计划的折扣标签
                        binding.promoDetailText.setVisibility(View.VISIBLE)
                        val pp: StringBuffer = StringBuffer()

                        val promoDetails = promoPlans.get(0).getPromoDetails()
                        if (promoDetails != null && promoDetails.size > 0) {
                            // The first promo detail is skipped. Entry 1 is padded with spaces,
                            // and later entries get their label text prefixed when present. For
                            // example, details [a, b, c] where c has label "L" give " b Lc".
                            for (i in 1..<promoDetails.size) {
                                if (i == 1) {
                                    pp.append(" " + promoDetails[i].getText() + " ")
                                } else {
                                    if (promoDetails[i].getLabel()?.getText() != null) {
                                        pp.append(promoDetails[i].getLabel()?.getText() + promoDetails[i].getText())
                                    } else {
                                        pp.append(promoDetails[i].getText())
                                    }
                                }
                            }
                        }
                        binding.promoDetailText.text = pp.toString()
                        val promoItems = promoPlan.promoItems
                        // The items row and badge follow whether this plan has promo items. The
                        // flow itself is shown only if the adapter ends up non-empty.
                        binding.promoItemsLayout.setVisibility(if (promoItems == null || promoItems.isEmpty()) View.GONE else View.VISIBLE)
                        binding.promoPriceView.setPrice(PriceFormatter.currencySymbol(p.siteId), promoPlan.price)

                        if (promoItems == null || promoItems.isEmpty()) {
                            binding.promoBadge.visibility = View.GONE
                            promoPlanAdapter.setData(promoItems)
                        } else {
                            binding.promoBadge.visibility = View.VISIBLE
                            val items = ArrayList<PromoInfo?>()
                            if (p.isPriceProtected) {
                                binding.priceProtectButton.visibility = View.GONE
                                // A leading null item is turned by PromoPlanAdapter into the
                                // price-protection icon inside the flow, so the standalone button
                                // is hidden to avoid showing it twice.
                                items.add(null)
                            }
                            items.addAll(promoItems)
                            promoPlanAdapter.setData(items)
                        }
                        binding.promoFlowLayout.visibility =
                            if (promoPlanAdapter.getCount() != 0) View.VISIBLE else View.GONE
                    } else {
                        // With several plans, a click reports whichever plan promoPlanView
                        // currently shows, not the first one.
                        binding.promoItemsLayout.setOnClickListener(View.OnClickListener { v: View? ->
                            adapterRef.get()?.callback?.onPromoPlanClick(binding.promoPlanView.getCurrentPromoPlan())
                        })
                        binding.promoPlanView.visibility = View.VISIBLE
                        binding.promoDetailText.visibility = View.GONE

                        binding.promoPlanView.setCallback(object : PromoPlanViewNew.Callback {
                            override fun onPlanChanged(index: Int, data: MutableList<PromoInfo?>?, promoPlan: PromoPlan) {
                                binding.promoLabel.setVisibility(if (promoPlan.isLabelShown()) View.VISIBLE else View.GONE)
                                binding.promoPriceView.setPrice(PriceFormatter.currencySymbol(p.siteId), promoPlan.price)
                                binding.promoItemsLayout.setVisibility(if (data.isNullOrEmpty()) View.GONE else View.VISIBLE)

                                if (data.isNullOrEmpty()) {
                                    promoPlanAdapter.setData(data)
                                } else {
                                    val items = ArrayList<PromoInfo?>()
                                    if (p.isPriceProtected) {
                                        items.add(null)
                                        binding.priceProtectButton.visibility = View.GONE
                                    }
                                    items.addAll(data)
                                    promoPlanAdapter.setData(items)
                                }
                                binding.promoFlowLayout.setVisibility(if (promoPlanAdapter.getCount() == 0) View.GONE else View.VISIBLE)

                                // onPromoPlanSelected fires only when the reported index equals
                                // the stored selectedIndex, which is then overwritten. For
                                // example, with 0 stored, index 0 fires; index 2 does not fire but
                                // stores 2, so a later report of 2 fires.
                                if (adapterRef.get()?.selectedIndex == index) {
                                    adapterRef.get()?.callback?.onPromoPlanSelected(index)
                                }
                                adapterRef.get()?.selectedIndex = index
                            }
                        })
                        // The callback is installed before the data, so any plan change reported
                        // while the data is set is already handled.
                        binding.promoPlanView.setDataSources(promoPlans)
                    }
                } else {
                    this.binding.priceView.visibility = View.VISIBLE
                    this.binding.promoLabel.visibility = View.GONE
                    // The presale label is only considered when there are no promo plans.
                    this.binding.presaleLabel.visibility =
                        if (p.isPresale) View.VISIBLE else View.GONE
                    this.binding.priceView.showPrice(PriceFormatter.currencySymbol(p.siteId), p.originalPrice, false)
                }
            }

            this.binding.extraInfoLayout.visibility = View.GONE
            this.binding.extraTipView.visibility = View.GONE

            bindSkeleton(p)
        }

        fun bindSkeleton(s: QWProduct?) {
            // Without search, or once the adapter is collected, every skeleton stays hidden
            // regardless of loaded state.
            if (adapterRef.get() == null || !adapterRef.get()!!.isSearchEnabled()) {
                // Hide all skeleton views if search is disabled or adapter is null.
                this.binding.imageSkeleton.visibility = View.GONE
                this.binding.titleSkeleton.visibility = View.GONE
                this.binding.titleLineSkeleton.visibility = View.GONE
                this.binding.marketSkeleton.visibility = View.GONE
                this.binding.priceSkeleton.visibility = View.GONE
                this.binding.promoSkeleton1.visibility = View.GONE
                this.binding.promoSkeleton2.visibility = View.GONE
                this.binding.promoSkeleton3.visibility = View.GONE
                this.binding.couponSkeleton.visibility = View.GONE
                return
            }

            if (s != null) {
                // Show/hide icon skeleton
                this.binding.imageSkeleton.visibility = if (TextUtils.isEmpty(s.getImageUrl())) View.VISIBLE else View.GONE

                // Show/hide title and line skeleton
                val titleSkeletonVisibility = if (TextUtils.isEmpty(s.getTitle())) View.VISIBLE else View.GONE
                this.binding.titleSkeleton.visibility = titleSkeletonVisibility
                this.binding.titleLineSkeleton.visibility = titleSkeletonVisibility

                // Show/hide market skeleton
                this.binding.marketSkeleton.visibility = if (TextUtils.isEmpty(s.getMarket()?.getName())) View.VISIBLE else View.GONE

                // Show/hide price skeleton
                val priceSkeletonVisibility = if (s.originalPrice == null && s.price == null && s.currentPrice2 == null && !s.isKaKaKu) View.VISIBLE else View.GONE
                this.binding.priceSkeleton.visibility = priceSkeletonVisibility

                // Show/hide promo plan skeletons
                val isPromoLoaded = s.isPromoPlanLoaded
                this.binding.promoSkeleton1.visibility = if (isPromoLoaded) View.GONE else View.VISIBLE
                this.binding.promoSkeleton2.visibility = if (isPromoLoaded) View.GONE else View.VISIBLE
                this.binding.promoSkeleton3.visibility = if (isPromoLoaded) View.GONE else View.VISIBLE

                // Show/hide bottom coupon skeleton
                val isCouponLoaded = s.isCouponLoaded
                this.binding.couponSkeleton.visibility = if (isCouponLoaded) View.GONE else View.VISIBLE
            }
        }

        private class PromoPlanAdapter(infoAdapter: UrlProductInfoAdapterNew) : FlowLayoutAdapter<PromoInfo?>(ArrayList<PromoInfo?>()) {
            private val infoAdapter: WeakReference<UrlProductInfoAdapterNew>

            init {
                this.infoAdapter = WeakReference(infoAdapter)
            }

            override fun getItemLayout(parent: View, position: Int, item: PromoInfo?): View {
                // A null item stands for the price-protection icon
                val view: View = if (item == null) AppCompatImageView(parent.context) else GWDTextView(parent.context)
                if (item == null) {
                    (view as AppCompatImageView).setImageResource(R.drawable.detail_worth_icon_new)
                    // The anchor moves from priceProtectButton to this icon, and getAnchorLocation
                    // then measures the icon instead.
                    this.infoAdapter.get()?.anchorView = view
                } else {
                    (view as GWDTextView).id = R.id.title
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getInstance().getContext().resources.getDimensionPixelSize(R.dimen.qb_px_12).toFloat())
                    view.setTextColor(AppContext.getInstance().getContext().resources.getColor(R.color.detail_adapter_item_promo_text_color))
                    view.setCompoundDrawablePadding(AppContext.getInstance().getContext().resources.getDimensionPixelSize(R.dimen.qb_px_4))
                    view.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background)
                    view.setPadding(
                        AppContext.getInstance().getContext().resources.getDimensionPixelSize(R.dimen.qb_px_4), AppContext.getInstance().getContext().resources.getDimensionPixelSize(R.dimen.qb_px_2),
                        AppContext.getInstance().getContext().resources.getDimensionPixelSize(R.dimen.qb_px_4), AppContext.getInstance().getContext().resources.getDimensionPixelSize(R.dimen.qb_px_2)
                    )
                }

                return view
            }

            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, item: PromoInfo?) {
                // The null item is the icon and has no title to bind.
                if (item == null) return
                holder.setText(R.id.title, item.getTitle())
                // The trailing arrow marks items with a link. Only those forward clicks to
                // onWorthItemClick.
                if (!TextUtils.isEmpty(item.getLink())) {
                    val textView = holder.getView(R.id.title) as TextView
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppContext.getInstance().getContext().resources
                        .getDrawable(R.drawable.detail_promo_item_row), null)
                }
            }

            override fun onItemClick(position: Int, item: PromoInfo?) {
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getLink())) {
                        infoAdapter.get()?.callback?.onWorthItemClick(item)
                    }
                } else {
                    // A tap on the price-protection icon acts like the price-protect button.
                    infoAdapter.get()?.callback?.onPriceClick()
                }
            }
        }
    }
}
