/*
 * Searches products by title with a GET to bar_search_tb and parses the product array into
 * ProductSearchByTaobao records. The title is URL-encoded once in the constructor and then
 * appended to the query as it is. No getServerAddress override is given, so the base class's host
 * is used.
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

public class SearchByTaobaoOperation extends WebOperation{

	private String title;
	public SearchByTaobaoOperation(String title, WebOperationCallback callback) {
		super(callback);
		try {
			// Uses UTF-8 percent-encoding with spaces as plus, so "red shoe" becomes "red+shoe". A
			// null title throws here, and an unsupported charset would leave the title empty.
			this.title = URLEncoder.encode(title, "UTF-8");
		}catch (UnsupportedEncodingException e) {
			this.title = "";
		}
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String response) {
		// Null when the reply lacks product or is malformed; an element that fails mid-loop
		// discards the whole list.
		ArrayList<ProductSearchByTaobao> result = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			if(jsonObject.has("product")) {
				result = new ArrayList<ProductSearchByTaobao>();
				JSONArray jArray = jsonObject.getJSONArray("product");
				for(int i = 0; i < jArray.length(); i++) {
					JSONObject jObj = jArray.getJSONObject(i);
					ProductSearchByTaobao item = new ProductSearchByTaobao();
					if(jObj.has("img_url")) {
						item.img_url = jObj.getString("img_url");
					}
					if(jObj.has("img_url_90")) {
						item.img_url_90 = jObj.getString("img_url_90");
					}
					if(jObj.has("img_url_160")) {
						item.img_url_160 = jObj.getString("img_url_160");
					}
					if(jObj.has("title")) {
						item.title = jObj.getString("title");
					}
					if(jObj.has("url")) {
						item.url = jObj.getString("url");
					}
					if(jObj.has("price")) {
						item.price = jObj.getString("price");
					}
					if(jObj.has("volume")) {
						item.volume = jObj.getString("volume");
					}
					if(jObj.has("nick")) {
						item.nick = jObj.getString("nick");
					}
					result.add(item);
				}
			}
		}catch (JSONException e) {
			result = null;
		}
		return new WebOperationRequestResult(result);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		return "/app/bar_search_tb?is_mobile=1&title=" + title;
	}
	
	/**
	 * One search hit; any field whose key is missing from the reply stays null.
	 */
	public static class ProductSearchByTaobao {
		public String img_url;
		public String img_url_90;
		public String img_url_160;
		public String title;
		public String url;
		public String price;
		public String volume;
		public String nick;
	}

}
