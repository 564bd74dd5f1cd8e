/*
 * Lists the barcodes the user has scanned, read from a string in shared preferences. Tapping an
 * entry opens the matching product, product list or parcel-tracking page and closes this screen.
 * It reuses the product-history layout and retitles it. loadData parses on a background thread
 * into barcodeList and then posts showListView to the UI thread, following the same pattern as the
 * product history screen. Back goes to the tab host rather than the previous screen.
 */
package com.gallavan.app.Activities.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanActivity;
import com.gallavan.app.Adapter.ScanHistoryAdapter;
import com.gallavan.app.Model.Barcode;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.HelperUtility;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class ScanHistoryActivity extends GallaVanActivity {
	private CommonRefreshableListView commonListView;
	private ScanHistoryAdapter adapter;
	/**
	 * Filled by the loader thread; the click handler reads entries at the tapped row's position
	 * minus one.
	 */
	private ArrayList<Barcode> barcodeList;
	private TextView toolbar_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The same layout as the product history screen, so only the title text is changed here.
		setContentView(R.layout.product_history_view);
		
		toolbar_title = (TextView) findViewById(R.id.title);
		toolbar_title.setText("扫描历史");
		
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
		commonListView.getListView().setRefreshEnabled(false);
		commonListView.getListView().setLoadMoreEnabled(false);
		
		adapter = new ScanHistoryAdapter(this);
		commonListView.getListView().setAdapter(adapter);
		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Barcode barcode = barcodeList.get(position - 1);
				// Type "1" marks a product barcode; any other type is treated as a parcel waybill
				// number.
				if (barcode.type.equals("1")) {
					// A barcode that HelperUtility.isBook accepts opens a single product page
					// directly; other product codes open a search result list.
					if (HelperUtility.isBook(barcode.barcodeValue)) {
						ActivityUtility.gotoProductActivity(ScanHistoryActivity.this, barcode.barcodeValue, true);
					} else {
						ActivityUtility.gotoProductListActivity(ScanHistoryActivity.this, barcode.barcodeValue, true);
					}
				} else {
					// For a parcel, the carrier key and waybill number stored with the scan are
					// formatted into the tracking page query.
					String url = String.format("http://m.kuaidi100.com/index_all.html?type=%s&postid=%s", barcode.expressKey, barcode.barcodeValue);
					ActivityUtility.gotoMyWebViewActivity(ScanHistoryActivity.this, url, "运单查询");
				}
				// Each choice opens a new screen and closes this one, so back from there does not
				// return to the history.
				finish();
			}
		});
		
		barcodeList = new ArrayList<Barcode>();
		loadData();
	}
	
	private void loadData() {
		commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
		
		new Thread() {
			public void run() {
				try {
					String history = SharedPreUtility.getSharedPre(ScanHistoryActivity.this).getScanHistory();
					// Records are split on ";; " and fields on "; ". The last record in the string
					// is listed first.
					String[] barcodes = history.split(";; ");
					for (int i = barcodes.length - 1; i >= 0; i--) {
						// Unlike the product history, there is no field-count check. A record with
						// too few fields throws, and the catch ends parsing and keeps the records
						// already added.
						String[] fields = barcodes[i].split("; ");
						Barcode barcode = new Barcode();
						barcode.type = fields[0];
						barcode.barcodeValue = fields[1];
						if (barcode.type.equals("1")) {
							barcode.title = fields[2];
						} else {
							// Non-product records keep the carrier key and title in one field
							// joined by "#". For example, "sf#Parcel" gives expressKey "sf" and
							// title "Parcel".
							String[] subs = fields[2].split("#");
							barcode.expressKey = subs[0];
							barcode.title = subs[1];						
						}
						barcodeList.add(barcode);
					}
				} catch (Exception e) {
					// ignore
				}

				runOnUiThread(new Runnable() {
					public void run() {
						showListView();
					}
				});
			}
		}.start();
	}
	
	/**
	 * Rebuilds the adapter from the full barcodeList and shows the empty state when nothing was
	 * parsed.
	 */
	private void showListView() {
		adapter.clear();
		adapter.addGroup("", barcodeList);
		adapter.setLoadingMore(false);
		
		commonListView.getListView().requestLayout();
		commonListView.getListView().setSelection(0);
		
		if (barcodeList.size() > 0) {
			commonListView.setStatus(CommonListView.ListStatus.IDLE);
		} else {
			commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always opens the tab host at tab index 2 and then finishes, whatever screen came
		// before.
		ActivityUtility.gotoTabHostActivity(this, 2);
		finish();
	}
}
