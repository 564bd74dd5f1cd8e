/*
 * Adds a fixed set of extra parameters to every GET and POST request passing through OkHttp and,
 * when sign is true, also appends _timestamp, _arg and _xsign query parameters. intercept wraps
 * each request in a new ParamsContext, which picks GetRequestParams or PostRequestParams by HTTP
 * method and returns requests with any other method unchanged. Both strategies are inner classes,
 * so they read the outer sign flag and share allSign and addParamsToFormBody. GET extras always go
 * into the query string. POST extras go into the form body only when the body is a FormBody and
 * the URL has no query parameters at that moment; otherwise they go into the query string.
 */
package com.gallavan.core.net.interceptors;

import com.gallavan.core.livebody.LivingBody;
import com.gallavan.core.util.EasyAES;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.SignManger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 给请求拼接参数的请求
 */
public class ParamsInterceptor implements Interceptor {
    private static final String TAG = "request params";

    /**
     * Extra parameters added to every request. The map is kept by reference, so later changes to
     * it affect later requests; nothing here writes to it.
     */
    private Map<String, String> params;
    private boolean sign;

    public ParamsInterceptor(Map<String, String> params, boolean sign) {
        this.params = params;
        this.sign = sign;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ParamsContext paramsContext = new ParamsContext(params, request);
        return chain.proceed(paramsContext.getInRequest());
    }

    /**
     * Builds the signature triple. The current time in milliseconds is both the _timestamp value
     * and the key given to EasyAES, which encrypts the zipped LivingBody data into _arg; with no
     * LivingBody instance _arg stays null. Both values are added to the given map, each entry
     * becomes a key=value string, and SignManger turns that list into _xsign. Example: {page=2} at
     * time T signs page=2, _timestamp=T and _arg=E in HashMap order, and returns only _timestamp,
     * _arg and _xsign.
     */
    private Map<String, String> allSign(Map<String, String> params) {
        long timestamp = System.currentTimeMillis();
        List<String> signList = new ArrayList<>();

        String _arg = null;
        LivingBody body = LivingBody.getInstance();
        if (body != null) {
            String zipstr = body.zip();
            String key = String.valueOf(timestamp);
            _arg = new EasyAES(key, 256, null).encrypt(zipstr);
        }
        Map<String, String> requestParams = new HashMap<>();
        // A non-null params is the caller's own map, so _timestamp and _arg are written into it;
        // both callers pass a freshly built map.
        Map<String, String> signParams = params == null ? new HashMap<>() : params;

        /* 上传请求参数、时间戳、体征数据（进行加密） */
        signParams.put("_timestamp", String.valueOf(timestamp));
        signParams.put("_arg", _arg);

        /* 将所有参数拼接为 key=value 列表 */
        for (Map.Entry<String, String> entryParam : signParams.entrySet()) {
            // A HashMap may hold one null key, and it is left out of the signed list. Null values
            // are kept and appear as key=null.
            if(entryParam.getKey() != null) {
                signList.add(entryParam.getKey() + "=" + entryParam.getValue());
            }
        }

        /* 参数签名 */
        String _xsign = SignManger.getInstance().md5Params(signList);
        requestParams.put("_timestamp", String.valueOf(timestamp));
        requestParams.put("_arg", _arg);
        requestParams.put("_xsign", _xsign);
        return requestParams;
    }

    /**
     * The new form holds the extras first and then every existing field in its original order.
     * Names are not deduplicated, so a name present in both appears twice.
     */
    private RequestBody addParamsToFormBody(FormBody body, Map<String, String> params) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBodyBuilder.add(entry.getKey(), entry.getValue());
        }
        for (int i = 0; i < body.size(); i++) {
            formBodyBuilder.add(body.name(i), body.value(i));
        }
        return formBodyBuilder.build();
    }

    public class ParamsContext {
        private Request request;
        private Map<String, String> params;

        private IRequestParam iRequestParam;

        public ParamsContext(Map<String, String> params, Request request) {
            this.request = request;
            this.params = params;
        }

        public Request getInRequest() {
            String method = request.method();
            // Method names are matched exactly. PUT, DELETE and any other method bypass both the
            // extras and signing.
            switch (method) {
                case "GET":
                    iRequestParam = new GetRequestParams();
                    break;
                case "POST":
                    iRequestParam = new PostRequestParams();
                    break;
                default:
                    return request;
            }
            return iRequestParam.getRequest(this.params, request);
        }

    }

    public interface IRequestParam {
        Request getRequest(Map<String, String> params, Request request);


        /** 获取请求中的所有参数 */
        Map<String, String> getAllparams(Map<String, String> params, Request request);
    }

    public class GetRequestParams implements IRequestParam {

        @Override
        public Request getRequest(Map<String, String> params, Request request) {
            // addQueryParameter encodes each extra and appends it even when the URL already has
            // that name.
            HttpUrl.Builder httpBuilder = request.url().newBuilder();

            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }

            // The signed set is every query name in the URL after the extras are added; for a
            // repeated name, queryParameter gives its first value. Example: /list?page=2 with
            // extras {ch=x} becomes /list?page=2&ch=x followed by _timestamp, _arg and _xsign, and
            // the signature covers page, ch, _timestamp and _arg.
            if (sign) {
                Map<String, String> singParams = new HashMap<>();
                Set<String> queryParams = httpBuilder.build().queryParameterNames();

                if (queryParams == null || queryParams.isEmpty()) {
                    String url = httpBuilder.build().url().toString();
                }
                for (String name : queryParams) {
                    singParams.put(name, httpBuilder.build().queryParameter(name));
                }
                for (Map.Entry<String, String> entry : allSign(singParams).entrySet()) {
                    httpBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            HttpUrl httpUrl = httpBuilder.build();
            return request.newBuilder().url(httpUrl).build();
        }

        /** 获取请求中的所有参数 */
        @Override
        public Map<String, String> getAllparams(Map<String, String> params, Request request) {
            return null;
        }
    }

    public class PostRequestParams implements IRequestParam {

        @Override
        public Request getRequest(Map<String, String> params, Request request) {
            RequestBody oldBody = request.body();
            HttpUrl.Builder urlBuilder = request.url().newBuilder();

            // A POST without a body is returned untouched, with no extras and no signature.
            if (null != oldBody) {
                if (sign) {
                    // The signed set starts from the extras. URL query values only fill names that
                    // the extras do not already set.
                    Map<String, String> singParams = new HashMap<>();
                    if (params != null) {
                        singParams.putAll(params);
                    }

                    Set<String> queryParams = urlBuilder.build().queryParameterNames();
                    if (queryParams != null && !queryParams.isEmpty()) {
                        for (String name : queryParams) {
                            String paramvalue = urlBuilder.build().queryParameter(name);
                            if (!singParams.containsKey(name)) {
                                singParams.put(name, paramvalue);
                            }
                        }
                    }

                    // getAllparams starts from the form fields, or from the URL query for a
                    // non-form body, and then overwrites them with this set. Extras and URL values
                    // therefore win over form fields of the same name.
                    Map<String, String> allParams = getAllparams(singParams, request);
                    Map<String, String> signParams = allSign(allParams);

                    for (Map.Entry<String, String> entry : signParams.entrySet()) {
                        urlBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
                    }
                }

                RequestBody newBody = null;
                // This check runs after signing, so with sign on the URL already carries the
                // signature and the extras go to the query string. Only an unsigned FormBody POST
                // on a URL without a query gets the extras in its body. Example: form {name=a}
                // with extras {ch=x} gives the body ch=x&name=a.
                if (oldBody instanceof FormBody) {
                    Set<String> queryParams = urlBuilder.build().queryParameterNames();
                    if (queryParams != null && !queryParams.isEmpty()) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            urlBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
                        }
                    } else {
                        newBody = addParamsToFormBody((FormBody) oldBody, params);
                    }
                } else {
                    // A non-form body, such as a JSON one, is kept as is, and the extras go into
                    // the query string.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        urlBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
                    }
                }

                HttpUrl httpUrl = urlBuilder.build();
                Request.Builder newRequestBuilder = request.newBuilder().url(httpUrl);
                // The body is replaced only when it was rebuilt. The original method is passed
                // along with it so the request stays a POST.
                if (null != newBody) {
                    newRequestBuilder.method(request.method(), newBody);
                }
                return newRequestBuilder.build();
            }
            return request;
        }

        /**
         * 获取请求中的所有参数
         */
        @Override
        public Map<String, String> getAllparams(Map<String, String> params, Request request) {
            // Collects the form fields, or for other bodies the URL query parameters, and then
            // lets params overwrite them. A request without a body yields just params, and every
            // resulting pair is logged under TAG.
            RequestBody oldBody = request.body();

            Map<String, String> allParams = new HashMap<>();

            if (null != oldBody) {
                if (oldBody instanceof FormBody) {
                    FormBody formBody = (FormBody) oldBody;
                    for (int i = 0; i < formBody.size(); i++) {
                        allParams.put(formBody.name(i), formBody.value(i));
                    }
                } else {
                    HttpUrl.Builder urlBuilder = request.url().newBuilder();

                    Set<String> queryParams = urlBuilder.build().queryParameterNames();
                    if (queryParams != null && !queryParams.isEmpty()) {
                        for (String name : queryParams) {
                            allParams.put(name, urlBuilder.build().queryParameter(name));
                        }

                    }
                }
            }
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    allParams.put(entry.getKey(), entry.getValue());
                }
            }

            GWDLoger.d(TAG, "getAllparams: ");
            GWDLoger.d(TAG, "getAllparams: -------------------------");
            for (String key : allParams.keySet()) {

                GWDLoger.d(TAG, "getAllparams: " + key + "=" + allParams.get(key));
            }
            return allParams;
        }
    }
}
