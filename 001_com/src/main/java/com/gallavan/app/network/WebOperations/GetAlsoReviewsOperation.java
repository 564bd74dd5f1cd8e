/*
 * Fetches one page of products listed as also reviewed for a given product, using a GET on the
 * product-detail path with the also-review flags. The JSON reply becomes an AlsoReview holding a
 * total count and a list of SearchProduct entries borrowed from GetSearchProductListOperation.
 * Each product field is copied only when its key is present, and both prices are rescaled as they
 * are read.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAlsoReviewsOperation extends WebOperation {

    private String urlCrc;
    private String siteId;
    private int page;

    public GetAlsoReviewsOperation(String urlCrc, String siteId, int page, WebOperationCallback callback) {
        super(callback);

        this.urlCrc = urlCrc;
        this.siteId = siteId;
        this.page = page;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.Get;
    }

    @Override
    public String buildUrlQuery() {
        // Example: urlCrc "123", siteId "4" and page 2 give
        // /app/dp?dp_id=123-4&alsoreview=1&alsoreviewpg=2. The values go into the query unencoded.
        StringBuffer mUrlGet = new StringBuffer();
        mUrlGet.append("/app/dp?dp_id=");
        mUrlGet.append(this.urlCrc);
        mUrlGet.append("-");
        mUrlGet.append(this.siteId);
        mUrlGet.append("&alsoreview=1");
        mUrlGet.append("&alsoreviewpg=" + page);
        return mUrlGet.toString();
    }

    @Override
    protected WebOperationRequestResult parseResponseString(Context context, String responseString) {
        AlsoReview result = new AlsoReview();

        try {
            JSONObject jsonObject = new JSONObject(responseString);

            // total_cnt is required. If it is missing, getString throws and the whole result
            // becomes null, even when products are present.
            result.totalCnt = jsonObject.getString("total_cnt");
            result.productList = new ArrayList<>();

            // With no product key the list stays empty but non-null, so callers can iterate it
            // without a null check.
            if(jsonObject.has("product")){
                JSONArray jsonArray = jsonObject.getJSONArray("product");
                // A product object missing a key keeps that field as SearchProduct initialises it.
                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                    GetSearchProductListOperation.SearchProduct product = new GetSearchProductListOperation.SearchProduct();
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    if (jObj.has("title")) {
                        product.title = jObj.getString("title");
                    }
                    if (jObj.has("url_crc")) {
                        product.urlCrc = jObj.getString("url_crc");
                    }
                    if (jObj.has("site_id")) {
                        product.siteId = jObj.getString("site_id");
                    }
                    if (jObj.has("avg_score")) {
                        product.avgScore = jObj.getString("avg_score");
                    }
                    if (jObj.has("avg_star")) {
                        product.avgStar = jObj.getString("avg_star");
                    }
                    if (jObj.has("review_cnt")) {
                        product.reviewCnt = jObj.getString("review_cnt");
                    }
                    if (jObj.has("min_price")) {
                        // The server value is divided by 100, so "12900" becomes 129.0 and is
                        // stored as the string "129.0", not as formatted money.
                        double price = Double.parseDouble(jObj.getString("min_price")) / 100;
                        product.minPrice = String.valueOf(price);
                    }
                    if (jObj.has("max_price")) {
                        double price = Double.parseDouble(jObj.getString("max_price")) / 100;
                        product.maxPrice = String.valueOf(price);
                    }
                    if (jObj.has("site_cnt_onsale")) {
                        product.siteCntOnsale = jObj.getString("site_cnt_onsale");
                    }
                    if (jObj.has("site_name")) {
                        product.siteName = jObj.getString("site_name");
                    }
                    result.productList.add(product);
                }
            }

        } catch (JSONException e) {
            // Any JSON error discards the partial data, and the caller gets a result wrapping null
            // rather than a half-filled list.
            result = null;
        }

        return new WebOperationRequestResult(result);
    }

    /**
     * Payload for one page; totalCnt keeps the raw string the server sent.
     */
    public static class AlsoReview {
        public String totalCnt;
        public ArrayList<GetSearchProductListOperation.SearchProduct> productList;
    }
}
