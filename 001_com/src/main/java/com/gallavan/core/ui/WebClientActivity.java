/*
 * Hosts a WebView page with a title bar, overflow menu, share panel and a bottom price panel for
 * product pages. Navigation callbacks from the base class feed titles, progress, external-app
 * hand-off and injected scripts. Four JavaScript bridge objects let the page post share data,
 * titles, buy requests and command strings. Commands go through LiveEventBus keys so that they run
 * in lifecycle observers. For pages whose URL matches an amazon host pattern, a product is loaded
 * through WebClientViewModel, and a price point posted by the page as JSON can later be merged
 * into that product's price history.
 */
package com.gallavan.core.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrendManager;
import com.gallavan.app.enty.Product;
import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.bean.JSInject;
import com.gallavan.core.model.ShareModel;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.util.AppUtils;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.GWDNetwork;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.GWDMenu;
import com.gallavan.core.view.GWDShareViewNew;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.chartnew.PriceChartView;
import com.gallavan.core.view.webview.GWDConsoleMessage;
import com.gallavan.core.vm.WebClientViewModel;
import com.gallavan.router.search.ISearchService;
import com.gallavan.router.user.IUserService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wg.module_core.R;
import com.wg.module_core.databinding.ActivityWebClientBinding;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives share-channel choices from GWDShareViewNew and overflow menu taps from OverMenuAdapter;
 * both callbacks are registered on this instance in setup() and setupPopupMenu().
 */
public class WebClientActivity extends WebBaseActivity<ActivityWebClientBinding> implements GWDShareViewNew.Callback, OverMenuAdapter.Callback {

    /**
     * Request code for the login screen opened by onClickFollow; a RESULT_OK under this code makes
     * onActivityResult retry the follow.
     */
    public static final int COLL_LOGIN_REQUEST_CODE = 12302;

    /**
     * Request code for the follow screen; a RESULT_OK under it shows a toast and refreshes the
     * follow label.
     */
    private final int FOLLOW_REQUEST_CODE = 144;

    //打开URL
    public static final String OPEN_URL = "_open_url";

    //打开用户协议
    public static final String OPEN_USER_PROTOCOL = "_open_user_protocol";

    //打开隐私协议
    public static final String OPEN_PRIVACY_AGREEMENT = "_open_privacy_agreement";

    //关闭web页
    private final String CLOSE_WEB_CLICENT = "gallavan://closewebclient";

    /**
     * Matched only by exact equality in JSInterface.postMessage, so a variant carrying any query
     * string is not treated as a hide command.
     */
    private final String NAVBARHIDDEN = "gallavan://navbarhidden";
    /**
     * Also matched by exact equality; it differs from NAVBARHIDDEN only by its query, which is why
     * the two comparisons are separate.
     */
    private final String NAVBARSHOW = "gallavan://navbarhidden?hide=0";
    //设置状态栏字体为黑色
    private final String STATUS_BAR_BLACK = "gallavan://statusbarblack";

    /**
     * The Message.what value that mHandler treats as a title update posted by JSTitleInterface.
     */
    private final int TITLE = 1024;

    /**
     * Title text view, set from onReceivedTitle, onProgressChanged and mHandler.
     */
    private TextView mTitle;
    /**
     * Maps a page URL to the last title reported for it, so that onProgressChanged can show a
     * known title before the WebView has one.
     */
    private Map<String, String> mTitleMap;
    private ImageView refreshIcon;
    private ImageView closeIcon;
    private ImageView menuIcon;
    private AppBarLayout appBar;
    /**
     * Shown in onPageStarted and hidden in onPageFinished; it shows the load progress in between.
     */
    private ProgressBar mProgressBar;
    private GWDMenu mGWDMenu;
    /**
     * Holds the last title posted by page script through the setTitle bridge.
     */
    private String webviewTitle;
    private GWDShareViewNew gwdShareView;
    /**
     * gwdShareTitle, gwdShareUrl, gwdImageBytes and gwdShareIcon are cleared by showSharePanel and
     * then filled by ShareJSInterface; a field the page leaves null makes the share methods fall
     * back to the WebView URL or title.
     */
    private String gwdShareTitle;
    private String gwdShareUrl;
    /**
     * Decoded image bytes passed to the WeChat, Moments and Weibo share calls.
     */
    private byte[] gwdImageBytes;
    private String gwdShareIcon;
    private StatePageView statePageView;


    /**
     * Moves bridge title updates to the thread this Handler was built on, the activity's
     * construction thread, because JavascriptInterface methods are not called on the UI thread and
     * must not touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only TITLE is handled; any other what value is ignored.
            switch (msg.what) {
                case TITLE:
                    webviewTitle = (String) msg.obj;
                    mTitle.setText(webviewTitle);
                    break;
            }
        }
    };

    // The page's own messages are keyed by this instance, so a page below it does not act on them.
    private final String MSG_JS_OPEN_URL = "msg_js_open_url" + hashCode();

    /**
     * Posted by JSInterface when the page sends the exact hide command, and observed to hide the
     * app bar.
     */
    private final String MSG_JS_NAVBAR_HIDDEN = "msg_js_navbar_hidden" + hashCode();

    /**
     * Posted for the exact show command, and observed to restore the app bar and its status-bar
     * padding.
     */
    private final String MSG_JS_NAVBAR_SHOW = "msg_js_navbar_show" + hashCode();

    /**
     * Posted for the close command, and observed to call finishActivity().
     */
    private final String MSG_JS_CLOSE_ACT = "msg_js_close_act" + hashCode();

    //收到商品
    private final String MSG_JS_CLICK_ITEM_PRODUCT = "msg_js_click_item_product";

    //status bar字体 变成black
    private final String MSG_JS_STATUS_BAR_BLACK = "msg_js_status_bar_black" + hashCode();


    /**
     * Holds the current product URL and loaded Product; it is obtained in onCreate before any
     * observer or click handler can read it.
     */
    private WebClientViewModel viewModel;

    //价格趋势
    private boolean requestPriceTrend;

    //Amazon 固定点
    private Pair<String, Double> mFixPoint;

    /**
     * Read once from the "_interceptorClipDialog" extra in onCreate and returned from
     * interceptClip().
     */
    private boolean interceptorClipDilaog;

    /**
     * Supplies the binding that getViewBinding() returns throughout this class.
     */
    @Override
    public ActivityWebClientBinding createViewBinding() {
        return ActivityWebClientBinding.inflate(getLayoutInflater());
    }

    /**
     * Pads the app bar by the status bar height so that its content sits below the status bar; the
     * NAVBAR_SHOW observer restores this same padding.
     */
    @Override
    protected void marginTopHeight(int marginTop) {
        super.marginTopHeight(marginTop);
        getViewBinding().appbar.setPadding(0, LayoutUtils.statusBarHeight(getApplicationContext()), 0, 0);
    }

    /**
     * Order matters here: the view model and bus observers exist before setup() triggers the first
     * load, and mTitleMap is created before that load's title and progress callbacks read it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(WebClientViewModel.class);
        observeLiveEventBus();
        mTitleMap = new HashMap<>();
        // Missing extra means false, so interceptClip() reports false by default.
        interceptorClipDilaog = getIntent().getBooleanExtra("_interceptorClipDialog", false);
        StatusBarUtil.isDarkFont(this, true);
        setup();

        // The remaining listeners cover the bottom price panel and the chart overlay: trend chart,
        // follow, closing the overlay by its button or its backdrop, and the same-item link.
        getViewBinding().tvPriceTrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPriceTrend();
            }
        });
        getViewBinding().tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFollow();
            }
        });
        getViewBinding().ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDialogClose();
            }
        });
        getViewBinding().blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBlankView();
            }
        });
        getViewBinding().tvSames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSames();
            }
        });
    }

    /**
     * Returns the flag read from the launch intent.
     */
    @Override
    public boolean interceptClip() {
        return interceptorClipDilaog;
    }

    /**
     * Null messages are dropped; the rest are only logged after the base handling.
     */
    @Override
    protected void onConsoleMessage(GWDConsoleMessage message) {
        super.onConsoleMessage(message);
        if (message == null) return;
        GWDLoger.d(TAG, "onConsoleMessage: " + message.message());
    }

    /**
     * Reloads the current page from the refresh icon.
     */
    public void onClickRefreshIcon(View view) {
        mWebView.reload();
    }

    /**
     * Positions follow the order in which setupPopupMenu adds items: 0 home, 1 share, 2 feedback,
     * 3 viewing history, 4 open in browser. The menu is dismissed first in every case.
     */
    @Override
    public void onMenuItemClick(int position) {
        mGWDMenu.dismiss();
        switch (position) {
            case 0:
                jumpToHome();
                break;
            case 1:
                showSharePanel();
                break;
            case 2:
                jumpToFeedback();
                break;
            case 3:
                RouterManager.shared().startActivity(this, GoRouter.getInstance().build("/history/product/list"), null);
                break;
            case 4:
                // Hands the current page URL to any app that can view it; when nothing resolves
                // the intent, the tap does nothing.
                String url = mWebView.getUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Records a share-success count in addition to the base handling.
     */
    @Override
    protected void onSharedSuccess() {
        super.onSharedSuccess();
        //统计 分享成功次数
        UMengUtil.getInstance(this).commit("900005");
    }

    @Override
    public void shareActionDidSelected(ShareModel.ShareAction action) {
        switch (action) {
            case WeChat:
            case Moments:
                String shareTitle = "【分享一个好物给你】";
                // Only null triggers the fallback here, so an empty title posted by the page is
                // shared as is, while the QQ branch below also replaces an empty title.
                shareTitle = gwdShareTitle != null ? gwdShareTitle : shareTitle;
                String url2 = gwdShareUrl != null ? gwdShareUrl : mWebView.getUrl();
                shareByWeChart(shareTitle, url2, gwdImageBytes, null, action == ShareModel.ShareAction.WeChat ? 0 : 1);
                break;
            case QQ:
                String title = !TextUtils.isEmpty(gwdShareTitle) ? gwdShareTitle : "【分享一个好物给你】";
                shareByQQ(title, gwdShareUrl != null ? gwdShareUrl : mWebView.getUrl(), gwdShareIcon, mWebView.getTitle());
                break;
            case Weibo:
                String weiboTitle = gwdShareTitle == null ? mWebView.getTitle() : gwdShareTitle;
                shareByWeiBo(weiboTitle, gwdShareUrl == null ? mWebView.getUrl() : gwdShareUrl, gwdImageBytes, null);
                break;
            default:
                break;
        }

        // Runs after every branch, including unhandled channels, recording the channel by its enum
        // name.
        UMengUtil.getInstance(this).param("type", "web").param("channel", action.name()).commit("900005");

    }

    /**
     * An open share panel consumes the first back press. Otherwise the activity finishes only when
     * mWebView.backFinished() returns true.
     */
    @Override
    public void onBackPressed() {
        if (gwdShareView != null && gwdShareView.isShowing()) {
            gwdShareView.dismiss();
            return;
        }
        if (mWebView.backFinished()) {
            finishActivity();
        }
    }

    /**
     * Returns false for http, https and file URIs so that the WebView loads them itself, and true
     * for any other scheme so that the WebView does not load it.
     */
    private boolean handleWebViewUrlLoading(@NonNull Uri uri) {

        if (uri == null) {
            return false;
        }

        GWDLoger.d(getLocalClassName(), "current url: " + mWebView.getUrl() + "\ntarget url: " + uri.toString());

        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()) || "file".equals(uri.getScheme())) {
            // For recognised product URLs the cleaned form is only computed and logged; the URI
            // still loads unchanged.
            if (mModel.getProductUrlInfo(uri.toString()) != null) {
                String cleanUrl = mModel.cleanProductUrl(uri.toString());
                GWDLoger.d(getLocalClassName(), "rewrite url: " + uri.toString() + "\nclean url: " + cleanUrl);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Registers the bridge objects after the base setup. The second argument is the global name
     * page script uses, for example window.gwdShare, which showSharePanel calls.
     */
    @Override
    protected void setUpWebView() {
        super.setUpWebView();

        mWebView.addJavascriptInterface(new JSInterface(this), "AndroidWebView");
        mWebView.addJavascriptInterface(new JSGWDProductInterface(this), "gwdBuy");
        mWebView.addJavascriptInterface(new JSTitleInterface(), "setTitle");
        mWebView.addJavascriptInterface(new ShareJSInterface(this), "gwdShare");
    }

    /**
     * Each progress tick refreshes the title. A title stored for the current URL wins, otherwise
     * the WebView's own title is used, which may be empty early in a load.
     */
    @Override
    protected void onProgressChanged(int newProgress) {
        mProgressBar.setProgress(newProgress);

        String url = mWebView.getUrl();
        String t = mTitleMap.get(url);
        if (TextUtils.isEmpty(t)) {
            t = mWebView.getTitle();
        }

        mTitle.setText(t);
    }

    /**
     * Stores the title against the URL that reported it so that later progress ticks on the same
     * URL keep showing it.
     */
    @Override
    protected void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mTitleMap.put(view.getUrl(), title);
        mTitle.setText(title);
    }

    /**
     * Empty URLs return false and are left to the WebView; all others go through
     * handleWebViewUrlLoading.
     */
    @Override
    protected boolean shouldOverrideUrlLoading(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Log.d(TAG, "deeplink: " + url);
        return handleWebViewUrlLoading(Uri.parse(url));
    }

    /**
     * A URL the model flags as a scheme link, and which some browsable app can handle, is opened
     * outside the WebView. Any other start clears the error page and shows the progress bar.
     */
    @Override
    protected void onPageStarted(String url) {
        Log.d(TAG, "deeplink: " + url);
        if (mModel.isScheme(url) && canOpen(this, url)) {
            open(this, url);
        } else {
            GWDLoger.d(TAG, url);
            statePageView.hide();
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fires a VIEW intent with the BROWSABLE category in a new task; if no activity takes it, the
     * exception is only printed.
     */
    private void open(Activity activity, String url) {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");//category必须是BROWSABLE

        Uri content_url = Uri.parse(url);

        intent.setData(content_url);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same intent as open() so that the availability check matches what would actually
     * be launched.
     */
    private boolean canOpen(Activity activity, String url) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");//category必须是BROWSABLE

        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        return isIntentAvailable(activity, intent);
    }

    /**
     * Reports no handler while AppUtils.showPrivacyDialog() is true, which blocks every external
     * hand-off in that state. Otherwise it returns whether any activity matches with
     * MATCH_DEFAULT_ONLY.
     */
    private boolean isIntentAvailable(Context context, Intent intent) {

        if (AppUtils.showPrivacyDialog()) {
            return false;
        }

        final PackageManager packageManager = context.getPackageManager();
        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }

    /**
     * After the load, runs the model's script for this URL and then the second element of each
     * JSInject pair, in list order. The model's result is used without a null check, so it must be
     * non-null, with empty meaning no script.
     */
    @Override
    protected void onPageFinished(String url) {
        super.onPageFinished(url);
        mProgressBar.setVisibility(View.GONE);
        String javascript = mModel.loadJavascriptIfNeed(url);
        if (!javascript.isEmpty()) {
            mWebView.evaluateJavascript(javascript, null);
        }

        List<Pair<String, String>> pairs = JSInject.instance().getJsArrPairs();
        if (null != pairs && !pairs.isEmpty()) {
            for (Pair<String, String> pair : pairs) {
                mWebView.evaluateJavascript(pair.second, null);
            }
        }
    }

    /**
     * The error page is shown only when there is no network; other load errors leave the page as
     * the WebView shows it.
     */
    @Override
    protected void onReceivedError() {
        if (!GWDNetwork.networkConnected(this)) {
            statePageView.show(StatePageView.State.neterr);
        }
    }

    /**
     * The insertion order here defines the positions that onMenuItemClick switches on; a reorder
     * must change both places.
     */
    private void setupPopupMenu() {
        List<OverMenuAdapter.Menu> menus = new ArrayList<>();

        menus.add(new OverMenuAdapter.Menu(getString(R.string.home), R.mipmap.over_menu_home));
        menus.add(new OverMenuAdapter.Menu(getString(R.string.share), R.mipmap.over_menu_share));
        menus.add(new OverMenuAdapter.Menu(getString(R.string.feedback), R.mipmap.over_menu_feedback));
        menus.add(new OverMenuAdapter.Menu(getString(R.string.look_histories), R.mipmap.over_menu_look_history));
        menus.add(new OverMenuAdapter.Menu(getString(R.string.open_with_browser), R.mipmap.over_menu_open_with_browser));

        mGWDMenu = new GWDMenu(this, menus.size());
        OverMenuAdapter adapter = new OverMenuAdapter(menus);
        adapter.setCallback(this);
        mGWDMenu.setAdapter(adapter);
    }

    /**
     * Clears the earlier share data, then asks the page to post its share fields back through the
     * gwdShare bridge. The reply arrives asynchronously on the bridge thread, so the panel may
     * open before the fields are set, and a page without those objects leaves them null.
     */
    private void showSharePanel() {
        gwdShareTitle = null;
        gwdShareUrl = null;
        gwdImageBytes = null;
        gwdShareIcon = null;
        mWebView.loadUrl("javascript:(window.gwdShare.postMessage(window.gallavan.share.title,window.gallavan.share.url,window.gallavan.share.image,window.gallavan.share.imageData))");
        gwdShareView.show();
    }

    /**
     * Binds the views and listeners first and calls initIntent last, because initIntent changes
     * the visibility of menuIcon and closeIcon.
     */
    private void setup() {

        mTitle = (TextView) findViewById(R.id.title);
        refreshIcon = (ImageView) findViewById(R.id.refresh_icon);
        ImageView backIcon = (ImageView) findViewById(R.id.back);
        closeIcon = (ImageView) findViewById(R.id.close);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        statePageView = (StatePageView) findViewById(R.id.state_page_view);
        statePageView.interceptorClick();
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        statePageView.getEmptyPage().text1.setText("暂无法加载当前页面，请稍后重试~");
        // Tapping the error page hides it and reloads, giving the user a retry.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.hide();
                mWebView.reload();
            }
        });
        menuIcon = (ImageView) findViewById(R.id.overflow);
        appBar = (AppBarLayout) findViewById(R.id.appbar);

        // The back arrow steps back in WebView history and finishes only when backFinished reports
        // true.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGWDMenu.show(WebClientActivity.this, v);
            }
        });
        // Created once here and reused by showSharePanel and onBackPressed.
        gwdShareView = new GWDShareViewNew(this);
        gwdShareView.setCallback(this);
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRefreshIcon(v);
            }
        });
        setupPopupMenu();
        initIntent(getIntent());
    }

    /**
     * Nothing happens without extras or before the base class has created mWebView and mModel. The
     * three keys are checked in order, so only the first one present loads a page; the two
     * agreement pages also hide the menu and close buttons.
     */
    private void initIntent(Intent intent) {
        if (null != intent) {
            Bundle args = intent.getExtras();
            if (args != null && mWebView != null && mModel != null) {
                requestPriceTrend = args.getBoolean("requestPriceTrend", false);

                if (menuIcon != null) {
                    menuIcon.setVisibility(View.VISIBLE);
                }
                if (closeIcon != null) {
                    closeIcon.setVisibility(View.VISIBLE);
                }
                if (args.containsKey(OPEN_URL)) {

                    // The default applies only when the key is present with a null value.
                    String url = args.getString(OPEN_URL, "http://www.pricehelper.example");

                    // An empty result from checkUnionLink means there is no mobile link to cache;
                    // the original URL is loaded either way.
                    String mobileUrl = mModel.checkUnionLink(url);
                    if (!mobileUrl.isEmpty()) {
                        mModel.addUrlToCache(mobileUrl);
                    }
                    mWebView.loadUrl(url);
                } else if (args.containsKey(OPEN_USER_PROTOCOL)) {
                    mWebView.loadUrl("https://app.pricehelper.example/static_page/app_help?page=licence");
                    if (menuIcon != null) {
                        menuIcon.setVisibility(View.GONE);
                    }
                    if (closeIcon != null) {
                        closeIcon.setVisibility(View.GONE);
                    }
                } else if (args.containsKey(OPEN_PRIVACY_AGREEMENT)) {
                    mWebView.loadUrl("https://app.pricehelper.example/static_page/app_help/?page=private");
                    if (menuIcon != null) {
                        menuIcon.setVisibility(View.GONE);
                    }
                    if (closeIcon != null) {
                        closeIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * setIntent keeps getIntent() in step with the new extras before the page is reloaded from
     * them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initIntent(intent);
    }

    /**
     * Dismisses the overflow popup so that it is not left showing while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mGWDMenu != null)
            mGWDMenu.dismiss();
    }

    /**
     * Bridge for share data. It holds the activity weakly and writes the four share fields that
     * shareActionDidSelected reads.
     */
    private class ShareJSInterface {

        private WeakReference<WebClientActivity> weakReference;

        public ShareJSInterface(WebClientActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        /**
         * Image data may be a data URL or bare Base64. For "data:image/png;base64,AAAA" the split
         * on commas takes "AAAA"; without "base64," the whole string is decoded. A null imageData
         * leaves the previous bytes, which showSharePanel has already cleared.
         */
        @JavascriptInterface
        public void postMessage(String title, String url, String icon, String imageData) {
            weakReference.get().gwdShareTitle = title;
            weakReference.get().gwdShareUrl = url;
            weakReference.get().gwdShareIcon = icon;
            if (imageData != null) {
                if (imageData.contains("base64,")) {
                    weakReference.get().gwdImageBytes = Base64.decode(imageData.split(",")[1], Base64.DEFAULT);
                } else {
                    weakReference.get().gwdImageBytes = Base64.decode(imageData, Base64.DEFAULT);
                }
            }
        }
    }

    /**
     * Forwards page titles to mHandler instead of setting the view here, because this runs off the
     * UI thread.
     */
    private class JSTitleInterface {
        @JavascriptInterface
        public void postMessage(String title) {
            Message message = mHandler.obtainMessage();
            message.what = TITLE;
            message.obj = title;
            mHandler.sendMessage(message);
        }
    }

    private class JSGWDProductInterface {

        private WeakReference<WebClientActivity> weakThis;

        public JSGWDProductInterface(WebClientActivity activity) {
            weakThis = new WeakReference<>(activity);
        }

        /**
         * Passes the page's buy request to UrlRouterManager.openById with the activity as context.
         */
        @JavascriptInterface
        public void buy(String goodsId, String siteId, String url, String source) {
            UrlRouterManager.getInstance().openById(weakThis.get(), goodsId, siteId, url, source);
        }
    }

    /**
     * Main command bridge. Strings starting with "{" are price-point JSON; other strings are
     * parsed as URIs and dispatched through LiveEventBus keys that the observers in
     * observeLiveEventBus handle.
     */
    private class JSInterface {

        private WeakReference<WebClientActivity> weakThis;

        public JSInterface(WebClientActivity activity) {
            weakThis = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public void postMessage(String value) {
            GWDLoger.d(TAG, "postMessage: " + value);
            if (weakThis.get() == null) return;
            if (TextUtils.isEmpty(value)) return;
            // JSON messages carry Amazon price points
            if (Pattern.compile("^\\{").matcher(value).find()) {
                operatAmazonMsg(value);
                return;
            }

            Uri uri = Uri.parse(value);
            // Strings without a scheme, such as plain text, stop here.
            if (uri == null || uri.getScheme() == null) return;

            if (value.equals(CLOSE_WEB_CLICENT)) {
                LiveEventBus.get(MSG_JS_CLOSE_ACT).post(null);
                return;
            }

            if (value.equals(NAVBARHIDDEN)) {
                LiveEventBus.get(MSG_JS_NAVBAR_HIDDEN).post(null);
                return;
            }

            if (value.equals(NAVBARSHOW)) {
                LiveEventBus.get(MSG_JS_NAVBAR_SHOW).post(null);
                return;
            }

            String regex = "^gwdang://openurl\\?url=";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            if (matcher.find()) {
                String urlRegex = matcher.group();
                String url;
                if (TextUtils.isEmpty(urlRegex))
                    url = null;
                else
                    url = value.substring(urlRegex.length(), value.length());
                if (!TextUtils.isEmpty(url)) {
                    LiveEventBus.get(MSG_JS_OPEN_URL, String.class).post(url);
                }
            } else {
                Pattern pattern2 = Pattern.compile("^gallavan://");
                Matcher matcher2 = pattern2.matcher(value);
                if (matcher2.find()) {
                    LiveEventBus.get(MSG_JS_OPEN_URL, String.class).post(value);
                }
            }

            // Tested with contains instead of equals and after the URL dispatch, so a message
            // carrying this command both opens as a URL and darkens the status bar font.
            if (value.contains(STATUS_BAR_BLACK)) {
                LiveEventBus.get(MSG_JS_STATUS_BAR_BLACK).post(null);
                return;
            }

        }
    }

    /**
     * Runs on each history update. For URLs matching the amazon host pattern, it asks the search
     * service whether the URL is a product, and loads the product to fill the bottom price panel.
     */
    @Override
    protected void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        Log.d(TAG, "doUpdateVisitedHistory: url=" + url);
        //判断是否是amazon网址
        Pattern amazonPattern = Pattern.compile("http[s]?://\\w+\\.amazon\\.\\w+");
        Matcher matcher = amazonPattern.matcher(url);
        if (matcher.find()) {
            ISearchService searchService = GoRouter.getInstance().getService(ISearchService.class);
            if (searchService != null) {

                searchService.containsUrlNew(url, new ISearchService.ContainCallback() {
                    @Override
                    public void onContainCallback(Pair<String, Integer> productUrlInfo) {
                        // No info, or any type other than 0 with a non-empty URL, hides the bottom
                        // panel.
                        if (productUrlInfo == null) {
                            getViewBinding().bottomLayout.setVisibility(View.GONE);
                        } else {
                            if (0 == productUrlInfo.second && !TextUtils.isEmpty(productUrlInfo.first)) {
                                productUrlInfo.first.equals(viewModel.getCurrentProductUrl());
                                //商品链接
                                viewModel.setCurrentProductUrl(productUrlInfo.first);
                                viewModel.requestProduct(productUrlInfo.first, new Function2<Product, Exception, Unit>() {
                                    @Override
                                    public Unit invoke(Product product, Exception e) {
                                        // The price point from the previous product is discarded
                                        // before this product is shown, so the checkFixPoint call
                                        // below returns at once; a price point can only be applied
                                        // when a later JSON message arrives.
                                        mFixPoint = null;
                                        if (null != product) {
                                            Log.d(TAG, "invoke: " + product.toString());
                                            showPriceTrend(product);
                                            showSameProducts(product);
                                            showFollowed(product);

                                            // The panel stays visible if any one of these holds:
                                            // price history exists, the amazon price is above 0,
                                            // or the product price is above 0.
                                            boolean priceHistoryFlag = product.hasPriceHistories();
                                            boolean amazonPriceFlag = product.getAmazon() != null && product.getAmazon().getPrice() != null && product.getAmazon().getPrice() > 0;
                                            boolean priceFlag = product.getPrice() != null && product.getPrice() > 0;
                                            if (!priceHistoryFlag && !amazonPriceFlag && !priceFlag) {
                                                getViewBinding().bottomLayout.setVisibility(View.GONE);
                                            } else {
                                                getViewBinding().bottomLayout.setVisibility(View.VISIBLE);
                                                //价格趋势面板系统
                                                UMengUtil.getInstance(WebClientActivity.this).commit("3200003");
                                            }
                                        } else {
                                            Log.d(TAG, "invoke: ");
                                            getViewBinding().bottomLayout.setVisibility(View.GONE);
                                        }
                                        checkFixPoint();
                                        return null;
                                    }
                                });
                            } else {
                                getViewBinding().bottomLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Merges a page-posted price into the loaded product. It compares the "/dp/<id>" segment of
     * the posted key with that of the product URL. For example, "/x/dp/AB12?ref=1" yields
     * "/dp/AB12". On a match, once price histories are loaded and the product is not already
     * fixed, it sets the promotion price and type 1 and then reloads the history to redraw the
     * trend.
     */
    private void checkFixPoint() {
        Log.d(TAG, "checkFixPoint: -----");
        // A zero price, such as one parsed from "0", is ignored.
        if (null != mFixPoint && null != mFixPoint.second && mFixPoint.second > 0) {
            String fixUrl = mFixPoint.first;
            Pattern pattern = Pattern.compile("/dp/\\w+");
            Matcher matcher = pattern.matcher(fixUrl);
            String fixBookId = "";
            if (matcher.find()) {
                fixBookId = fixUrl.substring(matcher.start(), matcher.end());
            }

            Product product = viewModel.getProduct();
            // isFixed() stops a second price point from being applied to the same product.
            if (null != product && !TextUtils.isEmpty(product.getUrl()) && !product.isFixed()) {
                String productUrl = product.getUrl();
                Matcher matcher2 = pattern.matcher(productUrl);
                String oldBookId = "";
                if (matcher2.find()) {
                    oldBookId = productUrl.substring(matcher2.start(), matcher2.end());
                }
                if (!TextUtils.isEmpty(fixBookId) && fixBookId.equals(oldBookId)) {
                    if (viewModel.getProduct().isPriceHistoriesLoaded()) {
                        viewModel.getProduct().setFixed(true);
                        viewModel.getProduct().setPromotionPrice(mFixPoint.second);
                        viewModel.getProduct().setCurrentPromotionType(1);
                        viewModel.requestPriceHistory(new Function2<Product, Exception, Unit>() {
                            @Override
                            public Unit invoke(Product product, Exception e) {
                                showPriceTrend(product);
                                return null;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * With histories, the trend row is shown only if a trend label exists, and otherwise keeps its
     * current visibility; without histories it is hidden.
     */
    private void showPriceTrend(Product product) {
        if (product.hasPriceHistories()) {
            if (null != PriceTrendManager.shared().getPriceTrendLabel(product.getPriceTrend())) {
                getViewBinding().llPriceTrend.setVisibility(View.VISIBLE);
            }
        } else {
            getViewBinding().llPriceTrend.setVisibility(View.GONE);
        }
    }

    /**
     * The same-item row is shown only for an amazon price above 0, formatted by
     * GWDHelper.getPrice.
     */
    private void showSameProducts(Product product) {
        Product.Amazon amazon = product.getAmazon();
        if (null != amazon) {
            if (null == amazon.getPrice() || amazon.getPrice() <= 0) {
                getViewBinding().llSames.setVisibility(View.GONE);
            } else {
                getViewBinding().llSames.setVisibility(View.VISIBLE);
                getViewBinding().tvSames.setText(String.format("海外购同款：%s", GWDHelper.getPrice(null, amazon.getPrice())));
            }
        } else {
            getViewBinding().llSames.setVisibility(View.GONE);
        }
    }

    /**
     * The follow row requires an original price above 0; its label shows whether the product is
     * already collected.
     */
    private void showFollowed(Product product) {
        if (null == product.getOriginalPrice() || product.getOriginalPrice() <= 0) {
            getViewBinding().llFollow.setVisibility(View.GONE);
        } else {
            getViewBinding().llFollow.setVisibility(View.VISIBLE);
            if (product.isCollected()) {
                getViewBinding().tvFollow.setText("已收藏");
            } else {
                getViewBinding().tvFollow.setText("降价提醒");
            }
        }
    }

    /**
     * Builds one chart point for each price history entry and pairs it with the promo history
     * entry at the same index. When the promo list is shorter or empty, the remaining points get
     * null. Then it opens the chart and its backdrop.
     */
    private void onClickPriceTrend() {
        Product product = viewModel.getProduct();
        if (null == product || !product.hasPriceHistories()) {
            return;
        }
        List<PriceChartView.Data> mPriceChartDataArr = new ArrayList<>(product.getPriceHistorys().size());
        for (int i = 0; i < product.getPriceHistorys().size(); i++) {
            PriceHistory priceHistory = product.getPriceHistorys().get(i);
            PriceHistory promoPriceHistory = null;
            if (product.getPromoPriceHistories() != null && !product.getPromoPriceHistories().isEmpty()) {
                if (i < product.getPromoPriceHistories().size()) {
                    promoPriceHistory = product.getPromoPriceHistories().get(i);
                }
            }
            mPriceChartDataArr.add(new PriceChartView.Data(priceHistory, promoPriceHistory,
                    product.getPromoHistories(), product.getPriceAnalysis(), priceHistory.trend));
        }

        getViewBinding().priceChartView.setShowPirceLayout(false);
        getViewBinding().priceChartView.setCurrentSymbol(GWDHelper.getSymbol(product.getSiteId()));
        getViewBinding().priceChartView.setMarket(product.getMarket());
        getViewBinding().priceChartView.setDataSource(mPriceChartDataArr);
        getViewBinding().priceChartView.reloadData();
        // Selects the default point after reloadData so that the index refers to the new data
        // source.
        getViewBinding().priceChartView.setSelectedIndex(product.getIndexOfPriceHistoryShowDefault());

        getViewBinding().priceChartViewLayout.setVisibility(View.VISIBLE);
        getViewBinding().blankView.setVisibility(View.VISIBLE);
        //价格趋势记录点击
        UMengUtil.getInstance(WebClientActivity.this).commit("3200005");
    }

    /**
     * Without a user service or a login, this opens the login screen under
     * COLL_LOGIN_REQUEST_CODE; onActivityResult calls this method again on success.
     */
    private void onClickFollow() {
        Product product = viewModel.getProduct();
        if (null == product) {
            return;
        }
        IUserService service = GoRouter.getInstance().getService(IUserService.class);
        if (null == service || !service.hasLogin()) {
            RouterManager.shared().login(this, COLL_LOGIN_REQUEST_CODE, null);
            return;
        }

        //添加关注点击
        RouterManager.shared().updateFollow(this, product, null, null, FOLLOW_REQUEST_CODE, null);

        UMengUtil.getInstance(this).commit("3200004");
    }

    /**
     * Hides the chart overlay and its backdrop; the backdrop tap in onClickBlankView does the
     * same.
     */
    private void onClickDialogClose() {
        getViewBinding().blankView.setVisibility(View.GONE);
        getViewBinding().priceChartViewLayout.setVisibility(View.GONE);
    }

    private void onClickBlankView() {
        getViewBinding().blankView.setVisibility(View.GONE);
        getViewBinding().priceChartViewLayout.setVisibility(View.GONE);
    }

    /**
     * Closes any open chart overlay before the normal back handling.
     */
    @Override
    protected void onClickBack() {
        onClickDialogClose();
        onBackPressed();
    }

    /**
     * Loads the amazon same-item link inside this WebView; nothing happens when there is no
     * product, no amazon data or an empty link.
     */
    private void onClickSames() {
        Product product = viewModel.getProduct();
        if (product != null) {
            Product.Amazon amazon = product.getAmazon();
            if (amazon != null) {
                String url = amazon.getLink();
                if (!TextUtils.isEmpty(url)) {
                    mWebView.loadUrl(url);
                    UMengUtil.getInstance(this).commit("3200006");
                    return;
                }
            }
        }
    }

    /**
     * Tracks the pending parse of a price-point message so that a newer message can cancel it.
     */
    private Disposable amazonDisposable;

    /**
     * Parses a price-point message off the UI thread and applies it on the main thread. A message
     * arriving while another is pending cancels the earlier one, and none is parsed once mFixPoint
     * is already set.
     */
    private void operatAmazonMsg(String msg) {
        if (amazonDisposable != null) {
            amazonDisposable.dispose();
        }
        if (null != mFixPoint) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Pair<String, Double>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<String, Double>> emitter) throws Exception {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String gaction = jsonObject.optString("gaction", "");

                    // Only the "amazon_add_point" action is read. The first key containing a
                    // "/dp/<id>" segment whose value ends in a price-like number gives the point;
                    // later keys are still scanned, but their emissions are dropped because the
                    // emitter has completed.
                    if ("amazon_add_point".equals(gaction)) {
                        Iterator<String> iterator = jsonObject.keys();
                        if (null != iterator) {
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (!TextUtils.isEmpty(key)) {
                                    //匹配进入检查/url/g
                                    Pattern inPattern = Pattern.compile("/dp/\\w+");
                                    Matcher matcher = inPattern.matcher(key);
                                    if (matcher.find()) {
                                        String value = jsonObject.getString(key);
                                        if (!TextUtils.isEmpty(value)) {
                                            // The second pattern extracts the trailing number. For
                                            // example, "$12.99" yields "12.99" and then 12.99, and
                                            // "0" yields 0.0, which checkFixPoint later ignores. A
                                            // message with no match neither emits nor completes.
                                            String rs = "[^\\w+]?([1-9]([0-9]+)?(\\.[0-9]{1,2})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)";
                                            Pattern pattern = Pattern.compile(rs);
                                            Matcher matcher1 = pattern.matcher(value);
                                            if (matcher1.find()) {
                                                pattern = Pattern.compile("([1-9]([0-9]+)?(\\.[0-9]{1,2})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)");
                                                matcher = pattern.matcher(value);
                                                if (matcher.find()) {
                                                    String priceStr = value.substring(matcher.start(), matcher.end());
                                                    Double price = Double.parseDouble(priceStr);
                                                    emitter.onNext(Pair.create(key, price));
                                                    emitter.onComplete();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<String, Double>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        amazonDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Pair<String, Double> fixPoint) {
                        // Stores the point and tries to merge it right away; if the product is not
                        // loaded yet or its URL id differs, nothing changes.
                        WebClientActivity.this.mFixPoint = fixPoint;
                        Log.d(TAG, "onNext: -----");
                        checkFixPoint();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onNext: onError: " + "postMessage:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 监听消息
     */
    private void observeLiveEventBus() {

        // Observers are bound to this activity's lifecycle, so posts from the bridge thread are
        // delivered here on the main thread while the activity is active. URLs from the page are
        // opened through UrlRouterManager.openUrlOfTBSDK.
        LiveEventBus.get(MSG_JS_OPEN_URL, String.class).observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String value) {
                UrlRouterManager.getInstance().openUrlOfTBSDK(WebClientActivity.this, value);
            }
        });

        // Passes the status bar height in pixels to the page's setStatusBarHeight function so that
        // the page can pad itself, then removes the app bar and its padding.
        LiveEventBus.get(MSG_JS_NAVBAR_HIDDEN).observe(this, new androidx.lifecycle.Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                int statusBarHeight = LayoutUtils.statusBarHeight(getApplicationContext());
                mWebView.loadUrl("javascript:setStatusBarHeight(" + statusBarHeight + ");");
                appBar.setPadding(0, 0, 0, 0);
                appBar.setVisibility(View.GONE);
            }
        });

        LiveEventBus.get(MSG_JS_NAVBAR_SHOW).observe(this, new androidx.lifecycle.Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                appBar.setPadding(0, LayoutUtils.statusBarHeight(getApplicationContext()), 0, 0);
                appBar.setVisibility(View.VISIBLE);
            }
        });

        LiveEventBus.get(MSG_JS_CLOSE_ACT).observe(this, new androidx.lifecycle.Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                finishActivity();
            }
        });

        // This key has no hashCode suffix, so every instance observing it receives the same post;
        // the value is passed to UrlRouterManager.openUrl.
        LiveEventBus.get(MSG_JS_CLICK_ITEM_PRODUCT, String.class).observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String productID) {
                UrlRouterManager.getInstance().openUrl(WebClientActivity.this, productID);
            }
        });

        LiveEventBus.get(MSG_JS_STATUS_BAR_BLACK).observe(this, new androidx.lifecycle.Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                StatusBarUtil.isDarkFont(WebClientActivity.this, true);
            }
        });
    }

    /**
     * Only RESULT_OK matters for either request code. A successful login retries the follow, and a
     * successful follow shows a toast and refreshes the follow row from the rechecked state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COLL_LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                onClickFollow();
            }
        } else if (requestCode == FOLLOW_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                GWDToast.make(this, 0, -1, "降价提醒设置成功").show();
                viewModel.checkFollowState(new Function2<Product, Exception, Unit>() {
                    @Override
                    public Unit invoke(Product product, Exception e) {
                        showFollowed(product);
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Event holder with public fields. As a non-static inner class, each instance keeps a
     * reference to the activity.
     */
    public class MessageEvent {

        public String name;

        public Object obj;

        public Map<String, Object> infos;

        public MessageEvent(String name, Object obj, Map<String, Object> infos) {
            this.name = name;
            this.obj = obj;
            this.infos = infos;
        }

        /**
         * Leaves infos null.
         */
        public MessageEvent(String name, Object obj) {
            this(name, obj, null);
        }
    }
}
