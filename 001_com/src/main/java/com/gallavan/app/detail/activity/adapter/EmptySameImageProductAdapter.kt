/*
 * Shows a RecyclerView of QWProduct cards from an internal list: setList replaces it, addList
 * appends to it, and each change redraws the whole list. onCreateViewHolder inflates one layout
 * per item. onBindViewHolder passes the position to ProductViewHolder, which reads the product
 * straight from the adapter's list, loads images, picks the price to show and fills a flow layout
 * of promotion tags. Taps on a card go to the optional callback, and getProductList copies a slice
 * of the current list.
 */
package com.gallavan.app.detail.activity.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailEmptySameImageProductBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.util.DetailViewBindingUtil
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter

import java.lang.ref.WeakReference
import java.util.ArrayList

class EmptySameImageProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; while it is null, tapping a card does nothing.
     */
    var callback: Callback? = null

    /**
     * setList replaces this list, addList appends to it, and ProductViewHolder.bindView reads it
     * by position.
     */
    private val dataSources = ArrayList<QWProduct>()

    /**
     * A null or empty list clears the adapter, and notifyDataSetChanged runs in every case.
     */
    fun setList(list: ArrayList<QWProduct>?) {
        dataSources.clear()
        if (list != null && list.isNotEmpty()) {
            dataSources.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns items from startPosition (inclusive) to endPosition (exclusive), or null when the
     * range is empty or out of bounds; with 10 items, (0, 10) returns all ten, while (3, 3) and
     * (8, 11) return null.
     */
    fun getProductList(startPosition: Int, endPosition: Int): ArrayList<QWProduct>? {
        val size = dataSources.size
        if (startPosition > size || startPosition < 0 || endPosition <= startPosition || endPosition > size) {
            return null
        }
        // subList is only a view, so the copy keeps the result unaffected by later changes to
        // dataSources.
        return ArrayList(dataSources.subList(startPosition, endPosition))
    }

    /**
     * Unlike setList, null or empty input leaves both the list and the display unchanged.
     */
    fun addList(list: ArrayList<QWProduct>?) {
        if (!list.isNullOrEmpty()) {
            dataSources.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.detail_empty_same_image_product, parent, false)
        return ProductViewHolder(this, view)
    }

    override fun getItemCount(): Int {
        return dataSources.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {
            holder.bindView(position)
        }
    }

    private class ProductViewHolder(adapter: EmptySameImageProductAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The holder holds the adapter only weakly; once the adapter is collected, bindView
         * returns without binding.
         */
        private val weakReference: WeakReference<EmptySameImageProductAdapter> = WeakReference(adapter)

        private val viewBinding: DetailEmptySameImageProductBinding = DetailEmptySameImageProductBinding.bind(itemView)

        fun bindView(position: Int) {
            val adapter = weakReference.get() ?: return
            val list = adapter.dataSources
            // The position is not range-checked here and must be within dataSources.
            val product = list[position]
            ImageUtil.shared().load(viewBinding.ivProductImage, product.imageUrl)
            ImageUtil.shared().load(viewBinding.ivMarketIcon, product.market?.iconUrl)
            DetailViewBindingUtil.setDetailProductTitle(viewBinding.tvTitle, product)
            // Reset before choosing a price, because a recycled holder still shows the label and
            // crossed-out price of its previous item.
            viewBinding.ivPromoPriceLabel.visibility = View.GONE
            viewBinding.tvOrgPrice.text = null

            // 计算券后价
            val calculatePrice: Double? = if ((product.listCoupon?.price ?: 0.0) > 0) { // 加了券 直接显示 [券后价 = 促销价(划线价) - 券]
                val couponPrice = product.listCoupon?.price ?: 0.0
                // Example: coupon 20 with listOriginalPrice 100 gives 80; coupon 20 with
                // listOriginalPrice 15 falls back to listPrice.
                if ((product.listOriginalPrice ?: 0.0) > couponPrice) { // 划线价 - 券
                    GWDHelper.subtract(product.listOriginalPrice, couponPrice)
                } else { // 促销价
                    product.listPrice
                }
            } else { // 查看有没有券说明 有券说明 需要显示券后综合价
                // When there is no coupon amount but the coupon has a detail or url, listPrice is
                // treated as the discounted price; otherwise no discounted price is shown.
                if (!product.listCoupon?.detail.isNullOrEmpty() || !product.listCoupon?.url.isNullOrEmpty()) {
                    product.listPrice
                } else {
                    null
                }
            }
            // The original price is set first as the default, and the branches below overwrite it.
            viewBinding.priceTextView.setPrice(
                GWDHelper.getSymbol(product.siteId), product.listOriginalPrice
            )
            // The coupon-derived price takes precedence over promotionPrice; when both are null,
            // only listOriginalPrice shows, the label stays hidden and tvOrgPrice stays empty.
            if (calculatePrice != null) {
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), calculatePrice)
                viewBinding.ivPromoPriceLabel.visibility = View.VISIBLE
                viewBinding.tvOrgPrice.text = GWDHelper.getPrice(product.siteId, product.listOriginalPrice)
            } else if (product.promotionPrice != null) {
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.promotionPrice)
                viewBinding.ivPromoPriceLabel.visibility = View.VISIBLE
                viewBinding.tvOrgPrice.text = GWDHelper.getPrice(product.siteId, product.listOriginalPrice)
            }

            viewBinding.tvMarketName.text = product.market?.siteShopName
            viewBinding.tvReviewSalecount.text = product.saleOrReviewCount

            val currentPromoInfos = product.currentPromoInfos
            // Stays null when there are no promo infos, so PromoAdapter gets null and the flow
            // layout is hidden when its count is not above zero.
            var promoList: ArrayList<PromoInfo>? = null
            if (!currentPromoInfos.isNullOrEmpty()) {
                promoList = ArrayList()
                promoList.addAll(currentPromoInfos)
            }
            // A new adapter is built on every bind, so tags from a recycled item never carry over.
            val promoAdapter = PromoAdapter(promoList)
            viewBinding.flowLayout.setAdapter(promoAdapter)
            viewBinding.flowLayout.visibility = if (promoAdapter.count > 0) View.VISIBLE else View.GONE
            // The listener is replaced on each bind and captures this bind's product, so a
            // recycled card reports its current item.
            viewBinding.root.setOnClickListener {
                // Resolve the adapter at click time so the holder keeps only a weak reference
                weakReference.get()?.callback?.onClickItemListProduct(product)
            }
        }

        /**
         * Builds one text view per PromoInfo, sized in pixels from dimension resources, with its
         * text and background set per bean in bindDataToView.
         */
        private class PromoAdapter(list: ArrayList<PromoInfo>?) : FlowLayoutAdapter<PromoInfo>(list) {
            override fun getItemLayout(parent: View, position: Int, bean: PromoInfo?): View {
                val textView = GWDTextView(parent.context)
                textView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_16)
                )
                // bindDataToView finds the text view by this id through holder.setText and
                // holder.getView.
                textView.id = R.id.title
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_11).toFloat()
                )
                textView.setTextColor(Color.parseColor("#FF463D"))
                textView.gravity = Gravity.CENTER
                textView.setPadding(
                    LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4),
                    0,
                    LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_3),
                    0
                )
                return textView

            }

            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: PromoInfo?) {
                // Assumes bean is non-null. Coupon tags get a coupon prefix, their own background
                // and a small top padding; all other tags get a promotion prefix and background
                // and keep the padding set in getItemLayout.
                if (bean!!.isCouponTag) {
                    holder.setText(R.id.title, "券：${bean.text}")
                    holder.getView(R.id.title)
                        .setBackgroundResource(com.wg.module_core.R.drawable.list_product_coupon_value_background2)
                    holder.getView(R.id.title).setPadding(
                        LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4),
                        LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5),
                        LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_3),
                        0
                    )
                } else {
                    holder.setText(R.id.title, "促销：${bean.text}")
                    holder.getView(R.id.title)
                        .setBackgroundResource(com.wg.module_core.R.drawable.promo_item_tag_background)
                }
            }

            /**
             * Tapping a tag does nothing here; taps on the card are handled by the root listener
             * set in bindView.
             */
            override fun onItemClick(position: Int, bean: PromoInfo?) {

            }
        }
    }

    /**
     * The host implements this to receive the product of the tapped card.
     */
    interface Callback {
        fun onClickItemListProduct(product: Product)
    }
}
