/*
 * Wraps the Alibaba Baichuan trade SDK to open a goods detail page, a shop page or any url through
 * one shared helper instance. Each open method first checks whether the app config demands
 * authorization while the SDK reports no login. If so, it shows the SDK login and, on success,
 * calls itself again with the same arguments. Otherwise it builds show parameters that open
 * natively with an H5 failure mode, builds affiliate parameters from the pid, and hands both to
 * the SDK. For detail and url opens, failures reach the caller's listener through an inner
 * callback that carries the url to report. SDK initialization is a separate static call whose
 * outcome is only logged.
 */
package com.gallavan.taobaosdkv4;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.router.IUrlRouterListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AliSDKHelper {

    private static final String TAG = "AliSDKHelper";
    /**
     * Lazily created single instance, written only inside the class lock in getInstance.
     */
    private static AliSDKHelper helper;
    /**
     * Back url given to every AlibcShowParams built here, on the detail, url and shop paths alike.
     */
    private static final String BACK_URL = "alisdk://";

    /**
     * Double-checked creation takes the lock only while no instance exists. The second null check
     * inside the lock stops two threads that both passed the first check from each creating a
     * helper.
     */
    public static AliSDKHelper getInstance(){
        if(helper == null){
            synchronized (AliSDKHelper.class){
                if(helper == null)
                    helper = new AliSDKHelper();
            }
        }
        return helper;

    }

    /**
     * Starts SDK initialization without blocking. The callback only logs success or the failure
     * code and message, so nothing records whether init finished, and the open methods never check
     * it.
     */
    public static void asyncInit(Application application) {
        AlibcTradeSDK.asyncInit(application, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                android.util.Log.d(TAG, "alibaichuan init is success");
            }

            @Override
            public void onFailure(int code, String msg) {
                android.util.Log.d(TAG, "alibaichuan init is error , code is " + code + " , message is " + msg);
            }
        });


    }

    /**
     * Returns the open type configured for the url, or an empty string when the url is null, no
     * rules are configured, the rules are not valid JSON, or no rule matches. The TaobaoUrlRules
     * config is read as a JSON object whose keys are regular expressions and whose values are open
     * types.
     */
    private String getOpenType(String url){
        if (url == null){
            return "";
        }
        String rules = ConfigManager.shared().stringOfConfig(ConfigManager.Config.TaobaoUrlRules);
        if (TextUtils.isEmpty(rules)){
            return "";
        }
        try{
            JSONObject object = new JSONObject(rules);
            Iterator<String> iterator = object.keys();
            while(iterator.hasNext()){
                String rule = iterator.next();
                // find() matches anywhere in the url, not the whole string. With rules
                // {"/item/":"web"}, the url a/item/1 yields "web". The first key that hits, in the
                // object's iteration order, wins.
                Matcher matcher = Pattern.compile(rule).matcher(url);
                if (matcher.find()) {
                    return object.optString(rule,"");
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Reached on a JSON parse failure as well as when nothing matches; the only caller
        // compares the result with "web".
        return "";
    }

    /**
     * Opens the goods detail page for id. defaultUrl is the url the listener receives on any
     * reported failure.
     */
    public void openTaoBaoById(final Activity activity, final String id, String pid, final String defaultUrl, final IUrlRouterListener listener) {
        // Authorization gate, used in the same form by all three open methods. When config
        // requires authorization and no SDK session exists, the open is deferred until login
        // finishes.
        if (ConfigManager.shared().needTaoBaoAuth() && !AlibcLogin.getInstance().isLogin()) {
            this.showTaoBaoLoginOAuth(new IAliLoginOperat() {
                @Override
                public void onLoginFinished(boolean isSuccess, int code, String message) {
                    if (isSuccess) {
                        // The retry re-enters this method, which checks the login state again; a
                        // successful login that still leaves isLogin false would show the login
                        // once more.
                        openTaoBaoById(activity, id, pid, defaultUrl, listener);
                    } else {
                        // Login code 10004 ends the flow without calling the listener, unlike
                        // every other login failure here.
                        if (code == 10004) {// 取消登录授权
                            return;
                        }
                        if (listener != null) {
                            // Reports code -1 and an empty message; the SDK's own code and message
                            // go only to the log.
                            listener.onRouterFinished(false, defaultUrl, null, -1,"");
                        }
                        AlibcLogger.e(TAG, String.format("阿里百川登录失败 原因：code {%d} ,msg {%s}", code, message));
                    }
                }
            });
            // Nothing is opened now; any open happens later, from the login callback.
            return;
        }
        // The affiliate params start empty. With no pid they stay that way, and only the fixed
        // taokeAppkey extra is added.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        if (!TextUtils.isEmpty(pid)) {
            alibcTaokeParams.pid = pid;
            // A pid such as mm_1_2_3 splits into four parts, so adzoneid becomes "3". With fewer
            // than four parts, the pid is still set but adzoneid keeps its initial value.
            String[] pids = pid.split("_");
            if (pids.length >= 4){
                alibcTaokeParams.adzoneid = pids[3];
            }

        }
        Map<String, String> taokeParam = new HashMap<>();
        taokeParam.put("taokeAppkey", "33412839");
        alibcTaokeParams.extraParams = taokeParam;
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setClientType("taobao");
        showParams.setBackUrl(BACK_URL);
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcDetailPage detailPage = new AlibcDetailPage(id);
        // Opens with biz code "detail" and fresh WebViewClient and WebChromeClient instances. Only
        // failures reach the listener, paired with defaultUrl.
        AlibcTrade.openByBizCode(activity, detailPage, null, new WebViewClient(), new WebChromeClient(), "detail", showParams, alibcTaokeParams, null, new WeakAlibcTradeCallBack(listener, defaultUrl));
    }

    /**
     * Opens url through the SDK, unless a configured rule maps it to "web"; in that case the url
     * is handed back to the listener with false instead.
     */
    public void showTaoBaoUrl(final Activity activity, final String url, String pid, final IUrlRouterListener listener) {
        android.util.Log.d(TAG,"打开淘宝Url: ");
        if (ConfigManager.shared().needTaoBaoAuth() && !AlibcLogin.getInstance().isLogin()) {
            this.showTaoBaoLoginOAuth(new IAliLoginOperat() {
                @Override
                public void onLoginFinished(boolean isSuccess, int code, String message) {
                    if (isSuccess) {
                        showTaoBaoUrl(activity, url, pid, listener);
                    } else {
                        // As in openTaoBaoById, code 10004 returns with no listener call.
                        if (code == 10004) {// 取消登录授权
                            return;
                        }
                        if (listener != null) {
                            listener.onRouterFinished(false, url, null, -1,"");
                        }
                        android.util.Log.d(TAG,": "+ code + "," + message);
                        AlibcLogger.e(TAG, String.format("阿里百川登录失败 原因：code {%d} ,msg {%s}", code, message));
                    }
                }
            });
            return;
        }
        // This check runs after the login gate, so a url routed to web still waits for
        // authorization when config demands it. getOpenType returns "" for a null url, so a null
        // url passes on to the null check below.
        if ("web".equals(getOpenType(url))){
            if (listener != null){
                // The arguments are identical to those sent on a login failure, so the listener
                // cannot tell the two cases apart from them.
                listener.onRouterFinished(false,url,null,-1,"");
            }
            return;
        }

        // Same pid and adzoneid handling as in openTaoBaoById.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        if (!TextUtils.isEmpty(pid)) {
            alibcTaokeParams.pid = pid;
            String[] pids = pid.split("_");
            if (pids.length >= 4){
                alibcTaokeParams.adzoneid = pids[3];
            }

        }
        Map<String, String> taokeParam = new HashMap<>();
        taokeParam.put("taokeAppkey", "33412839");


        alibcTaokeParams.extraParams = taokeParam;
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setClientType("taobao");
        showParams.setBackUrl(BACK_URL);
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        // A null url is rejected only after the params are built, and the listener gets an empty
        // url rather than null.
        if (url == null){
            if (listener != null){
                listener.onRouterFinished(false,"",null,-1,"");
            }
            return;
        }
        // Opens with biz code "trade"; failures reach the listener with this url.
        AlibcTrade.openByUrl(activity, "trade", url, null, new WebViewClient(), new WebChromeClient(), showParams, alibcTaokeParams, null, new WeakAlibcTradeCallBack(listener,url));
    }

    /**
     * Opens a shop page from shopUrl and passes shopId as the sellerId extra. The listener is
     * never called on this path: a failed login and the SDK trade results are only logged.
     */
    public void showTaoBaoShop(final Activity activity, final String shopUrl, String shopId, String pid, final IUrlRouterListener listener) {
        if (ConfigManager.shared().needTaoBaoAuth() && !AlibcLogin.getInstance().isLogin()) {
            this.showTaoBaoLoginOAuth(new IAliLoginOperat() {
                @Override
                public void onLoginFinished(boolean isSuccess, int code, String message) {
                    if (isSuccess) {
                        showTaoBaoShop(activity, shopUrl, shopId, pid, listener);
                    } else {
                        // There is no 10004 case and no listener call here; every login failure is
                        // only logged.
                        AlibcLogger.e(TAG, String.format("阿里百川登录失败 原因：code {%d} ,msg {%s}", code, message));
                    }
                }
            });
            return;
        }
        AlibcShopPage alibcShopPage = new AlibcShopPage(shopUrl);
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setBackUrl(BACK_URL);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        if (!TextUtils.isEmpty(pid)) {
            alibcTaokeParams.setPid(pid);
            String[] pids = pid.split("_");
            if (pids.length >= 4){
                alibcTaokeParams.adzoneid = pids[3];
            }
        }
        Map<String, String> taokeParam = new HashMap<>();
        taokeParam.put("taokeAppkey", "33412839");
        // shopId is stored as given, including null.
        taokeParam.put("sellerId", shopId);
        alibcTaokeParams.extraParams = taokeParam;
        // The anonymous callback only logs; unlike the other two opens, it does not wrap the
        // listener.
        AlibcTrade.openByBizCode(activity, alibcShopPage, null, new WebViewClient(), new WebChromeClient(), "shop", alibcShowParams, alibcTaokeParams, null, new com.alibaba.baichuan.trade.biz.AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult result) {
                AlibcLogger.i(TAG, "request success");
            }

            @Override
            public void onFailure(int code, String msg) {
                AlibcLogger.e(TAG, "code=" + code + ", msg=" + msg);
            }
        });
    }

    /**
     * Shows the SDK login and stores the outcome in ConfigManager before passing it on. Success
     * calls operat with true, code 0 and a null message; failure passes the SDK's code and
     * message.
     */
    private void showTaoBaoLoginOAuth(final IAliLoginOperat operat) {

        try {
            AlibcLogin alibcLogin = AlibcLogin.getInstance();
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String userNick) {
                    ConfigManager.shared().setTaobaoOAuth(true);
                    if (operat != null) {
                        operat.onLoginFinished(true, 0, null);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    ConfigManager.shared().setTaobaoOAuth(false);
                    if (operat != null) {
                        operat.onLoginFinished(false, code, msg);
                    }
                }
            });
        } catch (Exception exception) {
            // If getInstance or showLogin throws, the trace is printed and operat is never called,
            // so the deferred open is dropped with no listener call.
            exception.printStackTrace();
        }

    }


    /**
     * Links an SDK open to the caller's listener and url. As an inner class, it also holds a
     * reference to the enclosing helper.
     */
    private class WeakAlibcTradeCallBack implements AlibcTradeCallback{

        private IUrlRouterListener iUrlRouterListener;
        private String url;

        public WeakAlibcTradeCallBack(IUrlRouterListener iUrlRouterListener, String url) {
            this.iUrlRouterListener = iUrlRouterListener;
            this.url = url;
        }

        @Override
        public void onTradeSuccess(AlibcTradeResult result) {
            // Success is only logged; the listener hears nothing when the page opens.
            AlibcLogger.e(TAG, String.format("阿里百川打开页面成功"));
        }

        @Override
        public void onFailure(int code, String msg) {
            AlibcLogger.e(TAG, String.format("阿里百川打开页面失败 原因：code {%d} ,msg {%s}", code, msg));
            if (iUrlRouterListener != null) {
                // Forwards the SDK's code and message with the stored url; the listener may be
                // null.
                iUrlRouterListener.onRouterFinished(false, url, null, code,msg);
            }
        }
    }
}
