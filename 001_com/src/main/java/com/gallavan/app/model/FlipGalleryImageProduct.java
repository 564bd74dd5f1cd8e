/*
 * Holds one gallery promotion entry as public strings and turns it into JSON with snake_case keys.
 */
package com.gallavan.app.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class FlipGalleryImageProduct {

    public String siteId;
    public String title;
    public String url;
    public String keyword;
    public String promoTag;
    public String editor;
    public String promoId;
    public String picUrl;
    public String productCnt;
    public String productImgCnt;
    public String goUrl;
    public String siteName;
    public String siteIcon;
    
    
    /**
     * Same mapping as getJSONObject but returned as a string; productImgCnt and siteIcon are left
     * out of both.
     */
    @Override
    public String toString() {
        JSONObject jo = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so unset fields are
            // absent from the output rather than null.
            jo.put("site_id", siteId);
            jo.put("title", title);
            jo.put("url", url);
            jo.put("keyword", keyword);
            jo.put("promo_tag", promoTag);
            jo.put("editor", editor);
            jo.put("promo_id", promoId);
            jo.put("pic_url", picUrl);
            jo.put("product_cnt", productCnt);
            jo.put("go_url", goUrl);
            jo.put("site_name", siteName);
        } catch (JSONException e) {
        }
        return jo.toString();
    }

    /**
     * Builds a new object on each call, so callers may change it without affecting this product.
     */
    public JSONObject getJSONObject() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("site_id", siteId);
            jo.put("title", title);
            jo.put("url", url);
            jo.put("keyword", keyword);
            jo.put("promo_tag", promoTag);
            jo.put("editor", editor);
            jo.put("promo_id", promoId);
            jo.put("pic_url", picUrl);
            jo.put("product_cnt", productCnt);
            jo.put("go_url", goUrl);
            jo.put("site_name", siteName);
        } catch (JSONException e) {
        }
        return jo;
    }
}
