/*
 * Stand-in: the app's server, which can't be had. An HTTP server on loopback that answers the calls the
 * built jobs make, computed from the data it holds (standin/*.json) and from what the app sends. Each
 * part of the app installs its calls through an Api listed in META-INF/services/com.gallavan.standin.StandInServer$Api.
 * The app reaches it through its own developer network setting (plain HTTP to an address, the real host
 * in the Host header).
 */
package com.gallavan.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** The calls of one part of the app. */
    public interface Api {
        void install(StandInServer server);
    }

    /** Answers one call: a String is sent as it is, anything else as JSON. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One request as the server received it. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        /** The body as sent, for binary uploads. */
        public final byte[] bytes;
        public final Map<String, List<String>> headers;
        public int status = 200;
        /** Headers to send with the answer, e.g. Set-Cookie. */
        public final Map<String, List<String>> responseHeaders = new LinkedHashMap<>();

        Call(String method, String host, String path, Map<String, String> query, Map<String, String> form,
             byte[] bytes, Map<String, List<String>> headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.form = form;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.headers = headers;
        }

        /** A parameter from the query string or the form body. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public JsonElement json() {
            return JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
        }
    }

    private static StandInServer shared;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new Gson();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        for (Api api : ServiceLoader.load(Api.class, StandInServer.class.getClassLoader())) {
            api.install(this);
        }
        http.start();
    }

    /** The server of this process, started on first use. */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server: cannot listen on loopback", e);
            }
        }
        return shared;
    }

    /** host:port to give the app's network setting. */
    public String address() {
        return http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** Answers path on every host. */
    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Answers path on one host only (the value of the Host header the app sends). */
    public void register(String host, String path, Handler handler) {
        handlers.put(host + path, handler);
    }

    /** The handler answering path on every host, so an Api can build on another's; null if none. */
    public Handler handler(String path) {
        return handlers.get(path);
    }

    /** "METHOD host path" of every call received, oldest first. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Reads standin/NAME.json from the class path. */
    public static JsonElement data(String name) {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin/" + name + ".json");
        if (in == null) {
            throw new IllegalArgumentException("stand-in server: no data standin/" + name + ".json");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        int status;
        String type = "application/json; charset=utf-8";
        Call call = null;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getRawPath();
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            String body = new String(bytes, StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                    ? params(body) : new LinkedHashMap<>();
            call = new Call(exchange.getRequestMethod(), host, path, params(exchange.getRequestURI().getRawQuery()),
                    form, bytes, exchange.getRequestHeaders());
            log.add(call.method + " " + host + " " + path);
            Handler handler = handlers.get(host + path);
            if (handler == null) {
                handler = handlers.get(path);
            }
            if (handler == null) {
                status = 404;
                out = ("{\"code\":404,\"msg\":\"no such call: " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer = handler.handle(call);
                status = call.status;
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                    type = "application/octet-stream";
                } else {
                    String text = answer instanceof String ? (String) answer : gson.toJson(answer);
                    out = text.getBytes(StandardCharsets.UTF_8);
                    if (answer instanceof String && !text.trim().startsWith("{") && !text.trim().startsWith("[")) {
                        type = text.trim().startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            out = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (call != null) {
            exchange.getResponseHeaders().putAll(call.responseHeaders);
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
