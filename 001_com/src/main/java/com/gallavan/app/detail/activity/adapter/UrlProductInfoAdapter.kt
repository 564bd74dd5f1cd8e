/*
 * Shows the product summary card in a virtual-layout list: exactly one row, which is either a
 * loading skeleton or the bound product. Setting isLoading, product or showSameImageSwitch redraws
 * the card; setting product also resets the stored promo plan index. InfoViewHolder.bindView reads
 * the adapter through a weak reference and fills the image, title, market, sale count and price
 * areas. It then builds one of three price layouts: a single promo plan, a selector for several
 * plans, or the plain original price. Taps and plan changes go out through Callback. The holder
 * records the worth icon view, and getWorthLocations later reads that view's position on screen.
 */
package com.gallavan.app.detail.activity.adapter

import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterUrlproductInfoBinding
import com.gallavan.app.detail.widget.ExpandProductDetailTitle
import com.gallavan.app.detail.widget.PromoPlanViewNew
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.AppManager
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference
import java.util.ArrayList

class UrlProductInfoAdapter(
     var needLoading: Boolean = true
): GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type returned while isLoading is true; onCreateViewHolder inflates the skeleton layout
     * for it.
     */
    private val IS_LOADING = 112
    /**
     * View type for the real product row, inflated into InfoViewHolder.
     */
    private val IS_PRODUCT = 113
    /**
     * Index of the promo plan last reported by the multi-plan selector. bindView compares against
     * it so that onSelectPlanIndex fires only on a change.
     */
    private var promoPlanIndex = 0
    /**
     * Set by bindView to the header worth icon. PromoAdapter.getItemLayout replaces it with the
     * icon it puts inside the promo flow, so it points at whichever of the two was laid out last.
     */
    private var worthIcon: View? = null


    /**
     * Switches between the single skeleton row and the product row. getItemViewType and
     * getItemCount both read it, so the setter must trigger a full refresh.
     */
    var isLoading = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Clearing it to null while not loading leaves the adapter with zero rows. The promo plan
     * index goes back to 0 so that region 0 counts as unchanged for the new product.
     */
    var product: QWProduct? = null
        set(value) {
            field = value
            promoPlanIndex = 0
            notifyDataSetChanged()
        }

    /**
     * Assigned from the binding on every bind, so it stays null until the product row has been
     * bound at least once.
     */
    var bottomView : View? = null
        private set

    /**
     * When false, the same-image button stays hidden even if the product allows image search.
     */
    var showSameImageSwitch: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Every tap handler reads it through the weak reference and a safe call, so a null callback
     * simply drops the event.
     */
    var callback: Callback? = null

    /**
     * The type depends only on the loading flag, not on position, because the adapter never holds
     * more than one row.
     */
    override fun getItemViewType(position: Int): Int {
        if (isLoading) {
            return IS_LOADING;
        }
        return IS_PRODUCT;
    }

    /**
     * Both setters call notifyDataSetChanged, so a reset triggers two refreshes.
     */
    fun reset() {
        product = null
        showSameImageSwitch = true
    }

    /**
     * Any view type other than IS_LOADING falls through to the product layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == IS_LOADING) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.detail_adapter_urlproduct_placeholder_info, parent, false)
            return InfoPlaceHolderViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.detail_adapter_urlproduct_info, parent, false)
        return InfoViewHolder(this, view)
    }

    /**
     * The skeleton holder has nothing to bind, so only InfoViewHolder is handled.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InfoViewHolder) {
            holder.bindView()
        }
    }

    /**
     * Lays the single row out linearly inside the delegate adapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    /**
     * While loading, one row is shown even without a product, so the skeleton appears before any
     * data arrives.
     */
    override fun getItemCount(): Int {
        if (isLoading) {
            return 1
        }
        if (product == null) {
            return 0
        }
        return 1
    }

    /**
     * Returns x shifted left by 10, y, and half of the qb_px_15 dimension in pixels. The halving
     * uses integer division, so a 15-pixel size gives 7. Before any icon has been recorded it
     * returns three zeros.
     */
    fun getWorthLocations(): IntArray {
        if (worthIcon == null) {
            return IntArray(3)
        }
        val intArray = IntArray(2)
        worthIcon?.getLocationOnScreen(intArray)
        // Resources come from the current top activity rather than from the icon's own context.
        val padding = AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15) / 2
        return intArrayOf(intArray[0] - 10, intArray[1], padding)
    }

    /**
     * The adapter is held weakly, so every access re-reads it and copes with it being gone.
     */
    private class InfoViewHolder constructor(adapter: UrlProductInfoAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val viewBinding: DetailAdapterUrlproductInfoBinding = DetailAdapterUrlproductInfoBinding.bind(itemView)
        private val weakReference: WeakReference<UrlProductInfoAdapter> = WeakReference<UrlProductInfoAdapter>(adapter)
        private val TAG = "InfoViewHolder"
        /**
         * Nothing is bound until the adapter has a product. Because holders are recycled, every
         * optional view is first hidden and then shown again only by the branch that needs it.
         */
        fun bindView() {
            val adapterUrlProductInfo = weakReference.get()
            val product = adapterUrlProductInfo?.product ?: return
            weakReference.get()?.bottomView = viewBinding.bottomView
            ImageUtil.shared().load(viewBinding.ivImage, product.imageUrl)
            // The price block is re-anchored when the title expands or collapses. Expanded, its
            // bottom constraint to the market label is cleared (-1 means unset) and it sits under
            // the title with a small top margin. Collapsed, it is held between the title and the
            // market label with no margin.
            viewBinding.expandLayout.setContent(product, object : ExpandProductDetailTitle.OnExpandStateChangeListener {
                override fun onExpand() {
                    val layoutParams = viewBinding.priceLayout.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
                    layoutParams.bottomToTop = -1
                    layoutParams.topToBottom = viewBinding.expandLayout.id
                    viewBinding.priceLayout.layoutParams = layoutParams
                }

                override fun onCollapse() {
                    val layoutParams = viewBinding.priceLayout.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topToBottom = viewBinding.expandLayout.id
                    layoutParams.bottomToTop = viewBinding.tvMarket.id
                    layoutParams.topMargin = 0
                    viewBinding.priceLayout.layoutParams = layoutParams
                }

            })
            viewBinding.tvMarket.text = product.market?.siteShopName
            viewBinding.tvSaleCount.setText(product.saleOrReviewCount)

            // Resetting these together keeps views from an earlier product or plan count from
            // leaking into this bind.
            viewBinding.promoPlanLayout.visibility = View.GONE
            viewBinding.promoPriceTextViewCalculator.visibility = View.GONE
            viewBinding.promoPlanView.visibility = View.GONE
            viewBinding.orgPriceTextView.visibility = View.GONE
            viewBinding.hasPromoOrgPriceTextView.visibility = View.GONE
            viewBinding.priceTextViewDefaultSku.visibility = View.GONE
            viewBinding.defaultSkuLabel.visibility = View.GONE
            viewBinding.ivDefaultSkuAfterCoupon.visibility = View.GONE
            viewBinding.tvFavorable.visibility = View.GONE
            viewBinding.promoFlowLayout.visibility = View.GONE
            viewBinding.tvPresaleTagTop.visibility = View.GONE
            viewBinding.tvPresaleTag.visibility = View.GONE

            val productInfoAdapter = weakReference.get()
            if (productInfoAdapter != null && productInfoAdapter.showSameImageSwitch) {
                viewBinding.ivSameImage.visibility = if (product.isSearchImageSwitch) View.VISIBLE else View.GONE
            } else {
                viewBinding.ivSameImage.visibility = View.GONE
            }
            // The listener looks the adapter up again at tap time instead of capturing it, so it
            // does not keep the adapter alive.
            viewBinding.ivSameImage.setOnClickListener {
                val adapterUrlProductInfo = weakReference.get() ?: return@setOnClickListener
                adapterUrlProductInfo.callback?.onClickSameImageSwitch()
            }

            viewBinding.ivWorthIcon.setOnClickListener {
                val adapterUrlProductInfo = weakReference.get() ?: return@setOnClickListener
                adapterUrlProductInfo.callback?.onClickWorthIcon()
            }
            // Visible by default when the product is price protected. The promo branches below
            // hide it again when they move the icon into the promo flow.
            viewBinding.ivWorthIcon.visibility = if (product.isPriceProtected) View.VISIBLE else View.GONE
            viewBinding.ivWorthIcon.setOnClickListener {
                val adapterUrlProductInfo = weakReference.get() ?: return@setOnClickListener
                adapterUrlProductInfo.callback?.onClickWorthIcon()
            }
            // Recorded so that getWorthLocations can measure it. It may be replaced later in this
            // bind if the flow layout builds its own icon.
            weakReference.get()?.worthIcon = viewBinding.ivWorthIcon

            val promoPlans = product.promoPlans
            viewBinding.viewSingleCalculatorLine.visibility = View.GONE
            // A null or empty plan list falls through to the plain original-price layout at the
            // end.
            if (promoPlans != null && promoPlans.isNotEmpty()) {
                viewBinding.hasPromoOrgPriceTextView.visibility = View.VISIBLE
                viewBinding.hasPromoOrgPriceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.originalPrice, false)
                viewBinding.promoPriceTextViewCalculator.visibility = View.VISIBLE
                viewBinding.promoPlanLayout.visibility = View.VISIBLE
                // One flow adapter per bind. Both the single-plan code and the selector callback
                // refill it with clearAddAll.
                val promoAdapter = PromoAdapter(weakReference.get()!!)
                viewBinding.promoFlowLayout.adapter = promoAdapter
                // Single plan: the calculation line, tags and promo chips are filled directly from
                // promoPlans[0].
                if (promoPlans.size == 1) {
                    viewBinding.tvFavorable.setOnClickListener {
                        val adapterUrlProductInfo = weakReference.get() ?: return@setOnClickListener
                        adapterUrlProductInfo.callback?.onClickFavorableLabel(promoPlans[0])
                    }
                    val promoPlan = promoPlans[0]
                    viewBinding.tvPresaleTag.visibility = if (promoPlan.isPreSale) View.VISIBLE else View.GONE
                    viewBinding.tvCalculator.visibility = View.VISIBLE
                    val buffer = StringBuffer()
                    // The formula text is built from index 1 onward, so formula 0 is never shown
                    // and a single formula gives an empty line. Index 1 is padded with spaces;
                    // later entries are prefixed by their orgDesc label when one exists. For
                    // example, data "A" at index 1 and data "B" with label "L" at index 2 give " A
                    // LB".
                    if (promoPlans[0].formulas != null && promoPlans[0].formulas.size > 1) {
                        val index = 1
                        for (index in index until promoPlans[0].formulas.size) {
                            if (index == 1) {
                                buffer.append(" " + promoPlans[0].formulas[index].data + " ")
                            } else {
                                if (promoPlans[0].formulas?.get(index)?.orgDesc?.getLabel() != null) {
                                    buffer.append(promoPlans[0].formulas?.get(index)!!.orgDesc?.getLabel() + promoPlans[0].formulas[index].data)
                                } else {
                                    buffer.append(promoPlans[0].formulas[index].data)
                                }
                            }
                        }
                    }
                    viewBinding.tvCalculator.text = buffer.toString()
                    // The favorable label shows only when the plan has both promo entries and
                    // formulas.
                    viewBinding.tvFavorable.visibility = if (promoPlans[0].promoLists != null && promoPlans[0].promoLists.isNotEmpty() && promoPlan.formulas != null && promoPlan.formulas.isNotEmpty()) View.VISIBLE else View.GONE
                    if (!promoPlans[0]?.formulas.isNullOrEmpty()) {
                        viewBinding.tvPromoPriceLabel.visibility = View.VISIBLE
                        viewBinding.promoPriceTextViewCalculator.visibility = View.VISIBLE
                        viewBinding.promoPriceTextViewCalculator.setPrice(GWDHelper.getSymbol(product.siteId), promoPlans[0].currentPrice)
                    } else {
                        viewBinding.tvPromoPriceLabel.visibility = View.GONE
                        viewBinding.promoPriceTextViewCalculator.visibility = View.GONE
                    }
                    // A null entry at the head of the chip list stands for the worth icon.
                    // PromoAdapter draws it as an image, so the header icon is hidden to avoid
                    // showing it twice.
                    val flatList = promoPlans[0].promoLists
                    if (flatList == null || flatList.isEmpty()) {
                        viewBinding.viewSingleCalculatorLine.visibility = View.GONE
                        promoAdapter.clearAddAll(flatList)
                    } else {
                        viewBinding.viewSingleCalculatorLine.visibility = View.VISIBLE
                        val sources: MutableList<PromoInfo?> = ArrayList<PromoInfo?>()
                        if (product.isPriceProtected) {
                            sources.add(null)
                            viewBinding.ivWorthIcon.visibility = View.GONE
                        }
                        sources.addAll(flatList)
                        promoAdapter.clearAddAll(sources)
                    }
                    // Hides the flow when nothing was added, for example when there are no promos
                    // and no worth icon.
                    viewBinding.promoFlowLayout.visibility = if (promoAdapter.count == 0) View.GONE else View.VISIBLE
                } else {
                    // 多个促销方案
                    viewBinding.tvFavorable.setOnClickListener {
                        val adapterUrlProductInfo = weakReference.get() ?: return@setOnClickListener
                        adapterUrlProductInfo.callback?.onClickFavorableLabel(viewBinding.promoPlanView.currentPromoPlan)
                    }
                    viewBinding.promoPlanView.visibility = View.VISIBLE
                    viewBinding.tvCalculator.visibility = View.GONE
                    // Every selection report rebuilds the presale tag, promo price, favorable
                    // label and chips for that plan, using the same null-first worth-icon rule as
                    // the single-plan branch.
                    viewBinding.promoPlanView.callback = object : PromoPlanViewNew.Callback{
                        override fun onSelectItemPromoPlan(selectedRegion: Int, flatList: List<PromoInfo>?, promoPlan: PromoPlan?) {
                            viewBinding.tvPresaleTag.visibility = if (promoPlan?.isPreSale == true) View.VISIBLE else View.GONE
                            viewBinding.promoPriceTextViewCalculator.setPrice(GWDHelper.getSymbol(product.siteId), promoPlan?.currentPrice)
                            viewBinding.tvFavorable.visibility = if (flatList != null && !flatList!!.isEmpty() && !promoPlan?.formulas.isNullOrEmpty()) View.VISIBLE else View.GONE
                            if (flatList == null || flatList!!.isEmpty()) {
                                promoAdapter.clearAddAll(flatList)
                            } else {
                                val sources = ArrayList<PromoInfo?>()
                                if (product.isPriceProtected()) {
                                    sources.add(null)
                                    viewBinding.ivWorthIcon.visibility = View.GONE
                                }
                                sources.addAll(flatList!!)
                                promoAdapter.clearAddAll(sources)
                            }
                            viewBinding.promoFlowLayout.visibility = if (promoAdapter.count == 0) View.GONE else View.VISIBLE
                            // onSelectPlanIndex fires only when the reported region differs from
                            // the stored index, so it does not fire when the same region is
                            // reported again. Right after a new product is set, region 0 matches
                            // because the setter resets the index to 0.
                            if (weakReference.get()?.promoPlanIndex != selectedRegion) {
                                weakReference.get()?.callback?.onSelectPlanIndex(selectedRegion)
                            }
                            weakReference.get()?.promoPlanIndex = selectedRegion
                        }

                    }
                    // The callback is assigned first, so if assigning data sources reports an
                    // initial selection, that report reaches it.
                    viewBinding.promoPlanView.dataSources = promoPlans
                }
            } else {
                // Without promo plans only the original price and the top presale tag (from
                // product.isPresale) are shown. The in-plan presale tag stays hidden.
                viewBinding.orgPriceTextView.visibility = View.VISIBLE
                viewBinding.tvPresaleTag.visibility = View.GONE
                viewBinding.tvPresaleTagTop.visibility = if (product.isPresale) View.VISIBLE else View.GONE
                viewBinding.orgPriceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.originalPrice, false)
            }

            // Runs last so the skeleton pieces are judged against the product that was just bound.
            placeHolderView(product)
        }

        /**
         * Fills the promo flow. A null item is the worth icon; any other item is a text chip
         * styled by its tag type.
         */
        private class PromoAdapter(infoAdapter: UrlProductInfoAdapter) : FlowLayoutAdapter<PromoInfo?>(ArrayList<PromoInfo>()) {
            private val weakReference: WeakReference<UrlProductInfoAdapter> = WeakReference<UrlProductInfoAdapter>(infoAdapter)
            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: PromoInfo?) {
                // Null items get their image in getItemLayout and have no text to set.
                if (bean == null) return
                holder.setText(R.id.title, bean.textWithTag)
                // Only chips with a link get the trailing arrow drawable, tinted in the special
                // tag colour when isGuoBuTag is set. Without a link, no drawable is set here.
                if (!TextUtils.isEmpty(bean.url)) {
                    val view = holder.getView<View>(R.id.title) as TextView
                    view.setCompoundDrawablesWithIntrinsicBounds(null , null, AppManager.shared().topActivity.resources.getDrawable(R.drawable.detail_promo_item_row), null)
                    if (bean.isGuoBuTag) {
                        view.compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.detail_adapter_item_promo_guobu_text_color))
                    } else {
                        view.compoundDrawableTintList = null
                    }
                }
            }

            /**
             * A chip with a link reports itself, and the icon entry reports a worth-icon tap. A
             * chip without a link does nothing.
             */
            override fun onItemClick(position: Int, bean: PromoInfo?) {
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.url)) {
                        val adapterUrlProductInfo = weakReference.get() ?: return
                        adapterUrlProductInfo.callback?.onClickItemPromo(bean)
                    }
                } else {
                    val adapterUrlProductInfo = weakReference.get() ?: return
                    adapterUrlProductInfo.callback?.onClickWorthIcon()
                }
            }

            override fun getItemLayout(parent: View, position: Int, bean: PromoInfo?): View {
                // The icon created here becomes the adapter's worthIcon, so getWorthLocations
                // measures this icon instead of the header one.
                if (bean == null) {
                    val icon = AppCompatImageView(parent.context)
                    icon.setImageResource(R.drawable.detail_worth_icon_new)
                    weakReference.get()?.worthIcon = icon
                    return icon
                }
                // The id R.id.title lets bindDataToView find the text view through holder.getView.
                val textView = GWDTextView(parent.context)
                textView.id = R.id.title
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12).toFloat())
                // Special-tag chips get their own text colour and background; all other chips use
                // the default promo style.
                if (bean.isGuoBuTag) {
                    textView.setTextColor(textView.resources.getColor(R.color.detail_adapter_item_promo_guobu_text_color))
                    textView.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_guobu_background)
                } else {
                    textView.setTextColor(textView.resources.getColor(R.color.detail_adapter_item_promo_text_color))
                    textView.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background)
                }

                textView.compoundDrawablePadding = AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4)
                textView.setPadding(AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                        AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2),
                        AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                        AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2))
                return textView
            }

        }

        /**
         * Shows grey skeleton pieces for the parts of the product that are still missing. If the
         * adapter is gone or needLoading is false, every piece is hidden and no checks are made.
         */
        fun placeHolderView(product: QWProduct?) {
            val productInfoAdapter = weakReference.get()
            if (productInfoAdapter == null || !productInfoAdapter.needLoading) {
                viewBinding.ivImagePlaceholder.visibility = View.GONE
                viewBinding.view1.visibility = View.GONE
                viewBinding.view2.visibility = View.GONE
                viewBinding.viewMarketPlaceholder.visibility = View.GONE
                viewBinding.viewPricePlaceholder.visibility = View.GONE
                viewBinding.viewPromoPricePlanPlaceholder.visibility = View.GONE
                viewBinding.viewPromosPlaceholder.visibility = View.GONE
                viewBinding.viewPromosPlaceholder2.visibility = View.GONE
                viewBinding.viewCouponPlaceholder.visibility = View.GONE
                return
            }

            if (product == null) {
                return
            }

            // Each skeleton shows only while its matching field is empty. The title field drives
            // both view1 and view2.
            viewBinding.ivImagePlaceholder.visibility = if (TextUtils.isEmpty(product.imageUrl)) View.VISIBLE else View.GONE
            viewBinding.view1.visibility = if(TextUtils.isEmpty(product.title)) View.VISIBLE else View.GONE
            viewBinding.view2.visibility = if(TextUtils.isEmpty(product.title)) View.VISIBLE else View.GONE
            viewBinding.viewMarketPlaceholder.visibility = if(TextUtils.isEmpty(product.market?.siteShopName)) View.VISIBLE else View.GONE
            // The price skeleton needs all three prices to be null and isKaKaKu to be false; any
            // one price or that flag hides it.
            if (product?.originalPrice == null && product?.price == null && product?.currentPrice2 == null && !product.isKaKaKu) {
                viewBinding.viewPricePlaceholder.visibility = View.VISIBLE
            } else {
                viewBinding.viewPricePlaceholder.visibility = View.GONE
            }
            // The three promo skeletons follow the loaded flag rather than the plan list, so a
            // product with loaded but empty plans shows none of them.
            if (product!!.isPromoPlanLoaded) {
                viewBinding.viewPromoPricePlanPlaceholder.visibility = View.GONE
                viewBinding.viewPromosPlaceholder.visibility = View.GONE
                viewBinding.viewPromosPlaceholder2.visibility = View.GONE
            } else {
                viewBinding.viewPromoPricePlanPlaceholder.visibility = View.VISIBLE
                viewBinding.viewPromosPlaceholder.visibility = View.VISIBLE
                viewBinding.viewPromosPlaceholder2.visibility = View.VISIBLE
            }

            // The coupon skeleton stays until the coupon data is marked as loaded.
            if (product.isCouponLoaded) {
                viewBinding.viewCouponPlaceholder.visibility = View.GONE
            } else {
                viewBinding.viewCouponPlaceholder.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Receives taps and plan selections from the bound card. The adapter calls it only through the
     * nullable callback field.
     */
    interface Callback {
        fun onClickLinkRebate()

        fun onClickProductRebate()

        fun onClickProductCoupon(product: Product)

        fun onClickItemPromo(item: PromoInfo)

        fun onSelectPlanIndex(planIndex: Int)

        fun onSelectItemPromoPlan(item: PromoPlan)

        fun onClickRebateBtn(state: Int)

        fun onClickWorthIcon()

        fun onClickFavorableLabel(promoPlan: PromoPlan)

        fun onClickSameImageSwitch()

        fun onRebateStateClick(state: Int)

        fun onRebateStateGetDone(index: Int)
    }

    /**
     * Holds the inflated skeleton layout; onBindViewHolder deliberately leaves it untouched.
     */
    private class InfoPlaceHolderViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}
