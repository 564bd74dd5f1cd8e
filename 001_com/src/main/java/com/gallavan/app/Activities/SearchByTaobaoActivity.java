/*
 * Resolves a value passed in the SEARCH_VALUE extra into a destination screen. onCreate sets up a
 * list whose retry action repeats the lookup, then searchBarcode sends a
 * GetSearchProductListOperation for the value. A non-empty title_by_scanner in the reply is saved
 * to scan history and opened as a search on the app host's /go/tb page in a web view. An empty one
 * is saved with an empty title and leads to the barcode submission screen. Both outcomes finish
 * this activity; a failed or null reply leaves it showing the list's error state.
 */
package com.gallavan.app.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanNetworkBottomNavigationActivity;
import com.gallavan.app.Adapter.ProductItemSearchByTaobaoAdapter;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetSearchProductListOperation;
import com.gallavan.app.Network.WebOperations.SearchByTaobaoOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.HelperUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchByTaobaoActivity extends GallaVanNetworkBottomNavigationActivity {

	/**
	 * Intent extra key for the searched value, which is also passed to HelperUtility.addHisScan
	 * and to the barcode submission screen.
	 */
	public static final String SEARCHVALUE = "SEARCH_VALUE";

	private CommonRefreshableListView commonListView;
	private ProductItemSearchByTaobaoAdapter adapter;

	private String title;
	private String searchValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_by_taobao_view);
		((TextView) findViewById(R.id.title)).setText("淘宝搜索结果");
		Intent it = getIntent();
		searchValue = it.getStringExtra(SEARCHVALUE);

		commonListView = new CommonRefreshableListView(this,
				new CommonListView.OnRetryLoadingListListener() {
					@Override
					public void retryLoadingList() {
						searchBarcode();
					}
				},
				new RefreshableListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
					}

					@Override
					public void onLoadMore() {
					}
				});
		// Refresh and load-more stay off; rows are only filled through showListView.
		commonListView.getListView().setLoadMoreEnabled(false);
		commonListView.getListView().setRefreshEnabled(false);
		adapter = new ProductItemSearchByTaobaoAdapter(this);
		commonListView.getListView().setAdapter(adapter);

		commonListView
				.getListView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position is shifted down by one; only rows that are
						// ProductSearchByTaobao open their url in a web view.
						Object object = parent.getItemAtPosition(position - 1);
						if (object instanceof SearchByTaobaoOperation.ProductSearchByTaobao) {
							SearchByTaobaoOperation.ProductSearchByTaobao product = (SearchByTaobaoOperation.ProductSearchByTaobao) object;
							ActivityUtility.gotoMyWebViewActivity(
									SearchByTaobaoActivity.this, product.url,
									"淘宝");
						}
					}
				});
		searchBarcode();
	}

	private void searchBarcode() {
		// The list shows loading until the reply arrives; only the failure path changes this
		// status, since both success paths leave the screen.
		commonListView.setStatus(CommonListView.ListStatus.LOADING,
				R.string.pull_to_refresh_refreshing_label);
		getScheduler()
				.sendOperation(
						new GetSearchProductListOperation(searchValue, "", "",
								"", "", "", 1, 10, 0, true, true, false,
								new WebOperation.WebOperationCallback() {

									@Override
									public void operationExecutedSuccess(
											WebOperation operation,
											WebOperation.WebOperationRequestResult data) {
										GetSearchProductListOperation.SearchProductData result = (GetSearchProductListOperation.SearchProductData) data
												.getResponseContent();
										if (result == null) {
											operationExecutedFailed(operation,
													null);
										} else {
											// title_by_scanner decides the path: non-empty is
											// stored in title for gotoSearchByTaobao, empty sends
											// the empty title, firm_name and the searched value to
											// the submission screen.
											if (!TextUtils
													.isEmpty(result.title_by_scanner)) {
												addScanHistory(result.title_by_scanner);
												title = result.title_by_scanner;
												gotoSearchByTaobao();
											} else {
												addScanHistory("");
												ActivityUtility.gotoSubmitBarcodeActivity(SearchByTaobaoActivity.this,result.title_by_scanner,
		                                                result.firm_name, searchValue);
												finish();
											}
										}
									}

									@Override
									public void operationExecutedFailed(
											WebOperation operation,
											Exception exception) {
										commonListView.setStatus(
												CommonListView.ListStatus.ERROR,
												R.string.loading_fail);
									}

								}));
	}
	
	/**
	 * Records the searched value in scan history with the constant "1" and the given title, which
	 * may be empty.
	 */
	private void addScanHistory(String title){
		HelperUtility.addHisScan(this, searchValue, "1",
				title);
	}

	@SuppressWarnings("unused")
	private void loadData(boolean isLoadMore) {
		getScheduler().sendOperation(
				new SearchByTaobaoOperation(title, new WebOperation.WebOperationCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void operationExecutedSuccess(
							WebOperation operation,
							WebOperation.WebOperationRequestResult data) {
						ArrayList<SearchByTaobaoOperation.ProductSearchByTaobao> result = (ArrayList<SearchByTaobaoOperation.ProductSearchByTaobao>) data
								.getResponseContent();
						if (result == null) {
							operationExecutedFailed(operation, null);
						} else {
							showListView(result);
						}
					}

					@Override
					public void operationExecutedFailed(
							WebOperation operation, Exception exception) {
						commonListView
								.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
					}
				}));
	}

	/**
	 * Replaces the adapter content with one group, jumps to the top, and picks IDLE or EMPTY from
	 * the list size.
	 */
	private void showListView(ArrayList<SearchByTaobaoOperation.ProductSearchByTaobao> productList) {
		adapter.clear();
		adapter.addGroup("", productList);
		adapter.setHasMore(false);
		adapter.setLoadingMore(false);
		commonListView.getListView().requestLayout();
		commonListView.getListView().setSelection(0);
		if (productList.size() > 0) {
			commonListView.setStatus(CommonListView.ListStatus.IDLE);
		} else {
			commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
		}
	}

	private void gotoSearchByTaobao() {
		// For a title "a b" the URL is the host, then /go/tb?title=a+b&is_mobile, since URLEncoder
		// turns spaces into plus signs and percent-encodes other reserved characters.
		StringBuffer sb = new StringBuffer();
		sb.append(NetworkConfig.OnlineHost_APP());
		sb.append("/go/tb?title=");
		try {
			sb.append(URLEncoder.encode(title, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		sb.append("&is_mobile");
		// Finishing removes this screen from the back stack, so Back from the web view does not
		// return to it.
		ActivityUtility.gotoMyWebViewActivity(this, sb.toString(), "淘宝搜索", true);
		finish();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen, then the tab host is opened with index 2.
		super.onBackPressed();
		ActivityUtility.gotoTabHostActivity(this, 2);
	}

}
