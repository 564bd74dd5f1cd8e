/*
 * Stand-in: the app server's calls of the deal channels: lowest prices (app/LatestWorthy), Taobao
 * coupons (app/wool_list), the 100-billion subsidy and overseas feature boxes (app/featureBox) and
 * the hot alerts (app/hotAlert), and the coupon hot lists (app/wool_hot: the snap-up ranking and
 * the 9.9 channel). Each channel's catalogue (tabs, categories, sorts, keywords,
 * products) is held in standin/deal.json; every list is computed from it: the products of the tab
 * and category asked for and of those under it (the first tab lists them all), those whose title holds the search word,
 * in the order the sort key names, one page at a time.
 */
package com.gallavan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

public final class DealApi implements StandInServer.Api {

    private final JsonObject data = StandInServer.data("deal").getAsJsonObject();

    @Override
    public void install(StandInServer server) {
        server.register("/app/LatestWorthy", this::lowest);
        server.register("/app/wool_list", this::coupon);
        server.register("/app/featureBox", this::featureBox);
        server.register("/app/hotAlert", this::hotAlert);
        // ShellApi (installed first) answers the older home's ops of wool_hot; these ops are the coupon channels'.
        StandInServer.Handler shell = server.handler("/app/wool_hot");
        server.register("/app/wool_hot", call -> shell != null && !java.util.Arrays.asList("fqb", "9p9", "9p9_sale").contains(value(call, "op"))
                ? shell.handle(call) : woolHot(call));
    }

    /** Lowest prices: tabs and sorts with filter=options, a tab's category tree with filter=cmap, else a page of products. */
    private String lowest(StandInServer.Call call) {
        JsonObject channel = data.getAsJsonObject("lowest");
        JsonArray tabs = channel.getAsJsonArray("tabs");
        String filter = value(call, "filter");
        String tab = value(call, "tab");
        JsonObject inner = new JsonObject();
        if (filter.contains("cmap")) {
            JsonObject category = new JsonObject();
            category.add("sub", sub(named(tabs, tab.isEmpty() ? first(tabs) : tab)));
            inner.add("category", category);
            return ok(inner).toString();
        }
        if (filter.contains("options")) {
            JsonObject options = new JsonObject();
            options.add("tabs", tabs);
            options.add("sort", channel.getAsJsonArray("sort"));
            inner.add("options", options);
        }
        boolean all = tab.isEmpty() || tab.equals(first(tabs));
        List<JsonObject> rows = select(channel, p -> all || tab.equals(text(p, "tab")));
        sort(rows, value(call, "sort"), "sales_cnt");
        inner.add("list", page(rows, call));
        if ("1".equals(call.param("ck1"))) {
            inner.add("keywords", channel.getAsJsonArray("keywords"));
        }
        return ok(inner).toString();
    }

    /**
     * Taobao coupons: the categories and sorts with filter=options, a category's sub-categories with
     * filter=cmap, a page of coupon products of the category (tab) or of the search word (w), with the
     * sorts, with filter=product; the answer's fields stand beside code.
     */
    private String coupon(StandInServer.Call call) {
        JsonObject channel = data.getAsJsonObject("coupon");
        JsonArray categories = channel.getAsJsonArray("categories");
        String filter = value(call, "filter");
        String tab = value(call, "tab");
        JsonObject answer = ok(null);
        if (filter.contains("cmap")) {
            JsonObject category = new JsonObject();
            category.add("sub", sub(named(categories, tab)));
            answer.add("category", category);
            return answer.toString();
        }
        if (filter.contains("options")) {
            answer.add("category", categories);
        }
        if (filter.contains("options") || filter.contains("product")) {
            answer.add("sort", channel.getAsJsonArray("sort"));
        }
        if (filter.contains("product")) {
            boolean all = tab.isEmpty() || tab.equals(first(categories));
            Set<String> category = under(categories, tab);
            String word = value(call, "w");
            List<JsonObject> rows = select(channel, p -> (all || category.contains(text(p, "cat"))) && holds(p, word));
            sort(rows, value(call, "order"), "sales_cnt");
            answer.add("list", page(rows, call));
            if ("1".equals(call.param("ck1")) && word.isEmpty()) {
                answer.add("keyword", channel.getAsJsonArray("keywords"));
            }
        }
        return answer.toString();
    }

    /**
     * The coupon hot lists, by op: "fqb" the snap-up ranking (a ranking tab's products, most snapped
     * up in its span first: day_sales_cnt for tab "day", else recent_sales_cnt), "9p9" the products
     * of at most 9.9 (of a tab or a category named by tab, of a category cid; best selling first),
     * "9p9_sale" those sold most of late. With filter options, the op's tabs and the categories of
     * its products; opts gives the server's time and the next full hour, when the ranking renews.
     */
    private String woolHot(StandInServer.Call call) {
        JsonObject hot = data.getAsJsonObject("hot");
        String op = value(call, "op");
        JsonObject list = hot.getAsJsonObject(op.startsWith("9p9") ? "9p9" : op);
        if (list == null) {
            call.status = 404;
            return "{\"code\":404,\"msg\":\"no such list\"}";
        }
        String tab = value(call, "tab");
        String cid = value(call, "cid");
        boolean cheap = op.startsWith("9p9");
        JsonArray categories = list.getAsJsonArray("category");
        List<String> categoryNames = names(categories);
        List<JsonObject> rows = select(hot, p -> (!cheap || p.get("price").getAsDouble() <= 9.9)
                && (!cheap || tab.isEmpty() || tab.equals(first(list.getAsJsonArray("tab")))
                    || (categoryNames.contains(tab) ? tab.equals(text(p, "class_id")) : tab.equals(text(p, "tab"))))
                && (cid.isEmpty() || cid.equals(text(p, "class_id"))));
        String sales = "9p9".equals(op) ? "sales_cnt" : "day".equals(tab) && !cheap ? "day_sales_cnt" : "recent_sales_cnt";
        sort(rows, "sales", sales);
        JsonObject answer = ok(null);
        if (value(call, "filter").contains("options")) {
            answer.add("tab", list.getAsJsonArray("tab"));
            answer.add("category", categories);
        }
        answer.add("list", page(rows, call));
        java.time.LocalDateTime now = java.time.LocalDateTime.now().withNano(0);
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        JsonObject opts = new JsonObject();
        opts.addProperty("ntime", now.format(format));
        opts.addProperty("ndown", now.withMinute(0).withSecond(0).plusHours(1).format(format));
        answer.add("opts", opts);
        return answer.toString();
    }

    /** A feature box (column bybt or oversea): tabs and categories on the first page, the products of the tab, category and word (a subsidy with its price). */
    private String featureBox(StandInServer.Call call) {
        JsonObject channel = data.getAsJsonObject(value(call, "column"));
        if (channel == null) {
            call.status = 404;
            return "{\"code\":404,\"msg\":\"no such column\"}";
        }
        JsonArray tabs = channel.getAsJsonArray("tabs");
        String tab = value(call, "tab").isEmpty() ? first(tabs) : value(call, "tab");
        String cid = value(call, "cid");
        String word = value(call, "word");
        JsonObject inner = new JsonObject();
        if (value(call, "filter").contains("options")) {
            inner.add("tabs", tabs);
            inner.add("category", channel.getAsJsonArray("category"));
        }
        List<JsonObject> rows = select(channel, p -> tab.equals(text(p, "tab"))
                && (cid.isEmpty() || cid.equals(text(p, "cat"))) && holds(p, word));
        rows.replaceAll(DealApi::subsidised);
        inner.add("list", page(rows, call));
        return ok(inner).toString();
    }

    /** A subsidised product (one with the amount subsidised, reduce) with its subsidy price: the price less that amount. */
    private static JsonObject subsidised(JsonObject p) {
        if (!p.has("reduce")) {
            return p;
        }
        JsonObject row = p.deepCopy();
        row.addProperty("promo_price", p.get("price").getAsBigDecimal().subtract(p.get("reduce").getAsBigDecimal()));
        return row;
    }

    /** Hot alerts: the tabs with filter=options, the products of the tab (the first lists all), newest first. */
    private String hotAlert(StandInServer.Call call) {
        JsonObject channel = data.getAsJsonObject("hjxb");
        JsonArray tabs = channel.getAsJsonArray("tabs");
        String all = tabs.get(0).getAsJsonObject().get("aid").getAsString();
        String tab = value(call, "tab");
        JsonObject inner = new JsonObject();
        if (value(call, "filter").contains("options")) {
            inner.add("tabs", tabs);
        }
        List<JsonObject> rows = select(channel, p -> tab.isEmpty() || tab.equals(all) || tab.equals(text(p, "tab")));
        rows.sort(Comparator.comparing((JsonObject p) -> text(p, "update_time")).reversed());
        inner.add("list", page(rows, call));
        return ok(inner).toString();
    }

    private static List<JsonObject> select(JsonObject channel, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : channel.getAsJsonArray("products")) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** price_asc / price_desc by price, sales by the count field, highest first; any other key keeps the catalogue's order. */
    private static void sort(List<JsonObject> rows, String key, String salesField) {
        if (key.startsWith("price")) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> p.get("price").getAsDouble());
            rows.sort(key.endsWith("desc") ? byPrice.reversed() : byPrice);
        } else if (key.startsWith("sales")) {
            rows.sort(Comparator.comparingLong((JsonObject p) -> p.get(salesField).getAsLong()).reversed());
        }
    }

    private static boolean holds(JsonObject product, String word) {
        return word.isEmpty() || text(product, "title").toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    private static JsonArray page(List<JsonObject> rows, StandInServer.Call call) {
        int page = number(call, "pg", 1);
        int size = number(call, "ps", 20);
        int from = Math.min(rows.size(), Math.max(0, page - 1) * size);
        JsonArray list = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + size)).forEach(list::add);
        return list;
    }

    private static JsonObject named(JsonArray items, String name) {
        for (JsonElement e : items) {
            if (name.equals(text(e.getAsJsonObject(), "name"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A category's sub-categories, without "more": that is the tab bar's link to this tree, not a category of it. */
    private static JsonArray sub(JsonObject named) {
        JsonArray sub = new JsonArray();
        if (named != null && named.has("sub")) {
            named.getAsJsonArray("sub").forEach(c -> {
                if (!"more".equals(text(c.getAsJsonObject(), "name"))) {
                    sub.add(c);
                }
            });
        }
        return sub;
    }

    /** The keys of the category key, wherever the tree holds it, and of those under it; empty when the tree has none. */
    static Set<String> under(JsonArray tree, String key) {
        Set<String> keys = new HashSet<>();
        under(tree, key, false, keys);
        return keys;
    }

    private static void under(JsonArray tree, String key, boolean inside, Set<String> keys) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            boolean in = inside || key.equals(text(c, "name"));
            if (in) {
                keys.add(text(c, "name"));
            }
            if (c.has("sub")) {
                under(c.getAsJsonArray("sub"), key, in, keys);
            }
        }
    }

    private static List<String> names(JsonArray items) {
        List<String> out = new ArrayList<>();
        if (items != null) {
            items.forEach(e -> out.add(text(e.getAsJsonObject(), "name")));
        }
        return out;
    }

    private static String first(JsonArray items) {
        return text(items.get(0).getAsJsonObject(), "name");
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String value(StandInServer.Call call, String name) {
        String v = call.param(name);
        return v == null ? "" : v;
    }

    private static int number(StandInServer.Call call, String name, int fallback) {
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
