/*
 * Stand-in: the app server's calls that the shell makes (start, home tabs, deal feed, copy-a-link):
 * app configuration and operation banners, the deal feed by category, its category tree and
 * preferred words, the copy-link rank list, search history and samples, and the product a copied
 * text or link names. Every answer is computed from standin/shell.json and what the app sends.
 */
package com.gallavan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ShellApi implements StandInServer.Api {

    private final JsonObject data = StandInServer.data("shell").getAsJsonObject();
    /** Words the app set as preferred, newest last; empty until it sets some. */
    private final Set<String> preferWords = new LinkedHashSet<>();

    @Override
    public void install(StandInServer server) {
        for (String prefix : new String[]{"/app/config", "/app/config_regx"}) {
            server.register(prefix, call -> prefix.endsWith("regx") ? data.get("regex").toString() : data.get("config").toString());
        }
        server.register("/app/operation", call -> data.get("operation").toString());
        server.register("/app/wool_hot", call -> "time".equals(call.param("op")) ? limitedSessions() : woolHot(call));
        server.register("/app/v2/zdm", this::feed);
        server.register("/app/HomePart", call -> homePart());
        // the older deal feed asks the same path for its products (a filter naming "product")
        server.register("/app/zdm", call -> call.param("filter") != null && call.param("filter").contains("product")
                ? feed(call) : categoryTree());
        server.register("/app/PreferWords", call -> {
            if ("set".equals(call.param("ope"))) {
                String words = call.param("words");
                if (words != null) {
                    preferWords.addAll(Arrays.asList(words.split(",")));
                }
                return ok(null);
            }
            JsonObject answer = ok(null);
            JsonArray list = new JsonArray();
            preferWords.forEach(list::add);
            answer.add("list", list);
            return answer.toString();
        });
        server.register("/app/footprint", call -> "rank".equals(call.param("opt")) ? rank()
                : "search_history".equals(call.param("opt")) ? history(call.param("dp_ids")) : SearchApi.footprint(call.param("dp_ids")));
        server.register("/app/TextParse", call -> {
            JsonObject valid = new JsonObject();
            valid.addProperty("valid", named(call.param("tle")) != null);
            return ok(valid).toString();
        });
        server.register("/app/ProductPopup", call -> {
            String id = call.param("dp_id");
            JsonObject p = id != null ? Catalogue.PRODUCTS.get(id) : named(call.param("url"));
            if (p == null) {
                JsonObject none = new JsonObject();
                none.addProperty("code", 0);
                none.addProperty("msg", "no product for this link");
                return none.toString();
            }
            JsonObject popup = new JsonObject();
            for (String field : new String[]{"dp_id", "title", "site_id"}) {
                popup.add(field, p.get(field));
            }
            popup.add("img", p.get("img"));
            popup.add("shop", p.get("site_name"));
            return ok(popup).toString();
        });
        server.register("/app/sample", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : products(p -> p.has("sample") && p.get("sample").getAsBoolean())) {
                JsonObject item = new JsonObject();
                item.add("dp_id", p.get("dp_id"));
                item.add("tle", p.get("title"));
                item.add("img", p.get("img_url"));
                item.add("url", p.get("url"));
                list.add(item);
            }
            JsonObject inner = new JsonObject();
            inner.add("list", list);
            return ok(inner).toString();
        });
    }

    /** One page of the deal feed: the products of the tab (all of them on the all tab) and of its sub-category cid if sent, newest first. */
    private String feed(StandInServer.Call call) {
        String filter = call.param("filter") == null ? "" : call.param("filter");
        String tab = call.param("tab");
        String cid = call.param("cid");
        boolean all = tab == null || tab.isEmpty() || "all".equals(tab);
        List<JsonObject> matching = products(p -> (all || tab.equals(p.get("tab").getAsString()))
                && (cid == null || cid.isEmpty() || cid.equals(p.get("category_id").getAsString())));
        matching.sort(Comparator.comparing((JsonObject p) -> p.get("update_time").getAsString()).reversed());
        int page = intParam(call, "pg", 1);
        int size = intParam(call, "ps", 20);
        int from = Math.min(matching.size(), (page - 1) * size);
        List<JsonObject> pageRows = matching.subList(from, Math.min(matching.size(), from + size));

        JsonObject answer = ok(null);
        if (filter.contains("options") || filter.contains("cmap")) {
            answer.add("category", data.getAsJsonArray("categories"));
        }
        answer.add("list", rows(pageRows, true));
        answer.addProperty("count", matching.size());
        return answer.toString();
    }

    /** The category tree the category page lists: every category but "all", with its sub-categories. */
    private String categoryTree() {
        JsonArray sub = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (!"all".equals(c.getAsJsonObject().get("name").getAsString())) {
                sub.add(c);
            }
        }
        JsonObject category = new JsonObject();
        category.add("sub", sub);
        JsonObject answer = ok(null);
        answer.add("category", category);
        return answer.toString();
    }

    /** The products people compare most, by their rank. */
    private String rank() {
        List<JsonObject> ranked = products(p -> p.has("rank"));
        ranked.sort(Comparator.comparingInt(p -> p.get("rank").getAsInt()));
        JsonObject answer = ok(null);
        answer.add("list", rows(ranked, false));
        return answer.toString();
    }

    /**
     * The older home's hot lists: today's hot list (the ranked products by rank), or the 9.9 list
     * (op "nine") or the big-coupon list (op "large") of a category tab (all products on the all tab)
     * or the rebuy list (op "rebuy"), by page; each with the category tabs.
     */
    /** The older home page's lowest-price strip: the products priced under their original price, deepest cut first. */
    private String homePart() {
        List<JsonObject> cut = products(p -> p.get("org_price").getAsDouble() > p.get("price").getAsDouble());
        cut.sort(Comparator.comparingDouble(p -> p.get("price").getAsDouble() / p.get("org_price").getAsDouble()));
        JsonArray list = new JsonArray();
        for (JsonObject p : cut) {
            JsonObject item = new JsonObject();
            item.add("dp_id", p.get("dp_id"));
            item.add("tle", p.get("title"));
            item.add("img", p.get("img_url"));
            item.add("pri", p.get("price"));
            list.add(item);
        }
        JsonObject part = new JsonObject();
        part.addProperty("title", "历史最低价");
        part.add("list", list);
        return ok(part).toString();
    }

    private String woolHot(StandInServer.Call call) {
        List<JsonObject> ranked;
        if ("nine".equals(call.param("op")) || "rebuy".equals(call.param("op")) || "large".equals(call.param("op"))) {
            String tab = call.param("tab");
            boolean all = tab == null || tab.isEmpty() || "all".equals(tab);
            List<JsonObject> matching = products(p -> all || tab.equals(p.get("tab").getAsString()));
            int size = intParam(call, "ps", 20);
            int from = Math.min(matching.size(), (intParam(call, "pg", 1) - 1) * size);
            ranked = matching.subList(from, Math.min(matching.size(), from + size));
        } else {
            ranked = products(p -> p.has("rank"));
            ranked.sort(Comparator.comparingInt(p -> p.get("rank").getAsInt()));
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : ranked) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"dp_id", "title", "img_url", "price", "org_price", "site_id", "site_name", "tab"}) {
                item.add(key, p.get(key));
            }
            item.add("item_url", p.get("url"));
            list.add(item);
        }
        JsonObject answer = ok(null);
        answer.add("list", list);
        answer.add("category", data.getAsJsonArray("categories"));
        return answer.toString();
    }

    /** Today's limited-time sessions: each session's start today and its products; current is the server's time now. */
    private String limitedSessions() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("limited_sessions")) {
            JsonObject session = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement id : session.getAsJsonArray("products")) {
                for (JsonObject p : products(p -> p.get("dp_id").getAsString().equals(id.getAsString()))) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"dp_id", "title", "img_url", "price", "org_price", "site_id", "site_name"}) {
                        item.add(key, p.get(key));
                    }
                    item.add("item_url", p.get("url"));
                    items.add(item);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("show_time", today + " " + session.get("time").getAsString());
            row.add("data", items);
            list.add(row);
        }
        JsonObject answer = ok(null);
        answer.addProperty("current", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        answer.add("list", list);
        return answer.toString();
    }

    /** The products of the given ids, in the order asked, from the one catalogue. */
    private String history(String ids) {
        JsonArray list = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject p = Catalogue.PRODUCTS.get(id);
            if (p != null) {
                JsonObject row = p.deepCopy();
                row.add("e_site_name", p.get("site_name"));
                list.add(row);
            }
        }
        return list.toString();
    }

    /** The catalogue's product a text names: one whose link it holds, or whose title it holds or is part of; else null. */
    private static JsonObject named(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim();
        JsonObject linked = Catalogue.find(null, t);
        if (linked != null) {
            return linked;
        }
        for (JsonObject p : Catalogue.PRODUCTS.values()) {
            if (t.contains(p.get("title").getAsString()) || p.get("title").getAsString().contains(t)) {
                return p;
            }
        }
        return null;
    }

    private interface Test {
        boolean of(JsonObject product);
    }

    private List<JsonObject> products(Test test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (test.of(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray rows(List<JsonObject> products, boolean feed) {
        JsonArray rows = new JsonArray();
        products.forEach(p -> rows.add(row(p, feed)));
        return rows;
    }

    /** A product as the feed (img_url) or the copy-link lists (img, search_tip) name its fields. */
    private static JsonObject row(JsonObject p, boolean feed) {
        JsonObject row = p.deepCopy();
        row.remove("tab");
        row.remove("sample");
        if (!feed) {
            row.add("img", p.get("img_url"));
            row.add("e_site_name", p.get("site_name"));
        } else {
            row.addProperty("price_info", new java.math.BigDecimal(p.get("price").getAsString()).stripTrailingZeros().toPlainString() + "元");
        }
        return row;
    }

    private static int intParam(StandInServer.Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject ok(JsonElement inner) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "ok");
        if (inner != null) {
            answer.add("data", inner);
        }
        return answer;
    }
}
