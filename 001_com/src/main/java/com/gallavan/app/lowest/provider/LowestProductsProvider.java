/*
 * Wraps two Retrofit GET requests, a paged product list and a category tree, and hands their
 * parsed bodies to a ResultCallback. Each load method builds a ProductApi through NetWorkManager,
 * runs it with NetWorkClient and checks the GWDTResponse envelope. Only a reply with code 1 and
 * non-null data reaches the callback as data; the failure path gives the callback null data plus
 * the exception. The nested body classes turn raw fields into FilterItem trees for categories,
 * tabs, sort options and keywords, and into UrlProduct lists.
 */
package com.gallavan.app.lowest.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.bean.ListProductResponse;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.exception.ServerException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;


public class LowestProductsProvider {
    /**
     * ps is the page size, tab and sort are filter keys, _sp is a paging value and fr is a flag
     * sent as "1". Callers pass 1 for the first page, which also adds ck1=1. loadFilter adds
     * filter=options to the query.
     */
    public void loadProducts(int pg, int ps, boolean loadFilter, String tab,
                                  String sort, String _sp, boolean fr,
                                  ResultCallback callback) {
        String filter = null;
        if (loadFilter) {
            filter = "options";
        }
        String ck1 = null;
        if (pg == 1) {
            ck1 = "1";
        }
        // Retrofit leaves out any @Query argument that is null, so an unset tab, filter, sort,
        // _sp, ck1 or fr is not sent at all.
        Observable<GWDTResponse<ResponseNet>> response =  new NetWorkManager.Build()
                .needSign(false).builder().create(ProductApi.class)
                .fetchProducts(pg, ps, tab, filter, sort, _sp, ck1, fr ? "1" : null);
        NetWorkClient.getInstance().call(response, new GWDConsumerResponse<GWDTResponse<ResponseNet>>() {
            @Override
            public void response(GWDTResponse<ResponseNet> response) throws Exception {
                // Exceptions thrown from response() go back to NetWorkClient.call and not straight
                // to the callback. A null body or a missing code counts as a DataException.
                if (response == null) {
                    throw new DataException();
                }
                if (response.code == null) {
                    throw new DataException();
                }
                // Only code 1 is success.
                if (response.code != 1) {
                    // Code -1 is reported with an empty message, and any other non-1 code with the
                    // server's msg; for example, code 5 with msg m gives ServerException(5, m).
                    if (response.code == -1) {
                        throw new ServerException(-1, "");
                    }
                    throw new ServerException(response.code, response.msg);
                }
                // Because data is checked here, the callback never gets a null response together
                // with a null error.
                if (response.data == null) {
                    throw new DataException();
                }
                callback.onProducts(response.data, null);
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                // This path always passes null data, so callers must test error before touching
                // the response.
                callback.onProducts(null, error);
            }
        });
    }


    /**
     * Uses the same envelope checks as loadProducts, with tab as the only argument; a null tab is
     * left out of the query.
     */
    public void loadCategories(String tab, ResultCallback callback) {
        Observable<GWDTResponse<CategoryDataResponse>> response = new NetWorkManager.Build()
                .needSign(false).builder()
                .create(ProductApi.class)
                        .fetchCategories(tab);
        NetWorkClient.getInstance().call(response, new GWDConsumerResponse<GWDTResponse<CategoryDataResponse>>() {
            @Override
            public void response(GWDTResponse<CategoryDataResponse> response) throws Exception {
                if (response == null) {
                    throw new DataException();
                }
                if (response.code == null) {
                    throw new DataException();
                }
                if (response.code != 1) {
                    if (response.code == -1) {
                        throw new ServerException(-1, "");
                    }
                    throw new ServerException(response.code, response.msg);
                }
                if (response.data == null) {
                    throw new DataException();
                }
                callback.onCategories(response.data, null);
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                callback.onCategories(null, error);
            }
        });
    }

    /**
     * Both calls share the same path with level=more2 fixed in it. The category call also fixes
     * filter=cmap and takes only tab.
     */
    private interface ProductApi {
        @GET("app/LatestWorthy?level=more2")
        Observable<GWDTResponse<ResponseNet>> fetchProducts(@Query("pg") int pg, @Query("ps") int ps,
                                                            @Query("tab") String tab, @Query("filter") String filter,
                                                            @Query("sort") String sort, @Query("_sp") String _sp,
                                                            @Query("ck1") String ck1,
                                                            @Query("fr") String fr);

        @GET("app/LatestWorthy?level=more2&filter=cmap")
        Observable<GWDTResponse<CategoryDataResponse>> fetchCategories(@Query("tab") String tab);

    }

    /**
     * Body of a product-list reply: the product entries, optional keywords, and optional options
     * holding tabs and sort choices. Each to-method returns null when the part it reads is absent.
     */
    @Keep
    public static class ResponseNet {
        public List<KeyWord> keywords;
        public List<ProductResponse> list;
        public Options options;

        /**
         * Returns null for a missing or empty list and skips entries whose product() is null, so
         * the result can still be empty when every entry is skipped.
         */
        public List<UrlProduct> toProducts() {
            if (list == null || list.isEmpty()) {
                return null;
            }
            List<UrlProduct> products = new ArrayList<>();
            for (ProductResponse productResponse : list) {
                UrlProduct product = productResponse.product();
                if (product == null) {
                    continue;
                }
                products.add(product);
            }
            return products;
        }

        public List<FilterItem> toCategories() {
            if (options == null) {
                return null;
            }
            return options.toCategorys();
        }

        /**
         * Wraps the categories under a new FilterItem built as ("tab", "tab"). It returns null
         * when there are none, so callers never get a parent holding an empty list.
         */
        public FilterItem toTab() {
            List<FilterItem> categories = toCategories();
            if (categories == null) {
                return null;
            }
            if (categories.isEmpty()) {
                return null;
            }
            FilterItem tab = new FilterItem("tab", "tab");
            tab.subitems = categories;
            return tab;
        }

        public FilterItem toSort() {
            if (options == null) {
                return null;
            }
            return options.toSort();
        }

        /**
         * Builds a parent item from the keywords and drops those with empty names. The parent is
         * still returned, with empty subitems, when every name is empty.
         */
        public FilterItem toKeyWord() {
            if (keywords == null) {
                return null;
            }
            if (keywords.isEmpty()) {
                return null;
            }
            FilterItem keyWord = new FilterItem("keyword", "\u7269\u54c1\u8bcd");
            List<FilterItem> words = new ArrayList<>();
            for (KeyWord word : keywords) {
                FilterItem item = word.toItem();
                if (item == null) {
                    continue;
                }
                words.add(item);
            }
            keyWord.subitems = words;
            return keyWord;
        }

        @Keep
        private class Options {
            public List<Tab> tabs;
            public List<Sort> sort;

            /**
             * Returns null when tabs is absent but an empty list when tabs is empty, so the two
             * cases stay apart; toTab treats both as no categories.
             */
            public List<FilterItem> toCategorys() {
                if (tabs == null) {
                    return null;
                }
                List<FilterItem> categories = new ArrayList<>();
                if (tabs.isEmpty()) {
                    return categories;
                }
                for (Tab tab : tabs) {
                    categories.add(tab.toItem());
                }
                return categories;
            }

            /**
             * Returns null for a missing or empty sort list. Otherwise it returns one item per
             * Sort, built from its name and show, in server order.
             */
            public FilterItem toSort() {
                if (sort == null) {
                    return null;
                }
                if (sort.isEmpty()) {
                    return null;
                }
                FilterItem sortItem = new FilterItem("sort", "");
                List<FilterItem> sorts = new ArrayList<>();
                for (LowestProductsProvider.ResponseNet.Options.Sort s : sort) {
                    FilterItem filter = s.toFilter();
                    sorts.add(filter);
                }
                if (sorts.isEmpty()) {
                    return null;
                }
                sortItem.subitems = sorts;
                return sortItem;
            }

            @Keep
            private class Sort {
                public String name;
                public String show;

                public FilterItem toFilter() {
                    return new FilterItem(name, show);
                }
            }
        }

        @Keep
        private class ProductResponse extends ListProductResponse {
            public UrlProduct product() {
                return createProduct("latest");
            }
        }

        @Keep
        private class Tab {
            public String name;
            public String icon;
            public String show_name;
            public Integer cnt;
            public List<Tab> sub;

            /**
             * Starts the recursion at this tab.
             */
            public FilterItem toItem() {
                return toItem(this);
            }

            /**
             * Recurses through sub to any depth and copies icon at every level. subitems is set
             * only when sub has entries, so a leaf keeps whatever FilterItem starts with.
             */
            private FilterItem toItem(Tab tab) {
                FilterItem item = new FilterItem(tab.name, tab.show_name);
                if (tab.sub != null && !tab.sub.isEmpty()) {
                    List<FilterItem> subitems = new ArrayList<>();
                    for (Tab sub : tab.sub) {
                        subitems.add(toItem(sub));
                    }
                    item.subitems = subitems;
                }
                item.icon = tab.icon;
                return item;
            }
        }

        @Keep
        private class KeyWord {
            public Integer cnt;
            public String name;

            /**
             * A blank name gives null, which toKeyWord skips; otherwise the name fills both
             * FilterItem arguments.
             */
            public FilterItem toItem() {
                if (TextUtils.isEmpty(name)) {
                    return null;
                }
                return new FilterItem(name, name);
            }
        }
    }

    /**
     * Body of the category reply. toCategories returns null when category or its sub list is
     * missing.
     */
    @Keep
    public static class CategoryDataResponse {
        public CategoryResponse category;

        public List<FilterItem> toCategories() {
            if (category == null) {
                return null;
            }
            return category.toCategories();
        }

        @Keep
        private class CategoryResponse {
            public List<SubResponse> sub;

            /**
             * Maps each top-level entry, in order, to one category.
             */
            public List<FilterItem> toCategories() {
                if (sub == null) {
                    return null;
                }
                List<FilterItem> categories = new ArrayList<>();
                for (SubResponse sub : sub) {
                    categories.add(sub.toCateory());
                }
                return categories;
            }

            @Keep
            private class SubResponse {
                public String name;
                public String show_name;
                public String icon;
                public List<SubResponse> sub;

                /**
                 * Copies only name, show_name and icon, so a child's own sub list is dropped and
                 * the tree stops at two levels.
                 */
                private FilterItem toCategory(SubResponse subResponse) {
                    FilterItem item = new FilterItem(subResponse.name, subResponse.show_name);
                    item.icon = subResponse.icon;
                    return item;
                }

                /**
                 * Unlike Tab.toItem this does not recurse. A non-null but empty sub still yields
                 * an empty subitems list.
                 */
                public FilterItem toCateory() {
                    FilterItem category = new FilterItem(name, show_name);
                    category.icon = icon;
                    if (sub != null) {
                        List<FilterItem> subitems = new ArrayList<>();
                        for (SubResponse subResponse : sub) {
                            subitems.add(toCategory(subResponse));
                        }
                        category.subitems = subitems;
                    }
                    return category;
                }
            }
        }
    }

    /**
     * Both methods do nothing by default, so each caller overrides only the one for its own
     * request.
     */
    public interface ResultCallback {
        default void onProducts(ResponseNet response, Exception error) {
        }

        default void onCategories(CategoryDataResponse response, Exception error) {
        }
    }
}
