/*
 * Sends a signed product search request to the app/v3/search endpoint and passes the parsed reply,
 * or the error, to a caller's SearchCallback. The public Response type holds the JSON-bound parts
 * of the reply: an opt block of filter options, a list of product entries and an auth link. Its
 * to... methods turn the nested @Keep holder classes into FilterItem trees for the drawer, radios,
 * sort, bottom links and buttons, and into SearchProduct or Promo entities for the result list.
 * Most conversion steps return null when their source field is absent, and many skip entries that
 * come back null, so callers must handle both null and empty results.
 */
package com.gallavan.app.search.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.app.enty.Enty;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Promo;
import com.gallavan.app.enty.Market;
import com.gallavan.app.search.bean.SearchProduct;
import com.gallavan.core.bean.ListProductResponse;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchProvider {
    /**
     * Builds the query from the arguments and creates a SearchApi proxy from a signing
     * NetWorkManager builder. The call runs through the shared NetWorkClient, tagged with this
     * class's simple name. The callback gets either (body, null) or (null, error). With a null
     * callback the request still runs, but its result is dropped.
     */
    public void searchProducts(String keyword, String wt, String site, String page, String pageSize, Map<String, String> extra, SearchProvider.SearchCallback callback) {
        // Without a site, the options and site lists are requested as well
        String get = site == null ? "options,site,product" : "product,options";
        // A fresh map is made only when none is passed. A caller-supplied map is written to
        // directly, so wt and ap stay in it after the call.
        if (extra == null){
            extra = new HashMap<>();
        }
        // When wt is given, the keyword is not sent
        if (!TextUtils.isEmpty(wt)) {
            extra.put("wt", wt);
            // Retrofit leaves out null @Query values, so a nulled keyword means no w parameter is
            // sent at all.
            keyword = null;
        }
        // ap is set on every request, and it overwrites any ap value the caller put in extra.
        extra.put("ap", "1");
        NetWorkManager.Build builder = new NetWorkManager.Build();
        // Signing is requested on the builder before builder() creates the client that the
        // SearchApi proxy comes from.
        builder.needSign(true);
        Observable<SearchProvider.Response> call = builder.builder()
                .create(SearchProvider.SearchApi.class)
                .requestSearch(keyword, page, pageSize, site, get, extra);
        // Every failure is forwarded as (null, error). The null check lets callers pass no
        // callback without a NullPointerException.
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (callback == null) {
                    return;
                }
                callback.onResult(null, error);
            }
        };
        NetWorkClient manager = NetWorkClient.getInstance();
        // The tag is set on the shared client instance right before the call is issued.
        manager.tag(SearchProvider.class.getSimpleName());
        manager.call(call, new ResponseCallback<SearchProvider.Response>() {
                    @Override
                    public void onResponse(SearchProvider.Response body) throws Exception {
                        // A null body is never handed to the callback as a success. It is turned
                        // into a DataException thrown from onResponse instead.
                        if (body == null) {
                            throw new DataException();
                        }
                        if (callback == null){
                            return;
                        }
                        callback.onResult(body, null);
                    }
                }, errorCallback);
    }

    /**
     * Receives either a parsed response with a null error, or a null response with the exception
     * that ended the request.
     */
    public interface SearchCallback {
        void onResult(Response response, Exception error);
    }

    public interface SearchApi {
        @GET("app/v3/search")
        @Headers("base_url:app")
        Observable<Response> requestSearch(
                @Query("w") String key,
                @Query("pg") String page,
                @Query("ps") String size,
                @Query("site") String site,
                @Query("get") String get,
                @QueryMap Map<String, String> extra);
    }

    /**
     * JSON holder for one category option.
     */
    @Keep
    private class Category {
        public String category_id;
        public String name;
        /**
         * Returns null unless both category_id and name are present. Otherwise it returns an item
         * with id category_id and title name, with the given keyPath and filterName copied onto
         * it.
         */
        public FilterItem toCategory(String keyPath, String filterName) {
            if (category_id == null || name == null) {
                return null;
            }
            FilterItem item = new FilterItem(category_id, name);
            item.keyPath = keyPath;
            item.filterName = filterName;
            return item;
        }
    }

    /**
     * JSON holder for one brand option, converted the same way as Category.
     */
    @Keep
    private class Brand {
        public String brand_id;
        public String brand_name;
        /**
         * Returns null when either brand_id or brand_name is missing, so incomplete brands never
         * reach the filter list.
         */
        public FilterItem toBrand(String keyPath, String filterName) {
            if (brand_id == null || brand_name == null) {
                return null;
            }
            FilterItem item = new FilterItem(brand_id, brand_name);
            item.keyPath = keyPath;
            item.filterName = filterName;
            return item;
        }
    }

    /**
     * One attribute group from the reply, with its selectable sub-options in sub.
     */
    @Keep
    private class Attributes {
        public String pid;
        public String name;
        public List<SubResponse> sub;
        /**
         * Returns null when sub is absent. Otherwise it returns the sub-options that have both aid
         * and name, so the result may be empty.
         */
        private List<FilterItem> subs() {
            if (sub == null) {return null;}
            List<FilterItem> subs = new ArrayList<>();
            for (Attributes.SubResponse sub : this.sub) {
                FilterItem subItem = sub.toSub();
                if (subItem == null) {
                    continue;
                }
                subs.add(subItem);
            }
            return subs;
        }

        /**
         * The group's name is used as both the id and the title of the parent item, and keyPath is
         * fixed to "attrs". A group with no usable sub-option yields null, so it is not shown.
         */
        public FilterItem toAttrItem() {
            List<FilterItem> subs = subs();
            if (subs == null) {return null;}
            if (subs.isEmpty()) {return null;}
            FilterItem item = new FilterItem(name, name);
            item.keyPath = "attrs";
            item.subitems = subs;
            return item;
        }

        @Keep
        private class SubResponse {
            public String aid;
            public String name;
            public FilterItem toSub() {
                if (aid == null || name == null) {
                    return null;
                }
                return new FilterItem(aid, name);
            }
        }
    }

    /**
     * The opt block of the reply. Its lists feed the drawer, market, radio, sort, bottom and
     * button filters built by Response.
     */
    @Keep
    private class OptResponse {
        public List<Site> site;
        public List<Category> category;
        public List<Brand> brand;
        public List<Attributes> attributes;
        public Extra extra;
        /**
         * Maps each Category with keyPath "category_id" and the same fixed filter name that
         * toCategory uses as its parent title. Entries missing an id or name are skipped.
         */
        private List<FilterItem> toSubCategories() {
            if (category == null) {
                return null;
            }
            List<FilterItem> categories = new ArrayList<>();
            for (Category c : category) {
                FilterItem categoryItem = c.toCategory("category_id", "分类");
                if (categoryItem == null) {
                    continue;
                }
                categories.add(categoryItem);
            }
            return categories;
        }
        /**
         * Wraps the usable categories in one parent item keyed "category_id". It returns null when
         * there are none, so toAllDrawerFilters leaves the category section out.
         */
        private FilterItem toCategory() {
            List<FilterItem> subCategories = toSubCategories();
            if (subCategories == null || subCategories.isEmpty()) {
                return null;
            }
            FilterItem item = new FilterItem("category_id", "分类");
            item.keyPath = "category_id";
            item.subitems = subCategories;
            return item;
        }
        /**
         * Same as toSubCategories, but for brands under keyPath "brand_id".
         */
        private List<FilterItem> toSubBrands() {
            if (brand == null) {
                return null;
            }
            List<FilterItem> brands = new ArrayList<>();
            for (Brand b : brand) {
                FilterItem brandItem = b.toBrand("brand_id", "品牌");
                if (brandItem == null) {
                    continue;
                }
                brands.add(brandItem);
            }
            return brands;
        }
        private FilterItem toBrand() {
            List<FilterItem> brands = toSubBrands();
            if (brands == null || brands.isEmpty()) {
                return null;
            }
            FilterItem brandItem = new FilterItem("brand_id", "品牌");
            brandItem.keyPath = "brand_id";
            brandItem.subitems = brands;
            return brandItem;
        }
        /**
         * Each Site becomes an item with no null filtering at this level, because Site.toItem
         * always builds an item.
         */
        public List<FilterItem> toMarkets() {
            if (site == null) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            for (Site s : site) {
                FilterItem item = s.toItem();
                if (item == null) {continue;}
                items.add(item);
            }
            return items;
        }
        public List<FilterItem> toRaidos() {
            if (extra == null) {return null;}
            return extra.toRaidos();
        }
        private List<FilterItem> toSides() {
            if (extra == null) {
                return null;
            }
            return extra.toSide();
        }
        private FilterItem toPriceRange() {
            if (extra == null) {
                return null;
            }
            return extra.toPriceRange();
        }
        /**
         * Wraps the sort options in a parent item with id and title "sort". It returns null when
         * extra, its sort list, or every entry is missing.
         */
        public FilterItem toSort() {
            if (extra == null) {
                return null;
            }
            List<FilterItem> sorts = extra.toSorts();
            if (sorts == null) {return null;}
            if (sorts.isEmpty()) {return null;}
            FilterItem item = new FilterItem("sort","sort");
            item.subitems = sorts;
            return item;
        }
        public List<FilterItem> toBelows() {
            if (extra == null) {
                return null;
            }
            return extra.toBelowes();
        }
        public List<FilterItem> toSButtons() {
            if (extra == null) {
                return null;
            }
            return extra.toSButtons();
        }
        /**
         * Keeps only the attribute groups that have at least one usable sub-option, and returns
         * null only when attributes itself is absent.
         */
        private List<FilterItem> toAttrs() {
            if (attributes == null) {return null;}
            List<FilterItem> items = new ArrayList<>();
            for (Attributes attr : attributes) {
                FilterItem item = attr.toAttrItem();
                if (item == null) {continue;}
                items.add(item);
            }
            return items;
        }
        @Keep
        private class Site {
            public String tab;
            public String show;
            public FilterItem toItem() {
                return new FilterItem(tab, show);
            }
        }
    }

    @Keep
    private class Extra {
        public List<ExtraItem> sort;
        public Extra.Below below;
        public List<ExtraItem> radio;
        public Extra.PriceRange price_range;
        public List<SideBar> sidebar;
        public List<SButton> sbutton;

        /**
         * Adds one element per sbutton entry, in the order the server sent them.
         */
        public List<FilterItem> toSButtons() {
            if (sbutton == null) {
                return null;
            }
            List<FilterItem> buttons = new ArrayList<>();
            for (SButton s : sbutton) {
                buttons.add(s.toItem());
            }
            return buttons;
        }

        public FilterItem toPriceRange() {
            if (price_range == null) {
                return null;
            }
            return price_range.toPriceRange();
        }

        public List<FilterItem> toBelowes() {
            if (below == null) {
                return null;
            }
            return below.toBelows();
        }

        /**
         * Each sort entry keeps its key both as the item id and as its value. For example,
         * {key:"p", name:"Price"} becomes FilterItem("p","Price") with value "p".
         */
        public List<FilterItem> toSorts() {
            if (sort == null) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            for (ExtraItem e : sort) {
                FilterItem item = new FilterItem(e.key, e.name);
                item.value = e.key;
                items.add(item);
            }
            return items;
        }

        /**
         * Radio entries go through ExtraItem.toItem. For example, {key:"k", name:"n"} becomes
         * FilterItem("k","n") with value "1".
         */
        public List<FilterItem> toRaidos() {
            if (radio == null) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            for (ExtraItem e : radio) {
                FilterItem item = e.toItem();
                if (item == null) {
                    continue;
                }
                items.add(item);
            }
            return items;
        }

        /**
         * Keeps only the sidebar groups that have at least one sub-entry, in server order.
         */
        public List<FilterItem> toSide() {
            if (sidebar == null) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            for (SideBar s : sidebar) {
                FilterItem item = s.toSideBar();
                if (item == null) {
                    continue;
                }
                items.add(item);
            }
            return items;
        }
        @Keep
        private class SButton {
            public String key;
            public String tag;
            public List<SValue> value;
            /**
             * Every SValue becomes a child tagged with this button's key, so all children share
             * the parent key.
             */
            private List<FilterItem> toItems(String parentKey) {
                if (value == null) {return null;}
                List<FilterItem> subsItems = new ArrayList<>();
                for (SValue v : value) {
                    subsItems.add(v.toItem(parentKey));
                }
                return subsItems;
            }
            /**
             * Returns null when the value list is missing or empty. This makes value.get(0)
             * reachable only when at least one value exists. The title comes from the first
             * value's text.
             */
            public FilterItem toItem() {
                List<FilterItem> subitems = toItems(key);
                if (subitems == null) {
                    return null;
                }
                if (subitems.isEmpty()) {
                    return null;
                }
                FilterItem item = new FilterItem(value.get(0).text, value.get(0).text);
                item.subitems = subitems;
                return item;
            }
            @Keep
            private class SValue {
                public String flag;
                public String text;
                public String value;
                /**
                 * For example, parentKey "k" and {flag:"f", text:"t", value:"v"} give
                 * FilterItem("k","v") with value "f".
                 */
                public FilterItem toItem(String parentKey) {
                    FilterItem item = new FilterItem(parentKey,value);
                    item.value = flag;
                    return item;
                }
            }
        }
        @Keep
        private class SideBar {
            public String _type;
            public String tag;
            public String name;
            public List<SideBarSubResponse> sub;
            private List<FilterItem> toSubs() {
                if (sub == null) {
                    return null;
                }
                List<FilterItem> subItems = new ArrayList<>();
                for (SideBarSubResponse subResponse : sub) {
                    FilterItem subItem = subResponse.toSubItem();
                    if (subItem == null) {continue;}
                    subItems.add(subItem);
                }
                return subItems;
            }
            /**
             * The type is switched to map_multi only when _type equals "map_multi" exactly. Any
             * other value leaves the FilterItem default. Groups with no sub-entries yield null.
             */
            public FilterItem toSideBar() {
                List<FilterItem> subs = toSubs();
                if (subs == null) {
                    return null;
                }
                if (subs.isEmpty()) {
                    return null;
                }
                FilterItem item = new FilterItem(tag, name);
                if (!TextUtils.isEmpty(_type)) {
                    if ("map_multi".equals(_type)) {
                        item.type = FilterItem.Type.map_multi;
                    }
                }
                item.subitems = subs;
                return item;
            }
            @Keep
            private class SideBarSubResponse {
                public String key;
                public String val;
                public String show;
                /**
                 * key and show become the id and title, and val is stored as the item's value.
                 */
                public FilterItem toSubItem() {
                    FilterItem item = new FilterItem(key, show);
                    item.value = val;
                    return item;
                }
            }
        }
        @Keep
        private class PriceRange {
            public Boolean enable;
            public String key;
            public String name;
            public FilterItem toPriceRange() {
                FilterItem item = new FilterItem(key, name);
                item.type = FilterItem.Type.range;
                item.keyPath = key;
                return item;
            }
        }

        @Keep
        private class Below {
            public List<BelowItemResponse> list;
            /**
             * Entries missing either to or text are skipped.
             */
            public List<FilterItem> toBelows() {
                if (list == null) {
                    return null;
                }
                List<FilterItem> items = new ArrayList<>();
                for (BelowItemResponse b : list) {
                    if (b.toItem() == null) {
                        continue;
                    }
                    items.add(b.toItem());
                }
                return items;
            }
            @Keep
            private class BelowItemResponse {
                public String to;
                public String text;
                public FilterItem toItem() {
                    if (to == null || text == null) {
                        return null;
                    }
                    return new FilterItem(to, text);
                }
            }
        }
        @Keep
        private class ExtraItem {
            public String key;
            public String name;
            public FilterItem toItem() {
                FilterItem item = new FilterItem(key, name);
                // Every radio item gets the fixed value "1". Sort items get their key as the value
                // instead, in toSorts.
                item.value = String.valueOf(1);
                return item;
            }
        }
    }

    @Keep
    private class ProductResponse extends ListProductResponse {
        public String _p;
        /**
         * Builds a SearchProduct from createProduct. A null result means the entry is not a
         * product. Promotion price and coupon are copied into the list-display fields. When
         * marketName is given, it fills the market's site name only if that name is empty, and an
         * existing name is kept.
         */
        public SearchProduct toProduct(String currencyCode, boolean isSelect, String marketName) {
            SearchProduct searchProduct = SearchProduct.build(createProduct(currencyCode, isSelect));
            if (searchProduct == null) {return null;}
            searchProduct.setListPromoPrice(searchProduct.getPromotionPrice());
            searchProduct.setListCoupon(searchProduct.getCoupon());
            if (!TextUtils.isEmpty(marketName)) {
                if (searchProduct == null) {
                    return null;
                }
                Market market = searchProduct.getMarket();
                if (market == null) {
                    return searchProduct;
                }
                if (TextUtils.isEmpty(market.getSiteName())) {
                    market.setSiteName(marketName);
                }
                searchProduct.setMarket(market);
            }
            return searchProduct;
        }
        public Promo toPromo() {
            Promo entity = new Promo();
            entity.setTitle(title);
            entity.setUrl(url);
            // The numeric site_id is sent as text, and a missing id stays null instead of becoming
            // "null".
            entity.setSiteId(site_id == null ? null : String.valueOf(site_id));
            entity.setSiteName(site_name);
            entity.setSiteIcon(site_icon);
            entity.setP(_p);
            return entity;
        }
        /**
         * Never returns null: an entry that cannot be built as a product becomes a Promo
         * instead.
         */
        public Enty toEnty(String currencyCode, boolean isSelect, String marketName) {
            SearchProduct product = toProduct(currencyCode, isSelect, marketName);
            if (product != null) {
                return product;
            }
            return toPromo();
        }
    }

    @Keep
    public static class Response extends GWDTResponse {
        public SearchProvider.OptResponse opt;
        public List<ProductResponse> list;
        public Auth auth;
        /**
         * Returns null when the reply has no auth block.
         */
        public String getAuthLink() {
            return auth == null ? null : auth.link;
        }

        /**
         * Builds the drawer in a fixed order: sidebar groups, category, brand, price range, then
         * attribute groups. It returns null only when opt is missing. When opt is present but has
         * nothing usable, it returns an empty list.
         */
        public List<FilterItem> toAllDrawerFilters() {
            if (opt == null) {
                return null;
            }
            List<FilterItem> drawerFilters = new ArrayList<>();
            List<FilterItem> sides = opt.toSides();
            if (sides != null && !sides.isEmpty()){
                drawerFilters.addAll(sides);
            }
            FilterItem category = opt.toCategory();
            if (category != null) {
                drawerFilters.add(category);
            }
            FilterItem brand = opt.toBrand();
            if (brand != null) {
                drawerFilters.add(brand);
            }
            FilterItem priceRange = opt.toPriceRange();
            if (priceRange != null) {
                drawerFilters.add(priceRange);
            }
            List<FilterItem> attrs = opt.toAttrs();
            if (attrs != null && !attrs.isEmpty()) {
                drawerFilters.addAll(attrs);
            }
            return drawerFilters;
        }

        /**
         * Wraps the radio options in one parent item with id "radio" and type map_multi. It
         * returns null when opt or its radio list is missing or empty.
         */
        public FilterItem toAllRadios() {
            if (opt == null) {
                return null;
            }
            List<FilterItem> radios = opt.toRaidos();
            if (radios == null) {
                return null;
            }
            if (radios.isEmpty()) {
                return null;
            }
            FilterItem item = new FilterItem("radio","radio");
            item.type = FilterItem.Type.map_multi;
            item.subitems = radios;
            return item;
        }

        public List<FilterItem> toSButtons() {
            if (opt == null) {
                return null;
            }
            return opt.toSButtons();
        }

        public List<FilterItem> toBelows() {
            if (opt == null) {
                return null;
            }
            return opt.toBelows();
        }

        public FilterItem toSort() {
            if (opt == null) {
                return null;
            }
            return opt.toSort();
        }

        /**
         * Entries that cannot be built as products are skipped, so the result can be shorter than
         * list. For example, three entries with one promo give two products.
         */
        public List<QWProduct> toProducts(String currencyCode, boolean isSelect, String marketName) {
            if (list == null) {
                return null;
            }
            List<QWProduct> products = new ArrayList<>();
            for (ProductResponse product : list) {
                SearchProduct searchProduct = product.toProduct(currencyCode, isSelect, marketName);
                if (searchProduct == null) {
                    continue;
                }
                products.add(searchProduct);
            }
            return products;
        }

        /**
         * Unlike toProducts, this keeps one entity per entry, so positions match list. Non-product
         * entries appear as Promo objects.
         */
        public List<Enty> toEnties(String currencyCode, boolean isSelect, String marketName) {
            if (list == null) {
                return null;
            }
            List<Enty> entities = new ArrayList<>();
            for (ProductResponse product : list) {
                entities.add(product.toEnty(currencyCode, isSelect, marketName));
            }
            return entities;
        }

        /**
         * Returns null when opt or its site list is missing, and otherwise one item per site tab.
         */
        public List<FilterItem> toMarkets() {
            if (opt == null) {
                return null;
            }
            if (opt.site == null) {
                return null;
            }
            return opt.toMarkets();
        }
        @Keep
        private class Auth {
            public String link;
        }
    }
}
