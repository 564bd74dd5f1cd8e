/*
 * Stand-in: the app server's product-detail calls and the follow (price-drop reminder) store.
 * Answers are computed from the one catalogue (Catalogue: standin/detail.json's products and every
 * product another call lists) and what the app sends: the product
 * summary (with a searchable product's sales count), the price (kakaku: best usable coupon, promotion plan, rebate), price history windows
 * cut from each product's price series (with each window's lowest price, the promotions of the last 180
 * days and whether the product is price-protected), in-time promotions, same and similar products, related
 * products, a hot list's standard product with its offers, SKUs, the products that share a
 * promotion (app/PromotionRelated), best-seller places by category (app/RelatedRank), the shop,
 * pictures and description pages (app/ProductIntroduction), the prices had under promotions
 * (app/ProductPricePromos), and follows kept in memory,
 * starting from the follows detail.json holds (add, modify, delete, detail, list: all, price down,
 * failed, searched; counts and the price-down tip).
 */
package com.gallavan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DetailApi implements StandInServer.Api {

    private static final long DAY = 24 * 60 * 60;
    private static final int[] PERIODS = {30, 90, 180};
    /** When the server started (seconds): the catalogue's prices hold from then. */
    private static final long STARTED = System.currentTimeMillis() / 1000;

    /** The one catalogue (Catalogue): every product any call lists. */
    private final Map<String, JsonObject> catalogue = Catalogue.PRODUCTS;
    private final Map<String, JsonObject> categories = categories();
    /** Follows by collection id, oldest first. */
    private final Map<String, JsonObject> follows = new LinkedHashMap<>();
    private int nextFollowId = 1;

    public DetailApi() {
        for (JsonElement f : StandInServer.data("detail").getAsJsonObject().getAsJsonArray("follows")) {
            JsonObject follow = f.getAsJsonObject().deepCopy();
            follow.addProperty("id", "c" + nextFollowId++);
            follows.put(follow.get("id").getAsString(), follow);
        }
    }

    @Override
    public void install(StandInServer server) {
        server.register("/app/product_summary", this::summary);
        server.register("/app/ProductKakaku", this::kakaku);
        server.register("/app/v3/price_trend", this::priceTrend);
        server.register("/app/InTimePromotion", this::inTimePromotion);
        server.register("/app/v4/MarketProducts", this::marketProducts);
        server.register("/app/SkuList", this::skus);
        server.register("/UserCollection/Add", this::addFollow);
        server.register("/UserCollection/Modify", this::modifyFollow);
        server.register("/UserCollection/Delete", this::deleteFollow);
        server.register("/UserCollection/Detail", this::followDetail);
        server.register("/UserCollection/List", this::followList);
        server.register("/UserCollection/View", this::followCounts);
        server.register("/UserCollection/Tip", this::followTip);
        server.register("/app/marketStd", this::marketStd);
        server.register("/app/market_related", this::related);
        server.register("/app/PromotionRelated", this::promotionRelated);
        server.register("/app/RelatedRank", this::relatedRank);
        server.register("/app/ProductIntroduction", this::introduction);
        server.register("/app/ProductPricePromos", this::pricePromos);
    }

    /** The category (category_id, category) and sales (sales_cnt) of each searchable product, by dp_id. */
    private static Map<String, JsonObject> categories() {
        JsonObject search = StandInServer.data("search").getAsJsonObject();
        Map<String, JsonObject> all = new LinkedHashMap<>();
        search.getAsJsonObject("detail_products").entrySet().forEach(e -> all.put(e.getKey(), e.getValue().getAsJsonObject()));
        search.getAsJsonArray("products").forEach(e -> all.put(e.getAsJsonObject().get("dp_id").getAsString(), e.getAsJsonObject()));
        return all;
    }

    /**
     * app/RelatedRank: the best-seller lists (the catalogue's products of one category at JD, 3, or Tmall, 83,
     * most sold first). With dp_id, rank_p: the place there of the product, or of its same product at the
     * other shop. With a search word w, rank_c: the lists of the category most of the products it names
     * (in title or category) belong to.
     */
    private String relatedRank(StandInServer.Call call) {
        JsonObject rank = new JsonObject();
        JsonObject p = call.param("dp_id") == null ? null : catalogue.get(call.param("dp_id"));
        String word = call.param("w");
        if (p != null && categories.containsKey(call.param("dp_id"))) {
            rank.add("rank_p", ranks(categories.get(call.param("dp_id")), p));
        } else if (p == null && word != null && !word.isEmpty()) {
            Map<String, Integer> named = new LinkedHashMap<>();
            categories.forEach((id, c) -> {
                if (catalogue.containsKey(id) && (catalogue.get(id).get("title").getAsString().contains(word)
                        || c.get("category").getAsString().contains(word))) {
                    named.merge(c.get("category_id").getAsString(), 1, Integer::sum);
                }
            });
            named.entrySet().stream().max(Map.Entry.comparingByValue()).ifPresent(top -> categories.values().stream()
                    .filter(c -> c.get("category_id").getAsString().equals(top.getKey())).findFirst()
                    .ifPresent(c -> rank.add("rank_c", ranks(c, null))));
        }
        JsonObject data = new JsonObject();
        data.add("rank", rank);
        return ok(data);
    }

    /** The lists of a category at JD and Tmall, each with the place of the product (or its same product) when one is given and sold there. */
    private JsonObject ranks(JsonObject category, JsonObject p) {
        JsonObject bySite = new JsonObject();
        for (int site : new int[]{3, 83}) {
            List<String> list = new ArrayList<>();
            categories.forEach((id, c) -> {
                if (catalogue.containsKey(id) && catalogue.get(id).get("site_id").getAsInt() == site
                        && c.get("category_id").equals(category.get("category_id"))) {
                    list.add(id);
                }
            });
            list.sort((a, b) -> Long.compare(categories.get(b).get("sales_cnt").getAsLong(), categories.get(a).get("sales_cnt").getAsLong()));
            String offer = null;
            if (p != null) {
                List<String> own = new ArrayList<>();
                own.add(p.get("dp_id").getAsString());
                p.getAsJsonArray("same").forEach(id -> own.add(id.getAsString()));
                offer = own.stream().filter(list::contains).findFirst().orElse(null);
            }
            if (list.isEmpty() || p != null && offer == null) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("site_id", site);
            r.add("cid", category.get("category_id"));
            r.addProperty("rname", category.get("category").getAsString() + "热销榜");
            if (offer != null) {
                r.addProperty("rank", list.indexOf(offer) + 1);
            }
            bySite.add(String.valueOf(site), r);
        }
        return bySite;
    }

    /**
     * app/ProductIntroduction: the product's shop (its name, its mall's icon and id), its pictures and
     * its description pages (its picture, served 64 px square), answered at once (no api step).
     */
    private String introduction(StandInServer.Call call) {
        JsonObject p = find(call);
        if (p == null) {
            return notFound(call);
        }
        JsonObject shop = new JsonObject();
        shop.add("name", p.get("shop"));
        shop.add("logo", p.get("site_icon"));
        shop.add("site_id", p.get("site_id"));
        JsonArray images = new JsonArray();
        images.add(p.get("img"));
        JsonObject size = new JsonObject();
        size.addProperty("w", 64);
        size.addProperty("h", 64);
        JsonObject page = new JsonObject();
        page.add("url", p.get("img"));
        page.add("size", size);
        JsonArray pages = new JsonArray();
        pages.add(page);
        JsonObject source = new JsonObject();
        source.add("shop", shop);
        source.add("itemImages", images);
        source.add("pages", pages);
        JsonObject data = new JsonObject();
        data.addProperty("is_api", 0);
        data.add("source", source);
        return ok(data);
    }

    /**
     * app/ProductPricePromos: the prices the product had under its promotions (its promo_history),
     * newest first. stype=list: one row each (price, time, picture, key dp_id:day, the promotions'
     * texts); stype=view with dkey: that price with its page price and each promotion's cut (a
     * full-cut takes its "off" for every "every" of the page price).
     */
    private String pricePromos(StandInServer.Call call) {
        JsonObject p = find(call);
        if (p == null) {
            return notFound(call);
        }
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> history = new ArrayList<>();
        if (p.has("promo_history")) {
            p.getAsJsonArray("promo_history").forEach(h -> history.add(h.getAsJsonObject()));
        }
        history.sort((a, b) -> a.get("day").getAsInt() - b.get("day").getAsInt());
        if ("view".equals(call.param("stype"))) {
            for (JsonObject h : history) {
                if ((p.get("dp_id").getAsString() + ":" + h.get("day").getAsInt()).equals(call.param("dkey"))) {
                    JsonArray dislist = new JsonArray();
                    for (JsonElement m : h.getAsJsonArray("msg")) {
                        JsonObject dis = m.getAsJsonObject().deepCopy();
                        if ("full-cut".equals(dis.get("tag").getAsString()) && p.has("promo_cut")) {
                            JsonObject cut = p.getAsJsonObject("promo_cut");
                            dis.addProperty("discount", Math.floor(num(h, "original") / num(cut, "every")) * num(cut, "off"));
                        }
                        dislist.add(dis);
                    }
                    JsonObject form = new JsonObject();
                    form.add("origin_price", h.get("original"));
                    form.add("current_price", h.get("price"));
                    form.add("dislist", dislist);
                    JsonObject data = new JsonObject();
                    data.addProperty("style", 1);
                    data.add("price", h.get("price"));
                    data.add("form", form);
                    data.add("img", p.get("img"));
                    data.addProperty("t", now - h.get("day").getAsLong() * DAY);
                    return ok(data);
                }
            }
            return answer(0, "no such price: " + call.param("dkey")).toString();
        }
        JsonArray list = new JsonArray();
        for (JsonObject h : history) {
            List<String> texts = new ArrayList<>();
            h.getAsJsonArray("msg").forEach(m -> texts.add(m.getAsJsonObject().get("text").getAsString()));
            JsonObject row = new JsonObject();
            row.add("pri", h.get("price"));
            row.addProperty("t", now - h.get("day").getAsLong() * DAY);
            row.add("snapshot", p.get("img"));
            row.addProperty("dkey", p.get("dp_id").getAsString() + ":" + h.get("day").getAsInt());
            row.addProperty("tip", String.join(", ", texts));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("show", 1);
        data.addProperty("lock", 0);
        data.addProperty("cnt", list.size());
        data.add("list", list);
        return ok(data);
    }

    /**
     * app/PromotionRelated: the products that run one of the given promotions (promo_ids, a promotion
     * being named by its text), or every product with a promotion when none is given; sorted by price
     * (sort=price, sort_type asc or desc) or kept in catalogue order, a page (pg, ps) at a time.
     */
    private String promotionRelated(StandInServer.Call call) {
        List<String> ids = new ArrayList<>();
        if (call.param("promo_ids") != null) {
            for (String id : call.param("promo_ids").split(",")) {
                if (!id.trim().isEmpty()) ids.add(id.trim());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : catalogue.values()) {
            JsonArray promos = p.has("promos") ? p.getAsJsonArray("promos") : new JsonArray();
            for (JsonElement promo : promos) {
                if (ids.isEmpty() || ids.contains(promo.getAsJsonObject().get("text").getAsString())) {
                    found.add(p);
                    break;
                }
            }
        }
        if ("price".equals(call.param("sort"))) {
            int order = "desc".equals(call.param("sort_type")) ? -1 : 1;
            found.sort((a, b) -> order * Double.compare(num(a, "price"), num(b, "price")));
        }
        int pg = Math.max(1, Integer.parseInt(call.param("pg") == null ? "1" : call.param("pg")));
        int ps = Integer.parseInt(call.param("ps") == null ? "10" : call.param("ps"));
        JsonArray list = new JsonArray();
        for (JsonObject p : found.subList(Math.min(found.size(), (pg - 1) * ps), Math.min(found.size(), pg * ps))) {
            JsonObject o = new JsonObject();
            o.add("dpid", p.get("dp_id"));
            o.add("title", p.get("title"));
            o.add("img_url", p.get("img"));
            o.add("item_url", p.get("url"));
            o.add("original_url", p.get("url"));
            o.add("price", p.get("price"));
            o.add("site_id", p.get("site_id"));
            o.add("site_name", p.get("site_name"));
            o.add("site_icon", p.get("site_icon"));
            JsonObject promo = new JsonObject();
            promo.add("current_price", p.get("price"));
            promo.add("origin_price", p.get("original_price"));
            JsonArray promoList = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("promos")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.add("id", item.get("text"));
                promoList.add(item);
            }
            promo.add("promo_list", promoList);
            o.add("promo", promo);
            list.add(o);
        }
        JsonObject o = answer(1, "ok");
        o.add("list", list);
        return o.toString();
    }

    /** app/market_related: the products related to one (its same and similar ones, then theirs), a page (pg, ps) at a time. */
    private String related(StandInServer.Call call) {
        JsonObject p = find(call);
        if (p == null) {
            return notFound(call);
        }
        List<JsonObject> related = new ArrayList<>();
        related.add(p);
        // Its same and similar products, then theirs, each once.
        for (int i = 0; i < related.size() && i < 3; i++) {
            for (String kind : new String[]{"same", "similar"}) {
                for (JsonElement id : related.get(i).getAsJsonArray(kind)) {
                    JsonObject r = catalogue.get(id.getAsString());
                    if (r != null && !related.contains(r)) {
                        related.add(r);
                    }
                }
            }
        }
        related.remove(0);
        int pg = Math.max(1, Integer.parseInt(call.param("pg") == null ? "1" : call.param("pg")));
        int ps = Integer.parseInt(call.param("ps") == null ? "6" : call.param("ps"));
        JsonArray list = new JsonArray();
        related.subList(Math.min(related.size(), (pg - 1) * ps), Math.min(related.size(), pg * ps)).forEach(r -> list.add(item(r)));
        JsonObject o = answer(1, "ok");
        o.add("list", list);
        return o.toString();
    }

    /**
     * app/marketStd?op=detail: the standard product of a hot list (the catalogue product of that id)
     * with its offers, itself and its same products, cheapest first.
     */
    private String marketStd(StandInServer.Call call) {
        JsonObject p = call.param("id") == null ? null : catalogue.get(call.param("id"));
        if (!"detail".equals(call.param("op")) || p == null) {
            return answer(0, "no such standard product: " + call.param("id")).toString();
        }
        List<JsonObject> offers = new ArrayList<>();
        offers.add(p);
        for (JsonElement id : p.getAsJsonArray("same")) {
            if (catalogue.containsKey(id.getAsString())) {
                offers.add(catalogue.get(id.getAsString()));
            }
        }
        offers.sort((a, b) -> Double.compare(num(a, "price"), num(b, "price")));
        JsonArray list = new JsonArray();
        offers.forEach(r -> list.add(item(r)));
        JsonObject market = new JsonObject();
        market.addProperty("title", "同款比价");
        market.add("list", list);
        JsonObject sku = new JsonObject();
        sku.add("dp_id", p.get("dp_id"));
        sku.add("img", p.get("img"));
        JsonArray imgs = new JsonArray();
        imgs.add(p.get("img"));
        sku.add("imgs", imgs);
        sku.add("price", p.get("price"));
        JsonObject searched = SearchApi.product(p.get("dp_id").getAsString());
        if (searched != null) {
            sku.add("review_cnt", searched.get("review_cnt"));
        }
        sku.addProperty("shop_cnt", offers.size());
        sku.add("market", market);
        JsonObject data = new JsonObject();
        data.add("id", p.get("dp_id"));
        data.add("title", p.get("title"));
        data.add("sku", sku);
        return ok(data);
    }

    /** The product by dp_id, else the one whose link the url (a link, or a text holding one) holds; null when neither. */
    private JsonObject find(StandInServer.Call call) {
        return Catalogue.find(call.param("dp_id"), call.param("url"));
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String ok(JsonElement data) {
        JsonObject o = answer(1, "ok");
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }

    private static String notFound(StandInServer.Call call) {
        return answer(0, "no such product: " + call.param("dp_id")).toString();
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static long fen(double yuan) {
        return Math.round(yuan * 100);
    }

    /** app/product_summary: the product's summary, price in fen. */
    private String summary(StandInServer.Call call) {
        JsonObject p = find(call);
        if (p == null) {
            return notFound(call);
        }
        JsonObject o = answer(1, "ok");
        o.add("dp_id", p.get("dp_id"));
        o.add("sku_id", p.get("sku_id"));
        o.add("title", p.get("title"));
        o.add("img", p.get("img"));
        o.add("url", p.get("url"));
        o.add("site_id", p.get("site_id"));
        o.add("site_name", p.get("site_name"));
        o.add("site_icon", p.get("site_icon"));
        o.add("shop", p.get("shop"));
        o.addProperty("price", fen(num(p, "price")));
        JsonObject searched = SearchApi.product(p.get("dp_id").getAsString());
        if (searched != null) {
            o.addProperty("sales_str", searched.get("sales_cnt").getAsString());
        }
        return o.toString();
    }

    /** The coupon worth most among those whose threshold the price reaches; null if none. */
    private static JsonObject bestCoupon(JsonObject p, double price) {
        JsonObject best = null;
        for (JsonElement e : p.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (price >= num(c, "limit") && (best == null || num(c, "value") > num(best, "value"))) {
                best = c;
            }
        }
        return best;
    }

    /** The price after the full-cut promotion ("off" for every "every" spent), or the price itself. */
    private static double promoPrice(JsonObject p, double price) {
        if (!p.has("promo_cut")) {
            return price;
        }
        JsonObject cut = p.getAsJsonObject("promo_cut");
        return price - Math.floor(price / num(cut, "every")) * num(cut, "off");
    }

    /** app/ProductKakaku: page price, promotion price, the best coupon and the price after it, the plan, the rebate. */
    private String kakaku(StandInServer.Call call) {
        JsonObject p = find(call);
        if (p == null) {
            return notFound(call);
        }
        double page = num(p, "price");
        double promo = promoPrice(p, page);
        JsonObject data = new JsonObject();
        JsonObject price = new JsonObject();
        price.addProperty("page_price", page);
        price.addProperty("promo_price", promo);
        JsonObject coupon = bestCoupon(p, promo);
        if (coupon != null) {
            price.addProperty("coupon_price", promo - num(coupon, "value"));
            JsonObject c = new JsonObject();
            c.add("coupon", coupon.get("value"));
            c.add("price", coupon.get("value"));
            c.add("limit", coupon.get("limit"));
            c.add("start_time", coupon.get("start"));
            c.add("end_time", coupon.get("end"));
            c.add("click_url", coupon.get("url"));
            data.add("coupon", c);
        }
        data.add("price", price);
        JsonArray promos = p.getAsJsonArray("promos");
        if (promos.size() > 0 && promo < page) {
            JsonObject plan = new JsonObject();
            plan.addProperty("origin_price", page);
            plan.addProperty("current_price", promo);
            plan.addProperty("total_price", promo);
            plan.add("promo_text", promos.get(0).getAsJsonObject().get("text"));
            plan.add("promo_list", promos);
            // the plan's sum: the page price less what the promotion takes off it
            JsonArray formula = new JsonArray();
            JsonObject start = new JsonObject();
            start.addProperty("type", 1);
            start.addProperty("str", String.valueOf(page));
            formula.add(start);
            JsonObject off = new JsonObject();
            off.addProperty("type", 2);
            off.addProperty("str", "-" + Math.round((page - promo) * 100) / 100.0);
            formula.add(off);
            plan.add("formula", formula);
            JsonArray plans = new JsonArray();
            plans.add(plan);
            data.add("promo_plans", plans);
        }
        if (p.has("rebate")) {
            JsonObject r = p.getAsJsonObject("rebate");
            JsonObject rebate = new JsonObject();
            rebate.add("value", r.get("value"));
            rebate.add("_pid", r.get("pid"));
            data.add("rebate", rebate);
        }
        return ok(data);
    }

    /** Points [seconds, fen] of the product's series, newest last, the newest at now. */
    private static List<long[]> points(JsonObject p) {
        long now = System.currentTimeMillis() / 1000;
        List<long[]> out = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("series")) {
            JsonArray pt = e.getAsJsonArray();
            out.add(new long[]{now - pt.get(0).getAsLong() * DAY, fen(pt.get(1).getAsDouble())});
        }
        out.sort((a, b) -> Long.compare(a[0], b[0]));
        return out;
    }

    /**
     * The window of the last days days: the price in force at its start, then every change in it,
     * and the price at its end (now). Null when the series does not reach back that far.
     */
    private static JsonObject window(List<long[]> pts, int days) {
        long end = pts.get(pts.size() - 1)[0];
        long start = end - days * DAY;
        if (pts.get(0)[0] > start) {
            return null;
        }
        List<long[]> in = new ArrayList<>();
        long[] before = pts.get(0);
        for (long[] pt : pts) {
            if (pt[0] <= start) {
                before = pt;
            } else {
                in.add(pt);
            }
        }
        in.add(0, new long[]{start, before[1]});
        long[] min = in.get(0);
        long[] max = in.get(0);
        JsonArray data = new JsonArray();
        for (long[] pt : in) {
            if (pt[1] < min[1]) {
                min = pt;
            }
            if (pt[1] > max[1]) {
                max = pt;
            }
            JsonObject point = new JsonObject();
            point.addProperty("x", pt[0]);
            point.addProperty("y", pt[1]);
            data.add(point);
        }
        long current = in.get(in.size() - 1)[1];
        JsonObject w = new JsonObject();
        w.addProperty("period", days);
        w.addProperty("period_display", "近" + days + "天");
        w.addProperty("min", min[1]);
        w.addProperty("min_stamp", min[0]);
        w.addProperty("max", max[1]);
        w.addProperty("max_stamp", max[0]);
        w.addProperty("original", in.get(0)[1]);
        w.addProperty("current", current);
        w.addProperty("trend", current <= min[1] ? -2 : current < in.get(0)[1] ? -1 : current > in.get(0)[1] ? 1 : 0);
        w.add("data", data);
        return w;
    }

    /** app/v3/price_trend: a series per window the product's history covers (30, 90, 180 days). */
    private String priceTrend(StandInServer.Call call) {
        JsonObject p = find(call);
        if (p == null) {
            return notFound(call);
        }
        List<long[]> pts = points(p);
        JsonObject o = answer(1, "ok");
        JsonArray series = new JsonArray();
        for (int days : PERIODS) {
            JsonObject w = window(pts, days);
            if (w != null) {
                series.add(w);
            }
        }
        if (series.size() == 0) {
            // A history shorter than every window is shown whole.
            JsonObject whole = window(pts, (int) ((pts.get(pts.size() - 1)[0] - pts.get(0)[0]) / DAY));
            if (whole != null) {
                series.add(whole);
            }
        }
        o.add("series", series);
        o.addProperty("default", series.size() - 1);
        // The lowest price of each window (the chart's price tags), and the promotions the product had in the last 180 days.
        JsonArray days = new JsonArray();
        for (JsonElement e : series) {
            JsonObject w = e.getAsJsonObject();
            JsonObject day = new JsonObject();
            day.addProperty("date", java.time.Instant.ofEpochSecond(w.get("min_stamp").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString());
            day.addProperty("show", "近" + w.get("period").getAsInt() + "天最低");
            day.addProperty("price", w.get("min").getAsLong() / 100.0);
            days.add(day);
        }
        JsonObject analysis = new JsonObject();
        analysis.add("days", days);
        // Each window's text under the chart: the current price against the window's lowest.
        JsonObject tips = new JsonObject();
        for (JsonElement e : series) {
            JsonObject w = e.getAsJsonObject();
            long above = w.get("current").getAsLong() - w.get("min").getAsLong();
            tips.addProperty(w.get("period").getAsString(), above <= 0 ? "当前价为近" + w.get("period").getAsInt() + "天最低价"
                    : "比近" + w.get("period").getAsInt() + "天最低价高¥" + java.math.BigDecimal.valueOf(above, 2).stripTrailingZeros().toPlainString());
        }
        analysis.add("tips", tips);
        o.add("analysis", analysis);
        JsonArray promoDetail = new JsonArray();
        long newest = pts.get(pts.size() - 1)[0];
        if (p.has("promo_history")) {
            for (JsonElement e : p.getAsJsonArray("promo_history")) {
                JsonObject h = e.getAsJsonObject();
                if (h.get("day").getAsInt() <= 180) {
                    JsonObject d = new JsonObject();
                    d.addProperty("time", newest - h.get("day").getAsLong() * DAY);
                    d.addProperty("price", fen(num(h, "price")));
                    d.addProperty("ori_price", fen(num(h, "original")));
                    d.add("msg", h.get("msg"));
                    promoDetail.add(d);
                }
            }
        }
        o.add("promo_detail", promoDetail);
        o.addProperty("_PriceProtected", p.has("price_protected") && p.get("price_protected").getAsBoolean());
        if (series.size() > 0) {
            JsonObject last = series.get(series.size() - 1).getAsJsonObject();
            o.add("price_status", last.get("trend"));
            o.add("current_price", last.get("current"));
        }
        return o.toString();
    }

    /** app/InTimePromotion: the promotions running now and the price after them. */
    private String inTimePromotion(StandInServer.Call call) {
        JsonObject p = find(call);
        if (p == null) {
            return notFound(call);
        }
        double page = num(p, "price");
        JsonObject info = new JsonObject();
        info.addProperty("origin_price", page);
        info.addProperty("current_price", promoPrice(p, page));
        JsonArray promos = p.getAsJsonArray("promos");
        info.addProperty("promo_text", promos.size() == 0 ? "" : promos.get(0).getAsJsonObject().get("text").getAsString());
        info.add("promo_list", promos);
        JsonObject data = new JsonObject();
        data.addProperty("is_api", 0);
        data.add("promo_info", info);
        return ok(data);
    }

    /** An item of the market list: a catalogue product as the list shows it, price in yuan (the list shows it as sent). */
    private static JsonObject item(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("dp_id", p.get("dp_id"));
        o.add("title", p.get("title"));
        o.add("img", p.get("img"));
        o.add("url", p.get("url"));
        o.add("site_id", p.get("site_id"));
        o.add("site_name", p.get("site_name"));
        o.add("site_icon", p.get("site_icon"));
        o.add("shop", p.get("shop"));
        o.add("price", p.get("price"));
        return o;
    }

    /**
     * app/v4/MarketProducts: the same products of the asked one (filters "same"), else its similar
     * ones; with "tbpdd" the similar ones, under their own heading. Cheapest first.
     */
    private String marketProducts(StandInServer.Call call) {
        JsonObject p = find(call);
        if (p == null) {
            return notFound(call);
        }
        String filters = call.param("filters") == null ? "" : call.param("filters");
        boolean same = filters.contains("same") && p.getAsJsonArray("same").size() > 0;
        String title = filters.contains("tbpdd") ? "淘宝拼多多相似款比价" : same ? "同款比价" : "相似款比价";
        List<JsonObject> related = new ArrayList<>();
        for (JsonElement id : p.getAsJsonArray(same ? "same" : "similar")) {
            JsonObject r = catalogue.get(id.getAsString());
            if (r != null) {
                related.add(r);
            }
        }
        related.sort((a, b) -> Double.compare(num(a, "price"), num(b, "price")));
        JsonArray list = new JsonArray();
        related.forEach(r -> list.add(item(r)));
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.add("list", list);
        JsonArray data = new JsonArray();
        if (list.size() > 0) {
            data.add(group);
        }
        JsonObject o = answer(1, "ok");
        o.add("data", data);
        return o.toString();
    }

    /** app/SkuList: the product's option groups and which combinations exist (keys joined with "-"). */
    private String skus(StandInServer.Call call) {
        JsonObject p = find(call);
        if (p == null) {
            return notFound(call);
        }
        JsonObject sku = new JsonObject();
        if (p.has("skus")) {
            JsonObject s = p.getAsJsonObject("skus");
            JsonArray statics = new JsonArray();
            for (JsonElement g : s.getAsJsonArray("groups")) {
                JsonObject group = new JsonObject();
                group.add("aid", g.getAsJsonObject().get("aid"));
                group.add("attr", g.getAsJsonObject().get("attr"));
                group.add("list", g.getAsJsonObject().get("options"));
                statics.add(group);
            }
            sku.add("static", statics);
            sku.add("mapping", s.get("combos"));
        }
        JsonObject data = new JsonObject();
        data.add("sku", sku);
        return ok(data);
    }

    private static JsonObject notifier(JsonObject follow) {
        JsonObject n = new JsonObject();
        n.addProperty("type", 1);
        n.add("threshold", follow.get("threshold"));
        n.add("site", follow.get("site"));
        n.add("mode", follow.get("mode"));
        n.add("persist", follow.get("persist"));
        return n;
    }

    private static void setNumber(JsonObject follow, String key, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        try {
            follow.addProperty(key, Double.parseDouble(value));
        } catch (NumberFormatException e) {
            follow.addProperty(key, value);
        }
    }

    private JsonObject followOf(String dpId) {
        for (JsonObject f : follows.values()) {
            if (f.get("dp_id").getAsString().equals(dpId)) {
                return f;
            }
        }
        return null;
    }

    /** UserCollection/Add: follows the product (once) with the reminder the app sends; answers its id and notifier. */
    private synchronized String addFollow(StandInServer.Call call) {
        String dpId = call.param("dp_id");
        if (dpId == null || dpId.isEmpty()) {
            return answer(0, "dp_id is required").toString();
        }
        JsonObject follow = followOf(dpId);
        if (follow == null) {
            follow = new JsonObject();
            follow.addProperty("id", "c" + nextFollowId++);
            follow.addProperty("dp_id", dpId);
            follows.put(follow.get("id").getAsString(), follow);
        }
        JsonObject p = catalogue.get(dpId);
        follow.addProperty("title", call.param("title") != null ? call.param("title") : p == null ? "" : p.get("title").getAsString());
        follow.addProperty("img", call.param("img"));
        follow.addProperty("url", call.param("url"));
        setNumber(follow, "price", call.param("price"));
        setNumber(follow, "threshold", call.param("notifier_threshold"));
        setNumber(follow, "site", call.param("notifier_site") == null ? "1" : call.param("notifier_site"));
        setNumber(follow, "mode", call.param("notifier_mode"));
        setNumber(follow, "persist", call.param("persist"));
        follow.addProperty("note", call.param("note"));
        if (p != null) {
            follow.add("site_id", p.get("site_id"));
            follow.add("site_name", p.get("site_name"));
        }
        JsonObject data = new JsonObject();
        data.add("id", follow.get("id"));
        data.add("notifier", notifier(follow));
        return ok(data);
    }

    /** UserCollection/Modify: new reminder settings for a follow; what the app leaves out stays. */
    private synchronized String modifyFollow(StandInServer.Call call) {
        JsonObject follow = follows.get(call.param("collection_id"));
        if (follow == null) {
            return answer(0, "no such follow").toString();
        }
        setNumber(follow, "threshold", call.param("notifier_threshold"));
        setNumber(follow, "site", call.param("notifier_site"));
        setNumber(follow, "mode", call.param("notifier_mode"));
        setNumber(follow, "persist", call.param("persist"));
        if (call.param("note") != null) {
            follow.addProperty("note", call.param("note"));
        }
        return ok(null);
    }

    /** UserCollection/Delete: drops the follows of the comma-separated ids (invalid: the failed ones); answers the ids. */
    private synchronized String deleteFollow(StandInServer.Call call) {
        String ids = call.param("collection_ids");
        if ("invalid".equals(ids)) {
            follows.values().removeIf(f -> !catalogue.containsKey(f.get("dp_id").getAsString()));
        } else if (ids != null) {
            for (String id : ids.split(",")) {
                follows.remove(id.trim());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", ids);
        return ok(data);
    }

    /** UserCollection/Detail: the follow of a product (id and notifier), or no data when it is not followed. */
    private synchronized String followDetail(StandInServer.Call call) {
        JsonObject follow = followOf(call.param("dp_id"));
        if (follow == null) {
            return ok(new JsonObject());
        }
        JsonObject data = new JsonObject();
        data.add("id", follow.get("id"));
        data.add("notifier", notifier(follow));
        return ok(data);
    }

    /**
     * UserCollection/List: the follows, newest first, each with its product's current price. stype=1
     * keeps the follows whose product the catalogue still holds, stype=2 those it no longer holds
     * (failed); tab=down keeps those now cheaper than when followed, w those whose title holds the
     * word, tag those of that site; pg and ps cut the page. _hasExpired tells whether any follow has
     * failed, cnt2 how many match; opt=options adds aggr.keyword, the matches counted by site.
     */
    private synchronized String followList(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        List<JsonObject> all = new ArrayList<>(follows.values());
        String stype = call.param("stype");
        String word = call.param("w") == null ? "" : call.param("w").toLowerCase();
        int ps = call.param("ps") == null ? 20 : Integer.parseInt(call.param("ps"));
        int skip = call.param("pg") == null ? 0 : (Integer.parseInt(call.param("pg")) - 1) * ps;
        boolean expired = false;
        int count = 0;
        Map<String, Integer> bySite = new LinkedHashMap<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject f = all.get(i);
            JsonObject p = catalogue.get(f.get("dp_id").getAsString());
            expired |= p == null;
            double collected = f.has("price") ? f.get("price").getAsDouble() : 0;
            boolean down = p != null && p.get("price").getAsDouble() < collected;
            if ("1".equals(stype) && p == null || "2".equals(stype) && p != null
                    || "down".equals(call.param("tab")) && !down
                    || !f.get("title").getAsString().toLowerCase().contains(word)
                    || call.param("tag") != null && !call.param("tag").equals(siteName(f))) {
                continue;
            }
            count++;
            bySite.merge(siteName(f), 1, Integer::sum);
            if (skip-- > 0 || list.size() >= ps) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("id", f.get("id"));
            o.add("dp_id", f.get("dp_id"));
            o.add("title", f.get("title"));
            o.add("img", f.get("img"));
            o.add("url", f.get("url"));
            o.add("site_id", f.get("site_id"));
            o.add("site_name", f.get("site_name"));
            o.add("note", f.get("note"));
            JsonObject price = new JsonObject();
            price.add("collected", f.get("price"));
            if (p != null) {
                price.add("last", p.get("price"));
            }
            if (down) {
                JsonObject tip = new JsonObject();
                tip.addProperty("type", 1);
                tip.addProperty("change", collected - p.get("price").getAsDouble());
                tip.addProperty("text", "比关注时降" + Math.round(collected - p.get("price").getAsDouble()) + "元");
                o.add("tip", tip);
            }
            o.add("price", price);
            o.add("notifier", notifier(f));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("_hasExpired", expired);
        data.addProperty("cnt", count);
        data.addProperty("cnt2", count);
        if ("options".equals(call.param("opt"))) {
            JsonArray keyword = new JsonArray();
            bySite.forEach((site, amount) -> {
                JsonObject k = new JsonObject();
                k.addProperty("aid", site);
                k.addProperty("amount", amount);
                keyword.add(k);
            });
            JsonObject aggr = new JsonObject();
            aggr.add("keyword", keyword);
            data.add("aggr", aggr);
        }
        return ok(data);
    }

    /** The follows whose product the catalogue holds, and of those the ones now cheaper than when followed. */
    private synchronized int[] followCounts() {
        int[] counts = new int[2];
        for (JsonObject f : follows.values()) {
            JsonObject p = catalogue.get(f.get("dp_id").getAsString());
            if (p != null) {
                counts[0]++;
                if (p.get("price").getAsDouble() < (f.has("price") ? f.get("price").getAsDouble() : 0)) {
                    counts[1]++;
                }
            }
        }
        return counts;
    }

    /** UserCollection/View: how many follows (cnt_1) and how many of them are down in price (cnt_2). */
    private String followCounts(StandInServer.Call call) {
        int[] counts = followCounts();
        JsonObject view = new JsonObject();
        view.addProperty("cnt_1", counts[0]);
        view.addProperty("cnt_2", counts[1]);
        JsonObject data = new JsonObject();
        data.add("view", view);
        return ok(data);
    }

    /**
     * UserCollection/Tip: the follows that went down in price since the app last asked (t, the time this
     * call answered then). The catalogue's prices are set when the server starts, so after an ask at or
     * past that, none; time is the server's time now.
     */
    private String followTip(StandInServer.Call call) {
        String t = call.param("t");
        boolean seen = t != null && !t.isEmpty() && Long.parseLong(t) >= STARTED;
        JsonObject data = new JsonObject();
        data.addProperty("num", seen ? 0 : followCounts()[1]);
        data.addProperty("time", System.currentTimeMillis() / 1000);
        return ok(data);
    }

    private static String siteName(JsonObject follow) {
        return follow.has("site_name") && !follow.get("site_name").isJsonNull() ? follow.get("site_name").getAsString() : "";
    }
}
