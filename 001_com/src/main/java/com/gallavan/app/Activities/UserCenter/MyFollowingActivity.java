/*
 * Shows the signed-in user's followed users as a paged list that grows through load-more, and
 * opens a user's home screen when a row is tapped. onCreate builds the list view and adapter, then
 * calls loadData for page 1; the load-more listener calls it again with isReloading true to append
 * the next page. loadData sends a GetFollowingInfoOperation through the scheduler, and its
 * callback stores the rows in userList and hands off to showListView, which rebuilds the adapter
 * from the whole list. The adapter's loading-more flag acts as the lock that keeps only one
 * request in flight.
 */
package com.gallavan.app.Activities.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.UserListItemAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetFollowingInfoOperation;
import com.gallavan.app.Network.WebOperations.GetUserInfoOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;

import java.util.ArrayList;

public class MyFollowingActivity extends GallaVanNetworkActivity {
	
	private CommonRefreshableListView commonListView;
	private UserListItemAdapter adapter;
	/**
	 * Next page number to request; reset to 1 for a fresh load and advanced only after a
	 * successful response.
	 */
	private int page;
	/**
	 * All rows loaded so far, replaced on a fresh load and appended to on load-more; showListView
	 * reads it, so it must be set before that call.
	 */
	private ArrayList<GetUserInfoOperation.UserInfo> userList;
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect_products_view);
		
		navigationBar.setTitle("我的关注");
		userId = User.getUser(this).getUserId();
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
		// Pull-to-refresh is off, so rows arrive only through the first load, retry and load-more.
		commonListView.getListView().setRefreshEnabled(false);
		commonListView.getListView().setLoadMoreEnabled(true);
		
		adapter = new UserListItemAdapter(this);
		commonListView.getListView().setAdapter(adapter);
		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// The tapped position is shifted down by one before lookup, so position 1 maps to
				// adapter item 0.
				Object item = adapter.getItem(index-1);
				if (item instanceof GetUserInfoOperation.UserInfo) {
					GetUserInfoOperation.UserInfo info = (GetUserInfoOperation.UserInfo)item;
					ActivityUtility.gotoOtherUserHomeActivity(MyFollowingActivity.this, "我的关注",
							info.userId, info.nickname, info.sexType, info.province + " " +  info.city_1 + " " + info.city_2, info.personalIntro);
				}
			}
		});
		loadData(false, false);
	}

	private void loadData(final boolean isReloading, final boolean onlyFromCache) {
		// A call made while a request is pending is dropped; the flag is cleared in showListView
		// on success or in operationExecutedFailed.
		if (!adapter.isLoadingMore()) {
			adapter.setLoadingMore(true);
			if (!isReloading) {
				page = 1;
				commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
			}
			getScheduler().sendOperation(new GetFollowingInfoOperation(userId, page, 
					new WebOperation.WebOperationCallback() {

						@SuppressWarnings("unchecked")
						@Override
						public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
							ArrayList<GetUserInfoOperation.UserInfo> newMessages = (ArrayList<GetUserInfoOperation.UserInfo>) data.getResponseContent();
							if (newMessages == null) {
								// A null response body is handled the same way as a network
								// failure.
								this.operationExecutedFailed(operation, null);
							} else {
								// For example, page 1 returns 10 rows: page becomes 2 and
								// load-more stays on; page 2 then returns 4 rows: page becomes 3
								// and load-more is turned off.
								page++;
								// fewer than a full page means there is nothing more to load
								if (newMessages.size() < 10) {
									commonListView.getListView().setLoadMoreEnabled(false);	
								} 

								if (!isReloading) {
									userList = newMessages;
								} else {
									userList.addAll(newMessages);
									commonListView.getListView().onLoadMoreComplete();
								}
								showListView(isReloading);
								
							}
						}

						@Override
						public void operationExecutedFailed(WebOperation operation,	Exception err) {
							// Clearing the flag first lets a later retry or load-more run; a fresh
							// load shows the error state, while a failed load-more keeps the rows
							// and only shows a toast.
							adapter.setLoadingMore(false);
							if (!isReloading) {
								commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
							} else {
								Toast.makeText(MyFollowingActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
								commonListView.getListView().onLoadMoreComplete();
								commonListView.getListView().requestLayout();
							}
						}
			}));
		}
	}

	/**
	 * Rebuilds the adapter from the full userList as one group with an empty title instead of
	 * adding only the new rows; only a fresh load scrolls back to the top.
	 */
	private void showListView(boolean isReloading) {
		adapter.clear();
		adapter.addGroup("", userList);
		adapter.setLoadingMore(false);
		commonListView.getListView().requestLayout();
		if (!isReloading) {
			commonListView.getListView().setSelection(0);
		}
		if (userList.size() > 0) {
			commonListView.setStatus(CommonListView.ListStatus.IDLE);
		} else {
			commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
		}
	}
	
}
