/*
 * Shows a web page whose address comes from the intent extra keyed by Url, and listens for
 * messages that the page posts through a JavaScript bridge named AndroidWebView. Each message is
 * handled on the main thread. A JSON login flag only triggers analytics. A pricewatch
 * addPriceMatch URL is routed by its action parameter to a single-product price protection flow, a
 * multi-product screen, a help screen or a tip dialog. For a single product, toWorth asks a
 * router-provided product detail service for data, fills in purchase time, count and protection
 * period, and opens the result route. Page progress drives the progress bar and a state overlay
 * that is hidden once a page finishes.
 */
package com.gallavan.price.protection.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.bean.JSInject
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.ui.WebBaseActivity
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.GWDLoger
import com.gallavan.core.util.GWDNetwork
import com.gallavan.core.util.RegexUtil
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.webview.GWDConsoleMessage
import com.gallavan.price.protection.databinding.PriceProtectionSyncWebviewLayoutBinding
import com.gallavan.price.protection.model.WorthProduct
import com.gallavan.price.protection.widget.InvalTip
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class SyncWorthActivity : WebBaseActivity<PriceProtectionSyncWebviewLayoutBinding>() {


    override fun createViewBinding(): PriceProtectionSyncWebviewLayoutBinding {
        return PriceProtectionSyncWebviewLayoutBinding.inflate(layoutInflater)

    }

    /**
     * Moves the app bar down by the status bar height so it is not drawn under it, keeping its
     * other layout params unchanged.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        val appBar: RelativeLayout = viewBinding.appBar
        val params = appBar.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = statusBarHeight
        appBar.layoutParams = params
    }

    /**
     * Stays null when the caller omits the extra; in that case no page is ever loaded.
     */
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        url = intent.getStringExtra(Url)
        url?.let {
            mWebView.loadUrl(it)
        }

        viewBinding.statePageView.interceptorClick()
        // Tapping the error page reloads the web view and hides the overlay.
        viewBinding.statePageView.errorPage.setOnClickListener {
            mWebView.reload()
            viewBinding.statePageView.hide()
        }
        // The loading state is shown first, and the network error state replaces it at once when
        // there is no connection.
        viewBinding.statePageView.show(StatePageView.State.loading)
        if (!GWDNetwork.networkConnected(this)) {
            viewBinding.statePageView.show(StatePageView.State.neterr)
        }
    }

    override fun setUpWebView() {
        super.setUpWebView()
        // The bridge holds only a weak reference to this activity, so the web view does not keep a
        // finished activity alive.
        mWebView.addJavascriptInterface(SyncJsInterface(this), "AndroidWebView")
    }

    override fun onProgressChanged(progress: Int) {
        viewBinding.progressbar.progress = progress
    }

    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        Log.d(TAG, "shouldOverrideUrlLoading: $url")
        // Returning false lets the web view load every URL itself; the call is only logged.
        return false
    }

    override fun onPageStarted(url: String?) {
        viewBinding.progressbar.visibility = View.VISIBLE
    }

    override fun onPageFinished(url: String?) {
        super.onPageFinished(url)
        viewBinding.progressbar.visibility = View.GONE

        // After each load, every script in the shared JSInject list is run in the page with its
        // result ignored; a null list runs nothing.
        val jsArr: List<String>? = JSInject.instance().jsArr
        jsArr?.forEach {
            mWebView.evaluateJavascript(it, null)
        }
        viewBinding.statePageView.hide()
    }

    override fun onConsoleMessage(consoleMessage: GWDConsoleMessage?) {
        super.onConsoleMessage(consoleMessage)
        consoleMessage?.apply { GWDLoger.d(TAG, "onConsoleMessage:${this.message()}") }

    }

    private class SyncJsInterface(activity: SyncWorthActivity) {
        private val weakReference: WeakReference<SyncWorthActivity> = WeakReference(activity)
        val TAG = "SyncWorthActivityNew"

        @JavascriptInterface
        fun postMessage(msg: String?) {
            // If the activity has already been collected, the message is dropped.
            val activity = weakReference.get()
            activity?.let { ac ->
                GWDLoger.d(TAG, "postMessage:获取到的信息:$msg")
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        // A message that is not JSON, or has no isJDLogin key, throws here and is
                        // only logged, so the URL check below still runs. Only the string "1"
                        // counts as a successful login.
                        val message = JSONObject(msg)
                        if ("1" == message.getString("isJDLogin")) {
                            GWDLoger.d(TAG, "postMessage:登录京东成功！")
                            UMengUtil.getInstance(ac).commit("2300016")
                            UMengCodePush.pushEvent(ac, Event.WORTH_SYNC_JD_CART_LOGIN_SUCCESS)
                        }
                    } catch (e: Exception) {
                        Log.d(TAG, "postMessage: ${e.message}")
                    }

                    // Only messages starting with this scheme, host and path are commands. Any
                    // other action value, or a missing one, does nothing.
                    if (Pattern.compile("^pricewatch://app.pricewatch.example/addPriceMatch")
                            .matcher(msg).find()
                    ) {
                        val uri = Uri.parse(msg)
                        val action = uri.getQueryParameter("action")
                        when (action) {
                            "add" -> {
                                val url = uri.getQueryParameter("url") //商品链接
                                val exordTime = uri.getQueryParameter("exordTime") //订单时间
                                val priceString = uri.getQueryParameter("price") //订单实付价格
                                val limit = uri.getQueryParameter("limit") //保价时长
                                val orderBuyCountString = uri.getQueryParameter("ordBuyCnt") //下单商品数量
                                // A missing or non-numeric ordBuyCnt falls back to 1, for example
                                // "abc" gives 1 and "3" gives 3.
                                val orderBuyCount =
                                    if (orderBuyCountString != null) {
                                        orderBuyCountString.toIntOrNull() ?: 1
                                    } else {
                                        1
                                    }
                                val orderTime = uri.getQueryParameter("ordTime") //下单时间
                                // Price stays null when the parameter is empty or not a number;
                                // "12.50" gives 12.5.
                                var price: Double? = null
                                try {
                                    if (!TextUtils.isEmpty(priceString) && priceString != null) {
                                        price = priceString.toDoubleOrNull()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // The full message URI is forwarded so the result screen receives
                                // the original parameters.
                                ac.toWorth(url, exordTime, orderTime, price, limit, orderBuyCount, uri.toString())
                            }
                            "adds" -> {
                                val params = uri.getQueryParameter("params")
                                GWDLoger.d(TAG, "postMessage params:$params")
                                // The multi-product screen starts only when params is present, but
                                // it receives the whole URI rather than params itself.
                                params?.apply {
                                    val intent = Intent(ac, MultiWorthActivity::class.java)
                                    intent.putExtra("uri", uri.toString())
                                    ac.startActivity(intent)

                                }
                            }
                            "help" -> {
                                ac.toSyncHelper()
                            }
                            "invaltip" -> {
                                ac.showInvalTip()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing happens if the router has no IProductDetailProvider. On success, the callback's data
     * is parsed into a WorthProduct and the result screen is opened. On failure, a toast may be
     * shown.
     */
    private fun toWorth(
        productUrl: String?,
        exordTime: String?,
        orderTime: String?,
        price: Double?,
        limit: String?,
        buyCount: Int,
        uri: String?
    ) {
        val productDetailProvider =
            GoRouter.getInstance().getService(IProductDetailProvider::class.java)
        productDetailProvider?.apply {
            this.requestProductInfo(null, productUrl, null, null, true,
                { t, id ->
                    var temp = orderTime
                    val worthProduct = GsonManager.getGson().fromJson(t.toString(), WorthProduct::class.java)
                    worthProduct?.apply {
                        // Normalises createTime from orderTime rather than exordTime. A value
                        // already in the default format is kept, and a date-only value is
                        // converted to yyyy-MM-dd HH:mm:ss. Anything else is replaced by the
                        // current time.
                        if (RegexUtil.isDateFormatOfDefault(temp)) {
                        } else if (RegexUtil.isDateFormatOfYMD(temp)) {
                            temp = DateUtils.dateString(temp, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss")
                        } else {
                            temp = DateUtils.dateFormat(
                                Calendar.getInstance().time.time,
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        }
                        this.createTime = temp
                    }
                    worthProduct?.buyCount = buyCount
                    worthProduct?.setEnableWorth(true)
                    var periodWorth: Int? = null

                    // A limit such as "7d" fails toInt, the error is caught, and the product keeps
                    // its own periodWorth.
                    if (!TextUtils.isEmpty(limit)) {
                        try {
                            periodWorth = limit!!.toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (periodWorth != null) {
                        worthProduct?.apply {
                            this.periodWorth = periodWorth
                        }
                    }

                    UMengUtil.getInstance(this@SyncWorthActivity)
                            .commit("2300017")
                    // Sends the product with the raw price passed through the "0.##" pattern, an
                    // empty exordTime sent as null, and the original URI.
                    GoRouter.getInstance().build("/price/protection/result")
                            .withString("fromPage", fromPage)
                            .withString("taskId", getGallaVanTaskId())
                            .withParcelable("product", worthProduct)
                            .withString("_from_", "sync")
                            .withString("_price", price?.let { GWDHelper.formatPriceNum(it, "0.##", false) })
                            .withString("exordTime", if(TextUtils.isEmpty(exordTime)) null else exordTime)
                            .withString("uri", uri)
                            .go()

                    UMengCodePush.pushEvent(this@SyncWorthActivity, Event.WORTH_SYNC_JD_CART_CLICK_ITEM_PRODUCT)
                },
                { t, id ->
                    if (!ExceptionManager.isVerificationException(t)) {
                        GWDToast.make(this@SyncWorthActivity, -1, 0, getString(com.wg.module_core.R.string.gwd_tip_error_net)).show()
                    }
                })
        }
    }

    private fun showInvalTip() {
        val invalTip = InvalTip(this)
        invalTip.show()
    }

    private fun toSyncHelper() {

        startActivity(Intent(this, SyncWorthHelperActivity::class.java))
    }

    companion object {
        /**
         * Intent extra key for the page address; without it nothing loads.
         */
        const val Url = "Url"
    }

    /**
     * The app bar's back action behaves like the system back press.
     */
    override fun onClickBack() {
        onBackPressed()
    }

    override fun interceptorShouldOverrideUrlLoading(): Boolean {
        return false
    }
}
