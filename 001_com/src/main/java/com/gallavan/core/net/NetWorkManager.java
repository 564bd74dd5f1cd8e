/*
 * Configures the builders held by NetWorkConfig, then hands out Retrofit services or sends raw GET
 * calls. Callers go through Build. Its constructor makes a manager that resets the shared timeouts
 * to 30 seconds, and its setters record flags, headers and timeouts. builder() then runs init(),
 * which clears the shared interceptor list, re-adds interceptors in a fixed order and attaches a
 * client to Retrofit. Because the builders are shared, each init replaces what the previous
 * manager installed, so create() or call() should follow this manager's builder().
 */
package com.gallavan.core.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.gallavan.core.AppManager;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.model.GWDData;
import com.gallavan.core.net.helper.DefaultOkHttpHelper;
import com.gallavan.core.net.interceptors.CookieInterceptor;
import com.gallavan.core.net.interceptors.HeaderInterceptor;
import com.gallavan.core.net.interceptors.LogInterceptor;
import com.gallavan.core.net.interceptors.ParamsInterceptor;
import com.gallavan.core.net.interceptors.UrlHttpInterceptor;
import com.gallavan.core.router.developer.DeveloperRouterManager;
import com.gallavan.core.router.developer.IDeveloperService;
import com.gallavan.core.util.ChannelUtil;
import com.gallavan.core.util.DeviceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetWorkManager {
    private static final String TAG = "NetWorkManager";
    /**
     * Defaults in milliseconds (30 * 1000 = 30 s); every constructor applies them again to the
     * shared builder.
     */
    private static long connectTimeOut = 30 * 1000;
    private static long readTimeOut = 30 * 1000;
    private static long writeTimeOut = 30 * 1000;

    /**
     * True unless notCommonParams() is called; init reads it to decide whether to add the
     * parameter and device-header interceptors.
     */
    private boolean commonParams;
    private boolean needSign;
    private Map<String, String> headers;
    /**
     * Created lazily in params() and then reused, so uniq-id comes from the same GWDData object on
     * every init of this manager.
     */
    private GWDData gwdData;

    private NetWorkManager(){
        commonParams = true;
        NetWorkConfig.shared().getOkHttpClientBuilder()
                .connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS).writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS).readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
    }

    private NetWorkManager setNeedSign(boolean needSign) {
        this.needSign = needSign;
        return this;
    }

    /**
     * Builds the common parameters once per init, not per request. app_platform, uniq-id and
     * device are always set. app_version and _channel are set only when the app context exists,
     * and uniq-id2 and _tof only when their values are non-empty.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>(2);
        params.put("app_platform", "android");
        Context context = AppManager.shared().sharedContext();
        if (context != null) {
            try {
                // A missing package only leaves out app_version; the value sent is the integer
                // versionCode.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                params.put("app_version", String.valueOf(packageInfo.versionCode));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (gwdData == null){
            gwdData = new GWDData();
        }
        params.put("uniq-id", gwdData.getId());
        //增加oaid
        String oaid = ConfigManager.shared().getOaid();
        if (!TextUtils.isEmpty(oaid)){
            params.put("uniq-id2", oaid);
        }

        //devices
        String device = DeviceUtils.getDeviceDescription();
        params.put("device", device);

        if (context != null) {
            //渠道号
            String channel = ChannelUtil.getChannel();
            params.put("_channel", channel);
        }

        //用户是不是新用户的标记
        String newUserStatus = NetConfigManager.shared().getNewUserStatus();
        if (!TextUtils.isEmpty(newUserStatus)){
            params.put("_tof", newUserStatus);
        }
        return params;
    }

    private void notCommonParams() {
        this.commonParams = false;
    }

    private void init() {
        // Clearing first stops interceptors from piling up when several managers run init on the
        // shared builder; OkHttp runs application interceptors in the order they are added below.
        NetWorkConfig.shared().getOkHttpClientBuilder().interceptors().clear();


        //1:加入连接保持为常连接状态
        NetWorkConfig.shared().getOkHttpClientBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any existing Connection value rather than adding a second one.
                Request request = chain.request().newBuilder().header("Connection", "keep-alive").build();
                return chain.proceed(request);
            }
        });

        //2:动态域名
        NetWorkConfig.shared().getOkHttpClientBuilder().addInterceptor(new UrlHttpInterceptor());
        // Both interceptors in this block are skipped after notCommonParams(); the custom-header
        // and cookie steps below still run.
        if (commonParams) {
            //3:加入公共参数
            NetWorkConfig.shared().getOkHttpClientBuilder().addInterceptor(new ParamsInterceptor(params(), needSign));

            //4:加入header信息
            NetWorkConfig.shared().getOkHttpClientBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Device values are read again on every request, and each header is added only
                    // when its value is non-empty.
                    Map<String, String> headMap = new HashMap<String, String>();
                    String cpu = AppManager.getCPUABI();
                    if (!TextUtils.isEmpty(cpu)) {
                        headMap.put("cpu", cpu);
                    }
                    String os = AppManager.getOSVersion();
                    if (!TextUtils.isEmpty(os)) {
                        headMap.put("osVersion", os);
                    }
                    String model = AppManager.AndroidModel();
                    if (!TextUtils.isEmpty(model)) {
                        headMap.put("osPlatform", model);
                    }
                    Request original = chain.request();
                    // Rebuilding with the original method and body keeps POST and other bodies as
                    // they were while headers are appended.
                    Request.Builder requestBuilder = original.newBuilder().method(original.method(), original.body());
                    for (Map.Entry<String, String> entry : headMap.entrySet()) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                    requestBuilder.addHeader("Connection", "keep-alive");
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
        }

        //5:加入自定义header信息
        NetWorkConfig.shared().getOkHttpClientBuilder().addInterceptor(new HeaderInterceptor(headers));
        // The cookie interceptor is added only when a developer service exists and reports
        // isOpenZLNet().
        IDeveloperService developerService = DeveloperRouterManager.INSTANCE.getDeveloperService();
        if (developerService != null && developerService.isOpenZLNet()) {
            //添加 Cookie拦截器
            NetWorkConfig.shared().getOkHttpClientBuilder().addInterceptor(new CookieInterceptor());
        }

        // The Retrofit client is built here, before LogInterceptor is added. Services from
        // create() therefore run without it, while clients built later from the shared builder,
        // such as in call(), include it.
        NetWorkConfig.shared().getRetrofitBuilder().client(NetWorkConfig.shared().getOkHttpClientBuilder().build());
        //最后:log拦截器--控制log输出
        NetWorkConfig.shared().getOkHttpClientBuilder().addInterceptor(new LogInterceptor());
        // This client is built only to log dispatcher figures; clients from one builder share its
        // dispatcher, so the counts include calls started by earlier clients.
        OkHttpClient client = NetWorkConfig.shared().getOkHttpClientBuilder().build();
        int runningCallsCount = client.dispatcher().runningCallsCount();
        int queuedCallsCount = client.dispatcher().queuedCallsCount();
        int maxRequests = client.dispatcher().getMaxRequests();
        int maxRequestsPerHost = client.dispatcher().getMaxRequestsPerHost();
        Log.d(TAG, "call: " + String.format("client is %s,runningCallsCount=%d," +
                "queuedCallsCount=%d,maxRequests=%d,maxRequestsPerHost=%d", client.toString(),
                runningCallsCount, queuedCallsCount, maxRequests, maxRequestsPerHost));
    }

    private void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }


    public <T> T create(Class<T> service) {
        // Builds a new Retrofit each time from the shared builder, using whichever client the last
        // init attached.
        return NetWorkConfig.shared().getRetrofitBuilder().build().create(service);
    }

    private void setTimeOut(int time) {
        // One millisecond value sets all three timeouts on the shared builder. It holds until the
        // next NetWorkManager constructor restores 30 s, and only clients built afterwards see it.
        NetWorkConfig.shared().getOkHttpClientBuilder()
                .connectTimeout(time, TimeUnit.MILLISECONDS)
                .readTimeout(time, TimeUnit.MILLISECONDS)
                .writeTimeout(time, TimeUnit.MILLISECONDS);
    }


    private void call(String url, Callback callback) {
        // followRedirects(false) stays on the shared builder until reset() replaces it, so clients
        // built from it later, including the next Retrofit client, also stop at redirects.
        NetWorkConfig.shared().getOkHttpClientBuilder().followRedirects(false);
        // A new client is built for each call and the GET is enqueued, so the callback runs on an
        // OkHttp background thread.
        NetWorkConfig.shared().getOkHttpClientBuilder().build()
                .newCall(new DefaultOkHttpHelper().getRequestBuilder(url).build()).enqueue(callback);
    }

    public static class Build {
        private NetWorkManager manager;
        private Map<String, String> headers;
        private boolean notCommonParams;
        private Integer timeOut;
        private boolean sign;
        public Build() {
            sign = true;
            manager = new NetWorkManager();
        }

        public Build notCommonParams(){
            manager.notCommonParams();
            notCommonParams = true;
            return this;
        }

        public Build needSign(boolean needSign){
            manager.setNeedSign(needSign);
            sign = needSign;
            return this;
        }

        /**
         * A null timeout keeps the 30 s values set by the constructor.
         */
        public Build setTimeOut(Integer timeOut){
            this.timeOut = timeOut;
            if (timeOut == null){
                return this;
            }
            manager.setTimeOut(timeOut);
            return this;
        }
        /**
         * 添加特殊的header
         */
        public Build putHeaders(Map<String, String> headers){
            manager.setHeaders(headers);
            this.headers = headers;
            return this;
        }

        /**
         * Runs init with the options set so far; calling notCommonParams, needSign or putHeaders
         * afterwards only changes fields, which take effect on the next builder().
         */
        public NetWorkManager builder(){
            manager.init();
            return manager;
        }

        /**
         * Does not run init, so the GET uses the interceptors the shared builder holds now, which
         * another manager may have installed.
         */
        public void call(String url, Callback callback) {
            if (manager != null){
                manager.call(url, callback);
            }
        }
    }

}
