/*
 * Shows two tabbed message lists, reminders and announcements, each paged through load-more in the
 * same way, and sends an analytics event when opened from a notification. onCreate reads the
 * starting tab from the extras, sets fromPull and logs the event for the two notification actions,
 * wires both lists, then calls showTab. showTab switches the visible view and starts the first
 * load for a tab whose list is still empty. loadRemindNews and loadSystemNews each keep their own
 * page counter, list and adapter, and pass results to showRemindListView or showSytemNewsListView.
 * Each adapter's loading-more flag stops overlapping requests for that tab only.
 */
package com.gallavan.app.Activities.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.RemindNewsListAdapter;
import com.gallavan.app.Adapter.SystemNewsListAdapter;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetAnnouncementListOperation;
import com.gallavan.app.Network.WebOperations.GetMyRemindInfoOperation;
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

public class MyNewsCenterActivity extends GallaVanNetworkActivity {

	/**
	 * Intent extra key holding the tab to open first: 0 for reminders, 1 for announcements; when
	 * absent, tab 0 is used.
	 */
	public static final String TAB_POSITION = "tab_position";
	/**
	 * Intent actions marking the screen as opened from a reminder or announcement notification;
	 * either one sets fromPull and sends an analytics event.
	 */
	public static final String ACTION_FROM_NEWS_ALERT = "com.gallavan.app.Activities.UserCenter.MyNewsCenterActivity.FROMNEWSALERT";
	public static final String ACTION_FROM_ANNOUNCE_ALERT = "com.gallavan.app.Activities.UserCenter.MyNewsCenterActivity.FROMANNOUNCEALERT";
	
	private TextView remindNewsButton;
	private TextView systemNewsButton;

	private View remindNewsView;
	private CommonRefreshableListView remindNewsListView;
	private RemindNewsListAdapter remindNewsAdapter;
	/**
	 * Next reminder page to request; starts at 1 and rises by one per successful response.
	 */
	private int remindNewsPage = 1;
	/**
	 * Null until the first reminder load succeeds; showTab treats null and empty alike and loads
	 * again.
	 */
	private ArrayList<GetMyRemindInfoOperation.RemindNews> remindList;

	private View systemNewsView;
	private CommonRefreshableListView systemNewsListView;
	private SystemNewsListAdapter systemNewsAdapter;
	private int systemNewsPage = 1;
	private ArrayList<GetAnnouncementListOperation.SystemNews> systemNewsList;

	private int tabPosition;

	/**
	 * True when opened through a notification action, so that leaving the screen also opens the
	 * tab host.
	 */
	private boolean fromPull;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_news_center_view);
		findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey(TAB_POSITION)) {
			tabPosition = bundle.getInt(TAB_POSITION);
		} else {
			tabPosition = 0;
		}
		// Both notification branches record the current hour and minute; the reminder event adds
		// the account type.
		if (ACTION_FROM_NEWS_ALERT.equals(getIntent().getAction())) {
			fromPull = true;
			HashMap<String, String> map = new HashMap<String, String>();
			Calendar calendar = Calendar.getInstance();
			map.put("hour", String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
			GallaVanLog.log("hour", String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
			map.put("minute", String.valueOf(calendar.get(Calendar.MINUTE)));
			GallaVanLog.log("minute", String.valueOf(calendar.get(Calendar.MINUTE)));
			int type = User.getUser(this).getAccountType();
			String accountType;
			if (type == User.AccountType.SINA_ACCOUNT) {
				accountType = "SINA_ACCOUNT";
			} else if (type == User.AccountType.QQ_ACCOUNT) {
				accountType = "QQ_ACCOUNT";
			} else {
				// Any account type other than the two checked above is reported under this label.
				accountType = "GWD_ACCOUNT";
			}
			map.put("accountType", accountType);
			GallaVanLog.log("accountType", accountType);
			
			MobclickAgent.onEvent(this, "RemindsNotificationClick", map);
		} else if (ACTION_FROM_ANNOUNCE_ALERT.equals(getIntent().getAction())) {
			fromPull = true;
			HashMap<String, String> map = new HashMap<String, String>();
			Calendar calendar = Calendar.getInstance();
			map.put("hour", String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
			GallaVanLog.log("hour", String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
			map.put("minute", String.valueOf(calendar.get(Calendar.MINUTE)));
			GallaVanLog.log("minute", String.valueOf(calendar.get(Calendar.MINUTE)));
			// The announcement event records login state instead of account type.
			map.put("isLogin", String.valueOf(User.getUser(this).isLoggedIn()));
			MobclickAgent.onEvent(this, "AnnouncementNotificationClick", map);
		} else {
			fromPull = false;
		}
		remindNewsButton = (TextView)findViewById(R.id.remind_news);
		remindNewsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTab(0);
			}
		});
		systemNewsButton = (TextView)findViewById(R.id.system_news);
		systemNewsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTab(1);
			}
		});
		remindNewsView = findViewById(R.id.list_view_remind_news);
		systemNewsView = findViewById(R.id.list_view_system_news);

		// Both list views wrap views already in the layout, with pull-to-refresh off and load-more
		// on; retry reloads from page 1, load-more appends the next page.
		remindNewsListView = new CommonRefreshableListView(remindNewsView, 
				new CommonListView.OnRetryLoadingListListener() {

			@Override
			public void retryLoadingList() {
				loadRemindNews(false, false);
			}
		}, new RefreshableListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				loadRemindNews(true, false);
			}
		});
		remindNewsListView.getListView().setRefreshEnabled(false);
		remindNewsListView.getListView().setLoadMoreEnabled(true);
		remindNewsAdapter = new RemindNewsListAdapter(this);
		remindNewsListView.getListView().setAdapter(remindNewsAdapter);
		remindNewsListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// The tapped position is shifted down by one before lookup, so position 1 maps to
				// adapter item 0.
				Object item = remindNewsAdapter.getItem(index-1);
				if (item instanceof GetMyRemindInfoOperation.RemindNews) {
					GetMyRemindInfoOperation.RemindNews info = (GetMyRemindInfoOperation.RemindNews)item;
					// Remind types 2 and 3 open a product and type 1 opens the followed user's
					// home; any other type does nothing.
					if (info.remind_type.equals("3") || info.remind_type.equals("2")) {
						String dp_id = info.dp_id;
						// Two parts give both ids directly; three parts come from a leading
						// hyphen, e.g. "-12-34" splits to "", "12", "34" and the first id is
						// rebuilt as "-12". Any other count opens nothing.
						String[] array = dp_id.split("-");
						if (array.length == 2) {
							ActivityUtility.gotoProductActivity(MyNewsCenterActivity.this, info.dp_title, array[0], array[1], "MyNewsCenterActivity");
						} else if (array.length == 3) {
							ActivityUtility.gotoProductActivity(MyNewsCenterActivity.this, info.dp_title, "-" + array[1], array[2], "MyNewsCenterActivity");
						}

					} else if (info.remind_type.equals("1")) {
						// The follow nickname serves as both the screen title and the nickname;
						// sex, location and intro are passed empty.
						ActivityUtility.gotoOtherUserHomeActivity(MyNewsCenterActivity.this, 
								info.follow_nickname, info.follow_user_id, info.follow_nickname, "", "", "");
					}
				}

			}
		});

		systemNewsListView = new CommonRefreshableListView(systemNewsView, 
				new CommonListView.OnRetryLoadingListListener() {

			@Override
			public void retryLoadingList() {
				loadSystemNews(false, false);
			}
		}, new RefreshableListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				loadSystemNews(true, false);
			}
		});
		systemNewsListView.getListView().setRefreshEnabled(false);
		systemNewsListView.getListView().setLoadMoreEnabled(true);
		systemNewsAdapter = new SystemNewsListAdapter(this);
		systemNewsListView.getListView().setAdapter(systemNewsAdapter);

		// Only the chosen tab loads here; the other tab makes its first request when it is first
		// selected.
		showTab(tabPosition);
	}

	/**
	 * Sends the current user's email and auth with the page number; fresh load versus load-more
	 * works as in loadSystemNews.
	 */
	private void loadRemindNews(final boolean isReloading, final boolean onlyFromCache) {
		if (!remindNewsAdapter.isLoadingMore()) {
			remindNewsAdapter.setLoadingMore(true);
			if (!isReloading) {
				remindNewsPage = 1;
				remindNewsListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
			}
			String email = User.getUser(this).getEmail();
			GallaVanLog.log("email", email);
			String auth = User.getUser(this).getAuth();
			getScheduler().sendOperation(new GetMyRemindInfoOperation(email,
					auth, remindNewsPage, 
					new WebOperation.WebOperationCallback() {

				@SuppressWarnings("unchecked")
				@Override
				public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
					ArrayList<GetMyRemindInfoOperation.RemindNews> newMessages = (ArrayList<GetMyRemindInfoOperation.RemindNews>) data.getResponseContent();
					// A null response body is handled the same way as a network failure.
					if (newMessages == null) {
						this.operationExecutedFailed(operation, null);
					} else {
						// For example, page 1 returns 10 rows: the counter becomes 2 and load-more
						// stays on; a later page of 4 rows turns load-more off.
						remindNewsPage++;
						// fewer than a full page means there is nothing more to load
						if (newMessages.size() < 10) {
							remindNewsListView.getListView().setLoadMoreEnabled(false);	
						}
						// A fresh load replaces the list; load-more appends and closes the
						// load-more footer.
						if (!isReloading) {
							remindList = newMessages;
						} else {
							remindList.addAll(newMessages);
							remindNewsListView.getListView().onLoadMoreComplete();
						}
						showRemindListView(isReloading);
					}
				}

				@Override
				public void operationExecutedFailed(WebOperation operation,	Exception err) {
					// Clearing the flag lets a later retry or load-more run; a fresh load shows
					// the error state, while a failed load-more keeps the rows and shows a toast.
					remindNewsAdapter.setLoadingMore(false);
					if (!isReloading) {
						remindNewsListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
					} else {
						Toast.makeText(MyNewsCenterActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
						remindNewsListView.getListView().onLoadMoreComplete();
						remindNewsListView.getListView().requestLayout();
					}
				}
			}));
		}
	}

	/**
	 * Rebuilds the adapter from the whole remindList as one group with an empty title; only a
	 * fresh load scrolls back to the top.
	 */
	private void showRemindListView(boolean isReloading) {
		remindNewsAdapter.clear();
		remindNewsAdapter.addGroup("", remindList);
		remindNewsAdapter.setLoadingMore(false);
		remindNewsListView.getListView().requestLayout();
		if (!isReloading) {
			remindNewsListView.getListView().setSelection(0);
		}
		if (remindList.size() > 0) {
			remindNewsListView.setStatus(CommonListView.ListStatus.IDLE);
		} else {
			remindNewsListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
		}
	}

	/**
	 * Sends only the page number, with no user credentials; otherwise it follows the same guard,
	 * paging and failure rules as loadRemindNews.
	 */
	private void loadSystemNews(final boolean isReloading, final boolean onlyFromCache) {
		if (!systemNewsAdapter.isLoadingMore()) {
			systemNewsAdapter.setLoadingMore(true);
			if (!isReloading) {
				systemNewsPage = 1;
				systemNewsListView.setStatus(CommonListView.ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);
			}
			getScheduler().sendOperation(new GetAnnouncementListOperation(systemNewsPage, 
					new WebOperation.WebOperationCallback() {

				@SuppressWarnings("unchecked")
				@Override
				public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
					ArrayList<GetAnnouncementListOperation.SystemNews> newMessages = (ArrayList<GetAnnouncementListOperation.SystemNews>) data.getResponseContent();
					if (newMessages == null) {
						this.operationExecutedFailed(operation, null);
					} else {
						systemNewsPage++;
						// fewer than a full page means there is nothing more to load
						if (newMessages.size() < 10) {
							systemNewsListView.getListView().setLoadMoreEnabled(false);	
						}

						if (!isReloading) {
							systemNewsList = newMessages;
						} else {
							systemNewsList.addAll(newMessages);
							systemNewsListView.getListView().onLoadMoreComplete();
						}
						showSytemNewsListView(isReloading);
					}
				}

				@Override
				public void operationExecutedFailed(WebOperation operation,	Exception err) {
					systemNewsAdapter.setLoadingMore(false);
					if (!isReloading) {
						systemNewsListView.setStatus(CommonListView.ListStatus.ERROR, R.string.loading_fail);
					} else {
						Toast.makeText(MyNewsCenterActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
						systemNewsListView.getListView().onLoadMoreComplete();
						systemNewsListView.getListView().requestLayout();
					}
				}
			}));
		}
	}

	/**
	 * Rebuilds the adapter from the whole systemNewsList; an empty list shows the no-content state
	 * instead of the rows.
	 */
	private void showSytemNewsListView(boolean isReloading) {
		systemNewsAdapter.clear();
		systemNewsAdapter.addGroup("", systemNewsList);
		systemNewsAdapter.setLoadingMore(false);
		systemNewsListView.getListView().requestLayout();
		if (!isReloading) {
			systemNewsListView.getListView().setSelection(0);
		}
		if (systemNewsList.size() > 0) {
			systemNewsListView.setStatus(CommonListView.ListStatus.IDLE);
		} else {
			systemNewsListView.setStatus(CommonListView.ListStatus.EMPTY, R.string.no_content);
		}
	}

	/**
	 * The active tab's button is disabled, so tapping it again does nothing, and any position
	 * other than 0 or 1 changes nothing. Rows already loaded are kept when switching back, with no
	 * new request.
	 */
	private void showTab(int position) {
		if (position == 0) {
			remindNewsButton.setEnabled(false);
			systemNewsButton.setEnabled(true);
			remindNewsView.setVisibility(View.VISIBLE);
			systemNewsView.setVisibility(View.GONE);
			if (remindList == null || remindList.size() == 0) {
				loadRemindNews(false, false);
			}
		} else if (position == 1) {
			remindNewsButton.setEnabled(true);
			systemNewsButton.setEnabled(false);
			remindNewsView.setVisibility(View.GONE);
			systemNewsView.setVisibility(View.VISIBLE);
			if (systemNewsList == null || systemNewsList.size() == 0 ) {
				loadSystemNews(false, false);
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (fromPull) {
			ActivityUtility.gotoTabHostActivity(this, 0);
		}
		
	}

}
