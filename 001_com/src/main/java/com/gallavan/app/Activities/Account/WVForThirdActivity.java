/*
 * Picks Sina or QQ from the intent and starts the matching sign-in screen for a result. On
 * RESULT_OK with data, it passes the returned id, nickname and picture to loginWithThirdParty. Any
 * other outcome closes the screen.
 */
package com.gallavan.app.Activities.Account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;

/**
 * Logs in with the account type given as "account_type": 2 asks Sina, 7 asks QQ, then the account
 * they confirm is logged into our server.
 */
public class WVForThirdActivity extends ThirdPartyLoginActivity {
	/**
	 * Request codes local to this screen; onActivityResult accepts either one.
	 */
	private static final int SINA_LOGIN = 4;
	private static final int QQ_LOGIN = 5;
	private int accountType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wv_for_third_view);
		// Any value other than QQ's, including a missing extra, takes the Sina path.
		accountType = getIntent().getIntExtra("account_type", User.AccountType.SINA_ACCOUNT);
		TextView titleView = (TextView) findViewById(R.id.navigation_title);
		if (accountType == User.AccountType.QQ_ACCOUNT) {
			titleView.setText("QQ账号授权登录");
			ActivityUtility.gotoTencentSsoOAuth2Activity(this, QQ_LOGIN);
		} else {
			titleView.setText("新浪微博账号授权登录");
			ActivityUtility.gotoSinaSsoOAuth2Activity(this, SINA_LOGIN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// accountType, not requestCode, decides which account type is sent to the server. A
		// cancelled sign-in or null data closes the screen.
		if ((requestCode == SINA_LOGIN || requestCode == QQ_LOGIN) && resultCode == RESULT_OK && data != null) {
			loginWithThirdParty(accountType, data.getStringExtra(SinaSsoOAuth2Activity.UID),
					data.getStringExtra(SinaSsoOAuth2Activity.NICK_NAME), data.getStringExtra(SinaSsoOAuth2Activity.IMG_URL));
		} else {
			finish();
		}
	}
}
