/*
 * Stand-in: the one product catalogue of the server stand-in, and the pictures it hands out. Every
 * product that a call lists (deal feed, lowest prices, coupons, subsidy and overseas boxes, hot
 * alerts and hot lists, searches, brands, popups, purchases) is held here, so the detail, price,
 * history, similar and worth calls answer it: the full records of standin/detail.json, then each
 * other product in the same form at its list price (a price series of today only, no promotions or
 * coupons of its own; the same products are those of its search model). The pictures are served
 * from the app's own picture host (v.shop.example), as squares of the product's colour where search
 * holds one.
 */
package com.gallavan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class Catalogue implements StandInServer.Api {

    /** Where every picture the stand-in hands out lives: a host the app sends to the stand-in. */
    static final String PICTURES = "https://v.shop.example/img/";
    private static final String[] DATA = {"detail", "shell", "deal", "search", "worth", "brand", "older", "user"};

    /** Every product by dp_id, in the form of standin/detail.json. */
    static final Map<String, JsonObject> PRODUCTS = Collections.unmodifiableMap(load());

    private static Map<String, JsonObject> load() {
        Map<String, JsonObject> all = new LinkedHashMap<>();
        for (JsonElement p : StandInServer.data("detail").getAsJsonObject().getAsJsonArray("products")) {
            all.put(p.getAsJsonObject().get("dp_id").getAsString(), p.getAsJsonObject());
        }
        add(all, StandInServer.data("shell").getAsJsonObject().getAsJsonArray("products"));
        JsonObject deal = StandInServer.data("deal").getAsJsonObject();
        for (String channel : new String[]{"lowest", "coupon", "bybt", "oversea", "hjxb", "hot"}) {
            add(all, deal.getAsJsonObject(channel).getAsJsonArray("products"));
        }
        JsonObject search = StandInServer.data("search").getAsJsonObject();
        add(all, search.getAsJsonArray("products"));
        add(all, StandInServer.data("worth").getAsJsonObject().getAsJsonArray("products"));
        for (JsonElement brand : StandInServer.data("brand").getAsJsonObject().getAsJsonArray("brands")) {
            add(all, brand.getAsJsonObject().getAsJsonArray("products"));
        }
        // A search product's same products are the other offers of its model.
        for (JsonElement e : search.getAsJsonArray("products")) {
            JsonObject p = all.get(e.getAsJsonObject().get("dp_id").getAsString());
            for (JsonElement o : search.getAsJsonArray("products")) {
                if (o != e && o.getAsJsonObject().get("group").equals(e.getAsJsonObject().get("group"))) {
                    p.getAsJsonArray("same").add(o.getAsJsonObject().get("dp_id"));
                }
            }
        }
        return all;
    }

    /** A listed product in the catalogue's form, unless the catalogue holds its id already. */
    private static void add(Map<String, JsonObject> all, JsonArray listed) {
        for (JsonElement e : listed) {
            JsonObject l = e.getAsJsonObject();
            if (all.containsKey(l.get("dp_id").getAsString())) {
                continue;
            }
            JsonObject p = new JsonObject();
            p.add("dp_id", l.get("dp_id"));
            p.add("title", l.get("title"));
            p.add("img", first(l, "img", "img_url"));
            p.add("url", first(l, "url", "item_url"));
            p.add("site_id", l.get("site_id"));
            p.add("site_name", first(l, "site_name", "e_site_name", "pretle"));
            p.add("site_icon", first(l, "site_icon", "preicon"));
            p.add("shop", first(l, "shop_name", "site_name", "pretle"));
            double price = l.has("price") ? l.get("price").getAsDouble() : l.get("current_price").getAsDouble() / 100;
            p.addProperty("price", price);
            if (l.has("price_protected")) {
                p.add("price_protected", l.get("price_protected"));
            }
            if (l.has("org_price") && l.get("org_price").getAsDouble() > price) {
                p.add("original_price", l.get("org_price"));
            }
            JsonArray today = new JsonArray();
            today.add(0);
            today.add(price);
            p.add("series", new JsonArray());
            p.getAsJsonArray("series").add(today);
            for (String none : new String[]{"promos", "coupons", "same", "similar"}) {
                p.add(none, new JsonArray());
            }
            all.put(l.get("dp_id").getAsString(), p);
        }
    }

    private static JsonElement first(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && !o.get(key).isJsonNull()) {
                return o.get(key);
            }
        }
        return null;
    }

    /** The product of dp_id, else the one whose link the url (or a text) holds, the longest link first; null if none. */
    static JsonObject find(String dpId, String url) {
        if (dpId != null && PRODUCTS.containsKey(dpId)) {
            return PRODUCTS.get(dpId);
        }
        JsonObject found = null;
        for (JsonObject p : url == null ? Collections.<JsonObject>emptyList() : PRODUCTS.values()) {
            String link = p.get("url").isJsonNull() ? null : p.get("url").getAsString();
            if (link != null && url.contains(link) && (found == null || link.length() > found.get("url").getAsString().length())) {
                found = p;
            }
        }
        return found;
    }

    /** Serves every picture the data hands out: a square of its product's search colour, or of a colour of its own. */
    @Override
    public void install(StandInServer server) {
        Map<String, Color> colours = new LinkedHashMap<>();
        JsonObject search = StandInServer.data("search").getAsJsonObject();
        for (JsonElement e : search.getAsJsonArray("products")) {
            colours.put(e.getAsJsonObject().get("img").getAsString(), Color.decode(e.getAsJsonObject().get("color").getAsString()));
        }
        search.getAsJsonObject("detail_products").entrySet().forEach(e -> colours.put(PRODUCTS.get(e.getKey()).get("img").getAsString(),
                Color.decode(e.getValue().getAsJsonObject().get("color").getAsString())));
        List<String> pictures = new ArrayList<>();
        for (String name : DATA) {
            collect(StandInServer.data(name), pictures);
        }
        for (String picture : pictures) {
            Color colour = colours.getOrDefault(picture, Color.getHSBColor((picture.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
            byte[] png = png(colour);
            server.register(URI.create(picture).getPath(), call -> png);
        }
    }

    private static void collect(JsonElement e, List<String> pictures) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(entry -> collect(entry.getValue(), pictures));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(item -> collect(item, pictures));
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith(PICTURES) && !pictures.contains(e.getAsString())) {
            pictures.add(e.getAsString());
        }
    }

    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
