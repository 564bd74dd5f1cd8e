/*
 * Shows one discounted product passed in through the intent. The screen has a square image, the
 * price, the update time, sales and review counts, a formatted description and a price-trend web
 * page. It also has buttons to buy the product and to add it to or remove it from the user's
 * collection. initView reads the screen width once; that width sizes the image and title areas and
 * sets the scroll point where the back button hides. The collect button's selected state is the
 * only record of whether the product is collected: isCollected sets it from the server on each
 * onStart, and the add and delete callbacks update it. A logged-out user who taps collect is sent
 * to login, and onActivityResult repeats the collect action after a successful login.
 */
package com.gallavan.app.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetBaiCaiSaleListOperation;
import com.gallavan.app.Network.WebOperations.GetProductInfoOperation;
import com.gallavan.app.Network.WebOperations.RequestCollectTaobaoProductOperation;
import com.gallavan.app.Network.WebOperations.RequestDeleteCollectProductOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.WebImageView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class SaleProductActivity extends GallaVanNetworkActivity {
	/**
	 * Product read from the intent in init; every view and request below reads from it, so it must
	 * be set before initView runs.
	 */
	private GetBaiCaiSaleListOperation.Product product;
	private WebImageView productImageView;
	private WebView priceTrendWebView;
	private TextView priceTextView;
	private TextView updateTimeTextView;
	private TextView saleCntTextView;
	private TextView reviewCntTextVIew;
	private TextView commentTextView;
	private ScrollView scrollView;
	private RelativeLayout titleView;
	private ImageButton backBtn;
	private TextView titleTextView;
	private Button buyBtn;
	private ImageButton collectBtn;
	/**
	 * Width of the default display in pixels; it is the base for the image size, the title height
	 * and the scroll threshold.
	 */
	private int screenWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_product);
		init();
	}
	
	private void init(){
		// The extra is read as Serializable, so the sender must put a
		// GetBaiCaiSaleListOperation.Product under exactly this key.
		product=(GetBaiCaiSaleListOperation.Product) getIntent().getSerializableExtra("SALE_PRODUCT");
		initView();
	}
	
	private void initView(){
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics); 
		screenWidth=displaymetrics.widthPixels;
		GallaVanLog.log("Screen", String.valueOf(displaymetrics.density));
		
		backBtn=(ImageButton) findViewById(R.id.sale_product_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SaleProductActivity.this.finish();
			}
		});
		
		buyBtn=(Button) findViewById(R.id.sale_product_buy_btn);
		buyBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				//去购买页面
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("to", "NewMyWebViewActivity");
				map.put("isLogin", String.valueOf(User.getUser(SaleProductActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(SaleProductActivity.this, "SaleProductActivityClickEvent", map);
				ActivityUtility.gotoMyWebViewActivity(SaleProductActivity.this, product.url, "");
			}
		});
		
		productImageView=(WebImageView) findViewById(R.id.sale_product_imageView);
		RelativeLayout.LayoutParams imgParams=(RelativeLayout.LayoutParams) productImageView.getLayoutParams();
		// Setting the height to the screen width makes the image area square, for example 1080 by
		// 1080 on a screen 1080 pixels wide. The same width is passed to getImageURL.
		imgParams.height=screenWidth;
		productImageView.setLayoutParams(imgParams);
		productImageView.setNeedEncrypt(false);
		productImageView.setIsForceLoadedFromCache(false);
		String imageURL=product.getImageURL(screenWidth);
		GallaVanLog.log("Sale Product Image URL", imageURL);
		productImageView.setImageURL(imageURL);
		ImageLoader.getInstance(this).showImage(productImageView);
		
		
		priceTextView=(TextView) findViewById(R.id.sale_product_price);
		// Dividing by 100 and keeping two decimals turns "1999" into 19.99. A price that isn't
		// numeric makes parseDouble throw NumberFormatException.
		Formatter f=new Formatter();
		// price is given in cents
		double price=Double.parseDouble(product.price);
		f.format("%.2f", price/100.0);
		priceTextView.setText(f.toString());
		f.close();
		
		updateTimeTextView=(TextView) findViewById(R.id.sale_product_updatetime);
		// Parses the server time in the full pattern, then reuses the same formatter with a
		// shorter pattern that drops the year and the seconds. If parsing fails, the field is
		// cleared instead of showing the raw string.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date date;
		try {
			date = sdf.parse(product.updateTime);
			sdf.applyPattern("MM-dd HH:mm");
			String dateStr = sdf.format(date);			
			updateTimeTextView.setText(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			updateTimeTextView.setText(null);
		}
		
		saleCntTextView=(TextView) findViewById(R.id.sale_product_sale_cnt);
		saleCntTextView.setText(product.salesCnt);
		
		reviewCntTextVIew=(TextView) findViewById(R.id.sale_product_review_cnt);
		reviewCntTextVIew.setText(product.reviewCnt);
		
		commentTextView=(TextView) findViewById(R.id.sale_product_comment);
		String text =product.comment;
		// Existing line breaks are dropped, and each <p> tag starts a new paragraph indented by
		// two full-width spaces; the prefix gives the first paragraph the same indent. For example
		// "a<p>b" becomes two indented lines, a and b.
		text = text.replace("\n", "");
		text = text.replace("<p>", "\n　　");
		commentTextView.setText("　　"+text);

		priceTrendWebView=(WebView) findViewById(R.id.sale_product_price_trend);
		// JavaScript is enabled before loadUrl, so the setting is already in effect when the trend
		// page loads.
		priceTrendWebView.getSettings().setJavaScriptEnabled(true);
		priceTrendWebView.loadUrl(product.getPriceTrendURL());
		
		scrollView=(ScrollView) findViewById(R.id.sale_product_scrollview);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {					
					@Override
					public void onScrollChanged() {
						GallaVanLog.log("ScrollView Y", String.valueOf(scrollView.getScrollY()));						
						// The back button hides once the scroll passes two thirds of the screen
						// width and shows again below that point; on a screen 1080 pixels wide the
						// threshold is 720. The visibility checks make each change happen once per
						// crossing instead of on every scroll event.
						if(scrollView.getScrollY()>=screenWidth*2/3 && backBtn.getVisibility()==View.VISIBLE){
							backBtn.setVisibility(View.GONE);
						}else if(scrollView.getScrollY()<screenWidth*2/3 && backBtn.getVisibility()==View.GONE){
							backBtn.setVisibility(View.VISIBLE);
						}
					}
				});	
		
		titleView=(RelativeLayout) findViewById(R.id.sale_product_title_view);
		RelativeLayout.LayoutParams titleViewParams=(RelativeLayout.LayoutParams) titleView.getLayoutParams();
		// The title block is half the screen width tall.
		titleViewParams.height=screenWidth/2;
		titleView.setLayoutParams(titleViewParams);
		
		titleTextView=(TextView) findViewById(R.id.sale_product_title);
		titleTextView.setText(product.title);	
				
		collectBtn=(ImageButton) findViewById(R.id.sale_product_collect_btn);
		collectBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logs a general collect event; if the user is logged in, collectProduct then logs
				// a second, more specific add or delete event.
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("to", "Collect");
				map.put("isLogin", String.valueOf(User.getUser(SaleProductActivity.this).isLoggedIn()));
				MobclickAgent.onEvent(SaleProductActivity.this, "ProductWebDetailActivityClickEvent", map);
				collectProduct();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including the return from the login screen, so the collect button
		// matches the server each time the screen becomes visible.
		isCollected();
	}
	
	/**
	 * The button's selected state picks the action: selected means remove, unselected means add. A
	 * logged-out user gets no request; the login screen opens with REQCODE_LOGIN_FOR_ADD_COLLECT
	 * so that onActivityResult can try again.
	 */
	private void collectProduct(){
		if(User.getUser(this).isLoggedIn()){
			if(collectBtn.isSelected()){
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("to", "DeleteCollect");
				map.put("isLogin", String.valueOf(User.getUser(this).isLoggedIn()));
				MobclickAgent.onEvent(this, "ProductWebDetailActivityClickEvent", map);
				requestDeleteCollect();
			}else{
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("to", "AddCollect");
				map.put("isLogin", String.valueOf(User.getUser(this).isLoggedIn()));
				MobclickAgent.onEvent(this, "ProductWebDetailActivityClickEvent", map);
				requestAddCollect();
			}
		}else{
			ActivityUtility.gotoRequestLoginInActivity(SaleProductActivity.this,REQCODE_LOGIN_FOR_ADD_COLLECT);
		}
	}
	
	private void requestAddCollect(){
		String email=User.getUser(this).getEmail();
		GallaVanLog.log("email", "email:"+email);
		String auth = User.getUser(this).getAuth();
		String dpId=product.id;
		String img_url=product.imgUrl;
		String url=product.url;
		String title=product.title;
		String price=product.price;
		// Sends the user's email and auth token with the product's id, image url, link, title and
		// raw price string.
		getScheduler().sendOperation(new RequestCollectTaobaoProductOperation(email, 
															auth, 
															dpId, 
															img_url, 
															url, 
															title, 
															price, 
															new WebOperation.WebOperationCallback() {
																
																@Override
																public void operationExecutedSuccess(WebOperation webOperation,
																		WebOperation.WebOperationRequestResult request) {
																	// "1" means added and "4" means already collected;
																	// both leave the button selected so it matches the
																	// server. Any other status leaves the button as it
																	// was.
																	String result=(String) request.getResponseContent();
																	if(result.equals("1")){
																		Toast.makeText(SaleProductActivity.this, "收藏成功,您可在个人中心\"我的收藏\"栏目中查看", Toast.LENGTH_SHORT).show();
																		collectBtn.setSelected(true);
																	}else if(result.equals("4")){
																		Toast.makeText(SaleProductActivity.this, "您已收藏过此商品", Toast.LENGTH_SHORT).show();
																		collectBtn.setSelected(true);
																	}else{
																		Toast.makeText(SaleProductActivity.this, "添加收藏失败", Toast.LENGTH_SHORT).show();
																	}
																}
																
																@Override
																public void operationExecutedFailed(WebOperation webOperation, Exception exception) {
																	Toast.makeText(SaleProductActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
																}
															}));
	}
	
	private void requestDeleteCollect(){
		String email=User.getUser(this).getEmail();
		String auth=User.getUser(this).getAuth();
		String dpId=product.id;
		// Removal needs only the product id. "1" means removed and "4" means it wasn't collected;
		// both unselect the button, and any other status keeps the current state.
		getScheduler().sendOperation(new RequestDeleteCollectProductOperation(email,
				auth,dpId,new WebOperation.WebOperationCallback() {
					
					@Override
					public void operationExecutedSuccess(
							WebOperation webOperation,
							WebOperation.WebOperationRequestResult request) {
						String result=(String) request.getResponseContent();
						if(result.equals("1")){
							Toast.makeText(SaleProductActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
							collectBtn.setSelected(false);
						}else if(result.equals("4")){
							Toast.makeText(SaleProductActivity.this, "您尚未收藏该商品", Toast.LENGTH_SHORT).show();
							collectBtn.setSelected(false);
						}else{
							Toast.makeText(SaleProductActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void operationExecutedFailed(WebOperation webOperation,
							Exception exception) {
						Toast.makeText(SaleProductActivity.this, R.string.default_network_error, Toast.LENGTH_LONG).show();
					}
				}));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful login started from the collect flow repeats collectProduct. Every call
		// still reaches the base class afterwards.
		if(requestCode==REQCODE_LOGIN_FOR_ADD_COLLECT && resultCode==RESULT_OK){
			collectProduct();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Fetches the product detail only to read has_collected. Nothing is requested for logged-out
	 * users, so the button keeps its current state. "1" selects the button and any other value
	 * unselects it.
	 */
	private void isCollected(){
		if(User.getUser(this).isLoggedIn()){
			String userId=User.getUser(this).getUserId();
			getScheduler().sendOperation(new GetProductInfoOperation(product.id, 
					userId, 
					0, 
					10, 
					0, 
					new WebOperation.WebOperationCallback() {
				
				@Override
				public void operationExecutedSuccess(WebOperation webOperation, WebOperation.WebOperationRequestResult request) {
					GetProductInfoOperation.ProductDetail productDetail=(GetProductInfoOperation.ProductDetail) request.getResponseContent();
					if(productDetail==null){
						operationExecutedFailed(webOperation, null);
					}else{
						GallaVanLog.log("Sale Product is Collected", productDetail.has_collected);
						if("1".equals(productDetail.has_collected)){
							GallaVanLog.log("Sale Product is Collected", "Yes");
							collectBtn.setSelected(true);
						}else{
							GallaVanLog.log("Sale Product is Collected", "No");
							collectBtn.setSelected(false);
						}
					}
				}
				
				// Failures, including a null detail passed on from the success callback, are
				// ignored, so the button keeps its previous state.
				@Override
				public void operationExecutedFailed(WebOperation webOperation, Exception exception) {
				}
			}));
		}
	}
}
