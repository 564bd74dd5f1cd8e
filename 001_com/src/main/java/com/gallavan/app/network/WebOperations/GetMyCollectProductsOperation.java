/*
 * Requests one page of the products a user has collected, optionally narrowed by class and
 * keyword, and turns the JSON reply into a CollectProductData holding a product list and a class
 * list. The constructors store the filters, buildUrlQuery turns them into a GET path with a query
 * string, and parseResponseString maps each "product" entry to a CollectProduct and each "classes"
 * entry to a GetNewSaleDataOperation.ProductClass. Any JSONException during parsing discards
 * everything and yields a null result.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.app.Model.CollectProductData;
import com.gallavan.app.Network.WebOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCollectProductsOperation  extends WebOperation {

	/**
	 * Plain holder for one collected product; every field is a String copied from the JSON entry
	 * of the same name, and a field stays null when its key is absent.
	 */
	public static class CollectProduct{
		public String site_id;
		//商品名称
		public String title;
		public String min_price;
		public String max_price;
		//收藏的时间
		public String collect_time;
		//商品的平均评分
		public String avg_score;
		//价格详情页面
		public String url;
		public String url_pc;
		//价格页面的URLCRC
		public String url_crc;
		public String ori_url;
		//商品的图片的URL
		public String img;
		
		public String img_90;
		public String img_160;
		
		//Site的名称
		public String site_name;
		//商品的平均打分
		public String avg_star;
		//商品的文字评论数
		public String review_cnt;
		
		public String site_cnt_onsale;
		
		public String is_taobao;
	}

 	private String userId;
	private int page;

	private String keyword;
	private String classId;
	
	
	/**
	 * Leaves keyword unset and classId empty, so buildUrlQuery adds no keyword parameter and no class filter.
	 */
	public GetMyCollectProductsOperation(String userId, int page, WebOperationCallback callback) {
		super(callback);
		this.userId = userId;
		this.page = page;
		this.classId = "";
	}
	
	/**
	 * A null or empty classId is stored as "", so classId is never null and the class_id parameter
	 * is always present in the query; keyword is kept as given, null included.
	 */
	public GetMyCollectProductsOperation(String userId, int page,String keyword,String classId ,WebOperationCallback callback) {
		super(callback);
		this.userId = userId;
		this.page = page;
		this.keyword = keyword;
		if(TextUtils.isEmpty(classId)){
			this.classId = "";
		}else{
			this.classId = classId;
		}
		
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		StringBuffer sb = new StringBuffer();
		// For userId "42", page 3 and no class this gives
		// "/app/collect_query?version=2&people_id=42&pg=3&show_taobao=1&class_id=". userId and
		// classId are inserted without URL encoding.
		sb.append(String.format("/app/collect_query?version=2&people_id=%s&pg=%d&show_taobao=1&class_id=%s", userId, this.page, this.classId));
		
		if(!TextUtils.isEmpty(keyword)){
			try {
				// The keyword is URL-encoded as UTF-8, so "red shoes" is appended as
				// "&keyword=red+shoes"; if encoding throws, the keyword is simply left out.
				sb.append("&keyword="+URLEncoder.encode(keyword,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
		return sb.toString();
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		CollectProductData productsData = new CollectProductData(); 
		try {
			JSONObject jsonObject = new JSONObject(string);
			// The list is created before the "product" key is checked, so a reply without that key
			// gives an empty list rather than null.
			productsData.productList = new ArrayList<CollectProduct>();
			if (jsonObject.has("product")) {
				JSONArray jsonArray = jsonObject.getJSONArray("product");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObj = jsonArray.getJSONObject(i);
					CollectProduct product = new CollectProduct();
					
					//--------------以下是商品基本信息--------------
					if (jObj.has("collect_time")) {
						product.collect_time = jObj.getString("collect_time");
					}
					if (jObj.has("site_id")) {
						product.site_id = jObj.getString("site_id");
					}
					if (jObj.has("url_crc")) {
						product.url_crc = jObj.getString("url_crc");
					}
					if (jObj.has("avg_score")) {
						product.avg_score = jObj.getString("avg_score");
						// An empty avg_score becomes "0"; the same rule is applied to review_cnt
						// and avg_star below, while an absent key leaves the field null.
						if(TextUtils.isEmpty(product.avg_score)){
							product.avg_score = "0";
						}
					}
					if (jObj.has("min_price")) {
						product.min_price = jObj.getString("min_price");
					}
					if (jObj.has("max_price")) {
						product.max_price = jObj.getString("max_price");
					}
					if (jObj.has("site_cnt_onsale")) {
						product.site_cnt_onsale = jObj.getString("site_cnt_onsale");
					}
					
					if (jObj.has("site_name")) {
						product.site_name = jObj.getString("site_name");
					}
					if (jObj.has("review_cnt")) {
						product.review_cnt = jObj.getString("review_cnt");
						if(TextUtils.isEmpty(product.review_cnt)){
							product.review_cnt = "0";
						}
					}
					if (jObj.has("avg_star")) {
						product.avg_star = jObj.getString("avg_star");
						if(TextUtils.isEmpty(product.avg_star)){
							product.avg_star = "0";
						}
					}
					
					//--------------以下是可选的基本信息--------------
					if (jObj.has("title")) {
						product.title = jObj.getString("title");
					}
					if (jObj.has("is_taobao")) {
						product.is_taobao = jObj.getString("is_taobao");
					}
					if (jObj.has("ori_url")) {
						product.ori_url = jObj.getString("ori_url");
					}
					if (jObj.has("url")) {
						product.url = jObj.getString("url");
					}
					if (jObj.has("url_pc")) {
						product.url_pc = jObj.getString("url_pc");
					}
					if (jObj.has("img")) {
						product.img = jObj.getString("img");
					}
					if (jObj.has("img_90")) {
						product.img_90 = jObj.getString("img_90");
					}
					if (jObj.has("img_160")) {
						product.img_160 = jObj.getString("img_160");
					}
					productsData.productList.add(product);
				}
			}
			
			// Each class entry must carry class_id and class_name: getString throws JSONException
			// when either is missing, which nulls the whole result, products included; sum is
			// optional.
			productsData.classList = new ArrayList<GetNewSaleDataOperation.ProductClass>();
			if (jsonObject.has("classes")) {
				JSONArray classArray = jsonObject.getJSONArray("classes");
				for (int i = 0; i < classArray.length(); i++) {
					JSONObject obj = classArray.getJSONObject(i);
					GetNewSaleDataOperation.ProductClass productClass = new GetNewSaleDataOperation.ProductClass();
					productClass.classId = obj.getString("class_id");
					productClass.className = obj.getString("class_name");
					if(obj.has("sum")){
						productClass.sum = obj.getString("sum");
					}
					productsData.classList.add(productClass);
				}
			}
		} catch (JSONException e) {
			// Products parsed before the failure are dropped as well, so callers get null, not a
			// partial list.
			productsData = null;
		}

		return new WebOperationRequestResult(productsData);
	}

}
