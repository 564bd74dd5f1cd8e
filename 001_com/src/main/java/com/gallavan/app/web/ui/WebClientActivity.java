/*
 * Hosts a WebView page inside an activity with a title bar, refresh and close buttons, an overflow
 * menu and a share dialog, and lets the page's JavaScript control that shell. Three objects are
 * exposed to the page's JavaScript: one sets the title, one sends custom-scheme command URLs, and
 * one hands over share data. Those calls arrive off the main thread, so titles travel through a
 * Handler and commands are posted as EventBus events that onWebDataChanged handles on the main
 * thread. Navigation requests pass through handleUri, which rewrites matching http, https and file
 * URLs using UrlInterceptor rules and swallows every other scheme. The WebView must exist before
 * initViews runs, because initViews loads the URL passed in the intent extras.
 */
package com.gallavan.app.web.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.app.R;
import com.gallavan.app.common.adapter.MenuAdapter;
import com.gallavan.app.common.model.share.ShareChannel;
import com.gallavan.app.common.util.ActivityLauncher;
import com.gallavan.app.common.util.Analytics;
import com.gallavan.app.common.util.DensityUtil;
import com.gallavan.app.common.util.LogUtil;
import com.gallavan.app.common.widget.OverflowMenu;
import com.gallavan.app.common.widget.ShareDialog;
import com.gallavan.app.common.widget.StatePageView;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.mine.ui.FeedbackActivity;
import com.gallavan.app.search.ui.SearchActivity;
import com.gallavan.app.web.interceptor.UrlInterceptor;
import com.gallavan.core.net.NetworkUtil;
import com.gallavan.core.urlrouter.UrlRouter;
import com.gyf.barlibrary.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/webclient")
public class WebClientActivity extends WebBaseActivity implements MenuAdapter.OnItemClickListener, ShareDialog.Callback {
    /**
     * Event carrying one JavaScript command and its optional payload; source captures the
     * enclosing activity so that a subscriber can ignore events sent by other instances on the
     * shared EventBus.
     */
    public class MessageEvent {
        public String key;
        public Object payload;
        private final WebClientActivity source = WebClientActivity.this;
        public MessageEvent(String key, Object payload) {
            this.key = key;
            this.payload = payload;
        }
    }

    private class TitleBridge {
        @JavascriptInterface
        public void postMessage(String title) {
            // JavascriptInterface methods run on a WebView thread, not the UI thread, so the title
            // is handed to titleHandler instead of touching titleView here.
            Message msg = titleHandler.obtainMessage();
            msg.what = titleMessageWhat;
            msg.obj = title;
            titleHandler.sendMessage(msg);
        }
    }

    private class UrlMessageBridge {
        /**
         * Held weakly so a page still running script cannot keep a finished activity reachable
         * through this bridge.
         */
        private WeakReference<WebClientActivity> activityRef;
        public UrlMessageBridge(WebClientActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public void postMessage(String msg) {
            LogUtil.d(TAG,"postMessage: " + msg);
            if (activityRef.get() == null) {
                return;
            }
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // Messages without a scheme are dropped, so plain text such as "hello" is ignored.
            // Only the command URLs below have any effect.
            Uri uri = Uri.parse(msg);
            if (uri == null) {
                return;
            }
            if (uri.getScheme() == null) {
                return;
            }
            if (msg.equals(closeUrl)) {
                EventBus.getDefault().post(new MessageEvent(msgJsCloseAct, null));
                return;
            }
            if (msg.equals(navbarHiddenUrl)) {
                EventBus.getDefault().post(new MessageEvent(msgJsNavbarHidden, null));
                return;
            }
            if (msg.equals(navbarShowUrl)) {
                EventBus.getDefault().post(new MessageEvent(msgJsNavbarShow, null));
                return;
            }

            Pattern psOpenUrl = Pattern.compile("gallavan://openurl\\?url=");
            Matcher mcOpenUrl = psOpenUrl.matcher(msg);
            if (mcOpenUrl.find()) {
                String url = msg.substring(msg.indexOf("url=") + 4);
                if (!TextUtils.isEmpty(url)) {
                    EventBus.getDefault().post(new MessageEvent("msg_js_open_url", url));
                }
            }
            // Uses contains rather than equals, so the command still matches when a query string
            // follows it.
            if (msg.contains(statusBarBlackUrl)) {
                EventBus.getDefault().post(new MessageEvent(msgJsStatusBarBlack, null));
                return;
            }
        }
    }

    private class ShareBridge {
        private WeakReference<WebClientActivity> activityRef;
        public ShareBridge(WebClientActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @JavascriptInterface
        public void postMessage(String title, String url, String img, String imgData) {
            // Values arrive from the page script triggered by fetchShareData. A null leaves the
            // matching field null, and onShareChannelSelected then falls back to page defaults.
            activityRef.get().shareTitle = title;
            activityRef.get().shareUrl = url;
            activityRef.get().shareImageUrl = img;
            if (imgData != null) {
                // A data URL such as "data:image/png;base64,XYZ" is split at its commas, and the
                // part after the first comma ("XYZ") is decoded. Any other value is decoded whole
                // as Base64.
                if (imgData.contains("base64,"))
                    activityRef.get().shareImageData = Base64.decode(imgData.split(",")[1], Base64.DEFAULT);
                else
                    activityRef.get().shareImageData = Base64.decode(imgData, Base64.DEFAULT);
            }
        }
    }

    private StatePageView statePageView;
    private TextView titleView;
    private ProgressBar progressBar;
    private ImageView refreshIcon;
    private AppBarLayout appBar;
    private OverflowMenu overflowMenu;

    private String pageTitle;

    private ShareDialog shareDialog;
    private String shareTitle;
    private String shareUrl;
    private String shareImageUrl;
    private byte[] shareImageData;

    /**
     * Command URLs the page may send through UrlMessageBridge. The first three are compared
     * exactly and the status-bar one by substring.
     */
    private final String closeUrl = "gallavan://closewebclient";
    private final String navbarHiddenUrl = "gallavan://navbarhidden";
    private final String navbarShowUrl = "gallavan://navbarhidden?hide=0";
    private final String statusBarBlackUrl = "gallavan://statusbarblack";

    /**
     * Tags title messages so that titleHandler ignores any other message it receives.
     */
    private final int titleMessageWhat = 1024;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage can update titleView.
     */
    private Handler titleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == titleMessageWhat) {
                // Once set, pageTitle stops onProgressChanged from overwriting the title with the
                // WebView's own document title.
                pageTitle = (String)msg.obj;
                titleView.setText(pageTitle);
            }
        }
    };

    /**
     * EventBus keys used between the bridges and onWebDataChanged. The open-URL key is written
     * inline as "msg_js_open_url" in both places.
     */
    private final String msgJsNavbarHidden = "msg_js_navbar_hidden";
    private final String msgJsNavbarShow = "msg_js_navbar_show";
    private final String msgJsCloseAct = "msg_js_close_act";
    private final String msgJsClickItemProduct = "msg_js_click_item_product";
    private final String msgJsStatusBarBlack = "msg_js_status_bar_black";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initStatusBar();
        ImmersionBar.with(this).a(true).init();
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // Pads the app bar by the status-bar height so its content sits below the status bar
        // instead of under it. onWebDataChanged restores this padding when the navbar is shown
        // again.
        appBarLayout.setPadding(0, DensityUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        initViews();
    }

    public void onClickRefreshIcon(View v) {
        mWebView.reload();
        // Spins about the icon centre with no end. onPageFinished stops it by clearing the
        // animation once the reload completes.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(false);
        refreshIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void onItemClick(int position) {
        overflowMenu.dismiss();
        // Positions follow the item order built in initOverflowMenu (home, search, share,
        // collection, feedback, open in browser). Reordering that list requires changing these
        // cases too.
        switch (position) {
            case 0:
                openHome();
                break;
            case 1:
                openSearch();
                break;
            case 2:
                fetchShareData();
                break;
            case 3:
                openHomeCollection();
                break;
            case 4:
                openFeedback();
                break;
            case 5:
                if (TextUtils.isEmpty(getCurrentUrl())) {
                    break;
                }
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(getCurrentUrl()));
                viewIntent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starts the activity only when something can handle the VIEW intent, which avoids
                // ActivityNotFoundException on devices with no browser.
                if ((viewIntent .resolveActivity(getPackageManager())) != null) {
                    ActivityLauncher.start(this, viewIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onShare() {
        super.onShare();
        Map<String, String> params = new HashMap<>();
        params.put("page", "WebClientActivity");
        Analytics.getInstance(this).onEvent("900005", params);
    }

    @Override
    public void onShareChannelSelected(ShareChannel channel) {
        // Titles and URLs fall back to the WebView's current values when the page supplied none.
        // WeChat and Moments share one call and differ only in the last argument, 0 for WeChat and
        // 1 for Moments.
        switch (channel) {
            case Weibo: {
                shareToWeibo(shareTitle == null ? mWebView.getTitle() : shareTitle,
                        shareUrl == null ? mWebView.getUrl() : shareUrl,
                        shareImageData,
                        null);
            }
            break;
            case WeChat:
            case Moments: {
                shareToWeChat(shareTitle == null ? "【分享一个好物给你】" : shareTitle,
                        shareUrl == null ? mWebView.getUrl() : shareUrl,
                        shareImageData,
                        null, channel == ShareChannel.WeChat ? 0 : 1);
            }
            break;
            case QQ: {
                // Unlike the other channels, the title fallback here also applies to an empty
                // string, not just null.
                shareToQQ(TextUtils.isEmpty(shareTitle) ? "【分享一个好物给你】" : shareTitle, shareUrl == null ? mWebView.getUrl() : shareUrl, shareImageUrl, mWebView.getTitle());
            }
            break;
            default:
                break;
        }
        // Logged after the switch, so every channel, including unhandled ones, records an
        // analytics event.
        Map<String, String> params = new HashMap<>();
        params.put("type", "web");
        params.put("channel", channel.name());
        Analytics.getInstance(this).onEvent("900005", params);
    }

    private void closeActivity() {
        // Stops a page that is still loading before finishing, so it does not keep loading during
        // teardown.
        if (mWebView.getProgress() < 100) {
            mWebView.stopLoading();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open share dialog consumes the back press first. Otherwise the activity closes only
        // when mWebView.handleBack() returns true.
        if (shareDialog != null && shareDialog.isShown()) {
            shareDialog.dismiss();
        } else if (mWebView.handleBack()) {
            closeActivity();
        }
    }

    /**
     * A true return tells the caller the navigation was handled here. Null gives false. For
     * example "tel:123" returns true and is never loaded, while an https URL with no rule, or with
     * a rule that shouldRewrite rejects, returns false.
     */
    private boolean handleUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        LogUtil.d(getLocalClassName(), "current url: " + mWebView.getUrl() + "\ntarget url: " + uri.toString());
        if (("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) || "file".equals(uri.getScheme())) {
            UrlInterceptor.Rule rule = urlInterceptor.findRule(uri.toString());
            if (rule != null) {
                // Rewrite decisions and targets are based on the cleaned URL, not the raw one.
                String cleanUrl  = urlInterceptor.cleanUrl(uri.toString());
                LogUtil.d(getLocalClassName(), "rewrite url: " + uri.toString() + "\nclean url: " + cleanUrl );
                //有些可能不需要重新指定
                if (urlInterceptor.shouldRewrite(cleanUrl, rule)) {
                    mWebView.loadUrl(urlInterceptor.rewrite(cleanUrl, rule.target));
                    return true;
                }
            }
        } else {
            // Other schemes are swallowed
            return true;
        }
        return false;
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
        // The names are the global JavaScript object names the page calls, for example
        // window.gwdShare.postMessage in fetchShareData.
        mWebView.addJavascriptInterface(new UrlMessageBridge(this), "AndroidWebView");
        mWebView.addJavascriptInterface(new TitleBridge(), "setTitle");
        mWebView.addJavascriptInterface(new ShareBridge(this), "gwdShare");
    }

    @Override
    protected void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        // Uses the document title only until a page sets one through the setTitle bridge.
        if (TextUtils.isEmpty(pageTitle)) {
            titleView.setText(mWebView.getTitle());
        }
    }

    @Override
    protected boolean shouldOverrideUrl(String url) {
        // Empty URLs are not intercepted. Everything else goes through handleUri.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return handleUri(Uri.parse(url));
    }

    @Override
    protected void onPageStarted(String url) {
        // Hides any earlier error page so a new load shows its own content and progress.
        statePageView.hide();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPageFinished(String url) {
        super.onPageFinished(url);
        progressBar.setVisibility(View.GONE);
        refreshIcon.clearAnimation();
        // Injects the interceptor's finish script for this URL. evaluateJavascript needs KitKat,
        // so older versions fall back to a javascript: URL.
        String js = urlInterceptor.getFinishScript(url);
        if (!js.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(js, null);
            } else {
                mWebView.loadUrl("javascript:" + js);
            }
        }
    }

    @Override
    protected void onReceivedError() {
        // The network-error page appears only when the device is offline. Other load errors leave
        // the page as the WebView shows it.
        if (!NetworkUtil.isConnected(this)) {
            statePageView.setState(StatePageView.PageState.neterr);
        }
    }

    private void initOverflowMenu() {
        // The order of these items defines the positions handled in onItemClick.
        List<MenuAdapter.MenuItem> items = new ArrayList<>();
        items.add(new MenuAdapter.MenuItem(getString(R.string.home), R.mipmap.over_menu_home));
        items.add(new MenuAdapter.MenuItem(getString(R.string.search), R.mipmap.over_menu_search));
        items.add(new MenuAdapter.MenuItem(getString(R.string.share), R.mipmap.over_menu_share));
        items.add(new MenuAdapter.MenuItem(getString(R.string.collection), R.mipmap.over_menu_collection));
        items.add(new MenuAdapter.MenuItem(getString(R.string.feedback), R.mipmap.over_menu_feedback));
        items.add(new MenuAdapter.MenuItem(getString(R.string.open_with_browser), R.mipmap.over_menu_open_with_browser));

        overflowMenu = new OverflowMenu(this, items.size());
        MenuAdapter menuAdapter = new MenuAdapter(items);
        menuAdapter.setOnItemClickListener(this);
        overflowMenu.setAdapter(menuAdapter);
    }

    private void openFeedback(){
        new FeedbackActivity.Builder(this)
                .setSource(getClass().getName())
                .start();
    }

    private void fetchShareData() {
        // Cleared first so data from an earlier share cannot be reused. If the page defines no
        // window.gallavan.share, the script fails, the bridge is never called and the defaults
        // apply.
        shareTitle = null;
        shareUrl = null;
        shareImageData = null;
        shareImageUrl = null;
        // The bridge call runs asynchronously, so the dialog may be shown before the share fields
        // are filled. They are only read once a channel is chosen.
        mWebView.loadUrl("javascript:(window.gwdShare.postMessage(window.gallavan.share.title,window.gallavan.share.url,window.gallavan.share.image,window.gallavan.share.imageData))");
        shareDialog.show();
    }

    private void openSearch() {
        new SearchActivity.Builder(this)
                .start();
    }
    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityLauncher.start(this, intent);
    }

    private void openHomeCollection() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Opens the collection view both through an intent extra for a fresh HomeActivity and
        // through an event for an instance that is already registered.
        intent.putExtra("_into_collection", true);
        ActivityLauncher.start(this, intent);
        HomeActivity.MessageEvent event = new HomeActivity.MessageEvent("msg_re_into_home_collection", true);
        EventBus.getDefault().post(event);
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        refreshIcon = findViewById(R.id.refresh_icon);
        ImageView backImageView = findViewById(R.id.back);
        ImageView closeImageView = findViewById(R.id.close);
        progressBar = findViewById(R.id.progressbar);
        statePageView = findViewById(R.id.state_page_view);
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.hide();
                mWebView.reload();
            }
        });
        ImageView btnOverflow = findViewById(R.id.overflow);
        appBar = findViewById(R.id.appbar);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.handleBack();
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        btnOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the drop-down 115dp to the left of the overflow button.
                overflowMenu.showAsDropDown(v, -DensityUtil.dp2px(WebClientActivity.this, 115f), 0);
            }
        });
        shareDialog = new ShareDialog(this);
        shareDialog.setCallback(this);

        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRefreshIcon(v);
            }
        });
        initOverflowMenu();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colorMain), PorterDuff.Mode.SRC_IN);
        }

        // An _open_url extra wins over _open_user_protocol. The default URL applies only when the
        // key exists with a null value, since containsKey already confirmed the key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("_open_url")) {
            String url = bundle.getString("_open_url", "http://www.gallavan.com");
            // The interceptor script is looked up and applied before the first load so it is in
            // place for that page.
            String js = urlInterceptor.matchScript(url);
            if (!js.isEmpty()) {
                urlInterceptor.applyScript(js);
            }
            mWebView.loadUrl(url);
        }else if (bundle != null && bundle.containsKey("_open_user_protocol")){
            mWebView.loadUrl("https://www.gallavan.com/static_page/app_help?page=licence");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Reuses this activity for a new URL by loading it directly into the existing WebView.
        if (bundle != null && bundle.containsKey("_open_url")) {
            String url = bundle.getString("_open_url", "http://www.gallavan.com");
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the popup so it is not left attached to an activity that is leaving the
        // foreground.
        if (overflowMenu != null && overflowMenu.isShowing()) {
            overflowMenu.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because ThreadMode.MAIN moves events posted from the bridge threads
     * to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebDataChanged(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.key == null) {
            return;
        }
        // All instances share the default EventBus, so an event is acted on only by the activity
        // whose bridge created it.
        if (event.source != this) {
            return;
        }
        if (event.key.equals("msg_js_open_url")) {
            String url = (String)event.payload;
            UrlRouter.getInstance().open(this, url);
        } else if (event.key.equals(msgJsNavbarHidden)) {
            // Passes the status-bar height, in pixels, to the page's setStatusBarHeight function
            // so the page can pad itself once the app bar is gone.
            int h = DensityUtil.getStatusBarHeight(getApplicationContext());
            String setStatusBarHeight = "javascript:setStatusBarHeight("+ h +");";
            mWebView.loadUrl(setStatusBarHeight);
            appBar.setPadding(0, 0, 0, 0);
            appBar.setVisibility(View.GONE);
        } else if (event.key.equals(msgJsNavbarShow)) {
            // Restores the status-bar padding that the hide command removed.
            appBar.setPadding(0, DensityUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
            appBar.setVisibility(View.VISIBLE);
        } else if (event.key.equals(msgJsCloseAct)) {
            closeActivity();
        } else if (event.key.equals(msgJsClickItemProduct)) {
            String url = (String)event.payload;
            UrlRouter.getInstance().open(this, url);
        } else if (event.key.equals(msgJsStatusBarBlack)) {
            ImmersionBar.with(this).a(true).init();
        }
    }

    @Override
    protected int getLayoutResId() {
        // The layout must contain every view id that initViews and onCreate look up, including
        // appbar, title, refresh_icon and state_page_view.
        return R.layout.activity_web_client;
    }
}
