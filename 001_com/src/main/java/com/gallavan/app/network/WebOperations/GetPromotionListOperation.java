/*
 * Fetches one page of promotion activities and turns the JSON reply into a PromotionData. The
 * constructor stores the query values, buildUrlQuery puts them all into a GET path, and
 * parseResponseString reads four optional top-level arrays (promotion, types, sites, classes) into
 * four lists on the same PromotionData. Each list is created even when its key is absent, so a
 * successful parse gives empty rather than null lists. Any JSONException, including one from a
 * single missing field in one entry, discards everything and yields a result wrapping null.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Model.PromoClass;
import com.gallavan.app.Model.PromoSite;
import com.gallavan.app.Model.PromoType;
import com.gallavan.app.Model.Promotion;
import com.gallavan.app.Model.PromotionData;
import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPromotionListOperation extends WebOperation {

	/**
	 * Query values are written into the URL exactly as stored, and String.format turns a null
	 * String into the text null in the query.
	 */
	private String siteId;
	private String classId;
	private String orderBy;
	private int pg;
	private int ps;
	private String pType;
	private int width;
	
	public GetPromotionListOperation(String siteId, String classId, String orderBy,
			int pg, int ps, String pType, int width, WebOperationCallback callback) {
		super(callback);
		this.siteId = siteId;
		this.classId = classId;
		this.orderBy = orderBy;
		this.pg = pg;
		this.ps = ps;
		this.pType = pType;
		this.width = width;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		// Example: siteId 3, classId 0, orderBy time, pg 1, ps 20, pType all and width 480 give
		// /app/promotion_activity?format=json&site_id=3&class_id=0&order_by=time&pg=1&ps=20&p_type=all&img_width=480.
		return String.format("/app/promotion_activity?format=json&site_id=%s&class_id=%s&order_by=%s&pg=%d&ps=%d&p_type=%s"
				+ "&img_width=%d", siteId, classId, orderBy, pg, ps, pType, width);
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		Object result;
		PromotionData promotionData = new PromotionData();
		try {
			JSONObject jObj = new JSONObject(string);
			// Each list is created before its key is checked, so callers get an empty list, not
			// null, for any array the reply leaves out.
			promotionData.promotionList = new ArrayList<Promotion>();
			JSONArray jsonArr;

			if (jObj.has("promotion")) {
				jsonArr = jObj.getJSONArray("promotion");
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject productObj = jsonArr.getJSONObject(i);
					Promotion promotion = new Promotion();

					// Every field below is read with getString, which throws when the key is
					// missing, so one absent field in any entry makes the whole parse fail and
					// return null.
					promotion.promoId = productObj.getString("promo_id");
					promotion.statusId = productObj.getString("status_id");
					promotion.siteId = productObj.getString("site_id");
					promotion.promoType = productObj.getString("promo_type");
					promotion.promoClassId = productObj.getString("promo_class_id");
					promotion.classId_1 = productObj.getString("class_id_1");
					promotion.classId_2 = productObj.getString("class_id_2");
					promotion.classId_3 = productObj.getString("class_id_3");
					promotion.classId_4 = productObj.getString("class_id_4");
					promotion.title = productObj.getString("title");
					promotion.keyword = productObj.getString("keyword");
					promotion.subTitle = productObj.getString("sub_title");
					promotion.startTime = productObj.getString("start_time");
					promotion.endTime = productObj.getString("end_time");
					promotion.url = productObj.getString("url");
					promotion.picUrl = productObj.getString("pic_url");
					promotion.subUrlList = productObj.getString("sub_url_list");
					promotion.download = productObj.getString("download");
					promotion.downloaded = productObj.getString("downloaded");
					promotion.randomSort = productObj.getString("random_sort");
					promotion.createTime = productObj.getString("create_time");
					promotion.status = productObj.getString("status");
					promotion.selected = productObj.getString("selected");
					promotion.isRead = productObj.getString("is_read");
					promotion.whyNot = productObj.getString("why_not");
					promotion.editor = productObj.getString("editor");
					promotion.upCount = productObj.getString("up_count");
					promotion.brandId = productObj.getString("brand_id");
					promotion.brandId_1 = productObj.getString("brand_id_1");
					promotion.brandId_2 = productObj.getString("brand_id_2");
					promotion.brandId_3 = productObj.getString("brand_id_3");
					promotion.brandId_4 = productObj.getString("brand_id_4");
					promotion.promoTag = productObj.getString("promo_tag");
					promotion.productCnt = productObj.getString("product_cnt");
					promotion.productImgCnt = productObj.getString("product_img_cnt");
					// The JSON key here is isOffline in camel case, unlike the snake_case keys
					// around it.
					promotion.isOffLine = productObj.getString("isOffline");
					promotion.siteName = productObj.getString("site_name");
					promotion.siteIcon = productObj.getString("site_icon");
					promotion.goUrl = productObj.getString("go_url");
					promotion.highlightTitle = productObj.getString("highlight_title");
					
					promotionData.promotionList.add(promotion);
				}
			}
			
			promotionData.typeList = new ArrayList<PromoType>();
			if (jObj.has("types")) {
				jsonArr = jObj.getJSONArray("types");
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject subPromoObj = jsonArr.getJSONObject(i);
					PromoType category = new PromoType();
					category.pType = subPromoObj.getString("p_type");
					category.name = subPromoObj.getString("name");
					promotionData.typeList.add(category);
				}
			}
			
			promotionData.siteList = new ArrayList<PromoSite>();
			if (jObj.has("sites")) {
				jsonArr = jObj.getJSONArray("sites");
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject subPromoObj = jsonArr.getJSONObject(i);
					PromoSite category = new PromoSite();
					category.siteId = subPromoObj.getString("site_id");
					category.name = subPromoObj.getString("name");
					promotionData.siteList.add(category);
				}
			}
			
			promotionData.classList = new ArrayList<PromoClass>();
			if (jObj.has("classes")) {
				jsonArr = jObj.getJSONArray("classes");
				for (int i = 0; i < jsonArr.length(); ++i) {
					JSONObject subPromoObj = jsonArr.getJSONObject(i);
					PromoClass category = new PromoClass();
					category.classId = subPromoObj.getString("class_id");
					category.name = subPromoObj.getString("name");
					//其他
					if (category.name != null && category.name.equals("")) {
						category.name = "其他";
					}
					category.sum = subPromoObj.getString("sum");
					promotionData.classList.add(category);
				}
			}
			result = promotionData;
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		// The result is wrapped either way, so a parse failure shows up only as a null payload
		// rather than a thrown exception.
		return new WebOperationRequestResult(result);
	}
}
