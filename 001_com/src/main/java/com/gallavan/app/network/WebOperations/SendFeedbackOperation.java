/*
 * Posts user feedback text and contact details to android_feedback on the authenticated host,
 * tagged with the client version, with the form encoded as GBK.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.VersionInfo;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendFeedbackOperation extends WebOperation {
	private String content;
	private String contact;
	
	public SendFeedbackOperation(String content, String contact,
			WebOperationCallback callback) {
		super(callback);
		this.content = content;
		this.contact = contact;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Post;
	}

	@Override
	public String buildUrlQuery() {
		return "/app/android_feedback";
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String response) {
		// Returns null for any body, so no result object is built from the reply.
		return null;
	}

	@Override
	public void fillPostData(List<NameValuePair> parameters) {
		// The contact value goes under the title key and the feedback body under contents. The
		// version field is a fixed client label followed by the short version.
		parameters.add(new BasicNameValuePair("title", contact));
		parameters.add(new BasicNameValuePair("contents", content));
		parameters.add(new BasicNameValuePair("version", "购物党Android客户端v" + VersionInfo.getShortVersion()));
	}
	
	@Override
	public void setUrlEncodedForm() {
		urlEncodedForm = "GBK";
	}

	@Override
	protected String getServerAddress() {
		return NetworkConfig.OnlineHost_AUTH();
	}

}
