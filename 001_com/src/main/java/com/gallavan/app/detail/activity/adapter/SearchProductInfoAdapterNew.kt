/*
 * Shows one product's detail row in a vlayout list: an image pager, market, sales count, title, a
 * price block, promo plans, tags, features and a coupon or rebate entry. The outer adapter holds
 * the product, the listener and the last reported plan index. The holder reads these through a
 * weak reference each time it binds or handles an event. Binding first hides every optional view,
 * then turns on only the parts the product's data calls for. Events from the pager, plan view,
 * coupon and rebate views and tag flow all end up as ActionListener calls.
 */
package com.gallavan.app.detail.activity.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.view.CouponAdapterView
import com.gallavan.app.detail.activity.view.RebateAdapterView
import com.gallavan.app.detail.databinding.DetailAdapterSearchProductInfoBinding
import com.gallavan.app.detail.widget.PromoPlanViewNew
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.Label
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.core.util.AppUtils
import com.gallavan.core.util.PriceFormatter
import com.gallavan.app.common.widget.WidgetBindingAdapter
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.flow.FlowLayout
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import imageloader.ImageLoader
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import java.lang.ref.WeakReference

/**
 * Adapter for a single row that shows one QWProduct. It has no row at all until setProductInfo()
 * gives it a product.
 */
class SearchProductInfoAdapterNew : GWDDelegateAdapter.Adapter<SearchProductInfoAdapterNew.InfoViewHolder>() {
    private var productInfo: QWProduct? = null

    /**
     * Receives every event the row raises. It may be null; each call site uses a safe call, so
     * events are then dropped.
     */
    var listener: ActionListener? = null

    fun getProductInfo(): QWProduct? = productInfo

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        // The holder pulls the product from the adapter itself, so position is not used.
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_search_product_info, parent, false)
        // The holder gets the adapter so it can reach the product, listener and selected plan
        // index without holding it strongly.
        return InfoViewHolder(this, view)
    }

    override fun getItemCount(): Int {
        return if(productInfo == null) 0 else 1
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setProductInfo(product: QWProduct?) {
        this.productInfo = product
        // Resetting treats plan 0 of the new product as already reported. If the plan view then
        // reports pos 0, no onPromoPlanSelected call is made; pos 2 would trigger one.
        selectedPlanIndex = 0
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(force: Boolean) {
        notifyDataSetChanged()
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // There is at most one item, so a single-item layout helper covers the delegate adapter's
        // needs.
        return SingleLayoutHelper()
    }

    // Index of the promo plan last reported to the listener
    private var selectedPlanIndex = 0

    /**
     * Every call comes from the holder or tag adapter through a weak adapter reference. Nothing is
     * called once the adapter is gone or no listener is set.
     */
    interface ActionListener {
        fun onImageSelected(index: Int)
        fun onCouponSelected(product: Product?)
        fun onTagCleared()
        fun onRebateClick(index: Int)
        fun onRebateTagClick(item: PromoInfo)
        fun onRebateHelpClick()
        fun onRebateInfoClick()
        fun onRebateDetailClick(index: Int)
        fun onRebateCloseClick(index: Int)
        fun onSearchImageClick()
        fun onPageChanged()
        fun onPromoPlanClick(plan: PromoPlan)
        fun onPromoPlanSelected(index: Int)
    }

    class InfoViewHolder(
        adapter: SearchProductInfoAdapterNew,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Weak, so the holder doesn't keep the adapter alive. Each callback re-reads it, so events
         * after it is cleared do nothing.
         */
        private val adapterRef = WeakReference(adapter)
        private val binding = DetailAdapterSearchProductInfoBinding.bind(itemView)
        /**
         * Kept so the next bind can remove the listener it added. Without that, each rebind of a
         * reused holder would stack another listener and report page changes several times.
         */
        private var pageListener: ViewPager.OnPageChangeListener? = null

        @SuppressLint("SetTextI18n")
        fun bind() {
            // Binding stops early when the adapter is gone or no product is set, leaving the views
            // as they were.
            val adapter = adapterRef.get() ?: return
            val pro = adapter.productInfo ?: return;

            // Holders are reused, so every optional view is hidden first. Only the branches below
            // make the needed ones visible again.
            binding.originalPriceView.visibility =  View.GONE
            binding.priceProtectedView.visibility = View.GONE
            binding.promotionPriceLabel.visibility = View.GONE
            binding.promotionPriceView.visibility = View.GONE
            binding.originalPriceTextView.visibility = View.GONE
            binding.originalPriceLabel.visibility = View.GONE

            binding.promoPlanView.visibility = View.GONE
            binding.morePromoView.visibility = View.GONE
            binding.featureFlowLayout.visibility = View.GONE
            binding.couponView.visibility = View.GONE

            // imageAdapter is lazy and belongs to the holder, so the same pager adapter is set
            // again on each bind and only its URLs change.
            binding.imageViewPager.adapter = imageAdapter
            // 监听图片切换
            imageAdapter.setOnImageSelectedListener { position -> adapterRef.get()?.listener?.onImageSelected(position) }
            // 是否显示图搜
            binding.searchImageView.visibility = if (pro.isSearchImageSwitch) View.VISIBLE else View.GONE
            // 点击图搜
            binding.searchImageView.setOnClickListener { adapterRef.get()?.listener?.onSearchImageClick() }
            // 商品图片
            imageAdapter.setImageUrls(pro.imageUrls ?: with(ArrayList<String>()) { add(pro.imageUrl); this })
            // 图片数量显示
            binding.imageIndexView.visibility = if (imageAdapter.count < 2) View.GONE else View.VISIBLE
            // Worked case: current item 0 with 3 images gives "1/3". With no images the total
            // shows as 1, though the view is hidden then because the count is under 2.
            binding.imageIndexView.text = "${binding.imageViewPager.currentItem + 1}/${if (imageAdapter.count == 0) 1 else imageAdapter.count}"
            pageListener?.let { binding.imageViewPager.removeOnPageChangeListener(it) }
            pageListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Reads the count when the page is selected, then tells the listener a page
                    // changed.
                    binding.imageIndexView.text = "${binding.imageViewPager.currentItem + 1}/${imageAdapter.count}"
                    adapterRef.get()?.listener?.onPageChanged()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }.also { binding.imageViewPager.addOnPageChangeListener(it) }

            ImageLoader.getInstance().loadImage(binding.marketIconView, pro.market?.logoUrl)
            // 商品平台
            binding.marketNameView.text = pro.market?.name
            // 销量
            binding.saleCountView.text =
                if (TextUtils.isEmpty(pro.saleCountString)) pro.reviewCountString else pro.saleCountString
            // 商品标题
            WidgetBindingAdapter.bindTitle(binding.titleView, pro)

            // 更多优惠 点击
            binding.morePromoView.setOnClickListener { adapterRef.get()?.listener?.onPromoPlanClick(binding.promoPlanView.getCurrentPromoPlan()) }

            // This first tag list holds labels only. It stays as is when there are no promo plans,
            // and the plan callback below rebuilds it whenever a plan is reported.
            val flowItems: MutableList<FlowItem> = ArrayList()
            val labels = pro.labelsNew
            if (labels != null) {
                for (label in labels) {
                    val flowItem = FlowItem()
                    flowItem.label = label
                    flowItems.add(flowItem)
                }
            }
            /// 绑定标签
            binding.tagFlowLayout.adapter = FlowTagAdapter(adapter, flowItems)
            binding.tagFlowLayout.visibility = if (flowItems.isEmpty()) View.GONE else View.VISIBLE

            // A null or empty plan list shows just the original price. Otherwise the row shows the
            // promotion price, original price text and the plan selector.
            val plans: List<PromoPlan>? = pro.promoPlansCouponRebate

            // 是否显示优惠
            if (plans == null || plans.isEmpty()) {
                binding.originalPriceView.visibility = View.VISIBLE
                binding.priceProtectedView.visibility = if (pro.isPriceProtected) View.VISIBLE else View.GONE
                // Only this branch shows the price-protected badge. When plans exist, price
                // protection shows as the worth-icon tag instead.
                binding.originalPriceView.setPrice(PriceFormatter.getCurrencySymbol(pro.siteId),
                    pro.originalPrice)
            } else {
                binding.promotionPriceLabel.visibility = View.VISIBLE
                binding.promotionPriceView.visibility = View.VISIBLE
                binding.originalPriceTextView.visibility = View.VISIBLE
                binding.originalPriceLabel.visibility = View.VISIBLE

                binding.promotionPriceView.setPrice(PriceFormatter.getCurrencySymbol(pro.siteId),
                    pro.promotionPrice)
                binding.originalPriceTextView.text = PriceFormatter.formatPrice(pro.siteId,
                    pro.originalPrice)
                binding.promoPlanView.setCallback(object : PromoPlanViewNew.Callback {
                    // Runs for each plan the plan view reports. It sets the shown price to
                    // plan.price and shows the "more promos" entry only when the plan has rebates.
                    // It then rebuilds the tags.
                    override fun onPromoPlanChanged(pos: Int, rebates: List<PromoInfo>?, plan: PromoPlan) {
                        binding.promotionPriceView.setPrice(PriceFormatter.getCurrencySymbol(pro.siteId),
                            plan.price)
                        binding.morePromoView.visibility = if (rebates == null || rebates.isEmpty()) View.GONE else View.VISIBLE
                        // 绑定标签
                        val labs = java.util.ArrayList<FlowItem>()
                        // Tag order is worth icon, then labels, then rebates. For example, a
                        // price-protected product with 2 labels and 1 rebate gives 4 tags in that
                        // order.
                        if (pro.isPriceProtected) {
                            labs.add(FlowItem().also { it.isWorthIcon = true })
                        }
                        val labels2 = pro.labelsNew
                        if (labels2 != null) {
                            for (label in labels2) {
                                val flowItem = FlowItem()
                                flowItem.label = label
                                labs.add(flowItem)
                            }
                        }
                        if (rebates != null) {
                            for (rebate in rebates) {
                                val flowItem = FlowItem()
                                flowItem.rebate = rebate
                                labs.add(flowItem)
                            }
                        }
                        binding.tagFlowLayout.adapter = FlowTagAdapter(adapterRef.get()!!, labs)
                        binding.tagFlowLayout.visibility = if (labs.isEmpty()) View.GONE else View.VISIBLE

                        val current = adapterRef.get()
                        // Only a change is reported. With the stored index at 0, pos 2 calls
                        // onPromoPlanSelected(2) and stores 2; a second pos 2 then calls nothing.
                        if (current == null || current.selectedPlanIndex != pos) {
                            adapterRef.get()?.listener?.onPromoPlanSelected(pos)
                        }
                        // Stored even when the listener was not called, so repeating the same pos
                        // stays silent.
                        adapterRef.get()?.selectedPlanIndex = pos
                    }
                })
                binding.promoPlanView.visibility = View.VISIBLE
                // The callback is set before the data sources. If the plan view reports a plan
                // while taking the list, this row's handler receives it.
                binding.promoPlanView.setDataSources(plans)
            }

            // 绑定特性
            val features: List<Label>? = pro.featureList
            // Features show only for a non-null, non-empty list; otherwise the view stays hidden
            // from the reset above.
            if (features != null && !features.isEmpty()) {
                binding.featureFlowLayout.visibility = View.VISIBLE
                binding.featureFlowLayout.setAdapter(FeatureAdapter(features))
            }


            // 绑定优惠券
            binding.couponView.visibility = View.GONE
            // Both entries start hidden; the checks at the end show at most one.
            binding.rebateView.visibility = View.GONE
            binding.couponView.setCallback(object : CouponAdapterView.Callback {
                override fun onCouponClick(coupon: Coupon?) {
                    // The tapped coupon is ignored; the listener gets the whole current product,
                    // read from the adapter at tap time.
                    adapterRef.get()?.listener?.onCouponSelected(adapterRef.get()?.productInfo)
                }
            })

            binding.rebateView.callback = object : RebateAdapterView.Callback {
                override fun onRebateClick(index: Int) {
                    adapterRef.get()?.listener?.onRebateClick(index)
                }

                override fun onRebateHelpClick() {
                    adapterRef.get()?.listener?.onRebateHelpClick()
                }

                override fun onRebateInfoClick() {
                    adapterRef.get()?.listener?.onRebateInfoClick()
                }

                override fun onRebateDetailClick(index: Int) {
                    adapterRef.get()?.listener?.onRebateDetailClick(index)
                }

                override fun onRebateCloseClick(index: Int) {
                    adapterRef.get()?.listener?.onRebateCloseClick(index)
                }
            }
            // A coupon wins over a rebate. The rebate view shows only when there is no coupon and
            // hasRebateOnly() holds; if neither holds, both stay hidden.
            if (pro.hasCoupon()) {
                // 绑定优惠券
                binding.couponView.visibility = View.VISIBLE
                binding.couponView.coupon = pro.coupon
            }else if(pro.hasRebateOnly()){
                // 绑定返利
                binding.rebateView.visibility = View.VISIBLE
                binding.rebateView.rebate = pro.rebate
            }
        }

        // 绑定图片
        private val imageAdapter by lazy {
            // Created on first use in bind with the row's context, and lives as long as the
            // holder.
            ImageViewPagerAdapter(binding.root.context)
        }

        /**
         * Plain grey text items separated by thin vertical dividers; taps on them do nothing.
         */
        private class FeatureAdapter(
            list: List<Label>
        ) : FlowLayoutAdapter<Label>(list) {

            override fun getItemLayout(parent: View, position: Int, item: Label): View {
                val textView = GWDTextView(parent.context)
                textView.id = R.id.title
                val layoutParams: ViewGroup.LayoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    AppUtils.getDimensionPixelSize(R.dimen.qb_px_13).toFloat()
                )
                textView.setTextColor(Color.parseColor("#999999"))
                textView.layoutParams = layoutParams
                // The first item has no left padding; later items are padded on both sides around
                // the divider.
                if (position == 0) {
                    textView.setPadding(0,
                        0,
                        AppUtils.getDimensionPixelSize(R.dimen.qb_px_5),
                        0
                    )
                } else {
                    textView.setPadding(AppUtils.getDimensionPixelSize(R.dimen.qb_px_5), 0, AppUtils.getDimensionPixelSize(R.dimen.qb_px_5), 0)
                }
                return textView
            }

            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, item: Label) {
                holder.setText(R.id.title, item.text)
            }

            /**
             * The divider's width and height come from the qb_px_0p5 and qb_px_12p5 dimensions.
             */
            override fun getDividerView(parent: FlowLayout, position: Int, item: Label): View? {
                val view = View(parent.context)
                view.setBackgroundColor(AppUtils.getColor(parent.context, R.color.divider_background_color))
                val layoutParams = ViewGroup.LayoutParams(
                    AppUtils.getDimensionPixelSize(R.dimen.qb_px_0p5),
                    AppUtils.getDimensionPixelSize(R.dimen.qb_px_12p5)
                )
                view.layoutParams = layoutParams
                return view
            }

            override fun onItemClick(position: Int, item: Label) {}
        }

        /**
         * One tag in the tag flow. The lists built in bind set exactly one of label, rebate or the
         * worth-icon flag on each item.
         */
        private class FlowItem {
            var label: Label? = null

            var rebate: PromoInfo? = null

            var isWorthIcon: Boolean = false

            fun hasLabel(): Boolean {
                return label != null
            }

            fun hasRebate(): Boolean {
                return rebate != null
            }
        }

        /**
         * Renders FlowItems as tags and sends rebate-tag taps to the listener. Like the holder, it
         * holds the adapter weakly.
         */
        private class FlowTagAdapter(
            adapter: SearchProductInfoAdapterNew,
            list: List<FlowItem>
        ) : FlowLayoutAdapter<FlowItem>(list) {

            private val adapterRef = WeakReference(adapter)

            /**
             * A worth-icon item gets a bare image with no R.id.title. bindDataToView never looks
             * up the title for it, because such items have neither label nor rebate.
             */
            override fun getItemLayout(parent: View, position: Int, item: FlowItem?): View {
                item?.let {
                    if (it.isWorthIcon) {
                        val image = AppCompatImageView(parent.context)
                        image.setImageResource(R.drawable.detail_worth_icon_new)
                        return image
                    }
                }
                val textView = GWDTextView(parent.context)
                textView.id = R.id.title
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    parent.resources.getDimensionPixelSize(R.dimen.qb_px_12).toFloat()
                )
                textView.setTextColor(
                    textView.resources.getColor(R.color.detail_adapter_item_promo_text_color)
                )
                textView.compoundDrawablePadding =
                    textView.resources.getDimensionPixelSize(R.dimen.qb_px_4)
                textView.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background)
                textView.setPadding(
                    textView.resources.getDimensionPixelSize(R.dimen.qb_px_4), textView.resources.getDimensionPixelSize(R.dimen.qb_px_2), textView.resources.getDimensionPixelSize(R.dimen.qb_px_4),
                    textView.resources.getDimensionPixelSize(R.dimen.qb_px_2)
                )
                return textView
            }

            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, item: FlowItem) {
                // The label is checked first; in the lists built in bind an item never has both.
                if (item.hasLabel()) {
                    holder.setText(R.id.title, item.label?.text)
                } else if (item.hasRebate()) {
                    holder.setText(R.id.title, item.rebate?.text)
                    // Only rebates with an icon URL get the trailing arrow drawable. onItemClick
                    // uses the same test, so only these tags react to taps.
                    if (!TextUtils.isEmpty(item.rebate?.getIconUrl())) {
                        (holder.getView(R.id.title) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            (holder.getView(R.id.title) as TextView).resources
                                .getDrawable(R.drawable.detail_promo_item_row),
                            null
                        )
                    }
                }
            }

            /**
             * Label and worth-icon taps do nothing, and so do rebate tags without an icon URL. A
             * null item is reported as onTagCleared.
             */
            override fun onItemClick(position: Int, item: FlowItem?) {
                if (item != null) {
                    if (item.hasRebate()) {
                        if (!TextUtils.isEmpty(item.rebate?.getIconUrl())) {
                            adapterRef.get()?.listener?.onRebateTagClick(item.rebate!!)
                        }
                    }
                } else {
                    adapterRef.get()?.listener?.onTagCleared()
                }
            }
        }
    }
}
