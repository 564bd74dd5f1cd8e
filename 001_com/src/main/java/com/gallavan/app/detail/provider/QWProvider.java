/*
 * Fetches a page of products together with filter and sort options from the app/market_sid
 * endpoint, then converts the reply. requestQWProducts builds a signed Retrofit call and hands it
 * to the shared network client. It reports through Callback: on success the response data with a
 * null error, and on failure null data with the exception. Data turns its list into products. It
 * also turns its nested options into two FilterItem trees: one for markets, built from the tabs,
 * and one for the sort buttons.
 */
package com.gallavan.app.detail.provider;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.bean.ListProductResponse;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class QWProvider {

    /**
     * Every argument goes unchanged into a query parameter; callback may be null, and then the
     * result is dropped.
     */
    public void requestQWProducts(String sid, int pg, int ps, String filters, String tab, String sort, Callback callback) {
        // needSign(true) asks the builder for a signing client; the request itself starts only
        // when NetWorkClient.call runs below.
        Observable<GWDTResponse<Data>> observable = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(QWProvider.Api.class)
                .marketSid(sid, pg, ps, filters, tab, sort);

        NetWorkError onError = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onProductsGetDone(null, error);
                }
            }
        };
        // Success passes tResponse.data as it is, and that value may itself be null.
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<Data>>() {
                    @Override
                    public void response(GWDTResponse<Data> tResponse) throws Exception {
                        if (callback != null) {
                            callback.onProductsGetDone(tResponse.data, null);
                        }
                    }
                }.hasConfig()
                , onError);
    }

    /**
     * Retrofit leaves out any query parameter whose value is null, so a null filters, tab or sort
     * is simply not sent.
     */
    private interface Api {
        @GET("app/market_sid")
        Observable<GWDTResponse<Data>> marketSid(@Query("sid") String sid, @Query("pg") int page, @Query("ps") int size, @Query("filters") String filters, @Query("tab") String tab, @Query("sort") String sort);
    }

    public static class Data {
        public List<ListResult> list;
        public Options options;

        /**
         * 获取商品列表
         */
        public List<QWProduct> toProducts() {
            if (list == null) {
                return null;
            }
            List<QWProduct> products = new ArrayList<>();
            QWProduct product;
            for (ListResult one : list) {
                product = one.toProduct();
                if (product == null) {
                    continue;
                }
                products.add(product);
            }
            return products;
        }

        /**
         * 获取 market item list
         */
        public FilterItem toMarket() {
            List<FilterItem> subitems = toMarkets();
            if (subitems == null) {
                return null;
            }
            if (subitems.isEmpty()) {
                return null;
            }
            FilterItem filterItem = new FilterItem("market", "market");
            filterItem.subitems = subitems;
            return filterItem;
        }

        /**
         * 获取 sort item list
         */
        public FilterItem toSort() {
            List<FilterItem> subitems = toSButtons();
            if (subitems == null) {
                return null;
            }
            if (subitems.isEmpty()) {
                return null;
            }
            FilterItem filterItem = new FilterItem("sort", "sort");
            filterItem.subitems = subitems;
            return filterItem;
        }

        private List<FilterItem> toMarkets() {
            if (options == null) {
                return null;
            }
            return options.toMarkets();
        }

        private List<FilterItem> toSButtons() {
            if (options == null) {
                return null;
            }
            return options.toSButtons();
        }

        /**
         * Adds the tag field p to the shared list response and converts the entry into a product.
         */
        private class ListResult extends ListProductResponse {
            public String p; //商品的标签

            public QWProduct toProduct() {
                QWProduct product = createProduct("default", false);
                Coupon coupon = product.getCoupon();
                // Fills the product coupon's tag only when that tag is empty and the response
                // carries its own coupon, so any tag already set is kept.
                if (coupon != null && this.coupon != null && coupon.tag == null) {
                    coupon.tag = this.coupon.p; //券标签为空时取接口返回的值
                    product.setCoupon(coupon);
                }
                product.setTransformTag(p);
                return product;
            }
        }

        private class Options {
            public List<Tab> tab;
            public Sort sort;

            /**
             * Returns null for a missing or empty tab list; otherwise each tab becomes a
             * FilterItem of its key and name.
             */
            public List<FilterItem> toMarkets() {
                if (tab == null) {
                    return null;
                }
                if (tab.isEmpty()) {
                    return null;
                }
                List<FilterItem> filterItems = new ArrayList<>();
                FilterItem filterItem;
                for (Tab item : tab) {
                    filterItem = item.toMarket();
                    if (filterItem == null) {
                        continue;
                    }
                    filterItems.add(filterItem);
                }
                return filterItems;
            }

            public List<FilterItem> toSButtons() {
                if (sort == null) {
                    return null;
                }
                return sort.toSbuttons();
            }

            private class Tab {
                public String key;
                public String name;

                public FilterItem toMarket() {
                    return new FilterItem(key, name);
                }
            }
        }

        private class Sort {

            public List<SButton> sbutton;

            /**
             * Buttons whose value list is missing or empty convert to null and are left out.
             */
            public List<FilterItem> toSbuttons() {
                if (sbutton == null) {
                    return null;
                }
                if (sbutton.isEmpty()) {
                    return null;
                }
                List<FilterItem> filterItems = new ArrayList<>();
                FilterItem filterItem;
                for (SButton item : sbutton) {
                    filterItem = item.toItem();
                    if (filterItem == null) {
                        continue;
                    }
                    filterItems.add(filterItem);
                }
                return filterItems;
            }

            private class SButton {
                public String key;
                public List<Value> value;

                /**
                 * Example: take value A with text "价格" and flag null, and value B with flag null.
                 * Nothing is selected, so the title is "价格"; with two values the key is the title,
                 * which is renamed to "price" below, and the name is A's text. If B had flag 1
                 * instead, the title and key would both become B's value. With a single value, the
                 * key is always that value's value.
                 */
                public FilterItem toItem() {
                    if (value == null) {
                        return null;
                    }
                    if (value.isEmpty()) {
                        return null;
                    }
                    List<FilterItem> subitems = new ArrayList<>();
                    List<Value> selectItemList = new ArrayList<>();

                    for (Value item : this.value) {
                        if (item == null) {
                            continue;
                        }
                        // Entries flagged 0 are dropped from the options entirely; null flags are
                        // kept but never count as selected.
                        if (item.flag != null && item.flag == 0) {
                            continue;
                        }

                        if (item.flag != null && item.flag != 0) {
                            selectItemList.add(item);
                        }

                        subitems.add(item.toItem(key));
                    }
                    //默认取第一个选项的文字
                    String title = this.value.get(0).text;
                    //仅有一个选中项时取其值
                    if (selectItemList.size() == 1) {
                        title = String.valueOf(selectItemList.get(0).value);
                    }

                    String key = title;
                    // This size check counts every raw entry, including null ones and those
                    // dropped for flag 0.
                    if (value.size() == 1) {
                        key = this.value.get(0).value;
                    }

                    // The item's name always comes from the first raw entry's text, whatever was
                    // selected.
                    FilterItem item = new FilterItem(key, this.value.get(0).text);
                    if (item.key.equals("价格")) {
                        item.key = "price";
                    }
                    item.subitems = subitems;
                    return item;
                }

                private class Value {
                    public String value;
                    public String text;
                    public Integer flag;

                    /**
                     * The flag becomes the sub-item's value through String.valueOf, so a null flag
                     * is stored as the string "null".
                     */
                    public FilterItem toItem(String pid) {
                        FilterItem subItem = new FilterItem(value, text);

                        subItem.value = String.valueOf(flag);
                        return subItem;
                    }
                }
            }
        }
    }

    /**
     * Implementations must handle a null data argument, which arrives both on failure and when a
     * successful reply has no data.
     */
    public interface Callback {
        void onProductsGetDone(Data data, Exception error);
    }
}
