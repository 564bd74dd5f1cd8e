/*
 * Shows a RecyclerView list that mixes product cards and label rows, each built from one
 * TaoCouponData in dataSources. getItemViewType picks LABEL when the row's key has children and
 * PRODUCT otherwise; onCreateViewHolder inflates the matching layout, and onBindViewHolder passes
 * only the position, so each holder reads its row back from the adapter. A label row hosts a
 * nested four-column grid that shows up to eight key subitems. Holders reach the adapter through
 * weak references, and taps go to the shared callback, which may be null.
 */
package com.gallavan.app.coupon

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gallavan.app.coupon.databinding.CouponAdapterItemProductBinding
import com.gallavan.app.coupon.databinding.CouponAdapterKeyLayoutBinding
import com.gallavan.app.coupon.databinding.CouponKeyItemLayoutBinding
import com.gallavan.app.enty.Product
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew

import java.lang.ref.WeakReference

class TaoCouponListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a list redraws everything; the setter also runs when addDataSources creates the
     * first list.
     */
    var dataSources: ArrayList<TaoCouponData>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * A null argument does nothing. The first call assigns an empty list through the setter and
     * then appends, so it notifies twice.
     */
    fun addDataSources(list: ArrayList<TaoCouponData>?) {
        if (list != null) {
            if (dataSources == null) {
                dataSources = ArrayList()
            }
            dataSources?.addAll(list)
            notifyDataSetChanged()
        }
    }

    private val PRODUCT = 2001
    private val LABEL = 2002

    /**
     * With an empty or null list this returns PRODUCT, so isLabel gives false; with rows present
     * the position must be in range or get throws.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataSources.isNullOrEmpty()) {
            PRODUCT
        } else if (dataSources?.get(position)?.isKey == true) {
            LABEL
        } else {
            PRODUCT
        }
    }

    /**
     * Reports whether the row at this position is rendered as a nested key grid.
     */
    fun isLabel(position: Int): Boolean {
        return LABEL == getItemViewType(position)
    }

    /**
     * Both holder types keep the adapter so they can read dataSources and reach callback at bind
     * time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val shopViewHolder: RecyclerView.ViewHolder
        if (viewType == LABEL) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.coupon_adapter_key_layout,
                parent,
                false
            )
            shopViewHolder = LabelViewHolder(this, itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.coupon_adapter_item_product,
                parent,
                false
            )
            shopViewHolder = ProductViewHolder(this, itemView)
        }
        return shopViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {
            holder.bindView(position)
        } else if (holder is LabelViewHolder) {
            holder.bindView(position)
        }
    }

    override fun getItemCount(): Int {
        return dataSources?.size ?: 0
    }

    /**
     * Compares each row's product with equals and rebinds every match, so a product that appears
     * at rows 3 and 7 refreshes both; label rows with a null product never match a non-null
     * argument.
     */
    fun notifyItemChanged(product: Any) {
        val count = dataSources?.size ?: 0
        for (i in 0 until count) {
            val p = dataSources?.get(i)?.product
            if (p == product) {
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Keeps its spacing decoration in a field so each bind can swap it out instead of stacking
     * another one.
     */
    private class LabelViewHolder(adapter: TaoCouponListAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val weakReference: WeakReference<TaoCouponListAdapter> = WeakReference(adapter)
        private val binding = CouponAdapterKeyLayoutBinding.bind(itemView)
        private var itemDecoration: GridSpacingItemDecorationNew? = null

        fun bindView(position: Int) {
            // Every bind installs a fresh four-column layout manager and, further down, a new
            // KeyAdapter for this row's key.
            binding.keyRecyclerView.layoutManager = GridLayoutManager(binding.root.context, 4)
            weakReference.get()?.let { parentAdapter ->
                val keyData = parentAdapter.dataSources?.get(position)
                if (keyData != null) {
                    keyData.key?.let {
                        val adapter: KeyAdapter = KeyAdapter(weakReference.get()!!, it)
                        binding.keyRecyclerView.adapter = adapter
                        // Removing before adding keeps one decoration on the nested list however
                        // often the holder is rebound.
                        itemDecoration?.let {
                            binding.keyRecyclerView.removeItemDecoration(it)
                        }
                        val dividerSize = binding.root.context.resources.getDimensionPixelSize(
                            com.wg.module_core.R.dimen.qb_px_21
                        )
                        val topSize = binding.root.context.resources.getDimensionPixelSize(
                            com.wg.module_core.R.dimen.qb_px_10
                        )
                        // Created once per holder and reused on later binds, so the dimensions are
                        // read but only applied the first time.
                        if (itemDecoration == null) {
                            itemDecoration = GridSpacingItemDecorationNew(
                                4, dividerSize, topSize,
                                false
                            )
                        }
                        itemDecoration?.apply {
                            binding.keyRecyclerView.addItemDecoration(this)
                        }
                    }
                }
            }
        }

        /**
         * Lists the subitems of one key filter, capped at eight cells, and sends taps to the outer
         * adapter's callback.
         */
        private class KeyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private val weakParentAdapter: WeakReference<TaoCouponListAdapter>
            var key: FilterItem? = null

            constructor(parentAdapter: TaoCouponListAdapter, key: FilterItem?) {
                weakParentAdapter = WeakReference(parentAdapter)
                this.key = key
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.coupon_key_item_layout,
                    parent,
                    false
                )
                // Needs the outer adapter to still exist; `!!` throws if it has been collected.
                return ItemKeyViewHolder(weakParentAdapter.get()!!, this, itemView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ItemKeyViewHolder) {
                    holder.bindView(position)
                }
            }

            override fun getItemCount(): Int {
                // Elvis binds tighter than `>`, so this compares the size or 0 with 8: 12 subitems
                // give 8 cells (two rows of four), 5 give 5, and a null key or list gives 0.
                return if (key?.subitems?.size ?: 0 > 8) {
                    8
                } else {
                    key?.subitems?.size ?: 0
                }
            }

            private class ItemKeyViewHolder(parentAdapter: TaoCouponListAdapter, adapter: KeyAdapter, itemView: View) :
                RecyclerView.ViewHolder(itemView) {
                private val binding = CouponKeyItemLayoutBinding.bind(itemView)
                private val weakParentAdapter: WeakReference<TaoCouponListAdapter> =
                        WeakReference(parentAdapter)
                private val weakReference: WeakReference<KeyAdapter> = WeakReference(adapter)

                fun bindView(position: Int) {
                    // If the key adapter is gone or the subitem is null, nothing is set and the
                    // recycled view keeps its old text.
                    weakReference.get()?.key?.subitems?.get(position)?.let { key ->
                        binding.title.text = key.name
                        // Style is reset on every bind because cells are reused across positions.
                        binding.title.setBackgroundResource(R.drawable.coupon_key_item_normal_background)
                        binding.title.setTextColor(Color.parseColor("#444444"))
                        // The tapped subitem goes to the outer callback; the tap is ignored when
                        // the adapter or callback is gone.
                        binding.root.setOnClickListener {
                            weakParentAdapter.get()?.callback?.onClickItemLabel(key)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills a product card from the row's product; label rows never reach this holder because
     * their view type differs.
     */
    private class ProductViewHolder(adapter: TaoCouponListAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val weakReference: WeakReference<TaoCouponListAdapter> = WeakReference(adapter)

        private val binding = CouponAdapterItemProductBinding.bind(itemView)

        fun bindView(position: Int) {
            weakReference.get()?.dataSources?.get(position)?.product?.let { product ->
                ImageUtil.shared().load(binding.image, product.imageUrl)
                binding.title.text = product.title

                // Hidden first so a recycled card does not keep the previous product's coupon when
                // listCoupon is null.
                binding.tvCouponValue.visibility = View.GONE
                product.listCoupon?.let {
                    // A positive price wins over the detail text; a null or zero price falls back
                    // to detail, and with neither the label stays hidden.
                    if (it.price != null && it.price!! > 0) {
                        binding.tvCouponValue.text =
                            "券：${GWDHelper.formatPriceNum(it.price)}元"
                        binding.tvCouponValue.visibility = View.VISIBLE
                    } else if (!TextUtils.isEmpty(it.detail)) {
                        binding.tvCouponValue.text = "券：${it.detail}"
                        binding.tvCouponValue.visibility = View.VISIBLE
                    } else {
                        binding.tvCouponValue.visibility = View.GONE
                    }
                }

                // Formatting of the price is left to GWDHelper with the site id and three size
                // resources.
                binding.price.text = GWDHelper.getStylePriceNew(
                    product.siteId,
                    product.listPrice,
                    com.wg.module_core.R.dimen.qb_px_11,
                    com.wg.module_core.R.dimen.qb_px_16,
                    com.wg.module_core.R.dimen.qb_px_16
                )
                binding.orgPrice.text = GWDHelper.getPrice(product.siteId, product.listOriginalPrice)

                binding.marketName.text = product.market?.siteName
                // The formatted sales count is followed by the sales label text.
                binding.desc.text = GWDHelper.formatCount10000(product.salesCount) + "销量"
                // Reads callback at tap time, so a callback set after binding still receives the
                // click.
                binding.root.setOnClickListener{
                    weakReference.get()?.callback?.onClickItemProduct(product)
                }
            }
        }
    }

    /**
     * Optional; while it is null, label and product taps do nothing.
     */
    var callback: Callback? = null

    /**
     * Receives a tapped key subitem or a tapped product card.
     */
    interface Callback {
        fun onClickItemLabel(label: FilterItem)
        fun onClickItemProduct(product: Product)
    }
}
