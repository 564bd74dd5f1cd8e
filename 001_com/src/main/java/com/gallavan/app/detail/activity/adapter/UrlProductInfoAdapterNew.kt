/*
 * Shows one product's image, title, market, sales count and price/coupon-plan area as the single
 * row of a list section, or a placeholder row while loading. The outer adapter holds the product,
 * loading and promo flags. Its setters store the value and call notifyDataSetChanged, and the view
 * holder reads them back through a weak reference when it binds. Binding first hides every price
 * and promo view, then shows one branch: the default-SKU price, a single coupon plan, a multi-plan
 * picker, or the plain original price. It ends by toggling skeleton placeholders for fields that
 * are not yet loaded. headerView and anchorView are filled in during binding, so getHeaderView and
 * getAnchorLocation return something useful only after a product row has been bound.
 */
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
import com.gallavan.core.util.images.ImageUtil
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import java.lang.ref.WeakReference

class UrlProductInfoAdapterNew @JvmOverloads constructor(
    private val searchEnabled: Boolean = true
) : TabAdapter() {

    /**
     * The product being displayed. When this is null and loading is false, the section has no rows
     * at all.
     */
    private var product: QWProduct? = null
    /**
     * While true, the single row is the placeholder type, whether or not a product is set.
     */
    private var loading: Boolean = false
    private var promoEnabled = true
    /**
     * View-type constants that getItemViewType returns and onCreateViewHolder compares against to
     * pick a layout.
     */
    private val productViewType = 113
    private val placeholderViewType = 112
    /**
     * Set to the binding's bottomView each time a product row binds, and null before the first
     * bind.
     */
    private var headerView: View? = null
    /**
     * The last plan index reported by the multi-plan picker. The picker callback compares against
     * it so that onPromoPlanSelected fires only on a change.
     */
    private var selectedIndex = 0
    /**
     * Holds either the standalone worth icon or the icon view created by PromoPlanAdapter,
     * whichever was assigned last during binding. getAnchorLocation measures it.
     */
    private var anchorView: View? = null
    var callback: Callback? = null

    /**
     * Clears the product (which also resets selectedIndex to 0) and re-enables promos. Each setter
     * triggers its own full refresh.
     */
    fun reset() {
        setProduct(null)
        setPromoEnabled(true)
    }

    /**
     * Worked cases: loading with no product gives 1 (placeholder), loading false with no product
     * gives 0, and any set product gives 1.
     */
    override fun getItemCount(): Int {
        return if (!loading && product == null) 0 else 1
    }

    /**
     * The position is ignored because the section never holds more than one row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (loading) placeholderViewType else productViewType
    }

    /**
     * The placeholder holder has no binding logic. Only ProductInfoViewHolder receives the
     * adapter, and it keeps only a weak reference to it.
     */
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
        // A new product starts comparison from plan 0 again, so reporting plan 0 for it does not
        // fire onPromoPlanSelected.
        this.selectedIndex = 0
        notifyDataSetChanged()
    }

    fun getProduct(): QWProduct? {
        return this.product
    }

    /**
     * Switching this flag changes the view type of the single row, so the whole set is refreshed
     * rather than one item.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyDataSetChanged()
    }

    /**
     * In bind this flag only decides whether the same-image search icon may show. It does not hide
     * the coupon-plan area.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setPromoEnabled(promoEnabled: Boolean) {
        this.promoEnabled = promoEnabled
        notifyDataSetChanged()
    }

    fun isPromoEnabled(): Boolean {
        return this.promoEnabled
    }

    /**
     * Placeholder rows bind nothing; their layout is static.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductInfoViewHolder) {
            holder.bind()
        }
    }

    override fun getFilterItem(): FilterItem? {
        return null
    }

    fun isSearchEnabled(): Boolean {
        return this.searchEnabled
    }

    /**
     * A single-row layout helper, matching the item count of at most one.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * Every call site invokes this through a nullable reference, so with no callback assigned the
     * clicks and selections simply do nothing.
     */
    interface Callback {
        fun onSearchClick()
        fun onPriceClick()
        fun onWorthItemClick(worthItem: PromoInfo)
        fun onPromoPlanClick(promoPlan: PromoPlan?)
        fun onPromoPlanSelected(selection: Int)
    }

    fun getHeaderView(): View? {
        return this.headerView
    }

    /**
     * Returns [x - 10, y, half of qb_px_15 in pixels] from the anchor's on-screen position. For
     * example, an anchor at (200, 640) gives [190, 640, qb_px_15 / 2]. With no anchor it returns
     * three zeros. The position is only meaningful while the view is attached.
     */
    fun getAnchorLocation(): IntArray {
        if (this.anchorView == null) return intArrayOf(0, 0, 0)
        val anchorLocation = IntArray(2)
        this.anchorView?.getLocationOnScreen(anchorLocation)
        return intArrayOf(anchorLocation[0] - 10, anchorLocation[1], AppContext.getInstance()
                .getContext().getResources()
                .getDimensionPixelSize(R.dimen.qb_px_15) / 2
        )
    }

    private class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds the adapter weakly and reads all state from it at bind time rather than capturing
     * values in the constructor.
     */
    private class ProductInfoViewHolder(adapter: UrlProductInfoAdapterNew, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: DetailAdapterUrlproductInfoBinding
        private val adapterRef: WeakReference<UrlProductInfoAdapterNew>

        init {
            this.adapterRef = WeakReference(adapter)
            this.binding = DetailAdapterUrlproductInfoBinding.bind(itemView)
        }

        /**
         * Returns early without touching the views if the adapter has been collected or no product
         * is set, so whatever was shown before stays visible.
         */
        fun bind() {
            val adapter = adapterRef.get() ?: return
            val p: QWProduct = adapter.product ?: return

            // Exposes the bottom view of the row that bound most recently.
            adapter.headerView = this.binding.bottomView

            // 商品图片
            ImageUtil.shared().load(this.binding.ivImage, p.imageUrl)
            // 商品标题
            this.binding.expandLayout.setContent(p)
            // 商品来源
            this.binding.tvMarket.text = p.getMarket()?.siteShopName

            // 评论数、销量等
            this.binding.tvSaleCount.text = p.saleOrReviewCount

            // Holders are reused, so every optional view is hidden first. Each branch below then
            // reveals only its own views.
            this.binding.promoPlanLayout.visibility = View.GONE
            this.binding.promoPriceTextViewCalculator.visibility = View.GONE
            this.binding.promoPlanView.visibility = View.GONE
            this.binding.orgPriceTextView.visibility = View.GONE
            this.binding.hasPromoOrgPriceTextView.visibility = View.GONE
            this.binding.priceTextViewDefaultSku.visibility = View.GONE
            this.binding.defaultSkuLabel.visibility = View.GONE
            this.binding.ivDefaultSkuAfterCoupon.visibility = View.GONE
            this.binding.tvFavorable.visibility = View.GONE
            this.binding.promoFlowLayout.visibility = View.GONE
            this.binding.tvPresaleTagTop.visibility = View.GONE
            this.binding.tvPresaleTag.visibility = View.GONE
            this.binding.ivWorthIcon.visibility = View.GONE

            // The same-image icon needs both promos enabled and the product's isSearchImageSwitch.
            if (adapter.isPromoEnabled()) {
                this.binding.ivSameImage.visibility = if (p.isSearchImageSwitch) View.VISIBLE else View.GONE
            } else {
                this.binding.ivSameImage.visibility = View.GONE
            }

            // Listeners are reattached on every bind and look the adapter up again, so a recycled
            // holder never calls an older adapter's callback.
            this.binding.ivSameImage.setOnClickListener { v ->
                adapterRef.get()?.callback?.onSearchClick()
            }
            this.binding.ivWorthIcon.setOnClickListener { v ->
                adapterRef.get()?.callback?.onPriceClick()
            }

            // Default-SKU branch. The original price falls back to price, and the current price
            // falls back to that original when it is missing or not positive. Example:
            // originalPrice null, price 99.0, currentPrice2 0.0 shows 99.0; with currentPrice2
            // 79.0 it shows 79.0.
            if (p.hasDefaultSku()) {
                this.binding.defaultSkuLabel.visibility = View.VISIBLE

                var originPrice: Double? = p.originalPrice
                if (originPrice == null) originPrice = p.price
                var currentPrice: Double? = p.currentPrice2
                if (currentPrice == null || currentPrice <= 0.0) currentPrice = originPrice

                this.binding.priceTextViewDefaultSku.visibility = View.VISIBLE
                this.binding.priceTextViewDefaultSku.setPrice(PriceFormatter.currencySymbol(p.siteId), currentPrice)

            } else {
                // 价保
                this.binding.ivWorthIcon.visibility = if (p.isPriceProtected) View.VISIBLE else View.GONE
                // Replaces the listener set above with the same behaviour.
                this.binding.ivWorthIcon.setOnClickListener { v: View? ->
                    adapterRef.get()?.callback?.onPriceClick()
                }

                // The worth icon is the default anchor. If the flow list later creates its own
                // icon view for a null entry, that view takes over as the anchor.
                adapterRef.get()?.anchorView = binding.ivWorthIcon
                // 券计划
                val promoPlans = if (p.isKaKaKu) p.promoPlans else p.promoPlans
                // The separator line stays hidden unless the single-plan branch has promo entries.
                this.binding.viewSingleCalculatorLine.visibility = View.GONE
                // The coupon-plan area appears only for a non-empty plan list. Otherwise the plain
                // original price is shown further down.
                if (promoPlans != null && promoPlans.size > 0) {
                    this.binding.hasPromoOrgPriceTextView.visibility = View.VISIBLE
                    this.binding.hasPromoOrgPriceTextView.setPrice(PriceFormatter.currencySymbol(p.siteId), p.originalPrice, false)

                    this.binding.promoPriceTextViewCalculator.visibility = View.VISIBLE

                    this.binding.promoPlanLayout.visibility = View.VISIBLE
                    // A fresh flow adapter is created on every bind, so entries from a previous
                    // product are never reused.
                    val promoPlanAdapter: PromoPlanAdapter = PromoPlanAdapter(adapterRef.get()!!)
                    this.binding.promoFlowLayout.adapter = promoPlanAdapter
                    // Single-plan branch. A static calculator text replaces the plan picker.
                    if (promoPlans.size == 1) {
                        binding.tvFavorable.setOnClickListener(View.OnClickListener { v: View? ->
                            adapterRef.get()?.callback?.onPromoPlanClick(promoPlans.get(0))
                        })
                        val promoPlan = promoPlans.get(0)

                        binding.tvPresaleTag.setVisibility(if (promoPlan.isPreSale) View.VISIBLE else View.GONE)
                        // 显示 单个券计划的折扣标签
                        binding.tvCalculator.setVisibility(View.VISIBLE)
                        // Builds the calculator text from formulas, starting at index 1, so entry
                        // 0 never appears. Entry 1 is padded with spaces, and later entries are
                        // prefixed with their orgDesc label when it has one. Example: data A, B, C
                        // with label L on C gives " B LC". With zero or one formula the text is
                        // empty.
                        val pp: StringBuffer = StringBuffer()

                        val promoDetails = promoPlans.get(0).formulas
                        if (promoDetails != null && promoDetails.size > 0) {
                            for (i in 1..<promoDetails.size) {
                                if (i == 1) {
                                    pp.append(" " + promoDetails[i].data + " ")
                                } else {
                                    if (promoDetails[i].orgDesc?.getLabel() != null) {
                                        pp.append(promoDetails[i].orgDesc?.getLabel() + promoDetails[i].data)
                                    } else {
                                        pp.append(promoDetails[i].data)
                                    }
                                }
                            }
                        }
                        binding.tvCalculator.text = pp.toString()
                        val promoItems = promoPlan.promoLists
                        binding.tvFavorable.setVisibility(if (promoItems == null || promoItems.isEmpty()) View.GONE else View.VISIBLE)
                        binding.promoPriceTextViewCalculator.setPrice(PriceFormatter.currencySymbol(p.siteId), promoPlan.currentPrice)

                        // With no promo items the separator stays hidden. The flow list is then
                        // filled from that same null or empty list, and getCount below decides its
                        // visibility.
                        if (promoItems == null || promoItems.isEmpty()) {
                            binding.viewSingleCalculatorLine.visibility = View.GONE
                            promoPlanAdapter.clearAddAll(promoItems)
                        } else {
                            binding.viewSingleCalculatorLine.visibility = View.VISIBLE
                            // For a price-protected product, a leading null entry makes the flow
                            // list draw the worth icon inline, and the standalone icon is hidden.
                            // Example: protected with two promos gives three entries, the first
                            // being the icon.
                            val items = ArrayList<PromoInfo?>()
                            if (p.isPriceProtected) {
                                binding.ivWorthIcon.visibility = View.GONE
                                items.add(null)
                            }
                            items.addAll(promoItems)
                            promoPlanAdapter.clearAddAll(items)
                        }
                        binding.promoFlowLayout.visibility =
                            if (promoPlanAdapter.getCount() != 0) View.VISIBLE else View.GONE
                    } else {
                        // Multi-plan branch. The coupon text click reports whichever plan the
                        // picker shows at click time, not the plan that was current at bind.
                        binding.tvFavorable.setOnClickListener(View.OnClickListener { v: View? ->
                            adapterRef.get()?.callback?.onPromoPlanClick(binding.promoPlanView.currentPromoPlan)
                        })
                        binding.promoPlanView.visibility = View.VISIBLE
                        binding.tvCalculator.visibility = View.GONE

                        // Assigned before dataSources, so any selection the picker reports while
                        // its data is being set reaches this callback.
                        binding.promoPlanView.callback = object : PromoPlanViewNew.Callback {
                            // Repeats the single-plan logic for whichever plan the picker reports:
                            // price, presale tag, and promo entries with an optional leading icon
                            // entry.
                            override fun onSelectItemPromoPlan(index: Int, data: List<PromoInfo>?, promoPlan: PromoPlan?) {
                                binding.tvPresaleTag.setVisibility(if (promoPlan?.isPresale == true) View.VISIBLE else View.GONE)
                                binding.promoPriceTextViewCalculator.setPrice(PriceFormatter.currencySymbol(p.siteId), promoPlan?.currentPrice)
                                binding.tvFavorable.setVisibility(if (data.isNullOrEmpty()) View.GONE else View.VISIBLE)

                                if (data.isNullOrEmpty()) {
                                    promoPlanAdapter.clearAddAll(data)
                                } else {
                                    val items = ArrayList<PromoInfo?>()
                                    if (p.isPriceProtected) {
                                        items.add(null)
                                        binding.ivWorthIcon.visibility = View.GONE
                                    }
                                    items.addAll(data)
                                    promoPlanAdapter.clearAddAll(items)
                                }
                                binding.promoFlowLayout.setVisibility(if (promoPlanAdapter.getCount() == 0) View.GONE else View.VISIBLE)

                                // onPromoPlanSelected fires only when the reported index differs
                                // from the stored selectedIndex, which is then overwritten. For
                                // example, with 0 stored, index 0 does not fire; index 2 fires and
                                // stores 2, so a later report of 2 does not fire.
                                if (adapterRef.get()?.selectedIndex != index) {
                                    adapterRef.get()?.callback?.onPromoPlanSelected(index)
                                }
                                adapterRef.get()?.selectedIndex = index
                            }
                        }
                        // Setting the plans here hands the picker its data after its callback is
                        // in place.
                        binding.promoPlanView.dataSources = promoPlans
                    }
                } else {
                    // No-plan branch. Only the original price is shown, and the top presale tag
                    // follows the product's own presale flag instead of a plan's.
                    this.binding.orgPriceTextView.visibility = View.VISIBLE
                    this.binding.tvPresaleTag.visibility = View.GONE
                    this.binding.tvPresaleTagTop.visibility =
                        if (p.isPresale) View.VISIBLE else View.GONE
                    this.binding.orgPriceTextView.setPrice(PriceFormatter.currencySymbol(p.siteId), p.originalPrice, false)
                }
            }

            // These labels are hidden in every branch.
            this.binding.tvPromoPriceLabelBlankView.visibility = View.GONE
            this.binding.tvPromoPriceLabel.visibility = View.GONE

            // Skeletons are applied after the real content, so each placeholder covers only the
            // fields that are still empty.
            bindSkeleton(p)
        }

        /**
         * Hides every skeleton when the adapter is gone or search is disabled. With a null product
         * the skeletons keep their previous visibility.
         */
        fun bindSkeleton(product: QWProduct?) {
            if (adapterRef.get() == null || !adapterRef.get()!!.isSearchEnabled()) {
                // Hide all skeleton views if search is disabled or adapter is null.
                this.binding.ivImagePlaceholder.visibility = View.GONE
                this.binding.view1.visibility = View.GONE
                this.binding.view2.visibility = View.GONE
                this.binding.viewMarketPlaceholder.visibility = View.GONE
                this.binding.viewPricePlaceholder.visibility = View.GONE
                this.binding.viewPromoPricePlanPlaceholder.visibility = View.GONE
                this.binding.viewPromosPlaceholder.visibility = View.GONE
                this.binding.viewPromosPlaceholder2.visibility = View.GONE
                this.binding.viewCouponPlaceholder.visibility = View.GONE
                return
            }

            if (product != null) {
                // Show/hide icon skeleton
                this.binding.ivImagePlaceholder.visibility = if (TextUtils.isEmpty(product.getImageUrl())) View.VISIBLE else View.GONE

                // Show/hide title and line skeleton
                val titleSkeletonVisibility = if (TextUtils.isEmpty(product.getTitle())) View.VISIBLE else View.GONE
                this.binding.view1.visibility = titleSkeletonVisibility
                this.binding.view2.visibility = titleSkeletonVisibility

                // Show/hide market skeleton
                this.binding.viewMarketPlaceholder.visibility = if (TextUtils.isEmpty(product.getMarket()?.siteShopName)) View.VISIBLE else View.GONE

                // Show/hide price skeleton
                val priceSkeletonVisibility = if (product.originalPrice == null && product.price == null && product.currentPrice2 == null && !product.isKaKaKu) View.VISIBLE else View.GONE
                this.binding.viewPricePlaceholder.visibility = priceSkeletonVisibility

                // Show/hide promo plan skeletons
                val isPromoLoaded = product.isPromoPlanLoaded
                this.binding.viewPromoPricePlanPlaceholder.visibility = if (isPromoLoaded) View.GONE else View.VISIBLE
                this.binding.viewPromosPlaceholder.visibility = if (isPromoLoaded) View.GONE else View.VISIBLE
                this.binding.viewPromosPlaceholder2.visibility = if (isPromoLoaded) View.GONE else View.VISIBLE

                // Show/hide bottom coupon skeleton
                val isCouponLoaded = product.isCouponLoaded
                this.binding.viewCouponPlaceholder.visibility = if (isCouponLoaded) View.GONE else View.VISIBLE
            }
        }

        /**
         * A flow-layout adapter over nullable promo entries, where null means the price-protection
         * icon. It holds the info adapter weakly so it can set the anchor and reach the callback.
         */
        private class PromoPlanAdapter(infoAdapter: UrlProductInfoAdapterNew) : FlowLayoutAdapter<PromoInfo?>(ArrayList<PromoInfo?>()) {
            private val infoAdapter: WeakReference<UrlProductInfoAdapterNew>

            init {
                this.infoAdapter = WeakReference(infoAdapter)
            }

            /**
             * Builds an image view for the null entry and registers it as the anchor. Every other
             * entry gets a styled text view with id R.id.title, which is the id bindDataToView
             * looks up.
             */
            override fun getItemLayout(parent: View, position: Int, item: PromoInfo?): View {
                // A null item stands for the price-protection icon
                val view: View = if (item == null) AppCompatImageView(parent.context) else GWDTextView(parent.context)
                if (item == null) {
                    (view as AppCompatImageView).setImageResource(R.drawable.detail_worth_icon_new)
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

            /**
             * The icon entry needs no data. Text entries show their title, and entries with a
             * non-empty link get a trailing arrow drawable.
             */
            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, item: PromoInfo?) {
                if (item == null) return
                holder.setText(R.id.title, item.getTitle())
                if (!TextUtils.isEmpty(item.getLink())) {
                    val textView = holder.getView(R.id.title) as TextView
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppContext.getInstance().getContext().resources
                        .getDrawable(R.drawable.detail_promo_item_row), null)
                }
            }

            /**
             * Entries with a link report onWorthItemClick, and entries without one ignore the
             * click. The icon entry reports onPriceClick, just like the standalone worth icon.
             */
            override fun onItemClick(position: Int, item: PromoInfo?) {
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getLink())) {
                        infoAdapter.get()?.callback?.onWorthItemClick(item)
                    }
                } else {
                    infoAdapter.get()?.callback?.onPriceClick()
                }
            }
        }
    }
}
