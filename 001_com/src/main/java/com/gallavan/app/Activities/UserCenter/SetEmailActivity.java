/*
 * Lets a signed-in user view and change the email address that receives price-drop reminders. On
 * create, a "check" request fetches the current reminder address. If one exists, the screen
 * prefills it and stores it in originalEmail. Submitting validates the input, refuses to resend an
 * unchanged address, and otherwise sends an "update" request. Success means the response code is
 * "1". The two progress dialogs are managed through showDialog and onCreateDialog, with the
 * LOADING and SUBMIT ids linking each show to its dismiss.
 */
package com.gallavan.app.Activities.UserCenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Model.SetEmailResult;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.RequestRemindEmailOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.DialogUtil;

public class SetEmailActivity extends GallaVanNetworkActivity {
	private static final int LOADING_DIALOG = 1;
	private static final int SUBMIT_DIALOG = 2;

	private TextView infoView;
	private EditText emailView;
	
	private static final String ACTION_CHECK = "check";
	private static final String ACTION_UPDATE = "update";
	
	/**
	 * Reminder address the server reported at load time; it stays null when the server returned
	 * none.
	 */
	private String originalEmail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_email_view);
		
		findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		infoView = (TextView) findViewById(R.id.info);
		emailView = (EditText) findViewById(R.id.email);
		
		// Shown before the request is sent. Each callback path dismisses it first.
		showDialog(LOADING_DIALOG);
		
		// The user's email is passed in the uid position, and the auth token goes with it.
		String uid = User.getUser(this).getEmail();
		String auth = User.getUser(this).getAuth();
		
		// The "check" action sends an empty email string; the server's reply carries any existing
		// reminder address.
		getScheduler().sendOperation(new RequestRemindEmailOperation(uid, auth, ACTION_CHECK, "", 
				new WebOperation.WebOperationCallback() {
			@Override
			public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
				dismissDialog(LOADING_DIALOG);

				SetEmailResult result = (SetEmailResult) data.getResponseContent();
				if (result == null) {
					// A null response body is handled the same way as a network failure: the
					// dialog is dismissed and the error toast is shown.
					operationExecutedFailed(operation, null);
					return;
				}
				// With no existing address, the default info text and an empty field stay as laid
				// out.
				if (!TextUtils.isEmpty(result.remind_email)) {
					infoView.setText(SetEmailActivity.this.getResources().getString(R.string.set_email_info_2));
					emailView.setText(result.remind_email);
					originalEmail = result.remind_email;
				}
			}
			
			@Override
			public void operationExecutedFailed(WebOperation operation, Exception exception) {
				dismissDialog(LOADING_DIALOG);
				Toast.makeText(SetEmailActivity.this, SetEmailActivity.this.getResources().getString(R.string.default_network_error), Toast.LENGTH_SHORT).show();
			}
		}));
		
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	private void submit() {
		// The input is trimmed, so leading or trailing spaces do not affect validation or the
		// comparison with originalEmail.
		String userEmail = emailView.getEditableText().toString().trim();

		if (verifyInput(userEmail)) {
			// Resubmitting the address that is already registered only shows a toast and sends no
			// request.
			if (!TextUtils.isEmpty(originalEmail) && originalEmail.equals(userEmail)) {
				Toast.makeText(SetEmailActivity.this, "当前邮箱已可接收降价提醒邮件,如需更换,请您输入新的邮箱并提交.", Toast.LENGTH_SHORT).show();
			} else {
				showDialog(SUBMIT_DIALOG);
				String uid = User.getUser(this).getEmail();
				String auth = User.getUser(this).getAuth();
				
				getScheduler().sendOperation(new RequestRemindEmailOperation(uid, auth, ACTION_UPDATE, userEmail, 
						new WebOperation.WebOperationCallback() {
					@Override
					public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
						dismissDialog(SUBMIT_DIALOG);
						
						SetEmailResult result = (SetEmailResult) data.getResponseContent();
						if (result == null) {
							operationExecutedFailed(operation, null);
							return;
						}
						// Any code other than "1", including a missing one, counts as a rejected
						// submission even though the request itself succeeded.
						if (TextUtils.isEmpty(result.code) || !result.code.equals("1")) {
							Toast.makeText(SetEmailActivity.this, "提交失败.", Toast.LENGTH_SHORT).show();
							return;
						}
						
						// The confirmation cannot be cancelled. Its only button finishes the
						// activity, so the screen closes only after the user acknowledges it.
						new AlertDialog.Builder(SetEmailActivity.this)
							.setTitle("提交成功")
							.setMessage("请您在该邮箱中查看购物党发送的认证邮件,并完成认证.")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							})
							.setCancelable(false)
							.create().show();
					}
					
					@Override
					public void operationExecutedFailed(WebOperation operation, Exception exception) {
						dismissDialog(SUBMIT_DIALOG);
						Toast.makeText(SetEmailActivity.this, SetEmailActivity.this.getResources().getString(R.string.default_network_error), Toast.LENGTH_SHORT).show();
					}
				}));
			}
		}
	}
	
	/**
	 * Returns true only when every check passes, and shows a toast naming the first check that
	 * failed.
	 */
	private boolean verifyInput(String email) {
		boolean verified = false;
		String email_pattern = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
		
		if (email.replace(" ", "").equals("")) {
			Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
		} else if (!email.matches(email_pattern)) {
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_LONG).show();
		} else if (email.length() > 32) {
			Toast.makeText(this, "邮箱也太长了吧", Toast.LENGTH_LONG).show();
		} else {
			verified = true;
		}
		return verified;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case LOADING_DIALOG:
				// Cancelling the initial loading dialog closes the whole screen.
				return DialogUtil.createProgressDialog(this, getString(R.string.loading), new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
			case SUBMIT_DIALOG:
				// The submit dialog gets no cancel listener.
				return DialogUtil.createProgressDialog(this, getString(R.string.submitting), null);
				
			default:
				return super.onCreateDialog(id);
		}
	}
}
