/*
 * Fetches one page of reminder entries for an account identified by email and auth, posting them
 * as form fields to "/app/remind" on the host from NetworkConfig.OnlineHost_AUTH().
 * parseResponseString maps each element of the reply's "remind" array to a RemindNews, copying
 * only the keys present, and RemindNews builds image URLs for the product and the users it refers
 * to from its id fields. The result is an ArrayList of RemindNews, empty when the reply has no
 * "remind" key and null when the JSON cannot be parsed.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyRemindInfoOperation  extends WebOperation {

	
	/**
	 * One reminder entry; all fields are Strings copied from the JSON key of the same name and
	 * stay null when the key is absent, and the URL helpers read dp_id, from_user_id and
	 * follow_user_id.
	 */
	public static class RemindNews{
		//消息的ID号
		public String remind_id;
		//消息的类型
		public String remind_type;
		//Follow你的用户ID
		public String follow_user_id;
		//Follow你的用户昵称
		public String follow_nickname;
		//回复你的时间
		public String time;
		//回复你的时间（友好显示）
		public String time_friendly;
		//回复你的用户ID
		public String from_user_id;
		//回复你的用户昵称
		public String from_nickname;
		//回复你的文字内容
		public String from_reply_content;
		//回复你的评论ID
		public String review_id;
		//DP的ID号
		public String dp_id;
		//DP的标题
		public String dp_title;
		//提醒的信息
		public String remind_content;
		public String now_price;
		public String last_price;
		public String price_diff;
		
		/**
		 * Product image URLs are "dp" plus dp_id plus a size suffix: dp_id "123" gives
		 * ".../dp123_60.jpg", and getProductImageUrl omits the suffix. A null dp_id is
		 * concatenated as "null".
		 */
		public String getProductImageUrl_60(){
			return "http://img.review-site.example/dp" + this.dp_id + "_60.jpg";
		}
		public String getProductImageUrl_90(){
			return "http://img.review-site.example/dp" + this.dp_id + "_90.jpg";
		}
		public String getProductImageUrl_160(){
			return "http://img.review-site.example/dp" + this.dp_id + "_160.jpg";
		}
		
		public String getProductImageUrl(){
			return "http://img.review-site.example/dp" + this.dp_id + ".jpg";
		}
		
		/**
		 * Avatar URLs are "avt_" plus a user id plus a size, so from_user_id "7" gives
		 * ".../avt_7_48.jpg"; the reply helpers use from_user_id and the following helpers use
		 * follow_user_id.
		 */
		public String getReplyUserImgUrl_48(){
			return "http://img.review-site.example/avt_" + this.from_user_id + "_48.jpg";
		}
		
		public String getReplyUserImgUrl_75(){
			return "http://img.review-site.example/avt_" + this.from_user_id + "_75.jpg";
		}
		
		public String getReplyUserImgUrl_150(){
			return "http://img.review-site.example/avt_" + this.from_user_id + "_150.jpg";
		}
		
		public String getFollowingUserImgUrl_48(){
			return "http://img.review-site.example/avt_" + this.follow_user_id + "_48.jpg";
		}
		
		public String getFollowingUserImgUrl_75(){
			return "http://img.review-site.example/avt_" + this.follow_user_id + "_75.jpg";
		}
		
		public String getFollowingUserImgUrl_150(){
			return "http://img.review-site.example/avt_" + this.follow_user_id + "_150.jpg";
		}
	}
	
	private int page;
 	private String email;
 	private String auth;
	
	public GetMyRemindInfoOperation(String email, String auth, int page, WebOperationCallback callback) {
		super(callback);
		this.email = email;
		this.auth = auth;
		this.page = page;
	}

	@Override
	public HttpMethod getMethod() {
		// The URL path carries no parameters; email, auth and page travel in the form body built
		// by fillPostData.
		return HttpMethod.Post;
	}

	@Override
	public String buildUrlQuery() {
		return "/app/remind";
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		ArrayList<RemindNews> remindList = null; 
		try {
			JSONObject jsonObject = new JSONObject(string);
			// The list is created only after the reply parses as JSON, so an empty list means no
			// "remind" key while null means parsing failed.
			remindList = new ArrayList<RemindNews>();
			if (jsonObject.has("remind")) {
				JSONArray jsonArray = jsonObject.getJSONArray("remind");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObj = jsonArray.getJSONObject(i);
					
					RemindNews remind = new RemindNews();
					if (jObj.has("remind_id")) {
						remind.remind_id = jObj.getString("remind_id");
					}
					if (jObj.has("remind_type")) {
						remind.remind_type = jObj.getString("remind_type");
					}
					if (jObj.has("follow_user_id")) {
						remind.follow_user_id = jObj.getString("follow_user_id");
					}
					
					if (jObj.has("follow_nickname")) {
						remind.follow_nickname = jObj.getString("follow_nickname");
					}
					if (jObj.has("time")) {
						remind.time = jObj.getString("time");
					}
					
					if (jObj.has("time_friendly")) {
						remind.time_friendly = jObj.getString("time_friendly");
					}
					if (jObj.has("from_user_id")) {
						remind.from_user_id = jObj.getString("from_user_id");
					}
					
					if (jObj.has("from_nickname")) {
						remind.from_nickname = jObj.getString("from_nickname");
					}
					if (jObj.has("from_reply_content")) {
						remind.from_reply_content = jObj.getString("from_reply_content");
					}
					
					if (jObj.has("review_id")) {
						remind.review_id = jObj.getString("review_id");
					}
					if (jObj.has("dp_id")) {
						remind.dp_id = jObj.getString("dp_id");
					}
					
					if (jObj.has("dp_title")) {
						remind.dp_title = jObj.getString("dp_title");
					}
					if (jObj.has("remind_content")) {
						remind.remind_content = jObj.getString("remind_content");
					}
					
					if (jObj.has("now_price")) {
						remind.now_price = jObj.getString("now_price");
					}
					
					if (jObj.has("last_price")) {
						remind.last_price = jObj.getString("last_price");
					}
					
					if (jObj.has("price_diff")) {
						remind.price_diff = jObj.getString("price_diff");
					}
					
					remindList.add(remind);
				}
			} 
		} catch (JSONException e) {
			// Entries parsed before a JSONException, such as one raised by a non-object array
			// element, are discarded with the list.
			remindList = null;
		}

		return new WebOperationRequestResult(remindList);
	}
	
	@Override
	public void fillPostData(List<NameValuePair> postDataOut) {
		// Sends the credentials plus fixed r_type, format and action values; the int page is sent
		// as text, so page 2 becomes pg="2".
		postDataOut.add(new BasicNameValuePair("email", this.email));
		postDataOut.add(new BasicNameValuePair("auth", this.auth));
		postDataOut.add(new BasicNameValuePair("r_type", "3"));
		postDataOut.add(new BasicNameValuePair("pg", String.valueOf(this.page)));
		postDataOut.add(new BasicNameValuePair("format", "json"));
		postDataOut.add(new BasicNameValuePair("action", "list"));	
	}

	@Override
	protected String getServerAddress() {
		return NetworkConfig.OnlineHost_AUTH();
	}
}
