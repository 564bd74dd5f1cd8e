/*
 * Applies remote configuration rules to URLs met in a web view. Each rule set is a JSON object
 * read from ConfigManager whose keys are regular expressions; a method walks the keys in iterator
 * order and acts on the first key found anywhere in the URL. loadJavascriptIfNeed picks a script,
 * cleanProductUrl cuts a product URL down to the matched part, getProductUrlInfo returns the
 * matched rule's fields, and checkUnionLink pulls a key out of an affiliate link, calling
 * getProductUrlInfo when that key is itself a URL. isScheme tells a URL that is neither http(s)
 * nor file apart from web pages.
 */
package com.gallavan.core.model;

import android.text.TextUtils;

import com.gallavan.core.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebClientModel {
    /**
     * Keys are URLs; values are always empty strings, so the map works as a set.
     */
    private Map<String, String> mUnionProductUrlCache = new HashMap<>();
    private List<String> schemes;

    public WebClientModel() {
        schemes = new ArrayList<>();
        schemes.add("^weixin://");
        schemes.add("^alipays://");
        schemes.add("^mailto://");
        schemes.add("^tel://");
        schemes.add("^pinduoduo://");
        schemes.add("^suning://");
        schemes.add("^yanxuan://");
        schemes.add("^vipshop://");
        schemes.add("^gallavan://");
        schemes.add("^taobao://");
        schemes.add("^tmall://");
        schemes.add("^hab://");
    }

    public void addUrlToCache(String url) {
        mUnionProductUrlCache.put(url, "");
    }

    public String loadJavascriptIfNeed(String url) {
        String json = ConfigManager.shared().stringOfConfig(ConfigManager.Config.WebClientRunJavascriptRules);
        // An empty rule string means no rules, so no script is returned.
        if (json.isEmpty()) {
            return "";
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                String key = iter.next();
                // Keys are searched with find, not matches, so a key without ^ can hit in the
                // middle of the URL; the value of the first matching key is the script, and
                // malformed JSON yields an empty script.
                Pattern pattern = Pattern.compile(key);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    return jsonObject.optString(key, "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    /**
     * 联盟网址解析
     */
    public String checkUnionLink(String url) {
        if (url.isEmpty()) {
            return "";
        }
        String json = ConfigManager.shared().stringOfConfig(ConfigManager.Config.TransformedUrlGetKeyRules);
        JSONObject jsonObject = null;
        JSONObject targetInfo = null;
        try {
            // The value of the matching key must be a JSON object holding "pattern" and optionally
            // "type"; if it is not an object, optJSONObject gives null and an empty key is
            // returned.
            jsonObject = new JSONObject(json);
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                String key = iter.next();
                Pattern pattern = Pattern.compile(key);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    targetInfo = jsonObject.optJSONObject(key);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        if (targetInfo == null) {
            return "";
        }

        // A missing pattern compiles to the empty regex, which matches a zero-length span at 0, so
        // keyString stays "".
        Pattern pattern = Pattern.compile(targetInfo.optString("pattern", ""));
        Matcher matcher = pattern.matcher(url);
        String keyString = "";
        if (matcher.find()) {
            keyString = url.substring(matcher.start(), matcher.end());
        }
        if ("url".equals(targetInfo.optString("type", ""))) {
            // 链接需要 decode
            try {
                keyString = URLDecoder.decode(keyString, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            ProductUrlInfo info = this.getProductUrlInfo(keyString);
            if (info != null) {
                pattern = Pattern.compile(info.keyPattern);
                matcher = pattern.matcher(keyString);
                // If key_pattern does not match, the whole decoded link is returned; an empty
                // key_pattern matches a zero-length span and leaves "".
                if (matcher.find()) {
                    keyString = keyString.substring(matcher.start(), matcher.end());
                }
            }
        }
        return keyString;
    }

    /**
     * 根据联盟清洗产品地址
     */
    public String cleanProductUrl(String url) {
        String json = ConfigManager.shared().stringOfConfig(ConfigManager.Config.ProductWebUrlRules);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                String key = iter.next();
                Pattern pattern = Pattern.compile(key);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String cleanUrl = url.substring(matcher.start(), matcher.end());
                    return cleanUrl;
                }
            }
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * 获取产品信息
     */
    public ProductUrlInfo getProductUrlInfo(String url) {
        String json = ConfigManager.shared().stringOfConfig(ConfigManager.Config.ProductWebUrlRules);
        // No rules configured means no product info, so callers get null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                String key = iter.next();
                Pattern pattern = Pattern.compile(key);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    JSONObject jsonInfo = jsonObject.optJSONObject(key);
                    return new ProductUrlInfo(jsonInfo);
                }
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判定 Scheme
     */
    public boolean isScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (schemes == null || schemes.isEmpty()) {
            return false;
        }
        Pattern pattern = null;
        Matcher matcher = null;
        // http 判定
        pattern = Pattern.compile("^http[s]?://");
        matcher = pattern.matcher(url);
        boolean ret = !matcher.find();
        // file 特殊判定
        pattern = Pattern.compile("^file://");
        matcher = pattern.matcher(url);
        if (matcher.find()) {
            return false;
        }
        return ret;
    }

    /**
     * Inner class, so each instance needs an enclosing WebClientModel; fields absent from the rule
     * stay as empty strings.
     */
    public class ProductUrlInfo {
        public String market = "";
        public String keyPattern = "";
        public String getTitle = "";

        public ProductUrlInfo(JSONObject json) {
            this.market = json.optString("market", "");
            this.keyPattern = json.optString("key_pattern", "");
            this.getTitle = json.optString("get_title", "");
        }
    }
}
