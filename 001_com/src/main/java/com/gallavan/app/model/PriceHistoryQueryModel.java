/*
 * Decides whether to offer a price-history query for a URL copied to the clipboard. It takes the
 * first http or https URL from the clipboard's first plain-text item and tests it against regex
 * rules fetched by updateRules and saved in ConfigManager. The last checked URL is also stored
 * there, so the same URL is not offered twice in a row. On the very first check it returns the
 * default query URL string resource instead.
 */
package com.gallavan.app.model;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;

import com.gallavan.app.GallaVan;
import com.gallavan.app.R;
import com.gallavan.app.model.manager.ConfigManager;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.PriceHistoryQueryRuleNetwork;
import com.gallavan.app.tool.GWDLog;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceHistoryQueryModel implements PriceHistoryQueryRuleNetwork.Callback {
    private static final String TAG = "PriceHistoryQueryModel";

    private Context mContext;

    public PriceHistoryQueryModel(Context context) {
        mContext = context;
    }

    /**
     * 检测剪切板，如果内容有 url 符合规则，返回匹配的内容
     */
    public String showPriceHistoryQueryDialogIfNeed(ClipData clipboardData) {
        boolean hasText = clipboardData != null && clipboardData.getItemCount() > 0;
        CharSequence text = "";
        // Only the first clipboard item is read, and only when the clip is described as
        // text/plain.
        if (hasText && clipboardData.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            text = clipboardData.getItemAt(0).coerceToText(GallaVan.sharedApplicationContext());
        }
        // A null or empty result from coerceToText counts as no text.
        hasText = !(text == null || text.length() == 0);

        String url = "";
        if (hasText) {
            // This matches a scheme, dot-separated word or hyphen labels, and an optional path;
            // only the first match in the text is used.
            Pattern pattern = Pattern.compile("(http|https):\\/\\/([\\w-]+\\.)+[\\w-]+(\\/[[\\w-] ./?%&=]*)?");
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                url = text.toString().substring(matcher.start(), matcher.end());
            }
        }
        hasText = !url.isEmpty();

        String checkedUrl = ConfigManager.sharedUserManager(mContext).appPriceHistoryQueryCheckedUrl();
        // 没有检测过
        if (checkedUrl.isEmpty()) {
            String defaultUrl = mContext.getString(R.string.default_price_history_query_url);
            if (hasText) {
                ConfigManager.sharedUserManager(mContext).setAppPriceHistoryQueryCheckedUrl(url);
            } else {
                ConfigManager.sharedUserManager(mContext).setAppPriceHistoryQueryCheckedUrl("default");
            }
            return defaultUrl;
        }
        // 没有查到
        if (!hasText) {
            url = null;
            return url;
        }

        GWDLog.i(TAG, "text get url: " + url);
        // 如果url 符合规则，没有检测过
        String rules = ConfigManager.sharedUserManager(mContext).appPriceHistoryQueryRules();
        JSONObject rulesJson;
        try {
            rulesJson = new JSONObject(rules);
            Iterator<String> keys = rulesJson.keys();
            while (keys.hasNext()) {
                String key =  keys.next();
                Pattern p = Pattern.compile(key);
                Matcher m = p.matcher(url);
                if (m.find()) {
                    // 说明查到结果，但是已经查询过，不用再次查询
                    if (checkedUrl.equals(url)) {
                        continue;
                    } else {
                        // The URL is stored before it is returned, so a second call with the same
                        // clipboard text returns null.
                        ConfigManager.sharedUserManager(mContext).setAppPriceHistoryQueryCheckedUrl(url);
                        return url;
                    }
                }
            }
        } catch (JSONException e) {
            // Rules that are not valid JSON make the method return null.
            e.printStackTrace();
            url = null;
        }
        return null;
    }

    @Override
    public void priceHistoryQueryRuleNetworkSuccess(PriceHistoryQueryRuleNetwork.Result result, Map<String, Object> userInfo) {
        // Fetched rules replace the stored ones, while a failed fetch keeps the old ones.
        saveRules(result.rules);
    }

    @Override
    public void priceHistoryQueryRuleNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
    }

    public void updateRules() {
        PriceHistoryQueryRuleNetwork network = new PriceHistoryQueryRuleNetwork();
        network.setCallback(this);
        // The rule request is sent with null parameters.
        network.request(null);
    }

    private void saveRules(String rules) {
        ConfigManager.sharedUserManager(mContext).setAppPriceHistoryQueryRules(rules);
    }
}
