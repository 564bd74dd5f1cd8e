/*
 * Stand-in: the app server's brand-sale calls: the brands on sale (app/BrandOffer), a brand's
 * detail (app/BrandDetail) and the brand names suggested while typing (app/BrandTag). The brands,
 * their products, promotions, shops and the category tabs are held in standin/brand.json; every
 * answer is computed from them: the brands of the tab asked for (the first tab lists all, a
 * sub-category the brands with products of it) whose name holds the search word, a page at a time;
 * a brand's info, promotions and products in the order its tab (sort) names.
 */
package com.gallavan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class BrandApi implements StandInServer.Api {

    private final JsonObject data = StandInServer.data("brand").getAsJsonObject();

    @Override
    public void install(StandInServer server) {
        server.register("/app/BrandOffer", this::offer);
        server.register("/app/BrandDetail", this::detail);
        server.register("/app/BrandTag", this::tags);
    }

    /** A page of brands (pg, ps) of the tab, holding the word w; the tabs too with filter=options. */
    private String offer(StandInServer.Call call) {
        JsonArray tabs = data.getAsJsonArray("tabs");
        String tab = value(call, "tab");
        String word = value(call, "w");
        boolean all = tab.isEmpty() || tab.equals(tabs.get(0).getAsJsonObject().get("name").getAsString());
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("brands")) {
            JsonObject brand = e.getAsJsonObject();
            // a sub-category keeps the brands with products of it, each listing those products
            List<JsonObject> products = products(brand, tab);
            if ((all || tab.equals(brand.get("tab").getAsString()) || !products.isEmpty()) && brand.get("bname").getAsString().contains(word)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"bid", "bname", "blogo", "desc"}) {
                    row.add(key, brand.get(key));
                }
                JsonArray list = new JsonArray();
                products.forEach(list::add);
                row.add("list", list);
                rows.add(row);
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("list", page(rows, call, 10));
        if (value(call, "filter").contains("options")) {
            JsonObject options = new JsonObject();
            options.add("tab", tabs);
            inner.add("options", options);
        }
        return ok(inner).toString();
    }

    /**
     * The brand bid: its info and shops (filter info), its promotions (promo), a page of its
     * products of the category _class_id (all of them for the first tab or the brand's own) in the order of
     * the tab (product); the detail tabs with nav=1.
     */
    private String detail(StandInServer.Call call) {
        JsonObject brand = null;
        for (JsonElement e : data.getAsJsonArray("brands")) {
            if (e.getAsJsonObject().get("bid").getAsString().equals(value(call, "bid"))) {
                brand = e.getAsJsonObject();
            }
        }
        if (brand == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("msg", "no such brand");
            return answer.toString();
        }
        String filter = value(call, "filter");
        JsonObject inner = new JsonObject();
        if (filter.contains("info")) {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"bid", "bname", "blogo", "desc"}) {
                info.add(key, brand.get(key));
            }
            JsonArray shops = brand.getAsJsonArray("shops");
            JsonArray preview = new JsonArray();
            for (int i = 0; i < Math.min(2, shops.size()); i++) {
                preview.add(shops.get(i));
            }
            JsonObject shopsResult = new JsonObject();
            shopsResult.add("list", shops);
            shopsResult.add("preview", preview);
            info.add("shops", shopsResult);
            inner.add("info", info);
        }
        if (filter.contains("promo")) {
            inner.add("promo_list", brand.get("promos"));
        }
        if (filter.contains("product")) {
            List<JsonObject> rows = products(brand, value(call, "_class_id"));
            if ("sales".equals(value(call, "tab"))) {
                rows.sort(Comparator.comparingInt((JsonObject p) -> p.get("sales_cnt").getAsInt()).reversed());
            }
            JsonObject main = new JsonObject();
            main.add("list", page(new ArrayList<>(rows), call, 10));
            if ("1".equals(value(call, "nav"))) {
                main.add("tab", data.getAsJsonArray("detail_tabs"));
            }
            inner.add("main", main);
        }
        return ok(inner).toString();
    }

    /** The brand's products of the category classId: the first tab (all) and the brand's own tab name all of them; a sub-category its own. */
    private List<JsonObject> products(JsonObject brand, String classId) {
        boolean every = classId.isEmpty() || classId.equals(data.getAsJsonArray("tabs").get(0).getAsJsonObject().get("name").getAsString())
                || classId.equals(text(brand, "tab"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : brand.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (every || classId.equals(text(product, "class_id"))) {
                rows.add(product);
            }
        }
        return rows;
    }

    /** The names of the brands that hold the word w. */
    private String tags(StandInServer.Call call) {
        String word = value(call, "w");
        JsonArray tags = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("brands")) {
            String name = e.getAsJsonObject().get("bname").getAsString();
            if (!word.isEmpty() && name.contains(word)) {
                tags.add(name);
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("tags", tags);
        return ok(inner).toString();
    }

    private static JsonArray page(List<? extends JsonElement> rows, StandInServer.Call call, int fallbackSize) {
        int page = Math.max(1, number(call, "pg", 1));
        int size = Math.max(1, number(call, "ps", fallbackSize));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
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
        answer.add("data", inner);
        return answer;
    }
}
