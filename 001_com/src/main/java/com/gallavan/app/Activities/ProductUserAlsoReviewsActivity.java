/*
 * Lists the other reviews one user wrote on one site, ten per page. The username, site id and site
 * name come from the intent extras and are used for both the title and the request. loadData
 * fetches a page, stores it in reviewList or appends it, and showListView rebuilds the adapter
 * from the full list. Pull-to-refresh is disabled, so only the initial load, retry and load-more
 * send requests. Tapping a review that carries a dpId opens that product's page.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.ProductReviewItemAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetReviewsOperation;
import com.gallavan.app.Network.WebOperations.GetUserAlsoReviewOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;

import java.util.ArrayList;

public class ProductUserAlsoReviewsActivity extends GallaVanNetworkActivity {

	private static final int PAGE_SIZE = 10;

	public static final String USERNAME = "username";
	public static final String SITE_ID = "site_id";
	public static final String SITE_NAME = "site_name";

	private String userName;
	private String siteId;
	private String siteName;
	
	/**
	 * Stays null until the first successful load assigns the list returned by the operation; later
	 * pages are appended into that same list object.
	 */
	private ArrayList<GetReviewsOperation.Review> reviewList;
	private ProductReviewItemAdapter adapter;
	private CommonRefreshableListView commonListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.product_user_also_reviews_view);
		
		Bundle extras = getIntent().getExtras();
		userName = extras.getString(USERNAME);
		siteId = extras.getString(SITE_ID);
		siteName = extras.getString(SITE_NAME);
	
		((TextView)findViewById(R.id.title)).setText(userName + "在" + siteName + "的其他评论");
		
		commonListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
			@Override
			public void retryLoadingList() {
				loadData(false);
			}
		}, new RefreshableListView.OnRefreshListener() {
			@Override
			public void onRefresh() {}

			@Override
			public void onLoadMore() {
				loadData(true);
			}
		});
		
		commonListView.getListView().setRefreshEnabled(false);	
		commonListView.getListView().setLoadMoreEnabled(true);	

		adapter = new ProductReviewItemAdapter(this);
			
		commonListView.getListView().setAdapter(adapter);
		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Object item = adapter.getItem(position - 1);
				if (item instanceof GetReviewsOperation.Review) {
					GetReviewsOperation.Review review = (GetReviewsOperation.Review) item;
					
					// Reviews with an empty dpId do nothing when tapped.
					boolean isGoodsUrl = TextUtils.isEmpty(review.dpId);
					try{
						if(!isGoodsUrl){
							// dpId is "urlCrc-siteId", urlCrc may itself be negative
							String[] str = review.dpId.split("-");
							String urlCrc = "";
							String dpId = "";
							if(str.length == 2){
								urlCrc = str[0];
								dpId = str[1];
							}else if(str.length == 3){
								urlCrc = "-"+str[1];
								dpId =str[2];
							}
							ActivityUtility.gotoProductActivity(ProductUserAlsoReviewsActivity.this,
									review.dpTitle, urlCrc, dpId, "ProductUserAlsoReviewsActivity");
						}
					}catch (Exception e) {
					}
				}
			}
		});
		
		loadData(false);
	}

	private void loadData(final boolean loadingMore) {

		// Same busy guard as the tab list: the adapter's flag blocks overlapping requests and is
		// cleared in both callbacks.
		if(adapter.isLoadingMore()) {
			return;
		}
		adapter.setLoadingMore(true);

		int page = 1;
		if(loadingMore) {
			// Example: 20 loaded reviews gives page 3.
			page = reviewList.size() / PAGE_SIZE + 1;
		} else {
			commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
		}

		getScheduler().sendOperation(new GetUserAlsoReviewOperation(userName, siteId, siteName, page, PAGE_SIZE, new WebOperation.WebOperationCallback(){
			@SuppressWarnings("unchecked")
			@Override
			public void operationExecutedSuccess(WebOperation operation,
					WebOperation.WebOperationRequestResult data) {
				adapter.setLoadingMore(false);
					ArrayList<GetReviewsOperation.Review> result = (ArrayList<GetReviewsOperation.Review>) data.getResponseContent();
					if (result == null) {
						operationExecutedFailed(operation, null);
					} else {
						// A short page turns load-more off for good; nothing in this activity
						// turns it back on.
						if(result.size() < PAGE_SIZE) {
							adapter.setHasMore(false);
							commonListView.getListView().setLoadMoreEnabled(false);
						}
						if(!loadingMore) {
							reviewList = result;
						} else {
							reviewList.addAll(result);
						}
						// Status, scrolling and load-more completion all happen in showListView so
						// that each successful page updates the view the same way.
						ProductUserAlsoReviewsActivity.this.showListView(loadingMore);
					}
			}

			@Override
			public void operationExecutedFailed(WebOperation operation,
					Exception exception) {

				adapter.setLoadingMore(false);
				if(!loadingMore) {
					commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
				} else {
					Toast.makeText(ProductUserAlsoReviewsActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
					commonListView.getListView().onLoadMoreComplete();
					commonListView.getListView().requestLayout();
				}
			}
		}));
	}

	/**
	 * Rebuilds the adapter from the whole reviewList, not only the last page. It then scrolls to
	 * the top after a first load or ends the load-more animation, and shows IDLE or the empty
	 * message depending on the total count.
	 */
	private void showListView(final boolean loadingMore) {
		adapter.clear();
		adapter.addGroup("", reviewList);
		commonListView.getListView().requestLayout();
		if(!loadingMore) {
			commonListView.getListView().setSelection(0);
		} else {
			commonListView.getListView().onLoadMoreComplete();
		}
		if(reviewList.size() > 0) {
			commonListView.setStatus(CommonListView.ListStatus.IDLE);
		} else {
			commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
		}
	}
}
