/*
 * Feeds one vlayout section of a RecyclerView with a mixed home feed. Each ZDMData row is drawn as
 * a product, promo, preference-word panel, label grid, coupon-product grid, lowest-price grid or
 * an empty page. The host sets or extends the list through dataSources, addDataSources and
 * putTopRefreshData, and changes showEmpty, hasCategories and perferWordFilter; each of these ends
 * in a notify call so the list redraws. getItemViewType reads the flags on each ZDMData to pick a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the
 * position to that holder's bindView. Holders and the nested grid adapters reach this adapter only
 * through weak references, reading dataSources at bind time and sending taps to the Callback.
 */
package com.gallavan.app.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.enty.Label
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.TaoCouponProduct
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.app.home.R
import com.gallavan.app.home.databinding.HomeAdapterZdmProductBinding
import com.gallavan.app.home.databinding.HomeAdapterZdmPromoBinding
import com.gallavan.app.home.databinding.HomeZdmAdapterItemLikeTagLayoutBinding
import com.gallavan.app.home.databinding.HomeZdmAdapterItemLowestProductLayoutBinding
import com.gallavan.app.home.databinding.HomeZdmAdapterItemTaocouponProductLayoutBinding
import com.gallavan.app.home.databinding.HomeZdmAdapterLabelItemLayoutBinding
import com.gallavan.app.home.databinding.HomeZdmAdapterLabelLayoutBinding
import com.gallavan.app.home.databinding.HomeZdmAdapterLikeLayoutBinding
import com.gallavan.app.home.databinding.HomeZdmItemEmptyLayoutBinding
import com.gallavan.app.home.databinding.HomeZdmItemLowestLayoutBinding
import com.gallavan.app.home.databinding.HomeZdmItemTaocouponLayoutBinding
import com.gallavan.app.home.model.ZDMData
import com.gallavan.app.model.LookedManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.DetailViewBindingUtil
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.ListProductManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.ColorTextView
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.decorations.GridSpacingItemDecoration
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * The context is used only to read dimension resources for grid spacing and price text sizes;
 * holders inflate their layouts from the parent view's context instead.
 */
class ZDMProductAdapter(
    val context: Context
) : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives every user action from the rows, and the adapter does no navigation itself. Only
     * two actions do local work first: a product tap records the looked state, and a
     * preference-word tap toggles the FilterItem before reporting.
     */
    interface Callback {
        fun onClickItemZDMProduct(product: ZDMProduct, productImageView: View)
        fun onClickItemZDMPromo(promo: ZDMPromo)
        fun onClickChangedPreferWord()
        fun onClickPreferWord(preferWord: FilterItem, isChecked: Boolean)
        fun onClickSavePreferWord()
        fun onClickClosePreferWordFunction()
        fun onClickFeedBack()
        fun onClickLabel(label: FilterItem)
        fun onClickTaoCouponProduct()
        fun onClickLowestProduct()
    }

    /**
     * Nullable; every click handler calls it through ?. so taps are dropped while it is unset.
     */
    var callback: Callback? = null

    /**
     * 是否显示空白页
     */
    var showEmpty: Boolean = false
        set(value) {
            // Any change redraws the whole list, because the empty state switches getItemCount
            // between 0 and 1 and changes view types.
            field = value
            this.notifyDataSetChanged()
        }
    /**
     * 切换一批数据
     */
    var dataSources: ArrayList<ZDMData>? = null
        set(value) {
            field = value
            // A non-empty list always clears the empty state. A null or empty list leaves
            // showEmpty as it was, so the host decides whether the empty page appears.
            if (value != null && value.isNotEmpty()) {
                this.showEmpty = false
            }
            this.notifyDataSetChanged()
        }

    /**
     * 添加更多数据
     */
    fun addDataSources(list: ArrayList<ZDMData>?) {
        // Null or empty input is ignored with no redraw. Appending to an existing list does not
        // touch showEmpty.
        list?.let {
            if (it.isNotEmpty()) {
                // addAll returns null only when there is no list yet. The run branch then assigns
                // a copy through the dataSources setter, which clears showEmpty and redraws; the
                // notify call below then runs a second time.
                this.dataSources?.addAll(it) ?: run { this.dataSources = ArrayList(it) }
                this.notifyDataSetChanged()
            }
        }
    }

    fun putTopRefreshData(list: ArrayList<ZDMData>?) {
        list?.let {
            if (it.isNotEmpty()) {
                // Keep a copy of the current filter, because the field is cleared on the next line
                // and restored after the insert.
                val preferFilter: FilterItem? = this.perferWordFilter?.copy()

                //数据移动会不断触发偏好词浮窗更新，所以需要先移除偏好词数据
                this.perferWordFilter = null

                // Example: 30 rows with the prefer-word row at index 6, and 10 new rows. Clearing
                // the filter removes that row (29 rows), the new rows go to the top (39 rows), and
                // restoring finds no prefer-word row in the first 20, so a fresh one goes in at
                // index 6 of the new list. Without the removal, the old row would sit at index 16
                // and only be updated in place. If there was no list, the new rows are assigned
                // through the setter and the restored row goes in at min(6, size).
                this.dataSources?.addAll(0, it) ?: run { this.dataSources = ArrayList(it) }
                //还原偏好词浮窗数据
                this.perferWordFilter = preferFilter
                // The setter's item-level notifications above are followed by one full redraw,
                // because the prepended rows shift every position.
                this.notifyDataSetChanged()
            }
        }
    }

    /**
     * 是否有分类
     */
    var hasCategories: Boolean = false
        set(value) {
            // Only product rows read this flag, to show the top divider on row 0, so a change
            // redraws all rows.
            field = value
            this.notifyDataSetChanged()
        }

    /**
     * 偏好词数据
     * 前20条中已有偏好词就更新该条，没有则插入到第6条的位置
     */
    var perferWordFilter: FilterItem? = null
        set(value) {
            // The field is stored before the early return. A filter set while the list is empty is
            // therefore kept but not shown until the setter runs again, as putTopRefreshData does.
            field = value

            if (this.dataSources.isNullOrEmpty()) return

            val max = 20
            var positionHasPerferWord = -1
            //寻找前20条是否有偏好词
            val maxIndex = minOf(max, this.dataSources!!.size)
            for (index in 0.until(maxIndex)) {
                if (this.dataSources?.get(index)?.isPreferWordType == true) {
                    positionHasPerferWord = index
                    break
                }
            }

            //设置偏好词滚动浮窗
            if (field != null) {
                // An existing prefer-word row keeps its position and only its preferWord is
                // replaced and redrawn.
                if (positionHasPerferWord >= 0) {
                    this.dataSources!![positionHasPerferWord].preferWord = field
                    this.notifyItemChanged(positionHasPerferWord)
                } else {
                    // Example: with 4 rows the index is 4 and the row is appended at the end. With
                    // 40 rows it is inserted at index 6, and the old row 6 moves to 7.
                    val index = minOf(6, this.dataSources!!.size)
                    val preferWordData = ZDMData()
                    preferWordData.preferWord = field
                    this.dataSources!!.add(index, preferWordData)
                    this.notifyItemInserted(index)
                }
            } else if (positionHasPerferWord >= 0) {
                this.dataSources!!.removeAt(positionHasPerferWord)
                this.notifyItemRemoved(positionHasPerferWord)
            }
        }

    /**
     * Distinct view type ids returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private val TYPE_OF_ZDMPRODUCT = 1001
    private val TYPE_OF_TAO_COUPON_PRODUCT_LIST = 1002
    private val TYPE_OF_LOWEST_PRODUCT_LIST = 1003
    private val TYPE_OF_PREFER_WORD = 1004
    private val TYPE_OF_LABEL = 1005
    private val TYPE_OF_EMPTY = 1006
    private val TYPE_OF_PROMO = 1007

    override fun getItemViewType(position: Int): Int {
        // The checks run in a fixed order, so a row with several flags set takes the first match:
        // coupon list, lowest list, prefer word, label. getOrNull lets these checks yield null for
        // the placeholder position 0 that getItemCount reports when the list is empty.
        if (this.dataSources?.getOrNull(position)?.isTaoCouponProductListType == true) {
            return TYPE_OF_TAO_COUPON_PRODUCT_LIST
        }

        if (this.dataSources?.getOrNull(position)?.isLowestProductListType == true) {
            return TYPE_OF_LOWEST_PRODUCT_LIST
        }

        if (this.dataSources?.getOrNull(position)?.isPreferWordType == true) {
            return TYPE_OF_PREFER_WORD
        }

        if (this.dataSources?.getOrNull(position)?.isLabelType == true) {
            return TYPE_OF_LABEL
        }

        // While showEmpty is true, any row not matched above is drawn as the empty page. With an
        // empty list this is the single placeholder row.
        if (showEmpty) {
            return TYPE_OF_EMPTY
        }
        // Reached only when showEmpty is false. A row with isPromoType set is a promo, and every
        // other row falls through to a product row.
        if (this.dataSources?.get(position)?.isPromoType == true) {
            return TYPE_OF_PROMO
        }
        return TYPE_OF_ZDMPRODUCT
    }

    /**
     * Each view type maps to one layout and holder. Any type not matched here falls through to the
     * product layout at the end.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == TYPE_OF_PREFER_WORD) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_zdm_adapter_like_layout, parent, false)
            return PreferWordViewHolder(this, view)
        }

        if (viewType == TYPE_OF_LABEL) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_zdm_adapter_label_layout, parent, false)
            return LabelViewHolder(this, view)
        }

        if (viewType == TYPE_OF_TAO_COUPON_PRODUCT_LIST) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_zdm_item_taocoupon_layout, parent, false)
            return TaoCouponListViewHolder(this, view)
        }

        if (viewType == TYPE_OF_LOWEST_PRODUCT_LIST) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_zdm_item_lowest_layout, parent, false)
            return LowestListViewHolder(this, view)
        }

        if (viewType == TYPE_OF_EMPTY) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_zdm_item_empty_layout, parent, false)
            return EmptyViewHolder(view)
        }

        if(viewType == TYPE_OF_PROMO){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.home_adapter_zdm_promo, parent, false)
            return PromoViewHolder(this , view)
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_adapter_zdm_product, parent, false)
        return ZDMProductViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by holder class. EmptyViewHolder takes no position because it reads no row
        // data.
        if (holder is ZDMProductViewHolder) {
            holder.bindView(position)
        } else if (holder is PreferWordViewHolder) {
            holder.bindView(position)
        } else if (holder is LabelViewHolder) {
            holder.bindView(position)
        } else if (holder is LowestListViewHolder) {
            holder.bindView(position)
        } else if (holder is TaoCouponListViewHolder) {
            holder.bindView(position)
        } else if (holder is EmptyViewHolder) {
            holder.bindView()
        } else if (holder is PromoViewHolder) {
            holder.bindView(position)
        }
    }

    override fun getItemCount(): Int {
        // Example: an empty list with showEmpty true gives 1, and an empty list with showEmpty
        // false gives 0. With 15 rows the count is 15 whatever showEmpty is.
        return if (this.dataSources.isNullOrEmpty() && this.showEmpty) 1 else this.dataSources?.size ?: 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Lays all rows out in one linear vlayout section, one row per item.
        val layoutHelper = WGLinearLayoutHelper()
        return layoutHelper
    }

    /**
     * ZDM词条
     */
    private class ZDMProductViewHolder(adapter: ZDMProductAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val viewBinding = HomeAdapterZdmProductBinding.bind(itemView)
        /**
         * The adapter is held weakly, so a holder does not keep it alive. bindView returns and the
         * click handler does nothing once it is gone.
         */
        private val weakReference =  WeakReference(adapter)
        fun bindView(position: Int){
            val adapter = weakReference.get()?:return
            // Returns early when the adapter is gone or the row carries no product.
            val product = adapter.dataSources?.get(position)?.product?:return

            // The divider appears only when categories are present and this is the first row;
            // every other case hides it.
            viewBinding.viewTopDivider.visibility = if(adapter.hasCategories && position == 0) View.VISIBLE else View.GONE

            //商品图片
            ImageUtil.shared().load(viewBinding.ivImage, product.imageUrl)

            //商品标题
            viewBinding.tvTitle.text = ListProductManager.getProductTitleWithListNew(product);

            //设置已浏览商品标题颜色
            viewBinding.tvTitle.isSelected = product.isLooked()

            //商城名
            viewBinding.tvMarket.text = product.market?.siteShopName
            //商品价格
            viewBinding.tvPrice.text = product.priceInfo

            //设置更新时间
            viewBinding.tvUpdateTime.text = product.updateDate?.let {
                // updateDate is first turned into a string with this pattern in the default locale
                // and time zone, and DateUtils.formatUpdatetime turns that into display text. A
                // null date clears the text.
                DateUtils.formatUpdatetime(
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(it)
                )
            }

            //增加需要在列表中显示的标签
            val labels: ArrayList<Label> = ArrayList()
            // Only labels whose needShowOnList is true are kept. A null labelsNew gives an empty
            // list, and the flow layout is then hidden below.
            product.labelsNew?.forEach {
                if (it.needShowOnList()) {
                    labels.add(it)
                }
            }
            viewBinding.flowLayout.adapter = LabelAdapter(labels);
            viewBinding.flowLayout.visibility = if(viewBinding.flowLayout.adapter.count > 0 ) View.VISIBLE else View.GONE

            //跳转详情
            viewBinding.container.setOnClickListener {
                // Records the product id with LookedManager and marks the model as looked. The row
                // is then rebound so the title's selected state changes before the callback runs.
                // The position used is the one captured when this row was bound.
                LookedManager.getInstance().saveProductConfig(LookedManager.Config.ZDM, product.id)
                product.isLooked = true

                weakReference.get()?.notifyItemChanged(position)

                weakReference.get()?.callback?.onClickItemZDMProduct(product , viewBinding.ivImage )
            }

        }
        /**
         * Feeds the flow layout with label texts only; taps on single labels are ignored.
         */
        private class LabelAdapter(list: ArrayList<Label>) : FlowLayoutAdapter<Label>(list) {
            override fun onItemClick(position: Int, bean: Label?) {
            }

            override fun getItemLayoutID(position: Int, bean: Label?): Int {
                return com.wg.module_core.R.layout.common_zdm_item_label_item_layout
            }

            override fun bindDataToView(holder: ViewHolder, position: Int, bean: Label?) {
                val tvTitle = holder.getView(R.id.title) as ColorTextView
                tvTitle.text = bean?.text
            }
        }
    }

    private class EmptyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val viewBinding = HomeZdmItemEmptyLayoutBinding.bind(itemView)

        /**
         * Sets the empty text and icon on every bind, then switches the state page to its empty
         * state.
         */
        fun bindView(){
            viewBinding.statePageView.emptyPage.text2.text = "暂无结果，去其他栏目看看~"
            viewBinding.statePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
            viewBinding.statePageView.interceptorClick()
            viewBinding.statePageView.show(StatePageView.State.empty)
        }

    }

    private class PromoViewHolder(adapter: ZDMProductAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val viewBinding = HomeAdapterZdmPromoBinding.bind(itemView);
        private val weakReference = WeakReference(adapter)

        fun bindView(position: Int){
            // A missing adapter or a row without a promo leaves this row unbound.
            val  zdmPromo = weakReference.get()?.dataSources?.get(position)?.promo

            zdmPromo?.let{zdmPromo->
                ImageUtil.shared().load(viewBinding.ivImage , zdmPromo.imageUrl)
                DetailViewBindingUtil.setProductTitle(viewBinding.tvTitle , zdmPromo)
                viewBinding.tvPrice.text = zdmPromo.pinfoShort
                viewBinding.tvMarket.text = zdmPromo.market?.siteShopName
                viewBinding.tvUpdateTime.text = zdmPromo.updateDate?.let {
                    DateUtils.formatUpdatetime(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(it))
                }

                // The listener captures this promo, so each rebind replaces it with the promo of
                // the newly bound row.
                viewBinding.container.setOnClickListener {
                    weakReference.get()?.callback?.onClickItemZDMPromo(zdmPromo)
                }
            }

        }
    }


    private class TaoCouponListViewHolder(adapter: ZDMProductAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val viewBinding = HomeZdmItemTaocouponLayoutBinding.bind(itemView)
        private val weakReference = WeakReference(adapter)

        private var itemDecoration: GridSpacingItemDecoration? = null

        fun bindView(position: Int){

            val products = weakReference.get()?.dataSources?.get(position)?.taoCouponProductList

            products?.let {
                // A new 4-column grid manager is set on every bind, replacing the one from the
                // previous row.
                viewBinding.taoCouponRecyclerview.layoutManager = GridLayoutManager(viewBinding.root.context , 4)

                // The decoration is built once per holder and reused. Removing it before adding it
                // again keeps repeated binds from stacking the spacing on the same RecyclerView.
                if (itemDecoration != null) {
                    viewBinding.taoCouponRecyclerview.removeItemDecoration(itemDecoration!!)
                }

                if(itemDecoration == null){
                    // Spacing is qb_px_10 across 4 columns, with true as the last argument. The
                    // weak reference is dereferenced with !!, so this assumes the adapter is still
                    // reachable.
                    itemDecoration = GridSpacingItemDecoration(
                        4, weakReference.get()!!.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10), true)
                }

                if (itemDecoration != null) {
                    viewBinding.taoCouponRecyclerview.addItemDecoration(itemDecoration!!)
                }

                // A fresh inner adapter is built per bind from this row's list, so a recycled
                // holder always shows the current row's products.
                viewBinding.taoCouponRecyclerview.adapter = TaoCouponAdapter(weakReference.get()!!, products)

                // A tap on the blank area reports the whole coupon block, not a single product.
                viewBinding.blankView.setOnClickListener {
                    weakReference.get()?.callback?.onClickTaoCouponProduct()
                }
            }


        }

        /**
         * Holds the outer adapter weakly only to reach its context for price text sizes. Item
         * holders get to it through this adapter's weakAdapter.
         */
        private class TaoCouponAdapter(adapter: ZDMProductAdapter, val products: ArrayList<TaoCouponProduct>?) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val weakAdapter = WeakReference(adapter)

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_zdm_adapter_item_taocoupon_product_layout, parent, false)


                return TaoCouponAdapter.ItemTaoCouponViewHolder(this , itemView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ItemTaoCouponViewHolder) {
                    holder.bindView(position)
                }
            }

            override fun getItemCount(): Int {
                // A null list gives an empty grid.
                return products?.size ?: 0
            }

            private class ItemTaoCouponViewHolder(adapter: TaoCouponAdapter, itemView: View) :
                RecyclerView.ViewHolder(itemView) {

                private val weakReference = WeakReference(adapter)

                private val viewBinding = HomeZdmAdapterItemTaocouponProductLayoutBinding.bind(itemView)

                fun bindView(position: Int){
                    // Returns early when this adapter is gone or the list is null. The sales count
                    // is formatted by GWDHelper.formatCount and wrapped in fixed text before and
                    // after it.
                    val taoCouponProduct = weakReference.get()?.products?.get(position) ?: return

                    //显示图片
                    ImageUtil.shared().load(viewBinding.image, taoCouponProduct.imageUrl)

                    //设置热度
                    viewBinding.count.text = "疯抢" + GWDHelper.formatCount(taoCouponProduct.salesCount) + "件"

                    //设置价格

                    viewBinding.price.text = GWDHelper.getPriceForSymbolWithStyle(
                        GWDHelper.getSymbol(taoCouponProduct.siteId),
                        taoCouponProduct.price,
                        weakReference.get()!!.weakAdapter.get()!!.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10),
                        weakReference.get()!!.weakAdapter.get()!!.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13))
                    //设置原价
                    viewBinding.orgPrice.text = GWDHelper.getPrice(
                        taoCouponProduct.siteId,
                        taoCouponProduct.originalPrice

                    )
                }
            }
        }
    }

    private class LowestListViewHolder(adapter: ZDMProductAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val viewBinding = HomeZdmItemLowestLayoutBinding.bind(itemView)
        private val weakReference = WeakReference(adapter)

        private var itemDecoration: GridSpacingItemDecoration? = null

        fun bindView(position: Int){
            val products = weakReference.get()?.dataSources?.get(position)?.lowestProductList

            products?.let {
                // Same pattern as the coupon grid, but with 3 columns; the layout manager is
                // rebuilt and the single decoration is re-added on each bind.
                viewBinding.lowestRecyclerView.layoutManager = GridLayoutManager(viewBinding.root.context , 3)

                if (itemDecoration != null) {
                    viewBinding.lowestRecyclerView.removeItemDecoration(itemDecoration!!)
                }

                if(itemDecoration == null){
                    itemDecoration = GridSpacingItemDecoration(
                        3, weakReference.get()!!.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10), true)
                }
                if (itemDecoration != null) {
                    viewBinding.lowestRecyclerView.addItemDecoration(itemDecoration!!)
                }

                // The inner adapter has no link back to the outer adapter, because its cells need
                // no resources from it and handle no taps.
                viewBinding.lowestRecyclerView.adapter = LowestAdapter(products)

                // A tap on the blank area reports the lowest-price block as a whole.
                viewBinding.blankView.setOnClickListener {
                    weakReference.get()?.callback?.onClickLowestProduct()
                }
            }


        }

        private class LowestAdapter(val products: ArrayList<QWProduct>?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.home_zdm_adapter_item_lowest_product_layout,
                        parent,
                        false
                    )
                return ItemLowestViewHolder(this, itemView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is ItemLowestViewHolder) {
                    holder.bindView(position)
                }
            }

            override fun getItemCount(): Int {
                // A null list gives an empty grid.
                return products?.size ?: 0
            }

            private class ItemLowestViewHolder(adapter: LowestAdapter, itemView: View) :
                RecyclerView.ViewHolder(itemView) {
                private val weakReference = WeakReference(adapter)
                private val viewBinding = HomeZdmAdapterItemLowestProductLayoutBinding.bind(itemView)
                fun bindView(position: Int){
                    // Returns early when this adapter is gone or the list is null.
                    val product = weakReference.get()?.products?.get(position)?: return

                    //商品图片
                    ImageUtil.shared().load(viewBinding.image, product.imageUrl)

                    //设置标签文字为历史低价
                    viewBinding.tag.text = "历史低价"

                    //设置到手价：有促销价时显示促销价，否则显示当前价格
                    val price: Double = product.promotionPrice?:0.0

                    // Example: promotionPrice 59.0 shows 59.0. A null or 0.0 promotion price falls
                    // back to product.price, which must then be non-null or the !! throws.
                    viewBinding.price.text = "到手价: " + GWDHelper.getPrice(product.siteId, if(price>0) price else product.price!!.toDouble())
                }
            }
        }
    }

    private class LabelViewHolder(adapter: ZDMProductAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val viewBinding = HomeZdmAdapterLabelLayoutBinding.bind(itemView)
        private val weakReference = WeakReference(adapter)

        private var itemDecoration: GridSpacingItemDecorationNew? = null

        fun bindView(position: Int){
            // Returns early when the adapter is gone or the row has no label; otherwise a new
            // 4-column grid manager is set each bind.
            val label = weakReference.get()?.dataSources?.get(position)?.label ?: return

            viewBinding.labelRecyclerView.layoutManager = GridLayoutManager(viewBinding.root.context, 4)

            // As in the other grids, one decoration per holder is removed and re-added so the
            // spacing does not stack on rebinds.
            if (itemDecoration != null) {
                viewBinding.labelRecyclerView.removeItemDecoration(itemDecoration!!)
            }

            if(itemDecoration == null){
                // GridSpacingItemDecorationNew gets 4 columns, the sizes qb_px_21 and qb_px_10,
                // and false.
                itemDecoration = GridSpacingItemDecorationNew(
                    4, weakReference.get()!!.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_21),
                    weakReference.get()!!.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10),
                    false
                )
            }

            if (itemDecoration != null) {
                viewBinding.labelRecyclerView.addItemDecoration(itemDecoration!!)
            }

            // A new inner adapter per bind shows the sub-items of this row's FilterItem.
            viewBinding.labelRecyclerView.adapter = LabelAdapter(weakReference.get()!!,label)
        }

        private class LabelAdapter(adapter: ZDMProductAdapter, val label: FilterItem?) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val weakReference = WeakReference(adapter)

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_zdm_adapter_label_item_layout, parent, false)

                // Cells get the outer adapter for the tap callback and this adapter for the label
                // data.
                return ItemLabelViewHolder(weakReference.get()!!, this ,itemView)

            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ItemLabelViewHolder) {
                    holder.bindView(position)
                }
            }

            override fun getItemCount(): Int {
                if (label == null) {
                    return 0
                }

                if (label.hasChilds() == false) {
                    return 0
                }

                // At most 8 cells are shown. Example: 11 sub-items give 8 cells, and 5 sub-items
                // give 5. A null label or one without children gives 0.
                return if (label.subitems.size < 8) label.subitems.size else 8
            }

            private class ItemLabelViewHolder(parentAdapter: ZDMProductAdapter, labelAdapter: LabelAdapter,itemView: View) :
                RecyclerView.ViewHolder(itemView) {
                private val viewBinding = HomeZdmAdapterLabelItemLayoutBinding.bind(itemView)
                private val weakReferenceParentAdapter = WeakReference(parentAdapter)
                private val weakReferenceLabelAdapter = WeakReference(labelAdapter)
                fun bindView(position: Int){
                    // The sub-item is read by position from the label. The return covers a label
                    // adapter that has been collected.
                    val item: FilterItem = weakReferenceLabelAdapter.get()?.label?.subitems?.get(position)?:return
                    viewBinding.title.text = item.name
                    // Colour and background are reset on every bind, so label cells never show a
                    // selected look; a tap only reports the item.
                    viewBinding.title.setTextColor(Color.parseColor("#3D4147"))
                    viewBinding.title.setBackgroundResource(R.drawable.home_zdm_label_normal_background)
                    viewBinding.title.setOnClickListener {
                            weakReferenceParentAdapter.get()?.callback?.onClickLabel(item)
                    }
                }
            }
        }
    }
    private class PreferWordViewHolder(adapter: ZDMProductAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val viewBinding = HomeZdmAdapterLikeLayoutBinding.bind(itemView)
        private val weakReference = WeakReference(adapter)
        private var itemDecoration: GridSpacingItemDecoration? = null
        fun bindView(position: Int){
            // Returns early unless the row carries a prefer-word FilterItem. The grid setup below
            // follows the same rebuild-and-re-add pattern as the label grid.
            val tag = weakReference.get()?.dataSources?.get(position)?.preferWord ?: return

            viewBinding.tagRecyclerView.layoutManager = GridLayoutManager(viewBinding.root.context, 4)

            if (itemDecoration != null) {
                viewBinding.tagRecyclerView.removeItemDecoration(itemDecoration!!)
            }

            if(itemDecoration == null){
                // Spacing is qb_px_15 and qb_px_16 across 4 columns, with false as the last
                // argument.
                itemDecoration = GridSpacingItemDecoration(
                    4, weakReference.get()!!.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15),
                    weakReference.get()!!.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16),
                    false
                )
            }

            if (itemDecoration != null) {
                viewBinding.tagRecyclerView.addItemDecoration(itemDecoration!!)
            }

            // The tag adapter reads and changes selection on this row's FilterItem, so choices
            // live in the data and survive rebinds of the panel.
            viewBinding.tagRecyclerView.adapter = LikeTagAdapter(weakReference.get()!!,tag)

            // These four buttons only forward to the callback. Any change to the list, such as
            // dropping the panel, is left to the host, for example by setting perferWordFilter to
            // null.
            viewBinding.feedBack.setOnClickListener {
                weakReference.get()?.callback?.onClickFeedBack()
            }

            viewBinding.changed.setOnClickListener {
                weakReference.get()?.callback?.onClickChangedPreferWord()
            }
            viewBinding.submit.setOnClickListener {
                weakReference.get()?.callback?.onClickSavePreferWord()
            }
            viewBinding.close.setOnClickListener {
                weakReference.get()?.callback?.onClickClosePreferWordFunction()
            }

        }

        private class LikeTagAdapter(parentAdapter: ZDMProductAdapter, val tag: FilterItem?) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val weakReference = WeakReference(parentAdapter)
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_zdm_adapter_item_like_tag_layout, parent, false)
                return ItemTagViewHolder(weakReference.get()!! , this ,itemView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is ItemTagViewHolder) {
                    holder.bindView(position)
                }
            }

            override fun getItemCount(): Int {

                if (tag == null) {
                    return 0
                }

                if (tag.hasChilds() == false) {
                    return 0
                }

                // Capped at 8 cells like the label grid. A null tag or one without children shows
                // nothing.
                return if (tag.subitems.size < 8) tag.subitems.size else 8
            }

            private class ItemTagViewHolder(parentAdapter: ZDMProductAdapter, likeAdapter: LikeTagAdapter, itemView: View) :
                RecyclerView.ViewHolder(itemView) {
                private val weakReferenceParentAdapter = WeakReference(parentAdapter)
                private val weakReferenceLikeAdapter =  WeakReference(likeAdapter)
                private val viewBinding = HomeZdmAdapterItemLikeTagLayoutBinding.bind(itemView)
                fun bindView(position: Int){
                    // Returns early when the tag adapter is gone or it has no sub-items.
                    val item: FilterItem = weakReferenceLikeAdapter.get()?.tag?.subitems?.get(position)?:return
                    viewBinding.title.text = item.name

                    //设置选中状态
                    val selected = weakReferenceLikeAdapter.get()?.tag?.hasCheckedSub(item) ?: false
                    viewBinding.title.isSelected = selected

                    viewBinding.title.setOnClickListener {
                        // Toggles toward the opposite of the state captured at bind. Rebinding
                        // this cell right away refreshes that captured value, so the next tap
                        // toggles again.
                        weakReferenceLikeAdapter.get()?.tag?.singleToggleChild(item,!selected)
                        weakReferenceLikeAdapter.get()?.notifyItemChanged(position)

                        // The reported state is read again after the toggle, so the callback gets
                        // what singleToggleChild actually left rather than the inverse of the
                        // captured value.
                        weakReferenceParentAdapter.get()?.callback?.onClickPreferWord(item ,weakReferenceLikeAdapter.get()?.tag?.hasCheckedSub(item) ?:false)
                    }
                }
            }
        }
    }



}
