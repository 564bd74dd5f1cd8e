/*
 * Shows one promotion's appended HTML content in a WebView as a single row of a vlayout delegate
 * adapter. Setting zdmPromo refreshes the list, giving one row when a promo is set and none
 * otherwise. On bind, the view holder adjusts the card's shadow and side margins for dark mode and
 * writes the update date. It then decodes the Base64 content into HTML and loads it with a client
 * that runs injected scripts once the page finishes. Messages that page scripts post return
 * through a JavaScript bridge to the adapter's callback; both the holder and the bridge reach the
 * adapter only through weak references.
 */
package com.gallavan.app.detail.activity

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterZdmPromoFavorableBinding
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.core.bean.JSInject
import com.gallavan.core.util.BASE64_src.sun.misc.BASE64Decoder
import com.gallavan.core.util.DarkModeUtils
import com.gallavan.core.util.GWDDate
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import com.gallavan.core.view.webview.IGWDWebChromeClient
import com.gallavan.core.view.webview.IGWDWebViewClient
import java.lang.ref.WeakReference
import java.util.regex.Pattern

class AppendContentAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment, null included, triggers a full refresh, and getItemCount turns null into
     * zero rows.
     */
    var zdmPromo: ZDMPromo? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Receives strings posted by page scripts through the bridge; while it is null those messages
     * are dropped.
     */
    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_zdm_promo_favorable, parent, false)
        return ContentViewHolder(this, view)
    }

    override fun getItemCount(): Int {
        if (zdmPromo == null) {return 0}
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) holder.bindView()
    }

    class ContentViewHolder(adapter: AppendContentAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Held weakly so the holder and its WebView do not keep the adapter alive; bindView
         * returns early once the adapter is collected.
         */
        private val weakReference: WeakReference<AppendContentAdapter> = WeakReference(adapter)
        private val viewBinding = DetailAdapterZdmPromoFavorableBinding.bind(itemView)
        private val TAG = ContentViewHolder::class.java.simpleName

        /**
         * Exposed to page scripts under the name AndroidWebView, where only
         * JavascriptInterface-annotated methods are visible. postMessage forwards the raw string
         * only while both the adapter and its callback still exist.
         */
        private class JSCallback(adapter: AppendContentAdapter) {
            private val weakReference = WeakReference(adapter)

            private val TAG = ContentViewHolder::class.java.simpleName

            @JavascriptInterface
            fun postMessage(content: String?) {
                Log.d(TAG, "postMessage: " + content)
                val adapter = weakReference.get()
                val callback = adapter?.callback ?: return
                callback.onClickWebViewJs(content)
            }
        }

        fun bindView() {
            val context = viewBinding.root.context
            // Dark mode hides the shadow and uses the qb_px_12 side margins, while light mode
            // shows it with qb_px_9. Both branches set all three values, so a recycled holder
            // never keeps the other mode's look.
            if (DarkModeUtils.isDarkMode(context)) {
                viewBinding.shadowLayout.setShadowHidden(true)
                viewBinding.shadowLayout.layoutParams = (viewBinding.shadowLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    leftMargin = viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
                    rightMargin = viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
                }
            } else {
                viewBinding.shadowLayout.setShadowHidden(false)
                viewBinding.shadowLayout.layoutParams = (viewBinding.shadowLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    leftMargin = viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_9)
                    rightMargin = viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_9)
                }
            }

            val adapter = weakReference.get() ?: return
            val zdmPromo = adapter.zdmPromo ?: return
            // The date is written only when updateDate is set; otherwise the view keeps whatever
            // text it already had. For example, 9:05 on 7 March formats as "3-7 09:05" followed by
            // the suffix.
            if (zdmPromo.updateDate != null) {
                viewBinding.tvFavorableDate.text = GWDDate.dateFormat(zdmPromo.updateDate.time, "M-d HH:mm") + " 发布"
            }
            val appendContent = zdmPromo.appendContent
            // Null or empty content leaves the WebView untouched, with no bridge added and no page
            // loaded.
            if (TextUtils.isEmpty(appendContent)) return

            viewBinding.webview.addJavascriptInterface(ContentViewHolder.JSCallback(weakReference.get()!!), "AndroidWebView")
            // The content arrives Base64-encoded
            val decoder = BASE64Decoder()
            val bytes = decoder.decodeBuffer(appendContent)
            var html = String(bytes)
            // The greedy, multi-line pattern checks for an <html>…</html> block anywhere in the
            // text, and the check is case-sensitive. Without one, "<p>Hi</p>" becomes
            // "<html>\n<p>Hi</p>\n</html>".
            val pattern = Pattern.compile("<html>[\\s\\S]*</html>")
            if (!pattern.matcher(html).find()) {
                html = "<html>\n" + html + "\n</html>"
            }
            Log.d(TAG, "bindView: $html")
            viewBinding.webview.setGWDWebChromeClient(object : IGWDWebChromeClient {
                override fun onProgressChanged(view: WebView?, newProgress: Int) { }
            })
            viewBinding.webview.setGwdWebViewClient(object : IGWDWebViewClient {
                override fun onPageFinished(url: String?) {
                    super.onPageFinished(url)
                    // After load, the second element of every injected pair is evaluated in list
                    // order. Then zpSetApperMode is called with true or false for the current dark
                    // mode, which has an effect only if the page defines that function.
                    val jsArrPairs = JSInject.instance().getJsArrPairs()
                    if (jsArrPairs != null && jsArrPairs.isNotEmpty()) {
                        for (pair in jsArrPairs) {
                            viewBinding.webview.evaluateJavascript(pair.second, null)
                        }
                    }
                    viewBinding.webview.evaluateJavascript(
                        "javascript:zpSetApperMode(" + DarkModeUtils.isDarkMode(
                            viewBinding.root.context
                        ) + ");", null
                    )
                }

                // Links inside the content are not followed in the WebView
                override fun shouldOverrideUrlLoading(url: String?): Boolean {
                    return true
                }
            })
            // There is no base URL or history URL; the page comes straight from the HTML string,
            // read as UTF-8.
            viewBinding.webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }

    }

    /**
     * Implemented by the host to handle the strings the page passes to AndroidWebView.postMessage.
     */
    interface Callback {
        fun onClickWebViewJs(js: String?)
    }
}
