/*
 * Shows a bottom dialog where the user picks one option per SKU group of a product, along with the
 * product image, its price and a line naming the current choices. Assigning product runs reload.
 * reload keeps a Gson round-trip copy of the product's SKU groups in _skus, while the adapters
 * bind and change the live product.skus list. Each option tap climbs a chain of weak references
 * from the inner view holder up to the dialog. It passes the product's groups and skuMap to
 * IProductDetailProvider.toggleSKUFilter, then rebinds all rows and rewrites the current-choice
 * line. The close icon and the blank view put the copy back on the product, while the confirm
 * button keeps the edits and fires Callback.onClickSubmit; dismiss then empties the copy.
 */
package com.gallavan.app.detail.activity.view

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailDialogAdapterSearchHotBjImageItemLayoutBinding
import com.gallavan.app.detail.databinding.DetailDialogAdapterSearchHotBjImageLayoutBinding
import com.gallavan.app.detail.databinding.DetailDialogAdapterSearchHotBjNormalLayoutBinding
import com.gallavan.app.detail.databinding.DetailDialogSearchHotBjBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.List2String
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.PriceTextView
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.dalrarix.router.GoRouter

import java.lang.ref.WeakReference

/**
 * The binding is inflated when the dialog is constructed, so product can be assigned before the
 * dialog is shown and reload still has views to write to.
 */
class SearchHotBJDialog(context: Context): Dialog(context, R.style.BottomDialog) {

    interface Callback {
        fun onClickSubmit()
    }

    /**
     * Only the confirm button invokes this, just before dismissing; the close icon and blank view
     * do not notify it.
     */
    var callback: Callback? = null

    private val viewBinding = DetailDialogSearchHotBjBinding.inflate(this.layoutInflater)
    private val adapter: SKUAdapter by lazy {
        SKUAdapter(this)
    }
    /**
     * Every assignment, including null, reruns reload; with null the copy is emptied, the adapter
     * gets no rows and the current-choice line is blanked.
     */
    var product: Product? = null
        set(value) {
            field = value
            reload()
        }
    private var _skus = arrayListOf<FilterItem>()
    /**
     * Returns the same list instance as _skus, not a copy, so callers see it emptied once dismiss
     * runs.
     */
    val skus: ArrayList<FilterItem> get() { return _skus }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.root)
        val win = this.window
        win?.let {
            it.setGravity(Gravity.BOTTOM)
            // Full-screen window anchored to the bottom; taps on blankView are handled below as a
            // close.
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerView.addItemDecoration(
            LinearSpacingItemDecorationNew(
                context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24),
                context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24),
                context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12),
            )
        )
        viewBinding.recyclerView.adapter = adapter
        viewBinding.ivDialogClose.setOnClickListener {
            if (!skus.isEmpty()) {
                // Assigns a fresh list holding the copied groups instead of _skus itself, because
                // dismiss clears _skus right afterwards and would otherwise empty the product's
                // groups too. With an empty copy, the product's list is left as it is.
                product?.skus = arrayListOf<FilterItem>().apply {
                    addAll(skus)
                }
            }
            this.dismiss()
        }
        viewBinding.blankView.setOnClickListener {
            if (!skus.isEmpty()) {
                // Same restore as the close icon, followed by the same dismiss.
                product?.skus = arrayListOf<FilterItem>().apply {
                    addAll(skus)
                }
            }
            this.dismiss()
        }
        // Confirming keeps whatever toggles were applied to product.skus; the untouched copy is
        // thrown away by dismiss.
        viewBinding.tvSure.setOnClickListener {
            this.callback?.onClickSubmit()
            this.dismiss()
        }

    }

    private fun reload() {
        skus.clear()
        // Deep copy of the SKUs, put back on the product when the dialog is closed
        if (product?.skus?.isNullOrEmpty() == false) {
            // The JSON round trip yields new FilterItem objects, so toggles applied to
            // product.skus never reach the copy.
            val skusJson = GsonManager.getGson().toJson(product!!.skus)
            val skusCopy = GsonManager.getGson().fromJson<ArrayList<FilterItem>>(skusJson, object : TypeToken<ArrayList<FilterItem>>() {}.type)
            skus.addAll(skusCopy)
        }
        // The adapter gets the live product list, not the copy, so each toggle is shown on screen
        // and is what the confirm path keeps.
        adapter.skus = product?.skus
        setSelectSKUValue()

        ImageUtil.shared().load(viewBinding.productImageView, product?.imageUrl)
        viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(null), product?.price)

    }

    private fun setSelectSKUValue() {
        val result: ArrayList<FilterItem> = arrayListOf()
        // Collects every option found in its group's selectedItems, in group order and then option
        // order. For example, Color with Red selected and Size with L selected gives [Red, L].
        product?.skus?.forEach { multi ->
            multi.subitems?.forEach { item ->
                if (multi.selectedItems.contains(item)) {
                    result.add(item)
                }
            }
        }
        if (result.isNotEmpty()) {
            // Puts the fixed prefix label before the collected names joined with a full-width
            // comma. The canAdd override drops options whose name is empty, and addText uses the
            // name as the text.
            viewBinding.tvCurrentSkuName.text = "当前规格：".plus(object: List2String<FilterItem>(result) {
                override fun canAdd(item: FilterItem?): Boolean {
                    return !TextUtils.isEmpty(item?.name)
                }

                override fun addText(item: FilterItem?): String {
                    return item?.name ?: ""
                }

            }.create(List2String.Separator("，")))
        } else {
            // Blank when no option is selected or the product has no groups.
            viewBinding.tvCurrentSkuName.text = ""
        }
    }

    override fun dismiss() {
        // Empties the copy on every dismissal path; the close handlers have already handed the
        // product its own list by this point.
        _skus.clear()
        super.dismiss()
    }

    /**
     * One row per SKU group of the live list. It holds the dialog weakly, and option clicks use
     * that link to reach product and setSelectSKUValue.
     */
    private class SKUAdapter(dialog: SearchHotBJDialog): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            const val TYPE_ICON: Int = 0
            const val TYPE_TEXT: Int = 1
        }

        private var weakReference: WeakReference<SearchHotBJDialog> = WeakReference(dialog)

        var skus: List<FilterItem>? = null
            set(value) {
                field = value
                // Each assignment rebinds every row.
                this.notifyDataSetChanged()
            }

        override fun getItemViewType(position: Int): Int {
            // Only the first group can get the icon grid, and only when at least one of its
            // options has a non-empty icon. Every other row, and the first row when none of its
            // options has an icon, uses the text flow layout.
            if (position == 0) {
                val sub = skus?.get(position)?.subitems
                sub?.forEach {
                    if (!it.icon.isNullOrEmpty()) {
                        return TYPE_ICON
                    }
                }
            }
            return TYPE_TEXT
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_ICON) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_dialog_adapter_search_hot_bj_image_layout, parent, false)
                ImageLayoutViewHolder(this, view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_dialog_adapter_search_hot_bj_normal_layout, parent, false)
                NormalLayoutViewHolder(this, view)
            }
        }

        override fun getItemCount(): Int {
            return skus?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ImageLayoutViewHolder) {
                holder.bindView(position)
            } else if (holder is NormalLayoutViewHolder) {
                holder.bindView(position)
            }
        }

        /**
         * Renders a group as a three-column grid of image options with their names.
         */
        private class ImageLayoutViewHolder(adapter: SKUAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

            private var weakReference: WeakReference<SKUAdapter> = WeakReference(adapter)
            private var viewBinding = DetailDialogAdapterSearchHotBjImageLayoutBinding.bind(itemView)
            private val itemDecoration: GridSpacingItemDecorationNew by lazy {
                GridSpacingItemDecorationNew(3, itemView.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8), 0, false)
            }

            init {
                // Runs once per holder at creation rather than on each bind, so rebinding never
                // stacks extra spacing on the grid.
                viewBinding.childRecyclerView.removeItemDecoration(itemDecoration)
                viewBinding.childRecyclerView.addItemDecoration(itemDecoration)
            }

            fun bindView(position: Int) {
                // Binds nothing if the outer adapter has already been collected.
                val item = weakReference.get()?.skus?.get(position) ?: return
                viewBinding.tvTitle.text = item.name
                viewBinding.tvTitle.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

                viewBinding.childRecyclerView.layoutManager = GridLayoutManager(viewBinding.root.context, 3)
                // A new layout manager and option adapter are built on every bind, so a rebind
                // after notifyDataSetChanged reads fresh selection and enable states.
                viewBinding.childRecyclerView.adapter = ItemAdapter(weakReference.get()!!, item)

            }

            private class ItemAdapter(adapter: SKUAdapter, val filter: FilterItem?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                private val weakReference: WeakReference<SKUAdapter> = WeakReference(adapter)

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_dialog_adapter_search_hot_bj_image_item_layout, parent, false)
                    return ItemViewHolder(this, view)
                }

                override fun getItemCount(): Int {
                    return filter?.subitems?.size ?: 0
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is ItemViewHolder) {
                        holder.bindView(position)
                    }
                }

                private class ItemViewHolder(adapter: ItemAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

                    private val weakReference: WeakReference<ItemAdapter> = WeakReference(adapter)
                    private val viewBinding = DetailDialogAdapterSearchHotBjImageItemLayoutBinding.bind(itemView)

                    fun bindView(position: Int) {
                        val item = weakReference.get()?.filter?.subitems?.get(position) ?: return
                        ImageUtil.shared().load(viewBinding.productImageView, item.icon)
                        viewBinding.tvTitle.text = item.name

                        // The group's hasCheckedSub decides selection. Only the stroke and title
                        // are disabled, so the root stays clickable and the click handler checks
                        // isEnable again.
                        val selected = weakReference.get()?.filter?.hasCheckedSub(item) ?: false
                        viewBinding.viewStroke.isSelected = selected
                        viewBinding.viewStroke.isEnabled = item.isEnable()
                        viewBinding.tvTitle.isSelected = selected
                        viewBinding.tvTitle.isEnabled = item.isEnable()

                        viewBinding.root.setOnClickListener {
                            // Reads selection again at click time instead of reusing the bound
                            // value. Tapping the option that is already chosen does nothing, so an
                            // option cannot be deselected here.
                            val currentIsSelected = weakReference.get()?.filter?.hasCheckedSub(item) ?: false
                            if (currentIsSelected) {
                                return@setOnClickListener
                            }
                            val isEnable = item.isEnable()
                            if (isEnable){
                                // The safe cast leaves skuProvider null when the router returns no
                                // matching service; nothing is toggled then, but the rows and the
                                // label are still refreshed.
                                val skuProvider = GoRouter.getInstance().getService(IProductDetailProvider::class.java) as? IProductDetailProvider
                                // The chain reads this ItemAdapter, then its SKUAdapter, then that
                                // adapter's dialog; if any link has been collected, the product
                                // arguments become null.
                                skuProvider?.toggleSKUFilter(weakReference.get()?.weakReference?.get()?.weakReference?.get()?.product?.skus, weakReference.get()?.weakReference?.get()?.weakReference?.get()?.product?.skuMap, weakReference.get()?.filter, item)
                                // Rebinds every group row, not only this one, since
                                // toggleSKUFilter is handed all of the product's groups and
                                // skuMap.
                                weakReference.get()?.weakReference?.get()?.notifyDataSetChanged()
                                weakReference.get()?.weakReference?.get()?.weakReference?.get()?.setSelectSKUValue()
                            }
                        }
                    }

                }

            }

        }

        /**
         * Renders a group as wrapping text chips through the flow layout; used for every row not
         * chosen for the icon grid.
         */
        private class NormalLayoutViewHolder(adapter: SKUAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

            private var weakReference: WeakReference<SKUAdapter> = WeakReference(adapter)
            private val viewBinding = DetailDialogAdapterSearchHotBjNormalLayoutBinding.bind(itemView)

            fun bindView(position: Int) {
                val item = weakReference.get()?.skus?.get(position) ?: return
                viewBinding.tvTitle.text = item.name
                viewBinding.tvTitle.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

                // A new flow adapter is built per bind and fed this group's options, so it
                // reflects the current selection.
                val adapter1 = ItemAdapter(weakReference.get()!!, item)
                viewBinding.childFlowLayout.setAdapter(adapter1)

            }

            private class ItemAdapter(adapter: SKUAdapter, var filter: FilterItem?): FlowLayoutAdapter<FilterItem>(filter?.subitems) {

                private val weakReference: WeakReference<SKUAdapter> = WeakReference(adapter)

                override fun getItemLayoutID(position: Int, bean: FilterItem?): Int {
                    return R.layout.detail_dialog_adapter_search_hot_bj_normal_item_layout
                }

                override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: FilterItem?) {
                    val textView = (holder.getView(R.id.tv_title) as TextView)
                    val container = holder.getView(R.id.container)
                    textView.text = bean?.name
                    // Selection and enable state are set only for non-null options; a null
                    // option's views keep whatever state they already had.
                    if (bean != null) {
                        val selected = filter?.hasCheckedSub(bean) ?: false
                        textView.isSelected = selected
                        textView.isEnabled = bean.isEnable()
                        container.isSelected = selected
                        container.isEnabled = bean.isEnable()
                    }
                    val priceTextView = (holder.getView(R.id.price_text_view) as PriceTextView?)
                    priceTextView?.setPrice(GWDHelper.getSymbol(null), 100.0)
                }


                /**
                 * Uses the same guard order as the icon grid: null options, the option already
                 * chosen, and disabled options are all ignored.
                 */
                override fun onItemClick(position: Int, bean: FilterItem?) {
                    if (bean == null) {
                        return
                    }
                    val selected = filter?.hasCheckedSub(bean) ?: false
                    if (selected) {
                        return
                    }
                    val isEnable = bean.isEnable()
                    if (isEnable){
                        val skuProvider = GoRouter.getInstance().getService(IProductDetailProvider::class.java) as? IProductDetailProvider
                        // The chain here is one link shorter than in the icon grid, SKUAdapter
                        // then dialog, because this adapter holds the outer adapter directly.
                        skuProvider?.toggleSKUFilter(weakReference.get()?.weakReference?.get()?.product?.skus, weakReference.get()?.weakReference?.get()?.product?.skuMap, filter, bean)
                        weakReference.get()?.notifyDataSetChanged()
                        weakReference.get()?.weakReference?.get()?.setSelectSKUValue()
                    }
                }

            }

        }

    }

}
