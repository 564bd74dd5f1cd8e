/*
 * Sends one review operation (add, delete or edit a product review) or a profile edit, picking the
 * endpoint from the ReviewAction given at construction. All actions share one form layout and the
 * same result_code parsing. The form is encoded as GBK and sent to the authenticated host.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.VersionInfo;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestReviewProductOperation extends WebOperation {

	public enum ReviewAction {
		REVIEW_ADD,
		REVIEW_DEL,
		REVIEW_EDIT,
		EDITPROFILE
	};
	
	private String auth;
	private String email;
	private String productId;
	private String reviewId;
	private int star;
	private String content;
	private ReviewAction action;
	
	public RequestReviewProductOperation(String auth, String email,
			String productId, String reviewId, int star, String content, ReviewAction action,
			WebOperationCallback callback) {
		super(callback);
		
		this.auth = auth;
		this.email = email;
		this.productId = productId;
		this.reviewId = reviewId;
		this.star = star;
		this.content = content;
		this.action = action;
	}
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Post;
	}

	@Override
	public String buildUrlQuery() {
		// Any action other than the three review ones maps to /app/editprofile; that includes
		// EDITPROFILE and a null action.
		return action == ReviewAction.REVIEW_ADD ?
				"/app/review_add":action == ReviewAction.REVIEW_DEL ?
						"/app/review_del":action == ReviewAction.REVIEW_EDIT ? "/app/review_edit":"/app/editprofile";
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String response) {
		// Left null when result_code is absent or the body is not JSON, so the callback must
		// handle a null value.
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			if(jsonObject.has("result_code")) {
				result = jsonObject.getString("result_code");
			}
		}catch (JSONException e) {
		}
		return new WebOperationRequestResult(result);
	}

	@Override
	public void fillPostData(List<NameValuePair> parameters) {
		parameters.add(new BasicNameValuePair("email", email));
		parameters.add(new BasicNameValuePair("auth", auth));
		parameters.add(new BasicNameValuePair("dp_id", productId));
		// review_id is sent for every action except REVIEW_ADD, so delete, edit and profile
		// requests need a reviewId. Star count and content are sent for every action, even
		// deletion.
		if(action != ReviewAction.REVIEW_ADD) {
			parameters.add(new BasicNameValuePair("review_id", reviewId));
		}
		parameters.add(new BasicNameValuePair("starcnt", String.valueOf(star)));
		parameters.add(new BasicNameValuePair("content", content));
		parameters.add(new BasicNameValuePair("sc", "android-" + VersionInfo.getShortVersion()));
		parameters.add(new BasicNameValuePair("format", "json"));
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
