/*
 * Loads a user's profile by people id and host id from the host given by
 * NetworkConfig.OnlineHost_AUTH(). The JSON reply is mapped into a UserInfo wrapped in a
 * WebOperationRequestResult. UserInfo is Serializable and builds its avatar URLs from userId
 * alone. Every profile field is required, so a single missing key makes the wrapped value null.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches user info for given userId/hostId pair.
 * Returns a UserInfo instance embedded in a WebOperationRequestResult.
 */
public class GetUserInfoOperation extends WebOperation {
	private String userId;
	private String hostId;
	
	public static class UserInfo implements Serializable {
		/**
		 * An explicit id stops deserialization from failing on a mismatch with a computed id after
		 * compatible changes to the class.
		 */
		private static final long serialVersionUID = -7060210544600464480L;
		public String userId;
		public String nickname;
		public String sexType;
		public String birthday;
		public String province;
		public String city_1;
		public String city_2;
		public String personalIntro;
		public String followingCount;
		public String followerCount;
		public String remindCount;
		public String followingStatus;
		
		/**
		 * The three avatar getters differ only in the size suffix; for userId 123, this one yields
		 * the avt_123_75.jpg image path.
		 */
		public String getImgUrl_75() {
			return "http://img.avatars.example/avt_" + userId + "_75.jpg";
		}
		
		public String getImgUrl_48() {
			return "http://img.avatars.example/avt_" + userId + "_48.jpg";
		}
		
		public String getImgUrl_150() {
			return "http://img.avatars.example/avt_" + userId + "_150.jpg";
		}
	}
	
	public GetUserInfoOperation(String userId, String hostId, WebOperationCallback callback) {
		super(callback);
		this.userId = userId;
		this.hostId = hostId;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		// Both ids are inserted into the query unencoded.
		return String.format("/app/profile?people_id=%s&host_id=%s", userId, hostId);
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String responseString) {
		
		UserInfo userInfo = null;
		try {
			JSONObject responseObj = new JSONObject(responseString);

			userInfo = new UserInfo();
			// getString throws on a missing key, so each of these twelve fields is required, and
			// one absence nulls the whole result.
			userInfo.userId = responseObj.getString("id");
			userInfo.nickname = responseObj.getString("nickname");
			userInfo.sexType = responseObj.getString("sex_type");
			userInfo.birthday = responseObj.getString("birthday");
			userInfo.province = responseObj.getString("lp_province");
			userInfo.city_1 = responseObj.getString("lp_city_1");
			userInfo.city_2 = responseObj.getString("lp_city_2");
			userInfo.personalIntro = responseObj.getString("personal_intro");
			userInfo.followingCount = responseObj.getString("following_count");
			userInfo.followerCount = responseObj.getString("follower_count");
			userInfo.remindCount = responseObj.getString("remind_count");
			userInfo.followingStatus = responseObj.getString("following_status");
			
		} catch (JSONException e) {
			userInfo = null;
		}
		
		return new WebOperationRequestResult(userInfo);
	}

	@Override
	protected String getServerAddress() {
		// Directs this request to the host returned by NetworkConfig.OnlineHost_AUTH().
		return NetworkConfig.OnlineHost_AUTH();
	}
}
