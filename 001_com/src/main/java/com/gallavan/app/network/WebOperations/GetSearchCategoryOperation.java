/*
 * Fetches the subcategories of one category and returns them as a list of
 * GetCategoryOperation.Category. The category array is required, so a reply without it yields a
 * null payload, while type and image_url fall back to defaults when they are absent.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchCategoryOperation extends WebOperation {

	private String categoryId;
	
	public GetSearchCategoryOperation(String categoryId, 
			WebOperationCallback callback) {
		super(callback);
		this.categoryId = categoryId;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		return "/app/category?class_id=" + categoryId;
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String string) {
		Object result;
		ArrayList<GetCategoryOperation.Category> siterankList = new ArrayList<GetCategoryOperation.Category>();
		try {
			JSONObject tempObj = new JSONObject(string);
			JSONArray tempArr =  tempObj.getJSONArray("category");
			for (int i = 0; i < tempArr.length(); ++i) {
				JSONObject subTempObj = tempArr.getJSONObject(i);
				GetCategoryOperation.Category dangClass = new GetCategoryOperation.Category();
				
				// category_id and name are required, and if either is missing the whole result
				// becomes null.
				dangClass.category_id = subTempObj.getString("category_id");
				dangClass.name = subTempObj.getString("name");

				// A missing type defaults to the string 0 and a missing image_url to an empty
				// string, so both fields are always set after a successful parse.
				if (subTempObj.has("type")) {
					dangClass.type = subTempObj.getString("type");
				} else {
					dangClass.type = String.valueOf(0);
				}
				
				if (subTempObj.has("image_url")) {
					dangClass.image_url = subTempObj.getString("image_url");
				} else {
					dangClass.image_url = "";
				}

				siterankList.add(dangClass);
			}
			result = siterankList;
		} catch (JSONException e) {
			result = null;
		}
		return new WebOperationRequestResult(result);
	}

}
