/*
 * Main screen with five tabs, each hosting another activity, plus a custom bottom bar of five
 * layouts that switch tabs and show which one is selected. onCreate reads optional category and
 * "look more" extras and passes them only to the fourth tab. It then takes a starting index from
 * the "position" extra. The index is held in a static field, so onResume shows the last tab chosen
 * by a click or an extra, even from an earlier instance.
 */
package com.gallavan.app.Activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.gallavan.app.Activities.UserCenter.UserCenterActivity;
import com.gallavan.app.R;

public class TabHostActivity extends TabActivity {

	public static final String KEYWORD = "keyword";
	public static final String POSITION = "position";
	private String classId;
	private String className;
	private TabHost mTabHost;
	/**
	 * Static, so it is shared by every instance and lasts as long as the process. It is written by
	 * the click handlers and by the "position" extra.
	 */
	private static int position = 0;
	private RelativeLayout homeLayout;
	private RelativeLayout searchLayout;
	private RelativeLayout scanLayout;
	private RelativeLayout saleLayout;
	private RelativeLayout usercenterLayout;
	private boolean lookmore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_host_view);
		Bundle extra = getIntent().getExtras();

		// Missing extras become empty strings, so the fourth tab always receives non-null category
		// values.
		if (extra != null && extra.containsKey("category_id")) {
			classId = extra.getString("category_id");
			className = extra.getString("category_name");
		} else {
			classId = "";
			className = "";
		}
		if (extra != null && extra.containsKey("from_home_look_more")) {
			lookmore = extra.getBoolean("from_home_look_more");
		}
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		// The order of addTab fixes the indexes: tag A is 0, B is 1, C is 2, D is 3 and E is 4.
		// setCurrentTab(position) relies on this order.
		mTabHost.addTab(mTabHost
				.newTabSpec("A")
				.setIndicator("One", null)
				.setContent(new Intent(this, NewHomeActivity.class))
		);

		mTabHost.addTab(mTabHost
				.newTabSpec("B")
				.setIndicator("Two", null)
				.setContent(new Intent(this, NineDotNineActivity.class))
		);

		mTabHost.addTab(mTabHost
				.newTabSpec("C")
				.setIndicator("Three", null)
				.setContent(new Intent(this, PromotionListActivity.class))
		);
		// Only the fourth tab's activity receives the category and look-more extras.
		Intent closeintent = new Intent(this, MarketLowestProductActivity.class);
		closeintent.putExtra("category_id", classId);
		closeintent.putExtra("category_name", className);
		closeintent.putExtra("from_home_look_more", lookmore);
		mTabHost.addTab(mTabHost.newTabSpec("D").setIndicator("Four", null)
				.setContent(closeintent));

		mTabHost.addTab(mTabHost
				.newTabSpec("E")
				.setIndicator("Five", null)
				.setContent(new Intent(this, UserCenterActivity.class)));

		homeLayout = (RelativeLayout) findViewById(R.id.navi_bottom_home_layout);
		searchLayout = (RelativeLayout) findViewById(R.id.navi_bottom_search_layout);
		scanLayout = (RelativeLayout) findViewById(R.id.navi_bottom_scan_layout);
		saleLayout = (RelativeLayout) findViewById(R.id.navi_bottom_sale_layout);
		usercenterLayout = (RelativeLayout) findViewById(R.id.navi_bottom_user_center_layout);
		initBottomLayout();
        // Home is marked selected first; onResume then reapplies the selection from position.
        homeLayout .setSelected(true);
		// Without this extra, position keeps its previous static value instead of resetting to 0.
		if (extra != null && extra.containsKey("position")) {
			position = extra.getInt("position");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate, so an extra with position 3 opens tag "D" and highlights scanLayout
		// here.
		mTabHost.setCurrentTab(position);
		refreshBottomBkg(position);
	}

	/**
	 * Clears all five layouts, then selects the one for the index. Index 2 maps to saleLayout and
	 * 3 to scanLayout, matching tabs C and D. An index outside 0 to 4 leaves none selected.
	 */
	private void refreshBottomBkg(int position) {
		homeLayout.setSelected(false);
		searchLayout.setSelected(false);
		scanLayout.setSelected(false);
		saleLayout.setSelected(false);
		usercenterLayout.setSelected(false);
		switch (position) {
		case 0:
			homeLayout.setSelected(true);
			break;
		case 1:
			searchLayout.setSelected(true);
			break;
		case 2:
			saleLayout.setSelected(true);
			break;
		case 3:
			scanLayout.setSelected(true);
			break;
		case 4:
			usercenterLayout.setSelected(true);
			break;
		}
	}

	/**
	 * Each handler clears the other layouts, switches to its tag and stores the matching index, so
	 * a later onResume returns to the same tab.
	 */
	private void initBottomLayout() {
		homeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				homeLayout.setSelected(true);
				searchLayout.setSelected(false);
				scanLayout.setSelected(false);
				saleLayout.setSelected(false);
				usercenterLayout.setSelected(false);

				mTabHost.setCurrentTabByTag("A");
				position = 0;
			}
		});

		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				homeLayout.setSelected(false);
				searchLayout.setSelected(true);
				scanLayout.setSelected(false);
				saleLayout.setSelected(false);
				usercenterLayout.setSelected(false);

				mTabHost.setCurrentTabByTag("B");
				position = 1;
			}
		});

		scanLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				homeLayout.setSelected(false);
				searchLayout.setSelected(false);
				scanLayout.setSelected(true);
				saleLayout.setSelected(false);
				usercenterLayout.setSelected(false);

				// The scan button opens tag "D", index 3, not the third tab.
				mTabHost.setCurrentTabByTag("D");
				position = 3;
			}
		});

		saleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				homeLayout.setSelected(false);
				searchLayout.setSelected(false);
				scanLayout.setSelected(false);
				saleLayout.setSelected(true);
				usercenterLayout.setSelected(false);

				mTabHost.setCurrentTabByTag("C");
				position = 2;
			}
		});

		usercenterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				homeLayout.setSelected(false);
				searchLayout.setSelected(false);
				scanLayout.setSelected(false);
				saleLayout.setSelected(false);
				usercenterLayout.setSelected(true);

				mTabHost.setCurrentTabByTag("E");
				position = 4;
			}
		});

	}
}
