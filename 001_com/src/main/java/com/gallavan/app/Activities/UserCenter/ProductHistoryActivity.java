/*
 * Shows the user's locally saved product browsing history as a list and opens a product's page
 * when a row is tapped. onCreate builds the list view with pull-to-refresh and load-more turned
 * off, attaches the adapter, and then calls loadData. loadData parses the history string from
 * shared preferences on a background thread into productList. It then hands control back to the UI
 * thread, where showListView refills the adapter and picks the list status. The retry callback
 * runs the same loadData path again.
 */
package com.gallavan.app.Activities.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.SearchProductListAdapter;
import com.gallavan.app.Network.WebOperations.GetSearchProductListOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class ProductHistoryActivity extends GallaVanNetworkActivity {
	private CommonRefreshableListView commonListView;
	private SearchProductListAdapter adapter;
	/**
	 * Filled by the loader thread and read by showListView and the click handler; rows map to it
	 * by index.
	 */
	private ArrayList<GetSearchProductListOperation.SearchProduct> productList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.product_history_view);
		
		findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		commonListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
			@Override
			public void retryLoadingList() {
				loadData();
			}
		});
		// The history is local, so both the pull and the load-more gestures are disabled and the
		// list is filled in one pass.
		commonListView.getListView().setRefreshEnabled(false);
		commonListView.getListView().setLoadMoreEnabled(false);
		
		adapter = new SearchProductListAdapter(this);
		commonListView.getListView().setAdapter(adapter);
		
		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is shifted down by one before indexing, so row position 1
				// opens productList.get(0).
				GetSearchProductListOperation.SearchProduct product = productList.get(position - 1);
				// The last argument tags where the product page was opened from.
				ActivityUtility.gotoProductActivity(ProductHistoryActivity.this, 
						product.title, product.urlCrc, product.siteId, "ProductHistory");
			}
		});
		
		productList = new ArrayList<GetSearchProductListOperation.SearchProduct>();
		loadData();
	}
	
	private void loadData() {
		// The loading status shows until showListView replaces it with IDLE or EMPTY.
		commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
		
		new Thread() {
			public void run() {
				try {
					String history = SharedPreUtility.getSharedPre(ProductHistoryActivity.this).getProductHistory();
					// Records are separated by ";; " and fields inside a record by "; ", so a
					// record like "c1; s1; title; …" yields nine strings when complete.
					String[] products = history.split(";; ");
					// Walking the array backwards puts the last record in the stored string at the
					// top of the list.
					for (int i = products.length - 1; i >= 0; i--) {
						String[] fields = products[i].split("; ");
						// Any record that does not split into exactly nine fields is skipped
						// rather than partly filled.
						if (fields.length == 9) {
							GetSearchProductListOperation.SearchProduct product = new GetSearchProductListOperation.SearchProduct();
							product.urlCrc = fields[0];
							product.siteId = fields[1];
							product.title = fields[2];
							product.avgStar = fields[3];
							product.avgScore = fields[4];
							product.reviewCnt = fields[5];
							product.minPrice = fields[6];
							product.maxPrice = fields[7];
							product.siteCntOnsale = fields[8];
							productList.add(product);
						} 
					}
				} catch (Exception e) {
					// ignore
				}

				// Adapter and view changes must run on the UI thread, so the result is posted back
				// there even when parsing threw.
				runOnUiThread(new Runnable() {
					public void run() {
						showListView();
					}
				});
			}
		}.start();
	}
	
	private void showListView() {
		adapter.clear();
		// The whole list goes in as one group with an empty header.
		adapter.addGroup("", productList);
		adapter.setLoadingMore(false);
		
		commonListView.getListView().requestLayout();
		commonListView.getListView().setSelection(0);
		
		// An empty list, for example when no history is saved or no record had nine fields, shows
		// the no-content state instead of a blank list.
		if (productList.size() > 0) {
			commonListView.setStatus(CommonListView.ListStatus.IDLE);
		} else {
			commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
		}
	}
}
