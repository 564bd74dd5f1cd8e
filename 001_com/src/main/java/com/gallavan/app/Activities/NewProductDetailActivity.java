/*
 * Shows the detail page for one discounted product passed in the launching Intent: its image,
 * current and struck-through prices, a price-trend web page, and three tabs of similar products,
 * buyer reviews and related suggestions, each fetched through the scheduler's web operations.
 * Every tab exists twice, once as plain inflated rows inside the scroll view and once as a paged
 * list in a floating-layer ViewPager, and setTabSelected keeps both pagers and both sets of tab
 * headers on the same index. onCreate has to inflate the pages in initViewPager before the
 * price-trend and loading steps touch them. Sharing goes to Weibo, WeChat, SMS or email, and a
 * collect button adds or removes the product through login-checked requests, with Umeng analytics
 * events logged for most taps.
 */
package com.gallavan.app.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.WeiboShareActivity;
import com.gallavan.app.Adapter.ProductReviewItemAdapter;
import com.gallavan.app.Adapter.SearchProductListAdapter;
import com.gallavan.app.Adapter.SimilarProductListAdapter;
import com.gallavan.app.Dialog.ReviewsScreenDialog;
import com.gallavan.app.Dialog.ReviewsScreenDialog.OnReviewsScreenFinishBtnClickListener;
import com.gallavan.app.Dialog.ShareDialog;
import com.gallavan.app.Dialog.ShareDialog.OnEmailItemClickListener;
import com.gallavan.app.Dialog.ShareDialog.OnSmsItemClickListener;
import com.gallavan.app.Dialog.ShareDialog.OnWeiboItemClickListener;
import com.gallavan.app.Dialog.ShareDialog.OnWeixinCircleItemClickListener;
import com.gallavan.app.Dialog.ShareDialog.OnWeixinItemClickListener;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperation.WebOperationCallback;
import com.gallavan.app.Network.WebOperation.WebOperationRequestResult;
import com.gallavan.app.Network.WebOperations.GetAlsoReviewsOperation;
import com.gallavan.app.Network.WebOperations.GetAlsoReviewsOperation.AlsoReview;
import com.gallavan.app.Network.WebOperations.GetDailyRequestOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation.PlugInB2CProduct;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation.PlugInData;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation.PlugInTaobaoProduct;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation.PlugInTmallProduct;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation.SimilarProduct;
import com.gallavan.app.Network.WebOperations.GetReviewsOperation;
import com.gallavan.app.Network.WebOperations.GetReviewsOperation.MarketProductReview;
import com.gallavan.app.Network.WebOperations.GetReviewsOperation.Review;
import com.gallavan.app.Network.WebOperations.GetSearchProductListOperation;
import com.gallavan.app.Network.WebOperations.GetSearchProductListOperation.SearchProduct;
import com.gallavan.app.Network.WebOperations.RequestAddCollectProductOperation;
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
import com.gallavan.app.View.CommonListView.OnRetryLoadingListListener;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.RefreshableListView.OnRefreshListener;
import com.gallavan.app.View.ScrollViewExtend;
import com.gallavan.app.View.WebImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.SendMessageToWX.Req;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Weibo sharing base activity, so shareWeibo can call prepareSendWeibo and the
 * addNewWeibo override can change the text the base posts.
 */
public class NewProductDetailActivity extends WeiboShareActivity {
	
	/**
	 * Intent extra key under which the launcher stores the Serializable product that onCreate
	 * reads.
	 */
	public static final String PRODUCT_DETAIL = "product_detail";
	public static final String FROM_FLAG = "from_flag";
	/**
	 * Sent as the page size with every review request, and used as the end-of-data test for
	 * reviews and suggestions: a page that returns fewer than 10 rows turns load-more off.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Dialog id passed to showDialog by the share button; onCreateDialog maps it to the
	 * ShareDialog's own dialog.
	 */
	private static final int SHARE_DIALOG = 1;
	/**
	 * Ids of the progress dialogs built in onCreateDialog; cancelling either one finishes the
	 * activity.
	 */
	private static final int ADD_COLLECT = 10;
	private static final int DELETE_COLLECT = 11;
	private LayoutInflater inflater;
	private ScrollViewExtend scrollView;
	private LinearLayout floatingLayerView;
	private LinearLayout viewPagerLayout;
	private ViewPager viewPager;
	private ViewPager viewPagerFloatingLayer;
	private LinearLayout similarProductsLoadLayout;
	private RelativeLayout similarTabLayout;
	private RelativeLayout similarTabFloatingLayerLayout;
	private TextView similarTabText;
	private TextView similarTabFloatingLayerText;
	private LinearLayout reviewsLoadLayout;
	private RelativeLayout reviewsTabLayout;
	private RelativeLayout reviewsTabFloatingLayerLayout;
	private TextView reviewsTabText;
	private TextView reviewsTabFloatingLayerText;
	private LinearLayout suggestLoadLayout;
	private RelativeLayout suggestTabLayout;
	private RelativeLayout suggestTabFloatingLayerLayout;
	private TextView suggestTabText;
	private TextView suggestTabFloatingLayerText;
	/**
	 * Page views of the inline pager, in the order similar, reviews, suggestions;
	 * pageFloatingLayerListViews below holds the floating pages in the same order.
	 */
	private List<View> pageListViews;
	private List<View> pageFloatingLayerListViews;
	/**
	 * Index of the selected tab (0 similar, 1 reviews, 2 suggestions), shared by both pagers and
	 * written only by setTabSelected.
	 */
	private int currentIndex = 0;
	private WebView similarProductWebView;
	/**
	 * URL prefixes that stop refreshPlugIn before any pattern test; filled once by
	 * initInvalidUrlList.
	 */
	private ArrayList<String> invalidUrlList;
	/**
	 * Flattened regex patterns from every cached store; a navigated URL that matches any of them
	 * triggers a similar-products lookup.
	 */
	private ArrayList<String> patternArrayList;
	private ArrayList<GetDailyRequestOperation.HomeStoreData> storeList;
	/**
	 * Flat backing list for the floating similar-products adapter: every non-empty group
	 * contributes one banner entry followed by its products.
	 */
	private ArrayList<GetPlugInDataOperation.SimilarProduct> similarProductList;
	private View similarProductsView;
	private View suggestView;
	private View reviewsView;
	private ImageView reviewsScreenBtn;
	private CommonRefreshableListView similarProductsCommonListView;
	private CommonRefreshableListView suggestCommonListView;
	private CommonRefreshableListView reviewsCommonListView;
	private LinearLayout containerSuggestLayout;
	private LinearLayout containerReviewsLayout;
	private LinearLayout containerSimilarProductsLayout;
	private WebView priceTrendWebView;
	/**
	 * Computed once in createPriceTrendView; the price-trend web views are made visible only if
	 * this was true when the page was built.
	 */
	private boolean isNetworkAvailable = true;
	private View suggestFloatingLayerView;
	private ArrayList<GetSearchProductListOperation.SearchProduct> suggestList;
	private ArrayList<GetReviewsOperation.Review> reviewsList;
	private SearchProductListAdapter suggestAdapter;
	private ProductReviewItemAdapter reviewsAdapter;
	private CommonRefreshableListView suggestFloatingLayerCommonListView;
	private WebView priceTrendFloatingLayerWebView;
	private View reviewsFloatingLayerView;
	private CommonRefreshableListView reviewsFloatingLayerCommonListView;
	private View similarProductsFloatingLayerView;
	private CommonRefreshableListView similarProductsFloatingLayerCommonListView;
	/**
	 * Product being shown, read from the Intent in onCreate; almost every loader reads its
	 * urlcrcSiteid, url, prices or image URLs, so it must be set before anything else runs.
	 */
	private GetNewSaleDataOperation.Product product;
	/**
	 * 1-based page of the review query; loadReviewsInfo resets it to 1 and loadReviewsData raises
	 * it before each load-more request.
	 */
	private int reviewsPage = 1;
	/**
	 * Page of the suggestion query; starts at 1 and is only ever incremented by loadSuggestData.
	 */
	private int suggestPage = 1;
	/**
	 * Local collected state, false on every new activity; it picks add or delete in collectProduct
	 * and changes only when a server response reports a result.
	 */
	private boolean isCollected = false;
	private IWXAPI wxApi;
	/**
	 * WeChat availability flags, decided once in onCreate and handed to the ShareDialog
	 * constructor.
	 */
	private boolean isWXActive;
	private boolean isWXCircleActive;
	/**
	 * Share thumbnail written by the loadBitmap background thread; null until that download
	 * finishes and also if it fails.
	 */
	private Bitmap bitmap;
	private ShareDialog shareDialog;
	private ReviewsScreenDialog reviewsScreenDialog;
	/**
	 * Review filter chosen in the ReviewsScreenDialog: 0 and null until the user confirms a
	 * choice, then sent with the first page and every load-more page alike.
	 */
	private int reviewType = 0;
	private String reviewFeature;
	private ImageView collectIcon;
	/**
	 * True while an add or delete collect request is in flight; a second tap in that time only
	 * shows the toast and sends nothing.
	 */
	private boolean isAskCollect = false;
	 
	/**
	 * Builds the page in a fixed order: createBasicInfoView fills the header, initViewPager
	 * inflates the page views and floating lists, and only after that can createPriceTrendView,
	 * loadSimilarProductInfo, loadSuggestProductsInfo and the reviews setup look up views inside
	 * those pages or set list statuses. Listeners, WeChat registration, the share dialog and the
	 * thumbnail download follow.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_product_detail_view);
		// getExtras() must hold a GetNewSaleDataOperation.Product under PRODUCT_DETAIL; with no
		// extras the call chain throws a NullPointerException before any view is built.
		product = (GetNewSaleDataOperation.Product) getIntent().getExtras().getSerializable(PRODUCT_DETAIL);		
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		scrollView = (ScrollViewExtend) findViewById(R.id.scroll_view);
		floatingLayerView = (LinearLayout) findViewById(R.id.floating_layer_layout);
		viewPagerLayout = (LinearLayout) findViewById(R.id.view_pager_layout);
		// Tab views are looked up twice, in the scroll view and in the floating layer, because
		// both copies of the tab bar exist at the same time and are restyled together.
		viewPager = (ViewPager) scrollView.findViewById(R.id.view_pager);
		viewPagerFloatingLayer = (ViewPager) floatingLayerView.findViewById(R.id.floating_layer_view_pager);
		 
		similarTabLayout = (RelativeLayout) scrollView.findViewById(R.id.tab_similar_product_layout);
		similarTabFloatingLayerLayout = (RelativeLayout) floatingLayerView.findViewById(R.id.floating_layer_tab_similar_product_layout);		
		similarTabText = (TextView) scrollView.findViewById(R.id.tab_similar_product);
		similarTabFloatingLayerText = (TextView) floatingLayerView.findViewById(R.id.floating_layer_tab_similar_product);
		
		reviewsTabLayout = (RelativeLayout) scrollView.findViewById(R.id.tab_reviews_layout);
		reviewsTabFloatingLayerLayout = (RelativeLayout) floatingLayerView.findViewById(R.id.floating_layer_tab_reviews_layout);	
		reviewsTabText = (TextView) scrollView.findViewById(R.id.tab_reviews);
		reviewsTabFloatingLayerText = (TextView) floatingLayerView.findViewById(R.id.floating_layer_tab_reviews);
		
		suggestTabLayout = (RelativeLayout) scrollView.findViewById(R.id.tab_suggest_product_layout);
		suggestTabFloatingLayerLayout = (RelativeLayout) floatingLayerView.findViewById(R.id.floating_layer_tab_suggest_product_layout);
		suggestTabText = (TextView) scrollView.findViewById(R.id.tab_suggest_product);		
		suggestTabFloatingLayerText = (TextView) floatingLayerView.findViewById(R.id.floating_layer_tab_suggest_product);
		scrollView.getView();
		// Created before loadSimilarProductInfo runs, because the lookup failure path hands this
		// list to the adapter even when no result ever arrived.
		similarProductList = new ArrayList<GetPlugInDataOperation.SimilarProduct>();
	    
		createBasicInfoView();
		initViewPager();
		createPriceTrendView();
		
		loadSimilarProductInfo();
		loadSuggestProductsInfo();
		
		// The reviews inline views are found here rather than earlier because reviewsView only
		// exists once initViewPager has run, and reviewsCommonListView must exist before
		// loadReviewsInfo sets its status.
		reviewsLoadLayout = (LinearLayout) reviewsView.findViewById(R.id.reviews_load_layout);		
		containerReviewsLayout = (LinearLayout) reviewsView.findViewById(R.id.reviews_container);
		// No retry listener for the inline copy; load-more and pull-to-refresh are off because the
		// inline page always shows every loaded review at once.
		reviewsCommonListView = new CommonRefreshableListView(reviewsView, null);
		reviewsCommonListView.getListView().setLoadMoreEnabled(false);
		reviewsCommonListView.getListView().setRefreshEnabled(false);
		reviewsList = new ArrayList<GetReviewsOperation.Review>();		 
		loadReviewsInfo();
		 
		
		// Each tab listener, inline or floating, logs a click event carrying the tab name and
		// login state, then selects the same index on both pagers through setTabSelected.
		similarTabLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "SimilarTab");
				map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
				setTabSelected(0);				
			}
		});
		similarTabFloatingLayerLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "SimilarTab_Floating");
				map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
				setTabSelected(0);
			}
		});
		
		reviewsTabLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "ReviewsTab");
				map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
				setTabSelected(1);				
			}
		});
		
		reviewsTabFloatingLayerLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "ReviewsTab_Floating");
				map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
				setTabSelected(1);				
			}
		});
		
		suggestTabLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "SuggestTab");
				map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
				setTabSelected(2);				
			}
		});
		
		suggestTabFloatingLayerLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "SuggestTab_Floating");
				map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
				setTabSelected(2);				
			}
		});
		
		
		
		// Registers the WeChat API once here; whether WeChat sharing is offered is fixed for the
		// life of the activity.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");	
		// When WeChat is missing or unsupported, isWXCircleActive keeps its default false, so both
		// WeChat flags end up false.
		if(wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()){
			isWXActive = true;
			// sharing to the WeChat timeline needs a newer WeChat API level
			if(wxApi.getWXAppSupportAPI() > 0x21020001)
				isWXCircleActive = true;
			else
				isWXCircleActive = false;
		}else{
			isWXActive = false;
		}		
				
		// The dialog gets the availability flags at construction time; each of its five item
		// callbacks is routed to the matching share method of this class.
		shareDialog = new ShareDialog(this, isWXActive, isWXCircleActive);
		shareDialog.setOnWeiboItemClickListener(new OnWeiboItemClickListener() {			
			@Override
			public void onWeiboShare() {
				shareWeibo();
			}
		});
		shareDialog.setOnWeixinShareItemClickListener(new OnWeixinItemClickListener() {			
			@Override
			public void onWeixinShare() {
				shareWeixin();
			}
		});
		shareDialog.setOnWeixinCirclrShareItemClickListener(new OnWeixinCircleItemClickListener() {			
			@Override
			public void onWeixinCircleShare() {
				shareWeixinCircle();
			}
		});
		shareDialog.setOnSmsItemClickListener(new OnSmsItemClickListener() {			
			@Override
			public void shareSms() {
				sendSms();
			}
		});
		shareDialog.setOnEmailItemClickListener(new OnEmailItemClickListener() {			
			@Override
			public void shareEmail() {
				sendEmail();
			}
		});
		
		reviewsScreenDialog = new ReviewsScreenDialog(this);
		// Confirming a filter stores the type and feature, then reloads reviews from page 1, which
		// clears reviewsList and rebuilds both review views.
		reviewsScreenDialog.setOnReviewsScreenFinishBtnClickListener(new OnReviewsScreenFinishBtnClickListener() {
			
			@Override
			public void onReviewsScreenFinishBtnClick(int type, String feature) {
				reviewType = type;
				reviewFeature = feature;
				loadReviewsInfo();
			}
		});
		
		// The thumbnail download starts at creation so it runs while the page is being viewed; the
		// WeChat share methods use whatever bitmap holds at the moment of sharing.
		loadBitmap();
		
		findViewById(R.id.share).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "Share");
				map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
				showDialog(SHARE_DIALOG);
			}
		});
		
		// Kept as a field because the collect callbacks swap its background between the collected
		// and not-collected icons.
		collectIcon = (ImageView) findViewById(R.id.collect_icon);
		findViewById(R.id.collect).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "Collect");
				map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
				collectProduct();
			}
		});
		
		// Taps in the floating similar list open the row's URL in the in-app web view; banner rows
		// do nothing, and any exception from the position lookup is swallowed so a bad position is
		// ignored.
		similarProductsFloatingLayerCommonListView.getListView().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {								
				// offset for the list's header rows
				position -= 2; 
				try 
				{
					Object o = parent.getItemAtPosition(position);
					if(o instanceof GetPlugInDataOperation.SimilarProduct)
					{
						GetPlugInDataOperation.SimilarProduct item = (GetPlugInDataOperation.SimilarProduct) o;
						if (!item.isBanner) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("to", "MyWebViewActivity_BySimilar");
							map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
							MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
							ActivityUtility.gotoMyWebViewActivity(NewProductDetailActivity.this, item.url, "");						
						}
					}
				}		
				catch(Exception e) {}
			}
		});
		
		// Taps in the floating suggestion list open that suggestion's own product page by its
		// urlCrc and siteId, using the same two-row position offset as the similar list.
		suggestFloatingLayerCommonListView.getListView().setOnItemClickListener(new OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				position -= 2;
				try 
				{
					Object o = parent.getItemAtPosition(position);
					if(o instanceof GetSearchProductListOperation.SearchProduct)
					{
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("to", "SuggestProductActivity");
						map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
						MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
						GetSearchProductListOperation.SearchProduct item = (GetSearchProductListOperation.SearchProduct) o;
						ActivityUtility.gotoProductActivity(NewProductDetailActivity.this, "", item.urlCrc, item.siteId, "");						
					}
				}		
				catch(Exception e) {}
			}
		});		
	}
	
	/**
	 * Logs a page-view event, sizes the image box, loads the image according to the saved image
	 * mode, fills the discount, visitor, title and price labels, and wires the buy button.
	 */
	private void createBasicInfoView(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("to", "Show");
		map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
		MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
        // Skips the resize when width or density is unknown; density is cast to int, so a density
        // below 1.0 (for example 0.75) also counts as 0 and leaves the layout height untouched.
        if (DeviceUtility.getInstance(this).getScreenWidth() != 0 && (int)DeviceUtility.getInstance(this).getScreenDensity() != 0)
        {
        	try {
		        FrameLayout fl = (FrameLayout) findViewById(R.id.product_image_layout);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fl.getLayoutParams();
				// Height is the screen width less 20 density units, e.g. 720 px wide at density
				// 2.0 gives 720 - 40 = 680 px.
				lp.height = (int) (DeviceUtility.getInstance(this).getScreenWidth() - 20 * DeviceUtility.getInstance(this).getScreenDensity());
				fl.setLayoutParams(lp);				       
        	}
        	catch(Exception e) {}
		}
        final WebImageView imageView = (WebImageView) findViewById(R.id.product_image);
		
		try {
			// In Wi-Fi-only mode the image is fetched from the network only when the active
			// connection is Wi-Fi; in every other mode the network fetch always happens.
			String imgMode = SharedPreUtility.getSharedPre(this).getImageMode();		
			if(imgMode.equals(getResources().getString(R.string.image_mode_wifi)))
			{
				ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo info = manager.getActiveNetworkInfo();
	            if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
	            {
	            	// Two loads on the same view: first the 160-size thumbnail, then the URL is
	            	// switched to the full image and loaded again, so the small image can appear
	            	// while the large one downloads.
	            	imageView.setImageURL(product.getImageUrl_160());
	    			GallaVanLog.log("imgUrl", product.getImageUrl_160());
	    			ImageLoader.getInstance(NewProductDetailActivity.this).showImage(imageView);
	    			
	        		imageView.setNeedEncrypt(false);
					imageView.setImageURL(product.getImageUrl());
					ImageLoader.getInstance(NewProductDetailActivity.this).showImage(imageView);
	            }
	            else
	            {
	            	// off Wi-Fi: show cached image only, full image on tap
	            	final LoadingCircleView circleLoadingView = (LoadingCircleView) findViewById(R.id.loading_cirle_view);
	            	// The progress circle and the tap-to-load icon are handed to the image view;
	            	// clickLoadImage later shows the circle and hides the icon.
	            	final ImageView clickLoadView = (ImageView) findViewById(R.id.click_load_image);
	            	imageView.setCircleLoadView(circleLoadingView);
	            	imageView.setClickLoadView(clickLoadView);
	            	
					clickLoadView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							clickLoadImage(imageView, circleLoadingView, clickLoadView);
						}
					});
					
	            	imageView.setNeedEncrypt(false);
					// Cache-only loading with a cleared drawable: the full image shows only if it
					// is already cached, otherwise the view stays empty until the user taps the
					// load icon.
					imageView.setIsForceLoadedFromCache(true);
					imageView.setImageURL(product.getImageUrl());
					imageView.setImageDrawable(null);
					ImageLoader.getInstance(NewProductDetailActivity.this).showImage(imageView);
	            }
			}
			else
			{
				imageView.setImageURL(product.getImageUrl_160());
    			GallaVanLog.log("imgUrl", product.getImageUrl_160());
    			ImageLoader.getInstance(NewProductDetailActivity.this).showImage(imageView);
    			
        		imageView.setNeedEncrypt(false);
				imageView.setImageURL(product.getImageUrl());
				ImageLoader.getInstance(NewProductDetailActivity.this).showImage(imageView);				
			}			
		} 
		catch (Exception e) {}
		TextView priceRangeTextView = (TextView) findViewById(R.id.price_range);
		// priceRange is turned into a Chinese discount figure, e.g. "30" gives (100 - 30) / 10 =
		// 7.0 and the label "7.0折"; a non-numeric value throws out of onCreate because this line
		// sits outside the try.
		priceRangeTextView.setText(String.valueOf((100.0 - Double.parseDouble(product.priceRange))/10.0) + "折");
		TextView peopleCntTextView = (TextView) findViewById(R.id.people_cnt);
		// The visitor count is written only when present; otherwise the label keeps its layout
		// text.
		if (!TextUtils.isEmpty(product.visit_cnt))
		{
			peopleCntTextView.setText(product.visit_cnt + "人关注");
		}
		TextView productTitleTextView = (TextView) findViewById(R.id.product_title);
		productTitleTextView.setText(product.title.trim());
		
		TextView priceTextView = (TextView) findViewById(R.id.price);
		// Prices are stored in hundredths of a yuan, e.g. "12990" / 100 = 129.9 shown as
		// "￥129.90"; the original price below is formatted the same way.
		priceTextView.setText(String.format("￥%.2f", (Double.parseDouble(product.price)/100)));
		TextView originalPriceTextView = (TextView) findViewById(R.id.original_price);
		originalPriceTextView.setText(String.format("￥%.2f", (Double.parseDouble(product.lastPrice)/100)));
		// setFlags replaces every paint flag, so the old price is drawn with only strike-through
		// and anti-aliasing.
		originalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);		
		TextView postFreeTextView = (TextView) findViewById(R.id.post_free);
		postFreeTextView.setVisibility(View.GONE);
		
		TextView goBuyTextView = (TextView) findViewById(R.id.go_buy);
		// The buy button names the selling site when one is known and falls back to a generic
		// view-details text.
		if(!TextUtils.isEmpty(product.siteName))
			goBuyTextView.setText("去" + product.siteName + "购买");
		else
			goBuyTextView.setText("查看详情");

		// The buy button opens the product's own URL in the in-app web view after logging the
		// click.
		findViewById(R.id.go_buy_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "MyWebViewActivity");
				map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
				ActivityUtility.gotoMyWebViewActivity(NewProductDetailActivity.this, product.url, "");				
			}
		});
		
	}
	
	/**
	 * Switches the image from cache-only to a network load with the progress circle showing: the
	 * circle restarts at 0, the tap icon hides, and the full image URL is requested again with the
	 * drawable cleared.
	 */
	private void clickLoadImage(WebImageView imageView, LoadingCircleView circleLoadingView, ImageView clickLoadView){
		imageView.setNeedEncrypt(false);
		imageView.setIsShowCircle(true);
		imageView.setIsForceLoadedFromCache(false);
		
		circleLoadingView.setProgress(0);
		circleLoadingView.setVisibility(View.VISIBLE);
		clickLoadView.setVisibility(View.GONE);
    			
		imageView.setNeedEncrypt(false);
		imageView.setImageURL(product.getImageUrl());
		imageView.setImageDrawable(null);
		ImageLoader.getInstance(NewProductDetailActivity.this).showImage(imageView);			
	}
	
	/**
	 * Sizes the pager area and builds the three inline pages and three floating pages, including
	 * the floating lists, their adapters, header rows and load-more hooks, and attaches both
	 * pagers.
	 */
	private void initViewPager(){
		LinearLayout.LayoutParams lpViewPager = (LinearLayout.LayoutParams) viewPagerLayout.getLayoutParams();
		// The inline pager block is given the full content height, so each tab page is as tall as
		// the visible area.
		lpViewPager.height = DeviceUtility.getInstance(this).getContentHeight();
		viewPagerLayout.setLayoutParams(lpViewPager);
		pageListViews = new ArrayList<View>();
		pageFloatingLayerListViews = new ArrayList<View>();
		
		similarProductsView = inflater.inflate(R.layout.product_detail_similar_products_view, null);
		reviewsView = inflater.inflate(R.layout.product_detail_reviews_view, null);
		// The suggestions page reuses the reviews layout, which is why loadSuggestProductsInfo
		// looks up reviews_load_layout and reviews_container inside suggestView.
		suggestView = inflater.inflate(R.layout.product_detail_reviews_view, null);
		
		// both pagers hold the same pages in the same order (similar, reviews, then suggestions).
		// setTabSelected passes one index to both, so the two lists must stay aligned.
		pageListViews.add(similarProductsView);
		pageListViews.add(reviewsView);
		pageListViews.add(suggestView);
		viewPager.setAdapter(new MyPagerAdapter(pageListViews));
		viewPager.setCurrentItem(currentIndex);
		// Swiping either pager funnels into setTabSelected, which moves the other pager to the
		// same page and restyles both tab bars.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {			
			@Override
			public void onPageSelected(int arg0) {
				setTabSelected(arg0);
			}			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		similarProductsFloatingLayerView = inflater.inflate(R.layout.product_detail_similar_products_floating_layer_view, null);
		similarProductsFloatingLayerView.findViewById(R.id.empty_view).setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // touching the empty area hides the floating layer again
				 if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE )
				 {
					 scrollView.setVisibility(View.VISIBLE);
					 floatingLayerView.setVisibility(View.GONE);
				 }
				 return false;
			}
		});
     
		// No retry listener for the floating similar list; the header row is added before
		// setAdapter, which older ListView versions require, and the header occupies the leading
		// positions that the click handlers subtract.
		similarProductsFloatingLayerCommonListView = new CommonRefreshableListView(similarProductsFloatingLayerView, null);
		similarProductAdapter = new SimilarProductListAdapter(NewProductDetailActivity.this);		
		LinearLayout headerLayout = (LinearLayout) inflater.inflate(R.layout.product_detail_similar_product_floating_layer_header_view, null);
		similarProductsFloatingLayerCommonListView.getListView().addHeaderView(headerLayout);
		similarProductsFloatingLayerCommonListView.getListView().setAdapter(similarProductAdapter);

		reviewsFloatingLayerView = inflater.inflate(R.layout.product_detail_reviews_floating_layer_view, null);
		reviewsFloatingLayerView.findViewById(R.id.empty_view).setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE )
				 {
					 scrollView.setVisibility(View.VISIBLE);
					 floatingLayerView.setVisibility(View.GONE);
				 }
				 return false;
			}
		});
		// The filter button stays hidden until the first page of reviews loads successfully;
		// loadReviewsInfo's success callback makes it visible.
		reviewsScreenBtn = (ImageView) reviewsFloatingLayerView.findViewById(R.id.reviews_screen_btn);
		reviewsScreenBtn.setVisibility(View.GONE);
		reviewsScreenBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showReviewsScreenDialog();
			}
		});
		// Retry and pull-to-refresh are empty callbacks here; only load-more is wired, to
		// loadReviewsData.
		reviewsFloatingLayerCommonListView = new CommonRefreshableListView(reviewsFloatingLayerView,new OnRetryLoadingListListener() {
			
			@Override
			public void retryLoadingList() {
			}
		}, new OnRefreshListener() {
			@Override
			public void onRefresh() {
			}			
			@Override
			public void onLoadMore() {
				loadReviewsData();
			}
		});
		reviewsFloatingLayerCommonListView.getListView().setLoadMoreEnabled(true);
		reviewsFloatingLayerCommonListView.getListView().setRefreshEnabled(false);
		reviewsAdapter = new ProductReviewItemAdapter(NewProductDetailActivity.this);
		LinearLayout headerReviewsLayout = (LinearLayout) inflater.inflate(R.layout.product_detail_empty_header_view, null);
		reviewsFloatingLayerCommonListView.getListView().addHeaderView(headerReviewsLayout);
		reviewsFloatingLayerCommonListView.getListView().setAdapter(reviewsAdapter);
		reviewsFloatingLayerCommonListView.getListView().setBottomAndFloatingLayerView(scrollView, floatingLayerView);
		// Shows a searching-reviews status until loadReviewsInfo's callback replaces it with
		// content, empty or error.
		reviewsFloatingLayerCommonListView.setStatus(ListStatus.LOADING, "正在搜索买家评论");
		
		// The suggestions floating page uses the generic refreshable list layout; its empty_view
		// touch closes the floating layer like the other two pages.
		suggestFloatingLayerView = inflater.inflate(R.layout.refreshable_listview, null);
		suggestFloatingLayerView.findViewById(R.id.empty_view).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE )
				 {
					 scrollView.setVisibility(View.VISIBLE);
					 floatingLayerView.setVisibility(View.GONE);
				 }
				 return false;
			}
		});
		suggestFloatingLayerCommonListView = new CommonRefreshableListView(suggestFloatingLayerView,new OnRetryLoadingListListener() {			
			@Override
			public void retryLoadingList() {
			}
		}, new OnRefreshListener() {			
			@Override
			public void onRefresh() {
			}			
			@Override
			public void onLoadMore() {
				loadSuggestData();
			}
		});
		suggestFloatingLayerCommonListView.getListView().setLoadMoreEnabled(true);
		suggestFloatingLayerCommonListView.getListView().setRefreshEnabled(false);
		suggestAdapter = new SearchProductListAdapter(NewProductDetailActivity.this);
		LinearLayout headerSuggestLayout = (LinearLayout) inflater.inflate(R.layout.product_detail_empty_header_view, null);
		suggestFloatingLayerCommonListView.getListView().addHeaderView(headerSuggestLayout);
		suggestFloatingLayerCommonListView.getListView().setAdapter(suggestAdapter);
		suggestFloatingLayerCommonListView.getListView().setBottomAndFloatingLayerView(scrollView, floatingLayerView);
		suggestFloatingLayerCommonListView.setStatus(ListStatus.LOADING, "正在搜索相关推荐");
		
		// Added in the same order as the inline pages so that one tab index selects matching pages
		// in both pagers.
		pageFloatingLayerListViews.add(similarProductsFloatingLayerView);
		pageFloatingLayerListViews.add(reviewsFloatingLayerView);
		pageFloatingLayerListViews.add(suggestFloatingLayerView);
		viewPagerFloatingLayer.setAdapter(new MyPagerAdapter(pageFloatingLayerListViews));
		viewPagerFloatingLayer.setCurrentItem(currentIndex);
	    viewPagerFloatingLayer.setOnPageChangeListener(new OnPageChangeListener() {			
			@Override
			public void onPageSelected(int arg0) {
				setTabSelected(arg0);
			}			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**
	 * Opens the review filter dialog; its content comes from the feature list delivered with the
	 * first review page.
	 */
	private void showReviewsScreenDialog(){
		reviewsScreenDialog.showDialog();
	}
	
	/**
	 * Records the index, moves both pagers to it, scrolls all three floating lists back to the
	 * top, resets every tab to gray with no background, then highlights only the selected tab in
	 * both bars.
	 */
	private void setTabSelected(int i){
		currentIndex = i;
		viewPager.setCurrentItem(i);
		viewPagerFloatingLayer.setCurrentItem(i);
		
		// All three floating lists go back to their first row, not only the newly selected one.
		similarProductsFloatingLayerCommonListView.getListView().setSelection(0);
		reviewsFloatingLayerCommonListView.getListView().setSelection(0);
		suggestFloatingLayerCommonListView.getListView().setSelection(0);

		similarTabLayout.setBackgroundDrawable(null);
		similarTabFloatingLayerLayout.setBackgroundDrawable(null);
		similarTabText.setTextColor(getResources().getColor(R.color.gray_warm));
		similarTabFloatingLayerText.setTextColor(getResources().getColor(R.color.gray_warm));
		
		reviewsTabLayout.setBackgroundDrawable(null);
		reviewsTabFloatingLayerLayout.setBackgroundDrawable(null);
		reviewsTabText.setTextColor(getResources().getColor(R.color.gray_warm));
		reviewsTabFloatingLayerText.setTextColor(getResources().getColor(R.color.gray_warm));
		
		suggestTabLayout.setBackgroundDrawable(null);
		suggestTabFloatingLayerLayout.setBackgroundDrawable(null);
		suggestTabText.setTextColor(getResources().getColor(R.color.gray_warm));
		suggestTabFloatingLayerText.setTextColor(getResources().getColor(R.color.gray_warm));
		
		switch (i) {
		case 0:
			similarTabLayout.setBackgroundResource(R.drawable.new_product_detail_tab_bkg);
			similarTabFloatingLayerLayout.setBackgroundResource(R.drawable.new_product_detail_tab_bkg);
			similarTabText.setTextColor(getResources().getColor(R.color.text_white));
			similarTabFloatingLayerText.setTextColor(getResources().getColor(R.color.text_white));
			break;
			
		case 1:
			reviewsTabLayout.setBackgroundResource(R.drawable.new_product_detail_tab_bkg);
			reviewsTabFloatingLayerLayout.setBackgroundResource(R.drawable.new_product_detail_tab_bkg);
			reviewsTabText.setTextColor(getResources().getColor(R.color.text_white));
			reviewsTabFloatingLayerText.setTextColor(getResources().getColor(R.color.text_white));
			break;
			
		case 2:
			suggestTabLayout.setBackgroundResource(R.drawable.new_product_detail_tab_bkg);
			suggestTabFloatingLayerLayout.setBackgroundResource(R.drawable.new_product_detail_tab_bkg);
			suggestTabText.setTextColor(getResources().getColor(R.color.text_white));
			suggestTabFloatingLayerText.setTextColor(getResources().getColor(R.color.text_white));
			break;

		// An index outside 0 to 2 leaves every tab gray with no highlight.
		default:
			break;
		}
	}
	
	/**
	 * Checks connectivity, sets up both price-trend web views hidden with JavaScript on, and loads
	 * the same price-history URL into each.
	 */
	@SuppressLint("SetJavaScriptEnabled") 
	private void createPriceTrendView(){	
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nw = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network; it counts as unavailable just like
		// a network reporting isAvailable false.
		if(nw == null || !nw.isAvailable()) {
			isNetworkAvailable = false;
		}
		priceTrendWebView = (WebView) similarProductsView.findViewById(R.id.price_trend_webview);
		priceTrendWebView.getSettings().setJavaScriptEnabled(true);
		priceTrendWebView.setBackgroundColor(Color.WHITE);
		priceTrendWebView.setHorizontalScrollBarEnabled(false);
		priceTrendWebView.setVerticalScrollBarEnabled(false);
		priceTrendWebView.setFocusable(false);
		// Each web view starts hidden and is shown from onPageFinished only if the network was
		// available when this method ran; offline, the views stay hidden even after a load
		// finishes.
		priceTrendWebView.setVisibility(View.GONE);
		priceTrendWebView.setWebViewClient(new WebViewClient(){
		    	@Override
		    	public void onPageFinished(WebView view, String url) {
		    		if(isNetworkAvailable) {
		    			priceTrendWebView.setVisibility(View.VISIBLE);
		    		}
		    	}
		});			
		priceTrendFloatingLayerWebView = (WebView) similarProductsFloatingLayerView.findViewById(R.id.floating_layer_price_trend_webview);
		priceTrendFloatingLayerWebView.getSettings().setJavaScriptEnabled(true);
		priceTrendFloatingLayerWebView.setBackgroundColor(Color.WHITE);
		priceTrendFloatingLayerWebView.setHorizontalScrollBarEnabled(false);
		priceTrendFloatingLayerWebView.setVerticalScrollBarEnabled(false);
		priceTrendFloatingLayerWebView.setFocusable(false);
		priceTrendFloatingLayerWebView.setVisibility(View.GONE);
		priceTrendFloatingLayerWebView.setWebViewClient(new WebViewClient(){
		    	@Override
		    	public void onPageFinished(WebView view, String url) {
		    		if(isNetworkAvailable) {
		    			priceTrendFloatingLayerWebView.setVisibility(View.VISIBLE);
		    		}
		    	}
		});	
		// Asks for 180 days of history for this product, e.g. urlcrcSiteid "123-45" gives
		// ".../app/price_tip?days=180&dp_id=123-45"; the two web views each load it separately.
		String url = NetworkConfig.OnlineHost_APP() + "/app/price_tip?days=180&dp_id=" + product.urlcrcSiteid;		
		priceTrendWebView.loadUrl(url);	
		priceTrendFloatingLayerWebView.loadUrl(url);	
	}
	
	/**
	 * Prepares the suggestions page in a loading state and requests the first page of related
	 * products for this product.
	 */
	private void loadSuggestProductsInfo(){
		suggestLoadLayout = (LinearLayout) suggestView.findViewById(R.id.reviews_load_layout);		
		containerSuggestLayout = (LinearLayout) suggestView.findViewById(R.id.reviews_container);
		containerSuggestLayout.setVisibility(View.GONE);
		suggestCommonListView = new CommonRefreshableListView(suggestView, null);
		suggestCommonListView.getListView().setLoadMoreEnabled(false);
		suggestCommonListView.getListView().setLoadMoreEnabled(false);			
		suggestCommonListView.setStatus(ListStatus.LOADING, "正在搜索相关推荐");
		
        String urlCrc = "";
        String siteId = "";
        try {
            // Worked split: "123-45" gives two fields, urlCrc "123" and siteId "45"; "-123-45"
            // gives "", "123", "45", rebuilt as urlCrc "-123" and siteId "45"; any other count
            // leaves both empty and the request goes out with empty ids.
            String[] sField = product.urlcrcSiteid.split("-");
            if (sField.length == 2)
            {
                urlCrc = sField[0];
                siteId = sField[1];
            }
            else if (sField.length == 3)
            {
                urlCrc = "-" + sField[1];
                siteId = sField[2];
            }
        }
        catch (Exception e){} 
        // Requests suggestion page suggestPage (1 here); a null response body is routed to the
        // failure path, which marks both the inline and floating suggestion lists with a network
        // error.
        getScheduler().sendOperation(new GetAlsoReviewsOperation(urlCrc, siteId, suggestPage, 
        		new WebOperationCallback() {
					@Override
					public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) 
					{						
						AlsoReview result = (AlsoReview) data.getResponseContent();
						if (result == null)
							operationExecutedFailed(operation, null);
						else{
							initSuggestView(result);
						}
					}
					@Override
					public void operationExecutedFailed(WebOperation operation, Exception exception) {
						suggestCommonListView.setStatus(ListStatus.ERROR, R.string.default_network_error);
						suggestFloatingLayerCommonListView.setStatus(ListStatus.ERROR, R.string.default_network_error);
					}}));		
	}
	
	/**
	 * An empty result shows the no-suggestions message on both copies; otherwise the rows are
	 * copied into a fresh suggestList that the inline and floating builders both read.
	 */
	private void initSuggestView(AlsoReview result){
		if(result.productList.size() == 0){
			suggestCommonListView.setStatus(ListStatus.EMPTY, "暂无推荐");
			suggestFloatingLayerCommonListView.setStatus(ListStatus.EMPTY, "暂无推荐");
		}
		else{
			suggestList = new ArrayList<GetSearchProductListOperation.SearchProduct>();
			suggestList.addAll(result.productList);
			createSuggestView();
			createFloatingLayerSuggestView();
		}
	}
	
	/**
	 * The floating copy turns load-more off when the first page is short, e.g. 6 rows < 10 means
	 * no further pages are requested.
	 */
	private void createFloatingLayerSuggestView(){
		suggestFloatingLayerCommonListView.setStatus(ListStatus.IDLE);
		if(suggestList.size() < PAGE_SIZE)
			suggestFloatingLayerCommonListView.getListView().setLoadMoreEnabled(false);
		suggestAdapter.clear();
		suggestAdapter.addGroup("", suggestList);
		suggestFloatingLayerCommonListView.getListView().requestLayout();
	}
	
	/**
	 * Load-more for suggestions: the adapter's loading flag blocks overlapping requests, and
	 * suggestPage is raised before the request is sent.
	 */
	private void loadSuggestData(){		
		if(!suggestAdapter.isLoadingMore()) {
			suggestAdapter.setLoadingMore(true);
			suggestPage++;
			String urlCrc = "";
			String siteId = "";
			try {				
				String[] sField = product.urlcrcSiteid.split("-");
				if (sField.length == 2)
				{
					urlCrc = sField[0];
					siteId = sField[1];
				}
				else if (sField.length == 3)
				{
					urlCrc = "-" + sField[1];
					siteId = sField[2];
				}
			}
			catch (Exception e) {}
		    getScheduler().sendOperation(new GetAlsoReviewsOperation(urlCrc, siteId, suggestPage, 
		    		new WebOperationCallback() {
						@Override
						public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) 
						{
							AlsoReview result = (AlsoReview) data.getResponseContent();
							if (result == null)
								operationExecutedFailed(operation, null);
							else{
								// New rows are appended to suggestList; whether more pages exist
								// is judged by this page's size alone, so a page of exactly 10
								// leaves load-more enabled.
								suggestList.addAll(result.productList);
								if(result.productList.size() < PAGE_SIZE)	
								{
									suggestAdapter.setHasMore(false);
									suggestFloatingLayerCommonListView.getListView().setLoadMoreEnabled(false);
								}			
								else
									suggestAdapter.setHasMore(true);
								suggestAdapter.setLoadingMore(false);
								// The adapter is cleared and refilled with the whole accumulated
								// list instead of receiving only the new rows.
								suggestAdapter.clear();
								suggestAdapter.addGroup("", suggestList);
								suggestFloatingLayerCommonListView.getListView().requestLayout();
								suggestFloatingLayerCommonListView.getListView().onLoadMoreComplete();
								// Scrolls to near the first new row, e.g. 10 old rows plus 10 new
								// gives 20 - 10 - 2 = 8.
								suggestFloatingLayerCommonListView.getListView().setSelection(suggestList.size()-result.productList.size()-2);					
							}
						}
						@Override
						public void operationExecutedFailed(WebOperation operation, Exception exception) {
							// On failure the loading flag is cleared so a later scroll can try
							// again, and the list's load-more footer is completed.
							suggestAdapter.setLoadingMore(false);
							Toast.makeText(NewProductDetailActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
							suggestFloatingLayerCommonListView.getListView().requestLayout();
							suggestFloatingLayerCommonListView.getListView().onLoadMoreComplete();
						}}));
		}
	}
	
	/**
	 * Rebuilds the inline suggestions page from suggestList: an empty header, then one inflated
	 * row per product tagged with the product so suggestProductClickListener can open it.
	 */
	private void createSuggestView(){
		containerSuggestLayout.removeAllViews();
		LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.product_detail_empty_header_view, null);
		containerSuggestLayout.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		try 
		{			
			for(int i = 0; i < suggestList.size(); i++){
				LinearLayout suggestItemView = (LinearLayout) inflater.inflate(R.layout.product_list_item_view, null);
				WebImageView imageView = (WebImageView) suggestItemView.findViewById(R.id.image_view);
				TextView titleView = (TextView) suggestItemView.findViewById(R.id.title);
				RatingBar ratingBarView = (RatingBar) suggestItemView.findViewById(R.id.rating_bar);
				TextView reviewCountView = (TextView) suggestItemView.findViewById(R.id.review_count);
				TextView priceView = (TextView) suggestItemView.findViewById(R.id.price);
				TextView onSaleView = (TextView) suggestItemView.findViewById(R.id.on_sale);
				LinearLayout representReviewLayout = (LinearLayout) suggestItemView.findViewById(R.id.representReview_layout);
				TextView representReview = (TextView) suggestItemView.findViewById(R.id.represent_review);
				LinearLayout dividerLayout = (LinearLayout) suggestItemView.findViewById(R.id.divider_layout);
				
				SearchProduct suggestProduct = suggestList.get(i);			
				suggestItemView.setTag(suggestProduct);
				suggestItemView.setOnClickListener(suggestProductClickListener);
					
				imageView.setNeedEncrypt(false);
				imageView.setImageURL(suggestProduct.getImageUrl_160());
				imageView.setImageDrawable(null);
				ImageLoader.getInstance(this).showImage(imageView);	
				
				titleView.setText(suggestProduct.title);
				
				ratingBarView.setStepSize(0.5f);
				// The rating comes from avgStar in half-star steps; a non-numeric value throws,
				// and because the catch sits outside the loop the rows built so far stay and the
				// rest are skipped.
				ratingBarView.setRating(Float.valueOf(suggestProduct.avgStar));
				// avgScore is stored times ten, e.g. "85" is shown as 8.5分 next to the review
				// count.
				reviewCountView.setText((Float.valueOf(suggestProduct.avgScore)/10 + "分    " + suggestProduct.reviewCnt + "人评价"));	
				
				// A single price is shown with the currency sign unless it equals the no-price
				// text, which is shown as is; different min and max show a range such as ￥10~20.
				if(suggestProduct.minPrice.equals(suggestProduct.maxPrice))
				{
					if(suggestProduct.minPrice.equals("暂无价格"))
						priceView.setText(suggestProduct.minPrice);
					else
						priceView.setText("￥" + suggestProduct.minPrice);
				}
				else
					priceView.setText("￥" + suggestProduct.minPrice + "~" + suggestProduct.maxPrice);
				// "0" shows a not-on-sale text, "1" shows the one site's name, and any other count
				// shows the count followed by the stores-selling text.
				if(suggestProduct.siteCntOnsale.equals("0"))
				{
					onSaleView.setText("暂无销售");
				}
				else if(suggestProduct.siteCntOnsale.equals("1"))
				{
					onSaleView.setText(suggestProduct.siteName);
				}
				else
				{
					onSaleView.setText(suggestProduct.siteCntOnsale + "家有售");
				}
				
				if(!TextUtils.isEmpty(suggestProduct.representReview))
				{
					representReviewLayout.setVisibility(View.VISIBLE);
					// The representative review is wrapped in quotes and parsed as HTML so markup
					// in it renders; rows without one keep that block as the layout leaves it.
					representReview.setText(Html.fromHtml("\"" + suggestProduct.representReview + "\""));
				}
				dividerLayout.setVisibility(View.VISIBLE);			
				containerSuggestLayout.addView(suggestItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} 
		catch (Exception e) {}
		// Runs even after an exception in the loop, so the page always leaves the loading state
		// and shows whatever rows were built.
		suggestCommonListView.setStatus(ListStatus.IDLE);
		suggestLoadLayout.setVisibility(View.GONE);
		containerSuggestLayout.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Loads reviews from scratch: both copies go to loading, the page resets to 1, the accumulated
	 * list is emptied and load-more is re-enabled before the first page is requested with the
	 * current filter.
	 */
	private void loadReviewsInfo(){
		reviewsLoadLayout.setVisibility(View.VISIBLE);
		containerReviewsLayout.setVisibility(View.GONE);
		reviewsCommonListView.setStatus(ListStatus.LOADING, "正在搜索买家评论");
		reviewsFloatingLayerCommonListView.setStatus(ListStatus.LOADING, "正在搜索买家评论");
		reviewsPage = 1;
		reviewsList.clear();
		reviewsFloatingLayerCommonListView.getListView().setLoadMoreEnabled(true);
        
        // urlcrcSiteid is "<urlCrc>-<siteId>"; a negative urlCrc adds a leading '-'
        String urlCrc = "";
        String siteId = "";
        try {
            String[] sField = product.urlcrcSiteid.split("-");
            if (sField.length == 2)
            {
                urlCrc = sField[0];
                siteId = sField[1];
            }
            else if (sField.length == 3)
            {
                urlCrc = "-" + sField[1];
                siteId = sField[2];
            }
        }
        catch (Exception e) {}
		
        // On success the first page builds both review views, reveals the filter button and gives
        // the filter dialog its feature list; a null body or a failure marks both copies with a
        // network error.
        getScheduler().sendOperation(new GetReviewsOperation(urlCrc, siteId, reviewsPage, PAGE_SIZE, reviewType, reviewFeature,
        		new WebOperationCallback() {
					@Override
					public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) 
					{						
						MarketProductReview result = (MarketProductReview) data.getResponseContent();
						if (result == null)
							operationExecutedFailed(operation, null);
						else{
							initReviewsView(result.reviewList);
							reviewsScreenBtn.setVisibility(View.VISIBLE);
							reviewsScreenDialog.setContent(result.reviewFeatureList);
						}
					}
					@Override
					public void operationExecutedFailed(WebOperation operation, Exception exception) {
						reviewsCommonListView.setStatus(ListStatus.ERROR, R.string.default_network_error);
						reviewsFloatingLayerCommonListView.setStatus(ListStatus.ERROR, R.string.default_network_error);
					}}));
	}
	 
	/**
	 * Load-more for reviews: guarded by the adapter's loading flag, reviewsPage is raised first,
	 * then the next page is requested with the same size and filter.
	 */
	private void loadReviewsData(){		
		if(!reviewsAdapter.isLoadingMore()) {
			reviewsAdapter.setLoadingMore(true);
			reviewsPage++;
			String urlCrc = "";
			String siteId = "";
			try {					
				String[] sField = product.urlcrcSiteid.split("-");
				if (sField.length == 2)
				{
					urlCrc = sField[0];
					siteId = sField[1];
				}
				else if (sField.length == 3)
				{
					urlCrc = "-" + sField[1];
					siteId = sField[2];
				}
			}
			catch (Exception e) {}			
				    
			getScheduler().sendOperation(new GetReviewsOperation(urlCrc, siteId, reviewsPage, PAGE_SIZE, reviewType, reviewFeature,
			        	new WebOperationCallback() {
						@Override
						public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) 
						{
							ArrayList<Review> result = (ArrayList<Review>) data.getResponseContent();
							if (result == null)
								operationExecutedFailed(operation, null);
							else{
								// Appended to the accumulated list; a short page such as 4 < 10
								// marks the adapter as having no more and disables load-more.
								reviewsList.addAll(result);
								if(result.size() < PAGE_SIZE) {
									reviewsAdapter.setHasMore(false);
									reviewsFloatingLayerCommonListView.getListView().setLoadMoreEnabled(false);
								}
								else
									reviewsAdapter.setHasMore(true);
								reviewsAdapter.setLoadingMore(false);
								// The adapter is cleared and refilled with every review so far
								// rather than only the new ones.
								reviewsAdapter.clear();
								reviewsAdapter.addGroup("", reviewsList);
								reviewsFloatingLayerCommonListView.getListView().requestLayout();
								reviewsFloatingLayerCommonListView.getListView().onLoadMoreComplete();
								// Scrolls to near the first new review, e.g. 10 old plus 10 new
								// gives 20 - 10 - 1 = 9.
								reviewsFloatingLayerCommonListView.getListView().setSelection(reviewsList.size()-result.size()-1);
							}
						}
						@Override
						public void operationExecutedFailed(WebOperation operation, Exception exception) {
							// Clears the loading flag so the next load-more can fire, shows a
							// network toast and completes the footer.
							reviewsAdapter.setLoadingMore(false);
							Toast.makeText(NewProductDetailActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
							reviewsFloatingLayerCommonListView.getListView().requestLayout();
							reviewsFloatingLayerCommonListView.getListView().onLoadMoreComplete();
						}}));	
		}
	}
	
	/**
	 * An empty first page shows the no-reviews message on both copies; otherwise the reviews are
	 * added to reviewsList, which loadReviewsInfo emptied, and both views are built from it.
	 */
	private void initReviewsView(ArrayList<Review> result){
		if(result.size() == 0){
			reviewsCommonListView.setStatus(ListStatus.EMPTY, "没有相关评论");
			reviewsFloatingLayerCommonListView.setStatus(ListStatus.EMPTY, "没有相关评论");
		}
		else{
			reviewsList.addAll(result);
			createReviewsView();
			createFloatingLayerReviewsView();
		}
	}
	
	/**
	 * Shows the floating copy with the first page and disables load-more when fewer than PAGE_SIZE
	 * reviews arrived, e.g. 7 < 10.
	 */
	private void createFloatingLayerReviewsView(){
		reviewsFloatingLayerCommonListView.setStatus(ListStatus.IDLE);
		if(reviewsList.size() < PAGE_SIZE)
			reviewsFloatingLayerCommonListView.getListView().setLoadMoreEnabled(false);
		reviewsAdapter.clear();
		reviewsAdapter.addGroup("", reviewsList);
		reviewsFloatingLayerCommonListView.getListView().requestLayout();
		reviewsFloatingLayerCommonListView.getListView().setSelection(0);
	}
	
	/**
	 * Rebuilds the inline reviews page: an empty header row, then one row per review with
	 * nickname, site, star rating, time and HTML-rendered title and body.
	 */
	private void createReviewsView(){
		containerReviewsLayout.removeAllViews();
		LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.product_detail_empty_header_view, null);
		containerReviewsLayout.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		try 
		{			
			for(int i = 0; i < reviewsList.size(); i++){
				LinearLayout reviewsItemView = (LinearLayout) inflater.inflate(R.layout.product_review_item_view, null);
				TextView nickNameTextView = (TextView) reviewsItemView.findViewById(R.id.nickname);
				TextView siteNameTextView = (TextView) reviewsItemView.findViewById(R.id.site_name);
				RatingBar ratingBarView = (RatingBar) reviewsItemView.findViewById(R.id.rating_bar);
				TextView timeTextView = (TextView) reviewsItemView.findViewById(R.id.time);
				TextView titleTextView = (TextView) reviewsItemView.findViewById(R.id.title);
				TextView bodyTextView = (TextView) reviewsItemView.findViewById(R.id.body);
				LinearLayout dividerLayout = (LinearLayout) reviewsItemView.findViewById(R.id.divider_layout);
				
				Review review = reviewsList.get(i);
				nickNameTextView.setText(review.review_user_nickname);
				siteNameTextView.setText(review.review_site_name);
				// A star value that does not parse throws; the catch is outside the loop, so rows
				// already added stay and the rest are skipped.
				ratingBarView.setRating(Float.parseFloat(review.star));
				timeTextView.setText(review.time);
				titleTextView.setText(Html.fromHtml(review.title));
				titleTextView.getPaint().setFakeBoldText(true);
				bodyTextView.setText(Html.fromHtml(review.body));
				dividerLayout.setVisibility(View.VISIBLE);			
				containerReviewsLayout.addView(reviewsItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} 
		catch (Exception e) {}
		// Always runs after the loop, so the inline page leaves the loading state even when a row
		// failed.
		reviewsCommonListView.setStatus(ListStatus.IDLE);
		reviewsLoadLayout.setVisibility(View.GONE);
		containerReviewsLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Rebuilds storeList from the cached daily-request JSON: string fields default to "" when
	 * absent, and the pattern, isbn and title arrays default to empty lists.
	 */
	private void initStoreList() {
		storeList = new ArrayList<GetDailyRequestOperation.HomeStoreData>();
		try {
		// A missing "store_list" key or any malformed entry throws JSONException, which ends
		// parsing and keeps only the stores read before it.
		JSONArray storeArray = DailyRequestManager.getInstance(this).getSavedDailyRequest().getJSONArray("store_list");
			for(int i = 0; i < storeArray.length(); i++) {
				JSONObject storeObject = storeArray.getJSONObject(i);
				GetDailyRequestOperation.HomeStoreData data = new GetDailyRequestOperation.HomeStoreData();
				if(storeObject.has("site_id"))
					data.site_id = storeObject.getString("site_id");
				else
					data.site_id = "";
				if(storeObject.has("name"))
					data.name = storeObject.getString("name");
				else
					data.name = "";
				if(storeObject.has("name_en"))
					data.name_en = storeObject.getString("name_en");
				else
					data.name_en = "";
				if(storeObject.has("icon"))
					data.icon = storeObject.getString("icon");
				else
					data.icon = "";
				if(storeObject.has("url"))
					data.url = storeObject.getString("url");
				else
					data.url = "";
				
				data.patternList = new ArrayList<String>();
				if(storeObject.has("pattern")) {
					JSONArray patternArray = storeObject.getJSONArray("pattern");
					for(int j = 0; j < patternArray.length(); j++) {
						String pattern = patternArray.getString(j);
						data.patternList.add(pattern);
					}
				}					
				data.isbnList = new ArrayList<String>();
				if(storeObject.has("isbn")) {
					JSONArray isbnArray = storeObject.getJSONArray("isbn");
					for(int j = 0; j < isbnArray.length(); j++) {
						String isbn = isbnArray.getString(j);
						data.isbnList.add(isbn);							
					}
				}
				
				data.titleList = new ArrayList<String>();
				if(storeObject.has("title")) {
					JSONArray titleArray = storeObject.getJSONArray("title");
					for(int j = 0; j < titleArray.length(); j++) {
						String title = titleArray.getString(j);
						data.titleList.add(title);						
					}
				}
				storeList.add(data);				
			}
		} catch (JSONException e) {}	
	}
	
	/**
	 * Fixed URL prefixes tested with startsWith in refreshPlugIn; a navigated URL beginning with
	 * any of them never triggers a lookup.
	 */
	private void initInvalidUrlList(){
		invalidUrlList = new ArrayList<String>();
		invalidUrlList.add("http://p.yiqifa.com/"); 
		invalidUrlList.add("http://click.linktech.cn");
		invalidUrlList.add("http://click.union.360buy.com");
		invalidUrlList.add("http://s.click.taobao.com/");
		invalidUrlList.add("http://union.suning.com");
		invalidUrlList.add("http://click.vancl.com");
		invalidUrlList.add("http://www.vancl.com");
		invalidUrlList.add("http://u.vipshop.com");
	}
	
	/**
	 * Copies every store's patterns into one list in store order; it reads storeList, so
	 * initStoreList must run first.
	 */
	private void initPatternList(){
		patternArrayList = new ArrayList<String>();
		for(int i = 0; i < storeList.size(); i++){
			for(int j = 0; j < storeList.get(i).patternList.size(); j++){
				patternArrayList.add(storeList.get(i).patternList.get(j));
			}
		}		
	}
	
	/**
	 * Builds the store, prefix and pattern lists, puts both similar-product copies into a loading
	 * state, sets up the similar web view, and either looks up similar products at once or loads
	 * the product page so later navigations can trigger the lookup.
	 */
	@SuppressLint("SetJavaScriptEnabled") 
	private void loadSimilarProductInfo(){
		initStoreList();
		initInvalidUrlList();
		initPatternList();
		similarProductsLoadLayout = (LinearLayout) similarProductsView.findViewById(R.id.loading_layout);
		containerSimilarProductsLayout = (LinearLayout) similarProductsView.findViewById(R.id.similar_product_container);
		containerSimilarProductsLayout.setVisibility(View.GONE);
		similarProductsCommonListView = new CommonRefreshableListView(similarProductsView, null);
		similarProductsCommonListView.getListView().setLoadMoreEnabled(false);
		similarProductsCommonListView.getListView().setRefreshEnabled(false);
		similarProductsCommonListView.setStatus(ListStatus.LOADING, "正在搜索全网相似商品");
		similarProductsFloatingLayerCommonListView.getListView().setLoadMoreEnabled(false);
		similarProductsFloatingLayerCommonListView.getListView().setRefreshEnabled(false);
		similarProductsFloatingLayerCommonListView.setStatus(ListStatus.LOADING, "正在搜索全网相似商品");
		similarProductsFloatingLayerCommonListView.getListView().setBottomAndFloatingLayerView(scrollView, floatingLayerView);
		similarProductWebView = (WebView) similarProductsView.findViewById(R.id.similar_product_webview);
		similarProductWebView.getSettings().setJavaScriptEnabled(true);
		similarProductWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {	
				if (url.startsWith("news://more/")){
					return true;
				}
				else{
					refreshPlugIn(url);
					view.loadUrl(url);	    			
					return true;
				}
			}
		});
		
		// With an original URL the lookup runs immediately; otherwise the product URL is loaded
		// and a lookup only happens when a later navigation matches a store pattern.
		if (!TextUtils.isEmpty(product.original_url))
		{
			getPlugInData(product.original_url);
		}
		else
		{
			similarProductWebView.loadUrl(product.url);
		}		
	}
	
	/**
	 * Decides whether a navigated URL deserves a similar-products lookup and, if so, runs
	 * getPlugInData on a new thread.
	 */
	private void refreshPlugIn(final String url) {		 
		Thread thread = new Thread() {
			@Override
			public void run() {
				getPlugInData(url);
			}
		};		  
		// Prefix exclusions are checked first, so a URL that is both excluded and pattern-matching
		// is never looked up.
		for (int i = 0; i < invalidUrlList.size(); i++) {
			if (url.startsWith(invalidUrlList.get(i))) {
				return ;
			}
		}
		for (int i = 0; i < patternArrayList.size(); i++) {
			// Patterns are compiled on each call and matched case-insensitively with find, so a
			// match anywhere in the URL counts; the first match starts the thread and ends the
			// loop.
			Pattern p = Pattern.compile(patternArrayList.get(i), Pattern.CASE_INSENSITIVE);	
			Matcher m = p.matcher(url);		   		  
			if (m.find()){
				thread.start();
				return ;
			}
		}
	}
	  
	/**
	 * Builds the "url=...&site=..." request for the similar-products service and sends it; an
	 * empty URL sends nothing and leaves both similar copies in their loading state.
	 */
	private void getPlugInData(String original_url){
		String site="";
		if (!TextUtils.isEmpty(original_url)) {
			// the site is the domain label in front of the top-level domain
			String substring = "";
			if (original_url.contains(".com")) {
				int index = original_url.indexOf(".com");
				substring = original_url.substring(0, index);
				index = substring.lastIndexOf(".");
				site = substring.substring(index + 1);
			} else if (original_url.contains(".cn")) {
				int index = original_url.indexOf(".cn");
				substring = original_url.substring(0, index);
				index = substring.lastIndexOf(".");
				site = substring.substring(index + 1);
			} else if (original_url.contains(".net")) {
				int index = original_url.indexOf(".net");
				substring = original_url.substring(0, index);
				index = substring.lastIndexOf(".");
				site = substring.substring(index + 1);
			}

			StringBuffer parameters = new StringBuffer();
			parameters.append("url=");
			try {
				// UTF-8 is guaranteed to be supported on every Java platform, so the early return
				// in the catch is not expected to run.
				parameters.append(URLEncoder.encode(original_url, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				return;
			}
			// Tmall URLs are queried with the same site value as Taobao.
			if(site.equals("tmall"))
				site = "taobao";
			parameters.append("&site="+site);
			getScheduler().sendOperation(new GetPlugInDataOperation(parameters.toString(), 
		       		new WebOperationCallback() {
						@Override
						public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) 
						{							
							PlugInData result = (PlugInData) data.getResponseContent();							
							if (result == null)
								operationExecutedFailed(operation, null);
							else{
								initPlugInDialog(result);
							}
						}
						@Override
						public void operationExecutedFailed(WebOperation operation, Exception exception) {
							// On failure the inline page shows a network error, while the floating
							// list goes idle and shows whatever similarProductList already holds,
							// which is empty if nothing loaded before.
							similarProductsCommonListView.setStatus(ListStatus.ERROR, R.string.default_network_error);
							similarProductsFloatingLayerCommonListView.setStatus(ListStatus.IDLE);
							similarProductAdapter.clear();
							similarProductAdapter.addGroup("",similarProductList);
							similarProductsFloatingLayerCommonListView.getListView().requestLayout();
						}}));
		}
	}
	
	/**
	 * When the Tmall, Taobao and B2C groups are all empty both copies show the not-found message;
	 * otherwise both copies are built from the same data.
	 */
	private void initPlugInDialog(PlugInData plugInData){
		if(plugInData.tmall.productList.size() == 0 && plugInData.taobao.productList.size() == 0 
				&& plugInData.b2c.productList.size() == 0){
			similarProductsCommonListView.setStatus(ListStatus.EMPTY, "没有找到相似商品");
			similarProductsFloatingLayerCommonListView.setStatus(ListStatus.EMPTY, "没有找到相似商品");
		}	
		else{			
			createSimilarProductsView(plugInData);
			createSimilarProductsFloatingLayerView(plugInData);
		}
	}

	/**
	 * Flattens the three groups into similarProductList in Tmall, Taobao, B2C order, each
	 * non-empty group led by a banner entry with product_type 1, 2 or 3, e.g. 2 Tmall and 3 B2C
	 * products give 1 + 2 + 1 + 3 = 7 entries.
	 */
	private void createSimilarProductsFloatingLayerView(PlugInData similarProducts){	
		similarProductList.clear();
		SimilarProduct item_banner;
		if(similarProducts.tmall != null && similarProducts.tmall.productList.size()!= 0){
			item_banner = new SimilarProduct();
			item_banner.isBanner = true;
			item_banner.product_type = 1;
			similarProductList.add(item_banner);
			for(int i=0;i<similarProducts.tmall.productList.size();i++){
				SimilarProduct item = new SimilarProduct();
				PlugInTmallProduct tmallProduct = similarProducts.tmall.productList.get(i);

				item.img_url = tmallProduct.ori_pic_url;
				item.title = tmallProduct.title;
				item.price = tmallProduct.price;
				// The store label differs by group: Tmall shows the shop nick, Taobao adds the
				// item location in parentheses, and B2C shows the site name and carries no sales
				// volume.
				item.store_name = "店铺:" + tmallProduct.nick;
				item.volume = tmallProduct.volume;
				item.url = tmallProduct.url;
				item.product_type = 1;
				item.isBanner = false;
				similarProductList.add(item);
			}
		}

		if(similarProducts.taobao != null && similarProducts.taobao.productList.size() != 0){
			item_banner = new SimilarProduct();
			item_banner.isBanner = true;
			item_banner.product_type = 2;
			similarProductList.add(item_banner);
			for(int i=0;i<similarProducts.taobao.productList.size();i++){
				SimilarProduct item = new SimilarProduct();
				PlugInTaobaoProduct taobaoProduct = similarProducts.taobao.productList.get(i);
				item.img_url = taobaoProduct.ori_pic_url;
				item.title = taobaoProduct.title;
				item.price = taobaoProduct.price;
				item.store_name = "店铺:" + taobaoProduct.nick + "(" + taobaoProduct.item_location + ")";
				item.volume = taobaoProduct.volume;
				item.url = taobaoProduct.url;
				item.product_type = 2;
				item.isBanner = false;
				similarProductList.add(item);
			}
		}

		if(similarProducts.b2c != null && similarProducts.b2c.productList.size() != 0){
			item_banner = new SimilarProduct();
			item_banner.isBanner = true;
			item_banner.product_type = 3;
			similarProductList.add(item_banner);
			for(int i=0;i<similarProducts.b2c.productList.size();i++){
				SimilarProduct item = new SimilarProduct();
				PlugInB2CProduct b2cProduct = similarProducts.b2c.productList.get(i);
				item.img_url = b2cProduct.ori_pic_url;
				item.title = b2cProduct.title;
				item.price = b2cProduct.price;
				item.store_name = "商城:" + b2cProduct.site_name;
				item.url = b2cProduct.url;
				item.product_type = 3;
				item.isBanner = false;
				similarProductList.add(item);
			}	
		}
		similarProductsFloatingLayerCommonListView.setStatus(ListStatus.IDLE);
		// The adapter gets the whole list again with no further pages, since similar products
		// arrive in one response.
		similarProductAdapter.clear();
		similarProductAdapter.addGroup("",similarProductList);
		similarProductAdapter.setHasMore(false);
		similarProductAdapter.setLoadingMore(false);
		similarProductsFloatingLayerCommonListView.getListView().requestLayout();		
	}
	
	 /**
	  * Created in initViewPager and refilled by the floating builder and by the lookup failure
	  * path.
	  */
	 private SimilarProductListAdapter similarProductAdapter;
	
	/**
	 * Rebuilds the inline similar-products page: each non-empty group gets a titled divider, then
	 * one row per product tagged with its URL so similarProductClickListener can open it.
	 */
	private void createSimilarProductsView(PlugInData similarProducts){
		containerSimilarProductsLayout.removeAllViews();
		try {
			LinearLayout itemView;
			WebImageView imageView;
			TextView titleView;
			TextView fromView;
			TextView priceView;
			TextView volumeView;
			if(similarProducts.tmall != null && similarProducts.tmall.productList.size()!= 0){
				LinearLayout dividerView = (LinearLayout) inflater.inflate(R.layout.similar_product_divider_view, null);
				TextView title = (TextView) dividerView.findViewById(R.id.title);				
				title.setText("天猫相似款比价");
				containerSimilarProductsLayout.addView(dividerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				for(int i = 0; i < similarProducts.tmall.productList.size(); i++){
					itemView = (LinearLayout) inflater.inflate(R.layout.similar_product_item_view, null);
					imageView = (WebImageView) itemView.findViewById(R.id.image);
					titleView = (TextView) itemView.findViewById(R.id.title);
					fromView = (TextView) itemView.findViewById(R.id.from);
					priceView = (TextView) itemView.findViewById(R.id.price);
					volumeView = (TextView) itemView.findViewById(R.id.volume);
					
					final PlugInTmallProduct product = similarProducts.tmall.productList.get(i);
					itemView.setTag(product.url);
					itemView.setOnClickListener(similarProductClickListener);
					imageView.setNeedEncrypt(false);
					imageView.setImageURL(product.ori_pic_url);
					imageView.setImageDrawable(null);
					ImageLoader.getInstance(this).showImage(imageView);	
					titleView.setText(product.title.trim());
					fromView.setText("店铺:" + product.nick);
					priceView.setText("￥" + product.price);
					// An empty or "0" volume is shown as zero recent sales; any other value is
					// shown as is with the item unit.
					if(TextUtils.isEmpty(product.volume) || product.volume.equals("0"))					
						volumeView.setText("最近销量:0件");
					else
						volumeView.setText("最近销量:"+ product.volume + "件");
					containerSimilarProductsLayout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}

			if(similarProducts.taobao != null && similarProducts.taobao.productList.size() != 0){
				LinearLayout dividerView = (LinearLayout) inflater.inflate(R.layout.similar_product_divider_view, null);
				TextView taobaoTitle = (TextView) dividerView.findViewById(R.id.title);			
				taobaoTitle.setText("淘宝相似款比价");
				containerSimilarProductsLayout.addView(dividerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				for(int i = 0; i < similarProducts.taobao.productList.size(); i++){
					itemView = (LinearLayout) inflater.inflate(R.layout.similar_product_item_view, null);
					imageView = (WebImageView) itemView.findViewById(R.id.image);					
					titleView = (TextView) itemView.findViewById(R.id.title);
					fromView = (TextView) itemView.findViewById(R.id.from);
					priceView = (TextView) itemView.findViewById(R.id.price);
					volumeView = (TextView) itemView.findViewById(R.id.volume);
				
					final PlugInTaobaoProduct product = similarProducts.taobao.productList.get(i);
					itemView.setTag(product.url);
					itemView.setOnClickListener(similarProductClickListener);
					imageView.setNeedEncrypt(false);
					imageView.setImageURL(product.ori_pic_url);
					imageView.setImageDrawable(null);
					ImageLoader.getInstance(this).showImage(imageView);							
					titleView.setText(product.title.trim());
					fromView.setText("店铺:" + product.nick + "(" + product.item_location + ")");
					priceView.setText("￥" + product.price);
					if(TextUtils.isEmpty(product.volume) || product.volume.equals("0"))
						volumeView.setText("最近销量:0件");
					else
						volumeView.setText("最近销量:"+ product.volume+"件");
					containerSimilarProductsLayout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}

			if(similarProducts.b2c != null && similarProducts.b2c.productList.size() != 0){
				LinearLayout dividerView = (LinearLayout) inflater.inflate(R.layout.similar_product_divider_view, null);
				TextView b2cTitle = (TextView) dividerView.findViewById(R.id.title);
				b2cTitle.setText("B2C商城相似款比价");
				containerSimilarProductsLayout.addView(dividerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				for(int i = 0; i < similarProducts.b2c.productList.size(); i++){
					itemView = (LinearLayout) inflater.inflate(R.layout.similar_product_item_view, null);
					imageView = (WebImageView) itemView.findViewById(R.id.image);					
					titleView = (TextView) itemView.findViewById(R.id.title);
					fromView = (TextView) itemView.findViewById(R.id.from);
					priceView = (TextView) itemView.findViewById(R.id.price);
					// B2C rows are added to the container before being filled and have no volume
					// line.
					containerSimilarProductsLayout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					
					final PlugInB2CProduct product = similarProducts.b2c.productList.get(i);
					itemView.setTag(product.url);
					itemView.setOnClickListener(similarProductClickListener);
					imageView.setNeedEncrypt(false);
					imageView.setImageURL(product.ori_pic_url);
					imageView.setImageDrawable(null);
					ImageLoader.getInstance(this).showImage(imageView);						
					titleView.setText(product.title.trim());
					fromView.setText("商城:" + product.site_name);
					priceView.setText("￥" + product.price);
				}
			}
			} catch (Exception e) {
			e.printStackTrace();
		}
		
		similarProductsCommonListView.setStatus(ListStatus.IDLE);
		similarProductsLoadLayout.setVisibility(View.GONE);
		containerSimilarProductsLayout.setVisibility(View.VISIBLE);
    }
   
    /**
     * Pager adapter over a fixed list of page views that live as long as the activity; pages are
     * attached and detached rather than recreated.
     */
    public class MyPagerAdapter extends PagerAdapter {  
        public List<View> mListViews;  
       
        public MyPagerAdapter(List<View> mListViews) {  
            this.mListViews = mListViews;  
        }  
     
        @Override
        public void destroyItem(View container, int position, Object object) {  
            ((ViewPager) container).removeView(mListViews.get(position));  
        }  
  
        @Override
        public void finishUpdate(View arg0) {  
        }  
      
        @Override
        public int getCount() {               
            return mListViews.size();  
        }
        
        @Override
        public Object instantiateItem(View container, int position) {     
            ((ViewPager) container).addView(mListViews.get(position), 0);  
            return mListViews.get(position);  
        }  
      
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {             
            // A page matches its key by identity, which holds because the key returned is the view
            // itself.
            return arg0 == (arg1);   
        }  
  
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {  
        }  
  
        @Override
        public Parcelable saveState() {  
            // No pager state is saved, and restoreState ignores what it is given.
            return null;  
        }  
  
        @Override
        public void startUpdate(View arg0) {  
        } 
    }
    
	/**
	 * Shared by every inline similar-product row; the tag is the row's product URL, opened in the
	 * in-app web view after logging the click.
	 */
	private final OnClickListener similarProductClickListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			String msg = (String) v.getTag();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", "MyWebViewActivity_BySimilar");
			map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
			MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
			ActivityUtility.gotoMyWebViewActivity(NewProductDetailActivity.this, msg, "");			
		}
	};
	
	/**
	 * Shared by every inline suggestion row; the tag is the SearchProduct, whose urlCrc and siteId
	 * select the product page to open.
	 */
	private final OnClickListener suggestProductClickListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			SearchProduct item = (SearchProduct) v.getTag();
			ActivityUtility.gotoProductActivity(NewProductDetailActivity.this, "", item.urlCrc, item.siteId, "");
		}
	};
	
	/**
	 * Maps dialog ids to dialogs: the share dialog comes from ShareDialog, both collect ids get
	 * progress dialogs whose cancel closes the activity, and other ids fall back to the base
	 * class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case SHARE_DIALOG:
			dialog = shareDialog.getDialog();
			break;
		case ADD_COLLECT:
			dialog = DialogUtil.createProgressDialog(this, getString(R.string.add_collect), new DialogInterface.OnCancelListener()
			{
	
				@Override
				public void onCancel(DialogInterface dialog)
				{
					NewProductDetailActivity.this.finish();
				}
			});
			break;
		case DELETE_COLLECT:
			dialog = DialogUtil.createProgressDialog(this, getString(R.string.delete_collect), new DialogInterface.OnCancelListener()
			{		
				@Override
				public void onCancel(DialogInterface dialog)
				{
					NewProductDetailActivity.this.finish();
				}
			});
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Logs a Weibo share event and hands the promotional text with the trimmed title to the base
	 * class; the URL is added later in addNewWeibo.
	 */
	public void shareWeibo(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "Weibo");
		MobclickAgent.onEvent(this, "NewProductDetailActivityShareEvent", map);
		String text = "我通过 @惠购助手 发现了一款特惠商品:" + product.title.trim();
		prepareSendWeibo(text);
	}
	
	/**
	 * Appends the product URL directly after the text with no separator before passing it to the
	 * base implementation.
	 */
	@Override
	protected void addNewWeibo(String text) {
		String url = product.url;
		super.addNewWeibo(text + url);
	}
	
	/**
	 * Sends the product URL as a web-page message to a WeChat chat, using the downloaded thumbnail
	 * and the title as description.
	 */
	public void shareWeixin(){		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = product.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我通过惠购助手发现了一款特惠商品!";
		msg.description = product.title.trim();

		msg.setThumbImage(bitmap);

		Req req = new Req();
		// The transaction id is "webPage" plus the current millisecond time, so each request gets
		// its own id.
		req.transaction = "webPage" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "WeiXin");
		MobclickAgent.onEvent(this, "NewProductDetailActivityShareEvent", map);
		wxApi.sendReq(req);
	}
	
	/**
	 * Same message as shareWeixin, but sent to the WeChat timeline scene instead of a chat.
	 */
	public void shareWeixinCircle(){
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = product.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我通过惠购助手发现了一款特惠商品!";
		msg.description = product.title.trim();

		msg.setThumbImage(bitmap);

		Req req = new Req();
		req.transaction = "webPage" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "WeiXinCircle");
		MobclickAgent.onEvent(this, "NewProductDetailActivityShareEvent", map);
		wxApi.sendReq(req);
	}
	
	/**
	 * Opens the SMS composer with an empty recipient and a text holding the title and product URL.
	 */
	public void sendSms(){
		String text = "我通过惠购助手发现了一款特惠商品:" + product.title.trim() +".地址:" + product.url;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "Sms");
		MobclickAgent.onEvent(this, "NewProductDetailActivityShareEvent", map);
		MashupAppUtils.sendSms(this, "", text);
	}
	
	/**
	 * Opens the email composer with an empty recipient, a fixed subject and the same
	 * title-plus-URL text used for SMS.
	 */
	public void sendEmail(){
		String text = "我通过惠购助手发现了一款特惠商品:" + product.title.trim() +".地址:" + product.url;
		String subject = "我在惠购助手发现了一款商品";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "Email");
		MobclickAgent.onEvent(this, "NewProductDetailActivityShareEvent", map);
		MashupAppUtils.sendEmail(this, "", subject, text);
	}
	
	// downloads the small product image in the background as the share thumbnail
	private void loadBitmap() {
		// On a background thread, downloads the 160-size image; errors are only printed, and
		// decodeStream returns null for non-image data, so bitmap can stay null after this runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = product.getImageUrl_160();
					URL myFileUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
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
	
	/**
	 * Logged-in users toggle the collected state by sending an add or a delete request chosen by
	 * isCollected; logged-out users are sent to the login screen and the tap is retried from
	 * onActivityResult.
	 */
	private void collectProduct() {	
		if(User.getUser(this).isLoggedIn())
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", "AddCollect");
			map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
			MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
			if(!isCollected) {
				requestAddCollect();					
			}
			else{
				requestDeleteCollect();
			}
		}
		else
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", "DeleteCollect");
			map.put("isLogin", String.valueOf(User.getUser(NewProductDetailActivity.this).isLoggedIn()));
			MobclickAgent.onEvent(NewProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
			// Starts login with the add-collect request code; a successful result brings control
			// back through onActivityResult.
			ActivityUtility.gotoRequestLoginInActivity(this, REQCODE_LOGIN_FOR_ADD_COLLECT);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// After a successful login the collect tap is repeated, and the logged-in check now leads
		// to the add or delete request.
		if (requestCode == REQCODE_LOGIN_FOR_ADD_COLLECT && resultCode == RESULT_OK)
		{
			collectProduct();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows the adding toast, then sends the add request only if none is in flight; the response
	 * "1" means added and "4" means it was already collected, and both set the collected icon and
	 * flag.
	 */
	private void requestAddCollect(){
		Toast.makeText(this, "正在添加收藏", Toast.LENGTH_SHORT).show();
		if(!isAskCollect) {
			isAskCollect = true;
			String username = User.getUser(this).getEmail();
			String auth = User.getUser(this).getAuth();
			getScheduler().sendOperation(new RequestAddCollectProductOperation(username, auth, product.urlcrcSiteid, new WebOperationCallback() {
				
				@Override
				public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) {
					// The in-flight flag is cleared first in both callbacks so another tap works
					// whatever the response was.
					isAskCollect = false;						
					String result = (String) data.getResponseContent();
					if(result.equals("1"))
					{
						Toast.makeText(NewProductDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
						collectIcon.setBackgroundResource(R.drawable.collected_topbar);
						isCollected = true;
					}
					else
						if(result.equals("4"))
						{
							Toast.makeText(NewProductDetailActivity.this, "您已收藏过此商品", Toast.LENGTH_SHORT).show();
							collectIcon.setBackgroundResource(R.drawable.collected_topbar);
							isCollected = true;
						}
						else
						{
							// Any other response code only shows a failure toast and leaves the
							// icon and flag unchanged.
							Toast.makeText(NewProductDetailActivity.this, "添加收藏失败", Toast.LENGTH_SHORT).show();
						}
				}
				
				@Override
				public void operationExecutedFailed(
						WebOperation operation, Exception exception) {
					isAskCollect = false;
					Toast.makeText(NewProductDetailActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
				}
			}));
		}
	}
	
	/**
	 * Mirror of requestAddCollect: "1" means removed and "4" means it was not collected, and both
	 * show the plain icon and clear the flag.
	 */
	private void requestDeleteCollect(){
		Toast.makeText(this, "正在取消收藏", Toast.LENGTH_SHORT).show();
		if(!isAskCollect) {
			isAskCollect = true;
			String username = User.getUser(this).getEmail();
			String auth = User.getUser(this).getAuth();
			getScheduler().sendOperation(new RequestDeleteCollectProductOperation(username, auth, product.urlcrcSiteid, new WebOperationCallback() {
				
				@Override
				public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) {
					isAskCollect = false;
					String result = (String) data.getResponseContent();
					if(result.equals("1"))
					{
						Toast.makeText(NewProductDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
						collectIcon.setBackgroundResource(R.drawable.collect_topbar);
						isCollected = false;
					}
					else
						if(result.equals("4"))
						{
							Toast.makeText(NewProductDetailActivity.this, "您尚未收藏该商品", Toast.LENGTH_SHORT).show();
							collectIcon.setBackgroundResource(R.drawable.collect_topbar);
							isCollected = false;
						}
						else
						{
							// Any other response code only shows a failure toast; the icon and
							// isCollected keep their previous values.
							Toast.makeText(NewProductDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
						}
				}
				
				@Override
				public void operationExecutedFailed(
						WebOperation operation, Exception exception) {
					isAskCollect = false;
					Toast.makeText(NewProductDetailActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
				}
			}));
		}
	}
	
}
