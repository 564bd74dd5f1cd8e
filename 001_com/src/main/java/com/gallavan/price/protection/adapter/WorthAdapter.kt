/*
 * A RecyclerView adapter for a price-protection product list. The list has an optional
 * auto-monitor toggle row at the top, then the products in `list`, then the out-of-stock products
 * in `outList`. `getItemViewType` maps each position to one of three row types, and
 * `onBindViewHolder` turns the position back into an index into the right list. The holders keep
 * only a weak reference to the adapter and call back into `bindProduct`. In edit mode, selection
 * is stored in each `WorthProduct.isSelected`, the setters below cascade those flags and rebind
 * every row, and clicks and toggles are reported through `Callback`.
 */
package com.gallavan.price.protection.adapter

import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.spans.CenterAlignImageSpan
import com.gallavan.price.protection.R
import com.gallavan.price.protection.databinding.PriceProtectionAdapterWorthAutoLayoutBinding
import com.gallavan.price.protection.databinding.PriceProtectionAdapterWorthDefaultLayoutBinding
import com.gallavan.price.protection.model.WorthProduct

import java.lang.ref.WeakReference
import java.util.ArrayList

class WorthAdapter : RecyclerView.Adapter<ViewHolder>() {

    /**
     * The row-type constants only need to differ from each other; `onCreateViewHolder` and
     * `getItemViewType` compare against them.
     */
    private val AUTO = 443
    private val DEFAULT = 441
    private val OUT = 442
    /**
     * When true, position 0 is the toggle row and every product row is shifted down by one
     * position.
     */
    var needShowAutoView = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var isAuto = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * After notifying, this also clears `outList`, whose setter notifies again, so callers must
     * assign `outList` after `list` or the out-of-stock items are dropped.
     */
    var list: ArrayList<WorthProduct>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
            outList = null
        }
    var outList: ArrayList<WorthProduct>? = null
        set(value) {
            field = value
            notifyDataSetChanged()

        }
    var callback: Callback? = null
    /**
     * Leaving edit mode resets `isCheckedAll` to false, and that setter clears the selected flag
     * on every item in both lists.
     */
    var isEdit = false
        set(value) {
            field = value
            notifyDataSetChanged()
            if (!isEdit) {
                isCheckedAll = false
                isCheckedStkOut = false
            }
        }
    /**
     * This also assigns `isCheckedStkOut`, which sets the `outList` flags a second time to the
     * same value, so every item in both lists ends up with this value.
     */
    var isCheckedAll = false
        set(value) {
            field = value
            isCheckedStkOut = value
            list?.forEach {
                it.isSelected = isCheckedAll
            }
            outList?.forEach {
                it.isSelected = isCheckedAll
            }
            notifyDataSetChanged()
        }
    var isCheckedStkOut = false
        set(value) {
            field = value
            outList?.forEach {
                it.isSelected = isCheckedStkOut
            }
            notifyDataSetChanged()
        }

    /**
     * A null argument is ignored. If `list` is still null, the empty list is assigned through the
     * setter, which also clears `outList`.
     */
    fun addList(newList: ArrayList<WorthProduct>?) {
        if (newList == null) {
            return
        }
        if (list == null) {
            list = arrayListOf()
        }
        list?.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Unlike `addList`, creating `outList` here leaves `list` untouched.
     */
    fun addOutList(newList: ArrayList<WorthProduct>?) {
        if (newList == null) {
            return
        }
        if (outList == null) {
            outList = arrayListOf()
        }
        outList?.addAll(newList)
        notifyDataSetChanged()
    }

    fun hasDefaultList(): Boolean {
        return !list.isNullOrEmpty()
    }

    /**
     * For example, with the toggle row shown, two items in `list` and three in `outList`: position
     * 0 is AUTO, positions 1–2 are DEFAULT and positions 3–5 are OUT. A null or empty `list` makes
     * every non-header row OUT.
     */
    override fun getItemViewType(position: Int): Int {
        if (needShowAutoView) {
            if (position == 0) {
                return AUTO
            }
            list?.let {
                return if (it.isNullOrEmpty()) OUT else if (position - 1 < it.size) DEFAULT else OUT
            }
            return OUT
        }
        list?.let {
            return if (it.isNullOrEmpty()) OUT else if (position < it.size) DEFAULT else OUT
        }
        return OUT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == AUTO) {
            val autoLayout = LayoutInflater.from(parent.context).inflate(
                R.layout.price_protection_adapter_worth_auto_layout,
                parent,
                false
            )
            return AutoWorthViewHolder(this, autoLayout)
        }
        if (viewType == OUT) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.price_protection_adapter_worth_default_layout,
                parent,
                false
            )
            return OutItemViewHolder(this, itemView)
        }
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.price_protection_adapter_worth_default_layout,
            parent,
            false
        )
        return DefaultItemViewHolder(this, itemView)
    }

    /**
     * `realPosition` first drops the header offset. For an out row it also drops the size of
     * `list`: in the example above, position 4 becomes 3, then 3 − 2 = 1, which is `outList[1]`.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var realPosition = position
        if (needShowAutoView && position > 0) {
            realPosition -= 1
        }
        if (holder is AutoWorthViewHolder) {
            holder.bindView()
            return
        }
        if (holder is DefaultItemViewHolder) {
            holder.bindView(realPosition)
            return
        }
        if (holder is OutItemViewHolder) {
            list?.let {
                if (it.isNotEmpty()) {
                    realPosition -= it.size
                }
            }
            holder.bindView(realPosition)
            return
        }
    }

    override fun getItemCount(): Int {
        // Null lists count as zero, and the toggle row adds one when shown.
        val count = (list?.size ?: 0) + (outList?.size ?: 0)
        return if (needShowAutoView) count + 1 else count
    }

    /**
     * True when at least one of the two lists has an item.
     */
    fun hasDatas() = !(list.isNullOrEmpty() && outList.isNullOrEmpty())

    private class DefaultItemViewHolder(adapter: WorthAdapter, itemView: View) :
        ViewHolder(itemView) {
        // The weak reference keeps holders from holding the adapter alive. If the adapter has been
        // collected, `bindView` returns and the row keeps its old content.
        private val weakReference: WeakReference<WorthAdapter>
        private val binding: PriceProtectionAdapterWorthDefaultLayoutBinding

        init {
            weakReference = WeakReference(adapter)
            binding = PriceProtectionAdapterWorthDefaultLayoutBinding.bind(itemView)
        }

        fun bindView(position: Int) {
            val adapter = weakReference.get() ?: return
            adapter.list?.get(position)?.let { item ->
                binding.topDivider.visibility = if (position == 0) VISIBLE else GONE
                adapter.bindProduct(binding, item)
            }
        }
    }

    private class OutItemViewHolder(adapter: WorthAdapter, itemView: View) : ViewHolder(itemView) {
        private val weakReference: WeakReference<WorthAdapter>
        private val binding: PriceProtectionAdapterWorthDefaultLayoutBinding

        init {
            weakReference = WeakReference(adapter)
            binding = PriceProtectionAdapterWorthDefaultLayoutBinding.bind(itemView)
        }

        /**
         * `bindProduct` runs first, and the lines after it override the visibilities it set.
         */
        fun bindView(position: Int) {
            val adapter = weakReference.get() ?: return
            adapter.outList?.get(position)?.let { item ->
                adapter.bindProduct(binding, item)
            }

            // The current price and both info layouts are hidden for out-of-stock rows. The
            // divider appears on the first out row only when there is no default list, because
            // otherwise default row 0 already shows it. The out-of-stock header appears on the
            // first out row.
            binding.nowPrice.visibility = GONE
            binding.topDivider.visibility =
                if (position == 0 && !adapter.hasDefaultList()) VISIBLE else GONE
            binding.viewOutTag.visibility = VISIBLE
            binding.ivWorthOutHeader.visibility = if (position == 0) VISIBLE else GONE
            binding.worthDownInfoLayout.visibility = GONE
            binding.worthDefaultDescLayout.visibility = GONE
        }
    }

    private class AutoWorthViewHolder(adapter: WorthAdapter, itemView: View) :
        ViewHolder(itemView) {
        private val weakReference: WeakReference<WorthAdapter>
        private val viewBinding: PriceProtectionAdapterWorthAutoLayoutBinding

        init {
            weakReference = WeakReference(adapter)
            viewBinding = PriceProtectionAdapterWorthAutoLayoutBinding.bind(itemView)
        }

        fun bindView() {
            // The span covers indices 2 to 3, the space after the first two characters, so the
            // icon is drawn in place of that space.
            val builder = SpannableString("购买 商品，自动加入监控，一旦降价通知申请补差")
            builder.setSpan(
                CenterAlignImageSpan(
                    R.mipmap.price_protection_auto_price_icon,
                    viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2),
                    viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
                ),
                2,
                3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            viewBinding.tvDesc.text = builder

            // The switch shows `isAuto`, or true if the adapter is gone.
            viewBinding.cvSwitch.setChecked(weakReference.get()?.isAuto ?: true)
            // A click reports the inverse of the switch's checked state at click time. This code
            // never writes `isAuto`; the callback owner must assign it, and the setter then
            // rebinds the row.
            viewBinding.cvSwitch.setOnClickListener {
                weakReference.get()?.let { adapter ->
                    adapter.callback?.onClickAutoToggle(!viewBinding.cvSwitch.isChecked)
                }
            }
        }
    }

    /**
     * Holders are recycled, so every visibility and selected state is reset here before the
     * product's own state is applied. Items with `isLoseEffect` set keep both info layouts and the
     * date hidden.
     */
    private fun bindProduct(
        binding: PriceProtectionAdapterWorthDefaultLayoutBinding,
        product: WorthProduct
    ) {
        ImageUtil.shared().load(binding.ivImage, product.imageUrl)
        binding.ivCheck.visibility = if (isEdit) VISIBLE else GONE
        binding.ivCheck.setImageResource(if (product.isSelected) R.mipmap.price_protection_cb_selected else R.mipmap.price_protection_cb_default)
        binding.tvTitle.text = product.title
        // A null price from `GWDHelper` leaves only the label.
        binding.nowPrice.text =
            "现　　价：".plus(GWDHelper.getPrice(product.siteId, product.currentUnitPrice, false) ?: "")
        binding.orderPrice.text =
            "实付单价：".plus(GWDHelper.getPrice(product.siteId, product.paidPrice, false) ?: "")
        binding.tvMarketName.text = product.market?.siteShopName
        binding.worthDownInfoLayout.visibility = GONE
        binding.worthDefaultDescLayout.visibility = GONE
        binding.tvDate.visibility = GONE
        binding.nowPrice.isSelected = false
        if (!product.isLoseEffect) {    //未失效商品
            // Products needing protection show the estimated amount per piece and mark `nowPrice`
            // as selected. Others show the remaining days and the order date instead.
            if (product.isNeedWorth) {
                binding.worthDownInfoLayout.visibility = VISIBLE
                binding.nowPrice.isSelected = true
                binding.tvDownInfo.text = "可申请价格保护，预估每件可申请${GWDHelper.formatPriceNum(product.worthValue)}元"
                binding.tvDate.visibility = GONE
            } else {
                binding.worthDefaultDescLayout.visibility = VISIBLE
                binding.tvWorthCycleDistanceDay.text = "价保周期：剩余${product.days}天"
                binding.worthDownInfoLayout.visibility = GONE
                binding.tvDate.visibility = VISIBLE
                binding.tvDownInfo.text = ""
            }
        }
        // The date text is always set, even when the view is hidden.
        binding.tvDate.text = "下单时间:".plus(product.createTimeNew ?: "")

        // In edit mode, a click flips this item's selection, rebinds every row, and reports the
        // recomputed all-selected states. Otherwise the product and its image view go to
        // `onClickItemProduct`.
        binding.container.setOnClickListener {
            if (isEdit) {
                product.isSelected = !product.isSelected
                notifyDataSetChanged()
                callback?.onEditClickItemProduct(product, isCheckedAllState(), isCheckSktOutAllState())
            } else {
                callback?.onClickItemProduct(product, binding.ivImage)
            }
        }
    }

    /**
     * Returns true only when every item in both lists is selected, and false when both lists are
     * empty. For example, two selected items in `list` and one unselected item in `outList` give
     * false.
     */
    private fun isCheckedAllState(): Boolean {
        if (list.isNullOrEmpty() && outList.isNullOrEmpty()) {
            return false
        }
        var isallCheck = true
        list?.forEach { item ->
            isallCheck = isallCheck && item.isSelected
        }
        outList?.forEach { item ->
            isallCheck = isallCheck && item.isSelected
        }
        return isallCheck
    }

    /**
     * Returns false for a null or empty `outList`, so an empty section never counts as fully
     * selected.
     */
    private fun isCheckSktOutAllState(): Boolean {
        if (outList.isNullOrEmpty()) return false
        var isAll = true
        outList?.forEach {
            isAll = isAll && it.isSelected
        }
        return isAll
    }

    /**
     * Items are removed from whichever list holds an equal element, with one notify per removed
     * product. The same list instances are changed in place, so the setters do not run and
     * `outList` is not cleared.
     */
    fun removeItems(products: ArrayList<WorthProduct>?) {
        products?.forEach {
            list?.remove(it)
            outList?.remove(it)
            notifyDataSetChanged()
        }
    }

    /**
     * The setter already notifies, so the extra call here only repeats the refresh.
     */
    fun removeAllStkOut(){
        outList = null
        notifyDataSetChanged()
    }

    /**
     * Returns null when `list` is null or empty, but an empty list when it has items and none are
     * selected. `hasSelected` treats both results the same way.
     */
    fun getSelectedDefaults(): ArrayList<WorthProduct>? {
        if (list.isNullOrEmpty()) return null
        val selectedList = arrayListOf<WorthProduct>()
        list?.forEach {
            if (it.isSelected) {
                selectedList.add(it)
            }
        }
        return selectedList
    }

    fun getSelectedOuts(): ArrayList<WorthProduct>? {
        if (outList.isNullOrEmpty()) return null
        val selectedList = arrayListOf<WorthProduct>()
        outList?.forEach {
            if (it.isSelected) {
                selectedList.add(it)
            }
        }
        return selectedList
    }

    /**
     * True if either list has at least one selected item.
     */
    fun hasSelected(): Boolean {
        val defaults = getSelectedDefaults()
        if (defaults.isNullOrEmpty()) {
            val outs = getSelectedOuts()
            if (outs.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }


    /**
     * Implemented by the screen that owns the adapter. `onEditClickItemProduct` receives the
     * all-selected state of both lists and of the out-of-stock list alone, computed after the
     * click has changed the selection.
     */
    interface Callback {
        fun onClickItemProduct(product: WorthProduct, productImage: View)
        fun onEditClickItemProduct(
            product: WorthProduct,
            isSelectAll: Boolean,
            isSelectAllOut: Boolean
        )

        fun onClickAutoToggle(needAuto: Boolean)
    }
}
