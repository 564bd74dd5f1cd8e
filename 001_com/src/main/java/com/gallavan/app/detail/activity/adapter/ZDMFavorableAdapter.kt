/*
 * Shows one promotion card for a ZDMProduct as a single row in a vlayout delegate list. The card
 * is either an expired or empty notice, or a default layout with a recommendation view, a numbered
 * buy-step list and a five-column screenshot grid. Setting zdmProduct rebinds the row. Each nested
 * adapter and holder reaches the outer adapter through a WeakReference and sends its clicks to the
 * outer adapter's callback.
 */
package com.gallavan.app.detail.activity.adapter

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterZdmBuyStepLayoutBinding
import com.gallavan.app.detail.databinding.DetailAdapterZdmFavorableBinding
import com.gallavan.app.detail.widget.DetailZDMFavorableView
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.core.util.GWDDate
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.decorations.GridItemDecoration
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper

import java.lang.ref.WeakReference

/**
 * Holds at most one item: the card for the current zdmProduct.
 */
class ZDMFavorableAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives every click from the card and its nested lists; while null, those clicks do
     * nothing.
     */
    var callback: Callback? = null

    var zdmProduct: ZDMProduct? = null
        set(value) {
            field = value
            // A full data-set change is needed because the item count switches between 0 and 1 as
            // the product becomes null or non-null.
            notifyDataSetChanged()
        }

    /**
     * Only position 0 can exist, so onBindViewHolder never needs the position.
     */
    override fun getItemCount(): Int {
        if (this.zdmProduct == null) {return 0}
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_zdm_favorable, parent, false)
        // The holder reads zdmProduct and callback from the adapter at bind time, not at creation,
        // so a later product is picked up on rebind.
        return ItemViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            holder.bindView()
        }
    }

    /**
     * Holds the adapter weakly; each use checks the reference or reads it again first.
     */
    private class ItemViewHolder(adapter: ZDMFavorableAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
        private val weakReference = WeakReference(adapter)
        private val viewBinding = DetailAdapterZdmFavorableBinding.bind(itemView)

        fun bindView() {
            // If the adapter is gone or the product is null, binding stops and the views keep
            // their earlier content.
            val adapter = weakReference.get() ?: return
            val zdmProduct = adapter.zdmProduct ?: return

            if (zdmProduct.updateDate != null) {
                // For example, an update time of 3 May 14:05 gives "5-3 14:05" followed by the
                // suffix. A null date clears the text so a recycled view keeps no old date.
                viewBinding.tvFavorableDate.text = "${GWDDate.dateFormat(zdmProduct.updateDate.time, "M-d HH:mm")} 发布"
            } else {
                viewBinding.tvFavorableDate.text = ""
            }

            // Both layouts are hidden first, so exactly one branch below makes one of them
            // visible.
            viewBinding.outLayout.visibility = View.GONE
            viewBinding.defaultLayout.visibility = View.GONE

            // The expired notice shows when all three sections are missing or the product is
            // flagged out. For example, a null recommend, empty buySteps and null orderImageList
            // show it even without the out flag.
            if ((zdmProduct.productRecommend == null &&
                (zdmProduct.buySteps == null || zdmProduct.buySteps!!.isEmpty()) &&
                (zdmProduct.orderImageList == null || zdmProduct.orderImageList!!.isEmpty())) ||
                zdmProduct.isZDMStateOfOut) {
                // 无数据或已经过期
                viewBinding.outLayout.visibility = View.VISIBLE
                // API 24 and later use the overload with flags, and older versions use the
                // single-argument one; both render the underlined text.
                viewBinding.tvEmptyDesc.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml("<u>促销信息已过期，点击查看商品详情</u>",
                        Html.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml("<u>促销信息已过期，点击查看商品详情</u>")
                }
                viewBinding.tvEmptyDesc.setOnClickListener {
                    // The adapter is read again at click time, so a click after it is collected
                    // does nothing.
                    val tmpAdapter = weakReference.get() ?: return@setOnClickListener
                    tmpAdapter.callback?.onClickZDMOutFavorable()
                }
            }else {
                viewBinding.defaultLayout.visibility = View.VISIBLE

                // The probably-out banner can appear on top of the normal content and does not
                // replace it.
                if (zdmProduct.isZDMStateOfProbablyOut) {
                    viewBinding.probablyOutLayout.visibility = View.VISIBLE
                } else {
                    viewBinding.probablyOutLayout.visibility = View.GONE
                }

                // 价保促销
                val productRecommend = zdmProduct.productRecommend
                viewBinding.favorableDesc.recommend = productRecommend
                // A new forwarding callback is set on every bind, so it always reports to the
                // current outer adapter.
                viewBinding.favorableDesc.callback = object : DetailZDMFavorableView.Callback {
                    override fun onClickRecommendItemPromo(url: String) {
                        val tmpAdapter = weakReference.get() ?: return
                        tmpAdapter.callback?.onClickItemPromo(url)
                    }
                }
                // The recommendation view and its title are hidden or shown together on the same
                // null check.
                viewBinding.favorableDesc.visibility = if (productRecommend == null) View.GONE else View.VISIBLE
                // 价保促销标题
                viewBinding.tvFavorableTitle.visibility = if (productRecommend == null) View.GONE else View.VISIBLE
                // 购买流程
                viewBinding.purchaseProcedureRecyclerView.layoutManager = LinearLayoutManager(viewBinding.root.context)
                // A new BuyStepAdapter is created on each bind, so the list always matches the
                // current product's steps.
                viewBinding.purchaseProcedureRecyclerView.adapter = BuyStepAdapter(weakReference.get()!!, zdmProduct.buySteps)
                viewBinding.purchaseProcedureRecyclerView.visibility = if (viewBinding.purchaseProcedureRecyclerView.adapter?.itemCount == 0)View.GONE else View.VISIBLE
                // Uses the same emptiness test as the list above, so the title and the list are
                // hidden together.
                viewBinding.tvPurchaseProcedureTitle.visibility = if (zdmProduct.buySteps == null || zdmProduct.buySteps!!.isEmpty())
                    View.GONE else View.VISIBLE

                // 订单截图
                viewBinding.orderScreenshotRecyclerView.layoutManager = GridLayoutManager(viewBinding.root.context, 5)
                // Removing before adding keeps repeated binds from stacking the same decoration.
                // This works because the lazy field gives the same instance every time.
                viewBinding.orderScreenshotRecyclerView.removeItemDecoration(itemDecoration)
                viewBinding.orderScreenshotRecyclerView.addItemDecoration(itemDecoration)
                viewBinding.orderScreenshotRecyclerView.adapter = OrderScreenShotAdapter(weakReference.get()!!, zdmProduct.orderImageList)
                viewBinding.orderScreenshotRecyclerView.visibility = if (viewBinding.orderScreenshotRecyclerView.adapter?.itemCount == 0)
                    View.GONE else View.VISIBLE
                viewBinding.tvOrderScreenshotTitle.visibility = if (viewBinding.orderScreenshotRecyclerView.adapter?.itemCount == 0)
                    View.GONE else View.VISIBLE
            }
        }

        // 购买步骤 Adapter
        private class BuyStepAdapter(parentAdapter: ZDMFavorableAdapter, val list: ArrayList<ZDMProduct.BuyStep>?):
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val weakParentAdapter = WeakReference(parentAdapter)
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val parentAdapter = weakParentAdapter.get()!!
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_zdm_buy_step_layout, parent, false)
                return BuyStepViewHolder(parentAdapter, this@BuyStepAdapter, itemView)
            }

            override fun getItemCount(): Int {
                return if (list != null) list.size else 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is BuyStepViewHolder) {
                    holder.bindView(position)
                }
            }

            /**
             * Keeps both adapters weakly. bindView reads the list from the step adapter at bind
             * time.
             */
            private class BuyStepViewHolder(parentAdapter: ZDMFavorableAdapter, buyStepAdapter: BuyStepAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
                private val weakParentAdapter = WeakReference(parentAdapter)
                private val weakBuyStepAdapter = WeakReference(buyStepAdapter)
                private val viewBinding = DetailAdapterZdmBuyStepLayoutBinding.bind(itemView)

                fun bindView(position: Int) {
                    val buyStepAdapter = weakBuyStepAdapter.get() ?: return
                    // A null list or a null step leaves the row unbound.
                    val buyStep = buyStepAdapter.list?.get(position) ?: return

                    // Step numbers start at 1.
                    viewBinding.tvNum.text = "${position + 1}"
                    viewBinding.viewTopDash.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
                    // The dashes join consecutive steps. With 3 steps, row 0 hides its top dash
                    // and row 2 hides its bottom dash; a single step hides both.
                    viewBinding.viewBottomDash.visibility = if (position == ((weakBuyStepAdapter.get()?.list?.size) ?: 0) - 1) View.INVISIBLE else View.VISIBLE
                    viewBinding.tvTitle.text = buyStep.pref
                    // Spacing is added between tags only when at least one pair in the step has a
                    // non-null second value.
                    var haveLink = false
                    if (buyStep.promoList != null) {
                        buyStep.promoList!!.forEach {
                            if (it.second != null) {
                                haveLink = true
                            }
                        }
                    }
                    // Copies the pairs and drops null entries through continue, so the flow
                    // adapter only gets non-null pairs.
                    val promoList = ArrayList<Pair<String, String>>()
                    for (i in 0 until if (buyStep.promoList == null) 0 else buyStep.promoList!!.size) {
                        promoList.add(buyStep.promoList!![i] ?: continue)
                    }
                    viewBinding.flowLayout.setHorizontalSpace(if (!haveLink) 0f else viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8).toFloat())
                    // The last step is marked so that all its tags use the plain text layout.
                    viewBinding.flowLayout.setAdapter(PromoFlowLayoutAdapter(weakParentAdapter.get()!!, position == weakBuyStepAdapter.get()?.list?.size?.minus(1), promoList))
                }

                // 购买步骤流标签
                private class PromoFlowLayoutAdapter(parentAdapter: ZDMFavorableAdapter, val isLast: Boolean = false, list: ArrayList<Pair<String, String>>? = null): FlowLayoutAdapter<Pair<String, String>>(list) {
                    private val weakParentAdapter = WeakReference(parentAdapter)

                    /**
                     * The arrow drawable is added only when the link is non-empty.
                     */
                    override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, data: Pair<String, String>?) {
                        val tvTitle = holder.getView(R.id.tv_title) as TextView
                        tvTitle.text = data?.first
                        if (!TextUtils.isEmpty(data?.second)) {
                            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, tvTitle.resources.getDrawable(R.mipmap.detail_adapter_zdm_buy_step_desc_arrow), null)
                        }
                    }

                    override fun getItemLayoutID(pos: Int, data: Pair<String, String>?): Int {
                        // The last step always gets the text layout. Otherwise a null link gives
                        // the text layout and any non-null link gives the promo layout.
                        return if (isLast) {
                            R.layout.detail_adapter_zdm_buy_step_text_layout
                        } else if (data?.second == null) {
                            R.layout.detail_adapter_zdm_buy_step_text_layout
                        } else {
                            R.layout.detail_adapter_zdm_buy_step_promo_layout
                        }
                    }

                    /**
                     * A non-empty link reports the link. An empty but non-null link reports the
                     * tag text. A null link reports nothing. For example, the pair ("A","") calls
                     * onClickItemBuyStepOfNoLink("A").
                     */
                    override fun onItemClick(position: Int, data: Pair<String, String>?) {
                        if (!TextUtils.isEmpty(data?.second)) {
                            val tmpAdapter = weakParentAdapter.get() ?: return
                            tmpAdapter.callback?.onClickItemBuyStep(data?.second ?: "")
                        } else if (data?.second != null) {
                            val tmpAdapter = weakParentAdapter.get() ?: return
                            tmpAdapter.callback?.onClickItemBuyStepOfNoLink(data?.first ?: "")
                        }
                    }
                }
            }
        }
        // 订单截图 Adapter
        private class OrderScreenShotAdapter(parentAdapter: ZDMFavorableAdapter, val list: ArrayList<String>?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val weakReference = WeakReference(parentAdapter)
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val layout = ConstraintLayout(parent.context)
                // init image view
                val imageView = SimpleDraweeView(parent.context)
                imageView.id = R.id.iv_image
                // Keeps the view's existing hierarchy and only builds a new one when none is
                // present.
                var hierarchy = imageView.hierarchy
                if (hierarchy == null) {
                    hierarchy = GenericDraweeHierarchyBuilder(imageView.resources).build()
                }
                // The loading and failure states use the same image, scaled with CENTER_INSIDE,
                // with corners rounded by the qb_px_4 dimension.
                hierarchy.setPlaceholderImage(com.wg.module_core.R.mipmap.gwd_loading_image)
                hierarchy.setFailureImage(com.wg.module_core.R.mipmap.gwd_loading_image)
                hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
                hierarchy.setRoundingParams(
                    (hierarchy.roundingParams ?: RoundingParams())
                        .setCornersRadius(imageView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4).toFloat())
                )
                imageView.hierarchy = hierarchy

                // A 0×0 size with all four edges tied to the parent (0 is the parent id) plus the
                // 50:57 ratio makes the height follow the cell width. For example, a 100px-wide
                // cell gives a 114px-tall image.
                layout.addView(imageView, ConstraintLayout.LayoutParams(0, 0).also {
                    it.startToStart = 0
                    it.topToTop = 0
                    it.endToEnd = 0
                    it.bottomToBottom = 0
                    it.dimensionRatio = "50:57"
                })
                return OrderViewHolder(weakReference.get()!!, this, layout)
            }

            override fun getItemCount(): Int {
                return if (list != null) list.size else 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is OrderViewHolder) {
                    holder.bindView(position)
                }
            }

            // 订单截图 ViewHolder
            private class OrderViewHolder(parentAdapter: ZDMFavorableAdapter, adapter: OrderScreenShotAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
                private val weakParentAdapter = WeakReference(parentAdapter)
                private val weakAdapter = WeakReference(adapter)
                fun bindView(position: Int) {
                    // A missing adapter, a null list or a null URL leaves the cell unbound.
                    val url = weakAdapter.get()?.list?.get(position) ?: return
                    val imageView = itemView.findViewById<SimpleDraweeView>(R.id.iv_image)!!
                    ImageUtil.shared().load(imageView, url)

                    imageView.setOnClickListener {
                        val tmpAdapter = weakParentAdapter.get() ?: return@setOnClickListener
                        // Sends the position captured at bind time together with the whole URL
                        // list, so the receiver can open the full set at that index.
                        tmpAdapter.callback?.onClickItemOrderImage(position, weakAdapter.get()?.list!!)
                    }
                }
            }
        }

        /**
         * Created once per holder on first use, so every bind reuses one instance. It is built
         * with 5 spans and two spacings taken from the qb_px_8 dimension.
         */
        private val itemDecoration by lazy {
            GridItemDecoration(5, viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8),
                viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8), 0, 0, 0, 0)
        }
    }

    /**
     * Implemented by the host to handle every click from the card.
     */
    interface Callback {
        // 点击购买流程标签
        fun onClickItemBuyStep(link: String?)
        // 点击购买流程文字
        fun onClickItemBuyStepOfNoLink(text: String?)
        // 点击推荐商品标签
        fun onClickItemPromo(link: String?)
        // 点击订单截图
        fun onClickItemOrderImage(index: Int, list: List<String>)
        // 点击无效 什么值得买
        fun onClickZDMOutFavorable()
    }
}
