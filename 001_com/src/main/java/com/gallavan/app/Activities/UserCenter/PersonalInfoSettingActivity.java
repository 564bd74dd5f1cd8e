/*
 * Fills the nickname box from the stored user. On submit it trims the text and rejects an empty
 * result with a toast; otherwise it sends the stored user's other fields with the new nickname
 * through the scheduler. Only a successful reply updates the local user and closes the screen.
 */
package com.gallavan.app.Activities.UserCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.UpdateUserInfoOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;

/**
 * Edits the nickname of the logged-in user; a saved change closes the screen with RESULT_OK.
 */
public class PersonalInfoSettingActivity extends GallaVanNetworkActivity {
	private EditText nicknameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_setting_view);
		navigationBar.setTitle("个人资料");
		final User user = User.getUser(this);
		nicknameView = (EditText) findViewById(R.id.nickname);
		nicknameView.setText(user.getNickname());
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so a nickname of only spaces counts as empty.
				final String nickname = nicknameView.getText().toString().trim();
				if (TextUtils.isEmpty(nickname)) {
					Toast.makeText(PersonalInfoSettingActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
					return;
				}
				getScheduler().sendOperation(new UpdateUserInfoOperation(user.getEmail(), user.getAuth(), user.getUserId(),
						nickname, null, null, user.getSexType(), 0, 0, 0, null, new WebOperation.WebOperationCallback() {
					@Override
					public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
						// The stored nickname changes only after the server accepts it.
						user.setNickname(nickname);
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void operationExecutedFailed(WebOperation operation, Exception e) {
						// Shows the exception text, or a fallback message when there is none, and
						// leaves the screen open for another try.
						Toast.makeText(PersonalInfoSettingActivity.this, e == null ? "保存失败" : e.toString(), Toast.LENGTH_SHORT).show();
					}
				}));
			}
		});
	}
}
