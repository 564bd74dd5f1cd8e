/* Stand-in: old Weibo "net" SDK (not served by any registry). Makes an open-API call over HTTP: GET
 * with the parameters in the query, POST as a form, or as multipart with the image as "pic" when one
 * is given. The token's access_token is added unless the parameters hold one. A failed connection or
 * any status but 200 is a WeiboException carrying Weibo's error and error_code. */
package com.weibo.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Utility {

    public static String openUrl(Context context, String url, String method, WeiboParameters params, Oauth2AccessToken token)
            throws WeiboException {
        return openUrl(context, url, method, params, null, token);
    }

    public static String openUrl(Context context, String url, String method, WeiboParameters params, byte[] file,
                                 Oauth2AccessToken token) throws WeiboException {
        if (token != null && token.getToken() != null && !params.has("access_token")) {
            params.add("access_token", token.getToken());
        }
        try {
            boolean get = "GET".equals(method);
            HttpURLConnection connection = (HttpURLConnection) new URL(get ? url + "?" + params.encode() : url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(get ? "GET" : "POST");
            if (!get) {
                connection.setDoOutput(true);
                byte[] body;
                if (file == null) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    body = params.encode().getBytes(StandardCharsets.UTF_8);
                } else {
                    String boundary = UUID.randomUUID().toString();
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipart(boundary, params, file);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            String answer = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            if (status != 200) {
                throw error(status, answer);
            }
            return answer;
        } catch (IOException e) {
            throw new WeiboException(String.valueOf(e.getMessage()));
        }
    }

    /** Weibo answers an error as {"error": ..., "error_code": ...}. */
    private static WeiboException error(int status, String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            return new WeiboException(json.optString("error", answer), json.optInt("error_code", -1));
        } catch (JSONException e) {
            return new WeiboException(answer.isEmpty() ? "HTTP " + status : answer);
        }
    }

    private static byte[] multipart(String boundary, WeiboParameters params, byte[] file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String[] pair : params.pairs) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair[0] + "\"\r\n\r\n"
                    + pair[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(file);
        out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
