/*
 * Converts product identifiers into openable links through two backend endpoints, called via
 * Retrofit and RxJava. Each reply is mapped to a Transform and reported, together with a pid,
 * through GetCallback. transform sends whichever of its string arguments are non-empty, plus any
 * extra params. rebateRedirect sends a product id and a position. On success the callback gets the
 * Transform and a pid. On failure it gets a null Transform, a pid derived from the source string
 * and site id, and the ApiException.
 */
package com.gallavan.core.router;

import android.text.TextUtils;

import com.gallavan.app.enty.Transform;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.util.RegexUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class ProductUrlTransformProvider {

    /**
     * Relative Retrofit paths; both replies deserialize into NetworkResult.
     */
    private interface Api {
        @GET("app/UrlTransfer")
        Observable<NetworkResult> request(@QueryMap Map<String, String> params);
        @GET("app/RebateRedirect")
        Observable<NetworkResult> rebateRedirect(@Query("dp_id") String dpid, @Query("p") String position);
    }

    /**
     * Raw reply fields; toTransform copies them into the app's Transform model.
     */
    public static class NetworkResult extends GWDTResponse {
        public String link;
        public String deeplink;
        public String auth_url;
        public String _pid;
        public MPUrl mpurl;

        private class MPUrl {
            public String appid;
            public String path;

            public Transform.MPUrl toMPUrl() {
                Transform.MPUrl mpurl = new Transform.MPUrl();
                mpurl.setAppId(appid);
                mpurl.setPath(path);
                return mpurl;
            }
        }

        public Transform toTransform() {
            Transform transform = new Transform();
            transform.setLink(link);
            transform.setDeeplink(deeplink);
            transform.setAuthUrl(auth_url);
            transform.setPid(_pid);
            // mpurl is copied only when the reply contains it; otherwise the Transform's mpUrl is
            // left unset.
            if (mpurl != null) {
                transform.setMpUrl(mpurl.toMPUrl());
            }
            return transform;
        }
    }

    /**
     * 链接转换
     *
     * @param dp_id    商品ID
     * @param surl     原始链接
     * @param p        来源页面（接口类型）
     * @param link     商品链接
     * @param etag     商品标签
     * @param callback 回调
     */
    public void transform(final String dp_id,
                          final String surl,
                          final String p,
                          final String link,
                          final String etag,
                          int timeOut,
                          int siteId,
                          Map<String, String> params,
                          GetCallback callback) {
        // Only non-empty arguments become query keys, so null and "" both drop the key; note that
        // link is sent under the name url.
        Map<String, String> requestParams = new HashMap<>(4);
        if (!TextUtils.isEmpty(dp_id)) {
            requestParams.put("dp_id", dp_id);
        }
        if (!TextUtils.isEmpty(surl)) {
            requestParams.put("surl", surl);
        }
        if (!TextUtils.isEmpty(p)) {
            requestParams.put("p", p);
        }
        if (!TextUtils.isEmpty(link)) {
            requestParams.put("url", link);
        }
        if (!TextUtils.isEmpty(etag)) {
            requestParams.put("etag", etag);
        }
        // Extra params are merged last and override the named arguments: with p="a" and params {p:
        // "b"}, the request sends p=b.
        if (params != null && !params.isEmpty()) {
            requestParams.putAll(params);
        }

        // Each call builds a fresh client that signs the request and uses the caller's timeOut.
        NetWorkManager.Build build = new NetWorkManager.Build()
                .needSign(true)
                .setTimeOut(timeOut);
        Observable<NetworkResult> observable = build.builder()
                .create(ProductUrlTransformProvider.Api.class)
                .request(requestParams);

        // On a request error the callback still gets a pid derived from p and siteId, or null when
        // p is empty, with a null transform.
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException error) {

                String pid = null;
                if (!TextUtils.isEmpty(p)) {
                    pid = RegexUtil.getPidOfFrom(p, siteId);
                }

                if (callback != null) {
                    callback.onTransformGetDone(null, pid, error);
                }
            }
        };
        // The tag embeds dp_id; for example, dp_id 123 gives "transformCurrentProduct by 123".
        NetWorkClient.getInstance()
                .tag(String.format("transformCurrentProduct by %s", dp_id))
                .call(observable, new GWDConsumerResponse<NetworkResult>() {
                    @Override
                    public void response(NetworkResult result) throws Exception {
                        // A null reply is treated as a parse error and thrown as an ApiException.
                        if (result == null) {
                            throw new ApiException(ApiException.State.PARSE_ERROR, "");
                        }

                        Transform transform = result.toTransform();
                        // The fallback pid from p and siteId is used when the reply's pid is null,
                        // and a non-empty reply pid then replaces it. With _pid "abc" the result
                        // is "abc". With _pid "" the fallback is skipped because the value is not
                        // null, the empty check also fails, and pid stays null.
                        String pid = null;
                        if (transform == null) {
                            pid = RegexUtil.getPidOfFrom(p, siteId);
                        } else if (transform.getPid() == null) {
                            pid = RegexUtil.getPidOfFrom(p, siteId);
                        }

                        if (transform != null && !TextUtils.isEmpty(transform.getPid())) {
                            pid = transform.getPid();
                        }
                        if (callback != null) {
                            callback.onTransformGetDone(transform, pid, null);
                        }
                    }
                }, errorConsumer);

    }

    /**
     * 重定向转换
     *
     * @param dp_id    商品ID
     * @param position 商品来源
     */
    public void rebateRedirect(String dp_id, String position, Integer timeOut, int siteId, GetCallback callback) {
        // Unlike transform, this client is not marked for signing, and the timeout applies only
        // when positive; null or 0 keeps the builder's default.
        NetWorkManager.Build build = new NetWorkManager.Build();
        if (timeOut != null && timeOut > 0) {
            build.setTimeOut(timeOut);
        }
        Observable<NetworkResult> observable = build.builder()
                .create(ProductUrlTransformProvider.Api.class)
                .rebateRedirect(dp_id, position);
        // This error path works like the one in transform, but derives the pid from position.
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException error) {

                String pid = null;
                if (!TextUtils.isEmpty(position)) {
                    pid = RegexUtil.getPidOfFrom(position, siteId);
                }

                if (callback != null) {
                    callback.onTransformGetDone(null, pid, error);
                }
            }
        };
        // All rebateRedirect calls share the class's canonical name as their tag.
        NetWorkClient.getInstance()
                .tag(ProductUrlTransformProvider.class.getCanonicalName())
                .call(observable, new GWDConsumerResponse<NetworkResult>() {
                    @Override
                    public void response(NetworkResult result) throws Exception {
                        if (result == null) {
                            throw new ApiException(ApiException.State.UNCONNECTION, "");
                        }
                        // A reply with neither link nor deeplink counts as a failure even though
                        // it parsed.
                        if (TextUtils.isEmpty(result.link) && TextUtils.isEmpty(result.deeplink)) {
                            throw new ApiException(ApiException.State.UNCONNECTION, "");
                        }
                        Transform transform = result.toTransform();
                        // The pid is the fallback from position only when the reply's pid is null.
                        // A non-null reply pid leaves this pid null, though it is still readable
                        // from the Transform.
                        String pid = null;
                        if (transform == null) {
                            pid = RegexUtil.getPidOfFrom(position, siteId);
                        } else if (transform.getPid() == null) {
                            pid = RegexUtil.getPidOfFrom(position, siteId);
                        }
                        if (callback != null) {
                            // The callback receives a second Transform built from the same result,
                            // with the same content as the one above.
                            callback.onTransformGetDone(result.toTransform(), pid, null);
                        }
                    }
                }, errorConsumer);
    }

    /**
     * The default is a no-op. On failure, transform is null and error is set; on success it is the
     * reverse.
     */
    public interface GetCallback {
        default void onTransformGetDone(Transform transform, String pid, Exception error) {}
    }
}
