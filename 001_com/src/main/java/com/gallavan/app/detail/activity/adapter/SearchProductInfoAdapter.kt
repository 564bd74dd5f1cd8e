/*
 * Binds one product's detail block for a vlayout-based RecyclerView: an image pager with a page
 * counter, market and sales text, price views, promo plans, a flow layout of label and promo
 * chips, and either a coupon or a rebate view. The outer adapter holds the product, the last
 * reported promo plan index and a same-image switch flag, and setting the product or the flag
 * triggers a full rebind. Each InfoViewHolder reaches the adapter only through a weak reference,
 * reading state at bind time and forwarding every user action to the adapter's Callback. bindView
 * first hides all optional views, then shows price views depending on whether the product has
 * promo plans. Picking a plan in PromoPlanViewNew rebuilds the chip list and reports index
 * changes.
 */
package com.gallavan.app.detail.activity.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.view.RebateAdapterView
import com.gallavan.app.detail.databinding.DetailAdapterSearchProductInfoBinding
import com.gallavan.app.detail.widget.PromoPlanViewNew
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Label
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.CouponView
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayout
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class SearchProductInfoAdapter :
    GWDDelegateAdapter.Adapter<SearchProductInfoAdapter.InfoViewHolder>() {

    /**
     * Resetting promoPlanIndex to 0 here means that, for a new product, a plan selection at index
     * 0 counts as already selected, so onSelectPlanIndex fires only when a different plan is
     * picked.
     */
    var product: QWProduct? = null
        set(value) {
            field = value
            promoPlanIndex = 0
            notifyDataSetChanged()
        }
    /**
     * Index of the last plan seen by the plan callback; it is compared there before being
     * overwritten, to decide whether onSelectPlanIndex is sent.
     */
    private var promoPlanIndex = 0
    /**
     * The same-image tag is visible only when this flag and the product's isSearchImageSwitch are
     * both true.
     */
    var showSameImageSwitch: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Held strongly by the adapter; view holders and chip adapters reach it only through weak
     * references to the adapter, so events are dropped once the adapter is gone.
     */
    var callback: Callback? = null

    /**
     * The returned helper is what the delegate adapter uses to place this adapter's rows.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        return 0
    }

    /**
     * The holder is given the adapter itself so that product, flags and callback are read fresh on
     * each bind rather than copied at creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        return InfoViewHolder(
            this@SearchProductInfoAdapter, LayoutInflater.from(
                parent.context
            ).inflate(R.layout.detail_adapter_search_product_info, parent, false)
        )
    }

    /**
     * Position is not used; the holder renders whatever product the adapter holds at this moment.
     */
    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        holder.bindView()
    }

    class InfoViewHolder(adapter: SearchProductInfoAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val viewBinding =
            DetailAdapterSearchProductInfoBinding.bind(itemView)
        /**
         * Every access goes through get(), and bindView returns early when the adapter or its
         * product is null, leaving the previous content in place.
         */
        private val weakReference = WeakReference(adapter)
        /**
         * Created once per holder and reused across binds, so its count and click callback always
         * reflect the latest setDataSources and setCallback calls.
         */
        private val imageViewPagerAdapter by lazy { ImageViewPagerAdapter(viewBinding.root.context) }
        /**
         * Remembers the listener added on the last bind so the next bind can remove it before
         * adding a new one.
         */
        private var pageChangeListener: ViewPager.OnPageChangeListener? = null

        fun bindView() {
            val product = this@InfoViewHolder.weakReference.get()?.product ?: return
            // Holders are reused, so every optional view is hidden first; the branches below only
            // turn on what applies, which keeps views from a previously bound product from
            // lingering.
            viewBinding.onlyPriceTextView.visibility = View.GONE
            viewBinding.ivWorthIcon.visibility = View.GONE
            viewBinding.tvPromoPriceLabel.isVisible = false
            viewBinding.priceTextViewPromoPrice.visibility = View.GONE
            viewBinding.tvOrgPrice.visibility = View.GONE
            viewBinding.tvOrgPriceLabel.isVisible = false
            viewBinding.promoPlanViewNew.visibility = View.GONE
            viewBinding.tvFavorable.visibility = View.GONE
            viewBinding.keyWordFlowLayout.visibility = View.GONE
            viewBinding.couponLayout.visibility = View.GONE

            viewBinding.viewPager.adapter = imageViewPagerAdapter
            // Image taps are reported with the tapped page index.
            imageViewPagerAdapter.setCallback { i: Int ->
                this@InfoViewHolder.weakReference.get()?.callback?.onClickItemImage(
                    i
                )
            }

            // 搜索同步图按钮
            viewBinding.ivSameImageTag.isVisible =
                product.isSearchImageSwitch && weakReference.get()?.showSameImageSwitch == true
            // The listener is attached even when the tag is hidden; it only matters once the tag
            // is visible.
            viewBinding.ivSameImageTag.setOnClickListener {
                weakReference.get()?.callback?.onClickImageSameSwitch()
            }

            //加载数据源
            imageViewPagerAdapter.setDataSources(product.imageUrls ?: ArrayList<String>().apply {
                // This fallback is used only when imageUrls is null; an empty imageUrls list is
                // passed as is and gives a pager with no pages.
                add(product.imageUrl)
            })
            // The counter is hidden for zero or one image.
            viewBinding.imageViewPagerCount.visibility =
                if (imageViewPagerAdapter.count < 2) View.GONE
                else View.VISIBLE
            // The text is current page plus one over the page count, with a count of 0 shown as 1;
            // for example, three images with page index 1 selected show "2/3".
            viewBinding.imageViewPagerCount.text = "${viewBinding.viewPager.currentItem + 1}/${
                if (imageViewPagerAdapter.count != 0) imageViewPagerAdapter.count
                else 1
            }"

            // Without this removal each rebind would stack another listener, and onScrollImage
            // would fire once per stacked listener on every page change.
            pageChangeListener?.let { viewBinding.viewPager.removeOnPageChangeListener(it) }
            pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Reads currentItem rather than the position argument, then reports the scroll to
                // the callback.
                override fun onPageSelected(position: Int) {
                    viewBinding.imageViewPagerCount.text = "${viewBinding.viewPager.currentItem + 1}/${
                        imageViewPagerAdapter.count
                    }"
                    this@InfoViewHolder.weakReference.get()?.callback?.onScrollImage()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            }
            viewBinding.viewPager.addOnPageChangeListener(pageChangeListener!!)

            // A null market yields a null icon url and null shop name.
            ImageUtil.shared().load(viewBinding.ivMarketIcon, product.market?.iconUrl)
            viewBinding.tvMarket.text = product.market?.shopName
            // Sale count is preferred; the review count is shown when the sale count string is
            // null or empty.
            viewBinding.tvSaleCount.text = if (TextUtils.isEmpty(product.saleCountString))
                product.reviewCountString
            else
                product.saleCountString


            viewBinding.expandLayout.setContent(product)


            // Sends the plan the plan view currently shows, which may be null.
            viewBinding.tvFavorable.setOnClickListener {
                weakReference.get()?.callback?.onClickFavorableLabel(viewBinding.promoPlanViewNew.currentPromoPlan)
            }

            // The first chip list holds only labelsNew; a plan selection replaces it with worth,
            // label and promo chips.
            val labelPromoList: ArrayList<LabelPromoWorth> = arrayListOf()

            product.labelsNew?.onEach {
                val worth = LabelPromoWorth()
                worth.label = it
                labelPromoList.add(worth)
            }

            // The chip row is hidden when there is nothing to show.
            viewBinding.promoFlowLayout.adapter = PromoAdapter(weakReference.get()!!, labelPromoList)
            viewBinding.promoFlowLayout.isVisible = labelPromoList.isNotEmpty()

            // Two price modes: with plans, promo price, original price and the plan selector are
            // shown; without plans, a single price plus an optional price-protection icon.
            if (!product.promoPlans.isNullOrEmpty()) {
                viewBinding.tvPromoPriceLabel.isVisible = true
                viewBinding.priceTextViewPromoPrice.visibility = View.VISIBLE
                viewBinding.tvOrgPrice.visibility = View.VISIBLE
                viewBinding.tvOrgPriceLabel.isVisible = true

                // These initial values come from the product until a plan selection overwrites the
                // promo price.
                viewBinding.priceTextViewPromoPrice.setPrice(GWDHelper.getSymbol(product.siteId), product.promotionPrice)
                viewBinding.tvOrgPrice.text = GWDHelper.getPrice(product.siteId, product.originalPrice, false)

                // The callback is assigned before dataSources so that it is already in place if
                // giving the view data triggers a selection.
                viewBinding.promoPlanViewNew.callback = object : PromoPlanViewNew.Callback {
                    override fun onSelectItemPromoPlan(index: Int, promoInfoList: List<PromoInfo>?, promoPlan: PromoPlan?) {
                        // A null plan leaves all views as they are.
                        promoPlan ?: return
                        val price = promoPlan.currentPrice
                        // Three cases: no price hides the promo price; a price equal to the
                        // original shows only the single price; otherwise the promo price is
                        // shown. With original 99, a plan at 99 shows just "99", while a plan at
                        // 79 shows 79 next to the original 99.
                        if (price == null) {
                            viewBinding.priceTextViewPromoPrice.visibility = View.GONE
                            viewBinding.tvPromoPriceLabel.isVisible = false
                        } else if (price == product.originalPrice) {
                            viewBinding.onlyPriceTextView.visibility = View.VISIBLE
                            viewBinding.onlyPriceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.originalPrice)

                            viewBinding.priceTextViewPromoPrice.visibility = View.GONE
                            viewBinding.tvPromoPriceLabel.isVisible = false
                            viewBinding.tvOrgPrice.visibility = View.GONE
                            viewBinding.tvOrgPriceLabel.isVisible = false
                        } else {
                            viewBinding.priceTextViewPromoPrice.visibility = View.VISIBLE
                            viewBinding.tvPromoPriceLabel.isVisible = true
                        }
                        viewBinding.priceTextViewPromoPrice.setPrice(GWDHelper.getSymbol(product.siteId), price)

                        //可领取
                        val isFavorableLabelVisible = promoInfoList.isNullOrEmpty().not()
                                && promoPlan.formulas.isNullOrEmpty().not()
                        // The favorable tag needs both promo infos for the plan and formulas on
                        // the plan itself.
                        viewBinding.tvFavorable.isVisible = isFavorableLabelVisible


                        //Promo
                        val labelPromoList = arrayListOf<LabelPromoWorth>()
                        // Chip order is worth icon, then labels, then promos; a price-protected
                        // product with two labels and one promo gives four chips with the worth
                        // icon first.
                        if (product.isPriceProtected) {
                            val worth = LabelPromoWorth()
                            worth.isWorth = true
                            labelPromoList.add(worth)
                        }
                        product.labelsNew?.onEach {
                            val worth = LabelPromoWorth()
                            worth.label = it
                            labelPromoList.add(worth)
                        }
                        promoInfoList?.onEach {
                            val worth = LabelPromoWorth()
                            worth.promo = it
                            labelPromoList.add(worth)
                        }
                        viewBinding.promoFlowLayout.adapter = PromoAdapter(weakReference.get()!!, labelPromoList)
                        viewBinding.promoFlowLayout.isVisible = labelPromoList.isNotEmpty()

                        // Compared before storing, so the callback fires only when the index
                        // changes; if the adapter is gone the comparison is true, but the callback
                        // is also unreachable.
                        if (this@InfoViewHolder.weakReference.get()?.promoPlanIndex != index) {
                            this@InfoViewHolder.weakReference.get()?.callback?.onSelectPlanIndex(index)
                        }
                        this@InfoViewHolder.weakReference.get()?.promoPlanIndex = index
                    }
                }
                // Made visible before its data is set.
                viewBinding.promoPlanViewNew.visibility = View.VISIBLE
                viewBinding.promoPlanViewNew.dataSources = product.promoPlans
            } else {
                // Without plans the original price is shown alone, with the worth icon only for
                // price-protected products.
                viewBinding.onlyPriceTextView.visibility = View.VISIBLE
                viewBinding.ivWorthIcon.visibility = if (product.isPriceProtected) View.VISIBLE else View.GONE
                viewBinding.onlyPriceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.originalPrice)
            }

            viewBinding.couponLayout.visibility = View.GONE
            viewBinding.rebateLayout.visibility = View.GONE

            // A coupon tap reports the adapter's current product, not the coupon passed in.
            viewBinding.couponLayout.callback = object : CouponView.Callback {
                override fun pullDownCoupon(coupon: Coupon?) {
                    weakReference.get()?.callback?.onClickProductCoupon(weakReference.get()?.product)
                }
            }

            // Every rebate event is forwarded unchanged to the adapter's callback.
            viewBinding.rebateLayout.callback = object : RebateAdapterView.Callback {
                override fun onClickProductRebate() {
                    this@InfoViewHolder.weakReference.get()?.callback?.onClickProductRebate()
                }

                override fun onClickLinkRebate() {
                    this@InfoViewHolder.weakReference.get()?.callback?.onClickLinkRebate()
                }

                override fun onClickRebateBtn(type: Int) {
                    this@InfoViewHolder.weakReference.get()?.callback?.onClickRebateBtn(type)
                }

                override fun onRebateStateGetDone(state: Int) {
                    this@InfoViewHolder.weakReference.get()?.callback?.onRebateStateGetDone(state)
                }

                override fun onRebateStateClick(state: Int) {
                    this@InfoViewHolder.weakReference.get()?.callback?.onRebateStateClick(state)
                }
            }

            // The coupon takes precedence; the rebate view shows only when there is no coupon and
            // the product reports rebate only, and neither shows otherwise.
            if (product.hasCoupon()) {
                viewBinding.couponLayout.visibility = View.VISIBLE
                viewBinding.couponLayout.coupon = product.coupon;
            } else if (!product.hasCoupon() && product.hasRebateOnly()) {
                viewBinding.rebateLayout.visibility = View.VISIBLE;
                viewBinding.rebateLayout.rebate = product.rebate;
            }
        }

        /**
         * Flow adapter for plain labels that separates items with divider views; taps are ignored.
         */
        private class FeautreAdapter(list_bean: List<Label>?) :
            FlowLayoutAdapter<Label>(list_bean) {
            override fun onItemClick(position: Int, bean: Label) {}

            override fun bindDataToView(
                holder: FlowLayoutAdapter.ViewHolder,
                position: Int,
                bean: Label
            ) {
                holder.setText(R.id.title, bean.text)
            }

            /**
             * The first label has no left padding so the row starts flush, and later labels are
             * padded on both sides around the dividers.
             */
            override fun getItemLayout(parent: View, position: Int, bean: Label): View {
                val textView = GWDTextView(parent.context)
                textView.id = R.id.title
                val layoutParams: ViewGroup.LayoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_13).toFloat()
                )
                textView.setTextColor(Color.parseColor("#999999"))
                textView.layoutParams = layoutParams
                if (position == 0) {
                    textView.setPadding(0, 0, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_5), 0)
                } else {
                    textView.setPadding(
                        LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_5),
                        0,
                        LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_5),
                        0
                    )
                }
                return textView
            }

            /**
             * Each divider is a thin vertical bar whose width and height come from dimension
             * resources.
             */
            override fun getDividerView(parent: FlowLayout, position: Int, bean: Label): View {
                val view = View(parent.context)
                view.setBackgroundColor(LayoutUtils.color(parent.context, com.wg.module_core.R.color.divider_background_color))
                view.layoutParams = ViewGroup.LayoutParams(
                    LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5),
                    LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_12p5)
                )
                return view
            }

        }

        /**
         * One chip; the builders in bindView set exactly one of label, promo or isWorth, and
         * isLabel and isPromo are derived from which field is non-null.
         */
        private class LabelPromoWorth {
            var label: Label? = null
            var promo: PromoInfo? = null
            var isWorth = false
                set

            val isLabel: Boolean
                get() = label != null
            val isPromo: Boolean
                get() = promo != null
        }

        /**
         * Holds the adapter weakly, like the view holder, so chip taps stop reaching the callback
         * once the adapter is gone.
         */
        private class PromoAdapter(adapter: SearchProductInfoAdapter, list_bean: List<LabelPromoWorth>) :
            FlowLayoutAdapter<LabelPromoWorth>(list_bean) {
            private val weakReference = WeakReference(adapter)

            /**
             * A promo click is forwarded only when the promo has a non-empty url; a null bean or
             * the worth item is reported as a worth-icon click.
             */
            override fun onItemClick(position: Int, bean: LabelPromoWorth?) {
                if (bean?.isPromo == true) {
                    if (!TextUtils.isEmpty(bean.promo?.url)) {
                        weakReference.get()?.callback?.onClickItemPromo(bean.promo!!)
                    }
                } else if (bean == null || bean.isWorth) {
                    weakReference.get()?.callback?.onClickWorthIcon()
                }
            }

            @SuppressLint("UseCompatLoadingForDrawables", "UseCompatTextViewDrawableApis")
            override fun bindDataToView(
                holder: FlowLayoutAdapter.ViewHolder,
                position: Int,
                bean: LabelPromoWorth
            ) {
                // The worth chip matches neither branch, so nothing is bound to it; its view is
                // the image made in getItemLayout.
                if (bean.isLabel) {
                    holder.setText(R.id.title, bean.label?.text)
                } else if (bean.isPromo) {
                    holder.setText(R.id.title, bean.promo?.textWithTag)
                    // A trailing arrow is added only for promos with a url, tinted with the guobu
                    // color for isGuoBuTag promos and untinted otherwise.
                    if (!TextUtils.isEmpty(bean.promo?.url)) {
                        (holder.getView(R.id.title) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            (holder.getView(R.id.title) as TextView).resources.getDrawable(R.drawable.detail_promo_item_row),
                            null
                        )
                        if (bean.promo?.isGuoBuTag == true) {
                            (holder.getView(R.id.title) as TextView).compoundDrawableTintList =
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        (holder.getView(R.id.title) as TextView).context,
                                        R.color.detail_adapter_item_promo_guobu_text_color
                                    )
                                );
                        } else {
                            (holder.getView(R.id.title) as TextView).compoundDrawableTintList = null
                        }
                    }
                }
            }

            /**
             * The worth chip gets an image view with no title id; every other chip gets a text
             * view with the title id that bindDataToView writes to.
             */
            override fun getItemLayout(parent: View, position: Int, bean: LabelPromoWorth?): View {
                if (bean?.isWorth == true) {
                    val imageView = AppCompatImageView(parent.context)
                    imageView.setImageResource(R.drawable.detail_worth_icon_new)
                    return imageView
                }
                val textView = GWDTextView(parent.context)
                textView.id = R.id.title
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12).toFloat()
                )
                // Guobu-tagged promos get their own text color and background; labels and other
                // promos share the default promo style.
                if (bean?.promo?.isGuoBuTag == true) {
                    textView.setTextColor(textView.resources.getColor(R.color.detail_adapter_item_promo_guobu_text_color))
                    textView.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_guobu_background)
                } else {
                    textView.setTextColor(textView.resources.getColor(R.color.detail_adapter_item_promo_text_color))
                    textView.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background)
                }
                // Compound drawable padding spaces the arrow added in bindDataToView away from the
                // text.
                textView.compoundDrawablePadding = textView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4)
                textView.setPadding(
                    textView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                    textView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2),
                    textView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                    textView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
                )
                return textView as View
            }


        }
    }


    /**
     * Every method is called from the view holder or chip adapter, and only while the adapter is
     * still reachable through its weak reference.
     */
    interface Callback {
        fun onClickImageSameSwitch()
        fun onClickItemImage(index: Int)
        fun onScrollImage()
        fun onClickFavorableLabel(promoPlan: PromoPlan?)
        fun onClickItemPromo(item: PromoInfo)
        fun onClickWorthIcon()
        fun onClickProductCoupon(product: Product?)
        fun onClickProductRebate()
        fun onClickLinkRebate()
        fun onClickRebateBtn(type: Int)
        fun onRebateStateGetDone(state: Int)
        fun onRebateStateClick(state: Int)
        fun onSelectPlanIndex(index: Int)
    }
}
