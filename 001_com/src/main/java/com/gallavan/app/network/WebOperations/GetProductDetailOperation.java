/*
 * Requests one product's detail reply from a JSON endpoint and turns it into a tree of
 * serializable objects. The constructor stores the lookup key, user, paging values and a review
 * filter code. buildUrlQuery folds these into a GET path. parseResponseString walks the reply and
 * copies each key it finds into a ProductDetail, which holds a Product with its good and bad
 * feature lists, a list of Market offers and a FeatureKey. The parsed tree is wrapped in a
 * WebOperationRequestResult, or the result stays null when reading the JSON fails at any step.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.app.Network.WebOperation;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取产品详细信息接口请求
 */
public class GetProductDetailOperation extends WebOperation {
    /**
     * urlCrc and siteId are appended as given and joined with a hyphen to form the dp_id query
     * value.
     */
    private String urlCrc;
    private String siteId;
    private String userId;
    /**
     * page and pageSize go out unchanged as pg and ps. reviewType is not sent itself;
     * buildUrlQuery turns it into an optional star filter.
     */
    private int page;
    private int pageSize;
    private int reviewType;

    public GetProductDetailOperation(String urlCrc, String siteId, String userId, int page, int pageSize,int reviewType,WebOperationCallback callback) {
        // The callback is handed to WebOperation; nothing in this class calls it directly.
        super(callback);

        this.urlCrc=urlCrc;
        this.siteId=siteId;
        this.userId=userId;
        this.page=page;
        this.pageSize=pageSize;
        this.reviewType=reviewType;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.Get;
    }

    @Override
    public String buildUrlQuery() {
        // Builds the path and query in a fixed order. Example: urlCrc "abc", siteId "7", page 2,
        // pageSize 10, userId "u1" and reviewType 1 give
        // /app/dp/?format=json&show_taobao=1&dp_id=abc-7&pg=2&ps=10&user_id=u1&r_stars_cnt=5,4&filter=main.
        StringBuffer urlGet = new StringBuffer();
        urlGet.append("/app/dp/?format=json&show_taobao=1&dp_id=");
        urlGet.append(urlCrc);
        urlGet.append("-");
        urlGet.append(siteId);
        urlGet.append("&pg=");
        urlGet.append(page);
        urlGet.append("&ps=");
        urlGet.append(pageSize);
        urlGet.append("&user_id=");
        // A null userId is written as the text "null", because StringBuffer.append renders null
        // that way.
        urlGet.append(userId);
        // Maps reviewType to star buckets: 1 sends stars 5 and 4, 2 sends 3, and 3 sends 2 and 1.
        // Zero or any other value adds no r_stars_cnt parameter at all.
        switch (reviewType){
            case 1:
                urlGet.append("&r_stars_cnt=5,4");
                break;
            case 2:
                urlGet.append("&r_stars_cnt=3");
                break;
            case 3:
                urlGet.append("&r_stars_cnt=2,1");
                break;
            default:
                break;
        }
        // filter=main is appended on every call and always comes after the optional star filter.
        urlGet.append("&filter=main");

        return urlGet.toString();
    }

    @Override
    protected WebOperationRequestResult parseResponseString(Context context, String result) {
        // Stays null unless the whole parse finishes. A JSONException at any step skips the
        // assignment at the end of the try block, so the caller gets null rather than a partly
        // filled detail.
        WebOperationRequestResult webOperationRequestResult = null;
        try {
            GetProductDetailOperation.ProductDetail productDetail=new ProductDetail();

            // Throws JSONException when result is not a JSON object, which ends the parse with a
            // null result.
            JSONObject jsonObject=new JSONObject(result);
            // The flags are kept as the text that getString returns for them. An absent key leaves
            // the field null.
            if(jsonObject.has("has_collected")){
                productDetail.has_collected=jsonObject.getString("has_collected");
            }
            if(jsonObject.has("has_reviewed")){
                productDetail.has_reviewed=jsonObject.getString("has_reviewed");
            }
            // my_review_id is the only top-level field that gets an empty-string default when its
            // key is absent; has_collected and has_reviewed stay null instead.
            if(jsonObject.has("my_review_id")){
                productDetail.my_review_id=jsonObject.getString("my_review_id");
            }else{
                productDetail.my_review_id="";
            }
            // Without a product key, productDetail.product stays null, so the feature lists inside
            // it are never built either.
            if(jsonObject.has("product")){
                productDetail.product=new GetProductDetailOperation.Product();
                // getJSONObject throws if product holds anything other than an object, and that
                // aborts the whole parse.
                JSONObject jObject=jsonObject.getJSONObject("product");
                if(jObject.has("category")){
                    productDetail.product.category=jObject.getString("category");
                }
                if(jObject.has("same_category_q")){
                    productDetail.product.same_category_q=jObject.getString("same_category_q");
                }
                if(jObject.has("spec")){
                    productDetail.product.spec=jObject.getString("spec");
                }
                if(jObject.has("brand")){
                    productDetail.product.brand=jObject.getString("brand");
                }
                if(jObject.has("p")){
                    productDetail.product.p=jObject.getString("p");
                }
                if(jObject.has("pub")){
                    productDetail.product.pub=jObject.getString("pub");
                }
                if(jObject.has("same_category_cnt")){
                    productDetail.product.same_category_cnt=jObject.getString("same_category_cnt");
                }
                if(jObject.has("also_reviews_total_cnt")){
                    productDetail.product.also_reviews_total_cnt=jObject.getString("also_reviews_total_cnt");
                }
                if(jObject.has("title")){
                    productDetail.product.title=jObject.getString("title");
                }
                if(jObject.has("url_crc")){
                    productDetail.product.url_crc=jObject.getString("url_crc");
                }
                if(jObject.has("site_id")){
                    productDetail.product.site_id=jObject.getString("site_id");
                }
                if(jObject.has("buycnt")){
                    productDetail.product.buycnt=jObject.getString("buycnt");
                }
                if(jObject.has("avr_score")){
                    productDetail.product.avr_score=jObject.getString("avr_score");
                }
                if(jObject.has("avr_star")){
                    productDetail.product.avr_star=jObject.getString("avr_star");
                }
                if(jObject.has("reviewcnt")){
                    productDetail.product.reviewcnt=jObject.getString("reviewcnt");
                }
                if(jObject.has("star5")){
                    productDetail.product.star5=jObject.getString("star5");
                }
                if(jObject.has("star4")){
                    productDetail.product.star4=jObject.getString("star4");
                }
                if(jObject.has("star3")){
                    productDetail.product.star3=jObject.getString("star3");
                }
                if(jObject.has("star2")){
                    productDetail.product.star2=jObject.getString("star2");
                }
                if(jObject.has("star1")){
                    productDetail.product.star1=jObject.getString("star1");
                }
                if(jObject.has("name")){
                    productDetail.product.name=jObject.getString("name");
                }
                if(jObject.has("price")){
                    productDetail.product.price=jObject.getString("price");
                }
                // An empty min_price is replaced with a fixed placeholder text. If the key is
                // missing, min_price stays null, and max_price never gets any substitution.
                if(jObject.has("min_price")){
                    if(TextUtils.isEmpty(jObject.getString("min_price"))){
                        productDetail.product.min_price="暂无价格";
                    }else{
                        productDetail.product.min_price=jObject.getString("min_price");
                    }
                }
                if(jObject.has("max_price")){
                    productDetail.product.max_price=jObject.getString("max_price");
                }
                
                // wherebuycnt arrives as text and is stored as an int, and a missing key gives 0.
                // Text that is not a whole number also gives 0.
                if(jObject.has("wherebuycnt")){
                    try{
                        // Values beyond the int range, such as "3000000000", also throw
                        // NumberFormatException and are stored as 0.
                        productDetail.product.wherebuycnt=Integer.parseInt(jObject.getString("wherebuycnt"));
                    }catch(NumberFormatException e){
                        productDetail.product.wherebuycnt=0;
                    }
                }else{
                    productDetail.product.wherebuycnt=0;
                }
                // Each array element becomes one FeatureGoods, in array order. An empty array
                // gives an empty list, while an absent key leaves featureGoodsList null. An
                // element that is not an object throws, which aborts the parse.
                if(jObject.has("feature_goods")){
                    productDetail.product.featureGoodsList=new ArrayList<FeatureGoods>();
                    JSONArray jArray=jObject.getJSONArray("feature_goods");
                    for(int i=0;i<jArray.length();i++){
                        GetProductDetailOperation.FeatureGoods featureGoods=new GetProductDetailOperation.FeatureGoods();
                        JSONObject jObj= jArray.getJSONObject(i);
                        if(jObj.has("feature_good")){
                            featureGoods.feature_good=jObj.getString("feature_good");
                        }
                        if(jObj.has("feature_good_id")){
                            featureGoods.feature_good_id=jObj.getString("feature_good_id");
                        }
                        productDetail.product.featureGoodsList.add(featureGoods);
                    }
                }
                // Built the same way as the good features. List order follows the array, and the
                // list stays null when the key is missing.
                if(jObject.has("feature_bads")){
                    productDetail.product.featureBadsList=new ArrayList<FeatureBads>();
                    JSONArray jArray=jObject.getJSONArray("feature_bads");
                    for(int i=0;i<jArray.length();i++){
                        GetProductDetailOperation.FeatureBads featureBads=new GetProductDetailOperation.FeatureBads();
                        JSONObject jObj= jArray.getJSONObject(i);
                        if(jObj.has("feature_bad")){
                            featureBads.feature_bad=jObj.getString("feature_bad");
                        }
                        if(jObj.has("feature_bad_id")){
                            featureBads.feature_bad_id=jObj.getString("feature_bad_id");
                        }
                        productDetail.product.featureBadsList.add(featureBads);
                    }
                }
            }

            // Each market element becomes one Market, in array order. Missing fields stay null,
            // except url_crc, which defaults to an empty string.
            if(jsonObject.has("market")){
                productDetail.marketList=new ArrayList<Market>();
                JSONArray jsonArray=jsonObject.getJSONArray("market");
                for(int i=0;i<jsonArray.length();i++){
                    GetProductDetailOperation.Market market=new GetProductDetailOperation.Market();
                    JSONObject jObj=jsonArray.getJSONObject(i);
                    if(jObj.has("site_id")){
                        market.site_id=jObj.getString("site_id");
                    }
                    if(jObj.has("url_crc")){
                        market.url_crc=jObj.getString("url_crc");
                    }else{
                        market.url_crc="";
                    }
                    if(jObj.has("spec")){
                        market.spec=jObj.getString("spec");
                    }
                    if(jObj.has("more")){
                        market.more=jObj.getString("more");
                    }
                    if(jObj.has("name")){
                        market.name=jObj.getString("name");
                    }
                    if(jObj.has("price")){
                        market.price=jObj.getString("price");
                    }
                    if(jObj.has("url_m")){
                        market.url_m=jObj.getString("url_m");
                    }
                    if(jObj.has("url")){
                        market.url=jObj.getString("url");
                    }
                    if(jObj.has("ship_fee_policy")){
                        market.ship_fee_policy=jObj.getString("ship_fee_policy");
                    }

                    productDetail.marketList.add(market);

                }
            }

            // feature_key is read as a single object, not an array. Any of its four keys that are
            // absent leave the matching field null.
            if(jsonObject.has("feature_key")){
                productDetail.featureKey=new FeatureKey();
                JSONObject jObject=jsonObject.getJSONObject("feature_key");
                if(jObject.has("review_key_word"))
                {
                    productDetail.featureKey.review_key_word=jObject.getString("review_key_word");
                }
                if(jObject.has("feature_key_word")){
                    productDetail.featureKey.feature_key_word=jObject.getString("feature_key_word");
                }
                if(jObject.has("feature_good_id")){
                    productDetail.featureKey.feature_good_id=jObject.getString("feature_good_id");
                }
                if(jObject.has("feature_bad_id")){
                    productDetail.featureKey.feature_bad_id=jObject.getString("feature_bad_id");
                }
            }

            // Reached only when no JSONException was thrown, so a non-null result always carries a
            // ProductDetail.
            webOperationRequestResult = new WebOperationRequestResult(productDetail);

        } catch (JSONException e) {

        }

        return webOperationRequestResult;
    }

    //产品详细信息
    public static class ProductDetail implements Serializable
    {
        /**
         * A fixed serialVersionUID keeps serialized instances readable across builds while the
         * fields stay compatible. Changing it makes previously serialized copies fail to load.
         */
        private static final long serialVersionUID = 4559242702406853721L;

        public String has_collected;

        public String has_reviewed;

        public String my_review_id;

        /**
         * Null when the reply has no product key.
         */
        public Product product;

        /**
         * Null when the reply has no market key. Otherwise it holds one entry per array element,
         * in order.
         */
        public ArrayList<Market> marketList;

        public GetProductDetailOperation.FeatureKey featureKey;
    }

    /**
     * Fields mirror the keys under product and keep their text as received. The exceptions are
     * wherebuycnt, which is parsed to an int, and min_price, which may hold the placeholder.
     */
    public static class Product implements Serializable
    {
        private static final long serialVersionUID = 4559242702406853722L;

        public String site_id;

        public String url_crc;

        public String avr_score;

        public String avr_star;

        public String reviewcnt;

        public String pub;

        public String spec;

        public String p;

        public String brand;

        public String star5;

        public String star4;

        public String star3;

        public String star2;

        public String star1;

        public String name;

        public String price;

        /**
         * Holds the placeholder text instead of an empty string when the reply sent an empty
         * min_price.
         */
        public String min_price;

        public String max_price;

        public String category;

        public String buycnt;


        public String title;
        public ArrayList<GetProductDetailOperation.FeatureGoods> featureGoodsList;
        public ArrayList<GetProductDetailOperation.FeatureBads> featureBadsList;
        public GetProductDetailOperation.FeatureKey featureKey;

        public String getImageUrl_60(){
            return "http://image.pricecompare.example/c_zoom,w_60/dp" + url_crc+"-"+site_id;
        }
        public String getImageUrl_90(){
            return "http://image.pricecompare.example/c_zoom,w_90/dp" + url_crc+"-"+site_id;
        }
        public String getImageUrl_160(){
            return "http://image.pricecompare.example/c_zoom,w_160/dp" + url_crc+"-"+site_id;
        }
        /**
         * Returns the same URL as getImageUrl_160.
         */
        public String getImageUrl(){
            return "http://image.pricecompare.example/c_zoom,w_160/dp" + url_crc+"-"+site_id;
        }
        /**
         * width is inserted as given after w_, so getImageURL(90) returns the same string as
         * getImageUrl_90.
         */
        public String getImageURL(int width){
            return "http://image.pricecompare.example/c_zoom,w_"+width+"/dp" + url_crc+"-"+site_id;
        }

        public String also_reviews_total_cnt;
        public String same_category_cnt;

        /**
         * Set to 0 when the reply lacked the key or held text that does not parse as an int.
         */
        public int wherebuycnt;
        public String same_category_q;
    }

    /**
     * One offer from the market array. Every field is text, and url_crc is set to empty rather
     * than null when absent.
     */
    public static class Market implements Serializable
    {
        private static final long serialVersionUID = 4559242702406853725L;

        public String site_id;

        public String url_crc;

        public String spec;

        public String more;

        public String name;

        public String price;

        public String url_m;

        public String url;

        public String ship_fee_policy;
    }

    /**
     * One element of feature_goods. Either field stays null when its key is missing from that
     * element.
     */
    public static class FeatureGoods implements Serializable
    {
        private static final long serialVersionUID = 4559242702406853723L;

        public String feature_good;

        public String feature_good_id;
    }

    /**
     * One element of feature_bads. Either field stays null when its key is missing from that
     * element.
     */
    public static class FeatureBads implements Serializable
    {
        private static final long serialVersionUID = 4559242702406853724L;

        public String feature_bad;

        public String feature_bad_id;
    }

    /**
     * Filled from the top-level feature_key object of the reply.
     */
    public static class FeatureKey implements Serializable
    {
        private static final long serialVersionUID = 4559242702406853726L;

        public String feature_key_word;

        public String feature_bad_id;

        public String feature_good_id;

        public String review_key_word;
    }
}
