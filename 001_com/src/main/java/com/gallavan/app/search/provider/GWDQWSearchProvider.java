/*
 * Runs a product search against a signed GET endpoint and turns the response into app models:
 * Product lists plus FilterItem trees for filters, sorts, toggles, markets and links.
 * searchProducts builds the query map, creates the request through NetWorkManager, and hands it to
 * NetWorkClient with a success and a failure consumer, which call the SearchCallback. Response and
 * its nested classes mirror the response sections, and each exposes a to... method that converts
 * its own data and delegates to its children. Those methods mostly return null when their source
 * field is null, and they drop children that convert to null.
 */
package com.gallavan.app.search.provider;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.model.LookedManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDResponse;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.PriceFormatter;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GWDQWSearchProvider {
    private interface SearchApi {
        @GET("app/v3/search")
        Observable<Response> fetchSearch(@QueryMap Map<String, String> params);
    }

    /**
     * wt decides the query text key and site decides which sections are requested. For example,
     * text "tv", wt null, site null, pg "1", ps "20" gives w=tv, get=options,site,product, pg=1,
     * ps=20.
     */
    public void searchProducts(String text, String wt, String site, String pg, String ps, Map<String, String> ext, final SearchCallback callback) {
        Map<String, String> params = new HashMap<>();
        // w is only sent when wt is null or empty. An empty wt sends both w and an empty wt,
        // because the wt check below tests only for null.
        if (TextUtils.isEmpty(wt)) {
            params.put("w", text);
        }
        // With no site, the market (site) options are requested too. With a site, the search is
        // limited to it and the site options are not asked for.
        if (site == null) {
            params.put("get", "options,site,product");
        } else {
            params.put("get", "product,options");
            params.put("site", site);
        }
        if (wt != null) {
            params.put("wt", wt);
        }
        params.put("pg", pg);
        params.put("ps", ps);
        // ext is merged last, so its entries replace keys set above, such as pg or get.
        if (ext != null && !ext.isEmpty()) {
            params.putAll(ext);
        }
        // The request is built with signing switched on.
        Observable<Response> result = new NetWorkManager.Build().needSign(true).builder().create(SearchApi.class).fetchSearch(params);
        ConsumerError failConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException apiResponse) {
                if (callback != null) {
                    callback.onResult(null, apiResponse);
                }
            }
        };
        GWDConsumerResponse successConsumer = new GWDConsumerResponse() {
            @Override
            public void response(Object o) throws Exception {
                // Delegates to the typed handler.
                handleResponse((Response) o);
            }

            public void handleResponse(Response response) throws Exception {
                // A null response is thrown as ApiException 10010 rather than passed on as a
                // success.
                if (response == null) {
                    throw new ApiException(10010, "");
                }
                // A null callback is allowed, and the result is then dropped.
                if (callback != null) {
                    callback.onResult(response, null);
                }
            }
        };
        NetWorkClient.getInstance().tag(GWDQWSearchProvider.class).call(result, successConsumer, failConsumer);
    }

    @Keep
    public static class Response extends GWDResponse {
        public Integer code;
        public String msg;
        public OptResponse opt;
        public List<ProductResponse> list;

        public List<FilterItem> toBelowes() {
            if (opt == null) {
                return null;
            }
            return opt.toBelowes();
        }

        /**
         * Products keep the response order, and site and isPlus are passed to each one unchanged.
         */
        public List<Product> toProducts(String site, boolean isPlus) {
            if (list == null) {
                return null;
            }
            List<Product> products = new ArrayList<>();
            for (ProductResponse pr : list) {
                Product prd = pr.toProduct(site, isPlus);
                if (prd != null) {
                    products.add(prd);
                }
            }
            return products;
        }

        public List<FilterItem> toMarkets() {
            if (opt == null) {
                return null;
            }
            return opt.toMarkets();
        }

        /**
         * The flat filter panel list is built in a fixed order: sidebar groups, the category
         * group, the brand group, the price range, then attribute groups. Missing or empty groups
         * are left out, so the list is empty, not null, when opt exists but has nothing to show.
         */
        public List<FilterItem> toAllCategories() {
            if (opt == null) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            List<FilterItem> items1 = opt.toSideBars();
            if (items1 != null && !items1.isEmpty()) {
                items.addAll(items1);
            }
            FilterItem item2 = opt.toCategory();
            if (item2 != null) {
                items.add(item2);
            }
            FilterItem item3 = opt.toBrand();
            if (item3 != null) {
                items.add(item3);
            }
            FilterItem item4 = opt.toPriceRange();
            if (item4 != null) {
                items.add(item4);
            }
            List<FilterItem> items5 = opt.toAttrs();
            if (items5 != null && !items5.isEmpty()) {
                items.addAll(items5);
            }
            return items;
        }

        public List<FilterItem> toRadios() {
            if (opt == null) {
                return null;
            }
            return opt.toRadios();
        }

        public List<FilterItem> toSorts() {
            if (opt == null) {
                return null;
            }
            return opt.toSorts();
        }
    }

    @Keep
    private class OptResponse {
        public Extra extra;
        public List<Site> site;
        public List<Category> category;
        public List<Brand> brand;
        public List<Attributes> attributes;

        public List<FilterItem> toRadios() {
            if (extra == null) {
                return null;
            }
            return extra.toRadios();
        }

        private List<FilterItem> toSorts() {
            if (extra == null) {
                return null;
            }
            return extra.toSorts();
        }

        public List<FilterItem> toBelowes() {
            if (extra == null) {
                return null;
            }
            return extra.toBelowes();
        }

        /**
         * Builds one market item per site entry, with tab as the key and show as the label.
         */
        public List<FilterItem> toMarkets() {
            if (site == null) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            for (Site s : site) {
                FilterItem item = s.toItem();
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        }

        private List<FilterItem> toSideBars() {
            if (extra == null) {
                return null;
            }
            return extra.toSideBars();
        }

        private FilterItem toPriceRange() {
            if (extra == null) {
                return null;
            }
            return extra.toPriceRange();
        }

        private List<FilterItem> toAttrs() {
            if (attributes == null) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            for (Attributes attrs : attributes) {
                FilterItem item = attrs.toAttrItem();
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        }

        /**
         * Each kept brand gets the given key path and filter name. Entries that lack an id or a
         * name are dropped.
         */
        private List<FilterItem> toBrands(String key_path, String filter_name) {
            if (brand == null) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            for (Brand bd : brand) {
                FilterItem item = bd.toBrand(key_path, filter_name);
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        }

        /**
         * Wraps all valid brands under one "brand" parent with the 品牌 label, so the children's
         * filterName matches the parent label. It returns null when no brand has both an id and a
         * name.
         */
        private FilterItem toBrand() {
            List<FilterItem> items = toBrands("brand", "品牌");
            if (items == null || items.isEmpty()) {
                return null;
            }
            FilterItem brand = new FilterItem("brand", "品牌");
            brand.subitems = items;
            return brand;
        }

        private List<FilterItem> toCategories(String key_path, String filter_name) {
            if (category == null) {
                return null;
            }
            List<FilterItem> items = new ArrayList<>();
            for (Category cg : category) {
                FilterItem item = cg.toCategory(key_path, filter_name);
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        }

        /**
         * Same shape as toBrand: one "category" parent whose children carry the category key path.
         * It returns null when no category has both an id and a name.
         */
        private FilterItem toCategory() {
            List<FilterItem> items = toCategories("category", "分类");
            if (items == null || items.isEmpty()) {
                return null;
            }
            FilterItem category = new FilterItem("category", "分类");
            category.subitems = items;
            return category;
        }

        @Keep
        private class Extra {
            public Below below;
            public List<SideBar> sidebar;
            public PriceRangeResponse price_range;
            public List<ExtraItem> sort;
            public List<ExtraItem> radio;

            /**
             * Radio options are toggles, so each one is given the value "1". For example,
             * {key:"k", name:"n"} becomes FilterItem("k","n") with value "1".
             */
            private List<FilterItem> toRadios() {
                if (radio == null) {
                    return null;
                }
                List<FilterItem> items = new ArrayList<>();
                for (ExtraItem it : radio) {
                    FilterItem item = it.toItem();
                    if (item != null) {
                        item.value = "1";
                        items.add(item);
                    }
                }
                return items;
            }

            /**
             * Sort options are converted as they come, with no value set.
             */
            private List<FilterItem> toSorts() {
                if (sort == null) {
                    return null;
                }
                List<FilterItem> items = new ArrayList<>();
                for (ExtraItem it : sort) {
                    FilterItem item = it.toItem();
                    if (item != null) {
                        items.add(item);
                    }
                }
                return items;
            }

            public List<FilterItem> toBelowes() {
                if (below == null) {
                    return null;
                }
                return below.toBelows();
            }

            private FilterItem toPriceRange() {
                if (price_range == null) {
                    return null;
                }
                return price_range.toItem();
            }

            private List<FilterItem> toSideBars() {
                if (sidebar == null) {
                    return null;
                }
                List<FilterItem> items = new ArrayList<>();
                for (SideBar sb : sidebar) {
                    FilterItem item = sb.toItem();
                    if (item != null) {
                        items.add(item);
                    }
                }
                return items;
            }

            @Keep
            private class ExtraItem {
                public String key;
                public String name;

                public FilterItem toItem() {
                    return new FilterItem(key, name);
                }
            }

            @Keep
            private class Below {
                public List<BelowItemResponse> list;

                /**
                 * Entries that lack to or text convert to null and are skipped. bt.toItem is
                 * called twice, so a kept entry builds two FilterItems and only the second one is
                 * added.
                 */
                public List<FilterItem> toBelows() {
                    if (list == null) {
                        return null;
                    }
                    List<FilterItem> items = new ArrayList<>();
                    for (BelowItemResponse bt : list) {
                        if (bt.toItem() != null) {
                            items.add(bt.toItem());
                        }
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
            private class PriceRangeResponse {
                public String key;
                public String name;
                public Boolean enable;

                /**
                 * A null enable gives no item at all. A false value gives a range item with no
                 * children. A true value adds one "price" child with "low" and "up" bounds, and
                 * marks a "price" entry as selected.
                 */
                public FilterItem toItem() {
                    if (enable == null) {
                        return null;
                    }
                    FilterItem item = new FilterItem(key, name);
                    item.type = FilterItem.Type.range;
                    List<FilterItem> items = new ArrayList<>();
                    if (enable) {
                        // Enabled range: a price entry with low/up bounds, preselected.
                        FilterItem price = new FilterItem("price", "");
                        List<FilterItem> prices = new ArrayList<>();
                        FilterItem low = new FilterItem("low", "");
                        prices.add(low);
                        FilterItem up = new FilterItem("up", "");
                        prices.add(up);
                        price.subitems = prices;
                        items.add(price);
                        // The selected entry is a separate FilterItem that shares the "price" key,
                        // not the same instance as the child added above.
                        FilterItem selected = new FilterItem("price", "");
                        item.selectedItems = new ArrayList<>();
                        item.selectedItems.add(selected);
                    }
                    item.subitems = items;
                    return item;
                }
            }

            @Keep
            private class SideBar {
                public String name;
                public String tag;
                public String _type;
                public List<SideBarSubResponse> sub;

                /**
                 * Unlike the other converters, this one is never null, even when tag or name is
                 * missing. The type is set only for "map_multi"; any other _type keeps the
                 * FilterItem default.
                 */
                public FilterItem toItem() {
                    FilterItem item = new FilterItem(tag, name);
                    if (_type != null) {
                        switch (_type) {
                            case "map_multi":
                                item.type = FilterItem.Type.map_multi;
                                break;
                        }
                    }
                    item.subitems = toSubItems(tag);
                    return item;
                }

                /**
                 * Each sub option takes the group's tag as its key path, so a selection can be
                 * traced back to its group. A null sub list leaves the group without children.
                 */
                private List<FilterItem> toSubItems(String key_path) {
                    if (sub == null) {
                        return null;
                    }
                    List<FilterItem> items = new ArrayList<>();
                    for (SideBarSubResponse s : sub) {
                        // toSubItem never returns null, so no check is needed here.
                        FilterItem item = s.toSubItem();
                        item.keyPath = key_path;
                        items.add(item);
                    }
                    return items;
                }

                @Keep
                private class SideBarSubResponse {
                    public String show;
                    public String key;
                    public String val;

                    public FilterItem toSubItem() {
                        // show is the label and val becomes the value sent when this option is
                        // chosen.
                        FilterItem item = new FilterItem(key, show);
                        item.value = val;
                        return item;
                    }
                }
            }
        }

        @Keep
        private class Brand {
            public String brand_id;
            public String brand_name;

            /**
             * Both id and name are required. key_path and filter_name come from the caller, so the
             * brand group can set its own.
             */
            public FilterItem toBrand(String key_path, String filter_name) {
                if (brand_id == null || brand_name == null) {
                    return null;
                }
                FilterItem brand = new FilterItem(brand_id, brand_name);
                brand.keyPath = key_path;
                brand.filterName = filter_name;
                return brand;
            }
        }

        @Keep
        private class Category {
            public String category_id;
            public String name;

            public FilterItem toCategory(String key_path, String filter_name) {
                if (category_id == null || name == null) {
                    return null;
                }
                FilterItem item = new FilterItem(category_id, name);
                item.keyPath = key_path;
                item.filterName = filter_name;
                return item;
            }
        }

        @Keep
        private class Site {
            public String show;
            public String tab;

            public FilterItem toItem() {
                return new FilterItem(tab, show);
            }
        }

        @Keep
        private class Attributes {
            public String name;
            public String pid;
            public List<SubResponse> sub;

            /**
             * Returns null when sub is null, empty, or holds no entry with both aid and name.
             * Otherwise the parent and each child use the "attr" key path, and the children's
             * filter name is the attribute's name.
             */
            public FilterItem toAttrItem() {
                FilterItem attr = new FilterItem(pid, name);
                if (sub == null) {
                    return null;
                }
                if (sub.isEmpty()) {
                    return null;
                }
                List<FilterItem> subitems = new ArrayList<>();
                for (SubResponse s : sub) {
                    FilterItem sub_item = s.toSub("attr", name);
                    if (sub_item != null) {
                        subitems.add(sub_item);
                    }
                }
                if (subitems.isEmpty()) {
                    return null;
                }
                attr.subitems = subitems;
                attr.keyPath = "attr";
                return attr;
            }

            @Keep
            private class SubResponse {
                public String aid;
                public String name;

                public FilterItem toSub(String key_path, String filter_name) {
                    if (aid == null || name == null) {
                        return null;
                    }
                    FilterItem item = new FilterItem(aid, name);
                    item.keyPath = key_path;
                    item.filterName = filter_name;
                    return item;
                }
            }
        }
    }

    @Keep
    private class ProductResponse {
        public String img;
        public String title;
        public String url;
        public String origin_url;
        public String share_url;
        public Double price;
        public Double plus_price;
        public String _sp;
        public String atag;
        public String dp_id;
        public String site_name;
        public String site_icon;
        public Integer site_id;
        public Integer sale_cnt;
        public Integer review_cnt;
        public Integer price_tag;
        public String price_tag_str;
        public Integer ptype;
        public String class_id;
        public Integer stkout;
        public List<Label> labels;
        public CouponResponse coupon;
        public PromoResponse promo;
        public String coupon_tag;
        /**
         * Never returns null. The field mapping is not one-to-one: origin_url becomes the product
         * URL and url becomes the union URL, while price fills price, list price and original
         * price alike.
         */
        public Product toProduct(String site, boolean isPlus) {
            QWProduct p = new QWProduct(dp_id);
            p.setSp(_sp);
            p.setATag(atag);
            p.setFrom(site);
            p.setTitle(title);
            p.setImageUrl(img);
            p.setUrl(origin_url);
            p.setUnionUrl(url);
            p.setPrice(price);
            p.setListPrice(price);
            p.setShareUrl(share_url);
            p.setOriginalPrice(price);
            p.setPriceTag(price_tag);
            p.setPriceTagStr(price_tag_str);
            p.setCouponTag(coupon_tag);
            p.setStkOut(stkout);
            // isPlus forces the stock-out flag to 1 whatever stkout says.
            if (isPlus) {
                p.setStkOut(1);
            }
            Market market = new Market(site_id);
            market.setSiteName(site_name);
            market.setIconUrl(site_icon);
            market.setPtype(ptype);
            p.setMarket(market);
            // Counts are widened to long, and a missing count stays null instead of becoming 0.
            p.setSalesCount(sale_cnt == null ? null : sale_cnt.longValue());
            p.setCommentsCount(review_cnt == null ? null : review_cnt.longValue());
            p.setMemberPrice(plus_price);
            // The coupon must be applied before the promo, because setPromo reads the promo info
            // list that setCoupon stores and appends to it.
            if (coupon != null) {
                setCoupon(p);
            }
            if (promo != null) {
                setPromo(p);
            }
            // Marked as looked when the Search list of LookedManager already has this dp_id.
            p.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.Search, dp_id) != null);
            // Labels with null text are skipped, and labels are only set when at least one
            // remains.
            if (this.labels != null) {
                List<String> labels = new ArrayList<>();
                for (Label label : this.labels) {
                    if (label.text == null) {
                        continue;
                    }
                    labels.add(label.text);
                }
                if (!labels.isEmpty()) {
                    p.setLabels(labels);
                }
            }
            return p;
        }

        /**
         * The Coupon is chosen by field. With a discount, its price is the discount. Without a
         * discount but with text, its detail is the text. With neither, no Coupon is set, but a
         * promo info entry is still stored as the only item of a new list.
         */
        private void setCoupon(Product p) {
            List<PromoInfo> p_infos = new ArrayList<>();
            if (coupon.discount != null) {
                // The local coupon hides the coupon field, so the response's values are read
                // through this.coupon.
                Coupon coupon = new Coupon();
                coupon.price = this.coupon.discount;
                coupon.url = this.coupon.click_url;
                coupon.tag = this.coupon.tag;
                coupon.pid = this.coupon.pid;
                p.setCoupon(coupon);
            } else if (this.coupon.text != null) {
                Coupon coupon = new Coupon();
                coupon.detail = this.coupon.text;
                coupon.url = this.coupon.click_url;
                coupon.tag = this.coupon.tag;
                coupon.pid = this.coupon.pid;
                p.setCoupon(coupon);
            }

            PromoInfo coupon_info = this.coupon.toInfo();
            p_infos.add(coupon_info);
            p.setCurrentPromoInfos(p_infos);
        }

        /**
         * recommend is promo_text when that is present. Otherwise it is built from the formatted
         * current price and a joined list of the non-empty promo texts, using a full-width comma
         * separator. The promo infos are then appended to the product's current list.
         */
        private void setPromo(Product p) {
            String recommend = this.promo.promo_text;
            if (recommend == null) {
                String promo_txt = "";
                if (this.promo.promo_list != null && !this.promo.promo_list.isEmpty()) {
                    List2String<PromoItemResponse> joiner = new List2String<PromoItemResponse>(this.promo.promo_list) {
                        @Override
                        protected boolean canAdd(PromoItemResponse o) {
                            return hasText(o);
                        }

                        @Override
                        protected String addText(PromoItemResponse o) {
                            return textOf(o);
                        }

                        protected boolean hasText(PromoItemResponse o) {
                            return !TextUtils.isEmpty(o.text);
                        }

                        protected String textOf(PromoItemResponse o) {
                            return o.text;
                        }
                    };
                    String join = joiner.create(new List2String.Separator("，"));
                    promo_txt = join;
                }

                // For example, with current_price 89 and promo texts "A", "" and "B", the prefix
                // label and the formatted 89 are followed by "；", a space, and the joined
                // non-empty texts. An empty or null promo_list leaves the tail as "".
                recommend = "到手价:" + PriceFormatter.formatPrice(null, this.promo.current_price) + "；" + " " + promo_txt;
            }

            p.setRecommend(recommend);
            List<PromoInfo> infos = this.promo.toInfos();
            List<PromoInfo> p_infos = p.getCurrentPromoInfos();
            if (p_infos == null) {
                p_infos = new ArrayList<>();
            }
            // A null list and an empty list from toInfos both take the else branch. The result
            // becomes null only when neither promos nor a coupon entry exist, so an existing
            // coupon entry survives.
            if (infos != null && !infos.isEmpty()) {
                p_infos.addAll(infos);
            } else if (p_infos.isEmpty()) {
                p_infos = null;
            }
            p.setCurrentPromoInfos(p_infos);
            // The promotion price is set only when it is strictly lower: current_price 89 against
            // price 99 sets it, while 99 against 99 does not.
            if (this.promo.current_price != null && this.price != null && this.promo.current_price < this.price) {
                p.setPromotionPrice(this.promo.current_price);
            }
        }

        @Keep
        private class Label {
            public String text;
        }

        @Keep
        private class CouponResponse {
            public String text;
            public String tag;
            public String pid;
            public String click_url;
            public Double discount;
            public Double price;

            /**
             * Text is used only when there is no discount. Otherwise the discount is formatted
             * into the "领0.##元券" pattern, so the discount wins when both are present.
             */
            public PromoInfo toInfo() {
                if (text != null && discount == null) {
                    return toTextInfo();
                }
                return new PromoInfo("coupon", PriceFormatter.format(this.discount, "领0.##元券"));
            }

            public PromoInfo toTextInfo() {
                return new PromoInfo("coupon", text);
            }
        }

        @Keep
        private class PromoResponse {
            public Double current_price;
            public List<PromoItemResponse> promo_list;
            public String promo_text;
            public Double origin_price;
            public Double change_price;

            /**
             * Returns null for a missing list and an empty list for an empty one. Otherwise there
             * is one PromoInfo per entry, in order.
             */
            public List<PromoInfo> toInfos() {
                if (promo_list == null) {
                    return null;
                }
                if (promo_list.isEmpty()) {
                    return new ArrayList<>();
                }
                List<PromoInfo> infos = new ArrayList<>();
                for (PromoItemResponse py : promo_list) {
                    infos.add(py.toInfo());
                }
                return infos;
            }
        }

        @Keep
        private class PromoItemResponse {
            public String text;
            public String tag;
            public String id;
            public String url;

            /**
             * Passes tag, text, id and url through unchanged, with no null checks.
             */
            public PromoInfo toInfo() {
                return new PromoInfo(tag, text, id, url);
            }
        }
    }

    /**
     * Receives either a Response with a null error, or null with the ApiException.
     */
    public interface SearchCallback {
        void onResult(Response result, ApiException error);
    }
}
