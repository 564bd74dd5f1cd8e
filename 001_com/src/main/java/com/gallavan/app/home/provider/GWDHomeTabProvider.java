/*
 * Fetches the home tab payload from the app/HomePart endpoint and turns its raw JSON sections into
 * home models. requestHomeTab builds a signed request, and the success handler rejects a missing
 * body or data before handing the Result to the caller, whose error path receives a null result.
 * Result offers converters that each delegate to Data. Data maps named sections to
 * HomeCouponCategory cards, nine2 and bang to HomeCouponModule lists, list to QWProduct items and
 * time to a timed category.
 */
package com.gallavan.app.home.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.home.model.HomeCouponCategory;
import com.gallavan.app.home.model.HomeCouponModule;
import com.gallavan.app.home.model.HomeCouponProduct;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public class GWDHomeTabProvider {
    /**
     * Top-level response wrapper. Each converter returns null when data is absent and otherwise
     * delegates to the Data method of the same name.
     */
    @Keep
    public static class Result {
        public Data data;

        public HomeCouponCategory toBurstCategory() {
            if (data == null) {
                return null;
            }
            return data.toBurstCategory();
        }

        @Deprecated
        public HomeCouponCategory toLargeCategory() {
            if (data == null) {
                return null;
            }
            return data.toLargeCategory();
        }

        public List<HomeCouponModule> toModules() {
            if (data == null) {
                return null;
            }
            return data.toModules();
        }

        public HomeCouponCategory toNineCategory() {
            if (data == null) {
                return null;
            }
            return data.toNineCategory();
        }

        public List<QWProduct> toProducts() {
            if (data == null) {
                return null;
            }
            return data.toProducts();
        }

        public HomeCouponCategory toRebuyCategoy() {
            if (data == null) {
                return null;
            }
            return data.toRebuyCategoy();
        }

        public HomeCouponCategory toTimeCategory() {
            if (data == null) {
                return null;
            }
            return data.toTimeCategory();
        }

        /**
         * Reads the title straight from data instead of converting a section.
         */
        public String toTitle() {
            if (data == null) {
                return null;
            }
            return data.title;
        }
    }

    /**
     * Fields mirror the JSON keys of the response body. A section field stays null when its key is
     * missing, and its converter then returns null.
     */
    @Keep
    private class Data {
        public Normal burst;
        public Normal large;
        public Normal nine;
        public Normal nine2;
        public Normal rebuy;
        public Normal bang;
        public String title;
        public List<Item> list;
        public Time time;

        /**
         * One named section with a title, image, subtitle and a list of product snapshots. It can
         * become either a category card or a product module.
         */
        @Keep
        private class Normal {
            public String title;
            public String pic;
            public String sub_title;
            public List<Snap> snap;

            @Keep
            private class Snap {
                public String img;
                public String dp_id;
                public Double price;
                public Double coupon;
                public Double org_pri;
                public Long sales;
                public Long d_sales;
                public Long r_sales;

                /**
                 * Copies the snapshot fields one to one, keyed by dp_id. Boxed numeric fields are
                 * passed on as read, so missing values arrive as null.
                 */
                public HomeCouponProduct toProduct() {
                    HomeCouponProduct product = new HomeCouponProduct(dp_id);
                    product.setImage(img);
                    product.setOrgPrice(org_pri);
                    product.setPrice(price);
                    product.setCoupon(coupon);
                    product.setSale(sales);
                    product.setrSale(r_sales);
                    product.setdSale(d_sales);
                    return product;
                }
            }

            /**
             * Returns null when the section has no snapshots, so callers drop the module. Title
             * and subtitle are set before that check and are discarded along with the module.
             */
            public HomeCouponModule toModule() {
                HomeCouponModule module = new HomeCouponModule();
                module.setTitle(title);
                module.setSub(sub_title);
                List<HomeCouponProduct> products = toProducts();
                if (products == null || products.isEmpty()) return null;
                module.setProducts(products);
                return module;
            }

            /**
             * Returns null for a missing snap list and an empty list for an empty one; toModule
             * treats both the same way.
             */
            private List<HomeCouponProduct> toProducts() {
                if (snap == null) return null;
                List<HomeCouponProduct> products = new ArrayList<>();
                for (Snap snap : this.snap) {
                    products.add(snap.toProduct());
                }
                return products;
            }

            /**
             * The type string becomes the category id, so it decides whether categories built from
             * different sections are equal.
             */
            public HomeCouponCategory toCategory(String type) {
                return new HomeCouponCategory(type, title, pic, sub_title);
            }
        }

        @Keep
        private class Item {
            public String img;
            public String dp_id;
            public String tle;
            public Double pri;

            public PromoResult promo;

            @Keep
            private class PromoResult {

                public Double origin_price;
                public Double current_price;

                public List<PromoListResult> promo_list;

                @Keep
                private class PromoListResult {
                    public String id;
                    public String tag;
                    public String text;

                    public PromoInfo toItemInfo() {
                        return new PromoInfo(tag, text, id);
                    }
                }
            }

            /**
             * Builds a QWProduct only for items with a non-empty dp_id; otherwise it returns null,
             * and toProducts skips the item. All three prices start at pri. A promo origin_price
             * then overrides both original prices, and the promo current_price always becomes the
             * promotion price, even when it is null. Example: pri 10, origin_price 12 and
             * current_price 8 give price 10, original 12 and promotion 8.
             */
            public QWProduct toItem() {
                if (TextUtils.isEmpty(this.dp_id)) {
                    return null;
                }
                QWProduct product = new QWProduct(this.dp_id);
                product.setTitle(this.tle);
                product.setImageUrl(this.img);
                product.setPrice(this.pri);
                product.setOriginalPrice(this.pri);
                product.setListOrginalPrice(this.pri);
                if (this.promo != null) {
                    if (this.promo.origin_price != null) {
                        product.setOriginalPrice(this.promo.origin_price);
                        product.setListOrginalPrice(this.promo.origin_price);
                    }
                    product.setPromotionPrice(this.promo.current_price);
                    product.setListPromoPrice(this.promo.current_price);
                    // Promo infos are set only for a non-empty promo_list; otherwise no promo
                    // infos are set on the product.
                    if (this.promo.promo_list != null && !this.promo.promo_list.isEmpty()) {
                        List<PromoInfo> itemInfoList = new ArrayList<>();
                        for (PromoResult.PromoListResult item : this.promo.promo_list) {
                            PromoInfo itemInfo = item.toItemInfo();
                            if (itemInfo == null) continue;
                            itemInfoList.add(itemInfo);
                        }
                        // The same list instance is set as both the current and the list promo
                        // infos.
                        product.setCurrentPromoInfos(itemInfoList);
                        product.setListPromoInfos(itemInfoList);
                    }
                }
                return product;
            }
        }


        /**
         * Timed section: a title plus a list of entries, each with its own show time and an
         * optional product.
         */
        @Keep
        private class Time {
            public String title;
            public List<MapItem> map;

            @Keep
            private class MapItem {
                public String show_time;
                public DataItem data;

                @Keep
                private class DataItem {
                    public String show_time;
                    public String img;

                    public HomeCouponCategory.Timer.TimerProduct toTimerProduct() {
                        return new HomeCouponCategory.Timer.TimerProduct(img, show_time);
                    }
                }

                /**
                 * A missing data object yields a timer without a product, and hasProduct then
                 * reports false.
                 */
                public HomeCouponCategory.Timer toTimer() {
                    return new HomeCouponCategory.Timer(show_time, data == null ? null : data.toTimerProduct());
                }
            }

            /**
             * The section title fills both the title and the time text, while image and
             * description stay null. Timers stay null when map is absent; otherwise one timer is
             * added per map entry, in order.
             */
            public HomeCouponCategory toTimeCategory(String type) {
                HomeCouponCategory category = new HomeCouponCategory(type, title, null, null, title);
                if (map != null) {
                    List<HomeCouponCategory.Timer> timers = new ArrayList<>();
                    for (MapItem item : map) {
                        timers.add(item.toTimer());
                    }
                    category.timers = timers;
                }
                return category;
            }
        }

        /**
         * Category ids by section are "0" for time, "1" for burst and "2" for nine. Both large and
         * rebuy use "3", so categories built from those two compare as equal.
         */
        public HomeCouponCategory toBurstCategory() {
            if (burst == null) {
                return null;
            }
            return burst.toCategory(String.valueOf(1));
        }

        public HomeCouponCategory toLargeCategory() {
            if (large == null) {
                return null;
            }
            return large.toCategory(String.valueOf(3));
        }

        /**
         * Returns null only when both nine2 and bang are absent. If the present sections yield no
         * products, the list can be empty. Modules are added nine2 first, tagged "9.9", then bang,
         * tagged "bang", and HomeCouponModule reads these tags through from9P9 and fromBang.
         */
        public List<HomeCouponModule> toModules() {
            if (nine2 == null && null == bang) {
                return null;
            }
            List<HomeCouponModule> modules = new ArrayList<>();
            if (nine2 != null) {
                HomeCouponModule module = nine2.toModule();
                if (module != null) {
                    module.setFrom("9.9");
                    modules.add(module);
                }
            }
            if (bang != null) {
                HomeCouponModule module = bang.toModule();
                if (module != null) {
                    module.setFrom("bang");
                    modules.add(module);
                }
            }
            return modules;
        }

        public HomeCouponCategory toNineCategory() {
            if (nine == null) {
                return null;
            }
            return nine.toCategory(String.valueOf(2));
        }

        /**
         * Keeps the order of list and skips items without a dp_id. A missing list gives null, and
         * an empty one gives an empty list.
         */
        public List<QWProduct> toProducts() {
            if (list == null) {
                return null;
            }
            List<QWProduct> products = new ArrayList<>();
            for (Item item : list) {
                QWProduct product = item.toItem();
                if (product == null) continue;
                products.add(product);
            }
            return products;
        }

        public HomeCouponCategory toRebuyCategoy() {
            if (rebuy == null) {
                return null;
            }
            return rebuy.toCategory(String.valueOf(3));
        }

        public HomeCouponCategory toTimeCategory() {
            if (time == null) {
                return null;
            }
            return time.toTimeCategory(String.valueOf(0));
        }
    }

    /**
     * Called with a result and a null error on success, or with a null result and the error on
     * failure.
     */
    public interface HomeTabCallback {
        void onResult(Result result, Exception error);
    }

    /**
     * Builds the request with signing enabled and sends it through the shared NetWorkClient. A
     * null callback is allowed and simply receives nothing.
     */
    public void requestHomeTab(HomeTabCallback callback) {
        Observable<GWDHomeTabProvider.Result> tabResultRxObservable = new NetWorkManager.Build().needSign(true).builder()
                .create(HomeTabApi.class)
                .fetchHomePart();

        ConsumerError errorCallback = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                if (callback != null) {
                    callback.onResult(null, e);
                }
            }
        };

        NetWorkClient.getInstance().call(tabResultRxObservable, new GWDConsumerResponse<GWDHomeTabProvider.Result>() {
            @Override
            public void response(GWDHomeTabProvider.Result result) throws Exception {
                // A missing body or data is reported through the error callback
                if (result == null) throw new DataException("");
                if (result.data == null) {
                    throw new DataException("");
                }
                if (callback != null) {
                    callback.onResult(result, null);
                }
            }
        }, errorCallback);
    }

    /**
     * Retrofit interface for the app/HomePart endpoint; requestHomeTab creates it from a signed
     * builder on each call.
     */
    private interface HomeTabApi {
        @GET("app/HomePart")
        @Headers("base_url:app")
        Observable<GWDHomeTabProvider.Result> fetchHomePart();
    }
}
