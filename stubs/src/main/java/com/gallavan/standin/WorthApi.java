/*
 * Stand-in: the account server's price-protection calls (UserExtend/WorthOrder*, ReportBuyEvent,
 * ReportMonitorEvent). Purchases the app reports are stored and listed back; whether a purchase can
 * claim a refund is computed from its paid unit price against the product's current price in the one
 * catalogue (Catalogue; standin/worth.json holds the purchased products' monitored periods), and whether it is
 * still protected from its buy date and monitored days.
 */
package com.gallavan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class WorthApi implements StandInServer.Api {

    private static final String HOST = "i.account.example";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject data = StandInServer.data("worth").getAsJsonObject();
    /** The purchases under protection by record id, oldest first. */
    private final Map<String, JsonObject> purchases = new LinkedHashMap<>();
    private int nextId = 1;

    public WorthApi() {
        for (JsonElement e : data.getAsJsonArray("purchases")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject record = newRecord(seed.get("dp_id").getAsString(), null, null, null);
            record.add("order_id", seed.get("order_id"));
            record.add("price", seed.get("price"));
            record.add("buy_cnt", seed.get("buy_cnt"));
            record.add("days", seed.get("days"));
            record.addProperty("create_time", LocalDate.now().minusDays(seed.get("days_ago").getAsInt()) + " 00:00:00");
        }
    }

    @Override
    public void install(StandInServer server) {
        on(server, "/UserExtend/WorthOrderList", this::list);
        on(server, "/UserExtend/WorthOrderView", call -> {
            JsonObject view = new JsonObject();
            view.addProperty("cnt_1", select(this::effective).size());
            view.addProperty("cnt_2", select(r -> effective(r) && down(r)).size());
            JsonObject inner = new JsonObject();
            inner.add("view", view);
            return ok(inner);
        });
        on(server, "/UserExtend/WorthOrderTip", call -> {
            long since = call.param("t") == null || call.param("t").isEmpty() ? 0 : Long.parseLong(call.param("t"));
            JsonObject inner = new JsonObject();
            inner.addProperty("cnt", select(r -> effective(r) && down(r) && r.get("reported").getAsLong() > since).size());
            return ok(inner);
        });
        on(server, "/UserExtend/ReportBuyEvent", call -> {
            if (empty(call.param("dp_id"))) {
                return fail("缺少商品");
            }
            return saved(newRecord(call.param("dp_id"), call.param("title"), call.param("img"), call.param("url")));
        });
        on(server, "/UserExtend/ReportMonitorEvent", call -> {
            if (empty(call.param("dp_id"))) {
                return fail("缺少商品");
            }
            JsonObject record = empty(call.param("record_id")) ? null : purchases.get(call.param("record_id"));
            if (record == null) {
                record = newRecord(call.param("dp_id"), call.param("title"), call.param("img"), call.param("url"));
            }
            record.addProperty("order_id", call.param("order_id"));
            record.addProperty("is_member", call.param("is_member"));
            Object answer = modify(record, call);
            return answer == null ? saved(record) : answer;
        });
        on(server, "/UserExtend/WorthOrderModify", call -> {
            JsonObject record = purchases.get(String.valueOf(call.param("record_id")));
            Object answer = record == null ? fail("记录不存在") : modify(record, call);
            return answer == null ? saved(record) : answer;
        });
        on(server, "/UserExtend/WorthOrderRemove", call -> {
            String ids = call.param("record_ids");
            if ("invalid".equals(ids)) {
                purchases.values().removeIf(r -> !effective(r));
            } else if (ids != null) {
                for (String id : ids.split(",")) {
                    purchases.remove(id);
                }
            }
            return ok(null);
        });
    }

    /** One page of the purchases of a tab: effective=1 protected, 0 expired, none with tab=down those with a lower price now. */
    private Object list(StandInServer.Call call) {
        String effective = call.param("effective");
        String word = call.param("w");
        Predicate<JsonObject> tab = "1".equals(effective) ? this::effective
                : "0".equals(effective) ? r -> !effective(r)
                : r -> effective(r) && down(r);
        List<JsonObject> rows = select(r -> tab.test(r) && (empty(word) || text(r, "title").contains(word)));
        JsonObject inner = new JsonObject();
        if ("options".equals(call.param("opt"))) {
            Map<String, JsonObject> sites = new LinkedHashMap<>();
            for (JsonObject r : rows) {
                JsonObject site = sites.computeIfAbsent(text(r, "site_id"), id -> {
                    JsonObject c = new JsonObject();
                    c.addProperty("aid", id);
                    c.addProperty("show", text(r, "site_name"));
                    c.addProperty("amount", 0);
                    return c;
                });
                site.addProperty("amount", site.get("amount").getAsInt() + 1);
            }
            JsonArray category = new JsonArray();
            sites.values().forEach(category::add);
            JsonObject aggr = new JsonObject();
            aggr.add("category", category);
            inner.add("aggr", aggr);
        }
        String category = call.param("category");
        rows.removeIf(r -> !empty(category) && !category.equals(text(r, "site_id")));
        int page = Integer.parseInt(call.param("pg") == null ? "1" : call.param("pg"));
        int size = Integer.parseInt(call.param("ps") == null ? "20" : call.param("ps"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(rows.size(), page * size); i++) {
            list.add(item(rows.get(i)));
        }
        inner.add("list", list);
        JsonObject cnt = new JsonObject();
        cnt.addProperty("cnt_1", rows.size());
        cnt.addProperty("cnt_2", (int) rows.stream().filter(r -> effective(r) && down(r)).count());
        inner.add("cnt", cnt);
        return ok(inner);
    }

    /** Answers one call, one call at a time, as the purchases are shared. */
    private void on(StandInServer server, String path, StandInServer.Handler handler) {
        server.register(HOST, path, call -> {
            synchronized (this) {
                return handler.handle(call);
            }
        });
    }

    private JsonObject newRecord(String dpId, String title, String img, String url) {
        JsonObject record = new JsonObject();
        JsonObject product = product(dpId, url);
        if (product != null) {
            product.entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
        }
        String id = String.valueOf(nextId++);
        record.addProperty("id", id);
        record.addProperty("dp_id", dpId);
        if (title != null) record.addProperty("title", title);
        if (img != null) record.addProperty("img", img);
        if (url != null) record.addProperty("url", url);
        record.addProperty("reported", System.currentTimeMillis() / 1000);
        purchases.put(id, record);
        return record;
    }

    /** Price (paid in all, in cents), count, buy date and monitored days, as the app sends them; null when taken. */
    private Object modify(JsonObject record, StandInServer.Call call) {
        String price = call.param("price");
        if (price != null && Integer.parseInt(price) <= 0) {
            return fail("购买价格需大于0");
        }
        if (price != null) record.addProperty("price", Integer.parseInt(price));
        if (call.param("buy_cnt") != null) record.addProperty("buy_cnt", Integer.parseInt(call.param("buy_cnt")));
        // The app sends the buy date alone and reads the time back as yyyy-MM-dd HH:mm:ss, the form stored.
        String time = call.param("create_time");
        if (time != null) record.addProperty("create_time", time.length() == 10 ? time + " 00:00:00" : time);
        if (call.param("days") != null) record.addProperty("days", Integer.parseInt(call.param("days")));
        record.addProperty("update_time", LocalDateTime.now().format(TIME));
        return null;
    }

    private static JsonObject saved(JsonObject record) {
        JsonObject inner = new JsonObject();
        inner.add("record_id", record.get("id"));
        return ok(inner);
    }

    private JsonObject item(JsonObject r) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "dp_id", "title", "img", "site_name", "site_id", "site_icon", "shop_name", "url",
                "days", "update_time", "create_time"}) {
            if (r.has(key)) item.add(key, r.get(key));
        }
        item.add("origin_url", r.get("url"));
        if (r.has("period")) item.add("adays", r.get("period"));
        JsonObject price = new JsonObject();
        if (r.has("price")) {
            price.add("paid_total_price", r.get("price"));
            price.add("paid_price", r.get("price"));
            price.addProperty("single_price", unitPaid(r));
        }
        if (r.has("current_price")) price.add("current_price", r.get("current_price"));
        price.addProperty("buy_cnt", String.valueOf(count(r)));
        item.add("price", price);
        return item;
    }

    /** Still protected: no buy date given yet, or the buy date plus the monitored days reaches today. */
    private boolean effective(JsonObject r) {
        if (empty(text(r, "create_time"))) {
            return true;
        }
        LocalDate bought = LocalDate.parse(text(r, "create_time").substring(0, 10));
        int days = r.has("days") ? r.get("days").getAsInt() : 0;
        return !bought.plusDays(Math.max(days, 1) - 1).isBefore(LocalDate.now());
    }

    /** The product costs less now than the unit price paid for it. */
    private boolean down(JsonObject r) {
        return r.has("price") && r.has("current_price") && r.get("current_price").getAsDouble() < unitPaid(r);
    }

    private double unitPaid(JsonObject r) {
        return r.get("price").getAsDouble() / count(r);
    }

    private int count(JsonObject r) {
        return r.has("buy_cnt") && r.get("buy_cnt").getAsInt() > 0 ? r.get("buy_cnt").getAsInt() : 1;
    }

    /** The catalogue's product of dpId or url as a purchase holds it (its shop, current price in cents, monitored period). */
    private JsonObject product(String dpId, String url) {
        JsonObject p = Catalogue.find(dpId, url);
        if (p == null) {
            return null;
        }
        JsonObject held = new JsonObject();
        for (String key : new String[]{"dp_id", "title", "img", "url", "site_id", "site_name", "site_icon"}) {
            held.add(key, p.get(key));
        }
        held.add("shop_name", p.get("shop"));
        held.addProperty("current_price", Math.round(p.get("price").getAsDouble() * 100));
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("dp_id").equals(p.get("dp_id"))) {
                held.add("period", e.getAsJsonObject().get("period"));
            }
        }
        return held;
    }

    private List<JsonObject> select(Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : purchases.values()) {
            if (which.test(r)) rows.add(0, r);
        }
        return rows;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "操作成功");
        if (data != null) answer.add("data", data);
        return answer;
    }

    static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", msg);
        return answer;
    }
}
