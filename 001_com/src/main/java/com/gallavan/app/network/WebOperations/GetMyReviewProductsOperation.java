/*
 * Fetches one page of the reviews a user has written with a GET to "/app/review_query", and maps
 * each element of the reply's "reviews" array to a ReviewProduct, copying only the keys present.
 * The result is an ArrayList that is empty when the key is missing and null when the JSON fails to
 * parse.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyReviewProductsOperation  extends WebOperation {

	public static class ReviewProduct{
		//点评的商品ID
		public String dpId;
		//商品名称
		public String dpTitle;
		//点评评分
		public String reviewStar;
		//点评的ID
		public String reviewId;
		//点评的文字内容
		public String reviewContent;
		//点评的标题
		public String reviewTitle;
		//点评的时间
		public String reviewTime;
		
		/**
		 * Image URLs are "dp" plus dpId plus a size suffix, so dpId "55" gives ".../dp55_90.jpg"
		 * from getImageUrl_90, and getImageUrl omits the suffix; a null dpId appears as "null".
		 */
		public String getImageUrl_60(){
			return "http://img.review-site.example/dp" + this.dpId + "_60.jpg";
		}
		
		public String getImageUrl_90(){
			return "http://img.review-site.example/dp" + this.dpId + "_90.jpg";
		}
		
		public String getImageUrl_160(){
			return "http://img.review-site.example/dp" + this.dpId + "_160.jpg";
		}
		
		public String getImageUrl(){
			return "http://img.review-site.example/dp" + this.dpId + ".jpg";
		}
	}
	
 	private String userId;
	private int page;
	
	public GetMyReviewProductsOperation(String userId, int page, WebOperationCallback callback) {
		super(callback);
		this.userId = userId;
		this.page = page;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		// userId "42" and page 1 give "/app/review_query?version=2&people_id=42&pg=1"; userId is
		// inserted without URL encoding.
		return String.format("/app/review_query?version=2&people_id=%s&pg=%d", this.userId, this.page);
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		ArrayList<ReviewProduct> reviewProducts = null; 
		try {
			JSONObject jsonObject = new JSONObject(string);
			// Created only once the reply parses, so an empty list means no "reviews" key; the
			// catch below turns any parse failure, including a non-object array element, into
			// null.
			reviewProducts = new ArrayList<ReviewProduct>();
			if (jsonObject.has("reviews")) {
				JSONArray jsonArray = jsonObject.getJSONArray("reviews");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObj = jsonArray.getJSONObject(i);
					ReviewProduct product = new ReviewProduct();
					if (jObj.has("review_id")) {
						product.reviewId = jObj.getString("review_id");
					}
					if (jObj.has("review_star")) {
						product.reviewStar = jObj.getString("review_star");
					}
					if (jObj.has("review_title")) {
						product.reviewTitle = jObj.getString("review_title");
					}
					if (jObj.has("review_content")) {
						product.reviewContent = jObj.getString("review_content");
					}
					if (jObj.has("review_time")) {
						product.reviewTime = jObj.getString("review_time");
					}
					if (jObj.has("dp_id")) {
						product.dpId = jObj.getString("dp_id");
					}
					if (jObj.has("dp_title")) {
						product.dpTitle = jObj.getString("dp_title");
					}
					reviewProducts.add(product);
				}
			} 
		} catch (JSONException e) {
			reviewProducts = null;
		}

		return new WebOperationRequestResult(reviewProducts);
	}

}
