/*
 * Shows a list of products, each row with an image, title, shop name, price, price note, update
 * time and a flow of labels. The adapter holds the product list. Its setter replaces the list and
 * redraws every row, while addProducts appends to the end. Each view holder reads its row from
 * that list by position through a weak reference to the adapter. Taps go to the adapter's callback
 * as it stands at tap time, and each row's labels are drawn by a new LabelFlowAdapter that gives
 * coupon labels their own background.
 */
package com.gallavan.app.hjxb

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.enty.HJXBProduct
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.hjxb.databinding.HjxbAdapterItemProductBinding
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import java.lang.ref.WeakReference

class ProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list redraws every row; changing the list in place is not signalled except
     * through addProducts.
     */
    var products : ArrayList<HJXBProduct>? = null
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    fun addProducts(products: ArrayList<HJXBProduct>?) {
        if (!products.isNullOrEmpty()){

            // New items go after the current last row, so the insert range starts at the old size;
            // for example, 10 existing plus 5 new notifies positions 10 to 14.
            var positionStart =  this.products?.size ?: 0

            var count = products.size

            this.products?.addAll(products)

            notifyItemRangeInserted(positionStart, count)
        }
    }

    var callback: ProductAdapter.Callback? = null

    interface Callback {
        fun onClickItemProduct(product: Product)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return  ProductAdapter.ProductViewHolder(this, LayoutInflater.from(parent.context).inflate(
            R.layout.hjxb_adapter_item_product , parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductAdapter.ProductViewHolder) {
            holder.bindView(position)
        }
    }
    override fun getItemCount(): Int {
        return products?.size ?: 0
    }

    private class ProductViewHolder(adapter: ProductAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The adapter is held weakly, so a row never keeps it alive; once it is gone, binding and
         * taps do nothing.
         */
        private val weakReference = WeakReference(adapter)

        private val viewBinding = HjxbAdapterItemProductBinding.bind(itemView)

        fun bindView(position: Int) {

            // Returns without binding when the adapter or its list is gone, so the row keeps
            // whatever it showed before.
            val product = weakReference.get()?.products?.get(position) ?: return

            ImageUtil.shared().load(viewBinding.ivImage, product.imageUrl)
            viewBinding.tvTitle.text = product.getListShowTitle()
            viewBinding.tvMarket.text = product.market?.siteShopName
            viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.price)
            // The posted block runs after this method returns, so lineCount reflects the price
            // note set below; a note that takes more than one line is hidden.
            viewBinding.tvPriceInfo.post {
                if (viewBinding.tvPriceInfo.lineCount > 1) {
                    viewBinding.tvPriceInfo.visibility = View.GONE
                } else {
                    viewBinding.tvPriceInfo.visibility = View.VISIBLE
                }
            }
            viewBinding.tvPriceInfo.text = product.priceSuf

            // Without the else branch, a recycled row would keep the previous product's time.
            if (product.updateTime != null) {
                viewBinding.tvDateTime.text = product.updateTime?.let { ZDMProduct.formatUpdatetime(it) }
            } else {
                viewBinding.tvDateTime.text = null
            }

            var labelFlowAdapter = LabelFlowAdapter(product._labels)
            viewBinding.flowLayout.setAdapter(labelFlowAdapter)
            // Rows with no labels collapse the flow layout so it takes no space.
            viewBinding.flowLayout.visibility = if (labelFlowAdapter.itemCount > 0) View.VISIBLE
            else View.GONE


            viewBinding.root.setOnClickListener {
                weakReference.get()?.callback?.onClickItemProduct(product)
            }
        }

        private class LabelFlowAdapter(labels: ArrayList<HJXBProduct._Label>?) : FlowLayoutAdapter<HJXBProduct._Label>(labels) {


            /**
             * Every label gets its text here; only coupon tags replace the fixed red set in
             * getItemLayout with the colour from getListAttrColor.
             */
            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: HJXBProduct._Label?) {
                (holder.getView(R.id.tv_title) as GWDTextView).text = bean?.text

                // 处理优惠券标签
                if (bean?.isCouponTag() == true) {
                    (holder.getView(R.id.tv_title) as GWDTextView).setTextColor(bean.getListAttrColor())
                }
            }

            override fun onItemClick(position: Int, bean: HJXBProduct._Label) {
            }

            /**
             * Both branches build the same GWDTextView with id tv_title, which bindDataToView
             * looks up, and differ only in the background drawable. Vertical padding is half the
             * horizontal, so 12px sides give 6px top and bottom, and text size is applied in raw
             * pixels.
             */
            override fun getItemLayout(parent: View, position: Int, bean: HJXBProduct._Label): View {

                if (bean.isCouponTag()) {
                    val context = parent.context
                    val view = GWDTextView(context)
                    view.id = R.id.tv_title
                    val padding = parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_6)
                    view.setPadding(padding, padding / 2, padding, padding / 2)
                    view.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11).toFloat()
                    )

                    view.setTextColor(Color.parseColor("#FFFF463D"))
                    view.setBackgroundResource(R.drawable.hjxb_label_item_of_coupon_background)
                    return view
                } else {
                    val context = parent.context
                    val view = GWDTextView(context)
                    view.id = R.id.tv_title
                    val padding = parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_6)
                    view.setPadding(padding, padding / 2, padding, padding / 2)
                    view.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11).toFloat()
                    )

                    view.setTextColor(Color.parseColor("#FFFF463D"))
                    view.setBackgroundResource(R.drawable.hjxb_label_item_of_default_background)
                    return view
                }
            }
        }
    }
}
