/*
 * Shows one product detail card for a ZDMProduct inside a vlayout delegate adapter: the item count
 * is 0 or 1 depending on whether zdmProduct is set, and assigning zdmProduct or rank redraws the
 * card. InfoViewHolder.bindView reads both fields through a weak reference to the adapter. It
 * fills the out-of-stock bar, the image pager, the shop line, the title, the feature tags, the
 * saving hint, the promo flow, the price and label flow, the rank row and the coupon view. Taps on
 * any of these are sent to the adapter's callback. bindView clears worthIcon before building the
 * promo flow, and PromoAdapter sets it again only when it binds the price-protection entry, which
 * getWorthLocations then measures.
 */
package com.gallavan.app.detail.activity.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterZdmproductInfoBinding
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Label
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.RelateRank
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.core.AppManager
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.CouponView
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.PriceTextView
import com.gallavan.core.view.flow.FlowLayout
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper

import java.lang.ref.WeakReference
import java.util.regex.Pattern

class ZDMProductInfoAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter calls notifyDataSetChanged, so a plain assignment rebinds the card; setting null
     * drops the item count to 0.
     */
    var zdmProduct : ZDMProduct? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Read by bindView only at bind time to fill the rank row; assigning it also forces a rebind.
     */
    var rank: RelateRank? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * View of the price-protection icon, set by PromoAdapter.bindDataToView and reset to null at
     * the start of each promo bind.
     */
    private var worthIcon: View? = null
    /**
     * Returns [x - 10, y, half of the qb_px_15 dimension] from the icon's on-screen position; for
     * example, an icon at (200, 500) with a 30 px dimension gives [190, 500, 15]. Without an icon
     * it returns three zeros.
     */
    fun getWorthLocations(): IntArray {
        worthIcon?:return IntArray(3)
        val position = IntArray(2)
        worthIcon?.getLocationOnScreen(position)
        return intArrayOf(position[0] - 10, position[1], AppManager.shared().sharedContext().resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15) / 2)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    /**
     * Every row uses the same layout, so viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InfoViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_zdmproduct_info, parent, false))
    }

    /**
     * The card is a single row, present only while a product is set.
     */
    override fun getItemCount(): Int = if (zdmProduct == null) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InfoViewHolder) {
            holder.bindView()
        }
    }



    /**
     * Holds the adapter weakly and re-reads it on every event, so a collected adapter turns binds
     * and taps into no-ops; pageChangeListener is kept so the next bind can detach it.
     */
    private class InfoViewHolder(adapter: ZDMProductInfoAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val weakReference: WeakReference<ZDMProductInfoAdapter> = WeakReference(adapter)
        private val viewBinding: DetailAdapterZdmproductInfoBinding = DetailAdapterZdmproductInfoBinding.bind(itemView)
        private val TAG = "InfoViewHolder"
        private var pageChangeListener: ViewPager.OnPageChangeListener? = null

        fun bindView() {
            // Returns without touching the views if the adapter is gone or has no product.
            val zdmProductInfoAdapter = weakReference.get()?:return
            val zdmProduct = zdmProductInfoAdapter.zdmProduct?:return

            viewBinding.outTopLayout.isVisible = zdmProduct.isZDMStateOfOut
            if (zdmProduct.isZDMStateOfOut) {
                // Treated as available elsewhere when the newest history entry is neither out nor
                // probably out; then the latest-promo button replaces the query-URL button. A null
                // or empty history gives false, so the query-URL button shows.
                val isLandProduct = !zdmProduct.historyRevealList.isNullOrEmpty()
                        && !zdmProduct.historyRevealList[0].isZDMStateOfOut
                        && !zdmProduct.historyRevealList[0].isZDMStateOfProbablyOut

                viewBinding.tvLatestPromo.isVisible = isLandProduct
                viewBinding.tvQueryUrl.isVisible = !isLandProduct
                // Listeners are reset on every bind, so each lambda captures the product of the
                // latest bind.
                viewBinding.tvLatestPromo.setOnClickListener {
                    weakReference.get()?.callback?.onClickLatestPromo(zdmProduct)
                }
                viewBinding.tvQueryUrl.setOnClickListener {
                    weakReference.get()?.callback?.onClickQueryUrlProduct()
                }
            }

            // A new pager adapter is built on each bind; when imageUrls is null, a one-element
            // list holding imageUrl is used instead.
            viewBinding.viewPager.adapter = ImageViewPagerAdapter(viewBinding.root.context).also {
                val imageList = zdmProduct.imageUrls ?: ArrayList<String>().also {
                        list -> list.add(zdmProduct.imageUrl)
                }
                it.setDataSources(imageList)
                it.setCallback(object :ImageViewPagerAdapter.Callback{
                    override fun onClickItemImage(position: Int) {
                        weakReference.get()?.callback?.onClickItemImage(position)
                    }
                })
                // The page counter is shown only for two or more images.
                viewBinding.imageViewPagerCount.isVisible = it.count >= 2
            }
            // Initial counter text, e.g. currentItem 0 with 3 pages gives "1/3"; a missing adapter
            // counts as 1 here but as 0 in onPageSelected.
            viewBinding.imageViewPagerCount.text = "${viewBinding.viewPager.currentItem + 1}/${viewBinding.viewPager.adapter?.count?:1}"
            // Detaching the previous listener keeps rebinds from stacking listeners that would
            // each call onScrollImage for one swipe.
            pageChangeListener?.let { viewBinding.viewPager.removeOnPageChangeListener(it) }
            pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // Uses the pager's currentItem rather than the position argument to build the
                    // same "n/total" text.
                    viewBinding.imageViewPagerCount.text = "${viewBinding.viewPager.currentItem + 1}/${viewBinding.viewPager.adapter?.count?:0}"
                    weakReference.get()?.callback?.onScrollImage()
                }

            }.also { viewBinding.viewPager.addOnPageChangeListener(it) }

            ImageUtil.shared().load(viewBinding.ivMarketIcon, zdmProduct.market?.iconUrl)
            viewBinding.tvMarketName.text = zdmProduct.market?.shopName
            viewBinding.tvSaleCount.text = zdmProduct.saleOrReviewCount

            // The expandable title receives the whole product; tapping it goes to
            // onClickProductTitle.
            viewBinding.expandLayout.setContent(zdmProduct)
            viewBinding.expandLayout.setCallback {
                weakReference.get()?.callback?.onClickProductTitle()
            }

            // 标签
            if (!zdmProduct.features.isNullOrEmpty()) {
                viewBinding.featuresFlowLayout.isVisible = true
                viewBinding.featuresFlowLayout.setAdapter(FeatureAdapter(zdmProduct.features))
            } else {
                viewBinding.featuresFlowLayout.isVisible = false
            }

            // 参考优惠
            viewBinding.priceInfoLayout.isVisible = false
            if (zdmProduct.originalPrice != null) {
                val compairPrice = if (zdmProduct.promotionPrice == null) { zdmProduct.price }  else {zdmProduct.promotionPrice }
                if (compairPrice != null && zdmProduct.originalPrice.toDouble() > compairPrice.toDouble() ) {
                    viewBinding.tvZdmPriceInfo.text = "现价" + GWDHelper.formatPriceNum(zdmProduct.originalPrice) + "元，参考优惠详情可省" + GWDHelper.formatPriceNum(GWDHelper.subtract(zdmProduct.originalPrice, compairPrice)) + "元"
                    viewBinding.priceInfoLayout.isVisible = true
                    // The hint text and both icons are disabled while the product is out of stock.
                    viewBinding.tvZdmPriceInfo.isEnabled = zdmProduct.isZDMStateOfOut.not()
                    viewBinding.ivPriceInfoArrow.isEnabled = zdmProduct.isZDMStateOfOut.not()
                    viewBinding.ivZdmPriceInfo.isEnabled = zdmProduct.isZDMStateOfOut.not()
                }
            }
            // The click listener is attached even when the hint stays hidden.
            viewBinding.priceInfoLayout.setOnClickListener {
                weakReference.get()?.callback?.onClickPriceInfoLayout()
            }

            // 优惠
            zdmProductInfoAdapter.worthIcon = null
            // A leading null entry stands for the price-protection icon, followed by the promo
            // pairs. Visibility is decided while the list is built: with no entries, the whole
            // promo section hides.
            viewBinding.promoFlowLayout.setAdapter(PromoAdapter(weakReference.get()!!, ArrayList<Pair<String, String>?>().also {
                if (zdmProduct.isPriceProtected) {
                    it.add(null)
                }
                if (zdmProduct.promos != null && zdmProduct.promos.isNotEmpty()) { it.addAll(zdmProduct.promos!!) }
                if (it.size == 0) {
                    viewBinding.promoLayout.isVisible = false
                    viewBinding.promoFlowLayout.isVisible =false
                    viewBinding.tvFavorable.isVisible = false
                } else {
                    viewBinding.promoLayout.isVisible = true
                    viewBinding.promoFlowLayout.isVisible = true
                    // The favorable link needs real promos; price protection alone shows only the
                    // icon.
                    viewBinding.tvFavorable.isVisible = zdmProduct.promos != null && zdmProduct.promos!!.isNotEmpty()
                }
            } ))
            viewBinding.tvFavorable.setOnClickListener {
                weakReference.get()?.callback?.onClickFavorable()
            }

            viewBinding.imageSameSwitch.isVisible = zdmProduct.isSearchImageSwitch
            viewBinding.imageSameSwitch.setOnClickListener {
                weakReference.get()?.callback?.onClickImageSameSwitch()
            }

            // 价格与标签
            val datasources = ArrayList<PriceItem>()
            (if (zdmProduct.promotionPrice == null) zdmProduct.price else zdmProduct.promotionPrice)?.let {
                datasources.add(PriceItem().also {
                    priceItem ->
                    priceItem.price = it
                    priceItem.sym = GWDHelper.getSymbol(zdmProduct.siteId)
                })
            }
            zdmProduct.labelsNew?.let { it ->
                for (label in it) {
                    datasources.add(PriceItem().also { it.label = label })
                }
            }
            viewBinding.flowLayout.setCallback(object : FlowLayout.Callback {
                // Sets the info block's top margin from the flow's line count: qb_px_10 for a
                // single line, qb_px_12 for more.
                override fun onDataChangedCount(showCount: Int, maxLineCount: Int, lineCount: Int) {
                    viewBinding.infoLayoutLl.layoutParams = (viewBinding.infoLayoutLl.layoutParams as ConstraintLayout.LayoutParams).also {
                        it.topMargin = if (lineCount == 1 ) viewBinding.infoLayoutLl.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10) else viewBinding.infoLayoutLl.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
                    }
                }
            })
            // The out-of-stock flag is passed in so every price and label view binds disabled.
            viewBinding.flowLayout.setAdapter(PriceFlowLayout(weakReference.get()!!, datasources, zdmProduct.isZDMStateOfOut))

            // 排名
            viewBinding.rankLayout.isVisible = false
            if (weakReference.get()?.rank != null) {
                viewBinding.rankLayout.isVisible = true
                viewBinding.rankLayout.setOnClickListener {
                    // Rank is read from the adapter at tap time, not from the value seen at bind
                    // time.
                    weakReference.get()?.callback?.onClickRank(weakReference.get()!!.rank!!)
                }
                // A null ranking counts as 0, so the title shows "name 第N名" only for a positive
                // rank and just the name otherwise.
                val ranking = weakReference.get()?.rank?.ranking?:0
                if (ranking > 0)  {
                    viewBinding.tvRankTitle.text = "${weakReference.get()!!.rank!!.name} 第${weakReference.get()!!.rank?.ranking}名"
                } else {
                    val name = weakReference.get()!!.rank!!.name
                    viewBinding.tvRankTitle.text = name
                }
            }

            // 优惠券
            viewBinding.couponAdapterView.isVisible = false
            zdmProduct.coupon?.let {
                viewBinding.couponAdapterView.isVisible = true
                viewBinding.couponAdapterView.coupon = it
                viewBinding.couponAdapterView.callback = object : CouponView.Callback {
                    override fun pullDownCoupon(coupon: Coupon?) {
                        // The coupon argument is ignored; the whole product is passed, which
                        // compiles because ZDMProduct is accepted where a Product is expected.
                        weakReference.get()?.callback?.onClickProductCoupon(zdmProduct)
                    }
                }
            }
        }

        /**
         * Flow adapter for the price and label row: a price entry becomes a PriceTextView, a label
         * becomes a bordered title, with an arrow when the label is clickable. isStateOut disables
         * every bound view.
         */
        private class PriceFlowLayout(adapter: ZDMProductInfoAdapter, list: ArrayList<PriceItem>?, val isStateOut: Boolean) : FlowLayoutAdapter<PriceItem>(list) {
            private val weakReference: WeakReference<ZDMProductInfoAdapter> = WeakReference(adapter)

            override fun onItemClick(position: Int, bean: PriceItem?) {
                // Taps on the price, or on a label that cannot be clicked, do nothing.
                if (bean == null || bean.isPrice()) { return }
                if (bean.label != null) {
                    if (bean.label!!.canClick()) {
                        weakReference.get()?.callback?.onClickItemLabel(bean.label!!)
                    }
                }
            }

            /**
             * Views are given fixed ids so that bindDataToView can find them through
             * holder.getView.
             */
            override fun getItemLayout(parent: View, position: Int, bean: PriceItem?): View {
                if (bean != null && bean.isPrice()) {
                    val priceTextView = PriceTextView(parent.context)
                    priceTextView.id = R.id.price_text_view
                    priceTextView.typeface = Typeface.DEFAULT_BOLD
                    priceTextView.setTextColor(ContextCompat.getColorStateList(parent.context, R.drawable.detail_zdm_product_price_text_color))
                    priceTextView.setSymTextSize(priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16))
                    priceTextView.setIntegerTextSize(priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_28))
                    priceTextView.setDecimalsTextSize(priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_18))
                    priceTextView.setPriceTTF(true)
                    priceTextView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Negative top and bottom padding trims vertical space around the large price
                    // digits; the end padding separates it from the first label.
                    priceTextView.setPadding(0, -priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3),
                        priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4), -priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3))
                    return priceTextView
                }

                val itemLayout = ConstraintLayout(parent.context)

                val titleTextView = GWDTextView(parent.context)
                titleTextView.id = R.id.title
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11).toFloat())
                titleTextView.setTextColor(ContextCompat.getColorStateList(parent.context, R.drawable.detail_zdm_product_price_label_text_color))
                titleTextView.setBackgroundResource(R.drawable.detail_zdm_adapter_info_label_background)
                // Clickable labels get wider end padding (qb_px_12 instead of qb_px_4), leaving
                // room for the arrow that is pinned to the end.
                if (bean?.label != null && bean.label!!.canClick()) {
                    titleTextView.setPadding(titleTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                        titleTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3),
                        titleTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12),
                        titleTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3))
                } else {
                    titleTextView.setPadding(titleTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                        titleTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3),
                        titleTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                        titleTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3))
                }
                itemLayout.addView(titleTextView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).also {
                    params->
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                })
                if (bean?.label != null && bean.label!!.canClick()) {
                    val imageView = AppCompatImageView(parent.context)
                    imageView.id = R.id.detail_zdm_adapter_promo_arrow
                    imageView.setImageResource(R.drawable.detail_adapter_zdm_promo_arrow)
                    // The arrow is constrained to the parent's end and centred vertically, so it
                    // sits inside the title's wider end padding.
                    itemLayout.addView(imageView, ConstraintLayout.LayoutParams( ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).also {
                        it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        it.bottomToBottom= ConstraintLayout.LayoutParams.PARENT_ID
                    })
                }
                return itemLayout
            }

            override fun bindDataToView(holder: ViewHolder, position: Int, bean: PriceItem?) {
                // Uses the same isPrice test as getItemLayout, so a price entry always finds
                // price_text_view.
                if (bean != null && bean.isPrice()) {
                    val priceTextView = holder.getView(R.id.price_text_view) as PriceTextView
                    priceTextView.isEnabled = !isStateOut
                    priceTextView.setPrice(bean.sym, bean.price, false)
                } else {
                    val titleTextView = holder.getView(R.id.title) as GWDTextView
                    titleTextView.isEnabled = !isStateOut
                    titleTextView.text = bean?.label?.text
                    (holder.getView(R.id.detail_zdm_adapter_promo_arrow) as? ImageView)?.isEnabled = !isStateOut
                }
            }

        }

        /**
         * One flow entry: either a price (with its currency symbol) or a label. isPrice decides by
         * whether price is non-null. sym defaults to the RMB symbol but is overwritten for price
         * entries.
         */
        private class PriceItem {
            var price: Double? = null
            var sym: String = GWDHelper.rmbSymbol()
            var label: Label? = null

            fun isPrice(): Boolean {
                return price != null
            }
        }

        /// 特征标签
        private class FeatureAdapter constructor(list: List<Label>?) : FlowLayoutAdapter<Label>(list) {
            override fun getItemLayout(parent: View, position: Int, bean: Label?): View? {
                val title = GWDTextView(parent.context)
                title.id = R.id.title
                title.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_13).toFloat())
                title.setTextColor(Color.parseColor("#999999"))
                if (position == 0) {
                    title.setPadding(0, 0, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_5), 0)
                } else {
                    title.setPadding(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_5), 0, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_5), 0)
                }

                return title
            }

            override fun getDividerView(parent: FlowLayout, position: Int, bean: Label?): View? {
                val line = View(parent.context)
                line.setBackgroundColor(LayoutUtils.color(parent.context, com.wg.module_core.R.color.divider_background_color))
                // Divider size is qb_px_0p5 wide by qb_px_12p5 tall.
                line.layoutParams = ViewGroup.LayoutParams(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_12p5))
                return line
            }

            override fun bindDataToView(holder: ViewHolder, position: Int, bean: Label?) {
                holder.setText(R.id.title, bean?.text)
            }

            override fun onItemClick(position: Int, bean: Label?) {

            }

        }

        /// 优惠
        private class PromoAdapter constructor(adapter: ZDMProductInfoAdapter, list: List<Pair<String, String>?>?) : FlowLayoutAdapter<Pair<String, String>>(list) {
            private val weakReference: WeakReference<ZDMProductInfoAdapter> = WeakReference(adapter)

            override fun getItemLayout(parent: View, position: Int, bean: Pair<String, String>?): View? {
                if (bean == null) {
                    return (AppCompatImageView(parent.context)).also {
                        it.id = R.id.image
                        it.setImageResource(R.drawable.detail_worth_icon_new)
                    }
                }
                val convertView = View.inflate(parent.context, R.layout.detail_zdm_item_promo_layout, null)
                return convertView
            }

            override fun bindDataToView(holder: ViewHolder, position: Int, bean: Pair<String, String>?) {
                if (bean == null) {
                    // Records the icon so getWorthLocations can measure it, and returns before the
                    // title lookup, since the icon view has no title.
                    weakReference.get()?.worthIcon = holder.getView(R.id.image)
                    return
                }
                (holder.getView(R.id.title) as TextView).also {
                    it.text = bean.second
                    // A trailing ">" is stripped, e.g. "Save 20>" becomes "Save 20", because an
                    // arrow drawable is placed at the end instead.
                    if (!TextUtils.isEmpty(bean.second) && Pattern.compile(">$").matcher(bean.second).find()) {
                        it.text = bean.second.subSequence(0, bean.second.length - 1)
                    }
                    it.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, it.resources.getDrawable(R.drawable.detail_promo_item_row),null)
                    it.compoundDrawablePadding = it.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3)
                }
            }

            override fun onItemClick(position: Int, bean: Pair<String, String>?) {
                // The null entry reports the icon tap; promo rows report the pair's first value as
                // the link.
                if (bean == null) {
                    weakReference.get()?.callback?.onClickWorthIcon()
                } else {
                    weakReference.get()?.callback?.onClickItemPromo(bean.first)
                }
            }
        }

    }

    /**
     * Implemented by the host screen to receive every tap and page change from the card; each call
     * goes through the holder's weak reference, so nothing fires once the adapter is gone.
     */
    interface Callback {
        fun onClickWorthIcon()
        fun onClickItemImage(index: Int)
        fun onClickItemPromo(link: String)
        fun onClickFavorable()
        fun onClickImageSameSwitch()
        fun onScrollImage()
        fun onClickProductTitle()
        fun onClickItemLabel(label: Label)
        fun onClickProductCoupon(product: Product)
        fun onClickQueryUrlProduct()
        fun onClickLatestPromo(zdmProduct: ZDMProduct)
        fun onClickPriceInfoLayout()
        fun onClickRank(rank: RelateRank)
    }

    /**
     * Looked up at event time rather than bind time, so replacing it also redirects views that are
     * already bound.
     */
    var callback: Callback?=null
}
