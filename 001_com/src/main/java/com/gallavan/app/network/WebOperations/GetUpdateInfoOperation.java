/*
 * Asks the server whether a newer Android build exists for the given version code. The JSON reply
 * is turned into an UpdateInfo wrapped in a WebOperationRequestResult. The version code is stored
 * at construction and appended to the GET query, and the wrapped UpdateInfo is never null.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUpdateInfoOperation extends WebOperation {
	private int currentVersionCode;
	
	public static class UpdateInfo {
		public String result_code;
		public String update_url;
		public String update_content;
	}
	
	public GetUpdateInfoOperation(int vc, WebOperationCallback callback) {
		super(callback);
		currentVersionCode = vc;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		// For version code 42 the query is /app/update?os=android&vc=42.
		return "/app/update?os=android&vc=" + currentVersionCode;
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String responseString) {
		UpdateInfo updateObj = new UpdateInfo();
		try {
			JSONObject responseObj = new JSONObject(responseString);
			
			// result_code stays null when absent, while update_url and update_content default to
			// empty strings.
			if (responseObj.has("result_code")) {
				updateObj.result_code = responseObj.getString("result_code");
			}
			
			if (responseObj.has("update_url")) {
				updateObj.update_url = responseObj.getString("update_url");
			}else {
				updateObj.update_url = "";
			}
			
			if (responseObj.has("update_content")) {
				updateObj.update_content = responseObj.getString("update_content");
			}else {
				updateObj.update_content = "";
			}
		} catch (JSONException e) {
	
		}
		
		// Returned even after a JSON failure. In that case, fields parsed before the failure keep
		// their values and the rest stay null.
		return new WebOperationRequestResult(updateObj);
	}

}
