/*
 * Runs QQ's login for a calling screen. The Tencent SDK opens QQ, and QQ's answer comes back
 * through onActivityResult into the same listener that login received. An error or a cancel shows
 * a toast and finishes without setResult, so the caller sees RESULT_CANCELED.
 */
package com.gallavan.app.Activities.Account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ's login: QQ confirms the account and the screen answers RESULT_OK with its id, nickname and
 * picture, under the keys SinaSsoOAuth2Activity uses.
 */
public class TencentSsoOAuth2Activity extends GallaVanNetworkActivity {
	private Tencent tencent;
	/**
	 * One listener object must go to both tencent.login and Tencent.onActivityResultData, so it is
	 * held in a field.
	 */
	private final IUiListener listener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			JSONObject json = (JSONObject) response;
			Intent i = new Intent();
			// optString gives an empty string for a missing key, so a reply without openid still
			// returns RESULT_OK, with an empty id.
			i.putExtra(SinaSsoOAuth2Activity.UID, json.optString("openid"));
			i.putExtra(SinaSsoOAuth2Activity.NICK_NAME, json.optString("nickname"));
			i.putExtra(SinaSsoOAuth2Activity.IMG_URL, json.optString("figureurl_qq_2"));
			setResult(RESULT_OK, i);
			finish();
		}

		@Override
		public void onError(UiError error) {
			// Finishing without setResult leaves the caller RESULT_CANCELED, and
			// WVForThirdActivity then closes as well.
			Toast.makeText(getApplicationContext(), "授权认证失败", Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "取消授权认证", Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wv_for_third_view);
		((TextView) findViewById(R.id.navigation_title)).setText("QQ账号授权登录");
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		tencent.login(this, "all", listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
	}
}
