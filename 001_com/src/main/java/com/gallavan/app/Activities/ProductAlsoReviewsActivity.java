/*
 * Shows a paged list of products that buyers of one product also bought, using the ProductDetail
 * passed in the intent under PRODUCT_DETAIL. onCreate builds a load-more list whose retry and
 * load-more callbacks both call loadData, which sends a GetAlsoReviewsOperation for the current
 * page through the scheduler. The success callback either replaces productList and puts the total
 * count in the title (first load) or appends to it (load more), then refills the adapter from the
 * whole list. The adapter's loading-more flag is shared state that blocks a second request while
 * one is pending, and page only advances after a full page arrives.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkBottomNavigationActivity;
import com.gallavan.app.Adapter.SearchProductListAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetAlsoReviewsOperation;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.Network.WebOperations.GetSearchProductListOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;

import java.util.ArrayList;

public class ProductAlsoReviewsActivity extends GallaVanNetworkBottomNavigationActivity {
	/**
	 * Next page number to request; starts at 1 and is incremented only after a response carrying
	 * at least 10 products.
	 */
	private int page = 1;
	private CommonRefreshableListView commonListView;
	private SearchProductListAdapter adapter;
	/**
	 * Every product loaded so far, across pages; the adapter is rebuilt from this whole list after
	 * each response.
	 */
	private ArrayList<GetSearchProductListOperation.SearchProduct> productList;
	public static final String PRODUCT_DETAIL = "product_detail";
	private GetProductDetailOperation.ProductDetail productDetail;
	/**
	 * Total count reported by a first-load response, shown in the title.
	 */
	private String totalCnt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_feature_reivews_view);

		// 获取参数
		productDetail = (GetProductDetailOperation.ProductDetail) getIntent().getSerializableExtra(
				PRODUCT_DETAIL);

		((TextView) findViewById(R.id.title)).setText("买过该商品的人还买了");

		// Retry reloads as a first load; pull-to-refresh is disabled below, so onRefresh has no
		// work, and reaching the list end requests the next page.
		commonListView = new CommonRefreshableListView(this,
				new CommonListView.OnRetryLoadingListListener() {
					@Override
					public void retryLoadingList() {
						loadData(false, false);
					}
				}, new RefreshableListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
					}

					@Override
					public void onLoadMore() {
						loadData(true, false);
					}
				});

		commonListView.getListView().setRefreshEnabled(false);
		commonListView.getListView().setLoadMoreEnabled(true);

		adapter = new SearchProductListAdapter(this);
		commonListView.getListView().setAdapter(adapter);

		commonListView.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter index is the clicked position minus one, so position 1 opens
						// the first product; items that are not SearchProduct are ignored.
						Object info = adapter.getItem(position - 1);
						if (info instanceof GetSearchProductListOperation.SearchProduct) {
							GetSearchProductListOperation.SearchProduct product = (GetSearchProductListOperation.SearchProduct) info;
							ActivityUtility.gotoProductActivity(
									ProductAlsoReviewsActivity.this,
									product.title, product.urlCrc,
									product.siteId, "AlsoReviewActivity");
						}
					}
				});

		loadData(false, false);
		initBottomListener();
	}

	/**
	 * loadingMore selects between a first load, which shows the loading status and replaces the
	 * list, and a next-page load, which appends and reports failure with a toast instead of the
	 * error screen.
	 */
	private void loadData(final boolean loadingMore, boolean queryWriter) {
		// 防止处于loadingMore状态时候，再次复加载
		if (adapter.isLoadingMore())
			return;
		// Set before the request is sent so the guard above rejects further calls until a callback
		// clears the flag.
		adapter.setLoadingMore(true);

		if (!loadingMore) {
			commonListView.setStatus(CommonListView.ListStatus.LOADING,
					R.string.pull_to_refresh_refreshing_label);
		}

		// The product is identified by url_crc and site_id from the ProductDetail read in
		// onCreate, so productDetail must be non-null here.
		GetAlsoReviewsOperation operation = new GetAlsoReviewsOperation(
				productDetail.product.url_crc, productDetail.product.site_id,
				page, new WebOperation.WebOperationCallback() {

					@Override
					public void operationExecutedSuccess(WebOperation operation,
							WebOperation.WebOperationRequestResult data) {
						GetAlsoReviewsOperation.AlsoReview _list = (GetAlsoReviewsOperation.AlsoReview) data
								.getResponseContent();

						if (_list == null) {
							// A missing response body takes the same path as a network failure,
							// with a null exception.
							operationExecutedFailed(operation, null);
						} else {
							// A short page marks the end: for example 7 products turn load-more
							// off and leave page unchanged, while 10 move page from 1 to 2.
							if (_list.productList.size() < 10) {
								commonListView.getListView()
										.setLoadMoreEnabled(false);
							} else {
								page++;
							}
							if (!loadingMore) {
								totalCnt = _list.totalCnt;
								((TextView) findViewById(R.id.title))
										.setText("买过该商品的人还买了(" + totalCnt + "条)");
								// A first load replaces the list reference with the response's own
								// list, dropping any earlier pages.
								productList = _list.productList;
							} else {
								// 向原始数据添加更多大小
								productList.addAll(_list.productList);
								commonListView.getListView()
										.onLoadMoreComplete();
							}

							if (productList.size() > 0) {
								commonListView.setStatus(CommonListView.ListStatus.IDLE);
								// The adapter is cleared and refilled with the full list rather
								// than only the new page.
								adapter.clear();
								adapter.addGroup("", productList);
								adapter.setLoadingMore(false);
								commonListView.getListView().requestLayout();

								// Only a first load scrolls back to the top, so a next-page load
								// keeps the reader's position.
								if (!loadingMore)
									commonListView.getListView()
											.setSelection(0);
							} else {
								commonListView.setStatus(CommonListView.ListStatus.EMPTY,
										R.string.no_content);
							}
						}
					}

					@Override
					public void operationExecutedFailed(
							WebOperation operation, Exception exception) {
						adapter.setLoadingMore(false);
						// First-load failures show the error status, whose retry calls loadData
						// again; next-page failures only show a toast and end the load-more state.
						if (!loadingMore)
							commonListView.setStatus(CommonListView.ListStatus.ERROR,
									R.string.loading_fail);
						else {
							Toast.makeText(ProductAlsoReviewsActivity.this,
									R.string.default_network_error,
									Toast.LENGTH_SHORT).show();
							commonListView.getListView().onLoadMoreComplete();
						}
					}
				});
		getScheduler().sendOperation(operation);
	}
}
