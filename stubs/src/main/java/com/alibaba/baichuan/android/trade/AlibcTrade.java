/* Stand-in: Alibaba Baichuan trade SDK (com.alibaba.baichuan; not served by any registry). Opening a
 * Taobao page: with the native open type and the client app installed (com.taobao.taobao, or
 * com.tmall.wireless for client type "tmall"), the page's url goes to that app in an ACTION_VIEW
 * intent (the back url as extra "backURL") and the callback gets onTradeSuccess; otherwise the
 * callback gets onFailure(-1, "... app is not installed") and the app falls back to its own web page.
 * The SDK's own H5 page is not rebuilt. Returns 0 when the page went to the app, -1 when not. */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {

    public static int openByBizCode(Activity activity, AlibcBasePage page, WebView webView, WebViewClient webViewClient,
                                    WebChromeClient webChromeClient, String bizCode, AlibcShowParams showParams,
                                    AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        return open(activity, page.getUrl(), showParams, callback);
    }

    public static int openByUrl(Activity activity, String bizCode, String url, WebView webView, WebViewClient webViewClient,
                                WebChromeClient webChromeClient, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        return open(activity, url, showParams, callback);
    }

    private static int open(Activity activity, String url, AlibcShowParams showParams, AlibcTradeCallback callback) {
        String client = "tmall".equals(showParams.getClientType()) ? "com.tmall.wireless" : "com.taobao.taobao";
        if (showParams.getOpenType() == OpenType.Native) {
            try {
                activity.getPackageManager().getPackageInfo(client, 0);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(client)
                        .putExtra("backURL", showParams.getBackUrl()));
                callback.onTradeSuccess(new AlibcTradeResult());
                return 0;
            } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
                // not installed, or it can't show the page: reported below
            }
        }
        callback.onFailure(-1, client + " app is not installed");
        return -1;
    }
}
