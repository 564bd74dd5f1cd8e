/*
 * Stand-in: the calls of the app's oldest generation (com.gallavan.app.Activities and its WebOperations) on the
 * server stand-in: shop patterns, update and announcements, the rock-bottom (白菜价) and 9.9 lists, promotions
 * and their products, search, product detail with markets, reviews, features and price trend, log-in,
 * registration and profile, follows, reminders, collections, reviews by users, feedback and bar codes. Answers
 * come from standin/legacy.json and from what the app sends; the rock-bottom and 9.9 lists and the promotions'
 * products are products of the one catalogue (Catalogue); log-ins, collections, follows, reviews and
 * feedback are kept while the server runs.
 */
package com.gallavan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Paths registered in install map to handlers that read the call's query parameters or GBK-encoded
 * form body and build Gson answers from the legacy.json tree loaded at construction, so edits to
 * users change that shared tree for later calls. Products are matched by their dp id, url_crc and
 * site_id joined by a hyphen, while the deal lists and promotions resolve ids through
 * Catalogue.find. signIn stores a random token in sessions and sends it as the plt_auth cookie;
 * sessionUser reads that cookie or an auth value back, so handlers that check it need a log-in or
 * registration first. Lists are cut by page() from pg and ps, ten a page by default.
 */
public final class LegacyApi implements StandInServer.Api {

    /** The oldest generation's hosts (its NetworkConfig): the app calls, and the account calls. */
    static final String APP = "app.pricecompare.example";
    static final String AUTH = "www.pricecompare.example";

    private static final List<Map<String, String>> FEEDBACK = Collections.synchronizedList(new ArrayList<>());

    private final JsonObject data = StandInServer.data("legacy").getAsJsonObject();
    private final JsonArray products = data.getAsJsonArray("products");
    private final JsonArray users = data.getAsJsonArray("users");
    private final JsonArray sites = data.getAsJsonArray("sites");
    private final JsonArray promotions = data.getAsJsonArray("promotions");
    /** log-in token (plt_auth) -> user id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** user id -> collected dp ids with the time collected, oldest first */
    private final Map<String, Map<String, String>> collections = new ConcurrentHashMap<>();
    /** user id -> the ids of the users followed, oldest first */
    private final Map<String, Set<String>> following = new ConcurrentHashMap<>();
    /** follows made while the server runs, as reminders to the one followed: [follower, followed, time] */
    private final List<String[]> follows = Collections.synchronizedList(new ArrayList<>());
    /** user id -> the reminder ids already handed out by a check */
    private final Map<String, Set<String>> remindersSeen = new ConcurrentHashMap<>();
    /** device id -> the announcements already handed to it */
    private final Map<String, Set<String>> announced = new ConcurrentHashMap<>();
    /** reviews written in the app: review id -> {dp_id, review} */
    private final Map<String, JsonObject> written = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(20000);
    private final List<Map<String, String>> barcodes = Collections.synchronizedList(new ArrayList<>());

    public LegacyApi() {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            Set<String> ids = Collections.synchronizedSet(new LinkedHashSet<>());
            for (JsonElement f : u.getAsJsonArray("following")) {
                ids.add(f.getAsString());
            }
            following.put(str(u, "id"), ids);
        }
    }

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
        server.register(APP, "/app/dp", this::alsoReviewed);
        server.register("/app/moremarket", this::moreMarket);
        server.register("/app/price_tip", this::priceTip);
        server.register("/app/login", this::login);
        server.register(AUTH, "/app/user_oauth", call -> result("0"));
        server.register(AUTH, "/app/reg", this::register);
        server.register("/app/profile", this::profile);
        server.register(AUTH, "/app/editprofile", this::editProfile);
        server.register("/app/collect_add", this::collectAdd);
        server.register(AUTH, "/app/collect_add", this::collectTaobao);
        server.register("/app/collect_del", this::collectDelete);
        server.register("/app/collect_query", this::collectQuery);
        server.register("/app/android_feedback", this::feedback);
        server.register(APP, "/app/site_pattern", call -> sites);
        server.register(APP, "/app/update", this::update);
        server.register(APP, "/app/announce/", this::announcements);
        server.register(APP, "/app/price_baicai/", this::rockBottom);
        server.register(APP, "/app/price_jiukuaijiu/", this::nineNine);
        server.register(APP, "/app/promotion_act", this::promotionGallery);
        server.register(APP, "/app/promotion_activity", this::promotionList);
        server.register(APP, "/app/promotion_product", this::promotionProducts);
        server.register(APP, "/app/people_follower", call -> people(call, true));
        server.register(APP, "/app/people_following", call -> people(call, false));
        server.register(APP, "/app/people_following_do", this::follow);
        server.register(AUTH, "/app/remind", this::reminders);
        server.register(APP, "/app/check_remind_email/", this::remindEmail);
        server.register(APP, "/app/review_query", this::userReviews);
        server.register(APP, "/app/review_getByRID/", this::reviewById);
        server.register(APP, "/app/review_getByAuthor", this::reviewsByAuthor);
        server.register(AUTH, "/app/review_add", call -> writeReview(call, "add"));
        server.register(AUTH, "/app/review_edit", call -> writeReview(call, "edit"));
        server.register(AUTH, "/app/review_del", call -> writeReview(call, "del"));
        server.register(AUTH, "/app/submitbarcode", this::submitBarcode);
    }

    // ---------------------------------------------------------------- start-up

    /** "1" with the download when the version the app sends is older than the one held, "0" otherwise. */
    private Object update(StandInServer.Call call) {
        JsonObject v = data.getAsJsonObject("version");
        JsonObject answer = new JsonObject();
        boolean newer = parse(call.param("vc"), Integer.MAX_VALUE) < v.get("version_code").getAsInt();
        answer.addProperty("result_code", newer ? "1" : "0");
        if (newer) {
            answer.addProperty("update_url", str(v, "update_url"));
            answer.addProperty("update_content", str(v, "update_content"));
        }
        return answer;
    }

    /** A page of the announcements, newest first; with a device id, those not yet handed to that device. */
    private Object announcements(StandInServer.Call call) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("announcements")) {
            all.add(e.getAsJsonObject());
        }
        all.sort(Comparator.comparing((JsonObject a) -> str(a, "create_time")).reversed());
        JsonArray answer = new JsonArray();
        String device = call.param("device_id");
        if (device != null) {
            Set<String> seen = announced.computeIfAbsent(device, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
            for (JsonObject a : all) {
                if (seen.add(str(a, "create_time") + str(a, "title"))) {
                    answer.add(a);
                }
            }
            return answer;
        }
        for (JsonObject a : page(all, call)) {
            answer.add(a);
        }
        return answer;
    }

    // ---------------------------------------------------------------- deal lists

    /** The rock-bottom channel (standin/legacy.json names its catalogue products and classes), deepest cut first, by site and class. */
    private Object rockBottom(StandInServer.Call call) {
        String site = orEmpty(call.param("site_id"));
        String classId = orEmpty(call.param("class_id"));
        String keyword = orEmpty(call.param("keyword")).toLowerCase(Locale.ROOT);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("rock_bottom")) {
            JsonObject p = Catalogue.find(str(e.getAsJsonObject(), "dp_id"), null).deepCopy();
            p.add("class_id", e.getAsJsonObject().get("class_id"));
            all.add(p);
        }
        all.sort(Comparator.comparingDouble((JsonObject p) -> catalogueCut(p)).reversed());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : all) {
            if ((site.isEmpty() || site.equals(str(p, "site_id"))) && (classId.isEmpty() || classId.equals(str(p, "class_id")))
                    && str(p, "title").toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(p);
            }
        }
        JsonObject answer = pageInfo(found, call);
        JsonArray list = new JsonArray();
        for (JsonObject p : page(found, call)) {
            JsonObject o = new JsonObject();
            o.addProperty("site_id", str(p, "site_id"));
            o.addProperty("urlcrc_siteid", str(p, "dp_id"));
            o.addProperty("url", str(p, "url"));
            o.addProperty("site_name", str(p, "site_name"));
            o.addProperty("title", str(p, "title"));
            o.addProperty("price", String.valueOf(cents(p)));
            o.addProperty("pic_url", str(p, "img"));
            o.addProperty("comment", String.format(Locale.ROOT, "比之前最高价低%.0f%%。", catalogueCut(p) * 100));
            o.addProperty("update_time", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()) + " 10:00:00");
            list.add(o);
        }
        answer.add("product", list);
        if (!"main".equals(call.param("filter"))) {
            Map<String, Integer> classCount = new LinkedHashMap<>();
            Map<String, String> sites = new LinkedHashMap<>();
            for (JsonObject p : all) {
                classCount.merge(str(p, "class_id"), 1, Integer::sum);
                sites.putIfAbsent(str(p, "site_id"), str(p, "site_name"));
            }
            JsonArray classList = new JsonArray();
            for (Map.Entry<String, Integer> c : classCount.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("class_id", c.getKey());
                o.addProperty("class_name", className(c.getKey()));
                o.addProperty("sum", String.valueOf(c.getValue()));
                classList.add(o);
            }
            JsonArray siteList = new JsonArray();
            for (Map.Entry<String, String> e : sites.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("site_id", e.getKey());
                o.addProperty("site_name", e.getValue());
                siteList.add(o);
            }
            answer.add("classes", classList);
            answer.add("sites", siteList);
            answer.add("brands", new JsonArray());
        }
        return answer;
    }

    /** The 9.9 channel (standin/legacy.json names its catalogue products), cheapest first, by Tmall, class, price range and word. */
    private Object nineNine(StandInServer.Call call) {
        String tmall = orEmpty(call.param("is_tmall"));
        String classId = orEmpty(call.param("class_id"));
        int min = parse(call.param("r_min"), 0);
        int max = parse(call.param("r_max"), Integer.MAX_VALUE);
        String keyword = orEmpty(call.param("keyword")).toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        Map<String, Integer> classCount = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("nine")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject p = Catalogue.find(str(n, "dp_id"), null);
            boolean isTmall = str(p, "site_name").contains("天猫");
            if ((tmall.isEmpty() || tmall.equals("1") == isTmall) && cents(p) >= min && cents(p) <= max
                    && str(p, "title").toLowerCase(Locale.ROOT).contains(keyword)) {
                classCount.merge(str(n, "class_id"), 1, Integer::sum);
                if (classId.isEmpty() || classId.equals(str(n, "class_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("is_tmall", isTmall ? 1 : 0);
                    o.addProperty("go_url", str(p, "url"));
                    o.addProperty("title", str(p, "title"));
                    o.addProperty("price", cents(p));
                    o.add("tips", n.get("tips"));
                    o.addProperty("pic_url", str(p, "img"));
                    o.add("sales_cnt", n.get("sales_cnt"));
                    found.add(o);
                }
            }
        }
        found.sort(Comparator.comparingInt(o -> o.get("price").getAsInt()));
        JsonObject answer = pageInfo(found, call);
        JsonArray list = new JsonArray();
        page(found, call).forEach(list::add);
        answer.add("product", list);
        JsonArray classList = new JsonArray();
        for (Map.Entry<String, Integer> c : classCount.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("class_id", c.getKey());
            o.addProperty("class_name", className(c.getKey()));
            o.addProperty("sum", String.valueOf(c.getValue()));
            classList.add(o);
        }
        answer.add("classes", classList);
        return answer;
    }

    // ---------------------------------------------------------------- promotions

    /** The home page's gallery: the first page of promotions, newest first, with pictures of the width asked. */
    private Object promotionGallery(StandInServer.Call call) {
        List<JsonObject> all = sortedPromotions("0");
        JsonArray list = new JsonArray();
        for (JsonObject p : page(all, call)) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"site_id", "title", "promo_id"}) {
                o.addProperty(key, str(p, key));
            }
            o.addProperty("url", str(p, "url"));
            o.addProperty("pic_url", promoPicture(p));
            o.addProperty("product_cnt", String.valueOf(p.getAsJsonArray("products").size()));
            o.addProperty("product_img_cnt", String.valueOf(p.getAsJsonArray("products").size()));
            o.addProperty("go_url", str(p, "url"));
            o.addProperty("site_name", siteName(str(p, "site_id")));
            o.addProperty("site_icon", "http://img.pricecompare.example/site/" + str(p, "site_id") + ".png");
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("promotion", list);
        return answer;
    }

    /** Promotions by site, class and type, newest first (order_by 0) or most liked first; with the filters' choices. */
    private Object promotionList(StandInServer.Call call) {
        String site = orEmpty(call.param("site_id"));
        String classId = orEmpty(call.param("class_id"));
        String type = orEmpty(call.param("p_type"));
        List<JsonObject> all = sortedPromotions(orEmpty(call.param("order_by")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : all) {
            if ((site.isEmpty() || site.equals(str(p, "site_id"))) && (classId.isEmpty() || classId.equals(str(p, "class_id")))
                    && (type.isEmpty() || type.equals(str(p, "promo_type")))) {
                found.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : page(found, call)) {
            JsonObject o = new JsonObject();
            String count = String.valueOf(p.getAsJsonArray("products").size());
            String[][] fields = {{"promo_id", str(p, "promo_id")}, {"status_id", "1"}, {"site_id", str(p, "site_id")},
                {"promo_type", str(p, "promo_type")}, {"promo_class_id", str(p, "class_id")}, {"class_id_1", str(p, "class_id")},
                {"class_id_2", ""}, {"class_id_3", ""}, {"class_id_4", ""}, {"title", str(p, "title")}, {"keyword", str(p, "keyword")},
                {"sub_title", str(p, "sub_title")}, {"start_time", str(p, "start_time")}, {"end_time", str(p, "end_time")},
                {"url", str(p, "url")}, {"pic_url", promoPicture(p)},
                {"sub_url_list", ""}, {"download", "1"}, {"downloaded", "1"}, {"random_sort", "0"}, {"create_time", str(p, "start_time")},
                {"status", "1"}, {"selected", "1"}, {"is_read", "0"}, {"why_not", ""}, {"editor", ""}, {"up_count", str(p, "up_count")},
                {"brand_id", ""}, {"brand_id_1", ""}, {"brand_id_2", ""}, {"brand_id_3", ""}, {"brand_id_4", ""},
                {"promo_tag", typeName(str(p, "promo_type"))}, {"product_cnt", count}, {"product_img_cnt", count}, {"isOffline", "0"},
                {"site_name", siteName(str(p, "site_id"))}, {"site_icon", "http://img.pricecompare.example/site/" + str(p, "site_id") + ".png"},
                {"go_url", str(p, "url")}, {"highlight_title", "<font color=\"#e4393c\">" + str(p, "sub_title") + "</font> " + str(p, "title")}};
            for (String[] f : fields) {
                o.addProperty(f[0], f[1]);
            }
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("promotion", list);
        JsonArray types = new JsonArray();
        JsonArray siteList = new JsonArray();
        Set<String> seenTypes = new TreeSet<>();
        Set<String> seenSites = new LinkedHashSet<>();
        Map<String, Integer> classCount = new LinkedHashMap<>();
        for (JsonObject p : all) {
            seenTypes.add(str(p, "promo_type"));
            seenSites.add(str(p, "site_id"));
            classCount.merge(str(p, "class_id"), 1, Integer::sum);
        }
        for (String t : seenTypes) {
            JsonObject o = new JsonObject();
            o.addProperty("p_type", t);
            o.addProperty("name", typeName(t));
            types.add(o);
        }
        for (String s : seenSites) {
            JsonObject o = new JsonObject();
            o.addProperty("site_id", s);
            o.addProperty("name", siteName(s));
            siteList.add(o);
        }
        JsonArray classList = new JsonArray();
        for (Map.Entry<String, Integer> c : classCount.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("class_id", c.getKey());
            o.addProperty("name", className(c.getKey()));
            o.addProperty("sum", String.valueOf(c.getValue()));
            classList.add(o);
        }
        answer.add("types", types);
        answer.add("sites", siteList);
        answer.add("classes", classList);
        return answer;
    }

    /** A page of the products of a promotion (catalogue products), with the promotion's class. */
    private Object promotionProducts(StandInServer.Call call) {
        JsonObject promo = null;
        for (JsonElement e : promotions) {
            if (str(e.getAsJsonObject(), "promo_id").equals(call.param("promo_id"))) {
                promo = e.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        if (promo == null) {
            call.status = 404;
            answer.addProperty("error", "没有该促销");
            return answer;
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement id : promo.getAsJsonArray("products")) {
            all.add(Catalogue.find(id.getAsString(), null));
        }
        String classId = orEmpty(call.param("class_id"));
        JsonArray list = new JsonArray();
        for (JsonObject p : page(classId.isEmpty() || classId.equals(str(promo, "class_id")) ? all : new ArrayList<>(), call)) {
            JsonObject o = new JsonObject();
            String[][] fields = {{"img", "1"}, {"pid", str(p, "dp_id")}, {"promo_id", str(promo, "promo_id")}, {"site_id", str(p, "site_id")},
                {"url_crc", str(p, "dp_id")}, {"title", str(p, "title")}, {"img_url", str(p, "img")}, {"brand", ""},
                {"brand_id", ""}, {"class_level_1", str(promo, "class_id")}, {"class_level_2", ""}, {"class_level_3", ""},
                {"class_level_4", ""}, {"price", String.valueOf(cents(p))}, {"downloaded", "1"}, {"update_time", str(promo, "start_time")},
                {"create_time", str(promo, "start_time")}, {"go_url", str(p, "url")}, {"m_url", str(p, "url")}};
            for (String[] f : fields) {
                o.addProperty(f[0], f[1]);
            }
            list.add(o);
        }
        answer.add("products", list);
        answer.add("brands", new JsonArray());
        JsonObject c = new JsonObject();
        c.addProperty("class_id", str(promo, "class_id"));
        c.addProperty("name", className(str(promo, "class_id")));
        JsonArray classList = new JsonArray();
        classList.add(c);
        answer.add("classes", classList);
        return answer;
    }

    /** A promotion's picture: the catalogue picture of its first product, at http (the oldest generation fetches only http addresses). */
    private static String promoPicture(JsonObject promo) {
        return str(Catalogue.find(promo.getAsJsonArray("products").get(0).getAsString(), null), "img").replaceFirst("^https:", "http:");
    }

    private List<JsonObject> sortedPromotions(String orderBy) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : promotions) {
            all.add(e.getAsJsonObject());
        }
        all.sort("1".equals(orderBy) ? Comparator.comparingInt((JsonObject p) -> parse(str(p, "up_count"), 0)).reversed()
                : Comparator.comparing((JsonObject p) -> str(p, "start_time")).reversed());
        return all;
    }

    // ---------------------------------------------------------------- search and detail

    private Object search(StandInServer.Call call) {
        String keyword = orEmpty(call.param("s_product")).toLowerCase(Locale.ROOT);
        String classId = orEmpty(call.param("class_id"));
        String brand = orEmpty(call.param("brand"));
        int from = (int) Math.round(parseDouble(call.param("price_st"), 0) * 100);
        int to = (int) Math.round(parseDouble(call.param("price_end"), Integer.MAX_VALUE / 100.0) * 100);
        List<JsonObject> matching = new ArrayList<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            boolean match = keyword.isEmpty() || (str(p, "title") + " " + str(p, "brand") + " " + str(p, "category"))
                    .toLowerCase(Locale.ROOT).contains(keyword);
            if (match) {
                matching.add(p);
                if ((classId.isEmpty() || classId.equals(str(p, "category_id"))) && (brand.isEmpty() || sentAsGbk(brand, str(p, "brand")))
                        && minPrice(p) >= from && minPrice(p) <= to) {
                    found.add(p);
                }
            }
        }
        if ("avg_price".equals(call.param("fs"))) {
            Comparator<JsonObject> byPrice = Comparator.comparingInt(this::minPrice);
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
        answer.add("category", classes(matching, "category_id", "name"));
        JsonArray brands = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject p : matching) {
            if (!str(p, "brand").isEmpty() && seen.add(str(p, "brand"))) {
                JsonObject o = new JsonObject();
                o.addProperty("brand_name", str(p, "brand"));
                brands.add(o);
            }
        }
        answer.add("brand", brands);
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

    /**
     * Product, its markets, features and a page of its reviews (filtered by stars, or by a feature's id or
     * name); with filter=review only the reviews and the features they name.
     */
    private Object detail(StandInServer.Call call) {
        JsonObject p = product(call.param("dp_id"));
        if (p == null) {
            call.status = 404;
            return "{\"error\":\"没有找到该商品\"}";
        }
        String userId = orEmpty(call.param("user_id"));
        List<JsonObject> reviews = reviewsOf(p);
        String stars = orEmpty(call.param("r_stars_cnt"));
        String goodId = call.param("feature_good_id");
        String badId = call.param("feature_bad_id");
        String goodName = call.param("r_feature_good_inner");
        String badName = call.param("r_feature_bad_inner");
        List<JsonObject> shown = new ArrayList<>();
        Set<String> named = new TreeSet<>();
        for (JsonObject r : reviews) {
            if (!stars.isEmpty() && !("," + stars + ",").contains("," + str(r, "star") + ",")) {
                continue;
            }
            List<String> good = features(r, "feature_good");
            List<String> bad = features(r, "feature_bad");
            named.addAll(stars.equals("2,1") ? bad : good);
            if ((goodId == null || good.contains(featureName(goodId))) && (badId == null || bad.contains(featureName(badId)))
                    && (goodName == null || good.stream().anyMatch(f -> sentAsGbk(goodName, f)))
                    && (badName == null || bad.stream().anyMatch(f -> sentAsGbk(badName, f)))) {
                shown.add(r);
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray review = new JsonArray();
        for (JsonObject r : page(shown, call)) {
            JsonObject o = r.deepCopy();
            o.addProperty("is_active", "1");
            review.add(o);
        }
        answer.add("review", review);
        JsonArray featureList = new JsonArray();
        for (String f : named) {
            featureList.add(f);
        }
        answer.add("review_feature", featureList);
        if ("review".equals(call.param("filter"))) {
            return answer;
        }
        String myReview = "";
        for (JsonObject r : reviews) {
            if (!userId.isEmpty() && userId.equals(str(r, "review_user_id"))) {
                myReview = str(r, "id");
            }
        }
        answer.addProperty("has_collected", collectionOf(userId).containsKey(dpId(p)) ? "1" : "0");
        answer.addProperty("has_reviewed", myReview.isEmpty() ? "0" : "1");
        answer.addProperty("my_review_id", myReview);
        JsonObject product = new JsonObject();
        for (String key : new String[]{"title", "url_crc", "site_id", "brand", "spec", "pub"}) {
            product.addProperty(key, str(p, key));
        }
        product.addProperty("category", p.has("kind") ? str(p, "kind") : "1");
        product.addProperty("same_category_q", p.has("author") ? str(p, "author") : str(p, "brand"));
        product.addProperty("p", str(p, "spec"));
        product.addProperty("name", str(p, "title"));
        int same = 0;
        for (JsonElement e : products) {
            JsonObject other = e.getAsJsonObject();
            if (other != p && !str(p, "brand").isEmpty() && str(p, "brand").equals(str(other, "brand"))) {
                same++;
            }
        }
        product.addProperty("same_category_cnt", String.valueOf(same));
        product.addProperty("also_reviews_total_cnt", String.valueOf(alsoReviewed(p).size()));
        product.addProperty("buycnt", str(p, "sales_cnt"));
        JsonArray markets = p.getAsJsonArray("market");
        product.addProperty("price", String.valueOf(minPrice(p)));
        product.addProperty("min_price", String.valueOf(minPrice(p)));
        product.addProperty("max_price", String.valueOf(maxPrice(p)));
        product.addProperty("wherebuycnt", String.valueOf(markets.size()));
        int[] count = new int[6];
        int sum = 0;
        for (JsonObject r : reviews) {
            int star = parse(str(r, "star"), 0);
            count[star]++;
            sum += star;
        }
        product.addProperty("reviewcnt", String.valueOf(reviews.size()));
        product.addProperty("avr_star", reviews.isEmpty() ? str(p, "avg_star")
                : String.format(Locale.ROOT, "%.1f", (double) sum / reviews.size()));
        product.addProperty("avr_score", str(p, "avg_score"));
        for (int s = 1; s <= 5; s++) {
            product.addProperty("star" + s, String.valueOf(count[s]));
        }
        JsonArray goods = new JsonArray();
        JsonArray bads = new JsonArray();
        Set<String> goodSeen = new TreeSet<>();
        Set<String> badSeen = new TreeSet<>();
        for (JsonObject r : reviews) {
            goodSeen.addAll(features(r, "feature_good"));
            badSeen.addAll(features(r, "feature_bad"));
        }
        for (String f : goodSeen) {
            JsonObject o = new JsonObject();
            o.addProperty("feature_good", f);
            o.addProperty("feature_good_id", featureId(f));
            goods.add(o);
        }
        for (String f : badSeen) {
            JsonObject o = new JsonObject();
            o.addProperty("feature_bad", f);
            o.addProperty("feature_bad_id", featureId(f));
            bads.add(o);
        }
        product.add("feature_goods", goods);
        product.add("feature_bads", bads);
        answer.add("product", product);
        answer.add("market", markets);
        return answer;
    }

    /** The products that the reviewers of a product also reviewed (alsoreview=1), by page. */
    private Object alsoReviewed(StandInServer.Call call) {
        JsonObject p = product(call.param("dp_id"));
        List<JsonObject> also = p == null ? new ArrayList<>() : alsoReviewed(p);
        JsonObject answer = new JsonObject();
        answer.addProperty("total_cnt", String.valueOf(also.size()));
        JsonArray list = new JsonArray();
        int pg = Math.max(1, parse(call.param("alsoreviewpg"), 1));
        for (JsonObject o : also.subList(Math.min(also.size(), (pg - 1) * 10), Math.min(also.size(), pg * 10))) {
            list.add(listItem(o));
        }
        answer.add("product", list);
        return answer;
    }

    private List<JsonObject> alsoReviewed(JsonObject p) {
        Set<String> reviewers = new LinkedHashSet<>();
        for (JsonObject r : reviewsOf(p)) {
            reviewers.add(str(r, "review_user_id"));
        }
        List<JsonObject> also = new ArrayList<>();
        for (JsonElement e : products) {
            JsonObject other = e.getAsJsonObject();
            if (other != p && reviewsOf(other).stream().anyMatch(r -> reviewers.contains(str(r, "review_user_id")))) {
                also.add(other);
            }
        }
        return also;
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
        JsonObject listed = Catalogue.find(call.param("dp_id"), null);
        if (p == null && listed != null) {
            // a catalogue product of the deal lists: its series, days before today
            StringBuilder html = new StringBuilder("<html><body><h3>").append(str(listed, "title")).append("</h3><table>");
            for (JsonElement e : listed.getAsJsonArray("series")) {
                html.append("<tr><td>").append(java.time.LocalDate.now().minusDays(e.getAsJsonArray().get(0).getAsInt())).append("</td><td>")
                        .append(String.format(Locale.ROOT, "%.2f", e.getAsJsonArray().get(1).getAsDouble())).append("</td></tr>");
            }
            return html.append("</table></body></html>").toString();
        }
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

    // ---------------------------------------------------------------- reviews

    /** A page of the reviews a user wrote, newest first. */
    private Object userReviews(StandInServer.Call call) {
        String userId = orEmpty(call.param("people_id"));
        List<JsonObject[]> mine = new ArrayList<>();
        for (JsonElement e : products) {
            for (JsonObject r : reviewsOf(e.getAsJsonObject())) {
                if (userId.equals(str(r, "review_user_id"))) {
                    mine.add(new JsonObject[]{e.getAsJsonObject(), r});
                }
            }
        }
        mine.sort(Comparator.comparing((JsonObject[] pr) -> str(pr[1], "time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject[] pr : page(mine, call)) {
            list.add(reviewOfUser(pr[0], pr[1]));
        }
        JsonObject answer = new JsonObject();
        answer.add("reviews", list);
        return answer;
    }

    private Object reviewById(StandInServer.Call call) {
        JsonObject answer = new JsonObject();
        for (JsonElement e : products) {
            for (JsonObject r : reviewsOf(e.getAsJsonObject())) {
                if (str(r, "id").equals(call.param("rid"))) {
                    answer.add("review", reviewOfUser(e.getAsJsonObject(), r));
                }
            }
        }
        return answer;
    }

    /** A page of the reviews that the nickname wrote on one site. */
    private Object reviewsByAuthor(StandInServer.Call call) {
        String author = orEmpty(call.param("author"));
        String site = orEmpty(call.param("site_id"));
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonElement e : products) {
            for (JsonObject r : reviewsOf(e.getAsJsonObject())) {
                if (sentAsGbk(author, str(r, "review_user_nickname")) && (site.isEmpty() || site.equals(str(r, "review_site_id")))) {
                    found.add(new JsonObject[]{e.getAsJsonObject(), r});
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject[] pr : page(found, call)) {
            JsonObject o = reviewOfUser(pr[0], pr[1]);
            o.addProperty("review_site_id", str(pr[1], "review_site_id"));
            o.addProperty("review_site_name", str(pr[1], "review_site_name"));
            o.addProperty("review_user_nickname", str(pr[1], "review_user_nickname"));
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("review", list);
        return answer;
    }

    /** Adds, edits or deletes the signed-in user's review of a product (GBK form); result_code 1 when done. */
    private Object writeReview(StandInServer.Call call, String action) throws UnsupportedEncodingException {
        Map<String, String> form = gbkForm(call);
        String userId = sessionUser(call, form.get("auth"));
        JsonObject p = product(form.get("dp_id"));
        if (userId == null || p == null) {
            return result("0", "result_code");
        }
        if (!"del".equals(action) && orEmpty(form.get("content")).trim().isEmpty()) {
            return result("2", "result_code");
        }
        String id = "add".equals(action) ? "r" + nextId.incrementAndGet() : orEmpty(form.get("review_id"));
        JsonObject old = written.get(id);
        if (!"add".equals(action) && (old == null || !userId.equals(str(old.getAsJsonObject("review"), "review_user_id")))) {
            return result("0", "result_code");
        }
        if ("del".equals(action)) {
            written.remove(id);
            return result("1", "result_code");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        r.addProperty("from", "比价网");
        r.addProperty("review_site_id", "0");
        r.addProperty("review_site_name", "比价网");
        r.addProperty("review_user_nickname", str(user(userId), "nickname"));
        r.addProperty("review_user_id", userId);
        String content = form.get("content").trim();
        r.addProperty("title", content.length() > 10 ? content.substring(0, 10) : content);
        r.addProperty("body", content);
        r.addProperty("star", String.valueOf(Math.max(1, Math.min(5, parse(form.get("starcnt"), 5)))));
        JsonObject entry = new JsonObject();
        entry.addProperty("dp_id", dpId(p));
        entry.add("review", r);
        written.put(id, entry);
        return result("1", "result_code");
    }

    private JsonObject reviewOfUser(JsonObject p, JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("review_id", str(r, "id"));
        o.addProperty("review_star", str(r, "star"));
        o.addProperty("review_title", str(r, "title"));
        o.addProperty("review_content", str(r, "body"));
        o.addProperty("review_time", str(r, "time"));
        o.addProperty("dp_id", dpId(p));
        o.addProperty("dp_title", str(p, "title"));
        return o;
    }

    /** The product's reviews: those held, then those written in the app, newest first. */
    private List<JsonObject> reviewsOf(JsonObject p) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement r : p.getAsJsonArray("review")) {
            all.add(r.getAsJsonObject());
        }
        for (JsonObject w : written.values()) {
            if (dpId(p).equals(str(w, "dp_id"))) {
                all.add(w.getAsJsonObject("review"));
            }
        }
        all.sort(Comparator.comparing((JsonObject r) -> str(r, "time")).reversed());
        return all;
    }

    // ---------------------------------------------------------------- accounts and people

    /** "1-id-name" and the session cookies for a known e-mail and password, "0" otherwise. */
    private Object login(StandInServer.Call call) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "email").equalsIgnoreCase(orEmpty(call.param("email"))) && str(u, "password").equals(call.param("password"))) {
                signIn(call, u);
                return result("1-" + str(u, "id") + "-" + str(u, "nickname"));
            }
        }
        return result("0");
    }

    /** Registration (GBK form): "2" e-mail taken, "3" bad nickname, "4" nickname taken, else "1-id" and signed in. */
    private Object register(StandInServer.Call call) throws UnsupportedEncodingException {
        Map<String, String> form = gbkForm(call);
        String email = orEmpty(form.get("email")).trim();
        String nickname = orEmpty(form.get("nickname")).trim();
        synchronized (users) {
            for (JsonElement e : users) {
                if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                    return "2";
                }
                if (str(e.getAsJsonObject(), "nickname").equals(nickname)) {
                    return "4";
                }
            }
            if (nickname.isEmpty() || !nickname.matches("[\\p{L}\\p{N}_]+")) {
                return "3";
            }
            JsonObject u = new JsonObject();
            u.addProperty("id", String.valueOf(nextId.incrementAndGet()));
            u.addProperty("email", email);
            u.addProperty("password", orEmpty(form.get("password")));
            u.addProperty("nickname", nickname);
            for (String key : new String[]{"sex_type", "birthday", "lp_province", "lp_city_1", "lp_city_2", "personal_intro", "remind_email"}) {
                u.addProperty(key, "");
            }
            u.add("following", new JsonArray());
            users.add(u);
            following.put(str(u, "id"), Collections.synchronizedSet(new LinkedHashSet<>()));
            signIn(call, u);
            return "1-" + str(u, "id");
        }
    }

    private void signIn(StandInServer.Call call, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, str(u, "id"));
        call.responseHeaders.put("Set-Cookie", List.of("plt_auth=" + token + "; path=/",
                "plt_user_email=" + str(u, "email") + "; path=/"));
    }

    /** A user's profile with the follow counts, the reminders waiting and whether the host follows them. */
    private Object profile(StandInServer.Call call) {
        JsonObject u = user(call.param("people_id"));
        if (u == null) {
            call.status = 404;
            return "{\"error\":\"用户不存在\"}";
        }
        JsonObject answer = u.deepCopy();
        answer.remove("password");
        answer.remove("email");
        answer.remove("following");
        answer.remove("remind_email");
        String id = str(u, "id");
        answer.addProperty("following_count", String.valueOf(followingOf(id).size()));
        answer.addProperty("follower_count", String.valueOf(followersOf(id).size()));
        Set<String> seen = remindersSeen.getOrDefault(id, Collections.emptySet());
        answer.addProperty("remind_count", String.valueOf(reminderList(id, "1,2,3").stream().filter(r -> !seen.contains(str(r, "remind_id"))).count()));
        String host = orEmpty(call.param("host_id"));
        answer.addProperty("following_status", !host.equals(id) && followingOf(host).contains(id) ? "1" : "0");
        return answer;
    }

    /** Profile edits (GBK form) of the signed-in user: nickname, password, sex, birthday, introduction. */
    private Object editProfile(StandInServer.Call call) throws UnsupportedEncodingException {
        Map<String, String> form = gbkForm(call);
        String userId = sessionUser(call, form.get("auth"));
        JsonObject u = userId == null ? null : user(userId);
        if (u == null) {
            return result("0", "result_code");
        }
        if (form.containsKey("old_password")) {
            if (!str(u, "password").equals(form.get("old_password"))) {
                return result("2", "result_code");
            }
            u.addProperty("password", orEmpty(form.get("password")));
        }
        if (form.containsKey("nickname")) {
            u.addProperty("nickname", form.get("nickname"));
        }
        for (String key : new String[]{"sex_type", "personal_intro"}) {
            if (form.containsKey(key)) {
                u.addProperty(key, form.get(key));
            }
        }
        if (form.containsKey("birthday_y")) {
            u.addProperty("birthday", String.format(Locale.ROOT, "%04d-%02d-%02d", parse(form.get("birthday_y"), 0),
                    parse(form.get("birthday_m"), 1), parse(form.get("birthday_d"), 1)));
        }
        return result("1", "result_code");
    }

    /** The followers (or the followed) of a user, ten a page. */
    private Object people(StandInServer.Call call, boolean followers) {
        String id = orEmpty(call.param("people_id"));
        List<String> ids = new ArrayList<>(followers ? followersOf(id) : followingOf(id));
        JsonArray list = new JsonArray();
        for (String other : page(ids, call)) {
            JsonObject u = user(other);
            if (u == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", other);
            o.addProperty("nickname", str(u, "nickname"));
            o.addProperty("sex_type", str(u, "sex_type"));
            o.addProperty("province", str(u, "lp_province"));
            o.addProperty("city_1", str(u, "lp_city_1"));
            o.addProperty("city_2", str(u, "lp_city_2"));
            o.addProperty("followers_count", String.valueOf(followersOf(other).size()));
            o.addProperty("following_count", String.valueOf(followingOf(other).size()));
            list.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add(followers ? "follower" : "following", list);
        return answer;
    }

    /** Follows (op=add) or stops following (op=del) a user; result_code 1 when done. */
    private Object follow(StandInServer.Call call) {
        String userId = sessionUser(call, call.param("auth"));
        String other = orEmpty(call.param("people_id"));
        if (userId == null || user(other) == null || userId.equals(other)) {
            return result("0", "result_code");
        }
        if ("del".equals(call.param("op"))) {
            followingOf(userId).remove(other);
        } else if (followingOf(userId).add(other)) {
            follows.add(new String[]{userId, other, now()});
        }
        return result("1", "result_code");
    }

    /**
     * The signed-in user's reminders of the types asked: new followers (1) and price cuts of collected products
     * (3). "check" hands out those not yet handed out; "list" a page of all.
     */
    private Object reminders(StandInServer.Call call) {
        String userId = sessionUser(call, call.param("auth"));
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        if (userId == null) {
            answer.addProperty("result_code", "0");
            return answer;
        }
        List<JsonObject> all = reminderList(userId, orEmpty(call.param("r_type")));
        if ("check".equals(call.param("action"))) {
            Set<String> seen = remindersSeen.computeIfAbsent(userId, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
            for (JsonObject r : all) {
                if (seen.add(str(r, "remind_id"))) {
                    list.add(r);
                }
            }
        } else {
            for (JsonObject r : page(all, call)) {
                list.add(r);
            }
        }
        answer.add("remind", list);
        return answer;
    }

    private List<JsonObject> reminderList(String userId, String types) {
        List<JsonObject> all = new ArrayList<>();
        String t = "," + types + ",";
        if (t.contains(",1,")) {
            for (String follower : followersOf(userId)) {
                String time = "2015-08-01 09:00:00";
                synchronized (follows) {
                    for (String[] f : follows) {
                        if (f[0].equals(follower) && f[1].equals(userId)) {
                            time = f[2];
                        }
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("remind_id", "f" + follower);
                r.addProperty("remind_type", "1");
                r.addProperty("follow_user_id", follower);
                r.addProperty("follow_nickname", str(user(follower), "nickname"));
                r.addProperty("time", time);
                r.addProperty("time_friendly", time.substring(5, 16));
                r.addProperty("remind_content", str(user(follower), "nickname") + " 关注了你");
                all.add(r);
            }
        }
        if (t.contains(",3,")) {
            for (String dpId : collectionOf(userId).keySet()) {
                JsonObject p = product(dpId);
                JsonArray history = p == null ? new JsonArray() : p.getAsJsonArray("price_history");
                if (history.size() < 2) {
                    continue;
                }
                JsonArray last = history.get(history.size() - 1).getAsJsonArray();
                int before = history.get(history.size() - 2).getAsJsonArray().get(1).getAsInt();
                int nowPrice = last.get(1).getAsInt();
                if (nowPrice < before) {
                    JsonObject r = new JsonObject();
                    r.addProperty("remind_id", "p" + dpId + "-" + last.get(0).getAsString());
                    r.addProperty("remind_type", "3");
                    r.addProperty("dp_id", dpId);
                    r.addProperty("dp_title", str(p, "title"));
                    r.addProperty("time", last.get(0).getAsString() + " 10:00:00");
                    r.addProperty("time_friendly", last.get(0).getAsString().substring(5));
                    r.addProperty("now_price", String.format(Locale.ROOT, "%.2f", nowPrice / 100.0));
                    r.addProperty("last_price", String.format(Locale.ROOT, "%.2f", before / 100.0));
                    r.addProperty("price_diff", String.format(Locale.ROOT, "%.2f", (before - nowPrice) / 100.0));
                    r.addProperty("remind_content", str(p, "title") + " 降价了");
                    all.add(r);
                }
            }
        }
        all.sort(Comparator.comparing((JsonObject r) -> str(r, "time")).reversed());
        return all;
    }

    /** The e-mail address price reminders go to: "check" reads it, "update" sets it (code 1, or 2 for a bad address). */
    private Object remindEmail(StandInServer.Call call) {
        String userId = sessionUser(call, call.param("auth"));
        JsonObject u = userId == null ? null : user(userId);
        JsonObject answer = new JsonObject();
        if (u == null) {
            answer.addProperty("code", "0");
            answer.addProperty("remind_email", "");
            return answer;
        }
        if ("update".equals(call.param("action"))) {
            String email = orEmpty(call.param("new_email")).trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                answer.addProperty("code", "2");
                answer.addProperty("remind_email", str(u, "remind_email"));
                return answer;
            }
            u.addProperty("remind_email", email);
        }
        answer.addProperty("code", "1");
        answer.addProperty("remind_email", str(u, "remind_email").isEmpty() ? str(u, "email") : str(u, "remind_email"));
        return answer;
    }

    private Set<String> followingOf(String id) {
        return following.computeIfAbsent(id, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private Set<String> followersOf(String id) {
        Set<String> followers = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : following.entrySet()) {
            if (e.getValue().contains(id)) {
                followers.add(e.getKey());
            }
        }
        return followers;
    }

    // ---------------------------------------------------------------- collections

    private Object collectAdd(StandInServer.Call call) {
        String userId = sessionUser(call, call.param("auth"));
        if (userId == null || product(call.param("dp_id")) == null) {
            return "0";
        }
        return collectionOf(userId).putIfAbsent(call.param("dp_id"), now()) == null ? "1" : "4";
    }

    /** A Taobao or Tmall product collected from its page: result_code 1 added, 4 already there, 0 refused. */
    private Object collectTaobao(StandInServer.Call call) {
        String answer = (String) collectAdd(call);
        return result(answer, "result_code");
    }

    private Object collectDelete(StandInServer.Call call) {
        String userId = sessionUser(call, call.param("auth"));
        if (userId == null) {
            return "0";
        }
        collectionOf(userId).remove(call.param("dp_id"));
        return "1";
    }

    /** A user's collected products, newest first, filtered by keyword and class. */
    private Object collectQuery(StandInServer.Call call) {
        String userId = orEmpty(call.param("people_id"));
        JsonArray list = new JsonArray();
        Map<String, String> collected = collectionOf(userId);
        List<String> ids = new ArrayList<>(collected.keySet());
        Collections.reverse(ids);
        String keyword = orEmpty(call.param("keyword")).toLowerCase(Locale.ROOT);
        String classId = orEmpty(call.param("class_id"));
        List<JsonObject> all = new ArrayList<>();
        List<JsonObject> found = new ArrayList<>();
        for (String dpId : ids) {
            JsonObject p = product(dpId);
            all.add(p);
            if (str(p, "title").toLowerCase(Locale.ROOT).contains(keyword)
                    && (classId.isEmpty() || classId.equals(str(p, "category_id")))) {
                found.add(p);
            }
        }
        for (JsonObject p : page(found, call)) {
            JsonObject item = listItem(p);
            JsonObject own = ownMarket(p);
            item.addProperty("collect_time", collected.getOrDefault(dpId(p), ""));
            item.addProperty("is_taobao", "83".equals(str(p, "site_id")) || "84".equals(str(p, "site_id")) ? "1" : "0");
            item.addProperty("url", str(own, "url_m"));
            item.addProperty("url_pc", str(own, "url"));
            item.addProperty("ori_url", str(own, "url"));
            item.addProperty("img", picture(p, 0));
            item.addProperty("img_90", picture(p, 90));
            item.addProperty("img_160", picture(p, 160));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("product", list);
        answer.add("classes", classes(all, "class_id", "class_name"));
        return answer;
    }

    private Map<String, String> collectionOf(String userId) {
        return collections.computeIfAbsent(userId, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    // ---------------------------------------------------------------- forms

    /** Feedback comes GBK form-encoded; an empty text is not kept. */
    private Object feedback(StandInServer.Call call) throws UnsupportedEncodingException {
        Map<String, String> form = gbkForm(call);
        if (orEmpty(form.get("contents")).trim().isEmpty()) {
            call.status = 400;
            return "{\"error\":\"请输入您的意见或建议\"}";
        }
        FEEDBACK.add(form);
        return "{\"result\":\"1\"}";
    }

    /** A bar code's product as the user describes it (GBK form), kept; "1" when it has a code and a title. */
    private Object submitBarcode(StandInServer.Call call) throws UnsupportedEncodingException {
        Map<String, String> form = gbkForm(call);
        if (orEmpty(form.get("barcodevalue")).trim().isEmpty() || orEmpty(form.get("title")).trim().isEmpty()) {
            call.status = 400;
            return "0";
        }
        barcodes.add(form);
        return "1";
    }

    private static Map<String, String> gbkForm(StandInServer.Call call) throws UnsupportedEncodingException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : orEmpty(call.body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "GBK"));
            }
        }
        return form;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject listItem(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"site_id", "url_crc", "avg_score", "site_name", "avg_star", "title"}) {
            o.addProperty(key, str(p, key));
        }
        o.addProperty("min_price", String.valueOf(minPrice(p)));
        o.addProperty("max_price", String.valueOf(maxPrice(p)));
        o.addProperty("site_cnt_onsale", String.valueOf(p.getAsJsonArray("market").size()));
        o.addProperty("review_cnt", String.valueOf(reviewsOf(p).size()));
        return o;
    }

    /** id, name and count of the classes of the products, in first-seen order. */
    private JsonArray classes(List<JsonObject> of, String idKey, String nameKey) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (JsonObject p : of) {
            count.merge(str(p, "category_id"), 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> c : count.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(idKey, c.getKey());
            o.addProperty(nameKey, className(c.getKey()));
            o.addProperty("sum", String.valueOf(c.getValue()));
            list.add(o);
        }
        return list;
    }

    /** total_page and current_page of the list as page() cuts it. */
    private static JsonObject pageInfo(List<?> all, StandInServer.Call call) {
        int ps = Math.max(1, parse(call.param("ps"), 10));
        JsonObject answer = new JsonObject();
        answer.addProperty("total_page", String.valueOf((all.size() + ps - 1) / ps));
        answer.addProperty("current_page", String.valueOf(Math.max(1, parse(call.param("pg"), 1))));
        return answer;
    }

    private static <T> List<T> page(List<T> all, StandInServer.Call call) {
        int pg = Math.max(1, parse(call.param("pg"), 1));
        int ps = Math.max(1, parse(call.param("ps"), 10));
        int from = Math.min(all.size(), (pg - 1) * ps);
        return all.subList(from, Math.min(all.size(), from + ps));
    }

    /** How far a catalogue product's price is under the highest of its series and listed price, 0 when it isn't. */
    private static double catalogueCut(JsonObject p) {
        double price = p.get("price").getAsDouble();
        double high = p.has("original_price") ? Math.max(price, p.get("original_price").getAsDouble()) : price;
        for (JsonElement e : p.getAsJsonArray("series")) {
            high = Math.max(high, e.getAsJsonArray().get(1).getAsDouble());
        }
        return (high - price) / high;
    }

    /** A catalogue product's price in cents, as the oldest generation reads prices. */
    private static int cents(JsonObject p) {
        return (int) Math.round(p.get("price").getAsDouble() * 100);
    }

    private int minPrice(JsonObject p) {
        return prices(p, Math::min, Integer.MAX_VALUE);
    }

    private int maxPrice(JsonObject p) {
        return prices(p, Math::max, 0);
    }

    private static int prices(JsonObject p, java.util.function.IntBinaryOperator pick, int start) {
        int v = start;
        for (JsonElement m : p.getAsJsonArray("market")) {
            v = pick.applyAsInt(v, m.getAsJsonObject().get("price").getAsInt());
        }
        return v;
    }

    /** The market entry of the product's own shop. */
    private static JsonObject ownMarket(JsonObject p) {
        for (JsonElement m : p.getAsJsonArray("market")) {
            if (str(m.getAsJsonObject(), "site_id").equals(str(p, "site_id"))) {
                return m.getAsJsonObject();
            }
        }
        return p.getAsJsonArray("market").get(0).getAsJsonObject();
    }

    /** The product's picture: a shop's own picture address (a size asked by the app's suffix), else the image server's. */
    private static String picture(JsonObject p, int width) {
        if (p.has("pic_url")) {
            return str(p, "pic_url") + (width > 0 ? width + "x" + width + ".jpg" : "");
        }
        return "http://image.pricecompare.example/c_zoom,w_" + width + "/dp" + dpId(p);
    }

    private static String dpId(JsonObject p) {
        return str(p, "url_crc") + "-" + str(p, "site_id");
    }

    private String siteName(String id) {
        for (JsonElement s : sites) {
            if (str(s.getAsJsonObject(), "site_id").equals(id)) {
                return str(s.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private String typeName(String type) {
        return str(data.getAsJsonObject("promo_types"), type);
    }

    private String className(String classId) {
        return str(data.getAsJsonObject("classes"), classId);
    }

    private static List<String> features(JsonObject review, String key) {
        List<String> list = new ArrayList<>();
        if (review.has(key)) {
            for (JsonElement f : review.getAsJsonArray(key)) {
                list.add(f.getAsString());
            }
        }
        return list;
    }

    /** A feature's id: its place among all the features the catalogue's reviews name. */
    private String featureId(String name) {
        return String.valueOf(allFeatures().indexOf(name) + 1);
    }

    private String featureName(String id) {
        List<String> all = allFeatures();
        int i = parse(id, 0) - 1;
        return i >= 0 && i < all.size() ? all.get(i) : "";
    }

    private List<String> allFeatures() {
        Set<String> all = new TreeSet<>();
        for (JsonElement e : products) {
            for (JsonObject r : reviewsOf(e.getAsJsonObject())) {
                all.addAll(features(r, "feature_good"));
                all.addAll(features(r, "feature_bad"));
            }
        }
        return new ArrayList<>(all);
    }

    /** Whether a query value the app percent-encoded from GBK (read back here as UTF-8) names the text. */
    private static boolean sentAsGbk(String received, String text) {
        try {
            return received.equals(text) || received.equals(URLDecoder.decode(URLEncoder.encode(text, "GBK"), StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    private JsonObject product(String dpId) {
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (dpId(p).equals(dpId)) {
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

    /** The user of the plt_auth cookie, or of the auth value sent. */
    private String sessionUser(StandInServer.Call call, String auth) {
        String cookie = orEmpty(call.header("Cookie"));
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("plt_auth") && sessions.containsKey(kv[1])) {
                return sessions.get(kv[1]);
            }
        }
        return auth == null ? null : sessions.get(auth);
    }

    private static JsonObject result(String value) {
        return result(value, "result");
    }

    private static JsonObject result(String value, String key) {
        JsonObject answer = new JsonObject();
        answer.addProperty(key, value);
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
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

    private static double parseDouble(String s, double fallback) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
