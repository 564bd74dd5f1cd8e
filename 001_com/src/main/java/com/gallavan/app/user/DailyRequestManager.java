/*
 * Keeps a once-a-day copy of the daily request data in shared preferences as a JSON string, and
 * retries the download on failure. getSavedDailyRequest parses the stored string and falls back to
 * an empty object. isNewDay and getNewDailyRequest both read its refreshed_date field and compare
 * it with today. getNewDailyRequest returns early when the saved data is already today's;
 * otherwise it queues a GetDailyRequestOperation. Failures post another call five minutes later on
 * the main looper, with a persisted counter limiting the retries.
 */
package com.gallavan.app.User;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetDailyRequestOperation;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.Utility.ToolsUtility;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyRequestManager extends BaseManager {

	private static DailyRequestManager manager = null;

	public static final String PREFERENCE = "gallavan_daily_request_manager";
	public static final String DAILY_REQUEST = "daily_request";

	/**
	 * Key of the refresh date inside the saved JSON; readers URL-decode it before comparing with
	 * today.
	 */
	public static final String REFRESHED_DATE = "refreshed_date";

	public static final String SITE_ID = "site_id";
	public static final String NAME = "name";
	public static final String NAME_EN = "name_en";
	public static final String PATTERN = "pattern";
	public static final String URL = "url";
	public static final String ISBN = "isbn";

	public static final String TITLE = "title";
	public static final String ICON = "icon";
	public static final String STORE_LIST = "store_list";

	public DailyRequestManager(Context context) {
		super(context);
	}

	public static DailyRequestManager getInstance(Context context) {
		if (DailyRequestManager.manager == null) {
			DailyRequestManager.manager = new DailyRequestManager(context);
		}
		return DailyRequestManager.manager;
	}

	/**
	 * If the saved data has no refreshed_date, getString throws and the result stays false, so an
	 * empty or unparseable store reports that it is not a new day.
	 */
	public boolean isNewDay() {
		boolean result = false;
		try {
			JSONObject requestData = getSavedDailyRequest();
			String refreshedDate = URLDecoder.decode(requestData.getString(DailyRequestManager.REFRESHED_DATE));
			if (!refreshedDate.equals(ToolsUtility.getDateToday())) {
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public JSONObject getSavedDailyRequest() {
		JSONObject result = null;
		try {
			String requestData = SharedPreUtility.getSharedPre(context).getDailyRequestData();
			result = new JSONObject(requestData);
		} catch (JSONException e) {
			e.printStackTrace();
			// An unparseable stored string becomes an empty object, so callers then fail to find
			// refreshed_date instead of getting null.
			result = new JSONObject();
		}
		return result;
	}

	public void getNewDailyRequest() {
		// Read once and captured; every write in this attempt's callbacks is relative to this
		// snapshot.
		final int requestCount = SharedPreUtility.getSharedPre(context).getRequestDailyDataCount();
		try {
			JSONObject requestData = getSavedDailyRequest();
			String refreshedDate = requestData.getString(DailyRequestManager.REFRESHED_DATE);
			refreshedDate = URLDecoder.decode(refreshedDate);
			GallaVanLog.log("DailyRequestRefreshDate", refreshedDate);
			if (refreshedDate.equals(ToolsUtility.getDateToday())) {
				return;
			}
		} catch (JSONException e) {

		}

		// Also reached when the saved JSON lacks a refresh date, since that exception is swallowed
		// above.
		WebOperation op = new GetDailyRequestOperation(new WebOperation.WebOperationCallback() {

			@Override
			public void operationExecutedSuccess(WebOperation arg0, WebOperation.WebOperationRequestResult result) {
				GetDailyRequestOperation.DailyRequestData data = (GetDailyRequestOperation.DailyRequestData) result.getResponseContent();
				if (data == null) {
					// A null reply runs the failure path, which may schedule a retry, and then
					// also advances the counter from the snapshot.
					operationExecutedFailed(arg0, null);
					SharedPreUtility.getSharedPre(context).setRequestDailyDataCount(requestCount + 1);
				} else {
					// An empty string is not saved, but the counter is reset to 0 either way.
					if (!TextUtils.isEmpty(data.toString())) {
						SharedPreUtility.getSharedPre(context).setDailyRequestData(data.toString());
					}
					SharedPreUtility.getSharedPre(context).setRequestDailyDataCount(0);
				}
			}

			@Override
			public void operationExecutedFailed(WebOperation arg0, Exception arg1) {
				// Retry after five minutes, at most a few times.
				Thread requestDailyThread = new Thread(new Runnable() {

					@Override
					public void run() {
						// The handler runs the retry on the main thread; the new thread only posts
						// it and then ends.
						Handler handler = new Handler(context.getMainLooper());
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								SharedPreUtility.getSharedPre(context).setRequestDailyDataCount(requestCount + 1);
								getNewDailyRequest();
							}
						}, 300000);
					}
				});
				// Retries are scheduled only while the snapshot is below 4. Starting at 0, a chain
				// of failures sets the counter to 1, 2, 3, 4, giving five attempts. After that,
				// until a successful reply resets it to 0, each call makes one attempt with no
				// retry.
				if (requestCount < 4)
					requestDailyThread.start();
			}
		});

		getScheduler().sendOperation(op);
	}
}
