/*
 * Shows one of the bundled HTML help pages in a WebView, chosen by the VIEW_TYPE string extra, and
 * sets the title to match.
 */
package com.gallavan.app.Activities.UserCenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanActivity;
import com.gallavan.app.R;

public class LocalHtmlActivity extends GallaVanActivity {
	
	public static final String VIEW_TYPE="viewType";
	public static final String APP_HELP="app_help";
	public static final String SCAN_HELP="scan_help";
	public static final String  TOOL_HELP="tool_help";
	private WebView webView;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.local_html_view);
		findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView title=(TextView) findViewById(R.id.title);
		// The extra must be present, since equals is called on it directly. A value that matches
		// none of the three constants leaves the title and page unset.
		viewType=getIntent().getStringExtra(VIEW_TYPE);
	
		webView=(WebView) findViewById(R.id.webview);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Pages are laid out in a single column with JavaScript enabled and scrollbars overlaid
		// outside the content.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		
		if (viewType.equals(APP_HELP)) {
			title.setText("帮助");
			webView.loadUrl("file:///android_asset/help.html");
		}
		else if (viewType.equals(SCAN_HELP)) {
			
			title.setText("扫描帮助");
			webView.loadUrl("file:///android_asset/help-scan.html");
		}
		else if (viewType.equals(TOOL_HELP)) {
			title.setText("比价工具推荐");
			webView.loadUrl("file:///android_asset/tool.html");
		}
	}
	/**
	 * Holds the VIEW_TYPE extra read in onCreate.
	 */
	private String viewType;

}
