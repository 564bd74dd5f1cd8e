/*
 * Shows a product ranking page in a web view. The ranking is parsed from the "_relate_rank" intent
 * extra. onCreate wires the web view's page and browser callbacks and registers a JavaScript
 * bridge, then refreshTitle loads the ranking URL and sets the header text; onNewIntent runs
 * refreshTitle again. Messages that the page posts through the bridge are checked for link-like
 * strings on a background thread, then tracked and routed on the main thread. A five-entry
 * overflow menu and a share dialog each have their own listener, and both read the shared web view
 * and ranking fields.
 */
package com.gallavan.app.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.ProductRank;
import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.adapter.OverMenuUtils;
import com.gallavan.core.bean.JSInject;
import com.gallavan.core.model.ShareModel;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.ui.GWDSchemeActivity;
import com.gallavan.core.ui.IntentStarter;
import com.gallavan.core.util.Logger;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDMenu;
import com.gallavan.core.view.ShareDialog;
import com.gallavan.core.view.webview.ConsoleMessageInfo;
import com.gallavan.core.view.webview.GWDWebChromeClient;
import com.gallavan.core.view.webview.GWDWebView;
import com.gallavan.core.view.webview.GWDWebViewClient;
import com.gallavan.core.view.webview.WebChromeClientHelper;
import com.gallavan.core.view.webview.WebViewClientHelper;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankActivity extends GWDSchemeActivity {

    @BindView(R.id.title)
    TextView mTVTitle;
    @BindView(R.id.webview)
    GWDWebView mWebView;
    @BindView(R.id.app_bar)
    View mAppBar;
    /**
     * Built by initOverflowMenu at the end of onCreate; the overflow button's click handler shows
     * it.
     */
    private GWDMenu overflowMenu;
    /**
     * Holds the subscription for the most recent bridge message; each new message overwrites it.
     */
    private Disposable postMessageDisposable;

    private ShareDialog shareDialog;
    /**
     * May be null; refreshTitle and the bridge's subscriber both test it before reading its URL,
     * type or kind.
     */
    private ProductRank rank;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity_rank);
        ButterKnife.bind(this);

        // With a translucent status bar, the app bar is pushed down by the status bar height so it
        // does not sit under the system icons.
        if (isStatusBarTranslucent()) {
            applyTopMargin(ScreenUtil.getStatusBarHeight(getApplicationContext()));
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // The same extra is parsed again inside refreshTitle, which reassigns rank.
        String relateRankJson = getIntent().getStringExtra("_relate_rank");
        rank = ProductRank.parse(relateRankJson);

        // Settings and focus are applied before the clients and the bridge are attached, and no
        // URL is loaded until refreshTitle runs below.
        mWebView.initSettings();
        mWebView.requestFocus();
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.setGwdWebViewClient(new GWDWebViewClient() {

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(String url) {
                WebViewClientHelper.onPageFinished(this, url);
                // After the shared helper has handled the finished page, each script in the shared
                // injection list runs in list order. Only the pair's second value, the script
                // text, is used, and no result callback is passed.
                List<Pair<String, String>> javaScripts = JSInject.getInstance().getScripts();
                if (null != javaScripts && !javaScripts.isEmpty()) {
                    for (Pair<String, String> javaScriptPair : javaScripts) {
                        mWebView.evaluateJavascript(javaScriptPair.second, null);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                // The shared helper alone decides whether the load is overridden; the log line
                // only records the URL.
                return WebViewClientHelper.shouldOverrideUrlLoading(this, url);
            }

            @Override
            public void onPageStarted() {
                // This parameterless variant forwards to the helper, while the two-argument
                // onPageStarted above is left empty.
                WebViewClientHelper.onPageStarted(this);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                WebViewClientHelper.onLoadResource(this, view, url);
            }

            @Override
            public void onDoUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                WebViewClientHelper.onDoUpdateVisitedHistory(this, view, url, isReload);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                WebViewClientHelper.onPageCommitVisible(this, view, url);
            }

        });
        mWebView.setGWDWebChromeClient(new GWDWebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebChromeClientHelper.onReceivedTitle(this, view, title);
            }

            // Progress updates are ignored here; closeWebPage reads the progress directly when it
            // needs it.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onJsAlert(WebView view, String url, String message, JsResult result) {
                WebChromeClientHelper.onJsAlert(this, view, url, message, result);
            }

            @Override
            public void onConsoleMessage(ConsoleMessageInfo message) {
                WebChromeClientHelper.onConsoleMessage(this, message);
            }
        });
        // Exposes postMessage to page scripts under this name. onDestroy removes the interface by
        // the same string, so the two names must match.
        mWebView.addJavascriptInterface(new JsBridge(), "AndroidWebView");

        // Runs after the clients and the bridge are set, so the first page load reaches the
        // callbacks above.
        refreshTitle();

        ImageView ivOverflow = (findViewById(R.id.overflow));
        ivOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overflowMenu.show(RankActivity.this, v);
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWebPage();
            }
        });

        // The share listener holds the activity only through a weak reference; the dialog is
        // opened from the overflow menu's share entry.
        shareDialog = new ShareDialog(this);
        shareDialog.setListener(new ShareListener(this));

        initOverflowMenu();
    }

    /**
     * Back first closes an open share dialog, then steps back through web history, and finishes
     * the activity only when neither applies.
     */
    @Override
    public void onBackPressed() {

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            return;
        }

        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    /**
     * Re-reads the ranking from getIntent() and loads its URL only when it differs from the web
     * view's current URL, so a repeat intent for the same page does not reload it. It then sets
     * the header text.
     */
    private void refreshTitle() {
        String title = null;
        rank = ProductRank.parse(getIntent().getStringExtra("_relate_rank"));
        if (rank != null) {
            String url = mWebView.getUrl();
            if (rank.getUrl() != null && !rank.getUrl().equals(url)) {
                if (mWebView != null) {
                    mWebView.loadUrl(rank.getUrl());
                }
            }
        }

        if (rank != null) {
            // A null type becomes an empty string. Type 3 becomes "3" and selects the first fixed
            // title; any other type, for example 5 becoming "5", gets the second.
            title = "3".equals(rank.getType() == null ? "" : String.valueOf(rank.getType())) ? "京东排行榜" : "天猫排行榜";
        }
        // With no ranking, title stays null and is passed to setText as null.
        if (mTVTitle != null) {
            mTVTitle.setText(title);
        }
    }

    /**
     * The item order defines the positions handled in OverMenuItemListener.onMenuItemSelected: 0
     * home, 1 share, 2 feedback, 3 history, 4 open in browser. Reordering these items requires
     * changing that switch too.
     */
    private void initOverflowMenu() {
        List<OverMenuAdapter.OverMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new OverMenuAdapter.OverMenuItem(getString(R.string.home), R.mipmap.over_menu_home));
        menuItems.add(new OverMenuAdapter.OverMenuItem(getString(R.string.share), R.mipmap.over_menu_share));
        menuItems.add(new OverMenuAdapter.OverMenuItem(getString(R.string.feedback), R.mipmap.over_menu_feedback));
        menuItems.add(new OverMenuAdapter.OverMenuItem(getString(R.string.look_histories), R.mipmap.over_menu_look_history));
        menuItems.add(new OverMenuAdapter.OverMenuItem(getString(R.string.open_with_browser), R.mipmap.over_menu_open_with_browser));

        // The menu is sized from the list, which here holds 5 entries.
        overflowMenu = new GWDMenu(this, menuItems.size());
        OverMenuAdapter overMenuAdapter = new OverMenuAdapter(menuItems);
        overMenuAdapter.setListener(new OverMenuItemListener(this));
        overflowMenu.setAdapter(overMenuAdapter);
    }

    protected void closeWebPage() {
        // Loading is stopped only while progress is below 100, that is, before the page has
        // finished; the activity finishes either way.
        if (mWebView.getProgress() < 100) {
            mWebView.stopLoading();
        }

        finish();
    }

    /**
     * Opens the route built from default app parameters, then finishes this page so it does not
     * stay behind the new screen.
     */
    protected void goHome() {
        AppParam params = new AppParam.AppParamBuilder().build();
        Router.getInstance().open(this, params, null);
        finish();
    }

    @Override
    protected void applyTopMargin(int margin) {
        super.applyTopMargin(margin);
        // status bar holder
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
        // The app bar gets the same top margin the base class applies, so it acts as a spacer
        // under the status bar.
        lp.topMargin = margin;
        mAppBar.setLayoutParams(lp);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The bridge is removed before the base teardown, while the web view is still held by
            // this activity.
            mWebView.removeJavascriptInterface("AndroidWebView");
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // refreshTitle reads getIntent() rather than the intent passed in here.
        refreshTitle();
    }

    private class OverMenuItemListener implements OverMenuAdapter.OverMenuListener {

        /**
         * Checked at the start of onMenuItemSelected, which does nothing once the reference has
         * been cleared.
         */
        private WeakReference<RankActivity> activityRef;

        public OverMenuItemListener(RankActivity appWebPageActivity) {
            this.activityRef = new WeakReference<>(appWebPageActivity);
        }

        @Override
        public void onMenuItemSelected(int checkedPosition) {
            if (activityRef.get() == null) return;
            // The menu is dismissed before acting, so it is already gone when another screen or
            // the share dialog appears.
            activityRef.get().overflowMenu.dismiss();
            switch (checkedPosition) {
                case 0:
                    //Home
                    goHome();
                    break;
                case 1:
                    //Share
                    shareDialog.show();
                    break;
                case 2:
                    //Feed back
                    Postcard postcard = ARouter.getInstance().build("/app/feedback")
                            .withString("_from_page", OverMenuItemListener.class.getName());
                    // The feedback route receives this listener's class name as _from_page.
                    Router.getInstance().open((Context) activityRef.get(), postcard, null);
                    break;
                case 3:
                    //浏览历史
                    Router.getInstance().open((Context) activityRef.get(), ARouter.getInstance().build("/history/product/list"), null);
                    break;
                case 4:
                    //Open with browser
                    String urlString = mWebView.getUrl();
                    // Uses the web view's current URL, which may differ from the original ranking
                    // URL after in-page navigation.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    // NEW_TASK starts the viewer in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no installed app resolves the intent, nothing is started and no message
                    // is shown.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        IntentStarter.start(activityRef.get(), intent);
                    }
                    break;
                default:
            }
        }

        /**
         * Item clicks and the share layout are handed to OverMenuUtils, while position-based
         * selection is handled in onMenuItemSelected above.
         */
        @Override
        public void onItemClick(OverMenuAdapter.OverMenuItem item) {
            OverMenuUtils.onItemClick(this, item);
        }

        @Override
        public void onShareLayoutShowed(View shareLayout) {
            OverMenuUtils.onShareLayoutShowed(this, shareLayout);
        }
    }

    private class JsBridge {

        @JavascriptInterface
        public void postMessage(final String message) {
            Logger.d(TAG, "onConsoleMessage    ---- postMessage: " + message);
            // Matching runs on the io scheduler, and the result is delivered to the main thread,
            // where tracking and routing use the activity.
            postMessageDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                    Pattern pattern = Pattern.compile("^(gwdang|gwd|http[s]?)://");
                    Matcher matcher = pattern.matcher(message);
                    // A message that does not match emits nothing, so no tracking and no routing
                    // happen for it.
                    if (matcher.find()) {
                        emitter.onNext(message);
                        emitter.onComplete();
                    }

                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String deepLink) throws Exception {
                            // The tracked event depends on the ranking's kind. With no ranking, or
                            // a ranking of neither kind, nothing is tracked but the link is still
                            // opened.
                            if (rank != null && rank.isJdRank()) {
                                Tracker.with(RankActivity.this).track("800043");
                            } else if (rank != null && rank.isTmallRank()) {
                                Tracker.with(RankActivity.this).track("800044");
                            }
                            Router.getInstance().open(RankActivity.this, deepLink);
                        }
                    }, new Consumer<Throwable>() {
                        // Errors from matching, tracking or routing end up here and are dropped,
                        // so a bad message leaves the page as it was.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    /**
     * Builds per-channel share content from the web view's current URL and title, and records a
     * tracking event for the selected channel.
     */
    private class ShareListener implements ShareDialog.ShareLayoutListener {
        private WeakReference<RankActivity> activityRef;

        public ShareListener(RankActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onChannelSelected(ShareModel.ShareChannel channel) {
            // Nothing is shared or tracked once the activity reference has been cleared.
            if (activityRef.get() == null) return;
            String content;
            switch (channel) {
                // Both channels in this group share the same fixed text and an empty byte array;
                // the last argument is 0 for the first channel and 1 for the second.
                case WeChat:
                case Moments:
                    content = "【分享一个好物给你】";
                    share(content, mWebView.getUrl(), new byte[]{}, null, channel == ShareModel.ShareChannel.WeChat ? 0 : 1);
                    break;

                case Weibo:
                    // This channel uses the page title as its text instead of the fixed phrase.
                    content = mWebView.getTitle();
                    share(content, mWebView.getUrl(), new byte[]{}, null);

                    break;

                case QQ:
                    content = "【分享一个好物给你】";
                    // Here the image argument is a null string, and the page title is passed as
                    // the last argument.
                    share(content, mWebView.getUrl(), (String) null, mWebView.getTitle());
                    break;

                default:
            }
            // Tracking happens after the switch, so a channel that falls to default is still
            // tracked even though nothing is shared.
            Map<String, String> props = new HashMap<>();
            props.put("type", "web");
            props.put("channel", channel.name());
            Tracker.with(activityRef.get()).track("900005", props);
        }
    }

}
// END OF RankActivity.java
