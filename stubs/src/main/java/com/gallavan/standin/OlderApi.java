/*
 * Stand-in: the calls of the app's older generation (com.gallavan.app.activity and its networks in
 * com.gallavan.app.network) on the server stand-in. Products, prices and price series are those of
 * the one catalogue (Catalogue, over standin/detail.json); deals, reviews, coupons and the users with their
 * collections are in standin/older.json. Answers are computed from that data and what the app sends:
 * price history windows, the offers of a product at each mall, deals filtered by tag, reviews
 * filtered by star or feature, coupons taken (and their codes handed out), collections with their
 * price alerts, password-reset mails. Collections, alerts and taken coupons are kept while the
 * server runs. Calls whose path the oldest generation (LegacyApi) answers in another form are
 * registered for the app's host only.
 */
package com.gallavan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class OlderApi implements StandInServer.Api {

    /** The app's own host (the string resource url_appgwdangcom), and the older browser-extension host. */
    static final String APP = "app.pricehelper.example";
    static final String BROWSER = "browser.pricecompare.example";
    private static final long DAY = 24 * 60 * 60;

    /** The one catalogue (Catalogue). */
    private final Map<String, JsonObject> catalogue = Catalogue.PRODUCTS;
    private final JsonObject data = StandInServer.data("older").getAsJsonObject();
    /** user id -> (dp_id -> collection entry), oldest first */
    private final Map<String, Map<String, JsonObject>> collections = new LinkedHashMap<>();
    /** user id -> (coupon id -> code handed out) */
    private final Map<String, Map<String, JsonArray>> taken = new LinkedHashMap<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    /** The password-reset mails sent: email addresses, oldest first. */
    private static final List<String> RESET_MAILS = Collections.synchronizedList(new ArrayList<>());

    public OlderApi() {
        for (JsonElement c : data.getAsJsonArray("coupons")) {
            coupons.put(str(c.getAsJsonObject(), "id"), c.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Map<String, JsonObject> own = new LinkedHashMap<>();
            for (JsonElement c : u.getAsJsonArray("collections")) {
                own.put(str(c.getAsJsonObject(), "dp_id"), c.getAsJsonObject().deepCopy());
            }
            collections.put(str(u, "id"), own);
            Map<String, JsonArray> codes = new LinkedHashMap<>();
            for (JsonElement c : u.getAsJsonArray("coupons")) {
                codes.put(c.getAsString(), coupons.get(c.getAsString()).getAsJsonArray("codes").get(0).getAsJsonArray());
            }
            taken.put(str(u, "id"), codes);
        }
    }

    /** The addresses password-reset mails went to, oldest first. */
    public static List<String> resetMails() {
        synchronized (RESET_MAILS) {
            return new ArrayList<>(RESET_MAILS);
        }
    }

    @Override
    public void install(StandInServer server) {
        server.register("/app/price_trend_data", this::priceTrend);
        server.register(APP, "/app/moremarket", this::moreMarket);
        server.register(APP, "/app/collect_query", this::collectQuery);
        server.register(APP, "/app/collect_add", this::collectAdd);
        server.register(APP, "/app/collect_del", this::collectDelete);
        server.register("/app/collect_change_count", this::priceDownCount);
        server.register("/app/clear_price_notice", call -> "1");
        server.register("/app/collect_price_alert", this::priceAlert);
        server.register(BROWSER, "/brwext/promo_cal", this::promoPrice);
        server.register("/app/dp", this::product);
        server.register("/app/dp_review", this::reviews);
        server.register("/app/price_zhi", this::deals);
        server.register("/interface/quan", this::couponList);
        server.register("/interface/is_getquan", this::couponTaken);
        server.register("/interface/getquan", this::takeCoupon);
        server.register("/interface/myquan", this::myCoupons);
        server.register("/interface/forgetpw", this::resetPassword);
        server.register("/app/taobao_coupon_url", this::taobaoCouponUrls);
        server.register("/app/taobao_coupon_info", this::taobaoCouponInfo);
        server.register("/app/taobao_coupon_detail", this::taobaoCouponDetail);
    }

    // ---------------------------------------------------------------- prices

    /** The product's price series as [time, fen], oldest first, its newest point now. */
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

    /** The last days of the series (all of it when it is shorter): min, max, first, last price and the points. */
    private static JsonObject window(List<long[]> pts, int days) {
        long start = pts.get(pts.size() - 1)[0] - days * DAY;
        List<long[]> in = new ArrayList<>();
        long[] before = null;
        for (long[] pt : pts) {
            if (pt[0] <= start) {
                before = pt;
            } else {
                in.add(pt);
            }
        }
        if (before != null) {
            in.add(0, new long[]{start, before[1]});
        }
        long min = Long.MAX_VALUE;
        long max = 0;
        JsonArray points = new JsonArray();
        for (long[] pt : in) {
            min = Math.min(min, pt[1]);
            max = Math.max(max, pt[1]);
            JsonObject o = new JsonObject();
            o.addProperty("x", pt[0]);
            o.addProperty("y", pt[1]);
            points.add(o);
        }
        JsonObject w = new JsonObject();
        w.addProperty("min", min);
        w.addProperty("max", max);
        w.addProperty("original", in.get(0)[1]);
        w.addProperty("current", in.get(in.size() - 1)[1]);
        w.add("data", points);
        return w;
    }

    /** -1, 0 or 1 as the price now is below, at or above the price a month ago. */
    private static int trend(JsonObject p) {
        JsonObject month = window(points(p), 30);
        return Long.signum(month.get("current").getAsLong() - month.get("original").getAsLong());
    }

    /** app/price_trend_data: the 5, 30 and 360-day history of the product named by dp_id or search_url. */
    private Object priceTrend(StandInServer.Call call) {
        JsonObject p = Catalogue.find(call.param("dp_id"), call.param("search_url"));
        if (p == null) {
            return "{\"error\":\"no price record\"}";
        }
        List<long[]> pts = points(p);
        JsonObject series = new JsonObject();
        for (int days : new int[]{5, 30, 360}) {
            series.add(String.valueOf(days), window(pts, days));
        }
        JsonObject answer = new JsonObject();
        JsonObject currency = new JsonObject();
        currency.addProperty("symbol", "¥");
        answer.add("currency", currency);
        answer.add("series", series);
        JsonObject info = new JsonObject();
        info.add("dp_id", p.get("dp_id"));
        info.add("title", p.get("title"));
        info.add("site_id", p.get("site_id"));
        info.add("go_url", p.get("url"));
        info.addProperty("share_url", "https://m.example.com/dp/" + str(p, "dp_id"));
        answer.add("dp_info", info);
        JsonArray promotions = new JsonArray();
        if (p.has("promos")) {
            int type = 1;
            for (JsonElement e : p.getAsJsonArray("promos")) {
                JsonObject o = new JsonObject();
                o.addProperty("type", type++);
                o.add("word", e.getAsJsonObject().get("tag"));
                o.add("desc", e.getAsJsonObject().get("text"));
                promotions.add(o);
            }
        }
        answer.add("promotions", promotions);
        return answer;
    }

    /** The offers of a product: itself and the same product at other malls, then similar ones, grouped by mall. */
    private List<JsonObject> offers(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        out.add(p);
        for (String key : new String[]{"same", "similar"}) {
            for (JsonElement id : p.getAsJsonArray(key)) {
                JsonObject o = catalogue.get(id.getAsString());
                if (o != null && !out.contains(o)) {
                    out.add(o);
                }
            }
        }
        out.sort((a, b) -> Integer.compare(a.get("site_id").getAsInt(), b.get("site_id").getAsInt()));
        return out;
    }

    /** app/moremarket: the offers of dp_id with their price, its lowest and its trend, grouped by mall. */
    private Object moreMarket(StandInServer.Call call) {
        JsonObject p = catalogue.get(call.param("dp_id"));
        JsonArray market = new JsonArray();
        if (p != null) {
            for (JsonObject o : offers(p)) {
                JsonObject m = new JsonObject();
                m.add("img_url", o.get("img"));
                m.add("dp_id", o.get("dp_id"));
                m.add("dp_title", o.get("title"));
                m.addProperty("price", fen(num(o, "price")));
                m.addProperty("mj", o.has("promo_cut") ? promoText(o) : "");
                m.addProperty("quan", o.has("coupons") && o.getAsJsonArray("coupons").size() > 0
                        ? "券" + num(o.getAsJsonArray("coupons").get(0).getAsJsonObject(), "value") : "");
                m.add("url", o.get("url"));
                m.add("site_id", o.get("site_id"));
                m.add("site_icon", o.get("site_icon"));
                m.add("market_name", o.get("site_name"));
                long min = Long.MAX_VALUE;
                for (long[] pt : points(o)) {
                    min = Math.min(min, pt[1]);
                }
                m.addProperty("price_min", min);
                m.addProperty("price_status", trend(o));
                market.add(m);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("market", market);
        return answer;
    }

    private static String promoText(JsonObject p) {
        JsonObject cut = p.getAsJsonObject("promo_cut");
        return String.format(Locale.ROOT, "每满%.0f减%.0f", num(cut, "every"), num(cut, "off"));
    }

    /** brwext/promo_cal: the price after the product's full-cut promotion, in fen, with its text. */
    private Object promoPrice(StandInServer.Call call) {
        JsonObject p = catalogue.get(call.param("dp_id"));
        if (p == null) {
            return "{\"error\":\"no such product\"}";
        }
        double price = num(p, "price");
        JsonObject answer = new JsonObject();
        if (p.has("promo_cut")) {
            JsonObject cut = p.getAsJsonObject("promo_cut");
            price -= Math.floor(price / num(cut, "every")) * num(cut, "off");
            JsonObject promo = new JsonObject();
            promo.addProperty("desc", promoText(p));
            answer.add("promo", promo);
        } else {
            answer.add("promo", JsonNull.INSTANCE);
        }
        answer.addProperty("price", fen(price));
        return answer;
    }

    // ---------------------------------------------------------------- collections

    private JsonObject userBy(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose auth and email the call carries; null when they don't match. */
    private JsonObject signedIn(StandInServer.Call call) {
        JsonObject u = userBy("auth", call.param("auth"));
        return u != null && str(u, "email").equalsIgnoreCase(orEmpty(call.param("email"))) ? u : null;
    }

    private JsonObject collectionItem(JsonObject c) {
        JsonObject p = catalogue.get(str(c, "dp_id"));
        JsonObject o = new JsonObject();
        o.add("dp_id", c.get("dp_id"));
        o.add("site_id", p.get("site_id"));
        o.add("img", p.get("img"));
        o.add("url", p.get("url"));
        o.add("site_name", p.get("site_name"));
        o.add("title", p.get("title"));
        boolean soldOut = data.getAsJsonArray("sold_out").toString().contains("\"" + str(c, "dp_id") + "\"");
        o.addProperty("last_price", soldOut ? 0 : fen(num(p, "price")));
        o.addProperty("collection_price", fen(num(c, "collection_price")));
        o.addProperty("threshold_price", fen(num(c, "threshold_price")));
        o.add("notify_type", c.get("notify_type"));
        JsonObject currency = new JsonObject();
        currency.addProperty("type", "CNY");
        currency.addProperty("rate", 1.0);
        currency.addProperty("word", "元");
        o.add("currency", currency);
        JsonObject cls = data.getAsJsonObject("categories").getAsJsonObject(str(c, "dp_id"));
        o.add("class_id", cls == null ? null : cls.get("class_id"));
        o.add("class_name", cls == null ? null : cls.get("class_name"));
        return o;
    }

    /** app/collect_query: the user's collection, newest first, filtered by price down (jjwh 1) or sold out (0) and class. */
    private synchronized Object collectQuery(StandInServer.Call call) {
        Map<String, JsonObject> own = collections.get(orEmpty(call.param("people_id")));
        JsonArray list = new JsonArray();
        Map<String, String> classes = new LinkedHashMap<>();
        int total = 0;
        if (own != null) {
            List<JsonObject> items = new ArrayList<>(own.values());
            Collections.reverse(items);
            total = items.size();
            for (JsonObject c : items) {
                JsonObject o = collectionItem(c);
                classes.put(str(o, "class_id"), str(o, "class_name"));
                long last = o.get("last_price").getAsLong();
                String jjwh = orEmpty(call.param("jjwh"));
                boolean match = jjwh.isEmpty()
                        || ("1".equals(jjwh) && last > 0 && last < o.get("collection_price").getAsLong())
                        || ("0".equals(jjwh) && last == 0);
                String classId = orEmpty(call.param("class_id"));
                if (match && (classId.isEmpty() || classId.equals(str(o, "class_id")))) {
                    list.add(o);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("collect_total_cnt", total);
        answer.add("product", list);
        JsonArray classArray = new JsonArray();
        for (Map.Entry<String, String> c : classes.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("class_id", c.getKey());
            o.addProperty("class_name", c.getValue());
            classArray.add(o);
        }
        answer.add("classes", classArray);
        return answer;
    }

    /** app/collect_add: 1 when collected, 4 when it already was, 0 when not signed in or unknown. */
    private synchronized Object collectAdd(StandInServer.Call call) {
        JsonObject u = signedIn(call);
        JsonObject p = catalogue.get(orEmpty(call.param("dp_id")));
        if (u == null || p == null) {
            return "0";
        }
        Map<String, JsonObject> own = collections.get(str(u, "id"));
        if (own.containsKey(str(p, "dp_id"))) {
            return "4";
        }
        JsonObject c = new JsonObject();
        c.add("dp_id", p.get("dp_id"));
        c.addProperty("collection_price", num(p, "price"));
        c.addProperty("notify_type", 1);
        c.addProperty("threshold_price", 0);
        own.put(str(p, "dp_id"), c);
        return "1";
    }

    /** app/collect_del: drops dp_id (or dp_id[0], dp_id[1]...) from the collection. */
    private synchronized Object collectDelete(StandInServer.Call call) {
        JsonObject u = signedIn(call);
        if (u == null) {
            return "0";
        }
        Map<String, JsonObject> own = collections.get(str(u, "id"));
        own.remove(orEmpty(call.param("dp_id")));
        for (int i = 0; call.param("dp_id[" + i + "]") != null; i++) {
            own.remove(call.param("dp_id[" + i + "]"));
        }
        return "1";
    }

    /** app/collect_change_count: how many collected products cost less now than when collected. */
    private synchronized Object priceDownCount(StandInServer.Call call) {
        int count = 0;
        Map<String, JsonObject> own = collections.get(orEmpty(call.param("people_id")));
        if (own != null) {
            for (JsonObject c : own.values()) {
                long last = collectionItem(c).get("last_price").getAsLong();
                if (last > 0 && last < fen(num(c, "collection_price"))) {
                    count++;
                }
            }
        }
        return "{\"result_code\":1,\"count\":" + count + "}";
    }

    /** app/collect_price_alert: stores the alert price (fen) of a collected product; 2 when set. */
    private synchronized Object priceAlert(StandInServer.Call call) {
        JsonObject u = signedIn(call);
        if (u == null) {
            return "{\"result_code\":0}";
        }
        JsonObject c = collections.get(str(u, "id")).get(orEmpty(call.param("dp_id")));
        long limit;
        try {
            limit = Long.parseLong(orEmpty(call.param("limit_price")));
        } catch (NumberFormatException e) {
            return "{\"result_code\":1}";
        }
        if (c == null || limit <= 0) {
            return "{\"result_code\":1}";
        }
        c.addProperty("threshold_price", limit / 100.0);
        c.addProperty("notify_type", 2);
        return "{\"result_code\":2}";
    }

    // ---------------------------------------------------------------- shop around

    /** app/dp: whether user_id collected dp_id, the same product at each mall and the features its reviews name. */
    private synchronized Object product(StandInServer.Call call) {
        String dpId = orEmpty(call.param("dp_id"));
        Map<String, JsonObject> own = collections.get(orEmpty(call.param("user_id")));
        JsonObject answer = new JsonObject();
        answer.addProperty("has_collected", own != null && own.containsKey(dpId) ? 1 : 0);
        JsonObject p = catalogue.get(dpId);
        if (p == null) {
            return answer;
        }
        List<JsonObject> malls = new ArrayList<>();
        malls.add(p);
        for (JsonElement id : p.getAsJsonArray("same")) {
            if (catalogue.containsKey(id.getAsString())) {
                malls.add(catalogue.get(id.getAsString()));
            }
        }
        JsonArray market = new JsonArray();
        for (JsonObject o : malls) {
            JsonObject m = new JsonObject();
            m.add("site_icon", o.get("site_icon"));
            m.addProperty("promo_info", o.has("promo_cut") ? promoText(o) : "");
            m.addProperty("price_status", trend(o));
            m.add("site_id", o.get("site_id"));
            m.addProperty("price", fen(num(o, "price")));
            m.addProperty("url_crc", str(o, "dp_id").split("-")[0]);
            m.add("name", o.get("site_name"));
            m.add("url", o.get("url"));
            market.add(m);
        }
        answer.add("market", market);
        JsonArray reviews = data.getAsJsonObject("reviews").has(dpId) ? data.getAsJsonObject("reviews").getAsJsonArray(dpId) : new JsonArray();
        Map<String, Integer> goods = new LinkedHashMap<>();
        Map<String, Integer> bads = new LinkedHashMap<>();
        int[] stars = new int[6];
        for (JsonElement e : reviews) {
            JsonObject r = e.getAsJsonObject();
            int star = r.get("star").getAsInt();
            stars[star]++;
            (star >= 4 ? goods : star <= 2 ? bads : new LinkedHashMap<String, Integer>()).merge(str(r, "feature"), 1, Integer::sum);
        }
        JsonObject info = new JsonObject();
        info.addProperty("wherebuycnt", market.size());
        info.addProperty("reviewcnt", reviews.size());
        info.add("feature_goods", features(goods, "feature_good"));
        info.add("feature_bads", features(bads, "feature_bad"));
        answer.add("product", info);
        JsonObject groups = new JsonObject();
        groups.addProperty("5", stars[5] + stars[4]);
        groups.addProperty("3", stars[3]);
        groups.addProperty("1", stars[2] + stars[1]);
        answer.add("stars_group_info", groups);
        answer.addProperty("show_desc", 0);
        return answer;
    }

    private static JsonArray features(Map<String, Integer> counts, String key) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> f : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(key, f.getKey());
            o.addProperty(key + "_cnt", f.getValue());
            o.addProperty("param", f.getKey());
            out.add(o);
        }
        return out;
    }

    /** app/dp_review: the reviews of dp_id, newest first, by star group (5, 3, 1) or good/bad feature, 10 a page. */
    private Object reviews(StandInServer.Call call) {
        JsonObject all = data.getAsJsonObject("reviews");
        String dpId = orEmpty(call.param("dp_id"));
        String star = orEmpty(call.param("star"));
        String feature = orEmpty(call.param("fg")) + orEmpty(call.param("fb"));
        List<JsonObject> match = new ArrayList<>();
        JsonObject p = catalogue.get(dpId);
        if (all.has(dpId)) {
            for (JsonElement e : all.getAsJsonArray(dpId)) {
                JsonObject r = e.getAsJsonObject();
                int s = r.get("star").getAsInt();
                int group = s >= 4 ? 5 : s == 3 ? 3 : 1;
                if ((star.isEmpty() || star.equals(String.valueOf(group))) && (feature.isEmpty() || feature.equals(str(r, "feature")))) {
                    match.add(r);
                }
            }
        }
        int page = Math.max(1, parseInt(call.param("page"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(match.size(), page * 10); i++) {
            JsonObject r = match.get(i);
            JsonObject o = new JsonObject();
            o.add("author", r.get("author"));
            o.add("body", r.get("body"));
            o.add("time", r.get("time"));
            o.add("site_name", p.get("site_name"));
            o.add("site_icon", p.get("site_icon"));
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result_code", 1);
        answer.addProperty("count", match.size());
        answer.add("list", list);
        return answer;
    }

    // ---------------------------------------------------------------- deals

    /** app/price_zhi: the deals (home or overseas) matching the keyword, brand, class and mall sent, newest first. */
    private Object deals(StandInServer.Call call) {
        List<JsonObject> match = new ArrayList<>();
        JsonArray sites = new JsonArray();
        Map<String, Integer> classes = new LinkedHashMap<>();
        Map<String, String> classNames = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("deals")) {
            JsonObject d = e.getAsJsonObject();
            if (!orEmpty(call.param("is_haitao")).isEmpty() && !call.param("is_haitao").equals(str(d, "is_haitao"))) {
                continue;
            }
            boolean ok = true;
            for (String key : new String[]{"keyword", "brand", "class_id", "site_id"}) {
                String want = orEmpty(call.param(key));
                ok &= want.isEmpty() || want.equalsIgnoreCase(str(d, key)) || ("keyword".equals(key)
                        && str(d, "title").toLowerCase(Locale.ROOT).contains(want.toLowerCase(Locale.ROOT)));
            }
            if (ok) {
                match.add(d);
                classes.merge(str(d, "class_id"), 1, Integer::sum);
                classNames.put(str(d, "class_id"), str(d, "class_name"));
                JsonObject site = new JsonObject();
                site.add("site_id", d.get("site_id"));
                site.add("site_name", d.get("site_name"));
                if (!sites.contains(site)) {
                    sites.add(site);
                }
            }
        }
        match.sort((a, b) -> str(b, "update_time").compareTo(str(a, "update_time")));
        int size = Math.max(1, parseInt(call.param("ps"), 20));
        int page = Math.max(1, parseInt(call.param("pg"), 1));
        JsonArray products = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(match.size(), page * size); i++) {
            products.add(match.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total_count", match.size());
        answer.addProperty("new_count", 0);
        answer.add("product", products);
        JsonArray classArray = new JsonArray();
        for (Map.Entry<String, Integer> c : classes.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("class_id", c.getKey());
            o.addProperty("name", classNames.get(c.getKey()));
            o.addProperty("sum", c.getValue());
            classArray.add(o);
        }
        answer.add("classes", classArray);
        answer.add("sites", sites);
        return answer;
    }

    // ---------------------------------------------------------------- coupons

    private JsonObject couponItem(JsonObject c, JsonArray code) {
        JsonObject o = c.deepCopy();
        o.remove("codes");
        o.addProperty("card_number", code != null ? code.get(0).getAsString() : "");
        o.addProperty("password", code != null ? code.get(1).getAsString() : "");
        return o;
    }

    /** interface/quan: the coupon of id, or the coupons of a class and mall. */
    private Object couponList(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject c : coupons.values()) {
            String id = orEmpty(call.param("id"));
            String site = orEmpty(call.param("site_id"));
            if ((id.isEmpty() || id.equals(str(c, "id"))) && (site.isEmpty() || site.equals(str(c, "site_id")))) {
                list.add(couponItem(c, null));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", list.size());
        answer.addProperty("new_count", 0);
        answer.add("list", list);
        answer.add("class_list", new JsonArray());
        answer.add("site_list", new JsonArray());
        return answer;
    }

    /** interface/is_getquan: code 1 when people_id has taken quan_id. */
    private synchronized Object couponTaken(StandInServer.Call call) {
        Map<String, JsonArray> own = taken.get(orEmpty(call.param("people_id")));
        return "{\"code\":" + (own != null && own.containsKey(orEmpty(call.param("quan_id"))) ? 1 : 0) + "}";
    }

    /** interface/getquan: hands people_id the next free code of quan_id (code 1); -1 when taken before, 0 when none is left. */
    private synchronized Object takeCoupon(StandInServer.Call call) {
        Map<String, JsonArray> own = taken.get(orEmpty(call.param("people_id")));
        JsonObject c = coupons.get(orEmpty(call.param("quan_id")));
        if (own == null || c == null) {
            return "{\"code\":0}";
        }
        if (own.containsKey(str(c, "id"))) {
            return "{\"code\":-1}";
        }
        int handedOut = 0;
        for (Map<String, JsonArray> codes : taken.values()) {
            handedOut += codes.containsKey(str(c, "id")) ? 1 : 0;
        }
        JsonArray pool = c.getAsJsonArray("codes");
        if (c.get("taken_num").getAsInt() >= c.get("total_num").getAsInt() || handedOut >= pool.size()) {
            return "{\"code\":0}";
        }
        JsonArray code = pool.get(handedOut).getAsJsonArray();
        own.put(str(c, "id"), code);
        c.addProperty("taken_num", c.get("taken_num").getAsInt() + 1);
        JsonObject msg = new JsonObject();
        msg.add("card", code.get(0));
        msg.add("pass", code.get(1));
        msg.add("info", c.get("discount_info"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add("msg", msg);
        return answer;
    }

    /** interface/myquan: the coupons people_id has taken, with their codes. */
    private synchronized Object myCoupons(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        Map<String, JsonArray> own = taken.get(orEmpty(call.param("people_id")));
        if (own != null) {
            for (Map.Entry<String, JsonArray> t : own.entrySet()) {
                list.add(couponItem(coupons.get(t.getKey()), t.getValue()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", list.size());
        answer.add("list", list);
        return answer;
    }

    // ---------------------------------------------------------------- account

    /** interface/forgetpw: mails a reset link to a registered email (code 1 with the nickname); code 2 when unknown. */
    private Object resetPassword(StandInServer.Call call) {
        JsonObject u = null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(orEmpty(call.param("email")))) {
                u = e.getAsJsonObject();
            }
        }
        if (u == null) {
            return "{\"code\":2}";
        }
        RESET_MAILS.add(str(u, "email"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.add("nickname", u.get("nickname"));
        return answer;
    }

    // ---------------------------------------------------------------- Taobao coupons

    /** app/taobao_coupon_url: where each coupon of dp_id is read (info_url, on this server) and taken. */
    private Object taobaoCouponUrls(StandInServer.Call call) {
        JsonObject p = catalogue.get(orEmpty(call.param("dp_id")));
        JsonArray list = new JsonArray();
        if (p != null && p.has("coupons")) {
            JsonArray cs = p.getAsJsonArray("coupons");
            for (int i = 0; i < cs.size(); i++) {
                JsonObject o = new JsonObject();
                o.add("coupon_url", cs.get(i).getAsJsonObject().get("url"));
                o.addProperty("info_url", "https://" + APP + "/app/taobao_coupon_info?dp_id=" + str(p, "dp_id") + "&i=" + i);
                list.add(o);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result_code", 1);
        answer.add("data", list);
        return answer;
    }

    /** app/taobao_coupon_info: the page text of one coupon, as the shop serves it. */
    private Object taobaoCouponInfo(StandInServer.Call call) {
        JsonObject p = catalogue.get(orEmpty(call.param("dp_id")));
        int i = parseInt(call.param("i"), 0);
        if (p == null || !p.has("coupons") || i >= p.getAsJsonArray("coupons").size()) {
            return "";
        }
        return p.getAsJsonArray("coupons").get(i).toString();
    }

    /** app/taobao_coupon_detail: the coupon read out of the page text (content) sent back. */
    private Object taobaoCouponDetail(StandInServer.Call call) {
        JsonObject c;
        try {
            c = com.google.gson.JsonParser.parseString(orEmpty(call.param("content")).replace("#amp", "&")).getAsJsonObject();
        } catch (RuntimeException e) {
            return "{\"result_code\":0}";
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("amount", num(c, "value"));
        detail.addProperty("start_fee", num(c, "limit"));
        detail.addProperty("msg", num(c, "limit") > 0
                ? String.format(Locale.ROOT, "满%.0f减%.0f", num(c, "limit"), num(c, "value"))
                : String.format(Locale.ROOT, "%.0f元无门槛", num(c, "value")));
        detail.add("start_time", c.get("start"));
        detail.add("end_time", c.get("end"));
        JsonObject answer = new JsonObject();
        answer.addProperty("result_code", 1);
        answer.add("data", detail);
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static long fen(double yuan) {
        return Math.round(yuan * 100);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
