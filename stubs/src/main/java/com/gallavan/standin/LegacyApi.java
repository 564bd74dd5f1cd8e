/*
 * Stand-in: the calls of the app's oldest generation (com.gallavan.app.Activities and its WebOperations) on the
 * server stand-in: search, product detail with markets, reviews and price trend, log-in and profile,
 * collections, feedback. Answers come from standin/legacy.json and from what the app sends; log-ins,
 * collections and feedback are kept while the server runs.
 */
package com.gallavan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LegacyApi implements StandInServer.Api {

    private static final List<Map<String, String>> FEEDBACK = Collections.synchronizedList(new ArrayList<>());

    private final JsonArray products = StandInServer.data("legacy").getAsJsonObject().getAsJsonArray("products");
    private final JsonArray users = StandInServer.data("legacy").getAsJsonObject().getAsJsonArray("users");
    /** log-in token (plt_auth) -> user id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** user id -> collected dp ids, oldest first */
    private final Map<String, Set<String>> collections = new ConcurrentHashMap<>();

    /** The feedback received, oldest first: title (contact), contents, version. */
    public static List<Map<String, String>> feedback() {
        synchronized (FEEDBACK) {
            return new ArrayList<>(FEEDBACK);
        }
    }

    @Override
    public void install(StandInServer server) {
        server.register("/app/search/", this::search);
        server.register("/app/search_sugg", this::suggestions);
        server.register("/app/dp/", this::detail);
        server.register("/app/moremarket", this::moreMarket);
        server.register("/app/price_tip", this::priceTip);
        server.register("/app/login", this::login);
        server.register("/app/profile", this::profile);
        server.register("/app/collect_add", this::collectAdd);
        server.register("/app/collect_del", this::collectDelete);
        server.register("/app/collect_query", this::collectQuery);
        server.register("/app/android_feedback", this::feedback);
    }

    private Object search(StandInServer.Call call) {
        String keyword = orEmpty(call.param("s_product")).toLowerCase(Locale.ROOT);
        String classId = orEmpty(call.param("class_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            boolean match = keyword.isEmpty() || (str(p, "title") + " " + str(p, "brand") + " " + str(p, "category"))
                    .toLowerCase(Locale.ROOT).contains(keyword);
            if (match && (classId.isEmpty() || classId.equals(str(p, "category_id")))) {
                found.add(p);
            }
        }
        if ("avg_price".equals(call.param("fs"))) {
            Comparator<JsonObject> byPrice = Comparator.comparingInt(p -> p.get("min_price").getAsInt());
            found.sort("0".equals(call.param("fa")) ? byPrice.reversed() : byPrice);
        } else if ("review_cnt".equals(call.param("fs"))) {
            found.sort(Comparator.comparingInt((JsonObject p) -> p.getAsJsonArray("review").size()).reversed());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total_cnt", String.valueOf(found.size()));
        JsonArray list = new JsonArray();
        for (JsonObject p : page(found, call)) {
            list.add(listItem(p));
        }
        answer.add("product", list);
        Map<String, Integer> classes = new LinkedHashMap<>();
        Set<String> brands = new LinkedHashSet<>();
        for (JsonObject p : found) {
            classes.merge(str(p, "category_id") + "\t" + str(p, "category"), 1, Integer::sum);
            brands.add(str(p, "brand"));
        }
        JsonArray category = new JsonArray();
        for (Map.Entry<String, Integer> c : classes.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("category_id", c.getKey().split("\t")[0]);
            o.addProperty("name", c.getKey().split("\t")[1]);
            o.addProperty("sum", String.valueOf(c.getValue()));
            category.add(o);
        }
        answer.add("category", category);
        JsonArray brand = new JsonArray();
        for (String b : brands) {
            JsonObject o = new JsonObject();
            o.addProperty("brand_name", b);
            brand.add(o);
        }
        answer.add("brand", brand);
        return answer;
    }

    private Object suggestions(StandInServer.Call call) {
        String keyword = orEmpty(call.param("keyword")).toLowerCase(Locale.ROOT);
        JsonArray sugg = new JsonArray();
        for (JsonElement e : products) {
            String title = str(e.getAsJsonObject(), "title");
            if (!keyword.isEmpty() && title.toLowerCase(Locale.ROOT).contains(keyword)) {
                sugg.add(title);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("sugg", sugg);
        return answer;
    }

    /** Product, its markets and a page of its reviews (filtered by r_stars_cnt). */
    private Object detail(StandInServer.Call call) {
        JsonObject p = product(call.param("dp_id"));
        if (p == null) {
            call.status = 404;
            return "{\"error\":\"没有找到该商品\"}";
        }
        String dpId = str(p, "url_crc") + "-" + str(p, "site_id");
        String userId = orEmpty(call.param("user_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("has_collected", collectionOf(userId).contains(dpId) ? "1" : "0");
        answer.addProperty("has_reviewed", "0");
        answer.addProperty("my_review_id", "");
        JsonObject product = new JsonObject();
        for (String key : new String[]{"title", "url_crc", "site_id", "category", "brand", "spec"}) {
            product.addProperty(key, str(p, key));
        }
        JsonArray markets = p.getAsJsonArray("market");
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (JsonElement m : markets) {
            int price = m.getAsJsonObject().get("price").getAsInt();
            min = Math.min(min, price);
            max = Math.max(max, price);
        }
        product.addProperty("price", String.valueOf(min));
        product.addProperty("min_price", String.valueOf(min));
        product.addProperty("max_price", String.valueOf(max));
        product.addProperty("wherebuycnt", String.valueOf(markets.size()));
        JsonArray reviews = p.getAsJsonArray("review");
        int[] stars = new int[6];
        int sum = 0;
        for (JsonElement r : reviews) {
            int star = r.getAsJsonObject().get("star").getAsInt();
            stars[star]++;
            sum += star;
        }
        product.addProperty("reviewcnt", String.valueOf(reviews.size()));
        product.addProperty("avr_star", reviews.size() == 0 ? "0" : String.format(Locale.ROOT, "%.1f", (double) sum / reviews.size()));
        for (int s = 1; s <= 5; s++) {
            product.addProperty("star" + s, String.valueOf(stars[s]));
        }
        answer.add("product", product);
        answer.add("market", markets);
        String filter = orEmpty(call.param("r_stars_cnt"));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement r : reviews) {
            if (filter.isEmpty() || ("," + filter + ",").contains("," + r.getAsJsonObject().get("star").getAsString() + ",")) {
                shown.add(r.getAsJsonObject());
            }
        }
        JsonArray review = new JsonArray();
        for (JsonObject r : page(shown, call)) {
            review.add(r);
        }
        answer.add("review", review);
        return answer;
    }

    private Object moreMarket(StandInServer.Call call) {
        JsonObject p = product(call.param("dp_id"));
        JsonArray market = new JsonArray();
        if (p != null) {
            for (JsonElement e : p.getAsJsonArray("market")) {
                JsonObject m = e.getAsJsonObject();
                if (orEmpty(call.param("site_id")).isEmpty() || str(m, "site_id").equals(call.param("site_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("dp_id", str(m, "url_crc") + "-" + str(m, "site_id"));
                    o.addProperty("dp_title", str(p, "title"));
                    o.addProperty("market_name", str(m, "name"));
                    o.addProperty("price", str(m, "price"));
                    o.addProperty("url_m", str(m, "url_m"));
                    o.addProperty("url", str(m, "url"));
                    market.add(o);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("market", market);
        return answer;
    }

    /** The price trend page: the product's stored price series as a table. */
    private Object priceTip(StandInServer.Call call) {
        JsonObject p = product(call.param("dp_id"));
        if (p == null) {
            call.status = 404;
            return "<html><body>没有价格记录</body></html>";
        }
        StringBuilder html = new StringBuilder("<html><body><h3>").append(str(p, "title")).append("</h3><table>");
        for (JsonElement e : p.getAsJsonArray("price_history")) {
            JsonArray point = e.getAsJsonArray();
            html.append("<tr><td>").append(point.get(0).getAsString()).append("</td><td>")
                    .append(String.format(Locale.ROOT, "%.2f", point.get(1).getAsInt() / 100.0)).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    /** "1-id-name" and the session cookies for a known e-mail and password, "0" otherwise. */
    private Object login(StandInServer.Call call) {
        JsonObject answer = new JsonObject();
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "email").equalsIgnoreCase(orEmpty(call.param("email"))) && str(u, "password").equals(call.param("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, str(u, "id"));
                call.responseHeaders.put("Set-Cookie", List.of("plt_auth=" + token + "; path=/",
                        "plt_user_email=" + str(u, "email") + "; path=/"));
                answer.addProperty("result", "1-" + str(u, "id") + "-" + str(u, "nickname"));
                return answer;
            }
        }
        answer.addProperty("result", "0");
        return answer;
    }

    private Object profile(StandInServer.Call call) {
        JsonObject u = user(call.param("people_id"));
        if (u == null) {
            call.status = 404;
            return "{\"error\":\"用户不存在\"}";
        }
        JsonObject answer = u.deepCopy();
        answer.remove("password");
        answer.remove("email");
        answer.addProperty("following_status", "0");
        return answer;
    }

    private Object collectAdd(StandInServer.Call call) {
        String userId = sessionUser(call);
        if (userId == null || product(call.param("dp_id")) == null) {
            return "0";
        }
        return collectionOf(userId).add(call.param("dp_id")) ? "1" : "4";
    }

    private Object collectDelete(StandInServer.Call call) {
        String userId = sessionUser(call);
        if (userId == null) {
            return "0";
        }
        collectionOf(userId).remove(call.param("dp_id"));
        return "1";
    }

    /** The user's collected products, newest first, filtered by keyword and class. */
    private Object collectQuery(StandInServer.Call call) {
        String userId = sessionUser(call);
        JsonArray list = new JsonArray();
        Map<String, Integer> classes = new LinkedHashMap<>();
        if (userId != null && userId.equals(call.param("people_id"))) {
            List<String> ids = new ArrayList<>(collectionOf(userId));
            Collections.reverse(ids);
            String keyword = orEmpty(call.param("keyword")).toLowerCase(Locale.ROOT);
            String classId = orEmpty(call.param("class_id"));
            for (String dpId : ids) {
                JsonObject p = product(dpId);
                classes.merge(str(p, "category_id") + "\t" + str(p, "category"), 1, Integer::sum);
                if (str(p, "title").toLowerCase(Locale.ROOT).contains(keyword)
                        && (classId.isEmpty() || classId.equals(str(p, "category_id")))) {
                    JsonObject item = listItem(p);
                    item.addProperty("is_taobao", "0");
                    list.add(item);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("product", list);
        JsonArray classArray = new JsonArray();
        for (Map.Entry<String, Integer> c : classes.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("class_id", c.getKey().split("\t")[0]);
            o.addProperty("class_name", c.getKey().split("\t")[1]);
            o.addProperty("sum", String.valueOf(c.getValue()));
            classArray.add(o);
        }
        answer.add("classes", classArray);
        return answer;
    }

    /** Feedback comes GBK form-encoded; an empty text is not kept. */
    private Object feedback(StandInServer.Call call) throws UnsupportedEncodingException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : orEmpty(call.body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "GBK"));
            }
        }
        if (orEmpty(form.get("contents")).trim().isEmpty()) {
            call.status = 400;
            return "{\"error\":\"请输入您的意见或建议\"}";
        }
        FEEDBACK.add(form);
        return "{\"result\":\"1\"}";
    }

    private JsonObject listItem(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"site_id", "url_crc", "avg_score", "site_name", "avg_star", "title"}) {
            o.addProperty(key, str(p, key));
        }
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (JsonElement m : p.getAsJsonArray("market")) {
            int price = m.getAsJsonObject().get("price").getAsInt();
            min = Math.min(min, price);
            max = Math.max(max, price);
        }
        o.addProperty("min_price", String.valueOf(min));
        o.addProperty("max_price", String.valueOf(max));
        o.addProperty("site_cnt_onsale", String.valueOf(p.getAsJsonArray("market").size()));
        o.addProperty("review_cnt", String.valueOf(p.getAsJsonArray("review").size()));
        return o;
    }

    private static <T> List<T> page(List<T> all, StandInServer.Call call) {
        int pg = Math.max(1, parse(call.param("pg"), 1));
        int ps = Math.max(1, parse(call.param("ps"), 10));
        int from = Math.min(all.size(), (pg - 1) * ps);
        return all.subList(from, Math.min(all.size(), from + ps));
    }

    private JsonObject product(String dpId) {
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if ((str(p, "url_crc") + "-" + str(p, "site_id")).equals(dpId)) {
                return p;
            }
        }
        return null;
    }

    private JsonObject user(String id) {
        for (JsonElement e : users) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user of the plt_auth cookie, or of the "auth" form field. */
    private String sessionUser(StandInServer.Call call) {
        String cookie = orEmpty(call.header("Cookie"));
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("plt_auth") && sessions.containsKey(kv[1])) {
                return sessions.get(kv[1]);
            }
        }
        String auth = call.param("auth");
        return auth == null ? null : sessions.get(auth);
    }

    private Set<String> collectionOf(String userId) {
        return collections.computeIfAbsent(userId, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
