/*
 * Shows a product's description page in a WebView, at a URL built from the url_crc and site_id
 * intent extras. onCreate wires the back button, enables JavaScript, ties the title progress bar
 * to page-load progress and then loads the page, while onBackPressed clears the WebView cache
 * after the activity starts finishing.
 */
package com.gallavan.app.Activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.R;

public class ProductIntroActivity extends GallaVanNetworkActivity {

	public static final String URL_CRC = "url_crc";
	public static final String SITE_ID = "site_id";
	private String urlCrc;
	private String siteId;
	private WebView webview;
	private ProgressBar titleProgressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_intro_view);

		findViewById(R.id.top_navigator_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		Bundle bundle = getIntent().getExtras();
		// Without extras both ids stay null and are concatenated into the URL as the text "null".
		if (bundle != null) {
			urlCrc = bundle.getString(URL_CRC);
			siteId = bundle.getString(SITE_ID);
		}

		titleProgressBar = ((ProgressBar) findViewById(R.id.progressBar_title));
		((RelativeLayout) findViewById(R.id.product_intro_webview_layout))
				.setVisibility(View.VISIBLE);
		webview = (WebView) findViewById(R.id.webview);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar shows at every progress value below 100 and hides once loading reaches
				// 100.
				if (newProgress == 100) {
					titleProgressBar.setVisibility(View.INVISIBLE);
				} else {
					titleProgressBar.setVisibility(View.VISIBLE);
				}
			}
		});

		// The path is /dp followed by urlCrc, a dash and siteId, then /desc/ with an xml format
		// query.
		String url = NetworkConfig.OnlineHost_APP() + "/dp" + urlCrc + "-"
				+ siteId + "/desc/?format=xml";
		// If the assembled string is not an http or https URL, a fixed placeholder message is
		// shown instead of a page.
		if (URLUtil.isNetworkUrl(url)) {
			webview.loadUrl(url);
		} else {
			webview.loadDataWithBaseURL(null, "暂无商品介绍", "text/html", "utf-8",
					null);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// clearCache(true) also removes the WebView's cached files on disk.
		if (webview != null)
			webview.clearCache(true);
	}
}
