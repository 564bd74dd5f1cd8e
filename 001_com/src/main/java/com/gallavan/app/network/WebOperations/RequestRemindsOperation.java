/*
 * Fetches the user's reminders from the remind endpoint on the authenticated host, then turns the
 * remind array into a list of GetMyRemindInfoOperation.RemindNews items. The request takes only
 * email and auth; the action "check" and the type list are constants. Every reply is logged before
 * parsing.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestRemindsOperation extends WebOperation{
	private String email;
	private String auth;
	
	public RequestRemindsOperation(String email, String auth, WebOperationCallback callback) {
		super(callback);
		this.email = email;
		this.auth = auth;
	}
	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Post;
	}

	@Override
	public String buildUrlQuery() {
		return "/app/remind";
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String response) {
		GallaVanLog.log("RequestRemindResult", response);
		// The result is null when the reply has no remind key or is not valid JSON. An empty array
		// gives an empty list instead, so callers can tell the two cases apart.
		ArrayList<GetMyRemindInfoOperation.RemindNews> result = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			if(jsonObject.has("remind")) {
				result = new ArrayList<GetMyRemindInfoOperation.RemindNews>();
				JSONArray jArray = jsonObject.getJSONArray("remind");
				for(int i = 0; i < jArray.length(); i++) {
					// A non-object element makes getJSONObject throw, and the catch drops the
					// whole list, including items already built.
					JSONObject jObj = jArray.getJSONObject(i);
					GetMyRemindInfoOperation.RemindNews item = new GetMyRemindInfoOperation.RemindNews();
					// Each field is copied only when its key exists, so an absent key leaves that
					// field as RemindNews initialises it.
					if(jObj.has("remind_id")) {
						item.remind_id = jObj.getString("remind_id");
					}
					if(jObj.has("remind_type")) {
						item.remind_type = jObj.getString("remind_type");
					}
					if(jObj.has("follow_user_id")) {
						item.follow_user_id = jObj.getString("follow_user_id");
					}
					if(jObj.has("follow_nickname")) {
						item.follow_nickname = jObj.getString("follow_nickname");
					}
					if(jObj.has("time")) {
						item.time = jObj.getString("time");
					}
					if(jObj.has("time_friendly")) {
						item.time_friendly = jObj.getString("time_friendly");
					}
					if(jObj.has("from_user_id")) {
						item.from_user_id = jObj.getString("from_user_id");
					}
					if(jObj.has("from_nickname")) {
						item.from_nickname = jObj.getString("from_nickname");
					}
					if(jObj.has("from_reply_content")) {
						item.from_reply_content = jObj.getString("from_reply_content");
					}
					if(jObj.has("review_id")) {
						item.review_id = jObj.getString("review_id");
					}
					if(jObj.has("dp_id")) {
						item.dp_id = jObj.getString("dp_id");
					}
					if(jObj.has("dp_title")) {
						item.dp_title = jObj.getString("dp_title");
					}
					if(jObj.has("remind_content")) {
						item.remind_content = jObj.getString("remind_content");
					}
					if(jObj.has("now_price")) {
						item.now_price = jObj.getString("now_price");
					}
					if(jObj.has("last_price")) {
						item.last_price = jObj.getString("last_price");
					}
					if(jObj.has("price_diff")) {
						item.price_diff = jObj.getString("price_diff");
					}
					result.add(item);
				}
			}
		}catch (JSONException e) {
			// The reset is needed because result may already hold a partial list when a later
			// element fails.
			result = null;
		}
		return new WebOperationRequestResult(result);
	}

	@Override
	public void fillPostData(List<NameValuePair> parameters) {
		parameters.add(new BasicNameValuePair("email", email));
		parameters.add(new BasicNameValuePair("auth", auth));
		parameters.add(new BasicNameValuePair("r_type", "1,2,3"));
		parameters.add(new BasicNameValuePair("format", "json"));
		parameters.add(new BasicNameValuePair("action", "check"));
	}

	@Override
	protected String getServerAddress() {
		// Sent to the authenticated host rather than the base class's default.
		return NetworkConfig.OnlineHost_AUTH();
	}

}
