/*
 * Takes a deep-link string, checks that it begins with one of the accepted scheme and host
 * prefixes, then tests a fixed sequence of path patterns and acts on the first one that matches.
 * Most branches copy the URL's query parameters into a map and pass it to the registered CallBack.
 * Other branches open a screen directly through GoRouter, RouterManager or UrlRouterManager and
 * then report onFinished. An empty link, a foreign prefix, an unmatched path or a parse failure
 * ends in onIntoAppHome(null). setCallBack must be called before updateData, because without a
 * callback updateData returns at once and does nothing.
 */
package com.gallavan.app.web.model;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.ImageSameDetailParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.router.param.ZDMDetailParam;
import com.gallavan.core.util.gson.GsonManager;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.model.Card;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 解析 gallavan:// 深度链接并分发到 CallBack
 */
public class DefaultModel {
    private final String TAG = "DefaultModel";

    /**
     * Anchored at the start but not at the end. It accepts any of three scheme names followed by
     * the app subdomain of either of two hosts. Every pattern built by getPath appends a path to
     * this one, so a URL must begin with this prefix to reach any branch.
     */
    private final String regex = "^(gwdang|gwd|gallavan)://app\\.(gwdang|gallavan)\\.com";

    /**
     * Branches are tried top to bottom, and each ends in return, so the first find() that succeeds
     * wins. The patterns have no end anchor, so a path test also matches longer paths that share
     * its start. Order therefore matters wherever one tested path is a prefix of another.
     */
    public void updateData(Activity context, String urlArg) {
        Log.d(TAG, ": DefaultModel url :\n" + urlArg);
        // Checked first, so with no callback even the branches that open screens directly through
        // GoRouter never run.
        if (callBack == null) {
            return;
        }
        if (TextUtils.isEmpty(urlArg)) {
            callBack.onIntoAppHome(null);
            return;
        }
        // Only the prefix is tested here. A URL with a different scheme or host goes home without
        // any query being read.
        Pattern patternOffcial = Pattern.compile(regex);
        Matcher matchOffcial = patternOffcial.matcher(urlArg);
        if (!matchOffcial.find()) {
            callBack.onIntoAppHome(null);
            return;
        }
        // A URL made of the prefix plus "/item?dp_id=1" matches here. So would the prefix plus
        // "/items", because the pattern fixes only the start.
        Pattern pattern = Pattern.compile(getPath("/item"));
        Matcher match = pattern.matcher(urlArg);
        if (match.find()) {
            Uri uri = Uri.parse(urlArg);
            updateDetail(uri);
            return;
        }
        Pattern collectionPattern = Pattern.compile(getPath("/collection"));
        Matcher collectionMatch = collectionPattern.matcher(urlArg);
        if (collectionMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            updateCollection(uri);
            return;
        }
        Pattern matchHome = Pattern.compile(getPath("/default"));
        Matcher matcher = matchHome.matcher(urlArg);
        if (matcher.find()) {
            Uri uri = Uri.parse(urlArg);
            // Empty keys are skipped. The name set holds each key once and getQueryParameter
            // returns the first decoded value, so later values of a repeated key are dropped.
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Map<String, String> params = new HashMap<>();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                for (String key : queryParameterNames) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = uri.getQueryParameter(key);
                    params.put(key, value);
                }
            }
            if (callBack != null) {
                callBack.onIntoAppHome(params);
            }
            return;
        }
        Pattern rebatePattern = Pattern.compile(getPath("/rebate"));
        Matcher rebateMatch = rebatePattern.matcher(urlArg);
        if (rebateMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            updateRebate(uri);
            return;
        }
        // Must be tested before the plain /priceProtection pattern below. That pattern would also
        // find a helper URL, since it fixes only the start, and would send it to the wrong
        // callback.
        Pattern priceProtectionHelperPattern = Pattern.compile(getPath("/priceProtection/helper"));
        Matcher priceProtectionHelperMatch = priceProtectionHelperPattern.matcher(urlArg);
        if (priceProtectionHelperMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            updatePriceProtectionHelper(uri);
            return;
        }
        Pattern priceProtectionPattern = Pattern.compile(getPath("/priceProtection"));
        Matcher priceProtectionMatch = priceProtectionPattern.matcher(urlArg);
        if (priceProtectionMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            updatePriceProtection(uri);
            return;
        }

        Pattern recommendPattern = Pattern.compile(getPath("/recommend"));
        Matcher recommendMatch = recommendPattern.matcher(urlArg);
        if (recommendMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            updateRecommend(uri);
            return;
        }
        Pattern searchPattern = Pattern.compile(getPath("/search"));
        Matcher searchMatch = searchPattern.matcher(urlArg);
        if (searchMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            updateSearch(uri);
            return;
        }
        // /web and /url lead to separate callbacks, onIntoWebClient and onIntoUrl, and each
        // receives the full query map.
        Pattern webUrlPattern = Pattern.compile(getPath("/web"));
        Matcher webUrlMatch = webUrlPattern.matcher(urlArg);
        if (webUrlMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            updateWebUrl(uri);
            return;
        }
        Pattern urlPattern = Pattern.compile(getPath("/url"));
        Matcher urlMatch = urlPattern.matcher(urlArg);
        if (urlMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            updateUrl(uri);
            return;
        }
        Pattern userSettingPattern = Pattern.compile(getPath("/userSetting"));
        Matcher userSettingMatch = userSettingPattern.matcher(urlArg);
        if (userSettingMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            updateUserSetting(uri);
            return;
        }
        Pattern bindWxPattern = Pattern.compile(getPath("/bindwx"));
        Matcher newBindWxMatch = bindWxPattern.matcher(urlArg);
        if (newBindWxMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            updateBindWx(uri);
            return;
        }
        Pattern newTaskListPattern = Pattern.compile(getPath("/tasklist"));
        Matcher newTaskListMatch = newTaskListPattern.matcher(urlArg);
        if (newTaskListMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            updateTaskList(uri);
            return;
        }
        Pattern addFollowProductPattern = Pattern.compile(getPath("/addFollowProduct"));
        Matcher addFollowProductMatch = addFollowProductPattern.matcher(urlArg);
        if (addFollowProductMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            // The action parameter picks the route. "help" forwards every query pair, action
            // included, to the follow helper. "add" forwards only from, renamed to from_page, and
            // url. Any other or missing action opens nothing, yet onFinished still fires.
            String action = uri.getQueryParameter("action");
            if ("help".equals(action)) {
                Card card = GoRouter.getInstance().build("/users/follow/helper");
                if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                    for (String key : queryParameterNames) {
                        String value = uri.getQueryParameter(key);
                        card.withString(key, value);
                    }
                }
                card.go();
            } else if ("add".equals(action)) {
                GoRouter.getInstance().build("/detail/follow/add")
                        .withString("from_page", uri.getQueryParameter("from"))
                        .withString("url", uri.getQueryParameter("url"))
                        .go();
            }
            // Reported as soon as go() returns, not when the target screen arrives.
            if (callBack != null) {
                callBack.onFinished();
            }
            return;
        }
        Pattern pathPattern = Pattern.compile(getPath("/path"));
        Matcher pathMatch = pathPattern.matcher(urlArg);
        if (pathMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            // link is the route path to build, and params is an opaque string passed on under the
            // key "Params" with a capital P. Either is null when absent from the query.
            String link = uri.getQueryParameter("link");
            String params = uri.getQueryParameter("params");
            Card card = GoRouter.getInstance().build(link);
            // A null card means the route could not be built, so the user goes home instead.
            if (null == card) {
                if (callBack != null) {
                    callBack.onIntoAppHome(null);
                }
                return;
            }
            if (params != null) {
                card.withString("Params", params);
            }
            // Only onLost is acted on: a route that cannot be found sends the user home. Unlike
            // the detail routes, arrival does not report onFinished here.
            card.go(context, new GoCallback() {
                @Override
                public void onFound(Card card) {

                }

                @Override
                public void onLost(Card card) {
                    if (callBack != null) {
                        callBack.onIntoAppHome(null);
                    }
                }

                @Override
                public void onArrival(Card card) {

                }

                @Override
                public void onInterrupt(Card card, Throwable throwable) {

                }
            });
            return;
        }
        Pattern sameImageHomePattern = Pattern.compile(getPath("/imageSame/home"));
        Matcher sameImageHomeMatch = sameImageHomePattern.matcher(urlArg);
        if (sameImageHomeMatch.find()) {
            // Opened with no arguments. onFinished is reported as soon as startActivity returns.
            Card card = GoRouter.getInstance().build("/image/same/home");
            RouterManager.shared().startActivity(context, card, null);
            if (callBack != null) {
                callBack.onFinished();
            }
            return;
        }
        Pattern sameImageDetailPattern = Pattern.compile(getPath("/imageSame/detail"));
        Matcher sameImageMatch = sameImageDetailPattern.matcher(urlArg);
        if (sameImageMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            String dpId = uri.getQueryParameter("id");
            String imgUrl = uri.getQueryParameter("imgUrl");
            String productUrl = uri.getQueryParameter("url");

            // from is set to the fixed marker "deeplink". id, imgUrl and url are each null when
            // missing from the query.
            ImageSameDetailParam routeParam = new ImageSameDetailParam();
            routeParam.productUrl = productUrl;
            routeParam.dpId = dpId;
            routeParam.imagePath = imgUrl;
            routeParam.from = "deeplink";
            RouterManager.shared().imageSameDetail(context, routeParam, null);

            if (callBack != null) {
                callBack.onFinished();
            }
            return;
        }

        Pattern searchHistoryPattern = Pattern.compile(getPath("/history"));
        Matcher searchHistoryMatch = searchHistoryPattern.matcher(urlArg);
        if (searchHistoryMatch.find()) {
            // Every query pair is copied onto the card unchanged, so the list screen receives the
            // same keys the link carried.
            Card card = GoRouter.getInstance().build("/history/product/list");
            Uri uri = Uri.parse(urlArg);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                for (String key : queryParameterNames) {
                    String value = uri.getQueryParameter(key);
                    card.withString(key, value);
                }
            }
            RouterManager.shared().startActivity(context, card, null);
            if (callBack != null) {
                callBack.onFinished();
            }
            return;
        }
        Pattern linkPattern = Pattern.compile(getPath("/link"));
        Matcher linkMatch = linkPattern.matcher(urlArg);
        if (linkMatch.find()) {
            Uri uri = Uri.parse(urlArg);
            // Only a non-empty link is opened through UrlRouterManager; a missing or empty one
            // falls back to home.
            String link = uri != null ? uri.getQueryParameter("link") : null;
            if (!TextUtils.isEmpty(link)) {
                UrlRouterManager.getInstance().openUrl(context, link);
                if (callBack != null) {
                    callBack.onFinished();
                }
            } else {
                if (callBack != null) {
                    callBack.onIntoAppHome(null);
                }
            }
            return;
        }
        // Reached only when no earlier path matched. The target is chosen by the to parameter, and
        // params carries the product as JSON text.
        Pattern detailPattern = Pattern.compile(getPath("/detail"));
        Matcher matcherDetail = detailPattern.matcher(urlArg);
        if (matcherDetail.find()) {
            Uri uri = Uri.parse(urlArg);
            // Each of to, from, params and p is null when missing from the query.
            String to = uri.getQueryParameter("to");
            String from = uri.getQueryParameter("from");
            String params = uri.getQueryParameter("params");
            String p = uri.getQueryParameter("p");
            try {
                // optString yields an empty string, not null, when the JSON has no url key. Any
                // exception while parsing params, for a missing or malformed value, jumps to the
                // catch below and goes home.
                String url = new JSONObject(params).optString("url");
                // Gson fills DetailQueryParam by matching JSON keys to its field names, so the
                // JSON must use the same snake_case keys, such as dp_id and site_id.
                DetailQueryParam detailParams = GsonManager.getGson().fromJson(params, new TypeToken<DetailQueryParam>() {
                }.getType());
                // product is null when the JSON lacks dp_id, because toProduct will not build a
                // product without an id.
                QWProduct product = detailParams != null ? detailParams.toProduct() : null;
                if (product != null) {
                    // The product's from value is first set to the to value. For the url, url2 and
                    // collect targets it is then replaced by p when p is non-empty.
                    product.setFrom(to);
                }
                if ("search".equals(to)) {
                    // The raw url is sent only when no product could be built, so in this branch a
                    // product takes precedence over the url.
                    DetailParam routeParam = new DetailParam.Builder()
                            .setProduct(product)
                            .setUrl(product != null ? null : url)
                            .setFromPage(from)
                            .setP(p).build();
                    // DetailCallback reports onFinished only once the detail screen arrives.
                    RouterManager.shared().searchProductDetail(context, routeParam, new DetailCallback());
                } else if ("zdm".equals(to)) {
                    ZDMProduct zdmProduct = detailParams != null ? detailParams.toZDMProduct() : null;
                    // A ZDMProduct built from the same fields is preferred, with the plain product
                    // as fallback. No url is passed, and from is set to "deeplink" after building.
                    ZDMDetailParam routeParam = new ZDMDetailParam.Builder().setProduct(zdmProduct != null ? zdmProduct : product).setFromPage(from).build();
                    routeParam.setFrom("deeplink");
                    RouterManager.shared().zdmProductDetail(context, routeParam, new DetailCallback());
                } else if ("url".equals(to)) {
                    if (!TextUtils.isEmpty(p) && product != null) {
                        product.setFrom(p);
                    }
                    UrlDetailParam routeParam = new UrlDetailParam.Builder()
                            .setProduct(product)
                            .setUrl(product != null ? null : url)
                            .setFromPage(from).setP(p).build();
                    routeParam.setFrom("deeplink");
                    RouterManager.shared().urlProductDetail(context, routeParam, new DetailCallback());
                } else if ("url2".equals(to)) {
                    if (!TextUtils.isEmpty(p) && product != null) {
                        product.setFrom(p);
                    }
                    UrlDetailParam routeParam = new UrlDetailParam.Builder()
                            .setProduct(product)
                            .setUrl(product != null ? null : url)
                            .setFromPage(from).setP(p).build();
                    routeParam.setFrom("deeplink");
                    RouterManager.shared().startUrlProductDetailNew(context, routeParam, new DetailCallback());
                } else if ("latest".equals(to)) {
                    DetailParam routeParam = new DetailParam.Builder()
                            .setProduct(product)
                            .setUrl(product != null ? null : url)
                            .setFromPage(from).setP(p).build();
                    routeParam.setFrom("deeplink");
                    // Same parameters as the search target, but with from set to "deeplink" and
                    // opened through saleProductDetail.
                    RouterManager.shared().saleProductDetail(context, routeParam, new DetailCallback());
                } else if ("collect".equals(to)) {
                    if (!TextUtils.isEmpty(p) && product != null) {
                        product.setFrom(p);
                    }
                    // Unlike the other url-based targets, collect passes url even when a product
                    // exists.
                    UrlDetailParam routeParam = new UrlDetailParam.Builder().setProduct(product)
                            .setUrl(url)
                            .setFromPage(from).setP(p).build();
                    routeParam.setFrom("deeplink");
                    RouterManager.shared().collectProductDetail(context, routeParam, new DetailCallback());
                } else if ("taocoupon".equals(to)) {
                    // toTaoCouponProduct, like toProduct, returns null without dp_id, and only in
                    // that case is the url used instead.
                    TaoCouponProduct taoCouponProduct = detailParams != null ? detailParams.toTaoCouponProduct() : null;
                    DetailParam routeParam = new DetailParam.Builder().setProduct(taoCouponProduct)
                            .setUrl(taoCouponProduct != null ? null : url)
                            .setFromPage(from).setP(p).build();
                    routeParam.setFrom("deeplink");
                    RouterManager.shared().taoCouponDetail(context, routeParam, new DetailCallback());
                } else if ("sameImage".equals(to) && !TextUtils.isEmpty(url)) {
                    ImageSameDetailParam routeParam = new ImageSameDetailParam();
                    routeParam.text = url;
                    RouterManager.shared().imageSameDetail(context, routeParam, new DetailCallback());
                } else if ("qw".equals(to)) {
                    // Only a product is passed, with no url, so params JSON without dp_id opens
                    // this route with a null product.
                    DetailParam param = new DetailParam.Builder().setProduct(product).setFromPage(from).setP(p).build();
                    param.setFrom("deeplink");
                    RouterManager.shared().qwProductDetail(context, param, new DetailCallback());
                } else {
                    if (callBack != null) {
                        callBack.onIntoAppHome(null);
                    }
                }
            } catch (Exception e) {
                // Catches the JSON and Gson parse failures above, and also anything thrown while
                // building or starting a route.
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onIntoAppHome(null);
                }
            }
            return;
        }
        // The whole original link string, not a query map, is passed to onIntoZDMPromoDetail.
        Pattern zdmPromoDetailPattern = Pattern.compile(getPath("/promoDetail"));
        Matcher zdmPromoDetailMatcher = zdmPromoDetailPattern.matcher(urlArg);
        if (zdmPromoDetailMatcher.find()) {
            if (callBack != null) {
                callBack.onIntoZDMPromoDetail(urlArg);
            }
            return;
        }
        // 默认跳转应用首页
        if (callBack != null) {
            // Reached when the prefix matched but none of the listed paths did.
            callBack.onIntoAppHome(null);
        }
    }

    /**
     * Unlike the other helpers, this one does nothing when uri is null. Otherwise it copies every
     * query pair into a map for onIntoTaskList.
     */
    private void updateTaskList(Uri uri) {
        if (uri == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        Set<String> nameSet = uri.getQueryParameterNames();
        for (String name : nameSet) {
            String value = uri.getQueryParameter(name);
            params.put(name, value);
        }
        if (callBack != null) {
            callBack.onIntoTaskList(params);
        }
    }

    /**
     * Copies every query pair into a map for onIntoBindWx. With no query string the map is empty,
     * and the callback is still called.
     */
    private void updateBindWx(Uri uri) {
        Map<String, String> params = new HashMap<>();
        Set<String> nameSet = uri.getQueryParameterNames();
        for (String name : nameSet) {
            String value = uri.getQueryParameter(name);
            params.put(name, value);
        }
        if (callBack != null) {
            callBack.onIntoBindWx(params);
        }
    }

    /**
     * Same copying as updateBindWx, but the map goes to onIntoUserSetting.
     */
    private void updateUserSetting(Uri uri) {
        Map<String, String> params = new HashMap<>();
        Set<String> nameSet = uri.getQueryParameterNames();
        for (String name : nameSet) {
            String value = uri.getQueryParameter(name);
            params.put(name, value);
        }
        if (callBack != null) {
            callBack.onIntoUserSetting(params);
        }
    }

    /**
     * Same copying, with the map going to onIntoUrl for the /url path.
     */
    private void updateUrl(Uri uri) {
        Map<String, String> params = new HashMap<>();
        Set<String> nameSet = uri.getQueryParameterNames();
        for (String name : nameSet) {
            String value = uri.getQueryParameter(name);
            params.put(name, value);
        }
        if (callBack != null) {
            callBack.onIntoUrl(params);
        }
    }

    /**
     * Same copying, with the map going to onIntoWebClient for the /web path.
     */
    private void updateWebUrl(Uri uri) {
        Map<String, String> params = new HashMap<>();
        Set<String> nameSet = uri.getQueryParameterNames();
        for (String name : nameSet) {
            String value = uri.getQueryParameter(name);
            params.put(name, value);
        }
        if (callBack != null) {
            callBack.onIntoWebClient(params);
        }
    }

    /**
     * Copies all query pairs, empty keys included, and passes them to onIntoSearch.
     */
    private void updateSearch(Uri uri) {
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Map<String, String> params = new HashMap<>();
        for (String key : queryParameterNames) {
            String value = uri.getQueryParameter(key);
            params.put(key, value);
        }
        if (callBack != null) {
            callBack.onIntoSearch(params);
        }
    }

    /**
     * The null check on the name set lets an empty map reach onIntoPriceProtectionHelper. The
     * callback fires whether or not any pairs were copied.
     */
    private void updatePriceProtectionHelper(Uri uri) {
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Map<String, String> params = new HashMap<>();
        if (queryParameterNames != null) {
            for (String key : queryParameterNames) {
                String value = uri.getQueryParameter(key);
                params.put(key, value);
            }
        }
        if (callBack != null) {
            callBack.onIntoPriceProtectionHelper(params);
        }
    }

    /**
     * Joins the prefix pattern and a literal path, so getPath("/rebate") gives the prefix pattern
     * immediately followed by /rebate. The paths passed in contain no regex metacharacters, so
     * they match literally.
     */
    private String getPath(String path) {
        return String.format("%s%s", regex, path);
    }

    /**
     * Goes home only when the name set is null. An empty set still calls onIntoRecommend, with an
     * empty map.
     */
    private void updateRecommend(Uri uri) {
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Map<String, String> params = new HashMap<>();
        if (queryParameterNames != null) {
            for (String key : queryParameterNames) {
                String value = uri.getQueryParameter(key);
                params.put(key, value);
            }
            if (callBack != null) {
                callBack.onIntoRecommend(params);
            }
        } else {
            if (callBack != null) {
                callBack.onIntoAppHome(null);
            }
        }
    }

    /**
     * Like updatePriceProtectionHelper, it always calls its callback, here onIntoPriceProtection,
     * even with an empty map.
     */
    private void updatePriceProtection(Uri uri) {
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Map<String, String> params = new HashMap<>();
        if (queryParameterNames != null) {
            for (String key : queryParameterNames) {
                String value = uri.getQueryParameter(key);
                params.put(key, value);
            }
        }
        if (callBack != null) {
            callBack.onIntoPriceProtection(params);
        }
    }

    /**
     * Set through setCallBack and read at every report point, including later inside
     * DetailCallback, so the value current at that moment is the one used.
     */
    private CallBack callBack;

    /**
     * Same shape as updateRecommend: the query map goes to onIntoProductDetail, or the user goes
     * home if the name set is null.
     */
    private void updateDetail(Uri uri) {
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Map<String, String> params = new HashMap<>();
        if (queryParameterNames != null) {
            for (String key : queryParameterNames) {
                String value = uri.getQueryParameter(key);
                params.put(key, value);
            }
            if (callBack != null) {
                callBack.onIntoProductDetail(params);
            }
        } else {
            if (callBack != null) {
                callBack.onIntoAppHome(null);
            }
        }
    }

    /**
     * Skips empty keys, as the /default branch does, and calls onIntoCollection even when the map
     * ends up empty.
     */
    private void updateCollection(Uri uri) {
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Map<String, String> params = new HashMap<>();
        if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
            for (String key : queryParameterNames) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = uri.getQueryParameter(key);
                params.put(key, value);
            }
        }
        if (callBack != null) {
            callBack.onIntoCollection(params);
        }
    }

    /**
     * dp_id is required, and without it the user goes home. url and p are passed on as found,
     * possibly null.
     */
    private void updateRebate(Uri uri) {
        String dpId = uri.getQueryParameter("dp_id");
        String productUrl = uri.getQueryParameter("url");
        String p = uri.getQueryParameter("p");
        if (TextUtils.isEmpty(dpId)) {
            if (callBack != null) {
                callBack.onIntoAppHome(null);
            }
        } else {
            if (callBack != null) {
                callBack.onIntoRebate(dpId, productUrl, p);
            }
        }
    }

    /**
     * Replaces any earlier callback. Passing null makes later updateData calls do nothing.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the result of updateData: one onInto method per dispatched path, or onFinished when
     * a screen was opened here.
     */
    public interface CallBack {
        /**
         * A default no-op, so an implementer that does not override it silently ignores every
         * fallback to home.
         */
        default void onIntoAppHome(Map<String, String> params) {
        }

        void onIntoProductDetail(Map<String, String> params);

        void onIntoBindWx(Map<String, String> params);

        void onIntoTaskList(Map<String, String> params);

        /**
         * Also a default no-op, so /priceProtection links are dropped unless the implementer
         * overrides this.
         */
        default void onIntoPriceProtection(Map<String, String> params) {
        }

        void onIntoPriceProtectionHelper(Map<String, String> params);

        void onIntoRecommend(Map<String, String> params);

        void onIntoSearch(Map<String, String> params);

        void onIntoWebClient(Map<String, String> params);

        void onIntoUrl(Map<String, String> params);

        void onIntoCollection(Map<String, String> params);

        void onIntoUserSetting(Map<String, String> params);

        /**
         * Receives the whole link string rather than parsed parameters.
         */
        void onIntoZDMPromoDetail(String params);

        void onIntoRebate(String dpId, String productUrl, String p);

        /**
         * Fires after this class has opened a screen itself. For detail routes it fires only when
         * the route reports arrival.
         */
        void onFinished();
    }

    /**
     * 深度链接 params 参数中的商品信息
     */
    public static class DetailQueryParam {
        // 产品链接
        public String url, share_url;
        // 产品ID
        public String dp_id;
        // 产品名称
        public String title;
        // 产品图片
        public String img;
        // 产品当前价格
        public Double price;
        // 市场ID
        public Integer site_id;
        // 市场名称、图标
        public String site_name, site_icon;

        /**
         * Returns null when dp_id is empty, otherwise copies the fields onto a new QWProduct.
         * share_url falls back to url only when it is null, not when it is empty.
         */
        public QWProduct toProduct() {
            // 没有商品id时不生成商品
            if (TextUtils.isEmpty(dp_id)) {
                return null;
            }
            // 基本信息
            QWProduct product = new QWProduct(dp_id);
            product.setShareUrl(share_url == null ? url : share_url);
            product.setUrl(url);
            product.setImageUrl(img);
            product.setTitle(title);
            product.setPrice(price);
            // 平台信息
            if (site_id != null) {
                // A Market is attached only when site_id was present in the JSON, and its name and
                // icon may still be null.
                Market market = new Market(site_id);
                market.setSiteName(site_name);
                market.setIconUrl(site_icon);
                product.setMarket(market);
            }
            return product;
        }

        /**
         * Same mapping as toProduct, producing a ZDMProduct for the zdm target.
         */
        public ZDMProduct toZDMProduct() {
            // 没有商品id时不生成商品
            if (TextUtils.isEmpty(dp_id)) {
                return null;
            }
            // 基本信息
            ZDMProduct product = new ZDMProduct(dp_id);
            product.setShareUrl(share_url == null ? url : share_url);
            product.setUrl(url);
            product.setImageUrl(img);
            product.setTitle(title);
            product.setPrice(price);
            // 平台信息
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setSiteName(site_name);
                market.setIconUrl(site_icon);
                product.setMarket(market);
            }
            return product;
        }

        /**
         * Same mapping again, producing a TaoCouponProduct for the taocoupon target.
         */
        public TaoCouponProduct toTaoCouponProduct() {
            // 没有商品id时不生成商品
            if (TextUtils.isEmpty(dp_id)) {
                return null;
            }
            // 基本信息
            TaoCouponProduct product = new TaoCouponProduct(dp_id);
            product.setShareUrl(share_url == null ? url : share_url);
            product.setUrl(url);
            product.setImageUrl(img);
            product.setTitle(title);
            product.setPrice(price);
            // 平台信息
            if (site_id != null) {
                Market market = new Market(site_id);
                market.setSiteName(site_name);
                market.setIconUrl(site_icon);
                product.setMarket(market);
            }
            return product;
        }
    }

    /**
     * A non-static inner class, so it reads the outer callBack field at the moment the route
     * reports back. Only arrival reports onFinished, while lost and interrupt leave the callback
     * unnotified.
     */
    private class DetailCallback implements GoCallback {

        @Override
        public void onFound(Card card) {

        }

        @Override
        public void onLost(Card card) {

        }

        @Override
        public void onArrival(Card card) {
            if (callBack != null) {
                callBack.onFinished();
            }
        }

        @Override
        public void onInterrupt(Card card, Throwable throwable) {

        }
    }

}
