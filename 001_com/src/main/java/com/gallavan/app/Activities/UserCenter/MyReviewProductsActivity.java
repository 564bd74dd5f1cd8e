/*
 * Shows the current user's reviewed products as a paged list that grows only by load-more, since
 * pull-to-refresh is switched off. onCreate builds the list view and adapter, wires retry to a
 * fresh load and load-more to a next-page load, then starts the first load. loadData sends one
 * page request at a time and merges the page into productList. showListView then rebuilds the
 * adapter from that list. Tapping a row opens the product screen with ids parsed from the review's
 * dpId.
 */
package com.gallavan.app.Activities.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.ReviewProductListAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetMyReviewProductsOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;

import java.util.ArrayList;

public class MyReviewProductsActivity extends GallaVanNetworkActivity {
    /**
     * Read once in onCreate from User and sent with every page request.
     */
    private String userId;
    private CommonRefreshableListView commonListView;
    private ReviewProductListAdapter adapter;
    /**
     * Next page to request: reset to 1 on a fresh load and advanced only after a successful page,
     * so a failed load-more asks for the same page again.
     */
    private int page;
    /**
     * All rows loaded so far: null until the first page arrives, replaced on a fresh load and
     * appended on load-more.
     */
    private ArrayList<GetMyReviewProductsOperation.ReviewProduct> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_collect_products_view);

        ((TextView) findViewById(R.id.title)).setText("我的评价");

        userId = User.getUser(this).getUserId();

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
        // Only load-more paging is used; the onRefresh callback above does nothing.
        commonListView.getListView().setRefreshEnabled(false);
        commonListView.getListView().setLoadMoreEnabled(true);

        adapter = new ReviewProductListAdapter(this);
        commonListView.getListView().setAdapter(adapter);
        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Indexes productList with position minus one, so the list view is taken to report
                // positions one above the data index.
                GetMyReviewProductsOperation.ReviewProduct product = productList.get(position - 1);
                // dpId is "urlCrc-siteId"; a negative urlCrc yields an extra leading part
                String[] dsParts = product.dpId.split("-");
                // Example: "123-45" splits into two parts, giving url_crc "123" and site_id "45".
                // "-123-45" splits into "", "123" and "45", so the sign is put back to give
                // "-123". Any other part count opens nothing.
                if (dsParts.length == 2) {
                    String url_crc = dsParts[0];
                    String site_id = dsParts[1];
                    ActivityUtility.gotoProductActivity(MyReviewProductsActivity.this, product.dpTitle, url_crc, site_id,
                            "MyReviewProductActivity");
                } else if (dsParts.length == 3) {
                    String url_crc = "-" + dsParts[1];
                    String site_id = dsParts[2];
                    ActivityUtility.gotoProductActivity(MyReviewProductsActivity.this, product.dpTitle, url_crc, site_id,
                            "MyReviewProductActivity");
                }
            }
        });

        loadData(false, false);
    }

    /**
     * isLoadingMore chooses between a fresh first page and appending the next page; forceReload is
     * not read.
     */
    private void loadData(final boolean isLoadingMore, boolean forceReload) {
        // The adapter's loading flag keeps only one request in flight. The failure handler or
        // showListView clears it.
        if (adapter.isLoadingMore()) {
            return;
        }
        adapter.setLoadingMore(true);
        if (!isLoadingMore) {
            page = 1;
            commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
        }

        getScheduler().sendOperation(new GetMyReviewProductsOperation(userId, page, new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation operation, final WebOperation.WebOperationRequestResult result) {
                ArrayList<GetMyReviewProductsOperation.ReviewProduct> resultProductList = (ArrayList<GetMyReviewProductsOperation.ReviewProduct>) result.getResponseContent();

                // A null body goes through the failure path, so the flag is still cleared and the
                // error is shown.
                if (resultProductList == null) {
                    operationExecutedFailed(operation, null);
                    return;
                }
                page++;
                // A page shorter than 10 rows is taken as the last one. A 10-row first page moves
                // page to 2 and keeps load-more on; a 7-row page turns it off.
                if (resultProductList.size() < 10) {
                    commonListView.getListView().setLoadMoreEnabled(false);
                }

                if (!isLoadingMore) {
                    productList = resultProductList;
                } else {
                    productList.addAll(resultProductList);
                    // The load-more footer is ended before the adapter is rebuilt.
                    commonListView.getListView().onLoadMoreComplete();
                }
                showListView(isLoadingMore);
            }

            @Override
            public void operationExecutedFailed(WebOperation operation, Exception exception) {
                adapter.setLoadingMore(false);
                // A failed first page shows the error state, whose retry calls loadData again. A
                // failed later page keeps the rows already shown and only shows a toast.
                if (!isLoadingMore) {
                    commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
                } else {
                    Toast.makeText(MyReviewProductsActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT)
                            .show();
                    commonListView.getListView().onLoadMoreComplete();
                    commonListView.getListView().requestLayout();
                }
            }
        }));
    }

    /**
     * Rebuilds the adapter from the whole productList as one untitled group rather than adding
     * only the new page. It then clears the loading flag so the next load can start.
     */
    private void showListView(boolean isLoadingMore) {
        adapter.clear();
        adapter.addGroup("", productList);
        adapter.setLoadingMore(false);
        commonListView.getListView().requestLayout();
        // Only a fresh load scrolls back to the top; load-more keeps the scroll position.
        if (!isLoadingMore) {
            commonListView.getListView().setSelection(0);
        }
        if (productList.size() > 0) {
            commonListView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
    }
}
