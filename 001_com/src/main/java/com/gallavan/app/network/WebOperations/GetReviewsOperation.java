/*
 * Fetches one page of reviews for a product, optionally limited to a star band and a review
 * feature, and parses the reply into a MarketProductReview. buildUrlQuery combines urlCrc and
 * siteId into one dp_id, maps reviewType to a star filter, and adds a GBK-encoded feature filter
 * only for the positive and negative bands. parseResponseString logs the raw reply, then reads the
 * review and review_feature arrays, and every review field in them is optional.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReviewsOperation extends WebOperation {

	private String urlCrc;
	private String siteId;
	private int page;
	private int pageSize;
	private int reviewType;
	private String reviewFeature;
	
	/**
	 * Either list stays null when its key is missing from the reply, so callers must check for
	 * null and not only for an empty list.
	 */
	public static class MarketProductReview {
		public ArrayList<Review> reviewList;
		public ArrayList<String> reviewFeatureList;
	}
	
	public static class Review {
		public String from;
		public String is_active;
		public String review_site_id;
		public String review_site_name;
		public String review_user_nickname;
		public String review_user_id;
		public String title;
		public String body;
		public String star;
		public String time;
		public String dpId;
		public String dpTitle;
	}
	
	public GetReviewsOperation(String urlCrc, String siteId, int page,
			int pageSize, int reviewType, String reviewFeature,
			WebOperationCallback callback) {
		super(callback);
		
		this.urlCrc = urlCrc;
		this.siteId = siteId;
		this.page = page;
		this.pageSize = pageSize;
		this.reviewType = reviewType;
		this.reviewFeature = reviewFeature;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		StringBuffer urlGet = new StringBuffer();
		urlGet.append("/app/dp/?show_taobao=1&dp_id=");
		urlGet.append(urlCrc);
		// dp_id joins the two values with a dash, so urlCrc 1234 and siteId 7 give dp_id=1234-7.
		urlGet.append("-");
		urlGet.append(siteId);
		urlGet.append("&pg=");
		urlGet.append(page);
		urlGet.append("&ps=");
		urlGet.append(pageSize);
		// reviewType 1 asks for 5 and 4 star reviews, 2 for 3 star and 3 for 2 and 1 star; any
		// other value adds no star filter.
		switch (reviewType) {
			case 1:
				urlGet.append("&r_stars_cnt=5,4");
				break;
			case 2:
				urlGet.append("&r_stars_cnt=3");
				break;
			case 3:
				urlGet.append("&r_stars_cnt=2,1");
				break;
		}
		urlGet.append("&filter=review");
		// The feature filter is tied to the band: type 1 sends it as a good feature, type 3 as a
		// bad feature, and type 2 or any other value drops it. TextUtils.isEmpty skips both null
		// and empty features.
		if (!TextUtils.isEmpty(reviewFeature)) {
			if (reviewType == 1) {
				urlGet.append("&r_feature_good_inner=");
				try {
					// URLEncoder writes the GBK bytes as percent escapes and a space as +, so the
					// feature fast ship is sent as fast+ship.
					urlGet.append(URLEncoder.encode(reviewFeature, "GBK"));
				} catch (UnsupportedEncodingException e) {}
			} else if (reviewType == 3) {
				urlGet.append("&r_feature_bad_inner=");
				try {
					urlGet.append(URLEncoder.encode(reviewFeature, "GBK"));
				} catch (UnsupportedEncodingException e) {}
			}
		}
		
		return urlGet.toString();
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		// The full raw reply is logged before parsing, on every call.
		GallaVanLog.log("GetReviewsOperation", "result::" + string);
		Object result;
		MarketProductReview marketProductReview = new MarketProductReview();
		try {
			JSONObject tempObj = new JSONObject(string);
			JSONArray tempArr;
			
			if (tempObj.has("review")) {
				tempArr = tempObj.getJSONArray("review");
				marketProductReview.reviewList = new ArrayList<Review>();
				for (int i = 0; i < tempArr.length(); ++i) { 
					JSONObject subTempObj = tempArr.getJSONObject(i);
					Review review = new Review();
					
					if (subTempObj.has("time")) {
						review.time = subTempObj.getString("time");
					}
					if (subTempObj.has("from")) {
						review.from = subTempObj.getString("from");
					}
					if (subTempObj.has("is_active")) {
						review.is_active = subTempObj.getString("is_active");
					}
					if (subTempObj.has("review_site_id")) {
						review.review_site_id = subTempObj.getString("review_site_id");
					}
					if (subTempObj.has("review_site_name")) {
						review.review_site_name = subTempObj.getString("review_site_name");
					}
					if (subTempObj.has("review_user_nickname")) {
						review.review_user_nickname = subTempObj.getString("review_user_nickname");
					}
					if (subTempObj.has("review_user_id")) {
						review.review_user_id = subTempObj.getString("review_user_id");
					}
					if (subTempObj.has("title")) {
						review.title = subTempObj.getString("title");
					}
					if (subTempObj.has("body")) {
						review.body = subTempObj.getString("body");
					}
					if (subTempObj.has("star")) {
						review.star = subTempObj.getString("star");
					}
					
					marketProductReview.reviewList.add(review);
				}
			} 
			
			if (tempObj.has("review_feature")) {
				tempArr = tempObj.getJSONArray("review_feature");
				marketProductReview.reviewFeatureList = new ArrayList<String>();
				for (int i = 0; i < tempArr.length(); ++i) {
					marketProductReview.reviewFeatureList.add(tempArr.getString(i));
				}
			}
			
			result = marketProductReview;
		} catch (JSONException e) {
			result = null;
		}

		return new WebOperationRequestResult(result);
	}
}
