/*
 * Builds the product search request, sends it as a GET, and turns the JSON reply into a
 * SearchProductData holding the total count, product rows and the brand, category, guess and
 * related-word lists. The constructor normalises and percent-encodes the raw filter inputs once.
 * buildUrlQuery then reads those fields to assemble the query string, and parseResponseString
 * reads the reply. The two run independently and share only the stored filter fields. A parse
 * failure on a required key makes the whole result null rather than partial.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchProductListOperation extends WebOperation {
    /**
     * One product row of the search reply, with every value kept as a string. Prices are already
     * divided by 100 or replaced by the no-price literal, and missing score, star and review
     * counts are set to "0".
     */
    public static class SearchProduct {
        public String siteId;
        public String urlCrc;
        public String avgScore;
        public String minPrice;
        public String maxPrice;
        public String siteCntOnsale;
        public String siteName;
        public String reviewCnt;
        public String avgStar;
        public String title;

        public String representReview;

        /**
         * Each image URL is the fixed host and size segment followed by urlCrc, a dash and siteId;
         * for urlCrc "abc" and siteId "7" this gives ".../c_zoom,w_60/dpabc-7".
         */
        public String getImageUrl_60() {
            String url = "http://image.pricecompare.example/c_zoom,w_60/dp" + urlCrc + "-" + siteId;
            return url;
        }

        public String getImageUrl_90() {
            String url = "http://image.pricecompare.example/c_zoom,w_90/dp" + urlCrc + "-" + siteId;
            return url;
        }

        public String getImageUrl_160() {
            String url = "http://image.pricecompare.example/c_zoom,w_160/dp" + urlCrc + "-" + siteId;
            return url;
        }

        /**
         * Uses the same w_90 segment as getImageUrl_90, so both methods return identical strings.
         */
        public String getImageUrl() {
            String url = "http://image.pricecompare.example/c_zoom,w_90/dp" + urlCrc + "-" + siteId;
            return url;
        }
    }

    public static class SearchProductData {
        public int totalCount;
        /**
         * After a successful parse these three strings are "" when their key is absent, never
         * null.
         */
        public String fussy_search;
        public String title_by_scanner;
        public String firm_name;
        public ArrayList<SearchProduct> productList;
        public ArrayList<GetNewSaleDataOperation.ProductBrand> brandList;
        public ArrayList<GetNewSaleDataOperation.ProductClass> classList;
        public ArrayList<GetNewSaleDataOperation.ProductClass> guessList;
        public ArrayList<String> relatedList;
    }

    private String searchValue;
    private String searchComment;
    private String classId;
    private String brand;
    private String startPrice;
    private String endPrice;
    private int page;
    private int pageSize;
    private boolean searchByScanner;
    private int sortType;
    private boolean searchAll;
    private boolean isLoadingMore;

    public GetSearchProductListOperation(String searchValue, String searchComment, String classId, String brand,
                                         String startPrice, String endPrice, int page, int pageSize,
                                         int sortType, boolean searchByScanner, boolean searchAll, boolean isLoadingMore,
                                         WebOperationCallback callback) {
        super(callback);

        // searchValue is never null: it is either the UTF-8 percent-encoded text or "", so
        // s_product= is always emitted, possibly with an empty value.
        if (!TextUtils.isEmpty(searchValue)) {
            try {
                this.searchValue = URLEncoder.encode(searchValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                this.searchValue = "";
            }
        } else {
            this.searchValue = "";
        }

        // searchComment stays null when the input is empty or equals the literal 全部, and
        // buildUrlQuery then leaves out s_review entirely.
        if (!TextUtils.isEmpty(searchComment)) {
            if (!searchComment.equals("全部")) {
                try {
                    this.searchComment = URLEncoder.encode(searchComment, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    this.searchComment = "";
                }
            }
        }
        this.classId = classId;
        // Brand is percent-encoded from GBK bytes, unlike the UTF-8 search text. The literal 全部品牌
        // or an encoding failure gives "", and a null or empty input leaves the field null; either
        // way the brand parameter is omitted.
        if (!TextUtils.isEmpty(brand)) {
            if (!brand.equals("全部品牌")) {
                try {
                    this.brand = URLEncoder.encode(brand, "GBK");
                } catch (UnsupportedEncodingException e) {
                    this.brand = "";
                }
            } else {
                this.brand = "";
            }
        }
        // The price bounds are stored and later appended as given, without encoding, so they must
        // already be URL-safe text.
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        this.page = page;
        this.pageSize = pageSize;
        this.sortType = sortType;
        this.searchByScanner = searchByScanner;
        this.searchAll = searchAll;
        this.isLoadingMore = isLoadingMore;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.Get;
    }

    @Override
    public String buildUrlQuery() {
        // Example: search "tv", no comment, class or brand, page 2, size 20, sortType 3, not
        // scanner, searchAll false gives
        // "/app/search/?format=json&s_product=tv&price_st=&price_end=&pg=2&ps=20&scanner=0&_stock=0-1&fs=avg_price&fa=2".
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("/app/search/?format=json&s_product=" + searchValue);
        if (!TextUtils.isEmpty(searchComment)) {
            urlBuffer.append("&s_review=" + searchComment);
        }
        if (!TextUtils.isEmpty(classId)) {
            urlBuffer.append("&class_id=" + classId);
        }
        if (!TextUtils.isEmpty(brand)) {
            urlBuffer.append("&brand=" + brand);
        }
        // The price_st and price_end keys are always sent; with no bound they carry an empty
        // value.
        urlBuffer.append("&price_st=");
        if (!TextUtils.isEmpty(startPrice)) {
            urlBuffer.append(startPrice);
        }
        urlBuffer.append("&price_end=");
        if (!TextUtils.isEmpty(endPrice)) {
            urlBuffer.append(endPrice);
        }
        urlBuffer.append("&pg=" + page);
        urlBuffer.append("&ps=" + pageSize);
        if (searchByScanner) {
            urlBuffer.append("&scanner=1");
        } else {
            urlBuffer.append("&scanner=0");
        }
        // The _stock=0-1 restriction is added only when searchAll is false.
        if (!searchAll) {
            urlBuffer.append("&_stock=0-1");
        }
        // Sort field and order parameters
        switch (sortType) {
            case 1:
                urlBuffer.append("&fs=review_cnt&fa=0");
                break;
            case 2:
                urlBuffer.append("&fs=star_level&fa=0&ss=star_rev_cnt&sa=0");
                break;
            case 3:
                urlBuffer.append("&fs=avg_price&fa=2");
                break;
            case 4:
                urlBuffer.append("&fs=avg_price&fa=0");
                break;
            default:
                break;
        }
        // The filter=main parameter is sent only when fetching a further page.
        if (isLoadingMore) {
            urlBuffer.append("&filter=main");
        }
        return urlBuffer.toString();
    }

    @Override
    protected WebOperationRequestResult parseResponseString(Context context, String string) {
        try {
            SearchProductData data = new SearchProductData();
            JSONObject jsonObject = new JSONObject(string);
            data.totalCount = Integer.parseInt(jsonObject.getString("total_cnt"));
            if(jsonObject.has("fussy_search")){
                data.fussy_search=jsonObject.getString("fussy_search");
            }else{
                data.fussy_search="";
            }
            if(jsonObject.has("title_by_scanner")){
                data.title_by_scanner=jsonObject.getString("title_by_scanner");
            }else{
                data.title_by_scanner="";
            }
            if(jsonObject.has("firm_name")){
                data.firm_name=jsonObject.getString("firm_name");
            }else{
                data.firm_name="";
            }
            // Every list is created before its key is checked, so callers get an empty list rather
            // than null when the key is absent.
            data.brandList = new ArrayList<GetNewSaleDataOperation.ProductBrand>();
            if (jsonObject.has("brand")) {
                JSONArray brandArray = jsonObject.getJSONArray("brand");
                for (int i = 0; i < brandArray.length(); i++) {
                    JSONObject obj = brandArray.getJSONObject(i);
                    GetNewSaleDataOperation.ProductBrand brand = new GetNewSaleDataOperation.ProductBrand();
                    brand.brandName = obj.getString("brand_name");
                    data.brandList.add(brand);
                }
            }
            data.classList = new ArrayList<GetNewSaleDataOperation.ProductClass>();
            if (jsonObject.has("category")) {
                JSONArray classArray = jsonObject.getJSONArray("category");
                for (int i = 0; i < classArray.length(); i++) {
                    JSONObject obj = classArray.getJSONObject(i);
                    GetNewSaleDataOperation.ProductClass productClass = new GetNewSaleDataOperation.ProductClass();
                    productClass.classId = obj.getString("category_id");
                    productClass.className = obj.getString("name");
                    // The sum value is optional and stays unset on the class entry when it is
                    // absent.
                    if(obj.has("sum")){
                        productClass.sum=obj.getString("sum");
                    }
                    data.classList.add(productClass);
                }
            }
            data.guessList = new ArrayList<GetNewSaleDataOperation.ProductClass>();
            if (jsonObject.has("guess")) {
                JSONArray guessArray = jsonObject.getJSONArray("guess");
                for (int i = 0; i < guessArray.length(); i++) {
                    JSONObject obj = guessArray.getJSONObject(i);
                    GetNewSaleDataOperation.ProductClass guess = new GetNewSaleDataOperation.ProductClass();
                    guess.classId = obj.getString("class_id");
                    guess.className = obj.getString("class_name");
                    GallaVanLog.log("result_guess_name", guess.className);
                    data.guessList.add(guess);
                }
            }

            // Related words are plain strings in the array and are copied in order.
            data.relatedList = new ArrayList<String>();
            if(jsonObject.has("related")){
                JSONArray relatedArray =jsonObject.getJSONArray("related");
                for(int i=0;i< relatedArray.length();i++){
                    String relatedWord=relatedArray.getString(i);
                    data.relatedList.add(relatedWord);
                }
            }

            data.productList = new ArrayList<SearchProduct>();
            if (jsonObject.has("product")) {
                JSONArray productArray = jsonObject.getJSONArray("product");
                for (int i = 0; i < productArray.length(); i++) {
                    JSONObject obj = productArray.getJSONObject(i);
                    SearchProduct searchProduct = new SearchProduct();
                    searchProduct.siteId = obj.getString("site_id");
                    searchProduct.urlCrc = obj.getString("url_crc");
                    searchProduct.avgScore = obj.getString("avg_score");
                    if (TextUtils.isEmpty(searchProduct.avgScore)) {
                        searchProduct.avgScore = "0";
                    }
                    // An empty value, "0" or the no-price literal becomes the no-price literal.
                    // Otherwise the value is read as cents and divided by 100, so "12990" becomes
                    // "129.9".
                    String minPrice = obj.getString("min_price");
                    if (TextUtils.isEmpty(minPrice) || minPrice.length() == 0 || minPrice.equals("0") ||
                            minPrice.equals("暂无价格")) {
                        searchProduct.minPrice = "暂无价格";
                    } else {
                        searchProduct.minPrice = String.valueOf(Double.valueOf(minPrice).doubleValue() / 100);
                    }

                    String maxPrice = obj.getString("max_price");
                    if (TextUtils.isEmpty(maxPrice) || maxPrice.length() == 0 || maxPrice.equals("0") ||
                            maxPrice.equals("暂无价格")) {
                        searchProduct.maxPrice = "暂无价格";
                    } else {
                        searchProduct.maxPrice = String.valueOf(Double.valueOf(maxPrice).doubleValue() / 100);
                    }
                    // These four keys are required per product, and a missing one makes the whole
                    // parse return null.
                    searchProduct.siteCntOnsale = obj.getString("site_cnt_onsale");
                    searchProduct.siteName = obj.getString("site_name");
                    searchProduct.reviewCnt = obj.getString("review_cnt");
                    if (TextUtils.isEmpty(searchProduct.reviewCnt)) {
                        searchProduct.reviewCnt = "0";
                    }
                    searchProduct.avgStar = obj.getString("avg_star");
                    if (TextUtils.isEmpty(searchProduct.avgStar)) {
                        searchProduct.avgStar = "0";
                    }
                    searchProduct.title = obj.getString("title");
                    // representReview is left null when the product has no represent_review key.
                    if (obj.has("represent_review")) {
                        searchProduct.representReview = obj.getString("represent_review");
                    }
                    data.productList.add(searchProduct);
                }
            }
            WebOperationRequestResult result = new WebOperationRequestResult(data);
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
