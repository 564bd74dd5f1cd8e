package com.gallavan.core.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.core.ConfigManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class JumpTypeManager {

    private static final String TAG = "JumpTypeManager";

    private static JumpTypeManager manager;

    /**
     * Created on first call, without locking.
     */
    public static JumpTypeManager shared() {
        if (null == manager) manager = new JumpTypeManager();
        return manager;
    }

    /**
     * Rules come from the UrlJumpTypeRulesV2 config with the built-in JSON as fallback, and are
     * parsed again on every call. An empty string yields null rather than an empty list.
     */
    public List<JumpTypeRegex> toRegexs() {
        String rulesString = ConfigManager.shared().stringOfConfig(ConfigManager.Config.UrlJumpTypeRulesV2, getDefaultRegexs());
        if (TextUtils.isEmpty(rulesString)) return null;
        Type type = new TypeToken<List<JumpTypeRegex>>(){}.getType();
        return new Gson().fromJson(rulesString, type);
    }

    /**
     * Returns the rules whose regex occurs anywhere in url. find() is used, so only a leading ^ in
     * a pattern pins the match to the start. An invalid pattern throws PatternSyntaxException.
     */
    public List<JumpTypeRegex> toRegexs(String url, JumpTypeRegex.OpenType type) {
        String rulesString = ConfigManager.shared().stringOfConfig(ConfigManager.Config.UrlJumpTypeRulesV2, getDefaultRegexs());
        if (TextUtils.isEmpty(rulesString)) return null;
        Type typeToken = new TypeToken<List<JumpTypeRegex>>(){}.getType();
        List<JumpTypeRegex> regexes = new Gson().fromJson(rulesString, typeToken);
        List<JumpTypeRegex>  matchList = new ArrayList<>();
        for (JumpTypeRegex gwdRegex: regexes) {
            String regexString = gwdRegex.regex;
            // Rules without a regex never match.
            if (TextUtils.isEmpty(regexString)) continue;
            Pattern pattern = Pattern.compile(regexString);
            if (pattern.matcher(url).find()) {
                matchList.add(gwdRegex);
            }
        }
        // higher priority first, rules without priority last
        Collections.sort(matchList, new Comparator<JumpTypeRegex>() {
            @Override
            public int compare(JumpTypeRegex o1, JumpTypeRegex o2) {
                // The sort is stable, so rules of equal priority keep their config order. For
                // example, a taobao URL matches the tbsdk rule (priority 2) and the
                // urlscheme_encode rule (priority 1), which share one regex, and tbsdk comes
                // first.
                if (o1.priority != null && o2.priority != null) {
                    return o2.priority - o1.priority;
                } else if(o1.priority != null && o2.priority == null){
                    return -1;
                } else if(o1.priority == null && o2.priority != null){
                    return 1;
                } else{
                    return 0;
                }
            }
        });
        // If any match has the requested open type, only matches of that type are returned, still
        // in priority order. Otherwise, or when type is null, all matches are returned. Asking for
        // UrlSchemeEncode on that taobao URL yields just the urlscheme_encode rule.
        for (JumpTypeRegex gwdRegex: matchList) {
            if (type != null && type.getType().equals(gwdRegex.openType)) {
                List<JumpTypeRegex> list = new ArrayList<>();
                for (JumpTypeRegex item: matchList) {
                    if (type.getType().equals(item.openType)) list.add(item);
                }
                return list;
            }
        }
        return matchList;
    }

    /**
     * These built-in rules are used when the config has no value. Each regex is escaped three
     * times: as a Java literal, as a JSON string, then as a regex. "\\\\." in this source becomes
     * "\\." in the JSON and "\." in the pattern, a literal dot. "\\/" becomes "\/" in JSON, which
     * parses to a plain "/". value_android holds a %s placeholder read into JumpTypeRegex.value.
     * value_ios has no field there and is dropped on parsing. value_action holds further patterns
     * matched against the url. The two taobao rules with the same regex differ only in open_type
     * and priority.
     */
    private String  getDefaultRegexs() {
        String defaultRegexs = "[{\n" +
                "\t\t\"regex\": \"^http[s]?:\\/\\/(pages|www)\\\\.xiaohongshu\\\\.com\\/goods(-detail)?\\/\\\\w+\",\n" +
                "\t\t\"open_type\": \"xhs\",\n" +
                "\t\t\"value_ios\": \"xhsdiscover:\\/\\/rn\\/lancer\\/goods\\/%@\",\n" +
                "\t\t\"value_android\": \"xhsdiscover:\\/\\/rn\\/lancer\\/goods\\/%s\",\n" +
                "\t\t\"value_action\": [\"(?<=(goods\\/|goods-detail\\/)).*\"],\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^http[s]?:\\/\\/(([\\\\w-]+\\\\.)+?)(tmall|taobao)\\\\.(com|hk)\\/view_shop\",\n" +
                "\t\t\"open_type\": \"tbsdk_shop\",\n" +
                "\t\t\"value_ios\": \"%@\",\n" +
                "\t\t\"value_android\": \"%s\",\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"http[s]?:\\/\\/(([\\\\w-]+\\\\.)+?)(tb|tmall|taobao)(\\\\.cn\\/h|\\\\.(com|hk))\",\n" +
                "\t\t\"open_type\": \"tbsdk\",\n" +
                "\t\t\"value_ios\": \"%@\",\n" +
                "\t\t\"value_android\": \"%s\",\n" +
                "\t\t\"priority\": 2\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"http[s]?:\\/\\/(([\\\\w-]+\\\\.)+?)(tb|tmall|taobao)(\\\\.cn\\/h|\\\\.(com|hk))\",\n" +
                "\t\t\"open_type\": \"urlscheme_encode\",\n" +
                "\t\t\"value_ios\": \"taobaolite:\\/\\/m.ltao.com\\/open\\/index.html?&bc_fl_src=taobaolite_dld_&packageName=com.taobao.litetao&h5Url=%@\",\n" +
                "\t\t\"value_android\": \"taobaolite:\\/\\/m.ltao.com\\/open\\/index.html?&bc_fl_src=taobaolite_dld_&packageName=com.taobao.litetao&h5Url=%s\",\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^http[s]?:\\/\\/(?!(coupon|search)\\\\.jd\\\\.com)(([\\\\w-]+\\\\.)+?)jd\\\\.(com|hk)\",\n" +
                "\t\t\"open_type\": \"jdsdk\",\n" +
                "\t\t\"value_ios\": \"%@\",\n" +
                "\t\t\"value_android\": \"%s\",\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^http[s]?:\\/\\/(sumfs|sugs|tss|quan|product|sunion)\\\\.suning\\\\.com\",\n" +
                "\t\t\"open_type\": \"urlscheme_encode\",\n" +
                "\t\t\"value_ios\": \"suning:\\/\\/m.suning.com\\/index?adTypeCode=1002&adId=%@\",\n" +
                "\t\t\"value_android\": \"suning:\\/\\/m.suning.com\\/index?adTypeCode=1002&adId=%s\",\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^https:\\/\\/mobile\\\\.yangkeduo\\\\.com\",\n" +
                "\t\t\"open_type\": \"urlscheme_decode\",\n" +
                "\t\t\"value_ios\": \"pinduoduo:\\/\\/com.xunmeng.pinduoduo\\/%@\",\n" +
                "\t\t\"value_android\": \"pinduoduo:\\/\\/com.xunmeng.pinduoduo\\/%s\",\n" +
                "\t\t\"value_action\": [\"(?<=launch_url=).+\"],\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^vipshop:\\/\\/(.+)\",\n" +
                "\t\t\"open_type\": \"urlscheme_decode\",\n" +
                "\t\t\"value_ios\": \"%@\",\n" +
                "\t\t\"value_android\": \"%s\",\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^http[s]?:\\/\\/detail\\\\.vip\\\\.com\\/detail-\\\\w+-\\\\w+\\\\.html\",\n" +
                "\t\t\"open_type\": \"urlscheme_decode\",\n" +
                "\t\t\"value_android\": \"vipshop:\\/\\/showGoodsDetail?pid=%s&goodsType=1\",\n" +
                "\t\t\"value_ios\": \"vipshop:\\/\\/showGoodsDetail?pid=%@&goodsType=1\",\n" +
                "\t\t\"value_action\": [\"\\\\w+(?=.html)\"],\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^gallavan:\\/\\/(.+)\",\n" +
                "\t\t\"open_type\": \"urlscheme_decode\",\n" +
                "\t\t\"value_ios\": \"%@\",\n" +
                "\t\t\"value_android\": \"%s\",\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^http[s]:\\/\\/(i|runion|click)\\\\.meituan\\\\.com.*\",\n" +
                "\t\t\"open_type\": \"urlscheme_encode\",\n" +
                "\t\t\"value_ios\": \"imeituan:\\/\\/www.meituan.com\\/web?url=%@\",\n" +
                "\t\t\"value_android\": \"imeituan:\\/\\/www.meituan.com\\/web?url=%s\",\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^http[s]?:\\/\\/(tb|s\\\\.click)\\\\.ele\\\\.me.*\",\n" +
                "\t\t\"open_type\": \"urlscheme_decode\",\n" +
                "\t\t\"value_ios\": \"taobao:\\/\\/%@\",\n" +
                "\t\t\"value_android\": \"taobao:\\/\\/%s\",\n" +
                "\t\t\"value_action\": [\"(?<=(^http[s]?:\\/\\/)).*\"],\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^http[s]?:\\/\\/(((m-)?goods)|cps)\\\\.kaola\\\\.com\",\n" +
                "\t\t\"open_type\": \"urlscheme_decode\",\n" +
                "\t\t\"value_ios\": \"kaola:\\/\\/%@\",\n" +
                "\t\t\"value_android\": \"kaola:\\/\\/%s\",\n" +
                "\t\t\"value_action\": [\"(?<=(^http[s]?:\\/\\/)).*\"],\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^http[s]?:\\/\\/product\\\\.dangdang\\\\.com\\/\\\\w+.html\",\n" +
                "\t\t\"open_type\": \"urlscheme_decode\",\n" +
                "\t\t\"value_ios\": \"dangdang:\\/\\/product\\/\\/pid=%@\",\n" +
                "\t\t\"value_android\": \"dangdang:\\/\\/product\\/\\/pid=%s\",\n" +
                "\t\t\"value_action\": [\"(?<=(http[s]?:\\/\\/product.dangdang.com\\/)).*(?=(.html))\"],\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^http[s]?:\\/\\/you.163.com\\/item\\/detail\\\\?id=\\\\w+\",\n" +
                "\t\t\"open_type\": \"urlscheme_decode\",\n" +
                "\t\t\"value_ios\": \"yanxuan:\\/\\/commoditydetails?commodityid=%@\",\n" +
                "\t\t\"value_android\": \"yanxuan:\\/\\/commoditydetails?commodityid=%s\",\n" +
                "\t\t\"value_action\": [\"(?<=([\\\\?|&]id=))\\\\w+\"],\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^http[s]?:\\/\\/item\\\\.mi\\\\.com\\/product\\/.*\\\\.html\",\n" +
                "\t\t\"open_type\": \"urlscheme_decode\",\n" +
                "\t\t\"value_ios\": \"mishop:\\/\\/m.mi.com\\/p?commodityId=%@&pid=101\",\n" +
                "\t\t\"value_android\": \"mishop:\\/\\/m.mi.com\\/p?commodityId=%s&pid=101\",\n" +
                "\t\t\"value_action\": [\"(?<=(http[s]?:\\/\\/item.mi.com\\/product\\/)).*(?=(.html))\"],\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"^http[s]?:\\/\\/(m|www)\\\\.xiaomiyoupin\\\\.com\\/detail.*[\\\\?&]gid=.*\",\n" +
                "\t\t\"open_type\": \"urlscheme_decode\",\n" +
                "\t\t\"value_ios\": \"youpin:\\/\\/app.youpin.mi.com\\/detail?gid=%@\",\n" +
                "\t\t\"value_android\": \"youpin:\\/\\/app.youpin.mi.com\\/detail?gid=%s\",\n" +
                "\t\t\"value_action\": [\"(?<=(gid=))\\\\w+\"],\n" +
                "\t\t\"priority\": 1\n" +
                "\t}, {\n" +
                "\t\t\"regex\": \"http[s]?:\\/\\/m\\\\.(poizon|dewu)\\\\.com\\/router\\/product\\/ProductDetail.*?[\\\\?&]spuId=\\\\d+\",\n" +
                "\t\t\"open_type\": \"urlscheme_decode\",\n" +
                "\t\t\"value_ios\": \"dewuhomeshortcut:\\/\\/%@\",\n" +
                "\t\t\"value_android\": \"dewuhomeshortcut:\\/\\/%s\",\n" +
                "\t\t\"value_action\": [\"(?<=(^http[s]?:\\/\\/)).*\"],\n" +
                "\t\t\"priority\": 1\n" +
                "\t}]";
        return defaultRegexs;
    }
}
