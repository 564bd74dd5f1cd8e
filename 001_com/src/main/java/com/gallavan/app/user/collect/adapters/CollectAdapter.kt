/*
 * Shows a shopping-collection list as one section of a vlayout delegate adapter, with in-stock
 * products from defaultList first, then out-of-stock products from outList, and an optional header
 * row between them. getItemViewType and getItemCount work out the row layout from both lists and
 * needOutHeader. onBindViewHolder turns an adapter position into an index within the matching
 * list. Edit mode and selection are shared state: isEdit controls the selection markers, each
 * product keeps its own isChecked, and isCheckedAll pushes one value onto every product. View
 * holders hold the adapter weakly and report taps through Callback, and every change redraws the
 * whole section.
 */
package com.gallavan.app.user.collect.adapters

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.user.R
import com.gallavan.app.user.collect.model.CollectionProduct
import com.gallavan.app.user.databinding.UserCollectAdapterDefaultNewBinding
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper

import java.lang.ref.WeakReference

@Suppress("NAME_SHADOWING")
class CollectAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /// 是否处于编辑状态
    var isEdit = false
        set(value) {
            // Redrawing every row matters because bindView reads isEdit and, outside edit mode,
            // clears isChecked on each product it binds, so leaving edit mode clears the marks on
            // the rows that get rebound.
            field = value
            notifyDataSetChanged()
        }
    /// 是否全选
    var isCheckedAll = false
        set(value) {
            // Select-all only holds in edit mode: assigning true while isEdit is false stores
            // false, which then unchecks every product.
            field = if (isEdit) value else false

            // Stamps the stored value onto every product in both lists; a null list is skipped.
            defaultList?.forEach {
                it.isChecked = field
            }
            outList?.forEach {
                it.isChecked = field
            }

            notifyDataSetChanged()
        }

    /// 有货列表
    private var defaultList: ArrayList<CollectionProduct>? = null
    /// 缺货列表
    private var outList: ArrayList<CollectionProduct>? = null
    /// 是否需要在缺货列表第一行显示头部
    var needOutHeader = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * View type codes; onCreateViewHolder treats any other value as an in-stock row.
     */
    private val DEFAULT_ITEM = 1
    private val OUT_HEADER = 2
    private val OUT_ITEM = 3
    /**
     * Set through setCallback and read at tap time, so a replacement takes effect without
     * rebinding.
     */
    private var callback: Callback? = null


    /**
     * Each removal compares by equality, tries both lists and drops only the first matching entry
     * in each.
     */
    fun removeProducts(removes: ArrayList<CollectionProduct>?) {
        removes?.forEach {
            defaultList?.remove(it)
            outList?.remove(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Dropping the whole list also removes the header row, because getItemCount and
     * getItemViewType only count the header while outList is non-empty.
     */
    fun removeAllStkOutProducts() {
        outList = null
        notifyDataSetChanged()
    }


    /**
     * Example: 3 in-stock, 2 out-of-stock, needOutHeader true gives positions 0–2 DEFAULT_ITEM, 3
     * OUT_HEADER and 4–5 OUT_ITEM, matching getItemCount's 3 + 2 + 1 = 6.
     */
    override fun getItemViewType(position: Int): Int {

        if (this.defaultList?.isNotEmpty() == true) {
            if (position < this.defaultList!!.size) {
                return DEFAULT_ITEM
            } else {
                if (needOutHeader) {
                    if (this.outList?.isNotEmpty() == true) {
                        if (position == defaultList!!.size) {
                            return OUT_HEADER
                        }
                        if (this.outList?.isNotEmpty() == true) {
                            return OUT_ITEM
                        }

                        return DEFAULT_ITEM
                    }
                }

                // Without a header, every position past the in-stock items is an out-of-stock row.
                return OUT_ITEM
            }
        } else {
            // With no in-stock items, the header, when shown, takes position 0 and out-of-stock
            // rows start at 1.
            if (needOutHeader) {
                if (this.outList?.isNotEmpty() == true) {
                    if (position == 0) {
                        return OUT_HEADER
                    }

                    return OUT_ITEM
                }
            }

            return OUT_ITEM

        }
    }

    /**
     * The adapter keeps the passed list object itself, and new products inherit the current
     * select-all state.
     */
    fun setDefaultList(list: ArrayList<CollectionProduct>?) {
        this.defaultList = list
        this.defaultList?.forEach {
            it.isChecked = isCheckedAll
        }
        notifyDataSetChanged()

    }

    /**
     * An empty list is created even when the argument is null, but only a non-null argument
     * triggers a redraw.
     */
    fun addDefaultList(list:  ArrayList<CollectionProduct>?) {
        if (this.defaultList == null) {
            this.defaultList = arrayListOf()
        }
        if (list != null) {
            list.forEach {
                it.isChecked = isCheckedAll
            }
            this.defaultList?.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Same as setDefaultList but for the out-of-stock part, so select-all state carries over to
     * replaced items.
     */
    fun setOutList(list: ArrayList<CollectionProduct>?) {
        this.outList = list
        this.outList?.forEach {
            it.isChecked = isCheckedAll
        }
        notifyDataSetChanged()
    }

    /**
     * Appends after existing out-of-stock products, and each new one takes the current select-all
     * state.
     */
    fun addOutList(list: ArrayList<CollectionProduct>?) {
        if (this.outList == null) {
            this.outList = arrayListOf()
        }
        if (list != null) {
            list.forEach {
                it.isChecked = isCheckedAll
            }
            this.outList?.addAll(list)

            notifyDataSetChanged()
        }
    }

    /// 获取所有选中了的产品的数据
    fun getAllSelectedList(): ArrayList<CollectionProduct>? {
        // Returns null only when both lists are null or empty; otherwise returns a new list, which
        // is empty if nothing is checked, with in-stock items before out-of-stock ones.
        if (this.defaultList.isNullOrEmpty() && this.outList.isNullOrEmpty()) {
            return null
        }

        val list: ArrayList<CollectionProduct> = arrayListOf()
        this.defaultList?.forEach {
            if (it.isChecked) {
                list.add(it)
            }
        }

        this.outList?.forEach {
            if (it.isChecked) {
                list.add(it)
            }
        }
        return list
    }

    /// 获取所有的产品的数据
    fun getAllList(): ArrayList<CollectionProduct>? {
        // Same null rule as getAllSelectedList; otherwise returns a new list holding in-stock
        // products first, then out-of-stock products.
        if (this.defaultList.isNullOrEmpty() && this.outList.isNullOrEmpty()) {
            return null
        }
        val arrayList = arrayListOf<CollectionProduct>()
        defaultList?.let { arrayList.addAll(it) }
        outList?.let { arrayList.addAll(it) }

        return arrayList
    }



    /**
     * Both item types inflate the same row layout; they differ only in how their holders bind it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == DEFAULT_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.user_collect_adapter_default_new, parent, false)
            return DefaultItemViewHolderNew(this, view)

        } else if (viewType == OUT_HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.user_collect_list_adapter_out_header_layout, parent, false)
            return OutHeaderViewHolder(this, view)

        }

        if (viewType == OUT_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.user_collect_adapter_default_new, parent, false)
            return OutItemViewHolderNew(this, view)
        }

        // Any unrecognised type falls back to an in-stock row.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.user_collect_adapter_default_new, parent, false)
        return DefaultItemViewHolderNew(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DefaultItemViewHolderNew) {
            // In-stock rows come first, so the adapter position is already the index into
            // defaultList.
            holder.bindView(position, position)
        } else if (holder is OutHeaderViewHolder) {
            holder.bindView()
        } else if (holder is OutItemViewHolderNew) {
            var realPosition = 0

            // The offset has to use the same header condition as getItemCount. Example: 3 in-stock
            // with header gives offset 4, so position 4 binds outList[0].
            if (needOutHeader && this.outList?.isNotEmpty() == true) {
                realPosition = (this.defaultList?.size ?: 0) + 1

            } else {
                // Without a header the offset is just the in-stock count: with 3 in-stock items,
                // position 3 binds outList[0].
                realPosition = this.defaultList?.size ?: 0
            }

            holder.bindView(position - realPosition, position)
        }
    }

    override fun getItemCount(): Int {
        var size = (this.defaultList?.size ?: 0) + (this.outList?.size ?: 0)

        // The header counts only when it is wanted and there is at least one out-of-stock product.
        if (needOutHeader) {
            if (this.outList?.isNotEmpty() == true) {
                size += 1
            }
        }

        return size
    }

    /**
     * Gives this section a new WGLinearLayoutHelper on each call.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()

    }



    /**
     * True only when at least one product exists and every product in both lists is checked.
     * Example: 2 checked plus 1 unchecked gives false, and no products also gives false.
     */
    private fun isCheckedAllState(): Boolean {
        if (this.defaultList.isNullOrEmpty() && this.outList.isNullOrEmpty()) {
            return false
        }

        var check = true
        this.defaultList?.forEach {
            if (!it.isChecked) {
                check = false
            }
        }
        this.outList?.forEach {
            if (!it.isChecked) {
                check = false
            }
        }
        return check
    }

    /**
     * Takes a product rather than a position and looks for it by equality in both lists. If it is
     * found, the whole section is redrawn; if it is null or absent, nothing happens.
     */
    fun notifyItemChanged(product: Product?) {
        if (product == null) {
            return
        }

        var isNeedChange = false
        if (this.defaultList?.contains(product) == true) {
            isNeedChange = true
        }

        if (this.outList?.contains(product) == true) {
            isNeedChange = true
        }

        if (isNeedChange) {
            notifyDataSetChanged()
        }
    }


    /**
     * Binds an in-stock row from defaultList. It holds the adapter weakly and returns silently
     * once the adapter is gone.
     */
    private class DefaultItemViewHolderNew(adapter: CollectAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
        private val viewBinding = UserCollectAdapterDefaultNewBinding.bind(itemView)
        private val weakReference: WeakReference<CollectAdapter> = WeakReference(adapter)

        fun bindView(position: Int, absolutePosition: Int) {
            val adapter = weakReference.get() ?: return
            val list = adapter.defaultList ?: return
            val product = list[position] ?: return
            ImageUtil.shared().load(viewBinding.image, product.imageUrl)

            // The edit flag is read once per bind and captured by the click listener below, so a
            // change to isEdit needs the rebind that its setter triggers.
            val isEdit = weakReference.get()?.isEdit ?: false
            viewBinding.ivSelected.visibility = if (isEdit) View.VISIBLE else View.GONE
            if (!isEdit) {
                product.isChecked = false
            }
            viewBinding.ivSelected.isSelected = product.isChecked
            viewBinding.tvTitle.text = product.title
            viewBinding.tvMarket.text = product.market?.siteShopName
            viewBinding.tvDesc.text = product.getSaleOrReviewCount()
            // The rebate text is filled in even when the rebate view is hidden.
            viewBinding.rebateLayout.visibility = if (product.rebate == null) View.GONE else View.VISIBLE
            viewBinding.rebateLayout.text = "${GWDHelper.formatPriceNum(product.rebate?.price)}元"
            // With a promo price, that price is the main figure and the list original price
            // appears beside it; otherwise the original price is the main figure and the secondary
            // view is hidden.
            if (product.listPromoPrice != null) {
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.listPromoPrice)
                viewBinding.tvOrgPrice.text = GWDHelper.getPrice(product.siteId, product.listOriginalPrice)
                viewBinding.tvOrgPrice.visibility = View.VISIBLE
            } else {
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.listOriginalPrice)
                viewBinding.tvOrgPrice.text = null
                viewBinding.tvOrgPrice.visibility = View.GONE
            }
            // Holders are recycled, so both tip tags are cleared before the product's notify tip
            // may show them again.
            viewBinding.tvDownInfo.text = ""
            viewBinding.tvDownInfo.visibility = View.GONE
            viewBinding.tvMultipieceTag.text = ""
            viewBinding.tvMultipieceTag.visibility = View.GONE

            product.notify?.let {
                if (it.tip?.price != null) {
                    viewBinding.tvDownInfo.text = "降价${GWDHelper.formatPriceNum(it.tip?.price)}元"
                    viewBinding.tvDownInfo.visibility = View.VISIBLE
                }

                if (it.tip?.buyCount != null) {
                    viewBinding.tvMultipieceTag.text = "买${it.tip?.buyCount}件"
                    viewBinding.tvMultipieceTag.visibility = View.VISIBLE
                }
            }

            // In edit mode a tap flips this product's mark, redraws only this row by its adapter
            // position, and reports whether everything is now checked. Outside edit mode it clears
            // originalPrice and opens details with type 0.
            viewBinding.container.setOnClickListener {
                if (isEdit) {
                    product.isChecked = !product.isChecked
                    weakReference.get()?.notifyItemChanged(absolutePosition)
                    weakReference.get()?.callback?.onToggleProductEditState(weakReference.get()!!.isCheckedAllState(), product)
                } else {
                    product.originalPrice = null
                    weakReference.get()?.callback?.onClickItemProductDetail(0, product)
                }
            }

            // Hides the divider under the last in-stock item only.
            viewBinding.bottomDivider.visibility = if (position == weakReference.get()?.defaultList?.size?.minus(1)) View.GONE else View.VISIBLE
            // A new PromoAdapter is built on every bind from the product's promo list.
            viewBinding.promoFlowLayout.adapter = PromoAdapter(product.listPromoInfos)
        }
    }


    /**
     * Binds nothing; the header shows only what its inflated layout contains.
     */
    private class OutHeaderViewHolder(adapter: CollectAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bindView() {

        }
    }

    /**
     * Binds an out-of-stock row. It works like the in-stock holder but shows the open-tag views,
     * skips the tip tags and promo flow, reports type 1 and offers a subscribe action.
     */
    private class OutItemViewHolderNew(adapter: CollectAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
        private val viewBinding = UserCollectAdapterDefaultNewBinding.bind(itemView)
        private val weakReference: WeakReference<CollectAdapter> = WeakReference(adapter)

        fun bindView(position: Int, absolutePosition: Int) {
            val adapter = weakReference.get() ?: return
            val list = adapter.outList ?: return
            val product = list[position] ?: return

            viewBinding.tvOpenTag.visibility = View.VISIBLE
            viewBinding.viewOpenTag.visibility = View.VISIBLE
            ImageUtil.shared().load(viewBinding.image, product.imageUrl)

            val isEdit = weakReference.get()?.isEdit ?: false
            viewBinding.ivSelected.visibility = if (isEdit) View.VISIBLE else View.GONE
            if (!isEdit) {
                product.isChecked = false
            }
            viewBinding.rebateLayout.visibility = if (product.rebate == null) View.GONE else View.VISIBLE
            viewBinding.rebateLayout.text = "${GWDHelper.formatPriceNum(product.rebate?.price)}元"
            viewBinding.ivSelected.isSelected = product.isChecked
            viewBinding.tvTitle.text = product.title
            viewBinding.tvMarket.text = product.market?.siteShopName
            viewBinding.tvDesc.text = product.getSaleOrReviewCount()
            if (product.listPromoPrice != null) {
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.listPromoPrice)


                viewBinding.tvOrgPrice.text = GWDHelper.getPrice(product.siteId, product.listOriginalPrice)
                viewBinding.tvOrgPrice.visibility = View.VISIBLE
            } else {
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.listOriginalPrice)
                viewBinding.tvOrgPrice.text = null
                viewBinding.tvOrgPrice.visibility = View.GONE
            }

            // Same toggle and report as in-stock rows; outside edit mode it opens details with
            // type 1.
            viewBinding.container.setOnClickListener {
                if (isEdit) {
                    product.isChecked = !product.isChecked
                    weakReference.get()?.notifyItemChanged(absolutePosition)
                    weakReference.get()?.callback?.onToggleProductEditState(weakReference.get()!!.isCheckedAllState(), product)
                } else {
                    product.originalPrice = null
                    weakReference.get()?.callback?.onClickItemProductDetail(1, product)
                }
            }

            // In edit mode a tap on the tag calls performClick on the row's root view instead of
            // subscribing.
            viewBinding.tvOpenTag.setOnClickListener {
                if (weakReference.get()?.isEdit == true) {
                    viewBinding.root.performClick()
                    return@setOnClickListener
                }

                weakReference.get()?.callback?.onClickOpenSubscribe(product)
            }

            // Hides the divider under the last out-of-stock item only.
            viewBinding.bottomDivider.visibility = if (position == weakReference.get()?.outList?.size?.minus(1)) View.GONE else View.VISIBLE
        }
    }

    /**
     * Builds one tag view per PromoInfo for the row's flow layout.
     */
    private class PromoAdapter(list: List<PromoInfo>?) : FlowLayoutAdapter<PromoInfo>(list) {
        /**
         * Taps on promo tags do nothing.
         */
        override fun onItemClick(position: Int, bean: PromoInfo?) {

        }

        override fun getItemLayout(parent: View?, position: Int, bean: PromoInfo?): View {
            // The view is given the id R.id.title so that bindDataToView can find it again through
            // the holder.
            val view = GWDTextView(parent!!.context)
            view.id = R.id.title
            val h = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_16)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_11).toFloat())
            view.setTextColor(Color.parseColor("#FF463D"))
            view.gravity = Gravity.CENTER
            view.setPadding(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4), 0, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_3), 0)

            return view
        }

        override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder?, position: Int, bean: PromoInfo) {
            // Coupon tags get the coupon prefix, the coupon background and a small top padding;
            // every other tag gets the promotion prefix and the promo background.
            if (bean.isCouponTag) {
                holder!!.setText(R.id.title, String.format("券：%s", bean.text))
                (holder.getView(R.id.title) as TextView).setBackgroundResource(com.wg.module_core.R.drawable.list_product_coupon_value_background2)
                (holder.getView(R.id.title) as TextView).setPadding(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_4), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_0p5), LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_3), 0)
            } else {
                holder!!.setText(R.id.title, String.format("促销：%s", bean.text))
                (holder.getView(R.id.title) as TextView).setBackgroundResource(com.wg.module_core.R.drawable.promo_item_tag_background)
            }
        }
    }

    /**
     * Receives row taps. type is 0 for in-stock rows and 1 for out-of-stock rows.
     */
    interface Callback {
        fun onClickItemProductDetail(type: Int, product: CollectionProduct)


        /**
         * Called only from an out-of-stock row's tag when not in edit mode.
         */
        fun onClickOpenSubscribe(product: Product)

        /**
         * toggle item state
         */
        fun onToggleProductEditState(isAll: Boolean, product: CollectionProduct)
    }

    fun getCallback(): Callback? {
        return this.callback
    }
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }


    /// 从缺货列表删除指定商品
    fun removeOut(product: Product?) {
        // A null product is ignored. Otherwise the first equal entry is removed from outList only,
        // and the section is redrawn even if nothing matched.
        if (product == null) {
            return
        }

        this.outList?.remove(product)
        notifyDataSetChanged()
    }


    //在指定位置插入商品
    fun addDefaultListOfIndex(index: Int, product: CollectionProduct?) {
        // The index must be between 0 and the current size, or ArrayList.add throws. Unlike the
        // other adders, this one leaves the product's isChecked as passed.
        if (product == null) {
            return
        }
        if (this.defaultList == null) {
            this.defaultList = arrayListOf()
        }
        this.defaultList?.add(index,product)
        notifyDataSetChanged()
    }
}
