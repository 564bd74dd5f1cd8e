/*
 * Loads one page of the BaiCai sale list with a GET whose query carries page size, page, site,
 * class, brand and keyword filters. The reply is parsed into a BaiCaiSale: products, the class,
 * site and brand lists, and the page counters behind hasMore. The constructor puts brand and
 * keyword into their URL form once, so buildUrlQuery only formats stored fields. Product also
 * builds image and price-trend addresses from its parsed id and image URL.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBaiCaiSaleListOperation extends WebOperation{
	private String siteId;
	private String classId;
	private String brandName;
	
	private int page;
	private int dataSize;
	private boolean loadingMore;
	private String keyword;
	public GetBaiCaiSaleListOperation(String siteId,String classId,String brandName,int page,int dataSize,boolean loadingMore,String keyword,WebOperationCallback callback) {
		super(callback);
		this.siteId=siteId;
		this.classId = classId;
		// brandName must be non-null. Either of the two fixed labels means no brand filter and
		// becomes an empty parameter. Any other name is percent-encoded as GBK, falling back to
		// empty if that charset is unavailable.
		if(brandName.equals("品牌")||brandName.equals("全部品牌")){
			this.brandName = "";
		}else{
			try {
				this.brandName = URLEncoder.encode(brandName,"GBK");
			} catch (UnsupportedEncodingException e) {
				this.brandName = "";
			}		
		}
		this.page  = page;
		this.dataSize = dataSize;
		this.loadingMore = loadingMore;
		// A null or empty keyword sends an empty keyword parameter; otherwise the inherited encode
		// helper prepares it.
		this.keyword = TextUtils.isEmpty(keyword) ? "" : encode(keyword);
	}

	@Override
	public HttpMethod getMethod() {
		return WebOperation.HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		// loadingMore only adds filter=main in front of the other parameters. Both forms take the
		// same six values, e.g. ps=20 and pg=2 start the query as ?ps=20&pg=2&site_id=...
		return loadingMore?String.format("/app/price_baicai/?filter=main&ps=%d&pg=%d&site_id=%s&class_id=%s&brand=%s&keyword=%s", dataSize,page,siteId,classId,brandName,keyword):
			String.format("/app/price_baicai/?ps=%d&pg=%d&site_id=%s&class_id=%s&brand=%s&keyword=%s",dataSize,page,siteId,classId,brandName,keyword);		
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String responseString) {
		WebOperationRequestResult result = null;
		try {
			
			BaiCaiSale data = new BaiCaiSale();
			JSONObject jsonObject = new JSONObject(responseString);
			
			GallaVanLog.log("BaiCai Result", jsonObject.toString());
			
			// total_page and current_page are required and arrive as strings, so they are parsed
			// to int here for hasMore.
			data.totalPage = Integer.parseInt( jsonObject.getString("total_page"));
			data.currentPage = Integer.parseInt( jsonObject.getString("current_page"));
			
			//product list
			data.productList = new ArrayList<Product>();
			if(jsonObject.has("product")){
				JSONArray jsonArray = jsonObject.getJSONArray("product");
				for (int i = 0; i <= jsonArray.length()-1; i++) {
					JSONObject jObject = jsonArray.getJSONObject(i);
					
					Product product = new Product();
					if(jObject.has("site_id")){
						// fromTaobao is set only when site_id is present. An item whose site_id
						// equals 83 gets true, which later switches getImageURL to its
						// imgUrl-based form.
						if(jObject.getInt("site_id") == 83){
							product.fromTaobao = true;
						}else{
							product.fromTaobao = false;
						}
					}
					if(jObject.has("urlcrc_siteid")){
						product.id  = jObject.getString("urlcrc_siteid");
					}
					if(jObject.has("url")){
						product.url = jObject.getString("url");
					}
					if(jObject.has("site_name")){
						product.siteName = jObject.getString("site_name");
					}
					if(jObject.has("title")){
						product.title = jObject.getString("title");
					}
					if(jObject.has("price")){
						product.price = jObject.getString("price");
					}
					if(jObject.has("pic_url")){
						product.imgUrl = jObject.getString("pic_url");
					}
					if(jObject.has("comment")){
						product.comment = jObject.getString("comment");
					}
					if(jObject.has("review_cnt")){
						product.reviewCnt = jObject.getString("review_cnt");
					}
					if(jObject.has("sales_cnt")){
						product.salesCnt = jObject.getString("sales_cnt");
					}
					if(jObject.has("update_time")){
						product.updateTime = jObject.getString("update_time");
					}
					data.productList.add(product);
				}
			}
			
			//class list
			data.classList=new ArrayList<ProductClass>();
			if(jsonObject.has("classes")){
				JSONArray jsonArray = jsonObject.getJSONArray("classes");
				for (int i = 0; i <= jsonArray.length()-1; i++) {
					JSONObject jObject = jsonArray.getJSONObject(i);
					ProductClass productClass = new ProductClass();
					// class_id and class_name are required for each class, so one missing throws
					// and drops the whole response.
					productClass.classId = jObject.getString("class_id");
					productClass.className = jObject.getString("class_name");
					// An empty class name is replaced with a fixed label so the entry is never
					// blank.
					if(productClass.className!=null && productClass.className.equals("")){
						productClass.className = "其他";
					}
					
					if(jObject.has("sum")){
						productClass.sum = jObject.getString("sum");
					}
					data.classList.add(productClass);
				}
			}
			
			//site list
			data.siteList=new ArrayList<ProductSite>();
			if(jsonObject.has("sites")){
				JSONArray jsonArray = jsonObject.getJSONArray("sites");
				for (int i = 0; i <= jsonArray.length()-1; i++) {
					JSONObject jObject = jsonArray.getJSONObject(i);
					ProductSite productSite = new ProductSite();
					productSite.siteId = jObject.getString("site_id");
					productSite.siteName = jObject.getString("site_name");
					data.siteList.add(productSite);
				}
			}
			
			//brand list
			data.brandList=new ArrayList<ProductBrand>();
			if(jsonObject.has("brands")){
				JSONArray jsonArray = jsonObject.getJSONArray("brands");
				for (int i = 0; i <= jsonArray.length()-1; i++) {
					JSONObject jObject = jsonArray.getJSONObject(i);
					ProductBrand productBrand = new ProductBrand();
					productBrand.brandName = jObject.getString("brand");
					data.brandList.add(productBrand);
				}
			}

			// This line is reached only when every section has parsed. On JSONException the method
			// returns null itself, not a result wrapping null as the follow and review operations
			// do.
			result = new WebOperationRequestResult(data);
			
		} catch (JSONException e) {
		}
		return result;
	}
	
	public static class BaiCaiSale {
		public ArrayList<Product> productList;
		public ArrayList<ProductClass> classList;
		public ArrayList<ProductSite> siteList;
		public ArrayList<ProductBrand> brandList;
		private int totalPage;
		private int currentPage;

		public boolean hasMore(){
			// Example: currentPage 2 with totalPage 5 gives true; 5 with 5 gives false.
			return currentPage<totalPage;
		}
	}
	public static class Product  implements Serializable {
		private static final long serialVersionUID = -3303619015676177849L;
		public String id;
		public String url;
		public String siteName;
		public String title;
		public String price;
		public String comment;
		
		public String reviewCnt;// review num
		public String salesCnt;// sales_cnt
		public String updateTime;
		
		public String imgUrl;
		public boolean fromTaobao;
		
		public static final String PRODUCT="SALE_PRODUCT";
		public String getImageURL(int sizeinDP){
			if(fromTaobao){
				// The size is capped at 640, so a request for 800 yields imgUrl followed by
				// 640x640.jpg. For other sites the size becomes the zoom width in a fixed
				// image-host path that ends with dp and the id.
				if(sizeinDP>640){
					sizeinDP=640;
				}
				return imgUrl+sizeinDP+"x"+sizeinDP+".jpg";
			}
			return "http://img.pricecompare.example/c_zoom,w_"+sizeinDP+"/dp"+id;
		}
		public String getPriceTrendURL(){
			// The trend link always asks for a 180-day window for this product's id.
			return "http://app.pricecompare.example/app/price_tip?days=180&dp_id="+id;
		}
	}
	public static class ProductClass {
		public String classId;
		public String className;
		public String sum;
	}
	public static class ProductSite {
		public String siteId;
		public String siteName;
	}
	public static class ProductBrand {
		public String brandName;
	}
}
