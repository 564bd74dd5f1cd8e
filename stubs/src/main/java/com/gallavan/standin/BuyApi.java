/*
 * Stand-in: the app server's link transfer for buying (app/UrlTransfer, app/RebateRedirect). The
 * rebate link is computed from the product link (sent, or that of the product of dp_id in the one
 * catalogue): a shop that standin/buy.json holds a rebate template for gets its union link, carrying
 * the pid and the product link; any other link gets no transfer, and the app opens it as it is. A
 * transfer by dp_id alone that gets no rebate link answers the product's own link, and none for a product without one.
 */
package com.gallavan.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public final class BuyApi implements StandInServer.Api {

    private final JsonObject data = StandInServer.data("buy").getAsJsonObject();

    @Override
    public void install(StandInServer server) {
        server.register("/app/UrlTransfer", call -> {
            String link = call.param("surl") != null ? call.param("surl") : call.param("url");
            if (link != null) {
                return transfer(link, call.param("dp_id"));
            }
            String own = urlOf(call.param("dp_id"));
            JsonObject answer = transfer(own, call.param("dp_id"));
            if (own != null && !answer.has("link")) {
                answer.addProperty("link", own);
            }
            return answer;
        });
        server.register("/app/RebateRedirect", call -> transfer(urlOf(call.param("dp_id")), call.param("dp_id")));
    }

    private JsonObject transfer(String link, String dpId) {
        JsonObject answer = WorthApi.ok(null);
        String host = link == null ? null : URI.create(link.trim()).getHost();
        if (host == null) {
            return answer;
        }
        for (JsonElement e : data.getAsJsonArray("rebates")) {
            JsonObject rebate = e.getAsJsonObject();
            if (Pattern.compile(rebate.get("site").getAsString()).matcher(host).find()) {
                String pid = rebate.get("pid").getAsString();
                answer.addProperty("link", String.format(rebate.get("link").getAsString(), pid,
                        dpId == null ? "" : dpId, URLEncoder.encode(link.trim(), StandardCharsets.UTF_8)));
                answer.addProperty("_pid", pid);
                break;
            }
        }
        return answer;
    }

    private String urlOf(String dpId) {
        JsonObject product = Catalogue.find(dpId, null);
        return product == null || product.get("url").isJsonNull() ? null : product.get("url").getAsString();
    }
}
