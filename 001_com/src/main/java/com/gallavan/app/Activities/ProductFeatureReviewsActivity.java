/*
 * Shows a paged list of user reviews for one feature of a product, identified by the url_crc,
 * site_id, type, feature_id and feature_name intent extras. onCreate reads the extras, puts the
 * feature name in the title, builds a load-more list and starts the first loadData; both the retry
 * and load-more callbacks call loadData again. Each request sends a GetFeatureReviewsOperation for
 * the current page with PAGE_SIZE items, and its callback either replaces reviewsList or appends
 * to it before refilling the adapter from the whole list. The adapter's loading-more flag keeps a
 * second request from starting while one is pending.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkBottomNavigationActivity;
import com.gallavan.app.Adapter.ProductReviewItemAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetFeatureReviewsOperation;
import com.gallavan.app.Network.WebOperations.GetReviewsOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;

import java.util.ArrayList;

public class ProductFeatureReviewsActivity extends
		GallaVanNetworkBottomNavigationActivity {
	private ArrayList<GetReviewsOperation.Review> reviewsList;
	public static final String URL_CRC = "url_crc";
	private String urlCrc;
	public static final String SITE_ID = "site_id";
	private String siteId;
	private CommonRefreshableListView commonListView;
	private ProductReviewItemAdapter adapter;
	/**
	 * Next page to request; advanced only when a response holds a full PAGE_SIZE reviews.
	 */
	private int page = 1;
	public static final String TYPE = "type";
	private int type;
	public static final String FEATURE_ID = "feature_id";
	private String featureId;
	public static final String FEATURE_NAME = "feature_name";
	private String featureName;
	/**
	 * Used both as the requested page size and as the threshold below which a page is treated as
	 * the last.
	 */
	private static final int PAGE_SIZE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_feature_reivews_view);
		// 获取参数
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras; absent strings come back null, and type defaults to 0 when
		// missing.
		urlCrc = bundle.getString(URL_CRC);
		siteId = bundle.getString(SITE_ID);
		type = bundle.getInt(TYPE);
		featureId = bundle.getString(FEATURE_ID);
		featureName = bundle.getString(FEATURE_NAME);

		((TextView) findViewById(R.id.title)).setText("用户评价:" + featureName);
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

		adapter = new ProductReviewItemAdapter(this);
		commonListView.getListView().setAdapter(adapter);

		commonListView.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position minus one gives the adapter index, so position 1 is the first
						// review.
						Object info = adapter.getItem(position - 1);
						if (info instanceof GetReviewsOperation.Review) {
							GetReviewsOperation.Review review = (GetReviewsOperation.Review) info;
							// An is_active value of "1" opens the reviewer's home page; any other
							// value opens the reviews by that nickname on the review's site.
							// is_active must be non-null here.
							if (review.is_active.equals("1"))
								ActivityUtility.gotoOtherUserHomeActivity(
										ProductFeatureReviewsActivity.this,
										review.review_user_nickname,
										review.review_user_id,
										review.review_user_nickname, "", "", "");
							else
								ActivityUtility
										.gotoProductUserAlsoReviewsActivity(
												ProductFeatureReviewsActivity.this,
												review.review_user_nickname,
												review.review_site_id,
												review.review_site_name);
						}
					}
				});

		loadData(false, false);
		initBottomListener();
	}

	/**
	 * loadingMore distinguishes a first load, which shows the loading status and replaces
	 * reviewsList, from a next-page load, which appends and reports failure with a toast.
	 */
	private void loadData(final boolean loadingMore, boolean queryWriter) {
		// 防止处于loadingMore状态时候，再次复加载
		if (adapter.isLoadingMore())
			return;
		// Set before sending so repeated load-more events are ignored until a callback clears the
		// flag.
		adapter.setLoadingMore(true);

		if (!loadingMore) {
			commonListView.setStatus(CommonListView.ListStatus.LOADING,
					R.string.pull_to_refresh_refreshing_label);
		}

		GetFeatureReviewsOperation operation = new GetFeatureReviewsOperation(
				urlCrc, siteId, page, PAGE_SIZE, type, featureId,
				new WebOperation.WebOperationCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void operationExecutedSuccess(WebOperation operation,
							WebOperation.WebOperationRequestResult data) {
						ArrayList<GetReviewsOperation.Review> _list = (ArrayList<GetReviewsOperation.Review>) data
								.getResponseContent();
						if (_list == null) {
							// A null response list takes the failure path with a null exception.
							operationExecutedFailed(operation, null);
						} else {
							// For example, 4 reviews disable load-more and keep page as it is; 10
							// reviews move page from 1 to 2 for the next call.
							if (_list.size() < PAGE_SIZE) {
								commonListView.getListView()
										.setLoadMoreEnabled(false);
							} else {
								page++;
							}
							if (!loadingMore) {
								// A first load keeps the response's own list object, which later
								// pages are appended to.
								reviewsList = _list;
							} else {
								// 向原始数据添加更多大小
								reviewsList.addAll(_list);
								commonListView.getListView()
										.onLoadMoreComplete();
							}

							if (reviewsList.size() > 0) {
								commonListView.setStatus(CommonListView.ListStatus.IDLE);
								// The adapter is rebuilt from every review loaded so far, not only
								// the new page.
								adapter.clear();
								adapter.addGroup("", reviewsList);
								adapter.setLoadingMore(false);
								commonListView.getListView().requestLayout();

								// Only a first load scrolls back to the top.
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
						// On a first load the error status offers retry; on a next-page load the
						// loaded list stays, a toast appears and the load-more state is reset.
						if (!loadingMore)
							commonListView.setStatus(CommonListView.ListStatus.ERROR,
									R.string.loading_fail);
						else {
							Toast.makeText(ProductFeatureReviewsActivity.this,
									R.string.default_network_error,
									Toast.LENGTH_SHORT).show();
							commonListView.getListView().requestLayout();
							commonListView.getListView().onLoadMoreComplete();
						}
					}
				});
		getScheduler().sendOperation(operation);
	}
}
