/*
 * Requests one page of the price_jiukuaijiu listing, filtered by store flag, class, price range
 * and keyword, and parses the reply into a NineDotNine with products and the class list offered as
 * filters. The constructor stores its arguments as given, and buildUrlQuery formats them into a
 * GET query. parseResponseString returns null whenever a JSONException occurs.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNineDotNineOperation extends WebOperation {
	private String isTmall;
	private String classId;
	private String pMin;
	private String pMax;
	private String keyword;
	private int page;
	private int dataSize;

	// isTmall：是否为天猫
	// classId：分类ID
	// pMin：价格最小值
	// pMax：价格最大值
	// page：页码
	// dataSize：页大小
	public GetNineDotNineOperation(String isTmall, String classId, String pMin,
			String pMax, String keyword, int page, int dataSize,
			WebOperationCallback callback) {
		super(callback);
		// The string arguments are stored without URL encoding, so callers must pass values that
		// are already fit for a query, the keyword above all, since String.format copies them
		// verbatim.
		this.isTmall = isTmall;
		this.classId = classId;
		this.pMin = pMin;
		this.pMax = pMax;
		this.keyword = keyword;
		this.page = page;
		this.dataSize = dataSize;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {

		String query;

		// Passing Locale.CHINA fixes how %d renders, so page and size stay plain ASCII digits
		// whatever the device locale. A null string argument appears as the text null.
		query = String
				.format(Locale.CHINA,
						"/app/price_jiukuaijiu/?format=json&ps=%d&pg=%d&is_tmall=%s&class_id=%s&r_min=%s&r_max=%s&keyword=%s"
								+ "&img_width=180", dataSize, page, isTmall,
						classId, pMin, pMax, keyword);

		return query;
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String string) {
		// The result exists before parsing starts but is returned only if every step succeeds; a
		// JSONException anywhere leads to null.
		NineDotNine result = new NineDotNine();

		try {
			JSONObject jsonObj = new JSONObject(string);

			// total page && current page
			result.totalPage = Integer
					.parseInt(jsonObj.getString("total_page"));
			result.currentPage = Integer.parseInt(jsonObj
					.getString("current_page"));
			// product list
			result.productList = new ArrayList<Product>();
			if (jsonObj.has("product")) {
				JSONArray jArr = jsonObj.getJSONArray("product");
				JSONObject jObject;
				for (int i = 0; i < jArr.length(); i++) {
					jObject = jArr.getJSONObject(i);
					Product product = new Product();

					if (jObject.has("is_tmall")) {
						// An is_tmall of 1 sets fromTmall and any other number clears it. A
						// missing key leaves the default, false.
						if (jObject.getInt("is_tmall") == 1) {
							product.fromTmall = true;
						} else {
							product.fromTmall = false;
						}
					}

					if (jObject.has("go_url"))
						product.url = jObject.getString("go_url");
					if (jObject.has("title"))
						product.title = jObject.getString("title");
					if (jObject.has("price"))
						product.price = jObject.getInt("price");
					if (jObject.has("tips"))
						product.priceTips = jObject.getInt("tips");
					if (jObject.has("pic_url")) {
						product.imgUrl = jObject.getString("pic_url");
						if (product.imgUrl.startsWith("https")) {
							product.imgUrl = product.imgUrl.replaceFirst(
									"https", "http");
						}
					}
					if (jObject.has("sales_cnt"))
						product.salesCnt = jObject.getString("sales_cnt");

					result.productList.add(product);
				}
			}

			// product class list
			result.classList = new ArrayList<ProductClass>();
			if (jsonObj.has("classes")) {
				JSONArray jArr = jsonObj.getJSONArray("classes");
				JSONObject jObject;
				for (int i = 0; i < jArr.length(); i++) {
					jObject = jArr.getJSONObject(i);
					ProductClass productClass = new ProductClass();
					productClass.classId = jObject.getString("class_id");
					productClass.className = jObject.getString("class_name");
					// class_id and class_name are required keys. An empty class_name is replaced
					// with a fixed fallback label, so no class is shown with a blank name.
					if (productClass.className != null
							&& productClass.className.equals("")) {
						productClass.className = "其他";
					}

					if (jObject.has("sum"))
						productClass.sum = jObject.getString("sum");
					result.classList.add(productClass);
				}
			}

			return new WebOperationRequestResult(result);
		} catch (JSONException e) {
		}

		return null;
	}

	//
	// 九块九数据结构
	//
	public static class NineDotNine {
		// current page result data
		public ArrayList<Product> productList;
		// product class list data
		public ArrayList<ProductClass> classList;
		// total page
		private int totalPage;
		// current requested page
		private int currentPage;

		/**
		 * With current_page 2 and total_page 2 this returns false, and a total of 0 never reports
		 * more.
		 */
		public boolean hasMore() {
			return currentPage < totalPage;
		}

		// constructor
		public NineDotNine() {
		}
	}

	public static class Product implements Serializable {

		private static final long serialVersionUID = 5516384509566334297L;
		public String title;
		public int price;
		public String imgUrl;
		public String url;
		public int priceTips;
		public String salesCnt;
		public boolean fromTmall;
	}

	//
	// 分类信息
	//
	public static class ProductClass {
		public String classId;
		public String className;
		public String sum;

	}

}
