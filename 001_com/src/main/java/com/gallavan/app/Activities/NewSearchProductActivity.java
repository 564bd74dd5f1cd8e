/*
 * Shows one product's detail screen. It reads a url crc and a site id from the intent extras and
 * requests the product detail. On success it fills the image, price, counts, price-trend page,
 * comment summary and an expandable list of markets. Opening the first market group locks the
 * outer scroll view and stretches the list to screen height, and closing every group restores
 * both. A group's items are fetched when the group is opened and not yet marked loaded. The
 * collect button adds or removes the favorite, and sends the user to a login screen first when
 * needed.
 */
package com.gallavan.app.Activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.SearchProductMarketAdapter;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetMoreMarketOperation;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.Network.WebOperations.RequestAddCollectProductOperation;
import com.gallavan.app.Network.WebOperations.RequestDeleteCollectProductOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.HelperUtility;
import com.gallavan.app.View.CustomListView;
import com.gallavan.app.View.CustomScrollView;
import com.gallavan.app.View.WebImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;

public class NewSearchProductActivity extends GallaVanNetworkActivity implements View.OnClickListener {
	/**
	 * Extra keys for the intent; both values are read as strings and later joined as urlCrc + "-"
	 * + siteId to form the id sent with market, collect and delete requests.
	 */
	public static final String URL_CRC = "url_crc";
	public static final String SITE_ID = "site_id";
	
	private CustomScrollView rootScrollView;
	
	private ImageButton backBtn;
	
	private RelativeLayout loadView;
	private ProgressBar loadProgressBar;
	private Button reloadBtn;
	
	private WebImageView productImageView;
	private TextView productTitleView;
	private TextView productPriceView;
	private TextView productMarketCntView;
	private TextView productCommentCntView;
	private Button collectBtn;
	private WebView productPriceTrendView;
	private TextView marketLabelView;
	private CustomListView marketListView;
	private SearchProductMarketAdapter marketAdapter;
	private TextView commentAvrView;
	private TextView commentScoreView;
	private TextView commentLabelView;
	private TextView commentMoreBtn;
	
	private String urlCrc;
	private String siteId;
	private int screenWidth;
	/**
	 * Stays 0 until loadProductData computes it from the market count, so collapsing before the
	 * data arrives shrinks the list to zero height.
	 */
	private int listViewWrapContentHeight;
	/**
	 * Screen height minus the status bar, used when a group is open so the list fills the visible
	 * area.
	 */
	private int listViewMatchParentHeight;
	private float screenDensity;
	
	/**
	 * Number of market groups currently open; the expand and collapse listeners change it and
	 * returnToAllView resets it.
	 */
	private int expandCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_search_product);
		
		initView();
	}
	
	private void initView() {
		int statusBarHeight = getStatusBarHeight();
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		// getStatusBarHeight returns 0 when the system dimension is not found, so the list then
		// gets the full display height.
		listViewMatchParentHeight = displaymetrics.heightPixels - statusBarHeight;
		screenDensity = displaymetrics.density;
	
		backBtn = (ImageButton) findViewById(R.id.new_search_product_back_btn);
		backBtn.setOnClickListener(this);

		rootScrollView = (CustomScrollView) findViewById(R.id.new_search_root_scrollview);
		// Hide the back button once the page is scrolled past two thirds of the (square) product image
		rootScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				if(rootScrollView.isScrollable()) {
					// Integer math: a 1080 px wide screen gives 1080 * 2 / 3 = 720 px. The check
					// is skipped while the scroll view is not scrollable, so the button keeps its
					// state while a group is open.
					if((rootScrollView.getScrollY() >= screenWidth * 2 / 3) && (backBtn.getVisibility() == View.VISIBLE)) {
						backBtn.setVisibility(View.GONE);
					}
					else if((rootScrollView.getScrollY() < screenWidth * 2 / 3) && (backBtn.getVisibility() == View.GONE)) {
						backBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		loadView = (RelativeLayout) findViewById(R.id.new_search_load_view);
		loadProgressBar = (ProgressBar) findViewById(R.id.new_search_load_progress_bar);
		
		reloadBtn = (Button) findViewById(R.id.new_search_load_reload_btn);
		reloadBtn.setOnClickListener(this);
		
		productImageView = (WebImageView) findViewById(R.id.new_search_product_imageView);
		LinearLayout.LayoutParams imgParams =  (LinearLayout.LayoutParams) productImageView.getLayoutParams();
		// Height set to the screen width so the image is square, which the back-button threshold
		// above relies on.
		imgParams.height = screenWidth;
		productImageView.setLayoutParams(imgParams);
		
		productTitleView = (TextView) findViewById(R.id.new_search_product_title);
		productPriceView = (TextView) findViewById(R.id.new_search_product_price);
		productMarketCntView = (TextView) findViewById(R.id.new_search_product_market_cnt);
		productCommentCntView = (TextView) findViewById(R.id.new_search_product_comment_cnt);
		
		collectBtn = (Button) findViewById(R.id.new_search_product_collect_btn);
		collectBtn.setOnClickListener(this);
		
		productPriceTrendView = (WebView) findViewById(R.id.new_search_product_price_trend);
		// JavaScript is enabled for the price-trend page loaded into this view in loadProductData.
		productPriceTrendView.getSettings().setJavaScriptEnabled(true);
		
		marketLabelView = (TextView) findViewById(R.id.new_search_product_market_label);	
		marketListView = (CustomListView) findViewById(R.id.new_search_product_market_listview);

		// The adapter is created here but attached to the list only in loadProductData, once the
		// market list has arrived.
		marketAdapter = new SearchProductMarketAdapter(this);
		marketListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				expandCount++;
				// Layout switches only when the count reaches exactly 1, so a second open group
				// leaves the full-height mode as it is.
				checkExpandCount(1);

				// Items are requested only for a group not yet loaded, so reopening a loaded group
				// sends no request.
				if(! ((SearchProductMarketAdapter.Market)marketAdapter.getGroup(groupPosition)).loaded) {
					loadMarketData(groupPosition);
				}
			}
		});
		marketListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				expandCount--;
				// Wrap-content mode returns only when the last open group closes, i.e. the count
				// falls to 0.
				checkExpandCount(0);
			}
		});
		marketListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Logs an analytics event, then opens the item's url in the in-app web view;
				// returning true marks the click as handled.
				SearchProductMarketAdapter.Item product =  (SearchProductMarketAdapter.Item) marketAdapter.getChild(groupPosition, childPosition);
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("to", "NewMyWebViewActivity");
				map.put("isLogin", String.valueOf(User.getUser(NewSearchProductActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(NewSearchProductActivity.this, "NewSearchProductActivityClickEvent", map);
				ActivityUtility.gotoMyWebViewActivity(NewSearchProductActivity.this, product.url, "");
				return true;
			}
			
		});
		marketListView.setOnShouldReturnListener(new CustomListView.OnShouldReturnListener() {
			@Override
			public void onShouldReturn() {
				// The list's return gesture closes every group and gives scrolling back to the
				// outer view.
				returnToAllView();		
			}
		});
		
		commentLabelView = (TextView) findViewById(R.id.new_search_product_comment_label);
		commentAvrView = (TextView) findViewById(R.id.new_search_product_comment_avr);
		commentScoreView = (TextView) findViewById(R.id.new_search_product_comment_score);
		commentMoreBtn = (TextView) findViewById(R.id.new_search_product_comment_more);
		
		Bundle extras = getIntent().getExtras();
		// When the extras or a key are missing, the field stays null and is passed as is to the
		// requests.
		if(extras != null) {
			if(extras.containsKey(URL_CRC)) {
				urlCrc = extras.getString(URL_CRC);
			}
			
			if(extras.containsKey(SITE_ID)) {
				siteId = extras.getString(SITE_ID);
			}
		}
		
		getProductData();
	}
	
	/**
	 * Requests one market group's items, using this product's id and the group's id. A null
	 * response is routed to the failure handler. That handler is empty, so a failed load leaves
	 * the group as it was and shows nothing to the user.
	 */
	protected void loadMarketData(final int groupPosition) {
		String dpID = urlCrc + "-" + siteId;
		String siteID = ((SearchProductMarketAdapter.Market)marketAdapter.getGroup(groupPosition)).id;
		
		getScheduler().sendOperation(new GetMoreMarketOperation(dpID, siteID, new WebOperation.WebOperationCallback(){

			@Override
			public void operationExecutedSuccess(WebOperation operation,
					WebOperation.WebOperationRequestResult data) {
				@SuppressWarnings("unchecked")
				ArrayList<GetMoreMarketOperation.MoreMarket> items = (ArrayList<GetMoreMarketOperation.MoreMarket>) data.getResponseContent();
				
				if(items == null) {
					operationExecutedFailed(operation, null);
				}
				else {
					// groupPosition is captured from the expand call, so the items go to the group
					// that was opened.
					marketAdapter.addItems(items,groupPosition);
					marketAdapter.notifyDataSetChanged();					
				}
			}

			@Override
			public void operationExecutedFailed(WebOperation operation,
					Exception exception) {
			}
			
		}));
	}


	/**
	 * Closes each group and then forces the count to 0, so the layout returns to wrap-content
	 * however many collapse callbacks fired.
	 */
	protected void returnToAllView() {
		for(int i = 0; i < marketAdapter.getGroupCount(); i ++) {
			marketListView.collapseGroup(i);
		}
		expandCount = 0;
		checkExpandCount(0);
	}


	/**
	 * type 1 means a group just opened and 0 means one closed. For example, opening A then B gives
	 * counts 1 (full height) and 2 (no change). Closing B gives 1 with type 0 (no change), and
	 * closing A gives 0 (restored).
	 */
	protected void checkExpandCount(int type) {
		if(expandCount == 0 && type == 0) {
			rootScrollView.setScrollable(true);
			setListViewWrapContent();
		}
		else if(expandCount == 1 && type == 1) {
			rootScrollView.setScrollable(false);	
			setListViewMatchParent();
		}
	}


	/**
	 * Collapsed mode: the list is only as tall as its rows, the pull-to-return gesture is off and
	 * the footer is hidden.
	 */
	private void setListViewWrapContent() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) marketListView.getLayoutParams();
		params.height = listViewWrapContentHeight;
		marketListView.setLayoutParams(params);
		marketListView.setPullReturnEnable(false);
		marketListView.hideFooterView();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setListViewMatchParent() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) marketListView.getLayoutParams();
		params.height = listViewMatchParentHeight;
		marketListView.setLayoutParams(params);
		marketListView.setPullReturnEnable(true);
		marketListView.showFooterView();
		marketListView.setOnSizeBiggerListener(new CustomListView.OnSizeBiggerListener() {
			@Override
			public  void onSizeBigger() {
				rootScrollView.smoothScrollTo(marketListView.getLeft(), marketListView.getTop());
			}
		});			
	}
	
	/**
	 * Looks the status bar height up as a system dimension resource by name; yields 0 when no such
	 * resource exists.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
		  result = getResources().getDimensionPixelSize(resourceId);
		} 
		
		return result;
	}
	
	@Override	
	protected void onStart() {
	    super.onStart();

	}
	
	/**
	 * Logged in: the button's selected state decides whether to remove or add the favorite.
	 * Otherwise the login screen is started with REQCODE_LOGIN_FOR_ADD_COLLECT, and
	 * onActivityResult calls this method again after a successful login.
	 */
	private void collectProduct() {
  	  if(User.getUser(this).isLoggedIn()) {
  		  if(collectBtn.isSelected()) {
  			
  			HashMap<String, String> map = new HashMap<String, String>();
  			map.put("to", "DeleteCollect");
  			map.put("isLogin", String.valueOf(User.getUser(this).isLoggedIn()));
  			MobclickAgent.onEvent(this, "ProductWebDetailActivityClickEvent", map);
  	  		  requestDeleteCollect();
  	  	  }
  	  	  else {
  	  		  
  	  		HashMap<String, String> map = new HashMap<String, String>();
  	  		map.put("to", "AddCollect");
  	  		map.put("isLogin", String.valueOf(User.getUser(this).isLoggedIn()));
  			MobclickAgent.onEvent(this, "ProductWebDetailActivityClickEvent", map);
  	  		requestAddCollect();
  	  	  }
  	  }
		else {
			ActivityUtility.gotoRequestLoginInActivity(this, REQCODE_LOGIN_FOR_ADD_COLLECT);
		}
	}
	
	/**
	 * Shows the spinner and hides the reload button, then requests the detail. Guests are sent
	 * with user id "-1". A null response counts as a failure, which brings back the reload button.
	 * The load view is hidden only on success, in loadProductData.
	 */
	private void getProductData() {
		loadProgressBar.setVisibility(View.VISIBLE);
		reloadBtn.setVisibility(View.GONE);
		
		String userId;
		if(User.getUser(this).isLoggedIn()) {
			userId = User.getUser(this).getUserId();
		}
		else {
			userId = "-1";
		}
		getScheduler().sendOperation(new GetProductDetailOperation(urlCrc, siteId, userId, 0, 10, 0, new WebOperation.WebOperationCallback(){

			@Override
			public void operationExecutedSuccess(WebOperation operation,
					WebOperation.WebOperationRequestResult data) {
				GetProductDetailOperation.ProductDetail productDetail = (GetProductDetailOperation.ProductDetail) data.getResponseContent();
				
				if(productDetail == null) {
					operationExecutedFailed(operation, null);
				}
				else {
					loadProductData(productDetail);
					// The product is added to the history only after the screen has been filled.
					addHistory(productDetail);
				}
			}

			@Override
			public void operationExecutedFailed(WebOperation operation,
					Exception exception) {
				loadProgressBar.setVisibility(View.GONE);
				reloadBtn.setVisibility(View.VISIBLE);
			}
			
		}));
	}
	
	private void addHistory(GetProductDetailOperation.ProductDetail productDetail) {
		HelperUtility.addHisProduct(this, productDetail.product);
	}
	
	protected void loadProductData(GetProductDetailOperation.ProductDetail productDetail) {
		loadView.setVisibility(View.GONE);
		
		// Only the exact string "1" selects the button; any other value, null included, leaves it
		// unselected.
		if("1".equals(productDetail.has_collected)) {
			collectBtn.setSelected(true);
		}
		else {
			collectBtn.setSelected(false);
		}

		productImageView.setNeedEncrypt(false);
		productImageView.setIsForceLoadedFromCache(false);
		
		// Asks the product for an image URL sized to the screen width, the same width used for the
		// square image view.
		String imageURL = productDetail.product.getImageURL(screenWidth);

		GallaVanLog.log("Sale Product Image URL",imageURL);
		productImageView.setImageURL(imageURL);
		ImageLoader.getInstance(this).showImage(productImageView);
		
		productTitleView.setText(productDetail.product.title);
		final Formatter formatter = new Formatter();
    	// The price string is a whole number of cents, e.g. "12345" / 100 gives 123.45, shown as
    	// ￥123.45. A non-numeric price throws here.
    	formatter.format("%.2f", Double.parseDouble(productDetail.product.price)/100);
		productPriceView.setText("￥" + formatter.toString());		formatter.close();
		
		// With no markets, the count text gets no click listener, so it cannot scroll to the
		// market section.
		if(productDetail.product.wherebuycnt > 0) {
			productMarketCntView.setText(String.valueOf(productDetail.product.wherebuycnt) + "家有售");
			productMarketCntView.setOnClickListener(this);
			marketLabelView.setText("商城比价(" + productDetail.product.wherebuycnt + "家)");
		}
		else {
			marketLabelView.setText("商城比价");
		}
		
		// reviewcnt is a numeric string. The count text and "more" button become active only when
		// it is positive, while the label always shows the count.
		if(Integer.parseInt(productDetail.product.reviewcnt) > 0) {
			productCommentCntView.setText(String.valueOf(productDetail.product.reviewcnt + "条评论"));
			productCommentCntView.setOnClickListener(this);
			commentMoreBtn.setVisibility(View.VISIBLE);
			commentMoreBtn.setOnClickListener(this);

		}
		commentLabelView.setText("用户评论" + "(" + productDetail.product.reviewcnt + "条)");
		
		// Loads the 180-day price page for each market whose price string equals the product
		// price. With several matches each loadUrl replaces the previous page, and with none the
		// view stays blank.
		for(GetProductDetailOperation.Market m : productDetail.marketList) {
			if(productDetail.product.price.equals(m.price)) {
				productPriceTrendView.loadUrl("http://app.pricecompare.example/app/price_tip?days=180&dp_id=" + m.url_crc + "-" + m.site_id);
			}
		}
		
		commentAvrView.setText(String.valueOf(productDetail.product.avr_star) + "分");
		commentScoreView.setText(String.valueOf(productDetail.product.avr_score) + "%");
		
		// The market list is attached only now, so the expand listeners above cannot fire before
		// the groups exist.
		marketAdapter.setMarkets(productDetail.marketList);
		marketListView.setAdapter(marketAdapter);

		// Each collapsed market row is 44dp high, plus the dividers between rows
		listViewWrapContentHeight = (int) Math.ceil(screenDensity * (44) * productDetail.marketList.size() + marketListView.getDividerHeight() * (productDetail.marketList.size() - 1));
		// For example, density 3.0, four markets and a 2 px divider give 3 * 44 * 4 + 2 * 3 = 534
		// px.
		setListViewWrapContent();
	}
	
	/**
	 * Response "1" means added and "4" means already collected; both select the button. Any other
	 * string only shows a failure toast, and a network failure shows the default error without
	 * touching the button.
	 */
	private void requestAddCollect() {
		String email = User.getUser(this).getEmail();
		GallaVanLog.log("email", "email:" + email);
		String auth = User.getUser(this).getAuth();
		String dpId =urlCrc + "-" + siteId;
		getScheduler().sendOperation(new RequestAddCollectProductOperation(email, auth, dpId, new WebOperation.WebOperationCallback(){

			@Override
			public void operationExecutedSuccess(WebOperation operation,
					WebOperation.WebOperationRequestResult data) {
				String result = (String) data.getResponseContent();
				if(result.equals("1")) {
					Toast.makeText(NewSearchProductActivity.this, "收藏成功,您可在个人中心\"我的收藏\"栏目中查看", Toast.LENGTH_SHORT).show();
					collectBtn.setSelected(true);
				}
				else if(result.equals("4")) {
					Toast.makeText(NewSearchProductActivity.this, "您已收藏过此商品", Toast.LENGTH_SHORT).show();
					collectBtn.setSelected(true);
				}
				else {
					Toast.makeText(NewSearchProductActivity.this, "添加收藏失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void operationExecutedFailed(WebOperation operation,
					Exception exception) {
				Toast.makeText(NewSearchProductActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
			}
			
		}));
	}
	
	/**
	 * Mirrors requestAddCollect: "1" means removed and "4" means not collected, both deselecting
	 * the button. Other responses and network errors leave it selected.
	 */
	private void requestDeleteCollect() {
		String email = User.getUser(this).getEmail();
		String auth = User.getUser(this).getAuth();
		String  dpId =urlCrc + "-" + siteId;
		getScheduler().sendOperation(new RequestDeleteCollectProductOperation(email, auth, dpId, new WebOperation.WebOperationCallback(){

			@Override
			public void operationExecutedSuccess(WebOperation operation,
					WebOperation.WebOperationRequestResult data) {
				String result = (String) data.getResponseContent();
				if(result.equals("1")) {
					Toast.makeText(NewSearchProductActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
					collectBtn.setSelected(false);
				}
				else if(result.equals("4")) {
					Toast.makeText(NewSearchProductActivity.this, "您尚未收藏该商品", Toast.LENGTH_SHORT).show();
					collectBtn.setSelected(false);
				}
				else {
					Toast.makeText(NewSearchProductActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void operationExecutedFailed(WebOperation operation,
					Exception exception) {
				Toast.makeText(NewSearchProductActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
			}
			
		}));
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Only a successful return from the login started by collectProduct retries the collect;
		// other results go straight to the base class.
		if(requestCode == REQCODE_LOGIN_FOR_ADD_COLLECT && resultCode == RESULT_OK) {
			collectProduct();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The id checks are independent ifs. The market and comment count views receive clicks
		// only after loadProductData has given them a listener.
		int vid = v.getId();
		
		if(vid == backBtn.getId()) {
			finish();
		}
		
		if(vid == reloadBtn.getId()) {
			getProductData();
		}
		
		if(vid == collectBtn.getId()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("to", "Collect");
			map.put("isLogin", String.valueOf(User.getUser(this).isLoggedIn()));
			MobclickAgent.onEvent(this, "ProductWebDetailActivityClickEvent", map);
			collectProduct();
		}
		
		if(vid == productMarketCntView.getId()) {
			rootScrollView.smoothScrollTo(marketLabelView.getLeft(), marketLabelView.getTop());
		}
		
		if(vid == productCommentCntView.getId()) {
			rootScrollView.smoothScrollTo(commentLabelView.getLeft(), commentLabelView.getTop());
		}
		
		if(vid == commentMoreBtn.getId()) {
			ActivityUtility.gotoNewProductReviewActivity(this, urlCrc, siteId);
		}
		
	}

}
