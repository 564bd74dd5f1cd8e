/*
 * Renders a product's purchase steps and its optional order pictures as one row inside a vlayout
 * delegate adapter. The outer adapter shows that row only when the product has buy steps. Its
 * holder fills a vertical list of steps and a five-column grid of pictures. Each step row holds a
 * nested list of child items and a flow layout of description tags. Every nested adapter and
 * holder keeps a WeakReference to the one that created it, and clicks climb that chain back to the
 * outer adapter's callback, which is read at click time.
 */
package com.gallavan.app.detail.activity.adapter.hjxb

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterHjxbBuyStepChildLayoutBinding
import com.gallavan.app.detail.databinding.DetailAdapterHjxbBuyStepGroupLayoutBinding
import com.gallavan.app.detail.databinding.DetailAdapterHjxbBuystepOrderpictureLayoutBinding
import com.gallavan.app.detail.databinding.DetailAdapterHjxbproductBuyprocessBinding
import com.gallavan.app.enty.HJXBProduct
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.decorations.GridSpacingItemDecoration
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class BuyProcessAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Setting a new product redraws the whole section, since the single row depends entirely on
     * it. Assigning null hides the section, because the item count drops to zero.
     */
    var product: HJXBProduct? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Receives coupon and order-picture clicks from the nested rows. It is looked up only when a
     * click happens, so it can be set or replaced after binding.
     */
    var callback: Callback? = null

    /**
     * A linear helper lays the single row out as one full-width block in the vlayout page.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is only one view type, so every holder is a ProcessViewHolder built on the
        // buy-process layout.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_hjxbproduct_buyprocess, parent, false)
        return ProcessViewHolder(this, itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProcessViewHolder) {
            holder.bindView()
        }
    }

    override fun getItemCount(): Int {
        // The section is at most one row: 0 when product is null or its step list is null or
        // empty, otherwise 1.
        return if (product?._buySteps.isNullOrEmpty()) 0 else 1
    }

    /**
     * Holds the outer adapter weakly, so each bind reads the product currently set on it rather
     * than a value captured when the holder was created.
     */
    private class ProcessViewHolder(adapter: BuyProcessAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
        private val weakReference = WeakReference(adapter)
        private val viewBinding = DetailAdapterHjxbproductBuyprocessBinding.bind(itemView)
        /**
         * Spacing for a five-column grid with equal horizontal and vertical gaps. It is built
         * lazily from resources once the item view exists.
         */
        private val itemDecoration: GridSpacingItemDecoration by lazy {
            GridSpacingItemDecoration(
                5,
                itemView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8),
                itemView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8),
                false,
                false
            )
        }
        init {
            viewBinding.processRecyclerView.layoutManager = LinearLayoutManager(viewBinding.root.context)
            // The five columns here match the span count given to the spacing decoration, so the
            // gaps line up with the grid.
            viewBinding.orderRecyclerView.layoutManager = GridLayoutManager(viewBinding.root.context, 5)

            // Removing before adding keeps the same decoration from being stacked twice on this
            // RecyclerView.
            viewBinding.orderRecyclerView.removeItemDecoration(itemDecoration)
            viewBinding.orderRecyclerView.addItemDecoration(itemDecoration)
        }

        /**
         * Creates new step and picture adapters on each bind, so they show the most recently set
         * product. Nothing changes if the outer adapter has been collected or holds no product.
         */
        fun bindView() {
            val product = weakReference.get()?.product ?: return
            viewBinding.processRecyclerView.adapter = BuyStepAdapter(weakReference.get()!!, product._buySteps)
            // With no order pictures, the whole picture block is hidden instead of showing an
            // empty grid.
            if (product.orderImageList.isNullOrEmpty()) {
                viewBinding.orderPictureLayout.visibility = View.GONE
            } else {
                viewBinding.orderPictureLayout.visibility = View.VISIBLE
                viewBinding.orderRecyclerView.adapter = OrderPictureAdapter(weakReference.get()!!, product.orderImageList)
            }
        }
        /**
         * Lists the product's steps, one group row per step. A null list gives zero rows.
         */
        private class BuyStepAdapter(adapter: BuyProcessAdapter, val list:ArrayList<HJXBProduct._BuyStep>? = null): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val weakReference = WeakReference(adapter)
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_hjxb_buy_step_group_layout, parent, false)
                return GroupViewHolder(this, itemView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is GroupViewHolder) {
                    holder.bindView(position)
                }
            }

            override fun getItemCount(): Int {
                return list?.size ?: 0
            }
            /**
             * Draws one step: a number, a title, connector dashes, a nested list of sub-items and
             * a row of description tags.
             */
            private class GroupViewHolder(groupAdapter: BuyStepAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
                private val weakReference = WeakReference(groupAdapter)
                private val viewBinding = DetailAdapterHjxbBuyStepGroupLayoutBinding.bind(itemView)
                private val itemDecoration: LinearSpacingItemDecorationNew by lazy {
                    LinearSpacingItemDecorationNew(
                        itemView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8),
                        itemView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8),
                        0,
                    )
                }
                init {
                    viewBinding.childRecyclerView.layoutManager = LinearLayoutManager(viewBinding.root.context)

                    viewBinding.childRecyclerView.removeItemDecoration(itemDecoration)
                    viewBinding.childRecyclerView.addItemDecoration(itemDecoration)
                }
                /**
                 * The first row hides the top divider and top dash, and the last row hides the
                 * bottom dash, so the dashed connector runs only between steps. With three steps,
                 * row 0 shows only a bottom dash, row 1 shows both, and row 2 shows only a top
                 * dash. A single step counts as both top and bottom, so it shows no dashes.
                 */
                fun bindView(position: Int) {
                    // Returns without binding if the step adapter has been collected or the entry
                    // at this position is null.
                    val step = weakReference.get()?.list?.get(position) ?: return
                    val isTop = position == 0
                    // If the list is gone, its size falls back to 0, which makes the last index
                    // -1, and no position matches that.
                    val isBottom = position == ((weakReference.get()?.list?.size?:0) - 1)
                    viewBinding.topDivider.visibility = if (isTop) View.GONE else View.VISIBLE
                    viewBinding.viewTopDash.visibility = if (isTop) View.GONE else View.VISIBLE
                    viewBinding.viewBottomDash.visibility = if(isBottom) View.GONE else View.VISIBLE
                    // Numbers are 1-based, so position 0 shows 1.
                    viewBinding.tvNum.text = "${position + 1}"
                    viewBinding.tvTitle.text = step.header
                    viewBinding.childRecyclerView.adapter = ChildAdapter(weakReference.get()!!, step)
                    // Tags come from step.getDescList(). The flow layout is hidden when the tag
                    // adapter reports no items.
                    val sufAdapter = DescFlowAdapter(step.getDescList())
                    viewBinding.sufFlowLayout.setAdapter(sufAdapter)
                    viewBinding.sufFlowLayout.visibility = if (sufAdapter.count <= 0) View.GONE else View.VISIBLE
                }

                /**
                 * Lists the sub-items of one step. The step itself is kept so each row can read
                 * its header tag and pass it along with clicks.
                 */
                private class ChildAdapter(parentAdapter: BuyStepAdapter, val parent: HJXBProduct._BuyStep) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    private val weakReference = WeakReference(parentAdapter)
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_hjxb_buy_step_child_layout, parent, false)
                        return ChildViewHolder(this, itemView)
                    }

                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        if (holder is ChildViewHolder) {
                            holder.bindView(position)
                        }
                    }

                    override fun getItemCount(): Int {
                        // A null item list gives zero rows.
                        return parent.items?.size?: 0
                    }

                    private class ChildViewHolder(childAdapter: ChildAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
                        private val weakReference = WeakReference(childAdapter)
                        private val viewBinding = DetailAdapterHjxbBuyStepChildLayoutBinding.bind(itemView)
                        fun bindView(position: Int) {
                            val parent = weakReference.get()?.parent ?: return
                            val item = parent.items?.get(position) ?: return
                            val headerTag = parent.getHeaderTag()

                            // The header tag picks the icon. Tags 1 through 4 map to their own
                            // drawables, and any other value falls back to the first icon.
                            when(headerTag) {
                                1 -> viewBinding.ivIcon.setImageResource(R.drawable.detail_hjxb_buy_step_icon1)
                                2 -> viewBinding.ivIcon.setImageResource(R.drawable.detail_hjxb_buy_step_icon2)
                                3 -> viewBinding.ivIcon.setImageResource(R.drawable.detail_hjxb_buy_step_icon3)
                                4 -> viewBinding.ivIcon.setImageResource(R.drawable.detail_hjxb_buy_step_icon4)
                                else -> viewBinding.ivIcon.setImageResource(R.drawable.detail_hjxb_buy_step_icon1)
                            }
                            viewBinding.tvText.text = item.text
                            // showClickButton sets both the arrow's visibility and whether the
                            // background is enabled. The button text is shown on its own whenever
                            // it is non-empty.
                            viewBinding.ivArrow.visibility = if (item.showClickButton()) View.VISIBLE else View.GONE
                            viewBinding.tvGoDesc.visibility = if (item.btnText.isNullOrEmpty()) View.GONE else View.VISIBLE
                            viewBinding.tvGoDesc.text = item.btnText
                            viewBinding.viewBackground.isEnabled = item.showClickButton()
                            // The check is repeated inside the listener, so a tap does nothing for
                            // an item that cannot be clicked. The callback is found by walking
                            // from the child adapter to the step adapter to the outer adapter. If
                            // any link has been collected, the tap is dropped.
                            viewBinding.viewBackground.setOnClickListener {
                                if(item.showClickButton()) {
                                    weakReference.get()?.weakReference?.get()?.weakReference?.get()?.callback?.onClickItemCoupon(parent, item)
                                }
                            }
                        }
                    }
                }
                /**
                 * Builds a padded tag view in code for each description string instead of
                 * inflating a layout.
                 */
                private class DescFlowAdapter(list: ArrayList<String>?): FlowLayoutAdapter<String>(list) {
                    override fun getItemLayout(parent: View, position: Int, bean: String): View {
                        val textView = GWDTextView(parent.context)
                        // This id lets bindDataToView find the text view again through
                        // holder.getView.
                        textView.setId(R.id.title)
                        val padding = parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
                        textView.setPadding(padding,padding, padding, padding)
                        textView.setTextColor(ContextCompat.getColor(parent.context, R.color.detail_hjxb_buystep_item_suf_text_color))
                        // The size is given in raw pixels, because getDimensionPixelSize has
                        // already converted the dimension to pixels.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11).toFloat())
                        textView.setBackgroundResource(R.drawable.detail_hjxb_buystep_desc_item_background)
                        return textView
                    }

                    override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: String) {
                        (holder.getView(R.id.title) as GWDTextView).text = bean
                    }

                    override fun onItemClick(position: Int, bean: String) {
                        // do nothing
                    }

                }
            }
        }
        /**
         * Shows one grid cell per image path. A null list gives zero cells.
         */
        private class OrderPictureAdapter(adapter: BuyProcessAdapter, val images: ArrayList<String>?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val weakReference = WeakReference(adapter)
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_hjxb_buystep_orderpicture_layout, parent, false)
                return ItemPictureViewHolder(this, itemView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ItemPictureViewHolder) {
                    holder.bindView(position)
                }
            }

            override fun getItemCount(): Int {
                return images?.size?:0
            }
            private class ItemPictureViewHolder(adapter: OrderPictureAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
                private val weakReference = WeakReference(adapter)
                private val viewBinding = DetailAdapterHjxbBuystepOrderpictureLayoutBinding.bind(itemView)
                fun bindView(position: Int) {
                    // Returns without binding if the picture adapter has been collected or the
                    // path at this position is null.
                    val data = weakReference.get()?.images?.get(position) ?: return
                    ImageUtil.shared().load(viewBinding.ivImage, data)
                    viewBinding.ivImage.setOnClickListener {
                        // Passes the position captured at bind time and the image path to the
                        // outer callback, which is reached through the picture adapter's weak
                        // link.
                        weakReference.get()?.weakReference?.get()?.callback?.onClickItemOrderPicture(position, data)
                    }
                }
            }
        }
    }

    /**
     * Implemented by the hosting screen to react to taps on clickable step items and on order
     * pictures.
     */
    interface Callback{
        fun onClickItemCoupon(parent:HJXBProduct._BuyStep, item: HJXBProduct._BuyStep.Item)

        fun onClickItemOrderPicture(index: Int, imagePath:String)
    }
}
