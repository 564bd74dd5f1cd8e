package com.gallavan.app.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gallavan.core.net.Urls;
import com.gallavan.core.net.response.GWDResponse;
import com.gallavan.core.router.developer.DeveloperRouterManager;
import com.gallavan.core.router.developer.IDeveloperService;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class BaseNetwork {
    private static final String TAG = "BaseNetwork";
    public static class Result extends GWDResponse{
        public int resultCode;
    }
    public void setUserInfo(Map<String, Object> userInfo) {this.mUserInfo = userInfo;}
    /**
     * Passed back to every callback of the subclass. It is read when the callback fires, not when
     * the request starts.
     */
    protected Map<String, Object> mUserInfo;

    /** How a request ended: Success hands the converted body to success(), the others go to failure(). */
    public enum State {
        Success,
        Cancelled,
        ServerError,
        CannotConnect,
        NoConnection,
    }

    /** The server a request goes to; App unless a subclass sets mHost in its constructor. */
    public enum Host {
        App("https://" + Urls.Host.APP.value + "/"),
        WWW("https://www.pricecompare.example/"),
        Browser("https://browser.pricecompare.example/"),
        QQOpen("https://openmobile.qq.com/"),
        QQGraph("https://graph.qq.com/"),
        WXOpen("https://api.weixin.qq.com/"),
        WBOpen("https://api.weibo.com/"),
        ;
        public final String url;

        Host(String url) {
            this.url = url;
        }
    }

    protected Host mHost = Host.App;
    /** Options sent with every request of this call, added to the caller's map where it has none. */
    protected Map<String, String> mOptions = new HashMap<>();
    /** The headers of the last answer, read by a call whose result travels in them (Set-Cookie). */
    protected Headers mHeaders;
    private Call<? extends Result> mCall;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract Call<? extends Result> requestService(Retrofit retrofit, Map<String, String> params);

    /** The converted answer; a call that hands back nothing leaves it unread. */
    protected void success(State state, Result result) {
    }

    protected void failure(State state) {
    }

    /** Sends the request of requestService to mHost; the body is read by factory. */
    protected void newCall(Converter.Factory factory, Map<String, String> params) {
        newCallByUrl(factory, mHost.url, null, params);
    }

    /**
     * Sends the request of requestService to baseUrl; a pathUrl is handed to requestService as the
     * parameter "PATH". Answers and failures reach the subclass on the main thread.
     */
    @SuppressWarnings("unchecked")
    protected void newCallByUrl(Converter.Factory factory, String baseUrl, String pathUrl, Map<String, String> params) {
        for (Map.Entry<String, String> option : mOptions.entrySet()) {
            params.putIfAbsent(option.getKey(), option.getValue());
        }
        if (pathUrl != null) {
            params.put("PATH", pathUrl);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client())
                .addConverterFactory(factory)
                .build();
        final Call<Result> call = (Call<Result>) requestService(retrofit, params);
        mCall = call;
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> c, final Response<Result> response) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        mHeaders = response.headers();
                        if (response.isSuccessful()) {
                            success(State.Success, response.body());
                        } else {
                            failure(State.ServerError);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<Result> c, final Throwable t) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (c.isCanceled()) {
                            failure(State.Cancelled);
                        } else if (t instanceof UnknownHostException) {
                            failure(State.NoConnection);
                        } else if (t instanceof IOException) {
                            failure(State.CannotConnect);
                        } else {
                            failure(State.ServerError);
                        }
                    }
                });
            }
        });
    }

    /** Stops the request under way; the subclass hears Cancelled. */
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * While the app's developer network setting is on, every request goes as plain http to the
     * address set there, with the server's name in the Host header.
     */
    private static OkHttpClient client() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    IDeveloperService developer = DeveloperRouterManager.INSTANCE.getDeveloperService();
                    if (developer != null && developer.isOpenZLNet() && !TextUtils.isEmpty(developer.getIpConfig())) {
                        HttpUrl address = HttpUrl.parse("http://" + developer.getIpConfig() + "/");
                        request = request.newBuilder()
                                .header("Host", request.url().host())
                                .url(request.url().newBuilder().scheme("http").host(address.host()).port(address.port()).build())
                                .build();
                    }
                    return chain.proceed(request);
                })
                .build();
    }
}
