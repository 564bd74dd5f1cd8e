/*
 * Shows one product for price protection and lets the user enter the paid price, buy count,
 * monitoring days, purchase date and a plus-vip choice, then submits them through WorthViewModel.
 * initIntent reads a "product" extra and an optional "uri" of query parameters. requestProductNet
 * then either posts that product straight into worthProductInfoLiveData or has the view model load
 * it by url or productId. The observer stores the result in product, and onWorthProductDataGet
 * fills the form. On submit, the form values go to updateWorth; on success the screen finishes
 * with RESULT_OK after 1500 ms. The date dialog callback and the three text watchers hold the
 * activity weakly and write into its date, isChangedDuration, product and summary views.
 */
package com.gallavan.price.protection.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.GWDDate
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.KeyboardUtil
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.StatePageView
import com.gallavan.price.protection.databinding.PriceProtectionActivityWorthOrderInfoBinding
import com.gallavan.price.protection.model.WorthProduct
import com.gallavan.price.protection.vm.WorthViewModel
import com.gallavan.price.protection.widget.dialog.GWDDateWheelDialog
import com.gallavan.router.config.IGWDConfigProvider
import com.gallavan.router.user.IUserService
import com.wg.module_core.R
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Subclasses must implement canShowPlusLayout. needRequestBindWX defaults to true,
 * isFixOrderInfoPage to false, and the other open hooks do nothing by default.
 */
abstract class WorthOrderInfoBaseActivity : BaseActivity<PriceProtectionActivityWorthOrderInfoBinding>() {

    /**
     * Raw "uri" extra. initIntent reads its query parameters url, ordTime, price, exordTime, ordId
     * and ordBuyCnt into the fields below.
     */
    private var intentUri: String? = null
    /**
     * The "_from_" extra. isFromSync compares it with "sync" to choose which success events are
     * sent.
     */
    private var _from_: String? = null

    /**
     * Product link from the uri. requestProductNet tries it before productId, and it is set to
     * null after a load error that is not a network error.
     */
    private var url: String? = null
    /**
     * Starts at 1, is replaced by ordBuyCnt, then by product.buyCount when a product extra exists.
     * onWorthProductDataGet copies it into product.buyCount and the buy count field.
     */
    private var buyCount: Int = 1
    private var ordId:String? = null
    private var ordTime: String? = null
    private var exordTime: String? = null
    /**
     * Price from the uri. When it is non-empty it replaces product.paidTotalPrice; text that does
     * not parse as a number becomes null there.
     */
    private var pPrice: String? = null
    /**
     * Second lookup key in requestProductNet, tried only when url is empty. It is set to null
     * together with url after a load error that is not a network error.
     */
    private var productId: String? = null
    /**
     * Product being edited, readable by subclasses. It comes from the intent or from
     * worthProductInfoLiveData. Submit and onWorthProductDataGet use product!!, so they expect it
     * to be set.
     */
    protected var product: WorthProduct? = null
    /**
     * Purchase date shown in buyDateTv. It is written only through setDate.
     */
    private var date: Date? = null
    private val viewModel: WorthViewModel by lazy {
        WorthViewModel()
    }
    /**
     * Pending delayed finish after a successful update. It is cancelled before a new one starts,
     * so repeated successes schedule a single finish.
     */
    private var launch: Job? = null


    /**
     * Becomes true once the user confirms a date in the wheel. Submit then sends the formatted
     * date instead of exordTime.
     */
    private var isChangedDuration: Boolean = false

    /**
     * Created on the first tap of buyDateLayout. Its callback reaches the activity through a
     * WeakReference.
     */
    private val dateWheelDialog: GWDDateWheelDialog by lazy {
        GWDDateWheelDialog(this).apply {
            setCallBack(WeakDateWheelDialogCallback(this@WorthOrderInfoBaseActivity))
        }
    }

    override fun createViewBinding(): PriceProtectionActivityWorthOrderInfoBinding {

        return PriceProtectionActivityWorthOrderInfoBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        viewBinding.back.setOnClickListener {
            onBackPressed()
        }
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "抱歉～未找到该商品价格信息"
        // Retrying from the error page first shows neterr. requestProductNet then replaces that
        // state with hidden, loading or empty.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.neterr)
            requestProductNet()
        }

        // Each preset button, when checked, writes its day count into the monitor field and puts
        // the cursor at the end. That text change then runs WeakMonitorTextWatcher.
        viewBinding.radioButton2.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                viewBinding.edittextMonitor.setText("2")
                val length = viewBinding.edittextMonitor.text?.toString()?.length ?: 0
                viewBinding.edittextMonitor.setSelection(length)
            }
        }
        viewBinding.radioButton7.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                viewBinding.edittextMonitor.setText("7")
                val length = viewBinding.edittextMonitor.text?.toString()?.length ?: 0
                viewBinding.edittextMonitor.setSelection(length)
            }
        }
        viewBinding.radioButton15.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                viewBinding.edittextMonitor.setText("15")
                val length = viewBinding.edittextMonitor.text?.toString()?.length ?: 0
                viewBinding.edittextMonitor.setSelection(length)
            }
        }
        viewBinding.radioButton30.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {

                viewBinding.edittextMonitor.setText("30")
                val length = viewBinding.edittextMonitor.text?.toString()?.length ?: 0
                viewBinding.edittextMonitor.setSelection(length)
            }
        }
        // initIntent can set worthProductInfoLiveData before observeViewModel registers. LiveData
        // still delivers the latest value once the activity is started, so the form fill runs
        // after the watchers below are attached.
        initIntent(this.intent)
        // Starts as non-plus. onWorthProductDataGet checks rbIsPlusVip instead when the plus
        // layout is allowed and product.market.isJD is true.
        viewBinding.rbNoPlusVip.isChecked = true
        viewBinding.edittextMonitor.addTextChangedListener(WeakMonitorTextWatcher(this@WorthOrderInfoBaseActivity))
        viewBinding.edittextProductPrice.addTextChangedListener(WeakProductPriceTextWatcher(this@WorthOrderInfoBaseActivity))
        viewBinding.edittextBuyCount.addTextChangedListener(WeakBuyCountTextWatcher(this@WorthOrderInfoBaseActivity))
        // dates[0] and dates[1] are passed to setDateArea as the wheel bounds. Each tap resets
        // date to product.createTimeDate, or to today at 00:00 when that is null, and moves the
        // wheel to it.
        viewBinding.buyDateLayout.setOnClickListener {
            // 显示时间选择对话框
            val dates = viewModel.createOrderDateWheelData()
            dateWheelDialog.dismiss()
            dateWheelDialog.show()
            // 默认显示设置的时间，如果没有为昨天24点
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            setDate(product?.createTimeDate ?: calendar.time)
            dateWheelDialog.setDateArea(dates[0], dates[1], false)
            date?.let {
                dateWheelDialog.updateSelectedDate(it)
            }
        }

        viewBinding.submit.setOnClickListener {

            val productPrice = viewBinding.edittextProductPrice.text?.toString()
            val days = viewBinding.edittextMonitor.text?.toString()
            val buyDate = date
            // An exordTime from the launch uri is used unless the user picked a date. With neither,
            // orderTime is null.
            val orderTime = if (!isChangedDuration && !TextUtils.isEmpty(exordTime)) {
                exordTime
            } else if (buyDate == null) {
                null
            } else {
                // Produces a zero-padded year-month-day string; the user's pick takes this path
                // once isChangedDuration is set.
                SimpleDateFormat("yyyy-MM-dd").format(buyDate)
            }
            val buyCount = viewBinding.edittextBuyCount.text?.toString()
            val protectId = product?.protectId
            // An empty buy count is sent as null. Field errors come back through
            // tipExceptionLiveData and success through updateWorthProductLiveData.
            // onClickSubmitButton is called right after updateWorth, without waiting for either.
            viewModel.updateWorth(this@WorthOrderInfoBaseActivity,protectId,productPrice,days,
                if (buyCount?.isNotEmpty() == true) buyCount else null,orderTime,product!!,product?.orderId,
                viewBinding.rbIsPlusVip.isChecked)
            onClickSubmitButton()
        }
        // Only when checkView is not checked at click time does this open the bind flow from
        // IUserService and log the event.
        viewBinding.checkView.setOnClickListener {
            if (!viewBinding.checkView.isChecked) {
                val iUserService = GoRouter.getInstance().getService(IUserService::class.java)
                iUserService?.intoBindWxQr(this@WorthOrderInfoBaseActivity, null)
                UMengUtil.getInstance(this@WorthOrderInfoBaseActivity).commit("2300008")
            }
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.loadingLiveData.observe(this@WorthOrderInfoBaseActivity) {
            if (it) {
                startLoading()
            } else {
                finishLoading()
            }
        }
        // The error key decides which field gets focus and the keyboard: "price", "monitor" or
        // "buyCnt". Any other key only shows the toast.
        viewModel.tipExceptionLiveData.observe(this@WorthOrderInfoBaseActivity) {
            if (it != null) {
                GWDToast.make(this@WorthOrderInfoBaseActivity, 0, -1, it.message).show()
                if (it.key == "price") {
                    KeyboardUtil.showKeyboard(viewBinding.edittextProductPrice)
                } else if (it.key == "monitor") {
                    KeyboardUtil.showKeyboard(viewBinding.edittextMonitor)
                } else if (it.key == "buyCnt") {
                    KeyboardUtil.showKeyboard(viewBinding.edittextBuyCount)
                }
            }
        }

        // A network error shows the neterr page and stops here. Any other error clears url and
        // productId so a retry does not query them again. onWorthProductDataGet then shows the
        // empty page if product is still null.
        viewModel.worthProductInfoExceptionLiveData.observe(this@WorthOrderInfoBaseActivity) {
            if (it != null) {
                viewBinding.statePageView.hide()
                if (ExceptionManager.isNetErr(it)) {
                    GWDToast.make(this@WorthOrderInfoBaseActivity, -1, 0, getString(R.string.gwd_tip_error_net)).show()
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                    return@observe
                } else {
                    url = null
                    productId = null
                }
                onWorthProductDataGet()
            }
        }
        // A loaded product replaces product, triggers requestWorthPrice and refills the form. A
        // null value would throw at it!!.
        viewModel.worthProductInfoLiveData.observe(this@WorthOrderInfoBaseActivity) {
            product = it
            viewModel.requestWorthPrice(it!!)
            onWorthProductDataGet()
        }
        // Sends success events (the sync pair when isFromSync), a toast, a system notification and
        // an in-app notification built from product.title and imageUrl. It then reports the state
        // change and calls the subclass hook.
        viewModel.updateWorthProductLiveData.observe(this@WorthOrderInfoBaseActivity) {
            UMengUtil.getInstance(this@WorthOrderInfoBaseActivity).commit("2300010")
            if (isFromSync()){
                UMengUtil.getInstance(this@WorthOrderInfoBaseActivity).commit("2300018")
                UMengCodePush.pushEvent(this@WorthOrderInfoBaseActivity,Event.WORTH_SYNC_JD_CART_ITEM_PRODUCT_ADD_SUCCESS)
            }else{
                UMengCodePush.pushEvent(this@WorthOrderInfoBaseActivity,Event.WORTH_ADD_SUCCESS)
            }
            GWDToast.make(this@WorthOrderInfoBaseActivity, 0, -1, "设置成功").show()
            val message = "您添加的商品 ${product?.title ?: ""} 成功加入价格保护"
            val iGWDConfigProvider = GoRouter.getInstance().getService(IGWDConfigProvider::class.java)

            iGWDConfigProvider?.pushNotification(this@WorthOrderInfoBaseActivity,"商品加入价格保护成功",message)
            val iPriceProtectionSevice = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
            iPriceProtectionSevice?.pushPriceProtectProductNotificationInApp(this@WorthOrderInfoBaseActivity,
                "商品加入价格保护成功",
                message,
                product?.imageUrl)
            iPriceProtectionSevice?.worthStateChanged(true)
            onUpdateWorthProductDataGetDone()
            launch?.cancel()
            // lifecycleScope cancels this job if the activity is destroyed first. Otherwise it
            // finishes 1500 ms later with the updated product under "product".
            launch = lifecycleScope.launch(Dispatchers.Main) {
                delay(1500)
                val intent = Intent()
                intent.putExtra("product",it)
                setResult(RESULT_OK,intent)
                finish()
            }
        }
    }

    private fun startLoading() {
        viewBinding.loadingLayout.startLoading()
    }

    private fun finishLoading() {
        viewBinding.loadingLayout.endLoading()
    }

    override fun getType(): IGWDUIConfig.UIType {
        return IGWDUIConfig.UIType.Worth
    }

    /**
     * Final buyCount priority is product.buyCount, then ordBuyCnt, then 1. A Product that is not a
     * WorthProduct is rebuilt by Gson from its toString() text. Every call ends in
     * requestProductNet.
     */
    protected fun initIntent(intent: Intent?) {

        val productIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("product", Product::class.java)
        } else {
            intent?.getParcelableExtra<Product?>("product")
        }

        // worth 数据
        val worthProduct = if (productIntent != null) {
            if (productIntent is WorthProduct) productIntent
            else GsonManager.getGson().fromJson(productIntent.toString(), WorthProduct::class.java)
        } else {
            null
        }
        product = worthProduct
        product?.from = "worth"
        intentUri = intent?.getStringExtra("uri")
        _from_ = intent?.getStringExtra("_from_")

        val intentUri = this.intentUri
        if (intentUri != null) {
            val uri = Uri.parse(intentUri)
            url = uri.getQueryParameter("url")
            ordTime = uri.getQueryParameter("ordTime")
            pPrice = uri.getQueryParameter("price")
            exordTime = uri.getQueryParameter("exordTime")
            ordId = uri.getQueryParameter("ordId")
            val ordBuyCntStr = uri.getQueryParameter("ordBuyCnt")
            // For example, ordBuyCnt=3 gives 3, and a missing or empty value gives 1. Text that is
            // not an integer makes parseInt throw NumberFormatException.
            buyCount = if (TextUtils.isEmpty(ordBuyCntStr))1 else Integer.parseInt(ordBuyCntStr)
        }
        product?.let {
           buyCount = it.buyCount
        }
        requestProductNet()
    }

    /**
     * True only for an exact "_from_" value of "sync".
     */
    protected fun isFromSync(): Boolean {
        return "sync" == _from_
    }

    /**
     * Order of sources: an existing product is posted directly, then url, then productId. With
     * none of them, the empty page shows and the bottom bar hides.
     */
    private fun requestProductNet() {
        if (product != null) {
            viewBinding.statePageView.hide()
            viewModel.worthProductInfoLiveData.value = product
            return
        }
        if (!url.isNullOrEmpty()) {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.requestWorthProductInfo(null, url)
            return
        }
        if (!productId.isNullOrEmpty()) {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.requestWorthProductInfo(productId, null)
            return
        }
        viewBinding.statePageView.show(StatePageView.State.empty)
        viewBinding.bottomLayout.visibility = View.GONE
    }

    /**
     * Called for a loaded product and after a load error that is not a network error. With no
     * product it shows the empty page and returns before any form field is touched.
     */
    private fun onWorthProductDataGet() {
        if (product == null) {
            viewBinding.statePageView.show(StatePageView.State.empty)
            viewBinding.bottomLayout.visibility = View.GONE
            return
        }
        // 商品信息
        product?.buyCount = buyCount
        viewBinding.bottomLayout.visibility = View.VISIBLE
        viewBinding.statePageView.hide()
        viewBinding.productInfoLayout.visibility =
            if (!product?.title.isNullOrEmpty()) View.VISIBLE
            else if (!product?.imageUrl.isNullOrEmpty()) View.VISIBLE
            else View.GONE
        ImageUtil.shared().load(viewBinding.image, product?.imageUrl)

        updateOrgPrice()

        viewBinding.title.text = product?.title
        viewBinding.marketName.text = product?.market?.siteShopName
        // days wins when it is above zero, otherwise periodWorth is used, and a periodWorth of 0
        // leaves the field empty. Each setText here runs WeakMonitorTextWatcher.
        if (product?.days!! > 0) {
            viewBinding.edittextMonitor.setText(product?.days.toString())
        } else {
            viewBinding.edittextMonitor.setText(if (product?.periodWorth == 0) "" else product?.periodWorth.toString())
        }

        viewBinding.edittextBuyCount.setText(buyCount.toString())
        // Chooses the same way as above. For example, days 0 and periodWorth 15 checks
        // radioButton15. A value such as 10 leaves the group as the watcher set it, and 0 or less
        // checks radioButton7.
        val days = if (product?.days!! > 0) product?.days ?: 0 else product?.periodWorth ?: 0
        when (days) {
            2 -> viewBinding.radioGroup.check(viewBinding.radioButton2.id)
            7 -> viewBinding.radioGroup.check(viewBinding.radioButton7.id)
            15 -> viewBinding.radioGroup.check(viewBinding.radioButton15.id)
            30 -> viewBinding.radioGroup.check(viewBinding.radioButton30.id)
            else -> {
                if (days <= 0) {
                    viewBinding.radioGroup.check(viewBinding.radioButton7.id)
                }
            }
        }
        // 购买日期
        setDate(if (!product?.createTime.isNullOrEmpty()) DateUtils.dateFromString(product?.createTime) else Date())
        // The uri price wins over the product's paidTotalPrice. The product value is shown with
        // "0.##", so 119.80 appears as "119.8".
        if (!pPrice.isNullOrEmpty()) {
            product?.paidTotalPrice = pPrice?.toDoubleOrNull()
            viewBinding.edittextProductPrice.setText(pPrice)
        } else if (product!!.paidTotalPrice != null) {
            viewBinding.edittextProductPrice.setText(GWDHelper.formatPriceNum(product?.paidTotalPrice ?: 0.0, "0.##", false))
        }
        val iProductDetailProvider = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
        // The first callback fills a missing paidTotalPrice with originalPrice × buyCount, for
        // example 59.9 × 2 = 119.8, and writes it into the price field. Both callbacks refresh the
        // current price line.
        iProductDetailProvider?.requestCouponAndPromos(
            null,  product!!, false, product!!.from,
            null, null, {
                if (product?.paidTotalPrice == null) {
                    product?.paidTotalPrice = GWDHelper.multiply(product?.originalPrice, product?.buyCount?.toDouble())
                    if (product != null) {
                        viewBinding.edittextProductPrice.setText(GWDHelper.formatPriceNum(product?.paidTotalPrice ?: 0.0, "0.##", false))
                    }
                    viewBinding.tvUnitPriceValue.text = GWDHelper.formatPriceNum(product?.paidPrice)
                }
                updateOrgPrice()
            }, null, {
                updateOrgPrice()
            })
        // The plus choice is shown only when the subclass allows it and product.market.isJD is
        // true, and then "plus" is preselected.
        if (canShowPlusLayout()) {
            viewBinding.layoutOfJdPlus.visibility = if (product?.market?.isJD == true) View.VISIBLE else View.GONE
            if (product?.market?.isJD == true){
                viewBinding.rbIsPlusVip.isChecked = true
            }
        } else {
            viewBinding.layoutOfJdPlus.visibility = View.GONE
        }

        // Set from paidPrice here; the price and count watchers later replace it with price ÷
        // count.
        viewBinding.tvUnitPriceValue.text = GWDHelper.formatPriceNum(product?.paidPrice)

    }

    /**
     * currentUnitPriceOnly is preferred over originalPrice. A null result from GWDHelper.getPrice
     * leaves only the "现价：" label.
     */
    private fun updateOrgPrice() {
        viewBinding.tvProductNowPrice.text = "现价：" +
            (GWDHelper.getPrice(
                product?.siteId,
                product?.currentUnitPriceOnly ?: product?.originalPrice, false
            ) ?: "")
    }

    abstract fun canShowPlusLayout(): Boolean

    protected open fun onClickSubmitButton() {

    }

    protected open fun needRequestBindWX():Boolean{
        return true
    }

    protected open fun isFixOrderInfoPage():Boolean{
        return false
    }


    protected open fun onUpdateWorthProductDataGetDone(){

    }

    /**
     * A null date clears the field but leaves the shown text as it was.
     */
    private fun setDate(date: Date?) {
        this.date = date
        if (date != null) {
            viewBinding.buyDateTv.text = SimpleDateFormat("yyyy年MM月dd日").format(date)
        }
    }

    /**
     * Runs on every start, so returning from the bind flow refreshes wxLayout.
     */
    override fun onStart() {
        super.onStart()
        if(needRequestBindWX()){
            requestBindWX()
        }
    }

    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)
        requestProductNet()
    }

    /**
     * hasWxBind of 1 hides wxLayout; any other value shows it.
     */
    private fun requestBindWX(){
        val iUserService = GoRouter.getInstance().getService(IUserService::class.java)
        iUserService?.checkWxPublicBind(object : IUserService.OnConfigCallBack{
            override fun onHasWxBind(hasWxBind: Int, bindNoticeCopy: String?) {
                if (hasWxBind == 1){
                    viewBinding.wxLayout.visibility = View.GONE
                }else{
                    viewBinding.wxLayout.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * While loading, the first back press only ends the loading overlay. Otherwise, if an update
     * has succeeded, its product is returned with RESULT_OK before the screen closes.
     */
    override fun onBackPressed() {

        if (viewBinding.loadingLayout.isLoading) {
            viewBinding.loadingLayout.endLoading()
            return
        }
        val product = viewModel.updateWorthProductLiveData.value
        if (product != null) {
            val intent = Intent()
            intent.putExtra("product", product)
            setResult(RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        isChangedDuration = false
        finishLoading()
        val iPriceProtectionSevice = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
        iPriceProtectionSevice?.dismissNotificationInApp()
    }

    /**
     * Does nothing once the activity is collected. Otherwise it marks the date as user-chosen,
     * logs it, and runs the subclass hook before setDate. It stores createTime as "yyyy-MM-dd
     * HH:mm:ss" and always returns false.
     */
    private class WeakDateWheelDialogCallback constructor(activity: WorthOrderInfoBaseActivity) : GWDDateWheelDialog.CallBack {
        private val weakReference = WeakReference(activity)
        override fun onDateGetDone(view: View?, selectedDate: Date): Boolean {
            val activity = weakReference.get()
            if (activity != null) {
                activity.isChangedDuration = true
                UMengUtil.getInstance(activity).commit("2300007")
                UMengCodePush.pushEvent(activity,Event.WORTH_BUY_DATE)
                activity.onDateWheelGetDone(selectedDate)
                activity.setDate(selectedDate)
                activity.product?.createTime = GWDDate.dateFormat(selectedDate.time,"yyyy-MM-dd HH:mm:ss")
            }
            return false
        }
    }

    protected open fun onDateWheelGetDone(selectedDate: Date) {

    }

    /**
     * oldText is captured before each edit so the duration event is pushed only when the text
     * really changed. The group is cleared on every change and re-checked only for exactly "2",
     * "7", "15" or "30".
     */
    private class WeakMonitorTextWatcher(activity: WorthOrderInfoBaseActivity) : TextWatcher {
        private val weakReference = WeakReference(activity)
        private var oldText = ""
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            oldText = weakReference.get()?.viewBinding?.edittextMonitor?.text?.toString() ?: ""
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun afterTextChanged(p0: Editable?) {
            val weakReferenceValue = weakReference.get()
            if (weakReferenceValue != null) {
                val days = weakReferenceValue.viewBinding.edittextMonitor.text.toString()
                weakReferenceValue.viewBinding.radioGroup.clearCheck()
                // Any text starting with 0, such as "0" or "07", is replaced by "". That re-enters
                // this watcher with empty text, which checks no button.
                if (Pattern.compile("^0").matcher(days).find()) {
                    weakReferenceValue.viewBinding.edittextMonitor.setText("")
                    return
                }
                if (oldText != days){
                    UMengCodePush.pushEvent(weakReferenceValue,Event.WORTH_DURATION)
                }

                UMengUtil.getInstance(weakReferenceValue)
                        .commit("2300006")

                when (days) {
                    "2" -> {
                        weakReferenceValue.viewBinding.radioButton2.isChecked = true
                    }
                    "7" -> {
                        weakReferenceValue.viewBinding.radioButton7.isChecked = true
                    }
                    "15" -> {
                        weakReferenceValue.viewBinding.radioButton15.isChecked = true
                    }
                    "30" -> {
                        weakReferenceValue.viewBinding.radioButton30.isChecked = true
                    }
                    else -> {
                        weakReferenceValue.viewBinding.radioGroup.clearCheck()
                    }
                }
            }
        }
    }

    /**
     * Each price edit logs events and recomputes the unit price as price ÷ count. For example,
     * "119.8" and "2" show 59.9; text that does not parse reaches GWDHelper.divide as null.
     */
    private class WeakProductPriceTextWatcher(activity: WorthOrderInfoBaseActivity) : TextWatcher {
        private val weakReference = WeakReference(activity)
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            val weakReferenceValue = weakReference.get()
            if (weakReferenceValue != null) {
                UMengUtil.getInstance(weakReferenceValue)
                        .commit("2300005")
                UMengCodePush.pushEvent(weakReferenceValue,Event.WORTH_INPUT_PRICE)
                val productPrice = weakReferenceValue.viewBinding.edittextProductPrice.text?.toString()?.toDoubleOrNull()
                val buyCount = weakReferenceValue.viewBinding.edittextBuyCount.text?.toString()?.toIntOrNull()
                weakReferenceValue.viewBinding.tvUnitPriceValue.text =
                    GWDHelper.formatPriceNum(GWDHelper.divide(productPrice, buyCount?.toDouble()))
            }
        }
    }

    /**
     * A count edit recomputes the same unit price, so the summary follows whichever of the two
     * fields changed last.
     */
    private class WeakBuyCountTextWatcher(activity: WorthOrderInfoBaseActivity) : TextWatcher {
        private val weakReference = WeakReference(activity)
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            val weakReferenceValue = weakReference.get()
            if (weakReferenceValue != null) {
                val productPrice = weakReferenceValue.viewBinding.edittextProductPrice.text?.toString()?.toDoubleOrNull()
                val buyCount = weakReferenceValue.viewBinding.edittextBuyCount.text?.toString()?.toIntOrNull()
                weakReferenceValue.viewBinding.tvUnitPriceValue.text =
                    GWDHelper.formatPriceNum(GWDHelper.divide(productPrice, buyCount?.toDouble()))
            }
        }
    }
}
