/*
 * Fetches the sale products of one class, optionally narrowed to one brand, and returns them as a
 * TaobaoSaleData. It also returns the sibling class list and the brand list from the same reply.
 * The constructor fixes the brand filter once and buildUrlQuery formats it into the path.
 * parseResponseString fills all three lists and returns null if any required key is missing.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTaobaoClassDataOperation extends WebOperation {

    private String classId;
    private String brandName;

    /**
     * brandName must be non-null because equals is called on it directly. The literal 全部 means no
     * brand filter and becomes "".
     */
    public GetTaobaoClassDataOperation(String classId, String brandName, WebOperationCallback callback) {
        super(callback);
        this.classId = classId;
        if (brandName.equals("全部")) {
            this.brandName = "";
        } else {
            try {
                // The brand is percent-encoded from GBK bytes, and an encoding failure falls back
                // to no brand filter.
                this.brandName = URLEncoder.encode(brandName, "GBK");
            } catch (UnsupportedEncodingException e) {
                this.brandName = "";
            }
        }
    }

    @Override
    public String buildUrlQuery() {
        // For class "15" and no brand the result is "/app/sale/?filter=class&class_id=15&brand=",
        // so the brand key is always present, possibly empty.
        return String.format("/app/sale/?filter=class&class_id=%s&brand=%s", classId, brandName);
    }

    @Override
    protected WebOperationRequestResult parseResponseString(Context context, String string) {
        try {
            GetTaobaoSaleDataOperation.TaobaoSaleData data = new GetTaobaoSaleDataOperation.TaobaoSaleData();
            JSONObject jsonObject = new JSONObject(string);
            data.productList = new ArrayList<GetNewSaleDataOperation.Product>();
            if (jsonObject.has("product")) {
                JSONArray jsonArray = jsonObject.getJSONArray("product");
                // The bound i <= length - 1 visits the same indices as i < length, so an empty
                // array runs no iterations.
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    GetNewSaleDataOperation.Product product = new GetNewSaleDataOperation.Product();
                    // Every product field is optional here and stays unset when its key is absent.
                    // A product is therefore always added, even if it is empty.
                    if (jObject.has("site_id")) {
                        product.siteId = jObject.getString("site_id");
                    }
                    if (jObject.has("urlcrc_siteid")) {
                        product.urlcrcSiteid = jObject.getString("urlcrc_siteid");
                    }
                    if (jObject.has("site_name")) {
                        product.siteName = jObject.getString("site_name");
                    }
                    if (jObject.has("site_url")) {
                        product.siteUrl = jObject.getString("site_url");
                    }
                    if (jObject.has("img_url")) {
                        product.imgUrl = jObject.getString("img_url");
                    }
                    if (jObject.has("brand")) {
                        product.brand = jObject.getString("brand");
                    }
                    if (jObject.has("title")) {
                        product.title = jObject.getString("title");
                    }
                    if (jObject.has("url")) {
                        product.url = jObject.getString("url");
                    }
                    if (jObject.has("price")) {
                        product.price = jObject.getString("price");
                    }
                    if (jObject.has("last_price")) {
                        product.lastPrice = jObject.getString("last_price");
                    }
                    if (jObject.has("class_id")) {
                        product.classId = jObject.getString("class_id");
                    }
                    if (jObject.has("class_name")) {
                        product.className = jObject.getString("class_name");
                    }
                    if (jObject.has("price_range")) {
                        product.priceRange = jObject.getString("price_range");
                    }
                    if (jObject.has("post_free")) {
                        product.postFree = jObject.getString("post_free");
                    }
                    if (jObject.has("m_url")) {
                        product.m_url = jObject.getString("m_url");
                    }
                    data.productList.add(product);
                }
            }

            data.classList = new ArrayList<GetNewSaleDataOperation.ProductClass>();
            // Unlike products, each class entry must have class_id and class_name. Missing either
            // one throws JSONException, and the whole parse then returns null.
            if (jsonObject.has("classes")) {
                JSONArray jsonArray = jsonObject.getJSONArray("classes");
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    GetNewSaleDataOperation.ProductClass productClass = new GetNewSaleDataOperation.ProductClass();
                    productClass.classId = jObject.getString("class_id");
                    productClass.className = jObject.getString("class_name");
                    data.classList.add(productClass);
                }
            }

            data.brandList = new ArrayList<GetNewSaleDataOperation.ProductBrand>();
            // Brand names come from the brands key, each element carrying its name under brand; a
            // missing name also makes the parse return null.
            if (jsonObject.has("brands")) {
                JSONArray jsonArray = jsonObject.getJSONArray("brands");
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    GetNewSaleDataOperation.ProductBrand productBrand = new GetNewSaleDataOperation.ProductBrand();
                    productBrand.brandName = jObject.getString("brand");
                    data.brandList.add(productBrand);
                }
            }

            // All three lists are created before their keys are checked, so a successful result
            // never holds a null list.
            WebOperationRequestResult result = new WebOperationRequestResult(data);

            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.Get;
    }
}
