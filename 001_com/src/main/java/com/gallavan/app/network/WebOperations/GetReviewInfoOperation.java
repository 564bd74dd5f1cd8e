/*
 * Fetches one review by id and returns it as a list holding zero or one MyReview. The id is
 * appended to the path as is, and parseResponseString reads the nested review object field by
 * field.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetReviewInfoOperation extends WebOperation {

	private String reviewId;
	/**
	 * Plain holder for one review; any field missing from the reply stays null.
	 */
	public static class MyReview {
		public String review_id;
		public String review_star;
		public String review_title;
		public String review_content;
		public String review_time;
		public String dp_id;
		public String dp_title;
	}
	public GetReviewInfoOperation(String reviewId, WebOperationCallback callback) {
		super(callback);
		
		this.reviewId = reviewId;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		return "/app/review_getByRID/?rid=" + reviewId;
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		Object result;
		ArrayList<MyReview> myreviews = new ArrayList<MyReview>();
		try {
			JSONObject tempObj = new JSONObject(string);
			// A reply without a review key is not an error and gives an empty list, while a review
			// value that is not an object throws and yields null.
			if (tempObj.has("review")) {
				tempObj = tempObj.getJSONObject("review");
				MyReview review = new MyReview();
				if (tempObj.has("review_id")) {
					review.review_id = tempObj.getString("review_id");
				}
				if (tempObj.has("review_star")) {
					review.review_star = tempObj.getString("review_star");
				}
				if (tempObj.has("review_title")) {
					review.review_title = tempObj.getString("review_title");
				}
				if (tempObj.has("review_content")) {
					review.review_content = tempObj.getString("review_content");
				}
				if (tempObj.has("review_time")) {
					review.review_time = tempObj.getString("review_time");
				}
				if (tempObj.has("dp_id")) {
					review.dp_id = tempObj.getString("dp_id");
				}
				if (tempObj.has("dp_title")) {
					review.dp_title = tempObj.getString("dp_title");
				}
				myreviews.add(review);
			}
			result = myreviews;
		} catch (JSONException e) {
			// Unlike the other parsers here, the exception is not printed before the null payload
			// is returned.
			result = null;
		}

		return new WebOperationRequestResult(result);
	}
}
