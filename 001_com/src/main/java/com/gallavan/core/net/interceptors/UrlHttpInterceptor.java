/*
 * Rewrites the scheme, host and port of each request in two optional steps before passing it on.
 * First, a base_url header is removed, and its first value selects one of the Urls.Host entries,
 * with null or unknown values falling back to APP; that entry's HTTPS origin replaces the URL's
 * origin while the path and query stay. Second, when the developer service reports isOpenZLNet and
 * the host is one of the app's own (Urls.isOwnUrl), the request is sent over plain http to the
 * developer-configured address. In that case a Host header keeps the intended host name.
 */
package com.gallavan.core.net.interceptors;

import android.text.TextUtils;

import com.gallavan.core.net.Urls;
import com.gallavan.core.router.developer.DeveloperRouterManager;
import com.gallavan.core.router.developer.IDeveloperService;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlHttpInterceptor implements Interceptor {
    private static final String TAG = "UrlHttpInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        // Only the first base_url value is used, and the header is removed from the outgoing
        // request.
        List<String> bases = request.headers("base_url");
        String base = null;
        if (bases != null && bases.size() > 0) {
            requestBuilder.removeHeader("base_url");
            base = bases.get(0);
            HttpUrl httpUrl = null;
            if (base != null) {
                switch (base) {
                    case "app":
                        httpUrl = HttpUrl.parse(Urls.toString(Urls.Scheme.HTTPS, Urls.Host.APP));
                        break;
                    case "orgApp":
                        httpUrl = HttpUrl.parse(Urls.toString(Urls.Scheme.HTTPS, Urls.Host.OrgApp));
                        break;
                    case "user":
                        httpUrl = HttpUrl.parse(Urls.toString(Urls.Scheme.HTTPS, Urls.Host.USER));
                        break;
                    case "u_gallavan":
                        httpUrl = HttpUrl.parse(Urls.toString(Urls.Scheme.HTTPS, Urls.Host.U_GWD));
                        break;
                    case "v_app":
                        httpUrl = HttpUrl.parse(Urls.toString(Urls.Scheme.HTTPS, Urls.Host.V_APP));
                        break;
                    case "bjg":
                        httpUrl = HttpUrl.parse(Urls.toString(Urls.Scheme.HTTPS, Urls.Host.BJG));
                        break;
                    default:
                        httpUrl = HttpUrl.parse(Urls.toString(Urls.Scheme.HTTPS, Urls.Host.APP));
                        break;
                }
            } else {
                httpUrl = HttpUrl.parse(Urls.toString(Urls.Scheme.HTTPS, Urls.Host.APP));
            }
            request = requestBuilder.url(request.url().newBuilder()
                    .scheme(httpUrl.scheme())
                    .host(httpUrl.host())
                    .port(httpUrl.port())
                    .build()).build();
        }

        // This reads the URL after any base_url rewrite, so isOwnUrl checks the chosen host.
        HttpUrl requestUrl = request.url();
        if (isAppTest() && Urls.isOwnUrl(requestUrl.host())) {
            IDeveloperService developerService = DeveloperRouterManager.INSTANCE.getDeveloperService();
            // The literal address is used only when no developer service is available. An address
            // that includes a port, such as host:8080, sets both the host and the port below.
            String address = developerService != null ? developerService.getIpConfig() : "203.0.113.10";
            HttpUrl httpUrl = HttpUrl.parse(String.format("http://%s/", address));
            // Any existing Host header is removed first, so exactly one is sent.
            requestBuilder.removeHeader("Host");
            // With base_url, the Host header names the matching Urls.Host value; without it, the
            // header carries the host the URL had before redirection.
            if (!TextUtils.isEmpty(base)) {
                switch (base) {
                    case "app":
                        requestBuilder.addHeader("Host", Urls.Host.APP.value);
                        break;
                    case "orgApp":
                        requestBuilder.addHeader("Host", Urls.Host.OrgApp.value);
                        break;
                    case "user":
                        requestBuilder.addHeader("Host", Urls.Host.USER.value);
                        break;
                    case "u_gallavan":
                        requestBuilder.addHeader("Host", Urls.Host.U_GWD.value);
                        break;
                    case "v_app":
                        requestBuilder.addHeader("Host", Urls.Host.V_APP.value);
                        break;
                    case "bjg":
                        requestBuilder.addHeader("Host", Urls.Host.BJG.value);
                        break;
                    default:
                        requestBuilder.addHeader("Host", Urls.Host.APP.value);
                        break;
                }
            } else {
                requestBuilder.addHeader("Host", requestUrl.host());
            }
            request = requestBuilder.url(request.url().newBuilder()
                    .scheme(httpUrl.scheme())
                    .host(httpUrl.host())
                    .port(httpUrl.port())
                    .build()).build();
        }
        return chain.proceed(request);
    }

    /**
     * Returns false when no developer service is registered; otherwise the service's isOpenZLNet
     * flag decides.
     */
    protected boolean isAppTest() {
        IDeveloperService developerService = DeveloperRouterManager.INSTANCE.getDeveloperService();
        if (developerService != null) {
            return developerService.isOpenZLNet();
        }
        return false;
    }
}
