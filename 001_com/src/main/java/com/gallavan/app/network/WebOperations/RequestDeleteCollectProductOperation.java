/*
 * Asks the collect_del endpoint to remove one saved product, identified by dp_id, for the user
 * given by email and auth. Unlike the add request, it sends no format or client fields and keeps
 * the base class's default server address.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestDeleteCollectProductOperation extends WebOperation {
	private String email;
	private String auth;
	private String dpId;
	public RequestDeleteCollectProductOperation(String email, String auth,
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
		return "/app/collect_del";
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String response) {
		// The raw body goes to the callback unparsed, so callers see whatever text the server
		// returned.
		return new WebOperationRequestResult(response);
	}

	@Override
	public void fillPostData(List<NameValuePair> parameters) {
		parameters.add(new BasicNameValuePair("email", email));
		parameters.add(new BasicNameValuePair("auth", auth));
		parameters.add(new BasicNameValuePair("dp_id", dpId));
	}

}
