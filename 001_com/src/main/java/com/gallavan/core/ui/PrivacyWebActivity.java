/*
 * Web page that loads a URL, the user protocol or the privacy agreement, chosen by launch intent
 * extras, under a title bar whose back, close and refresh icons drive the GWDWebView. Load
 * callbacks from the WebView drive the progress bar, the refresh spin and a network-error state
 * page. Scripts reach the app through three JavaScript bridges: one sets the title through a
 * main-thread Handler, one opens products by id, and one turns scheme messages into LiveEventBus
 * posts whose keys carry this instance's hash code. The observers registered in onCreate handle
 * those posts for this activity's lifecycle. They route URLs, hide or show the app bar, change the
 * status bar font or close the page.
 */
package com.gallavan.core.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.GWDNetwork;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.webview.GWDConsoleMessage;
import com.gallavan.core.view.webview.GWDWebView;
import com.gallavan.core.view.webview.IGWDWebChromeClient;
import com.gallavan.core.view.webview.IGWDWebViewClient;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wg.module_core.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyWebActivity extends GWDUIActivity {

    private static final String TAG = "PrivacyWebActivity";
    /**
     * Messages from the page are compared with these constants by exact equality, except
     * STATUS_BAR_BLACK, which is found anywhere in the message through contains.
     */
    private final String CLOSE_WEB_CLICENT = "gallavan://closewebclient";
    private final String NAVBARHIDDEN = "gallavan://navbarhidden";
    private final String NAVBARSHOW = "gallavan://navbarhidden?hide=0";
    private final String STATUS_BAR_BLACK = "gallavan://statusbarblack";

    /**
     * Intent extra keys; initIntent checks them in this order and acts only on the first one
     * present.
     */
    public static final String OPEN_URL = "_open_url";
    public static final String OPEN_USER_PROTOCOL = "_open_user_protocol";
    public static final String OPEN_PRIVACY_AGREEMENT = "_open_privacy_agreement";

    private GWDWebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitle;
    private ImageView refreshIcon;
    private StatePageView statePageView;

    /**
     * Title posted by the page script; while it is empty, the WebView's own document title is
     * shown instead.
     */
    private String webviewTitle;
    /**
     * Message.what code shared by JSTitleInterface and mHandler.
     */
    private final int TITLE = 1024;

    private ImageView menuIcon;
    private ImageView closeIcon;
    private AppBarLayout appBar;
    /**
     * Read once from the launch intent in onCreate and returned by interceptClip; onNewIntent does
     * not refresh it.
     */
    private boolean interceptorClipDilaog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls here and in setup().
        setContentView(R.layout.activity_web_client);
        StatusBarUtil.isDarkFont(this,true);

        mWebView = findViewById(R.id.webview);
        mWebView.requestFocus();
        mWebView.requestFocus(View.FOCUS_DOWN);

        interceptorClipDilaog = getIntent().getBooleanExtra("_interceptorClipDialog",false);
        // The observers are bound to this activity's lifecycle, so they stop receiving once it is
        // destroyed.
        observeLiveEventBus();
        setUpWebView();
        ((AppBarLayout) findViewById(R.id.appbar)).setPadding(0, LayoutUtils.statusBarHeight(getApplicationContext()),0,0);
        // Runs after setUpWebView so the clients and bridges are installed before setup() ends by
        // loading the intent's page.
        setup();
    }

    protected void setUpWebView() {
        mWebView.setGWDWebChromeClient(new IGWDWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // A script-posted title wins; only while none is set does each progress step copy
                // the document title.
                if (TextUtils.isEmpty(webviewTitle))
                    mTitle.setText(mWebView.getTitle());
            }

            @Override
            public void onConsoleMessage(GWDConsoleMessage consoleMessage) {
                PrivacyWebActivity.this.onConsoleMessage(consoleMessage);
            }
        });
        mWebView.setGwdWebViewClient(new IGWDWebViewClient() {
            @Override
            public void onPageStarted(String s, Bitmap bitmap) {
                PrivacyWebActivity.this.onPageStarted(s);
            }

            @Override
            public void onPageFinished(String s) {
                // Hiding the bar and clearing the animation ends the spin started by
                // onClickRefreshIcon.
                mProgressBar.setVisibility(View.GONE);
                refreshIcon.clearAnimation();
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
            }

            @Override
            public void onReceivedError() {
                PrivacyWebActivity.this.onReceivedError();
            }

            @Override
            public void onPageCommitVisible(WebView webView, String s) {
            }
        });
        // The names are the objects scripts call, for example AndroidWebView.postMessage,
        // gwdBuy.buy and setTitle.postMessage.
        mWebView.addJavascriptInterface(new JSInterface(this), "AndroidWebView");
        mWebView.addJavascriptInterface(new JSGWDProductInterface(this), "gwdBuy");
        mWebView.addJavascriptInterface(new JSTitleInterface(), "setTitle");
    }

    @Override
    public boolean interceptClip() {
        return interceptorClipDilaog;
    }

    protected void onConsoleMessage(GWDConsoleMessage consoleMessage) {
        if (consoleMessage == null) {
            return;
        }
        GWDLoger.d(TAG, "onConsoleMessage: " + consoleMessage.message());
    }

    public void onClickRefreshIcon(View view) {
        mWebView.reload();
        // Spins the icon about its centre, 800 ms per turn with acceleration, repeating until
        // onPageFinished clears it.
        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final AccelerateInterpolator interpolator = new AccelerateInterpolator();
        rotateAnim.setInterpolator(interpolator);
        rotateAnim.setDuration(800);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setFillAfter(false);
        refreshIcon.startAnimation(rotateAnim);
    }

    private void finishActivity() {
        // Progress below 100 means the page is still loading, so the load is stopped before the
        // activity finishes.
        if (mWebView.getProgress() < 100) {
            mWebView.stopLoading();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaves only when backFinished() returns true; super.onBackPressed is not called, so
        // otherwise the key does nothing more here.
        if (mWebView.backFinished()) {
            finishActivity();
        }
    }

    /**
     * Same steps as the chrome client's inline onProgressChanged: the bar follows progress, and
     * the document title is shown only while no script title is set.
     */
    protected void onProgressChanged(int newProgress) {
        mProgressBar.setProgress(newProgress);
        if (TextUtils.isEmpty(webviewTitle))
            mTitle.setText(mWebView.getTitle());
    }

    protected void onPageStarted(String s) {
        GWDLoger.d(TAG, "onPageStarted " + s);
        GWDLoger.d(TAG, s);
        // A new load hides any earlier error state and brings the progress bar back.
        statePageView.hide();
        mProgressBar.setVisibility(View.VISIBLE);
    }


    protected void onReceivedError() {
        // Only a lost connection shows the network error page; errors while online leave the
        // WebView as it is.
        if (!GWDNetwork.networkConnected(this)) {
            statePageView.show(StatePageView.State.neterr);
        }
    }

    // Page title posted from JS via JSTitleInterface
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread because the Handler was created while the activity was
            // constructed there; other what values are ignored, and an empty posted title lets
            // progress updates show the document title again.
            switch (msg.what) {
                case TITLE:
                    webviewTitle = (String) msg.obj;
                    mTitle.setText(webviewTitle);
                    break;
            }
        }
    };

    private class JSTitleInterface {
        @JavascriptInterface
        public void postMessage(final String title) {
            // Bridge methods run on the WebView's JavaScript thread, so the title goes through
            // mHandler rather than straight to the TextView.
            Message message = mHandler.obtainMessage();
            message.what = TITLE;
            message.obj = title;
            mHandler.sendMessage(message);
        }
    }

    private void setup() {
        mTitle = findViewById(R.id.title);
        refreshIcon = findViewById(R.id.refresh_icon);
        ImageView backIcon = findViewById(R.id.back);
        closeIcon = findViewById(R.id.close);
        mProgressBar = findViewById(R.id.progressbar);

        statePageView = findViewById(R.id.state_page_view);
        statePageView.interceptorClick();
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().text1.setText("暂无法加载当前页面，请稍后重试~");
        // Tapping the error page hides it and reloads the current page.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statePageView.hide();
                mWebView.reload();
            }
        });
        menuIcon = findViewById(R.id.overflow);
        appBar = findViewById(R.id.appbar);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the close icon, this finishes without stopping a load that is still in
                // progress.
                if (mWebView.backFinished()) {
                    finish();
                }
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRefreshIcon(view);
            }
        });

        // Runs last so the icons and the state page it touches are already assigned.
        initIntent(getIntent());
    }

    private void initIntent(Intent intent){
        if(intent == null)
            return;

        Bundle bundle = intent.getExtras();
        // Without extras nothing is loaded and both icons keep their layout visibility.
        if(bundle == null || mWebView == null)
            return;

        // Both icons are shown first; the protocol and privacy branches then hide them again,
        // while the URL branch leaves them visible.
        if(menuIcon != null){
            menuIcon.setVisibility(View.VISIBLE);
        }
        if(closeIcon != null){
            closeIcon.setVisibility(View.VISIBLE);
        }

        if (bundle.containsKey(OPEN_URL)) {
            // containsKey already holds here, so the fallback address is used only when OPEN_URL
            // is explicitly mapped to null.
            String url = bundle.getString(OPEN_URL, "http://www.pricehelper.example");
            mWebView.loadUrl(url);
            return;
        }

        if (bundle.containsKey(OPEN_USER_PROTOCOL)) {

            mWebView.loadUrl("https://app.pricehelper.example/static_page/app_help?page=licence");
            if(menuIcon != null){
                menuIcon.setVisibility(View.GONE);
            }
            if(closeIcon != null){
                closeIcon.setVisibility(View.GONE);
            }
            return;
        }

        if (bundle.containsKey(OPEN_PRIVACY_AGREEMENT)) {
            mWebView.loadUrl("https://app.pricehelper.example/static_page/app_help/?page=private");
            if(menuIcon != null){
                menuIcon.setVisibility(View.GONE);
            }
            if(closeIcon != null){
                closeIcon.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls see the new extras, then initIntent loads
        // the page they select into the same WebView.
        setIntent(intent);
        initIntent(intent);
    }

    private class JSInterface {
        private WeakReference<PrivacyWebActivity> weakThis;
        public JSInterface(final PrivacyWebActivity webActivity) {
            weakThis = new WeakReference<>(webActivity);
        }

        @JavascriptInterface
        public void postMessage(final String data) {
            GWDLoger.d(TAG, "postMessage: " + data);
            // Returns early once the activity has been collected.
            if (weakThis.get() == null)
                return;

            if (TextUtils.isEmpty(data))
                return;

            // Text that parses without a scheme, such as a plain word, is dropped.
            final Uri uri = Uri.parse(data);
            if (uri == null || uri.getScheme() == null)
                return;


            // A message equal to one of these three constants only posts its own event; every
            // other message goes on to the URL and status bar checks.
            if (data.equals(CLOSE_WEB_CLICENT)) {
                LiveEventBus.get(MSG_JS_CLOSE_ACT).post(null);
            } else if (data.equals(NAVBARHIDDEN)) {
                LiveEventBus.get(MSG_JS_NAVBAR_HIDDEN).post(null);
            } else if (data.equals(NAVBARSHOW)) {
                LiveEventBus.get(MSG_JS_NAVBAR_SHOW).post(null);
            } else {
                String prefix = "^gwdang://openurl\\?url=";
                Pattern pattern_iterm = Pattern.compile(prefix);
                Matcher matcher = pattern_iterm.matcher(data);
                if (matcher.find()) {
                    String value = matcher.group();
                    String url = TextUtils.isEmpty(value) ? null : data.substring(value.length(), data.length());
                    if (!TextUtils.isEmpty(url))
                        LiveEventBus.get(MSG_JS_OPEN_URL, String.class).post(url);
                } else {
                    Pattern pattern_default = Pattern.compile("^gallavan://");
                    Matcher matcher_default = pattern_default.matcher(data);
                    if (matcher_default.find()) {
                        LiveEventBus.get(MSG_JS_OPEN_URL, String.class).post(data);
                    }
                }
                if (data.contains(STATUS_BAR_BLACK)) {
                    LiveEventBus.get(MSG_JS_STATUS_BAR_BLACK).post(null);
                }
            }
        }
    }

    private void observeLiveEventBus() {
        // LiveEventBus delivers these on the main thread, so posts made from the JavaScript thread
        // can safely update views here.
        LiveEventBus.get(MSG_JS_OPEN_URL, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(final String url) {
                UrlRouterManager.getInstance().openUrlOfTBSDK(PrivacyWebActivity.this, url);
            }
        });

        LiveEventBus.get(MSG_JS_NAVBAR_HIDDEN).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                final int statusBarHeight = LayoutUtils.statusBarHeight(getApplicationContext());
                // For a 72-pixel status bar this runs javascript:setStatusBarHeight(72); to hand
                // the height to the page, then removes the app bar and its top padding.
                mWebView.loadUrl("javascript:setStatusBarHeight(" + statusBarHeight + ");");
                appBar.setPadding(0, 0,0,0);
                appBar.setVisibility(View.GONE);
            }
        });

        LiveEventBus.get(MSG_JS_NAVBAR_SHOW).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                // Puts back the status bar padding from onCreate together with the bar.
                appBar.setPadding(0, LayoutUtils.statusBarHeight(getApplicationContext()),0,0);
                appBar.setVisibility(View.VISIBLE);
            }
        });

        LiveEventBus.get(MSG_JS_CLOSE_ACT).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                finishActivity();
            }
        });

        // This key has no hashCode suffix, so a post to it reaches every live instance that
        // observes it, not just this one.
        LiveEventBus.get(MSG_JS_CLICK_ITEM_PRODUCT, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                UrlRouterManager.getInstance().openUrl(PrivacyWebActivity.this, url);
            }
        });
        LiveEventBus.get(MSG_JS_STATUS_BAR_BLACK).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                // Switches off the dark status bar font set in onCreate.
                StatusBarUtil.isDarkFont(PrivacyWebActivity.this,false);
            }
        });
    }

    // The page's own messages are keyed by this instance, so a page below it does not act on them.
    private  final String MSG_JS_NAVBAR_HIDDEN = "msg_js_navbar_hidden" + hashCode();
    /**
     * Field initializers run during construction, before onCreate, so each suffix is fixed before
     * observeLiveEventBus and the bridges use these keys.
     */
    private  final String MSG_JS_NAVBAR_SHOW = "msg_js_navbar_show" + hashCode();
    private final String MSG_JS_OPEN_URL = "msg_js_open_url" + hashCode();
    private  final String MSG_JS_CLOSE_ACT = "msg_js_close_act" + hashCode();
    private final String MSG_JS_CLICK_ITEM_PRODUCT = "msg_js_click_item_product";
    private final String MSG_JS_STATUS_BAR_BLACK = "msg_js_status_bar_black" + hashCode();

    /**
     * Holds an event name, an object and optional extra info; the two-argument constructor leaves
     * infos null, and as a non-static inner class it is created only through a PrivacyWebActivity
     * instance.
     */
    public class MessageEvent {

        /**
         * The event name
         */
        public String name;

        /**
         * The event object
         */
        public Object obj;

        /**
         * The event infos, anything related
         */
        public Map<String, Object> infos;

        public MessageEvent(String name, Object obj, Map<String, Object> infos) {
            this.name = name;
            this.obj = obj;
            this.infos = infos;
        }

        public MessageEvent(String name, Object obj) {
            this(name, obj, null);
        }
    }

    private class JSGWDProductInterface {
        private WeakReference<PrivacyWebActivity> weakThis;

        public JSGWDProductInterface(final PrivacyWebActivity webActivity) {
            weakThis = new WeakReference<>(webActivity);
        }

        @JavascriptInterface
        public void buy(String id, String source_id, String url, String title) {
            // Passes the activity and the four strings from the script on to
            // UrlRouterManager.openById.
            UrlRouterManager.getInstance().openById(weakThis.get(), id, source_id, url, title);
        }
    }

    @Override
    protected boolean interceptorAppRunningThread() {
        return true;
    }
}
