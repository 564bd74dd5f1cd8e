/*
 * Registers a new account by POSTing email, nickname and password to /app/reg on the host given by
 * NetworkConfig.OnlineHost_AUTH(). The raw reply string is returned unparsed in a
 * WebOperationRequestResult.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers a new user with given authentication info.
 * Returns the result of the registration.
 *
 */
public class RegisterOperation extends WebOperation {
	private String email;
	private String nickname;
	private String password;
	
	public RegisterOperation(String email, String nickname, String password, WebOperationCallback callback) {
		super(callback);
		this.email = email;
		this.nickname = nickname;
		this.password = password;
		
	}
	
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Post;
	}

	@Override
	public String buildUrlQuery() {
		return "/app/reg";
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String responseString) {

		// No parsing is done, so callers must interpret the reply text themselves.
		return new WebOperationRequestResult(responseString);
	}
	
	@Override
	public void fillPostData(List<NameValuePair> postData) {
		postData.add(new BasicNameValuePair("email", email));
		postData.add(new BasicNameValuePair("nickname", nickname));
		postData.add(new BasicNameValuePair("password", password));
	}

	@Override
	public void setUrlEncodedForm() {
		// Sets the inherited urlEncodedForm field to GBK, the same charset the other operations
		// here use when encoding query values.
		urlEncodedForm = "GBK";
	}

	@Override
	protected String getServerAddress() {
		return NetworkConfig.OnlineHost_AUTH();
	}
}
