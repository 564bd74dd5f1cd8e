/*
 * Requests one page of the price_off product listing, filtered by site, class, brand and keyword,
 * and parses the JSON reply into a NewSaleData. That result holds the products plus the site,
 * class and brand lists the server offers as filters. The constructor normalizes and URL-encodes
 * the brand and keyword once, and buildUrlQuery places every stored field into a GET query.
 * parseResponseString is the only code here that fills the nested data classes, and any
 * JSONException while parsing drops the whole page and returns null.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.app.Network.WebOperation;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewSaleDataOperation extends WebOperation {
	private int page;
	private String siteId;
	private String classId;
	private String brandName;
	private String orderBy;
	private int dataSize;
	private boolean loadingMore; // load more flag
	private String keyword;

	// site_id: site identifier
	// class_id: product class identifier
	// brand_name: product brand, which will be encoded to GBK format
	// page: Integer, result page
	// loadingMore: loading more flag
	// keyword: search keyword, which will be encoded to UTF8 format
	public GetNewSaleDataOperation(String siteId, String classId,
			String brandName, int page, String orderBy, int dataSize,
			boolean loadingMore, String keyword, WebOperationCallback callback) {
		super(callback);
		this.siteId = siteId;
		this.classId = classId;

		// brandName must be non-null, because equals is called on it directly. Either of these two
		// literal labels sends an empty brand, so no brand value reaches the query.
		if (brandName.equals("品牌") || brandName.equals("全部品牌")) {
			this.brandName = "";
		} else {
			try {
				// GBK percent-encoding turns each CJK character into two %XX escapes, so a
				// two-character brand becomes twelve characters of query text.
				this.brandName = URLEncoder.encode(brandName, "GBK");
			} catch (UnsupportedEncodingException e) {
				// default
				this.brandName = "";
			}
		}

		this.page = page;
		this.orderBy = orderBy;
		this.dataSize = dataSize;
		this.loadingMore = loadingMore;

		// Unlike brandName, a null or empty keyword is accepted and stored as an empty string, so
		// the keyword parameter is never the text null.
		if (TextUtils.isEmpty(keyword)) {
			this.keyword = "";
		} else {
			try {
				// UTF-8 encoding gives three %XX escapes per CJK character and turns a space into
				// '+', so "a b" is sent as a+b.
				this.keyword = URLEncoder.encode(keyword, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// default
				this.keyword = "";
			}
		}
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {

		String query;
		// The two templates differ only by the extra filter=main in the load-more case. Both take
		// the same arguments in the same order, with size and page formatted through %d.
		if (loadingMore) {
			query = String
					.format("/app/price_off/?order_by=%s&filter=main&op=list&ps=%d&pg=%d&site_id=%s&class_id=%s&brand=%s&keyword=%s&img_width=160",
							orderBy, dataSize, page, siteId, classId,
							brandName, keyword);
		} else {
			query = String
					.format("/app/price_off/?order_by=%s&op=list&ps=%d&pg=%d&site_id=%s&class_id=%s&brand=%s&keyword=%s&img_width=160",
							orderBy, dataSize, page, siteId, classId,
							brandName, keyword);
		}
		return query;
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String string) {
		NewSaleData result = null;

		try {
			result = new NewSaleData();

			// A reply that is not a JSON object throws JSONException here, and the method then
			// returns null.
			JSONObject jsonObj = new JSONObject(string);

			// total page && current page
			result.totalPage = Integer
					.parseInt(jsonObj.getString("total_page"));
			// total_page and current_page are required keys, read as text and then parsed. A
			// missing key throws JSONException, while non-numeric text throws
			// NumberFormatException, which the catch below does not cover.
			result.currentPage = Integer.parseInt(jsonObj
					.getString("current_page"));

			// product list
			result.productList = new ArrayList<Product>();
			// A reply without product still gets an empty list rather than null, and the class,
			// site and brand lists below follow the same rule.
			if (jsonObj.has("product")) {
				JSONArray jArr = jsonObj.getJSONArray("product");
				JSONObject jObject;
				for (int i = 0; i <= jArr.length() - 1; i++) {
					jObject = jArr.getJSONObject(i);
					Product product = new Product();

					// Each product field is copied only when its key exists, so an absent key
					// leaves that field null. This parser never sets sales_cnt, postFree,
					// img_url_240, img_url_400 or imgUrl.
					if (jObject.has("site_id"))
						product.siteId = jObject.getString("site_id");
					if (jObject.has("urlcrc_siteid"))
						product.urlcrcSiteid = jObject
								.getString("urlcrc_siteid");
					if (jObject.has("url"))
						product.url = jObject.getString("url");
					if (jObject.has("site_name"))
						product.siteName = jObject.getString("site_name");
					if (jObject.has("site_url"))
						product.siteUrl = jObject.getString("site_url");
					if (jObject.has("brand"))
						product.brand = jObject.getString("brand");
					if (jObject.has("title"))
						product.title = jObject.getString("title");
					if (jObject.has("price"))
						product.price = jObject.getString("price");
					if (jObject.has("class_id"))
						product.classId = jObject.getString("class_id");
					if (jObject.has("class_name"))
						product.className = jObject.getString("class_name");
					if (jObject.has("price_range"))
						product.priceRange = jObject.getString("price_range");
					if (jObject.has("price_gap"))
						product.priceGap = jObject.getString("price_gap");
					if (jObject.has("url_m"))
						product.url_m = jObject.getString("url_m");
					if (jObject.has("last_price"))
						product.lastPrice = jObject.getString("last_price");
					if (jObject.has("m_url"))
						product.m_url = jObject.getString("m_url");
					if (jObject.has("visit_cnt"))
						product.visit_cnt = jObject.getString("visit_cnt");
					if (jObject.has("original_url"))
						product.original_url = jObject
								.getString("original_url");
					if (jObject.has("pic_url"))
						product.picUrl = jObject.getString("pic_url");

					result.productList.add(product);
				}
			}

			// product class list
			result.classList = new ArrayList<ProductClass>();
			if (jsonObj.has("classes")) {
				JSONArray jArr = jsonObj.getJSONArray("classes");
				JSONObject jObject;
				for (int i = 0; i <= jArr.length() - 1; i++) {
					jObject = jArr.getJSONObject(i);
					ProductClass productClass = new ProductClass();
					// class_id and class_name are required in every class entry. If either is
					// missing, getString throws and the entire response is lost, including
					// products already read.
					productClass.classId = jObject.getString("class_id");
					productClass.className = jObject.getString("class_name");
					if (jObject.has("sum"))
						productClass.sum = jObject.getString("sum");
					result.classList.add(productClass);
				}
			}

			// product site list
			result.siteList = new ArrayList<ProductSite>();
			if (jsonObj.has("sites")) {
				JSONArray jArr = jsonObj.getJSONArray("sites");
				JSONObject jObject;
				for (int i = 0; i <= jArr.length() - 1; i++) {
					jObject = jArr.getJSONObject(i);
					ProductSite productSite = new ProductSite();
					// site_id and site_name are likewise required for each site entry.
					productSite.siteId = jObject.getString("site_id");
					productSite.siteName = jObject.getString("site_name");
					result.siteList.add(productSite);
				}
			}

			// product brand list
			result.brandList = new ArrayList<ProductBrand>();
			if (jsonObj.has("brands")) {
				JSONArray jArr = jsonObj.getJSONArray("brands");
				JSONObject jObject;
				for (int i = 0; i <= jArr.length() - 1; i++) {
					jObject = jArr.getJSONObject(i);
					ProductBrand productBrand = new ProductBrand();
					// Each brand entry must have a brand key, or the whole page is dropped.
					productBrand.brandName = jObject.getString("brand");
					result.brandList.add(productBrand);
				}
			}

			return new WebOperationRequestResult(result);
		} catch (JSONException e) {
		}

		return null;
	}

	//
	// 上新和降价的数据结构
	//
	public static class NewSaleData {
		// current page result data
		public ArrayList<Product> productList;
		// site list data
		public ArrayList<ProductSite> siteList;
		// product class list data
		public ArrayList<ProductClass> classList;
		// product brand
		public ArrayList<ProductBrand> brandList;
		// total page
		private int totalPage;
		// current requested page
		private int currentPage;

		/**
		 * Compares the page numbers from the reply. Page 3 of 5 gives true, 5 of 5 gives false,
		 * and a total of 0 never reports more.
		 */
		public boolean hasMore() {
			return currentPage < totalPage;
		}

		// constructor
		public NewSaleData() {
		}
	}

	public static class Product implements Serializable {

		private static final long serialVersionUID = 4559242702406853728L;
		public String siteId;
		public String urlcrcSiteid;
		public String url;
		public String siteName;
		public String siteUrl;
		public String brand;
		public String title;
		public String price;
		public String classId;
		public String className;
		public String priceRange;
		public String priceGap;
		public String url_m;
		public String lastPrice;
		public String m_url;
		public String visit_cnt;
		public String original_url;
		public String sales_cnt;
		public String postFree;
		public String picUrl;
		public String img_url_240;
		public String img_url_400;

		/**
		 * Builds an image URL from urlcrcSiteid on a fixed host plus a size suffix: an id of 42
		 * gives a file name ending dp42_60.jpg. A null id is joined as the text null.
		 */
		public String getImageUrl_60() {
			return "http://img.shop.example/dp" + urlcrcSiteid + "_60.jpg";
		}

		public String getImageUrl_90() {
			return "http://img.shop.example/dp" + urlcrcSiteid + "_90.jpg";
		}

		public String getImageUrl_160() {
			return "http://img.shop.example/dp" + urlcrcSiteid + "_160.jpg";
		}

		public String getImageUrl() {
			return "http://img.shop.example/dp" + urlcrcSiteid + ".jpg";
		}

		/** 指向淘宝图片地址 **/
		public String imgUrl;

		/**
		 * These append a fixed size suffix to imgUrl, which this parser never fills, so a null
		 * imgUrl yields text starting with null.
		 */
		public String getTaobaoSaleImageUrl_60() {
			return imgUrl + "_60x60.jpg";
		}

		public String getTaobaoSaleImageUrl_90() {
			return imgUrl + "_90x90.jpg";
		}

		public String getTaobaoSaleImageUrl_160() {
			return imgUrl + "_240x240.jpg";
		}

		public String getTaobaoSaleImageUrl() {
			return imgUrl;
		}
	}

	//
	// 站点信息
	//
	public static class ProductSite {
		public String siteId;
		public String siteName;
	}

	//
	// 分类信息
	//
	public static class ProductClass {
		public String classId;
		public String className;
		/**
		 * Optional: stays null when the entry has no sum key.
		 */
		public String sum;
	}

	//
	// 品牌信息
	//
	public static class ProductBrand {
		public String brandName;
	}
}
