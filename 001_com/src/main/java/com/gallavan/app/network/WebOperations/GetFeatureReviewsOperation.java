/*
 * Requests, with GET, one page of reviews for a product comparison, filtered to a single good or
 * bad feature. The query joins urlCrc and siteId into dp_id as "crc-site", adds the page number
 * and page size, then adds a feature filter chosen by type. The reply is read as an object whose
 * review array becomes GetReviewsOperation.Review entries. Each field is copied only when its key
 * is present, so absent fields keep the Review's own defaults.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取某一比较的评论
 */
public class GetFeatureReviewsOperation extends WebOperation {
	/*
	 * 比较(Product Comparison)的SiteID
	 */
	private String siteId;
	/*
	 * 比较(Product Comparison)的URLCRC
	 */
	private String urlCrc;
	/*
	 * 页码
	 */
	private int page;
	/*
	 * 每页数量
	 */
	private int pageSize;
	/*
	 * 特征类型：0为好评特征，1为差评特征
	 */
	private int type;
	/*
	 * 特征ID
	 */
	private String featureId;

	/**
	 * 构造方法
	 * 
	 * @param urlCrc
	 *            产品CRC
	 * @param siteId
	 *            产品siteId
	 * @param page
	 *            页码
	 * @param pageSize
	 *            每页数量
	 * @param type
	 *            特征类型：0为好评特征，1为差评特征
	 * @param featureId
	 *            特征ID
	 * @param callback
	 *            回调函数
	 */
	public GetFeatureReviewsOperation(String urlCrc, String siteId, int page,
			int pageSize, int type, String featureId, WebOperationCallback callback) {
		super(callback);

		this.urlCrc = urlCrc;
		this.siteId = siteId;
		this.page = page;
		this.pageSize = pageSize;
		this.type = type;
		this.featureId = featureId;
	}

	@Override
	public HttpMethod getMethod() {
		return WebOperation.HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {

		StringBuffer urlGet = new StringBuffer();

		// Example: urlCrc "123", siteId "7", page 2, pageSize 10, type 0 and featureId "5" give
		// /app/dp/?show_taobao=1&dp_id=123-7&pg=2&ps=10&feature_good_id=5&filter=review.
		urlGet.append("/app/dp/?show_taobao=1&dp_id=");
		urlGet.append(this.urlCrc);
		urlGet.append("-");
		urlGet.append(this.siteId);
		urlGet.append("&pg=");
		urlGet.append(this.page);
		urlGet.append("&ps=");
		urlGet.append(this.pageSize);

		// A type other than 0 or 1 adds no feature parameter, so featureId is ignored and the
		// reviews are not narrowed by feature.
		switch (this.type) {
		case 0:
			urlGet.append("&feature_good_id=" + featureId);
			break;
		case 1:
			urlGet.append("&feature_bad_id=" + featureId);
			break;
		}
		urlGet.append("&filter=review");

		return urlGet.toString();
	}

	protected WebOperationRequestResult parseResponseString(Context context,
			String string) {

		ArrayList<GetReviewsOperation.Review> result = new ArrayList<GetReviewsOperation.Review>();

		try {
			JSONObject jsonObject = new JSONObject(string);
			// With no review key the result is an empty list, not null. A null list comes only
			// from a parse failure.
			if (jsonObject.has("review")) {
				JSONArray jsonReviewArray = jsonObject.getJSONArray("review");
				for (int i = 0; i < jsonReviewArray.length(); i++) {
					JSONObject jObj = jsonReviewArray.getJSONObject(i);

					GetReviewsOperation.Review review = new GetReviewsOperation.Review();
					// Each has check leaves the field unset when its key is absent, so an entry
					// lacking time or star does not fail the page.
					if (jObj.has("time")) {
						review.time = jObj.getString("time");
					}
					if (jObj.has("from")) {
						review.from = jObj.getString("from");
					}
					if (jObj.has("is_active")) {
						review.is_active = jObj.getString("is_active");
					}
					if (jObj.has("review_site_id")) {
						review.review_site_id = jObj
								.getString("review_site_id");
					}
					if (jObj.has("review_site_name")) {
						review.review_site_name = jObj
								.getString("review_site_name");
					}
					if (jObj.has("review_user_nickname")) {
						review.review_user_nickname = jObj
								.getString("review_user_nickname");
					}
					if (jObj.has("review_user_id")) {
						review.review_user_id = jObj
								.getString("review_user_id");
					}
					if (jObj.has("title")) {
						review.title = jObj.getString("title");
					}
					if (jObj.has("body")) {
						review.body = jObj.getString("body");
					}
					if (jObj.has("star")) {
						review.star = jObj.getString("star");
					}
					result.add(review);
				}
			}
		} catch (JSONException e) {
			// A malformed body or a non-object review element drops every review parsed so far.
			result = null;
		}

		return new WebOperationRequestResult(result);
	}

}
