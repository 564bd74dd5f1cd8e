/*
 * Checks the server for a newer app version, caches the answer for the day and tells the user
 * through toasts and a dialog. getUpdateInfo first reads a cached string of the form date;; url;;
 * content. If that string is from today and the check did not come from the user center, it
 * answers from the cache without a request. Otherwise it sends the current version code and, when
 * the reply has a result code, updates the GallaVan static fields, shows feedback and rewrites the
 * cache. Each getInstance call builds a new instance, so the flags always match the latest caller.
 */
package com.gallavan.app.User;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.gallavan.app.Activities.UserCenter.UserCenterActivity;
import com.gallavan.app.GallaVan;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetUpdateInfoOperation;
import com.gallavan.app.Utility.HelperUtility;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.Utility.ToolsUtility;

public class UpdateManager extends BaseManager {

	private static UpdateManager manager = null;
	/**
	 * When true, the cache is bypassed, and a "1" reply casts context to UserCenterActivity;
	 * callers setting it must pass that activity.
	 */
	private boolean isFromUserCenter = false;
	/**
	 * Set to true only by the two-argument getInstance.
	 */
	private boolean isShowToast = false;
	private String updateDate;

	public UpdateManager(Context context, boolean isFromUserCenter, boolean isShowToast) {
		super(context);
		this.isFromUserCenter = isFromUserCenter;
		this.isShowToast = isShowToast;
	}

	public static UpdateManager getInstance(Context context) {
		if (manager != null) {
			manager = null;
		}
		manager = new UpdateManager(context, false, false);
		return manager;
	}

	public static UpdateManager getInstance(Context context, boolean isFromUserCenter) {
		if (manager != null) {
			manager = null;
		}
		manager = new UpdateManager(context, isFromUserCenter, true);
		return manager;
	}

	public void getUpdateInfo() {
		String updateInfo = SharedPreUtility.getSharedPre(context).getUpdateInfo();
		if (!TextUtils.isEmpty(updateInfo) && !isFromUserCenter) {
			try {
				// Limit -1 keeps trailing empty parts: "D;; ;; " gives ["D", "", ""], so an empty
				// strs[1] means today's cached answer was "no new version" and the method returns
				// silently. Any exception here falls through to a fresh request.
				String[] strs = updateInfo.split(";; ", -1);
				if (strs[0].equals(ToolsUtility.getDateToday())) {
					if (isShowToast && !TextUtils.isEmpty(strs[1])) {
						Toast.makeText(context, "发现新版本!", Toast.LENGTH_SHORT).show();
						HelperUtility.showNewVersionDialog(context);
					}
					return;
				}
			} catch (Exception e) {

			}
		}
		
		WebOperation op = new GetUpdateInfoOperation(GallaVan.currentVersionCode, new WebOperation.WebOperationCallback() {

			@Override
			public void operationExecutedSuccess(WebOperation arg0, WebOperation.WebOperationRequestResult result) {
				GetUpdateInfoOperation.UpdateInfo info = (GetUpdateInfoOperation.UpdateInfo) result.getResponseContent();
				if (info == null) {
					operationExecutedFailed(arg0, null);
				} else {
					if (!TextUtils.isEmpty(info.result_code)) {
						updateDate = ToolsUtility.getDateToday();

						StringBuffer sb = new StringBuffer();
						sb.append(updateDate).append(";; ");

						// "1" means a newer version exists; any other non-empty code is treated as
						// up to date.
						if (info.result_code.equals("1")) {
							GallaVan.isHasNewVersion = true;
							GallaVan.updateUrl = info.update_url;
							sb.append(info.update_url).append(";; ");
							GallaVan.updateContent = info.update_content;
							sb.append(info.update_content);
							HelperUtility.showNewVersionDialog(context);
							if (isFromUserCenter) {
								Toast.makeText(context, "发现新版本!", Toast.LENGTH_SHORT).show();
								((UserCenterActivity) context).updateCheckVersionView();
							} else if (isShowToast) {
								Toast.makeText(context, "发现新版本!", Toast.LENGTH_SHORT).show();
							}
						} else {
							GallaVan.isHasNewVersion = false;
							// Produces "date;; ;; ", which the cache check above reads as an empty
							// update URL.
							sb.append("").append(";; ").append("");
							if (isShowToast) {
								Toast.makeText(context, "当前版本已为最新!", Toast.LENGTH_SHORT).show();
							}
						}
						// Clears only the static reference after a definite answer; this instance
						// finishes the callback normally.
						manager = null;
						SharedPreUtility.getSharedPre(context).setUpdateInfo(sb.toString());
					}
				}
			}

			@Override
			public void operationExecutedFailed(WebOperation arg0, Exception e) {

			}
		});
		getScheduler().sendOperation(op);
	}
}
