/*
 * Asks the server for other market listings of a product, identified by dpId and siteId, and maps
 * each element of the response's market array to a MoreMarket. MoreMarket also builds image URLs
 * from its dpId on a fixed image host at set widths, and builds a summary image URL from picUrl.
 * The result list is null both when the market key is absent and when parsing fails.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMoreMarketOperation extends WebOperation {
	private String dpId;
	private String siteId;

	public static class MoreMarket {
		/**
		 * CRC ID
		 */
		public String dpId;

		/**
		 * 标题
		 */
		public String dpTitle;

		/**
		 * 商城名称
		 */
		public String marketName;

		/**
		 * 出售页面
		 */
		public String urlM;
		
		/**
		 * 出售页面
		 */
		public String url;

		/**
		 * 商品价格
		 */
		public String price;

		/**
		 * 图片URL
		 */
		public String picUrl;

		public String getImageUrl_60()
		{
			// The 60, 90 and 160 getters share one pattern. For example, dpId "abc" gives a path
			// ending in c_zoom,w_60/dpabc on the image host.
			String url = String.format("http://image.gallavan.com/c_zoom,w_60/dp%s", dpId);

			return url;
		}

		public String getImageUrl_90()
		{
			String url = String.format("http://image.gallavan.com/c_zoom,w_90/dp%s", dpId);

			return url;
		}

		public String getImageUrl_160()
		{
			String url = String.format("http://image.gallavan.com/c_zoom,w_160/dp%s", dpId);

			return url;
		}

		public String getImageUrl()
		{
			return getImageUrl_160();
		}
		
		/**
		 * General form of the fixed-width getters: getImageURL(90) returns the same string as
		 * getImageUrl_90().
		 */
		public String getImageURL(int size)
		{
			return "http://image.gallavan.com/c_zoom,w_" + size + "/dp" + dpId;
		}
		
		/**
		 * Appends _sum.jpg to picUrl. When picUrl was defaulted to "", the result is just
		 * "_sum.jpg".
		 */
		public String getSumPicUrl() {
			StringBuilder builder = new StringBuilder();
			builder.append(picUrl).append("_sum.jpg");
			
			return builder.toString();
		}
	}

	public GetMoreMarketOperation(String dpId, String siteId,
			WebOperationCallback callback) {
		super(callback);

		this.dpId = dpId;
		this.siteId = siteId;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		// For example, dpId "9" and siteId "2" give /app/moremarket?format=json&dp_id=9&site_id=2.
		return String.format("/app/moremarket?format=json&dp_id=%s&site_id=%s", dpId, siteId, siteId);
	}

	protected WebOperationRequestResult parseResponseString(Context context,
			String string) {
		ArrayList<MoreMarket> result = null;

		try {
			JSONObject jsonObject = new JSONObject(string);
			if (jsonObject.has("market")) {
				// The list exists only when the market key is present, so an empty market array
				// gives an empty list but a missing key gives null.
				result = new ArrayList<MoreMarket>();
				JSONArray jsonArray = jsonObject.getJSONArray("market");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObj = jsonArray.getJSONObject(i);

					MoreMarket moreMarket = new MoreMarket();
					// Every field except pic_url is required. Any missing one throws and discards
					// the whole list.
					moreMarket.dpId = jObj.getString("dp_id");
					moreMarket.dpTitle = jObj.getString("dp_title");
					moreMarket.marketName = jObj.getString("market_name");
					moreMarket.price = jObj.getString("price");
					moreMarket.urlM = jObj.getString("url_m");
					moreMarket.url = jObj.getString("url");
					if (jObj.has("pic_url")) {
						moreMarket.picUrl = jObj.getString("pic_url");
					} else {
						moreMarket.picUrl = "";
					}
					result.add(moreMarket);
				}
			}

		} catch (JSONException e) {
			result = null;
		}

		return new WebOperationRequestResult(result);
	}

}
