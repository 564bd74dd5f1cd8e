/*
 * Shows a single, unpaged list of markets for one shop, fetched by dp_id and site_id from the
 * intent extras. onCreate sets the title from market_name, builds a list with refresh and
 * load-more both off, and calls loadData, which sends a GetMoreMarketOperation through the
 * scheduler. On success the response is stored in marketList and showListView refills the adapter
 * and shows either the empty status or the market count; a null response or a failed request shows
 * the error status, whose retry calls loadData again. Tapping a row opens that market's URL in a
 * web view.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.ProductMoreMarketAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetMoreMarketOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

/**
 * @description	：相邻店铺
 */
public class ProductMoreMarketActivity extends GallaVanNetworkActivity {
	public final static String DP_ID = "dp_id";
	private String dpId;
	public final static String SITE_ID = "site_id";
	private String siteId;
	public static final String MARKET_NAME = "market_name";
	private String marketName;
	public static final String URL = "url";
	private String url;
	private ProductMoreMarketAdapter adapter;
	private CommonRefreshableListView commonListView;
	/**
	 * Last successful response; item clicks index into it directly, so it must match what the
	 * adapter shows.
	 */
	private ArrayList<GetMoreMarketOperation.MoreMarket> marketList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_more_market_view);

		// 获取参数
		Bundle bundle = getIntent().getExtras();
		// getExtras must be non-null here, and marketName must be non-null for the contains check
		// below.
		dpId = bundle.getString(DP_ID);
		siteId = bundle.getString(SITE_ID);
		marketName = bundle.getString(MARKET_NAME);
		url = bundle.getString(URL);

		TextView topTitleTextView = (TextView) findViewById(R.id.title);
		// Any market name containing that fixed text is shortened to just that text in the title.
		if (marketName.contains("天猫"))
			topTitleTextView.setText("天猫");
		else
			topTitleTextView.setText(marketName);
		commonListView = new CommonRefreshableListView(this,
				new CommonListView.OnRetryLoadingListListener() {
					@Override
					public void retryLoadingList() {
						loadData();
					}
				});
		commonListView.getListView().setRefreshEnabled(false);
		commonListView.getListView().setLoadMoreEnabled(false);
		// The adapter receives the site id passed to this activity.
		adapter = new ProductMoreMarketAdapter(siteId, this);
		commonListView.getListView().setAdapter(adapter);

		commonListView.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads marketList rather than the adapter: position minus one is the
						// index, so position 1 opens the first market with its url and marketName.
						GetMoreMarketOperation.MoreMarket market = (GetMoreMarketOperation.MoreMarket) marketList
								.get(position - 1);
						ActivityUtility
								.gotoMyWebViewActivity(
										ProductMoreMarketActivity.this,
										market.url, market.marketName);
					}
				});

		loadData();
		
		findViewById(R.id.top_navigator_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void loadData() {
		// Every call shows the loading status first, including retries from the error screen.
		commonListView.setStatus(CommonListView.ListStatus.LOADING,
				R.string.pull_to_refresh_refreshing_label);
		GetMoreMarketOperation operation = new GetMoreMarketOperation(dpId,
				siteId, new WebOperation.WebOperationCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void operationExecutedSuccess(WebOperation operation,
							WebOperation.WebOperationRequestResult data) {
						// The response is cast to a list of MoreMarket; a null result sends the
						// request down the failure path.
						marketList = (ArrayList<GetMoreMarketOperation.MoreMarket>) data
								.getResponseContent();
						if (marketList == null)
							operationExecutedFailed(operation, null);
						else
							showListView();
					}

					@Override
					public void operationExecutedFailed(
							WebOperation operation, Exception exception) {
						commonListView.setStatus(CommonListView.ListStatus.ERROR,
								R.string.loading_fail);
					}
				});
		getScheduler().sendOperation(operation);
	}

	private void showListView() {
		adapter.clear();
		adapter.addGroup("", marketList);
		// The whole list arrives in one response, so the adapter is told there is nothing further
		// to load.
		adapter.setHasMore(false);
		adapter.setLoadingMore(false);

		adapter.notifyDataSetChanged();

		// The count and the two info labels are only updated and shown when at least one market
		// came back; for 3 markets the count label reads 3.
		if (marketList.size() == 0)
			commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
		else {
			commonListView.setStatus(CommonListView.ListStatus.IDLE);
			((TextView) findViewById(R.id.site_cnt))
					.setText(marketList.size() + "");
			((TextView) findViewById(R.id.site_info_1))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.site_info_2))
					.setVisibility(View.VISIBLE);
		}
	}
}
