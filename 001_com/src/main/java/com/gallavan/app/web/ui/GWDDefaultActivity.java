/*
 * Handles an incoming intent by starting another screen through the app's routers and then closing
 * itself, so it shows no UI of its own. onCreate checks three cases in order: a plain-text share,
 * an explicit URL extra, and the intent's data URI. A data URI goes to DefaultModel.updateData,
 * which calls back into one of the onInto* methods of this activity, because the activity
 * registers itself as the model's callback first. Each callback builds an AppParam,
 * UrlDetailParam, SearchParam or GoRouter Card from its string map, starts the target through
 * RouterManager, and calls finish.
 */
package com.gallavan.app.web.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.gallavan.app.enty.Transform;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.app.web.model.DefaultModel;
import com.gallavan.core.AppManager;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.param.AppParam;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.GWDBaseActivity;
import com.gallavan.router.config.IGWDConfigProvider;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.model.Card;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Deprecated
public class GWDDefaultActivity extends GWDBaseActivity implements DefaultModel.CallBack {
    private final static String TAG = "GWDDefaultActivity";
    /**
     * Intent extra key read in onCreate; a non-empty value is opened directly with
     * UrlRouterManager, and the model is never consulted.
     */
    public final static String URL = "_open_url";
    private String url;

    /**
     * Set in onCreate before any routing, so DefaultModel can report its parsed destination back
     * through the CallBack methods below.
     */
    private DefaultModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (model == null){
            model = new DefaultModel();
        }
        model.setCallBack(this);

        // The three entry cases are exclusive: a text/plain ACTION_SEND share wins, then the
        // _open_url extra, then the data URI.
        String action = getIntent().getAction();
        String type = getIntent().getType();
        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
            Intent intent = getIntent();
            // The shared text is passed as the product URL exactly as received.
            String url = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(url)) {
                String imgUrl = intent.getStringExtra("imgUrl");
                UrlDetailParam param = new UrlDetailParam.Builder()
                        .setUrl(url)
                        .build();
                RouterManager.shared().startUrlProductDetailNew(this, param, null);
            }
            // Runs whether or not the shared text was empty, so an empty share closes the activity
            // without opening anything.
            finish();
        } else {
            url = getIntent().getStringExtra(URL);
            Log.d(TAG, ": URL is " + url);

            // A null or empty extra falls through to the data URI path.
            if (!TextUtils.isEmpty(url)) {
                UrlRouterManager.getInstance().openUrl(this, url);
                finish();
            } else {
                Uri uri = getIntent().getData();
                // With no URI there is nothing to route; the return keeps updateData from being
                // reached with a null value.
                if (uri == null) {
                    finish();
                    return;
                }
                // Finishing is left to whichever callback the model invokes.
                model.updateData(this, uri.toString());
            }
        }
    }


    /**
     * 跳转APP首页
     */
    @Override
    public void onIntoAppHome(Map<String, String> params) {
        AppManager.shared().getHomeActivity();
        // Opens the home tab in a new task and forwards the params unchanged; the other callbacks
        // call this with null as their fallback destination.
        AppParam param = new AppParam.Builder()
                .setAppTab("home")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setParams(params)
                .build();
        RouterManager.shared().appHomePage(this, param, null);
        finish();
    }

    @Override
    public void onIntoRebate(String dpId, String productUrl, String p) {
        // The activity is finished only from the transform callback, so when no provider is
        // registered nothing is started and this method does not close it.
        IProductDetailProvider provider = GoRouter.getInstance().getService(IProductDetailProvider.class);
        if (provider != null) {
            // Of the three arguments, only dpId is passed to the provider.
            provider.transformRebate(this, null, dpId, null, new Function1<Transform, Unit>() {
                @Override
                public Unit invoke(Transform transform) {
                    GWDDefaultActivity.this.finish();
                    return null;
                }
            });
        }
    }

    @Override
    public boolean interceptClip() {
        return true;
    }

    /**
     * 其他我的设置
     */
    @Override
    public void onIntoUserSetting(Map<String, String> params) {
        // Every map entry is copied onto the card as a string extra under the same key.
        Card postcard = GoRouter.getInstance().build("/app/infoSetting");
        if (params != null && !params.isEmpty()){
            for (String key : params.keySet()) {
                postcard.withString(key, params.get(key));
            }
        }
        // Login-gated start with request code 1; only onInterrupt does anything, handing the
        // pending card to IGWDConfigProvider when one is registered.
        RouterManager.shared().startActivityNeedLogin(this, postcard, 1, new GoCallback() {
            @Override
            public void onFound(Card card) {

            }

            @Override
            public void onLost(Card card) {

            }

            @Override
            public void onArrival(Card card) {

            }

            @Override
            public void onInterrupt(Card card, Throwable exception) {
                IGWDConfigProvider provider = GoRouter.getInstance().getService (IGWDConfigProvider.class);
                if (provider != null){
                    provider.setPostcard(postcard);
                }
            }
        }, null);

        // Called immediately, without waiting for any of the router callbacks.
        finish();
    }

    @Override
    public void onIntoWebClient(Map<String, String> params) {
        // Only the "url" entry is read; a null map, an empty map or an empty url all fall back to
        // the home page.
        if (params != null && !params.isEmpty()){
            String url= params.get("url");
            if (!TextUtils.isEmpty(url)) {
                UrlRouterManager.getInstance().openUrl(this, url);
            }else {
                onIntoAppHome(null);
            }
        }else {
            onIntoAppHome(null);
        }

        // On the fallback paths onIntoAppHome has already called finish, and this call repeats it.
        finish();
    }

    @Override
    public void onIntoCollection(Map<String, String> params) {
        // Any existing home activity is closed before the home page is reopened on the collection
        // tab.
        if (AppManager.shared().getHomeActivity() != null) {
            AppManager.shared().getHomeActivity().finish();
        }
        // A null or empty map becomes {tab=default}; a non-empty map without "tab" passes null as
        // the function tab.
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.isEmpty()) {
            params.put("tab", "default");
        }
        AppParam param = new AppParam.Builder()
                .setAppTab("collection")
                .setFunctionTab(params.get("tab"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .build();
        RouterManager.shared().appHomePage(this, param, null);
        finish();
    }

    @Override
    public void onIntoProductDetail(Map<String, String> params) {
        // Key precedence: a non-empty url2 or id2 replaces id and url entirely. For example,
        // {id2=5, id=9, p=collection} opens collectProductDetail with dpId 5, and id 9 is ignored.
        if (params == null || params.isEmpty()) {
            onIntoAppHome(null);
        } else {
            // p : 来源
            // id/url : 详情页的 id 和 URL
            // id2/url2 : 优先于 id/url
            String p = params.get("p");
            // The source defaults to "url" and is used both as the from-page and as P.
            if (TextUtils.isEmpty(p)) {
                p = "url";
            }
            String url2 = params.get("url2");
            String id2 = params.get("id2");
            // The id/url pair is used only when url2 and id2 are both empty; if id and url are
            // empty too, the home page opens instead.
            if (TextUtils.isEmpty(url2) && TextUtils.isEmpty(id2)) {
                String id = params.get("id");
                String url = params.get("url");
                if (TextUtils.isEmpty(id) && TextUtils.isEmpty(url)) {
                    onIntoAppHome(null);
                } else {
                    UrlDetailParam param = new UrlDetailParam.Builder()
                            .setFromPage(p)
                            .setP(p)
                            .setUrl(url)
                            .setDpId(id)
                            .setFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .build();
                    // A "collection" source goes to the collection detail; any other source goes
                    // to urlProductDetail with its boolean argument set to true.
                    if ("collection".equals(p)) {
                        RouterManager.shared().collectProductDetail(this, param, null);
                    } else {
                        RouterManager.shared().urlProductDetail(this, param, true,null);
                    }
                }
            } else {
                UrlDetailParam param = new UrlDetailParam.Builder()
                        .setFromPage(p)
                        .setP(p)
                        .setUrl(url2)
                        .setDpId(id2)
                        .setFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .build();
                if ("collection".equals(p)) {
                    RouterManager.shared().collectProductDetail(this, param, null);
                } else {
                    // Only the url2/id2 path marks the param with NeedComeBackApp before starting
                    // the new-style detail page.
                    param.setNeedComeBackApp(true);
                    RouterManager.shared().startUrlProductDetailNew(this, param, null);
                }
            }
        }
        // Reached on every branch, including the home fallbacks that have already finished.
        finish();
    }

    /**
     * 跳转价保页
     */
    @Override
    public void onIntoPriceProtection(Map<String, String> params) {
        // Same as onIntoAppHome except that it opens the priceProtection tab.
        AppParam param = new AppParam.Builder()
                .setAppTab("priceProtection")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setParams(params)
                .build();
        RouterManager.shared().appHomePage(this, param, null);
        finish();
    }

    @Override
    public void onIntoPriceProtectionHelper(Map<String, String> params) {
        // No login is required here; NeedComeBackApp is set to true before the params are copied,
        // so a "NeedComeBackApp" entry in the map is added again as a string.
        Card postcard = GoRouter.getInstance().build("/price/protection/helper").withBoolean("NeedComeBackApp", true);
        if (params != null && !params.isEmpty()){
            for (String key : params.keySet()) {
                postcard.withString(key, params.get(key));
            }
        }
        RouterManager.shared().startActivity(this, postcard, null);
        finish();
    }

    /**
     * Nothing is started and finish is not called for this callback.
     */
    @Override
    public void onIntoZDMPromoDetail(String urlString) {}

    @Override
    public void onIntoUrl(Map<String, String> params) {
        // Starts the copyUrl page without a login check, passing every param as a string extra.
        Card postcard = GoRouter.getInstance().build("/gwd/config/copyUrl");
        if (params != null && !params.isEmpty()){
            for (String key : params.keySet()) {
                postcard.withString(key, params.get(key));
            }
        }
        RouterManager.shared().startActivity(this, postcard, null);
        finish();
    }

    @Override
    public void onIntoTaskList(Map<String, String> params) {
        // Follows the same login-gated pattern as onIntoUserSetting, but on the task page with
        // NeedComeBackApp set to true.
        Card postcard = GoRouter.getInstance().build("/task/daka/ui").withBoolean("NeedComeBackApp", true);
        if (params != null && !params.isEmpty()){
            for (String key : params.keySet()) {
                postcard.withString(key, params.get(key));
            }
        }
        RouterManager.shared().startActivityNeedLogin(this, postcard, 1, new GoCallback() {
            @Override
            public void onFound(Card card) {

            }

            @Override
            public void onLost(Card card) {

            }

            @Override
            public void onArrival(Card card) {

            }

            @Override
            public void onInterrupt(Card card, Throwable exception) {
                IGWDConfigProvider provider = GoRouter.getInstance().getService (IGWDConfigProvider.class);
                if (provider != null){
                    provider.setPostcard(postcard);
                }
            }
        }, null);
        finish();
    }

    /**
     * 绑定微信
     */
    @Override
    public void onIntoBindWx(Map<String, String> params) {
        // Follows the same login-gated pattern as onIntoUserSetting, with the bind page as the
        // target.
        Card postcard = GoRouter.getInstance().build("/users/bind/wx/ui");
        if (params != null && !params.isEmpty()){
            for (String key : params.keySet()) {
                postcard.withString(key, params.get(key));
            }
        }
        RouterManager.shared().startActivityNeedLogin(this, postcard, 1, new GoCallback() {
            @Override
            public void onFound(Card card) {

            }

            @Override
            public void onLost(Card card) {

            }

            @Override
            public void onArrival(Card card) {

            }

            @Override
            public void onInterrupt(Card card, Throwable exception) {
                IGWDConfigProvider provider = GoRouter.getInstance().getService (IGWDConfigProvider.class);
                if (provider != null){
                    provider.setPostcard(postcard);
                }
            }
        }, null);
        finish();
    }

    @Override
    public void onFinished() {
        finish();
    }

    /**
     * 搜索页面 (不需要登录)
     */
    @Override
    public void onIntoSearch(Map<String, String> params) {
        // Each entry is copied onto the card, but the search itself uses only the "w" entry; with
        // a null map the word is null.
        Card postcard = GoRouter.getInstance().build("/search/product/list");
        if (params != null && !params.isEmpty()){
            for (String key : params.keySet()) {
                postcard.withString(key, params.get(key));
            }
        }
        SearchParam param = new SearchParam.Builder().setWord(params == null ? null : params.get("w"))
                .build();
        RouterManager.shared().searchResult(this, param, null);

        finish();
    }

    /**
     * 超值精选 (不需要登录)
     */
    @Override
    public void onIntoRecommend(Map<String, String> params) {
        // "p" selects the target page; a missing or empty value opens the home page.
        String pageId = params.get("p");
        if (TextUtils.isEmpty(pageId)) {
            onIntoAppHome(null);
            finish();
            return;
        }
        // For example, {p=burst, tab=hot} opens /recommend/burst with tab "hot", while an
        // unrecognised p such as "abc" opens the home page.
        switch (pageId) {
            // These five page ids start nothing, so the activity only closes.
            case "time":
            case "large":
            case "nine":
            case "rebuy":
            case "brand":
                break;
            case "lastestWorthy":
                // 最新值得买
                Card postcard = GoRouter.getInstance().build("/recommend/lastestWorthy")
                        .withString("tab", params.get("tab"));
                RouterManager.shared().startActivity(this, postcard, null);
                break;
            case "burst":
                 // 爆款推荐
                Card postBurstcard = GoRouter.getInstance().build("/recommend/burst")
                      .withString("tab", params.get("tab"));
               RouterManager.shared().startActivity(this, postBurstcard, null);
               break;
            case "taocoupon":
                 // 淘内券推荐
                Card postacard = GoRouter.getInstance().build("/recommend/taocoupon")
                         .withString("tab", params.get("tab"));
               RouterManager.shared().startActivity(this, postacard, null);

              break;
            default:
                onIntoAppHome(null);
                break;
        }
        // Every case ends here, including the default case, whose onIntoAppHome call has already
        // finished.
        finish();
    }

}
