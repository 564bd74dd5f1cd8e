/*
 * Shows one sale product passed in through the intent and builds its detail screen. The screen has
 * a header with the image, discount, prices and buy link, then a two-page pager with
 * similar-product comparisons (plus a price-trend web page) and paged buyer reviews. onCreate must
 * run in a fixed order: the header is built first because its height sets the scroll view's tab
 * threshold, and the pager pages must exist before the similar-products and reviews loaders fill
 * them. Network results arrive through WebOperation callbacks sent with getScheduler(). They
 * rebuild the page content, and the pager height is then set by hand from per-row dp totals times
 * screen density, because the pager sits inside a scroll view. Tab clicks and page swipes both go
 * through setTabSelected, which restyles both tab bars and saves and restores each page's scroll
 * position. Collecting toggles on the server through add and delete requests guarded by
 * isAskCollect, and sharing goes out to Weibo, WeChat, SMS or email.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.WeiboShareActivity;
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
import com.gallavan.app.Network.WebOperation.WebOperationRequestResult;
import com.gallavan.app.Network.WebOperations.GetDailyRequestOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation.PlugInB2CProduct;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation.PlugInTaobaoProduct;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation.PlugInTmallProduct;
import com.gallavan.app.Network.WebOperations.GetReviewsOperation;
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
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.ScrollViewExtend;
import com.gallavan.app.View.ScrollViewExtend.OnScrollListener;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMarketProductDetailActivity extends WeiboShareActivity {

    /**
     * Intent extra key under which callers must put the Serializable
     * GetNewSaleDataOperation.Product that onCreate reads; the whole screen is built from that
     * object.
     */
    public static final String PRODUCT_DETAIL = "product_detail";

    /**
     * Number of reviews asked for per request; a reply with fewer than this many marks the last
     * page by clearing hasMoreReviews.
     */
    private static final int PAGE_SIZE = 10;
	
	/**
	 * Dialog ids handled in onCreateDialog; SHARE_DIALOG is passed to showDialog by the share
	 * button, and the two collect ids map to cancellable progress dialogs.
	 */
	private static final int SHARE_DIALOG = 1;
	private static final int ADD_COLLECT = 10;
	private static final int DELETE_COLLECT = 11;

	/**
	 * Outer scroll view holding the header, the inline tab bar and the pager; its callbacks decide
	 * when the floating tab bar is shown.
	 */
	private ScrollViewExtend scrollView;
	/**
	 * Page 0 is the similar-products view and page 1 the reviews view; its height is set
	 * explicitly by setTabSelected, createReviewsView and createSimilarProductsView to fit the
	 * current page's content.
	 */
	private ViewPager viewPager;
    /**
     * Second copy of the tab bar outside the scroll view, shown by onShowTab and hidden by
     * onDismissTab; its tabs are restyled together with the inline ones so both always agree.
     */
    private LinearLayout tabFloatingLayout;
    private RelativeLayout similarTabLayout;
    private TextView similarTabText;
    private RelativeLayout reviewsTabLayout;
    private TextView reviewsTabText;
    private RelativeLayout similarTabFloatingLayout;
    private TextView similarTabFloatingText;
    private RelativeLayout reviewsTabFloatingLayout;
    private TextView reviewsTabFloatingText;
    
    /**
     * Price history page, kept GONE until it finishes loading while isNetworkAvailable is true.
     */
    private WebView priceTrendWebView;
	
	private View similarProductsView;
	private WebView similarProductWebView;
	
	private View reviewsView;
	private LinearLayout reviewsLoadLayout;
	private LinearLayout containerReviewsLayout;
	
	private ReviewsScreenDialog reviewsScreenDialog;
	
	private ImageView reviewsScreenBtn;
	
	/**
	 * Every review loaded so far across pages; loadReviewsInfo clears it, the init methods append
	 * to it, and createReviewsView redraws all of it each time.
	 */
	private ArrayList<GetReviewsOperation.Review> reviewsList;
	
	private LinearLayout similarProductsLoadLayout;
	private LinearLayout containerSimilarProductsLayout;
	
	/**
	 * These heights are in dp and are multiplied by screen density before use. basicInfoViewHeight
	 * is the header height above the tabs; the other two are the computed content heights of the
	 * two pager pages.
	 */
	private int basicInfoViewHeight;
	/**
	 * Zero means the reviews page has never been built, which setTabSelected replaces with a 300
	 * dp placeholder height.
	 */
	private int reviewsViewHeight = 0;
	private int similarProductsViewHeight;
	
	/**
	 * Shared by every similar-product row; each row stores its target URL as its view tag, so one
	 * listener serves all of them.
	 */
	private View.OnClickListener similarProductClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			String url = (String)view.getTag();
			
			HashMap<String, String> map = new HashMap<String, String>();
    		map.put("to", "MyWebViewActivity_BySimilar");
    		map.put("isLogin", String.valueOf(User.getUser(NewMarketProductDetailActivity.this).isLoggedIn()));
    		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
    		
			ActivityUtility.gotoMyWebViewActivity(NewMarketProductDetailActivity.this, url, "");
		}
		
	};
	
	private CommonRefreshableListView reviewsCommonListView;
	private CommonRefreshableListView similarProductsCommonListView;
	private SimilarProductListAdapter similarProductAdapter;
	
	/**
	 * Index of the selected pager page: 0 for similar products, 1 for reviews.
	 */
	private int currentIndex = 0;
	
	private GetNewSaleDataOperation.Product product;
	
	/**
	 * Set only from the one connectivity check in createPriceTrendView; false keeps the price
	 * trend page hidden even after it loads.
	 */
	private boolean isNetworkAvailable = true;
	
	/**
	 * Latest plug-in result, whose b2c, tmall and taobao groups createSimilarProductsView turns
	 * into rows.
	 */
	private GetPlugInDataOperation.PlugInData similarProducts;
	private ArrayList<GetPlugInDataOperation.SimilarProduct> similarProductList;
	
	/**
	 * patternArrayList holds every store's URL regex flattened by initPatternList, invalidUrlList
	 * holds URL prefixes refreshPlugIn skips, and storeList holds stores parsed from the saved
	 * daily request.
	 */
	private ArrayList<String> patternArrayList;
	private ArrayList<String> invalidUrlList;
	private ArrayList<GetDailyRequestOperation.HomeStoreData> storeList;
	
	/**
	 * Last requested review page, 1-based; each full reload resets it to 1.
	 */
	private int reviewsPage = 1;
	private boolean hasMoreReviews;
	
	/**
	 * Filter chosen in the reviews screen dialog and sent with every review request; 0 and null
	 * until the user picks one.
	 */
	private int reviewType = 0;
	private String reviewFeature;
	
	private ShareDialog shareDialog;
    private ImageView collectIcon;
    
    /**
     * Share thumbnail filled by loadBitmap's background thread; it stays null until that download
     * finishes, and for good if the download fails.
     */
    private Bitmap bitmap;
	
	private IWXAPI wxApi;
	
	/**
	 * Decided once in onCreate from the WeChat SDK checks and passed into the ShareDialog
	 * constructor.
	 */
	private boolean isWXActive;
	private boolean isWXCircleActive;
	
	/**
	 * Chooses add or delete in collectProduct and changes only when the server replies.
	 */
	private boolean isCollected = false;
	
	/**
	 * True while a collect request is in flight; taps during that time show the toast but send
	 * nothing.
	 */
	private boolean isAskCollect = false;
	
	private LayoutInflater inflater;
	
	/**
	 * The two page views in pager order, handed to MyPagerAdapter.
	 */
	private List<View> pageListViews;
	
	/**
	 * Each page's scroll position is saved when leaving it and restored on return; reviewsScrollY
	 * of 0 means the reviews page was never left, so the first switch to it uses a clamped
	 * position instead.
	 */
	private int reviewsScrollX = 0;
	private int reviewsScrollY = 0;
	
	private int similarProductsScrollX;
	private int similarProductsScrollY;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_market_product_detail_view);
		
		// Both getExtras() and the cast assume the caller put a Product under PRODUCT_DETAIL;
		// without it onCreate throws here.
		product = (GetNewSaleDataOperation.Product)getIntent().getExtras().getSerializable(PRODUCT_DETAIL);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
    	tabFloatingLayout = (LinearLayout) findViewById(R.id.floating_tab_layout);
    	
    	scrollView = (ScrollViewExtend) findViewById(R.id.scroll_view);
		viewPager = (ViewPager) scrollView.findViewById(R.id.view_pager);
		
		similarTabLayout = (RelativeLayout) scrollView.findViewById(R.id.tab_similar_product_layout);
		similarTabText = (TextView) scrollView.findViewById(R.id.tab_similar_product);
		reviewsTabLayout = (RelativeLayout) scrollView.findViewById(R.id.tab_reviews_layout);
		reviewsTabText = (TextView) scrollView.findViewById(R.id.tab_reviews);
		
		similarTabFloatingLayout = (RelativeLayout) findViewById(R.id.floating_tab_similar_product_layout);
		similarTabFloatingText = (TextView) findViewById(R.id.floating_tab_similar_product);
		reviewsTabFloatingLayout = (RelativeLayout) findViewById(R.id.floating_tab_reviews_layout);
		reviewsTabFloatingText = (TextView) findViewById(R.id.floating_tab_reviews);
		
		similarProductList = new ArrayList<GetPlugInDataOperation.SimilarProduct>();
		
		// Builds the header and computes basicInfoViewHeight, which the next line needs, so this
		// call must come first.
		createBasicInfoView();
		
		// The tab threshold is the header height in pixels. Example: a 1080 px wide screen at
		// density 3 gives 340 + 140 = 480 dp, so the threshold is 1440 px.
		scrollView.setTabHeight((int) (basicInfoViewHeight * DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity()));
		//刷新一下ScrollView
		scrollView.getView();
		
		// The listener reads reviewsScreenBtn, which is assigned further down in onCreate, so its
		// callbacks depend on that assignment having happened.
		scrollView.setOnScollViewListener(new OnScrollListener() {

			@Override
			public void onBottom() {
				
			}

			@Override
			public void onTop() {
				
				
			}

			@Override
			public void onScroll() {
				
				
			}
			
			@Override
			public void onShowTab(){
				
				if(tabFloatingLayout.getVisibility() != View.VISIBLE){
					tabFloatingLayout.setVisibility(View.VISIBLE);
				}
				
				// The filter button belongs to the reviews page, so it appears with the floating
				// bar only when index 1 is selected; onDismissTab hides it whatever the page.
				if(currentIndex == 1 && reviewsScreenBtn.getVisibility() != View.VISIBLE){
					reviewsScreenBtn.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void onDismissTab(){
				
				if(tabFloatingLayout.getVisibility() != View.GONE){
					tabFloatingLayout.setVisibility(View.GONE);
				}
				
				if(reviewsScreenBtn.getVisibility() != View.GONE){
					reviewsScreenBtn.setVisibility(View.GONE);
				}
				
			}
			
		});
		
		// Creates similarProductsView and reviewsView, which the next three calls fill, so it has
		// to run before them.
		initViewPager();
		
		createPriceTrendView();
		loadSimilarProductInfo();
		// true makes the first reviews result skip the pager resize, because the similar page is
		// showing; setTabSelected applies reviewsViewHeight when the reviews tab is chosen.
		loadReviewsInfo(true);
		
		// The inline and floating tabs use the same handlers, so a tap in either bar selects the
		// same page.
		similarTabLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				setTabSelected(0);
				
			}
			
		});
		
		similarTabFloatingLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				setTabSelected(0);
				
			}
			
		});
		
		reviewsTabLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				setTabSelected(1);
				
			}
			
		});
		
		reviewsTabFloatingLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				setTabSelected(1);
				
			}
			
		});
		
		// Registers the app with the WeChat SDK before the availability checks below and before
		// any later sendReq.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
		
		//判断是否安装微信
		if(wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()){
		  isWXActive = true;
		  //判断是否支持朋友圈
		  if (wxApi.getWXAppSupportAPI() > 0x21020001) 
		  {
			  isWXCircleActive = true;
          } 
          else 
          {
              isWXCircleActive = false;
          }
		}
		else{
			isWXActive = false;
		}
		
		// Built after both flags are known because they go into its constructor.
		shareDialog = new ShareDialog(NewMarketProductDetailActivity.this, isWXActive, isWXCircleActive);
		
		shareDialog.setOnWeiboItemClickListener(new OnWeiboItemClickListener(){

			@Override
			public void onWeiboShare() {
				shareWeibo();
				
			}
			
		});
		
		shareDialog.setOnWeixinShareItemClickListener(new OnWeixinItemClickListener(){

			@Override
			public void onWeixinShare() {
				shareWeixin();
				
			}
			
		});
		
		shareDialog.setOnWeixinCirclrShareItemClickListener(new OnWeixinCircleItemClickListener(){

			@Override
			public void onWeixinCircleShare() {
				shareWeixinCircle();
				
			}
			
		});
		
		shareDialog.setOnSmsItemClickListener(new OnSmsItemClickListener(){

			@Override
			public void shareSms() {
				sendSms();
				
			}
			
		});
		
		shareDialog.setOnEmailItemClickListener(new OnEmailItemClickListener(){

			@Override
			public void shareEmail() {
				sendEmail();
				
			}
			
		});
		
		// Starts the thumbnail download now so it runs while the page is open; a WeChat share made
		// before it ends passes a null bitmap to setThumbImage.
		loadBitmap();
		
		findViewById(R.id.share).setOnClickListener(
    			new View.OnClickListener() {    			
    			public void onClick(View v) {
    	    		
    				HashMap<String, String> map = new HashMap<String, String>();
    	    		map.put("to", "Share");
    	    		map.put("isLogin", String.valueOf(User.getUser(NewMarketProductDetailActivity.this).isLoggedIn()));
    	    		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
    				
    				// Resolved by onCreateDialog's SHARE_DIALOG case, which returns the
    				// ShareDialog's own dialog.
    				showDialog(SHARE_DIALOG);
    				
    			}});
		
		reviewsScreenBtn = (ImageView) findViewById(R.id.reviews_screen_btn);
		// Starts hidden; onShowTab reveals it only while the reviews page is selected.
		reviewsScreenBtn.setVisibility(View.GONE);
		reviewsScreenBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				
				showReviewsScreenDialog();
				
			}
			
		});
		
		reviewsScreenDialog = new ReviewsScreenDialog(this);
		reviewsScreenDialog.setOnReviewsScreenFinishBtnClickListener(new OnReviewsScreenFinishBtnClickListener(){

			@Override
			public void onReviewsScreenFinishBtnClick(int type, String feature) {
				// The chosen filter replaces the old one and the list reloads from page 1.
				reviewType = type;
				reviewFeature = feature;
				
				try{
					
					// Jumps to the top of the tabs (header dp times density) so the filtered list
					// starts in view; failures here are ignored and the reload still runs.
					scrollView.scrollTo(0, (int) (basicInfoViewHeight * DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity()));
					
				}catch(Exception e){
					
				}
				
				// false makes createReviewsView resize the pager as soon as the filtered list is
				// drawn, since the reviews page is on screen.
				loadReviewsInfo(false);
				
			}
			
		});
		
		collectIcon = (ImageView)findViewById(R.id.collect_icon); 
    	
    	findViewById(R.id.pic_bottom_collect_view).setOnClickListener(
    			new View.OnClickListener() {    			
    			public void onClick(View v) {
    				
    				HashMap<String, String> map = new HashMap<String, String>();
    	    		map.put("to", "Collect");
    	    		map.put("isLogin", String.valueOf(User.getUser(NewMarketProductDetailActivity.this).isLoggedIn()));
    	    		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
    				
    				collectProduct();
    				
    			}});
    	
    	findViewById(R.id.top_navigator_back).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				finish();
				
			}
    		
    	});
		
	}
    
	/**
	 * Logs a show event, sizes the image area, loads the product image according to the image mode
	 * setting, and fills the discount, prices and buy link. It also sets basicInfoViewHeight in dp
	 * for the scroll view's tab threshold.
	 */
	private void createBasicInfoView(){
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("to", "Show");
		map.put("isLogin", String.valueOf(User.getUser(NewMarketProductDetailActivity.this).isLoggedIn()));
		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
		
		basicInfoViewHeight = 0;
    	
    	// The (int) cast truncates density, so a density below 1 (for example 0.75) counts as zero
    	// and takes the 320 dp fallback, as does an unknown screen width of 0.
    	if(DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenWidth() != 0 && (int) DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity() != 0){
    		
    		try{
    			
    			FrameLayout imageLayout = (FrameLayout) findViewById(R.id.product_image_layout);
    	    	
    			// The image area height in pixels is the screen width minus 20 dp, for example
    			// 1080 − 20 × 3 = 1020 px on a 1080 px screen at density 3.
    			LayoutParams lp = imageLayout.getLayoutParams();
    			
    			((FrameLayout.LayoutParams)lp).height = (int)(DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenWidth() - 20 * DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity());
    			
    			imageLayout.setLayoutParams(lp);
    			
    			// The same height expressed in dp for the running total: 1080 / 3 − 20 = 340.
    			basicInfoViewHeight += (int)(DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenWidth() / DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity()) - 20;
    			
    		}catch(Exception e){
    			
    			basicInfoViewHeight += 320;
    			
    		}
    		
    	}else{
    		
    		basicInfoViewHeight += 320; 
    		
    	}
    	
    	//120像素 + 20像素
    	basicInfoViewHeight += 140;
		
		final WebImageView imageView = (WebImageView) findViewById(R.id.product_image);
		final ImageView defaultView = (ImageView) findViewById(R.id.default_view);
		
		try{
			
			// Compared with the wifi image mode string; any other mode loads images normally.
			final String imageMode = SharedPreUtility.getSharedPre(NewMarketProductDetailActivity.this).getImageMode();
			
			if(imageMode.equals(getResources().getString(R.string.image_mode_wifi))){
				
				ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				
				// On WiFi the thumbnail URL is requested first, then the full-size URL into the
				// same view.
				if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI){
					
					imageView.setImageURL(product.getImageUrl_160());
					
					GallaVanLog.log("imgUrl", product.getImageUrl_160());
			    	
					ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
					
					imageView.setNeedEncrypt(false);
			    	imageView.setImageURL(product.getImageUrl());
			    	
			    	ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
			    	
				}
				else{
					
					// Off WiFi in wifi mode only a cached copy is shown
					// (setIsForceLoadedFromCache(true)); the click-to-load view lets the user
					// start the real download through clickLoadImage.
					final LoadingCircleView circleLoadView = (LoadingCircleView)findViewById(R.id.loading_cirle_view);
					final ImageView clickLoadView = (ImageView)findViewById(R.id.click_load_image);
					imageView.setCircleLoadView(circleLoadView);
					imageView.setClickLoadView(clickLoadView);
					defaultView.setVisibility(View.GONE);
					clickLoadView.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View view) {
							
							clickLoadImage(imageView, circleLoadView, clickLoadView);
							
						}
						
					});
					
					imageView.setNeedEncrypt(false);
			    	imageView.setIsForceLoadedFromCache(true);
			    	imageView.setImageURL(product.getImageUrl());
			    	imageView.setImageDrawable(null);
					
					ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
					
				}
				
			}
			else{
				
				// Other image modes load the thumbnail and then the full-size image whatever the
				// network type; exceptions from image setup are swallowed so the text fields below
				// still fill.
				imageView.setImageURL(product.getImageUrl_160());
				
				GallaVanLog.log("imgUrl", product.getImageUrl_160());
		    	
				ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
				
				imageView.setNeedEncrypt(false);
		    	imageView.setImageURL(product.getImageUrl());
		    	
		    	ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
				
			}
			
		}
		catch(Exception e){
			
		}
		
		TextView priceRangeView = (TextView) findViewById(R.id.price_range);
		// priceRange is treated as a percentage off and shown as remaining tenths: "30" gives (100
		// − 30) / 10 = 7.0, followed by the discount unit. A non-numeric value throws here.
		priceRangeView.setText(String.valueOf(((double)100 - Double.parseDouble(product.priceRange)) / (double)10) + "折");
		
		TextView peopleCntView = (TextView) findViewById(R.id.people_cnt);
		if(!TextUtils.isEmpty(product.visit_cnt)){
			
			peopleCntView.setText(product.visit_cnt + "人关注");
		}
		
		TextView titleView = (TextView) findViewById(R.id.product_title);
		titleView.setText(product.title.trim());

		TextView priceView = (TextView) findViewById(R.id.price);
		// Prices are stored in hundredths of a yuan: "12345" shows as ￥123.45.
		priceView.setText(String.format("￥%.2f", Double.parseDouble(product.price) / (double)100));

		TextView originalPriceView = (TextView) findViewById(R.id.original_price);
		originalPriceView.setText(String.format("￥%.2f", Double.parseDouble(product.lastPrice) / (double)100));
		// setFlags replaces all paint flags, so anti-aliasing is set again alongside the
		// strike-through.
		originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		TextView postFreeView = (TextView) findViewById(R.id.post_free);
		postFreeView.setVisibility(View.GONE);

		TextView goBuyView = (TextView) findViewById(R.id.go_buy);
		// Without a site name the button falls back to a generic "view details" label.
		if(!TextUtils.isEmpty(product.siteName)){
			goBuyView.setText("去" + product.siteName + "购买");
		}else{
			goBuyView.setText("查看详情");
		}
		
		findViewById(R.id.go_buy_layout).setOnClickListener(
    			new View.OnClickListener() {    			
    			public void onClick(View v) {
    	    		
    				HashMap<String, String> map = new HashMap<String, String>();
    	    		map.put("to", "MyWebViewActivity");
    	    		map.put("isLogin", String.valueOf(User.getUser(NewMarketProductDetailActivity.this).isLoggedIn()));
    	    		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
    				
    				// Opens the product's own URL in the in-app web view with an empty title.
    				ActivityUtility.gotoMyWebViewActivity(NewMarketProductDetailActivity.this, product.url, "");
    				
    			}});
		
	}
	
	/**
	 * Starts the network download of the header image after a tap on the click-to-load view: it
	 * leaves cache-only mode, shows the progress circle from 0 and hides the tap target.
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
		
		ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
		
	}
	
	/**
	 * Inflates both pager pages, prepares the reviews container and list status view, and attaches
	 * the adapter. Load-more and refresh on the reviews list view are turned off because paging is
	 * done by the footer that createReviewsView appends.
	 */
	private void initViewPager(){
		
		pageListViews = new ArrayList<View>();
		
		similarProductsView = inflater.inflate(R.layout.product_detail_similar_products_view, null);
		reviewsView = inflater.inflate(R.layout.product_detail_reviews_view, null);
		
		reviewsLoadLayout = (LinearLayout)reviewsView.findViewById(R.id.reviews_load_layout);
		containerReviewsLayout = (LinearLayout)reviewsView.findViewById(R.id.reviews_container);
		reviewsCommonListView = new CommonRefreshableListView(reviewsView, null);
		reviewsCommonListView.getListView().setLoadMoreEnabled(false);
		reviewsCommonListView.getListView().setRefreshEnabled(false);

		reviewsList = new ArrayList<GetReviewsOperation.Review>();
		
		// The add order fixes the page indices (similar products 0, reviews 1) that currentIndex
		// and setTabSelected rely on.
		pageListViews.add(similarProductsView);
		pageListViews.add(reviewsView);
		
		viewPager.setAdapter(new MyPagerAdapter(pageListViews));
		viewPager.setCurrentItem(currentIndex);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int index) {
				
				// setTabSelected calls setCurrentItem itself, so this check skips the
				// page-selected events for pages that are already current.
				if(index != currentIndex){
					setTabSelected(index);
				}
				
			}
			
		});
		
		
	}
	
	private void showReviewsScreenDialog(){
		
		reviewsScreenDialog.showDialog();
		
	}
	
	/**
	 * Serves a fixed list of prebuilt views. instantiateItem adds the view to the pager and
	 * returns that same view as the page key, so isViewFromObject is a plain identity test; no
	 * state is saved or restored.
	 */
	public class MyPagerAdapter extends PagerAdapter{  
        
        public List<View> mListViews;  
          
        public MyPagerAdapter(List<View> mListViews) {  
            this.mListViews = mListViews;  
        }  
        
        @Override  
        public void destroyItem(View container, int position, Object object) {   
            ((ViewPager) container).removeView(mListViews.get(position));  
        }  
  
  
        @Override  
        public void finishUpdate(View container) {  
            
        }  
        
        @Override  
        public int getCount() {             
            return  mListViews.size();  
        }          
        
        @Override  
        public Object instantiateItem(View container, int position) {              
            ((ViewPager) container).addView(mListViews.get(position), 0);  
            return mListViews.get(position);  
        }  
        
        @Override  
        public boolean isViewFromObject(View view, Object object) {               
            return view==object;
        }  
  
  
        @Override  
        public void restoreState(Parcelable state, ClassLoader loader) {  
              
        }  
        
        @Override  
        public Parcelable saveState() {  
            return null;  
        }  
        
        @Override  
        public void startUpdate(View container) {  
              
        }  
}  
	
	/**
	 * Switches pages and restyles both tab bars, saves the scroll position of the page being left,
	 * sets the pager height to the new page's content height and scrolls to the remembered
	 * position. All of it is inside a try, so an exception leaves the switch half done.
	 */
	private void setTabSelected(int position){
    	
		try{
    		
			currentIndex = position;
			viewPager.setCurrentItem(position);
	    	
			// Resets all four tabs to the unselected look first; the selected tab in each bar is
			// then restyled below.
			similarTabLayout.setBackgroundDrawable(null);
			similarTabText.setTextColor(getResources().getColor(R.color.gray_warm));
			similarTabFloatingLayout.setBackgroundDrawable(null);
			similarTabFloatingText.setTextColor(getResources().getColor(R.color.gray_warm));
			reviewsTabLayout.setBackgroundDrawable(null);
			reviewsTabText.setTextColor(getResources().getColor(R.color.gray_warm));
			reviewsTabFloatingLayout.setBackgroundDrawable(null);
			reviewsTabFloatingText.setTextColor(getResources().getColor(R.color.gray_warm));
			
	    	//同款比价
	    	if(position == 0){
	    		
	    		similarTabLayout.setBackgroundResource(R.drawable.new_product_detail_tab_bkg);
	    		similarTabText.setTextColor(getResources().getColor(R.color.text_white));
	    		similarTabFloatingLayout.setBackgroundResource(R.drawable.new_product_detail_tab_bkg);
	    		similarTabFloatingText.setTextColor(getResources().getColor(R.color.text_white));
	    		
	    		// Leaving reviews: its scroll position is saved before the resize changes the
	    		// content height.
	    		reviewsScrollX = scrollView.getScrollX();
				reviewsScrollY = scrollView.getScrollY();
				
				// The pager takes the similar page's height, for example 880 dp × 3 = 2640 px.
				LayoutParams lpViewPager = viewPager.getLayoutParams();
				
				((LinearLayout.LayoutParams)lpViewPager).height = (int)(similarProductsViewHeight * DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity());
				
				viewPager.setLayoutParams(lpViewPager);
				
				scrollView.scrollTo(similarProductsScrollX, similarProductsScrollY);
				
	    		if(reviewsScreenBtn.getVisibility() != View.GONE){
	    			
	    			reviewsScreenBtn.setVisibility(View.GONE);
	    			
	    		}
	    		
	    	}
	    	//用户评论
	    	else if(position == 1){
	    		
	    		reviewsTabLayout.setBackgroundResource(R.drawable.new_product_detail_tab_bkg);
	    		reviewsTabText.setTextColor(getResources().getColor(R.color.text_white));
	    		reviewsTabFloatingLayout.setBackgroundResource(R.drawable.new_product_detail_tab_bkg);
	    		reviewsTabFloatingText.setTextColor(getResources().getColor(R.color.text_white));
	    		
	    		// Leaving similar products: its scroll position is saved for the return trip.
	    		similarProductsScrollX = scrollView.getScrollX();
				similarProductsScrollY = scrollView.getScrollY();
	    		
				LayoutParams lpViewPager = viewPager.getLayoutParams();
	    		
	    		// Zero means no reviews are drawn yet (still loading, empty or failed), so a 300
	    		// dp placeholder height is used.
	    		if(reviewsViewHeight != 0){
	    			
	    			((LinearLayout.LayoutParams)lpViewPager).height = (int)(reviewsViewHeight * DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity());
	    			
	    		}else{
	    			
	    			((LinearLayout.LayoutParams)lpViewPager).height = (int)(300 * DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity());
	    			
	    		}
	    		
	    		viewPager.setLayoutParams(lpViewPager);
	    		
	    		// First visit to reviews: keep the current position but pull back to the tab top
	    		// if the user had scrolled past it. With a 1440 px tab top, 2500 becomes 1440
	    		// while 800 stays 800.
	    		if(reviewsScrollY == 0){
	    			
	    			if(similarProductsScrollY > (int)(basicInfoViewHeight * DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity())){
	    				
	    				scrollView.scrollTo(similarProductsScrollX, (int) (basicInfoViewHeight * DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity()));
	    				
	    			}else{
	    				
	    				scrollView.scrollTo(similarProductsScrollX, similarProductsScrollY);
	    				
	    			}
	    			
	    		}else{
	    			
	    			// Later visits restore the position the reviews page was left at.
	    			scrollView.scrollTo(reviewsScrollX, reviewsScrollY);
	    			
	    		}
	    		
	    	}
	    	
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * Sets up the price trend web view inside the similar page and loads it, showing it only once
	 * it finishes loading.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void createPriceTrendView(){
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nw = cm.getActiveNetworkInfo();
		// Connectivity is checked once here; no active network counts as unavailable.
		if(nw == null || !nw.isAvailable()) 
		{
			isNetworkAvailable = false;
		} 
		
		priceTrendWebView = (WebView)similarProductsView.findViewById(R.id.price_trend_webview);
		priceTrendWebView.getSettings().setJavaScriptEnabled(true);
		priceTrendWebView.setBackgroundColor(Color.WHITE);//设置背景色   
		priceTrendWebView.setHorizontalScrollBarEnabled(false);
		priceTrendWebView.setVerticalScrollBarEnabled(false);
		priceTrendWebView.setFocusable(false);
		priceTrendWebView.setVisibility(View.GONE);
		
		priceTrendWebView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				
				if(isNetworkAvailable)
				{
					priceTrendWebView.setVisibility(View.VISIBLE);
				}
				
			}
			
		});
		
		// dp_id takes the product's urlcrcSiteid as it is.
		String url = NetworkConfig.OnlineHost_APP() + "/app/price_tip?dp_id=" + product.urlcrcSiteid;
		
		priceTrendWebView.loadUrl(url);
		
	}
	
	/**
	 * Prepares the store tables, the similar page's list status and its web view, then starts the
	 * similar-product search either directly or through the web view.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadSimilarProductInfo(){
		
		// initPatternList reads storeList, so initStoreList must run before it.
		initStoreList();
		initInvalidUrlList();
		initPatternList();
		
		similarProductsLoadLayout = (LinearLayout)similarProductsView.findViewById(R.id.loading_layout);
		containerSimilarProductsLayout = (LinearLayout)similarProductsView.findViewById(R.id.similar_product_container);
		containerSimilarProductsLayout.setVisibility(View.GONE);
		similarProductsCommonListView = new CommonRefreshableListView(similarProductsView, null);
		similarProductsCommonListView.getListView().setLoadMoreEnabled(false);
		similarProductsCommonListView.getListView().setRefreshEnabled(false);
		// The loading status stays until plug-in data or an error replaces it.
		similarProductsCommonListView.setStatus(CommonListView.ListStatus.LOADING, "正在搜索全网相似商品");
		
		similarProductWebView = (WebView)similarProductsView.findViewById(R.id.similar_product_webview);
		similarProductWebView.getSettings().setJavaScriptEnabled(true);
		
		similarProductWebView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				
				boolean isMoreLink = false;
				
				if(url.startsWith("news://more/")){
					isMoreLink = true;
				}else{
					refreshPlugIn(url);
				}
				
				return isMoreLink;
				
			}
		});
		
		
		// With an original URL the plug-in request goes out at once; otherwise product.url is
		// loaded and similar products are fetched only when one of its navigations matches a store
		// pattern.
		if(!TextUtils.isEmpty(product.original_url)){
			getPlugInData(product.original_url);
		}else{
			similarProductWebView.loadUrl(product.url);
		}
		
		
	}
	
	/**
	 * Full reload of reviews from page 1 with the current filter: shows the loading state, clears
	 * earlier pages and sends the first request. isInitial is passed on to createReviewsView to
	 * decide whether to resize the pager.
	 */
	private void loadReviewsInfo(boolean isInitial){
		
		reviewsLoadLayout.setVisibility(View.VISIBLE);
		containerReviewsLayout.setVisibility(View.GONE);
		reviewsCommonListView.setStatus(CommonListView.ListStatus.LOADING, "正在搜索买家评论");
		
		// Paging and the list are reset before the request, so results from an earlier filter
		// never mix with new ones.
		reviewsPage = 1;
		hasMoreReviews = true;
		reviewsList.clear();
		
		String urlCrc = "";
		String siteId = "";
		
		try{
			
			// urlcrcSiteid is "crc-siteId" where the crc may be negative. "123-5" splits into 2
			// parts (crc "123", site "5"); "-123-5" splits into "", "123", "5", and the minus is
			// put back to give crc "-123". Any other shape sends both empty.
			String[] str = product.urlcrcSiteid.split("-");
			
			if(str.length == 2){
				
				urlCrc = str[0];
				siteId = str[1];
				
			}else if(str.length == 3){
				
				urlCrc = "-" + str[1];
				siteId = str[2];
				
			}
			
    	}catch(Exception e){
    		
    	}
		
		WebOperation thisWebOperation = new GetReviewsOperation(urlCrc, siteId, reviewsPage, PAGE_SIZE, reviewType, reviewFeature,
				new WebOperation.WebOperationCallback(){

					@Override
					public void operationExecutedSuccess(
							WebOperation operation, WebOperationRequestResult data) {
						
						GetReviewsOperation.MarketProductReview result = 
								(GetReviewsOperation.MarketProductReview)data.getResponseContent();
						
						// A missing body is handled exactly like a network failure.
						if(result == null){
							
							operationExecutedFailed(operation, null);
							
						}else{
							
							// A short page is the last one: with PAGE_SIZE 10, 7 results clear
							// hasMoreReviews and no footer is drawn.
							if(result.reviewList.size() < PAGE_SIZE){
								
								hasMoreReviews = false;
								
							}else{
								
								hasMoreReviews = true;
								
							}
							
							initReviewsView(result.reviewList, isInitial);
							
							// The feature list from the reply is handed to the filter dialog.
							reviewsScreenDialog.setContent(result.reviewFeatureList);
							
						}

					}

					@Override
					public void operationExecutedFailed(
							WebOperation operation, Exception exception) {

						// On failure the list shows the error state; reviewsList stays empty since
						// it was cleared before the request.
						reviewsCommonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.default_network_error);

					}

				});
		
		getScheduler().sendOperation(thisWebOperation);
		
	}
	
	private void loadMoreReviewsInfo(){ 
		
		// The page number is increased before the request and is rolled back on failure, so
		// the next "load more" click asks for the same page again.
		reviewsPage++;
		
		String urlCrc = "";
		String siteId = "";
		
		try{
			
			String[] str = product.urlcrcSiteid.split("-");
			
			if(str.length == 2){
				
				urlCrc = str[0];
				siteId = str[1];
				
			}else if(str.length == 3){
				
				urlCrc = "-" + str[1];
				siteId = str[2];
				
			}
			
    	}catch(Exception e){
    		
    	}
		
		// Uses the same filter as the last full load so the new page continues the same list.
		WebOperation thisWebOperation = new GetReviewsOperation(urlCrc, siteId, reviewsPage, PAGE_SIZE, reviewType, reviewFeature,
				new WebOperation.WebOperationCallback(){

					@Override
					public void operationExecutedSuccess(
							WebOperation operation, WebOperationRequestResult data) {
						
						GetReviewsOperation.MarketProductReview result = 
								(GetReviewsOperation.MarketProductReview)data.getResponseContent();
						
						if(result == null){
							
							operationExecutedFailed(operation, null);
							
						}else{
							
							if(result.reviewList.size() < PAGE_SIZE){
								
								hasMoreReviews = false;
								
							}else{
								
								hasMoreReviews = true;
								
							}
							
							// Appends the page and redraws the whole list, resizing the pager
							// because the reviews page is visible.
							initMoreReviewsView(result.reviewList);

						}

					}

					@Override
					public void operationExecutedFailed(
							WebOperation operation, Exception exception) {

						reviewsPage--;
						
						Toast.makeText(NewMarketProductDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						
						try{
							
							// createReviewsView always adds the footer last, so it is found as the
							// last child and switched from spinner back to its tap hint for a
							// retry.
							int cnt = containerReviewsLayout.getChildCount();
							RelativeLayout addMoreView = (RelativeLayout) containerReviewsLayout.getChildAt(cnt - 1);
							
							ProgressBar progressBar = (ProgressBar) addMoreView.findViewById(R.id.xlistview_footer_progressbar);
							progressBar.setVisibility(View.INVISIBLE);
							
							TextView contentText = (TextView) addMoreView.findViewById(R.id.xlistview_footer_hint_textview);
							contentText.setVisibility(View.VISIBLE);
							
						}catch(Exception e){
							
						}

					}

				});
		
		getScheduler().sendOperation(thisWebOperation);
		
	}
	
	/**
	 * An empty reply shows the empty status and leaves the container hidden and reviewsViewHeight
	 * as it was; otherwise the reviews are appended and drawn.
	 */
	private void initReviewsView(ArrayList<GetReviewsOperation.Review> result, boolean isInitial){
		
		if(result.size() == 0){
			
			reviewsCommonListView.setStatus(CommonListView.ListStatus.EMPTY, "没有相关评论");
			
		}else{
			
			reviewsList.addAll(result);
			
			createReviewsView(isInitial);
			
		}
		
	}
	
	/**
	 * Appends a later page; an empty page still redraws, now without a footer since hasMoreReviews
	 * is false.
	 */
	private void initMoreReviewsView(ArrayList<GetReviewsOperation.Review> result){
		
		reviewsList.addAll(result);
		
		createReviewsView(false);
		
	}
	
	/**
	 * Rebuilds the whole reviews container from reviewsList and computes its height in dp: 1 for
	 * the header, 151 per review and 60 for the footer. Twenty reviews with more to come give 1 +
	 * 3020 + 60 = 3081 dp.
	 */
	private void createReviewsView(boolean isInitial){
		
		containerReviewsLayout.removeAllViews();
		// Starting at 1 rather than 0 keeps a built list apart from the never-built state that
		// setTabSelected tests for.
		reviewsViewHeight = 1;
		
		LinearLayout headerView =  (LinearLayout)inflater.inflate(R.layout.product_detail_empty_header_view, null);
		containerReviewsLayout.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		try{
			
			for(int i = 0; i < reviewsList.size(); i++){
				
				LinearLayout reviewItemView = (LinearLayout) inflater.inflate(R.layout.product_market_review_item_view, null);
				
				TextView nicknameView = (TextView) reviewItemView.findViewById(R.id.nickname);
				TextView siteNameView = (TextView) reviewItemView.findViewById(R.id.site_name);
				
				RatingBar ratingBarView = (RatingBar) reviewItemView.findViewById(R.id.rating_bar);
				
				TextView timeView = (TextView) reviewItemView.findViewById(R.id.time);
				
				TextView titleView = (TextView) reviewItemView.findViewById(R.id.title);
				TextView bodyView = (TextView) reviewItemView.findViewById(R.id.body);
				
				LinearLayout dividerLayout = (LinearLayout)reviewItemView.findViewById(R.id.divider_layout);
				
				GetReviewsOperation.Review review = reviewsList.get(i);
				
				nicknameView.setText(review.review_user_nickname);
				siteNameView.setText(review.review_site_name);
				
				// star must parse as a float; a bad value jumps to the catch, which ends the loop
				// with only the rows added so far.
				ratingBarView.setRating(Float.parseFloat(review.star));
				
				timeView.setText(review.time);
				
				// Title and body carry HTML markup, rendered through Html.fromHtml.
				titleView.setText(Html.fromHtml(review.title));
				titleView.getPaint().setFakeBoldText(true);
				
				bodyView.setText(Html.fromHtml(review.body));
				
				dividerLayout.setVisibility(View.VISIBLE);
				
				containerReviewsLayout.addView(reviewItemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); 
				reviewsViewHeight += 151;
			
			}
			
			// The footer is added only while more pages may exist; tapping it shows its spinner
			// and asks for the next page.
			if(hasMoreReviews){
				
				final RelativeLayout addMoreView = (RelativeLayout) inflater.inflate(R.layout.xlistview_footer, null);
				
				final ProgressBar progressBar = (ProgressBar) addMoreView.findViewById(R.id.xlistview_footer_progressbar);
				final TextView contentText = (TextView) addMoreView.findViewById(R.id.xlistview_footer_hint_textview);
				
				addMoreView.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View view) {
						
						progressBar.setVisibility(View.VISIBLE);
						contentText.setVisibility(View.INVISIBLE);
						loadMoreReviewsInfo();
						
					}
					
				});
				
				containerReviewsLayout.addView(addMoreView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				reviewsViewHeight += 60;
			}
			
		}catch(Exception e){
			
		}
		
		// Runs even after a failure in the loop, so a partial list is still shown.
		reviewsCommonListView.setStatus(CommonListView.ListStatus.IDLE);
		
		reviewsLoadLayout.setVisibility(View.GONE);
		containerReviewsLayout.setVisibility(View.VISIBLE);
		
		// The first load skips the resize because the reviews page is not showing; setTabSelected
		// applies reviewsViewHeight later.
		if(!isInitial){
			
			LayoutParams lpViewPager = viewPager.getLayoutParams();
			
			GallaVanLog.log("reviewsViewHeight", String.valueOf(reviewsViewHeight));
			
			((LinearLayout.LayoutParams)lpViewPager).height = (int)(reviewsViewHeight * DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity());
			
			viewPager.setLayoutParams(lpViewPager);
			
		}
		
	}
    
    /**
     * Rebuilds storeList from the "store_list" array of the saved daily request JSON. Missing
     * string fields become "" and missing arrays become empty lists; a JSONException ends parsing
     * and keeps the stores read before it.
     */
    private void initStoreList(){
		
		storeList = new ArrayList<GetDailyRequestOperation.HomeStoreData>();
		
		JSONObject dailyRequestObject;
		try {
			dailyRequestObject = DailyRequestManager.getInstance(NewMarketProductDetailActivity.this).getSavedDailyRequest();
			JSONArray jsonArray = dailyRequestObject.getJSONArray("store_list");
			
			for(int i = 0; i < jsonArray.length(); i++) { 
				
				JSONObject jsonObject = jsonArray.getJSONObject(i); 
				
				GetDailyRequestOperation.HomeStoreData store = new GetDailyRequestOperation.HomeStoreData();
				
				if(jsonObject.has("site_id")){
					store.site_id = jsonObject.getString("site_id");
				}else{
					store.site_id = "";
				}
				
				if(jsonObject.has("name")){
					store.name = jsonObject.getString("name");
				}else{
					store.name = "";
				}
				
				if(jsonObject.has("name_en")){
					store.name_en = jsonObject.getString("name_en");
				}else{
					store.name_en = "";
				}
				
				if(jsonObject.has("icon")){
					store.icon = jsonObject.getString("icon");
				}else{
					store.icon = "";
				}
				
				if(jsonObject.has("url")){
					store.url = jsonObject.getString("url");
				}else{
					store.url = "";
				}
				
				// patternList is always created, even when empty, which initPatternList relies on.
				store.patternList = new ArrayList<String>();
				
				if(jsonObject.has("pattern")){
					JSONArray array = jsonObject.getJSONArray("pattern");
					for(int j = 0; j < array.length(); j++){
						String pattern = array.getString(j);
						store.patternList.add(pattern);
					}
				}
				
				store.isbnList = new ArrayList<String>();
				
				if(jsonObject.has("isbn")){
					JSONArray array = jsonObject.getJSONArray("isbn");
					for(int j = 0; j < array.length(); j++){
						String isbn = array.getString(j);
						store.isbnList.add(isbn);
					}
				}
				
				store.titleList = new ArrayList<String>();
				
				if(jsonObject.has("title")){
					JSONArray array = jsonObject.getJSONArray("title");
					for(int j = 0; j < array.length(); j++){
						String title = array.getString(j);
						store.titleList.add(title);
					}
				}
				
				storeList.add(store);
				
			} 
		} catch (JSONException e) {
		}
		
	}
	
	/**
	 * URL prefixes that refreshPlugIn ignores before any pattern matching; they are compared with
	 * startsWith, so the scheme and host must match exactly.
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
	 * Flattens every store's patterns into one list in store order; duplicates are kept.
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
	 * Checks a URL the similar-product web view navigates to and, when it is a store page,
	 * requests plug-in data on a new thread. The thread is created first but started only on a
	 * pattern match, so each call sends at most one request.
	 */
	private void refreshPlugIn(String url){
		
		final String url2 = url;
		
		Thread thread = new Thread() {
			public void run() {
				getPlugInData(url2);
			}
		};
		
		// An ignored prefix ends the check before any pattern is tried.
		for(int i = 0; i < invalidUrlList.size(); i++){
			if(url.startsWith(invalidUrlList.get(i))){
				return;
			}
		}
		
		for(int i2 = 0; i2 < patternArrayList.size(); i2++){
			// Each pattern is compiled on every call, case-insensitively, and find() lets it match
			// anywhere in the URL.
			Pattern p = Pattern.compile(patternArrayList.get(i2), Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(url);
			if(m.find()){
				
				thread.start();
				return;
				
			}
		}
		
	}
	
	/**
	 * Sends a plug-in request for a product URL with the body "url=<encoded url>&site=<site>". An
	 * empty URL sends nothing, and the reply goes to initPlugInDialog or to the error state.
	 */
	private void getPlugInData(String url){
		
		String site = "";
		
		if(TextUtils.isEmpty(url)){
			return;
		}
		else{	
			
			if(url.contains(".com")){
				String subString = url.substring(0, url.indexOf(".com"));
				site = subString.substring(subString.lastIndexOf(".")+1);
			}
			else if(url.contains(".cn")){
				String subString = url.substring(0, url.indexOf(".cn"));
				site = subString.substring(subString.lastIndexOf(".")+1);
			}
			else if(url.contains(".net")){
				String subString = url.substring(0, url.indexOf(".net"));
				site = subString.substring(subString.lastIndexOf(".")+1);
			}
		}
		
		StringBuffer parameters = new StringBuffer();
		parameters.append("url=");
		try {
			// UTF-8 is a required charset on the Java platform, so the catch below is not expected
			// to run.
			parameters.append(URLEncoder.encode(url,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			
			return;
			
		}
		
		// A "tmall" site is sent to the server as "taobao".
		if(site.equals("tmall")){
			site = "taobao";
		}
		parameters.append("&site="+site);
		
		WebOperation thisWebOperation = new GetPlugInDataOperation(parameters.toString(),
				new WebOperation.WebOperationCallback(){

					@Override
					public void operationExecutedSuccess(
							WebOperation operation, WebOperationRequestResult data) {
						
						GetPlugInDataOperation.PlugInData result = 
								(GetPlugInDataOperation.PlugInData)data.getResponseContent();
						
						if(result == null){
							
							operationExecutedFailed(operation, null);
							
						}else{
							
							// Stored in the field because createSimilarProductsView reads it from
							// there.
							similarProducts = result;
							initPlugInDialog();
							
						}

					}

					@Override
					public void operationExecutedFailed(
							WebOperation operation, Exception exception) {
						
						
						// Shows the error status in place of the loading one.
						similarProductsCommonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.default_network_error);
						
						if(similarProductAdapter != null){
							similarProductAdapter.clear();
							similarProductAdapter.addGroup("", similarProductList);
						}

					}

				});
		
		getScheduler().sendOperation(thisWebOperation);
		
	}
	
	/**
	 * Shows the empty status when all three groups are empty, otherwise builds the rows. It reads
	 * all three groups directly, so the result must contain them even when empty.
	 */
	private void initPlugInDialog(){
		
		if(similarProducts.tmall.productList.size() == 0 && similarProducts.taobao.productList.size() == 0 && similarProducts.b2c.productList.size() == 0){
			
			similarProductsCommonListView.setStatus(CommonListView.ListStatus.EMPTY, "没有找到相似商品");
			
		}else{
			
			createSimilarProductsView();
		}
		
	}
	
	/**
	 * Rebuilds the similar-products container in the order b2c, tmall, taobao and computes its
	 * height in dp: 270 base, 40 per section header and 106 per row. Three b2c rows and two tmall
	 * rows give 270 + 40 + 318 + 40 + 212 = 880 dp, which then becomes the pager height.
	 */
	private void createSimilarProductsView(){
		
		if(similarProducts != null){
			
			containerSimilarProductsLayout.removeAllViews();
			
			similarProductsViewHeight = 270;
			
			try{
				
				if(similarProducts.b2c != null && similarProducts.b2c.productList.size() != 0){
					
					LinearLayout dividerView = (LinearLayout) inflater.inflate(R.layout.new_similar_product_divider_view, null);
					TextView titledividerView = (TextView) dividerView.findViewById(R.id.title);
					titledividerView.setText("B2C商城相似款比价");
					containerSimilarProductsLayout.addView(dividerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					
					similarProductsViewHeight += 40;
					
					for(int i = 0; i < similarProducts.b2c.productList.size(); i++){
						
						LinearLayout view = (LinearLayout) inflater.inflate(R.layout.new_similar_product_item_view, null);
						
						WebImageView imageView = (WebImageView) view.findViewById(R.id.image);
						TextView titleView = (TextView) view.findViewById(R.id.title);
						TextView fromView = (TextView) view.findViewById(R.id.from);
						TextView priceView = (TextView) view.findViewById(R.id.price);
						
						PlugInB2CProduct b2cProduct = similarProducts.b2c.productList.get(i);
						
						// The tag carries the row's URL for similarProductClickListener.
						view.setTag(b2cProduct.url);
						view.setOnClickListener(similarProductClickListener);
						
						try{
							
							String imageMode = SharedPreUtility.getSharedPre(NewMarketProductDetailActivity.this).getImageMode();
							
							// Same image rule as the header: in wifi mode off WiFi only the cached
							// copy loads, and a tap on the row's click-to-load view starts the
							// download.
							if(imageMode.equals(getResources().getString(R.string.image_mode_wifi))){
								
								ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
								NetworkInfo info = connectivityManager.getActiveNetworkInfo();
								
								if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI){
									
									imageView.setNeedEncrypt(false);
							    	imageView.setImageURL(b2cProduct.ori_pic_url);
							    	imageView.setImageDrawable(null);
							    	
							    	ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
							    	
								}
								else{
									final WebImageView image = imageView;
									
									final LoadingCircleView circleLoadView = (LoadingCircleView)view.findViewById(R.id.loading_cirle_view);
									final ImageView clickLoadView = (ImageView)view.findViewById(R.id.click_load_image);
									image.setCircleLoadView(circleLoadView);
									image.setClickLoadView(clickLoadView);
									
									final String imageUrl = b2cProduct.ori_pic_url;
									
									clickLoadView.setOnClickListener(new OnClickListener(){

										@Override
										public void onClick(View view) {
											
											clickLoadSimilarImage(image, circleLoadView, clickLoadView, imageUrl);
											
										}
										
									});
									
									image.setNeedEncrypt(false);
							    	image.setIsForceLoadedFromCache(true);
							    	image.setImageURL(b2cProduct.ori_pic_url);
							    	image.setImageDrawable(null);
									
									ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(image);
									
								}
								
							}
							else{
								
								imageView.setNeedEncrypt(false);
						    	imageView.setImageURL(b2cProduct.ori_pic_url);
						    	imageView.setImageDrawable(null);
						    	
						    	ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
						    	
							}
							
						}
						catch(Exception e){
							
						}
						
						titleView.setText(b2cProduct.title.trim());
						
						fromView.setText("商城:"+b2cProduct.site_name);
						
						// Row prices are shown as received, without the division by 100 used for
						// the header prices.
						priceView.setText("￥" + b2cProduct.price);

						containerSimilarProductsLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						
						similarProductsViewHeight += 106;
						
					}
					
				}
				
				if(similarProducts.tmall != null && similarProducts.tmall.productList.size() != 0){
					
					LinearLayout dividerView = (LinearLayout) inflater.inflate(R.layout.new_similar_product_divider_view, null);
					TextView titledividerView = (TextView) dividerView.findViewById(R.id.title);
					titledividerView.setText("天猫相似款比价");
					containerSimilarProductsLayout.addView(dividerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					
					similarProductsViewHeight += 40;
					
					for(int i = 0; i < similarProducts.tmall.productList.size(); i++){
						
						LinearLayout view = (LinearLayout) inflater.inflate(R.layout.new_similar_product_item_view, null);
						
						WebImageView imageView = (WebImageView) view.findViewById(R.id.image);
						TextView titleView = (TextView) view.findViewById(R.id.title);
						TextView fromView = (TextView) view.findViewById(R.id.from);
						TextView priceView = (TextView) view.findViewById(R.id.price);
						TextView volumeView = (TextView) view.findViewById(R.id.volume);
						
						PlugInTmallProduct tmallProduct = similarProducts.tmall.productList.get(i);
						
						view.setTag(tmallProduct.url);
						view.setOnClickListener(similarProductClickListener);
						
						try{
							
							String imageMode = SharedPreUtility.getSharedPre(NewMarketProductDetailActivity.this).getImageMode();
							
							if(imageMode.equals(getResources().getString(R.string.image_mode_wifi))){
								
								ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
								NetworkInfo info = connectivityManager.getActiveNetworkInfo();
								
								if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI){
									
									imageView.setNeedEncrypt(false);
							    	imageView.setImageURL(tmallProduct.ori_pic_url);
							    	imageView.setImageDrawable(null);
							    	
							    	ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
							    	
								}
								else{
									final WebImageView image = imageView;
									
									final LoadingCircleView circleLoadView = (LoadingCircleView)view.findViewById(R.id.loading_cirle_view);
									final ImageView clickLoadView = (ImageView)view.findViewById(R.id.click_load_image);
									image.setCircleLoadView(circleLoadView);
									image.setClickLoadView(clickLoadView);
									
									final String imageUrl = tmallProduct.ori_pic_url;
									
									clickLoadView.setOnClickListener(new OnClickListener(){

										@Override
										public void onClick(View view) {
											
											clickLoadSimilarImage(image, circleLoadView, clickLoadView, imageUrl);
											
										}
										
									});
									
									image.setNeedEncrypt(false);
							    	image.setIsForceLoadedFromCache(true);
							    	image.setImageURL(tmallProduct.ori_pic_url);
							    	image.setImageDrawable(null);
									
									ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(image);
									
								}
								
							}
							else{
								
								imageView.setNeedEncrypt(false);
						    	imageView.setImageURL(tmallProduct.ori_pic_url);
						    	imageView.setImageDrawable(null);
						    	
						    	ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
						    	
							}
							
						}
						catch(Exception e){
							
						}
						
						titleView.setText(tmallProduct.title.trim());
						
						fromView.setText("店铺:"+tmallProduct.nick);
						
						priceView.setText("￥" + tmallProduct.price);

						// An empty volume and "0" both show zero recent sales.
						if(!TextUtils.isEmpty(tmallProduct.volume) && !tmallProduct.volume.equals("0")){
							volumeView.setText("最近销量:"+tmallProduct.volume+"件");
						}
						else{
							volumeView.setText("最近销量:0件");
						}

						containerSimilarProductsLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						
						similarProductsViewHeight += 106;
						
					}
					
				}
				
				if(similarProducts.taobao != null && similarProducts.taobao.productList.size() != 0){
					
					LinearLayout dividerView = (LinearLayout) inflater.inflate(R.layout.new_similar_product_divider_view, null);
					TextView titledividerView = (TextView) dividerView.findViewById(R.id.title);
					titledividerView.setText("淘宝相似款比价");
					containerSimilarProductsLayout.addView(dividerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					
					similarProductsViewHeight += 40;
					
					for(int i = 0; i < similarProducts.taobao.productList.size(); i++){
						
						LinearLayout view = (LinearLayout) inflater.inflate(R.layout.new_similar_product_item_view, null);
						
						WebImageView imageView = (WebImageView) view.findViewById(R.id.image);
						TextView titleView = (TextView) view.findViewById(R.id.title);
						TextView fromView = (TextView) view.findViewById(R.id.from);
						TextView priceView = (TextView) view.findViewById(R.id.price);
						TextView volumeView = (TextView) view.findViewById(R.id.volume);
						
						PlugInTaobaoProduct taobaoProduct = similarProducts.taobao.productList.get(i);
						
						view.setTag(taobaoProduct.url);
						view.setOnClickListener(similarProductClickListener);
						
						try{
							
							String imageMode = SharedPreUtility.getSharedPre(NewMarketProductDetailActivity.this).getImageMode();
							
							if(imageMode.equals(getResources().getString(R.string.image_mode_wifi))){
								
								ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
								NetworkInfo info = connectivityManager.getActiveNetworkInfo();
								
								if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI){
									
									imageView.setNeedEncrypt(false);
							    	imageView.setImageURL(taobaoProduct.ori_pic_url);
							    	imageView.setImageDrawable(null);
							    	
							    	ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
							    	
								}
								else{
									
									final WebImageView image = imageView;
									
									final LoadingCircleView circleLoadView = (LoadingCircleView)view.findViewById(R.id.loading_cirle_view);
									final ImageView clickLoadView = (ImageView)view.findViewById(R.id.click_load_image);
									image.setCircleLoadView(circleLoadView);
									image.setClickLoadView(clickLoadView);
									
									final String imageUrl = taobaoProduct.ori_pic_url;
									
									clickLoadView.setOnClickListener(new OnClickListener(){

										@Override
										public void onClick(View view) {
											
											clickLoadSimilarImage(image, circleLoadView, clickLoadView, imageUrl);
											
										}
										
									});
									
									image.setNeedEncrypt(false);
							    	image.setIsForceLoadedFromCache(true);
							    	image.setImageURL(taobaoProduct.ori_pic_url);
							    	image.setImageDrawable(null);
									
									ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(image);
									
								}
								
							}
							else{
								
								imageView.setNeedEncrypt(false);
						    	imageView.setImageURL(taobaoProduct.ori_pic_url);
						    	imageView.setImageDrawable(null);
						    	
						    	ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
						    	
							}
							
						}
						catch(Exception e){
							
						}
						
						titleView.setText(taobaoProduct.title.trim());
						
						// Taobao rows also show the item location in parentheses after the shop
						// name.
						fromView.setText("店铺:"+taobaoProduct.nick+"("+taobaoProduct.item_location+")");
						
						priceView.setText("￥" + taobaoProduct.price);

						if(!TextUtils.isEmpty(taobaoProduct.volume) && !taobaoProduct.volume.equals("0")){
							volumeView.setText("最近销量:"+taobaoProduct.volume+"件");
						}
						else{
							volumeView.setText("最近销量:0件");
						}

						containerSimilarProductsLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						
						similarProductsViewHeight += 106;
						
					}
					
				}
				
			}catch(Exception e){
				
				e.printStackTrace();
				
			}
			
			// Runs even if building stopped part way, so the rows built so far are shown and the
			// pager is sized to them.
			similarProductsCommonListView.setStatus(CommonListView.ListStatus.IDLE);
			similarProductsLoadLayout.setVisibility(View.GONE);
			
			containerSimilarProductsLayout.setVisibility(View.VISIBLE);
			
			LayoutParams lpViewPager = viewPager.getLayoutParams();
			
			GallaVanLog.log("similarProductsViewHeight", String.valueOf(similarProductsViewHeight));
			
			((LinearLayout.LayoutParams)lpViewPager).height = (int)(similarProductsViewHeight * DeviceUtility.getInstance(NewMarketProductDetailActivity.this).getScreenDensity());
			
			viewPager.setLayoutParams(lpViewPager);
			
		}
		
	}
	
	/**
	 * Same as clickLoadImage but for a similar-product row, so the image URL is passed in rather
	 * than taken from the product.
	 */
	private void clickLoadSimilarImage(WebImageView imageView, LoadingCircleView circleLoadingView, ImageView clickLoadView, String imageUrl){
		
		imageView.setNeedEncrypt(false);
		imageView.setIsShowCircle(true);
		imageView.setIsForceLoadedFromCache(false);
		
    	circleLoadingView.setProgress(0);
    	circleLoadingView.setVisibility(View.VISIBLE);
		clickLoadView.setVisibility(View.GONE);
		
		imageView.setNeedEncrypt(false);
        imageView.setImageURL(imageUrl);
        imageView.setImageDrawable(null);
		
		ImageLoader.getInstance(NewMarketProductDetailActivity.this).showImage(imageView);
		
	}
    
    /**
     * SHARE_DIALOG is the id passed to showDialog by the share button. Cancelling either
     * progress dialog closes the activity.
     */
    @Override  
    protected Dialog onCreateDialog(int id) {  
        Dialog dialog = null;  
        switch (id) {  
        case SHARE_DIALOG:  
        	// Returns the dialog owned by shareDialog, whose entries call the share methods set up
        	// in onCreate.
        	dialog = shareDialog.getDialog();
            break; 
            
        case ADD_COLLECT:            
        	dialog = DialogUtil.createProgressDialog(this, getString(R.string.add_collect),
    				new DialogInterface.OnCancelListener() {

    					public void onCancel(DialogInterface dialog) {
    						finish();
    					}
    			});
        	break;
        	
        case DELETE_COLLECT:
        	dialog = DialogUtil.createProgressDialog(this, getString(R.string.delete_collect),
    				new DialogInterface.OnCancelListener() {

    					public void onCancel(DialogInterface dialog) {
    						finish();
    					}
    			});
        	break;
        	
        default:  
            // Ids not handled here go to the base class.
            dialog = super.onCreateDialog(id);  
            break;  
        	
        }
        
        return dialog;  
        
    }
    
    /**
     * Builds the Weibo digest from the product title and hands it to prepareSendWeibo; addNewWeibo
     * below adds the URL.
     */
    public void shareWeibo() {
    	
    	HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "Weibo");
		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityShareEvent", map);
		
        String digest = "我通过 @比价助手 发现了一款特惠商品:" + product.title.trim();
        prepareSendWeibo(digest);
        
    }
    
    /**
     * Appends the product URL directly to the digest before passing the message to the base class.
     */
    @Override  
    protected void addNewWeibo(String digest) {
    	
    	String url = product.url;
    	
    	String msg = digest + url;
        super.addNewWeibo(msg);
        
    }

    /**
     * Sends a web page card to a WeChat chat (WXSceneSession) with the product URL, a fixed title,
     * the product title as description and the downloaded thumbnail.
     */
    public void shareWeixin(){
    	
    	WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = product.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我通过比价助手发现了一款特惠商品!";
		msg.description = product.title.trim();
		msg.setThumbImage(bitmap);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds makes each request's transaction string different.
		req.transaction = "webPage" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "WeiXin");
		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityShareEvent", map);
		
		wxApi.sendReq(req);
    }
    
    /**
     * Same card as shareWeixin, but WXSceneTimeline sends it to the timeline; only reachable when
     * the dialog was given isWXCircleActive.
     */
    public void shareWeixinCircle(){
    	
    	WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = product.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我通过比价助手发现了一款特惠商品!";
		msg.description = product.title.trim();
		msg.setThumbImage(bitmap);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webPage" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "WeiXinCircle");
		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityShareEvent", map);
		
		wxApi.sendReq(req);
    	
    }
    
    /**
     * Opens an SMS with no recipient, holding the product title and URL.
     */
    public void sendSms(){
		
    	String digest = "我通过比价助手发现了一款特惠商品:" + product.title.trim() + ".地址:" + product.url;
    	
    	HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "Sms");
		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityShareEvent", map);
    	
		MashupAppUtils.sendSms(this, "", digest);
		
	}
	
	/**
	 * Opens an email with no recipient, a fixed subject and the product title and URL.
	 */
	public void sendEmail(){
		
		String content = "我通过比价助手发现了一款特惠商品:" + product.title.trim() + ".地址:" + product.url;
		String title = "我在比价助手发现了一款商品";
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "Email");
		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityShareEvent", map);
		
		MashupAppUtils.sendEmail(this, "", title, content);
		
	}
	
	/**
	 * Downloads the thumbnail URL on a new thread and decodes it into bitmap. Errors are only
	 * printed, leaving bitmap null, and decodeStream also returns null for data it cannot decode.
	 */
	private void loadBitmap(){
		
		new Thread(new Runnable() {
			public void run() {
				try {
					
					String imageUrl = product.getImageUrl_160();
					
					URL url = new URL(imageUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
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
     * When logged in, toggles the collect state on the server according to isCollected. Otherwise
     * it opens the login screen with REQCODE_LOGIN_FOR_ADD_COLLECT, and onActivityResult repeats
     * this method after a successful login.
     */
    private void collectProduct() {
    	
    	if(User.getUser(NewMarketProductDetailActivity.this).isLoggedIn()) {
    		
    		HashMap<String, String> map = new HashMap<String, String>();
    		map.put("to", "AddCollect");
    		map.put("isLogin", String.valueOf(User.getUser(NewMarketProductDetailActivity.this).isLoggedIn()));
    		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
    		
    		if(isCollected == false)
    			requestAddCollect();
    		else
    			requestDeleteCollect();
    		
    	}
    	else {
    		
    		HashMap<String, String> map = new HashMap<String, String>();
    		map.put("to", "DeleteCollect");
    		map.put("isLogin", String.valueOf(User.getUser(NewMarketProductDetailActivity.this).isLoggedIn()));
    		MobclickAgent.onEvent(NewMarketProductDetailActivity.this, "NewProductDetailActivityClickEvent", map);
    		
    		ActivityUtility.gotoRequestLoginInActivity(NewMarketProductDetailActivity.this, REQCODE_LOGIN_FOR_ADD_COLLECT);
    		
    	}
    	
    }
    
    @Override   
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
		switch (requestCode) {
		
		// A successful login repeats the collect tap; a cancelled login leaves everything
		// unchanged.
		case REQCODE_LOGIN_FOR_ADD_COLLECT:
			if (resultCode == RESULT_OK)
				collectProduct();
			break;
			
		default:
	        break;
		}
		
		// The base class still receives every result, including this request code.
		super.onActivityResult(requestCode, resultCode, data);
		
	}
    
    /**
     * Asks the server to collect the product unless a collect request is already in flight. Reply
     * "1" and reply "4" (already collected, per its toast) both set the collected icon and
     * isCollected; any other reply only shows a failure toast.
     */
    private void requestAddCollect() {
    	
    	Toast toast = Toast.makeText(NewMarketProductDetailActivity.this, "正在添加收藏", Toast.LENGTH_SHORT);
		toast.show();
		
		if(isAskCollect == false){
			
			isAskCollect = true;
			
	    	String email = User.getUser(NewMarketProductDetailActivity.this).getEmail();
	    	String auth = User.getUser(NewMarketProductDetailActivity.this).getAuth();
	    	
			WebOperation thisWebOperation = new RequestAddCollectProductOperation(email, auth, product.urlcrcSiteid,
					new WebOperation.WebOperationCallback(){

						@Override
						public void operationExecutedSuccess(
								WebOperation operation, WebOperationRequestResult data) {
							
							// The in-flight guard is cleared first on both success and failure, so
							// the next tap can send again.
							isAskCollect = false;
							
							String result = (String)data.getResponseContent();
							
							if(result.equals("1")){
								
								Toast toast = Toast.makeText(NewMarketProductDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT);
								toast.show();
								
								collectIcon.setBackgroundResource(R.drawable.collected_topbar);
								isCollected = true;
								
							}else if(result.equals("4")){
								
								Toast toast = Toast.makeText(NewMarketProductDetailActivity.this, "您已收藏过此商品", Toast.LENGTH_SHORT);
								toast.show();
								
								collectIcon.setBackgroundResource(R.drawable.collected_topbar);
								isCollected = true;
								
							}else{
								
								Toast toast = Toast.makeText(NewMarketProductDetailActivity.this, "添加收藏失败", Toast.LENGTH_SHORT);
								toast.show();
								
							}

						}

						@Override
						public void operationExecutedFailed(
								WebOperation operation, Exception exception) {
							
							isAskCollect = false;
							
							Toast toast = Toast.makeText(NewMarketProductDetailActivity.this, R.string.default_network_error, Toast.LENGTH_LONG);
							toast.show();

						}

					});
			
			getScheduler().sendOperation(thisWebOperation);
			
		}	
		
	}
    
    /**
     * Mirror of requestAddCollect for removal. Reply "1" and reply "4" (not collected, per its
     * toast) both set the uncollected icon and clear isCollected; any other reply only shows a
     * failure toast.
     */
    private void requestDeleteCollect() {
		
    	Toast toast = Toast.makeText(NewMarketProductDetailActivity.this, "正在取消收藏", Toast.LENGTH_SHORT);
		toast.show();
		
		if(isAskCollect == false){
			
			isAskCollect = true;
			
	    	String email = User.getUser(NewMarketProductDetailActivity.this).getEmail();
	    	String auth = User.getUser(NewMarketProductDetailActivity.this).getAuth();
	    	
			WebOperation thisWebOperation = new RequestDeleteCollectProductOperation(email, auth, product.urlcrcSiteid,
					new WebOperation.WebOperationCallback(){

						@Override
						public void operationExecutedSuccess(
								WebOperation operation, WebOperationRequestResult data) {
							
							// The in-flight guard is cleared first on both success and failure, so
							// the next tap can send again.
							isAskCollect = false;
							
							String result = (String)data.getResponseContent();
							
							if(result.equals("1")){
								
								Toast toast = Toast.makeText(NewMarketProductDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT);
								toast.show();
								
								collectIcon.setBackgroundResource(R.drawable.collect_topbar);
								isCollected = false;
								
							}else if(result.equals("4")){
								
								Toast toast = Toast.makeText(NewMarketProductDetailActivity.this, "您尚未收藏该商品", Toast.LENGTH_SHORT);
								toast.show();
								
								collectIcon.setBackgroundResource(R.drawable.collect_topbar);
								isCollected = false;
								
							}else{
								
								Toast toast = Toast.makeText(NewMarketProductDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT);
								toast.show();
								
							}

						}

						@Override
						public void operationExecutedFailed(
								WebOperation operation, Exception exception) {
							
							isAskCollect = false;
							
							Toast toast = Toast.makeText(NewMarketProductDetailActivity.this, R.string.default_network_error, Toast.LENGTH_LONG);
							toast.show();

						}

					});
			
			getScheduler().sendOperation(thisWebOperation);
			
		}	
		
	}
	
}
