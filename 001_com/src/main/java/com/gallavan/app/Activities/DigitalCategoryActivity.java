/*
 * Builds one flat category list by requesting several category ids from the server one after
 * another and appending each result to categoryList, then shows it as a single adapter group. The
 * requests are chained through the success callbacks: loadData asks for the first id and calls
 * loadData2, which calls loadData4, which calls showListView, so the list keeps request order. A
 * failed or null response at any step stops the chain and puts the list into its error state,
 * whose retry restarts from loadData. Nothing is cached; each open or retry fetches again, and
 * tapping a row opens the product list for that category.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gallavan.app.Activities.Base.GallaVanNetworkBottomNavigationActivity;
import com.gallavan.app.Adapter.CategoryListAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetCategoryOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class DigitalCategoryActivity extends GallaVanNetworkBottomNavigationActivity {

    private CategoryListAdapter adapter;
    private CommonRefreshableListView commonListView;
    /**
     * Filled in request order by the callbacks below. The click handler reads it by index, so its
     * order must match the adapter's rows.
     */
    private ArrayList<GetCategoryOperation.Category> categoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_category_view);

        navigationBar.setTitle("数码家电");
        initBottomListener();

        commonListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData();
            }
        });
        // Refresh and load-more are off; the only way to reload is the retry from the error state.
        commonListView.getListView().setRefreshEnabled(false);
        commonListView.getListView().setLoadMoreEnabled(false);
        adapter = new CategoryListAdapter(this);
        commonListView.getListView().setAdapter(adapter);

        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to categoryList index i - 1, since list positions run one above
                // the adapter's. A tap reported at position 0 would ask for index -1, and
                // ArrayList.get throws IndexOutOfBoundsException for that.
                ActivityUtility.gotoProductListActivity(DigitalCategoryActivity.this, "", categoryList.get(i - 1).category_id, categoryList.get(i - 1).name);
            }
        });

        loadData();
    }

    private void loadData() {
        commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
        // Cleared before the first request so that a retry after a partial failure does not keep
        // or duplicate entries appended before the error.
        categoryList.clear();
        getScheduler().sendOperation(new GetCategoryOperation("1B000000", new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation webOperation, WebOperation.WebOperationRequestResult webOperationRequestResult) {
                ArrayList<GetCategoryOperation.Category> result = (ArrayList<GetCategoryOperation.Category>) webOperationRequestResult.getResponseContent();
                if (result == null) {
                    // A null response is handled like a failure, which ends the chain here.
                    operationExecutedFailed(webOperation, null);
                    return;
                }
                categoryList.addAll(result);
                // The next request starts only after this one succeeds, so requests never overlap
                // and results stay in order.
                loadData2();
            }

            @Override
            public void operationExecutedFailed(WebOperation webOperation, Exception e) {
                commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
            }
        }));
    }

    private void loadData2() {
        getScheduler().sendOperation(new GetCategoryOperation("16000000", new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation webOperation, WebOperation.WebOperationRequestResult webOperationRequestResult) {
                ArrayList<GetCategoryOperation.Category> result = (ArrayList<GetCategoryOperation.Category>) webOperationRequestResult.getResponseContent();
                if (result == null) {
                    operationExecutedFailed(webOperation, null);
                    return;
                }
                categoryList.addAll(result);
                // Continues with loadData4, the last request of the chain.
                loadData4();
            }

            @Override
            public void operationExecutedFailed(WebOperation webOperation, Exception e) {
                commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
            }
        }));
    }

    private void loadData3() {
        // Appends the result for its id and continues with loadData4, with the same null and
        // failure handling as the other steps.
        getScheduler().sendOperation(new GetCategoryOperation("16010000", new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation webOperation, WebOperation.WebOperationRequestResult webOperationRequestResult) {
                ArrayList<GetCategoryOperation.Category> result = (ArrayList<GetCategoryOperation.Category>) webOperationRequestResult.getResponseContent();
                if (result == null) {
                    operationExecutedFailed(webOperation, null);
                    return;
                }
                categoryList.addAll(result);
                loadData4();
            }

            @Override
            public void operationExecutedFailed(WebOperation webOperation, Exception e) {
                commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
            }
        }));
    }

    private void loadData4() {
        getScheduler().sendOperation(new GetCategoryOperation("12000000", new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation webOperation, WebOperation.WebOperationRequestResult webOperationRequestResult) {
                ArrayList<GetCategoryOperation.Category> result = (ArrayList<GetCategoryOperation.Category>) webOperationRequestResult.getResponseContent();
                if (result == null) {
                    operationExecutedFailed(webOperation, null);
                    return;
                }
                categoryList.addAll(result);
                // Last step: categoryList now holds every appended result and is displayed.
                showListView();
            }

            @Override
            public void operationExecutedFailed(WebOperation webOperation, Exception e) {
                commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
            }
        }));
    }

    private void showListView() {
        // Same display steps as in CategoryAllActivity: one group with an empty title, no
        // load-more footer, scrolled to the top. The status then becomes IDLE, or EMPTY when
        // nothing was appended.
        adapter.clear();
        adapter.addGroup("", categoryList);
        adapter.setLoadingMore(false);
        commonListView.getListView().requestLayout();
        commonListView.getListView().setSelection(0);
        if (categoryList.size() > 0) {
            commonListView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
        }
    }
}
