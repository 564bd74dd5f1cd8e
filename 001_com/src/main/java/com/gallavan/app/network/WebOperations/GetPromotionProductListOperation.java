/*
 * Fetches one page of products for a single promotion, narrowed by class and brand, and parses the
 * reply into a PromoProductData. buildUrlQuery fixes the image width at 160 and orders the
 * parameters promo, brand, class, page, size, which differs from the constructor's promo, class,
 * brand order. parseResponseString fills three lists, products, brands and classes. Each is
 * created empty before its key is checked, and any JSONException yields a null payload.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Model.PromoBrand;
import com.gallavan.app.Model.PromoClass;
import com.gallavan.app.Model.PromoProduct;
import com.gallavan.app.Model.PromoProductData;
import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPromotionProductListOperation extends WebOperation {

	private String promoId;
	private String classId;
	private String brandId;
	private int page;
	private int pageSize;
	
	public GetPromotionProductListOperation(String promoId, String classId, String brandId, 
			int page, int pageSize, WebOperationCallback callback) {
		super(callback);
		this.promoId = promoId;
		this.classId = classId;
		this.brandId = brandId;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		// Example: promoId 88, classId 2, brandId 5, page 1, pageSize 20 give
		// /app/promotion_product?&promo_id=88&brand_id=5&class_id=2&pg=1&ps=20&img_width=160. The
		// arguments must stay in this brand-before-class order to match the placeholders.
		return String.format("/app/promotion_product?&promo_id=%s&brand_id=%s&class_id=%s&pg=%d&ps=%d"
				+ "&img_width=160", promoId, brandId, classId, page, pageSize);
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		Object result;
		PromoProductData promoProductData = new PromoProductData();
		try {
			JSONObject jObj = new JSONObject(string);
			promoProductData.productList = new ArrayList<PromoProduct>();
			JSONArray jsonArr;

			if (jObj.has("products")) {
				jsonArr = jObj.getJSONArray("products");
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject productObj = jsonArr.getJSONObject(i);
					PromoProduct promoProduct = new PromoProduct();
					// Every field down to go_url is required: getString throws on a missing key,
					// and the whole parse then returns null.
					promoProduct.img = productObj.getString("img");
					promoProduct.pid = productObj.getString("pid");
					promoProduct.promoId = productObj.getString("promo_id");
					promoProduct.siteId = productObj.getString("site_id");
					promoProduct.urlCrc = productObj.getString("url_crc");
					promoProduct.title = productObj.getString("title");
					promoProduct.imgUrl = productObj.getString("img_url");
					promoProduct.brand = productObj.getString("brand");
					promoProduct.brandId = productObj.getString("brand_id");
					promoProduct.classLevel_1 = productObj.getString("class_level_1");
					promoProduct.classLevel_2 = productObj.getString("class_level_2");
					promoProduct.classLevel_3 = productObj.getString("class_level_3");
					promoProduct.classLevel_4 = productObj.getString("class_level_4");
					promoProduct.price = productObj.getString("price");
					promoProduct.downloaded = productObj.getString("downloaded");
					promoProduct.updateTime = productObj.getString("update_time");
					promoProduct.createTime = productObj.getString("create_time");
					promoProduct.goUrl = productObj.getString("go_url");
					// m_url and pic_url are optional, so when they are absent these fields keep
					// their initial value instead of failing the parse.
					if (productObj.has("m_url")) {
						promoProduct.mUrl = productObj.getString("m_url");
					}
					if (productObj.has("pic_url")) {
						promoProduct.picUrl = productObj.getString("pic_url");
					}
					promoProductData.productList.add(promoProduct);
				}
			}

			promoProductData.brandList = new ArrayList<PromoBrand>();
			if (jObj.has("brands")) {
				jsonArr = jObj.getJSONArray("brands");
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject brandObj = jsonArr.getJSONObject(i);
					PromoBrand promoBrand = new PromoBrand();
					promoBrand.brandId = brandObj.getString("brand_id");
					// The brand's display name comes from the key name, not brand_name.
					promoBrand.brandName = brandObj.getString("name");
					promoProductData.brandList.add(promoBrand);
				}
			}
			
			promoProductData.classList = new ArrayList<PromoClass>();
			if (jObj.has("classes")) {
				jsonArr = jObj.getJSONArray("classes");
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject classObj = jsonArr.getJSONObject(i);
					PromoClass promoClass = new PromoClass();
					promoClass.classId = classObj.getString("class_id");
					// Unlike the promotion list parser, classes here carry no sum, and an empty
					// name is kept as is.
					promoClass.name = classObj.getString("name");
					promoProductData.classList.add(promoClass);
				}
			}
			result = promoProductData;
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		return new WebOperationRequestResult(result);
	}
}
