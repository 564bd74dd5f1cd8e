/*
 * Requests, with GET, one page of a user's follower list and maps each element of the response's
 * follower array to GetUserInfoOperation.UserInfo. Fields are copied only when their key is
 * present, leaving absent ones at UserInfo's defaults. A missing follower key yields an empty
 * list, and a parse failure yields null.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFollowerInfoOperation extends WebOperation {
	private String userId;
	private int page;
	
	public GetFollowerInfoOperation(String userId, int page, WebOperationCallback callback)
	{
		super(callback);
		
		this.userId = userId;
		this.page = page;
	}
	
	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.Get;
	}
	
	@Override
	public String buildUrlQuery()
	{
		// For example, userId "42" and page 3 give /app/people_follower?people_id=42&pg=3. The
		// userId is inserted exactly as given.
		return String.format("/app/people_follower?people_id=%s&pg=%d", userId,page);
	}
	
	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		ArrayList<GetUserInfoOperation.UserInfo> result;

		try {
			JSONObject jsonObject = new JSONObject(string);
			// The list is created only after the body parses, so null in the result means the body
			// could not be read, not that there were no followers.
			result = new ArrayList<GetUserInfoOperation.UserInfo>();

			if (jsonObject.has("follower")) {
				JSONArray jsonArray = jsonObject.getJSONArray("follower");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObj = jsonArray.getJSONObject(i);

					GetUserInfoOperation.UserInfo user = new GetUserInfoOperation.UserInfo();
					if (jObj.has("id"))
						user.userId = jObj.getString("id");
					if (jObj.has("nickname"))
						user.nickname = jObj.getString("nickname");
					if (jObj.has("sex_type"))
						user.sexType = jObj.getString("sex_type");
					if (jObj.has("province"))
						user.province = jObj.getString("province");
					if (jObj.has("city_1"))
						user.city_1 = jObj.getString("city_1");
					if (jObj.has("city_2"))
						user.city_2 = jObj.getString("city_2");
					if (jObj.has("followers_count"))
						user.followerCount = jObj.getString("followers_count");
					if (jObj.has("following_count"))
						user.followingCount = jObj.getString("following_count");

					result.add(user);
				}
			}

		} catch (JSONException e) {
			// A non-object element inside follower also lands here and discards the users already
			// collected.
			result = null;
		}

		return new WebOperationRequestResult(result);
	}

}
