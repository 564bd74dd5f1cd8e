/*
 * Shows one product's detail screen. It reads the product identifiers from the intent extras and
 * fetches the detail with loadData. When the screen was opened from a scan, loadProductInfo first
 * searches for the scanned value and takes the first hit's identifiers. Once the detail arrives,
 * createView fills the layout and wires click handlers that open related screens, and loadBitmap
 * downloads a thumbnail in the background for WeChat shares. The productDetail field is the shared
 * state that the view code, the click handlers and the share methods read. Collect and review
 * actions that need a login send the user to log in first, and onActivityResult repeats the action
 * afterwards.
 */
package com.gallavan.app.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.WeiboShareActivity;
import com.gallavan.app.Dialog.ShareDialog;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperation.WebOperationCallback;
import com.gallavan.app.Network.WebOperation.WebOperationRequestResult;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation.Market;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation.ProductDetail;
import com.gallavan.app.Network.WebOperations.GetSearchProductListOperation;
import com.gallavan.app.Network.WebOperations.GetSearchProductListOperation.SearchProductData;
import com.gallavan.app.Network.WebOperations.RequestAddCollectProductOperation;
import com.gallavan.app.Network.WebOperations.RequestDeleteCollectProductOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DialogUtil;
import com.gallavan.app.Utility.HelperUtility;
import com.gallavan.app.Utility.MashupAppUtils;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.CommonListView.ListStatus;
import com.gallavan.app.View.CommonListView.OnRetryLoadingListListener;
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ProductDetailActivity extends WeiboShareActivity {

	/**
	 * Serves only as a loading, empty or error indicator, since refresh and load-more are switched
	 * off below. Its retry callback reruns loadData.
	 */
	private CommonRefreshableListView commonListView;
	private LinearLayout bodyLayout;
	
	/**
	 * Intent extra keys read in onCreate. IS_SEARCH_BY_SCANNER is read as a boolean and the others
	 * as strings.
	 */
	public static final String TITLE = "title";
	public static final String URL_CRC = "url_crc";
	public static final String SITE_ID = "site_id";
	public static final String FROM = "from";
	public static final String IS_SEARCH_BY_SCANNER = "is_search_by_scanner";
	public static final String SEARCH_VALUE = "search_value";
	
	/**
	 * Null until loadData succeeds. The collect callbacks later rewrite its has_collected value,
	 * and the bottom collect button reads that value to choose between adding and deleting.
	 */
	private ProductDetail productDetail;
	private String title;
	/**
	 * urlCrc and siteId identify the product for GetProductDetailOperation. They come from the
	 * extras, or on the scanner path from the first search result.
	 */
	private String urlCrc;
	private String siteId;
	private String from;
	/**
	 * Chooses both the load path in onCreate and the behaviour of the back key in onBackPressed.
	 */
	private boolean isSearchByScanner;
	private String searchValue;
	
	/**
	 * Dialog ids for showDialog. They must stay distinct so that the switch in onCreateDialog
	 * picks the right dialog. REQUEST_REVIEW_PRODUCT is the request code given to the review
	 * screen, and onActivityResult has no branch of its own for it.
	 */
	private static final int ADD_COLLECT = 10;
	private static final int DELETE_COLLECT = 11;
	private static final int SHARE_DIALOG = 1;
	private static final int REQUEST_REVIEW_PRODUCT = 12;
	
	/**
	 * Built once in onCreate, so the WeChat availability flags it receives are fixed for the life
	 * of the activity.
	 */
	private ShareDialog shareDialog;
	
	/**
	 * These two views mirror productDetail.has_collected. createView sets their first state, and
	 * the add and delete collect callbacks update them.
	 */
	private ImageView collectIcon;
	private TextView collectText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.product_view);
		
		findViewById(R.id.top_navigator_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductDetailActivity.this.finish();
			}
		});
		
		// Each extra is copied only when its key is present. Missing string extras leave their
		// fields null, and a missing scanner flag becomes false. With no extras at all, every
		// field keeps its default.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(TITLE)) {
				title = extras.getString(TITLE);
			}
			if (extras.containsKey(URL_CRC)) {
				urlCrc = extras.getString(URL_CRC);
			}
			if (extras.containsKey(SITE_ID)) {
				siteId = extras.getString(SITE_ID);
			}
			if (extras.containsKey(FROM)) {
				from = extras.getString(FROM);
			}
			if (extras.containsKey(IS_SEARCH_BY_SCANNER)) {
				isSearchByScanner = extras.getBoolean(IS_SEARCH_BY_SCANNER);
			} else {
				isSearchByScanner = false;
			}
			if (extras.containsKey(SEARCH_VALUE)) {
				searchValue = extras.getString(SEARCH_VALUE);
			}
		}
		// The unread tag beside the price-trend entry starts hidden on this screen.
		TextView unred = (TextView) findViewById(R.id.price_trend_unred_tag);
		unred.setVisibility(View.INVISIBLE);
		
		// The WeChat API object is kept in wxApi because shareWeiXin and shareWeiXinCircle send
		// their requests through it later.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		// 判断手机是否安装微信应用，以及该应用是否支持微信分享API
		if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
			// Both WeChat flags are also reported as analytics events. When WeChat is not active,
			// isWXCircleActive is never assigned and keeps its default of false.
			isWXActive = true;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("isWeiXinActive", "true");
			MobclickAgent.onEvent(this, "WeiXinActiveCheckEvent", map);
			
			// 判断微信版本是否支持朋友圈
			if (wxApi.getWXAppSupportAPI() > 553779201) {
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("isWeiXinCircleActive", "true");
				MobclickAgent.onEvent(this, "WeiXinCircleActiveCheckEvent", map1);
				isWXCircleActive = true;
			} else {
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("isWeiXinCircleActive", "false");
				MobclickAgent.onEvent(this, "WeiXinCircleActiveCheckEvent", map1);
				isWXCircleActive = false;
			}
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("isWeiXinActive", "false");
			MobclickAgent.onEvent(this, "WeiXinActiveCheckEvent", map);
			isWXActive = false;
		}
		
		// This must run after the checks above, because ShareDialog takes the flags by value and
		// would otherwise see both as false.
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
				shareWeiXin();
			}
		});
		
		shareDialog.setOnWeixinCirclrShareItemClickListener(new ShareDialog.OnWeixinCircleItemClickListener() {
			
			@Override
			public void onWeixinCircleShare() {
				shareWeiXinCircle();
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
		
		// A retry always calls loadData with the current urlCrc and siteId. It does not repeat the
		// scanner search step.
		commonListView = new CommonRefreshableListView(this, new OnRetryLoadingListListener() {
			@Override
			public void retryLoadingList() {
				loadData();
			}
		});
		// The list view is used only for its status display, so pulling to refresh and loading
		// more are disabled.
		commonListView.getListView().setLoadMoreEnabled(false);
		commonListView.getListView().setRefreshEnabled(false);
		
		bodyLayout = (LinearLayout) findViewById(R.id.body);
		collectIcon = (ImageView) findViewById(R.id.collect_icon);
		collectText = (TextView) findViewById(R.id.collect_text);
		// show the loading state until the data arrives
		commonListView.setStatus(ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);

		// A normal open loads the detail directly. A scan open first resolves the scanned value
		// into product identifiers. Each path logs which way the screen was reached.
		if (!isSearchByScanner) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("isSearchByScanner", "false");
			MobclickAgent.onEvent(this, "ProductDetailFromEvent", map);
			loadData();
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("isSearchByScanner", "true");
			MobclickAgent.onEvent(this, "ProductDetailFromEvent", map);
			loadProductInfo();
		}
	}
	
	/**
	 * Sends a search for searchValue with empty filter strings and fixed numeric and boolean
	 * arguments. A null result is passed to the failure callback, which shows the error state. An
	 * empty result list shows the empty state, and no detail load follows.
	 */
	private void loadProductInfo() {
		getScheduler().sendOperation(
				new GetSearchProductListOperation(searchValue, "", "", "", "", "", 1, 10, 0, isSearchByScanner, true, false, new WebOperationCallback() {
					@Override
					public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) {
						SearchProductData dataContainer = (SearchProductData) data.getResponseContent();
						if (dataContainer == null) {
							operationExecutedFailed(operation, null);
						} else {
							if (dataContainer.productList.size() > 0) {
								// Only the first search hit is used. Its identifiers and title
								// replace whatever came from the extras.
								urlCrc = dataContainer.productList.get(0).urlCrc;
								siteId = dataContainer.productList.get(0).siteId;
								title = dataContainer.productList.get(0).title;
								// addScanHistory records the title, so it has to run after the
								// title is assigned. loadData then fetches the detail with the new
								// urlCrc and siteId.
								addScanHistory();
								loadData();
							} else {
								commonListView.setStatus(ListStatus.EMPTY, R.string.no_content);
							}
						}
					}
					
					@Override
					public void operationExecutedFailed(WebOperation operation, Exception exception) {
						commonListView.setStatus(ListStatus.ERROR, R.string.loading_fail);
					}
				}));
	}
	
	/**
	 * userId stays "-1" when no user is logged in. On success productDetail is assigned before
	 * addHistory, createView and loadBitmap run, because all three read it. A null response goes
	 * through the failure callback, which shows the error state.
	 */
	private void loadData() {
		String userId = "-1";
		if (User.getUser(this).isLoggedIn()) {
			userId = User.getUser(this).getUserId();
		}
		getScheduler().sendOperation(
				new GetProductDetailOperation(urlCrc, siteId, userId, 0, 10, 0, new WebOperationCallback() {
					@Override
					public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) {
						productDetail = (ProductDetail) data.getResponseContent();
						if (productDetail == null) {
							operationExecutedFailed(operation, null);
						} else {
							commonListView.setStatus(ListStatus.IDLE);
							bodyLayout.setVisibility(View.VISIBLE);
							addHistory();
							createView();
							loadBitmap();
						}
					}
					
					@Override
					public void operationExecutedFailed(WebOperation operation, Exception exception) {
						commonListView.setStatus(ListStatus.ERROR, R.string.loading_fail);
					}
				}));
	}
	
	/**
	 * Records the scanned value together with the resolved product title in the scan history.
	 */
	private void addScanHistory() {
		HelperUtility.addHisScan(this, searchValue, "1", title);
	}
	
	private void addHistory() {
		HelperUtility.addHisProduct(this, productDetail.product);
	}
	
	/**
	 * Fills the detail layout from productDetail after a successful load and attaches every click
	 * handler the page uses. The image block follows the stored image-mode preference. In
	 * Wi-Fi-only mode without Wi-Fi, the image is loaded from cache only, and a tap target lets
	 * the user fetch it over the network.
	 */
	private void createView() {
		TextView info_title = (TextView) findViewById(R.id.info_title);
		info_title.setText(productDetail.product.title);
		
		final WebImageView imageView = (WebImageView)findViewById(R.id.product_image);
		try {
			String imageMode = SharedPreUtility.getSharedPre(this).getImageMode();
			if (imageMode.equals(getResources().getString(R.string.image_mode_wifi))) {
				ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiNetworkInfo = manager.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when there is no active network. That case,
				// like any non-Wi-Fi network, takes the cache-only branch.
				if (wifiNetworkInfo != null && wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					imageView.setNeedEncrypt(false);
					imageView.setImageURL(productDetail.product.getImageUrl_160());
					ImageLoader.getInstance(this).showImage(imageView);
				} else {
					final LoadingCircleView circleLoadingView = (LoadingCircleView)findViewById(R.id.loading_cirle_view);
					final ImageView clickLoadView = (ImageView)findViewById(R.id.click_load_image);
					imageView.setCircleLoadView(circleLoadingView);
					imageView.setClickLoadView(clickLoadView);
					clickLoadView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							clickLoadImage(imageView, circleLoadingView, clickLoadView);
						}
					});
					imageView.setNeedEncrypt(false);
					// The cache-only flag is set here, and the drawable is cleared before
					// showImage. clickLoadImage later turns the flag off to fetch from the
					// network.
					imageView.setIsForceLoadedFromCache(true);
					imageView.setImageURL(productDetail.product.getImageUrl_160());
					imageView.setImageDrawable(null);
					ImageLoader.getInstance(this).showImage(imageView);
				}
			} else {
				imageView.setNeedEncrypt(false);
				imageView.setImageURL(productDetail.product.getImageUrl_160());
				ImageLoader.getInstance(this).showImage(imageView);
			}
		} catch (Exception exception) {}
		
		// The server sends this fixed text instead of a number when there is no price. In that
		// case the price row and the seller count are hidden and the text itself is shown.
		if (productDetail.product.min_price.equals("暂无价格")) {
			((LinearLayout)findViewById(R.id.price_layout)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.where_buy_count)).setVisibility(View.GONE);
			
			TextView noPriceText = (TextView) findViewById(R.id.no_price);
			noPriceText.setVisibility(View.VISIBLE);
			noPriceText.setText(productDetail.product.min_price);
		} else {
			TextView min_price = (TextView) findViewById(R.id.price);
			// Prices arrive in hundredths, so "12990" is shown as 129.9. Any other non-numeric
			// text makes parseDouble throw here.
			min_price.setText(String.valueOf(Double.parseDouble(productDetail.product.min_price) / 100));
			
			TextView where_buy = (TextView) findViewById(R.id.where_buy_count);
			// The seller count text is set only for a positive count. For zero, the view keeps
			// whatever text the layout defines.
			if (productDetail.product.wherebuycnt > 0) {
				where_buy.setText(productDetail.product.wherebuycnt + "家有售");
			}
		}
		
		RatingBar starBar = (RatingBar) findViewById(R.id.rating_bar);
		TextView ratingText = (TextView) findViewById(R.id.rating_text);
		
		// avr_star feeds the rating bar directly. avr_score is ten times the shown score, so "45"
		// is displayed as 4.5.
		starBar.setRating(Float.valueOf(productDetail.product.avr_star));
		ratingText.setText(String.valueOf(Float.valueOf(productDetail.product.avr_score)/10));
		
		// Category "1" shows the brand and spec block, and category "2" shows the author,
		// publisher and publish-time block. Any other category shows neither block.
		if (productDetail.product.category.equals("1")) {
			((LinearLayout)findViewById(R.id.product_info_1)).setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(productDetail.product.brand)) {
				((TextView)findViewById(R.id.product_brand)).setText("品牌:" + productDetail.product.brand);
			}
			if (!TextUtils.isEmpty(productDetail.product.spec)) {
				((TextView)findViewById(R.id.product_spec)).setText("规格:" + productDetail.product.spec);
			}
		} else if (productDetail.product.category.equals("2")) {
			((LinearLayout)findViewById(R.id.product_into_2)).setVisibility(View.VISIBLE);
			// For category "2", the value "None" counts as empty, so that line stays hidden just
			// as it would for an empty string.
			if (!TextUtils.isEmpty(productDetail.product.same_category_q) && !productDetail.product.same_category_q.equals("None")) {
				TextView product_author = (TextView) findViewById(R.id.product_author);
				product_author.setVisibility(View.VISIBLE);
				product_author.setText("作者:" + productDetail.product.same_category_q);
			}
			if (!TextUtils.isEmpty(productDetail.product.p) && !productDetail.product.p.equals("None")) {
				TextView product_p = (TextView) findViewById(R.id.product_p);
				product_p.setVisibility(View.VISIBLE);
				product_p.setText("出版社:" + productDetail.product.p);
			}
			if (!TextUtils.isEmpty(productDetail.product.pub) && !productDetail.product.pub.equals("None")) {
				TextView product_pub = (TextView) findViewById(R.id.product_pub);
				product_pub.setVisibility(View.VISIBLE);
				product_pub.setText("出版时间:" + productDetail.product.pub);
			}
		}
		
		LinearLayout productIntroLayout = (LinearLayout) findViewById(R.id.product_detail_intro_layout);
		productIntroLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "ProductIntroActivity");
				MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
				ActivityUtility.gotoProductIntroActivity(ProductDetailActivity.this, productDetail.product.url_crc, productDetail.product.site_id);
			}
		});
		
		LinearLayout priceTrendLayout = (LinearLayout)findViewById(R.id.product_price_trend_layout);
		priceTrendLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "ProductPriceTrendActivity");
				MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
				// Sets the price-trend tag in shared preferences before opening the price-trend
				// screen.
				SharedPreUtility.getSharedPre(ProductDetailActivity.this).setPriceTrendTag(true);
				ActivityUtility.gotoProductPriceTrendActivity(ProductDetailActivity.this, productDetail.product.url_crc, productDetail.product.site_id, productDetail);
			}
		});
		
		// Shows up to five market rows, using the five parallel id arrays below indexed by row
		// number. With 7 markets, rows 0 to 4 are filled, dividers 2 to 5 are shown inside the
		// loop, and the all-markets entry displays the count 7.
		int marketSize = productDetail.marketList.size();
		if (marketSize == 0) {
			((LinearLayout)findViewById(R.id.product_no_sale_market_layout)).setVisibility(View.VISIBLE);
		} else {
			((LinearLayout)findViewById(R.id.product_sale_market_layout)).setVisibility(View.VISIBLE);
			int[] marketLayout = new int[]{R.id.product_sale_market_1,
					R.id.product_sale_market_2,
					R.id.product_sale_market_3,
					R.id.product_sale_market_4,
					R.id.product_sale_market_5};
			int[] deviderLayout = new int[]{R.id.devider_1,
					R.id.devider_2,
					R.id.devider_3,
					R.id.devider_4,
					R.id.devider_5};
			int[] marketName = new int[]{R.id.product_sale_market_name_1,
					R.id.product_sale_market_name_2,
					R.id.product_sale_market_name_3,
					R.id.product_sale_market_name_4,
					R.id.product_sale_market_name_5};
			int[] productPrice = new int[]{R.id.product_sale_market_price_1,
					R.id.product_sale_market_price_2,
					R.id.product_sale_market_price_3,
					R.id.product_sale_market_price_4,
					R.id.product_sale_market_price_5};
			int[] productInfo = new int[]{R.id.product_sale_market_info_1,
					R.id.product_sale_market_info_2,
					R.id.product_sale_market_info_3,
					R.id.product_sale_market_info_4,
					R.id.product_sale_market_info_5};
			int[] productUrl_m = new int[]{R.id.product_sale_market_image_1,
					R.id.product_sale_market_image_2,
					R.id.product_sale_market_image_3,
					R.id.product_sale_market_image_4,
					R.id.product_sale_market_image_4};
			for (int i=0; i<marketSize; i++) {
				// Only five row slots exist, so later markets are counted but not shown.
				if (i >= 5) {
					break;
				}
				// Declared final inside the loop, so each row's click handler keeps the market for
				// its own row.
				final Market market = productDetail.marketList.get(i);
				((LinearLayout)findViewById(marketLayout[i])).setVisibility(View.VISIBLE);
				// Every row except the first gets a divider above it.
				if (i != 0) {
					((LinearLayout)findViewById(deviderLayout[i])).setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(market.name)) {
					((TextView)findViewById(marketName[i])).setText(market.name);
				}
				// Market prices use the same hundredths unit as the minimum price.
				if (!TextUtils.isEmpty(market.price)) {
					((TextView)findViewById(productPrice[i])).setText(String.valueOf(Double.parseDouble(market.price) / 100));
				}
				if (!TextUtils.isEmpty(market.ship_fee_policy)) {
					((TextView)findViewById(productInfo[i])).setText(market.ship_fee_policy);
				} 
				// Only the value "1" switches the row's icon to the url_m drawable.
				if (!TextUtils.isEmpty(market.url_m) && market.url_m.equals("1")) {
					((ImageView)findViewById(productUrl_m[i])).setImageResource(R.drawable.url_m);
				}
				((LinearLayout)findViewById(marketLayout[i])).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "ProductItemMarketActivity");
						MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
						// A market flagged "1" opens the more-markets screen with the product's
						// url_crc-site_id id. Any other value opens the market URL in the web
						// view.
						if (market.more.equals("1")) {
							ActivityUtility.gotoProductMoreMarketActivity(ProductDetailActivity.this, productDetail.product.url_crc + "-" + productDetail.product.site_id, market.site_id, market.name, market.url); 
						} else {
							ActivityUtility.gotoMyWebViewActivity(ProductDetailActivity.this, market.url, market.name); 
						}
					}
				});
			}
			// The loop never shows devider_1, because row 0 skips its divider. This branch turns
			// it on when the all-markets entry is shown.
			if (marketSize > 5) {
				((LinearLayout)findViewById(R.id.product_all_sale_market)).setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.devider_1)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.sale_market_cnt)).setText(String.valueOf(marketSize));
				((LinearLayout)findViewById(R.id.product_all_sale_market)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "ProductAllMarketActivity");
						MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
						ActivityUtility.gotoProductWhereBuyActivity(ProductDetailActivity.this, productDetail); 
					}
				});
			}
		}
		
		// An empty or "0" review count shows the no-review block. Any other value must parse as an
		// int, or parseInt throws.
		if (TextUtils.isEmpty(productDetail.product.reviewcnt)) {
			((LinearLayout)findViewById(R.id.product_no_review_layout)).setVisibility(View.VISIBLE);
		} else {
			final int reviewCnt = Integer.parseInt(productDetail.product.reviewcnt);
			if (reviewCnt == 0) {
				((LinearLayout)findViewById(R.id.product_no_review_layout)).setVisibility(View.VISIBLE);
			} else {
				((LinearLayout)findViewById(R.id.product_review_layout)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.review_cnt)).setText(String.valueOf(reviewCnt));
				((TextView)findViewById(R.id.review_star)).setText(String.valueOf(Float.valueOf(Integer.parseInt(productDetail.product.avr_score)/10.0f)));
				((RatingBar)findViewById(R.id.review_star_ratingBar)).setRating(Float.valueOf(productDetail.product.avr_star));
				final WebView webviewStarRate = (WebView) findViewById(R.id.review_star_rate_webview);
				// Star bars are built off the UI thread and loaded into the web view on it.
				// Each bar is that star count scaled to a
				// width of 70 against the total review count, e.g. 20 five-star reviews out of 40
				// gives 35. The rate and star_cnt arrays both run from five stars down to one and
				// must stay in the same order.
				new Thread() {
					public void run() {
						float rate[] = new float[5];
						if (reviewCnt != 0) {
							rate[0] = Float.valueOf(productDetail.product.star5) * 70 / reviewCnt;
							rate[1] = Float.valueOf(productDetail.product.star4) * 70 / reviewCnt;
							rate[2] = Float.valueOf(productDetail.product.star3) * 70 / reviewCnt;
							rate[3] = Float.valueOf(productDetail.product.star2) * 70 / reviewCnt;
							rate[4] = Float.valueOf(productDetail.product.star1) * 70 / reviewCnt;
						}
						// The raw count strings go into the HTML together with the scaled widths,
						// in the same five-down-to-one order as rate.
						String star_cnt[] = new String[] {productDetail.product.star5, productDetail.product.star4, productDetail.product.star3, productDetail.product.star2, productDetail.product.star1};
						final String rateHtml = HelperUtility.getStarRateHtml(rate, star_cnt);
						// The WebView is touched only on the UI thread, so the finished HTML is
						// posted back with runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {
								webviewStarRate.loadDataWithBaseURL(null, rateHtml, "text/html", "utf-8", null);
							}
						});
					}
				}.start();
				((LinearLayout)findViewById(R.id.product_review)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "ProductReviewsActivity");
						MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
						ActivityUtility.gotoProductReviewsActivity(ProductDetailActivity.this, productDetail); 
					}
				});
			}
		}
		
		// Each feature list fills up to four slots in two rows of two. Entries 0 and 1 go in the
		// first row, and entries 2 and 3 go in the second row behind a divider. With three good
		// features, slots 1_1, 1_2 and 2_1 are shown, and 2_2 stays hidden.
		boolean hasFeatureGood = false;
		boolean hasFeatureBad = false;
		
		if (productDetail.product.featureGoodsList != null && productDetail.product.featureGoodsList.size() != 0) {
			hasFeatureGood = true;
		}
		if (productDetail.product.featureBadsList != null  && productDetail.product.featureBadsList.size() != 0) {
			hasFeatureBad = true;
		}
		
		if (hasFeatureGood || hasFeatureBad) {
			((LinearLayout)findViewById(R.id.product_feature_layout)).setVisibility(View.VISIBLE);
		}
		
		// The divider between the good and bad blocks appears only when both lists are non-empty.
		if (hasFeatureGood && hasFeatureBad) {
			((LinearLayout)findViewById(R.id.feature_devider)).setVisibility(View.VISIBLE);
		}
		
		if (hasFeatureGood) {
			((LinearLayout)findViewById(R.id.product_feature_good_layout)).setVisibility(View.VISIBLE);
			
			((TextView)findViewById(R.id.feature_good_text_1_1)).setText(productDetail.product.featureGoodsList.get(0).feature_good);
			((LinearLayout)findViewById(R.id.feature_good_1_1)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("to", "ProductFeatureReviewsActivity");
					MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
					// Good-feature entries pass 0 as the fourth argument, and bad-feature entries
					// pass 1. Otherwise every entry passes its own feature id and text.
					ActivityUtility.gotoProductFeatureReviewsActivity(ProductDetailActivity.this, productDetail.product.url_crc, productDetail.product.site_id, 0, productDetail.product.featureGoodsList.get(0).feature_good_id, productDetail.product.featureGoodsList.get(0).feature_good);
				}
			});

			int size = productDetail.product.featureGoodsList.size();
			
			if (size > 1) {
				((LinearLayout)findViewById(R.id.feature_good_1_2)).setVisibility(View.VISIBLE);
				
				((TextView)findViewById(R.id.feature_good_text_1_2)).setText(productDetail.product.featureGoodsList.get(1).feature_good);
				((LinearLayout)findViewById(R.id.feature_good_1_2)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "ProductFeatureReviewsActivity");
						MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
						ActivityUtility.gotoProductFeatureReviewsActivity(ProductDetailActivity.this, productDetail.product.url_crc, productDetail.product.site_id, 0, productDetail.product.featureGoodsList.get(1).feature_good_id, productDetail.product.featureGoodsList.get(1).feature_good);
					}
				});
			}
			if (size > 2) {
				((LinearLayout)findViewById(R.id.feature_good_devider)).setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.feature_good_layout_2)).setVisibility(View.VISIBLE);
				
				((TextView)findViewById(R.id.feature_good_text_2_1)).setText(productDetail.product.featureGoodsList.get(2).feature_good);
				((LinearLayout)findViewById(R.id.feature_good_2_1)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "ProductFeatureReviewsActivity");
						MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
						ActivityUtility.gotoProductFeatureReviewsActivity(ProductDetailActivity.this, productDetail.product.url_crc, productDetail.product.site_id, 0, productDetail.product.featureGoodsList.get(2).feature_good_id, productDetail.product.featureGoodsList.get(2).feature_good);
					}
				});
			}
			if (size > 3) {
				((LinearLayout)findViewById(R.id.feature_good_2_2)).setVisibility(View.VISIBLE);
				
				((TextView)findViewById(R.id.feature_good_text_2_2)).setText(productDetail.product.featureGoodsList.get(3).feature_good);
				((LinearLayout)findViewById(R.id.feature_good_2_2)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "ProductFeatureReviewsActivity");
						MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
						ActivityUtility.gotoProductFeatureReviewsActivity(ProductDetailActivity.this, productDetail.product.url_crc, productDetail.product.site_id, 0, productDetail.product.featureGoodsList.get(3).feature_good_id, productDetail.product.featureGoodsList.get(3).feature_good);
					}
				});
			}
		}
		
		if (hasFeatureBad) {
			((LinearLayout)findViewById(R.id.product_feature_bad_layout)).setVisibility(View.VISIBLE);
			
			((TextView)findViewById(R.id.feature_bad_text_1_1)).setText(productDetail.product.featureBadsList.get(0).feature_bad);
			((LinearLayout)findViewById(R.id.feature_bad_1_1)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("to", "ProductFeatureReviewsActivity");
					MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
					// Same as the good-feature slots, with 1 as the fourth argument and the
					// bad-feature id and text.
					ActivityUtility.gotoProductFeatureReviewsActivity(ProductDetailActivity.this, productDetail.product.url_crc, productDetail.product.site_id, 1, productDetail.product.featureBadsList.get(0).feature_bad_id, productDetail.product.featureBadsList.get(0).feature_bad);
				}
			});

			int size = productDetail.product.featureBadsList.size();
			
			if (size > 1) {
				((LinearLayout)findViewById(R.id.feature_bad_1_2)).setVisibility(View.VISIBLE);
				
				((TextView)findViewById(R.id.feature_bad_text_1_2)).setText(productDetail.product.featureBadsList.get(1).feature_bad);
				((LinearLayout)findViewById(R.id.feature_bad_1_2)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "ProductFeatureReviewsActivity");
						MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
						ActivityUtility.gotoProductFeatureReviewsActivity(ProductDetailActivity.this, productDetail.product.url_crc, productDetail.product.site_id, 1, productDetail.product.featureBadsList.get(1).feature_bad_id, productDetail.product.featureBadsList.get(1).feature_bad);
					}
				});
			}
			if (size > 2) {
				((LinearLayout)findViewById(R.id.feature_bad_devider)).setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.feature_bad_layout_2)).setVisibility(View.VISIBLE);
				
				((TextView)findViewById(R.id.feature_bad_text_2_1)).setText(productDetail.product.featureBadsList.get(2).feature_bad);
				((LinearLayout)findViewById(R.id.feature_bad_2_1)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "ProductFeatureReviewsActivity");
						MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
						ActivityUtility.gotoProductFeatureReviewsActivity(ProductDetailActivity.this, productDetail.product.url_crc, productDetail.product.site_id, 1, productDetail.product.featureBadsList.get(2).feature_bad_id, productDetail.product.featureBadsList.get(2).feature_bad);
					}
				});
			}
			if (size > 3) {
				((LinearLayout)findViewById(R.id.feature_bad_2_2)).setVisibility(View.VISIBLE);
				
				((TextView)findViewById(R.id.feature_bad_text_2_2)).setText(productDetail.product.featureBadsList.get(3).feature_bad);
				((LinearLayout)findViewById(R.id.feature_bad_2_2)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "ProductFeatureReviewsActivity");
						MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
						ActivityUtility.gotoProductFeatureReviewsActivity(ProductDetailActivity.this, productDetail.product.url_crc, productDetail.product.site_id, 1, productDetail.product.featureBadsList.get(3).feature_bad_id, productDetail.product.featureBadsList.get(3).feature_bad);
					}
				});
			}
		}
		((LinearLayout)findViewById(R.id.product_feature_good)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "ProductAllFeaturesActivity");
				MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
				ActivityUtility.gotoProductAllFeaturesActivity(ProductDetailActivity.this, productDetail);
			}
		});
		((LinearLayout)findViewById(R.id.product_feature_bad)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "ProductAllFeaturesActivity");
				MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
				ActivityUtility.gotoProductAllFeaturesActivity(ProductDetailActivity.this, productDetail);
			}
		});
		
		// A count of "0" only sets a no-items label and attaches no click handler. Category "1" is
		// worded by brand and every other category by author. same_category_q serves both as the
		// author label and as the list query.
		String sameCnt = productDetail.product.same_category_cnt;
		if (sameCnt.equals("0")) {
			if (productDetail.product.category.equals("1")) {
				((TextView) findViewById(R.id.product_same_category)).setText("暂无同品牌商品");
			} else {
				((TextView) findViewById(R.id.product_same_category)).setText("暂无作者图书");
			}
		} else {
			if (productDetail.product.category.equals("1")) {
				((TextView) findViewById(R.id.product_same_category)).setText("同品牌商品");
			} else {
				((TextView) findViewById(R.id.product_same_category)).setText("同作者图书");
			}
			((LinearLayout)findViewById(R.id.product_same_category_layout)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("to", "ProductSameListActivity");
					MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
					ActivityUtility.gotoProductListActivity(ProductDetailActivity.this, productDetail.product.same_category_q);
				}
			});
		}
		
		((TextView) findViewById(R.id.product_also_reviews)).setText("买过该商品的人还买了");
		((LinearLayout)findViewById(R.id.product_also_reviews_layout)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "ProductAlsoListActivity");
				MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
				ActivityUtility.gotoProductAlsoReviewsActivity(ProductDetailActivity.this, productDetail);
			}
		});
		
		((RelativeLayout)findViewById(R.id.bottom_buy)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "ProductWhereBuyActivity");
				MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
				ActivityUtility.gotoProductWhereBuyActivity(ProductDetailActivity.this, productDetail);
			}
		});
		
		// Only "1" changes the starting look to collected. For any other value the layout's
		// default look is kept.
		if (productDetail.has_collected.equals("1")) {
			collectIcon.setBackgroundResource(R.drawable.navi_bottom_collected);
			collectText.setText("已收藏");
		}

		((RelativeLayout)findViewById(R.id.bottom_collect)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read at click time, so it reflects any change made by earlier
				// collect callbacks. Values other than "0" and "1" do nothing.
				if (productDetail.has_collected.equals("0")) {
					collectProduct();
				} else if (productDetail.has_collected.equals("1")){
					deleteProduct();
				}
			}
		});
		
		((RelativeLayout)findViewById(R.id.bottom_review)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reviewProduct();
			}
		});
		
		((RelativeLayout)findViewById(R.id.bottom_share)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "ProductShareActivity");
				MobclickAgent.onEvent(ProductDetailActivity.this, "ProductDetailClickEvent", map);
				// showDialog reaches onCreateDialog, which returns the prebuilt share dialog. The
				// activity reuses that dialog on later calls for the same id.
				showDialog(SHARE_DIALOG);
			}
		});
	}
	
	/**
	 * Switches the image from cache-only to a network load. It resets the progress circle to 0 and
	 * shows it, hides the tap target, clears the current drawable and then asks ImageLoader to
	 * show the image again.
	 */
	private void clickLoadImage(final WebImageView imageView, final LoadingCircleView circleLoadingView, final ImageView clickLoadView) {
		imageView.setNeedEncrypt(false);
		imageView.setIsShowCircle(true);
		imageView.setIsForceLoadedFromCache(false);
		circleLoadingView.setProgress(0);
		circleLoadingView.setVisibility(View.VISIBLE);
		clickLoadView.setVisibility(View.GONE);
		imageView.setNeedEncrypt(false);
		imageView.setImageURL(productDetail.product.getImageUrl_160());
		imageView.setImageDrawable(null);
		ImageLoader.getInstance(ProductDetailActivity.this).showImage(imageView);
	}
	
	/**
	 * Android calls this once per dialog id and then reuses the result. The two progress dialogs
	 * finish the whole activity when cancelled, not just the pending request. The share id returns
	 * the dialog built in onCreate, and unknown ids go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {
		case ADD_COLLECT:
			dialog = DialogUtil.createProgressDialog(this, getString(R.string.add_collect), new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					ProductDetailActivity.this.finish();
				}
			});
			break;
		case DELETE_COLLECT:
			dialog = DialogUtil.createProgressDialog(this, getString(R.string.delete_collect), new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					ProductDetailActivity.this.finish();
				}
			});
			break;
		case SHARE_DIALOG:
			dialog = shareDialog.getDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;	
		}
		return dialog;
	}

	/**
	 * Logs the share with the product id in url_crc-site_id form, then passes a digest with the
	 * trimmed product title to the inherited prepareSendWeibo.
	 */
	public void shareWeibo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "Weibo");
		map.put("dpId", productDetail.product.url_crc + "-" + productDetail.product.site_id);
		MobclickAgent.onEvent(this, "ProductShareEvent", map);
		
		String digest = "我通过 @购物党 发现了一款特惠商品:" + productDetail.product.title.trim();
		prepareSendWeibo(digest);
	}
	
	/**
	 * Appends the product page URL straight onto the digest with no separator. For url_crc "123"
	 * and site_id "4", that is the auth host followed by "/dp123-4".
	 */
	@Override
	protected void addNewWeibo(String digest) {
		String url = NetworkConfig.OnlineHost_AUTH() + "/dp" + productDetail.product.url_crc + "-" + productDetail.product.site_id;
		digest += url;
		super.addNewWeibo(digest);
	}
	
	/**
	 * When logged out, this opens login with REQCODE_LOGIN_FOR_ADD_COLLECT, and onActivityResult
	 * calls this method again after RESULT_OK. By then the login check passes and the request is
	 * sent.
	 */
	private void collectProduct() {
		if (User.getUser(this).isLoggedIn()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", "ProductAddCollectActivity");
			MobclickAgent.onEvent(this, "ProductDetailClickEvent", map);
			requestAddCollect();
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", "LoginActivity_ForAddCollect");
			MobclickAgent.onEvent(this, "ProductDetailClickEvent", map);
			ActivityUtility.gotoRequestLoginInActivity(this, REQCODE_LOGIN_FOR_ADD_COLLECT);
		}
	}
	
	/**
	 * Mirrors collectProduct for removal, using its own login request code. Unlike the other two
	 * actions, the logged-out branch logs no analytics event.
	 */
	private void deleteProduct() {
		if (User.getUser(this).isLoggedIn()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", "ProductDeleteCollectActivity");
			MobclickAgent.onEvent(this, "ProductDetailClickEvent", map);
			requestDeleteCollect();
		} else {
			ActivityUtility.gotoRequestLoginInActivity(this, REQCODE_LOGIN_FOR_DELETE_COLLECT);
		}
	}
	
	/**
	 * Passes the user's existing review id and the product id in url_crc-site_id form to the
	 * review screen, with REQUEST_REVIEW_PRODUCT as the request code.
	 */
	private void reviewProduct() {
		if (User.getUser(this).isLoggedIn()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", "ReviewProductActivity");
			MobclickAgent.onEvent(this, "ProductDetailClickEvent", map);
			ActivityUtility.gotoReviewProductActivity(this, productDetail.my_review_id, productDetail.product.url_crc + "-" + productDetail.product.site_id, REQUEST_REVIEW_PRODUCT);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", "LoginActivity_ForReview");
			MobclickAgent.onEvent(this, "ProductDetailClickEvent", map);
			ActivityUtility.gotoRequestLoginInActivity(this, REQCODE_LOGIN_FOR_REVIEW);
		}
	}
	
	/**
	 * Shows the progress dialog before sending the request, and both callbacks dismiss it. A
	 * response of "1" means added and "4" means already collected. Both mark the product collected
	 * in the UI and in productDetail, and any other response only shows a failure toast.
	 */
	private void requestAddCollect() {
		showDialog(ADD_COLLECT);
		String email = User.getUser(ProductDetailActivity.this).getEmail();
		String auth = User.getUser(ProductDetailActivity.this).getAuth();
		getScheduler().sendOperation(
				new RequestAddCollectProductOperation(email, auth,
						productDetail.product.url_crc + "-" + productDetail.product.site_id,
					new WebOperationCallback() {
						@Override
						public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) {
							dismissDialog(ADD_COLLECT);
							String response = (String)data.getResponseContent();
							if (response.equals("1")) {
								Toast.makeText(ProductDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
								collectIcon.setBackgroundResource(R.drawable.navi_bottom_collected);
								collectText.setText("已收藏");
								productDetail.has_collected = "1";
							} else if (response.equals("4")) {
								Toast.makeText(ProductDetailActivity.this, "您已收藏过此商品", Toast.LENGTH_SHORT).show();
								collectIcon.setBackgroundResource(R.drawable.navi_bottom_collected);
								collectText.setText("已收藏");
								productDetail.has_collected = "1";
							} else {
								Toast.makeText(ProductDetailActivity.this, "添加收藏失败", Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void operationExecutedFailed(WebOperation operation, Exception exception) {
							dismissDialog(ADD_COLLECT);
							Toast.makeText(ProductDetailActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
						}
					}
		));
	}
	
	/**
	 * The delete counterpart of requestAddCollect. Here "4" means the product was not collected,
	 * and both "1" and "4" reset the UI and has_collected to "0".
	 */
	private void requestDeleteCollect() {
		showDialog(DELETE_COLLECT);
		String email = User.getUser(ProductDetailActivity.this).getEmail();
		String auth = User.getUser(ProductDetailActivity.this).getAuth();
		getScheduler().sendOperation(
				new RequestDeleteCollectProductOperation(email, auth,
						productDetail.product.url_crc + "-" + productDetail.product.site_id,
					new WebOperationCallback() {
						@Override
						public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) {
							dismissDialog(DELETE_COLLECT);
							String response = (String)data.getResponseContent();
							if (response.equals("1")) {
								Toast.makeText(ProductDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
								collectIcon.setBackgroundResource(R.drawable.navi_bottom_collect_bkg);
								collectText.setText("收藏");
								productDetail.has_collected = "0";
							} else if (response.equals("4")) {
								Toast.makeText(ProductDetailActivity.this, "您尚未收藏该商品", Toast.LENGTH_SHORT).show();
								collectIcon.setBackgroundResource(R.drawable.navi_bottom_collect_bkg);
								collectText.setText("收藏");
								productDetail.has_collected = "0";
							} else {
								Toast.makeText(ProductDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void operationExecutedFailed(WebOperation operation, Exception exception) {
							dismissDialog(DELETE_COLLECT);
							Toast.makeText(ProductDetailActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
						}
					}
		));
	}
	
	/**
	 * For the three login request codes, a RESULT_OK reruns the action that asked for the login.
	 * Any other result code leaves things as they are. The superclass always receives the result
	 * afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQCODE_LOGIN_FOR_ADD_COLLECT) {
			if (resultCode == RESULT_OK) {
				collectProduct();
			}
		} else if (requestCode == REQCODE_LOGIN_FOR_DELETE_COLLECT) {
			if (resultCode == RESULT_OK) {
				deleteProduct();
			}
		} else if (requestCode == REQCODE_LOGIN_FOR_REVIEW) {
			if (resultCode == RESULT_OK) {
				reviewProduct();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Set once in onCreate. The WeChat share methods use wxApi, and the two flags configure
	 * ShareDialog.
	 */
	private IWXAPI wxApi;
	private boolean isWXActive;
	private boolean isWXCircleActive;
	
	/**
	 * Written by the download thread in loadBitmap and read by the WeChat share methods. It stays
	 * null until the download finishes, or if it fails, and is passed to setThumbImage as is.
	 */
	private Bitmap bitmap;
	
	/**
	 * Downloads the same 160-size image URL again over a plain HttpURLConnection, separately from
	 * ImageLoader, so that the share thumbnail is available as a Bitmap. Errors are only printed.
	 */
	private void loadBitmap() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(productDetail.product.getImageUrl_160());
			    	HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			    	conn.setDoInput(true);
			    	conn.connect();
			    	InputStream is = conn.getInputStream();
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
	
	public void shareWeiXin() {
		WXWebpageObject webpage = new WXWebpageObject();
		String dpId = productDetail.product.url_crc + "-" + productDetail.product.site_id;
		// The shared link is the mobile host, then "/dp", then the url_crc-site_id id, then
		// "?v=i". The SMS and email texts use the same link.
		webpage.webpageUrl = NetworkConfig.OnlineMobileHost() + "/dp" + dpId + "?v=i";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我在购物党发现了一款商品!";
		msg.description = productDetail.product.title.trim();
		msg.setThumbImage(bitmap);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Adding the current time in milliseconds gives each request its own transaction string.
		req.transaction = "webPage" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// WXSceneSession sends the link to a chat. shareWeiXinCircle is identical except that it
		// uses WXSceneTimeline and logs a different method name.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "WeiXin");
		map.put("dpId", dpId);
		MobclickAgent.onEvent(this, "ProductShareEvent", map);

		// 调用api接口，发送数据到微信
		wxApi.sendReq(req);
	}
	
	public void shareWeiXinCircle() {
		WXWebpageObject webpage = new WXWebpageObject();
		String dpId = productDetail.product.url_crc + "-" + productDetail.product.site_id;
		webpage.webpageUrl = NetworkConfig.OnlineMobileHost() + "/dp" + dpId + "?v=i";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我在购物党发现了一款商品!";
		msg.description = productDetail.product.title.trim();
		msg.setThumbImage(bitmap);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webPage" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "WeiXinCircle");
		map.put("dpId", dpId);
		MobclickAgent.onEvent(this, "ProductShareEvent", map);
		
		// 调用api接口，发送数据到微信
		wxApi.sendReq(req);
	}
	
	public void sendSms() {
		String dpId = productDetail.product.url_crc + "-" + productDetail.product.site_id;
		// The message is the title text plus the product link, sent with an empty recipient.
		String digest = "我在购物党发现了一款商品:" + productDetail.product.title.trim() + ".地址:" + NetworkConfig.OnlineMobileHost() + "/dp" + dpId + "?v=i";
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "Sms");
		map.put("dpId", dpId);
		MobclickAgent.onEvent(this, "ProductShareEvent", map);
		
		MashupAppUtils.sendSms(this, "", digest);
	}
	
	public void sendEmail() {
		String dpId = productDetail.product.url_crc + "-" + productDetail.product.site_id;
		String content = "我在购物党发现了一款商品:" + productDetail.product.title.trim() + ".地址:" + NetworkConfig.OnlineMobileHost() + "/dp" + dpId + "?v=i";
		// This local title shadows the field of the same name, which keeps the product title.
		String title = "我在购物党发现了一款商品";
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "Email");
		map.put("dpId", dpId);
		MobclickAgent.onEvent(this, "ProductShareEvent", map);
		
		MashupAppUtils.sendEmail(this, "", title, content);
	}
	
	@Override
	public void onBackPressed() {
		// A screen opened from a scan goes back to the first tab of the tab host and closes
		// itself. Otherwise the default back behaviour applies.
		if (isSearchByScanner) {
			ActivityUtility.gotoTabHostActivity(this, 0);
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
