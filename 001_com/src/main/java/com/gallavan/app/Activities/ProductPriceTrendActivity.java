/*
 * Shows a price trend web page for one product inside a WebView. onCreate reads the product's url
 * crc, site id and serialized detail from the intent extras and builds a "crc-siteId" dp id. If a
 * market entry's price equals the product price, that entry's dp id is used instead. It then loads
 * the app host's price_tip page with that id. The WebView stays hidden until the page finishes,
 * and is shown only if a network was found at startup. A title progress bar tracks loading, and
 * leaving with back clears the WebView cache.
 */
package com.gallavan.app.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.R;

public class ProductPriceTrendActivity extends GallaVanNetworkActivity {
	public final static String URL_CRC = "url_crc";
	public final static String SITE_ID = "site_id";
	public final static String PRODUCT_DETAIL = "product_detail";

	private String siteId;
    private Handler mHandler = new Handler();

	private StringBuffer dpIdBuffer;
	
	private String currentDpId;
	private Integer currentPrice;
	
	private WebView webview;
	private ProgressBar titleProgressBar;
	
	private GetProductDetailOperation.ProductDetail productDetail;

	/**
	 * Set once in onCreate from the active network at startup and never re-checked, so a
	 * connection gained later does not reveal the page.
	 */
	private boolean isNetworkAvailable = true;
	private int screenWidth;
	private int screenHeight;
	
	private String urlCrc;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.product_intro_view);
		
		findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.title)).setText("价格走势");
		
		Bundle extras = getIntent().getExtras();
		urlCrc = extras.getString(URL_CRC);
		siteId = extras.getString(SITE_ID);
		productDetail = (GetProductDetailOperation.ProductDetail) extras
				.getSerializable(PRODUCT_DETAIL);

		currentDpId = urlCrc+"-"+siteId;
		// Both the product price and every market price must be integer strings, because
		// Integer.parseInt throws NumberFormatException on values such as "29.9" or an empty
		// string.
		currentPrice = Integer.parseInt(productDetail.product.price);
		
		// Prefer the market entry whose price matches the current price
		for (int i=0;i<productDetail.marketList.size();i++) {
			// Integer == int unboxes, so this is a numeric comparison. Later matches overwrite
			// earlier ones, so the last matching market wins. Example: product price "299" with
			// markets priced 299 and 310 gives the first market's "crc-siteId". With no match, the
			// default built from the extras stays.
			if (currentPrice==Integer.parseInt(productDetail.marketList.get(i).price)) {
				currentDpId = productDetail.marketList.get(i).url_crc+"-"+productDetail.marketList.get(i).site_id;
			}
		}
		
		ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo nw=cm.getActiveNetworkInfo(); 
		// A missing active network and an unavailable one are both treated as offline.
		if (nw == null || (!nw.isAvailable())) isNetworkAvailable=false;

		titleProgressBar = (ProgressBar)findViewById(R.id.progressBar_title);
		
		webview = (WebView)findViewById(R.id.price_trend_webview);
		webview.requestFocus();
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
		webview.setVerticalScrollBarEnabled(true);//垂直显示滚动条
		webview.setWebChromeClient(new WebChromeClient(){
             public void onProgressChanged(WebView view, int progress){
         	 	// Progress runs 0 to 100; the bar is visible for any value below 100 and hidden
         	 	// once loading completes.
         	 	if (progress == 100) {
	                titleProgressBar.setVisibility(View.INVISIBLE);
	            } else {
	            	titleProgressBar.setVisibility(View.VISIBLE);
		        }
             }
     	});
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Hidden before loading so a half-rendered page is never shown; onPageFinished below is
		// the only place that makes it visible again.
		webview.setVisibility(View.GONE);
		 
	    webview.setWebViewClient(new WebViewClient(){
	        @Override
	        public void onPageFinished(WebView view, String url) {
	        	// When offline at startup the view stays GONE even after the WebView finishes its
	        	// failed load.
	        	if (isNetworkAvailable) webview.setVisibility(View.VISIBLE);
	        }
	    });
		// Example: url crc "123" and site "5" with no matching market give
		// ".../app/price_tip?dp_id=123-5".
		String url = NetworkConfig.OnlineHost_APP()+"/app/price_tip?dp_id="+currentDpId;
		webview.loadUrl(url);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling; the true argument also removes disk-cached files,
		// not only the in-memory cache.
		if (webview!=null) webview.clearCache(true);
	}


}
