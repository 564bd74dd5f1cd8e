/*
 * Builds a GET query for one page of sale products filtered by class, brand, price range, postage
 * and keyword, then parses the JSON reply into a TaobaoSaleShowData wrapped in a
 * WebOperationRequestResult. The constructor prepares its inputs once: brand and keyword are GBK
 * percent-encoded or blanked, and the price direction is kept only when ordering by price.
 * buildUrlQuery then formats these stored fields into the query. parseResponseString pairs
 * products two per row and collects the price bands, classes and brands the reply offers. If a
 * required JSON value is missing or malformed, the wrapped result is null instead of a partial
 * result.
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

/**
 * Fetches taobao sale products for given criteria and page index.
 * Return a TaobaoSaleShowData instance embedded in an WebOperationRequestResult.
 */
public class GetTaobaoSaleDataOperation extends WebOperation {
	/**
	 * Held as given and inserted into the query unencoded, unlike brandName and keyword.
	 */
	private String classId;
	/**
	 * Already GBK percent-encoded by the constructor, or empty when no brand filter applies.
	 */
	private String brandName;
	private int page;
	private int dataSize;
	/**
	 * Chooses between the two query forms in buildUrlQuery; true adds filter=main.
	 */
	private boolean loadingMore;
	private String orderBy;
	/**
	 * Empty unless orderBy is price, so any other ordering sends an empty order parameter.
	 */
	private String priceOrder;
	/**
	 * Passed straight to the %d placeholders in buildUrlQuery, with no default applied here.
	 */
	private Integer priceMin;
	private Integer priceMax;
	/**
	 * Sent as post_free; the constructor always overwrites this initial 0 with its freePost
	 * argument.
	 */
	private int freePost = 0;
	/**
	 * GBK percent-encoded by the constructor, or empty when the caller passes null or an empty
	 * string.
	 */
	private String keyword;
	
	/**
	 * One price band from the reply's price list; priceMax stays 0 when the band has no p_max.
	 */
	public static class ProductPrice {
		public int priceMax;
		public int priceMin;
	}
	
	public static class TaobaoSaleData {
		public ArrayList<GetNewSaleDataOperation.Product> productList;
		private int totalPage;
		private int currentPage;
		
		public ArrayList<GetNewSaleDataOperation.ProductClass> classList;

		public ArrayList<GetNewSaleDataOperation.ProductBrand> brandList;
		
		/**
		 * True while the current page is below the total, e.g. page 2 of 5 gives true and page 5
		 * of 5 gives false.
		 */
		public boolean hasMore() {
			if (currentPage < totalPage) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Parsed result of one page: product rows of two, the paging numbers, and the filter options
	 * (classes, brands, price bands) the reply offers.
	 */
	public static class TaobaoSaleShowData {
		public ArrayList<ShowProduct> productList;
		public int totalPage;
		public int currentPage;
		public ArrayList<GetNewSaleDataOperation.ProductClass> classList;
		public ArrayList<GetNewSaleDataOperation.ProductBrand> brandList;
		public ArrayList<ProductPrice> priceList;
		
		/**
		 * More pages remain only while currentPage is below totalPage, so a reply whose
		 * current_page equals total_page ends paging.
		 */
		public boolean hasMore() {
			if (currentPage < totalPage) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * One display row: leftProduct holds an even-indexed product and rightProduct the product
	 * after it, which is null for the last row of an odd-sized list.
	 */
	public static class ShowProduct {
		public GetNewSaleDataOperation.Product leftProduct;
		public GetNewSaleDataOperation.Product rightProduct;
	}
	
	public GetTaobaoSaleDataOperation(String classId, String brandId, int page,
										int dataSize, boolean loadingMore, String orderBy, String priceOrder, 
										Integer priceMin, Integer priceMax, 
										int freePost, String keyword, WebOperationCallback callback) {
		super(callback);
		this.classId = classId;
		// Either of the two fixed labels means no brand filter, so the brand parameter is sent
		// empty; any other value is GBK percent-encoded, falling back to empty if that charset is
		// unsupported.
		if (brandId.equals("品牌") || brandId.equals("全部品牌")) {
			this.brandName = "";
		}else {
			try {
				this.brandName = URLEncoder.encode(brandId, "GBK");
			} catch (UnsupportedEncodingException e) {
				this.brandName = "";
			}
		}
		this.page = page;
		this.dataSize = dataSize;
		this.loadingMore = loadingMore;

		this.orderBy = orderBy;
		// The sort direction only applies to price ordering; for any other orderBy it is dropped.
		if (orderBy.equals("price")) {
			this.priceOrder = priceOrder;
		}else {
			this.priceOrder = "";
		}
		this.priceMin = priceMin;
		this.priceMax = priceMax;

		this.freePost = freePost;
		
		// isEmpty covers both null and the empty string, so either yields an empty keyword
		// parameter.
		if (TextUtils.isEmpty(keyword)) {
			this.keyword = "";
		}else {
			try {
				this.keyword = URLEncoder.encode(keyword, "GBK");
			} catch (UnsupportedEncodingException e) {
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
		// Both forms carry the same parameters in the same order, and the loading-more form only
		// adds filter=main in front. Values are inserted as stored, so brand and keyword arrive
		// already encoded.
		if (loadingMore) {
			return String.format("/app/sale/?filter=main&ps=%d&pg=%d&class_id=%s&brand=%s&order_by=%s&order=%s&p_min=%d&p_max=%d&post_free=%d&keyword=%s", dataSize, page, classId, brandName, orderBy, priceOrder, priceMin, priceMax, freePost, keyword);
		}else {
			return String.format("/app/sale/?ps=%d&pg=%d&class_id=%s&brand=%s&order_by=%s&order=%s&p_min=%d&p_max=%d&post_free=%d&keyword=%s", dataSize, page, classId, brandName, orderBy, priceOrder, priceMin, priceMax, freePost, keyword);
		}
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
															String responseString) {
		// Stays null if a JSONException is thrown, so the caller receives null rather than a
		// partly filled result.
		WebOperationRequestResult result = null;
		try {
			TaobaoSaleShowData saleData = new TaobaoSaleShowData();
			JSONObject responseObj = new JSONObject(responseString);
			
			// Both paging values are read as strings and then parsed. A missing key throws
			// JSONException; a non-numeric value throws NumberFormatException, which this method
			// does not catch.
			saleData.totalPage = Integer.parseInt(responseObj.getString("total_page"));
			saleData.currentPage = Integer.parseInt(responseObj.getString("current_page"));
			
			saleData.productList = new ArrayList<ShowProduct>();
			// Carries the row being filled across iterations: an even index starts a new row, and
			// the next odd index completes it and adds it.
			ShowProduct showProduct = null;
			if (responseObj.has("product")) {
				JSONArray productArray = (JSONArray)responseObj.getJSONArray("product");
				// For 5 products, indices 0 and 1 form row one, 2 and 3 form row two, and index 4
				// starts row three with only a left product.
				for (int i = 0; i <= productArray.length() - 1; i++) {
					JSONObject productObj = productArray.getJSONObject(i);
					
					// Every product field is optional; an absent key leaves that field null.
					if (i % 2 == 0) {
						showProduct = new ShowProduct();
						showProduct.leftProduct = new GetNewSaleDataOperation.Product();
						if (productObj.has("site_id")) {
							showProduct.leftProduct.siteId = productObj.getString("site_id");
						}
						
						if (productObj.has("urlcrc_siteid")) {
							showProduct.leftProduct.urlcrcSiteid = productObj.getString("urlcrc_siteid");
						}

						if (productObj.has("site_name")) {
							showProduct.leftProduct.siteName = productObj.getString("site_name");
						}

						if (productObj.has("site_url")) {
							showProduct.leftProduct.siteUrl = productObj.getString("site_url");
						}

						if (productObj.has("img_url")) {
							showProduct.leftProduct.imgUrl = productObj.getString("img_url");
						}

						if (productObj.has("240_img_url")) {
							showProduct.leftProduct.img_url_240 = productObj.getString("240_img_url");
						}

						if (productObj.has("400_img_url")) {
							showProduct.leftProduct.img_url_400 = productObj.getString("400_img_url");
						}

						if (productObj.has("brand")) {
							showProduct.leftProduct.brand = productObj.getString("brand");
						}
						
						if (productObj.has("title")) {
							showProduct.leftProduct.title = productObj.getString("title");
						}       		

						if (productObj.has("url")) {
							showProduct.leftProduct.url = productObj.getString("url");
						}
						
						if (productObj.has("price")) {
							showProduct.leftProduct.price = productObj.getString("price");
						}
						
						if (productObj.has("last_price")) {
							showProduct.leftProduct.lastPrice = productObj.getString("last_price");
						}
						
						if (productObj.has("class_id")) {
							showProduct.leftProduct.classId = productObj.getString("class_id");
						}
						
						if (productObj.has("class_name")) {
							showProduct.leftProduct.className = productObj.getString("class_name");
						}
												
						if (productObj.has("price_range")) {
							showProduct.leftProduct.priceRange = productObj.getString("price_range");
						}
						
						if (productObj.has("post_free")) {
							showProduct.leftProduct.postFree = productObj.getString("post_free");
						}
						
						if (productObj.has("m_url")) {
							showProduct.leftProduct.m_url = productObj.getString("m_url");
						}
						
						if (productObj.has("sales_cnt")) {
							showProduct.leftProduct.sales_cnt = productObj.getString("sales_cnt");
						}
						
						if (productObj.has("original_url")) {
							showProduct.leftProduct.original_url = productObj.getString("original_url");
						}
					}else {
						showProduct.rightProduct = new GetNewSaleDataOperation.Product();
						
						if (productObj.has("site_id")) {
							showProduct.rightProduct.siteId = productObj.getString("site_id");
						}
						
						if (productObj.has("urlcrc_siteid")) {
							showProduct.rightProduct.urlcrcSiteid = productObj.getString("urlcrc_siteid");
						}
						
						if (productObj.has("site_name")) {
							showProduct.rightProduct.siteName = productObj.getString("site_name");
						}
						
						if (productObj.has("site_url")) {
							showProduct.rightProduct.siteUrl = productObj.getString("site_url");
						}
						
						if (productObj.has("img_url")) {
							showProduct.rightProduct.imgUrl = productObj.getString("img_url");
						}

						if (productObj.has("240_img_url")) {
							showProduct.rightProduct.img_url_240 = productObj.getString("240_img_url");
						}
						
						if (productObj.has("400_img_url")) {
							showProduct.rightProduct.img_url_400 = productObj.getString("400_img_url");
						}
						
						if (productObj.has("brand")) {
							showProduct.rightProduct.brand = productObj.getString("brand");
						}
						
						if (productObj.has("title")) {
							showProduct.rightProduct.title = productObj.getString("title");
						}
						
						if (productObj.has("url")) {
							showProduct.rightProduct.url = productObj.getString("url");
						}
						
						if (productObj.has("price")) {
							showProduct.rightProduct.price = productObj.getString("price");
						}
						
						if (productObj.has("last_price")) {
							showProduct.rightProduct.lastPrice = productObj.getString("last_price");
						}

						if (productObj.has("class_id")) {
							showProduct.rightProduct.classId = productObj.getString("class_id");
						}
						
						if (productObj.has("class_name")) {
							showProduct.rightProduct.className = productObj.getString("class_name");
						}
												
						if (productObj.has("price_range")) {
							showProduct.rightProduct.priceRange = productObj.getString("price_range");
						}
						
						if (productObj.has("post_free")) {
							showProduct.rightProduct.postFree = productObj.getString("post_free");
						}
						
						if (productObj.has("m_url")) {
							showProduct.rightProduct.m_url = productObj.getString("m_url");
						}
						
						if (productObj.has("sales_cnt")) {
							showProduct.rightProduct.sales_cnt = productObj.getString("sales_cnt");
						}
						
						if (productObj.has("original_url")) {
							showProduct.rightProduct.original_url = productObj.getString("original_url");
						}
						
						saleData.productList.add(showProduct);
					}
				}
				// The last row of an odd-length list is never added inside the loop. For 5
				// products this adds row three, giving 3 rows whose last rightProduct is null.
				if (productArray.length() % 2 == 1) {
					saleData.productList.add(showProduct);
				}
			}
			
			saleData.priceList = new ArrayList<GetTaobaoSaleDataOperation.ProductPrice>();
			if (responseObj.has("price")) {
				// The price value is an array whose first element is itself the array of bands;
				// only that first element is read.
				JSONArray priceArray = (JSONArray)responseObj.getJSONArray("price").get(0);
				for (int i = 0; i < priceArray.length(); i++) {
					JSONObject priceObj = priceArray.getJSONObject(i);
					ProductPrice price = new ProductPrice();
					// p_min is required and parsed from a string, so a band without it fails the
					// whole parse. p_max is optional and otherwise stays 0.
					price.priceMin = Integer.parseInt(priceObj.getString("p_min"));
					
					if (priceObj.has("p_max")) {
						price.priceMax = Integer.parseInt(priceObj.getString("p_max"));
					}
					
					saleData.priceList.add(price);
				}
			}
			
			saleData.classList = new ArrayList<GetNewSaleDataOperation.ProductClass>();

			if (responseObj.has("classes")) {
				JSONArray classArray = (JSONArray) responseObj.getJSONArray("classes");
				for (int i = 0;i <= classArray.length() - 1;i++) {
					JSONObject classObj = classArray.getJSONObject(i);
					GetNewSaleDataOperation.ProductClass productClass = new GetNewSaleDataOperation.ProductClass();
					// class_id and class_name are required for each class; sum is optional and
					// stays null when absent.
					productClass.classId = classObj.getString("class_id");
					productClass.className = classObj.getString("class_name");
					if (classObj.has("sum")) {
						productClass.sum = classObj.getString("sum");
					}
					saleData.classList.add(productClass);
				}
			}
			
			saleData.brandList = new ArrayList<GetNewSaleDataOperation.ProductBrand>();
			if (responseObj.has("brands")) {
				JSONArray brandArray = (JSONArray)responseObj.getJSONArray("brands");
				for (int i = 0; i <= brandArray.length() - 1; i++) {
					JSONObject brandObj = brandArray.getJSONObject(i);
					GetNewSaleDataOperation.ProductBrand productBrand = new GetNewSaleDataOperation.ProductBrand();
					// Only the brand name is taken from each entry, and a missing brand key fails
					// the whole parse.
					productBrand.brandName = brandObj.getString("brand");
					saleData.brandList.add(productBrand);
				}
			}
			
			// Reached only after every section parses, so sections absent from the reply give
			// empty lists rather than null.
			result = new WebOperationRequestResult(saleData);
		} catch (JSONException e) {

		}
		
		return result;
	}

}
