/*
 * Lets the user enter text for a product, sends it to the product-detail service and, on success,
 * opens the price protection result route with the returned product. While the request runs, the
 * loading layout is shown, and both callbacks end it. A failed or empty submission shows a short
 * error tip that hides itself after a delay. The showErrorTip job is shared state, so only the
 * newest tip's timer can hide the view. A weakly held text watcher keeps the clear button in step
 * with the input, and onDestroy cancels the timer, clears pending network work and ends loading.
 */
package com.gallavan.price.protection.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.provider.ProductInfoProvider
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.UMengUtil
import com.gallavan.price.protection.databinding.PriceProtectionActivityAddCustomPriceBinding
import com.dalrarix.router.GoRouter

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddWorthHomeActivity :
    BaseActivity<PriceProtectionActivityAddCustomPriceBinding>() {

    override fun getType(): IGWDUIConfig.UIType
        = IGWDUIConfig.UIType.Worth

    override fun createViewBinding(): PriceProtectionActivityAddCustomPriceBinding {
        return PriceProtectionActivityAddCustomPriceBinding.inflate(layoutInflater)
    }

    /**
     * Adds the status bar height to the padding the root already has, so a top padding of 0 with a
     * 72 px status bar becomes 72 px.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    /**
     * The pending hide-timer for the error tip; each new tip cancels and replaces it.
     */
    private var showErrorTip: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)

        viewBinding.apply {
            submit.setOnClickListener {
                // Empty input fails straight away with the not-found tip, and no request or
                // loading is started.
                if (TextUtils.isEmpty(edittext.text.toString())) {
                    showErrorTip("找不到相关商品")
                    return@setOnClickListener
                }
                // Both callbacks below end this loading state, and onDestroy ends it too.
                viewBinding.loadingLayout.startLoading()
                GoRouter.getInstance().getService(IProductDetailProvider::class.java)
                    ?.requestProductInfo(this@AddWorthHomeActivity.javaClass.simpleName,
                        viewBinding.edittext.text.toString(),
                        null,
                        null,
                        true,
                        { product, _ ->
                            viewBinding.loadingLayout.endLoading()
                            // Tags the product's origin before it is passed on as a parcelable to
                            // the result route.
                            product.from = "worth"
                            UMengUtil.getInstance(this@AddWorthHomeActivity).commit("2300004")
                            GoRouter.getInstance()
                                .build("/price/protection/result")
                                .withParcelable("product", product)
                                .withString("fromPage", fromPage)
                                .withString("taskId", gallaVanTaskId)
                                .go()
                            UMengCodePush.pushEvent(
                                this@AddWorthHomeActivity,
                                Event.WORTH_CLICK_ADD_SUPERVISORY_CONTROL
                            )
                        },
                        { e, _ ->
                            viewBinding.loadingLayout.endLoading()
                            // Network failures show the network-error string resource, and every
                            // other failure falls back to the not-found tip.
                            if (ExceptionManager.isNetErr(e)) {
                                showErrorTip(getString(com.wg.module_core.R.string.gwd_tip_error_net))
                            } else {
                                showErrorTip("找不到相关商品")
                            }
                        })
            }

            clearText.setOnClickListener {
                edittext.setText(null)
            }

            // The watcher holds the activity only weakly, so the EditText's listener list keeps no
            // strong reference to the screen.
            edittext.addTextChangedListener(WeakTextWatcher(this@AddWorthHomeActivity))
        }
    }

    private class WeakTextWatcher(activity: AddWorthHomeActivity) : TextWatcher {

        private val weakReference = WeakReference<AddWorthHomeActivity>(activity)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * Reads the current text from the binding rather than from s, and hides the clear button
         * whenever that text is empty.
         */
        override fun afterTextChanged(s: Editable?) {
            val activity = weakReference.get()
            // Once the activity has been collected, text changes are ignored.
            if (activity != null) {
                val searchText = activity.viewBinding.edittext.text.toString()
                activity.viewBinding.clearText.visibility =
                    if (TextUtils.isEmpty(searchText)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            }
        }

    }

    private fun showErrorTip(tip: String) {
        // Cancelling the previous timer stops an older tip from hiding a newer one early. For tips
        // at 0 ms and 1000 ms, the view hides at 2500 ms, not at 1500 ms.
        showErrorTip?.cancel()
        viewBinding.tvErrorTip.visibility = View.VISIBLE
        viewBinding.tvErrorTip.text = tip
        showErrorTip = lifecycleScope.launch(Dispatchers.Main) {
            delay(1500)
            viewBinding.tvErrorTip.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer, drops outstanding product requests and stops the loading animation.
        showErrorTip?.cancel()
        ProductInfoProvider.clearNet()
        viewBinding.loadingLayout.endLoading()
    }

}
