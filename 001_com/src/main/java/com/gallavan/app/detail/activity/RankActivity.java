/*
 * Hosts a ranking web page in a WebView. The page address and title come from a RelateRank parsed
 * from the string extra RELATE_RANK, and after each finished load every script from JSInject is
 * evaluated in the page. The page talks back through the "AndroidWebView" JavaScript bridge:
 * postMessage filters link-like messages on an io thread, then on the main thread logs an
 * analytics event chosen by the rank's source and routes the link. An overflow menu and a share
 * sheet are built in onCreate and drive navigation through their callbacks. Back presses close the
 * share sheet first, then step back in web history, and only then leave the screen.
 */
package com.gallavan.app.detail.activity;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.detail.databinding.DetailActivityRankBinding;
import com.gallavan.app.enty.RelateRank;
import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.bean.JSInject;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.model.ShareModel;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.GWDMenu;
import com.gallavan.core.view.GWDShareViewNew;
import com.gallavan.core.view.webview.GWDConsoleMessage;
import com.gallavan.core.view.webview.IGWDWebChromeClient;
import com.gallavan.core.view.webview.IGWDWebViewClient;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankActivity extends BaseActivity<DetailActivityRankBinding> {
    /**
     * Intent extra key that carries the rank as a string; RelateRank.createItem turns it into
     * mRank, which can be null.
     */
    public static final String RELATE_RANK = "_relate_rank";
    /**
     * Set from the intent in onCreate and again in parseIntent. parseIntent reads it for the URL
     * and the title, and postMessage reads it to choose the analytics event.
     */
    private RelateRank mRank = null;
    private GWDMenu mGWDMenu;
    private GWDShareViewNew gwdShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);
        mRank = RelateRank.createItem(getIntent().getStringExtra(RELATE_RANK));
        getViewBinding().webview.setUA();
        getViewBinding().webview.requestFocus();
        getViewBinding().webview.requestFocus(View.FOCUS_DOWN);
        getViewBinding().webview.setGwdWebViewClient(new IGWDWebViewClient() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(String url) {
                IGWDWebViewClient.super.onPageFinished(url);
                // Runs after every finished load, including history navigation, so the scripts are
                // injected into each page shown. Only each pair's second element is evaluated, and
                // the results are ignored because the callback is null.
                List<Pair<String, String>> infos = JSInject.instance().getJsArrPairs();
                if (infos != null && !infos.isEmpty()) {
                    for (Pair<String, String> script : infos) {
                        getViewBinding().webview.evaluateJavascript(script.second, null);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Only logs the URL and leaves the loading decision to the interface's default.
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                return IGWDWebViewClient.super.shouldOverrideUrlLoading(url);
            }
        });
        getViewBinding().webview.setGWDWebChromeClient(new IGWDWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onJsAlert(WebView view, String url, String message, JsResult result) {
                IGWDWebChromeClient.super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onConsoleMessage(GWDConsoleMessage consoleMessage) {
                IGWDWebChromeClient.super.onConsoleMessage(consoleMessage);
            }
        });

        // Exposes SyncJsInterface to page scripts under this name. onDestroy removes it under the
        // same string, so the two must stay equal.
        getViewBinding().webview.addJavascriptInterface(new SyncJsInterface(), "AndroidWebView");

        // Runs after the clients and the bridge are attached, so the first load it starts already
        // gets script injection and can call postMessage.
        parseIntent();
        getViewBinding().overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mGWDMenu is assigned in setupPopupMenu at the end of onCreate, so it exists
                // before any click can arrive.
                mGWDMenu.show(RankActivity.this, v);
            }
        });
        getViewBinding().close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        gwdShareView = new GWDShareViewNew(this);
        gwdShareView.setCallback(new WeakShareViewCallback(this));
        setupPopupMenu();
    }

    @Override
    public DetailActivityRankBinding createViewBinding() {
        return DetailActivityRankBinding.inflate(getLayoutInflater());
    }

    /**
     * A load still in progress (progress below 100) is stopped before finishing, so the page does
     * not keep loading while the screen closes.
     */
    protected void finishActivity() {
        if (getViewBinding().webview.getProgress() < 100) {
            getViewBinding().webview.stopLoading();
        }
        finish();
    }

    private void setupPopupMenu() {
        // The order of items here fixes the positions handled in WeakOverMenuAdapterCallback: 0
        // home, 1 share, 2 feedback, 3 history, 4 open in browser. Reordering the items means
        // changing those branches too.
        List<OverMenuAdapter.Menu> items = new ArrayList<>();
        items.add(new OverMenuAdapter.Menu(getString(R.string.home), R.mipmap.over_menu_home));
        items.add(new OverMenuAdapter.Menu(getString(R.string.share), R.mipmap.over_menu_share));
        items.add(new OverMenuAdapter.Menu(getString(R.string.feedback), R.mipmap.over_menu_feedback));
        items.add(new OverMenuAdapter.Menu(getString(R.string.look_histories), R.mipmap.over_menu_look_history));
        items.add(new OverMenuAdapter.Menu(getString(R.string.open_with_browser), R.mipmap.over_menu_open_with_browser));
        // The menu is sized by the item count, which is five here.
        mGWDMenu = new GWDMenu(this, items.size());
        OverMenuAdapter overMenuAdapter = new OverMenuAdapter(items);
        overMenuAdapter.setCallback(new WeakOverMenuAdapterCallback(this));
        mGWDMenu.setAdapter(overMenuAdapter);
    }

    protected void jumpToHome() {
        // Opens the app home page with default parameters, then closes this screen.
        AppParam param = new AppParam.Builder().build();
        RouterManager.shared().appHomePage(this, param, null);
        finish();
    }

    @Override
    protected void marginTopHeight(int topHeight) {
        super.marginTopHeight(topHeight);
        // The height supplied by the base class becomes the app bar's top margin, pushing the bar
        // down by that amount.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = topHeight;
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent();
    }

    private void parseIntent() {
        mRank = RelateRank.createItem(getIntent().getStringExtra(RELATE_RANK));
        if (mRank != null) {
            String url = getViewBinding().webview.getUrl();
            // The page is reloaded only when the rank URL is non-null and differs from the address
            // the WebView is showing, so parsing the same rank again does not restart the page.
            if (mRank.getUrl() != null && !mRank.getUrl().equals(url)) {
                getViewBinding().webview.loadUrl(mRank.getUrl());
            }
        }
        String titleStr = null;
        if (mRank != null) {
            // A null site id becomes an empty string. Only "3" selects the first fixed title; any
            // other value, including empty, selects the second. With no rank, titleStr stays null
            // and the title is cleared.
            String siteId = mRank.getSiteId() == null ? "" : String.valueOf(mRank.getSiteId());
            titleStr = "3".equals(siteId) ? "京东排行榜" : "天猫排行榜";
        }

        getViewBinding().title.setText(titleStr);
    }

    @Override
    public void onBackPressed() {
        // Back handling works in layers: an open share sheet is dismissed first, then the WebView
        // steps back in its history, and only when it has none does the activity close.
        if (gwdShareView != null && gwdShareView.isShowing()) {
            gwdShareView.dismiss();
            return;
        }
        if (getViewBinding().webview.canGoBack()) {
            getViewBinding().webview.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The bridge is removed before super.onDestroy, so page scripts cannot reach it once the
        // screen is torn down.
        getViewBinding().webview.removeJavascriptInterface("AndroidWebView");
        super.onDestroy();
    }

    /**
     * Routes overflow menu clicks by position. It does nothing once the referenced activity has
     * been collected, and otherwise dismisses the menu before acting.
     */
    private class WeakOverMenuAdapterCallback implements OverMenuAdapter.Callback {
        private WeakReference<RankActivity> weakReference;

        public WeakOverMenuAdapterCallback(RankActivity rankActivity) {
            weakReference = new WeakReference<>(rankActivity);
        }

        @Override
        public void onMenuItemClick(int position) {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().mGWDMenu.dismiss();
            if (position == 0) {
                jumpToHome();
            } else if (position == 1) {
                gwdShareView.show();
            } else if (position == 2) {
                Card card = GoRouter.getInstance().build("/app/feedback")
                        .withString("_from_page", this.getClass().getName());
                RouterManager.shared().startActivity(weakReference.get(), card, null);
            } else if (position == 3) {
                RouterManager.shared().startActivity(weakReference.get(), GoRouter.getInstance().build("/history/product/list"), null);
            } else if (position == 4) {
                // Opens the page address now shown in an external app. resolveActivity skips the
                // launch when no app can handle the link, because startActivity would otherwise
                // throw ActivityNotFoundException.
                String url = getViewBinding().webview.getUrl();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Turns the chosen share action into a call to the base class's share helpers, passing the
     * current page URL and title.
     */
    private class WeakShareViewCallback implements GWDShareViewNew.Callback {
        private WeakReference<RankActivity> weakReference;

        public WeakShareViewCallback(RankActivity rankActivity) {
            weakReference = new WeakReference<>(rankActivity);
        }

        @Override
        public void shareActionDidSelected(ShareModel.ShareAction action) {
            if (weakReference.get() == null) {
                return;
            }
            switch (action) {
                case WeChat:
                case Moments: {
                    String desc = "【分享一个好物给你】";
                    shareByWeChart(desc, getViewBinding().webview.getUrl()
                            , new byte[0], null, action == ShareModel.ShareAction.WeChat ? 0 : 1);
                    break;
                }
                case QQ:
                    shareByQQ("【分享一个好物给你】", getViewBinding().webview.getUrl(), null, getViewBinding().webview.getTitle());
                    break;
                case Weibo:
                    shareByWeiBo(getViewBinding().webview.getTitle(), getViewBinding().webview.getUrl(), new byte[0], null);
                    break;
                default:
                    break;
            }
            // Records the action name as an analytics parameter after every selection, including
            // actions in the default branch that share nothing.
            UMengUtil.getInstance(weakReference.get()).param("type", "web")
                    .param("channel", action.name())
                    .commit("900005");
        }
    }

    /**
     * Holds the subscription from the latest postMessage; each call replaces it.
     */
    private Disposable jsPostMessageDisposable;

    private class SyncJsInterface {
        @JavascriptInterface
        public void postMessage(final String msg) {
            final String finalMsg = msg;
            GWDLoger.d(TAG, "onConsoleMessage    ---- postMessage: " + msg);
            jsPostMessageDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    // Only messages that look like an app or web link are opened
                    Pattern r = Pattern.compile("^(gwdang|gwd|http[s]?)://");
                    Matcher matcher = r.matcher(finalMsg);
                    if (matcher.find()) {
                        emitter.onNext(finalMsg);
                        emitter.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // The analytics event depends on the rank's source. With a null rank
                            // or any other source no event is sent, but the link is still opened.
                            if (mRank != null && mRank.isJD()) {
                                UMengUtil.getInstance(RankActivity.this)
                                        .commit("800043");
                                UMengCodePush.pushEvent(RankActivity.this, Event.SEARCH_RESULT_CLICK_RANK_OF_JD_ITEM_PRODUCT);

                            } else if (mRank != null && mRank.isTmall()) {
                                UMengUtil.getInstance(RankActivity.this)
                                        .commit("800044");
                                UMengCodePush.pushEvent(RankActivity.this, Event.SEARCH_RESULT_CLICK_RANK_OF_TMALL_ITEM_PRODUCT);
                            }
                            RouterManager.shared().openOfUrl(RankActivity.this, s);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

}
