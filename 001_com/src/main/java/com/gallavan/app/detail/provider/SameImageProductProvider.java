/*
 * Fetches same-image product search results from the backend and turns them into app objects.
 * Callers fill a Param and then pick one path: request sends a GET with an image URL or product id
 * as query strings, upLoadImage posts the Param's file as multipart with the same options,
 * uploadImageFile posts a bare file, and loadByLocal reads JSON cached by an IImageSameService
 * found through GoRouter. Every path reports through OnSameProductGet. uploadImageFile hands the
 * whole response, serialized back to JSON, to onSameProductDataJsonGetDone, while the other paths
 * pass the parsed Result to onSameProductsGetDone. Result mirrors the response body, and its to*
 * methods turn the product rows, market tabs and sort buttons into QWProduct and FilterItem trees.
 */
package com.gallavan.app.detail.provider;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.bean.ListProductResponse;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.util.gson.GsonManager;
import com.gallavan.router.image.IImageSameService;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class SameImageProductProvider {

    /**
     * Gson fills this from the response's data field: opt carries the filter options and list
     * carries the product rows, and either stays null when the JSON lacks it.
     */
    public static class Result {
        private class ListResult extends ListProductResponse {
            private static final String TAG = "ListResult";

            public String _posi;

            /**
             * Builds the product through the inherited createProduct with _posi. It then copies
             * the response-level coupon's p value into the product coupon's tag, but only when
             * both coupons exist and that tag is still null, so a tag already set by createProduct
             * is kept.
             */
            public QWProduct toProduct() {
                QWProduct product = createProduct(_posi);

                if (coupon != null) {
                    // This local coupon hides the inherited field of the same name, which is why
                    // the field is reached below as this.coupon.
                    Coupon coupon = product.getCoupon();
                    if (coupon != null) {
                        if (coupon.tag == null) {
                            coupon.tag = this.coupon.p;
                            product.setCoupon(coupon);
                        }
                    }
                }

                // _posi is stored a second time as the transform tag, and the inherited sales_cnt
                // becomes the sales count.
                product.setTransformTag(_posi);
                product.setSalesCount(sales_cnt);

                return product;
            }
        }

        private class Opt {

            private class Tab {
                public String tab;
                public String show;

                /**
                 * tab becomes the FilterItem key and show the second constructor argument.
                 */
                public FilterItem toMarket() {
                    FilterItem market = new FilterItem(tab, show);
                    return market;
                }
            }

            private class Extra {
                private class SButton {
                    private class Value {
                        public String text;
                        public String value;
                        public Integer flag;

                        /**
                         * value becomes the key and text the second argument. The item's value
                         * field is then overwritten with flag as a string, so a null flag turns
                         * into the string "null".
                         */
                        public FilterItem toItem(String key) {
                            FilterItem sButton = new FilterItem(value, text);
                            sButton.value = String.valueOf(flag);
                            return sButton;
                        }
                    }
                    public String key;
                    public List<Value> value;

                    /**
                     * Turns one sort button and its options into a FilterItem whose subitems are
                     * the options that pass the filter below. A null or empty option list returns
                     * null, and toSbuttons then drops the button.
                     */
                    public FilterItem toItem() {
                        if (value == null) {
                            return null;
                        }else if (value.isEmpty()) {
                            return null;
                        }

                        List<FilterItem> subitems = new ArrayList<>();
                        List<Value> selValues = new ArrayList<>();
                        for (Value val : value) {
                            if (val == null) {
                                continue;
                            }
                            // An option whose flag is exactly 0 is left out completely. An option
                            // with a null or non-zero flag is kept as a subitem and also counted
                            // in selValues.
                            if (val.flag != null && val.flag == 0) {
                                continue;
                            }
                            if (val.flag == null || val.flag != 0) {
                                selValues.add(val);
                            }
                            FilterItem sButton = val.toItem(key);
                            subitems.add(sButton);
                        }

                        // The group key is the kept option's value when exactly one option
                        // survives, otherwise the first raw entry's text. Example: options {text
                        // 价格, value p1, flag 1} and {text 价格, value p2, flag 0} keep only p1, so
                        // the key is p1. With two kept options the key would be 价格, which the
                        // check below then renames.
                        String name = value.get(0).text;
                        String keyx = selValues.size() == 1 ? String.valueOf(selValues.get(0).value) : name;

                        FilterItem sButton = new FilterItem(keyx, value.get(0).text);
                        // The Chinese label for price used as a key is rewritten to the fixed key
                        // price.
                        if (sButton.key.equals("价格")) {
                            sButton.key = "price";
                        }
                        sButton.subitems = subitems;
                        return sButton;
                    }
                }

                public List<SButton> sbutton;

                /**
                 * Null or empty input gives null. Buttons whose toItem returned null are skipped,
                 * so an empty list is still possible when every button is dropped.
                 */
                public List<FilterItem> toSbuttons() {
                    if (sbutton == null) {
                        return null;
                    }else if (sbutton.isEmpty()) {
                        return null;
                    }

                    List<FilterItem> dst = new ArrayList<>();
                    for (SButton button : sbutton) {
                        FilterItem sButton = button.toItem();
                        if (sButton == null) {
                            continue;   
                        }
                        dst.add(sButton);
                    }
                    return dst;
                }
            }

            public Extra extra;
            public List<Tab> tab;

            /**
             * Null or empty tabs give null, otherwise one market item per tab in the original
             * order.
             */
            public List<FilterItem> toMarkets() {
                if (tab == null) {
                    return null;
                }else if (tab.isEmpty()) {
                    return null;
                }

                List<FilterItem> markets = new ArrayList<>();
                for (Tab _tab : tab) {
                    FilterItem market = _tab.toMarket();
                    if (market == null) {
                       continue; 
                    }
                    markets.add(market);
                }

                return markets;
            }

            /**
             * Returns null when extra is absent, otherwise whatever Extra.toSbuttons returns,
             * which may itself be null.
             */
            public List<FilterItem> toSButtons() {
                if (extra == null) {
                    return null;
                }
                return extra.toSbuttons();
            }
        }

        public Opt opt;
        public List<ListResult> list;

        /**
         * A null list gives null, but an empty list gives an empty list, unlike the filter
         * helpers, which return null for empty input. Products keep the response order.
         */
        public List<QWProduct> toProducts() {
            if (list == null) {
                return null;
            }else if(list.isEmpty()) {
                return new ArrayList<>();
            }

            List<QWProduct> dst = new ArrayList<>();
            for (ListResult listResult : list) {
                QWProduct product = listResult.toProduct();
                if (product == null) {
                    continue;
                }
                dst.add(product);
            }
            return dst;
        }

        /**
         * Wraps all market items under one parent with key market. Absent or empty markets give
         * null, so the caller can simply skip the market filter.
         */
        public FilterItem toMarket() {
            List<FilterItem> markets = toMarkets();
            if (markets == null) {
                return null;
            }else if (markets.isEmpty()) {
                return null;
            }

            FilterItem market = new FilterItem("market", "market");
            market.subitems = markets;
            return market;
        }

        /**
         * Same wrapping for the sort buttons under a parent keyed sort, with null when there is
         * nothing to show.
         */
        public FilterItem toSort() {
            List<FilterItem> sButtons = toSButtons();
            if (sButtons == null) {
                return null;
            }else if (sButtons.isEmpty()) {
                return null;
            }

            FilterItem sort = new FilterItem("sort", "sort");
            sort.subitems = sButtons;
            return sort;
        }

        public List<FilterItem> toMarkets() {
            if (opt == null) {
                return null;
            }
            return opt.toMarkets();
        }

        public List<FilterItem> toSButtons() {
            if (opt == null) {
                return null;
            }
            return opt.toSButtons();
        }
    }

    /**
     * Options for the search calls. Each setter returns this so calls can be chained. Defaults are
     * page 0 and page size 20. Only upLoadImage reads file, and only request reads _p.
     */
    public static class Param {
        private int pg;
        private int ps = 20;
        private String dpId;
        private String imageUrl;
        private String tab;
        private String sort;
        private File file;
        private String _p;


        public Param setFile(File file) {
            this.file = file;
            return this;
        }

        public Param setPage(int pg) {
            this.pg = pg;
            return this;
        }

        public Param setP(String p) {
            this._p = p;
            return this;
        }

        public Param setPageSize(int ps) {
            this.ps = ps;
            return this;
        }

        public Param setDpId(String dpId) {
            this.dpId = dpId;
            return this;
        }

        public Param setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Param setTab(String tab) {
            this.tab = tab;
            return this;
        }

        public Param setSort(String sort) {
            this.sort = sort;
            return this;
        }

        /**
         * Page and page size are returned as strings because they go straight into the query map.
         */
        public String getPage() {
            return String.valueOf(pg);
        }

        public String getPageSize() {
            return String.valueOf(ps);
        }

        public String getDpId() {
            return dpId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTab() {
            return tab;
        }

    }

    /**
     * Retrofit endpoints: request sends every option as a query string, while both uploadImage
     * overloads post a multipart body, and the second also carries query options.
     */
    private interface Api{
        @GET("app/search_image")
        Observable<GWDTResponse<Result>> request(@QueryMap Map<String, String> queries);

        @POST("app/searchImage")
        Observable<GWDTResponse<Result>> uploadImage(@Body MultipartBody body);

        @POST("app/searchImage")
        Observable<GWDTResponse<Result>> uploadImage(@Body MultipartBody body, @QueryMap Map<String, String> queries);

    }

    /**
     * Both callbacks have empty default bodies, so a listener needs to override only the one its
     * chosen method calls.
     */
    public interface OnSameProductGet {
        default void onSameProductsGetDone(Result result, Exception error){

        }

        default void onSameProductDataJsonGetDone(String jsonString, Exception error) {

        }
    }



    /**
     * Builds the same query options as request, except p, and attaches the Param's file as a
     * multipart part when one is set. The parsed Result goes to onSameProductsGetDone. A null
     * param falls back to the defaults, and a null callBack still sends the request but reports
     * nothing.
     */
    public void upLoadImage(String tag, Param param, OnSameProductGet callBack) {
        if (param == null) {
            param = new Param();
        }
        Param finalParam = param;

        Map<String, String> options = new HashMap<>();

        // dp_id, img and sort are sent whenever they are non-null, even if empty, while tab below
        // is sent only when it is non-empty.
        if (finalParam.getDpId() != null) {
            options.put("dp_id", finalParam.getDpId());
        }
        if (finalParam.getImageUrl() != null) {
            options.put("img", finalParam.getImageUrl());
        }
        options.put("pg", finalParam.getPage());
        options.put("ps", finalParam.getPageSize());
        if (!TextUtils.isEmpty(finalParam.getTab())) {
            options.put("tab", finalParam.getTab());
        }
        if (finalParam.sort != null) {
            options.put("sort", finalParam.sort);
        }
        File file = finalParam.file;
        MultipartBody body = null;
        if (file != null) {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The file is sent under the form field img and keeps its own file name.
            bodyBuilder.addFormDataPart("img", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            body = bodyBuilder.build();
        }
        Observable<GWDTResponse<Result>> data = new NetWorkManager.Build().needSign(true).builder().create(Api.class).uploadImage(body,options);
        NetWorkClient.getInstance().tag(tag)
                .call(data, new GWDConsumerResponse<GWDTResponse<Result>>(tag) {
                    @Override
                    public void response(GWDTResponse<Result> result) throws Exception{
                        // A missing response or missing data is rejected by throwing DataException
                        // instead of calling back with null.
                        if (result == null) {
                            throw new DataException();
                        }
                        if (result.data == null) {
                            throw new DataException();
                        }
                        if (callBack != null) {
                            callBack.onSameProductsGetDone(result.data, null);
                        }
                    }
                }.hasConfig(), new NetWorkError() {
                    @Override
                    public void onFailer(Exception error) {
                        if (callBack != null) {
                            callBack.onSameProductsGetDone(null, error);
                        }
                    }
                });
    }


    /**
     * Posts a file with no query options and reports the whole response, serialized back to JSON
     * with GsonManager's Gson, instead of the parsed Result. A null file fails at once with
     * DataException through the JSON callback. Only a null response is rejected here; result.data
     * is not checked.
     */
    public void uploadImageFile(File file, final OnSameProductGet onSameProductGet) {
        if (file == null){
            if (onSameProductGet != null) {
                onSameProductGet.onSameProductDataJsonGetDone(null, new DataException());
            }
            return;
        }
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("img", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        Observable<GWDTResponse<Result>> data = new NetWorkManager.Build().needSign(true).builder().create(Api.class).uploadImage(bodyBuilder.build());
        NetWorkClient.getInstance().call(data, new GWDConsumerResponse<GWDTResponse<Result>>("upLoadImage") {
            @Override
            public void response(GWDTResponse<Result> result) throws Exception {
                if (result == null) {
                    throw new DataException();
                }
                if (onSameProductGet != null) {
                    onSameProductGet.onSameProductDataJsonGetDone(GsonManager.getGson().toJson(result), null);
                }
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (onSameProductGet != null) {
                    onSameProductGet.onSameProductDataJsonGetDone(null, error);
                }

            }
        });
    }

    /**
     * Sends the search as a GET. It returns at once without a listener, so no request is made. A
     * null param falls back to the defaults, and p is added when set.
     */
    public void request(String tag, Param param, OnSameProductGet onSameProductGet) {
        if (onSameProductGet == null) {
            return;
        }

        if (param == null) {
            param = new Param();
        }
        Map<String, String> options = new HashMap<>();
        if (param._p != null) {
            options.put("p", param._p);
        }
        if (param.getDpId() != null) {
            options.put("dp_id", param.getDpId());
        }
        if (param.getImageUrl() != null) {
            options.put("img", param.getImageUrl());
        }
        options.put("pg", param.getPage());
        options.put("ps", param.getPageSize());
        if (!TextUtils.isEmpty(param.getTab())) {
            options.put("tab", param.getTab());
        }
        if (param.sort != null) {
            options.put("sort", param.sort);
        }
        Observable<GWDTResponse<Result>> data = new NetWorkManager.Build().needSign(true).builder().create(Api.class).request(options);
        // ApiException failures are forwarded as a null result with the error.
        ConsumerError err = new ConsumerError() {
            @Override
            public void accept(ApiException error) {
                if (onSameProductGet != null) {
                    onSameProductGet.onSameProductsGetDone(null, error);
                }
            }
        };
        // The checks run in order: a missing response or missing code becomes UNCONNECTION, any
        // code other than 1 becomes an ApiException with the server's code and msg, and only after
        // that is missing data reported as EMPTY. Example: code 0 throws ApiException(0, msg) even
        // when data is present.
        GWDConsumerResponse<GWDTResponse<Result>> response = new GWDConsumerResponse<GWDTResponse<Result>>(tag) {
            @Override
            public void response(GWDTResponse<Result> result) throws Exception {
                if (result == null) {
                    throw new ApiException(ApiException.State.UNCONNECTION, "");
                }
                if (result.code == null) {
                    throw new ApiException(ApiException.State.UNCONNECTION, "");
                }
                if (result.code != 1) {
                    throw new ApiException(result.code, result.msg);
                }
                if (result.data == null) {
                    throw new ApiException(ApiException.State.EMPTY, "");
                }
                if (onSameProductGet != null) {
                    onSameProductGet.onSameProductsGetDone(result.data, null);
                }
            }
        };
        NetWorkClient.getInstance().tag(tag).call(data, response, err);
    }


    /**
     * 加载图像搜索的本地缓存
     * @param onSameProductGet 回调
     */
    public void loadByLocal(OnSameProductGet onSameProductGet) {
        // When GoRouter returns no IImageSameService, nothing is called back at all. Otherwise an
        // empty cache, JSON that parses to null, or a null data field each report DataException.
        IImageSameService imageSameService = GoRouter.getInstance().getService(IImageSameService.class);
        if (imageSameService != null) {
            String json = imageSameService.getImageSameData();
            if (TextUtils.isEmpty(json)) {
                if (onSameProductGet != null) {
                    onSameProductGet.onSameProductsGetDone(null, new DataException());
                }
            }else {
                // The TypeToken keeps the generic argument, so Gson builds data as a Result
                // instead of a plain map.
                Type type = new TypeToken<GWDTResponse<Result>>(){}.getType();
                GWDTResponse<Result> gwdtResponse = new Gson().fromJson(json, type);
                if (gwdtResponse == null) {
                    if (onSameProductGet != null) {
                        onSameProductGet.onSameProductsGetDone(null, new DataException());
                    }
                    return;
                }
                if (gwdtResponse.data == null) {
                    if (onSameProductGet != null) {
                        onSameProductGet.onSameProductsGetDone(null, new DataException());
                    }
                    return;
                }
                Result data = gwdtResponse.data;
                if (onSameProductGet != null) {
                    onSameProductGet.onSameProductsGetDone(data, null);
                }
            }
        }
    }
}
