/*
 * Shows a list of top-level product categories. Tapping one loads its sub-categories into a pop-up
 * dialog, and from there the user moves on to a tab or a product list. The top-level list comes
 * from the shared-preference cache under the empty key when it is present; otherwise it comes from
 * GetCategoryOperation, and that result is then cached. Sub-categories are cached per category id
 * and fetched again when their cached date is more than three apart from today. The category's
 * numeric type picks which operation fetches them, and the pop-up reads the shared subCategoryList
 * when it is shown.
 */
package com.gallavan.app.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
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

public class SearchWithCategoryActivity extends GallaVanNetworkActivity {

	/**
	 * Id passed to showDialog and dismissDialog for the progress dialog; onCreateDialog builds
	 * that dialog the first time it is requested.
	 */
	private static final int LOAD_SUB_CATEGORY = 1;

	private long lastBackTime = 0l;
	/**
	 * Top-level categories; loadData replaces the whole list from cache or network before
	 * showListView renders it.
	 */
	private ArrayList<GetCategoryOperation.Category> categoryList;
	private CommonRefreshableListView commonListView;
	private CategoryListAdapter adapter;
	/**
	 * Reused buffer for the sub-categories of the last tapped category; every loadSubCategory call
	 * clears it, and showSubCategory hands it to the pop-up.
	 */
	private ArrayList<GetCategoryOperation.Category> subCategoryList;
	/**
	 * Pop-up that lists sub-categories; it is separate from the progress dialog that
	 * onCreateDialog creates.
	 */
	private SubCategoryDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_with_category_view);
		// Both the header and the search field open the search screen instead of taking input
		// here.
		RelativeLayout headerView = (RelativeLayout) findViewById(R.id.header_view);
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtility.gotoSearchActivity(SearchWithCategoryActivity.this, 0);
			}
		});
		EditText searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtility.gotoSearchActivity(SearchWithCategoryActivity.this, 0);
			}
		});

		// The retry callback runs loadData again after the list shows its error status.
		commonListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
			@Override
			public void retryLoadingList() {
				loadData();
			}
		});

		// The category list has a fixed size, so pull-to-refresh and load-more are both turned
		// off.
		commonListView.getListView().setRefreshEnabled(false);
		commonListView.getListView().setLoadMoreEnabled(false);

		adapter = new CategoryListAdapter(this);
		commonListView.getListView().setAdapter(adapter);
		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				// The click position is shifted down by one before the lookup, so row i reads
				// adapter item i-1; anything that is not a Category is ignored.
				Object object = adapterView.getItemAtPosition(i - 1);

				if (!(object instanceof GetCategoryOperation.Category)) {
					return;
				}

				GetCategoryOperation.Category category = (GetCategoryOperation.Category) object;
				loadSubCategory(category.category_id, category.name, category.type);
			}
		});

		loadData();

		dialog = new SubCategoryDialog(this);
		dialog.setOnItemClickListener(new SubCategoryDialog.OnItemClickListener() {
			@Override
			public void onItemClick(String category, String label, String type) {

				// The type string picks where to go: 1 opens tab index 2, 2 opens tab index 3, and
				// 0 opens the product list with an empty first argument. Other numbers do nothing,
				// and a non-numeric type throws NumberFormatException.
				if (Integer.parseInt(type) == 1) {
					ActivityUtility.gotoTabHostActivity(SearchWithCategoryActivity.this, 2, category, label);
				} else if (Integer.parseInt(type) == 2) {
					ActivityUtility.gotoTabHostActivity(SearchWithCategoryActivity.this, 3, category, label);
				} else if (Integer.parseInt(type) == 0) {
					ActivityUtility.gotoProductListActivity(SearchWithCategoryActivity.this, "", category, label);
				}
			}
		});

	}

	private void loadData() {

		// The loading status is set first, so a cached result, a fetched result or an error below
		// replaces it.
		commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);


		// Any exception while reading the cache is swallowed and the code falls through to the
		// network request. Unlike sub-categories, this cache has no age check.
		if (!TextUtils.isEmpty(SharedPreUtility.getSharedPre(this).getSubCategory(""))) {  // 已有缓存时，直接读取sharedpreference
			try {
				categoryList = SharedPreUtility.getSharedPre(this).getSharedCategoryList("");
				showListView();
				return;

			} catch (Exception e) {

			}
		}

		getScheduler().sendOperation(new GetCategoryOperation(
				"", new WebOperation.WebOperationCallback() {

			@Override
			public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
				// A null response goes to the failure branch, so both cases show the same error
				// status.
				ArrayList<GetCategoryOperation.Category> list = (ArrayList<GetCategoryOperation.Category>) data.getResponseContent();
				if (list == null) {
					operationExecutedFailed(operation, null);
				} else {
					categoryList = list;

					// The list is stored under the empty key, which is the key loadData checks, so
					// later loads skip the network.
					SharedPreUtility.getSharedPre(SearchWithCategoryActivity.this).setSubCategory("", list);

					showListView();
				}
			}

			@Override
			public void operationExecutedFailed(WebOperation operation, Exception exception) {
				commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
			}
		}));
	}

	private void showListView() {
		// The adapter is cleared before the single unnamed group is added, so repeated loads do
		// not stack rows.
		adapter.clear();

		adapter.addGroup("", categoryList);
		adapter.setLoadingMore(false);
		commonListView.getListView().requestLayout();
		commonListView.getListView().setSelection(0);
		// An empty list shows the no-content status instead of a blank list.
		if (categoryList.size() > 0) {
			commonListView.setStatus(CommonListView.ListStatus.IDLE);
		} else {
			commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
		}
	}

	/**
	 * category is the id used both as the cache key and as the request argument; label becomes the
	 * pop-up title, and type picks the fetch operation.
	 */
	private void loadSubCategory(String category, final String label, final String type) {
		if (subCategoryList == null) {
			subCategoryList = new ArrayList<GetCategoryOperation.Category>();
		} else {
			subCategoryList.clear();
		}

		// The progress dialog opens before the cache check, so every path below dismisses it.
		showDialog(LOAD_SUB_CATEGORY);

		if (!TextUtils.isEmpty(SharedPreUtility.getSharedPre(this).getSubCategory(category))) {  // 缓存仍有效时，直接读取sharedpreference
			try {
				ArrayList<GetCategoryOperation.Category> categorys = SharedPreUtility.getSharedPre(this).getSharedCategoryList(category);

				// Cache age is the absolute difference between the first entry's update_time and
				// today's date, both parsed as integers. A difference of 3 or less uses the cache;
				// 4 or more falls through to the network. An empty cached list or an unparsable
				// value throws, and the catch also falls through to the network.
				if (Math.abs(Integer.parseInt(categorys.get(0).update_time) - Integer.parseInt(ToolsUtility.getDateToday())) > 3) {

					// 继续执行网络访问

				} else {

					subCategoryList.addAll(categorys);
					dismissDialog(LOAD_SUB_CATEGORY);
					showSubCategory(label);
					return;
				}

			} catch (Exception e) {
			}
		}

		// Types 1, 2 and 0 each use their own operation with identical callbacks; any other number
		// skips the network.
		if (Integer.parseInt(type) == 1) {
			getScheduler().sendOperation(new GetNewSaleCategoryOperation(
					category, new WebOperation.WebOperationCallback() {

				@SuppressWarnings("unchecked")
				@Override
				public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
					dismissDialog(LOAD_SUB_CATEGORY);
					// A null list is routed to the failure callback, which dismisses the progress
					// dialog and shows the network-error toast.
					ArrayList<GetCategoryOperation.Category> list = (ArrayList<GetCategoryOperation.Category>) data.getResponseContent();
					if (list == null) {
						operationExecutedFailed(operation, null);
					} else if (list.size() == 0) {
						// An empty result means the category has no children, so the user goes
						// straight to its product list and nothing is cached.
						ActivityUtility.gotoProductListActivity(SearchWithCategoryActivity.this, "", category, label);
					} else {
						subCategoryList.addAll(list);

						// Only non-empty results are cached, keyed by the category id that
						// loadSubCategory checks next time.
						SharedPreUtility.getSharedPre(SearchWithCategoryActivity.this).setSubCategory(category, list);

						showSubCategory(label);
					}
				}

				@Override
				public void operationExecutedFailed(WebOperation operation, Exception exception) {
					dismissDialog(LOAD_SUB_CATEGORY);
					Toast.makeText(SearchWithCategoryActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
				}
			}));
		} else if (Integer.parseInt(type) == 2) {
			getScheduler().sendOperation(new GetTaobaoCategoryOperation(
					category, new WebOperation.WebOperationCallback() {

				@SuppressWarnings("unchecked")
				@Override
				public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
					dismissDialog(LOAD_SUB_CATEGORY);
					ArrayList<GetCategoryOperation.Category> list = (ArrayList<GetCategoryOperation.Category>) data.getResponseContent();
					if (list == null) {
						operationExecutedFailed(operation, null);
					} else if (list.size() == 0) {
						ActivityUtility.gotoProductListActivity(SearchWithCategoryActivity.this, "", category, label);
					} else {
						subCategoryList.addAll(list);

						SharedPreUtility.getSharedPre(SearchWithCategoryActivity.this).setSubCategory(category, list);

						showSubCategory(label);
					}
				}

				@Override
				public void operationExecutedFailed(WebOperation operation, Exception exception) {
					dismissDialog(LOAD_SUB_CATEGORY);
					Toast.makeText(SearchWithCategoryActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
				}
			}));
		} else if (Integer.parseInt(type) == 0) {
			getScheduler().sendOperation(new GetSearchCategoryOperation(
					category, new WebOperation.WebOperationCallback() {

				@SuppressWarnings("unchecked")
				@Override
				public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
					dismissDialog(LOAD_SUB_CATEGORY);
					ArrayList<GetCategoryOperation.Category> list = (ArrayList<GetCategoryOperation.Category>) data.getResponseContent();
					if (list == null) {
						operationExecutedFailed(operation, null);
					} else if (list.size() == 0) {
						ActivityUtility.gotoProductListActivity(SearchWithCategoryActivity.this, "", category, label);
					} else {
						subCategoryList.addAll(list);

						SharedPreUtility.getSharedPre(SearchWithCategoryActivity.this).setSubCategory(category, list);

						showSubCategory(label);
					}
				}

				@Override
				public void operationExecutedFailed(WebOperation operation, Exception exception) {
					dismissDialog(LOAD_SUB_CATEGORY);
					Toast.makeText(SearchWithCategoryActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
				}
			}));
		} else {
			// Unknown types still dismiss the progress dialog opened above before opening the
			// product list.
			dismissDialog(LOAD_SUB_CATEGORY);
			ActivityUtility.gotoProductListActivity(SearchWithCategoryActivity.this, "", category, label);
		}

	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
			case LOAD_SUB_CATEGORY:
				// Under the framework's managed-dialog mechanism, this dialog is built once per id
				// and reused by later showDialog calls.
				dialog = DialogUtil.createProgressDialog(this, getString(R.string.loading), null);
				break;
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	private void showSubCategory(String label) {
		// The pop-up gets the shared subCategoryList itself, so the list must be refilled before
		// each showing.
		dialog.setContent(label, subCategoryList);
		dialog.showDialog();
	}

	@Override
	public void onBackPressed() {
		ActivityUtility.gotoTabHostActivity(SearchWithCategoryActivity.this, 0);
	}
}
