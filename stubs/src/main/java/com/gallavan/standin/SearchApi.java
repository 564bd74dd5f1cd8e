/*
 * Stand-in: the app server's calls of search, scan, search by image, browse history and shop-around.
 * The catalogue is standin/search.json's products plus the detail catalogue's (standin/detail.json), so a
 * product found opens a detail the detail calls know.
 * Every answer is computed from the catalogue in standin/search.json (products of several shops, grouped
 * by the model they are) and what the app sends: a keyword search matches, filters, sorts and pages the
 * catalogue (the book lists ask for an author's or a publisher's books instead; a word that holds a
 * product's link finds that product of the one catalogue); suggestions and hot words come from its titles, brands and categories; a bar code names the
 * product carrying it; an uploaded picture or a sample's picture finds the products whose pictures are
 * nearest in colour; a category of the deal channels (standin/deal.json) lists that channel's products of it and of
 * those under it: the lowest-price list's with lowest=1, else the coupons'; shop-around lists the catalogue's models with their offers by category, and a
 * model's offers by shop. The browse history's rows come from the one catalogue (Catalogue), which also
 * serves the pictures. A search for a word that standin/search.json groups models under ("boxes") sends them as its hot
 * comparison boxes, whose items' details (app/marketStd) the one catalogue answers.
 */
package com.gallavan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class SearchApi implements StandInServer.Api {

    private static final JsonObject DATA = StandInServer.data("search").getAsJsonObject();
    /** The search catalogue: its own products and the detail catalogue's, with what search knows of them. */
    private static final JsonArray CATALOGUE = catalogue();
    private static final JsonObject DEALS = StandInServer.data("deal").getAsJsonObject();

    private static JsonArray catalogue() {
        JsonArray all = DATA.getAsJsonArray("products").deepCopy();
        JsonObject known = DATA.getAsJsonObject("detail_products");
        for (JsonElement e : StandInServer.data("detail").getAsJsonObject().getAsJsonArray("products")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject p = known.getAsJsonObject(d.get("dp_id").getAsString()).deepCopy();
            for (String field : new String[]{"dp_id", "title", "img", "url", "price", "site_id", "site_name"}) {
                p.add(field, d.get(field));
            }
            p.add("e_site_name", d.get("site_name"));
            for (String field : new String[]{"author", "publisher"}) {
                if (d.has(field)) {
                    p.add(field, d.get(field));
                }
            }
            p.addProperty("review_cnt", p.get("sales_cnt").getAsLong() / 10);
            all.add(p);
        }
        return all;
    }

    @Override
    public void install(StandInServer server) {
        server.register("/app/v3/search", this::search);
        server.register("/app/chaquanbao_label", call -> {
            JsonObject answer = ok(null);
            answer.add("list", strings(hotWords()));
            return answer;
        });
        server.register("/suggest.php", call -> String.join("\n", suggestions(call.param("q"))));
        server.register("/app/HotPart", call -> {
            List<JsonObject> hot = products(p -> true);
            hot.sort(Comparator.comparingLong((JsonObject p) -> p.get("sales_cnt").getAsLong()).reversed());
            JsonObject answer = ok(null);
            answer.add("list", rows(hot.subList(0, Math.min(6, hot.size()))));
            return answer;
        });
        server.register("/app/scanner", call -> {
            List<JsonObject> named = products(p -> p.has("ean") && p.get("ean").getAsString().equals(call.param("code")));
            if (named.isEmpty()) {
                return error(0, "未找到该条码的商品");
            }
            JsonObject inner = new JsonObject();
            inner.add("text", named.get(0).get("title"));
            return ok(inner);
        });
        server.register("/app/searchImgSam", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : DATA.getAsJsonArray("samples")) {
                JsonObject sample = e.getAsJsonObject();
                JsonObject product = product(sample.get("dp_id").getAsString());
                JsonObject item = new JsonObject();
                item.add("img", product.get("img"));
                item.add("tle", product.get("title"));
                item.add("tip", sample.get("tip"));
                list.add(item);
            }
            JsonObject inner = new JsonObject();
            inner.add("list", list);
            return ok(inner);
        });
        server.register("/app/searchImage", call -> sameImage(call, colorOf(uploadedImage(call))));
        server.register("/app/search_image", call -> {
            JsonObject shown = imageOwner(call.param("img"), call.param("dp_id"));
            return sameImage(call, shown == null ? null : Color.decode(shown.get("color").getAsString()));
        });
        server.register("/app/MarketOffer", this::marketOffer);
        server.register("/app/market_sid", this::marketSid);
        server.register("/app/categoryList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : DATA.getAsJsonArray("tabs")) {
                list.add(category(e.getAsJsonObject()));
            }
            JsonObject answer = ok(null);
            answer.add("list", list);
            return answer;
        });
    }

    /** One page of a keyword search: the matching products filtered by shop, category, brand and price, sorted, with the options to narrow them. */
    private Object search(StandInServer.Call call) {
        List<String> words = words(call.param("w"));
        // The book lists ask by author or publisher instead of words.
        String author = call.param("author");
        String publisher = call.param("publisher");
        JsonObject linked = linked(call.param("w"));
        String category = call.param("category_id");
        List<JsonObject> deals = deals(category, "1".equals(call.param("lowest")));
        List<JsonObject> matching = deals != null ? deals : linked != null ? List.of(linked) : products(author == null && publisher == null
                ? p -> matches(p, words) : p -> held(p, "author", author) || held(p, "publisher", publisher));
        List<JsonObject> filtered = new ArrayList<>();
        String site = call.param("site");
        String brand = call.param("brand_id");
        double[] price = priceRange(call.param("price"));
        for (JsonObject p : matching) {
            if (site != null && !site.isEmpty() && !"default".equals(site) && !site.equals(p.get("site_id").getAsString())) {
                continue;
            }
            if (deals == null && category != null && !category.isEmpty() && !category.equals(p.get("category_id").getAsString())) {
                continue;
            }
            if (brand != null && !brand.isEmpty() && !brand.equals(p.get("brand_id").getAsString())) {
                continue;
            }
            double pri = p.get("price").getAsDouble();
            if (pri < price[0] || pri > price[1]) {
                continue;
            }
            filtered.add(p);
        }
        sort(filtered, call.param("sort"));
        JsonObject answer = ok(null);
        answer.add("list", rows(page(filtered, call)));
        String get = call.param("get") == null ? "" : call.param("get");
        if (get.contains("options")) {
            answer.add("opt", options(matching, get.contains("site"), words));
            // the boxes compare every shop's offers, so a shop's tab has none
            JsonArray boxes = boxes(words);
            if (!boxes.isEmpty() && (site == null || site.isEmpty() || "default".equals(site))) {
                answer.getAsJsonObject("opt").add("slineBox", boxes);
            }
        }
        return answer;
    }

    /**
     * The hot comparison boxes (tag market) of the searched words, as standin/search.json groups them: each item is a
     * model, under its cheapest offer's id, picture and title, with its lowest price, its count of shops and their reviews.
     */
    private static JsonArray boxes(List<String> words) {
        JsonArray boxes = new JsonArray();
        for (JsonElement e : DATA.getAsJsonArray("boxes")) {
            JsonObject box = e.getAsJsonObject();
            if (!words.contains(box.get("word").getAsString())) {
                continue;
            }
            JsonArray sub = new JsonArray();
            for (JsonElement group : box.getAsJsonArray("groups")) {
                List<JsonObject> offers = products(p -> p.get("group").equals(group));
                offers.sort(Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
                JsonObject item = new JsonObject();
                item.add("id", offers.get(0).get("dp_id"));
                item.add("img", offers.get(0).get("img"));
                item.addProperty("imgt", offers.size() + "家比价");
                item.add("tag", offers.get(0).get("title"));
                item.addProperty("prit", lowest(offers));
                item.addProperty("review_cnt", offers.stream().mapToLong(p -> p.get("review_cnt").getAsLong()).sum());
                sub.add(item);
            }
            JsonObject answer = pair("tab", box.get("tab").getAsString(), "tkey", box.get("tkey").getAsString());
            answer.addProperty("tag", "market");
            answer.add("sub", sub);
            boxes.add(answer);
        }
        return boxes;
    }

    /**
     * A deal channel's products of the category (its tab or category) and of those under it, the word being the
     * category's name: the lowest-price list's with lowest=1, else the coupons' when the key is a coupon category's;
     * null for any other search.
     */
    private static List<JsonObject> deals(String category, boolean lowest) {
        if (category == null || category.isEmpty()) {
            return null;
        }
        JsonObject channel = DEALS.getAsJsonObject(lowest ? "lowest" : "coupon");
        Set<String> keys = DealApi.under(channel.getAsJsonArray(lowest ? "tabs" : "categories"), category);
        if (!lowest && keys.isEmpty()) {
            return null;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : channel.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (keys.contains(p.get("cat").getAsString()) || (p.has("tab") && keys.contains(p.get("tab").getAsString()))) {
                found.add(lowest ? p : couponRow(p));
            }
        }
        return found;
    }

    /** A coupon product under the names a search row gives its picture, link, shop and coupon. */
    private static JsonObject couponRow(JsonObject p) {
        JsonObject row = p.deepCopy();
        row.add("img", p.get("img_url"));
        row.add("url", p.get("item_url"));
        row.add("e_site_name", p.get("site_name"));
        JsonObject coupon = row.getAsJsonObject("coupon");
        coupon.add("text", coupon.remove("detail"));
        return row;
    }

    /** A product matches when every word is in its title, brand or category. */
    private static boolean matches(JsonObject p, List<String> words) {
        String text = (p.get("title").getAsString() + " " + p.get("brand").getAsString() + " "
                + p.get("category").getAsString()).toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return !words.isEmpty();
    }

    /**
     * The product whose link the word holds (a link alone or inside a sentence), as Catalogue finds one by the link a
     * text holds: the search catalogue's row of it, or its shop, title, picture and price from the one catalogue.
     */
    private static JsonObject linked(String w) {
        JsonObject found = Catalogue.find(null, w);
        JsonObject p = found == null ? null : product(found.get("dp_id").getAsString());
        if (found == null || p != null) {
            return p;
        }
        p = new JsonObject();
        for (String field : new String[]{"dp_id", "title", "img", "url", "price", "site_id", "site_name"}) {
            p.add(field, found.get(field));
        }
        p.add("e_site_name", found.get("site_name"));
        p.add("shop_name", found.get("shop"));
        return p;
    }

    private static boolean held(JsonObject p, String field, String value) {
        return value != null && p.has(field) && value.equals(p.get(field).getAsString());
    }

    private static List<String> words(String w) {
        List<String> words = new ArrayList<>();
        for (String word : (w == null ? "" : w).toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /** "min-max", "min-" or "-max"; a missing or unreadable bound does not limit. */
    private static double[] priceRange(String range) {
        double[] bounds = {0, Double.MAX_VALUE};
        if (range == null || !range.contains("-")) {
            return bounds;
        }
        String[] parts = range.split("-", -1);
        try {
            if (!parts[0].trim().isEmpty()) {
                bounds[0] = Double.parseDouble(parts[0].trim());
            }
            if (!parts[1].trim().isEmpty()) {
                bounds[1] = Double.parseDouble(parts[1].trim());
            }
        } catch (NumberFormatException e) {
            return new double[]{0, Double.MAX_VALUE};
        }
        return bounds;
    }

    /** The sorts the options offer: sales (most first), price_asc, price_desc; anything else keeps the catalogue's order. */
    private static void sort(List<JsonObject> products, String sort) {
        if ("sales".equals(sort)) {
            products.sort(Comparator.comparingLong((JsonObject p) -> p.get("sales_cnt").getAsLong()).reversed());
        } else if ("price_asc".equals(sort)) {
            products.sort(Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
        } else if ("price_desc".equals(sort)) {
            products.sort(Comparator.comparingDouble((JsonObject p) -> p.get("price").getAsDouble()).reversed());
        }
    }

    private static <T> List<T> page(List<T> all, StandInServer.Call call) {
        int page = intParam(call, "pg", 1);
        int size = intParam(call, "ps", 20);
        int from = Math.min(all.size(), Math.max(0, page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The shops, categories and brands of the matches, the sorts, a price range and the related words. */
    private static JsonObject options(List<JsonObject> matching, boolean withSites, List<String> words) {
        JsonObject opt = new JsonObject();
        Map<String, String> sites = new LinkedHashMap<>();
        Map<String, String> categories = new LinkedHashMap<>();
        Map<String, String> brands = new LinkedHashMap<>();
        for (JsonObject p : matching) {
            sites.put(p.get("site_id").getAsString(), p.get("site_name").getAsString());
            // a product found by its link that only the one catalogue holds has no category or brand here
            if (p.has("brand")) {
                categories.put(p.get("category_id").getAsString(), p.get("category").getAsString());
                brands.put(p.get("brand_id").getAsString(), p.get("brand").getAsString());
            }
        }
        if (withSites && !matching.isEmpty()) {
            JsonArray site = new JsonArray();
            site.add(pair("tab", "default", "show", "全部"));
            sites.forEach((k, v) -> site.add(pair("tab", k, "show", v)));
            opt.add("site", site);
        }
        JsonArray category = new JsonArray();
        categories.forEach((k, v) -> category.add(pair("category_id", k, "name", v)));
        opt.add("categories", category);
        JsonArray brand = new JsonArray();
        brands.forEach((k, v) -> brand.add(pair("brand_id", k, "brand_name", v)));
        opt.add("brand", brand);
        JsonArray rwords = new JsonArray();
        for (String related : relatedWords(matching, words)) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tag", related);
            rwords.add(tag);
        }
        opt.add("rwords", rwords);
        JsonObject extra = new JsonObject();
        JsonArray sbutton = new JsonArray();
        sbutton.add(sortButton("sales", new String[][]{{"销量", "sales"}}));
        sbutton.add(sortButton("price", new String[][]{{"价格", "price"}, {"价格从低到高", "price_asc"}, {"价格从高到低", "price_desc"}}));
        extra.add("sbutton", sbutton);
        JsonObject priceRange = new JsonObject();
        priceRange.addProperty("enable", true);
        priceRange.addProperty("key", "price");
        priceRange.addProperty("name", "价格区间");
        extra.add("price_range", priceRange);
        opt.add("extra", extra);
        return opt;
    }

    /** The brands and categories of the matches that are not already searched words. */
    private static List<String> relatedWords(List<JsonObject> matching, List<String> words) {
        Set<String> related = new LinkedHashSet<>();
        for (JsonObject p : matching) {
            for (String field : new String[]{"brand", "category"}) {
                String word = p.has(field) ? p.get(field).getAsString() : "";
                if (!word.isEmpty() && !words.contains(word.toLowerCase(Locale.ROOT))) {
                    related.add(word);
                }
            }
        }
        return new ArrayList<>(related);
    }

    private static JsonObject sortButton(String key, String[][] values) {
        JsonObject button = new JsonObject();
        button.addProperty("key", key);
        JsonArray value = new JsonArray();
        for (String[] v : values) {
            JsonObject item = pair("text", v[0], "value", v[1]);
            item.addProperty("flag", "1");
            value.add(item);
        }
        button.add("value", value);
        return button;
    }

    /** Categories and brands ranked by how much their products sell, best first. */
    private static List<String> hotWords() {
        Map<String, Long> sales = new LinkedHashMap<>();
        for (JsonObject p : products(p -> true)) {
            for (String field : new String[]{"category", "brand"}) {
                sales.merge(p.get(field).getAsString(), p.get("sales_cnt").getAsLong(), Long::sum);
            }
        }
        List<String> words = new ArrayList<>(sales.keySet());
        words.sort(Comparator.comparingLong((String w) -> sales.get(w)).reversed());
        return words;
    }

    /** Up to ten titles, brands and categories that contain the typed text. */
    private static List<String> suggestions(String q) {
        Set<String> out = new LinkedHashSet<>();
        String typed = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        if (typed.isEmpty()) {
            return new ArrayList<>();
        }
        for (JsonObject p : products(p -> true)) {
            for (String field : new String[]{"title", "brand", "category"}) {
                String text = p.get(field).getAsString();
                if (text.toLowerCase(Locale.ROOT).contains(typed) && out.size() < 10) {
                    out.add(text);
                }
            }
        }
        return new ArrayList<>(out);
    }

    /** The picture of a multipart upload ("img" part). */
    private static BufferedImage uploadedImage(StandInServer.Call call) throws IOException {
        byte[] body = call.bytes;
        int start = indexOf(body, "\r\n\r\n".getBytes(), 0);
        if (start < 0) {
            return null;
        }
        String contentType = call.header("Content-Type");
        String boundary = contentType == null || !contentType.contains("boundary=") ? null
                : "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int end = boundary == null ? body.length : indexOf(body, boundary.getBytes(), start + 4);
        byte[] image = java.util.Arrays.copyOfRange(body, start + 4, end < 0 ? body.length : end);
        return ImageIO.read(new ByteArrayInputStream(image));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Color colorOf(BufferedImage image) {
        if (image == null) {
            return null;
        }
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < image.getHeight(); y += Math.max(1, image.getHeight() / 32)) {
            for (int x = 0; x < image.getWidth(); x += Math.max(1, image.getWidth() / 32)) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
                n++;
            }
        }
        return new Color((int) (r / n), (int) (g / n), (int) (b / n));
    }

    /** The catalogue's product shown in the picture at url, or the product dpid. */
    private static JsonObject imageOwner(String url, String dpid) {
        for (JsonObject p : products(p -> true)) {
            if (p.get("img").getAsString().equals(url) || p.get("dp_id").getAsString().equals(dpid)) {
                return p;
            }
        }
        return null;
    }

    /**
     * The products whose pictures are nearest in colour to the given one, nearest first (or in the sort
     * asked), of the shop tab asked, one page of them; the tabs are 全部 and the shops of all of them.
     */
    private static Object sameImage(StandInServer.Call call, Color color) {
        if (color == null) {
            return error(0, "图片无法识别");
        }
        List<JsonObject> ranked = products(p -> true);
        ranked.sort(Comparator.comparingDouble(p -> distance(color, Color.decode(p.get("color").getAsString()))));
        List<JsonObject> near = new ArrayList<>();
        double nearest = distance(color, Color.decode(ranked.get(0).get("color").getAsString()));
        for (JsonObject p : ranked) {
            if (distance(color, Color.decode(p.get("color").getAsString())) <= nearest + 60) {
                near.add(p);
            }
        }
        // A shop tab (tab, a site id) keeps that shop's products; sort orders them as a search does.
        String shop = call.param("tab");
        List<JsonObject> shown = new ArrayList<>(near);
        shown.removeIf(p -> shop != null && !shop.isEmpty() && !"default".equals(shop) && !shop.equals(p.get("site_id").getAsString()));
        sort(shown, call.param("sort"));
        JsonObject inner = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject p : page(shown, call)) {
            JsonObject row = row(p);
            row.addProperty("_posi", "imageSame");
            list.add(row);
        }
        inner.add("list", list);
        JsonObject opt = new JsonObject();
        JsonArray tab = new JsonArray();
        tab.add(pair("tab", "default", "show", "全部"));
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject p : near) {
            if (seen.add(p.get("site_id").getAsString())) {
                tab.add(pair("tab", p.get("site_id").getAsString(), "show", p.get("site_name").getAsString()));
            }
        }
        opt.add("tab", tab);
        inner.add("opt", opt);
        return ok(inner);
    }

    private static double distance(Color a, Color b) {
        int dr = a.getRed() - b.getRed(), dg = a.getGreen() - b.getGreen(), db = a.getBlue() - b.getBlue();
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    /**
     * Shop-around: the models (groups of offers) of a category tab, or those matching the word, each with
     * its cheapest offer as cover and its offers (prices in cents); the tabs when asked (atab=1), the sorts
     * and brands on the first page.
     */
    private Object marketOffer(StandInServer.Call call) {
        String tab = call.param("tab");
        String cid = call.param("cid");
        String brand = call.param("bid");
        List<String> words = words(call.param("w"));
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject p : products(p -> true)) {
            if (tab != null && !tab.isEmpty() && !tab.equals(p.get("tab").getAsString())) {
                continue;
            }
            if (cid != null && !cid.isEmpty() && !cid.equals(p.get("sub").getAsString())) {
                continue;
            }
            if (brand != null && !brand.isEmpty() && !brand.equals(p.get("brand_id").getAsString())) {
                continue;
            }
            if (!words.isEmpty() && !matches(p, words)) {
                continue;
            }
            groups.computeIfAbsent(p.get("group").getAsString(), g -> new ArrayList<>()).add(p);
        }
        List<List<JsonObject>> models = new ArrayList<>(groups.values());
        String sort = call.param("sort");
        if ("sales".equals(sort)) {
            models.sort(Comparator.comparingLong((List<JsonObject> m) -> m.stream().mapToLong(p -> p.get("sales_cnt").getAsLong()).sum()).reversed());
        } else if ("price_asc".equals(sort) || "price_desc".equals(sort)) {
            Comparator<List<JsonObject>> byPrice = Comparator.comparingDouble(SearchApi::lowest);
            models.sort("price_asc".equals(sort) ? byPrice : byPrice.reversed());
        }
        JsonArray list = new JsonArray();
        for (List<JsonObject> offers : page(models, call)) {
            offers.sort(Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
            JsonObject model = new JsonObject();
            model.add("sid", offers.get(0).get("group"));
            model.addProperty("cnt", offers.size());
            JsonObject cover = new JsonObject();
            cover.add("img", offers.get(0).get("img"));
            cover.add("title", offers.get(0).get("title"));
            cover.addProperty("pri", Math.round(lowest(offers) * 100));
            cover.add("dp_id", offers.get(0).get("dp_id"));
            model.add("cover", cover);
            JsonArray offerRows = new JsonArray();
            for (JsonObject p : offers) {
                JsonObject row = row(p);
                row.addProperty("price", Math.round(p.get("price").getAsDouble() * 100));
                offerRows.add(row);
            }
            model.add("list", offerRows);
            list.add(model);
        }
        JsonObject inner = new JsonObject();
        inner.add("list", list);
        JsonObject options = new JsonObject();
        if ("1".equals(call.param("atab"))) {
            JsonArray tabs = new JsonArray();
            tabs.add(pair("name", "", "show_name", "全部"));
            DATA.getAsJsonArray("tabs").forEach(tabs::add);
            options.add("tabs", tabs);
        }
        if (intParam(call, "pg", 1) == 1) {
            JsonArray sbutton = new JsonArray();
            sbutton.add(sortButton("default", new String[][]{{"综合", ""}}));
            sbutton.add(sortButton("sales", new String[][]{{"销量", "sales"}}));
            sbutton.add(sortButton("price", new String[][]{{"价格从低到高", "price_asc"}, {"价格从高到低", "price_desc"}}));
            options.add("sbutton", sbutton);
            Map<String, JsonObject> brands = new LinkedHashMap<>();
            for (List<JsonObject> offers : models) {
                JsonObject p = offers.get(0);
                JsonObject b = brands.computeIfAbsent(p.get("brand_id").getAsString(),
                        id -> pair("aid", id, "name", p.get("brand").getAsString()));
                b.addProperty("cnt", String.valueOf(Integer.parseInt(b.has("cnt") ? b.get("cnt").getAsString() : "0") + 1));
            }
            JsonArray brandList = new JsonArray();
            brands.values().forEach(brandList::add);
            options.add("brand", brandList);
        }
        inner.add("options", options);
        return ok(inner);
    }

    /**
     * app/market_sid: the offers of a shop-around model (sid), of the shop asked (tab, a site id), in the
     * sort asked (sales, price as price_asc, price_desc), a page at a time; with filters=options its shops and sorts.
     */
    private Object marketSid(StandInServer.Call call) {
        String tab = call.param("tab");
        List<JsonObject> offers = products(p -> p.get("group").getAsString().equals(call.param("sid")));
        JsonObject inner = new JsonObject();
        if (call.param("filters") != null && call.param("filters").contains("options")) {
            JsonArray tabs = new JsonArray();
            tabs.add(pair("key", "", "name", "全部"));
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject p : offers) {
                if (seen.add(p.get("site_id").getAsString())) {
                    tabs.add(pair("key", p.get("site_id").getAsString(), "name", p.get("site_name").getAsString()));
                }
            }
            JsonArray sbutton = new JsonArray();
            sbutton.add(sortButton("default", new String[][]{{"综合", ""}}));
            sbutton.add(sortButton("sales", new String[][]{{"销量", "sales"}}));
            sbutton.add(sortButton("price", new String[][]{{"价格", "price"}, {"价格从低到高", "price_asc"}, {"价格从高到低", "price_desc"}}));
            JsonObject sort = new JsonObject();
            sort.add("sbutton", sbutton);
            JsonObject options = new JsonObject();
            options.add("tab", tabs);
            options.add("sort", sort);
            inner.add("options", options);
        }
        offers.removeIf(p -> tab != null && !tab.isEmpty() && !tab.equals(p.get("site_id").getAsString()));
        sort(offers, "price".equals(call.param("sort")) ? "price_asc" : call.param("sort"));
        inner.add("list", rows(page(offers, call)));
        return ok(inner);
    }

    private static double lowest(List<JsonObject> offers) {
        return offers.stream().mapToDouble(p -> p.get("price").getAsDouble()).min().orElse(0);
    }

    /** A category of the category page: its tab key and name, and its sub-categories. */
    private static JsonObject category(JsonObject tab) {
        JsonObject item = pair("cid", tab.get("name").getAsString(), "show", tab.get("show_name").getAsString());
        item.add("k", tab.get("name"));
        if (tab.has("icon")) {
            item.add("icon", tab.get("icon"));
        }
        if (tab.has("sub")) {
            JsonArray sub = new JsonArray();
            for (JsonElement e : tab.getAsJsonArray("sub")) {
                sub.add(category(e.getAsJsonObject()));
            }
            item.add("sub", sub);
        }
        return item;
    }

    /** Browse history (app/footprint without opt): the products of the given ids, in the order asked, from the one catalogue. */
    static JsonArray footprint(String ids) {
        JsonArray list = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject p = Catalogue.PRODUCTS.get(id);
            if (p == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("dpid", id);
            row.add("title", p.get("title"));
            row.add("img_url", p.get("img"));
            row.add("item_url", p.get("url"));
            row.add("price", p.get("price"));
            row.add("site_id", p.get("site_id"));
            row.add("site_name", p.get("site_name"));
            row.add("e_site_name", p.get("site_name"));
            list.add(row);
        }
        return list;
    }

    /** The search catalogue's record of dpid (with its sales_cnt and review_cnt); null if search doesn't hold it. */
    static JsonObject product(String dpid) {
        List<JsonObject> found = products(p -> p.get("dp_id").getAsString().equals(dpid));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> products(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : CATALOGUE) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray rows(List<JsonObject> products) {
        JsonArray rows = new JsonArray();
        products.forEach(p -> rows.add(row(p)));
        return rows;
    }

    /** A product as list answers name its fields. */
    private static JsonObject row(JsonObject p) {
        JsonObject row = p.deepCopy();
        for (String held : new String[]{"group", "tab", "sub", "color", "ean"}) {
            row.remove(held);
        }
        return row;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static JsonObject pair(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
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

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("error_msg", msg);
        return answer;
    }
}
