package com.gallavan.app.Activities.Account;

import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.LoginOperation;

/**
 * Base of the screens that log in with a Sina (account type 2) or QQ (7) account: the account
 * the other site confirms is logged into our server, and the screen closes with RESULT_OK.
 */
public class ThirdPartyLoginActivity extends GallaVanNetworkActivity {

	/**
	 * Told when the other site's login page has finished loading.
	 */
	public interface OpenThirdPartyPageListener {
		void onOpenThirdPartyPageFinished();
	}

	protected void loginWithThirdParty(int accountType, String uid, String nickName, String imgUrl) {
		getScheduler().sendOperation(new LoginOperation(accountType, uid, nickName, imgUrl,
				new WebOperation.WebOperationCallback() {
					@Override
					public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void operationExecutedFailed(WebOperation operation, Exception e) {
						Toast.makeText(ThirdPartyLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
						finish();
					}
				}));
	}
}
