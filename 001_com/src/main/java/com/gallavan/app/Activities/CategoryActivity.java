/*
 * Lists the sub-categories of one category passed in through the intent extras and opens a tabbed
 * screen for the chosen one. CATEGORY_TYPE chooses the source: 1 uses GetNewSaleCategoryOperation
 * and 2 uses GetTaobaoCategoryOperation. loadData first tries a list cached in SharedPreUtility
 * under the category id. If the cache is missing, empty, unparsable or too old, it sends the
 * matching web operation, saves the result and calls showListView.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.gallavan.app.Activities.Base.GallaVanNetworkBottomNavigationActivity;
import com.gallavan.app.Adapter.CategoryListAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetCategoryOperation;
import com.gallavan.app.Network.WebOperations.GetNewSaleCategoryOperation;
import com.gallavan.app.Network.WebOperations.GetTaobaoCategoryOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.Utility.ToolsUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class CategoryActivity extends GallaVanNetworkBottomNavigationActivity {

	public static final String CATEGORY_ID = "category_id";
	public static final String CATEGORY_NAME = "category_name";
	public static final String CATEGORY_TYPE = "category_type";

	private CommonRefreshableListView commonListView;

	private CategoryListAdapter adapter;

	private ArrayList<GetCategoryOperation.Category> categoryList;

	private String categoryId;
	private String categoryName;
	private int categoryType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_category_view);
		initBottomListener();

		final Bundle extras = getIntent().getExtras();
		// Missing keys fall back to "", "" and -1. A type of -1 makes loadData show the empty
		// state without any request.
		if (extras.containsKey(CATEGORY_ID)) {
			categoryId = extras.getString(CATEGORY_ID);
		} else {
			categoryId = "";
		}

		if (extras.containsKey(CATEGORY_NAME)) {
			categoryName = extras.getString(CATEGORY_NAME);
		} else {
			categoryName = "";
		}
		if (extras.containsKey(CATEGORY_TYPE)) {
			categoryType = extras.getInt(CATEGORY_TYPE);
		} else {
			categoryType = -1;
		}

		navigationBar.setTitle(categoryName);

		commonListView = new CommonRefreshableListView(CategoryActivity.this, new CommonListView.OnRetryLoadingListListener() {

			@Override
			public void retryLoadingList() {
				loadData();
			}
		});

		// Refresh and load-more are turned off, since the whole list arrives in a single load.
		commonListView.getListView().setRefreshEnabled(false);
		commonListView.getListView().setLoadMoreEnabled(false);
		adapter = new CategoryListAdapter(CategoryActivity.this);
		commonListView.getListView().setAdapter(adapter);
		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is reduced by one before indexing categoryList, so position 1
				// maps to the first category. The type decides the tab index passed on: 2 for type
				// 1 and 3 for type 2.
				if (categoryType == 1) {
					ActivityUtility.gotoTabHostActivity(CategoryActivity.this, 2, categoryList.get(position - 1).category_id, categoryList.get(
							position - 1).name);
				} else if (categoryType == 2) {
					ActivityUtility.gotoTabHostActivity(CategoryActivity.this, 3, categoryList.get(position - 1).category_id, categoryList.get(
							position - 1).name);
				}
			}

		});

		loadData();
	}

	private void loadData() {
		if (categoryType == -1) {
			commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
			return;
		}
		// The loading status is set before the cache check, so a cache hit replaces it at once
		// through showListView.
		commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);

		// The raw cached string is checked first, and only a non-empty entry is deserialized into
		// a list.
		if (!TextUtils.isEmpty(SharedPreUtility.getSharedPre(this).getSubCategory(categoryId))) {
			try {
				ArrayList<GetCategoryOperation.Category> rslt = SharedPreUtility.getSharedPre(this).getSharedCategoryList(categoryId);
				if (rslt.size() != 0) {
					// The cached list is reused only if the first item's update_time, parsed as an
					// int, is within 3 of today's parsed value. For example, 10 against 13 reuses
					// the cache, while 10 against 14 falls through to a fetch. A parse error also
					// falls through.
					if (Math.abs(Integer.parseInt(rslt.get(0).update_time) - Integer.parseInt(ToolsUtility.getDateToday())) <= 3) {
						categoryList = rslt;
						showListView();
						return;
					}
				}
			} catch (Exception e) {
			}
		}

		if (categoryType == 1) {
			getScheduler().sendOperation(new GetNewSaleCategoryOperation(categoryId, new WebOperation.WebOperationCallback() {

				@Override
				public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
					@SuppressWarnings("unchecked")
					ArrayList<GetCategoryOperation.Category> rslt = (ArrayList<GetCategoryOperation.Category>) data.getResponseContent();
					// A null response goes through the failure path, so it shows the same error
					// status as a network failure.
					if (rslt == null) {
						operationExecutedFailed(operation, null);
					} else {
						categoryList = rslt;
						// The fresh list is stored under categoryId so the next load within the
						// age window can skip the request.
						SharedPreUtility.getSharedPre(CategoryActivity.this).setSubCategory(categoryId, rslt);
						showListView();
					}
				}

				@Override
				public void operationExecutedFailed(WebOperation operation, Exception exception) {
					commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
				}
			}));

		} else if (categoryType == 2) {
			getScheduler().sendOperation(new GetTaobaoCategoryOperation(categoryId, new WebOperation.WebOperationCallback() {

				@Override
				public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
					@SuppressWarnings("unchecked")
					ArrayList<GetCategoryOperation.Category> rslt = (ArrayList<GetCategoryOperation.Category>) data.getResponseContent();
					if (rslt == null) {
						operationExecutedFailed(operation, null);
					} else {
						categoryList = rslt;
						SharedPreUtility.getSharedPre(CategoryActivity.this).setSubCategory(categoryId, rslt);
						showListView();
					}
				}

				@Override
				public void operationExecutedFailed(WebOperation operation, Exception exception) {
					commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
				}
			}));
		}

	}

	private void showListView() {
		// This rebuilds the adapter as a single group with an empty title and scrolls back to the
		// top. It then picks IDLE or EMPTY by the list size.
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
