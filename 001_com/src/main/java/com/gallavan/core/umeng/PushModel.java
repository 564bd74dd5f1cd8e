/*
 * Turns a push payload into navigation. The payload is a JSON string whose body.custom holds a
 * JSON object, or JSON text, with a link. parseUnLineMessage extracts custom and passes it to
 * parseOnLineMessage, which opens the link through UrlRouterManager on the top activity and not on
 * the passed context. Missing keys, an unsupported custom type or malformed JSON return false, and
 * JSON errors are printed.
 */
package com.gallavan.core.umeng;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.gallavan.core.AppManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.util.RegexUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PushModel {
    private static final String TAG = "PushModel";

    public static PushModel shared() {
        // Returns a new instance on every call; the class holds no state.
        return new PushModel();
    }

    public boolean parseUnLineMessage(Activity activity, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if(!jsonObject.has("body")) {
                return false;
            }
            JSONObject body = jsonObject.getJSONObject("body");
            if(!body.has("custom")) {
                return false;
            }
            Object custom = body.get("custom");
            return parseOnLineMessage(activity, custom);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return false;
    }

    public boolean parseOnLineMessage(Context context, Object custom) {
        try {
            JSONObject jsonObject = null;
            // custom may be JSON text or an already parsed object; any other type, including null,
            // returns false.
            if(custom instanceof String) {
                jsonObject = new JSONObject((String) custom);
            } else if(custom instanceof JSONObject) {
                jsonObject = (JSONObject) custom;
            }
            if(jsonObject == null) {
                return false;
            }
            if(!jsonObject.has("link")) {
                return false;
            }
            String link = jsonObject.getString("link");
            String appRegular = "^gallavan://";
            Pattern pattern = Pattern.compile(appRegular);
            Matcher matcher = pattern.matcher(link);
            // find on this anchored pattern matches only when the link starts with the app scheme,
            // case-sensitively.
            boolean isApp = matcher.find();
            if(!isApp) {
                link = String.format("gallavan://app.gallavan.com/link?link=%s", Uri.encode(link));
                UrlRouterManager.getInstance().openUrl(AppManager.shared().getTopActivity(), link);
            } else {
                // A link that already has the app scheme is opened unchanged on the top activity.
                boolean isHttpUrl = RegexUtil.isHttpUrl(link);
                if(!isHttpUrl) {
                    UrlRouterManager.getInstance().openUrl(AppManager.shared().getTopActivity(), link);
                } else {
                    UrlRouterManager.getInstance().openUrl(AppManager.shared().getTopActivity(), link);
                }
            }
            // True means only that a link was handed to the router, not that anything was opened.
            return true;
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return false;
    }
}
