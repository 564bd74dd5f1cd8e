/*
 * Requests one page of reviews written by a given author and parses them into a list of
 * GetReviewsOperation.Review wrapped in a WebOperationRequestResult. The constructor only stores
 * the author, site id, site name and paging values. buildUrlQuery encodes the author into the GET
 * query. parseResponseString uses the stored site id, site name and author as fallbacks for
 * reviews that omit those fields. The wrapped list is null when the reply has no review array or
 * cannot be parsed.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches user reviews on other products for the given author.
 * Return a ArrayList<Review> instance embedded in a WebOperationRequestResult.
 */
public class GetUserAlsoReviewOperation extends WebOperation {
	private String author;
	private String siteId;
	/**
	 * Not sent to the server; used only as the fallback for review_site_name.
	 */
	private String siteName;
	private int page;
	/**
	 * Receives the constructor's postPerPage and is sent as ps.
	 */
	private int pageSize;
	
	public GetUserAlsoReviewOperation(String author, String siteId, String siteName,
										int page, int postPerPage, WebOperationCallback callback) {
		super(callback);
		this.author = author;
		this.siteId = siteId;
		this.siteName = siteName;
		this.page = page;
		this.pageSize = postPerPage;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		StringBuffer url = new StringBuffer();
		url.append("/app/review_getByAuthor?author=");
		try {
			// The author is GBK percent-encoded; if GBK is unsupported, the author parameter is
			// left empty.
			url.append(URLEncoder.encode(author, "GBK"));
		} catch (UnsupportedEncodingException e) {
			url.append("");
		}
		
		// site_id is appended as given, without encoding.
		url.append("&site_id=" + siteId + "&pg=" + page + "&ps=" + pageSize);
		return url.toString();
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String responseString) {
		ArrayList<GetReviewsOperation.Review> reviewList = null;

		try {
			JSONObject responseObj = new JSONObject(responseString);
			JSONArray reviewArray = null;
			if (responseObj.has("review")) {
				reviewArray = responseObj.getJSONArray("review");
			}else {
				// A reply without a review key yields a null list, while an empty review array
				// yields an empty list.
				return new WebOperationRequestResult(reviewList);
			}
			reviewList = new ArrayList<GetReviewsOperation.Review>();
			for (int i = 0; i < reviewArray.length(); i++) {
				JSONObject reviewObj = reviewArray.getJSONObject(i);
				
				GetReviewsOperation.Review review = new GetReviewsOperation.Review();
				
				if (reviewObj.has("review_time")) {
					review.time = reviewObj.getString("review_time");
				}
				
				if (reviewObj.has("review_site_id")) {
					review.review_site_id = reviewObj.getString("review_site_id");
				}else {
					// A missing site id, site name or nickname falls back to the values this
					// operation was built with, because every review here comes from the requested
					// author.
					review.review_site_id = siteId;
				}
				
				if (reviewObj.has("review_site_name")) {
					review.review_site_name = reviewObj.getString("review_site_name");
				}else {
					review.review_site_name = siteName;
				}
				
				if (reviewObj.has("review_user_nickname")) {
					review.review_user_nickname = reviewObj.getString("review_user_nickname");
				}else {
					review.review_user_nickname = author;
				}
				
				if (reviewObj.has("review_title")) {
					review.title = reviewObj.getString("review_title");
				}
				
				if (reviewObj.has("review_content")) {
					review.body = reviewObj.getString("review_content");
				}
				
				if (reviewObj.has("review_star")) {
					review.star = reviewObj.getString("review_star");
				}
				
				if (reviewObj.has("dp_id")) {
					review.dpId = reviewObj.getString("dp_id");
				}
				
				if (reviewObj.has("dp_title")) {
					review.dpTitle = reviewObj.getString("dp_title");
				}
				
				reviewList.add(review);
			}
		} catch (JSONException e) {
			// One malformed review discards the whole page rather than returning the reviews
			// parsed so far.
			reviewList = null;
		}
		return new WebOperationRequestResult(reviewList);
	}

}
