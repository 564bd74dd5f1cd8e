/*
 * Shows a scrollable list of products, one card each, where the user sets a paid total, buy count,
 * protection period and order date, then submits each product or drops it from the list. onCreate
 * wires observers on WorthViewModel's LiveData, then passes the "uri" extra and starts the first
 * refresh. Refresh results replace the adapter's list and load-more results append to it. After
 * each refresh, and whenever scrolling stops, requestPriceData asks the view model for prices of
 * the visible rows, and each price result redraws one row. Card clicks reach the activity through
 * MultiWorthAdapter.Callback, implemented by WeakMultiWorthAdapterCallback.
 * listProductOfChangedOrderTime carries the product being edited from the order-time click to the
 * date dialog's callback.
 */
package com.gallavan.price.protection.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.GWDDate
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.RegexUtil
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDLoadingLayout
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import com.gallavan.price.protection.R
import com.gallavan.price.protection.databinding.PriceProtectionActivityMultiWorthBinding
import com.gallavan.price.protection.databinding.PriceProtectionMultiOutWorthBinding
import com.gallavan.price.protection.databinding.PriceProtectionMultiWorthLayoutBinding
import com.gallavan.price.protection.model.WorthProduct
import com.gallavan.price.protection.vm.WorthViewModel
import com.gallavan.price.protection.widget.dialog.GWDDateWheelDialog
import com.gallavan.router.config.IGWDConfigProvider
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MultiWorthActivity : BaseActivity<PriceProtectionActivityMultiWorthBinding>() {

    /**
     * Created on first use. Its callback is a WeakMultiWorthAdapterCallback, so the adapter and
     * its view holders refer to this activity only through a WeakReference.
     */
    private val worthAdapter: MultiWorthAdapter by lazy {
        val adapter = MultiWorthAdapter()
        adapter.callback = WeakMultiWorthAdapterCallback(this)
        return@lazy adapter
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it is kept across
     * configuration changes and shared by every observer below.
     */
    private val viewModel: WorthViewModel by lazy {
        ViewModelProvider(this).get(WorthViewModel::class.java)
    }

    /**
     * Shown and dismissed only by the loadingLiveData observer.
     */
    private val loadingLayout: GWDLoadingLayout by lazy {
        GWDLoadingLayout(this)
    }

    /**
     * The picked date is written into createTime of the product saved by onClickItemOfOrderTime,
     * as "yyyy-MM-dd HH:mm:ss". That row is then redrawn. Because createTime is now non-empty,
     * getItemViewType returns TYPE_OF_DEFAULT for it, and bindView reparses the new value into
     * tvWorthOrderTime.
     */
    private val dateWheelDialog: GWDDateWheelDialog by lazy {
        val dateWheelDialog = GWDDateWheelDialog(this)
        dateWheelDialog.setCallBack { _, date ->
            listProductOfChangedOrderTime?.also {
                it.createTime = GWDDate.dateFormat(date.time,"yyyy-MM-dd HH:mm:ss")
                worthAdapter.notifyItemChanged(it)
            }
            return@setCallBack false
        }
        return@lazy dateWheelDialog
    }

    override fun createViewBinding(): PriceProtectionActivityMultiWorthBinding {
        return PriceProtectionActivityMultiWorthBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        // Adds the height to whatever top padding the root already has, so each call pushes the
        // content further down.
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Switches the status bar to dark icons and text.
        StatusBarUtil.isDarkFont(this, true)

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        // All three spacing arguments use the same qb_px_12 dimension.
        viewBinding.recyclerView.addItemDecoration(
            LinearSpacingItemDecorationNew(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12),
                resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12),
                resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
            )
        )
        viewBinding.recyclerView.adapter = worthAdapter
        viewBinding.back.setOnClickListener { onBackPressed() }
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "抱歉～未找到该商品价格信息"
        // Tapping the error page retries: it shows the loading state and starts a full refresh.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refreshMultiWorth()
        }
        // The loading state stays until the first refresh either hides the page or replaces it
        // with the error or empty state.
        viewBinding.statePageView.show(StatePageView.State.loading)
        // With no change animation, the many notifyItemChanged calls (price results, date edits)
        // swap row contents at once instead of cross-fading.
        viewBinding.recyclerView.itemAnimator?.changeDuration = 0
        // Prices are requested again for whatever rows are on screen once a scroll comes to rest.
        viewBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    requestPriceData()
                }
            }
        })

        // 监听列表
        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener {
            // A pull-down restarts the list from the view model's first page.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refreshMultiWorth()
            }

            // A pull-up asks for the next page. The result arrives in
            // multiWorthLoadMoreListLiveData or multiWorthLoadMoreErrorLiveData.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMoreMultiWorth()
            }

        })

        // true starts the loading overlay on this activity and false dismisses it.
        viewModel.loadingLiveData.observe(this) { response ->
            if (response){
                loadingLayout.startLoading(this)
            } else {
                loadingLayout.dismiss()
            }
        }

        // Network
        viewModel.multiWorthRefreshListLiveData.observe(this) { multiWorth ->
            worthAdapter.worthList = multiWorth
            // A fresh list re-enables load-more, which an earlier non-network error may have
            // switched off with finishLoadMoreWithNoMoreData.
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.smartRefreshLayout.finishRefresh()
            viewBinding.smartRefreshLayout.finishLoadMore()
            viewBinding.statePageView.hide()
            // The 300 ms delay leaves time for the new rows to be laid out before their visible
            // range is read. The coroutine runs in lifecycleScope, so it is cancelled if the
            // activity is destroyed first.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(300)
                requestPriceData()
            }
        }
        // Null values are ignored. A network error shows the neterr page, which a tap retries. Any
        // other error is shown as the empty page and also stops further load-more.
        viewModel.multiWorthRefreshErrorLiveData.observe(this) { exception->
            if (exception!=null){
                viewBinding.smartRefreshLayout.finishRefresh()
                viewBinding.smartRefreshLayout.finishLoadMore()
                if (ExceptionManager.isNetErr(exception)){
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
            }
        }
        // Appended rows keep the rows already shown. An empty or null page changes nothing.
        viewModel.multiWorthLoadMoreListLiveData.observe(this) { worths ->
            worthAdapter.addWorthList(worths)
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishRefresh()
            viewBinding.smartRefreshLayout.finishLoadMore()
        }
        // Rows already loaded stay on screen. Only a non-network error ends paging, so after a
        // network failure the user can pull up again.
        viewModel.multiWorthLoadMoreErrorLiveData.observe(this) { exception->
            if (exception!=null){
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishRefresh()
                viewBinding.smartRefreshLayout.finishLoadMore()
                if (!ExceptionManager.isNetErr(exception)){
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        // Runs after a product update succeeds. The product leaves the list, the empty page
        // appears if nothing is left, and the same message is sent both as a toast and through the
        // two router services. getService returning null skips that service.
        viewModel.updateWorthProductLiveData.observe(this) { product ->
            if (product is WorthProduct) worthAdapter.removeItemProduct(product)
            // The RecyclerView's adapter is worthAdapter, so this counts the rows left after the
            // removal.
            if ((viewBinding.recyclerView.adapter?.itemCount ?: 0) == 0) {
                viewBinding.statePageView.show(StatePageView.State.empty)
            }

            GWDToast.make(this, 0, -1, "设置成功").show()
            val productTitle = product?.title ?: ""
            val content = "您添加的商品 ${productTitle} 成功加入价格保护"

            GoRouter.getInstance().getService(IGWDConfigProvider::class.java)?.pushNotification(
                this,
                "商品加入价格保护成功",
                content
            )

            GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)?.also { service ->
                service.pushPriceProtectProductNotificationInApp(
                    this,
                    "商品加入价格保护成功",
                    content,
                    product?.imageUrl
                )
                service.worthStateChanged(true)
            }
        }
        // Redraws the one row whose product equals the result (found by indexOf). Products not in
        // the list are ignored.
        viewModel.multiWorthPriceLiveData.observe(this) { worthProduct ->
            worthAdapter.notifyItemChanged(worthProduct!!)
        }
        // Only non-null exceptions produce a toast, which shows the exception's message.
        viewModel.tipExceptionLiveData.observe(this) { exception ->
            if (exception != null) {
                GWDToast.make(this, 0, -1, exception.message).show()
            }
        }

        // The intent's "uri" string is handed to the view model before the first refresh is
        // started.
        viewModel.paramsUri(intent?.getStringExtra("uri"))
        viewModel.refreshMultiWorth()
    }

    /**
     * Reads the visible positions from the LinearLayoutManager and passes them unchanged to
     * requestPriceOfList. When no rows are laid out, both are RecyclerView.NO_POSITION (-1).
     */
    internal fun requestPriceData(){
        val layoutManager =  viewBinding.recyclerView.layoutManager as LinearLayoutManager
        val firstIndex = layoutManager.findFirstVisibleItemPosition()
        val lastIndex = layoutManager.findLastVisibleItemPosition()
        viewModel.requestPriceOfList(firstIndex, lastIndex)
    }

    /**
     * Reports this screen as the Worth UI type to BaseActivity.
     */
    override fun getType(): IGWDUIConfig.UIType {
        return IGWDUIConfig.UIType.Worth
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The product whose order time is being edited. onClickItemOfOrderTime sets it, the
     * dateWheelDialog callback reads it, and it is kept after the dialog closes.
     */
    private var listProductOfChangedOrderTime: WorthProduct? = null

    /**
     * Holds the product list and picks one of two card layouts per row. It mutates the list it was
     * given in place (addAll, removeAt) and reports user actions through callback.
     */
    private class MultiWorthAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>(){

        /**
         * View types returned by getItemViewType and checked in onCreateViewHolder.
         */
        private companion object {
            val TYPE_OF_DEFAULT = 1
            val TYPE_OF_OUT = 2
        }

        /**
         * Every assignment redraws all rows. The adapter keeps the same ArrayList object the
         * observer received, so later adds and removals change that object too.
         */
        var worthList: ArrayList<WorthProduct>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var callback: Callback? = null

        /**
         * Appends to the current list and redraws everything. The page is dropped when worthList
         * was never set, and ignored when it is null or empty.
         */
        fun addWorthList(list: ArrayList<WorthProduct>?){
            worthList?.also {
                if (!list.isNullOrEmpty()){
                    it.addAll(list)
                    notifyDataSetChanged()
                }
            }
        }


        /**
         * A non-empty createTime selects the editable card (TYPE_OF_DEFAULT, 1). A null or empty
         * one selects the read-only layout (TYPE_OF_OUT, 2). A row therefore changes type once the
         * date dialog fills in its createTime.
         */
        override fun getItemViewType(position: Int): Int {
            val orderTime = worthList?.get(position)?.createTime
            if(!TextUtils.isEmpty(orderTime)){
                return TYPE_OF_DEFAULT
            } else {
                return TYPE_OF_OUT
            }
        }

        /**
         * Each holder gets the adapter and keeps it only through a WeakReference.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if(viewType == TYPE_OF_DEFAULT) {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.price_protection_multi_worth_layout, parent, false)
                WorthDefaultViewHolder(
                    this,
                    itemView
                )
            } else {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.price_protection_multi_out_worth, parent, false)
                WorthOutViewHolder(
                    this,
                    itemView
                )
            }
        }

        /**
         * Linear layout helper used when this adapter is placed in a GWDDelegateAdapter.
         */
        override fun onCreateLayoutHelper(): LayoutHelper {
            return WGLinearLayoutHelper()
        }

        override fun getItemCount(): Int {
            return worthList?.size ?: 0
        }

        /**
         * isOutFirst is true at position 0, or when the previous row has a non-empty createTime.
         * Example: for rows [A with createTime, B empty, C empty], B at position 1 gets true
         * because A has a date, and C at position 2 gets false because B has none. So ivOutHeader
         * shows only above the first row of each run of read-only rows.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is WorthDefaultViewHolder) {
                holder.bindView(position)
            } else if (holder is WorthOutViewHolder){
                val item = if (position == 0) null else worthList?.get(position - 1)
                val isOutFirst = position == 0 || !TextUtils.isEmpty(item?.createTime)
                holder.bindView(position, isOutFirst)
            }
        }

        /**
         * Finds the row by equality. Nothing happens if the product is absent. After the removal
         * animation, every remaining position is rebound. This matters because the read-only rows'
         * header depends on the row before them, and both holders look up their product by
         * position.
         */
        fun removeItemProduct(product: WorthProduct) {
            val index = worthList?.indexOf(product) ?: -1
            if (index >= 0) {
                worthList?.removeAt(index)
                notifyItemRemoved(index)
                notifyItemRangeChanged(0, worthList?.size ?: 0)
            }
        }

        /**
         * Product-based overload of notifyItemChanged. It rebinds the matching position and does
         * nothing when the product is absent.
         */
        fun notifyItemChanged(product: WorthProduct) {
            val position = worthList?.indexOf(product) ?: -1
            if (position >= 0) notifyItemChanged(position)
        }

        /**
         * Read-only card. It shows image, title, paid unit price and shop name, and edits nothing.
         */
        private class WorthOutViewHolder(adapter: MultiWorthAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val weakReference = WeakReference(adapter)

            private val viewBinding: PriceProtectionMultiOutWorthBinding
            init {
                viewBinding = PriceProtectionMultiOutWorthBinding.bind(itemView)
            }

            /**
             * Returns without drawing if the adapter is gone or the list is null. The price label
             * prefix appears only when paidPrice is non-null, and the price text is empty when
             * GWDHelper.getPrice returns null.
             */
            fun bindView(position: Int, isOutFirst: Boolean) {
                weakReference.get()?.also { adapter ->
                    val product = adapter.worthList?.get(position) ?: return

                    // 产品信息
                    ImageUtil.shared().load(viewBinding.productImage, product.imageUrl)
                    viewBinding.tvProductTitle.text = product.title
                    viewBinding.tvProductNowPrice.text = "${if (product.paidPrice != null) "实付单价：" else ""}${GWDHelper.getPrice(product.siteId, product.paidPrice) ?: ""}"
                    viewBinding.tvProductMarketName.text = product?.market?.siteShopName

                    viewBinding.ivOutHeader.visibility = if(isOutFirst) View.VISIBLE else View.GONE

                }
            }

        }

        /**
         * Editable card. Its three text watchers are created once per holder and re-attached on
         * every bind. They refer back to the holder only weakly.
         */
        private class WorthDefaultViewHolder constructor(adapter: MultiWorthAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val weakReference = WeakReference(adapter)

            private val viewBinding: PriceProtectionMultiWorthLayoutBinding
            private val weakWorthDistanceTextWatcher = WeakWorthDistanceTextWatcher(this)
            private val weakPaidTotalPriceTextWatcher = WeakPaidTotalPriceTextWatcher(this)
            private val weakBuyCountTextWatcher = WeakBuyCountTextWatcher(this)

            init {
                viewBinding = PriceProtectionMultiWorthLayoutBinding.bind(itemView)
            }

            /**
             * Fills every field from the product and sets all click and check listeners again. The
             * listeners capture this bind's product, so a recycled holder always acts on the row
             * it currently shows.
             */
            fun bindView(position: Int) {
                weakReference.get()?.also { adapter ->
                    val product = adapter.worthList?.get(position) ?: return

                    // 产品信息
                    ImageUtil.shared().load(viewBinding.productImage, product.imageUrl)
                    viewBinding.tvProductTitle.text = product.title
                    viewBinding.tvProductNowPrice.text = "${if (product.originalPrice != null) "现价：" else ""}${GWDHelper.getPrice(product.siteId, product.originalPrice) ?: ""}"
                    viewBinding.tvProductMarketName.text = product?.market?.siteShopName
                    // 更新 实付总款
                    viewBinding.edittextOfTotalPrice.setText(GWDHelper.formatPriceNum(product.paidTotalPrice))

                    viewBinding.edittextBuyCount.setText(product.buyCount.toString())
                    // Removing before adding keeps exactly one instance of each watcher on the
                    // field. Adding twice would run the recalculation twice per edit.
                    viewBinding.edittextOfTotalPrice.removeTextChangedListener(weakPaidTotalPriceTextWatcher)
                    viewBinding.edittextOfTotalPrice.addTextChangedListener(weakPaidTotalPriceTextWatcher)

                    viewBinding.edittextBuyCount.removeTextChangedListener(weakBuyCountTextWatcher)
                    viewBinding.edittextBuyCount.addTextChangedListener(weakBuyCountTextWatcher)

                    // 更新 实付单价
                    viewBinding.tvOnePrice.text = GWDHelper.formatPriceNum(product.paidPrice)

                    // 加入时间
                    val date: Date? = when {
                        // Both createTime patterns are accepted, date-only or date-time. For
                        // example, a "yyyy-MM-dd HH:mm:ss" value is parsed with that pattern and
                        // shown as "yyyy年MM月dd日". A value matching neither leaves date null, and
                        // tvWorthOrderTime keeps its current text.
                        RegexUtil.isDateFormatOfYMD(product.createTime) -> GWDDate.dateFromString(product.createTime, "yyyy-MM-dd")
                        RegexUtil.isDateFormatOfDefault(product.createTime) -> GWDDate.dateFromString(product.createTime, "yyyy-MM-dd HH:mm:ss")
                        else -> null
                    }
                    date?.also { viewBinding.tvWorthOrderTime.text = GWDDate.dateFormat(it.time, "yyyy年MM月dd日") }
                    // The dialog's start date is rebuilt from the displayed text: now when the
                    // text is empty, otherwise parsed back with the display pattern.
                    viewBinding.layoutOfOrderTime.setOnClickListener {
                        val orderTimeString = viewBinding.tvWorthOrderTime.text?.toString() ?: ""
                        val orderTime: Date? = if (TextUtils.isEmpty(orderTimeString)) { Calendar.getInstance().time } else { GWDDate.dateFromString(orderTimeString, "yyyy年MM月dd日") }
                        weakReference.get()?.also { adapter ->
                            adapter.callback?.onClickItemOfOrderTime(product, orderTime!!)
                        }
                    }

                    // 加入按钮
                    viewBinding.tvWorthAddSubmit.setOnClickListener {
                        // Empty or non-numeric input becomes null for both total and count. The
                        // order date comes from product.createTimeDate, not from the displayed
                        // text.
                        val totalPrice = if (!TextUtils.isEmpty(viewBinding.edittextOfTotalPrice.text?.toString())) {
                            viewBinding.edittextOfTotalPrice.text?.toString()?.toDoubleOrNull()
                        } else {
                            null
                        }
                        val buyCount = if (!TextUtils.isEmpty(viewBinding.edittextBuyCount.text?.toString())) {
                            viewBinding.edittextBuyCount.text?.toString()?.toIntOrNull()
                        } else {
                            null
                        }
                        // The period is sent as raw text, so it may be empty. The date watcher
                        // blanks out "0".
                        val worthDistance = viewBinding.edittextOfWorthDistance.text?.toString()
                        weakReference.get()?.also { adapter -> adapter.callback?.onClickAddItemProduct(product, totalPrice, buyCount, product.createTimeDate, worthDistance) }
                    }

                    // 周期输入
                    viewBinding.edittextOfWorthDistance.removeTextChangedListener(weakWorthDistanceTextWatcher)
                    viewBinding.edittextOfWorthDistance.addTextChangedListener(weakWorthDistanceTextWatcher)
                    viewBinding.edittextOfWorthDistance.setText(product.periodWorth.toString())
                    // A checked preset writes its number into the field. The watcher then checks
                    // the same button again, and CompoundButton calls the listener only when the
                    // state really changes, so this does not loop.
                    viewBinding.raidoBtnOf2.setOnCheckedChangeListener { _, checked ->  if (checked) {
                        viewBinding.edittextOfWorthDistance.setText("2")
                    } }
                    viewBinding.raidoBtnOf7.setOnCheckedChangeListener { _, checked ->  if (checked) {
                        viewBinding.edittextOfWorthDistance.setText("7")
                    } }
                    viewBinding.raidoBtnOf15.setOnCheckedChangeListener { _, checked ->  if (checked) {
                        viewBinding.edittextOfWorthDistance.setText("15")
                    } }
                    viewBinding.raidoBtnOf30.setOnCheckedChangeListener { _, checked ->  if (checked) {
                        viewBinding.edittextOfWorthDistance.setText("30")
                    } }
                    // Comes after the radio listeners are set, so checking raidoBtnOf7 for a
                    // period of 0 or less also writes "7" into the field.
                    if (product.periodWorth <= 0) viewBinding.raidoBtnOf7.isChecked = true

                    // 不保价按钮
                    viewBinding.tvWorthAddCancel.setOnClickListener {
                        weakReference.get()?.callback?.onClickCancelItemProduct(product)
                    }

                }
            }

            /**
             * On every edit, recomputes the unit price from both fields as GWDHelper.divide(total,
             * count). For example, a total of "100" and a count of "4" give divide(100.0, 4.0).
             * Text that does not parse is passed as null.
             */
            private class WeakBuyCountTextWatcher(viewHolder: WorthDefaultViewHolder) : TextWatcher {

                /**
                 * A weak reference, so a watcher left on a field does not keep the holder alive.
                 */
                private val weakReference = WeakReference(viewHolder)
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    weakReference.get()?.also {
                        val paidTotalPrice = it.viewBinding.edittextOfTotalPrice.text?.toString()?.toDoubleOrNull()
                        val buyCount = it.viewBinding.edittextBuyCount.text?.toString()?.toIntOrNull()
                        val paidPrice = GWDHelper.divide(paidTotalPrice, buyCount?.toDouble())
                        it.viewBinding.tvOnePrice.text = GWDHelper.formatPriceNum(paidPrice)
                    }
                }
            }

            /**
             * Runs the same recalculation as WeakBuyCountTextWatcher. Both read both fields, so
             * whichever field changed, the current value of the other is used.
             */
            private class WeakPaidTotalPriceTextWatcher(viewHolder: WorthDefaultViewHolder) : TextWatcher {

                private val weakReference = WeakReference(viewHolder)
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    weakReference.get()?.also {
                        val paidTotalPrice = it.viewBinding.edittextOfTotalPrice.text?.toString()?.toDoubleOrNull()
                        val buyCount = it.viewBinding.edittextBuyCount.text?.toString()?.toIntOrNull()
                        val paidPrice = GWDHelper.divide(paidTotalPrice, buyCount?.toDouble())
                        it.viewBinding.tvOnePrice.text = GWDHelper.formatPriceNum(paidPrice)
                    }
                }
            }

            /**
             * Keeps the period field and the radio group consistent.
             */
            private class WeakWorthDistanceTextWatcher(viewHolder: WorthDefaultViewHolder) : TextWatcher {

                private val weakReference = WeakReference(viewHolder)

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    weakReference.get()?.also {
                        val worthDistance = it.viewBinding.edittextOfWorthDistance.text?.toString() ?: ""
                        // A typed "0" is cleared. The resulting setText("") runs this watcher
                        // again, which lands in the else branch and clears the radio group.
                        if ("0" == worthDistance) {
                            it.viewBinding.edittextOfWorthDistance.setText("")
                        } else {
                            // "2", "7", "15" and "30" check their preset. Any other value,
                            // including an empty one, unchecks the whole group.
                            when(worthDistance) {
                                "2" -> { it.viewBinding.raidoBtnOf2.isChecked = true }
                                "7" -> { it.viewBinding.raidoBtnOf7.isChecked = true }
                                "15" -> { it.viewBinding.raidoBtnOf15.isChecked = true }
                                "30" -> { it.viewBinding.raidoBtnOf30.isChecked = true }
                                else -> { it.viewBinding.radioGroupOfQuickInput.clearCheck() }
                            }
                            // Puts the cursor after the last character. For example, after "15"
                            // the cursor sits at index 2.
                            it.viewBinding.edittextOfWorthDistance.setSelection(worthDistance.length)
                        }
                    }
                }
            }

        }

        /**
         * How the editable card reports decline, submit and order-time clicks.
         * WeakMultiWorthAdapterCallback is the implementation.
         */
        interface Callback {
            fun onClickCancelItemProduct(product: WorthProduct)
            fun onClickAddItemProduct(product: WorthProduct, totalPrice: Double?, buyCount: Int?, orderTimeDate: Date?, worthDistance: String?)
            fun onClickItemOfOrderTime(product: WorthProduct, date: Date)
        }

    }

    /**
     * Forwards card actions to the activity. Each method returns without effect once the activity
     * has been collected.
     */
    private class WeakMultiWorthAdapterCallback(activity: MultiWorthActivity) : MultiWorthAdapter.Callback {

        private val weakReference = WeakReference(activity)

        /**
         * Removes the row locally, with no view model call, and shows the empty page when it was
         * the last one.
         */
        override fun onClickCancelItemProduct(product: WorthProduct) {
            weakReference.get()?.also { activity ->
                activity.worthAdapter.removeItemProduct(product)
                if ((activity.viewBinding.recyclerView.adapter?.itemCount ?: 0) == 0) {
                    activity.viewBinding.statePageView.show(StatePageView.State.empty)
                }
            }
        }

        /**
         * Saves the product for the dialog's callback and opens the dialog. It then bounds the
         * wheel with the first two entries from createOrderDateWheelData. It preselects
         * createTimeDate when the product has one.
         */
        override fun onClickItemOfOrderTime(product: WorthProduct, date: Date) {
            weakReference.get()?.also { activity ->
                activity.listProductOfChangedOrderTime = product
                activity.dateWheelDialog.show()
                val array = activity.viewModel.createOrderDateWheelData()
                activity.dateWheelDialog.setDateArea(array[0], array[1], false)
                product.createTimeDate?.also { activity.dateWheelDialog.updateSelectedDate(it) }
            }
        }

        /**
         * The order date is formatted as "yyyy-MM-dd", or left null. The numbers are sent as
         * strings, for example 100.0 becomes "100.0" and 4 becomes "4". The row is not removed
         * here but by the updateWorthProductLiveData observer.
         */
        override fun onClickAddItemProduct(product: WorthProduct, totalPrice: Double?, buyCount: Int?, orderTimeDate: Date?, worthDistance: String?) {
            weakReference.get()?.also { activity ->
                val orderTimeString = if(orderTimeDate != null) GWDDate.dateFormat(orderTimeDate.time, "yyyy-MM-dd") else null
                activity.viewModel.updateWorth(activity, product.protectId,totalPrice?.toString(),worthDistance,buyCount?.toString(),orderTimeString,product,product.orderId,false)
            }
        }

    }

}
