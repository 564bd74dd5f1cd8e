/*
 * Logs a user in by POST, either with email and password or with an account type, uid, name and
 * avatar, and wraps the reply's result string in a WebOperationRequestResult. The constructor used
 * decides the path: accountType stays 0 with the email constructor. buildUrlQuery and fillPostData
 * both branch on accountType, so the endpoint and the form fields always match each other.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Utility.SHA1;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in the user with given authentication info.
 * Returns the "result" string of the response embedded in a WebOperationRequestResult,
 * or null if the response can't be parsed.
 */
public class LoginOperation extends WebOperation {
	private String email;
	private String password;
	
	/**
	 * 0 selects email login; any other value is sent as pl and selects the /app/user_oauth
	 * endpoint and its fields.
	 */
	private int accountType = 0;
	private String uid;
	private String userName;
	private String imgUrl;
	
	public LoginOperation(int aType, String uid, String userName, String imgUrl, WebOperationCallback callback) {
		super(callback);
		this.accountType = aType;
		
		this.uid = uid;
		this.userName = userName;
		this.imgUrl = imgUrl;
	}
	
	public LoginOperation(String email, String password, WebOperationCallback callback) {
		super(callback);
		this.email = email;
		this.password = password;
	}
	
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Post;
	}

	@Override
	public String buildUrlQuery() {
		if (accountType == 0) {
			return "/app/login";
		}else {
			return "/app/user_oauth";
		}
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String responseString) {
		// Logs the raw reply before parsing.
		GallaVanLog.log("LoginResult", responseString);
		String loginResult = null;
		
		try {
			JSONObject responseObj = new JSONObject(responseString);
			// A reply without a result key, or text that is not JSON, yields null.
			loginResult = responseObj.getString("result");
		} catch (JSONException e) {
			loginResult = null;
		}
		
		return new WebOperationRequestResult(loginResult);
	}
	
	@Override
	public void fillPostData(List<NameValuePair> postData) {
		if (accountType == 0) {
			postData.add(new BasicNameValuePair("email", email));
			postData.add(new BasicNameValuePair("password", password));
		}else {
			postData.add(new BasicNameValuePair("pl", String.valueOf(accountType)));
			postData.add(new BasicNameValuePair("uid", uid));
			postData.add(new BasicNameValuePair("nick", userName));
			postData.add(new BasicNameValuePair("avatar", imgUrl));
			
			// The key is the SHA-1 digest of the four form values joined with underscores around a
			// fixed gallavan part. For example, type 2, uid u1, name n and avatar a hash the text
			// 2_u1_gallavan_n_a. getBytes uses the platform default charset.
			String keyStr = String.valueOf(accountType) + "_" + uid +
					"_gallavan_" + userName + "_" + imgUrl;
			SHA1 sha = new SHA1();
			String sha1 = sha.getDigestOfString(keyStr.getBytes());
			
			postData.add(new BasicNameValuePair("key", sha1));
		}
	}

	@Override
	protected String getServerAddress() {
		// Sends both login forms to the host returned by NetworkConfig.OnlineHost_AUTH().
		return NetworkConfig.OnlineHost_AUTH();
	}
}
