/*
 * Scan screen that turns a decoded code into navigation. QR codes are handled as links: text that
 * is not a link is wrapped into a fixed scan error page, WeChat links open WeChat when it is
 * installed, event links need a login and are checked through ScanCodeProvider, and scan redirects
 * are unwrapped to their target. Other links open in the in-app web client. Codes of any other
 * type are looked up through BarCodeProvider, and a found text starts a search for it. Both
 * asynchronous results return through callbacks that hold the activity weakly.
 */
package com.gallavan.app.zxing.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;
import com.gallavan.app.R;
import com.gallavan.app.mine.provider.ScanCodeProvider;
import com.gallavan.app.mine.ui.login.ScanCodeLoginActivity;
import com.gallavan.camera.provider.BarCodeProvider;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.WeChatManager;
import com.gallavan.core.zxing.activity.BaseScanActivity;
import com.gallavan.core.zxing.code.CodeType;
import com.gallavan.router.user.IUserService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GWDQRCodeActivity extends BaseScanActivity {

    private BarCodeProvider barCodeProvider;
    private ScanCodeProvider scanCodeProvider;

    private IUserService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This may stay null if no user service is registered; isLoggedIn treats that case as
        // logged out.
        userService = GoRouter.getInstance().getService(IUserService.class);
    }

    @Override
    public void onScanResult(CodeType type, String text) {
        // Only QR codes go through link handling; every other code type is looked up as a bar
        // code.
        switch (type) {
            case QR_CODE:
                handleScanResult(text);
                break;
            default:
                searchBarCode(text);
                break;
        }
    }

    private void searchBarCode(String code) {
        if (barCodeProvider == null) {
            barCodeProvider = new BarCodeProvider();
        }
        barCodeProvider.get(code, new BarCodeCallback(this));
    }

    private boolean isLoggedIn() {
        if (userService == null) {
            return false;
        }
        return userService.hasLogin();
    }

    private void handleScanResult(String text) {
        // The scheme group is optional, so text that begins with "://" also counts as a link. Any
        // other text is URI-encoded into the err parameter of a fixed page.
        Pattern patternURL = Pattern.compile("^((https|http)?:\\/\\/)[^\\s]+");
        Matcher matcherURL = patternURL.matcher(text);
        if (!matcherURL.find()) {  // 不是http链接则重新拼接
            text = "http://m.shop.example/static_page/scan/?err=" + Uri.encode(text);
        }
        Pattern patternWeixin = Pattern.compile("^((https|http)?:\\/\\/)weixin");
        Matcher matcherWeixin = patternWeixin.matcher(text);
        // WeChat links open WeChat only when the app is installed; otherwise they fall through to
        // the remaining checks.
        if (matcherWeixin.find() && WeChatManager.INSTANCE.installedWXApp(this)) { // http(s)://weixin开头的链接
            openWeixin();
        } else {
            Pattern patternEvent = Pattern.compile("^((http|https)?://)u\\.shop\\.example/redirect/event");
            Matcher matcherEvent = patternEvent.matcher(text);
            if (matcherEvent.find()) {
                // Without a login, the login screen opens and the scanned link is not kept, so the
                // user must scan again afterwards.
                if (!isLoggedIn()) {
                    RouterManager.shared().login(this, 0 , null);
                } else {
                    openEventUrl(text);
                }
            } else {
                Pattern patternScan = Pattern.compile("^((http|https)?://)u\\.shop\\.example/redirect/scan");
                Matcher matcherScan = patternScan.matcher(text);
                if (matcherScan.find()) {
                    // This takes everything after the first "s=" up to the end of the line; for
                    // example, a link ending in "?s=a%2Fb" yields "a%2Fb", which decodes to "a/b".
                    Pattern patternGWD = Pattern.compile("s=.+");
                    Matcher matcherGWD = patternGWD.matcher(text);
                    if (matcherGWD.find()) {
                        String urlGWD = text.substring(matcherGWD.start() + 2, matcherGWD.end());
                        GWDLoger.d("GWDQRCodeActivity", "GWDURL =" + urlGWD);
                        try {
                            urlGWD = URLDecoder.decode(urlGWD, "utf-8");
                            GWDLoger.d("GWDQRCodeActivity", "GWDURL 解码后" + urlGWD);
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlGWD));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The target starts only if some installed app can handle it, and the
                        // method returns either way, so this branch never opens the web client.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        return;
                    } else {
                        Uri uri = Uri.parse(text);
                        // Without "s=", a "t" query parameter that is itself a link replaces the
                        // scanned text; otherwise the redirect link itself is opened.
                        String urlGWDParameter = uri.getQueryParameter("t");
                        if (!TextUtils.isEmpty(urlGWDParameter) && patternURL.matcher(urlGWDParameter).find()) {
                            text = urlGWDParameter;
                        }
                    }
                }
                // Every remaining link, including the rewritten error pages, opens in the in-app
                // web client.
                Card card = GoRouter.getInstance().build("/web/webclient")
                        .withString("_open_url", text);
                RouterManager.shared().startActivity(this, card, null);
            }
        }
    }

    protected boolean openEventUrl(String eventUrl) {
        if (scanCodeProvider == null) {
            scanCodeProvider = new ScanCodeProvider();
        }

        Uri uri = Uri.parse(eventUrl);
        // Each query parameter becomes one map entry; for a repeated key, getQueryParameter yields
        // its first value.
        Set<String> paramKeys = uri.getQueryParameterNames();
        Map<String, String> params = new HashMap<>();
        for (String key : paramKeys) {
            params.put(key, uri.getQueryParameter(key));
        }
        scanCodeProvider.check(params, new ScanLoginCallback(this, eventUrl));
        // This always returns false; the outcome arrives later through ScanLoginCallback.
        return false;
    }

    private class ScanLoginCallback implements ScanCodeProvider.CallBack {

        private WeakReference<GWDQRCodeActivity> activityRef;
        private String eventUrl;

        public ScanLoginCallback(GWDQRCodeActivity activity, String eventUrl) {
            activityRef = new WeakReference<>(activity);
            this.eventUrl = eventUrl;
        }

        @Override
        public void onScanCodeLoginGetDone(boolean isSuccess, ApiException exception) {

            // The result is dropped if the activity is gone or finishing, so nothing is built from
            // an activity that is closing.
            if (activityRef.get() == null) {
                return;
            }

            if (activityRef.get().isFinishing()) {
                return;
            }

            ScanCodeLoginActivity.State tip = null;
            String tipCate = null;

            // Without an exception, the state and message stay null. With one, the state is ERROR
            // and the message is the server's display text for CODE_MSG, or a generic network
            // error for any other state.
            if (exception != null) {
                tip = ScanCodeLoginActivity.State.ERROR;
                switch (exception.getState()) {
                    case CODE_MSG:
                        tipCate = exception.getDisplayMsg();
                        break;
                    default:
                        tipCate = activityRef.get().getString(R.string.gwd_tip_error_net);
                        break;
                }
            }
            // The scanned event link is passed to the builder together with the state and message.
            new ScanCodeLoginActivity.Builder(activityRef.get())
                    .setState(tip)
                    .setErrorMsg(tipCate)
                    .setUrl(eventUrl)
                    .build();
        }
    }

    private class BarCodeCallback implements BarCodeProvider.Callback {

        private WeakReference<GWDQRCodeActivity> activityRef;

        public BarCodeCallback(GWDQRCodeActivity activity) {

            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGetDone(String barCode, Exception exception) {
            // Loading ends before the checks, so the indicator stops even when the activity is
            // gone.
            getLoadingView().endLoading();
            if (activityRef == null) {
                return;
            }
            if (activityRef.get() == null) {
                return;
            }
            // A failed lookup and an empty result are handled alike: the camera preview restarts
            // so the user can scan again, and a failure tip appears.
            if (exception != null) {
                restartPreview();
                showTip(getString(R.string.gallavan_capture_search_failed));
                return;
            }
            if (barCode == null) {
                restartPreview();
                showTip(getString(R.string.gallavan_capture_search_failed));
                return;
            }

            if (barCode != null) {

                // The returned text becomes the search word.
                SearchParam searchParam = new SearchParam.Builder()
                        .setWord(barCode)
                        .build();

                Router.getInstance().openSearch(GWDQRCodeActivity.this, searchParam, null);
            }

        }
    }
}
