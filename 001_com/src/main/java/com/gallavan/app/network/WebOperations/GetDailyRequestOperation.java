/*
 * Fetches the site pattern list with GET and turns it into a DailyRequestData stamped with today's
 * date from ToolsUtility. Each array element becomes a HomeStoreData: missing string fields become
 * empty strings, and missing pattern, isbn or title arrays become empty lists, so after a
 * successful parse none of its fields is null. Both data classes can turn themselves back into
 * JSON through getJSONObject or toString. They use the same store keys the parser reads, but the
 * top level is an object holding refreshed_date and store_list rather than a bare array. A parse
 * failure makes the whole payload null.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Utility.ToolsUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDailyRequestOperation extends WebOperation {
	public GetDailyRequestOperation(WebOperationCallback callback)
	{
		super(callback);
	}	
	
	@Override
	public HttpMethod getMethod()
	{
		return WebOperation.HttpMethod.Get;
	}
	
	@Override
	public String buildUrlQuery()
	{
		return "/app/site_pattern"; 
	}
	

	/**
	 * One store entry. Its three lists hold the strings from the response's pattern, isbn and
	 * title arrays, in the same order.
	 */
	public static class HomeStoreData{
		/**
		 * 商店ID
		 */
		public String site_id;
		
		/**
		 * 商店名字
		 */
		public String name;
		
		/**
		 * 商店名字英文
		 */
		public String name_en;
		/* 
		 * icon : 网页图标URL
		 */
		public String icon;
		/* 
		 * url : 主页URL
		 */
		public String url;
		/* 
		 * pattern : 正则列表
		 * */
		public ArrayList<String> patternList;
		/**
		 * isbn : 正则列表
		 */
		public ArrayList<String> isbnList;
		/**
		 * title : 正则列表
		 */
		public ArrayList<String> titleList;
		
		
		/**
		 * Builds the same JSON as getJSONObject and returns its text. A JSONException is
		 * swallowed, so the partly built object is still turned into text and returned.
		 */
		public String toString(){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("site_id", site_id);
				jsonObject.put("name", name);
				jsonObject.put("name_en", name_en);
				jsonObject.put("icon", icon);
				jsonObject.put("url", url);
				JSONArray patternArray = new JSONArray();
				// All three lists must be non-null here. parseResponseString always sets them, but
				// an instance filled by hand has to set them too.
				for(int i=0;i<patternList.size();i++){
					patternArray.put(patternList.get(i));
				}
				jsonObject.put("pattern", patternArray);
				JSONArray isbnArray = new JSONArray();
				for(int i=0;i<isbnList.size();i++){
					isbnArray.put(isbnList.get(i));
				}
				jsonObject.put("isbn", isbnArray);
				JSONArray titleArray = new JSONArray();
				for(int i=0;i<titleList.size();i++){
					titleArray.put(titleList.get(i));
				}
				jsonObject.put("title", titleArray);
	
			} catch (JSONException e) {
	
			}
			return jsonObject.toString();
			}
		
		
		/**
		 * Writes the same keys and values as toString, but returns the JSONObject itself so
		 * DailyRequestData can nest it inside its store_list array.
		 */
		public JSONObject getJSONObject(){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("site_id", site_id);
				jsonObject.put("name", name);
				jsonObject.put("name_en", name_en);
				jsonObject.put("icon", icon);
				jsonObject.put("url", url);
				JSONArray patternArray = new JSONArray();
				for(int i=0;i<patternList.size();i++){
					patternArray.put(patternList.get(i));
				}
				jsonObject.put("pattern", patternArray);
				JSONArray isbnArray = new JSONArray();
				for(int i=0;i<isbnList.size();i++){
					isbnArray.put(isbnList.get(i));
				}
				jsonObject.put("isbn", isbnArray);
				JSONArray titleArray = new JSONArray();
				for(int i=0;i<titleList.size();i++){
					titleArray.put(titleList.get(i));
				}
				jsonObject.put("title", titleArray);
	
			} catch (JSONException e) {
	
			}
			return jsonObject;
			}

	}
	
	
	
	/**
	 * 每日请求数据
	 */
	public static class DailyRequestData
	{
		/**
		 * Date the data was handled, taken from ToolsUtility.getDateToday when the response is
		 * parsed. Its format is whatever that helper returns.
		 */
		public String refreshedDate;
		/**
		 * Set to a new list once the body parses as an array, so an empty array gives an empty
		 * list here rather than null.
		 */
		public ArrayList<HomeStoreData> homeStoreList;
		
		
		/**
		 * Serialises to an object with refreshed_date and store_list, writing each store through
		 * HomeStoreData.getJSONObject. homeStoreList must be non-null before this is called.
		 */
		public String toString(){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("refreshed_date", refreshedDate);
				JSONArray homeStoreArray = new JSONArray();
				 for(int i=0;i<homeStoreList.size();i++){
					 homeStoreArray.put(homeStoreList.get(i).getJSONObject());
				 } 
				jsonObject.put("store_list", homeStoreArray);
			} catch (JSONException e) {

			}
			return jsonObject.toString(); 
			} 
		
		
		public JSONObject getJSONObject(){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("refreshed_date", refreshedDate);
				JSONArray homeStoreArray = new JSONArray();
				 for(int i=0;i<homeStoreList.size();i++){
					 homeStoreArray.put(homeStoreList.get(i).getJSONObject());
				 } 
				jsonObject.put("store_list", homeStoreArray);
			} catch (JSONException e) {

			}
			return jsonObject; 
			} 

	}
	
	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		DailyRequestData result = new DailyRequestData();
		// The date is stamped before parsing starts, so it records when the response was handled,
		// not any value sent by the server.
		result.refreshedDate = ToolsUtility.getDateToday(); 
		
		try {
			JSONArray jsonArray = new JSONArray(string);
			result.homeStoreList = new ArrayList<HomeStoreData>();
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HomeStoreData homeStore = new HomeStoreData();
				
				// Optional string fields default to "", so serialising or showing a parsed store
				// does not meet null for these fields.
				if (jsonObject.has("site_id")) {
					homeStore.site_id = jsonObject.getString("site_id");
				} else {
					homeStore.site_id = "";
				}
				
				if (jsonObject.has("name")) {
					homeStore.name = jsonObject.getString("name");
				} else {
					homeStore.name = "";
				}

				if (jsonObject.has("name_en")) {
					homeStore.name_en = jsonObject.getString("name_en");
				} else {
					homeStore.name_en = "";
				}
				
				if (jsonObject.has("icon")) {
					homeStore.icon = jsonObject.getString("icon");
				} else {
					homeStore.icon = "";
				}
				
				if (jsonObject.has("url")) {
					homeStore.url = jsonObject.getString("url"); 
				} else {
					homeStore.url = "";
				}
				
				// If the pattern key is present but not an array, getJSONArray throws, and the
				// whole result is discarded. The isbn and title blocks behave the same way.
				if (jsonObject.has("pattern")) {
					JSONArray jArray = jsonObject.getJSONArray("pattern");
					homeStore.patternList = new ArrayList<String>();
					for(int j=0;j<jArray.length();j++){
						String pattern = jArray.getString(j);
						homeStore.patternList.add(pattern);
					} 
				} else {
					homeStore.patternList = new ArrayList<String>();
				}
				
				if (jsonObject.has("isbn")) {
					JSONArray jArray = jsonObject.getJSONArray("isbn");
					homeStore.isbnList = new ArrayList<String>();
					for(int j=0;j<jArray.length();j++){
						String isbn = jArray.getString(j);
						homeStore.isbnList.add(isbn);
					} 
				} else {
					homeStore.isbnList = new ArrayList<String>();
				}
				
				if (jsonObject.has("title")) {
					JSONArray jArray = jsonObject.getJSONArray("title");
					homeStore.titleList = new ArrayList<String>();
					for(int j=0;j<jArray.length();j++){
						String title = jArray.getString(j);
						homeStore.titleList.add(title);
					} 
				} else {
					homeStore.titleList = new ArrayList<String>();
				}
				
				result.homeStoreList.add(homeStore);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any failure drops the entire result, including the date, so the caller receives a
			// null payload rather than a partial store list.
			result = null;
		}
		
		return new WebOperationRequestResult(result);
	}

	
		
	
}
