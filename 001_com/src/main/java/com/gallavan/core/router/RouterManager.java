/*
 * Turns navigation requests into GoRouter cards: each public route method builds a card for a
 * fixed path, copies fields from a param object into named extras, and starts it. Every route
 * launch except startActivityNeedLogin goes through greenChannel(), most of them via the shared
 * startActivity helpers. The only state is the lazily created instance from shared(). Login is
 * opened directly, or from startActivityNeedLogin when its route is interrupted. Non-router URLs
 * take a separate path: http links go to UrlRouterManager, and other schemes start as ACTION_VIEW
 * intents only after the package manager reports a matching activity.
 */
package com.gallavan.core.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;

import com.gallavan.app.enty.Product;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.router.param.ImageSameDetailParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.router.param.ZDMDetailParam;
import com.gallavan.core.util.AppUtils;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.PermissionUtil;
import com.gallavan.core.util.RegexUtil;
import com.gallavan.core.view.GWDToast;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.model.Card;

import java.util.Map;

public class RouterManager {
    /**
     * Key of the LiveEventBus channel that mallWebDetail posts its DetailParam on, so that param
     * travels over the bus and not as a card extra.
     */
    public static final String OverseasDetailParam = "_OverseasDetailParam";
    private static final String TAG = "RouterManager";
    /**
     * The single instance handed out by shared(); it stays null until the first call.
     */
    private static RouterManager manager;

    /**
     * Creates the instance lazily and checks again inside the class lock, so two threads racing on
     * the first call do not each create a manager.
     */
    public static RouterManager shared() {
        if (manager == null) {
            synchronized (RouterManager.class) {
                if (manager == null) {
                    manager = new RouterManager();
                }
            }
        }
        return manager;
    }

    /**
     * Asks for camera permission before routing. Only on a grant is /camera/ui started with the
     * int extra "type". On a refusal nothing is routed, callback is never called, and a toast is
     * shown whose text depends on type: 0 picks the capture tip and any other value picks the
     * camera tip.
     */
    public void startCamera(Activity activity, int type, GoCallback callback) {
        PermissionUtil.Companion.getShared().requestPermissionOfCamera(activity, new PermissionUtil.OnPermissionCallback() {
            @Override
            public void onPermissionGetDone(boolean isPermission) {
                if (isPermission) {
                    Card card = GoRouter.getInstance()
                            .build("/camera/ui")
                            .withInt("type", type);
                    RouterManager.this.startActivity(activity, card, callback);
                } else {
                    if (type == 0) {
                        GWDToast.make(activity, 0, -1, activity.getString(R.string.gallavan_capture_permission_tips)).show();
                    } else {
                        GWDToast.make(activity, 0, -1, activity.getString(R.string.gallavan_camera_permission_tips)).show();
                    }
                }
            }
        });
    }

    /**
     * Shortest launch path: the card is built from the raw path and started at once, with no
     * extras or flags.
     */
    public void startActivity(Context context, String path, GoCallback callback) {
        GoRouter.getInstance().build(path).greenChannel().go(context, callback);
    }

    /**
     * Shared launch helper for most route methods; a null card is dropped silently, so callback
     * then hears nothing.
     */
    public void startActivity(Context context, Card card, GoCallback callback) {
        if (card != null) {
            card.greenChannel().go(context, callback);
        }
    }

    /**
     * Same as the Card overload but hands the Activity and requestCode to the router; a null card
     * is ignored.
     */
    public void startActivityForRequest(Activity activity, Card card, int requestCode, GoCallback callback) {
        if (card != null) {
            card.greenChannel().go(activity, requestCode, callback);
        }
    }

    /**
     * Starts card without greenChannel(), so the route can be interrupted. Each router event is
     * passed on to callback when it is non-null, and requestCode is not given to card.go but kept
     * for the login screen.
     */
    public void startActivityNeedLogin(Activity activity, Card card, int requestCode, GoCallback callback, GoCallback loginUICallBack) {
        if (card == null) {
            return;
        }

        card.go(activity, new GoCallback() {
            @Override
            public void onFound(Card card) {
                if (callback != null) {
                    callback.onFound(card);
                }
            }

            @Override
            public void onLost(Card card) {
                if (callback != null) {
                    callback.onLost(card);
                }
            }

            @Override
            public void onArrival(Card card) {
                if (callback != null) {
                    callback.onArrival(card);
                }
            }

            @Override
            public void onInterrupt(Card card, Throwable throwable) {
                if (callback != null) {
                    callback.onInterrupt(card, throwable);
                }
                // An interruption is taken to mean login is needed: after callback has been told,
                // login opens with this requestCode and loginUICallBack, and its flags depend on
                // whether activity is an Activity.
                RouterManager.this.login(activity, requestCode, loginUICallBack);
            }
        });
    }


    /**
     * The whole param's toString() always goes under "Params", or null when param is null;
     * optional flags and the map extras follow.
     */
    public void appHomePage(Context context, AppParam param, GoCallback callback) {
        Card card = GoRouter.getInstance().build("/app/home").withString("Params", param == null ? null : param.toString());
        // -1 is the no-flags value; any other value, 0 included, is applied to the card.
        if (param != null && param.getFlags() != -1) {
            card.withFlags(param.getFlags());
        }
        // A null or empty map adds nothing; otherwise each key becomes its own string extra.
        if (param != null && param.getParams() != null && !param.getParams().isEmpty()) {
            for (String key : param.getParams().keySet()) {
                card.withString(key, param.getParams().get(key));
            }
        }

        startActivity(context, card, callback);
    }

    /**
     * A null param is allowed and sends null for both the word and the params extra.
     */
    public void searchHome(Context context, SearchParam param, GoCallback callback) {
        startActivity(context, GoRouter.getInstance().build("/search/home")
                .withString("_word", param == null ? null : param.getWord())
                .withString("params", param == null ? null : param.toString()), callback);
    }

    /**
     * Logs only a non-null param, then passes the word, the param's toString(), its source and the
     * two copy-text event objects; each extra is null when param is null.
     */
    public void searchResult(Context context, SearchParam param, GoCallback callback) {

        if (param != null) {
            GWDLoger.d(TAG, "searchResult: " + param.toString());
        }

        startActivity(context, GoRouter.getInstance().build("/search/product/list")
                .withString("_word", param == null ? null : param.getWord())
                .withString("params", param == null ? null : param.toString())
                .withString("from", param == null ? null : param.getFrom())
                .withSerializable("eventOfCopyTextHasData", param == null ? null : param.getEventOfCopyTextHasData())
                .withSerializable("eventOfCopyTextClickData", param == null ? null : param.getEventOfCopyTextClickData()), callback);
    }

    /**
     * Always started for a result with requestCode; unlike collectProductDetail there is no
     * sentinel that falls back to a plain start.
     */
    public void updateFollow(Activity context, Product product, String url, String fromPage, int requestCode, GoCallback callback) {
        GoRouter.getInstance().build("/detail/follow/add")
                .withParcelable("product", product)
                .withString("url", url)
                .withString("from_page", fromPage)
                .greenChannel()
                .go(context, requestCode, callback);
    }

    /**
     * Integer.MAX_VALUE is the "no request code" marker that the four-argument overload checks
     * for.
     */
    public void collectProductDetail(Activity activity, UrlDetailParam param, GoCallback callback){
        collectProductDetail(activity, param, Integer.MAX_VALUE, callback);
    }

    /**
     * A null param is swapped for a default built one, so every getter below can be called without
     * a null check.
     */
    public void collectProductDetail(Activity activity, UrlDetailParam param, int requestCode, GoCallback callback) {

        param = (param == null) ? new UrlDetailParam.Builder().build() : param;
        Card card = GoRouter.getInstance().build("/detail/follow/product/new");
        // Largely the extras of startUrlProductDetailNew, plus "from" and "isRestartFollow" and
        // without the has-data and no-data events; a null isFromTip becomes false rather than
        // failing on unboxing.
        card.withString("url", param.getUrl())
                .withString("dp_id", param.getId())
                .withString("event_id_buy", param.getBuyEventId())
                .withString("event_id_coupon", param.getCouponEvenId())
                .withString("event_id_product_list", param.getMarketEventId())
                .withString("event_id_coupon_show", param.getShowCouponEventId())
                .withString("EVENT_ID_REBATE_SHOW_JD", param.getRebateShowJDEventId())
                .withString("EVENT_ID_REBATE_SHOW_TAOBAO", param.getRebateShowTaoBaoEventId())
                .withString("EVENT_ID_REBATE_LINK_JD", param.getRebateLinkJDEventId())
                .withString("EVENT_ID_REBATE_LINK_TAOBAO", param.getRebateLinkTaoBaoEventId())
                .withString("EVENT_UPDATE_SUCCESS", param.getUpdateSuccessEventId())
                .withBoolean("isCopyUrl", param.isCopyUrl())
                .withBoolean("isCopy", param.isCopyFunction())      //是否调用复制后抓取的方法
                .withBoolean("from_tip", param.isFromTip() == null ? false : param.isFromTip())
                .withBoolean("addClipHistory", param.isAddClipHistory())
                .withBoolean("isFromCopyUrlDialog", param.isFromCopyUrlDialog())
                .withString("from_page", param.getFromPage())
                .withString("from", param.getFrom())
                .withString("task_id", param.getTaskId())
                .withBoolean("isFromTask", param.isFromTask())
                .withParcelable("product", param.getProduct())
                .withBoolean("isRestartFollow", param.isRestartFollow());





        // Only the exact MAX_VALUE sentinel gives a plain start; every other value, 0 and
        // negatives included, goes through startActivityForRequest. Example: the three-argument
        // overload passes MAX_VALUE and lands in the first branch.
        if(requestCode == Integer.MAX_VALUE) {
            startActivity(activity, card, callback);
        }else {
            startActivityForRequest(activity, card, requestCode, callback);
        }

    }

    /**
     * History entries open the same url detail route, with nothing added.
     */
    public void historyProductDetail(Context context, UrlDetailParam param, GoCallback callback) {
        urlProductDetail(context, param, callback);
    }

    /**
     * Ends in startUrlProductDetailNew, so the screen opens at /detail/ui/url/url with the full
     * url extra set.
     */
    public void urlProductDetail(Context context, UrlDetailParam param, GoCallback callback) {
        startUrlProductDetailNew(context, param, callback);
    }

    public void urlProductDetail(Context context, UrlDetailParam param, boolean fromStatistics, GoCallback callback) {
        startUrlProductDetailNew(context, param, callback);
    }

    /**
     * Fields are read straight from the param; a null param opens the route with no extras. The
     * position field goes out under the key "_p".
     */
    public void imageSameDetail(Context context, ImageSameDetailParam param, GoCallback callback) {

        Card card = GoRouter.getInstance().build("/detail/ui/imageSame/new");

        if (param != null) {
            card.withString("text", param.text)
                    .withString("imagePath", param.imagePath)
                    .withString("_p", param.position)
                    .withString("from", param.from)
                    .withString("dp_id", param.dpId)
                    .withString("url", param.productUrl);
        }


        startActivity(context, card, callback);
    }

    /**
     * A null param does nothing at all: no post, no navigation, no callback. Otherwise the param
     * is posted to the bus first and then the route, which carries no extras, is started.
     */
    @Deprecated
    public void mallWebDetail(Context context, DetailParam param, GoCallback callback) {
        if (param != null) {
            LiveEventBus.get(OverseasDetailParam, DetailParam.class).post(param);
            startActivity(context, GoRouter.getInstance().build("/detail/ui/mall/web"), callback);
        }
    }

    /**
     * Passes null as the callback, so no route events come back to the caller.
     */
    public void webClientActivity(Context context, String openUrl, boolean requestPriceTrend) {
        Card card = GoRouter.getInstance().build("/web/webclient");
        card.withString("_open_url", openUrl);
        card.withBoolean("requestPriceTrend", requestPriceTrend);
        startActivity(context, card, null);
    }

    public void urlProductBallDetail(Context context, UrlDetailParam param, GoCallback callback) {
        // Routes through the private overload, which hands on the param's url, dp_id and product
        // and sets the card flags before starting.
        urlProductDetail(context, "/detail/ui/url/comback", param, false, callback);
    }

    /**
     * Calls greenChannel().go itself instead of the startActivity helper; it sends the fullest url
     * extra set, including the has-data and no-data event objects.
     */
    public void startUrlProductDetailNew(Context context, UrlDetailParam param, GoCallback callback) {
        Card card = GoRouter.getInstance().build("/detail/ui/url/url");

        if (param != null) {
            card.withString("url", param.getUrl())
                    .withString("dp_id", param.getId())
                    .withString("event_id_buy", param.getBuyEventId())
                    .withString("event_id_coupon", param.getCouponEvenId())
                    .withString("event_id_product_list", param.getMarketEventId())
                    .withString("event_id_coupon_show", param.getShowCouponEventId())
                    .withString("EVENT_ID_REBATE_SHOW_JD", param.getRebateShowJDEventId())
                    .withString("EVENT_ID_REBATE_SHOW_TAOBAO", param.getRebateShowTaoBaoEventId())
                    .withString("EVENT_ID_REBATE_LINK_JD", param.getRebateLinkJDEventId())
                    .withString("EVENT_ID_REBATE_LINK_TAOBAO", param.getRebateLinkTaoBaoEventId())
                    .withString("EVENT_UPDATE_SUCCESS", param.getUpdateSuccessEventId())
                    .withBoolean("isCopyUrl", param.isCopyUrl())
                    .withBoolean("isCopy", param.isCopyFunction())      //是否调用复制后抓取的方法
                    .withBoolean("from_tip", param.isFromTip() == null ? false : param.isFromTip())
                    .withBoolean("addClipHistory", param.isAddClipHistory())
                    .withBoolean("isFromCopyUrlDialog", param.isFromCopyUrlDialog())
                    .withString("from_page", param.getFromPage())
                    .withString("task_id", param.getTaskId())
                    .withBoolean("isFromTask", param.isFromTask())
                    .withParcelable("product", param.getProduct())
                    .withSerializable("event_of_has_data", param.getEventOfHasData())
                    .withSerializable("event_of_no_data", param.getEventOfNoData());
        }

        // A null param defaults to NEW_TASK; otherwise the param's own flag is used and any
        // negative value means no flags. Example: getFlag() returning -1 leaves the card flagless,
        // while 0 sets flags to 0.
        int flags = param == null ? Intent.FLAG_ACTIVITY_NEW_TASK : param.getFlag();
        if (flags >= 0) {
            card.withFlags(flags);
        }
        card.greenChannel().go(context, callback);
    }

    /**
     * Generic url detail launcher that takes its path from the caller; a null or empty path throws
     * instead of building a card. Only url, dp_id and product are sent, and flags follow the same
     * rule as startUrlProductDetailNew.
     */
    private void urlProductDetail(Context context, String path, UrlDetailParam param, boolean fromStatistics, GoCallback callback) {
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("路径{path} is Null");
        }

        if (param != null) {
            GWDLoger.d(TAG, "urlProductDetail: " + param.toString());
        }

        Card card = GoRouter.getInstance().build(path);
        if (param != null) {
            card.withString("url", param.getUrl()).withString("dp_id", param.getId()).withParcelable("product", param.getProduct());
        }

        int flags = param == null ? Intent.FLAG_ACTIVITY_NEW_TASK : param.getFlag();
        if (flags >= 0) {
            card.withFlags(flags);
        }

        startActivity(context, card, callback);
    }

    /**
     * The qw, search, sale, taoCoupon and point detail routes send the same ten DetailParam
     * extras; they differ in path, logging and, for point, the request-code launch.
     */
    public void qwProductDetail(Context context, DetailParam param, GoCallback callback) {
        Card card = GoRouter.getInstance().build("/detail/ui/qw/new");

        if (param != null) {
            card.withString("url", param.getUrl())
                    .withString("p", param.getP())
                    .withString("event_id_buy", param.getBuyEventId())
                    .withString("event_id_coupon", param.getCouponEvenId())
                    .withString("event_id_product_list", param.getMarketEventId())
                    .withString("event_id_coupon_show", param.getShowCouponEventId())
                    .withString("from_page", param.getFromPage())
                    .withString("task_id", param.getTaskId())
                    .withBoolean("isFromTask", param.isFromTask())
                    .withParcelable("product", param.getProduct());
        }

        startActivity(context, card, callback);
    }

    /**
     * Takes a ZDMDetailParam, so unlike the DetailParam routes it sends no url; the promo object
     * and fromTab go instead. The param is logged only when non-null.
     */
    public void zdmProductDetail(Activity context, ZDMDetailParam param, GoCallback callback) {

        if (param != null) {
            GWDLoger.d(TAG, "zdmProductDetail: " + param.toString());
        }

        Card card = GoRouter.getInstance().build("/detail/ui/zdm");
        if (param != null) {
            card.withString("event_id_buy", param.getBuyEventId())
                    .withString("event_id_coupon", param.getCouponEvenId())
                    .withString("event_id_coupon_show", param.getShowCouponEventId())
                    .withParcelable("product", param.getProduct())
                    .withParcelable("zdm_promo_item", param.getZDMPromo())
                    .withString("task_id", param.getTaskId())
                    .withBoolean("isFromTask", param.isFromTask())
                    .withString("fromTab", param.getFromTab())
                    .withString("from_page", param.getFromPage());
        }
        startActivity(context, card, callback);
    }

    /**
     * Sends exactly the extras of zdmProductDetail; only the route path differs.
     */
    public void zdmPromoDetail(Activity context, ZDMDetailParam param, GoCallback callback) {

        if (param != null) {
            GWDLoger.d(TAG, "zdmProductDetail: " + param.toString());
        }

        Card card = GoRouter.getInstance().build("/detail/ui/zdm/promo");
        if (param != null) {
            card.withString("event_id_buy", param.getBuyEventId())
                    .withString("event_id_coupon", param.getCouponEvenId())
                    .withString("event_id_coupon_show", param.getShowCouponEventId())
                    .withParcelable("product", param.getProduct())
                    .withParcelable("zdm_promo_item", param.getZDMPromo())
                    .withString("task_id", param.getTaskId())
                    .withBoolean("isFromTask", param.isFromTask())
                    .withString("fromTab", param.getFromTab())
                    .withString("from_page", param.getFromPage());
        }
        startActivity(context, card, callback);
    }


    /**
     * Logs a non-null param, then sends the shared DetailParam extra set to the search detail
     * route.
     */
    public void searchProductDetail(Context context, DetailParam param, GoCallback callback) {

        if (param != null) {
            GWDLoger.d(TAG, "searchProductDetail: " + param.toString());
        }

        Card card = GoRouter.getInstance().build("/detail/ui/search/new");

        if (param != null) {
            card.withString("url", param.getUrl())
                    .withString("p", param.getP())
                    .withString("event_id_buy", param.getBuyEventId())
                    .withString("event_id_coupon", param.getCouponEvenId())
                    .withString("event_id_product_list", param.getMarketEventId())
                    .withString("event_id_coupon_show", param.getShowCouponEventId())
                    .withString("from_page", param.getFromPage())
                    .withString("task_id", param.getTaskId())
                    .withBoolean("isFromTask", param.isFromTask())
                    .withParcelable("product", param.getProduct());
        }
        startActivity(context, card, callback);
    }

    /**
     * The same extras as searchProductDetail plus the param's JSON under "_json", sent to the
     * hot-search route.
     */
    public void searchHotProductDetail(Context context, DetailParam param, GoCallback callback) {

        if (param != null) {
            GWDLoger.d(TAG, "searchProductDetail: " + param.toString());
        }

        Card card = GoRouter.getInstance().build("/detail/ui/search/hot/bj");
        if (param != null) {
            card.withString("url", param.getUrl())
                    .withString("p", param.getP())
                    .withString("event_id_buy", param.getBuyEventId())
                    .withString("event_id_coupon", param.getCouponEvenId())
                    .withString("event_id_product_list", param.getMarketEventId())
                    .withString("event_id_coupon_show", param.getShowCouponEventId())
                    .withString("from_page", param.getFromPage())
                    .withString("task_id", param.getTaskId())
                    .withBoolean("isFromTask", param.isFromTask())
                    .withParcelable("product", param.getProduct())
                    .withString("_json", param.getJson());
        }
        startActivity(context, card, callback);
    }

    /**
     * Sale detail route with the shared DetailParam extras; the param is logged when non-null.
     */
    public void saleProductDetail(Context context, DetailParam param, GoCallback callback) {

        if (param != null) {
            GWDLoger.d(TAG, "saleProductDetail: " + param.toString());
        }
        Card card = GoRouter.getInstance().build("/detail/ui/sale/new");

        if (param != null) {
            card.withString("url", param.getUrl())
                    .withString("p", param.getP())
                    .withString("event_id_buy", param.getBuyEventId())
                    .withString("event_id_coupon", param.getCouponEvenId())
                    .withString("event_id_product_list", param.getMarketEventId())
                    .withString("event_id_coupon_show", param.getShowCouponEventId())
                    .withString("from_page", param.getFromPage())
                    .withString("task_id", param.getTaskId())
                    .withBoolean("isFromTask", param.isFromTask())
                    .withParcelable("product", param.getProduct());
        }

        startActivity(context, card, callback);
    }

    /**
     * Coupon detail route with the shared DetailParam extras; the param is logged when non-null.
     */
    public void taoCouponDetail(Context context, DetailParam param, GoCallback callback) {

        if (param != null) {
            GWDLoger.d(TAG, "taoCouponDetail: " + param.toString());
        }


        Card card = GoRouter.getInstance().build("/detail/ui/taoCoupon/new");
        if (param != null) {
            card.withString("url", param.getUrl())
                    .withString("p", param.getP())
                    .withString("event_id_buy", param.getBuyEventId())
                    .withString("event_id_coupon", param.getCouponEvenId())
                    .withString("event_id_product_list", param.getMarketEventId())
                    .withString("event_id_coupon_show", param.getShowCouponEventId())
                    .withString("from_page", param.getFromPage())
                    .withString("task_id", param.getTaskId())
                    .withBoolean("isFromTask", param.isFromTask())
                    .withParcelable("product", param.getProduct());
        }
        startActivity(context, card, callback);
    }


    /**
     * The only DetailParam route started for a result; a null param still opens the screen, with
     * no extras.
     */
    public void pointProductDetail(Activity context, DetailParam param, int requestCode, GoCallback callback) {

        Card card = GoRouter.getInstance().build("/detail/ui/pointPoduct/new");
        if (param != null) {
            card.withString("url", param.getUrl())
                    .withString("p", param.getP())
                    .withString("event_id_buy", param.getBuyEventId())
                    .withString("event_id_coupon", param.getCouponEvenId())
                    .withString("event_id_product_list", param.getMarketEventId())
                    .withString("event_id_coupon_show", param.getShowCouponEventId())
                    .withString("from_page", param.getFromPage())
                    .withString("task_id", param.getTaskId())
                    .withBoolean("isFromTask", param.isFromTask())
                    .withParcelable("product", param.getProduct());
        }
        startActivityForRequest(context, card, requestCode, callback);
    }

    /**
     * Passes -1 as flags, which loginWithEvent reads as no flags for an Activity and NEW_TASK for
     * any other context.
     */
    public void login(Context context, int requestCode, GoCallback callback) {
        login(context, requestCode, -1, callback);
    }

    /**
     * This overload adds NEW_TASK for non-Activity contexts, so it works from them. The int overload
     * lets the caller choose, and -1 means no flags.
     */
    public void login(Context context, int requestCode, String loginEventCode, GoCallback callback) {
        // The only overload that fills the "loginEventCode" extra; the other Context overloads
        // send null.
        loginWithEvent(context, requestCode, context instanceof Activity ? -1 : Intent.FLAG_ACTIVITY_NEW_TASK, loginEventCode, callback);
    }

    public void login(Context context, int requestCode, int flags, GoCallback callback) {
        loginWithEvent(context, requestCode, flags, null, callback);
    }

    /**
     * The result comes back through the given ActivityResultLauncher, so neither a requestCode nor
     * a loginEventCode is involved.
     */
    public void login(Context context, ActivityResultLauncher activityResultLauncher) {
        GoRouter.getInstance().build("/users/user/login/ui").greenChannel()
                .go(context, activityResultLauncher);
    }


    /**
     * Starting for a result needs an Activity, so only this branch uses requestCode; flags other
     * than -1 are applied as given.
     */
    private void loginWithEvent(Context context, int requestCode, int flags, String loginEventCode, GoCallback callback) {
        if (context instanceof Activity) {
            Card card = GoRouter.getInstance().build("/users/user/login/ui")
                    .greenChannel()
                    .withString("loginEventCode", loginEventCode);

            if (flags != -1) {
                card.withFlags(flags);
            }
            card.go((Activity) context, requestCode, callback);
        } else {
            // A non-Activity context cannot receive a result, so requestCode is dropped, and -1
            // becomes NEW_TASK because Android needs that flag to start an activity from outside
            // an activity. Example: an Application context with flags -1 launches with
            // FLAG_ACTIVITY_NEW_TASK.
            GoRouter.getInstance().build("/users/user/login/ui")
                    .greenChannel()
                    .withString("loginEventCode", loginEventCode)
                    .withFlags(flags == -1 ? Intent.FLAG_ACTIVITY_NEW_TASK : flags)
                    .go(context, callback);
        }
    }

    /**
     * A null or empty url does nothing. Http links, as RegexUtil judges them, go to
     * UrlRouterManager; any other scheme opens only if canOpen finds a handler, and is otherwise
     * ignored silently.
     */
    public void openOfUrl(Activity activity, String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (RegexUtil.isHttpUrl(url)) {
            UrlRouterManager.getInstance().openUrl(activity, url);
            return;
        }

        if (canOpen(activity, url)) {
            open(activity, url);
        }
    }

    /**
     * Unlike openOfUrl, http links are not sent to UrlRouterManager but go through the same
     * handler check. Returns true once open has been called, even though open swallows
     * ActivityNotFoundException; returns false for an empty url or no handler.
     */
    public boolean openDeeplink(Context context, String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (canOpen(context, url)) {
            open(context, url);
            return true;
        }
        return false;
    }

    /**
     * Builds the same VIEW and BROWSABLE intent that open sends, so the check matches what is
     * started later.
     */
    private boolean canOpen(Context context, String url) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setData(Uri.parse(url));
        return isIntentAvailable(context, intent);
    }

    /**
     * 检查Intent是否可用
     */
    private boolean isIntentAvailable(Context context, Intent intent) {
        // 非合规使用不打开app
        if (AppUtils.showPrivacyDialog())
            return false;

        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, the ones
        // an implicit startActivity can reach; an empty list means no handler.
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .isEmpty();
    }

    /**
     * NEW_TASK lets this start from any Context, not only an Activity. The catch covers a handler
     * that disappears between canOpen and the start; the failure is printed, not reported to the
     * caller.
     */
    private void open(Context context, String url) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //签到UI
    public void goPointsUI(Context context, GoCallback callback) {
        // Delegates with a null map, so the route opens without extras.
        goPointsUI(context, null, callback);
    }

    /**
     * Each entry of message becomes a string extra under its own key; a null or empty map adds
     * none.
     */
    public void goPointsUI(Context context, Map<String, String> message, GoCallback callback) {
        Card card = GoRouter.getInstance()
                .build("/task/daka/ui");
        if (message != null && !message.isEmpty()) {
            for (String key : message.keySet()) {
                card.withString(key, message.get(key));
            }
        }
        startActivity(context, card, callback);
    }
}
