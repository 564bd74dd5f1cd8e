/*
 * Shows a paged list of system announcements fetched from the server, with load-more and retry but
 * no pull-to-refresh. onCreate records whether the screen was opened from an announcement
 * notification. If so, it sends an analytics event with the current hour, minute and login state.
 * loadData requests one page at a time, guarded by the adapter's loading flag, and either replaces
 * or extends systemNewsList. showListView then rebuilds the adapter from the whole list. Back
 * returns to the home tab when the screen came from a notification.
 */
package com.gallavan.app.Activities.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.SystemNewsListAdapter;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetAnnouncementListOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView;
import com.gallavan.app.View.CommonRefreshableListView;
import com.gallavan.app.View.RefreshableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SystemNewsActivity extends GallaVanNetworkActivity {
	public static final String ACTION_FROM_ANNOUNCE_ALERT ="com.gallavan.app.Activities.UserCenter.MyNewsCenterActivity.FROMANNOUNCEALERT";
	/**
	 * True only when the launching intent carried the announcement-alert action; onBackPressed
	 * reads it.
	 */
	private boolean fromPull = false;
	private CommonRefreshableListView commonListView;
	private SystemNewsListAdapter adapter;
	/**
	 * Next page number to request. It is reset to 1 for a fresh load and advanced after each
	 * successful response.
	 */
	private int page;
	private ArrayList<GetAnnouncementListOperation.SystemNews> systemNewsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_news_view);
		
		findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The action constant is compared with the intent's action. The analytics map records when
		// the notification was opened and whether a user was signed in.
		if(ACTION_FROM_ANNOUNCE_ALERT.equals(getIntent().getAction())){
			//说明来源于公告通知
			fromPull = true;
			
			HashMap<String,String> umengMap = new HashMap<String,String>();
			Calendar cal = Calendar.getInstance();
			umengMap.put("hour",String.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
			GallaVanLog.log("hour", String.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
			umengMap.put("minute",String.valueOf(cal.get(Calendar.MINUTE)));
			GallaVanLog.log("minute", String.valueOf(cal.get(Calendar.MINUTE)));
			umengMap.put("isLogin",String.valueOf(User.getUser(this).isLoggedIn()));
			MobclickAgent.onEvent(this,"AnnouncementNotificationClick",umengMap);
		}else{
			fromPull = false;
		}
		
		commonListView = new CommonRefreshableListView(this, new CommonListView.OnRetryLoadingListListener() {
			@Override
			public void retryLoadingList() {
				// Retry after an error starts over from page 1.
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
		
		adapter = new SystemNewsListAdapter(this);
		commonListView.getListView().setAdapter(adapter);
		
		loadData(false);
	}
	
	private void loadData(final boolean loadingMore) {
		// The adapter's loading flag serves as an in-flight guard, so a second call made while a
		// request is pending is dropped.
		if (adapter.isLoadingMore()) return;
		
		adapter.setLoadingMore(true);
		if (!loadingMore) {
			page = 1;
			commonListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
		}
		
		getScheduler().sendOperation(new GetAnnouncementListOperation(page, 
				new WebOperation.WebOperationCallback() {
			@Override
			public void operationExecutedSuccess(WebOperation operation,
					WebOperation.WebOperationRequestResult data) {
				@SuppressWarnings("unchecked")
				ArrayList<GetAnnouncementListOperation.SystemNews> result = (ArrayList<GetAnnouncementListOperation.SystemNews>) data.getResponseContent();
				if (result == null) {
					operationExecutedFailed(operation, null);
					return;
				}
				
				page++;
				// A page with fewer than ten items is taken to be the last one. For example, page
				// 1 returning 10 items keeps load-more on and moves page to 2, while page 2
				// returning 4 items turns it off.
				if (result.size() < 10) {
					commonListView.getListView().setLoadMoreEnabled(false);
				}
				if (!loadingMore) {
					// A fresh load replaces the list with the response, so earlier pages are
					// discarded.
					systemNewsList = result;
				} else {
					systemNewsList.addAll(result);
					commonListView.getListView().onLoadMoreComplete();
				}
				
				showListView(loadingMore);
			}
			@Override
			public void operationExecutedFailed(WebOperation operation, Exception exception) {
				// The loading flag is cleared on failure so that a later retry or load-more is not
				// blocked by the guard.
				adapter.setLoadingMore(false);
				if (!loadingMore) {
					// On the first page, the error status is shown, and it offers the retry that
					// calls loadData(false).
					commonListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
				} else {
					Toast.makeText(SystemNewsActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
					commonListView.getListView().onLoadMoreComplete();
					commonListView.getListView().requestLayout();
				}
			}
		}));
	}
	/**
	 * The adapter is cleared and refilled with the entire accumulated list on every call, not just
	 * the new page.
	 */
	private void showListView(boolean loadingMore) {
		adapter.clear();
		adapter.addGroup("", systemNewsList);
		adapter.setLoadingMore(false);
		
		commonListView.getListView().requestLayout();
		// Only a fresh load scrolls back to the top; after a load-more, the position is kept.
		if (!loadingMore) {
			commonListView.getListView().setSelection(0);
		}
		
		if (systemNewsList.size() > 0) {
			commonListView.setStatus(CommonListView.ListStatus.IDLE);
		} else {
			commonListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first. For notification launches, the tab host is then
		// opened at tab index 0.
		super.onBackPressed();
		if(fromPull){
			//来自推送,返回主页
			ActivityUtility.gotoTabHostActivity(SystemNewsActivity.this, 0);
		}
	}
}
