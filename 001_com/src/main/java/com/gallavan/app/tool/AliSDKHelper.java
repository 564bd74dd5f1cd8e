/*
 * Opens a trade page through AlibcTrade: either an item's detail page by id, or a page by URL,
 * with the given pid in the taoke parameters. Both public methods go through open, which asks for
 * the native client first. If the SDK reports failure, open shows the same page in
 * WebClientActivity.
 */
package com.gallavan.app.tool;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.gallavan.core.ui.WebClientActivity;

/**
 * Opens a Taobao item or coupon page through the Baichuan trade SDK with the screen's rebate pid;
 * where the Taobao app can't show it, the page opens in the app's own web page.
 */
public class AliSDKHelper {

    public static void showTaobaoItem(Activity activity, String itemId, String pid) {
        open(activity, new AlibcDetailPage(itemId), null, pid);
    }

    public static void showTaobaoCoupon(Activity activity, String url, String pid) {
        open(activity, null, url, pid);
    }

    private static void open(final Activity activity, AlibcBasePage page, String url, String pid) {
        // Nothing opens without an activity, or without either a page or a URL.
        if (activity == null || (page == null && TextUtils.isEmpty(url))) {
            return;
        }
        // The URL kept for the web fallback: the detail page's own URL, or the one given.
        final String pageUrl = page != null ? page.getUrl() : url;
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.pid = pid;
        AlibcShowParams showParams = new AlibcShowParams();
        // Native open, with the SDK falling back to its web page when the client can't open it;
        // the callback's onFailure is the last fallback.
        showParams.setOpenType(OpenType.Native);
        showParams.setClientType("taobao");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcTradeCallback callback = new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult result) {
            }

            // Captures activity and pageUrl, so the fallback opens the same page in the app's own
            // web screen.
            @Override
            public void onFailure(int code, String msg) {
                Intent intent = new Intent(activity, WebClientActivity.class);
                intent.putExtra(WebClientActivity.OPEN_URL, pageUrl);
                activity.startActivity(intent);
            }
        };
        // Item pages are opened by the business code "detail"; coupon links are opened by URL with
        // the code "trade".
        if (page != null) {
            AlibcTrade.openByBizCode(activity, page, null, new WebViewClient(), new WebChromeClient(), "detail",
                    showParams, taokeParams, null, callback);
        } else {
            AlibcTrade.openByUrl(activity, "trade", url, null, new WebViewClient(), new WebChromeClient(),
                    showParams, taokeParams, null, callback);
        }
    }
}
