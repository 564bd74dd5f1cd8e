/*
 * Asks the server to add one person to the followed list of the user identified by email and auth
 * token. It sends a POST to the shared following path with people_id and op=add, and reads back
 * only the result_code. The base WebOperation drives the call: it takes the method, path and form
 * fields from the overrides here and turns the reply into a result.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.VersionInfo;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFocusOperation extends WebOperation {
	private String email;
	private String auth;
	private String userId;

	public AddFocusOperation(String email, String auth, String userId,
			WebOperationCallback callback) {
		super(callback);

		this.email = email;
		this.auth = auth;
		this.userId = userId;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Post;
	}

	@Override
	public String buildUrlQuery() {
		return "/app/people_following_do";
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String responseString) {
		String result = null;

		try {
			JSONObject jsonObject = new JSONObject(responseString);

			// A missing result_code key and a malformed body both throw JSONException, so the
			// returned result then wraps null rather than carrying an error.
			result = jsonObject.getString("result_code");

		} catch (JSONException e) {
			result = null;
		}

		return new WebOperationRequestResult(result);
	}

	@Override
	public void fillPostData(List<NameValuePair> nameValuePairs) {
		nameValuePairs.add(new BasicNameValuePair("email", this.email));
		nameValuePairs.add(new BasicNameValuePair("auth", this.auth));
		nameValuePairs.add(new BasicNameValuePair("people_id", this.userId));
		// Only this op value decides the action; DeleteFocusOperation posts the same fields to the
		// same path with "del".
		nameValuePairs.add(new BasicNameValuePair("op", "add"));
		nameValuePairs.add(new BasicNameValuePair("sc", "android-"
				+ VersionInfo.getShortVersion()));
		nameValuePairs.add(new BasicNameValuePair("format", "json"));
	}
}
