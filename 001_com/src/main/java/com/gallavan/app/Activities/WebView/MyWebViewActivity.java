/*
 * Shows a web page in the activity and, for pages whose address matches a store pattern, looks up
 * related product offers and presents them in a slide-up panel and a dialog. onCreate reads the
 * intent extras and builds the store list from the saved daily response. It then derives the
 * prefix blacklist and the flat pattern list, and sets up the WebView. Each navigation, back or
 * forward step, or finished load passes its URL to refreshPlugIn, which filters it and starts
 * getPlugInData on a new thread. That thread fetches the page, extracts an item name and sends a
 * request whose result fills the dialog through initPlugInDialog. Navigation is tracked by a
 * separate history controller rather than the WebView's own back list, and two booleans hold the
 * dialog and panel state that every back and close handler shares.
 */
package com.gallavan.app.Activities.WebView;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.WeiboShareActivity;
import com.gallavan.app.Dialog.PlugInDialog;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetDailyRequestOperation;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.DailyRequestManager;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.WebViewHistoryStackController;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWebViewActivity extends WeiboShareActivity {
	private WebView webView;
	private String url;
	/**
	 * Text shown in the title bar, taken from the TITLE extra.
	 */
	private String dpTitle;
	/**
	 * Sent unchanged as the price parameter of the offer lookup; empty when the PRICE extra is
	 * absent.
	 */
	private String price;
	/**
	 * When true, leaving the screen also opens the tab host activity; see onBackPressed.
	 */
	private boolean isFromScan;
	public static final String URL = "url";
	public static final String TITLE = "title";
	public static final String IS_FROM_SCAN = "is_from_scan";
	public static final String PRICE = "price";

	/**
	 * Own back/forward stack of visited URLs, used by the back key, the back and forward buttons
	 * and the forward icon's enabled state.
	 */
	private WebViewHistoryStackController historyController;
	private PlugInDialog plugInDialog;

	private ProgressBar hProgressBar;
	private ProgressBar titleProgressBar;
	private ImageView forwardView;
	private RelativeLayout plugInView;
	private LinearLayout closeDialogView;
	/**
	 * True while the offer dialog is open; each back or close handler checks it first so the
	 * dialog is closed before any navigation happens.
	 */
	private boolean isPlugInDialogShow = false;
	/**
	 * True while the bottom panel is visible; it keeps the slide animations from replaying when
	 * the panel is already in the requested state.
	 */
	private boolean isPlugInInfoShow = false;

	/**
	 * URL prefixes for which no offer lookup is started.
	 */
	private ArrayList<String> invalidUrlList;
	/**
	 * Regular expressions from every store, flattened into one list; a URL must match one of them
	 * before any lookup runs.
	 */
	private ArrayList<String> patternArrayList;
	
	/**
	 * Stores parsed from the saved daily response; getPlugInData matches the page's site key
	 * against each store's name_en.
	 */
	private ArrayList<GetDailyRequestOperation.HomeStoreData> storeList;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_web_view);

		Bundle bundle = getIntent().getExtras();
		url = bundle.getString(URL);
		dpTitle = bundle.getString(TITLE);
		if (bundle.containsKey(IS_FROM_SCAN)) {
			isFromScan = bundle.getBoolean(IS_FROM_SCAN);
		}else {
			isFromScan = false;
		}
		if (bundle.containsKey(PRICE)) {
			price = bundle.getString(PRICE);
		}else {
			price = "";
		}

		// Order matters here: initPatternList reads storeList, so the store list must be built
		// first.
		initStoreList();
		initInvalidUrlList();
		initPatternList();
		historyController = new WebViewHistoryStackController();
		
		// PlugIn Dialog
		LinearLayout plugInDialogView = (LinearLayout) findViewById(R.id.plugin_dialog_view);
		plugInDialog = new PlugInDialog(this, plugInDialogView);
		// Selecting an item in the dialog closes it and loads the item's parameter string as the
		// next URL in the WebView.
		plugInDialog.setOnItemClickListener(new PlugInDialog.OnItemClickListener() {

			@Override
			public void onItemClick(String parameters) {
				isPlugInDialogShow = false;
				refreshWebView(parameters);

			}
		});

		forwardView = (ImageView) findViewById(R.id.webview_forward_image);
		plugInView = (RelativeLayout) findViewById(R.id.webview_plug_in);
		closeDialogView = (LinearLayout) findViewById(R.id.plug_in_bottom_x);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(dpTitle);

		titleProgressBar = (ProgressBar) findViewById(R.id.progressBar_title);
		hProgressBar = (ProgressBar) findViewById(R.id.horizontal_progressBar);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; U; Android 2.3.7; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.setBackgroundColor(Color.WHITE);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				hProgressBar.setProgress(newProgress);

				// A full load hides both progress bars, starts an offer lookup for the final URL
				// and syncs the forward icon with the history controller.
				if (newProgress == 100) {
					hProgressBar.setVisibility(View.GONE);
					titleProgressBar.setVisibility(View.INVISIBLE);

					if (view.getUrl() != null) {
						refreshPlugIn(view.getUrl());
					}

					if (!historyController.canGoForward()) {
						forwardView.setEnabled(false);
					} else {
						forwardView.setEnabled(true);
					}

				} else {
					hProgressBar.setVisibility(View.VISIBLE);
					titleProgressBar.setVisibility(View.VISIBLE);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				GallaVanLog.log("Overrideurl", url);
				// Links with this prefix are swallowed so that nothing is loaded.
				if (url.startsWith("news://more/")) {
					return true;
				}

				// Only http and https links are handled, and each one is recorded in the history
				// controller after it is loaded. Any other scheme returns true, so the WebView
				// does not load it.
				if (url.startsWith("http://") || url.startsWith("https://")) {

					if (!TextUtils.isEmpty(url) && !url.equals("about:blank")) {

						dismissPlugInInfoView();

						refreshPlugIn(url);

						view.loadUrl(url);

						historyController.addHistory(url);

						return false;
					}

				}

				return true;

			}
		});

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key follows a fixed order: close the open dialog first, otherwise step
				// back in the history controller, otherwise clear the cache and leave. Returning
				// true consumes the key in all three cases.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					
					if (isPlugInDialogShow) {
						isPlugInDialogShow = false;
						plugInDialog.dismissDialog();
					}
					else if (historyController.canGoBack()) {

						dismissPlugInInfoView();						
						String backUrl = historyController.loadBackUrl();						
						refreshPlugIn(backUrl);
						webView.loadUrl(backUrl);

					} else {
						clearCache();
						MyWebViewActivity.this.onBackPressed();
					}
					return true;
				}
				return false;
			}
		});

		// Load the start URL only after the clients are set, so its progress and links pass
		// through the handlers above.
		webView.loadUrl(url);

		// Tapping the bottom panel toggles the dialog. Opening it also logs an analytics event
		// that records whether the user is logged in.
		plugInView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isPlugInDialogShow) {
					HashMap<String, String>map = new HashMap<String, String>();
					map.put("action", "Show");
					map.put("isLogin", String.valueOf(User.getUser(MyWebViewActivity.this).isLoggedIn()));
					MobclickAgent.onEvent(MyWebViewActivity.this, "WebviewPlugInShowEvent", map);

					plugInDialog.showDialog();
					isPlugInDialogShow = true;
				} else {
					isPlugInDialogShow = false;
					plugInDialog.dismissDialog();
				}

			}
		});

		RelativeLayout backView = (RelativeLayout) findViewById(R.id.webview_back);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isPlugInDialogShow) {
					isPlugInDialogShow = false;
					plugInDialog.dismissDialog();
				}
				else if (historyController.canGoBack()) {

					dismissPlugInInfoView();					
					String backUrl = historyController.loadBackUrl();					
					refreshPlugIn(backUrl);
					webView.loadUrl(backUrl);

				} else {
					clearCache();
					onBackPressed();
				}
			}
		});

		RelativeLayout forwardIView = (RelativeLayout) findViewById(R.id.webview_forward);
		forwardIView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (historyController.canGoForward()) {
					
					dismissPlugInInfoView();					
					String forwardUrl = historyController.loadForwardUrl();				
					refreshPlugIn(forwardUrl);
					webView.loadUrl(forwardUrl);

				}
			}
		});
		
		// The close control shuts the dialog if it is open; otherwise it leaves the screen, the
		// same way the final case of the back key does.
		closeDialogView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isPlugInDialogShow) {
					isPlugInDialogShow = false;
					plugInDialog.dismissDialog();
				}else {
					clearCache();
					MyWebViewActivity.this.onBackPressed();
				}
			}
		});

	}
	
	/**
	 * Builds one store record per entry of the saved response's store_list. A missing string key
	 * becomes "" and a missing array becomes an empty list. A JSONException stops parsing, and the
	 * stores added before it are kept.
	 */
	private void initStoreList(){
	    storeList = new ArrayList<GetDailyRequestOperation.HomeStoreData>();
	    try {
	      JSONObject dailyJsonObject = DailyRequestManager.getInstance(this).getSavedDailyRequest();
	      JSONArray storeJsonArray = dailyJsonObject.getJSONArray("store_list");
	      for (int i = 0; i < storeJsonArray.length(); i++) {
	        JSONObject siteJsonObject = storeJsonArray.getJSONObject(i);
	        GetDailyRequestOperation.HomeStoreData store = new GetDailyRequestOperation.HomeStoreData();

	        if (siteJsonObject.has("site_id"))
	          store.site_id = siteJsonObject.getString("site_id");
	        else {
	          store.site_id = "";
	        }

	        if (siteJsonObject.has("name"))
	          store.name = siteJsonObject.getString("name");
	        else {
	          store.name = "";
	        }

	        if (siteJsonObject.has("name_en"))
	          store.name_en = siteJsonObject.getString("name_en");
	        else {
	          store.name_en = "";
	        }

	        if (siteJsonObject.has("icon"))
	          store.icon = siteJsonObject.getString("icon");
	        else {
	          store.icon = "";
	        }

	        if (siteJsonObject.has("url"))
	          store.url = siteJsonObject.getString("url");
	        else {
	          store.url = "";
	        }

	        store.patternList = new ArrayList<String>();
	        if (siteJsonObject.has("pattern")) {
	          JSONArray pattern = siteJsonObject.getJSONArray("pattern");
	          for (int j = 0; j < pattern.length(); j++) {
	            String patternStr = pattern.getString(j);
	            store.patternList.add(patternStr);
	          }
	        }

	        store.isbnList = new ArrayList<String>();
	        if (siteJsonObject.has("isbn")) {
	          JSONArray isbn = siteJsonObject.getJSONArray("isbn");
	          for (int j = 0; j < isbn.length(); j++) {
	            String isbnStr = isbn.getString(j);
	            store.isbnList.add(isbnStr);
	          }
	        }
	        
	        store.titleList = new ArrayList<String>();
	        if (siteJsonObject.has("title")) {
	          JSONArray titlePatternJsonArray = siteJsonObject.getJSONArray("title");
	          for (int j = 0; j < titlePatternJsonArray.length(); j++) {
	            String titlePatternString = titlePatternJsonArray.getString(j);
	            store.titleList.add(titlePatternString);
	          }
	        }

	        storeList.add(store);
	      }
	    }
	    catch (JSONException e) {
	    }
	  }

	/**
	 * The thread is created up front but started only if the URL passes both filters. A URL that
	 * begins with a blacklisted prefix, or that matches none of the patterns, starts no lookup.
	 * Patterns are compiled case-insensitively and searched anywhere in the URL; the first match
	 * starts the thread and ends the scan.
	 */
	private void refreshPlugIn(String url) {

		final String tmpUrl = url;

		Thread thread = new Thread() {
			@Override
			public void run() {
				getPlugInData(tmpUrl);
			}
		};

		for (int i = 0; i < invalidUrlList.size(); i++) {
			if (url.startsWith(invalidUrlList.get(i))) {
				return;
			}
		}

		for (int j = 0; j < patternArrayList.size(); j++) {
			Pattern p = Pattern.compile(patternArrayList.get(j),
					Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(url);

			if (m.find()) {
				thread.start();
				return;
			}
		}

	}

	private void getPlugInData(String url) {

		if (TextUtils.isEmpty(url)) {
			return;
		}

		final String tmpUrl = url;

		String siteInfo = "";
		String subUrl = "";

		if (url.contains(".com")) {
			subUrl = url.substring(0, url.indexOf(".com"));
			siteInfo = subUrl.substring(subUrl.lastIndexOf(".") + 1);
		} else if (url.contains(".cn")) {
			subUrl = url.substring(0, url.indexOf(".cn"));
			siteInfo = subUrl.substring(subUrl.lastIndexOf(".") + 1);
		} else if(url.contains(".net")){
			subUrl = url.substring(0,url.indexOf(".net"));
			siteInfo = subUrl.substring(subUrl.lastIndexOf(".")+1);
		}

		final String tmpSite = siteInfo;

		String line = "";
		StringBuffer sb = new StringBuffer();
		String itemName = "";

		BufferedReader br = null;
		// The whole page is read into one string with line breaks dropped. If the read fails, the
		// stack trace is printed and processing continues with whatever text was read, possibly
		// none.
		try {
			URL httpUrl = new URL(tmpUrl);
			br = new BufferedReader(new InputStreamReader(
					httpUrl.openStream()));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception closeEx) {
				}
			}
		}

		// Only the first store whose name_en equals the site key is used, and the loop breaks
		// there. That store's first title pattern is tried, and its full match is trimmed per
		// site. If no store matches, the last iteration falls back to the page's title tag. With
		// an empty store list, itemName stays "".
		for (int i = 0; i < storeList.size(); i++) {
			if (tmpSite.equals(storeList.get(i).name_en)) {

				if (storeList.get(i).titleList.size() != 0) {

					Pattern p = Pattern.compile(storeList.get(i).titleList.get(0));
					Matcher m = p.matcher(sb.toString());

					if (m.find()) {

						String title = m.group(0);

						// For two sites the text is cut before the closing tag and then after its
						// last '>'. For example, "<div><a href=y>Shoe</a>" gives "<div><a
						// href=y>Shoe" and then "Shoe". For two other sites it keeps the text
						// between the first '>' and the last '<', so "<h1 x>Shoe</h1>" gives
						// "Shoe". Any other site keeps the whole match.
						if (tmpSite.equals("dangdang")) {

							if (title.contains("</a>")) {
								itemName = title.substring(0, title.indexOf("</a>"));

								if (itemName.contains(">")) {
									itemName = itemName.substring(itemName
											.lastIndexOf(">") + 1);
								}
							}

						} else if (tmpSite.equals("efeihu")) {
							if (title.contains("</strong>")) {
								itemName = title.substring(0,
										title.indexOf("</strong>"));

								if (itemName.contains(">")) {
									itemName = itemName.substring(itemName
											.lastIndexOf(">") + 1);
								}

							}
						} else if (tmpSite.equals("taoxie") && title.contains(">") && title.contains("<")) {
							itemName = title.substring(
									title.indexOf(">") + 1,
									title.lastIndexOf("<"));
						} else if (tmpSite.equals("51buy") && title.contains(">") && title.contains("<")) {
							itemName = title.substring(
									title.indexOf(">") + 1,
									title.lastIndexOf("<"));
						} else {
							itemName = title;
						}

					} else {

						Pattern patten = Pattern
								.compile("<title>(.*?)</title>");
						Matcher matcher = patten.matcher(sb.toString());

						// Strips the 7-character opening tag and the 8-character closing tag. For
						// example, "<title>Shoe</title>" has length 19, and substring(7, 11) gives
						// "Shoe". This loop keeps the last title found in the page.
						while (matcher.find()) {
							String tmpString = matcher.group(0);
							itemName = tmpString.substring(7,
									tmpString.length() - 8);
						}

					}

				} else {

					Pattern patten = Pattern.compile("<title>(.*?)</title>");
					Matcher matcher = patten.matcher(sb.toString());

					while (matcher.find()) {
						String tmpString = matcher.group(0);
						itemName = tmpString.substring(7,
								tmpString.length() - 8);
					}

				}

				break;
			} else {

				if (i == storeList.size() - 1) {

					Pattern patten = Pattern.compile("<title>(.*?)</title>");
					Matcher matcher = patten.matcher(sb.toString());

					if (matcher.find()) {
						String tmpString = matcher.group(0);
						itemName = tmpString.substring(7,
								tmpString.length() - 8);
					}

				}
			}
		}

		// Builds "url=…&site=…&name=…&price=…", URL-encoding the page address and the item name as
		// UTF-8. If that encoding is unavailable, the method returns without sending. One site key
		// is renamed to another before it is sent.
		StringBuffer params = new StringBuffer();
		params.append("url=");
		try {
			params.append(URLEncoder.encode(tmpUrl, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			return;
		}
		if (siteInfo.equals("tmall")) {
			siteInfo = "taobao";
		}
		params.append("&site=" + siteInfo);
		params.append("&name=");
		try {
			params.append(URLEncoder.encode(itemName, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			return;
		}

		params.append("&price=" + price);

		getScheduler().sendOperation(
				new GetPlugInDataOperation(params.toString(),
						new WebOperation.WebOperationCallback() {
							@Override
							public void operationExecutedSuccess(
									WebOperation operation,
									WebOperation.WebOperationRequestResult data) {

								GetPlugInDataOperation.PlugInData result = (GetPlugInDataOperation.PlugInData) data
										.getResponseContent();
								// A response with no content takes the failure path, and that path
								// does nothing, so the panel is not shown.
								if (result == null) {
									operationExecutedFailed(operation, null);
								} else {
									initPlugInDialog(result);

								}
							}

							@Override
							public void operationExecutedFailed(
									WebOperation operation, Exception e) {

							}
						}));

	}

	/**
	 * Called from the dialog's item listener; the parameter string is loaded directly as a URL.
	 */
	public void refreshWebView(String parameters) {
		webView.loadUrl(parameters);
	}

	/**
	 * Fills the dialog with the result. The dialog is marked non-empty if any of the three product
	 * groups exists with at least one product; otherwise it is marked empty. The bottom panel is
	 * revealed in either case.
	 */
	private void initPlugInDialog(GetPlugInDataOperation.PlugInData result) {
		plugInDialog.setPlugInDialogData(result);

		if ((result.tmall != null && result.tmall.productList.size() != 0)
				|| (result.taobao != null && result.taobao.productList.size() != 0)
				|| (result.b2c != null && result.b2c.productList.size() != 0)) {

			plugInDialog.setNoEmpty();
		} else {
			plugInDialog.setEmpty();
		}

		showPlugInInfoView();
	}

	/**
	 * Drops the WebView's cache, including disk files, and its history before the screen is left.
	 * Any exception from these calls is ignored.
	 */
	private void clearCache() {

		try {
			if (webView != null) {
				webView.clearCache(true);
				webView.clearHistory();
			}
		} catch (Exception e) {

		}

	}
	
	/**
	 * Makes the panel visible before starting the slide-in animation so the animation can be seen;
	 * the flag blocks a second run while it is shown.
	 */
	private void showPlugInInfoView() {

		if (!isPlugInInfoShow) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.plugin_in_from_bottom);
			plugInView.setVisibility(View.VISIBLE);
			plugInView.startAnimation(anim);
			isPlugInInfoShow = true;
		}
	}

	/**
	 * Hidden before each navigation so the previous page's offers are not shown while a new lookup
	 * may run.
	 */
	private void dismissPlugInInfoView() {

		if (isPlugInInfoShow) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.plugin_out_to_bottom);
			plugInView.startAnimation(anim);
			plugInView.setVisibility(View.GONE);
			isPlugInInfoShow = false;
		}
	}

	public void setCloseViewVisibility(boolean isShow) {
	}

	/**
	 * Prefixes are compared with startsWith, so each entry blocks every URL that begins with it.
	 */
	private void initInvalidUrlList() {

		this.invalidUrlList = new ArrayList<String>();

		this.invalidUrlList.add("http://p.yiqifa.com/");
		this.invalidUrlList.add("http://click.linktech.cn");
		this.invalidUrlList.add("http://click.union.360buy.com");
		this.invalidUrlList.add("http://click.union.jd.com");
		this.invalidUrlList.add("http://s.click.taobao.com/");
		this.invalidUrlList.add("http://union.suning.com");
		this.invalidUrlList.add("http://click.vancl.com");
		this.invalidUrlList.add("http://www.vancl.com");
		this.invalidUrlList.add("http://u.vipshop.com");
		this.invalidUrlList.add("http://m.360buy.com/?utm_source");
		this.invalidUrlList.add("http://m.gallavan.com/");
		this.invalidUrlList.add("http://m.yihaodian.com/?tracker_u");
		this.invalidUrlList.add("http://www.amazon.cn/?tag=");
		this.invalidUrlList.add("http://redirect.cps.51buy.com");
		this.invalidUrlList.add("http://m.suning.com/?utm_source=union");
		this.invalidUrlList.add("http://m.dangdang.com/?unionid");
		this.invalidUrlList.add("http://m.newegg.com.cn/?cm_mmc");
		this.invalidUrlList.add("http://cps.yintai.com");
		this.invalidUrlList.add("http://m.yintai.com/?source");
		this.invalidUrlList.add("http://www.jumei.com");
		this.invalidUrlList.add("http://m.jiuxian.com/home/cps");
		this.invalidUrlList.add("http://wap.paixie.net/track.do");
		this.invalidUrlList
				.add("http://shopping.jxdyf.com/cpa_cps");
		this.invalidUrlList.add("http://www.happigo.com/index.php?app=cps");

	}

	/**
	 * Patterns are added in store order, each store's own patterns kept in their order, and
	 * duplicates are kept.
	 */
	private void initPatternList() {
		this.patternArrayList = new ArrayList<String>();

		for (int i = 0; i < storeList.size(); i++) {
			for (int j = 0; j < storeList.get(i).patternList.size(); j++) {
				this.patternArrayList.add(storeList.get(i).patternList.get(j));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Like the other back paths, this closes an open dialog before doing anything else. When
		// the page was opened from a scan, leaving it also opens the tab host activity with
		// argument 2 before the default back handling runs.
		if (isPlugInDialogShow) {
			isPlugInDialogShow = false;
			plugInDialog.dismissDialog();
		} else {
			
			if (isFromScan) {
				ActivityUtility.gotoTabHostActivity(this, 2);
			}
			super.onBackPressed();
		}
	}
}
