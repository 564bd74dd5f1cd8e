/*
 * Shows the page at /app/recommend, under the host NetworkConfig.OnlineMobileHost returns, in the
 * layout's WebView.
 */
package com.gallavan.app.Activities.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanActivity;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.R;

/**
 * The team's other apps, as the mobile site lists them, in the local page frame.
 */
public class TeamAppsRecommendationActivity extends GallaVanActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_html_view);
		// The layout's own back control finishes the screen; navigationBar is not used here.
		findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("应用推荐");
		((WebView) findViewById(R.id.webview)).loadUrl(NetworkConfig.OnlineMobileHost() + "/app/recommend");
	}
}
