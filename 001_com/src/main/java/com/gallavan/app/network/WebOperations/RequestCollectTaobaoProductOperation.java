/*
 * Posts a product the user wants to save to the collect_add endpoint on the authenticated host,
 * and reads back the server's result_code. The constructor fixes every form field up front,
 * including the price, so fillPostData only copies stored values into the form list. The parsed
 * code is wrapped in a WebOperationRequestResult for the callback handed to the base class.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.VersionInfo;

import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestCollectTaobaoProductOperation extends WebOperation {
	private String email;
	private String img;
	private String dpId;
	private String url;
	private String title;
	private String price;
	private String auth;

	/**
	 * The price string must parse as a number: a null throws NullPointerException and non-numeric
	 * text throws NumberFormatException from Double.parseDouble before the object exists.
	 * Locale.US keeps a dot as the separator, so "1999" becomes "19.99" and "5" becomes "0.05".
	 */
	public RequestCollectTaobaoProductOperation (String email, String auth,
			String dpId, String img, String url, String title,
			String price, WebOperationCallback callback) {
		super(callback);
		this.email = email;
		this.auth = auth;
		this.dpId = dpId;
		this.img = img;
		this.url = url;
		this.title = title;
		// price arrives in cents
		this.price = String.format(Locale.US, "%.2f", Double.valueOf(Double.parseDouble(price) / 100.0));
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
			String response) {
		// Stays "2" when the body is not JSON or lacks result_code, because getString throws
		// before the assignment runs.
		String result = "2";
		try {
			JSONObject jsonObject = new JSONObject(response);
			result = jsonObject.getString("result_code");
		}catch (JSONException exception) {
		}
		return new WebOperationRequestResult(result);
	}

	@Override
	public void fillPostData(List<NameValuePair> parameters) {
		GallaVanLog.log("post", "email:" + email + "-dpId:" + dpId + "-img:" + img + "-url:" + url + "-title:" + title + "-price:" + price);
		parameters.add(new BasicNameValuePair("email", email));
		parameters.add(new BasicNameValuePair("auth", auth));
		parameters.add(new BasicNameValuePair("dp_id", dpId));
		parameters.add(new BasicNameValuePair("img", img));
		parameters.add(new BasicNameValuePair("url", url));
		parameters.add(new BasicNameValuePair("title", title));
		parameters.add(new BasicNameValuePair("price", price));
		parameters.add(new BasicNameValuePair("format", "json"));
		parameters.add(new BasicNameValuePair("sc", "android-" + VersionInfo.getShortVersion()));
	}

	@Override
	protected String getServerAddress() {
		return NetworkConfig.OnlineHost_AUTH();
	}

}
