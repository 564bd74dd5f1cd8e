/*
 * Supplies the default OkHttp configuration used by NetWorkConfig, and the GET request builders
 * used by NetWorkManager.call. initOkHttpBuilder returns a fresh builder each time, with the
 * shared cookie jar, a new connection pool and the hostname verifier below.
 */
package com.gallavan.core.net.helper;

import android.text.TextUtils;

import com.gallavan.core.net.CookieJarManager;
import com.gallavan.core.net.GWDCookieJar;
import com.gallavan.core.router.developer.DeveloperRouterManager;
import com.gallavan.core.router.developer.IDeveloperService;

import java.net.Proxy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

public class DefaultOkHttpHelper implements OkHttpHelper {
    private static final String TAG = "DefaultOkHttpHelper";
    private static long connectTimeOut = 30 * 1000;
    private static long readTimeOut = 30 * 1000;
    private static long writeTimeOut = 30 * 1000;
    private static String[] VERIFY_HOST_NAME_ARRAY = new String[0];

    @Override
    public OkHttpClient.Builder initOkHttpBuilder() {
        GWDCookieJar cookieJar = CookieJarManager.shared().getCookieJar();

        // The pool keeps at most 30 idle connections, each for up to 10 seconds; HTTP/2 is offered
        // first, with HTTP/1.1 as the fallback.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1))
                .cookieJar(cookieJar)
                .retryOnConnectionFailure(true)   //设置丢失重连
                .connectionPool(new ConnectionPool(30, 10, TimeUnit.SECONDS))
                .hostnameVerifier(createInsecureHostnameVerifier());

        IDeveloperService developerService = DeveloperRouterManager.INSTANCE.getDeveloperService();
        // With a developer service whose isOpenCharles() is false, proxies are bypassed; without
        // that service, the system proxy settings stay in effect.
        if (developerService != null && !developerService.isOpenCharles()) {
            builder.proxy(Proxy.NO_PROXY);
        }

        return builder;
    }

    @Override
    public Request.Builder getRequestBuilder(String url) {
        Request.Builder builder = new Request.Builder();
        builder.header("accept", "*/*");
        builder.header("connection", "Keep-Alive");
        // url() rejects an unparsable string with IllegalArgumentException; build() and then
        // newBuilder() return an editable GET builder that carries both headers.
        return builder.url(url).get().build().newBuilder();
    }

    public static final HostnameVerifier createInsecureHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Rejects empty names and any name in VERIFY_HOST_NAME_ARRAY, which starts empty,
                // and otherwise defers to the platform's default verifier.
                if (TextUtils.isEmpty(hostname)) {
                    return false;
                }
                if (Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname)) {
                    return false;
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }
}
