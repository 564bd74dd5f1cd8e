/*
 * Runs a signed product search request and turns the response into the app's list, filter and
 * ranking models. request() builds the query, sends it through NetWorkManager and NetWorkClient,
 * and hands either the parsed Result or the error to a Callback. Result is the Gson-mapped
 * response: its list holds product rows, opt holds filter, box, label and sort options, and
 * top_rank holds up to two ranking entries. Each public to* method on Result delegates to a
 * private nested response class, which builds FilterItem, SearchFilterItem, SearchResultBox,
 * SearchLabel or product objects. No state is shared between calls, and the to* methods can be
 * called in any order after the response arrives.
 */
package com.gallavan.app.search.provider;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Enty;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Promo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.RelateRank;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.enty.ZDMPromo;
import com.gallavan.app.search.bean.SearchFilterItem;
import com.gallavan.app.search.bean.SearchLabel;
import com.gallavan.app.search.bean.SearchProduct;
import com.gallavan.app.search.bean.SearchResultBox;
import com.gallavan.core.bean.ListProductResponse;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.util.DateUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class SearchNewProvider {

    /**
     * Receives the outcome of one request(): on success the result is set and the error is null,
     * and on failure the result is null and the error is set.
     */
    public interface Callback {
        void onResultGetDone(Result result, Exception error);
    }

    public Disposable request(String name,
                              String s,
                              String ref,
                              String site,
                              boolean isShopFirst,
                              int page,
                              int pageSize,
                              String sort,
                              String category_id,
                              String brand_id,
                              String price,
                              String attrs,
                              String tag,
                              boolean aw,
                              String opts,
                              Map<String, String> req_config,
                              String act_id,
                              Callback callback) {

        // Picks the value of the get parameter: with isShopFirst the site section is requested as
        // well, and options are listed first.
        String get = "product,options";
        if (isShopFirst) {
            get = "options,site,product";
        }

        // Retrofit rejects a null @QueryMap argument, so a missing config is replaced by an empty
        // map, which adds no parameters.
        if (req_config == null) {
            req_config = new HashMap<>();
        }

        // needSign(true) asks the network builder to sign this request before Api.class is turned
        // into a Retrofit service.
        Observable<Result> observable = new NetWorkManager
                .Build()
                .needSign(true)
                .builder()
                .create(Api.class)
                .loadSearch(s,
                        ref,
                        String.valueOf(page),
                        String.valueOf(pageSize),
                        site,
                        get,
                        sort,
                        category_id,
                        brand_id,
                        price,
                        attrs,
                        tag,
                        aw ? "1" : null,
                        opts,
                        req_config,
                        act_id);

        // name is passed to the response consumer together with the success handler; the failure
        // handler below receives the Exception instead.
        return NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<Result>(name) {
            @Override
            public void response(Result result) throws Exception {
                if (null != callback) {
                    callback.onResultGetDone(result, null);
                }
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (null != callback) {
                    callback.onResultGetDone(null, error);
                }
            }
        });
    }

    /**
     * Gson target for the search response, exposed through converter methods that return null when
     * the section they need is absent from the response.
     */
    public static class Result extends GWDTResponse<Object> {

        public String actId; //活动ID

        /**
         * Product rows of the current page, converted by toList or toProducts.
         */
        public List<SearchProductResult> list;

        /**
         * Ranking block holding up to two ranking items; read only by toRankList.
         */
        public TopRank top_rank;

        /**
         * Options block holding every filter, label, box and sort source; each to* method except
         * toList, toProducts and toRankList needs it.
         */
        public OptResult opt;

        /**
         * Returns one FilterItem whose sub items come from the slineBox entries, or null when opt
         * or slineBox is missing or slineBox is empty.
         */
        public FilterItem toBoxFilter() {
            if (null == opt) {
                return null;
            }
            return opt.toBoxFilter();
        }

        /**
         * Unlike toBoxFilter, this returns an empty list, not null, when slineBox is present but
         * empty; null means opt or slineBox is missing.
         */
        public ArrayList<SearchResultBox> toBoxList() {
            if (null == opt) {
                return null;
            }
            return opt.toSearchResultBoxList();
        }

        public ArrayList<SearchFilterItem> toLabels() {
            if (null == opt) {
                return null;
            }
            return opt.toLabels();
        }

        public List<RelateRank> toRankList() {
            if (null == top_rank) {
                return null;
            }
            return top_rank.toRanks();
        }

        /**
         * Converts every row, so the result has as many entries as list. Rows with no product fall
         * back to a Promo in toEnty, so null entries do not come from that method.
         */
        public List<Enty> toList(String from, boolean fetchZdmDetail, String marketKey, boolean isSimilarProduct) {
            if (null == list) {
                return null;
            }
            List<Enty> entyList = new ArrayList<>();
            for (SearchProductResult result : list) {
                Enty enty = result.toEnty(from, fetchZdmDetail, marketKey, isSimilarProduct);

                entyList.add(enty);
            }
            return entyList;
        }

        /**
         * Unlike toList, rows whose toProduct returns null are skipped, so the result can be
         * shorter than list and can be empty.
         */
        public List<QWProduct> toProducts(String from, boolean fetchZdmDetail, String marketKey, boolean isSimilarProduct) {
            if (null == list) {
                return null;
            }
            List<QWProduct> productList = new ArrayList<>();
            for (SearchProductResult result : list) {
                QWProduct product = result.toProduct(from, fetchZdmDetail, marketKey, isSimilarProduct);
                if (null == product) {
                    continue;
                }
                productList.add(product);
            }
            return productList;
        }

        /**
         * Builds a filter keyed "site" with a fixed display label, one sub item per site entry,
         * using tab as the key and show as the label. Returns null when opt is missing or the site
         * list is null or empty.
         */
        public FilterItem toSite() {
            if (null == opt) {
                return null;
            }
            if (null == opt.site) {
                return null;
            }
            if (opt.site.isEmpty()) {
                return null;
            }
            FilterItem filterItem = new FilterItem("site", "商城");
            List<FilterItem> items = new ArrayList<>();
            for (OptResult.Site site : opt.site) {
                FilterItem item = site.toItem();
                if (null == item) {
                    continue;
                }
                items.add(item);
            }
            filterItem.subitems = items;
            return filterItem;
        }

        /**
         * Passes through opt and extra to the below list; null when either level is missing.
         */
        public List<FilterItem> toBelows() {
            if (null == opt) {
                return null;
            }
            return opt.toBelows();
        }

        /**
         * Returns one SearchLabel per rword, or null when opt is missing or rwords is null or
         * empty.
         */
        public List<SearchLabel> toRWords() {
            if (null == opt) {
                return null;
            }
            return opt.toRWords();
        }

        /**
         * Returns the sort filter built from extra.sbutton, or null when opt, extra or sbutton is
         * missing.
         */
        public FilterItem toSButton() {
            if (null == opt) {
                return null;
            }
            return opt.toSButton();
        }

        /**
         * Returns the radio filter built from extra.radio, or null when opt, extra or radio is
         * missing.
         */
        public SearchFilterItem toRadio() {
            if (null == opt) {
                return null;
            }
            return opt.toRadio();
        }

        public SearchFilterItem toBrand() {
            if (null == opt) {
                return null;
            }
            return opt.toBrand();
        }

        public List<SearchFilterItem> toAttrs() {
            if (null == opt) {
                return null;
            }
            return opt.toAttrs();
        }

        public SearchFilterItem toCategory() {
            if (null == opt) {
                return null;
            }
            return opt.toCategory();
        }

        public SearchFilterItem toPriceRange() {
            if (null == opt) {
                return null;
            }
            return opt.toPriceRange();
        }

        /**
         * Collects the filter groups in a fixed order: category, brand, price range, then every
         * attribute group. Absent groups are skipped, so the list is never null but may be empty.
         */
        public List<SearchFilterItem> toFilters() {
            List<SearchFilterItem> filters = new ArrayList<>();
            SearchFilterItem cat = toCategory();
            if (cat != null) {
                filters.add(cat);
            }
            SearchFilterItem brand = toBrand();
            if (brand != null) {
                filters.add(brand);
            }
            SearchFilterItem priceRange = toPriceRange();
            if (priceRange != null) {
                filters.add(priceRange);
            }
            List<SearchFilterItem> attrs = toAttrs();
            if (attrs != null && !attrs.isEmpty()) {
                filters.addAll(attrs);
            }
            return filters;
        }

        /**
         * Gson fills taobao from the JSON key "83" and jd from the key "3"; other keys inside
         * top_rank are ignored.
         */
        private class TopRank extends GWDTResponse<Object> {

            @SerializedName("83")
            public TopRankItem taobao;

            @SerializedName("3")
            public TopRankItem jd;

            /**
             * Returns null only when both items are missing. Otherwise the item under "3" is
             * placed before the item under "83", so a response with both gives two entries in that
             * order.
             */
            public List<RelateRank> toRanks() {
                if (null == taobao && null == jd) {
                    return null;
                }
                List<RelateRank> ranks = new ArrayList<>();
                if (null != jd) {
                    ranks.add(jd.toRank());
                }
                if (null != taobao) {
                    ranks.add(taobao.toRank());
                }
                return ranks;
            }

            /**
             * One ranking entry: its position, name, link and site id.
             */
            private class TopRankItem {
                public Integer rank;
                public String rname;
                public String rurl;
                public Integer site_id;

                /**
                 * site_id and rurl go to the RelateRank constructor, and rname and rank to the
                 * setters, without null checks.
                 */
                public RelateRank toRank() {
                    RelateRank rank = new RelateRank(site_id, rurl);
                    rank.setName(rname);
                    rank.setRanking(this.rank);
                    return rank;
                }
            }
        }

        /**
         * Options section of the response. Each converter checks its own source list for null or
         * empty before building, so one missing section does not affect the others.
         */
        private class OptResult {
            public List<Site> site;
            @SerializedName("category")
            public List<CategoryResult> categories;
            public List<RWordResult> rwords;
            public List<Brand> brand;
            public List<Attribute> attributes;

            public Extra extra;
            /**
             * Result boxes, one per tab; each may carry sub items shown inside the box.
             */
            public ArrayList<SlineBoxResponse> slineBox;

            /**
             * The parent uses an empty key and an empty label, and only acts as a holder. Each box
             * adds one child whose key and label are both its tab.
             */
            public FilterItem toBoxFilter() {
                if (null == slineBox) {
                    return null;
                }
                if (slineBox.isEmpty()) {
                    return null;
                }
                FilterItem item = new FilterItem("", "");
                ArrayList<FilterItem> subs = new ArrayList<>();
                for (SlineBoxResponse box : slineBox) {
                    subs.add(box.toFilter());
                }
                item.subitems = subs;
                return item;
            }

            public ArrayList<SearchResultBox> toSearchResultBoxList() {
                if (null == slineBox) {
                    return null;
                }
                if (slineBox.isEmpty()) {
                    return new ArrayList<>();
                }
                ArrayList<SearchResultBox> boxes = new ArrayList<>();
                for (SlineBoxResponse box : slineBox) {
                    boxes.add(box.toBox());
                }
                return boxes;
            }

            /**
             * One box tab: tab is the title and tkey the key, and both are passed to
             * SearchResultBox; tag and wstd are copied through.
             */
            private class SlineBoxResponse {
                public String tab;
                public String tkey;
                public String tag;
                public String wstd;

                public ArrayList<SubResponse> sub;

                public FilterItem toFilter() {
                    return new FilterItem(tab, tab);
                }

                /**
                 * When sub is missing or empty the box is returned with no sub items set.
                 * Otherwise every sub entry becomes an item that carries this box's tkey.
                 */
                public SearchResultBox toBox() {
                    SearchResultBox box = new SearchResultBox(tab, tkey);
                    box.setTag(tag);
                    box.setWstd(wstd);
                    if (null == sub || sub.isEmpty()) {
                        return box;
                    }
                    ArrayList<SearchResultBox.Item> items = new ArrayList<>();
                    for (SubResponse subResponse : sub) {
                        items.add(subResponse.toItem(tkey));
                    }
                    box.setSubItems(items);
                    return box;
                }

                /**
                 * One item in a box. Its tag is the first constructor argument, imgt becomes the
                 * label, prit the price and review_cnt the review count.
                 */
                private class SubResponse {
                    public String id;
                    public String img;
                    public String imgt;
                    public String tag;
                    public Double prit;
                    public Long review_cnt;

                    public SearchResultBox.Item toItem(String tkey) {
                        SearchResultBox.Item item = new SearchResultBox.Item(tag, tkey);
                        item.setId(id);
                        item.setImg(img);
                        item.setLabel(imgt);
                        item.setPrice(prit);
                        item.setReviewCount(review_cnt);
                        return item;
                    }
                }
            }

            public ArrayList<SearchFilterItem> toLabels() {
                if (null == extra) {
                    return null;
                }
                return extra.toLabels();
            }

            public List<FilterItem> toBelows() {
                if (null == extra) {
                    return null;
                }
                return extra.toBelows();
            }

            /**
             * Returns null rather than an empty list when rwords is missing or empty, so callers
             * can test for null alone.
             */
            public List<SearchLabel> toRWords() {
                if (null == rwords) {
                    return null;
                }
                if (rwords.isEmpty()) {
                    return null;
                }
                List<SearchLabel> items = new ArrayList<>();
                for (RWordResult rWordResult : rwords) {
                    items.add(rWordResult.toLabel());
                }

                return items;
            }

            public FilterItem toSButton() {
                if (null == extra) {
                    return null;
                }
                return extra.toSButton();
            }

            public SearchFilterItem toRadio() {
                if (null == extra) {
                    return null;
                }
                return extra.toRadio();
            }

            /**
             * Builds the brand group with the key "brand_id" and a fixed label, shown outside the
             * panel and expanded, with single selection. Every child also has the value
             * "brand_id", so a chosen brand maps to that request parameter. Children get no parent
             * link here, unlike in toCategory.
             */
            public SearchFilterItem toBrand() {
                if (null == brand) {
                    return null;
                }
                if (brand.isEmpty()) {
                    return null;
                }
                SearchFilterItem item = new SearchFilterItem("brand_id", "品牌");
                item.value = "brand_id";
                item.setShowOut(true);
                item.setExpand(true);
                List<SearchFilterItem> subs = new ArrayList<>();
                for (Brand mBrand : brand) {
                    subs.add(mBrand.toItem());
                }
                item.subItems = subs;
                item.type = FilterItem.Type.map_single;
                return item;
            }

            /**
             * Produces one top-level group per attribute, built recursively by Attribute.toItem;
             * null when the list is missing or empty.
             */
            public List<SearchFilterItem> toAttrs() {
                if (null == attributes) {
                    return null;
                }
                if (attributes.isEmpty()) {
                    return null;
                }
                List<SearchFilterItem> filters = new ArrayList<>();
                for (Attribute attribute : attributes) {
                    filters.add(attribute.toItem());
                }
                return filters;
            }

            public SearchFilterItem toPriceRange() {
                if (null == extra) {
                    return null;
                }
                return extra.toPriceRange();
            }

            /**
             * Builds the category group, keyed "category", from the category list. Each child has
             * the value "category_id" and its own category_id as key.
             */
            public SearchFilterItem toCategory() {
                if (null == categories) {
                    return null;
                }
                if (categories.isEmpty()) {
                    return null;
                }
                SearchFilterItem parent = new SearchFilterItem("category", "分类");
                parent.value = "category";

                List<SearchFilterItem> subs = new ArrayList<>();
                for (CategoryResult mCategory : categories) {
                    SearchFilterItem item = mCategory.toItem();
                    // Gives each child a back reference to the group it sits in.
                    item.parent = parent;
                    subs.add(item);
                }
                parent.subItems = subs;
                return parent;
            }

            /**
             * One brand option: brand_id is the key and brand_name the label.
             */
            private class Brand {
                public String brand_id;
                public String brand_name;

                public SearchFilterItem toItem() {
                    SearchFilterItem item = new SearchFilterItem(brand_id, brand_name);
                    item.value = "brand_id";
                    return item;
                }
            }

            /**
             * One site option: tab is the key and show the label.
             */
            private class Site {
                public String tab;
                public String show;

                public FilterItem toItem() {
                    return new FilterItem(tab, show);
                }
            }

            /**
             * Extra options: the sort buttons, radio switches, price range, labels and below
             * links, each converted by its own method.
             */
            private class Extra {

                /**
                 * Builds a holder FilterItem with an empty key and an empty label whose children
                 * come from the labels. Labels without aid are skipped, so the holder may have no
                 * children even though labels was not empty.
                 */
                public FilterItem toZDMOpt() {
                    if (null == labels) {
                        return null;
                    }
                    if (labels.isEmpty()) {
                        return null;
                    }
                    FilterItem item = new FilterItem("", "");
                    ArrayList<FilterItem> subItems = new ArrayList<>();
                    for (LabelResponse labelResponse : labels) {
                        FilterItem subItem = labelResponse.toLabelItem();
                        if (null == subItem) {
                            continue;
                        }
                        subItems.add(subItem);
                    }
                    item.subitems = subItems;
                    return item;
                }

                /**
                 * Returns null when labels is missing or empty, but an empty list when every label
                 * lacks an aid, since those are skipped one by one.
                 */
                public ArrayList<SearchFilterItem> toLabels() {
                    if (null == labels) {
                        return null;
                    }
                    if (labels.isEmpty()) {
                        return null;
                    }
                    ArrayList<SearchFilterItem> subItems = new ArrayList<>();
                    for (LabelResponse labelResponse : labels) {
                        SearchFilterItem subItem = labelResponse.toLabelItemNew();
                        if (null == subItem) {
                            continue;
                        }
                        subItems.add(subItem);
                    }
                    return subItems;
                }

                public List<FilterItem> toBelows() {
                    if (null == below) {
                        return null;
                    }
                    return below.toBelows();
                }

                public List<RadioResult> radio;
                public List<SButtonResult> sbutton;

                @SerializedName("price_range")
                public PriceRangeResult priceRange;

                public List<LabelResponse> labels;
                public BelowResult below;

                /**
                 * Returns null when price_range is missing or not enabled; see
                 * PriceRangeResult.toItem.
                 */
                public SearchFilterItem toPriceRange() {
                    if (null == priceRange) {
                        return null;
                    }
                    return priceRange.toItem();
                }

                /**
                 * Builds the group with the key "sort" and a fixed label. Each button is converted
                 * by SButtonResult.toItem and added as it comes back, with no null check.
                 */
                public FilterItem toSButton() {
                    if (null == sbutton) {
                        return null;
                    }
                    if (sbutton.isEmpty()) {
                        return null;
                    }
                    FilterItem parent = new FilterItem("sort", "排序");

                    List<FilterItem> subs = new ArrayList<>();
                    for (SButtonResult button : sbutton) {
                        subs.add(button.toItem());
                    }
                    parent.subitems = subs;
                    return parent;
                }

                /**
                 * The parent has the key "radio" and multi selection, so several switches can be
                 * on at once. Each child is a switch whose selected value is "1".
                 */
                public SearchFilterItem toRadio() {
                    if (null == radio) {
                        return null;
                    }
                    if (radio.isEmpty()) {
                        return null;
                    }
                    List<SearchFilterItem> subItems = new ArrayList<>();
                    for (RadioResult result : radio) {
                        subItems.add(result.toItem());
                    }
                    SearchFilterItem parent = new SearchFilterItem("radio", "排序");
                    parent.type = FilterItem.Type.map_multi;
                    parent.subItems = subItems;
                    return parent;
                }

                /**
                 * Price range option; only a present and true enable produces a filter.
                 */
                private class PriceRangeResult {
                    public Boolean enable;
                    public String key;
                    public String name;

                    public SearchFilterItem toItem() {
                        // A missing enable counts as off, the same as false.
                        if (null == enable) {
                            return null;
                        }
                        if (!enable) {
                            return null;
                        }
                        // The item carries the value "price" and the range type. Its single child
                        // reuses the key with an empty label, as the slot for the range the user
                        // enters.
                        SearchFilterItem item = new SearchFilterItem(key, name);
                        item.value = "price";
                        item.type = FilterItem.Type.range;
                        List<SearchFilterItem> ranges = new ArrayList<>();
                        ranges.add(new SearchFilterItem(key, ""));
                        item.subItems = ranges;
                        return item;
                    }
                }

                /**
                 * One switch option: key is its request key and name its label.
                 */
                private class RadioResult {
                    public String key;
                    public String name;

                    public SearchFilterItem toItem() {
                        SearchFilterItem item = new SearchFilterItem(key, name);
                        item.value = "1";
                        return item;
                    }
                }

                /**
                 * One sort button. key names the request parameter and value lists its choices,
                 * each with text, value and flag.
                 */
                private class SButtonResult {
                    public String key;
                    public String tag;
                    public List<SValue> value;

                    /**
                     * Returns null when value is missing or empty. With more than two choices it
                     * returns a parent named by the first choice's text, holding a child for every
                     * choice. With one or two choices it returns a single item built from the last
                     * choice. For example, the choices [low, high] give one item keyed by the
                     * value of "high" and labelled with its text, while [a, b, c] give a parent
                     * titled with a's text and three children.
                     */
                    public FilterItem toItem() {
                        if (null == value) {
                            return null;
                        }
                        if (value.isEmpty()) {
                            return null;
                        }
                        FilterItem item = new FilterItem(value.get(0).text, value.get(0).text);
                        if (value.size() > 2) {
                            List<FilterItem> subs = new ArrayList<>();
                            for (SValue sValue : value) {
                                FilterItem subItem = new FilterItem(sValue.value, sValue.text);
                                // keyPath stores the button's key on each choice so the chosen
                                // value can be sent under that parameter.
                                subItem.keyPath = key;
                                subs.add(subItem);
                            }
                            item.subitems = subs;
                            return item;
                        }

                        FilterItem subItem = new FilterItem(value.get(value.size() - 1).value, value.get(value.size() - 1).text);
                        subItem.keyPath = key;
                        return subItem;

                    }

                    /**
                     * One choice of a sort button: text is its label, value the value sent, and
                     * flag an extra marker.
                     */
                    private class SValue {
                        public String text;
                        public String value;
                        public String flag;

                        /**
                         * Builds an item keyed by the given key, labelled with value, and carrying
                         * flag as its value.
                         */
                        public FilterItem toItem(String key) {
                            FilterItem item = new FilterItem(key, value);
                            item.value = flag;
                            return item;
                        }
                    }
                }

                /**
                 * Below links: each entry has display text and a target.
                 */
                private class BelowResult {
                    public String type;
                    public List<BelowList> list;

                    /**
                     * Returns null when list is missing or empty; otherwise each entry becomes a
                     * FilterItem keyed by its target with its text as label.
                     */
                    public List<FilterItem> toBelows() {
                        if (null == list) {
                            return null;
                        }
                        if (list.isEmpty()) {
                            return null;
                        }
                        List<FilterItem> items = new ArrayList<>();
                        for (BelowList belowList : list) {
                            items.add(belowList.toItem());
                        }

                        return items;
                    }

                    private class BelowList {
                        public String text;
                        public String to;

                        public FilterItem toItem() {
                            return new FilterItem(to, text);
                        }
                    }
                }

                /**
                 * One label option; aid is its key and name its label, and entries without aid are
                 * dropped by both converters.
                 */
                private class LabelResponse {
                    public String aid;
                    public String name;

                    /**
                     * Returns a SearchFilterItem that holds one child with the same aid and name,
                     * so one label can be shown as a group with a single choice.
                     */
                    public SearchFilterItem toLabelItemNew() {
                        if (null == aid) {
                            return null;
                        }
                        SearchFilterItem item = new SearchFilterItem(aid, name);
                        List<SearchFilterItem> items = new ArrayList<>();
                        items.add(new SearchFilterItem(aid, name));
                        item.subItems = items;

                        return item;
                    }

                    public FilterItem toLabelItem() {
                        if (null == aid) {
                            return null;
                        }
                        FilterItem item = new FilterItem(aid, name);
                        return item;
                    }
                }
            }

            /**
             * One category option: category_id is the key, name the label, and the value
             * "category_id" names the request parameter.
             */
            private class CategoryResult {
                public String category_id;
                public String name;

                public SearchFilterItem toItem() {
                    SearchFilterItem item = new SearchFilterItem(category_id, name);
                    item.value = "category_id";
                    return item;
                }
            }

            /**
             * One attribute node. pid or aid is its key, and it may hold sub attributes of the
             * same shape, nested to any depth.
             */
            private class Attribute {
                public Integer _showout;
                public String aid;
                public String pid;
                public String name;

                public List<Attribute> sub;

                /**
                 * Builds a node of single-selection type with the value "attr". The key is pid
                 * when present, otherwise aid; for example pid null and aid "12" give the key
                 * "12". Leaf nodes return here without showOut or expand being set.
                 */
                private SearchFilterItem toItem() {
                    String key = null == pid ? aid : pid;
                    SearchFilterItem parent = new SearchFilterItem(key, name);

                    parent.value = "attr";
                    parent.type = FilterItem.Type.map_single;
                    if (null == sub) {
                        return parent;
                    }
                    if (sub.isEmpty()) {
                        return parent;
                    }
                    List<SearchFilterItem> subs = new ArrayList<>();
                    for (Attribute attribute : sub) {
                        SearchFilterItem subItem = attribute.toItem();
                        // Each child's value is set to "attrs", replacing the "attr" set by its
                        // own toItem, so only top-level nodes keep "attr".
                        subItem.value = "attrs";
                        subs.add(subItem);
                    }
                    // showOut is on only when _showout is exactly 1, and a missing _showout counts
                    // as off; expand is always on for a node that has children.
                    parent.setShowOut((_showout != null) && (_showout == 1));
                    parent.setExpand(true);
                    parent.subItems = subs;
                    return parent;
                }
            }

            /**
             * One related word: tag is its text and img its icon. toItem gives a FilterItem using
             * tag as both key and label, and toLabel a SearchLabel.
             */
            private class RWordResult {
                public String tag;
                public String img;

                public FilterItem toItem() {
                    FilterItem item = new FilterItem(tag, tag);
                    item.icon = img;
                    return item;
                }

                public SearchLabel toLabel() {
                    SearchLabel item = new SearchLabel(tag);
                    item.icon = img;
                    return item;
                }

            }
        }

        /**
         * One product row. Besides the fields declared here it uses fields and createProduct from
         * ListProductResponse, such as title, url, site_id, price, dp_id, labels and coupon.
         */
        private class SearchProductResult extends ListProductResponse {
            public String keyword;
            public String update_time;
            public String append_content;
            public String append_content_new;
            public List<String> usp;
            public String brand;
            public Integer state;
            public String stock;
            public String type;
            public String etag;
            public String sid;
            public String img_url;

            public String category_id;
            public Integer puzzle;
            public String category;
            public ArrayList<ZDMBuyStepResponse> buy_steps;
            public ArrayList<String> order_img;
            public ArrayList<Label> features;

            public String pinfo;
            public String pinfo_short;
            public String price_info;
            public String price_info_clean;

            public String shop_name;
            public Double org_price;

            public Double reduce;
            public String price_desc;

            public String _p;
            public String stag;
            public Integer rank;

            public String original_url;

            /**
             * One buy step for a product: pref and text are passed straight to ZDMProduct.BuyStep.
             */
            private class ZDMBuyStepResponse {
                public String pref;
                public String text;

                public ZDMProduct.BuyStep toBuyStep() {
                    return new ZDMProduct.BuyStep(pref, text);
                }
            }

            /**
             * A null from createProduct always makes the result null. Rows whose type is not
             * "zdm", when isSimilarProduct is false, become a SearchProduct built from that
             * product. Otherwise the product is not used further: "promo_page" rows become a
             * ZDMPromo and all others a ZDMProduct, both built from this row's fields.
             */
            public QWProduct toProduct(String from, boolean fetchZdmDetail, String marketKey, boolean isSimilarProduct) {
                QWProduct product = createProduct(from, fetchZdmDetail);
                if (null == product) {
                    return null;
                }
                // The SearchProduct path needs both conditions; a "zdm" row, or any row when
                // isSimilarProduct is true, goes to the ZDM branch below.
                if (!"zdm".equals(type) && !isSimilarProduct) {
                    SearchProduct searchProduct = SearchProduct.build(product);
                    if (null == searchProduct) {
                        return null;
                    }
                    searchProduct.setRank(rank);
                    searchProduct.setPriceInfoClean(price_info_clean);
                    searchProduct.setCurrentType(type);

                    // The list fields are filled from the promotion price and coupon already on
                    // the built product, so list views show the same values.
                    searchProduct.setListPromoPrice(searchProduct.getPromotionPrice());
                    searchProduct.setListCoupon(searchProduct.getCoupon());

                    if (!TextUtils.isEmpty(marketKey)) {
                        Market market = searchProduct.getMarket();
                        if (null != market) {
                            searchProduct.setMarket(market);
                            return searchProduct;
                        }
                    }

                    return searchProduct;
                }

                if ("promo_page".equals(type)) {
                    return toZDMPromo();
                } else {
                    return toZDMProduct(fetchZdmDetail);
                }
            }

            /**
             * Fallback entry used by toEnty when toProduct yields nothing. site_id is turned into
             * a string, or null when missing.
             */
            public Promo toPromo() {
                Promo promo = new Promo();
                promo.setText(title);
                promo.setUrl(url);
                promo.setSiteId(null == site_id ? null : String.valueOf(site_id));
                promo.setSiteName(site_name);
                promo.setSiteIcon(site_icon);
                promo.setP(_p);
                return promo;
            }

            /**
             * Builds a ZDMProduct from this row's fields. fetchZdmDetail is accepted but the shown
             * code does not read it.
             */
            private ZDMProduct toZDMProduct(boolean fetchZdmDetail) {
                ZDMProduct product = new ZDMProduct(dp_id);
                product.setListTitle(show_title);
                product.setTitle(title);
                product.setImageUrl(img_url);
                product.setSp(_sp);
                product.setSalesCountStr(sales_str);
                product.setReviewCountStr(review_str);
                product.setSalesCount(sale_cnt);
                product.setCommentsCount(review_cnt);

                // A positive org_price is used as both price and list price; otherwise price is
                // used. For example org_price 99.0 and price 79.0 give price 99.0 and promotion
                // price 79.0, while org_price 0 gives price 79.0.
                if (null != org_price && org_price > 0) {
                    product.setPrice(org_price);
                    product.setListPrice(org_price);
                } else {
                    product.setPrice(price);
                    product.setListPrice(price);
                }
                product.etag = etag;
                // The promotion price is always the row's price, whichever value the price took
                // above.
                product.setPromotionPrice(price);
                product.setCurrentPromotionType(1);
                product.setPriceInfo(price_info);
                product.setOriginalPrice(org_price);
                product.setPriceInfoClean(price_info_clean);
                product.setListOrginalPrice(org_price);
                // The market is only attached when site_id is present, so products without a site
                // carry no Market.
                if (null != site_id) {
                    Market market = new Market(site_id);
                    market.setShopName(shop_name);
                    market.setSiteName(site_name);
                    market.setIconUrl(site_icon);
                    market.setPtype(ptype);
                    market.setPretle(pretle);
                    product.setMarket(market);
                }
                // update_time is parsed by DateUtils; when it cannot be parsed no update time is
                // set.
                if (!TextUtils.isEmpty(update_time)) {
                    Date date = DateUtils.dateFromString(update_time);
                    if (null != date) {
                        product.setUpdateTime(date.getTime());
                    }
                }
                if (null != _def) {
                    product.setNeedAddDot(_def.addDot());
                    product.setSkipPromo(_def.skipPromo());
                }
                // A stock of exactly "0" gives state 1; any other value, null included, gives 0.
                product.setState("0".equals(stock) ? 1 : 0);

                if (null != coupon) {
                    Coupon _coupon = coupon.toCoupon();
                    product.setCoupon(_coupon);

                    product.setListCoupon(_coupon);
                }

                // The same labels fill two lists: plain texts for setLabels, and label objects for
                // setLabels1.
                if (null != labels) {
                    ArrayList<String> _labels = new ArrayList<>();
                    for (Label label : labels) {
                        _labels.add(label.text);
                    }
                    product.setLabels(_labels);

                    ArrayList<com.gallavan.app.enty.Label> _labels_ = new ArrayList<>();
                    for (Label label : labels) {
                        _labels_.add(label.toItemLabel());
                    }
                    product.setLabels1(_labels_);
                }

                if (null != features) {
                    ArrayList<com.gallavan.app.enty.Label> sLabels = new ArrayList<>();
                    for (Label label : features) {
                        sLabels.add(label.toItemLabel());
                    }
                    product.setFeatures(sLabels);
                }

                product.setRecommend(append_content);
                product.setListRecommend(append_content);
                product.setPromotionType(puzzle);
                product.setCategoryKey(category_id);
                product.setCategoryName(category);
                product.setBrand(brand);
                product.setKeyword(keyword);
                product.setUnionUrl(url);
                product.setShareUrl(share_url);
                product.setImageUrls(img_sets);
                product.setDefaultImageUrls(img_sets);
                product.setPriceAmount(reduce);
                product.setPriceInfo2(price_desc);
                product.setUnionUrl(original_url);

                if (null != descs) {
                    product.setDescBean(descs.toProductDesc());
                }

                // Buy steps keep the response order; when buy_steps is missing the product's
                // buySteps is left as is.
                if (null != buy_steps) {
                    ArrayList<ZDMProduct.BuyStep> buySteps = new ArrayList<>();
                    for (ZDMBuyStepResponse result : buy_steps) {
                        buySteps.add(result.toBuyStep());
                    }
                    product.buySteps = buySteps;
                }

                product.orderImageList = order_img;
                // The from value is fixed here and does not use the from argument of toProduct.
                product.setFrom("search_zdm");

                if (null != state) {
                    product.setZDMState(state);
                }

                if (null != sid) {
                    product.setSid(sid);
                }
                product.setLgkey(lgkey);
                return product;
            }

            /**
             * Builds a ZDMPromo for "promo_page" rows: title, link, image, append and pinfo texts,
             * a Market only when site_id is present, and the parsed update time.
             */
            private ZDMPromo toZDMPromo() {
                ZDMPromo promo = new ZDMPromo(dp_id);
                promo.setTitle(title);
                if (site_id != null) {
                    Market market = new Market(site_id);
                    market.setSiteName(site_name);
                    market.setIconUrl(site_icon);
                    market.setPretle(pretle);
                    promo.setMarket(market);
                }
                promo.setUrl(url);
                promo.setImageUrl(img_url);
                promo.setAppendContent(append_content);
                promo.setAppendContentNew(append_content_new);
                promo.setPinfoShort(pinfo_short);
                promo.setPinfo(pinfo);
                if (!TextUtils.isEmpty(update_time)) {
                    Date date = DateUtils.dateFromString(update_time);
                    if (null != date) {
                        promo.setUpdateTime(date.getTime());
                    }
                }
                // The from value is a fixed tag for this kind of entry, set regardless of the
                // caller's from argument.
                promo.setFrom("search_zdm:jxcx");
                return promo;
            }

            /**
             * Never returns null: when toProduct gives null the row becomes a Promo instead.
             */
            public Enty toEnty(String from, boolean fetchZdmDetail, String marketKey, boolean isSimilarProduct) {
                QWProduct product = toProduct(from, fetchZdmDetail, marketKey, isSimilarProduct);
                if (null != product) {
                    // Only SearchProduct results get stag and the raw update_time string; ZDM
                    // products keep the parsed time set earlier.
                    if (product instanceof SearchProduct) {
                        SearchProduct searchProduct = (SearchProduct) product;
                        searchProduct.setStag(stag);
                        searchProduct.setUpdateTime(update_time);
                    }
                    return product;
                }

                return toPromo();
            }
        }
    }

    /**
     * Retrofit service for the search endpoint. Each Java argument is sent under the query name in
     * its annotation, for example s as "w", ref as "wt", page as "pg" and pageSize as "ps".
     * Retrofit leaves out parameters whose value is null, and adds every entry of req_config as an
     * extra parameter.
     */
    private interface Api {
        /**
         * The base_url header value is sent with every search call, and the fixed ap=1 parameter
         * is part of the path.
         */
        @Headers("base_url:app")
        @GET("app/v3/search?ap=1")
        Observable<Result> loadSearch(@Query("w") String s,
                                      @Query("wt") String ref,
                                      @Query("pg") String page,
                                      @Query("ps") String pageSize,
                                      @Query("site") String site,
                                      @Query("get") String get,
                                      @Query("sort") String sort,
                                      @Query("category_id") String category,
                                      @Query("brand_id") String brand_id,
                                      @Query("price") String price,
                                      @Query("attrs") String attrs,
                                      @Query("tag") String tag,
                                      @Query("aw") String aw,
                                      @Query("opts") String opts,
                                      @QueryMap Map<String, String> req_config,
                                      @Query("act_id") String act_id);
    }
}
