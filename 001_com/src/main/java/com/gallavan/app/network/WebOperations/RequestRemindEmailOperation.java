/*
 * Posts an action on the user's reminder email to check_remind_email, optionally with a new
 * address, and parses the reply into a SetEmailResult holding code and remind_email. The reply is
 * logged before parsing.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Model.SetEmailResult;
import com.gallavan.app.Network.WebOperation;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestRemindEmailOperation extends WebOperation{
	private String email;
	private String auth;
	private String action;
	private String newEmail;
	public RequestRemindEmailOperation(String email, String auth, String action, String newEmail, WebOperationCallback callback) {
		super(callback);
		this.email = email;
		this.auth = auth;
		this.action = action;
		this.newEmail = newEmail;
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String response) {
		GallaVanLog.log("reqeust_email_result", response);
		SetEmailResult result = new SetEmailResult();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Both keys are required: getString throws if either is missing, and the catch then
			// drops the partly filled object, so the callback gets a null result rather than half
			// a value.
			result.code = jsonObject.getString("code");
			result.remind_email = jsonObject.getString("remind_email");
		}catch (JSONException e) {
			result = null;
		}
		return new WebOperationRequestResult(result);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Post;
	}

	@Override
	public String buildUrlQuery() {
		return "/app/check_remind_email/";
	}

	@Override
	public void fillPostData(List<NameValuePair> parameters) {
		parameters.add(new BasicNameValuePair("email", email));
		parameters.add(new BasicNameValuePair("auth", auth));
		parameters.add(new BasicNameValuePair("format", "json"));
		parameters.add(new BasicNameValuePair("action", action));
		// new_email is left out, not sent empty, when newEmail is null or "".
		if(!TextUtils.isEmpty(newEmail)) {
			parameters.add(new BasicNameValuePair("new_email", newEmail));
		}
	}

}
