/*
 * Builds the single product-info row of the detail list from an HJXBProduct. The row holds a
 * one-image pager with a page counter, a same-image switch, the market icon and name, the title,
 * the update time, and a flow row of price and labels. The holder reads the adapter's product and
 * callback through a weak reference on every bind and every event, and forwards taps and page
 * changes to Callback. Price and labels are merged into one PriceAndLabel list. An entry with a
 * price renders as a styled price view, and any other entry renders as a label chip.
 */
package com.gallavan.app.detail.activity.adapter.hjxb

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.ImageViewPagerAdapter
import com.gallavan.app.detail.databinding.DetailAdapterHjxbproductInfoBinding
import com.gallavan.app.enty.HJXBProduct
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.PriceTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class ProductInfoAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any assignment redraws the list; getItemCount yields exactly one row for any non-null
     * product and none for null.
     */
    var product: HJXBProduct? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Listeners look this up only when an event fires, so setting it after binding still takes
     * effect; no refresh is triggered.
     */
    var callback: Callback? = null
        set(value) {
            field = value
        }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = WGLinearLayoutHelper()
        return layoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_hjxbproduct_info,parent,false)
        val viewHolder = InfoViewHolder(this, view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InfoViewHolder) {
            holder.bindView()
        }
    }

    override fun getItemCount(): Int {
        return if (product == null) 0 else 1
    }

    /**
     * Events raised by the info row: an image tap with its pager index, a title tap, a same-image
     * switch tap, and a page selection in the image pager.
     */
    interface Callback {
        fun onClickItemImage(index: Int)
        fun onClickProductTitle()
        fun onClickImageSameSwitch()
        fun onScrollImage()
    }

    private class InfoViewHolder : RecyclerView.ViewHolder {

        private val weakReference: WeakReference<ProductInfoAdapter>
        private val viewBinding: DetailAdapterHjxbproductInfoBinding
        /**
         * Kept so a rebind can detach the listener added last time before attaching a new one;
         * otherwise each bind of a recycled pager would stack another listener.
         */
        private var pageChangeListener: ViewPager.OnPageChangeListener? = null

        constructor(adapter: ProductInfoAdapter, itemView: View) : super(itemView) {
            this.weakReference = WeakReference<ProductInfoAdapter>(adapter)
            this.viewBinding = DetailAdapterHjxbproductInfoBinding.bind(itemView)
        }

        fun bindView() {
            val holder = this
            weakReference.get()?.product?.let { p ->
                viewBinding.viewPager.apply {
                    // A fresh pager adapter is created on every bind, fed a list holding only
                    // p.imageUrl.
                    adapter = ImageViewPagerAdapter(viewBinding.root.context).apply {
                        setDataSources(ArrayList<String>().apply {
                            add(p.imageUrl)
                        })
                        setCallback {
                            // it is the index reported by ImageViewPagerAdapter's callback, passed
                            // through unchanged.
                            holder.weakReference.get()?.callback?.onClickItemImage(it)
                        }
                        // The counter shows only when the pager adapter reports two or more pages;
                        // with the single URL above it is normally hidden.
                        viewBinding.imageViewPagerCount.visibility = if (this.count >= 2)
                            View.VISIBLE
                        else
                            View.GONE
                    }
                }
                // The flag controls visibility only; the click listener below is attached either
                // way.
                viewBinding.imageSameSwitch.visibility = if (p.isSearchImageSwitch)
                    View.VISIBLE
                else
                    View.GONE
                viewBinding.imageSameSwitch.setOnClickListener {
                    holder.weakReference.get()?.callback?.onClickImageSameSwitch()
                }
                viewBinding.imageViewPagerCount.apply {
                    // Counter text is 1-based: currentItem 0 with 3 pages gives "1/3", and with no
                    // pager adapter the total falls back to 1.
                    text = "${viewBinding.viewPager.currentItem + 1}/${viewBinding.viewPager.adapter?.count ?: 1}"
                }.also {
                    // Removing the stored listener first keeps exactly one page listener per pager
                    // across rebinds.
                    pageChangeListener?.let { viewBinding.viewPager.removeOnPageChangeListener(it) }
                    viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {
                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        }

                        // Only page selection is handled. It rewrites the counter from
                        // currentItem, then notifies onScrollImage; scroll offsets and state
                        // changes are ignored.
                        override fun onPageSelected(position: Int) {
                            viewBinding.imageViewPagerCount.apply {
                                text = "${viewBinding.viewPager.currentItem + 1}/${viewBinding.viewPager.adapter?.count
                                    ?: 0}"
                            }
                            holder.weakReference.get()?.callback?.onScrollImage()
                        }

                    }.also { pageChangeListener = it })
                }
                ImageUtil.shared().load(viewBinding.ivMarketIcon, p.market?.iconUrl)
                viewBinding.tvMarketName.text = p.market?.shopName
                viewBinding.tvTitle.text = p.getDetailShowTitle()
                viewBinding.tvTitle.setOnClickListener {
                    holder.weakReference.get()?.callback?.onClickProductTitle()
                }
                // tvDate is written only when updateTime is present and is otherwise left as it
                // was.
                p.updateTime?.let {
                    viewBinding.tvDate.text = ZDMProduct.formatUpdatetime(it)
                }
                // Entries are added in display order, price first and then labels. For example,
                // price 9.9 plus two labels where one passes showOnDetail yields two entries: the
                // price, then that one label.
                val priceAndLabels = ArrayList<PriceAndLabel>()
                p.price?.let {
                    val price = PriceAndLabel()
                    price.price = it
                    // The currency symbol comes from the product's site id and is stored with the
                    // price for bindDataToView.
                    price.sym = GWDHelper.getSymbol(p.siteId)
                    priceAndLabels.add(price)
                }
                p._labels?.forEach {
                    if (it.showOnDetail()) {
                        val label = PriceAndLabel()
                        label.label = it
                        priceAndLabels.add(label)
                    }
                }
                val adapter = PriceAndLabelFlowAdapter(priceAndLabels)
                viewBinding.flowLayout.adapter = adapter
                // The flow row is hidden when there is no price and no label passes showOnDetail.
                viewBinding.flowLayout.visibility = if (adapter.count > 0) View.VISIBLE else View.GONE
            }

        }

        /**
         * Two item kinds chosen by isPriceTag. getItemLayout builds the view and assigns an id,
         * and bindDataToView finds the view again by that id and fills it.
         */
        private class PriceAndLabelFlowAdapter : FlowLayoutAdapter<PriceAndLabel> {
            constructor(dataSources: ArrayList<PriceAndLabel>) : super(dataSources) {

            }

            override fun getItemLayout(parent: View, position: Int, priceAndLabel: PriceAndLabel): View {
                if (priceAndLabel.isPriceTag()) {
                    val priceTextView = PriceTextView(parent.context)
                    // bindDataToView looks this view up by this id, so the two must stay in step;
                    // the label branch does the same with R.id.title.
                    priceTextView.id = R.id.price_text_view
                    priceTextView.typeface = Typeface.DEFAULT_BOLD
                    priceTextView.setTextColor(ContextCompat.getColorStateList(parent.context, R.drawable.detail_zdm_product_price_text_color) )
                    priceTextView.setSymTextSize(priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16))
                    priceTextView.setIntegerTextSize(priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_28))
                    priceTextView.setDecimalsTextSize(priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_18))
                    priceTextView.setPriceTTF(true)
                    val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    priceTextView.layoutParams = params
                    // Negative top and bottom padding of qb_px_3 pulls the price glyphs in
                    // vertically, and the right padding of qb_px_4 spaces the price from the next
                    // item.
                    priceTextView.setPadding(0, -priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3), priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4), -priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3))

                    return priceTextView
                } else {
                    // The label text is wrapped in a ConstraintLayout and pinned to all four
                    // parent edges, so it is centred within its wrapper.
                    val layout = ConstraintLayout(parent.context);
                    val textView = GWDTextView(parent.context)
                    textView.id = R.id.title
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11).toFloat())
                    textView.setTextColor(ContextCompat.getColorStateList(parent.context, R.drawable.detail_zdm_product_price_label_text_color))
                    textView.setBackgroundResource(R.drawable.detail_zdm_adapter_info_label_background)
                    textView.setPadding(textView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                            textView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3),
                            textView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                            textView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3))
                    layout.addView(textView,ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    })
                    return layout
                }
            }

            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, priceAndLabel: PriceAndLabel) {
                // This branch must match the one in getItemLayout, because each cast assumes the
                // view that was built for the same item kind.
                if (priceAndLabel.isPriceTag()) {
                    val priceTextView = holder.getView(R.id.price_text_view) as PriceTextView
                    priceTextView.setPrice(priceAndLabel.sym, priceAndLabel.price, false)
                    val textView = priceTextView as GWDTextView
                } else {
                    val textView = holder.getView(R.id.title) as GWDTextView
                    textView.text = priceAndLabel.label?.text
                }
            }

            /**
             * Taps on price or label items do nothing.
             */
            override fun onItemClick(position: Int, item: PriceAndLabel) {
            }

        }

        /**
         * One entry of the flow row. The kind is decided solely by price being non-null: sym goes
         * with a price, and label is used only when price is null.
         */
        private class PriceAndLabel {
            var price: Double? = null
            var sym: String? = null
            var label: HJXBProduct._Label? = null

            fun isPriceTag(): Boolean {
                return price != null
            }
        }

    }

}
