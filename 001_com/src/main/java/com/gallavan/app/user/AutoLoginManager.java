/*
 * Signs the saved user back in at most once per day and then refreshes their profile. autoLogin
 * runs only when the stored auto-login date is not today and both email and password are saved; it
 * sends a LoginOperation whose success hands the reply to onLoginSucceded. That method parses the
 * id and name from the reply and pulls an auth token from the user's cookie. It then calls
 * getUserInfo, which sets the logged-in flag and profile fields. The date is stored only after the
 * profile arrives, so a failure at any step lets a later call retry the same day.
 */
package com.gallavan.app.User;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetUserInfoOperation;
import com.gallavan.app.Network.WebOperations.LoginOperation;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.Utility.ToolsUtility;

public class AutoLoginManager extends BaseManager {
	/**
	 * Lazily created single instance; later calls ignore their Context argument.
	 */
	private static AutoLoginManager manager = null;

	public AutoLoginManager(Context context) {
		super(context);
	}

	public static AutoLoginManager getInstance(Context context) {
		if (manager == null) {
			manager = new AutoLoginManager(context);
		}

		return manager;
	}

	/**
	 * Auto-Login
	 */
	public void autoLogin() {
		String autoLoginDate = SharedPreUtility.getSharedPre(context).getAutoLoginDate();
		// The saved email doubles as the login username.
		if (!autoLoginDate.equals(ToolsUtility.getDateToday()) && !TextUtils.isEmpty(User.getUser(context).getEmail())) {
			String username = User.getUser(context).getEmail();
			if (!TextUtils.isEmpty(User.getUser(context).getPassword())) {
				String password = User.getUser(context).getPassword();
				WebOperation op = new LoginOperation(username, password, new WebOperation.WebOperationCallback() {

					@Override
					public void operationExecutedSuccess(WebOperation op, WebOperation.WebOperationRequestResult result) {
						onLoginSucceded(result);
					}

					@Override
					public void operationExecutedFailed(WebOperation op, Exception e) {
					}
				});
				getScheduler().sendOperation(op);
			}
		}
	}

	protected void onLoginSucceded(WebOperation.WebOperationRequestResult result) {

		String data = (String) result.getResponseContent();
		// A reply of "0" is treated as a rejected login and nothing is changed.
		if (!data.equals("0")) {
			// Limit 3 keeps dashes inside the name: "1-42-Ann-Lee" gives id "42" and name
			// "Ann-Lee". Replies not starting with "1-" skip this but still go on to the cookie
			// and profile steps.
			String[] strs = data.split("-", 3);
			if (data.startsWith("1-") && strs.length == 3) {
				User.getUser(context).setUsername(strs[2]);
				User.getUser(context).setUserId(strs[1]);
			}

			GallaVanLog.log("cookie", User.getUser(context).getCookie());
			// Only the first cookie pair is read: "plt_auth=abc; path=/" yields auth "abc". Any
			// exception here is swallowed and the auth value stays unchanged.
			String[] cookies = User.getUser(context).getCookie().split(";");
			try {
				if (cookies[0].startsWith("plt_auth")) {
					String login_auth = cookies[0].replace("plt_auth=", "");
					User.getUser(context).setAuth(login_auth);
				}
			} catch (Exception e) {

			}

			getUserInfo();
		}

	}

	protected void onLoginFailed(Exception e) {
		User.getUser(context).setIsLoggedIn(false);
	}

	private void getUserInfo() {
		String uid = User.getUser(context).getUserId();
		WebOperation op = new GetUserInfoOperation(uid, uid, new WebOperation.WebOperationCallback() {

			@Override
			public void operationExecutedSuccess(WebOperation arg0, WebOperation.WebOperationRequestResult result) {
				GetUserInfoOperation.UserInfo info = (GetUserInfoOperation.UserInfo) result.getResponseContent();
				if (info != null) {
					// The only place the auto-login date is written, so a day counts as done only
					// once the profile has loaded.
					SharedPreUtility.getSharedPre(context).setAutoLoginDate(ToolsUtility.getDateToday());
					User.getUser(context).setIsLoggedIn(true);
					User.getUser(context).setNickname(info.nickname);
					User.getUser(context).setSexType(info.sexType);
					// Joined with single spaces, e.g. province, then city_1, then city_2.
					User.getUser(context).setAddress(info.province + " " + info.city_1 + " " + info.city_2);
					User.getUser(context).setFollowingCount(info.followingCount);
					User.getUser(context).setFollowerCount(info.followerCount);
					User.getUser(context).setUserIconUrl(info.getImgUrl_75());
					User.getUser(context).setBirthday(info.birthday);
					User.getUser(context).setPersonalIntro(info.personalIntro);
				} else {
					User.getUser(context).setIsLoggedIn(false);
				}
			}

			@Override
			public void operationExecutedFailed(WebOperation arg0, Exception arg1) {
				User.getUser(context).setIsLoggedIn(false);
			}
		});
		getScheduler().sendOperation(op);
	}

}
