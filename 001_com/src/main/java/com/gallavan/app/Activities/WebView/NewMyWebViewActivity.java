/*
 * Runs an in-app browser around a single WebView. It takes its start URL from a share, a view or
 * an extras intent. Each finished http(s) page is checked against a list of skipped link prefixes
 * and a list of product-page regexes; a match starts a background plugin-data request whose result
 * enables the collect button. The current URL can be shared through Weibo, WeChat, SMS or email.
 * The page callbacks and the collect and share actions all read and write currentUrl,
 * isShareEnable, isCollected, mPluginData and isGoBack. The three init*List methods must run
 * before the first loadUrl, because every page callback walks those lists.
 */
package com.gallavan.app.Activities.WebView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.WeiboShareActivity;
import com.gallavan.app.Dialog.NoticeDialog;
import com.gallavan.app.Dialog.ShareDialog;
import com.gallavan.app.Dialog.WebPluginDialog;
import com.gallavan.app.Exception.NotContinueException;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetDailyRequestOperation;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation;
import com.gallavan.app.Network.WebOperations.RequestAddCollectProductOperation;
import com.gallavan.app.Network.WebOperations.RequestDeleteCollectProductOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.DailyRequestManager;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DialogUtil;
import com.gallavan.app.Utility.MashupAppUtils;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.Utility.TextUtil;
import com.gallavan.app.Utility.ToolsUtility;
import com.gallavan.app.Utility.WebViewHistoryStackController;
import com.gallavan.app.VersionInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose lifecycle drives the browser. onCreate builds the dialogs, lists, views and
 * WebView clients and then loads currentUrl; the WebView and key callbacks then drive the plugin
 * lookup, back navigation and notice checks.
 */
public class NewMyWebViewActivity extends WeiboShareActivity {
    // 标题
    public static final String TITLE = "title";
    // 网址
    public static final String URL = "url";
    /**
     * Extra keys read only on the default launch path: IS_FROM_SCAN makes onBackPressed also open
     * the tab host, and IS_FROM_HOME_MARKET turns on the daily notice check in checkNotice.
     */
    public static final String IS_FROM_SCAN = "is_from_scan";
    public static final String IS_FROM_GUIDE = "is_from_guide";
    public static final String IS_FROM_HOME_MARKET = "is_from_home_market";
    /**
     * Request codes for onActivityResult and dialog ids for onCreateDialog are separate number
     * spaces, so REQUEST_ADD_COLLECT and SHARE_DIALOG can both be 1; the dialog ids must stay
     * distinct among themselves.
     */
    private static final int REQUEST_ADD_COLLECT = 1;
    private static final int REQUEST_MY_COLLECTS = 5;
    private static final int DIALOG_ADD_COLLECT = 2;
    private static final int DIALOG_DELETE_COLLECT = 3;
    private static final int SHARE_DIALOG = 1;
    private static final int NOTICE_DIALOG = 6;
    private WebView webView;
    private WebViewHistoryStackController historyController;
    /**
     * Set by the chrome client: true at progress 100 and false at any lower progress.
     */
    private boolean isWebLoaded = false;
    /**
     * URL used by refresh, the share methods and the Weibo text. It is set at launch, and by
     * refreshPlugIn only for pages outside invalidUrlList.
     */
    private String currentUrl;
    private String originalTitle;
    /**
     * Written from the getWebTitle background thread with the trimmed text of the page's first
     * title tag.
     */
    private String webviewTitle;

    /**
     * Chooses between add and delete in addCollect; refreshPlugIn resets it to false for every new
     * page, and the request callbacks set it from the server reply.
     */
    private boolean isCollected = false;
    private ImageView collectIconView;
    private ImageView backIconView;
    private ImageView forwardIconView;
    private ProgressBar hProgressBar;
    private IWXAPI wxApi;
    /**
     * isWXActive needs WeChat to be installed and to support the API; isWXCircleActive is also
     * needs a supported API level above a fixed threshold. Both default to false.
     */
    private boolean isWXActive;
    private boolean isWXCircleActive;

    private LinearLayout navBar;
    private RelativeLayout backView;
    private LinearLayout pluginBottomView;
    private LinearLayout pluginBottomTopLoadingView;
    private LinearLayout pluginBottomTopNoTipView;
    private LinearLayout pluginBottomTopContentView;
    private LinearLayout pluginBottomContentView;
    private LinearLayout pluginBottomTopNoContentView;
    private LinearLayout webviewBottomContentEmptyView;
    private RelativeLayout pluginPriceView;
    /**
     * Guard flags for the plugin panel animations, so a show or dismiss runs only when the panel
     * is in the opposite state.
     */
    private boolean isPluginTitleShow = false;
    private boolean isPluginContentShow = false;

    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    private GestureDetectorCompat mDetector;

    /**
     * Both lists are filled in onCreate before the first page load: invalidUrlList holds string
     * prefixes and patternArrayList holds regex sources.
     */
    private ArrayList<String> invalidUrlList;
    private ArrayList<String> patternArrayList;

    /**
     * Stores parsed from the saved daily request. getPlugInData matches them by name_en to pick a
     * title regex.
     */
    private ArrayList<GetDailyRequestOperation.HomeStoreData> storeList;
    /**
     * Last plugin data the server returned. It is not cleared when a new page loads, so the
     * collect button also checks isShareEnable.
     */
    private GetPlugInDataOperation.PlugInData mPluginData;
    /**
     * True only while the page handed to refreshPlugIn matches a product pattern; it gates the
     * collect button.
     */
    private boolean isShareEnable = false;

    private WebPluginDialog newPluginDialog;
    private ShareDialog shareDialog;
    private NoticeDialog noticeDialog;

    private boolean isFromHomeMarket = false;
    private boolean isFromScan;

    /**
     * Set just before a history goBack; onPageStarted uses it to skip redirect pages while going
     * back, then clears it.
     */
    private boolean isGoBack = false;

    /**
     * Exposed to page scripts as "local_obj"; showSource only writes the HTML it receives to the
     * app log.
     */
    public final class InJavaScriptLocalObj {
        public void showSource(String html) {
            GallaVanLog.log("html", html);
        }
    }

    /**
     * Builds the whole screen. It resolves the start URL from the intent, sets up sharing and
     * dialogs, fills the URL lists, configures the WebView and its clients, then loads the start
     * page and wires the bottom bar buttons.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_my_web_view);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Share path: the first URL is pulled out of the shared text. If none is found, the
        // exception message is toasted and the activity finishes; the return stops the rest of
        // onCreate from running on a finished activity.
        if(Intent.ACTION_SEND.equals(action) && type != null){
            try {
				handleSendText(intent);
			} catch (NotContinueException e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
				finish();
				return;
			} 
        } else if (Intent.ACTION_VIEW.equals(action))
		{
			// View path: only the CLIP_URL extra is read; the intent's data URI is not used.
			String url = intent.getStringExtra("CLIP_URL");
			currentUrl = url;
		} else {
            // Default path expects the extras bundle to be present and reads the URL and title
            // from it.
            final Bundle extras = intent.getExtras();
            currentUrl = extras.getString(URL);
            originalTitle = extras.getString(TITLE);

            if(extras.containsKey(IS_FROM_SCAN))
            	isFromScan = extras.getBoolean(IS_FROM_SCAN);
        	else
        		isFromScan = false;
            // When the key is absent, isFromHomeMarket keeps its field default of false.
            if(extras.containsKey(IS_FROM_HOME_MARKET))
            	isFromHomeMarket = extras.getBoolean(IS_FROM_HOME_MARKET);
        }
        
        // Looked up first because refreshPlugIn and the collect callbacks change its image during
        // page loads.
        collectIconView = (ImageView)findViewById(R.id.navi_bottom_collect_icon);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");
        // These flags must be set before the ShareDialog is constructed below, since they are
        // passed into it.
        if(wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()){
            isWXActive = true;
            if(wxApi.getWXAppSupportAPI() > 0x21020001){
                isWXCircleActive = true;
            }else {
                isWXCircleActive = false;
            }
        }else{
            isWXActive = false;
        }

        // The read listener stores the current short version, so isReadNotice returns true for
        // that version from then on. Cancelling stores nothing, so the notice can show again on a
        // later day.
        noticeDialog = new NoticeDialog(this, "浏览商品详情页,购物党为您自动全网比价!");
        noticeDialog.setOnNoticeCancelListener(new NoticeDialog.OnNoticeCancelListener() {
            @Override
            public void onCancel() {
            }
        });
        noticeDialog.setOnNoticeReadListener(new NoticeDialog.OnNoticeReadListener() {
            @Override
            public void onRead() {
                String version = VersionInfo.getShortVersion();
                SharedPreUtility.getSharedPre(NewMyWebViewActivity.this).setReadNotice(version);
            }
        });
        // Each share item in the dialog forwards to one of this activity's public share methods,
        // which all share currentUrl.
        shareDialog = new ShareDialog(this, isWXActive, isWXCircleActive);
        shareDialog.setOnWeiboItemClickListener(new ShareDialog.OnWeiboItemClickListener() {
            @Override
            public void onWeiboShare() {
                shareWeibo();
            }
        });
        shareDialog.setOnWeixinShareItemClickListener(new ShareDialog.OnWeixinItemClickListener() {
            @Override
            public void onWeixinShare() {
                shareWeixin();
            }
        });
        shareDialog.setOnWeixinCirclrShareItemClickListener(new ShareDialog.OnWeixinCircleItemClickListener() {
            @Override
            public void onWeixinCircleShare() {
                shareWeixinCircle();
            }
        });
        shareDialog.setOnSmsItemClickListener(new ShareDialog.OnSmsItemClickListener() {
            @Override
            public void shareSms() {
                sendSms();
            }
        });
        shareDialog.setOnEmailItemClickListener(new ShareDialog.OnEmailItemClickListener() {
            @Override
            public void shareEmail() {
                sendEmail();
            }
        });
        pluginPriceView = (RelativeLayout)findViewById(R.id.plugin_more_view);
        // Order matters: page callbacks and getWebTitle iterate invalidUrlList and
        // patternArrayList, so they must exist before loadUrl below.
        initStoreList();
        initInvalidUrlList();
        initPatternList();

        historyController = new WebViewHistoryStackController();
        newPluginDialog = new WebPluginDialog(this);
        // Picking a product in the plugin dialog loads its origin URL in this WebView and fetches
        // its title.
        newPluginDialog.setOnProductItemClickListener(new WebPluginDialog.OnProductItemClickListener() {
            @Override
            public void onItemClick(String origin_url, String theme) {
                refreshWebView(origin_url, theme);
            }
        });

        navBar = (LinearLayout)findViewById(R.id.navigation_bottom);
        backView = (RelativeLayout)findViewById(R.id.navi_bottom_back_view);
        pluginBottomView = (LinearLayout)findViewById(R.id.plugin_bottom_view);
        pluginBottomTopLoadingView = (LinearLayout)findViewById(R.id.plugin_loading_view);
        pluginBottomTopContentView = (LinearLayout)findViewById(R.id.plugin_content_view);
        pluginBottomTopNoContentView = (LinearLayout)findViewById(R.id.plugin_no_content_view);
        pluginBottomTopNoTipView = (LinearLayout)findViewById(R.id.plugin_no_tip_view);
        pluginBottomContentView = (LinearLayout)findViewById(R.id.plugin_bottom_content_view);
        hProgressBar = (ProgressBar)findViewById(R.id.horizontal_progressBar);

        // Only fling does anything: a vertical fling of more than 50 px hides or shows the bottom
        // navigation bar. Every other gesture is ignored.
        mDetector = new GestureDetectorCompat(this, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {

                GallaVanLog.log("WebViewScroll", e1.getY() + " :: " + e2.getY());

                // 如果Y方向的移动距离大于50px，判断为上下方向的滑动，隐藏导航条
                if (e1.getY() - e2.getY() > 50) {
                    navBar.setVisibility(View.GONE);
                }
                // 向下滑动超过50px时，显示导航条
                else if (e2.getY() - e1.getY() > 50) {
                    navBar.setVisibility(View.VISIBLE);
                }

                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

        });
        webView = (WebView)findViewById(R.id.webview);
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The detector only observes; returning false lets the WebView still receive every
                // touch for scrolling and clicks.
                mDetector.onTouchEvent(event);
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Geolocation data is stored in a private app directory named "database".
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        // If the package lookup fails, versionCode stays 0 and the user agent ends in
        // "GallaVan-Android/0".
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        }
        String ua = webView.getSettings().getUserAgentString();
        // The app tag is appended to the default user agent, for example "...Mobile Safari/537.36
        // GallaVan-Android/42" for version code 42.
        ua += " GallaVan-Android/" + versionCode;
        webView.getSettings().setUserAgentString(ua);
        webView.setBackgroundColor(Color.WHITE);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        // At progress 100 the page counts as loaded: the bar hides, the plugin check runs for the
        // view's URL and the daily notice check runs. Any lower value marks the page as not loaded
        // and shows the bar.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                hProgressBar.setProgress(newProgress);
                if(newProgress == 100){
                    isWebLoaded = true;
                    hProgressBar.setVisibility(View.GONE);
                    if(view.getUrl() != null){
                        refreshPlugIn(view.getUrl());
                    }
                    checkNotice();
                }else {
                    isWebLoaded = false;
                    hProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to every requesting origin and asks the WebView to remember
                // the grant.
                callback.invoke(origin, true, true);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }


        });
        // The page lifecycle hooks: onPageFinished drives the plugin check and history,
        // onPageStarted enforces the back-skip rule, and shouldOverrideUrlLoading handles the
        // app's own scheme.
        webView.setWebViewClient(new WebViewClient(){
        	
            @Override
            public void onPageFinished(WebView view, String url) {
            	 GallaVanLog.log("onPageFinished", url);
            	 // Only real http(s) pages count: the app's news scheme, blank pages and empty
            	 // URLs are ignored. For accepted pages the collect icon is disabled first, then
            	 // the plugin check, script injection, title fetch and history push run in that
            	 // order.
            	 if(!url.startsWith("news://more/") && (url.startsWith("http://") || url.startsWith("https://")) && !TextUtils.isEmpty(url) && !url.equals("about:blank"))
            	 {
            		 collectIconView.setImageResource(R.drawable.icon_navi_bottom_collect_unable);
                     refreshPlugIn(url);
                     addPlugIn();
                     getWebTitle(url);
                     // 把当前的页面加入历史堆栈
                     historyController.addHistory(url);
            	 }
            	
                
                super.onPageFinished(view, url);
            }
            
            
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	GallaVanLog.log("onPageStarted", url);
            	// While going back, a page that starts with the fixed redirect prefix is stopped
            	// and stepped over. Example: history A, R, B; back from B starts R, which is
            	// stopped, and goBack again lands on A. With no earlier entry the activity is
            	// left.
            	if(isGoBack && url.startsWith("http://c.duomai.com/"))
            	{
                    GallaVanLog.log("GoBack Url", url);
                    webView.stopLoading();
                    if(webView.canGoBack())
                        webView.goBack();
                    else
                    {
                        clearCache();
                        onBackPressed();
                    }
            	}
                	
                else
                {
                    // isGoBack is cleared at the first page that doesn't match, so later forward
                    // loads through that prefix are not skipped.
                    if(isGoBack)
                        isGoBack = false;
                    super.onPageStarted(view, url, favicon);
                }
                
            }
            
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only logged; no error page or retry is shown.
                GallaVanLog.log("WebViewError", description);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	
            	boolean isEtao;
            	GallaVanLog.log("Overrideurl", url);
            	if(url.startsWith("gallavan://"))
            	{
            		int index = url.lastIndexOf("/");
                	String ID = url.substring(index + 1);
                	GallaVanLog.log("ETao-ID", ID);
            		getETaoHTML(ID);
            		isEtao = true;
            	}
            	else
            	{
            		// For every other URL the default WebViewClient returns false, so the WebView
            		// loads the link itself.
            		isEtao = super.shouldOverrideUrlLoading(view, url);	
            	}
            	
            	return isEtao;
            	        
            }
        });
        // Handles the back key on key-down only: it logs the event, then steps back in history
        // with isGoBack set, or clears the cache and leaves. Returning true consumes the key so
        // the activity doesn't handle it again.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("to", "后退");
                        MobclickAgent.onEvent(NewMyWebViewActivity.this,
                                "MyWebViewActivityClickEvent", map);

                        if(webView.canGoBack()){
                            isGoBack = true;
                            webView.goBack();
                        }else{
                            clearCache();
                            onBackPressed();
                        }
                        ret = true;
                    }

                }
                return ret;
            }});
        // The start page is loaded before the button listeners are attached; its title fetch and
        // history entry are made here because onPageFinished only records later pages.
        webView.loadUrl(currentUrl);
        getWebTitle(currentUrl);
        // 把当前的页面加入历史堆栈
        historyController.addHistory(currentUrl);
        // Same back logic as the hardware back key, but from the bottom bar button.
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "后退按钮");
                MobclickAgent.onEvent(NewMyWebViewActivity.this,
                        "MyWebViewActivityClickEvent", map);
                if (webView.canGoBack()) {
                    isGoBack = true;
                    webView.goBack();

                } else {
                    clearCache();
                    onBackPressed();
                }
            }
        });
        findViewById(R.id.navi_bottom_refresh_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "刷新");
                MobclickAgent.onEvent(NewMyWebViewActivity.this,
                        "MyWebViewActivityClickEvent", map);
                GallaVanLog.log("refreshUrl", currentUrl);
                // Re-runs the product check for currentUrl before reloading. currentUrl can lag
                // behind the shown page when that page starts with a skipped prefix.
                refreshPlugIn(currentUrl);
                webView.reload();
            }
        });
        findViewById(R.id.navi_bottom_collect_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("to", "收藏");
                MobclickAgent.onEvent(NewMyWebViewActivity.this,
                        "MyWebViewActivityClickEvent", map);
                // Collecting needs plugin data with a product id and a current page that matched a
                // product pattern; isShareEnable is checked because mPluginData can still hold the
                // previous product.
                if(mPluginData == null || TextUtils.isEmpty(mPluginData.now_dp_id) || !isShareEnable){
                    Toast.makeText(NewMyWebViewActivity.this, "请在商品详情页收藏商品", Toast.LENGTH_SHORT).show();
                }else {
                    addCollect();
                }
            }
        });
        findViewById(R.id.navi_bottom_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears cache and history before leaving, the same as the back paths when no
                // history remains.
                clearCache();
                onBackPressed();
            }
        });
    }
    
    /**
     * Fetches a remote detail page by ID with the async HTTP client. It cuts out the first script
     * block after a marker div, escapes it into a single-quoted JavaScript string and passes it to
     * the page's loadETaoData function. Non-200 replies and failures change nothing.
     */
    protected void getETaoHTML(String ID) {
    	
    	String etaoURL = "http://s.etao.com/detail/" + ID + ".html";
    	AsyncHttpClient client = new AsyncHttpClient();
    	client.get(etaoURL, new AsyncHttpResponseHandler() {
    	    @Override
    	    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
    	    	if(statusCode == 200)
    	    	{
    	    		// Decodes the body with the platform default charset.
    	    		String result = new String(response);
    	    		
    	    		int start = result.indexOf("<div class='product-right'>");
    	    		
    	    		GallaVanLog.log("Content Start", start + "");
    	    		
    	    		// Both searches start at the marker. The end index is extended by 9, the
    	    		// length of "</script>", so the closing tag is kept: with "<script>" at 100
    	    		// and "</script>" at 150, the substring covers 100 to 158.
    	    		int scriptStart = result.indexOf("<script>", start);
    	    		int scriptEnd = result.indexOf("</script>",start);
    	    		
    	    		result = result.substring(scriptStart,(scriptEnd + 9));
    	    		

    	    		// Backslashes are doubled first, so the backslashes added by the later
    	    		// replacements are not doubled again. U+2028 and U+2029 are escaped because
    	    		// they end a JavaScript string literal. Quotes are escaped so "a'b" becomes
    	    		// "a\'b", and line breaks, tabs and four-space runs are removed so the script
    	    		// fits on one javascript: URL line.
    	    		result = result.replace("\\", "\\\\");
    	    		result = result.replace("\u2028", "\\u2028");
    	    		result = result.replace("\u2029", "\\u2029");
    	    		result = result.replace("\"", "\\\"");
    	    		result = result.replace("\'" , "\\'");
    	    		result = result.replace("\r\n", "");
    	    		result = result.replace("\r", "");
    	    		result = result.replace("\n", "");
    	    		result = result.replace("\t", "");
    	    		result = result.replace("    ", "");
    	    		
    	    		GallaVanLog.log("ETAO_DATA", result);
    	    		webView.loadUrl("javascript:loadETaoData('" + result + "')");
    	    	}
    	    }
    	    @Override
    	    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
    	       	
    	    }
    	});
    	
	}

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void handleSendText(Intent intent) throws NotContinueException {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            String url = TextUtil.getURL(sharedText);
            if (url == null || url.isEmpty()) {
				throw new NotContinueException("没有可匹配的商品！");
			}
            currentUrl = url;
        }
        
    }

    /**
     * Shows the notice at most once per day, and only for launches from the home market. Example:
     * the stored date is yesterday, so today is saved first, and the dialog shows only if the
     * current version's notice is unread. A second page load the same day skips everything.
     * getReadDate must not return null.
     */
    private void checkNotice() {
        // 网页加载完成后,判断是否需要显示提示信息
        if(isFromHomeMarket){
            String currentDate = ToolsUtility.getDateToday();
            String readDate = SharedPreUtility.getSharedPre(this).getReadDate();
            if(!readDate.equals(currentDate)){
            	SharedPreUtility.getSharedPre(this).setReadDate(currentDate);
                String version = VersionInfo.getShortVersion();
                boolean isRead = SharedPreUtility.getSharedPre(this).isReadNotice(version);
                if(!isRead){
                	showDialog(NOTICE_DIALOG);
                }
            }
        }
    }

    /**
     * Logged-in users toggle by isCollected: add when false, delete when true. Others are sent to
     * login with REQUEST_ADD_COLLECT, and onActivityResult calls addCollect again after a
     * successful login.
     */
    private void addCollect(){
        if(User.getUser(this).isLoggedIn()){
            if(!isCollected){
                requestAddCollect();
            }else {
                requestDeleteCollect();
            }
        }else{
            ActivityUtility.gotoRequestLoginInActivity(this, REQUEST_ADD_COLLECT);
        }
    }

    /**
     * Shows the progress dialog, then sends email, auth and the product id through the scheduler.
     * Reply "1" means added and "4" means already collected; both mark the item collected. Any
     * other text marks it uncollected. Needs mPluginData to be set, which the collect button
     * checks first.
     */
    private void requestAddCollect(){
        showDialog(DIALOG_ADD_COLLECT);
        String email = User.getUser(this).getEmail();
        String auth = User.getUser(this).getAuth();
        getScheduler().sendOperation(new RequestAddCollectProductOperation(email,
                auth, mPluginData.now_dp_id, new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation operation,
                                                 WebOperation.WebOperationRequestResult data) {
                dismissDialog(DIALOG_ADD_COLLECT);
                String result = (String) data.getResponseContent();
                if(result == null){
                    // A null reply is routed into the failure handler, so it gets the
                    // network-error toast.
                    operationExecutedFailed(operation, null);
                }else {
                    // success 1/ has collected 4/ otherwise failed
                    if(result.equals("1")){
                        Toast.makeText(NewMyWebViewActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        isCollected = true;
                        collectIconView.setImageResource(R.drawable.icon_navi_bottom_collected);
                    }else if(result.equals("4")){
                        Toast.makeText(NewMyWebViewActivity.this, "您已收藏过此商品", Toast.LENGTH_SHORT).show();
                        isCollected = true;
                        collectIconView.setImageResource(R.drawable.icon_navi_bottom_collected);
                    }else {
                        Toast.makeText(NewMyWebViewActivity.this, "添加收藏失败", Toast.LENGTH_SHORT).show();
                        isCollected = false;
                        collectIconView.setImageResource(R.drawable.icon_navi_bottom_collect);
                    }
                }
            }

            @Override
            public void operationExecutedFailed(WebOperation operation,
                                                Exception exception) {
                dismissDialog(DIALOG_ADD_COLLECT);
                Toast.makeText(NewMyWebViewActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * Mirror of requestAddCollect for removal. Reply "1" means removed and "4" means it was not
     * collected; both mark it uncollected. Any other reply only toasts and leaves isCollected and
     * the icon as they were.
     */
    private void requestDeleteCollect(){
        showDialog(DIALOG_DELETE_COLLECT);
        String email = User.getUser(this).getEmail();
        String auth = User.getUser(this).getAuth();
        getScheduler().sendOperation(new RequestDeleteCollectProductOperation(email,
                auth, mPluginData.now_dp_id, new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation operation,
                                                 WebOperation.WebOperationRequestResult data) {
                dismissDialog(DIALOG_DELETE_COLLECT);
                String result = (String) data.getResponseContent();
                // success 1/ not collected 4/ otherwise failed
                if(result == null){
                    operationExecutedFailed(operation, null);
                }else if(result.equals("1")){
                    Toast.makeText(NewMyWebViewActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    isCollected = false;
                    collectIconView.setImageResource(R.drawable.icon_navi_bottom_collect);
                }else if(result.equals("4")){
                    Toast.makeText(NewMyWebViewActivity.this, "您尚未收藏该商品", Toast.LENGTH_SHORT).show();
                    isCollected = false;
                    collectIconView.setImageResource(R.drawable.icon_navi_bottom_collect);
                }else {
                    Toast.makeText(NewMyWebViewActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void operationExecutedFailed(WebOperation operation,
                                                Exception exception) {
                dismissDialog(DIALOG_DELETE_COLLECT);
                Toast.makeText(NewMyWebViewActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * Resumes the action that needed a login once login returns RESULT_OK; other results go to the
     * base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_ADD_COLLECT && resultCode == RESULT_OK){
            addCollect();
        }else if(requestCode == REQUEST_MY_COLLECTS && resultCode == RESULT_OK){
            gotoMyCollectsActivity();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds storeList from the "store_list" array of the saved daily request. Missing string
     * fields become "" and missing arrays give empty lists. A JSONException stops parsing but
     * keeps the stores added so far, and the list is created first so it is never null.
     */
    private void initStoreList(){
        storeList = new ArrayList<GetDailyRequestOperation.HomeStoreData>();

        try {
            final JSONObject dailyRequest = DailyRequestManager.getInstance(this).getSavedDailyRequest();
            final JSONArray array = dailyRequest.getJSONArray("store_list");
            for(int i = 0; i < array.length(); i++) {
                final JSONObject store = array.getJSONObject(i);

                final GetDailyRequestOperation.HomeStoreData homeStoreData = new GetDailyRequestOperation.HomeStoreData();
                if(store.has("site_id"))
                    homeStoreData.site_id = store.getString("site_id");
                else
                    homeStoreData.site_id = "";

                if(store.has("name"))
                    homeStoreData.name = store.getString("name");
                else
                    homeStoreData.name = "";

                if(store.has("name_en"))
                    homeStoreData.name_en = store.getString("name_en");
                else
                    homeStoreData.name_en = "";

                if(store.has("icon"))
                    homeStoreData.icon = store.getString("icon");
                else
                    homeStoreData.icon = "";


                if(store.has("url"))
                    homeStoreData.url = store.getString("url");
                else
                    homeStoreData.url = "";

                // jArray is reused for the pattern, isbn and title arrays; each list is created
                // before its key is checked, so it exists even when the key is missing.
                homeStoreData.patternList = new ArrayList<String>();
                JSONArray jArray;
                if(store.has("pattern")) {
                    jArray = store.getJSONArray("pattern");

                    for(int j = 0; j < jArray.length(); j++) {
                        String pattern = jArray.getString(j);
                        homeStoreData.patternList.add(pattern);
                    }
                }

                homeStoreData.isbnList = new ArrayList<String>();
                if(store.has("isbn")) {
                    jArray = store.getJSONArray("isbn");

                    for(int j = 0; j < jArray.length(); j++) {
                        String isbn = jArray.getString(j);
                        homeStoreData.isbnList.add(isbn);
                    }
                }

                homeStoreData.titleList = new ArrayList<String>();
                if(store.has("title")) {
                    jArray = store.getJSONArray("title");

                    for(int j = 0; j < jArray.length(); j++) {
                        String title = jArray.getString(j);
                        homeStoreData.titleList.add(title);
                    }
                }

                storeList.add(homeStoreData);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Injects a script element into the page body that loads the notifier script. It runs on every
     * accepted page finish, and each run appends another element.
     */
    private void addPlugIn(){
    	
        webView.loadUrl("javascript:var s;s=document.createElement('script');s.type='text/javascript';s.charset='utf-8';s.src='http://browser.gallavan.com/get.js?f=/js/gallavan-notifier-mobile.js';document.body.appendChild(s);");
    }

    /**
     * Resets the share and collect state for the new page first, so no product state is carried
     * over. A URL with a skipped prefix returns before currentUrl changes. Otherwise currentUrl is
     * updated, and the first pattern found case-insensitively enables sharing and starts
     * getPlugInData on a new thread.
     */
    private void refreshPlugIn(final String url){
        isShareEnable = false;
        isCollected = false;
        collectIconView.setImageResource(R.drawable.icon_navi_bottom_collect_unable);
        // The thread object is built on each call but started only when a pattern matches.
        Thread t = new Thread(){
            @Override
            public void run(){
                getPlugInData(url);
            }
        };
        Pattern p;
        Matcher m;
        for(int i = 0; i < invalidUrlList.size(); i++){
            if(url.startsWith(invalidUrlList.get(i))){
                return;
            }
        }
    	currentUrl = url;
        for(int i = 0; i < patternArrayList.size(); i++){
            // Patterns are compiled on every call. find() is used, so the ^ anchor keeps most
            // patterns to the start of the URL, while patterns without it can match anywhere.
            p = Pattern.compile(patternArrayList.get(i), java.util.regex.Pattern.CASE_INSENSITIVE);
            m = p.matcher(url);
            if(m.find()){
                t.start();
                isShareEnable = true;
                return;
            }
        }
    }

    /**
     * Downloads the page on a background thread and stores the trimmed text of its first title tag
     * in webviewTitle. URLs with skipped prefixes are not fetched, and a failed download leaves
     * the previous title.
     */
    private void getWebTitle(final String url){
        for(int i = 0; i < invalidUrlList.size(); i++){
            if(url.startsWith(invalidUrlList.get(i))){
                return;
            }
        }
        Thread t = new Thread(){
            @Override
            public void run(){

            	

                String str = "";
                StringBuffer sb = new StringBuffer();
                try {
                    URL pageUrl = new URL(url);
                    BufferedReader br = new BufferedReader(new InputStreamReader(pageUrl.openStream()));
                    // readLine drops line breaks, so a title tag split across lines still fits the
                    // single-line regex once the lines are joined.
                    while((str = br.readLine())!=null){
                        sb.append(str);
                    }
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            	Pattern p;
                Matcher m;
                p = Pattern.compile("<title>(.*?)</title>");
                m = p.matcher(sb.toString());
                if(m.find()){
                    String title = m.group(0);
                	// group(0) includes the tags, so 7 characters ("<title>") and 8 ("</title>")
                	// are cut: "<title> Foo </title>" gives " Foo ", trimmed to "Foo".
                	title = title.substring(7, title.length() - 8).trim();
                    webviewTitle = title;
                }

                handler.post(new Runnable() {
                    public void run() {
                    }
                });
            }
        };

        try{
            t.start();
        }catch (Exception e){
        }

    }

    /**
     * Runs on the background thread from refreshPlugIn. It derives a short site name from the URL,
     * downloads the page to try the matching store's title regex, and then requests plugin data
     * with the URL and site. Only a non-empty URL does any of this.
     */
    private void getPlugInData(String baseUrl){
        String site = "";
        String url = "";
        if(!TextUtils.isEmpty(baseUrl)){
            url = baseUrl;
            if(url.contains(".com")){
                String siteWithHttp = url.substring(0,url.indexOf(".com"));
                site = siteWithHttp.substring(siteWithHttp.lastIndexOf(".") + 1);
            }else if(url.contains(".cn")){
                String siteWithHttp = url.substring(0,url.indexOf(".cn"));
                site = siteWithHttp.substring(siteWithHttp.lastIndexOf(".") + 1);
            }else if(url.contains(".net")){
                String siteWithHttp = url.substring(0,url.indexOf(".net"));
                site = siteWithHttp.substring(siteWithHttp.lastIndexOf(".") + 1);
            }

            // A few site names are rewritten to the alias names used in storeList and in the
            // request.
            if(site.equals("jd")){
                site = "360buy";
            }
            else if (site.equals("yhd") || site.equals("1mall")) {
                site = "yihaodian";
            }
            else if (site.equals("tmall")) {
                site = "taobao";
            }

            String str = "";
            StringBuffer sb = new StringBuffer();
            try {
                URL pageUrl = new URL(url);
                BufferedReader br = new BufferedReader(new InputStreamReader(pageUrl.openStream()));
                while((str = br.readLine())!=null){
                    sb.append(str);
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Pattern p;
            Matcher m;
            // Uses the first store whose name_en equals the site and its first title regex, with
            // per-site markup trimming. Without a regex match, or without a title regex, it falls
            // back to the title tag. Each branch breaks out of the loop.
            for(int i = 0; i < storeList.size(); i++){
                if(site.equals(storeList.get(i).name_en)){

                    if(storeList.get(i).titleList.size() != 0){
                        p = Pattern.compile(storeList.get(i).titleList.get(0));
                        m = p.matcher(sb.toString());
                        if(m.find()){
                            String title = m.group(0);
                            if(site.equals("dangdang")){
                                if(title.contains("</a>")){
                                    title = title.substring(0,title.indexOf("</a>"));
                                    if(title.contains(">")){
                                        title = title.substring(title.lastIndexOf(">") + 1);
                                    }
                                }
                            }else if(site.equals("efeihu")){
                                if(title.contains("</strong>")){
                                    title = title.substring(0,title.indexOf("</strong>"));
                                    if(title.contains(">")){
                                        title = title.substring(title.lastIndexOf(">") + 1);
                                    }
                                }
                            }else if(site.equals("taoxie")){
                                if(title.contains(">") && title.contains("<")){
                                    // Keeps the text between the first '>' and the last '<', so
                                    // "<h1 class='x'>Name</h1>" gives "Name".
                                    title = title.substring(title.indexOf(">") + 1,title.lastIndexOf("<"));
                                }
                            }else if(site.equals("51buy")){
                                if(title.contains(">") && title.contains("<")){
                                    title = title.substring(title.indexOf(">") + 1,title.lastIndexOf("<"));
                                }
                            }

                        }else {
                            p = Pattern.compile("<title>(.*?)</title>");
                            m = p.matcher(sb.toString());
                            while(m.find()){
                                String title = m.group(0);
                                title = title.substring(7, title.length() - 8);
                            }
                        }
                    }else {
                        p = Pattern.compile("<title>(.*?)</title>");
                        m = p.matcher(sb.toString());
                        while(m.find()){
                            String title = m.group(0);
                            title = title.substring(7, title.length() - 8);
                        }
                    }

                    break;
                }else if(i == storeList.size() - 1){
                    p = Pattern.compile("<title>(.*?)</title>");
                    m = p.matcher(sb.toString());
                    if(m.find()){
                        String title = m.group(0);
                        title = title.substring(7, title.length() - 8);
                    }
                    break;
                }
            }


            StringBuffer parameters = new StringBuffer();
            parameters.append("url=");
            try {
                parameters.append(URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                return;
            }
            if(site.equals("tmall")){
                site = "taobao";
            }
            parameters.append("&site=" + site);
            // A non-null result is stored by initPlugInDialog, which enables the collect icon. A
            // null result goes to the failure handler, which does nothing, so the icon stays
            // disabled.
            getScheduler().sendOperation(new GetPlugInDataOperation(parameters.toString(),
                    new WebOperation.WebOperationCallback() {
                        @Override
                        public void operationExecutedSuccess(WebOperation operation,
                                                             WebOperation.WebOperationRequestResult data) {
                            GetPlugInDataOperation.PlugInData result = (GetPlugInDataOperation.PlugInData)data.getResponseContent();
                            if (result == null){
                                operationExecutedFailed(operation, null);
                            }else {
                                initPlugInDialog(result);

                            }
                        }

                        @Override
                        public void operationExecutedFailed(WebOperation operation,
                                                            Exception exception) {
                        }
                    }));
        }
    }

    /**
     * Loads a URL chosen in the plugin dialog and fetches its title; the page callbacks then run
     * the plugin check as for any other page.
     */
    public void refreshWebView(String url, String theme){
        webView.loadUrl(url);
        getWebTitle(url);
    }

    /**
     * Keeps the plugin data for the collect requests and switches the collect icon from disabled
     * to enabled.
     */
    private void initPlugInDialog(GetPlugInDataOperation.PlugInData plugInData){
        mPluginData = plugInData;
        collectIconView.setImageResource(R.drawable.icon_navi_bottom_collect);
    }

    /**
     * Clears the WebView cache, including disk files, and its back history before the activity is
     * left. A null WebView is skipped and exceptions are swallowed.
     */
    private void clearCache(){
        try {
            if(webView != null){
                webView.clearCache(true);
                webView.clearHistory();
            }
        }catch (Exception e){

        }

    }

    /**
     * Shows and slides in the plugin content only when the title row is showing and the content is
     * not, so repeated calls don't restart the animation.
     */
    private void showPluginContentView(){
        if(isPluginTitleShow && !isPluginContentShow){
            webviewBottomContentEmptyView.setVisibility(View.VISIBLE);
            Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.plugin_in_from_bottom);
            pluginBottomContentView.setVisibility(View.VISIBLE);
            pluginBottomView.startAnimation(slideIn);
            isPluginContentShow = true;
        }
    }

    /**
     * Hides the empty spacer, then the title and content parts of the plugin panel.
     */
    private void dismissPlugInInfoView(){
        webviewBottomContentEmptyView.setVisibility(View.GONE);
        dismissPluginTitleView();
        dismissPluginContentView();
    }

    private void dismissPluginTitleView(){

    }

    private void dismissPluginContentView(){
        // The slide-out animation starts before the view is set to GONE; the flag is cleared so a
        // later show can run.
        if(isPluginContentShow){
            Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.plugin_out_to_bottom);
            pluginBottomContentView.startAnimation(slideOut);
            pluginBottomContentView.setVisibility(View.GONE);
            isPluginContentShow = false;
        }
    }

    private void initInvalidUrlList(){
        invalidUrlList = new ArrayList<String>();
        invalidUrlList.add("http://p.yiqifa.com/");
        invalidUrlList.add("http://click.linktech.cn");
        invalidUrlList.add("http://click.union.360buy.com");
        invalidUrlList.add("http://union.click.jd.com");
        invalidUrlList.add("http://s.click.taobao.com/");
        invalidUrlList.add("http://union.suning.com");
        invalidUrlList.add("http://click.vancl.com");
        invalidUrlList.add("http://www.vancl.com");
        invalidUrlList.add("http://u.vipshop.com");
        invalidUrlList.add("http://m.360buy.com/?utm_source");
        invalidUrlList.add("http://m.gallavan.com/");
        invalidUrlList.add("http://m.yihaodian.com/?tracker_u");
        invalidUrlList.add("http://redirect.cps.51buy.com");
        invalidUrlList.add("http://m.suning.com/?utm_source=union");
        invalidUrlList.add("http://m.dangdang.com/?unionid");
        invalidUrlList.add("http://m.newegg.com.cn/?cm_mmc");
        invalidUrlList.add("http://cps.yintai.com");
        invalidUrlList.add("http://m.yintai.com/?source");
        invalidUrlList.add("http://www.jumei.com");
        invalidUrlList.add("http://m.jiuxian.com/home/cps");
        invalidUrlList.add("http://wap.paixie.net/track.do");
        invalidUrlList.add("http://shopping.jxdyf.com/cpa_cps");
        invalidUrlList.add("http://www.happigo.com/index.php?app=cps");
        invalidUrlList.add("http://a.m.tmall.com/");
        invalidUrlList.add("http://wt.m.taobao.com/detail.htm?");
        invalidUrlList.add("http://mclick.simba.taobao.com/");
        invalidUrlList.add("http://a.m.taobao.com/");
        invalidUrlList.add("http://site.taobao.com/");
        invalidUrlList.add("http://i.click.taobao.com/");
        invalidUrlList.add("http://s.click.tmall.com/");
        invalidUrlList.add("http://page.m.tmall.com/");
        invalidUrlList.add("http://www.gome.com.cn/product/");
        invalidUrlList.add("http://m.newegg.com.cn/Product/");
    }

    /**
     * Regex sources for product pages. A page matching any of them enables sharing and starts the
     * plugin lookup. The null check builds the list only once per activity.
     */
    private void initPatternList(){
        if(patternArrayList == null){
            patternArrayList = new ArrayList<String>();
            patternArrayList.add("^(?:http|https)://item\\.m\\.jd\\.com/ware/view\\.action");
            patternArrayList.add("^(?:http|https)://item\\.m\\.jd\\.com/product/");
            patternArrayList.add("^(?:http|https)://re\\.m\\.jd\\.com/cps/item/");
            patternArrayList.add("^(?:http|https)://m\\.jd\\.com/product/");
            patternArrayList.add("^(?:http|https)://m\\.360buy\\.com/product/");
            patternArrayList.add("^(?:http|https)://tuan\\.m\\.jd\\.com/ware/detail");
            patternArrayList.add("^(?:http|https)://m\\.tuan\\.jd\\.com/wares_details");
            patternArrayList.add("^(?:http|https)://h5\\.m\\.taobao\\.com/awp/core/detail\\.htm");
            patternArrayList.add("^(?:http|https)://a\\.m\\.taobao\\.com/i");
            patternArrayList.add("^(?:http|https)://detail\\.m\\.tmall\\.com/item.htm\\?");
            patternArrayList.add("^(?:http|https)://mobile\\.tmall\\.com/app/share\\.jsp");
            patternArrayList.add("^(?:http|https)://mobile\\.tmall\\.com/app/fmItem\\.jsp");
            patternArrayList.add("^(?:http|https)://a\\.m\\.tmall\\.com/i");
            patternArrayList.add("^(?:http|https)://www\\.amazon\\.cn/gp/aw/d/");
            patternArrayList.add("^(?:http|https)://m\\.dangdang\\.com/h5product/product");
            patternArrayList.add("^(?:http|https)://m\\.dangdang\\.com/touch/product");
            patternArrayList.add("^(?:http|https)://m\\.dangdang\\.com/product\\.php");
            patternArrayList.add("^(?:http|https)://m\\.yihaodian\\.com/mw/product/");
            patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/mw/product/");
            patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/item/");
            patternArrayList.add("^(?:http|https)://item\\.m\\.yhd\\.com/item/");
            patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/product/");
            patternArrayList.add("^(?:http|https)://m\\.yihaodian\\.com/product/");
            patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/tuan/detailsquid/");
            patternArrayList.add("^(?:http|https)://m\\.yihaodian\\.com/mw/productsquid/");
            patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/mw/productsquid/");
            patternArrayList.add("^(?:http|https)://m\\.newegg\\.com\\.cn/Product/");
            patternArrayList.add("^(?:http|https)://m\\.newegg\\.cn/Product/");
            patternArrayList.add("^(?:http|https)://m\\.lefeng\\.com/index\\.php/goods/detail/type/1/goodsId/");
            patternArrayList.add("^(?:http|https)://m\\.51buy\\.com/t/detail/index\\.html");
            patternArrayList.add("^(?:http|https)://m\\.51buy\\.com/witem\\.html\\?pid=");
            patternArrayList.add("^(?:http|https)://m\\.51buy\\.com/t/channel/index\\.html#detail");
            patternArrayList.add("^(?:http|https)://m\\.51buy\\.com/t/channel/morning\\.html#detail");
            patternArrayList.add("^(?:http|https)://t\\.moonbasa\\.com/Product/Style/");
            patternArrayList.add("^(?:http|https)://m\\.vancl\\.com/Style/Index/");
            patternArrayList.add("^(?:http|https)://m\\.okbuy\\.com/product/detail/");
            patternArrayList.add("^(?:http|https)://www\\.letao\\.com/letaozu/touch/shoe\\.aspx");
            patternArrayList.add("^(?:http|https)://m\\.letao\\.com/wap/shoe\\.aspx");
            patternArrayList.add("^(?:http|https)://m\\.taoxie\\.com/detail\\.aspx");
            patternArrayList.add("^(?:http|https)://m\\.suning\\.com/emall/snmwprd");
            patternArrayList.add("^(?:http|https)://m\\.suning\\.com/product");
            patternArrayList.add("^(?:http|https)://m\\.suning\\.com/tuan/gateway");
            patternArrayList.add("^(?:http|https)://m\\.suning\\.com/qiang/");
            patternArrayList.add("^(?:http|https)://m\\.gome\\.com\\.cn/product_details\\.html");
            patternArrayList.add("^(?:http|https)://m\\.gome\\.com\\.cn/groupon_detail-");
            patternArrayList.add("^(?:http|https)://m\\.gome\\.com\\.cn/product");
            patternArrayList.add("^(?:http|https)://m\\.gome\\.com\\.cn/rushbuy_detail-");
            patternArrayList.add("^(?:http|https)://m\\.mbaobao\\.com/goods/pshow\\.html");
            patternArrayList.add("^(?:http|https)://m\\.vjia\\.com/product/detail/");
            patternArrayList.add("^(?:http|https)://www\\.didamall\\.com/wap/product/info/");
            patternArrayList.add("^(?:http|https)://m\\.didamall\\.com/wap/product/info/");
            patternArrayList.add("^(?:http|https)://m\\.china-pub\\.com/BookInfo\\.aspx");
            patternArrayList.add("^(?:http|https)://m\\.bookschina\\.com/BOOK_DETAIL/product\\.aspx");
            patternArrayList.add("^(?:http|https)://m\\.efeihu\\.com/Product/Product\\.aspx");
            patternArrayList.add("^(?:http|https)://m\\.yintai\\.com/index\\.php\\?product_general/index/itemcode/");
            patternArrayList.add("^(?:http|https)://m\\.yintai\\.com/Sales/ProductDetail");
            patternArrayList.add("^(?:http|https)://m\\.k121\\.com/home/productDetail");
            patternArrayList.add("^(?:http|https)://3g\\.happigo\\.com/spdy\\.php");
            patternArrayList.add("^(?:http|https)://m\\.happigo\\.com/infog\\.php");
            patternArrayList.add("^(?:http|https)://m\\.jumei\\.com/i/MobileWap/mall_view");
            patternArrayList.add("^(?:http|https)://m\\.yougou\\.com/index\\.php/goods/goodsdetail/productid/");
            patternArrayList.add("^(?:http|https)://m\\.yougou\\.com/touch/c-");
            patternArrayList.add("^(?:http|https)://m\\.jiuxian\\.com/goods/view/");
            patternArrayList.add("^(?:http|https)://m\\.paixie\\.net/product/shoe");
            patternArrayList.add("^(?:http|https)://m\\.jxdyf\\.com/product");
            patternArrayList.add("^(?:http|https)://m\\.vipshop\\.com/product");
            patternArrayList.add("^(?:http|https)://m\\.vip\\.com/product");
            patternArrayList.add("^(?:http|https)://m\\.vipshop\\.com/index\\.php\\?");
            patternArrayList.add("^(?:http|https)://m\\.miqi\\.cn/team\\.php");
            patternArrayList.add("^(?:http|https)://wap\\.lefeng\\.com/index\\.php/goods/tdetail/");
            patternArrayList.add("^(?:http|https)://wap\\.lefeng\\.com/index\\.php/goods/detail/");
            patternArrayList.add("^(?:http|https)://m\\.lefeng\\.com/index\\.php/product/");
            patternArrayList.add("^(?:http|https)://www\\.letao\\.com/wap/shoe\\.aspx\\?");
            patternArrayList.add("^(?:http|https)://m\\.1hao\\.com/mw/productsquid/");
            patternArrayList.add("^(?:http|https)://m\\.mbaobao\\.com/item/");
            patternArrayList.add("^(?:http|https)://wap\\.didamall\\.com/wap/product/info/");
            patternArrayList.add("^(?:http|https)://m\\.happigo\\.com/infog\\.php\\?");
            patternArrayList.add("^(?:http|https)://m\\.jumei\\.com/i/MobileWap/deal_view");
            patternArrayList.add("^(?:http|https)://wap\\.paixie\\.net/shoe-");
            patternArrayList.add("^(?:http|https)://m\\.vmall\\.com/item-");
            patternArrayList.add("^(?:http|https)://m\\.vmall\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.benlai\\.com/item-\\d+");
            patternArrayList.add("^(?:http|https)://www\\.taoshu\\.com/\\d+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.gjw\\.com/product/item");
            patternArrayList.add("^(?:http|https)://store\\.apple\\.com/cn/product/");
            patternArrayList.add("^(?:http|https)://www\\.j1\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.zzl365\\.com/product-\\d+");
            patternArrayList.add("^(?:http|https)://mobile\\.139shop\\.com/.*?/\\d+/\\d+\\.htm");
            patternArrayList.add("^(?:http|https)://detail\\.1688\\.com/offer/\\d+");
            patternArrayList.add("^(?:http|https)://www\\.zhiwo\\.com/product/\\d+");
            patternArrayList.add("^(?:http|https)://[^\\.]+\\.miqi\\.cn/[^/]+/p\\d+");
            patternArrayList.add("^(?:http|https)://www\\.camel\\.com\\.cn/[a-zA-Z0-9]+(_[a-zA-Z0-9]+)+/[\\w]+\\.shtml");
            patternArrayList.add("^(?:http|https)://www\\.kuaishubao\\.com/\\d+/\\d+");
            patternArrayList.add("^(?:http|https)://www\\.juegg\\.com/templets/DefaultGreen/Product\\.jsp");
            patternArrayList.add("^(?:http|https)://mall\\.10010\\.com/goodsdetail/[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.wowsai\\.com/goods/");
            patternArrayList.add("^(?:http|https)://www\\.tianpin\\.com/item/");
            patternArrayList.add("^(?:http|https)://www\\.tootoo\\.cn/product-");
            patternArrayList.add("^(?:http|https)://www\\.sfbest\\.com/html/(sfv)?products/");
            patternArrayList.add("^(?:http|https)://shop\\.lenovo\\.com\\.cn/product-");
            patternArrayList.add("^(?:http|https)://shop\\.lenovomobile\\.com/ShowPhone.aspx\\?GdsID=");
            patternArrayList.add("^(?:http|https)://www\\.vmall\\.com/item-");
            patternArrayList.add("^(?:http|https)://www\\.vmall\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.ihush\\.com/product");
            patternArrayList.add("^(?:http|https)://(?:www\\.)?fclub\\.cn/goods");
            patternArrayList.add("^(?:http|https)://ju\\.taobao\\.com/tg/home\\.htm.*(item_)?id=[\\d]+");
            patternArrayList.add("^(?:http|https)://(?:shop|www)\\.vipshop\\.com/detail");
            patternArrayList.add("^(?:http|https)://(?:shop|www)\\.vip\\.com/detail");
            patternArrayList.add("^(?:http|https)://www\\.lefeng\\.com/goods/pklist\\.jsp\\?productId=");
            patternArrayList.add("^(?:http|https)://(?:www|product)\\.lefeng\\.com/product/");
            patternArrayList.add("^(?:http|https)://(?:www|product)\\.lefeng\\.com/([^/]+)/\\d+\\.html");
            patternArrayList.add("^(?:http|https)://(?:www|1hour)\\.jxdyf\\.com/product-[\\d]+");
            patternArrayList.add("^(?:http|https)://www\\.jxdyf\\.com/ProductContent");
            patternArrayList.add("^(?:http|https)://www\\.tnice\\.com/product/");
            patternArrayList.add("^(?:http|https)://auction1\\.paipai\\.com/");
            patternArrayList.add("^(?:http|https)://item\\.xinbaigo\\.com/Goods/StyleDetail");
            patternArrayList.add("^(?:http|https)://www\\.orbis\\.com\\.cn.*product\\-[\\d]+");
            patternArrayList.add("^(?:http|https)://www\\.d1\\.com\\.cn/product/");
            patternArrayList.add("^(?:http|https)://www\\.chazuo\\.com/Product/p\\-[\\d]+");
            patternArrayList.add("^(?:http|https)://www\\.u1baby\\.com/product\\-[\\d]+");
            patternArrayList.add("^(?:http|https)://www\\.homevv\\.com/vvshopProductView/pid\\-[\\d]+\\.jhtml");
            patternArrayList.add("^(?:http|https)://www\\.homevv\\.com/vvshopProductView\\.jhtml");
            patternArrayList.add("^(?:http|https)://www\\.paixie\\.net/shoe\\-.+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.tao3c\\.com/(outlets/)?product/[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.zm7\\.cn/goods");
            patternArrayList.add("^(?:http|https)://www\\.mogujie\\.com/note/.*?showtype=good");
            patternArrayList.add("^(?:http|https)://www\\.meilishuo\\.com/share/[\\d]+");
            patternArrayList.add("^(?:http|https)://s\\.etao\\.com/item/[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://s\\.etao\\.com/search\\?epid=[\\d]+");
            patternArrayList.add("^(?:http|https)://product\\.pchouse\\.com\\.cn/item/[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://buy\\.daphne\\.cn/goods\\.php");
            patternArrayList.add("^(?:http|https)://www\\.lucemall\\.com\\.cn/.+/[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.lifevc\\.com/detail/");
            patternArrayList.add("^(?:http|https)://www\\.easy361\\.com/[^\\?]*goods-[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://item\\.360hqb\\.com/spu\\-[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://item\\.360hqb\\.com/[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://q\\.360hqb\\.com/detail/[\\d\\_]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.goujiuwang\\.com/product/item\\-id\\-[\\d]+\\.htm");
            patternArrayList.add("^(?:http|https)://www\\.huimai365\\.com/goods\\-[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.jiuxian\\.com/goods\\-[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.winenice\\.com/p_[\\d]+\\.shtml");
            patternArrayList.add("^(?:http|https)://www\\.yesmywine\\.com/goods/[\\d]+\\.html");
            // Has no ^ anchor, so find() matches this fragment anywhere in the URL; it needs a
            // slash right before the domain, so it matches only when the host has no subdomain.
            patternArrayList.add("/banggo\\.com/Goods/[\\d]+\\.shtml");
            patternArrayList.add("^(?:http|https)://www\\.yanyue\\.cn/smoke\\-product\\-[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.bearbuy\\.com\\.cn/goods\\.php\\?id=[\\d]+");
            patternArrayList.add("^(?:http|https)://www\\.amazon\\.cn/.*?(?:dp/|gp/product/|detailApp)");
            patternArrayList.add("^(?:http|https)://(?:product\\.dangdang\\.com/[^\\?]*product\\.aspx|reco\\.dangdang\\.com/reco_pub\\.php)\\?product_id=\\d+");
            patternArrayList.add("^(?:http|https)://product\\.dangdang\\.com/[\\d]+");
            patternArrayList.add("^(?:http|https)://item\\.jd\\.com/\\d+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.(?:360buy|jd)\\.com/product/\\d+\\.html");
            patternArrayList.add("^(?:http|https)://book\\.(?:360buy|jd)\\.com/\\d+\\.html");
            patternArrayList.add("^(?:http|https)://mvd\\.(?:360buy|jd)\\.com/\\d+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.(?:360buy|jd)\\.com/tuan/[\\d]+\\-[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.360top\\.com/product/\\d+\\.html");
            patternArrayList.add("^(?:http|https)://detail\\.zol\\.com\\.cn/.*?(?:index).*?\\.shtml");
            patternArrayList.add("^(?:http|https)://detail\\.zol\\.com\\.cn/[\\d]+/[\\d]+/[a-zA-Z]+\\.shtml");
            patternArrayList.add("^(?:http|https)://dealer\\.zol\\.com\\.cn/detail/[\\d]+/[\\d]+_[\\d]+.html");
            patternArrayList.add("^(?:http|https)://www\\.fglady\\.cn/BMsgL");
            patternArrayList.add("^(?:http|https)://www\\.ouku\\.com/(?:goods|product)");
            patternArrayList.add("^(?:http|https)://www\\.newegg\\.com\\.cn/Product/.*?\\.htm");
            patternArrayList.add("^(?:http|https)://www\\.newegg\\.cn/Product/.*?\\.htm");
            patternArrayList.add("^(?:http|https)://product\\.kimiss\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.redbaby\\.com\\.cn/.*?/\\d{7}\\d+\\.html");
            patternArrayList.add("^(?:http|https)://product\\.m18\\.com/");
            patternArrayList.add("^(?:http|https)://list\\.m18\\.com/item/");
            patternArrayList.add("^(?:http|https)://list\\.m18\\.com/.*Goods.aspx");
            patternArrayList.add("^(?:http|https)://www\\.w1\\.cn/goods");
            patternArrayList.add("^(?:http|https)://www\\.sephora\\.cn/productDetailAction/");
            patternArrayList.add("^(?:http|https)://www\\.lafaso\\.com/(?:product/|goods/product_detail)");
            patternArrayList.add("^(?:http|https)://www\\.s\\.cn/[\\w]{2,}(\\-[\\w]+)+\\.html");
            patternArrayList.add("^(?:http|https)://item\\.(?:51buy|yixun)\\.com/");
            patternArrayList.add("^(?:http|https)://m\\.yixun\\.com/t/detail/index\\.html\\?pid=");
            patternArrayList.add("^(?:http|https)://www\\.okbuy\\.com/product/detail");
            patternArrayList.add("^(?:http|https)://www\\.okbuy\\.com/.*?-[\\d]+.html");
            patternArrayList.add("^(?:http|https)://(www\\.)?letao\\.com/[^\\?]*shoe\\-");
            patternArrayList.add("^(?:http|https)://www\\.buy007\\.com/.*?/.*?/[A-Za-z\\d\\_\\-]*?\\.html");
            patternArrayList.add("^(?:http|https)://www\\.taoxie\\.com/commodity");
            patternArrayList.add("^(?:http|https)://[\\w]+\\.suning\\.(?:com|cn)/emall/(Prod|prd|fsm|sngbv|sprd)");
            patternArrayList.add("^(?:http|https)://[\\w]+\\.suning\\.(?:com|cn)/emall/dgf");
            patternArrayList.add("^(?:http|https)://product\\.suning\\.(?:com|cn)/");
            patternArrayList.add("^(?:http|https)://www\\.suning\\.(?:com|cn)/webapp/wcs/stores/servlet/(Prod|prd)");
            patternArrayList.add("^(?:http|https)://qiang\\.suning\\.com/rps-web/rp/showActivity_[\\d]+\\.htm");
            patternArrayList.add("^(?:http|https)://www\\.coo8\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.lusen\\.com/product/productinfo");
            patternArrayList.add("^(?:http|https)://www\\.gome\\.com\\.cn/[^\\?]*product/");
            patternArrayList.add("^(?:http|https)://www\\.gome\\.com\\.cn/ec/rushbuy/limitbuy/itemdetail");
            patternArrayList.add("^(?:http|https)://(?:www|item)\\.(yihaodian|1mall)\\.com/(?:product|item)/");
            patternArrayList.add("^(?:http|https)://(?:www|item)\\.yhd\\.com/(?:product|item)/");
            patternArrayList.add("^(?:http|https)://t\\.(yihaodian|1mall)\\.com/detail/\\d+");
            patternArrayList.add("^(?:http|https)://[a-zA-Z]+\\.womai\\.com/(.*)Product(?:\\-|\\.do\\?id)");
            patternArrayList.add("^(?:http|https)://(www\\.)?leyou\\.com\\.cn/product/single/");
            patternArrayList.add("^(?:http|https)://www\\.shopin\\.net/product/");
            patternArrayList.add("^(?:http|https)://(?:item|www|ebay)\\.xiu\\.com/product/");
            patternArrayList.add("^(?:http|https)://tuan\\.xiu\\.com/team_[\\d]+");
            patternArrayList.add("^(?:http|https)://outlets\\.xiu\\.com/[\\d]+\\.shtml");
            patternArrayList.add("^(?:http|https)://item\\.mbaobao\\.com/pshow");
            patternArrayList.add("^(?:http|https)://www\\.mbaobao\\.com/item/");
            patternArrayList.add("^(?:http|https)://item\\.vjia\\.com/[\\d]*?\\.html");
            patternArrayList.add("^(?:http|https)://www\\.7cv\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.qinqinbaby\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.oyeah\\.com\\.cn/goods");
            patternArrayList.add("^(?:http|https)://www\\.x\\.com\\.cn/n_product/[\\w]+\\.shtml");
            patternArrayList.add("^(?:http|https)://www\\.x\\.com\\.cn/product");
            patternArrayList.add("^(?:http|https)://www\\.guopi\\.com/p\\.jsp");
            patternArrayList.add("^(?:http|https)://www\\.no5\\.com\\.cn/goods/");
            patternArrayList.add("^(?:http|https)://web[\\d]+\\.sasa\\.com/SasaWeb/sch/product/viewProductDetail");
            patternArrayList.add("^(?:http|https)://www\\.dhc\\.net\\.cn/gds/(?:detail|csearch\\.jsp\\?ccd=[\\d]+)");
            patternArrayList.add("^(?:http|https)://www\\.9dadao\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.360kxr\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.m6go\\.com/product");
            patternArrayList.add("^(?:http|https)://www\\.likeface\\.com/product");
            patternArrayList.add("^(?:http|https)://www\\.qxian\\.com/.*?[0-9]*?\\.html");
            patternArrayList.add("^(?:http|https)://www\\.didamall\\.com/(?:products|libao)/info/");
            patternArrayList.add("^(?:http|https)://www\\.yaodian100\\.com/ecmall/product");
            patternArrayList.add("^(?:http|https)://www\\.yaofang\\.cn/goods");
            patternArrayList.add("^(?:http|https)://(?:www|mall)\\.zol\\.com/detail");
            patternArrayList.add("^(?:http|https)://www\\.lijiababy\\.com\\.cn/(?:eshop/product|Clothing/.*?/Product\\_item\\.aspx)");
            // Unanchored like the earlier slash-prefixed pattern, so it matches wherever this
            // fragment appears in the URL.
            patternArrayList.add("/99read\\.com/Product/");
            patternArrayList.add("^(?:http|https)://product\\.china-pub\\.com");
            patternArrayList.add("^(?:http|https)://www\\.bookschina\\.com/[\\d]+\\.htm");
            patternArrayList.add("^(?:http|https)://www\\.efeihu\\.com/(?:Product/|Pages/ProductShow/ProductDetails\\.aspx)");
            patternArrayList.add("^(?:http|https)://www\\.360mart\\.com/product[s]?/.*?\\.html");
            patternArrayList.add("^(?:http|https)://www\\.yintai\\.com/product/productdetail");
            patternArrayList.add("^(?:http|https)://item\\.yintai\\.com/");
            patternArrayList.add("^(?:http|https)://www\\.quwan\\.com/goods");
            patternArrayList.add("^(?:http|https)://www\\.urcosme\\.com/search/final");
            patternArrayList.add("^(?:http|https)://cn\\.strawberrynet\\.com/.*?/[0-9]+/");
            patternArrayList.add("^(?:http|https)://www\\.luce\\.com\\.cn/product/");
            patternArrayList.add("^(?:http|https)://www\\.k121\\.com/item");
            patternArrayList.add("^(?:http|https)://www\\.happigo\\.com/[\\w]+/[\\w]+/[\\w]+/[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.gap\\.cn/[^\\?]*product/[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.misslele\\.com/.+[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.5lux\\.com/goods");
            patternArrayList.add("^(?:http|https)://www\\.xiaozhuren\\.com/(Disney/)?goods\\.php");
            patternArrayList.add("^(?:http|https)://www\\.all3c\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.idaphne\\.com/goods");
            patternArrayList.add("^(?:http|https)://product\\.pcbaby\\.com\\.cn/a/");
            patternArrayList.add("^(?:http|https)://www\\.binggo\\.com/.*?/\\d{7}\\d+\\.html");
            patternArrayList.add("^(?:http|https)://(?:((item|wt)\\.(taobao|tmall))|(detail\\.tmall))\\.com/.*id=[\\d]+");
            patternArrayList.add("^(?:http|https)://(?:((item|wt)\\.m\\.(taobao|tmall))|(detail\\.tmall))\\.com/.*id=[\\d]+");
            patternArrayList.add("^(?:http|https)://www\\.tiantian\\.com/.+/[a-zA-Z]?[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://tuan\\.tiantian\\.com/Sale/Details/");
            patternArrayList.add("^(?:http|https)://www\\.xijie\\.com/prod");
            patternArrayList.add("^(?:http|https)://mall\\.jumei\\.com[^\\?]*/product_");
            patternArrayList.add("^(?:http|https)://buy\\.caomeipai\\.com/goods");
            patternArrayList.add("^(?:http|https)://www\\.dahuozhan\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.dazhe\\.cn/goodsdetail");
            patternArrayList.add("^(?:http|https)://www\\.huolida\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.12dian\\.com/product");
            patternArrayList.add("^(?:http|https)://www\\.yougou\\.com/c_");
            patternArrayList.add("^(?:http|https)://(?:outlets|www)\\.yougou\\.com/[^?]+sku-[\\w]+");
            patternArrayList.add("^(?:http|https)://www\\.111\\.com\\.cn/(?:product|item)/");
            patternArrayList.add("^(?:http|https)://www\\.daoyao\\.com/product");
            patternArrayList.add("^(?:http|https)://www\\.jianke\\.com/product/");
            patternArrayList.add("^(?:http|https)://book\\.douban\\.com/subject/[\\d]+");
            patternArrayList.add("^(?:http|https)://dongxi\\.douban\\.com/show/[\\d]+");
            patternArrayList.add("^(?:http|https)://product\\.it168\\.com/detail/doc/[0-9]+/index\\.shtml");
            patternArrayList.add("^(?:http|https)://product\\.pconline\\.com\\.cn/[^/]*?/[^/]*?/[0-9]+\\.html");
            patternArrayList.add("^(?:http|https)://product\\.pcpop\\.com/[0-9]+/Index\\.html");
            patternArrayList.add("^(?:http|https)://cosme\\.pclady\\.com\\.cn/product/[0-9]+\\.html");
            patternArrayList.add("^(?:http|https)://brand\\.yoka\\.com/cosmetics/.*?/detail[0-9]+\\.htm");
            patternArrayList.add("^(?:http|https)://detail\\.55bbs\\.com/.*?/index[0-9]+\\.shtml");
            patternArrayList.add("^(?:http|https)://hzp\\.onlylady.com/.*?/[0-9]+/");
            patternArrayList.add("^(?:http|https)://www\\.24dq.com/product.*?html");
            patternArrayList.add("^(?:http|https)://www\\.muyingzhijia\\.com/Shopping/ProductDetail\\.aspx");
            patternArrayList.add("^(?:http|https)://www\\.houmart\\.com/p\\-[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.onlyts\\.cn/goods");
            patternArrayList.add("^(?:http|https)://www\\.winxuan\\.com/product/.*?[0-9]*?");
            patternArrayList.add("^(?:http|https)://www\\.new7\\.com/product/[0-9\\-]*?\\.html");
            patternArrayList.add("^(?:http|https)://detail\\.bookuu\\.com/[0-9]*?\\.html");
            patternArrayList.add("^(?:http|https)://book\\.beifabook\\.com/Product/BookDetail.aspx");
            patternArrayList.add("^(?:http|https)://product\\.yesky\\.com/product/.*?[0-9]*?/");
            patternArrayList.add("^(?:http|https)://product\\.pchome\\.net/.*?[0-9]*?\\.html");
            patternArrayList.add("^(?:http|https)://product\\.enet\\.com\\.cn/[a-zA-Z\\-].*?[\\d].*?\\.html");
            patternArrayList.add("^(?:http|https)://(www\\.)?(?:ruiyi|rayi)\\.(?:com|cn|com\\.cn)/\\?product-[\\d].*?\\.html");
            patternArrayList.add("^(?:http|https)://www\\.nop\\.cn/product-[\\d]*?\\.html");
            patternArrayList.add("^(?:http|https)://product\\.imobile\\.com\\.cn/show/[\\d].*?\\.html");
            patternArrayList.add("^(?:http|https)://product\\.cnmo\\.com/cell_phone/index[\\d].*?\\.shtml");
            patternArrayList.add("^(?:http|https)://phone\\.shouji\\.com\\.cn/[\\d]+/detail/[\\d]+");
            patternArrayList.add("^(?:http|https)://product\\.tompda\\.com/[a-zA-Z]/[a-zA-Z]/[\\d]+/[\\d]+");
            patternArrayList.add("^(?:http|https)://www\\.3533\\.com/phone/phone.+\\.htm");
            patternArrayList.add("^(?:http|https)://product\\.intozgc\\.com/[a-zA-Z\\_]+\\_[\\d]+");
            patternArrayList.add("^(?:http|https)://product\\.chinabyte\\.com/product/[\\d]+/[\\d]+");
            patternArrayList.add("^(?:http|https)://app\\.tech\\.ifeng\\.com/[a-zA-Z\\-\\_]+/[a-zA-Z\\-\\_]+/[a-zA-Z0-9\\-\\_]+");
            patternArrayList.add("^(?:http|https)://app\\.tech\\.ifeng\\.com/[a-zA-Z\\-\\_]+/detail\\-index\\-[0-9]+\\.html");
            patternArrayList.add("^(?:http|https)://www2\\.xitek\\.com/production/product.php");
            patternArrayList.add("^(?:http|https)://product\\.imp3\\.net/product\\.php");
            patternArrayList.add("^(?:http|https)://www\\.menglu\\.com/product/[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://(?:lady|lingerie|www|fashion)\\.moonbasa\\.com/p\\-[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.(?:ing2ing|qjherb|korirl|alaves|0-100s|cherriespie|clafield|baoyeah|suorang|monteamor|rutisher)\\.com/p\\-[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.keede\\.com(\\.cn)?/[a-zA-Z]+[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://item(\\.vt)?\\.vancl\\.com/[\\d]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.dazhongdianqi\\.com\\.cn/dazhong/product[\\-\\d]+\\.htm");
            patternArrayList.add("^(?:http|https)://www\\.skinstorechina\\.com/.+/.+[\\d]+\\-p\\.html");
            patternArrayList.add("^(?:http|https)://item\\.buy\\.qq\\.com/item/");
            patternArrayList.add("^(?:http|https)://.*\\.zol\\.com\\.cn/\\d+/\\d+\\.html");
            patternArrayList.add("^(?:http|https)://.*\\.pconline\\.com\\.cn/\\d+/\\d+\\.html");
            patternArrayList.add("^(?:http|https)://.*\\.yesky\\.com/\\d+/\\d+\\.shtml");
            patternArrayList.add("^(?:http|https)://.*\\.it168\\.com/[a-z]\\d+/\\d+/\\d+/\\d+\\.shtml");
            patternArrayList.add("^(?:http|https)://.*\\.pcpop\\.com/doc/\\d+/\\d+/\\d+\\.shtml");
            patternArrayList.add("^(?:http|https)://.*\\.pchome\\.net/content-\\d+\\.html");
            patternArrayList.add("^(?:http|https)://.*\\.139shop\\.com/.*?/\\d+/\\d+\\.htm");
            patternArrayList.add("^(?:http|https)://www\\.milier\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.sportica\\.cn/goods");
            patternArrayList.add("^(?:http|https)://www\\.zhenpin\\.com/product");
            patternArrayList.add("^(?:http|https)://www\\.gaojie\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.naruko\\.com\\.cn/shop/product/Goods\\.aspx");
            patternArrayList.add("^(?:http|https)://www\\.(?:vivian|masamaso|linkmasa)\\.(?:com|cn)/goods_");
            patternArrayList.add("^(?:http|https)://www\\.camel\\.com\\.cn/[a-zA-Z0-9_]+/[A-Za-z0-9]+\\.shtml");
            patternArrayList.add("^(?:http|https)://item\\.secoo\\.com/");
            patternArrayList.add("^(?:http|https)://www\\.ehaier\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.handuyishe\\.com/goods");
            patternArrayList.add("^(?:http|https)://www\\.wbiao\\.cn/[a-z]+-[a-z][0-9]+\\.html");
            patternArrayList.add("^(?:http|https)://www\\.shangpin\\.com/.*?product/");
            patternArrayList.add("^(?:http|https)://www\\.pba\\.cn/product");
            patternArrayList.add("^(?:http|https)://www\\.metromall\\.com\\.cn/products/");
            patternArrayList.add("^(?:http|https)://www\\.nala\\.com\\.cn/product");
            patternArrayList.add("^(?:http|https)://www\\.kadang\\.com/[a-zA-Z0-9/]*detail\\d+");
            patternArrayList.add("^(?:http|https)://www\\.aimer\\.com\\.cn/goods/");
            patternArrayList.add("^(?:http|https)://www\\.lamiu\\.com/goods_");
            patternArrayList.add("^(?:http|https)://www\\.esprit\\.cn/product/");
            patternArrayList.add("^(?:http|https)://www\\.liebo\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.wangjiu\\.com/product/");
            patternArrayList.add("^(?:http|https)://www\\.xifuquan\\.com/product/");
        }
    }
    /**
     * For launches from the scanner, the tab host is opened at tab index 2 before the normal back
     * handling finishes this activity.
     */
    @Override
    public void onBackPressed() {
    	if(isFromScan)
    	{
    		ActivityUtility.gotoTabHostActivity(this, 2);
    	}
        super.onBackPressed();
    }

    /**
     * Logs the share event and starts the base-class Weibo flow with a fixed digest; the
     * addNewWeibo override adds the URL.
     */
    public void shareWeibo(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", "Weibo");
        MobclickAgent.onEvent(this, "MyWebViewActivityShareEvent", map);
        String diegest = "我通过 @购物党 比价助手发现了一款特惠商品,与大家分享。";
        prepareSendWeibo(diegest);

    }

    @Override
    protected void addNewWeibo(String diegest) {
        String url = currentUrl;
        String text = "";
        text += diegest;
        text += url;
        super.addNewWeibo(text);
    }

    /**
     * Shares currentUrl as a webpage message with a fixed title and no thumbnail to a WeChat chat.
     * The transaction id "webPage" plus the current milliseconds keeps each request distinct.
     */
    public void shareWeixin(){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = currentUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我通过购物党比价助手发现了一款特惠商品,与大家分享!";
        msg.setThumbImage(null);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webPage" + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", "WeiXin");
        MobclickAgent.onEvent(this, "MyWebViewActivityShareEvent", map);
        wxApi.sendReq(req);
    }

    /**
     * Same message as shareWeixin, but sent to the timeline scene instead of a chat session.
     */
    public void shareWeixinCircle(){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = currentUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我通过购物党比价助手发现了一款特惠商品,与大家分享!";
        msg.setThumbImage(null);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webPage" + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", "WeiXinCircle");
        MobclickAgent.onEvent(this, "MyWebViewActivityShareEvent", map);
        wxApi.sendReq(req);
    }

    /**
     * The SMS body is the fixed text, then "地址:", then currentUrl; the recipient is empty, so the
     * user picks one.
     */
    public void sendSms(){
        String body = "我通过购物党比价助手发现了一款特惠商品,与大家分享!";
        body += "地址:" + currentUrl;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", "Sms");
        MobclickAgent.onEvent(this, "MyWebViewActivityShareEvent", map);
        MashupAppUtils.sendSms(this, "", body);
    }

    /**
     * Same body as the SMS, with a fixed subject and an empty recipient.
     */
    public void sendEmail(){
        String body = "我通过购物党比价助手发现了一款特惠商品,与大家分享!";
        body += "地址:" + currentUrl;
        String subject = "我在购物党比价助手发现了一款商品";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", "Email");
        MobclickAgent.onEvent(this, "MyWebViewActivityShareEvent", map);
        MashupAppUtils.sendEmail(this, "", subject, body);
    }

    /**
     * Builds the managed dialogs that showDialog asks for. The two progress dialogs have cancel
     * listeners that do nothing, so cancelling does not stop the request. Share and notice return
     * the dialogs prebuilt in onCreate, and unknown ids go to the base class.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_ADD_COLLECT:
                dialog = DialogUtil.createProgressDialog(this, getString(R.string.add_collect), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                break;
            case DIALOG_DELETE_COLLECT:
                dialog = DialogUtil.createProgressDialog(this, getString(R.string.delete_collect), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                break;
            case SHARE_DIALOG:
                dialog = shareDialog.getDialog();
                break;
            case NOTICE_DIALOG:
                dialog = noticeDialog.getDialog();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Opens the collected-products screen when logged in. Otherwise it asks for login with
     * REQUEST_MY_COLLECTS, and onActivityResult calls this method again on success.
     */
    private void gotoMyCollectsActivity(){
        if(User.getUser(this).isLoggedIn()){
            ActivityUtility.gotoMyCollectProductsActivity(this);
        }else {
            ActivityUtility.gotoRequestLoginInActivity(this, REQUEST_MY_COLLECTS);
        }
    }

}
