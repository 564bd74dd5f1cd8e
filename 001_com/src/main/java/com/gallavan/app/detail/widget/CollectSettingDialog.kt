/*
 * Presents a bottom dialog where the user sets a price-alert threshold for a Product. show() works
 * out a default threshold, writes it into the price field and loads discount labels from a JSON
 * config string into a flow layout. Every change to the field, whether it comes from that default
 * fill, a label tap or typing, goes through one TextWatcher. The watcher parses the value into
 * thresholdPrice, refreshes the tip text and records inputType. Submit packs thresholdPrice and
 * the multi-promo choice into a Notify, passes it to Callback with isChangePrice and inputType,
 * then dismisses.
 */
package com.gallavan.app.detail.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken

import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailDialogCollectSettingBinding
import com.gallavan.app.detail.databinding.DetailDialogCollectSettingSameProductBinding
import com.gallavan.app.detail.utils.CashierInputFilter
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.ConfigManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.KeyboardUtil
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDToastDialog
import com.gallavan.core.view.flow.FlowLayoutAdapter

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Built on R.style.BottomDialog; onCreate then stretches the window to MATCH_PARENT in both
 * directions and places it at the bottom.
 */
class CollectSettingDialog(context: Context) : Dialog(context, R.style.BottomDialog) {
    companion object {
        /**
         * afterTextChanged picks among these: DEFAULT when the change comes from show()'s own
         * fill, MANUAL when the field has focus, and FAST otherwise, which is the case for a label
         * tap because that path clears focus first.
         */
        const val INPUT_TYPE_OF_DEFAULT = 0
        const val INPUT_TYPE_OF_MANUAL_OPERATION = 2       //手动输入
        const val INPUT_TYPE_OF_FAST = 1                   //点击推荐值
    }
    private val TAG = "CollectSettingDialog"
    /**
     * Parsed from the field on each text change, and null when the text is not a number; submit
     * refuses null and 0.0.
     */
    private var thresholdPrice: Double? = null
    /**
     * The default threshold chosen in show(). Label prices multiply their ratio by this value, not
     * by what the user has typed. It is public so ThresholdPriceLabelAdapter can read it through
     * its weak reference.
     */
    var threshold: Double? = null

    /**
     * 标记为是否回写阈值价格
     */
    private var isDefaultThresholdPriceInput = false
    /**
     * 标记为输入类型
     */
    private var inputType = 0

    /**
     * Passed through to the callback unchanged; when true, show() also hides the multi-promo
     * option.
     */
    private var isChangePrice = false
    private var product: Product? = null

    // callback
    var callback: Callback? = null

    /**
     * The owner activity is what isFullScreen inspects; when the context is not an Activity there
     * is no owner, and the dialog never turns on fullscreen.
     */
    init {
        if (context is Activity) {
            setOwnerActivity(context)
        }
    }

    /**
     * Inflated at construction, so the views exist before onCreate and before show() writes into
     * them.
     */
    val viewBinding: DetailDialogCollectSettingBinding = DetailDialogCollectSettingBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // Copies the owner's FLAG_FULLSCREEN bit onto the dialog window so that opening the
            // dialog keeps the owner's fullscreen state.
            if (isFullScreen(ownerActivity)) {
                it.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
        viewBinding.dialogOfSubmit.setOnClickListener {
            // Blocks submit both when the field holds no parsable number and when it holds exactly
            // zero.
            if (thresholdPrice == null || thresholdPrice == 0.0) {
                GWDToastDialog(context).show("请输入提醒价格")
                return@setOnClickListener
            }
            val notify = Notify()
            // The multi-promo alert is requested only when the product is multi-promo and the
            // checkbox, which show() checks by default, is still checked.
            notify.isNotifierMpromo = if (product?.isMultiPromo == true && viewBinding.detailDialogCollectSettingMultiCv.isChecked) true else false
            notify.threshold = thresholdPrice
            callback?.onClickSubmitButton(notify, isChangePrice, inputType)
            dismiss()
        }
        viewBinding.dialogOfSameRecyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.dialogOfSameRecyclerView.adapter = adapter

        viewBinding.tvThresholdLabel.typeface = Typeface.DEFAULT_BOLD
        viewBinding.sameNotifyLabel.typeface = Typeface.DEFAULT_BOLD
        viewBinding.tvTitle.typeface = Typeface.DEFAULT_BOLD
        viewBinding.tvThresholdSym.typeface = Typeface.DEFAULT_BOLD
        viewBinding.dialogOfSubmit.typeface = Typeface.DEFAULT_BOLD
        viewBinding.detailDialogCollectSettingMultiLabel.typeface = Typeface.DEFAULT_BOLD

        viewBinding.ivCloseIcon.setOnClickListener { dismiss() }
        viewBinding.blankView.setOnClickListener { dismiss() }
        // The checkbox state is flipped by hand on every click.
        viewBinding.detailDialogCollectSettingMultiCv.setOnClickListener {
            viewBinding.detailDialogCollectSettingMultiCv.isChecked = !viewBinding.detailDialogCollectSettingMultiCv.isChecked
        }
        viewBinding.edThresholdPrice.filters = arrayOf(
            CashierInputFilter()
        )
        viewBinding.edThresholdPrice.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The text is re-read from the widget, not from the callback argument. Example: show()
            // sets isDefaultThresholdPriceInput and then setText, so inputType becomes DEFAULT and
            // the flag is cleared for the next change. Typing while focused gives MANUAL, and a
            // label tap, which runs with focus cleared, gives FAST.
            override fun afterTextChanged(s: Editable?) {
                val text = viewBinding.edThresholdPrice.text?.toString()
                thresholdPrice = text?.toDoubleOrNull()
                checkThresholdPriceOfInput(thresholdPrice)
                // Keeps the caret at the end while the user is editing.
                if (viewBinding.edThresholdPrice.hasFocus()) viewBinding.edThresholdPrice.setSelection(text?.length ?: 0)
                if (isDefaultThresholdPriceInput) {
                    isDefaultThresholdPriceInput = false
                    inputType = INPUT_TYPE_OF_DEFAULT
                } else if (viewBinding.edThresholdPrice.hasFocus()) {
                    inputType = INPUT_TYPE_OF_MANUAL_OPERATION
                } else {
                    inputType = INPUT_TYPE_OF_FAST
                }
            }
        })
        viewBinding.thresholdFlowLayout.setAdapter(this.thresholdPriceLabelAdapter)
        // Opens the keyboard on the price field and moves the caret to the end of the existing
        // text.
        viewBinding.ivThresholdEdit.setOnClickListener {
            KeyboardUtil.showKeyboard(viewBinding.edThresholdPrice)
            viewBinding.edThresholdPrice.setSelection(viewBinding.edThresholdPrice.text?.length ?: 0)
        }
    }

    /**
     * 校验阈值价格，判定是否给出提示性文字
     * @param price Double
     */
    private fun checkThresholdPriceOfInput(price: Double?) {
        // The reference price is the first non-null of promotionPrice, afterCouponPriceKaKaKu,
        // price and originalPrice. Without a reference price or a parsed input the tip is hidden.
        val p = this.product?.promotionPrice ?: this.product?.afterCouponPriceKaKaKu ?: this.product?.price ?: this.product?.originalPrice
        if (p == null || price == null) {
            viewBinding.tvThresholdTip.visibility = View.GONE
            return
        }

        // Three cases follow: a threshold equal to the current price, below it, or above it. Each
        // of the equal and above cases shows its own fixed tip.
        val res = GWDHelper.subtract(price, p)
        if (res == 0.0) {
            viewBinding.tvThresholdTip.text = "当前价格已达到${GWDHelper.getPrice(product?.siteId, price)}，建议设置更低的提醒价格"
            viewBinding.tvThresholdTip.visibility = View.VISIBLE
        } else if (res < 0.0) {
            // Below the current price, the tip estimates how often history reached the threshold.
            // It uses the priceHistorys entry with period 180, or the first entry when none has
            // period 180. A threshold at or below that entry's minPrice counts as zero hits.
            // Otherwise each point whose y is at or below the threshold counts as a hit.
            var count: Int? = null
            var effectiveCount = 0
            var isUseCycle = false
            product?.priceHistorys?.forEach {
                if (it.period != null) {
                    if (it.period == 180) {
                        isUseCycle = true
                        if (GWDHelper.subtract(price, it.minPrice) <= 0.0) {
                            count = it.points.size
                            effectiveCount = 0
                        } else {
                            it.points?.let { points ->
                                points.forEach { point ->
                                    if (GWDHelper.subtract(price, GWDHelper.divide(point.point.y.toDouble(), 1.0)) >= 0.0) {
                                        effectiveCount++
                                    }
                                }
                                count = points.size
                            }
                        }
                    }
                }
            }
            if (!isUseCycle && product?.priceHistorys?.isNotEmpty() == true) {
                product?.priceHistorys?.get(0)?.let {
                    if (GWDHelper.subtract(price, it.minPrice) <= 0.0) {
                        count = it.points.size
                        effectiveCount = 0
                    } else {
                        it.points?.let { points ->
                            points.forEach { point ->
                                if (GWDHelper.subtract(price, GWDHelper.divide(point.point.y.toDouble(), 1.0)) >= 0.0) {
                                    effectiveCount++
                                }
                            }
                            count = points.size
                        }
                    }
                }
            }
            Log.d(TAG, "checkThresholdPriceOfInput: 单个个数：" + effectiveCount + ",总个数：" + count)
            // rate is the truncated percentage of hits. For example, 3 of 10 points gives 30,
            // which is under 50, so the low-probability tip shows. No points gives null, and the
            // tip is hidden.
            val rate: Int? = if ((count ?: 0) == 0) null else (effectiveCount.toDouble() / count!!
                .toDouble() * 100.0).toInt()
            if (rate == null) {
                viewBinding.tvThresholdTip.visibility = View.GONE
            } else {
                if (rate < 50) {
                    viewBinding.tvThresholdTip.text = "该价格历史达到概率较低，建议修改提示价格"
                    viewBinding.tvThresholdTip.visibility = View.VISIBLE
                } else {
                    viewBinding.tvThresholdTip.visibility = View.GONE
                }
            }
        } else {
            viewBinding.tvThresholdTip.text = "当前价格已低于提醒价，建议设置低于当前价的提醒价格"
            viewBinding.tvThresholdTip.visibility = View.VISIBLE
        }
    }

    /**
     * Tests only the FLAG_FULLSCREEN bit of the activity window's attributes; a null activity
     * counts as not fullscreen.
     */
    private fun isFullScreen(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        val params = activity.window.attributes
        return params.flags.and(WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN
    }

    private val adapter: SameProductAdapter by lazy { SameProductAdapter() }

    /**
     * show() runs first so that onCreate has already wired the watcher and adapters. Clearing
     * focus before the fill keeps the later setText from counting as manual input.
     */
    fun show(product: Product?, isChangePrice:Boolean = false) {
        show()
        viewBinding.edThresholdPrice.clearFocus()
        this.isChangePrice = isChangePrice
        this.product = product
        // A null product is stored and the method returns early, without filling the price, tip or
        // labels.
        if (product == null) {
            this.inputType = INPUT_TYPE_OF_DEFAULT
            return
        }
        viewBinding.detailDialogCollectSettingMultiCv.isChecked = true
        var price: Double? = null
        // When several plans are not isCouDan, the last one's currentPrice wins.
        product?.promoPlans?.forEach {
            if (!it.isCouDan) {
                price = it.currentPrice
            }
        }
        if (price == null) {
            // promotionPrice is used as a fallback only when currentPromotionType is 1.
            if (product?.promotionPrice != null && product?.currentPromotionType == 1) {
                price = product?.promotionPrice
            }
        }
        // This must be set immediately before the setText below, because the watcher consumes it
        // on the very next text change to mark that change as DEFAULT.
        isDefaultThresholdPriceInput = true
        // Priority order: the existing notify threshold, then the promo price found above, then
        // originalPrice.
        threshold = if (product?.notify?.threshold != null) {
            product?.notify?.threshold
        } else if (price != null) {
            price
        } else {
            product?.originalPrice
        }

        viewBinding.tvThresholdSym.text = GWDHelper.getSymbol(product.siteId)
        // This setText fires the watcher, which sets thresholdPrice and refreshes the tip.
        viewBinding.edThresholdPrice.setText(GWDHelper.formatPriceNum(threshold))
        viewBinding.edThresholdPrice.setSelection(viewBinding.edThresholdPrice.text?.length ?: 0)

        // The multi-promo option is visible only for multi-promo products and only when not in
        // change-price mode.
        if (product.isMultiPromo) {
            if (isChangePrice) {
                viewBinding.detailDialogCollectSettingMultiLayout.setVisibility(View.GONE)
            } else {
                viewBinding.detailDialogCollectSettingMultiLayout.setVisibility(View.VISIBLE)
            }
        } else {
            viewBinding.detailDialogCollectSettingMultiLayout.setVisibility(View.GONE)
        }

        viewBinding.sameProductNotifyLayout.setVisibility(View.GONE)

        val discounts = ArrayList<Discount>()
        val itemJson = ConfigManager.shared().collectTipPriceDiscountValuesString()
        if (!TextUtils.isEmpty(itemJson)) {
            val items = GsonManager.getGson().fromJson<ArrayList<Discount>>(itemJson, object: TypeToken<ArrayList<Discount>>(){}.type)
            if (items == null) {
                discounts.addAll(arrayListOf())
            } else {
                discounts.addAll(items)
            }
        }

        // The labels become sub-items of one FilterItem with empty key and name. Assigning it to
        // the adapter reloads and redraws the labels.
        val filter = FilterItem("", "")
        val subItems = arrayListOf<FilterItem>()
        discounts?.forEach {
            subItems.add(it.toFilter())
        }
        filter.subitems = subItems
        thresholdPriceLabelAdapter.filter = filter
        viewBinding.tvSuggestionPriceLabel.visibility = if (thresholdPriceLabelAdapter.itemCount > 0) View.VISIBLE else View.GONE
        viewBinding.thresholdFlowLayout.visibility = if (thresholdPriceLabelAdapter.itemCount > 0) View.VISIBLE else View.GONE

        // Leaves inputType at DEFAULT after filling, whatever the watcher recorded during the
        // fill.
        this.inputType = INPUT_TYPE_OF_DEFAULT
    }

    /**
     * Opens the dialog as show(product, false) does, then raises the keyboard on the price field
     * after 400 ms. The delay runs on the main dispatcher, and any earlier pending job is
     * cancelled first, so at most one keyboard request waits.
     */
    fun showOfClickNotifyPrice(product: Product?) {
        show(product, false)
        viewBinding.edThresholdPrice.setSelection(viewBinding.edThresholdPrice.text?.length ?: 0)
        job?.cancel()
        job = GlobalScope.launch(Dispatchers.Main) {
            delay(400)
            KeyboardUtil.showKeyboard(viewBinding.edThresholdPrice)
        }
    }

    private var job: Job? = null

    /**
     * Cancelling the pending job stops a delayed keyboard request from firing after the dialog has
     * closed.
     */
    override fun dismiss() {
        super.dismiss()
        job?.cancel()
    }

    /**
     * Each assignment to products triggers a full notifyDataSetChanged.
     */
    private class SameProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var products: ArrayList<QWProduct>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.detail_dialog_collect_setting_same_product, parent, false))
        }

        override fun getItemCount(): Int {
            return products?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemViewHolder) {
                holder.bindView(position)
            }
        }

        /**
         * Holds the adapter weakly. bindView does nothing if the adapter is gone or if the row has
         * no product.
         */
        private class ItemViewHolder(adapter: SameProductAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val weakReference = WeakReference(adapter)
            private val viewBinding = DetailDialogCollectSettingSameProductBinding.bind(itemView)

            fun bindView(position: Int) {
                val adapter = weakReference.get() ?: return
                val product = adapter.products?.get(position) ?: return

                ImageUtil.shared().load(viewBinding.ivSiteIcon,  product.market?.iconUrl)
                viewBinding.tvShopName.text = product.market?.shopName
                // Shows minPrice when it is present; otherwise it falls back to
                // getMinPriceOfList().
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.minPrice ?: product.getMinPriceOfList())
                // Visibility is first set from betTag. The label text is then chosen in a fixed
                // order: lower same item, then JD self-operated, then tenbillion subsidy. If none
                // of these match, the tag is hidden.
                viewBinding.tvBetag.visibility = if (TextUtils.isEmpty(product.betTag)) View.GONE else View.VISIBLE
                viewBinding.tvBetag.text = if (product.hasSameBetterOfLower()) {
                    "同款低价"
                } else if (product.hasSameBetterOfJDSelf()) {
                    "自营"
                } else if (product.hasSameBetterOfBybt()) {
                    "百亿补贴"
                } else {
                    viewBinding.tvBetag.visibility = View.GONE
                    ""
                }

                // A row click only flips ivToggle's selected state on screen.
                viewBinding.root.setOnClickListener {
                    viewBinding.ivToggle.isSelected = !viewBinding.ivToggle.isSelected
                }
            }

        }

    }

    /**
     * Created lazily, on first access from onCreate.
     */
    private val thresholdPriceLabelAdapter: ThresholdPriceLabelAdapter by lazy {
        val labelAdapter = ThresholdPriceLabelAdapter(this)
        labelAdapter.callback = object : ThresholdPriceLabelAdapter.Callback {
            override fun onClickItemFilter(filter: FilterItem) {
                // Fill in the suggested price (discount ratio times the default threshold)
                val price = GWDHelper.formatPriceNum(GWDHelper.multiply(filter.key?.toDoubleOrNull(), threshold))
                if (price != null) {
                    // Focus is cleared before setText so the watcher classifies this change as
                    // FAST rather than MANUAL. A key that does not parse gives no price, and then
                    // nothing is written.
                    viewBinding.edThresholdPrice.clearFocus()
                    KeyboardUtil.hideSoftInput(context)
                    viewBinding.edThresholdPrice.setText(price)
                }
            }
        }
        labelAdapter
    }

    /**
     * Keeps the dialog weakly and reads its product siteId and threshold to print each label's
     * price.
     */
    class ThresholdPriceLabelAdapter(dialog: CollectSettingDialog): FlowLayoutAdapter<FilterItem>(arrayListOf()) {

        private val weakReference = WeakReference(dialog)

        var callback: Callback? = null

        interface Callback {
            fun onClickItemFilter(filter: FilterItem)
        }

        /**
         * Replaces the shown items with the new filter's sub-items and redraws them.
         */
        var filter: FilterItem? = null
            set(value) {
                field = value
                clearAddAll(value?.subitems)
                notifyDataSetChanged()
            }

        override fun getItemLayoutID(position: Int, bean: FilterItem?): Int {
            return R.layout.detail_collect_setting_threshold_price_label
        }

        override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: FilterItem?) {
            val tvTitle = holder.getView(R.id.tv_title) as TextView
            val price = bean?.key?.toDoubleOrNull()
            if (price != null) {
                // Label text is the name followed by ratio × threshold. For example, a key of
                // "0.9" with a threshold of 100 shows the name plus the price for 90. A key that
                // does not parse leaves the title text untouched.
                tvTitle.text = bean?.name + " " + GWDHelper.getPrice(weakReference.get()?.product?.siteId, GWDHelper.multiply(price, weakReference.get()?.threshold))
            }
            // Highlighted when the parent filter reports this item as checked.
            tvTitle.isSelected = filter?.hasCheckedSub(bean) == true
        }

        /**
         * Tapping an already-checked label does nothing. Otherwise the label is checked through
         * singleToggleChild, the labels are redrawn, and the dialog fills in the price.
         */
        override fun onItemClick(position: Int, bean: FilterItem?) {
            var opt = false
            if (filter?.hasCheckedSub(bean) == true) {
                opt = false
            } else {
                opt = true
            }

            if (opt) {
                filter?.singleToggleChild(bean, true)
                notifyDataSetChanged()
                bean?.let {
                    callback?.onClickItemFilter(it)
                }
            }
        }

    }

    /**
     * Gson target for the config JSON; key is the ratio string that the labels parse as a Double.
     */
    private class Discount {
        var key: String? = null
        var name: String? = null

        fun toFilter(): FilterItem {
            return FilterItem(key, name)
        }
    }

    /**
     * Receives the built Notify together with the isChangePrice flag given to show() and the last
     * recorded inputType.
     */
    interface Callback {
        fun onClickSubmitButton(notify: Notify, isChangePrice: Boolean, inputType:Int)
    }
}
