/*
 * Stand-in: the video host's float-ball call (float): the app reports how long the float ball was
 * on (startTime, endTime, distance, uid); the time is added up per device and the total answered. The
 * clipboard's read report (uid, position, currentTime) on the same path is taken.
 */
package com.gallavan.standin;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FloatBallApi implements StandInServer.Api {

    private final Map<String, Long> seconds = new ConcurrentHashMap<>();

    @Override
    public void install(StandInServer server) {
        server.register("v.shop.example", "/float", call -> {
            if (call.param("startTime") == null) {
                // The clipboard's read report (position, currentTime): taken.
                return WorthApi.ok(null);
            }
            long start = Long.parseLong(call.param("startTime"));
            long end = Long.parseLong(call.param("endTime"));
            long total = seconds.merge(String.valueOf(call.param("uid")), Math.max(0, end - start), Long::sum);
            JsonObject answer = WorthApi.ok(null);
            answer.addProperty("total", total);
            return answer;
        });
    }
}
