/*
 * Fetches the classes inside one price_off class with a GET and returns them as a list of
 * GetCategoryOperation.Category, keeping only classes whose sum exceeds 5 and marking each one
 * with type "1".
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewSaleCategoryOperation  extends WebOperation {
	String classId;

	public GetNewSaleCategoryOperation(String classId, WebOperationCallback callback) {
		super(callback);
		this.classId = classId;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		// classId is appended without encoding; a null classId ends the path with "class_id=null".
		String url = "/app/price_off/?op=list&format=json&platform=android&filter=class&class_id=" + classId;
		
		return url;
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		ArrayList<GetCategoryOperation.Category> results = new ArrayList<GetCategoryOperation.Category>(); 
		try {
			JSONObject jsonObject = new JSONObject(string);
			
			if (jsonObject.has("classes")) {
				JSONArray jsonArray = jsonObject.getJSONArray("classes");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObj = jsonArray.getJSONObject(i);
					
					// only classes with more than 5 items are listed
					if(jObj.has("sum") && Integer.parseInt(jObj.getString("sum")) > 5){
						GetCategoryOperation.Category cat = new GetCategoryOperation.Category();
						cat.sum = jObj.getString("sum");
						cat.category_id = jObj.getString("class_id");
						cat.name = jObj.getString("class_name");
						if(jObj.has("image_url")){
							cat.image_url = jObj.getString("image_url");
						}else{
							cat.image_url = "";
						}
						cat.type = String.valueOf(1);
						results.add(cat);
					}
				}
			}
		} catch (JSONException e) {

		}

		// A JSONException is swallowed, so the result is never null: it holds whatever classes
		// were added before the failure, or none.
		return new WebOperationRequestResult(results);
	}

}
