/*
 * Renders a single product card inside a vlayout delegate list: an image pager with a page
 * counter, the title, price, shop count, review text and a vertical list of SKU groups. Assigning
 * qwProduct refreshes the card, and InfoViewHolder reads the product back through the adapter on
 * each bind, then builds a SKUAdapter over its skus. The first group becomes a horizontal icon
 * strip when any of its options has an icon, and every other group becomes a horizontal row of
 * text labels. Tapping an enabled, unchecked option has the IProductDetailProvider from GoRouter
 * toggle it against the product's skus and skuMap, then rebinds all groups and reports the group
 * and option through Callback. Each nested adapter and holder keeps its parent in a WeakReference
 * and walks up that chain to reach the product and the callback.
 */
package com.gallavan.app.detail.activity.adapter.searchbj

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.ImageViewPagerAdapter
import com.gallavan.app.detail.databinding.DetailAdapterSearchHotBjInfoLayoutBinding
import com.gallavan.app.detail.databinding.DetailAdapterSearchHotBjSkuIconItemLayoutBinding
import com.gallavan.app.detail.databinding.DetailAdapterSearchHotBjSkuIconLayoutBinding
import com.gallavan.app.detail.databinding.DetailAdapterSearchHotBjSkuLayoutBinding
import com.gallavan.app.detail.databinding.DetailSearchHotBjDetailSkuTextLayoutBinding
import com.gallavan.app.detail.databinding.DetailSearchHotBjDetailSkuTextLayoutHasPriceBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.CenterLayoutManager
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference

/**
 * Adds at most one row to the delegate adapter. The row's content comes entirely from qwProduct.
 */
class InfoAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Events sent to the host: a tap on a pager image with that image's path, a request to open
     * the full SKU dialog from the icon strip's "more" entry, and a selected option together with
     * its group, sent after the toggle has run.
     */
    interface Callback {

        fun onClickItemImage(imagePath: String)

        fun onOpenSKUDialog()

        fun onClickItemSKUFilter(parent: FilterItem, child: FilterItem)
    }

    /**
     * Every call site reaches this through ?., so while it is null the taps still update the SKU
     * list but nothing is reported.
     */
    var callback: Callback? = null

    /**
     * The setter calls notifyDataSetChanged, so any assignment rebinds the card. Assigning null
     * removes the row, because getItemCount then returns 0.
     */
    var qwProduct: QWProduct? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    /**
     * The count follows only whether a product is set. For example, null gives 0 rows and any
     * product gives 1 row.
     */
    override fun getItemCount(): Int {
        if (this.qwProduct == null) {
            return 0
        }
        return 1
    }

    /**
     * There is a single view type, so every holder is an InfoViewHolder over the same info layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.detail_adapter_search_hot_bj_info_layout,
            parent, false
        )
        return InfoViewHolder(this, view)
    }

    /**
     * The position is not passed on, because the only row always shows the current qwProduct.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InfoViewHolder) {
            holder.bindView()
        }
    }

    /**
     * Holds the adapter weakly and reads qwProduct from it at bind time, so a new product set on
     * the adapter shows up on the next bind.
     */
    private class InfoViewHolder(adapter: InfoAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val weakReference = WeakReference(adapter)

        val viewBinding: DetailAdapterSearchHotBjInfoLayoutBinding =
            DetailAdapterSearchHotBjInfoLayoutBinding.bind(itemView)

        /**
         * Lazy, so one pager adapter is created per holder and kept across binds. Its click
         * callback turns the page position into an image path and forwards it only while the
         * InfoAdapter is still reachable.
         */
        val imageViewPagerAdapter by lazy {
            val imageViewPagerAdapter = ImageViewPagerAdapter(viewBinding.root.context)
            imageViewPagerAdapter.setCallback { position ->
                // 图片集 点击列表图片
                val path = imageViewPagerAdapter.getCurrentImagePath(position)
                weakReference.get()?.callback?.onClickItemImage(path)
            }
            imageViewPagerAdapter
        }

        /**
         * A single lazy instance, so the remove-then-add in bindView leaves exactly one
         * registration however often the holder is rebound.
         */
        private val onPageChangeListsner by lazy {
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Shows a one-based page against the total. For example, selecting position 2
                    // of 5 images shows "3/5".
                    viewBinding.imageViewPagerCount.text = "${position + 1}/${imageViewPagerAdapter.count}"
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            }
        }

        /**
         * Spacing between SKU groups, built from the qb_px_12 dimension. It is lazy, so the same
         * object is both removed and added in init.
         */
        private val skuFilterGroupDecoration by lazy {
            LinearSpacingItemDecorationNew(
                itemView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12),
                0, 0
            )
        }

        /**
         * Removing before adding keeps the decoration from being registered twice, which would
         * apply its spacing twice.
         */
        init {
            viewBinding.skuRecyclerView.removeItemDecoration(skuFilterGroupDecoration)
            viewBinding.skuRecyclerView.addItemDecoration(skuFilterGroupDecoration)
        }

        fun bindView() {
            // Returns early if the adapter has been collected or no product is set. In that case
            // the views keep whatever they showed before.
            val qwProduct = weakReference.get()?.qwProduct
            if (qwProduct == null) {
                return
            }
            viewBinding.tvTitle.text = qwProduct.title
            // A new layout manager and a new SKUAdapter are created on every bind, so the SKU
            // groups are always rebuilt from the current product's skus.
            viewBinding.skuRecyclerView.layoutManager = LinearLayoutManager(viewBinding.root.context)
            viewBinding.skuRecyclerView.adapter = SKUAdapter(weakReference.get()!!, qwProduct as Product)

            // The pager adapter is attached only once. Later binds only replace its data through
            // setDataSources.
            if (viewBinding.imageViewPager.adapter == null) {
                viewBinding.imageViewPager.adapter = imageViewPagerAdapter
            }

            // 设置翻页事件
            viewBinding.imageViewPager.removeOnPageChangeListener(onPageChangeListsner)
            viewBinding.imageViewPager.addOnPageChangeListener(onPageChangeListsner)

            // 设置图片
            imageViewPagerAdapter.setDataSources(arrayListOf<String>().apply {
                // Falls back to the single imageUrl when imageUrls is null or empty. For example,
                // an empty imageUrls gives one page, so the counter below is hidden.
                if (qwProduct.imageUrls.isNullOrEmpty()) {
                    add(qwProduct.imageUrl)
                } else {
                    addAll(qwProduct.imageUrls)
                }
            })

            // 图片切换计数器
            viewBinding.imageViewPagerCount.visibility = if ( imageViewPagerAdapter.count < 2) View.GONE else View.VISIBLE
            // The counter is visible only with two or more images, and its text is based on the
            // pager's current item. For example, currentItem 0 with 3 images shows "1/3".
            viewBinding.imageViewPagerCount.text = "${viewBinding.imageViewPager.currentItem + 1}/${imageViewPagerAdapter.count}"

            // 价格
            viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(null), qwProduct.price)
            // A null or zero shopCnt leaves the text empty. Any other value, such as 7, is shown
            // followed by the fixed suffix.
            viewBinding.tvSiteCount.text = if (qwProduct.shopCnt != null) {
                if (qwProduct.shopCnt != 0) "${qwProduct.shopCnt}家比价" else ""
            } else {
                ""
            }
            viewBinding.tvReview.text = qwProduct.saleOrReviewCount
        }

        /**
         * One row per SKU group in product.skus. It keeps the InfoAdapter weakly so option taps
         * can reach its callback.
         */
        private class SKUAdapter(infoAdapter: InfoAdapter, var product: Product) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            companion object {
                const val TYPE_ICON = 0
                const val TYPE_TEXT = 1
            }

            private val weakReference = WeakReference(infoAdapter)

            /**
             * A null skus list gives no rows.
             */
            override fun getItemCount(): Int {
                return product.skus?.size ?: 0
            }

            /**
             * Only position 0 can use the icon layout. The first group is an icon strip if any of
             * its subitems has a non-empty icon; for example, icons "" and "a.png" give TYPE_ICON.
             * The return inside forEach leaves getItemViewType itself, because forEach is inline.
             * Groups at later positions are always TYPE_TEXT, even when they have icons.
             */
            override fun getItemViewType(position: Int): Int {
                if (position == 0) {
                    product.skus[position].subitems.forEach {
                        if (!TextUtils.isEmpty(it.icon)) {
                            return TYPE_ICON
                        }
                    }
                }
                return TYPE_TEXT
            }

            /**
             * Inflates the layout that matches the view type and passes this adapter so the holder
             * can read the product lazily.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                if (viewType == TYPE_ICON) {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.detail_adapter_search_hot_bj_sku_icon_layout,
                        parent, false
                    )
                    return IconSkuViewHolder(this, view)
                } else {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.detail_adapter_search_hot_bj_sku_layout,
                        parent, false
                    )
                    return TextSkuViewHolder(this, view)
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is IconSkuViewHolder) {
                    holder.bindView(position)
                } else if (holder is TextSkuViewHolder) {
                    holder.bindView(position)
                }
            }

            /**
             * Shows one group as a horizontal strip of icon cells, plus a "more" entry that shows
             * the option count and opens the SKU dialog.
             */
            private class IconSkuViewHolder(adapter: SKUAdapter,itemView: View) : RecyclerView.ViewHolder(itemView) {

                private val weakReference = WeakReference(adapter)

                val viewBinding: DetailAdapterSearchHotBjSkuIconLayoutBinding =
                    DetailAdapterSearchHotBjSkuIconLayoutBinding.bind(itemView)

                /**
                 * Built from the qb_px_8 and qb_px_12 dimensions. It is lazy so the
                 * remove-then-add in init works on one object.
                 */
                private val itemDecoration by lazy {
                    LinearSpacingItemDecorationNew(
                        itemView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8),
                        0, itemView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
                    )
                }

                // 全部滑入可见时隐藏"全部款式"入口
                private val rvScrollListener by lazy {
                    object : RecyclerView.OnScrollListener() {

                        /**
                         * Uses completely visible positions. With 4 options all fully on screen,
                         * first is 0 and last is 3, which equals 4-1, so "more" is hidden. If only
                         * 0..2 are fully visible, it stays shown. With no options the target is
                         * -1, and first is not 0, so "more" stays visible.
                         */
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                            // A layout manager that is not a LinearLayoutManager leaves the
                            // visibility unchanged.
                            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                                ?: return
                            val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                            val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                            if (firstVisibleItem == 0 && lastVisibleItem == (recyclerView.adapter?.itemCount
                                    ?: 0) - 1
                            ) {
                                viewBinding.moreLayout.visibility = View.GONE
                            } else {
                                viewBinding.moreLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                /**
                 * Remove-then-add guarantees exactly one decoration and one scroll listener per
                 * holder.
                 */
                init {
                    viewBinding.childRecyclerView.removeItemDecoration(itemDecoration)
                    viewBinding.childRecyclerView.addItemDecoration(itemDecoration)
                    viewBinding.childRecyclerView.removeOnScrollListener(rvScrollListener)
                    viewBinding.childRecyclerView.addOnScrollListener(rvScrollListener)
                }

                fun bindView(position: Int) {
                    // Returns without binding if the SKUAdapter is gone. The label embeds the
                    // group's option count, and null subitems counts as 0.
                    val item = weakReference.get()?.product?.skus?.get(position) ?: return
                    viewBinding.tvMoreLabel.text = "全部\n款式\n(${item.subitems?.size ?: 0})"
                    // A horizontal layout manager and a new ItemAdapter are created on each bind
                    // for the group at this position.
                    viewBinding.childRecyclerView.layoutManager = LinearLayoutManager(viewBinding.root.context, LinearLayoutManager.HORIZONTAL, false)
                    viewBinding.childRecyclerView.adapter = ItemAdapter(weakReference.get()!!, item)

                    // Climbs from the SKUAdapter to the InfoAdapter to ask the host to open the
                    // SKU dialog.
                    viewBinding.moreLayout.setOnClickListener {
                        weakReference.get()?.weakReference?.get()?.callback?.onOpenSKUDialog()
                    }
                }

                /**
                 * One icon cell per option in filter, which is the group being shown.
                 */
                private class ItemAdapter(adapter: SKUAdapter, val filter: FilterItem?) :
                    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                    private val weakReference = WeakReference(adapter)

                    override fun getItemCount(): Int {
                        // A null group or null subitems gives no cells.
                        return filter?.subitems?.size ?: 0
                    }

                    override fun onCreateViewHolder(
                        parent: ViewGroup,
                        viewType: Int
                    ): RecyclerView.ViewHolder {
                        val view = LayoutInflater.from(parent.context).inflate(
                            R.layout.detail_adapter_search_hot_bj_sku_icon_item_layout,
                            parent, false
                        )
                        return ItemViewHolder(this, view)
                    }

                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        if (holder is ItemViewHolder) {
                            holder.bindView(position)
                        }
                    }

                    private class ItemViewHolder(adapter: ItemAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

                        private val weakReference = WeakReference(adapter)

                        private val viewBinding: DetailAdapterSearchHotBjSkuIconItemLayoutBinding =
                            DetailAdapterSearchHotBjSkuIconItemLayoutBinding.bind(itemView)

                        /**
                         * Both checked and enabled are applied to the background and the title
                         * together, so both views switch their drawable and text states as one
                         * unit.
                         */
                        fun bindView(position: Int) {
                            val item = weakReference.get()?.filter?.subitems?.get(position) ?: return

                            ImageUtil.shared().load(viewBinding.ivImage, item.icon)
                            viewBinding.tvTitle.text = item.name
                            val isChecked = weakReference.get()?.filter?.hasCheckedSub(item) ?: false
                            viewBinding.viewBackground.isSelected = isChecked
                            viewBinding.viewBackground.isEnabled = item.isEnable()
                            viewBinding.tvTitle.isSelected = isChecked
                            viewBinding.tvTitle.isEnabled = item.isEnable()
                            viewBinding.root.setOnClickListener {

                                // Same rules as the text labels. Tapping a checked or disabled
                                // icon does nothing.
                                val filter = weakReference.get()?.filter
                                if ((filter != null && filter.hasCheckedSub(item)) || !item.isEnable()) {
                                    return@setOnClickListener
                                }
                                // The provider is looked up on every tap. If none is found, the
                                // toggle is skipped, but the refresh and the callback below still
                                // run.
                                val detailProvider = GoRouter.getInstance().getService(IProductDetailProvider::class.java) as? IProductDetailProvider
                                // The toggle is delegated with the whole product's skus and
                                // skuMap, the group and the tapped option. This class never
                                // changes checked or enabled state itself; it only reads them
                                // back.
                                detailProvider?.toggleSKUFilter(  weakReference.get()?.weakReference?.get()?.product?.skus,  weakReference.get()?.weakReference?.get()?.product?.skuMap, weakReference.get()?.filter, item)
                                // Refreshes the whole SKUAdapter, so every group redraws its
                                // checked and enabled states after the toggle. This must come
                                // after the toggle so the rebind sees the new state.
                                weakReference.get()?.weakReference?.get()?.notifyDataSetChanged()
                                // The host is told last, after the list already shows the new
                                // selection.
                                weakReference.get()?.weakReference?.get()?.weakReference?.get()?.callback?.onClickItemSKUFilter(weakReference.get()?.filter!!, item)
                            }
                        }
                    }
                }
            }

            /**
             * Shows one group as a title plus a horizontal row of text labels. The label list is
             * set up once, and later binds only swap in the group.
             */
            private class TextSkuViewHolder(adapter: SKUAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

                private val weakReference = WeakReference(adapter)

                private val viewBinding: DetailAdapterSearchHotBjSkuLayoutBinding =
                    DetailAdapterSearchHotBjSkuLayoutBinding.bind(itemView)

                private val itemDecoration by lazy {
                    LinearSpacingItemDecorationNew(viewBinding.root.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8), 0, 0)
                }

                /**
                 * One label adapter per holder, kept across binds. It is lazy, so it is created
                 * when init attaches it.
                 */
                private val labelAdapter by lazy {
                    LabelAdapterNew(weakReference.get()!!)
                }

                /**
                 * A CenterLayoutManager, the spacing decoration and the label adapter are attached
                 * once here. They are not replaced on bind.
                 */
                init {
                    viewBinding.skuRecyclerView.layoutManager =
                        CenterLayoutManager(viewBinding.root.context, LinearLayoutManager.HORIZONTAL, false)
                    viewBinding.skuRecyclerView.removeItemDecoration(itemDecoration)
                    viewBinding.skuRecyclerView.addItemDecoration(itemDecoration)
                    viewBinding.skuRecyclerView.adapter = labelAdapter
                }

                fun bindView(position: Int) {
                    // Returns without binding if the SKUAdapter is gone or its skus are null.
                    val item = weakReference.get()?.product?.skus?.get(position) ?: return
                    viewBinding.tvTitle.text = item.name

                    weakReference.get()?.product?.skus?.size
                    weakReference.get()?.product?.skus?.size
                    // The group is handed over on every bind, so the labels always show the
                    // group at this position.
                    labelAdapter.needPrice = false
                    // Both setters call notifyDataSetChanged. needPrice is set first, so when
                    // filter is assigned the label list redraws with the group at this position
                    // and the plain label layout.
                    labelAdapter.filter = item
                }

                /**
                 * A flow-layout version of the same label behaviour. It takes the group's subitems
                 * when constructed and reads checked state from filter.
                 */
                private class LabelAdapter(adapter: SKUAdapter, val filter: FilterItem?) :
                    FlowLayoutAdapter<FilterItem>(filter?.subitems) {

                    private val weakReference = WeakReference(adapter)

                    /**
                     * A null bean only sets a null title. Its selected and enabled states are left
                     * as they were.
                     */
                    override fun bindDataToView(holder: ViewHolder, position: Int, bean: FilterItem?) {
                        val tvTitle = holder.getView(R.id.tv_title) as TextView
                        tvTitle.text = bean?.name
                        if (bean != null) {
                            val isChecked = filter?.hasCheckedSub(bean) ?: false
                            tvTitle.isSelected = isChecked
                            tvTitle.isEnabled = bean.isEnable()
                            Log.d("TAG", "bindDataToView: " + bean.name + "-" + bean.isEnable())
                        }
                    }

                    /**
                     * A null bean, an option that is already checked, or a disabled option does
                     * nothing. Otherwise the option is toggled, the SKU list is refreshed and the
                     * host is told.
                     */
                    override fun onItemClick(position: Int, bean: FilterItem?) {
                        bean ?: return
                        if (filter != null && filter.hasCheckedSub(bean)) {
                            return
                        }
                        if (bean.isEnable()) {
                            val detailProvider = GoRouter.getInstance().getService(IProductDetailProvider::class.java) as? IProductDetailProvider
                            detailProvider?.toggleSKUFilter(weakReference.get()?.product?.skus,  weakReference.get()?.product?.skuMap, filter, bean)
                            weakReference.get()?.notifyDataSetChanged()
                            weakReference.get()?.weakReference?.get()?.callback?.onClickItemSKUFilter(
                                filter!!,
                                bean
                            )
                        }
                    }

                    /**
                     * Every label uses the same plain text layout, whatever its position.
                     */
                    override fun getItemLayoutID(position: Int, bean: FilterItem?): Int {
                        return R.layout.detail_search_hot_bj_detail_sku_text_layout
                    }
                }

                /**
                 * Text labels for a single group. Assigning filter or needPrice triggers a full
                 * refresh.
                 */
                private class LabelAdapterNew(adapter: SKUAdapter): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                    private val weakReference = WeakReference(adapter)

                    /**
                     * The group whose subitems are listed. While it is null the list is empty.
                     */
                    var filter: FilterItem? = null
                        @SuppressLint("NotifyDataSetChanged") set(value) {
                            field = value
                            notifyDataSetChanged()
                        }

                    /**
                     * Read only when a view holder is created, so holders that already exist keep
                     * the layout they were inflated with.
                     */
                    var needPrice = false
                        @SuppressLint("NotifyDataSetChanged") set(value) {
                            field = value
                            notifyDataSetChanged()
                        }

                    override fun getItemCount(): Int {
                        return filter?.subitems?.size ?: 0
                    }

                    override fun onCreateViewHolder(
                        parent: ViewGroup,
                        viewType: Int
                    ): RecyclerView.ViewHolder {
                        // Picks the priced or the plain label layout. Both holders bind the same
                        // fields and handle clicks the same way.
                        if (needPrice) {
                            val view = LayoutInflater.from(parent.context).inflate(
                                R.layout.detail_search_hot_bj_detail_sku_text_layout_has_price,
                                parent, false
                            )
                            return LabelOfPriceViewHolder(this, view)
                        }  else {
                            val view = LayoutInflater.from(parent.context).inflate(
                                R.layout.detail_search_hot_bj_detail_sku_text_layout,
                                parent, false
                            )
                            return LabelViewHolder(this, view)
                        }
                    }

                    /**
                     * Dispatches by holder class, because both label kinds share the default view
                     * type.
                     */
                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        if (holder is LabelViewHolder) {
                            holder.bindView(position)
                        } else if (holder is LabelOfPriceViewHolder) {
                            holder.bindView(position)
                        }
                    }

                    /**
                     * One plain text label. Its selected and enabled states are applied to both
                     * the container and the title.
                     */
                    private class LabelViewHolder(adapter: LabelAdapterNew, itemView: View) : RecyclerView.ViewHolder(itemView) {

                        private val weakReference = WeakReference(adapter)

                        private val viewBinding: DetailSearchHotBjDetailSkuTextLayoutBinding =
                            DetailSearchHotBjDetailSkuTextLayoutBinding.bind(itemView)

                        fun bindView(position: Int) {
                            // Returns without binding if the label adapter is gone or has no
                            // group. Checked state is read from the group at bind time.
                            val item = weakReference.get()?.filter?.subitems?.get(position) ?: return
                            val isChecked = weakReference.get()?.filter?.hasCheckedSub(item) ?: false
                            val isEnable = item.isEnable()
                            viewBinding.container.isSelected = isChecked
                            viewBinding.container.isEnabled = isEnable

                            viewBinding.tvTitle.isSelected = isChecked
                            viewBinding.tvTitle.isEnabled = isEnable
                            viewBinding.tvTitle.text = item.name

                            // isEnable is the value captured at bind time. The checked test and
                            // the group that is reported are read again when the tap happens.
                            viewBinding.root.setOnClickListener {
                                val filter =  weakReference.get()?.filter
                                if (filter != null && filter.hasCheckedSub(item)) {
                                    return@setOnClickListener
                                }
                                if (isEnable) {
                                    val detailProvider = GoRouter.getInstance().getService(IProductDetailProvider::class.java) as? IProductDetailProvider
                                    // Reaches the product through LabelAdapterNew and then
                                    // SKUAdapter. The toggle runs before the refresh so every
                                    // group redraws with the new state.
                                    detailProvider?.toggleSKUFilter(weakReference.get()?.weakReference?.get()?.product?.skus, weakReference.get()?.weakReference?.get()?.product?.skuMap, weakReference.get()?.filter, item)
                                    weakReference.get()?.weakReference?.get()?.notifyDataSetChanged()
                                    weakReference.get()?.weakReference?.get()?.weakReference?.get()?.callback?.onClickItemSKUFilter(weakReference.get()?.filter!!, item)
                                }
                            }
                        }
                    }

                    /**
                     * A label built from the has-price layout. This bind sets only the title and
                     * states, the same as the plain label.
                     */
                    private class LabelOfPriceViewHolder(adapter: LabelAdapterNew, itemView: View) : RecyclerView.ViewHolder(itemView) {

                        private val weakReference = WeakReference(adapter)

                        private val viewBinding: DetailSearchHotBjDetailSkuTextLayoutHasPriceBinding =
                            DetailSearchHotBjDetailSkuTextLayoutHasPriceBinding.bind(itemView)

                        fun bindView(position: Int) {
                            // Same lookup as the plain label: it returns if the group or the
                            // adapter is gone, and checked state comes from the group.
                            val item = weakReference.get()?.filter?.subitems?.get(position) ?: return
                            val isChecked = weakReference.get()?.filter?.hasCheckedSub(item) ?: false
                            val isEnable = item.isEnable()
                            viewBinding.container.isSelected = isChecked
                            viewBinding.container.isEnabled = isEnable

                            viewBinding.tvTitle.isSelected = isChecked
                            viewBinding.tvTitle.isEnabled = isEnable
                            viewBinding.tvTitle.text = item.name

                            // Taps follow the same rules as the plain label. A checked option is
                            // ignored, and a disabled one is ignored too, going by the enabled
                            // value captured at bind.
                            viewBinding.root.setOnClickListener {
                                val filter =  weakReference.get()?.filter
                                if (filter != null && filter.hasCheckedSub(item)) {
                                    return@setOnClickListener
                                }
                                if (isEnable) {
                                    val detailProvider = GoRouter.getInstance().getService(IProductDetailProvider::class.java) as? IProductDetailProvider
                                    // Delegates the toggle, refreshes all SKU groups and then
                                    // reports the option with its group to the host.
                                    detailProvider?.toggleSKUFilter(weakReference.get()?.weakReference?.get()?.product?.skus, weakReference.get()?.weakReference?.get()?.product?.skuMap, weakReference.get()?.filter, item)
                                    weakReference.get()?.weakReference?.get()?.notifyDataSetChanged()
                                    weakReference.get()?.weakReference?.get()?.weakReference?.get()?.callback?.onClickItemSKUFilter(weakReference.get()?.filter!!, item)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
