/*
 * Shows the top-level category list and, when a row is tapped, that category's sub-categories in a
 * SubCategoryDialog. Picking a sub-category opens the product list, and so does tapping a category
 * that has no sub-categories. Both the top-level list and each sub-category list are read from
 * SharedPreUtility first. The server is asked only when the cached copy is missing, empty,
 * unreadable or stale, and fresh results are written back under the same key: the empty string for
 * the top level, the parent's category_id for sub-categories. While sub-categories load, a managed
 * progress dialog from onCreateDialog is shown and is dismissed on every outcome.
 */
package com.gallavan.app.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkBottomNavigationActivity;
import com.gallavan.app.Adapter.CategoryListAdapter;
import com.gallavan.app.Dialog.SubCategoryDialog;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetCategoryOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleCategoryOperation;
import com.gallavan.app.Network.WebOperations.GetSearchCategoryOperation;
import com.gallavan.app.Network.WebOperations.GetTaobaoCategoryOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DialogUtil;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.Utility.ToolsUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class CategoryAllActivity extends GallaVanNetworkBottomNavigationActivity {
    /**
     * Id of the managed progress dialog passed to showDialog and dismissDialog while
     * sub-categories load; onCreateDialog builds the dialog for this id.
     */
    private final static int LOAD_SUB_CATEGORY = 1;

    private CommonRefreshableListView commonListView;
    private ArrayList<GetCategoryOperation.Category> categoryList;
    private CategoryListAdapter adapter;
    private SubCategoryDialog dialog;

    /**
     * Sub-categories of the most recently tapped category. The list is created on the first tap
     * and then cleared and refilled, and showSubCategory hands this same list object to the
     * dialog.
     */
    private ArrayList<GetCategoryOperation.Category> subCategoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.all_category_view);
        initBottomListener();

        navigationBar.setTitle("全部分类");

        // Retry from the error state reruns loadData, which checks the cache again before going to
        // the network.
        commonListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
            @Override
            public void retryLoadingList() {
                loadData();
            }
        });
        // Pull-to-refresh and paging are turned off; loadData fetches the whole list at once.
        commonListView.getListView().setRefreshEnabled(false);
        commonListView.getListView().setLoadMoreEnabled(false);
        adapter = new CategoryListAdapter(this);
        commonListView.getListView().setAdapter(adapter);

        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is shifted down by one before lookup, so position 1 reads the
                // adapter's first item. Rows whose item is not a Category fall through and do
                // nothing.
                Object item = adapterView.getItemAtPosition(i - 1);
                if (item instanceof GetCategoryOperation.Category) {
                    GetCategoryOperation.Category category = (GetCategoryOperation.Category) item;
                    loadSubCategory(category.category_id, category.name, category.type);
                }
            }
        });

        // loadData runs before the dialog field is built below. That order works because only
        // loadSubCategory, reached from a click, uses that field.
        loadData();

        dialog = new SubCategoryDialog(this);
        dialog.setOnItemClickListener(new SubCategoryDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String categoryId, String categoryName, String type) {
                // Types 0, 1 and 2 all open the same product list for the chosen sub-category, and
                // any other number does nothing. A non-numeric type makes parseInt throw
                // NumberFormatException.
                if (Integer.parseInt(type) == 1) {
                    ActivityUtility.gotoProductListActivity(CategoryAllActivity.this, "", categoryId, categoryName);
                } else if (Integer.parseInt(type) == 2) {
                    ActivityUtility.gotoProductListActivity(CategoryAllActivity.this, "", categoryId, categoryName);
                } else if (Integer.parseInt(type) == 0)
                    ActivityUtility.gotoProductListActivity(CategoryAllActivity.this, "", categoryId, categoryName);
            }
        });
    }

    private void loadData() {
        commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
        // Use the cached list if it is recent enough
        if (!TextUtils.isEmpty(SharedPreUtility.getSharedPre(this).getSubCategory(""))) {
            // Any exception while reading or parsing the cache, such as a non-numeric update_time,
            // is swallowed, and the code falls through to the network request.
            try {
                ArrayList<GetCategoryOperation.Category> result = SharedPreUtility.getSharedPre(this).getSharedCategoryList("");
                // The cache counts only if it has at least one item and the first item's
                // update_time, read as an integer, is within 3 of ToolsUtility.getDateToday in
                // either direction. Stored 100 against today 103 gives 3, so the cache is used;
                // today 104 gives 4, so the server is asked again.
                if (result.size() != 0 && Math.abs(Integer.parseInt(result.get(0).update_time) - Integer.parseInt(ToolsUtility.getDateToday())) <= 3) {
                    categoryList = result;
                    showListView();
                    return;
                }
            } catch (Exception e) {
            }
        }
        getScheduler().sendOperation(new GetCategoryOperation("", new WebOperation.WebOperationCallback() {
            @Override
            public void operationExecutedSuccess(WebOperation webOperation, WebOperation.WebOperationRequestResult webOperationRequestResult) {
                ArrayList<GetCategoryOperation.Category> result = (ArrayList<GetCategoryOperation.Category>) webOperationRequestResult.getResponseContent();
                // A null response is routed to the failure handler, so the list shows the error
                // state with its retry option.
                if (result == null) {
                    operationExecutedFailed(webOperation, null);
                    return;
                }
                categoryList = result;
                // Saved under the empty key so the next loadData can skip the request. An empty
                // list is saved too, but the size test in the cache check rejects it later.
                SharedPreUtility.getSharedPre(CategoryAllActivity.this).setSubCategory("", result);
                showListView();
            }

            @Override
            public void operationExecutedFailed(WebOperation webOperation, Exception e) {
                commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
            }
        }));
    }

    private void showListView() {
        // Rebuilds the adapter as one group with an empty title, turns off the load-more footer
        // and scrolls to the top. The status then becomes IDLE, or EMPTY when categoryList has no
        // items.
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

    private void loadSubCategory(final String categoryId, final String categoryName, final String categoryType) {
        // Clearing the reused list keeps the previous category's results out of the dialog.
        if (subCategoryList == null) {
            subCategoryList = new ArrayList<>();
        } else {
            subCategoryList.clear();
        }
        // Shows the progress dialog built in onCreateDialog; every branch below dismisses it,
        // either at once or in the request callbacks.
        showDialog(LOAD_SUB_CATEGORY);

        // Same freshness rule as loadData, keyed by this category's id instead of the empty
        // string.
        if (!TextUtils.isEmpty(SharedPreUtility.getSharedPre(this).getSubCategory(categoryId))) {
            try {
                ArrayList<GetCategoryOperation.Category> result = SharedPreUtility.getSharedPre(this).getSharedCategoryList(categoryId);
                if (result.size() != 0 && Math.abs(Integer.parseInt(result.get(0).update_time) - Integer.parseInt(ToolsUtility.getDateToday())) <= 3) {
                    subCategoryList.addAll(result);
                    dismissDialog(LOAD_SUB_CATEGORY);
                    showSubCategory(categoryName);
                    return;
                }
            } catch (Exception e) {
            }
        }
        // The category type picks the request: 1 uses GetNewSaleCategoryOperation, 2
        // GetTaobaoCategoryOperation and 0 GetSearchCategoryOperation. Any other number skips the
        // request and opens the product list. This parseInt sits outside the try, so a non-numeric
        // type throws from the click handler.
        if (Integer.parseInt(categoryType) == 1) {
            getScheduler().sendOperation(new GetNewSaleCategoryOperation(categoryId, new WebOperation.WebOperationCallback() {
                @Override
                public void operationExecutedSuccess(WebOperation webOperation, WebOperation.WebOperationRequestResult webOperationRequestResult) {
                    // Dismissed first so the progress dialog closes on each path, including the
                    // null case that falls into operationExecutedFailed.
                    dismissDialog(LOAD_SUB_CATEGORY);
                    ArrayList<GetCategoryOperation.Category> result = (ArrayList<GetCategoryOperation.Category>) webOperationRequestResult.getResponseContent();
                    if (result == null) {
                        operationExecutedFailed(webOperation, null);
                        return;
                    }
                    // With no sub-categories the tap goes straight to this category's product
                    // list. The empty result is not cached, so a later tap asks the server again.
                    if (result.size() == 0) {
                        ActivityUtility.gotoProductListActivity(CategoryAllActivity.this, "", categoryId, categoryName);
                        return;
                    }
                    subCategoryList.addAll(result);
                    // Cached under categoryId for the freshness check at the top of this method.
                    SharedPreUtility.getSharedPre(CategoryAllActivity.this).setSubCategory(categoryId, result);
                    showSubCategory(categoryName);
                }

                @Override
                public void operationExecutedFailed(WebOperation webOperation, Exception e) {
                    dismissDialog(LOAD_SUB_CATEGORY);
                    // A failure only shows a toast; the list screen is unchanged and the user can
                    // tap again.
                    Toast.makeText(CategoryAllActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                }
            }));
        } else if (Integer.parseInt(categoryType) == 2) {
            getScheduler().sendOperation(new GetTaobaoCategoryOperation(categoryId, new WebOperation.WebOperationCallback() {
                @Override
                public void operationExecutedSuccess(WebOperation webOperation, WebOperation.WebOperationRequestResult webOperationRequestResult) {
                    // Same handling as the type 1 branch: close the progress dialog, treat null as
                    // failure, open the product list when the result is empty, otherwise cache and
                    // show.
                    dismissDialog(LOAD_SUB_CATEGORY);
                    ArrayList<GetCategoryOperation.Category> result = (ArrayList<GetCategoryOperation.Category>) webOperationRequestResult.getResponseContent();
                    if (result == null) {
                        operationExecutedFailed(webOperation, null);
                        return;
                    }
                    if (result.size() == 0) {
                        ActivityUtility.gotoProductListActivity(CategoryAllActivity.this, "", categoryId, categoryName);
                        return;
                    }
                    subCategoryList.addAll(result);
                    SharedPreUtility.getSharedPre(CategoryAllActivity.this).setSubCategory(categoryId, result);
                    showSubCategory(categoryName);
                }

                @Override
                public void operationExecutedFailed(WebOperation webOperation, Exception e) {
                    dismissDialog(LOAD_SUB_CATEGORY);
                    Toast.makeText(CategoryAllActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                }
            }));
        } else if (Integer.parseInt(categoryType) == 0) {
            getScheduler().sendOperation(new GetSearchCategoryOperation(categoryId, new WebOperation.WebOperationCallback() {
                @Override
                public void operationExecutedSuccess(WebOperation webOperation, WebOperation.WebOperationRequestResult webOperationRequestResult) {
                    // Same handling as the other two request branches, for type 0.
                    dismissDialog(LOAD_SUB_CATEGORY);
                    ArrayList<GetCategoryOperation.Category> result = (ArrayList<GetCategoryOperation.Category>) webOperationRequestResult.getResponseContent();
                    if (result == null) {
                        operationExecutedFailed(webOperation, null);
                        return;
                    }
                    if (result.size() == 0) {
                        ActivityUtility.gotoProductListActivity(CategoryAllActivity.this, "", categoryId, categoryName);
                        return;
                    }
                    subCategoryList.addAll(result);
                    SharedPreUtility.getSharedPre(CategoryAllActivity.this).setSubCategory(categoryId, result);
                    showSubCategory(categoryName);
                }

                @Override
                public void operationExecutedFailed(WebOperation webOperation, Exception e) {
                    dismissDialog(LOAD_SUB_CATEGORY);
                    Toast.makeText(CategoryAllActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
                }
            }));
        } else {
            // No request is made for other types, so the progress dialog shown above is closed
            // here before leaving.
            dismissDialog(LOAD_SUB_CATEGORY);
            ActivityUtility.gotoProductListActivity(CategoryAllActivity.this, "", categoryId, categoryName);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // This local variable shadows the SubCategoryDialog field of the same name. Only the
        // progress dialog for LOAD_SUB_CATEGORY is built here, and other ids go to the base
        // activity.
        Dialog dialog;
        switch (id) {
            case LOAD_SUB_CATEGORY:
                dialog = DialogUtil.createProgressDialog(this, getString(R.string.loading), null);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    private void showSubCategory(String categoryName) {
        // The dialog receives the shared subCategoryList itself, titled with the tapped category's
        // name.
        dialog.setContent(categoryName, subCategoryList);
        dialog.showDialog();
    }
}
