/*
 * Fetches a product's detail reply over GET, keyed by a single id, and parses it into serializable
 * ProductDetail, Product, Market, FeatureGoods, FeatureBads and FeatureKey objects. The
 * constructor keeps the id, user, paging values and a review filter code. buildUrlQuery writes
 * these into a fixed query string. parseResponseString copies each key it finds and leaves absent
 * ones null, apart from a few defaults. It returns null whenever a JSONException occurs. Product
 * also builds image URLs from its url_crc and site_id.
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

public class GetProductInfoOperation extends WebOperation {
    /**
     * id is written unchanged as dp_id. For example, "abc-7" yields dp_id=abc-7; nothing here
     * splits or joins it.
     */
    private String id;
    private String userId;
    /**
     * page and pageSize become pg and ps as given. reviewType is only used to choose the star
     * filter.
     */
    private int page;
    private int pageSize;
    private int reviewType;

    public GetProductInfoOperation(String id, String userId, int page, int pageSize,int reviewType,WebOperationCallback callback) {
        // The callback goes to WebOperation; this class never calls it itself.
        super(callback);

        this.id=id;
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
        // Example: id "abc-7", page 1, pageSize 20, userId "u1" and reviewType 3 give
        // /app/dp/?format=json&show_taobao=1&dp_id=abc-7&pg=1&ps=20&user_id=u1&r_stars_cnt=2,1&filter=main.
        StringBuffer urlGet = new StringBuffer();
        urlGet.append("/app/dp/?format=json&show_taobao=1&dp_id=");
        urlGet.append(id);
        urlGet.append("&pg=");
        urlGet.append(page);
        urlGet.append("&ps=");
        urlGet.append(pageSize);
        urlGet.append("&user_id=");
        urlGet.append(userId);
        // 1 selects stars 5 and 4, 2 selects 3, and 3 selects 2 and 1. Any other value, including
        // 0, sends no r_stars_cnt parameter.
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
        // Always appended, and always last.
        urlGet.append("&filter=main");

        return urlGet.toString();
    }

    @Override
    protected WebOperationRequestResult parseResponseString(Context context, String result) {
        // Left null if any JSONException is thrown before the end of the try block. Callers
        // therefore see either a complete ProductDetail or null.
        WebOperationRequestResult webOperationRequestResult = null;
        try {
            GetProductInfoOperation.ProductDetail productDetail=new ProductDetail();

            // A reply that is not a JSON object throws here and produces a null result.
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.has("has_collected")){
                productDetail.has_collected=jsonObject.getString("has_collected");
            }
            if(jsonObject.has("has_reviewed")){
                productDetail.has_reviewed=jsonObject.getString("has_reviewed");
            }
            // Only my_review_id gets an empty-string default at the top level. has_collected and
            // has_reviewed stay null when absent.
            if(jsonObject.has("my_review_id")){
                productDetail.my_review_id=jsonObject.getString("my_review_id");
            }else{
                productDetail.my_review_id="";
            }
            // When product is missing, productDetail.product stays null. When product is not an
            // object, getJSONObject throws and the whole parse fails.
            if(jsonObject.has("product")){
                productDetail.product=new GetProductInfoOperation.Product();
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
                // An empty min_price becomes a fixed placeholder text. A missing key keeps it
                // null, and max_price is copied with no substitution.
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

                // A missing wherebuycnt, or text that is not a whole number, gives 0.
                if(jObject.has("wherebuycnt")){
                    try{
                        // A number too large for an int, such as "3000000000", also throws
                        // NumberFormatException and is stored as 0.
                        productDetail.product.wherebuycnt=Integer.parseInt(jObject.getString("wherebuycnt"));
                    }catch(NumberFormatException e){
                        productDetail.product.wherebuycnt=0;
                    }
                }else{
                    productDetail.product.wherebuycnt=0;
                }
                // One FeatureGoods per array element, kept in array order. The list is null when
                // the key is absent and empty when the array is empty. A non-object element throws
                // and aborts the parse.
                if(jObject.has("feature_goods")){
                    productDetail.product.featureGoodsList=new ArrayList<FeatureGoods>();
                    JSONArray jArray=jObject.getJSONArray("feature_goods");
                    for(int i=0;i<jArray.length();i++){
                        GetProductInfoOperation.FeatureGoods featureGoods=new GetProductInfoOperation.FeatureGoods();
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
                // Same rules as the good-feature list: array order is kept, and the list stays
                // null without the key.
                if(jObject.has("feature_bads")){
                    productDetail.product.featureBadsList=new ArrayList<FeatureBads>();
                    JSONArray jArray=jObject.getJSONArray("feature_bads");
                    for(int i=0;i<jArray.length();i++){
                        GetProductInfoOperation.FeatureBads featureBads=new GetProductInfoOperation.FeatureBads();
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

            // Each element becomes one Market, in order. Absent fields stay null, except url_crc,
            // which falls back to an empty string.
            if(jsonObject.has("market")){
                productDetail.marketList=new ArrayList<Market>();
                JSONArray jsonArray=jsonObject.getJSONArray("market");
                for(int i=0;i<jsonArray.length();i++){
                    GetProductInfoOperation.Market market=new GetProductInfoOperation.Market();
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

            // Read as one object. Each of its four keys is copied only when present.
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

            // Only reached after every step succeeded.
            webOperationRequestResult = new WebOperationRequestResult(productDetail);

        } catch (JSONException e) {

        }

        return webOperationRequestResult;
    }

    //产品详细信息
    public static class ProductDetail implements Serializable
    {
        /**
         * A fixed serialVersionUID lets serialized copies load across builds as long as the fields
         * stay compatible. Changing the number breaks loading copies written earlier.
         */
        private static final long serialVersionUID = 4559242702406853721L;

        public String has_collected;

        public String has_reviewed;

        public String my_review_id;

        /**
         * Null when the reply had no product key.
         */
        public Product product;

        /**
         * Null when the reply had no market key.
         */
        public ArrayList<Market> marketList;

        public GetProductInfoOperation.FeatureKey featureKey;
    }

    /**
     * Holds the product object's values as text, except wherebuycnt, which is an int. min_price
     * may hold the placeholder text.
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

        public String min_price;

        public String max_price;

        public String category;

        public String buycnt;


        public String title;
        public ArrayList<GetProductInfoOperation.FeatureGoods> featureGoodsList;
        public ArrayList<GetProductInfoOperation.FeatureBads> featureBadsList;
        public GetProductInfoOperation.FeatureKey featureKey;

        public String getImageUrl_60(){
            return "http://image.pricecompare.example/c_zoom,h__60.jpg/dp" + url_crc+"-"+site_id;
        }
        public String getImageUrl_90(){
            return "http://image.pricecompare.example/c_zoom,h__90.jpg/dp" + url_crc+"-"+site_id;
        }
        public String getImageUrl_160(){
            return "http://image.pricecompare.example/c_zoom,h__160.jpg/dp" + url_crc+"-"+site_id;
        }

        /**
         * Carries no size number in its path segment, unlike the three sized variants above.
         */
        public String getImageUrl(){
            return "http://image.pricecompare.example/c_zoom,h_.jpg/dp" + url_crc+"-"+site_id;
        }


        public String also_reviews_total_cnt;
        public String same_category_cnt;

        /**
         * 0 whenever the key was missing or its text did not parse as an int.
         */
        public int wherebuycnt;
        public String same_category_q;
    }

    /**
     * One offer from the market array. url_crc is never null after parsing; the other fields may
     * be.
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
     * One element of feature_goods. Missing keys leave the matching field null.
     */
    public static class FeatureGoods implements Serializable
    {
        private static final long serialVersionUID = 4559242702406853723L;

        public String feature_good;

        public String feature_good_id;
    }

    /**
     * One element of feature_bads. Missing keys leave the matching field null.
     */
    public static class FeatureBads implements Serializable
    {
        private static final long serialVersionUID = 4559242702406853724L;

        public String feature_bad;

        public String feature_bad_id;
    }

    /**
     * Filled from the top-level feature_key object. Each field is null when its key was absent.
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
