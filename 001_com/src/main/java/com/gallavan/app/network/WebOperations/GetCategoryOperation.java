/*
 * Requests a category list with GET: an empty or null parent ID selects the top-level category
 * path, and any other ID selects the child-category path with the ID appended. The response text
 * is read as a JSON array, and each object in it becomes a Category entry, with defaults filled in
 * where type or image URL is missing. A parse failure puts a null list inside the returned result.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCategoryOperation extends WebOperation {

	/**
	 * Parent category ID. The constructor always overwrites this default, so it can become null;
	 * TextUtils.isEmpty in buildUrlQuery treats null the same as "".
	 */
	private String categoryId = "";
	
	/**
	 * 分类数据
	 */
	public static class Category
	{
		//分类ID
		public String category_id;
		
		//分类名称
		public String name;
		
		//各分类数量
		public String sum;
		
		//最近一个商品的更新时间
		public String update_time;
		
		//分类类型，缺省为0
		public String type;
		
		//分类图片
		public String image_url;		
	}
	
	/**
	 * 构造方法
	 * 
	 * @param categoryId 父分类ID，空则为顶级分类
	 * @param callback 回调函数
	 */
	public GetCategoryOperation(String categoryId, WebOperationCallback callback) {
		super(callback);
		this.categoryId = categoryId;
	}
	
	public HttpMethod getMethod(){
		return WebOperation.HttpMethod.Get;
	}

	public String buildUrlQuery() {
		if (TextUtils.isEmpty(this.categoryId)) {
			return "/app/head_category";
		} else {
			// For example, categoryId "12" gives /app/category?class_id=12. The ID is appended
			// exactly as given.
			return "/app/category?class_id=" + this.categoryId;
		}
	}

	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		ArrayList<Category> result = new ArrayList<GetCategoryOperation.Category>();
		try {
			JSONArray jsonArray = new JSONArray(string);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObj = jsonArray.getJSONObject(i);

				Category category = new Category();
				category.category_id = jObj.getString("id");
				category.name = jObj.getString("name");
				
				if (jObj.has("type")) {
					category.type = jObj.getString("type"); 
				} else {
					// A missing type falls back to "0", the documented default. The sum and
					// update_time fields are not filled by this parser.
					category.type = String.valueOf(0);
				}
				
				if (jObj.has("image_url")) {
					category.image_url = jObj.getString("image_url"); 
				} else {
					category.image_url = "";
				}
				
				result.add(category);
			}
		} catch (JSONException e) {
			// A missing id or name, a non-object element, or a body that is not an array discards
			// the whole list, not just the bad entry.
			result = null;
		}

		return new WebOperationRequestResult(result);
	}

}
