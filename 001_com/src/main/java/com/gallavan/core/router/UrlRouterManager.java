/*
 * Routes a link to wherever it can be opened: an installed app, an in-app deep link, a service
 * registered under "/buy/sdk", a mini-program, or finally an in-app web page. Public openUrl
 * overloads first try to hand a non-http URL straight to the system; anything else goes to the
 * private openUrl, which tries RouterManager deep links and then the SDK service.
 * openUrlTransformIfNeed and openCouponUrlTransform first fetch a converted link from a provider
 * and feed the result back into openUrl. When the SDK service reports that no app was opened,
 * WeakUrlRouterListener picks the fallback.
 */
package com.gallavan.core.router;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Transform;
import com.gallavan.app.provider.ProductCouponProvider;
import com.gallavan.core.AppManager;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.model.JumpTypeRegex;
import com.gallavan.core.router.developer.DeveloperRouterManager;
import com.gallavan.core.util.AppUtils;
import com.gallavan.core.util.RegexUtil;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.util.WeChatManager;
import com.dalrarix.router.GoRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlRouterManager {
    private static final String TAG = "UrlRouterManager";
    private static UrlRouterManager _shared;
    /**
     * Lazily creates the single shared instance on first call; the inner null check stops two
     * threads that both passed the outer check from creating two instances.
     */
    public static UrlRouterManager getInstance() {
        if (_shared == null) {
            synchronized (UrlRouterManager.class) {
                if (_shared == null) {
                    _shared = new UrlRouterManager();
                }
            }
        }
        return _shared;
    }

    /**
     * Created on first use by openUrlTransformIfNeed and reused for later calls.
     */
    private ProductUrlTransformProvider provider;
    private ProductCouponProvider couponProvider;
    /**
     * Does nothing when no IUrlRouterManager service is registered at "/buy/sdk".
     */
    public static void init(Application application) {
        IUrlRouterManager urlRouterManager = GoRouter.getInstance().<IUrlRouterManager>getService(IUrlRouterManager.class, "/buy/sdk");
        if (urlRouterManager == null) return;
        urlRouterManager.init(application);
    }
    public void openById(Activity activity, String mallId, String productId, String skuId,  String pid) {
        // An empty skuId returns without opening anything and without notifying any listener.
        if (TextUtils.isEmpty(skuId)) return;
        WeakUrlRouterListener listener = new WeakUrlRouterListener(activity);
        operatSdkById(activity, mallId, pid, skuId, productId, listener);
    }
    public void openUrl(Activity activity, String url) {
        // A non-http URL that some installed activity can handle is opened directly with
        // ACTION_VIEW. Empty, http, or unhandled URLs fall through to the private openUrl with
        // only the URL set.
        if (!TextUtils.isEmpty(url)  && !RegexUtil.isHttpUrl(url)) {
            boolean isSuccess = canOpen(activity, url);
            if (isSuccess) {
                open(activity, url);
                return;
            }
        }
        openUrl(activity, url, null, null, null, null, null, null, null);
    }

    public void openUrl(Activity activity, String url, String pid) {
        if (!TextUtils.isEmpty(url)  && !RegexUtil.isHttpUrl(url)) {
            boolean isSuccess = canOpen(activity, url);
            if (isSuccess) {
                open(activity, url);
                return;
            }
        }
        openUrl(activity, url, null, null, null, pid, null, null, null);
    }

    public void openUrl(Activity activity, String url, String dpId, String position, String etag) {
        if (!TextUtils.isEmpty(url) && !RegexUtil.isHttpUrl(url)) {
            boolean isSuccess = canOpen(activity, url);
            if (isSuccess) {
                open(activity, url);
                return;
            }
        }
        openUrl(activity, url, dpId, null, null, null, position, etag, null);
    }

    public void openUrlOfTBSDK(Activity activity, String url) {
        openUrl(activity, url, null, null, null, null, null, null, JumpTypeRegex.OpenType.TBSdk);
    }
    /**
     * dpId also acts as the fallback link: with an empty url but a dpId, the call still reaches
     * the SDK service, and callers in this class pass a web link here when url is a deep link.
     */
    private void openUrl(Activity activity, String url, String dpId, String wxPath, String wxAppId, String pid, String position, String tag, JumpTypeRegex.OpenType type) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(dpId)) {
            return;
        }

        // Non-http links get a RouterManager deep-link attempt first. http links and deep links
        // that RouterManager does not open both go to the SDK service.
        if (!TextUtils.isEmpty(url) && !RegexUtil.isHttpUrl(url)) {
            // 深度连接
            boolean isOpen = RouterManager.shared().openDeeplink(activity, url);
            if (isOpen) return;
        }

        //sdk
        this.operatSdk(activity, url, dpId, wxPath, wxAppId, pid, type);
    }

    @Deprecated
    public void openUrlByPdd(Activity activity, String couponUrl) {
        // canOpen tests the built scheme, but on success the plain couponUrl is what gets opened.
        // When the scheme has no handler, the listener's web fallback runs at once with isOpenApp
        // false.
        String scheme = "pinduoduo://com.xunmeng.pinduoduo/" + couponUrl;
        boolean canOpen = UrlRouterManager.canOpen(activity, scheme);
        if (canOpen) {
            UrlRouterManager.getInstance().openUrl(activity, couponUrl);
        } else {
            WeakUrlRouterListener listener = new WeakUrlRouterListener(activity);
            listener.onRouterFinished(false, couponUrl, null, -1, "");
        }
    }

    private boolean operatSdk(Activity activity, String url, String dpId, String wxPath, String wxAppId, String pid, JumpTypeRegex.OpenType type) {
        // Returns false, with no listener call and no fallback, when the service is missing, so
        // the link is silently dropped.
        IUrlRouterManager urlRouterManager = GoRouter.getInstance().<IUrlRouterManager>getService(IUrlRouterManager.class, "/buy/sdk");
        if (urlRouterManager == null) return false;
        // The mini-program app id and path travel inside the listener so onRouterFinished can use
        // them if no app opens.
        WeakUrlRouterListener listener = new WeakUrlRouterListener(activity, wxAppId, wxPath);
        urlRouterManager.openUrl(activity, url, dpId, pid, null, null, type, listener);
        return true;
    }

    private boolean operatSdkById(Activity activity, String mallId, String pid, String skuId, String productId, IUrlRouterListener listener) {
        IUrlRouterManager urlRouterManager = GoRouter.getInstance().<IUrlRouterManager>getService(IUrlRouterManager.class, "/buy/sdk");
        if (urlRouterManager == null) return false;
        urlRouterManager.openById(activity, mallId, pid, productId, skuId, listener);
        return true;
    }

    /**
     * Mutates the caller's Param: a missing extras map is replaced with a new HashMap, and a
     * non-empty idSign is copied into it under "id_sign" before the provider request.
     */
    public void openUrlTransformIfNeed(Activity activity, Param param) {
        if (param == null) {
            param = new Param();
        }
        final String idSign = param.idSign;
        if (param.extras == null) {
            param.extras = new HashMap<>();
        }
        if (!TextUtils.isEmpty(idSign)) {
            param.extras.put("id_sign", idSign);
        }
        // An empty market skips conversion entirely. url is preferred over surl, and the pid is
        // forwarded.
        if (TextUtils.isEmpty(param.market)) {
            openUrl(activity, param.url == null ? param.surl : param.url, null, null, null, param.pid, null, null, null);
            return;
        }
        final String url = param.url;
        final String surl = param.surl;
        final String paramPid = param.pid;
        final CallBack callBack = param.callBack;
        // endTransfer also skips conversion, but uses the public overload, which drops pid while
        // still trying a direct system open first.
        if (param.endTransfer) {
            openUrl(activity, url == null ? surl : url);
            return;
        }
        int timeout = timeout();
        if (provider == null) {
            provider = new ProductUrlTransformProvider();
        }
        // market is parsed as an integer here, and the provider is told to give up after timeout()
        // milliseconds.
        provider.transform(param.dpId, param.surl, param.position, null, param.etag, timeout, param.market == null ? 0 : Integer.parseInt(param.market), param.extras, new ProductUrlTransformProvider.GetCallback() {
            @Override
            public void onTransformGetDone(Transform transform, String pid, Exception error) {

                // url is preferred over surl for the fallback, so a caller that sets both gets url
                // whenever conversion yields nothing usable.
                String failedUrl = url == null ? surl : url;
                // network error
                if (error != null) {
                    UMengUtil.getInstance(activity).commit("900041");
                    if (callBack != null) {
                        callBack.onTransformFinished(null, null, failedUrl, pid, 1, "操作成功");
                    }
                    openUrl(activity, failedUrl, pid, null, null, pid, null, null, null);
                    return;
                }
                // no transform
                if (transform == null) {
                    UMengUtil.getInstance(activity).commit("900041");
                    if (callBack != null) {
                        callBack.onTransformFinished(null, null, failedUrl, pid, 1, "操作成功");
                    }
                    openUrl(activity, failedUrl, pid, null, null, pid, null, null, null);
                    return;
                }
                // pid precedence: the callback pid is replaced by a non-empty transform pid, which
                // is replaced by a non-empty caller pid. For example, callback "a" and transform
                // "b" with an empty param pid give "b"; a param pid of "c" gives "c".
                pid = TextUtils.isEmpty(transform.getPid()) ? pid : transform.getPid();

                pid = TextUtils.isEmpty(paramPid) ? pid : paramPid;
                // 日志
                if (TextUtils.isEmpty(transform.getLink()) && TextUtils.isEmpty(transform.getDeeplink())) {
                    UMengUtil.getInstance(AppManager.shared().getTopActivity()).commit("900041");
                }

                // 空链接
                if (transform.isEmpty()) {
                    openUrl(activity, failedUrl, null, transform.getMPUrlPath(), transform.getMPUrlAppId(), pid, null, null,null);
                    return;
                }
                String transformUrl = transform.getLink();
                if (callBack != null) {
                    callBack.onTransformFinished(transform.getDeeplink(), transformUrl, failedUrl, pid, 1, "操作成功");
                }
                // Priority order is auth URL, then deep link, then converted link, then the
                // original link. Each branch carries the mini-program data and the resolved pid.
                if (!TextUtils.isEmpty(transform.getAuthUrl())) {
                    openUrl(activity, transform.getAuthUrl(), null, transform.getMPUrlPath(), transform.getMPUrlAppId(), pid, null, null,null);
                } else if (!TextUtils.isEmpty(transform.getDeeplink())) {
                    // The deep link goes in the url slot and the web link in the dpId slot, so the
                    // SDK service receives both if the deep link does not open in-app.
                    transformUrl = TextUtils.isEmpty(transformUrl) ? failedUrl : transformUrl;
                    openUrl(activity, transform.getDeeplink(), transformUrl, transform.getMPUrlPath(), transform.getMPUrlAppId(), pid, null, null, null);
                } else if (!TextUtils.isEmpty(transform.getLink())) {
                    openUrl(activity, transformUrl, null, transform.getMPUrlPath(), transform.getMPUrlAppId(), pid, null, null, null);
                } else {
                    openUrl(activity, failedUrl, null, transform.getMPUrlPath(), transform.getMPUrlAppId(), pid, null, null,null);
                }
            }
        });
    }

    /**
     * The fallback link prefers surl over url, the reverse of openUrlTransformIfNeed, and no pid
     * reaches openUrl on any path here.
     */
    public void openCouponUrlTransform(Activity activity, Param param) {
        if (param == null) {
            param = new Param();
        }

        if (couponProvider == null) {
            couponProvider = new ProductCouponProvider();
        }
        final Param finalParam = param;
        couponProvider.getCoupon(param.dpId, param.position, param.surl, "1", param.extras, new ProductCouponProvider.GetCallback() {
            @Override
            public void onGetCouponDone(ProductCouponProvider.NetworkResult couponResult, Exception error) {
                String couponUrl = finalParam.surl == null ? finalParam.url : finalParam.surl;
                // A null result, a result that converts to no coupon, and a coupon with an empty
                // url all open the caller's original link. The error argument is never inspected,
                // so failure is only seen through a null result.
                if (couponResult == null) {
                    openUrl(activity, couponUrl);
                    return;
                }
                Coupon coupon = couponResult.toCoupon();
                if (coupon == null) {
                    openUrl(activity, couponUrl);
                    return;
                }
                couponUrl = coupon.url;
                if (TextUtils.isEmpty(couponUrl)) {
                    couponUrl = finalParam.surl == null ? finalParam.url : finalParam.surl;
                    openUrl(activity, couponUrl);
                    return;
                }
                openUrl(activity, couponUrl);
            }
        });
    }

    /**
     * Applies a Transform already in hand, using the same branch order as the
     * openUrlTransformIfNeed callback, without a provider request or CallBack.
     */
    public void openTransform(Activity activity, Transform transform, String url, String pid) {
        if (transform == null) {
            openUrl(activity, url, null, null, null, pid, null, null, null);
            return;
        }
        String failedUrl = url;
        // Only a null link falls back to url here; an empty link is caught later in the deep-link
        // branch.
        String transformUrl = transform.getLink() == null ? failedUrl : transform.getLink();
        if (!TextUtils.isEmpty(transform.getAuthUrl())) {
            openUrl(activity, transform.getAuthUrl(), null, transform.getMPUrlPath(), transform.getMPUrlAppId(), pid, null, null,null);
        } else if (!TextUtils.isEmpty(transform.getDeeplink())) {
            transformUrl = TextUtils.isEmpty(transformUrl) ? failedUrl : transformUrl;
            openUrl(activity, transform.getDeeplink(), transformUrl, transform.getMPUrlPath(), transform.getMPUrlAppId(), pid, null, null, null);
        } else if (!TextUtils.isEmpty(transform.getLink())) {
            openUrl(activity, transformUrl, null, transform.getMPUrlPath(), transform.getMPUrlAppId(), pid, null, null, null);
        } else {
            openUrl(activity, failedUrl, null, transform.getMPUrlPath(), transform.getMPUrlAppId(), pid, null, null,null);
        }
    }

    public interface CallBack {
        /**
         * Every call in this class passes code 1. newUrl and deepLink are null when conversion
         * failed or returned no transform.
         */
        void onTransformFinished(String deepLink, String newUrl, String origUr, String pid, int code, String message);
    }
    /**
     * Setters return this so a Param can be built in one chain. An unset market makes
     * openUrlTransformIfNeed skip conversion; when market is set it must parse as an integer.
     */
    public static class Param {
        private String dpId;
        private String surl;
        private String url;
        private String market;
        private String etag;
        private String position;
        private Map<String, String> extras;
        private CallBack callBack;
        private String idSign;
        private boolean endTransfer;
        private String pid;
        public Param() { }
        public Param setEndTransfer(boolean endTransfer) {
            this.endTransfer = endTransfer;
            return this;
        }
        public Param setCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }
        public Param setIdSign(String value) {
            this.idSign = value;
            return this;
        }
        public Param setDpId(String value) {
            this.dpId = value;
            return this;
        }
        public Param setSurl(String value) {
            this.surl = value;
            return this;
        }
        public Param setUrl(String value) {
            this.url = value;
            return this;
        }
        public Param setETag(String value) {
            this.etag = value;
            return this;
        }
        public Param setMarket(String value) {
            this.market = value;
            return this;
        }
        public Param setPosition(String value) {
            this.position = value;
            return this;
        }
        public Param setPid(String value) {
            this.pid = value;
            return this;
        }
        public Param setExtras(Map<String, String> value) {
            this.extras = value;
            return this;
        }
    }

    public void showDeveloperConfigActivity(Activity activity) {
        DeveloperRouterManager.INSTANCE.openDeveloperActivity();
    }

    /**
     * Builds the same browsable VIEW intent that open() starts, so a true result means open() has
     * a target. A URL with no scheme or handler yields false.
     */
    public static boolean canOpen(Activity activity, String url) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        boolean canOpen = isIntentAvailable(activity, intent);
        return canOpen;
    }

    private static boolean isIntentAvailable(Context context, Intent intent) {
        // Whenever AppUtils.showPrivacyDialog() returns true, every check reports false without
        // querying PackageManager. The public openUrl overloads then skip the direct system open.
        if (AppUtils.showPrivacyDialog()) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY limits the check to activities that accept CATEGORY_DEFAULT, the ones
        // startActivity can reach with an implicit intent.
        return list.isEmpty() ? false : true;
    }

    private void open(Activity activity, String url) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        // A handler removed between canOpen and this call only logs a stack trace instead of
        // crashing the caller.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the conversion timeout as seconds from config and returns milliseconds. For example,
     * "1.5" gives 1500. Zero, negative, unparsable or null values, where parseDouble throws
     * NullPointerException, keep the 1000 ms default.
     */
    private int timeout() {
        String configValue = ConfigManager.shared().stringOfConfig(ConfigManager.Config.UrlTransformTimeout);
        int timeout = 1000;
        try {
            double second = Double.parseDouble(configValue);
            if (second > 0) {
                timeout =  (int)(second * 1000);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return timeout;
    }

    /**
     * Runs the fallback after the SDK service reports its outcome. Nothing happens when an app was
     * opened or when no activity was given.
     */
    private class WeakUrlRouterListener implements IUrlRouterListener {
        private Activity activity;
        private String wxAppId;
        private String wxPath;
        public WeakUrlRouterListener(Activity activity) {
            this(activity, null, null);
        }
        public WeakUrlRouterListener(Activity activity, String wxAppId, String wxPath) {
            this.activity = activity;
            this.wxAppId = wxAppId;
            this.wxPath = wxPath;
        }
        @Override
        public void onRouterFinished(boolean isOpenApp, String origUrl, String transform, int status, String message) {
            if (activity == null) return;
            if (isOpenApp) return;
            // A mini-program launch is tried only when both the app id and path are non-empty, and
            // a successful launch ends the fallback.
            if (!TextUtils.isEmpty(wxPath) && !TextUtils.isEmpty(wxAppId)) {
                boolean isStartXCX = WeChatManager.openXCX(activity, wxAppId, wxPath);
                if (isStartXCX) return;
            }
            String openUrl = origUrl;
            // A non-http original link such as an app scheme is swapped for the converted link
            // only when that one is http. Otherwise the original is shown even if it is not a web
            // URL.
            if (!RegexUtil.isHttpUrl(origUrl) && RegexUtil.isHttpUrl(transform)) {
                openUrl = transform;
            }
            // Uses the shared application context rather than the stored activity, and passes the
            // chosen link to "/web/webclient" as "_open_url".
            RouterManager.shared().startActivity(AppManager.shared().sharedContext(), (GoRouter.getInstance().build("/web/webclient").withString("_open_url", openUrl)), null);
        }
    }
}
