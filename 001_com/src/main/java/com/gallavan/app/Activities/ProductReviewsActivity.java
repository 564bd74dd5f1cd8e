/*
 * Shows a product's reviews in four tabs (all, high, middle, low). Each tab has its own list view,
 * adapter and review cache, kept in parallel lists indexed 0 to 3. A tab button calls showTab,
 * which shows that tab's list, disables its button and loads the first page if its cache is empty.
 * loadData fetches one page through the scheduler, with the tab index choosing the review type.
 * Its callbacks update only that tab's cache, adapter and list status. Tapping a review opens
 * either the reviewer's home page or that reviewer's other reviews on the same site.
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
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.Network.WebOperations.GetReviewsOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;

import java.util.ArrayList;
import java.util.List;

public class ProductReviewsActivity  extends GallaVanNetworkBottomNavigationActivity {

	/**
	 * Also the end-of-data test: a reply with fewer than ten reviews turns load-more off for that
	 * tab.
	 */
	private static final int PAGE_SIZE = 10;

	public static final String PRODUCT_DETAIL = "product_detail";

	private GetProductDetailOperation.ProductDetail productDetail;
	
	/**
	 * Together with the four lists below, these are parallel: index i in each refers to the same
	 * tab, fixed by the order of the adds in onCreate, and REVIEWS_TYPE uses the same index.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<ArrayList<GetReviewsOperation.Review>> reviewsList = new ArrayList<ArrayList<GetReviewsOperation.Review>>();
	private ArrayList<ProductReviewItemAdapter> adapterList = new ArrayList<ProductReviewItemAdapter>();
	
	private ArrayList<View> buttonList = new ArrayList<View>();

	private ArrayList<CommonRefreshableListView> listViewList = new ArrayList<CommonRefreshableListView>();
	
	// Review type per tab: all, high, middle, low
	public static int[] REVIEWS_TYPE = {
		0,
		1,
		2,
		3
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.product_reviews_view);
		
		productDetail = (GetProductDetailOperation.ProductDetail) getIntent().getSerializableExtra(PRODUCT_DETAIL);
	
		((TextView)findViewById(R.id.feature)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtility.gotoProductAllFeaturesActivity(ProductReviewsActivity.this, productDetail);
			}
		});
		
		// Caches and adapters are created before the list views because the loops below and
		// loadData index them by tab.
		for (int i=0;i<4;i++) {
			reviewsList.add(new ArrayList<GetReviewsOperation.Review>());

			adapterList.add(new ProductReviewItemAdapter(this));
		}
		
		viewList.add(findViewById(R.id.reviews_list_view_all));
		viewList.add(findViewById(R.id.reviews_list_view_high));
		viewList.add(findViewById(R.id.reviews_list_view_middle));
		viewList.add(findViewById(R.id.reviews_list_view_low));

		buttonList.add(findViewById(R.id.reviews_all));
		buttonList.add(findViewById(R.id.reviews_high));
		buttonList.add(findViewById(R.id.reviews_middle));
		buttonList.add(findViewById(R.id.reviews_low));

		
		for (int i=0;i<4;i++) {
			final int index = i;
			// index is a final copy per iteration, so each tab's retry, refresh and load-more
			// callbacks act on their own tab. Retry reloads normally, pull-to-refresh forces a
			// REFRESH status, and load-more appends the next page.
			CommonRefreshableListView commonListView = new CommonRefreshableListView(viewList.get(i), new CommonListView.OnRetryLoadingListListener() {
				@Override
				public void retryLoadingList() {
					loadData(false, false, index);
				}
			}, new RefreshableListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					loadData(false,true, index);
				}

				@Override
				public void onLoadMore() {
					loadData(true,false, index);
				}
			});
			
			commonListView.getListView().setRefreshEnabled(true);	
			commonListView.getListView().setLoadMoreEnabled(true);	

			listViewList.add(commonListView);
		}
		
		for (int i=0;i<4;i++) {
			final int index = i;
			listViewList.get(i).getListView().setAdapter(adapterList.get(i));
			listViewList.get(i).getListView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The clicked position is offset by one before the adapter lookup;
						// anything the adapter returns that is not a Review is ignored.
						Object item = adapterList.get(index).getItem(position - 1);
						if (item instanceof GetReviewsOperation.Review) {
							GetReviewsOperation.Review review = (GetReviewsOperation.Review) item;
							
							// is_active must be non-null here. "1" opens the reviewer's in-app
							// home page, passing the nickname for both name arguments. Any other
							// value opens that reviewer's other reviews on the review's site.
							if (review.is_active.equals("1")) {
								ActivityUtility.gotoOtherUserHomeActivity(ProductReviewsActivity.this, review.review_user_nickname,
										review.review_user_id, review.review_user_nickname,"","","");
							} else {
								ActivityUtility.gotoProductUserAlsoReviewsActivity(ProductReviewsActivity.this, review.review_user_nickname,
										review.review_site_id, review.review_site_name);
							}
						}
					}
				});
		}
		
		for (int i=0;i<4;i++) {
			final int index = i;
			buttonList.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		
		for (int i=0;i<4;i++)
			reviewsList.get(i).clear();
		// Starts on the "all" tab; because its cache was just cleared, showTab triggers the first
		// request.
		showTab(0);

		initBottomListener();
	}
	
	/**
	 * Loads only when the chosen tab's cache is empty, so returning to a tab that already has
	 * reviews shows them without a new request.
	 */
	private void showTab(int id) {
		
		for (int i=0;i<viewList.size();i++) {
			if (id==i) {
				buttonList.get(i).setEnabled(false);
				viewList.get(i).setVisibility(View.VISIBLE);
				
				if (i<viewList.size()) {
					if(reviewsList.get(i).size() == 0) {
						loadData(false, false, i);
					}
				}
			} else {
				buttonList.get(i).setEnabled(true);
				viewList.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The adapter's loading flag acts as a per-tab busy lock: a call made while that tab's request
	 * is in flight returns at once. Both callbacks clear the flag, including the null-result path,
	 * which goes through operationExecutedFailed.
	 */
	private void loadData(final boolean loadingMore,final boolean force, final int id) {

		if(adapterList.get(id).isLoadingMore()) {
			return;
		}
		adapterList.get(id).setLoadingMore(true);

		int page = 1;
		if(loadingMore) {
			// The next page follows from the cached count using integer division. Example: 20
			// cached reviews gives page 3.
			page = reviewsList.get(id).size() / PAGE_SIZE + 1;
		} else {
			// A forced call shows the REFRESH status and a plain first load shows LOADING; a
			// load-more leaves the current list and status in place.
			if (force)
				listViewList.get(id).setStatus(CommonListView.ListStatus.REFRESH, R.string.pull_to_refresh_refreshing_label);
			else
				listViewList.get(id).setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
		}

		getScheduler().sendOperation(new GetReviewsOperation(productDetail.product.url_crc, productDetail.product.site_id, page, PAGE_SIZE, REVIEWS_TYPE[id], "", new WebOperation.WebOperationCallback(){
			@SuppressWarnings("unchecked")
			@Override
			public void operationExecutedSuccess(WebOperation operation,
					WebOperation.WebOperationRequestResult data) {
					GetReviewsOperation.MarketProductReview reply = (GetReviewsOperation.MarketProductReview) data.getResponseContent();
					// A null reply or a reply without a review list is handled exactly like a
					// network failure.
					ArrayList<GetReviewsOperation.Review> result = reply == null ? null : reply.reviewList;
					if (result == null) {
						operationExecutedFailed(operation, null);
					} else {
						// A first load or refresh replaces the cache; a load-more appends to it.
						if(!loadingMore) {
							reviewsList.get(id).clear();
						}
						reviewsList.get(id).addAll(result);
						if(reviewsList.get(id).size() > 0) {
							listViewList.get(id).setStatus(CommonListView.ListStatus.IDLE);
							// The adapter is rebuilt from the whole cache each time, not just
							// given the new page.
							adapterList.get(id).clear();
							adapterList.get(id).addGroup("",(List) reviewsList.get(id));
						} else {
							listViewList.get(id).setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
						}
						// A full page turns load-more back on, which restores it after a refresh
						// that follows an earlier short page.
						if(result.size() < PAGE_SIZE) {
							adapterList.get(id).setHasMore(false);
							listViewList.get(id).getListView().setLoadMoreEnabled(false);
						} else {
							adapterList.get(id).setHasMore(true);
							listViewList.get(id).getListView().setLoadMoreEnabled(true);
						}
						adapterList.get(id).setLoadingMore(false);

						listViewList.get(id).getListView().requestLayout();
						// Only fresh loads jump back to the top. The matching refresh or load-more
						// animation is then finished so the list leaves its pending state.
						if(!loadingMore) {
							listViewList.get(id).getListView().setSelection(0);
						}
						if(!loadingMore) {
							listViewList.get(id).getListView().onRefreshComplete();
						} else {
							listViewList.get(id).getListView().onLoadMoreComplete();
						}
					}
			}

			@Override
			public void operationExecutedFailed(WebOperation operation,
					Exception exception) {

				// A failed first load replaces the list with an error status whose retry calls
				// loadData again. A failed load-more keeps the reviews already shown and only
				// toasts.
				adapterList.get(id).setLoadingMore(false);
				if(!loadingMore) {
					listViewList.get(id).setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
				} else {
					Toast.makeText(ProductReviewsActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
					listViewList.get(id).getListView().requestLayout();
					listViewList.get(id).getListView().onLoadMoreComplete();
				}
			}
		}));
	}
}
