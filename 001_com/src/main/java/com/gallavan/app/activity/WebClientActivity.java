/*
 * Shows a web page in an embedded WebView and lets the user share it to WeChat, WeChat Moments, QQ
 * or Weibo through their SDKs. The page comes from the OPEN_URL extra or the bundled user-protocol
 * asset, and a later intent carrying OPEN_URL replaces it. The back button, the system back key
 * and the overflow popup menu all go through the same back logic, which skips a tracking-redirect
 * page in history. Share results come back two ways: QQ through the Tencent listener methods via
 * onActivityResult, and other shares as a broadcast that the inner receiver turns into a toast.
 */
package com.gallavan.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.adapter.OverMenuAdapter;
import com.gallavan.app.model.ShareModel;
import com.gallavan.app.model.manager.UserManager;
import com.gallavan.core.util.GWDBMP;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDNetwork;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.widget.GWDEmptyTipView;
import com.gallavan.app.view.widget.GWDPopupMenu;
import com.gallavan.app.view.widget.GWDShareView;
import com.gallavan.app.view.widget.GWDToast;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebClientActivity extends BaseActivity implements IUiListener, GWDShareView.Callback {

    /**
     * Extra key holding the URL to load; it is read both in setup and in onNewIntent.
     */
    public static final String OPEN_URL = "_open_url";
    /**
     * Extra key whose presence alone loads the bundled user-protocol page; its value is never
     * read, and OPEN_URL wins when both are present.
     */
    public static final String OPEN_USER_PROTOCOL = "_open_user_protocol";

    /**
     * Request code for the login screen started from the collection menu item; onActivityResult
     * matches it to reopen the collection after a successful login.
     */
    public static final int LOGIN_REQ_BY_COLLECTION = 10014;

    private GWDEmptyTipView mEmptyTipView;
    private GWDShareView mShareView;
    private GWDPopupMenu mPopupMenu;
    /**
     * Created in setup during onCreate, so it already exists when onStart registers it; onStop
     * unregisters it again.
     */
    private ShareResultReceiver mReceiver;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitle;

    // 微信/朋友圈
    private IWXAPI mWXApi;

    // 新浪微博
    private IWeiboShareAPI mWBShareApi;

    // QQ
    private Tencent mTencentApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_client);
        setup();
    }

    ////////////////////////////////////////////////////////////////////////
    // Tencent Callback
    ////////////////////////////////////////////////////////////////////////
    @Override
    public void onComplete(Object o) {
        // 分享回调
        if (o == null || "{}".equals(o.toString()) || !(o instanceof JSONObject)) {
            // Empty results, the literal "{}" string and anything that is not a JSONObject produce
            // no toast at all.
            return;
        }
        JSONObject result = (JSONObject) o;
        try {
            // Only an explicit "ret" of 0 counts as success; a missing "ret" or any other value
            // shows the failure toast.
            if (result.has("ret") && result.getInt("ret") == 0) {
                GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_done,
                        getString(R.string.share_success)).show();
            } else {
                GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_warning,
                        getString(R.string.share_failure)).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors from the QQ share are ignored and show no toast.
     */
    @Override
    public void onError(UiError uiError) {

    }

    /**
     * A cancelled QQ share is ignored and shows no toast.
     */
    @Override
    public void onCancel() {

    }

    ////////////////////////////////////////////////////////////////////////
    // GWDShareView: Callback
    ////////////////////////////////////////////////////////////////////////

    public void shareByWeChat(ShareModel.ShareAction wActtion) {
        // Handles both WeChat targets; the action tells a chat share apart from a Moments share,
        // and a missing WeChat app only produces a toast.
        if (!mWXApi.isWXAppInstalled()) {
            GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_cannot,
                    getString(R.string.wechat_not_install)).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            // The link shared is whatever the WebView currently shows, so a share made
            // mid-navigation sends the page loaded at that moment.
            webpage.webpageUrl = mWebView.getUrl();
            WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = "【分享一个好物给你】";
            message.description = mWebView.getTitle();
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo);
            message.thumbData = GWDBMP.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "_zdm_detail_share";
            req.message = message;

            // Any action other than WeChat is sent to the timeline; the dispatcher only passes
            // WeChat or Moments here.
            if (wActtion == ShareModel.ShareAction.WeChat) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                // For the timeline the page title is folded into the title, e.g. a page titled
                // "Foo" gives "【分享一个好物给你】 - Foo".
                message.title = message.title + " - " + message.description;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            // 发送分享
            mWXApi.sendReq(req);
        }
    }

    public void shareByQQ() {
        // 先判断QQ是否已安装
        if (!mTencentApi.isSupportSSOLogin(this)) {
            GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_cannot,
                    getString(R.string.qq_not_install)).show();
        } else {
            //点击分享
            Bundle params = new Bundle();
            // Fixed share fields: constant title, current page title as summary, logo image URL
            // from a string resource and the current URL as target.
            params.putInt("req_type", 1);
            params.putString("title", "【分享一个好物给你】");
            params.putString("summary", mWebView.getTitle());
            params.putString("imageUrl", getString(R.string.share_app_logo_url));
            params.putString("targetUrl", mWebView.getUrl());
            // Passing this activity as the listener routes the outcome to onComplete, onError or
            // onCancel once onActivityResult forwards it.
            mTencentApi.shareToQQ(this, params, this);
        }
    }

    public void shareByWeibo() {
        // 判断是否安装微博
        if (!mWBShareApi.isWeiboAppInstalled()) {
            GWDToast.make(this, GWDToast.Type.Black, R.mipmap.tip_cannot,
                    getString(R.string.weibo_not_install)).show();
        } else {
            // The Weibo post carries a text object and an image object built from the bundled app
            // logo.
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

            // 文本对象
            TextObject textObject = new TextObject();
            // Combines a hashtag, the fixed slogan, the page title, a space, the current URL and a
            // trailing attribution into one post text.
            String text = "#比价助手# " + "【分享一个好物给你】" + mWebView.getTitle() + " " + mWebView.getUrl() + "（分享自@比价助手）";
            textObject.text = text;
            weiboMessage.textObject = textObject;

            // 图片对象
            ImageObject imageObject = new ImageObject();
            imageObject.imageData = GWDBMP.bmpToByteArray(
                    BitmapFactory.decodeResource(getResources(), R.mipmap.share_app_logo), true);
            weiboMessage.imageObject = imageObject;

            // The transaction is the current time in milliseconds, so each request gets its own
            // marker.
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // 设置唯一标记
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            // 发送请求消息到微博，唤起微博分享界面
            mWBShareApi.sendRequest(this, request);
        }
    }

    /**
     * Called by the share panel; every case sends a share except for the missing-app case in each
     * helper.
     */
    @Override
    public void shareActionDidSelected(ShareModel.ShareAction shareAction) {
        switch (shareAction) {
            case QQ:
                shareByQQ();
                break;
            case Weibo:
                shareByWeibo();
                break;
            case WeChat:
                shareByWeChat(shareAction);
                break;
            case Moments:
                shareByWeChat(shareAction);
                break;
        }

        // The analytics event fires for every selection, even when the target app is missing, e.g.
        // type=web, channel=QQ.
        Map<String, String> params = new HashMap<>();
        params.put("type", "web");
        params.put("channel", shareAction.name());
        MobclickAgent.onEvent(this, getString(R.string.umeng_event_share), params);
    }

    ////////////////////////////////////////////////////////////////////////
    // Back action
    ////////////////////////////////////////////////////////////////////////

    // 后退时跳过跟踪跳转页面
    private void goBackAndBlockIfNeed() {
        // Works on a copy of the history, so reading it does not change what the WebView holds.
        WebBackForwardList list = mWebView.copyBackForwardList();
        int currentIndex = list.getCurrentIndex();
        // With fewer than two entries behind the current one there can be no redirect page to
        // skip, so a plain single step back is taken.
        if (currentIndex >= 2) {
            WebHistoryItem item = list.getItemAtIndex(currentIndex - 1);
            String URL = item.getUrl();
            // 上一个URL是否是跟踪跳转的URL
            if (URL.startsWith("http://c.duomai.com/track.php")) {
                // Example: history [A, redirect, B] at index 2; the entry before B is the
                // redirect, so jumping two steps lands on A, not on the redirect.
                mWebView.goBackOrForward(-2);
                return;
            }
        } else {
            mWebView.goBack();
            return;
        }
        // 执行后退
        mWebView.goBack();
    }

    /**
     * Decides whether back navigates inside the WebView or closes the screen; it is checked before
     * goBackAndBlockIfNeed.
     */
    private boolean checkWebViewCanGoBack() {
        WebBackForwardList list = mWebView.copyBackForwardList();
        int size = list.getSize();
        if (size > 1) {
            // 至少有两个页面
            int index = list.getCurrentIndex();
            // Example: history [redirect, B] at index 1; the only page behind is the redirect, so
            // false is returned and the screen closes.
            if (index == 1) {
                WebHistoryItem item = list.getItemAtIndex(0);
                String URL = item.getUrl();
                if (URL != null && URL.startsWith("http://c.duomai.com/track.php")) {
                    return false;
                }
            }
        }
        return mWebView.canGoBack();
    }

    /**
     * Stops a load that is still in progress (progress below 100) before finishing the activity.
     */
    private void finishActivity() {
        if (this.mWebView.getProgress() < 100) {
            this.mWebView.stopLoading();
        }
        finish();
    }

    /**
     * Shared by the title-bar back button and the system back key.
     */
    private void backAction() {
        if (this.checkWebViewCanGoBack()) {
            this.goBackAndBlockIfNeed();
        } else {
            this.finishActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10000 is the result code treated as a successful login; only then is the collection
        // screen opened.
        if (requestCode == LOGIN_REQ_BY_COLLECTION && resultCode == 10000) {
            // 登录成功
            this.jumpToMineCollection();
        }

        // 分享回调
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    /**
     * An open share panel takes the back press for itself and is hidden; only after that does back
     * navigate or close.
     */
    @Override
    public void onBackPressed() {
        if (mShareView != null && mShareView.isShown()) {
            mShareView.hide();
            return;
        }
        this.backAction();
    }

    ////////////////////////////////////////////////////////////////////////
    // Handle events
    ////////////////////////////////////////////////////////////////////////

    private void setupWebView() {
        // Turns on JavaScript, DOM storage, app cache, databases and geolocation for the pages
        // shown here.
        WebSettings webSettings = mWebView.getSettings();
        // 针对webview 1: javascript支持
        webSettings.setJavaScriptEnabled(true);
        // 针对webview 2: 在javascript中调用本地localStorage, sessionStorage失败
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        // 针对webview 3: 在javascript中调用本地数据库失败
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Keeps the progress bar and the title view in step with the page being loaded.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle.setText(title);
            }
        });
        // Filters navigation, toggles the progress bar and shows an error view when loading fails
        // offline.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                GWDLog.i(TAG, "shouldOverrideUrlLoading: url::" + url);

                // 解析URL
                Uri uri = Uri.parse(url);

                // 如果是http/https/file协议，执行后续操作
                boolean should = !"http".equals(uri.getScheme()) &&
                        !"https".equals(uri.getScheme()) &&
                        !"file".equals(uri.getScheme());
                return should || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                GWDLog.i(TAG, "onPageStarted: url::" + url);
                mProgressBar.setVisibility(View.VISIBLE);
                // The old title is cleared at each load start so a stale title never shows until
                // onReceivedTitle supplies the new one.
                mTitle.setText("");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                GWDLog.i(TAG, "onPageFinished: url::" + url);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 网络是否正常连接
                if (!GWDNetwork.networkConnected(WebClientActivity.this)) {
                    // The error view appears only when the device has no network; other load
                    // errors leave the page as it is, and its button hides the view and reloads.
                    mEmptyTipView.showContent(R.mipmap.network_error_empty,
                            getString(R.string.empty_tip_network_error),
                            getString(R.string.empty_tip_network_error_suggest), getString(R.string.reload),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mEmptyTipView.hide();
                                    mWebView.reload();
                                }
                            });
                }
            }
        });
    }

    private void setupPopupMenu() {
        // Builds five menu entries whose list order must match the positions handled in
        // onItemClick.
        mPopupMenu = new GWDPopupMenu(this, 5);
        List<OverMenuAdapter.Menu> menus = new ArrayList<>(5);
        OverMenuAdapter.Menu menu1, menu2, menu3, menu4, menu5;
        menu1 = new OverMenuAdapter.Menu();
        menu2 = new OverMenuAdapter.Menu();
        menu3 = new OverMenuAdapter.Menu();
        menu4 = new OverMenuAdapter.Menu();
        menu5 = new OverMenuAdapter.Menu();

        menu1.icon = R.mipmap.over_menu_home;
        menu1.name = getString(R.string.home);
        menus.add(menu1);

        menu2.icon = R.mipmap.over_menu_search;
        menu2.name = getString(R.string.search);
        menus.add(menu2);

        menu3.icon = R.mipmap.over_menu_share;
        menu3.name = getString(R.string.share);
        menus.add(menu3);

        menu4.icon = R.mipmap.over_menu_collection;
        menu4.name = getString(R.string.collection);
        menus.add(menu4);

        menu5.icon = R.mipmap.over_menu_feedback;
        menu5.name = getString(R.string.feedback);
        menus.add(menu5);

        OverMenuAdapter adapter = new OverMenuAdapter(this, menus);
        mPopupMenu.setAdapter(adapter);

        // 设置事件监听
        mPopupMenu.setOnMenuItenClickListener(new GWDPopupMenu.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                // 关闭popup
                mPopupMenu.dismiss();
                // 分派事件
                switch (position) {
                    // Positions follow the order menus were added: home, search, share,
                    // collection, feedback.
                    case 0:
                        jumpToHome();
                        break;
                    case 1:
                        jumpToSearch();
                        break;
                    case 2:
                        showSharePanel();
                        break;
                    case 3:
                        jumpToMineCollection();
                        break;
                    case 4:
                        jumpToFeedback();
                        break;
                }
            }
        });
    }

    private void jumpToFeedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    private void showSharePanel() {
        mShareView.show();
    }

    /**
     * Users who are not logged in go to login for a result; the collection opens after
     * onActivityResult sees a successful login.
     */
    private void jumpToMineCollection() {
        if (!UserManager.sharedUserManager(this).isLogin()) {
            // 跳转到登录页面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, LOGIN_REQ_BY_COLLECTION);
        } else {
            Intent intent = new Intent(this, MineCollectionActivity.class);
            startActivity(intent);
        }
    }

    private void jumpToSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    private void jumpToHome() {
        // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing HomeActivity in the task
        // instead of stacking a new copy on top.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void setupSDK() {
        // 初始化新浪微博
        this.mWBShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // Each SDK client is created and registered here before any share method can use it.
        this.mWBShareApi.registerApp();

        // 微信分享
        this.mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        this.mWXApi.registerApp("YOUR_WECHAT_APP_ID");

        // QQ分享
        this.mTencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /**
     * Finds views, wires the buttons, then builds the share view, SDK clients, WebView and popup
     * menu, and finally loads the first page.
     */
    private void setup() {
        this.mTitle = (TextView) findViewById(R.id.title);
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        this.mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        this.mWebView = (WebView) findViewById(R.id.webview);
        this.mEmptyTipView = (GWDEmptyTipView) findViewById(R.id.empty_tip_view);
        ImageView overMenu = (ImageView) findViewById(R.id.overflow);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAction();
            }
        });

        overMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offsets the popup 85 dp left and 18 dp up relative to the overflow button.
                mPopupMenu.showAsDropDown(v, -GWDUI.dpToPx(WebClientActivity.this, 85.0F), -GWDUI.dpToPx(WebClientActivity.this, 18.0F));
            }
        });

        // The share view reports selections back through shareActionDidSelected.
        this.mShareView = new GWDShareView(this);
        this.mShareView.setCallback(this);
        this.setupSDK();
        this.setupWebView();
        this.setupPopupMenu();

        // On releases before Lollipop the progress drawable is tinted with the main color via a
        // color filter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mProgressBar.getProgressDrawable().setColorFilter(this.getResources().getColor(R.color.colorMain), PorterDuff.Mode.SRC_IN);
        }

        // 获取Extra
        Bundle data = getIntent().getExtras();
        if (data != null && data.containsKey(OPEN_URL)) {
            // The fallback URL is used only if the key exists but maps to null, because
            // containsKey was already checked.
            String url = data.getString(OPEN_URL, "http://www.shop.example");
            this.mWebView.loadUrl(url);
        }
        // Load user protocol
        else if (data != null && data.containsKey(OPEN_USER_PROTOCOL)) {
            // With neither extra present, no page is loaded and the WebView stays blank.
            this.mWebView.loadUrl("file:///android_asset/html/user_protocol.html");
        }

        // 创建分享结果广播接收器
        mReceiver = new ShareResultReceiver();
    }

    /**
     * A new intent can only replace the page through OPEN_URL; the user-protocol extra is ignored
     * here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle data = intent.getExtras();
        if (data != null && data.containsKey(OPEN_URL)) {
            String url = data.getString(OPEN_URL, "http://www.shop.example");
            this.mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 过滤动作为：_share_action_response的广播消息
        IntentFilter filter = new IntentFilter("_share_action_response");
        // Share results arrive as broadcasts with the action "_share_action_response" while the
        // activity is started.
        this.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the receiver from onStart, so results broadcast while the activity is
        // stopped are missed.
        this.unregisterReceiver(mReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            // Closes an open popup so it is not left showing while the activity is paused.
            mPopupMenu.dismiss();
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // BroadcastReceiver实现 - 用于接收分享结果
    ////////////////////////////////////////////////////////////////////////

    private class ShareResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result extra counts as false and shows the failure toast.
            boolean result = intent.getBooleanExtra("_share_response_result", false);
            if (result) {
                GWDToast.make(WebClientActivity.this, GWDToast.Type.Black, R.mipmap.tip_done,
                        getString(R.string.share_success)).show();
            } else {
                GWDToast.make(WebClientActivity.this, GWDToast.Type.Black, R.mipmap.tip_warning,
                        getString(R.string.share_failure)).show();
            }
        }
    }
}
