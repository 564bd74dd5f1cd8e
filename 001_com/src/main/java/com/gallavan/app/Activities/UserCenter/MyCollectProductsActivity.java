/*
 * Lists the current user's collected products page by page and opens the one chosen. loadData
 * fetches a page with GetMyCollectProductsOperation. On success the page number advances, a short
 * page ends paging, and the result replaces or extends productList before showListView rebuilds
 * the adapter from it. The adapter's loading-more flag lets only one request run at a time, and it
 * is cleared after every success or failure.
 */
package com.gallavan.app.Activities.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.CollectProductListAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetMyCollectProductsOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;

import java.util.ArrayList;

public class MyCollectProductsActivity extends GallaVanNetworkActivity {

	private String userId;
	/**
	 * Next page to request. A fresh load resets it to 1, and each successful response advances it.
	 */
	private int page;
	private CommonRefreshableListView commonListView;
	/**
	 * Replaced on a fresh load and appended to on load-more; showListView hands it whole to the
	 * adapter.
	 */
	private ArrayList<GetMyCollectProductsOperation.CollectProduct> productList;
	private CollectProductListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.my_collect_products_view);
		
		findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userId =User.getUser(this).getUserId();
		commonListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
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
		// Pull-to-refresh is disabled here. Paging is driven by load-more, and the retry button
		// reloads from page 1.
		commonListView.getListView().setRefreshEnabled(false);
		commonListView.getListView().setLoadMoreEnabled(true);
		adapter=new CollectProductListAdapter(this);
		commonListView.getListView().setAdapter(adapter);
		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one more than the productList index. Items with is_taobao
				// "0" open the product screen, "1" opens the product url in a web view, and any
				// other value does nothing.
				GetMyCollectProductsOperation.CollectProduct product= productList.get(position-1);
				if (product.is_taobao.equals("0")) {
					 ActivityUtility.gotoProductActivity(MyCollectProductsActivity.this, product.title, product.url_crc, product.site_id, "MyCollectProductsActivity");
				}
				  else if(product.is_taobao.equals("1")){
					  ActivityUtility.gotoMyWebViewActivity(MyCollectProductsActivity.this, product.url, "");
				  }
			}
		});
		loadData(false, false);
	}
	
	private void loadData(final boolean loadingMore, boolean showError) {
        // A request already in flight makes this call a no-op, so repeated load-more or retry taps
        // don't send a second request.
        if (!adapter.isLoadingMore()) {
            adapter.setLoadingMore(true);
            if (!loadingMore) {
                page = 1;
                commonListView.setStatus(CommonListView.ListStatus.LOADING,
                        R.string.pull_to_refresh_refreshing_label);
            }
            getScheduler().sendOperation(
                    new GetMyCollectProductsOperation(userId,
                    		page,
                    new WebOperation.WebOperationCallback() {
                        @Override
                        public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
                        	 ArrayList<GetMyCollectProductsOperation.CollectProduct> list = (ArrayList<GetMyCollectProductsOperation.CollectProduct>) data.getResponseContent();
                            // A null payload is handled exactly like a network failure.
                            if (list == null) {
                                operationExecutedFailed(operation, null);
                                return;
                            }
                            page++;
                            // Fewer than 10 items marks the last page. Example: a fresh load
                            // returning 10 leaves page 2 with load-more on. A next page of 4 is
                            // appended, leaves page 3 and turns load-more off.
                            if (list.size() < 10) {
                                commonListView.getListView().setLoadMoreEnabled(false);
                            }
                            if (!loadingMore) {
                            	productList = list;
                            } else {
                            	productList.addAll(list);
                                commonListView.getListView().onLoadMoreComplete();
                            }
                            showListView(loadingMore);
                        }

                        @Override
                        public void operationExecutedFailed(WebOperation operation, Exception exception) {
                            adapter.setLoadingMore(false);
                            // A failed fresh load shows the error state in place of the list. A
                            // failed load-more keeps the shown items, shows a toast and ends the
                            // footer's loading state so it can be tried again.
                            if (!loadingMore) {
                                commonListView.setStatus(CommonListView.ListStatus.ERROR,
                                        R.string.loading_fail);
                            } else {
                                Toast.makeText(MyCollectProductsActivity.this,
                                        R.string.default_network_error,
                                        Toast.LENGTH_SHORT).show();
                                commonListView.getListView().onLoadMoreComplete();
                                commonListView.getListView().requestLayout();
                            }
                        }
                    }));
        }
    }

	private void showListView(boolean loadingMore) {
        // The adapter is cleared and refilled with the whole productList as one group with an
        // empty title, rather than appended to.
        adapter.clear();
        adapter.addGroup("",productList); 
        adapter.setLoadingMore(false);
        commonListView.getListView().requestLayout();
        if (!loadingMore) {
            // Only a fresh load scrolls back to the top; after load-more the position is kept.
            commonListView.getListView().setSelection(0);
        }

        // An empty first page shows the no-content state instead of a blank list.
        if (productList.size() > 0) {
        	//show list
            commonListView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
        	//show empty
            commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
    }
}
