/*
 * Adds a product to a user's collection by POSTing the user's email and auth value, the product's
 * dp_id and a client tag to /app/collect_add. The raw reply is returned in a
 * WebOperationRequestResult. Unlike the login and registration operations, it does not override
 * getServerAddress, so the base class's address applies.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.VersionInfo;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Adds the product with given dpId to user's collection.
 * Returns the response string embedded in a WebOperationRequestResult.
 *
 */
public class RequestAddCollectProductOperation extends WebOperation {
	private String email;
	private String auth;
	private String dpId;
	
	public RequestAddCollectProductOperation(String email, String auth,
											String dpId, WebOperationCallback callback) {
		super(callback);
		this.email = email;
		this.auth = auth;
		this.dpId = dpId;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Post;
	}

	@Override
	public String buildUrlQuery() {
		return "/app/collect_add";
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String responseString) {
		// The reply is passed through as text, so success or failure is decided by the caller.
		return new WebOperationRequestResult(responseString);
	}
	
	@Override
	public void fillPostData(List<NameValuePair> postData) {
		postData.add(new BasicNameValuePair("email", email));
		postData.add(new BasicNameValuePair("auth", auth));
		postData.add(new BasicNameValuePair("dp_id", dpId));
		// The sc value tags the request with the platform and short app version: android- followed
		// by whatever VersionInfo.getShortVersion returns.
		postData.add(new BasicNameValuePair("sc", "android-" + VersionInfo.getShortVersion()));
	}
}
