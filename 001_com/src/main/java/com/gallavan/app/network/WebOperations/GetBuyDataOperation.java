/*
 * Loads one page of the buy list with a GET filtered by source, class, brand, sort order and
 * keyword. The reply is parsed into a BuyData of products, classes, sources and brands, plus the
 * page counters behind hasMore. The product, class and brand holders are borrowed from
 * GetNewSaleDataOperation; only ProductSource is defined here. The constructor turns brand, sort
 * name and keyword into their query form once, and buildUrlQuery only formats those prepared
 * fields.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.app.Network.WebOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyDataOperation extends WebOperation {
	
	private String sourceId;
	private String classId;
	private String brandName;
	
	private int page;
	private String orderBy;
	private int dataSize;
	private boolean loadingMore;
	/**
	 * Stays empty when orderBy matches none of the known sort names, so the order parameter is
	 * then sent blank.
	 */
	private String order = "";
	private String keyword;
	
	public GetBuyDataOperation(String sourceId, String classId, String brandName,
			int page, String orderBy, int dataSize, boolean loadingMore,
			String keyword, WebOperationCallback callback) {
		super(callback);
		
		this.sourceId = sourceId;
		this.classId = classId;
		// brandName must be non-null. The two fixed labels mean no filter. Anything else is GBK
		// percent-encoded, and an unavailable charset also yields empty.
		if(brandName.equals("来源")||brandName.equals("全部来源")){
			this.brandName = "";
		}else{
			try {
				this.brandName = URLEncoder.encode(brandName,"GBK");
			} catch (UnsupportedEncodingException e) {
				this.brandName = "";
			}
		}
		this.page = page;
		this.orderBy = orderBy;
		this.dataSize = dataSize;
		this.loadingMore = loadingMore;
		
		// orderBy must be non-null; time_sort maps to 2, random_sort to 1 and price_range to 0.
		if(orderBy.equals("time_sort"))
			order = "2";
		else if(orderBy.equals("random_sort"))
			order = "1";
		else if(orderBy.equals("price_range"))
			order = "0";
		
		if(TextUtils.isEmpty(keyword))
			this.keyword = "";
		else{
			try {
				// The keyword is encoded as UTF-8 while the brand above uses GBK, so the two
				// parameters are encoded differently.
				this.keyword = URLEncoder.encode(keyword, "utf-8");
			} catch (UnsupportedEncodingException e) {
				this.keyword = "";
			}
		}
	}

	@Override
	public HttpMethod getMethod() {
		return WebOperation.HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
       // Example: order 2, dataSize 20 and page 3 give
       // /app/buy/?order=2&op=list&ps=20&pg=3&source=... For loadingMore, filter=main is inserted
       // right after order.
       return loadingMore?String.format("/app/buy/?order=%s&filter=main&op=list&ps=%d&pg=%d&source=%s&class=%s&brand=%s&keyword=%s", order, dataSize,page,sourceId,classId,brandName, keyword):
           String.format("/app/buy/?order=%s&op=list&ps=%d&pg=%d&source=%s&class=%s&brand=%s&keyword=%s", order, dataSize,page,sourceId,classId,brandName, keyword);

	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String responseString) {
		WebOperationRequestResult result = null;
		try {
			BuyData data = new BuyData();
			JSONObject jsonObject = new JSONObject(responseString);
			// Both page counters are required. If either is missing, JSONException is thrown and
			// the method returns null.
			data.totalPage = Integer.parseInt( jsonObject.getString("total_page"));
			data.currentPage = Integer.parseInt( jsonObject.getString("current_page"));
			data.productList = new ArrayList<GetNewSaleDataOperation.Product>();
			// Every product key is optional, and an absent key leaves the field as
			// GetNewSaleDataOperation.Product sets it. Values, prices included, are kept as raw
			// strings.
			if(jsonObject.has("product")){
				JSONArray jsonArray = jsonObject.getJSONArray("product");
				for (int i = 0; i <= jsonArray.length()-1; i++) {
					JSONObject jObject = jsonArray.getJSONObject(i);
					GetNewSaleDataOperation.Product product = new GetNewSaleDataOperation.Product();
					if(jObject.has("site_id")){
						product.siteId = jObject.getString("site_id");
					}
					if(jObject.has("urlcrc_siteid")){
						product.urlcrcSiteid = jObject.getString("urlcrc_siteid");
					}
					if(jObject.has("url")){
						product.url = jObject.getString("url");
					}
					if(jObject.has("site_name")){
						product.siteName = jObject.getString("site_name");
					}
					if(jObject.has("site_url")){
						product.siteUrl = jObject.getString("site_url");
					}
					if(jObject.has("brand")){
						product.brand = jObject.getString("brand");
					}
					if(jObject.has("title")){
						product.title = jObject.getString("title");
					}
					if(jObject.has("price")){
						product.price = jObject.getString("price");
					}
					if(jObject.has("class_id")){
						product.classId = jObject.getString("class_id");
					}
					if(jObject.has("class_name")){
						product.className = jObject.getString("class_name");
					}
					if(jObject.has("price_range")){
						product.priceRange = jObject.getString("price_range");
					}
					if(jObject.has("price_gap")){
						product.priceGap = jObject.getString("price_gap");
					}
					if(jObject.has("url_m")){
						product.url_m = jObject.getString("url_m");
					}
					if(jObject.has("last_price")){
						product.lastPrice = jObject.getString("last_price");
					}
					if(jObject.has("m_url")){
						product.m_url = jObject.getString("m_url");
					}
					if(jObject.has("visit_cnt")){
						product.visit_cnt = jObject.getString("visit_cnt");
					}
					if(jObject.has("original_url")){
						product.original_url = jObject.getString("original_url");
					}
					if(jObject.has("img_url")){
						product.imgUrl = jObject.getString("img_url");
					}
					// Keys that begin with a digit map to img_url_240 and img_url_400, because a
					// Java field name cannot start with a digit.
					if(jObject.has("240_img_url")){
						product.img_url_240 = jObject.getString("240_img_url");
					}
					if(jObject.has("400_img_url")){
						product.img_url_400 = jObject.getString("400_img_url");
					}
					data.productList.add(product);
				}
			}
			
			data.classList=new ArrayList<GetNewSaleDataOperation.ProductClass>();
			if(jsonObject.has("classes")){
				JSONArray jsonArray = jsonObject.getJSONArray("classes");
				for (int i = 0; i <= jsonArray.length()-1; i++){
					JSONObject jObject = jsonArray.getJSONObject(i);
					GetNewSaleDataOperation.ProductClass productClass = new GetNewSaleDataOperation.ProductClass();
					// Unlike the BaiCai list, an empty class_name is kept as it is here.
					productClass.classId = jObject.getString("class_id");
					productClass.className = jObject.getString("class_name");
					if(jObject.has("sum")){
						productClass.sum = jObject.getString("sum");
					}
					data.classList.add(productClass);
				}
			}
			
			data.sourceList=new ArrayList<ProductSource>();
			if(jsonObject.has("sources")){
				JSONArray jsonArray = jsonObject.getJSONArray("sources");
				for (int i = 0; i <= jsonArray.length()-1; i++) {
					JSONObject jObject = jsonArray.getJSONObject(i);
					ProductSource productSite = new ProductSource();
					// source_id and source_name are required for each source entry, so one missing
					// drops the whole response.
					productSite.sourceId = jObject.getString("source_id");
					productSite.sourceName = jObject.getString("source_name");
					data.sourceList.add(productSite);
				}
			}
			
			data.brandList=new ArrayList<GetNewSaleDataOperation.ProductBrand>();
			if(jsonObject.has("brands")){
				JSONArray jsonArray = jsonObject.getJSONArray("brands");
				for (int i = 0; i <= jsonArray.length()-1; i++) {
					JSONObject jObject = jsonArray.getJSONObject(i);
					GetNewSaleDataOperation.ProductBrand productBrand = new GetNewSaleDataOperation.ProductBrand();
					productBrand.brandName = jObject.getString("brand");
					data.brandList.add(productBrand);
				}
			}
			// Set only after all four sections parse. A JSONException leaves result null, so the
			// method returns null rather than a wrapped null.
			result = new WebOperationRequestResult(data);
		} catch (JSONException e) {
		}
		return result;
	}
	public static class BuyData {
		public ArrayList<GetNewSaleDataOperation.Product> productList;
		public ArrayList<GetNewSaleDataOperation.ProductClass> classList;
		public ArrayList<ProductSource> sourceList;
		public ArrayList<GetNewSaleDataOperation.ProductBrand> brandList;
		private int totalPage;
		private int currentPage;

		public boolean hasMore(){
			// True while the current page is before the last, e.g. page 1 of 4.
			return currentPage<totalPage;
		}
	}
	/**
	 * Filled from each entry of the sources array in the reply.
	 */
	public static class ProductSource {
		public String sourceId;
		public String sourceName;
	}
}
