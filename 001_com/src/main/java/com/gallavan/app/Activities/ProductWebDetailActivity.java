/*
 * Shows the detail screen for one product that arrives serialized in the launching intent: its
 * image, discount, price and purchase link, a price-trend web page, and a list of similar items
 * from other stores. The similar items come from a comparison request keyed by a product URL. That
 * URL is either the product's original URL, sent at once, or any page the embedded web view
 * navigates to whose address matches one of the product-page patterns and none of the excluded
 * prefixes. The screen also offers sharing through a share dialog and adding or removing the
 * product from the user's collection, asking for login first when needed. onCreate fixes the
 * order: it reads the product and flags, builds the views, fills the lookup lists, sets up sharing
 * and starts a background thumbnail download that the share methods use later.
 */
package com.gallavan.app.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.WeiboShareActivity;
import com.gallavan.app.Dialog.ShareDialog;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperation.WebOperationCallback;
import com.gallavan.app.Network.WebOperation.WebOperationRequestResult;
import com.gallavan.app.Network.WebOperations.GetDailyRequestOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation;
import com.gallavan.app.Network.WebOperations.RequestCollectTaobaoProductOperation;
import com.gallavan.app.Network.WebOperations.RequestDeleteCollectProductOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.DailyRequestManager;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DeviceUtility;
import com.gallavan.app.Utility.DialogUtil;
import com.gallavan.app.Utility.MashupAppUtils;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.CommonListView.ListStatus;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductWebDetailActivity extends WeiboShareActivity {
	/**
	 * Intent extra keys. PRODUCT_DETAIL carries the serialized product that every builder method
	 * below reads. FROM_FLAG carries one of the FROM_* source codes. PROMOTION_TITLE supplies the
	 * label shown in place of a discount when the source is a market promotion.
	 */
	public static final String PRODUCT_DETAIL = "product_detail";
	public static final String FROM_FLAG = "from_flag";
	public static final String PROMOTION_TITLE = "promotion_title";

	/**
	 * Source codes read from the FROM_FLAG extra, which yields 0 when absent. Only
	 * FROM_MARKET_PROMOTION (screen title and promotion label instead of a discount) and
	 * FROM_MARKET_SALE (follower count) change what this screen shows.
	 */
	public static final int FROM_MARKET_PROMOTION = 1;
	public static final int FROM_MARKET_SALE = 2;
	public static final int FROM_TMALL_PROMOTION = 3;
	public static final int FROM_BUY_PROMOTION = 4;

	/**
	 * Ids passed to showDialog and resolved in onCreateDialog. ADD_COLLECT and DELETE_COLLECT are
	 * the progress dialogs shown while a collection request runs; both callbacks of each request
	 * dismiss them.
	 */
	private static final int SHARE_DIALOG = 1;
	private static final int ADD_COLLECT = 10;
	private static final int DELETE_COLLECT = 11;

	/**
	 * App id passed both when the API object is created and when the app is registered in
	 * initWeixin.
	 */
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	private ShareDialog shareDialog;
	/**
	 * Loading placeholder, hidden once createSimilarProductsView has filled containerLayout.
	 */
	private LinearLayout loadLayout;
	/**
	 * Holds the divider and row views for similar products. It starts GONE and is cleared and
	 * refilled on each successful comparison result.
	 */
	private LinearLayout containerLayout;
	private WebView priceTrendWebView;
	private GetNewSaleDataOperation.Product product;
	private int fromFlag;
	private String promotionTitle;
	/**
	 * Status holder for the similar-product search. It is LOADING from onCreate, EMPTY when the
	 * request fails or returns no items, and IDLE after the rows are built.
	 */
	private CommonRefreshableListView commonListView;
	private WebView similarProductWebView;
	/**
	 * Starts true and can only be cleared, once, in createPriceTrendView. The trend view is
	 * revealed on page finish only while it is still true.
	 */
	private boolean isNetworkAvailable = true;

	private ImageView collectIcon;

	/**
	 * storeList is filled by initStoreList from the saved daily response, and the other two lists
	 * by their own init methods. refreshPlugIn reads invalidUrlList and patternArrayList on every
	 * web view navigation, so both must exist before the web view client can run.
	 */
	private ArrayList<GetDailyRequestOperation.HomeStoreData> storeList;
	private ArrayList<String> invalidUrlList;
	private ArrayList<String> patternArrayList;

	/**
	 * Local record of whether the product is in the user's collection. It is false each time the
	 * screen opens and only the add and delete callbacks change it, so the first tap on collect
	 * always sends an add request.
	 */
	private boolean isCollected = false;

	/**
	 * Set by initWeixin and handed to the ShareDialog constructor. isWXCircleActive is only
	 * assigned when the messaging app is usable.
	 */
	private boolean isWXActive;
	private boolean isWXCircleActive;

	private IWXAPI wxApi;

	/**
	 * Share thumbnail written by the loadBitmap thread and passed to both message-share methods.
	 * It holds null until that download completes, and stays null if the download fails.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_web_detail_view);

		Bundle bundle = getIntent().getExtras();
		// Every builder method below dereferences product, so the launching intent must supply
		// this extra.
		product = (GetNewSaleDataOperation.Product) bundle.getSerializable(PRODUCT_DETAIL);

		// Without FROM_FLAG the screen uses source 0, which matches none of the FROM_* constants
		// and so gets the generic behaviour.
		if (bundle != null && bundle.containsKey(FROM_FLAG)) {
			this.fromFlag = bundle.getInt(FROM_FLAG);
		} else {
			this.fromFlag = 0;
		}

		// Only the market-promotion source replaces the screen title.
		if (this.fromFlag == FROM_MARKET_PROMOTION) {
			((TextView) findViewById(R.id.title)).setText("促销商品");
		}

		// promotionTitle stays null when the extra is absent. For promotions the discount view
		// then keeps the text from its layout.
		if (bundle != null && bundle.containsKey(PROMOTION_TITLE)) {
			this.promotionTitle = bundle.getString(PROMOTION_TITLE);
		}

		loadLayout = (LinearLayout) findViewById(R.id.loading_layout);
		containerLayout = (LinearLayout) findViewById(R.id.similar_product_container);
		containerLayout.setVisibility(View.GONE);
		// Loading and refresh gestures are turned off because this holder only reports the search
		// status. Its initial text announces the network-wide search for similar items.
		commonListView = new CommonRefreshableListView(this, null);
		commonListView.getListView().setLoadMoreEnabled(false);
		commonListView.getListView().setRefreshEnabled(false);
		commonListView.setStatus(ListStatus.LOADING, "正在搜索全网相似商品");

		// The collection callbacks switch this icon between the collected and not-collected
		// drawables.
		this.collectIcon = (ImageView) findViewById(R.id.collect_icon);

		// Both builders only read product and set up views. The similar-product lookup that
		// follows starts network work whose callbacks later update commonListView, loadLayout and
		// containerLayout.
		createBasicInfoView();
		createPriceTrendView();

		this.loadSimilarProductInfo();

		// initWeixin must run before initShareDialog. The dialog receives the two availability
		// flags as constructor arguments, so being primitive values, later changes to the fields
		// would not reach it.
		this.initWeixin();
		this.initShareDialog();
		// Starts the background download of the 160 thumbnail that the message shares attach.
		this.loadBitmap();

		this.findViewById(R.id.share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every click handler on this screen logs the same analytics event name, with a
				// "to" target and the current login state, before it acts.
				HashMap<String, String> dic = new HashMap<String, String>();
				dic.put("to", "Share");
				dic.put("isLogin", String.valueOf(User.getUser(ProductWebDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(ProductWebDetailActivity.this, "ProductWebDetailActivityClickEvent", dic);

				// onCreateDialog maps this id to the share dialog prepared in initShareDialog.
				showDialog(SHARE_DIALOG);
			}
		});

		// The collect view hands off to collectProduct, which deals with login, adding and
		// deleting.
		this.findViewById(R.id.pic_bottom_collect_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> dic = new HashMap<String, String>();
				dic.put("to", "Collect");
				dic.put("isLogin", String.valueOf(User.getUser(ProductWebDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(ProductWebDetailActivity.this, "ProductWebDetailActivityClickEvent", dic);

				collectProduct();
			}
		});

		this.findViewById(R.id.top_navigator_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化微信
	private void initWeixin() {
		// 创建api接口对象
		this.wxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);

		// 将app注册到微信
		this.wxApi.registerApp(WEIXIN_APP_ID);

		// Message sharing is enabled only when the app is installed and reports API support. In
		// the other case isWXCircleActive is not assigned and keeps its default false.
		if (this.wxApi.isWXAppInstalled() && this.wxApi.isWXAppSupportAPI()) {
			this.isWXActive = true;

			// The timeline share option additionally needs the installed app's reported API level
			// to exceed this fixed threshold.
			if (this.wxApi.getWXAppSupportAPI() > 0x21020001) {
				this.isWXCircleActive = true;
			} else {
				this.isWXCircleActive = false;
			}
		} else {
			this.isWXActive = false;
		}
	}

	// 初始化分享Dialog
	private void initShareDialog() {
		// Each listener below forwards one share target chosen in the dialog to the matching
		// public method of this activity.
		this.shareDialog = new ShareDialog(this, this.isWXActive, this.isWXCircleActive);

		this.shareDialog.setOnWeiboItemClickListener(new ShareDialog.OnWeiboItemClickListener() {
			@Override
			public void onWeiboShare() {
				shareWeibo();
			}
		});

		this.shareDialog.setOnWeixinShareItemClickListener(new ShareDialog.OnWeixinItemClickListener() {
			@Override
			public void onWeixinShare() {
				shareWeixin();
			}
		});

		this.shareDialog.setOnWeixinCirclrShareItemClickListener(new ShareDialog.OnWeixinCircleItemClickListener() {
			@Override
			public void onWeixinCircleShare() {
				shareWeixinCircle();
			}
		});

		this.shareDialog.setOnSmsItemClickListener(new ShareDialog.OnSmsItemClickListener() {
			@Override
			public void shareSms() {
				sendSms();
			}
		});

		this.shareDialog.setOnEmailItemClickListener(new ShareDialog.OnEmailItemClickListener() {
			@Override
			public void shareEmail() {
				sendEmail();
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void createBasicInfoView() {
		// Each screen open logs a "Show" event with the login state before any view setup.
		HashMap<String, String> dic = new HashMap<String, String>();
		dic.put("to", "Show");
		dic.put("isLogin", String.valueOf(User.getUser(ProductWebDetailActivity.this).isLoggedIn()));
		MobclickAgent.onEvent(this, "ProductWebDetailActivityClickEvent", dic);

		// 初始化productImage的长和宽
		if (DeviceUtility.getInstance(this).getScreenWidth() != 0 && (int) DeviceUtility.getInstance(this).getScreenDensity() != 0) {
			FrameLayout productImageLayout = (FrameLayout) findViewById(R.id.product_image_layout);
			// The existing params object is changed and set back so that the new height takes
			// effect.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) productImageLayout.getLayoutParams();
			layoutParams.height = (int) (DeviceUtility.getInstance(this).getScreenWidth() - 20 * DeviceUtility.getInstance(this).getScreenDensity());

			productImageLayout.setLayoutParams(layoutParams);
		}

		// In both image modes the URL choice has the same three branches: the 240/400 pair when
		// both exist, else picUrl followed by getImageUrl(), else getImageUrl_160() followed by
		// getImageUrl(). Each branch loads the smaller image first, then points the same view at
		// the larger one with the encrypt flag cleared and animation off.
		final WebImageView imageView = (WebImageView) findViewById(R.id.product_image);
		final ImageView defaultView = (ImageView) findViewById(R.id.default_view);
		// 用户如果设置只有wifi模式才显示商品图片，则在当前网络不是wifi的情况下只显示点击加载
		try {
			String imageMode = SharedPreUtility.getSharedPre(this).getImageMode();
			// The wifi-only setting only matters when the active network is not wifi. On wifi the
			// image loads just as it does in the normal mode.
			if (imageMode.equals(getResources().getString(R.string.image_mode_wifi))) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

				// A null active network counts as not on wifi and leads to the tap-to-load branch.
				if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// 该种网络条件下即为小清新模式
					if (!TextUtils.isEmpty(product.img_url_240) && !TextUtils.isEmpty(product.img_url_400)) {
						imageView.setImageURL(product.img_url_240);
						ImageLoader.getInstance(this).showImage(imageView);
						imageView.setNeedEncrypt(false);
						imageView.setImageURL(product.img_url_400);
						// 不显示动画
						imageView.setIsShowAnimation(false);
						ImageLoader.getInstance(this).showImage(imageView);
					} else if (!TextUtils.isEmpty(product.picUrl)) {
						imageView.setImageURL(product.picUrl);
						ImageLoader.getInstance(this).showImage(imageView);
						imageView.setNeedEncrypt(false);
						imageView.setImageURL(product.getImageUrl());
						// 不显示动画
						imageView.setIsShowAnimation(false);
						ImageLoader.getInstance(this).showImage(imageView);
					} else {
						imageView.setImageURL(product.getImageUrl_160());
						ImageLoader.getInstance(this).showImage(imageView);
						imageView.setNeedEncrypt(false);
						imageView.setImageURL(product.getImageUrl());
						// 不显示动画
						imageView.setIsShowAnimation(false);
						ImageLoader.getInstance(this).showImage(imageView);
					}
				} else {
					// Tap-to-load path. The default placeholder is hidden, the view gets the
					// progress circle and the tap target, and one load is tried with the
					// force-from-cache flag set, preferring the medium image. clickLoadImage later
					// clears that flag and fetches getImageUrl().
					final LoadingCircleView circleLoadView = (LoadingCircleView) findViewById(R.id.loading_cirle_view);
					final ImageView clickLoadView = (ImageView) findViewById(R.id.click_load_image);
					imageView.setCircleLoadView(circleLoadView);
					imageView.setClickLoadView(clickLoadView);
					defaultView.setVisibility(View.GONE);
					clickLoadView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							clickLoadImage(imageView, circleLoadView, clickLoadView);
						}
					});
					imageView.setNeedEncrypt(false);
					imageView.setIsForceLoadedFromCache(true);
					// 这里如果判断有中图，用中图
					if (!TextUtils.isEmpty(product.img_url_400)) {
						imageView.setImageURL(product.img_url_400);
					} else {
						imageView.setImageURL(product.getImageUrl());
					}
					imageView.setImageDrawable(null);
					ImageLoader.getInstance(this).showImage(imageView);
				}
			} else {
				// 该种模式下即为非小清新模式
				if (!TextUtils.isEmpty(product.img_url_240) && !TextUtils.isEmpty(product.img_url_400)) {
					// Normal mode loads the same pairs whatever the network type. Here animation
					// is turned off before the first load, not the second.
					imageView.setImageURL(product.img_url_240);
					imageView.setIsShowAnimation(false);
					ImageLoader.getInstance(this).showImage(imageView);
					imageView.setNeedEncrypt(false);
					imageView.setImageURL(product.img_url_400);
					ImageLoader.getInstance(this).showImage(imageView);
				} else if (!TextUtils.isEmpty(product.picUrl)) {
					imageView.setImageURL(product.picUrl);
					ImageLoader.getInstance(this).showImage(imageView);
					imageView.setNeedEncrypt(false);
					imageView.setImageURL(product.getImageUrl());
					// 不显示动画
					imageView.setIsShowAnimation(false);
					ImageLoader.getInstance(this).showImage(imageView);
				} else {
					imageView.setImageURL(product.getImageUrl_160());
					ImageLoader.getInstance(this).showImage(imageView);
					imageView.setNeedEncrypt(false);
					imageView.setImageURL(product.getImageUrl());
					// 不显示动画
					imageView.setIsShowAnimation(false);
					ImageLoader.getInstance(this).showImage(imageView);
				}
			}
		} catch (Exception e) {

		}

		// 初始化折扣
		TextView priceRangeView = (TextView) findViewById(R.id.price_range);
		// Sources other than market promotion get a discount label in tenths ("折"). A market
		// promotion shows promotionTitle instead, and leaves the view's layout text when the title
		// is empty.
		if (this.fromFlag != FROM_MARKET_PROMOTION) {
			if (!TextUtils.isEmpty(product.priceRange)) {
				priceRangeView.setText(String.valueOf((100 - Double.parseDouble(product.priceRange)) / 10) + "折");
			} else {
				if (!TextUtils.isEmpty(product.lastPrice) && !TextUtils.isEmpty(product.price)) {
					priceRangeView.setText(String.valueOf(Double.parseDouble(product.price) / Double.parseDouble(product.lastPrice)));
				}
			}

			// This chain sets the label that stays. A priceRange is read as percent off, so "30"
			// gives (100 − 30) / 10 = "7.0折". Otherwise the label is price / lastPrice × 10 to one
			// decimal, e.g. 8000 / 10000 × 10 = "8.0折". A zero priceRange, equal prices, a zero
			// price or missing fields hide the label.
			if (!TextUtils.isEmpty(product.priceRange) && !product.priceRange.equals("0")) {
				priceRangeView.setText(String.valueOf((100 - Double.parseDouble(product.priceRange)) / 10) + "折");
			} else if (!TextUtils.isEmpty(product.lastPrice) && !TextUtils.isEmpty(product.price) && !product.price.equals(product.lastPrice)
					&& !product.lastPrice.equals("0") && !product.price.equals("0")) {
				priceRangeView.setText(String.format("%.1f", Double.parseDouble(product.price) / Double.parseDouble(product.lastPrice) * 10) + "折");
			} else {
				priceRangeView.setVisibility(View.GONE);
			}
		} else {
			if (!TextUtils.isEmpty(promotionTitle)) {
				priceRangeView.setText(promotionTitle);
			}
		}
		// 初始化关注人数
		TextView peopleCntView = (TextView) findViewById(R.id.people_cnt);
		// The follower count is filled only for the market-sale source with a non-empty count.
		// Otherwise the view keeps its layout text.
		if (this.fromFlag == FROM_MARKET_SALE && !TextUtils.isEmpty(product.visit_cnt)) {
			peopleCntView.setText(product.visit_cnt + "人关注");
		}

		// 初始化商品标题,商品价格以及原价
		TextView titleView = (TextView) findViewById(R.id.product_title);
		// title and price must be non-null, and price must parse as a number. A
		// NumberFormatException here would propagate out of onCreate.
		titleView.setText(product.title.trim());
		TextView priceView = (TextView) findViewById(R.id.price);
		// Prices are held in hundredths of the shown unit: "12990" is shown as "￥129.90". The
		// original price below uses the same scale.
		priceView.setText(String.format("￥%.2f", Double.parseDouble(product.price) / 100));
		// 初始化原始价格
		if (!TextUtils.isEmpty(product.lastPrice)) {
			TextView originalPriceView = (TextView) findViewById(R.id.original_price);
			originalPriceView.setText(String.format("￥%.2f", Double.parseDouble(product.lastPrice) / 100));
			// setFlags replaces every paint flag, so anti-aliasing is passed again together with
			// the strike-through.
			originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}

		// 初始化商品运费
		TextView postFreeView = (TextView) findViewById(R.id.post_free);
		// The shipping label is always hidden.
		postFreeView.setVisibility(View.GONE);

		// 初始化购买商城
		TextView goBuyView = (TextView) findViewById(R.id.go_buy);
		// With a site name the button names that site as the place to buy. Otherwise it shows a
		// generic "view details".
		if (!TextUtils.isEmpty(product.siteName)) {
			goBuyView.setText("去" + product.siteName + "购买");
		} else {
			goBuyView.setText("查看详情");
		}
		this.findViewById(R.id.go_buy_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> dic = new HashMap<String, String>();
				dic.put("to", "MyWebViewActivity");
				dic.put("isLogin", String.valueOf(User.getUser(ProductWebDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(ProductWebDetailActivity.this, "ProductWebDetailActivityClickEvent", dic);

				// Opens the product's own url in the in-app web view, with an empty second
				// argument and the raw price string.
				ActivityUtility.gotoMyWebViewActivity(ProductWebDetailActivity.this, product.url, "", product.price);
			}
		});
	}

	// 用户点击图片加载大图
	private void clickLoadImage(WebImageView imageView, LoadingCircleView circleLoadingView, ImageView clickLoadView) {
		// 点击后，必须加载出来
		imageView.setNeedEncrypt(false);
		// Clears the force-from-cache flag set in createBasicInfoView so the loader may fetch over
		// the network. The circle replaces the tap target with progress reset to 0. This always
		// loads getImageUrl(), not the medium image tried earlier.
		imageView.setIsShowCircle(true);
		imageView.setIsForceLoadedFromCache(false);
		// 显示进度条，隐藏“点击加载”
		circleLoadingView.setProgress(0);
		circleLoadingView.setVisibility(View.VISIBLE);
		clickLoadView.setVisibility(View.GONE);
		// 加载大图
		imageView.setNeedEncrypt(false);
		imageView.setImageURL(product.getImageUrl());
		imageView.setImageDrawable(null);
		ImageLoader.getInstance(this).showImage(imageView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void createPriceTrendView() {
		// Connectivity is sampled once here. A null or unavailable network clears
		// isNetworkAvailable, which keeps the trend view hidden even if a page later finishes
		// loading.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			isNetworkAvailable = false;
		}

		priceTrendWebView = (WebView) findViewById(R.id.price_trend_webview);
		priceTrendWebView.getSettings().setJavaScriptEnabled(true);
		priceTrendWebView.setBackgroundColor(Color.WHITE);
		priceTrendWebView.setHorizontalScrollBarEnabled(false);
		priceTrendWebView.setVerticalScrollBarEnabled(false);
		priceTrendWebView.setFocusable(false);
		// The view starts hidden and only onPageFinished can show it.
		priceTrendWebView.setVisibility(View.GONE);
		priceTrendWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				if (isNetworkAvailable) {
					priceTrendWebView.setVisibility(View.VISIBLE);
				}
			}
		});

		// The trend page covers 180 days and is keyed by the product's urlcrcSiteid, the same key
		// the collection requests use.
		String url = NetworkConfig.OnlineHost_APP() + "/app/price_tip?days=180&dp_id=" + product.urlcrcSiteid;
		GallaVanLog.log("price_trend_url", url);
		priceTrendWebView.loadUrl(url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadSimilarProductInfo() {
		// The lookup lists are filled before the client is installed because
		// shouldOverrideUrlLoading calls refreshPlugIn, which iterates invalidUrlList and
		// patternArrayList.
		this.initStoreList();
		this.initInvalidUrlList();
		this.initPatternList();

		similarProductWebView = (WebView) this.findViewById(R.id.similar_product_webview);
		// JavaScript is enabled for the store pages shown in this view.
		similarProductWebView.getSettings().setJavaScriptEnabled(true);

		similarProductWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("news://more/")) {
					return true;
				} else {
					refreshPlugIn(url);
					view.loadUrl(url);
					return true;
				}
			}
		});

		// With an original_url the comparison request is sent at once and nothing is loaded into
		// the web view here. Without one the product url is loaded, and later navigations inside
		// that page can then trigger the request.
		if (!TextUtils.isEmpty(product.original_url)) {
			this.getPlugInData(product.original_url);
			GallaVanLog.log("ProductWebDetail", product.original_url);
		} else {
			this.similarProductWebView.loadUrl(product.url);
			GallaVanLog.log("ProductWebDetail", product.url);
		}
	}

	/**
	 * Each store entry gets every missing string key as "" and every missing array as an empty
	 * list. A JSONException, including one from a missing "store_list", ends parsing and leaves
	 * the entries read so far, possibly none.
	 */
	private void initStoreList() {
		this.storeList = new ArrayList<GetDailyRequestOperation.HomeStoreData>();

		try {
			// The store list comes from the daily request saved earlier by DailyRequestManager,
			// not from a new network call.
			JSONArray storeArray = DailyRequestManager.getInstance(this).getSavedDailyRequest().getJSONArray("store_list");

			for (int j = 0; j < storeArray.length(); j++) {
				JSONObject soreItem = storeArray.getJSONObject(j);

				GetDailyRequestOperation.HomeStoreData storeData = new GetDailyRequestOperation.HomeStoreData();
				if (soreItem.has("site_id")) {
					storeData.site_id = soreItem.getString("site_id");
				} else {
					storeData.site_id = "";
				}
				if (soreItem.has("name")) {
					storeData.name = soreItem.getString("name");
				} else {
					storeData.name = "";
				}
				if (soreItem.has("name_en")) {
					storeData.name_en = soreItem.getString("name_en");
				} else {
					storeData.name_en = "";
				}
				if (soreItem.has("icon")) {
					storeData.icon = soreItem.getString("icon");
				} else {
					storeData.icon = "";
				}
				if (soreItem.has("url")) {
					storeData.url = soreItem.getString("url");
				} else {
					storeData.url = "";
				}

				// The pattern, isbn and title arrays are copied element by element. A value under
				// one of these keys that is not an array throws and ends parsing.
				storeData.patternList = new ArrayList<String>();
				if (soreItem.has("pattern")) {
					JSONArray patternArray = soreItem.getJSONArray("pattern");
					for (int i = 0; i < patternArray.length(); i++) {
						String pattern = patternArray.getString(i);
						storeData.patternList.add(pattern);
					}
				}

				storeData.isbnList = new ArrayList<String>();
				if (soreItem.has("isbn")) {
					JSONArray isbnArray = soreItem.getJSONArray("isbn");
					for (int i = 0; i < isbnArray.length(); i++) {
						String isbn = isbnArray.getString(i);
						storeData.isbnList.add(isbn);
					}
				}

				storeData.titleList = new ArrayList<String>();
				if (soreItem.has("title")) {
					JSONArray titleArray = soreItem.getJSONArray("title");
					for (int i = 0; i < titleArray.length(); i++) {
						String title = titleArray.getString(i);
						storeData.titleList.add(title);
					}
				}

				this.storeList.add(storeData);
			}
		} catch (JSONException jsonException) {

		}
	}

	/**
	 * Prefixes tested with startsWith in refreshPlugIn. A navigation whose URL starts with any of
	 * them never triggers a comparison request, even if it also matches a product pattern.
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
		this.invalidUrlList.add("http://redirect.cps.51buy.com");
		this.invalidUrlList.add("http://m.suning.com/?utm_source=union");
		this.invalidUrlList.add("http://m.dangdang.com/?unionid");
		this.invalidUrlList.add("http://m.newegg.com.cn/?cm_mmc");
		this.invalidUrlList.add("http://cps.yintai.com");
		this.invalidUrlList.add("http://m.yintai.com/?source");
		this.invalidUrlList.add("http://www.jumei.com");
		this.invalidUrlList.add("http://m.jiuxian.com/home/cps");
		this.invalidUrlList.add("http://wap.paixie.net/track.do");
		this.invalidUrlList.add("http://shopping.jxdyf.com/cpa_cps");
		this.invalidUrlList.add("http://www.happigo.com/index.php?app=cps");
		this.invalidUrlList.add("http://a.m.tmall.com/");
		this.invalidUrlList.add("http://wt.m.taobao.com/detail.htm?");
		this.invalidUrlList.add("http://mclick.simba.taobao.com/");
		this.invalidUrlList.add("http://a.m.taobao.com/");
		this.invalidUrlList.add("http://site.taobao.com/");
		this.invalidUrlList.add("http://i.click.taobao.com/");
		this.invalidUrlList.add("http://s.click.tmall.com/");
		this.invalidUrlList.add("http://page.m.tmall.com/");
		this.invalidUrlList.add("http://www.gome.com.cn/product/");
		this.invalidUrlList.add("http://m.newegg.com.cn/Product/");
	}

	/**
	 * Fills the list only once. Later calls return at once and keep the existing list.
	 */
	private void initPatternList() {
		if (this.patternArrayList == null) {
			this.patternArrayList = new ArrayList<String>();
		} else {
			return;
		}
		// Each entry is a regular expression for one store's product-page URLs, accepting either
		// scheme. refreshPlugIn compiles them case-insensitively.
		patternArrayList.add("^(?:http|https)://www\\.amazon\\.cn/gp/aw/d/");
		patternArrayList.add("^(?:http|https)://m\\.dangdang\\.com/touch/product");
		patternArrayList.add("^(?:http|https)://m\\.360buy\\.com/product/");
		patternArrayList.add("^(?:http|https)://m\\.jd\\.com/product/");
		patternArrayList.add("^(?:http|https)://tuan\\.m\\.jd\\.com/ware/detail");
		patternArrayList.add("^(?:http|https)://m\\.newegg\\.com\\.cn/Product/");
		patternArrayList.add("^(?:http|https)://m\\.newegg\\.cn/Product/");
		patternArrayList.add("^(?:http|https)://m\\.lefeng\\.com/index\\.php/goods/detail/type/1/goodsId/");
		patternArrayList.add("^(?:http|https)://m\\.51buy\\.com/t/detail/index\\.html");
		patternArrayList.add("^(?:http|https)://m\\.51buy\\.com/witem\\.html\\?pid=");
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
		patternArrayList.add("^(?:http|https)://m\\.yihaodian\\.com/product/");
		patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/product/");
		patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/tuan/detailsquid/");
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
		patternArrayList.add("^(?:http|https)://a\\.m\\.tmall\\.com/i");
		patternArrayList.add("^(?:http|https)://detail\\.m\\.tmall\\.com/item.htm\\?");
		patternArrayList.add("^(?:http|https)://m\\.jumei\\.com/i/MobileWap/mall_view");
		patternArrayList.add("^(?:http|https)://m\\.yougou\\.com/index\\.php/goods/goodsdetail/productid/");
		patternArrayList.add("^(?:http|https)://m\\.yougou\\.com/touch/c-");
		patternArrayList.add("^(?:http|https)://m\\.jiuxian\\.com/goods/view/");
		patternArrayList.add("^(?:http|https)://m\\.paixie\\.net/product/shoe");
		patternArrayList.add("^(?:http|https)://a\\.m\\.taobao\\.com/i");
		patternArrayList.add("^(?:http|https)://m\\.jxdyf\\.com/product");
		patternArrayList.add("^(?:http|https)://m\\.vipshop\\.com/product");
		patternArrayList.add("^(?:http|https)://m\\.vip\\.com/product");
		patternArrayList.add("^(?:http|https)://m\\.vipshop\\.com/index\\.php\\?");
		patternArrayList.add("^(?:http|https)://m\\.miqi\\.cn/team\\.php");
		patternArrayList.add("^(?:http|https)://m\\.dangdang\\.com/product\\.php");
		patternArrayList.add("^(?:http|https)://m\\.jd\\.com/product/");
		patternArrayList.add("^(?:http|https)://wap\\.lefeng\\.com/index\\.php/goods/tdetail/");
		patternArrayList.add("^(?:http|https)://wap\\.lefeng\\.com/index\\.php/goods/detail/");
		patternArrayList.add("^(?:http|https)://m\\.lefeng\\.com/index\\.php/product/");
		patternArrayList.add("^(?:http|https)://www\\.letao\\.com/wap/shoe\\.aspx\\?");
		patternArrayList.add("^(?:http|https)://m\\.yihaodian\\.com/mw/productsquid/");
		patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/mw/productsquid/");
		patternArrayList.add("^(?:http|https)://m\\.1hao\\.com/mw/productsquid/");
		patternArrayList.add("^(?:http|https)://m\\.yihaodian\\.com/mw/product/");
		patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/mw/product/");
		patternArrayList.add("^(?:http|https)://m\\.yhd\\.com/item/");
		patternArrayList.add("^(?:http|https)://m\\.mbaobao\\.com/item/");
		patternArrayList.add("^(?:http|https)://wap\\.didamall\\.com/wap/product/info/");
		patternArrayList.add("^(?:http|https)://m\\.happigo\\.com/infog\\.php\\?");
		patternArrayList.add("^(?:http|https)://m\\.jumei\\.com/i/MobileWap/deal_view");
		patternArrayList.add("^(?:http|https)://wap\\.paixie\\.net/shoe-");
		patternArrayList.add("^(?:http|https)://h5\\.m\\.taobao\\.com/awp/core/detail\\.htm");
		patternArrayList.add("^(?:http|https)://mobile\\.tmall\\.com/app/share\\.jsp");
		patternArrayList.add("^(?:http|https)://mobile\\.tmall\\.com/app/fmItem\\.jsp");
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
		// This entry and the one for the 99read path lack the start anchor. Because refreshPlugIn
		// uses find(), they match their text anywhere in the URL.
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

	/**
	 * Prefixes are checked first, then patterns in list order. The first match starts the prepared
	 * thread and stops the scan, so each navigation sends at most one request. The thread object
	 * is built on every call but started only on a match. A URL that begins with an excluded
	 * prefix returns before any pattern is tried.
	 */
	private void refreshPlugIn(String url) {
		final String url_s = url;
		Thread plugInThread = new Thread() {
			@Override
			public void run() {
				getPlugInData(url_s);
			}
		};

		for (int i = 0; i < this.invalidUrlList.size(); i++) {
			if (url_s.startsWith(this.invalidUrlList.get(i))) {
				return;
			}
		}

		for (int i = 0; i < this.patternArrayList.size(); i++) {
			// Each pattern is compiled again on every call. With find(), a pattern anchored by ^
			// only has to match the beginning of the URL, not the whole of it.
			Pattern pattern = Pattern.compile(this.patternArrayList.get(i), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(url_s);
			boolean b = matcher.find();
			if (b) {
				// 获取比价信息
				plugInThread.start();
				break;
			}
		}
	}

	/**
	 * The site is the label just before the first ".com", else ".cn", else ".net". For a host
	 * shaped like a.b.com the text before ".com" ends in "a.b", so the site is "b". A site of
	 * "tmall" is sent as "taobao". A URL with none of the three suffixes sends an empty site, and
	 * an empty URL sends nothing.
	 */
	private void getPlugInData(String urlString) {
		if (!TextUtils.isEmpty(urlString)) {
			String site = "";
			String subString;
			if (urlString.contains(".com")) {
				subString = urlString.substring(0, urlString.indexOf(".com"));
				site = subString.substring(subString.lastIndexOf(".") + 1);
			} else if (urlString.contains(".cn")) {
				subString = urlString.substring(0, urlString.indexOf(".cn"));
				site = subString.substring(subString.lastIndexOf(".") + 1);
			} else if (urlString.contains(".net")) {
				subString = urlString.substring(0, urlString.indexOf(".net"));
				site = subString.substring(subString.lastIndexOf(".") + 1);
			}

			// The query is "url=" with the UTF-8 encoded URL, then "&site=" with the site. If
			// encoding throws, the request is dropped without changing the list status.
			StringBuffer parameter = new StringBuffer();
			parameter.append("url=");
			try {
				parameter.append(URLEncoder.encode(urlString, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				return;
			}
			if (site.equals("tmall")) {
				site = "taobao";
			}
			parameter.append("&" + "site=" + site);

			// The operation goes through the base activity's scheduler. A null response content is
			// handed to the failure path, which marks the list EMPTY.
			this.getScheduler().sendOperation(new GetPlugInDataOperation(parameter.toString(), new WebOperationCallback() {

				@Override
				public void operationExecutedSuccess(WebOperation op, WebOperationRequestResult result) {
					GetPlugInDataOperation.PlugInData plugInData = (GetPlugInDataOperation.PlugInData) result.getResponseContent();
					if (plugInData == null) {
						operationExecutedFailed(op, null);
					} else {
						initPlugInDialog(plugInData);
					}
				}

				@Override
				public void operationExecutedFailed(WebOperation op, Exception ex) {
					commonListView.setStatus(ListStatus.EMPTY, "没有找到相似商品");
				}
			}));
		}
	}

	private void initPlugInDialog(GetPlugInDataOperation.PlugInData plugInDataResult) {
		// The result holds three groups: tmall, taobao and b2c. The list is built only when at
		// least one of them has items.
		if (plugInDataResult.tmall.productList.size() == 0 && plugInDataResult.taobao.productList.size() == 0 && plugInDataResult.b2c.productList.size() == 0) {
			commonListView.setStatus(ListStatus.EMPTY, "没有找到相似商品");
		} else {
			createSimilarProductsView(plugInDataResult);
		}
	}

	private void createSimilarProductsView(GetPlugInDataOperation.PlugInData plugInDataResult) {
		// Rows from an earlier result are removed first, so a new comparison result replaces the
		// list rather than adding to it.
		containerLayout.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			// Groups are added in the fixed order B2C, tmall, taobao. Each non-empty group starts
			// with a divider carrying its title; a null or empty group adds nothing.
			if (plugInDataResult.b2c != null && plugInDataResult.b2c.productList.size() != 0) {
				LinearLayout dividerView = (LinearLayout) inflater.inflate(R.layout.similar_product_divider_view, null);
				TextView titledividerView = (TextView) dividerView.findViewById(R.id.title);
				titledividerView.setText("B2C商城相似款比价");
				containerLayout.addView(dividerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				for (int i = 0; i < plugInDataResult.b2c.productList.size(); i++) {
					LinearLayout view = (LinearLayout) inflater.inflate(R.layout.similar_product_item_view, null);

					final WebImageView imageView = (WebImageView) view.findViewById(R.id.image);
					TextView titleView = (TextView) view.findViewById(R.id.title);
					TextView fromView = (TextView) view.findViewById(R.id.from);
					TextView priceView = (TextView) view.findViewById(R.id.price);

					// B2C rows are attached before their contents are filled. Tmall and taobao
					// rows are attached after, which gives the same order on screen.
					containerLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

					GetPlugInDataOperation.PlugInB2CProduct b2CProduct = plugInDataResult.b2c.productList.get(i);

					// The row's tag carries the product URL that similarProductClickListener reads
					// back on tap.
					view.setTag(b2CProduct.url);
					view.setOnClickListener(similarProductClickListener);

					// Same image-mode rule as the header image. In wifi-only mode without wifi the
					// row shows a tap target and tries a load with the force-from-cache flag set,
					// and the tap calls clickLoadSimilarImage with this URL. In every other case
					// the original picture loads directly. An image exception is swallowed, and
					// the row's text is still filled.
					try {
						String imageMode = SharedPreUtility.getSharedPre(this).getImageMode();
						if (imageMode.equals(getResources().getString(R.string.image_mode_wifi))) {
							ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

							if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
								imageView.setNeedEncrypt(false);
								imageView.setImageURL(b2CProduct.ori_pic_url);
								imageView.setImageDrawable(null);
								ImageLoader.getInstance(this).showImage(imageView);
							} else {
								// The listener below captures these locals, so they are declared
								// final.
								final WebImageView image = imageView;
								final LoadingCircleView circleLoadView = (LoadingCircleView) view.findViewById(R.id.loading_cirle_view);
								final ImageView clickLoadView = (ImageView) view.findViewById(R.id.click_load_image);
								image.setCircleLoadView(circleLoadView);
								image.setClickLoadView(clickLoadView);

								final String imageUrl = b2CProduct.ori_pic_url;
								clickLoadView.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										clickLoadSimilarImage(image, circleLoadView, clickLoadView, imageUrl);
									}
								});

								image.setNeedEncrypt(false);
								image.setIsForceLoadedFromCache(true);
								image.setImageURL(b2CProduct.ori_pic_url);
								image.setImageDrawable(null);
								ImageLoader.getInstance(this).showImage(image);
							}
						} else {
							imageView.setNeedEncrypt(false);
							imageView.setImageURL(b2CProduct.ori_pic_url);
							imageView.setImageDrawable(null);
							ImageLoader.getInstance(this).showImage(imageView);
						}
					} catch (Exception e) {

					}

					titleView.setText(b2CProduct.title.trim());
					// B2C rows name the store by site name. Tmall rows show the shop nick, and
					// taobao rows add the item location in brackets.
					fromView.setText("商城:" + b2CProduct.site_name);
					priceView.setText("￥" + b2CProduct.price);
				}
			}
			if (plugInDataResult.tmall != null && plugInDataResult.tmall.productList.size() != 0) {
				LinearLayout dividerView = (LinearLayout) inflater.inflate(R.layout.similar_product_divider_view, null);
				TextView titledividerView = (TextView) dividerView.findViewById(R.id.title);
				titledividerView.setText("天猫相似款比价");
				containerLayout.addView(dividerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				for (int i = 0; i < plugInDataResult.tmall.productList.size(); i++) {
					LinearLayout view = (LinearLayout) inflater.inflate(R.layout.similar_product_item_view, null);

					final WebImageView imageView = (WebImageView) view.findViewById(R.id.image);
					TextView titleView = (TextView) view.findViewById(R.id.title);
					TextView fromView = (TextView) view.findViewById(R.id.from);
					TextView priceView = (TextView) view.findViewById(R.id.price);
					// Only tmall and taobao rows fill the volume view.
					TextView volumeView = (TextView) view.findViewById(R.id.volume);

					GetPlugInDataOperation.PlugInTmallProduct tmallProduct = plugInDataResult.tmall.productList.get(i);

					view.setTag(tmallProduct.url);
					view.setOnClickListener(similarProductClickListener);

					try {
						String imageMode = SharedPreUtility.getSharedPre(this).getImageMode();
						if (imageMode.equals(getResources().getString(R.string.image_mode_wifi))) {
							ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

							if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
								imageView.setNeedEncrypt(false);
								imageView.setImageURL(tmallProduct.ori_pic_url);
								imageView.setImageDrawable(null);
								ImageLoader.getInstance(this).showImage(imageView);
							} else {
								final WebImageView image = imageView;
								final LoadingCircleView circleLoadView = (LoadingCircleView) view.findViewById(R.id.loading_cirle_view);
								final ImageView clickLoadView = (ImageView) view.findViewById(R.id.click_load_image);
								image.setCircleLoadView(circleLoadView);
								image.setClickLoadView(clickLoadView);

								final String imageUrl = tmallProduct.ori_pic_url;
								clickLoadView.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										clickLoadSimilarImage(image, circleLoadView, clickLoadView, imageUrl);
									}
								});

								image.setNeedEncrypt(false);
								image.setIsForceLoadedFromCache(true);
								image.setImageURL(tmallProduct.ori_pic_url);
								image.setImageDrawable(null);
								ImageLoader.getInstance(this).showImage(image);
							}
						} else {
							imageView.setNeedEncrypt(false);
							imageView.setImageURL(tmallProduct.ori_pic_url);
							imageView.setImageDrawable(null);
							ImageLoader.getInstance(this).showImage(imageView);
						}
					} catch (Exception e) {

					}

					titleView.setText(tmallProduct.title.trim());
					fromView.setText("店铺:" + tmallProduct.nick);
					priceView.setText("￥" + tmallProduct.price);
					// A missing or zero volume is still shown, as zero items sold recently.
					if (!TextUtils.isEmpty(tmallProduct.volume) && !tmallProduct.volume.equals("0")) {
						volumeView.setText("最近销量:" + tmallProduct.volume + "件");
					} else {
						volumeView.setText("最近销量:0件");
					}

					containerLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
			}
			if (plugInDataResult.taobao != null && plugInDataResult.taobao.productList.size() != 0) {
				LinearLayout dividerView = (LinearLayout) inflater.inflate(R.layout.similar_product_divider_view, null);
				TextView titledividerView = (TextView) dividerView.findViewById(R.id.title);
				titledividerView.setText("淘宝相似款比价");
				containerLayout.addView(dividerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				for (int i = 0; i < plugInDataResult.taobao.productList.size(); i++) {
					LinearLayout view = (LinearLayout) inflater.inflate(R.layout.similar_product_item_view, null);

					final WebImageView imageView = (WebImageView) view.findViewById(R.id.image);
					TextView titleView = (TextView) view.findViewById(R.id.title);
					TextView fromView = (TextView) view.findViewById(R.id.from);
					TextView priceView = (TextView) view.findViewById(R.id.price);
					TextView volumeView = (TextView) view.findViewById(R.id.volume);

					GetPlugInDataOperation.PlugInTaobaoProduct taobaoProduct = plugInDataResult.taobao.productList.get(i);

					view.setTag(taobaoProduct.url);
					view.setOnClickListener(similarProductClickListener);

					try {
						String imageMode = SharedPreUtility.getSharedPre(this).getImageMode();
						if (imageMode.equals(getResources().getString(R.string.image_mode_wifi))) {
							ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

							if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
								imageView.setNeedEncrypt(false);
								imageView.setImageURL(taobaoProduct.ori_pic_url);
								imageView.setImageDrawable(null);
								ImageLoader.getInstance(this).showImage(imageView);
							} else {
								final WebImageView image = imageView;
								final LoadingCircleView circleLoadView = (LoadingCircleView) view.findViewById(R.id.loading_cirle_view);
								final ImageView clickLoadView = (ImageView) view.findViewById(R.id.click_load_image);
								image.setCircleLoadView(circleLoadView);
								image.setClickLoadView(clickLoadView);

								final String imageUrl = taobaoProduct.ori_pic_url;
								clickLoadView.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										clickLoadSimilarImage(image, circleLoadView, clickLoadView, imageUrl);
									}
								});

								image.setNeedEncrypt(false);
								image.setIsForceLoadedFromCache(true);
								image.setImageURL(taobaoProduct.ori_pic_url);
								image.setImageDrawable(null);
								ImageLoader.getInstance(this).showImage(image);
							}
						} else {
							imageView.setNeedEncrypt(false);
							imageView.setImageURL(taobaoProduct.ori_pic_url);
							imageView.setImageDrawable(null);
							ImageLoader.getInstance(this).showImage(imageView);
						}
					} catch (Exception e) {

					}

					titleView.setText(taobaoProduct.title.trim());
					fromView.setText("店铺:" + taobaoProduct.nick + "(" + taobaoProduct.item_location + ")");
					priceView.setText("￥" + taobaoProduct.price);
					if (!TextUtils.isEmpty(taobaoProduct.volume) && !taobaoProduct.volume.equals("0")) {
						volumeView.setText("最近销量:" + taobaoProduct.volume + "件");
					} else {
						volumeView.setText("最近销量:0件");
					}

					containerLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
			}
		} catch (Exception e) {
			// An exception in any group stops the rest of the rows being built, but the status and
			// visibility steps below still run, so whatever was added is shown.
			e.printStackTrace();
		}
		// The loading placeholder is swapped for the container only after every group has been
		// processed.
		commonListView.setStatus(ListStatus.IDLE);
		loadLayout.setVisibility(View.GONE);
		containerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Works like clickLoadImage, but loads the URL passed in by the row, the same ori_pic_url that
	 * the cache-only attempt used.
	 */
	private void clickLoadSimilarImage(WebImageView imageView, LoadingCircleView circleLoadingView, ImageView clickLoadView, String imageUrl) {
		// 点击后，必须加载出来
		imageView.setNeedEncrypt(false);
		imageView.setIsShowCircle(true);
		imageView.setIsForceLoadedFromCache(false);
		// 显示进度条，隐藏“点击加载”
		circleLoadingView.setProgress(0);
		circleLoadingView.setVisibility(View.VISIBLE);
		clickLoadView.setVisibility(View.GONE);
		// 加载大图
		imageView.setNeedEncrypt(false);
		imageView.setImageURL(imageUrl);
		imageView.setImageDrawable(null);
		ImageLoader.getInstance(this).showImage(imageView);
	}

	/**
	 * One listener serves every similar-product row, because the target URL comes from the tapped
	 * row's tag.
	 */
	private final View.OnClickListener similarProductClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String url = (String) v.getTag();

			final HashMap<String, String> dic = new HashMap<String, String>();
			dic.put("to", "MyWebViewActivity_BySimilar");
			dic.put("isLogin", String.valueOf(User.getUser(ProductWebDetailActivity.this).isLoggedIn()));
			MobclickAgent.onEvent(ProductWebDetailActivity.this, "ProductWebDetailActivityClickEvent", dic);

			// Unlike the purchase button, no price is passed along for a similar item.
			ActivityUtility.gotoMyWebViewActivity(ProductWebDetailActivity.this, url, "");
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Ids map to the share dialog built in initShareDialog and to two progress dialogs.
		// Cancelling either progress dialog closes the whole screen. Unknown ids fall back to the
		// platform implementation.
		switch (id) {
			case SHARE_DIALOG:
				dialog = this.shareDialog.getDialog();
				break;
			case ADD_COLLECT:
				dialog = DialogUtil.createProgressDialog(this, getString(R.string.add_collect), new OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						ProductWebDetailActivity.this.finish();
					}
				});
				break;
			case DELETE_COLLECT:
				dialog = DialogUtil.createProgressDialog(this, getString(R.string.delete_collect), new OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						ProductWebDetailActivity.this.finish();
					}
				});
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	// 新浪微博分享
	// 分享到新浪微博
	public void shareWeibo() {
		// Records the share method, then passes the digest, fixed text plus the trimmed title, to
		// the base class's prepareSendWeibo.
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("method", "Weibo");
		MobclickAgent.onEvent(this, "ProductWebDetailActivityShareEvent", event);

		String digest = "我通过 @购物党 发现了一款特惠商品:" + product.title.trim();
		this.prepareSendWeibo(digest);
	}

	// 为分享新浪微博做准备
	@Override
	protected void addNewWeibo(String digest) {
		// Appends the product url directly after the digest with no separator, then hands the
		// combined text to the base implementation.
		String url = product.url;
		String fix =  String.format("%s%s", digest, url);

		super.addNewWeibo(fix);
	}

	// 分享到微信
	public void shareWeixin() {
		// Builds a web-page message linking product.url, with fixed title text, the trimmed
		// product title as description and the downloaded bitmap as thumbnail. The bitmap is null
		// until loadBitmap finishes.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = product.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我通过购物党发现了一款特惠商品!";
		msg.description = product.title.trim();
		msg.setThumbImage(this.bitmap);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// "webPage" plus the current time in milliseconds gives each request its own transaction
		// string.
		req.transaction = "webPage" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The session scene targets a chat. shareWeixinCircle builds the same message and differs
		// only in the timeline scene and its analytics label.
		req.scene = SendMessageToWX.Req.WXSceneSession;

		HashMap<String, String> event = new HashMap<String, String>();
		event.put("method", "WeiXin");
		MobclickAgent.onEvent(this, "ProductWebDetailActivityShareEvent", event);

		this.wxApi.sendReq(req);
	}

	// 分享到微信朋友圈
	public void shareWeixinCircle() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = product.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我通过购物党发现了一款特惠商品!";
		msg.description = product.title.trim();
		msg.setThumbImage(this.bitmap);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webPage" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Timeline scene. This option only appears when initWeixin found the API level high
		// enough.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		HashMap<String, String> event = new HashMap<String, String>();
		event.put("method", "WeiXinCircle");
		MobclickAgent.onEvent(this, "ProductWebDetailActivityShareEvent", event);

		this.wxApi.sendReq(req);
	}

	// 分享到短信
	public void sendSms() {
		// The message is fixed text, the trimmed title and the product url. It is passed with an
		// empty recipient.
		String content = "我通过购物党发现了一款特惠商品:" + product.title.trim() + ".地址:" + product.url;

		HashMap<String, String> event = new HashMap<String, String>();
		event.put("method", "Sms");
		MobclickAgent.onEvent(this, "ProductWebDetailActivityShareEvent", event);

		MashupAppUtils.sendSms(this, "", content);
	}

	// 分享到邮件
	public void sendEmail() {
		// Same body as the SMS text, with a fixed subject, passed with an empty recipient.
		String sendContent = "我通过购物党发现了一款特惠商品:" + product.title.trim() + ".地址:" + product.url;
		String emailTitle = "我在购物党发现了一款商品";

		HashMap<String, String> event = new HashMap<String, String>();
		event.put("method", "Email");
		MobclickAgent.onEvent(this, "ProductWebDetailActivityShareEvent", event);

		MashupAppUtils.sendEmail(this, "", emailTitle, sendContent);
	}

	private void loadBitmap() {
		// Runs the download off the main thread. On a malformed URL or an I/O failure the stack
		// trace is printed and bitmap keeps its earlier value.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The share thumbnail always uses the 160 image URL.
					String imageUrl = product.getImageUrl_160();
					URL url = new URL(imageUrl);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();

					InputStream is = conn.getInputStream();
					// decodeStream returns null for data it cannot decode; in that case the field
					// holds null.
					bitmap = BitmapFactory.decodeStream(is);

					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void collectProduct() {
		// A logged-in user switches between add and delete according to isCollected. Anyone else
		// is sent to login with a request code that onActivityResult uses to call this method
		// again after a successful login.
		if (User.getUser(this).isLoggedIn()) {
			if (!isCollected) {
				HashMap<String, String> dic = new HashMap<String, String>();
				dic.put("to", "AddCollect");
				dic.put("isLogin", String.valueOf(User.getUser(ProductWebDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(ProductWebDetailActivity.this, "ProductWebDetailActivityClickEvent", dic);

				requestAddCollect();
			} else {
				HashMap<String, String> dic = new HashMap<String, String>();
				dic.put("to", "DeleteCollect");
				dic.put("isLogin", String.valueOf(User.getUser(ProductWebDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(ProductWebDetailActivity.this, "ProductWebDetailActivityClickEvent", dic);

				requestDeleteCollect();
			}
		} else {
			ActivityUtility.gotoRequestLoginInActivity(this, REQCODE_LOGIN_FOR_ADD_COLLECT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful login started by the collect action repeats collectProduct. The base
		// implementation is still called for every result.
		if (requestCode == REQCODE_LOGIN_FOR_ADD_COLLECT && resultCode == RESULT_OK) {
			this.collectProduct();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void requestAddCollect() {
		// The progress dialog is shown before the request and dismissed in both callbacks.
		showDialog(ADD_COLLECT);

		// The account email is written to the app log before the request.
		String email = User.getUser(ProductWebDetailActivity.this).getEmail();
		GallaVanLog.log("email", "email:" + email);

		String auth = User.getUser(ProductWebDetailActivity.this).getAuth();

		// The request sends the account email and auth token, urlcrcSiteid as the product key, and
		// the product's imgUrl, original_url, title and raw price string.
		String curl = product.urlcrcSiteid;
		String img = product.imgUrl;
		String url = product.original_url;
		String title = product.title;
		String price = product.price;

		getScheduler().sendOperation(
				new RequestCollectTaobaoProductOperation(email, auth, curl, img, url, title, price, new WebOperationCallback() {
					@Override
					public void operationExecutedSuccess(WebOperation op, WebOperationRequestResult result) {
						dismissDialog(ADD_COLLECT);

						String msg = (String) result.getResponseContent();
						// Reply "1" means newly collected and "4" means already collected. Both
						// set the collected icon and isCollected to true, so the next tap deletes.
						// Any other reply only shows a failure toast and leaves the state as it
						// was.
						if (msg.equals("1")) {
							Toast.makeText(ProductWebDetailActivity.this, "收藏成功,您可在个人中心\"我的收藏\"栏目中查看", Toast.LENGTH_SHORT).show();
							collectIcon.setBackgroundResource(R.drawable.collected_topbar);
							isCollected = true;
						} else if (msg.equals("4")) {
							Toast.makeText(ProductWebDetailActivity.this, "您已收藏过此商品", Toast.LENGTH_SHORT).show();
							collectIcon.setBackgroundResource(R.drawable.collected_topbar);
							isCollected = true;
						} else {
							Toast.makeText(ProductWebDetailActivity.this, "添加收藏失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void operationExecutedFailed(WebOperation op, Exception ex) {
						// A network failure leaves isCollected and the icon unchanged and shows
						// the default network error.
						dismissDialog(ADD_COLLECT);

						Toast.makeText(ProductWebDetailActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
					}
				}));
	}

	private void requestDeleteCollect() {
		showDialog(DELETE_COLLECT);

		String email = User.getUser(ProductWebDetailActivity.this).getEmail();
		String auth = User.getUser(ProductWebDetailActivity.this).getAuth();
		// Deletion is keyed only by the account and urlcrcSiteid.
		String curl = product.urlcrcSiteid;

		getScheduler().sendOperation(new RequestDeleteCollectProductOperation(email, auth, curl, new WebOperationCallback() {
			@Override
			public void operationExecutedSuccess(WebOperation op, WebOperationRequestResult result) {
				dismissDialog(DELETE_COLLECT);

				String msg = (String) result.getResponseContent();
				// Reply "1" means removed and "4" means not collected. Both reset the icon and
				// isCollected to false, so the next tap adds again. Any other reply only shows a
				// failure toast.
				if (msg.equals("1")) {
					Toast.makeText(ProductWebDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
					collectIcon.setBackgroundResource(R.drawable.collect_topbar);
					isCollected = false;
				} else if (msg.equals("4")) {
					Toast.makeText(ProductWebDetailActivity.this, "您尚未收藏该商品", Toast.LENGTH_SHORT).show();
					collectIcon.setBackgroundResource(R.drawable.collect_topbar);
					isCollected = false;
				} else {
					Toast.makeText(ProductWebDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void operationExecutedFailed(WebOperation op, Exception ex) {
				// As with adding, a network failure leaves the collected state untouched.
				dismissDialog(DELETE_COLLECT);

				Toast.makeText(ProductWebDetailActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
			}
		}));
	}
}
