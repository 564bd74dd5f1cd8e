/*
 * Fetches the first page of five promotion entries, asking for images at the given width, and maps
 * each element of the response's promotion array to a FlipGalleryImageProduct. The data object is
 * always returned and is never null. A JSON failure is only logged, so the caller gets whatever
 * entries were built before it.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Model.FlipGalleryImageProduct;
import com.gallavan.app.Model.FlipGalleryImageProductData;
import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFlipGalleryImagesOperation extends WebOperation {
	private int width;
	
	public GetFlipGalleryImagesOperation(int width,  WebOperationCallback callback){
		super(callback);
		
		this.width = width;
	}
	
	@Override
	public HttpMethod getMethod()
	{
		return WebOperation.HttpMethod.Get;
	}
	
	@Override
	public String buildUrlQuery()
	{
		// Page and page size are fixed at 1 and 5. For example, width 480 gives
		// /app/promotion_act?pg=1&ps=5&img_width=480.
		return String.format("/app/promotion_act?pg=1&ps=5&img_width=%d", width);
	}
	
	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string)
	{
		FlipGalleryImageProductData result = new FlipGalleryImageProductData();
		
		try {
			JSONObject jsonObject = new JSONObject(string);
			
			// productList is set only after the body parses. An unparsable body leaves it at the
			// data class's initial value, while a missing promotion key leaves it as an empty
			// list.
			result.productList = new ArrayList<FlipGalleryImageProduct>();
			if (jsonObject.has("promotion")) {
				JSONArray jsonArray = jsonObject.getJSONArray("promotion");
				for(int i=0; i<jsonArray.length(); i++){
					JSONObject itemObject = jsonArray.getJSONObject(i);
					
					FlipGalleryImageProduct itemProduct = new FlipGalleryImageProduct();
					// All ten keys are required. A missing one throws, which ends the loop and
					// keeps only the entries added before it.
					itemProduct.siteId = itemObject.getString("site_id");
					itemProduct.title = itemObject.getString("title");
					itemProduct.url = itemObject.getString("url");
					itemProduct.promoId = itemObject.getString("promo_id");
					itemProduct.picUrl = itemObject.getString("pic_url");
					itemProduct.productCnt = itemObject.getString("product_cnt");
					itemProduct.productImgCnt = itemObject.getString("product_img_cnt");
					itemProduct.goUrl = itemObject.getString("go_url");
					itemProduct.siteName = itemObject.getString("site_name");
					itemProduct.siteIcon = itemObject.getString("site_icon");
					
					result.productList.add(itemProduct);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		return new WebOperationRequestResult(result);
	}
}
