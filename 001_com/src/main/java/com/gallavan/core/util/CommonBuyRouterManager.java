/*
 * Routes a link to an installed app by trying, in order, the jump rules that JumpTypeManager
 * returns for the link and open type. Each rule selects one branch: a subclass SDK hook (JD,
 * Taobao), a URL-encoded or decoded scheme built from the rule's format template and regex
 * actions, a kaola scheme, or a scheme opened twice with a delay. Results reach an
 * IUrlRouterListener as onRouterFinished(success, url, defaultUrl, code, message). The encode and
 * decode branches check resolvability with a VIEW/BROWSABLE intent, and that check fails whenever
 * AppUtils.showPrivacyDialog reports true.
 */
package com.gallavan.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.gallavan.core.ActivityManager;
import com.gallavan.core.AppPackageUtil;
import com.gallavan.core.model.JumpTypeManager;
import com.gallavan.core.model.JumpTypeRegex;
import com.gallavan.core.router.IUrlRouterListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CommonBuyRouterManager {

    private static final String TAG = "CommonBuyRouterManager";

    /**
     * Pending delayed reopen from openWithXHS; it is kept so that a new call can dispose it before
     * scheduling another.
     */
    private Disposable mDisposableOpenXHS;

    // 路由的深联主要是这里
    protected void openUrl1(Activity activity, String url, String defaultUrl, String storeId, String storeName, String productTitle, JumpTypeRegex.OpenType openType, IUrlRouterListener listener) {
        // A null or empty rule list reports failure with code -1 at once.
        List<JumpTypeRegex> regexList = JumpTypeManager.shared().toRegexs(url, openType);

        if (regexList == null || regexList.isEmpty()) {
            if (listener != null) {
                listener.onRouterFinished(false, url, defaultUrl, -1, "");
            }
            return;
        }

        boolean success = false;
        for (JumpTypeRegex regex : regexList) {
            //依次用每个正则规则调用isSuccess解析，成功一次即停止
            success = isSuccess(activity, url, defaultUrl, storeId, storeName, productTitle, regex, listener);
            // Ends after the first rule that returns true; the index check stops on the last rule,
            // which the loop would do anyway.
            if (success || regexList.indexOf(regex) == regexList.size() -1) {
                break;
            }
        }
        // Failure reports url, or defaultUrl when url is empty. The decode branch may already have
        // sent its own failure callback, so a listener can hear twice.
        if (!success && listener != null) {
            listener.onRouterFinished(false, TextUtils.isEmpty(url) ? defaultUrl : url, defaultUrl, -1, "");
        }
    }

    /*
    * 解析
    * */
    private boolean isSuccess(Activity activity, String url, String defaultUrl, String storeId, String storeName, String productTitle, JumpTypeRegex regex, IUrlRouterListener mUrlRouterListener) {

        if (regex.openWithJDSdk()) {
            // The rule value is a format template whose %s receives the raw url. The subclass does
            // the opening and any callback, and this rule counts as handled regardless.
            openJDUrl(activity, String.format(regex.value, url), storeId, storeName, productTitle, mUrlRouterListener);
            return true;
        }

        // 编码链接后拼成scheme打开，不能打开时返回false
        if (regex.openWithSchemeEncode()) {
            // The value formatted into the template is the original url URL-encoded as UTF-8; the
            // decoded value is replaced by the second step.
            String first = url;
            String mutil = regex.value;
            try {
                first = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                first = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String scheme = String.format(mutil, first);

            // If no activity resolves the scheme, this branch returns false without a callback, so
            // the next rule is tried.
            if (canOpen(activity, scheme)) {
                open(activity, scheme);
                if (mUrlRouterListener != null) {
                    mUrlRouterListener.onRouterFinished(true, url, defaultUrl, 0, "");
                }
                return true;
            } else {
                return false;
            }
        }

        // 解码链接后拼成scheme打开，不能打开时降级到默认链接
        if (regex.openWithSchemeDecode()) {
            String value = regex.value;
            String first = url;
            List<String> second = new ArrayList<>();
            try {
                first = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Each action regex adds at most its first match in the decoded link as a format
            // argument, in action order; with no matches, the whole decoded link is the single
            // argument. Example: url "item%2F123" decodes to "item/123", action "\\d+" yields
            // "123", and template "detail?id=%s" gives "detail?id=123". The template must not need
            // more arguments than were collected, or String.format throws.
            List<String> actions = regex.actions;
            if (actions != null && !actions.isEmpty()) {
                //遍历actions中的正则，把链接中匹配到的内容存入second
                for (String action : actions) {
                    Pattern patternss = Pattern.compile(action);
                    Matcher matcherss = patternss.matcher(first);
                    if (!matcherss.find()) {
                        continue;
                    }
                    second.add(first.substring(matcherss.start(), matcherss.end()));
                }
            }
            if (second.isEmpty()) second.add(first);

            String url1 = String.format(value, second.toArray());;
            // Rebuilds the link from scheme, host and path only, re-encoding each decoded query
            // value. Port, user info and fragment are dropped, and a repeated name keeps only its
            // first value. For example, a query value "a/b" becomes "a%2Fb". Any exception keeps
            // url1 as formatted.
            if (!TextUtils.isEmpty(url1) && regex.needQueryValueEncode()){
                try {
                    Uri uri = Uri.parse(url1);

                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    String path = uri.getPath();
                    String encodedQuery = uri.getEncodedQuery();
                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    StringBuilder builder = new StringBuilder();
                    builder.append(uri.getScheme() + "://");
                    builder.append(uri.getHost());
                    builder.append(uri.getPath());

                    List<String> parameters = new ArrayList<>();
                    for (String name : queryParameterNames) {
                        String value1 = uri.getQueryParameter(name);
                        try {
                            value1 = URLEncoder.encode(value1, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        parameters.add(name +"="+ value1);
                    }

                    // Keeps every name=value entry unchanged and separates them with "&".
                    String params = new List2String<String>(parameters) {

                        @Override
                        protected boolean canAdd(String s) {
                            return true;
                        }

                        @Override
                        protected String addText(String s) {
                            return s;
                        }
                    }.create(new List2String.Separator("&"));

                    if (!TextUtils.isEmpty(params)) {
                        builder.append("?" + params);
                    }
                    url1 = Uri.parse(builder.toString()).toString();
                } catch (Exception e) {}
            }

            if (canOpen(activity, url1)) {
                open(activity, url1);
                if (mUrlRouterListener != null) {
                    mUrlRouterListener.onRouterFinished(true, url, defaultUrl, 0, "");
                }
                return true;
            }
            // With a defaultUrl the rule always counts as handled. An http link is not opened here
            // but handed back through a failure callback, while any other link is opened directly
            // if an activity resolves it.
            if (!TextUtils.isEmpty(defaultUrl)) {
                if (RegexUtil.isHttpUrl(defaultUrl)) {
                    if (mUrlRouterListener != null) {
                        mUrlRouterListener.onRouterFinished(false, defaultUrl, defaultUrl, 0, "");
                    }
                } else {
                    if (canOpen(activity, defaultUrl)) {
                        open(activity, defaultUrl);
                        if (mUrlRouterListener != null) {
                            mUrlRouterListener.onRouterFinished(true, defaultUrl, defaultUrl, 0, "");
                        }
                    } else {
                        if (mUrlRouterListener != null) {
                            mUrlRouterListener.onRouterFinished(false, defaultUrl, defaultUrl, 0, "");
                        }
                    }
                }
                return true;
            }
            // Without a defaultUrl, the decoded link is reported as failed, and returning false
            // lets the next rule run.
            String __url = TextUtils.isEmpty(first) ? url : first;
            if (mUrlRouterListener != null) {
                mUrlRouterListener.onRouterFinished(false, __url, defaultUrl, 0, "");
            }
            return false;
        }

        //用淘宝打开
        if (regex.openWithTaoBaoSdk()) {
            // Taobao opening and its callbacks are left to the subclass; the rule counts as
            // handled immediately.
            openTaoBaoUrl(activity, url, storeId, AppPackageUtil.App.TaoBao, mUrlRouterListener);
            return true;
        }

        if (regex.openWithKaola()) {
            // Only the boolean is returned; this branch makes no listener call.
            return openByKaoLa(activity, url);
        }

        if (regex.openWithXHS()) {
            // Uses the same argument extraction as the decode branch, but without query
            // re-encoding, defaultUrl fallback or a listener call.
            String value = regex.value;
            String first = url;
            List<String> second = new ArrayList<>();
            try {
                first = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            List<String> actions = regex.actions;
            if (actions != null && !actions.isEmpty()) {
                for (String action : actions) {
                    Pattern patternss = Pattern.compile(action);
                    Matcher matcherss = patternss.matcher(first);
                    if (!matcherss.find()) {
                        continue;
                    }
                    second.add(first.substring(matcherss.start(), matcherss.end()));
                }
            }
            if (second.isEmpty()) second.add(first);

            String url1 = String.format(value, second.toArray());

            return openWithXHS(activity, url1);
        }

        // A rule that matches no branch counts as failed.
        return false;
    }

    /**
     * Opens at once, then schedules a second open of the same link 1500 ms later on the main
     * thread. The previous pending reopen is disposed first, so each manager has at most one
     * waiting. Errors from the timer are ignored.
     */
    private boolean openWithXHS(Activity activity, String url1) {
        if (ActivityManager.canOpen(activity, url1)) {
            open(activity, url1);
            if (mDisposableOpenXHS != null) {
                mDisposableOpenXHS.dispose();
            }
            // 延时后再打开一次
            mDisposableOpenXHS = Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            open(activity, url1);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

            return true;
        }
        return false;
    }

    private boolean openByKaoLa(Activity activity, String url) {
        String kaoLaUrl = url.replaceFirst("^http[s]?", "kaola");
        if (!ActivityManager.canOpen(activity, kaoLaUrl)) {
            return false;
        }
        ActivityManager.openActivity(activity, kaoLaUrl);
        return true;
    }


    // 使用ID打开，只在sellerName为空时回调失败
    protected void openBySDK4Id(Activity activity, String url, String defaultUrl, String title, String sellerName, IUrlRouterListener listener) {
        // The failure reports defaultUrl with a null default and code -1; a non-empty sellerName
        // returns without a callback.
        if (TextUtils.isEmpty(sellerName)) {
            if (listener != null) {
                listener.onRouterFinished(false, defaultUrl, null, -1, "");
            }
            return;
        }
    }

    /**
     * Subclasses must call the listener themselves, since the JD branch returns true straight
     * after this call.
     */
    protected abstract void openJDUrl(Activity activity, String url, String storeId, String storeName, String productTitle, IUrlRouterListener mUrlRouterListener);

    /**
     * The Taobao branch passes storeId as the third argument and returns true right after this
     * call, so callbacks are the subclass's job.
     */
    protected abstract void openTaoBaoUrl(Activity activity, String url, String defaultUrl, AppPackageUtil.App app, IUrlRouterListener listener);

    //判断能否打开成功
    private boolean canOpen(Activity activity, String dstScheme) {
        // Uses the same action, category, flag and data as open, so a positive check describes the
        // intent that open will launch.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(dstScheme));
        return isIntentAvailable(activity, intent);
    }

    //判断是否能跳转，如果没有合适的activity就返回false。
    private boolean isIntentAvailable(Context context, Intent intent) {
        // While the privacy flag says the dialog should show, nothing counts as openable, so the
        // encode and decode branches cannot launch apps.
        if (AppUtils.showPrivacyDialog()) return false;
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
        // what an implicit startActivity needs.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !resolveInfo.isEmpty();
    }

    //打开方法
    private void open(Activity activity, String dstScheme) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(dstScheme));
        try {
            // Launch errors are only logged, so callers that already reported success are not
            // told.
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, "open: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
