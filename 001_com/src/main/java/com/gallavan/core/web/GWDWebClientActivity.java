/*
 * Hosts a page browser with a toolbar, built on the base web activity. It loads a URL taken from
 * the launching intent, shows load progress and the page title, and applies urlRewriter rules to
 * URL loads and finished pages. Three JavaScript bridges let page scripts request navigation, set
 * the title and hand over share data. Bridge calls arrive off the main thread, so navigation
 * requests are posted to the default EventBus as MessageEvent objects tagged with this activity
 * and are handled on the main thread in onWebDataChanged, while titles travel through a Handler.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.gallavan.core.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.model.WebClientModel;
import com.gallavan.core.util.GWDNetwork;
import com.gallavan.core.router.UrlRouterManager;
import com.wg.module_core.R;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/core/webclient")
public class GWDWebClientActivity extends BaseWebActivity {

    private TextView titleView;
    private ImageView refreshIcon;
    private ProgressBar progressBar;

    /**
     * Title sent by the page script; while it is empty, onProgressUpdated shows the document title
     * instead.
     */
    private String pageTitle;

    private String lastTitle = "";

    /**
     * Set from the "_web_extension_enable" extra on each load request, and false when that extra
     * is absent.
     */
    private boolean webExtensionEnabled = false;

    // 页面间通信
    private final String closeUrl = "gallavan://closewebclient";
    /**
     * NavigationBridge compares these strings: exact equality for close, hide and show, a
     * substring test for the status bar one; the show string is the hide string plus a query, and
     * equality keeps the two apart.
     */
    private final String navbarHiddenUrl = "gallavan://navbarhidden";
    private final String navbarShowUrl = "gallavan://navbarhidden?hide=0";
    private final String statusBarBlackUrl = "gallavan://statusbarblack";

    /**
     * Message code that ScriptMessageBridge and the handler use to mark title updates.
     */
    private final int setTitleWhat = 1024;

    // 更新标题
    private Handler handler = new Handler() {
        // The handler is created with the no-argument constructor on the main thread, so messages
        // run on its looper; this moves titles from the bridge thread onto the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == setTitleWhat) {
                String title = (String) msg.obj;

                pageTitle = title;
                titleView.setText(title);
            }
        }
    };
    private AppBarLayout appBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws if the same instance registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((AppBarLayout) findViewById(R.id.appbar)).setPadding(0, LayoutUtils.statusBarHeight(getApplicationContext()), 0, 0);
        // The app bar is padded by the status bar height before setup; the navbar-show event
        // restores the same padding later.
        setup();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gwd_web_client;
    }

    public void onClickRefreshIcon(View view) {
        // Reloads, then spins the icon around its centre at 800 ms per turn, repeating without
        // end; onPageFinished clears the animation.
        webView.reload();
        //构造刷新动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AccelerateInterpolator lin = new AccelerateInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(false);
        refreshIcon.startAnimation(rotateAnimation);
    }

    private void exitWebView() {
        // A load still in progress (below 100) is stopped so it does not continue while the
        // activity finishes.
        if (webView.getProgress() < 100) {
            webView.stopLoading();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // goBackFiltered returns true when there is no earlier entry to reach, which makes the
        // system back button close the screen.
        if (webView.goBackFiltered()) {
            exitWebView();
        }
    }

    /**
     * Returns true when the WebView should not load the URL itself. Schemes other than http, https
     * and file are refused, so "tel:123" returns true. For the allowed schemes, a URL that has a
     * product rule is cleaned, and if cleaning changes it the cleaned URL is loaded instead and
     * true is returned; every other case returns false and the original loads.
     */
    private boolean handleUri(Uri uri) {
        if (uri == null) return false;

        Log.d(getLocalClassName(), "current url: " + webView.getUrl() + "\n" +
                "target url: " + uri.toString());

        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()) && !"file".equals(uri.getScheme())) {
            return true; // 非 http/https/file 协议不在此加载
        }

        WebClientModel.ProductUrlInfo rule = urlRewriter.getProductUrlInfo(uri.toString());
        if (rule != null) {
            String cleanedUrl = urlRewriter.cleanProductUrl(uri.toString());
            Log.d(getLocalClassName(), "rewrite url: " + uri.toString() + "\n" +
                    "clean url: " + cleanedUrl);
            if (!cleanedUrl.equals(uri.toString())) {
                webView.loadUrl(cleanedUrl);
                return true;
            }
        }

        return false;
    }

    @Override
    protected void addJsBridges() {
        super.addJsBridges();
        // The second argument is the global name page scripts call, so setTitle.postMessage(text)
        // in a page reaches ScriptMessageBridge.
        webView.addJavascriptInterface(new NavigationBridge(this), "AndroidWebView");
        webView.addJavascriptInterface(new ScriptMessageBridge(), "setTitle");
        webView.addJavascriptInterface(new ShareBridge(this), "gwdShare");
    }

    @Override
    protected void onProgressUpdated(int newProgress) {
        progressBar.setProgress(newProgress);

        // Until a page sets a title through the bridge, the document title is shown and refreshed
        // on each progress step.
        if (TextUtils.isEmpty(pageTitle)) {
            titleView.setText(webView.getTitle());
        }
    }

    @Override
    protected boolean shouldOverrideUrl(String url) {
        // An empty URL returns false, which leaves it to the WebView.
        if (TextUtils.isEmpty(url)) return false;
        return handleUri(Uri.parse(url));
    }

    @Override
    protected void onPageStarted(String url) {
        progressBar.setVisibility(View.VISIBLE);

        lastTitle = "";
    }

    @Override
    protected void onPageFinished(String url) {
        super.onPageFinished(url);
        // Hiding the bar and clearing the animation here ends the spin that onClickRefreshIcon
        // started.
        progressBar.setVisibility(View.GONE);
        refreshIcon.clearAnimation();

        // loadJavascriptIfNeed must return a non-null string because isEmpty is called on it
        // directly; an empty string means there is nothing to inject.
        String injectedJs = urlRewriter.loadJavascriptIfNeed(url);
        if (!injectedJs.isEmpty()) {
            // evaluateJavascript exists only from KitKat on, so older devices run the script as a
            // javascript: URL; the newer path passes no result callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(injectedJs, null);
            } else {
                webView.loadUrl("javascript:" + injectedJs);
            }
        }
    }

    @Override
    protected void syncCookies() {
        GWDNetwork.networkConnected(this);
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        refreshIcon = findViewById(R.id.refresh_icon);
        ImageView backView = findViewById(R.id.back);
        ImageView navbarReturn = findViewById(R.id.close);

        progressBar = findViewById(R.id.progressbar);
        ImageView shareIcon = findViewById(R.id.overflow);
        appBar = findViewById(R.id.appbar);

        // Unlike the system back button, this ignores the result of goBackFiltered, so at the
        // start of history it does nothing instead of closing the screen.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBackFiltered();
            }
        });
        // The close button leaves whatever the history holds.
        navbarReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWebView();
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRefreshIcon(v);
            }
        });
    }

    /**
     * initViews must run first, because page callbacks such as onPageStarted use the views it
     * looks up.
     */
    private void setup() {
        int i = Build.VERSION.SDK_INT;
        initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("_open_url")) {
            // containsKey is checked first, so the fallback is used only when the extra is present
            // but holds null or a non-string value.
            String initUrl = bundle.getString("_open_url", "http://www.shop-compare.example");

            // A non-empty result from checkUnionLink goes to addUrlToCache before the page is
            // loaded.
            String i360Trace = urlRewriter.checkUnionLink(initUrl);
            if (!i360Trace.isEmpty()) {
                urlRewriter.addUrlToCache(i360Trace);
            }

            Log.d("", "setup: -------initUrl=" + initUrl);
            webView.loadUrl(initUrl);
            webExtensionEnabled = bundle.getBoolean("_web_extension_enable", false);
        } else if (bundle != null && bundle.containsKey("_open_user_protocol")) {
            // Without "_open_url", the "_open_user_protocol" key loads a fixed help page; when
            // neither key is present, nothing is loaded.
            webView.loadUrl("https://www.shop-compare.example/static_page/app_help?page=licence");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();
        // A repeated launch is handled like the "_open_url" branch of setup, but without the
        // checkUnionLink step and without the user-protocol case.
        if (bundle != null && bundle.containsKey("_open_url")) {
            String initUrl = bundle.getString("_open_url", "http://www.shop-compare.example");
            Log.d("TAG", "onNewIntent: " + initUrl);
            webView.loadUrl(initUrl);
            webExtensionEnabled = bundle.getBoolean("_web_extension_enable", false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this instance
        // while it is being destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            // 反注册
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // 页面间通信
    public class MessageEvent {

        public String type;
        public Object data;
        /**
         * Captured at construction as the enclosing activity, so onWebDataChanged can drop events
         * posted by the bridges of other instances that share the default bus.
         */
        private final GWDWebClientActivity owner = GWDWebClientActivity.this;
        public MessageEvent(String type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
    // 接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebDataChanged(MessageEvent messageEvent) {
        // Runs on the main thread as the subscription requests, so views can be changed here;
        // events with no type or owned by another activity are ignored, and the type string
        // selects the action.
        if (messageEvent == null) return;
        if (messageEvent.type == null) return;
        if (messageEvent.owner != this) return;
        if (messageEvent.type.equals("msg_js_open_url")) {
            String url = (String) messageEvent.data;
            UrlRouterManager.getInstance().openUrl(this, url);
        } else if (messageEvent.type.equals(msg_js_navbar_hidden)) {
            // 隐藏导航栏
            int statusBarHeight = LayoutUtils.statusBarHeight(getApplicationContext());
            // Before the bar is hidden, the page gets the status bar height through its
            // setStatusBarHeight function so it can leave that room itself; the bar's padding is
            // then cleared.
            webView.loadUrl("javascript:setStatusBarHeight(" + statusBarHeight + ");");

            appBar.setPadding(0, 0, 0, 0);
            appBar.setVisibility(View.GONE);
        } else if (messageEvent.type.equals(msg_js_navbar_show)) {
            // 显示导航栏
            appBar.setPadding(0, LayoutUtils.statusBarHeight(getApplicationContext()), 0, 0);
            // Restores the same top padding that onCreate set.
            appBar.setVisibility(View.VISIBLE);
        } else if (messageEvent.type.equals(msg_js_close_act)) {
            exitWebView();
        } else if (messageEvent.type.equals(msg_js_click_item_product)) {
            String url = (String) messageEvent.data;
            UrlRouterManager.getInstance().openUrl(this, url);
        } else if (messageEvent.type.equals(msg_js_status_bar_black)) {
            // 暂不处理
        }
    }

    /**
     * Event type tags that NavigationBridge posts and onWebDataChanged matches.
     */
    private final String msg_js_navbar_hidden = "msg_js_navbar_hidden";
    private final String msg_js_navbar_show = "msg_js_navbar_show";
    private final String msg_js_close_act = "msg_js_close_act";
    private final String msg_js_click_item_product = "msg_js_click_item_product";
    private final String msg_js_status_bar_black = "msg_js_status_bar_black";
    /**
     * Page scripts call AndroidWebView.postMessage with a command string; the bridge only turns
     * commands into events and leaves all UI work to the main-thread subscriber.
     */
    private class NavigationBridge {
        private WeakReference<GWDWebClientActivity> viewRef;

        public NavigationBridge(GWDWebClientActivity view) {
            this.viewRef = new WeakReference<>(view);
        }

        @JavascriptInterface
        public void postMessage(String url) {
            Log.d("TAG", "postMessage: " + url);
            if (viewRef.get() == null) return;
            if (TextUtils.isEmpty(url)) return;

            Uri uri = Uri.parse(url);
            if (uri == null) return;
            // Strings without a scheme are ignored; the parsed Uri serves only this check, and the
            // matching below compares the raw string.
            if (uri.getScheme() == null) return;

            // The close, hide and show commands need an exact match, while the open command is
            // found anywhere in the string.
            if (url.equals(closeUrl)) {
                // 关闭或者返回上一个Activity
                EventBus.getDefault().post(new MessageEvent(msg_js_close_act, null));
            } else if (url.equals(navbarHiddenUrl)) {
                // 隐藏导航栏
                EventBus.getDefault().post(new MessageEvent(msg_js_navbar_hidden, null));
            } else if (url.equals(navbarShowUrl)) {
                // 显示导航栏
                EventBus.getDefault().post(new MessageEvent(msg_js_navbar_show, null));
            } else if (Pattern.compile("gallavan://openurl\\?url=").matcher(url).find()) {
                // 打开一个新页面webView
                String targetUrl = url.substring(url.indexOf("url=") + 4);
                // The target is everything after the first "url=", taken as is without decoding,
                // so a command ending "openurl?url=abc?x=1" opens "abc?x=1"; an empty target posts
                // nothing.
                if (!TextUtils.isEmpty(targetUrl)) {
                    // 使用EventBus传值，UI主线程会对页面更新
                    EventBus.getDefault().post(new MessageEvent("msg_js_open_url", targetUrl));
                }
            }
            // Checked apart from the chain above, so a string containing the status bar command
            // posts this event in addition to any match there; the subscriber takes no action on
            // it.
            if (url.contains(statusBarBlackUrl)) {
                EventBus.getDefault().post(new MessageEvent(msg_js_status_bar_black, null));
            }
        }
    }

    private class ScriptMessageBridge {
        @JavascriptInterface
        public void postMessage(String message) {
            // Page calls arrive on a non-UI thread, so the title is handed to the handler instead
            // of being set on the view here.
            Message msg = handler.obtainMessage();
            msg.what = setTitleWhat;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }
    //分享的回调
    private String shareTitle;
    private String shareText;
    private String shareLink;
    private byte[] shareImage;
    /**
     * Stores the page's share title, text, link and image in the activity fields.
     */
    private class ShareBridge {
        private WeakReference<GWDWebClientActivity> viewRef;

        public ShareBridge(GWDWebClientActivity view) {
            this.viewRef = new WeakReference<>(view);
        }

        @JavascriptInterface
        public void postMessage(String message,String shareText,String url,String imageurl) {
            viewRef.get().shareTitle = message;
            viewRef.get().shareText = shareText;
            viewRef.get().shareLink = url;

            // A null image leaves the previous image in place. For a data URL, the text after the
            // first comma (up to any further comma) is decoded; otherwise the whole string is read
            // as base64. Input that is not valid base64 makes Base64.decode throw
            // IllegalArgumentException.
            if (imageurl != null) {
                if (imageurl.contains("base64,")) {
                    viewRef.get().shareImage = Base64.decode(imageurl.split(",")[1], android.util.Base64.DEFAULT);
                } else {
                    viewRef.get().shareImage = Base64.decode(imageurl, Base64.DEFAULT);
                }
            }

        }
    }
}
