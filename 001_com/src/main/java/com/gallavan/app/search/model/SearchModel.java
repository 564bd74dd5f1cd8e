/*
 * Backs the search screen by publishing hot keywords, typed-ahead suggestions and saved search
 * history through three LiveData holders that the UI observes. Requests go to two providers that
 * are created on first use. Their results come back through callback objects that hold only a weak
 * reference to this model, so they write into the LiveData only while the model is still
 * reachable. History is stored as a Gson-encoded JSON list under one SharedPreferences key, and
 * every change rewrites the whole list and then reloads it into the history LiveData. Static
 * helpers bind keyword lists to a flow layout, adjust a view's top margin, test text against
 * configured regexes, and map a pasted URL to a matched substring and a market number using
 * configurable JSON rules.
 */
package com.gallavan.app.search.model;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.gallavan.app.R;
import com.gallavan.app.common.viewmodel.GWDListAndroidViewModel;
import com.gallavan.app.home.model.HistoryItem;
import com.gallavan.app.search.adapter.HotWordAdapter;
import com.gallavan.app.search.provider.CouponHotKeywordProvider;
import com.gallavan.app.search.provider.SearchServiceProvider;
import com.gallavan.core.AppConfig;
import com.gallavan.core.AppInstance;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.view.flow.FlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

public class SearchModel extends GWDListAndroidViewModel {
    private MutableLiveData<List<String>> hotKeywords;
    private MutableLiveData<List<String>> suggestions;
    private MutableLiveData<List<HistoryItem>> history;

    private CouponHotKeywordProvider hotKeywordProvider;

    private SearchServiceProvider suggestionProvider;
    /**
     * Latest text passed to requestSuggestions, including empty text. SuggestionCallback compares
     * its own copy against this to drop responses for earlier keywords.
     */
    private String keyword;

    public SearchModel(Application application) {
        super(application);
        hotKeywords = new MutableLiveData<>();
        suggestions = new MutableLiveData<>();
        history = new MutableLiveData<>();
    }

    /**
     * Records the keyword before anything else, so a response still in flight for an earlier
     * keyword sees a mismatch and is discarded. Empty or null text clears suggestions at once
     * without a request. Otherwise the callback is built after the assignment, so it captures this
     * same keyword.
     */
    public void requestSuggestions(String keyword) {
        this.keyword = keyword;

        if (TextUtils.isEmpty(keyword)) {
            suggestions.setValue(null);
            return;
        }

        // The provider is built on the first non-empty request and reused afterwards.
        if (suggestionProvider == null) suggestionProvider = new SearchServiceProvider();
        suggestionProvider.fetchSuggestions(keyword, new SuggestionCallback(SearchModel.this));
    }

    public MutableLiveData<List<String>> getHotKeywords() {
        return hotKeywords;
    }

    /**
     * The constructor already creates this holder, so the null check only matters if the field has
     * been cleared.
     */
    public MutableLiveData<List<HistoryItem>> getHistory() {
        if (history == null) {
            history = new MutableLiveData<>();
        }
        return history;
    }

    public MutableLiveData<List<String>> getSuggestions() {
        return suggestions;
    }

    /**
     * setValue is used, so this and every method that ends here must run on the main thread.
     */
    public void refreshHistory() {
        List<HistoryItem> historyItems = this.queryHistory();
        this.getHistory().setValue(historyItems);
    }

    protected List<HistoryItem> queryHistory() {
        return readSavedHistory();
    }

    /**
     * Always returns a non-null list. A missing key yields the empty default and skips parsing.
     * Unparseable JSON is caught and replaced with an empty list. The literal JSON null makes Gson
     * return null, which the final check turns into an empty list.
     */
    private List<HistoryItem> readSavedHistory() {
        String keywords = AppInstance.getInstance().getContext().getSharedPreferences("_gallavan_database", Context.MODE_PRIVATE).getString("_search_history", "");
        List<HistoryItem> histories = new ArrayList<>();
        if (!keywords.isEmpty()) {
            Gson gson = new Gson();
            try {
                histories = gson.fromJson(keywords, new TypeToken<List<HistoryItem>>() {
                }.getType());
            } catch (Exception e) {
                histories = new ArrayList<>();
            }
        }

        return histories == null ? new ArrayList<HistoryItem>() : histories;
    }

    public void clearHistory() {
        // commit writes synchronously on the calling thread before the empty list is published, so
        // a later readSavedHistory also finds nothing.
        AppInstance.getInstance().getContext().getSharedPreferences("_gallavan_database", Context.MODE_PRIVATE).edit().remove("_search_history").commit();
        history.setValue(new ArrayList<HistoryItem>());
    }

    public void loadHotKeywords() {
        if (hotKeywordProvider == null)
            hotKeywordProvider = new CouponHotKeywordProvider();
        hotKeywordProvider.fetchHotKeywords(new HotKeywordCallback(SearchModel.this));
    }

    /**
     * The configured value is read as a JSON array of regular expressions. The text passes if any
     * one pattern is found anywhere in it, since find is used rather than a full match. For
     * example, the array ["abc"] with the text "xabcx" returns true. An empty array, or a value
     * that is not a JSON array (logged), returns false.
     */
    public boolean matchesSearchRegex(String keywords) {
        String searchRegexString = AppConfig.getInstance().getValue(AppConfig.ConfigKey.SearchContentRegex);
        try {
            JSONArray validRegexs = new JSONArray(searchRegexString);
            for (int i = 0; i < validRegexs.length(); i++) {
                Pattern pattern = Pattern.compile(validRegexs.optString(i));
                Matcher matcher = pattern.matcher(keywords);
                if (matcher.find()) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Moves an item to the front of the persisted history, capped at 30 entries. An item already
     * present by HistoryItem.equals is taken out of its old position, and its old types are merged
     * into the new one. A new item on a full list of 30 first drops the last, oldest entry, so the
     * list is back to 30 after insertion. The whole list is then saved and re-read into the
     * LiveData.
     */
    public void addHistory(HistoryItem item) {
        List<HistoryItem> savedHistories = readSavedHistory();
        HistoryItem oldItem = null;

        if (savedHistories.contains(item)) {
            oldItem = savedHistories.get(savedHistories.indexOf(item));
            savedHistories.remove(item);
        } else if (savedHistories.size() >= 30) {
            savedHistories.remove(savedHistories.size() - 1);
        }

        if (oldItem != null) {
            List<String> newTypes = item.types;
            List<String> oldTypes = oldItem.types;

            // Types merge only when both lists are non-empty; otherwise the item keeps its own
            // types. Old-only types are appended into the incoming item's own list object. For
            // example, new [a] with old [a, b] gives [a, b].
            if (newTypes != null && !newTypes.isEmpty()
                    && oldTypes != null && !oldTypes.isEmpty()) {
                for (String type : oldTypes) {
                    if (!newTypes.contains(type)) {
                        newTypes.add(type);
                    }
                }
            }

            item.types = newTypes;
        }

        // Index 0 is the most recent search, which is why the cap removes the last element.
        savedHistories.add(0, item);
        this.saveHistory(savedHistories);
        this.refreshHistory();
    }

    /**
     * Uses the same list type token as readSavedHistory, so the stored JSON reads back as
     * HistoryItem objects. commit writes synchronously.
     */
    protected void saveHistory(List<HistoryItem> historyItems) {
        Gson gson = new Gson();
        String keywordJson = gson.toJson(historyItems, new TypeToken<List<HistoryItem>>() {
        }.getType());
        AppInstance.getInstance().getContext().getSharedPreferences("_gallavan_database", Context.MODE_PRIVATE).edit().putString("_search_history", keywordJson).commit();
    }

    /**
     * A null adapter leaves the layout untouched. Null keywords become an empty list, so the
     * adapter always receives a list. Data is set before the adapter is attached and notified, so
     * the layout draws the new keywords.
     */
    public static void bindKeywords(FlowLayout layout, HotWordAdapter adapter, List<String> keywords) {
        if (adapter == null) {
            return;
        }
        adapter.setData(keywords == null ? new ArrayList<>() : keywords);
        layout.setAdapter(adapter);
        adapter.notifyDataChanged();
    }

    /**
     * Changes only views whose layout params are LinearLayout params. Any other view, or one with
     * no params yet, is left alone. The margin is the qb_px_20 dimension from the history module's
     * resources when flowLayoutSupport is true, and this app's qb_px_30 otherwise. setLayoutParams
     * makes the view lay out again with the changed margin.
     */
    public static void applyTopMargin(View view, boolean flowLayoutSupport) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }

        if (!(params instanceof LinearLayout.LayoutParams)) {
            return;
        }

        ((LinearLayout.LayoutParams) params).topMargin = view.getContext().getResources().getDimensionPixelSize(!flowLayoutSupport ? R.dimen.qb_px_30 : com.gallavan.history.R.dimen.qb_px_20);
        view.setLayoutParams(params);
    }

    /**
     * The weak reference lets a slow request finish without keeping the model alive. Once the
     * model is collected, the result is dropped.
     */
    private class HotKeywordCallback implements CouponHotKeywordProvider.ResultCallback {

        private WeakReference<SearchModel> model;

        public HotKeywordCallback(SearchModel model) {
            this.model = new WeakReference<>(model);
        }

        @Override
        public void onResult(CouponHotKeywordProvider.NetworkResult data, ApiResponse err) {
            if (this.model.get() == null) return;
            // An error leaves the previous hot keywords in place. On success the list is published
            // as received, which may be null.
            if (err != null) return;

            List<String> keywords = data.list;
            this.model.get().hotKeywords.setValue(keywords);
        }
    }

    /**
     * Declared static so it carries no implicit reference to the model. The keyword is copied at
     * construction, while the model's own keyword changes with each new request.
     */
    private static class SuggestionCallback implements SearchServiceProvider.SuggestionCallback {
        private WeakReference<SearchModel> model;
        private String keyword;

        public SuggestionCallback(SearchModel model) {
            this.model = new WeakReference<>(model);
            this.keyword = model.keyword;
        }

        @Override
        public void onResult(SearchServiceProvider.SuggestionResult data, ApiResponse err) {
            if (model.get() == null) return;

            // This check runs before the keyword comparison, so an error clears suggestions
            // whichever keyword the request was for.
            if (err != null) {
                model.get().suggestions.setValue(null);
                return;
            }

            // The keyword may have been cleared while the request was running
            if (TextUtils.isEmpty(model.get().keyword)) {
                model.get().suggestions.setValue(null);
                return;
            }

            // A response for a keyword other than the current one is ignored.
            if (!TextUtils.equals(keyword, model.get().keyword)) return;

            // The array is wrapped as a fixed-size list view. A null array publishes null, the
            // same value used for cleared suggestions.
            List<String> newSuggestions = null;
            if (data.suggestions != null) {
                newSuggestions = Arrays.asList(data.suggestions);
            }

            model.get().suggestions.setValue(newSuggestions);
        }

    }

    /**
     * Walks the rules in key iteration order and takes the first one whose key regex is found in
     * the url. It returns the matched part of the url with a market number. No match, or rules
     * that are not a JSON object, returns null. Rules come from configuration, with the built-in
     * set as the fallback.
     */
    public static Pair<String, Integer> parseProductUrl(String url) {
        String rules = AppConfig.getInstance().getValue(AppConfig.ConfigKey.ProductWebUrlRules, getProductUrlRules());
        try {
            JSONObject parsedRules = new JSONObject(rules);
            Iterator<String> it = parsedRules.keys();
            while (it.hasNext()) {
                String markertUrl = it.next();
                Pattern pattern = Pattern.compile(markertUrl);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    // Only the matched span is kept, so text pasted around the link is dropped.
                    // For example, a match from offset 5 to 30 returns substring(5, 30).
                    String parseUrl = url.substring(matcher.start(), matcher.end());
                    JSONObject rule = parsedRules.getJSONObject(markertUrl);
                    String type = rule.optString("type", "");
                    int market;
                    // The rule's type picks the number: title gives 1, jump gives its market field
                    // or 3 when that is empty, and anything else gives 0. For example, a jump rule
                    // with market "25" gives 25.
                    switch (type) {
                        case "title":
                            market = 1;
                            break;
                        case "jump":
                            String marketString = rule.optString("market");
                            market = TextUtils.isEmpty(marketString) ? 3 : Integer.parseInt(marketString);
                            break;
                        default:
                            market = 0;
                            break;
                    }
                    // Untyped rules get one more test. If the matched span as a whole fits the
                    // fixed link pattern below, the result is 2 instead of 0. No built-in rule is
                    // typed jump, so with the defaults the result is 0 or 2, or 1 for the title
                    // rule.
                    if (market == 0) {
                        pattern = Pattern.compile("http[s]?://u\\.jd\\.com/\\w+");
                        matcher = pattern.matcher(parseUrl);
                        if (matcher.matches()) {
                            return Pair.create(parseUrl, 2);
                        }
                    }
                    return Pair.create(parseUrl, market);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Default rules as a JSON object. Each key is a regex and each value holds market and
     * key_pattern fields; one value also holds a get_title script, and the last entry is the only
     * one typed title. parseProductUrl reads only the key, the type and, for jump rules, the
     * market. Backslashes are doubled twice: the Java source \\\\. becomes the JSON text \\. which
     * parses to the regex \. and matches a literal dot.
     */
    private static String getProductUrlRules() {
        return "{\"http[s]?://item\\\\.taobao\\\\.com.*/item.*?[\\\\?&]id=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]id=)\\\\d+\"},"
                + "\"http[s]?://h5\\\\.m\\\\.taobao\\\\.com.*/detail.*?[\\\\?&]id=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]id=)\\\\d+\"},"
                + "\"http[s]?://h5\\\\.m\\\\.taobao\\\\.com/need/weex/container.*?[\\\\?&]itemId=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]itemId=)\\\\d+\"},"
                + "\"http[s]?://detail\\\\.ju\\\\.taobao\\\\.com.*/home.*?[\\\\?&]item_id=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]item_id=)\\\\d+\"},"
                + "\"http[s]?://.*?\\\\.juhuasuan\\\\.com.*/detail_wap\\\\.php.*[\\\\?&]item_id=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]item_id=)\\\\d+\"},"
                + "\"http[s]?://ju\\\\.taobao\\\\.com.*/detailwap.*[\\\\?&]item_id=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]item_id=)\\\\d+\"},"
                + "\"http[s]?://detail\\\\.ju\\\\.taobao\\\\.com.*/item.htm.*\":{\"market\":\"123\",\"key_pattern\":\"\"},"
                + "\"http[s]?://market\\\\.m\\\\.taobao\\\\.com/app/(mtb/h5-tb-detail-old|dinamic/h5-tb-detail)/index\\\\.html.*[\\\\?&]id=\\\\d+\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]id=)\\\\d+\",\"get_title\":\"function getProductTitle() { var nodes = document.getElementsByTagName('span'); for (var i = 0; i < nodes.length; i++) { var node = nodes[i]; var attr = node.getAttribute('data-reactid'); if (attr == '.0.0:2.$title_share_default_undefined.0.1') { return node.textContent; }} return '';} getProductTitle();\"},"
                + "\"http[s]?://a\\\\.m\\\\.(taobao|tmall)\\\\.com/i\\\\d+\\\\.htm\":{\"market\":\"123\",\"key_pattern\":\"\"},"
                + "\"http[s]://s\\\\.click\\\\.taobao\\\\.com/[\\\\w\\\\?=%:&]+\":{\"market\":\"123\"},"
                + "\"http[s]?://c\\\\.b\\\\d\\\\w{2}\\\\.com.*\":{\"market\":\"123\",\"key_pattern\":\"\"},"
                + "\"^.+http[s]?://m\\\\.tb\\\\.cn/h\\\\..*$\":{\"market\":\"123\",\"key_pattern\":\"\"},"
                + "\"^.*[\\\\u20ac\\\\uffe5\\\\$\\\\u20b4\\\\u20b0\\\\u00a5\\\\u00a2\\\\u20b4]\\\\w+[\\\\u20ac\\\\uffe5\\\\$\\\\u20b4\\\\u20b0\\\\u00a5\\\\u00a2\\\\u20b4].*$\":{\"market\":\"123\",\"key_pattern\":\"\"},"
                + "\"http[s]?://(chaoshi\\\\.)?detail\\\\.(?:m\\\\.)?tmall\\\\.com.*/item.*?[\\\\?&]id=.*\":{\"market\":\"83\",\"key_pattern\":\"(?<=[\\\\?&]id=)\\\\d+\"},"
                + "\"http[s]?://pages\\\\.tmall\\\\.com/wow/huanxin/act/refreshment-detail.*?[\\\\?&]itemId=.*\":{\"market\":\"83\",\"key_pattern\":\"(?<=[\\\\?&]itemId=)\\\\d+\"},"
                + "\"http[s]?://detail\\\\.m\\\\.tmall\\\\.hk/item.*?[\\\\?&]id=.\":{\"market\":\"83\",\"key_pattern\":\"(?<=[\\\\?&]id=)\\\\d+\"},"
                + "\"http[s]?://zmnxbc\\\\.com/s/.*\":{\"market\":\"83\",\"key_pattern\":\"\"},"
                + "\"http[s]?://yukhj\\\\.com/s/[0-9a-zA-Z]+\\\\?tm=[0-9a-zA-Z]+\":{\"market\":\"83\",\"key_pattern\":\"\"},"
                + "\"http[s]?://(item|mitem)(\\\\.m)?\\\\.jd\\\\.(com|hk)(/product)?/\\\\w+\\\\.html\":{\"market\":\"3\",\"key_pattern\":\"(?<=/)\\\\d+\"},"
                + "\"http[s]?://(item\\\\.m|mitem)\\\\.jd\\\\.(com|hk)/ware/view\\\\.action.*?[\\\\?&]wareId=\\\\w+\":{\"market\":\"3\",\"key_pattern\":\"(?<=[\\\\?&]wareId=)\\\\d+\"},"
                + "\"https://h5\\\\.m\\\\.jd\\\\.com/dev/\\\\w+/index\\\\.html.*?[\\\\?&]skuId=\\\\d+\":{\"market\":\"3\",\"key_pattern\":\"(?<=[\\\\?&]skuId=)\\\\d+\"},"
                + "\"http[s]?://wq(item)?\\\\.jd\\\\.(com|hk)/item/view.*?[\\\\?&]sku=\\\\d+\":{\"market\":\"3\",\"key_pattern\":\"(?<=[\\\\?&]sku=)\\\\d+\"},"
                + "\"http[s]?://u\\\\.jd\\\\.com/\\\\w+\":{\"market\":\"3\",\"key_pattern\":\"\"},"
                + "\"http[s]?://(product|m)\\\\.suning\\\\.com(/product)?/\\\\w+?/\\\\w+\\\\.html\":{\"market\":\"25\",\"key_pattern\":\"\"},"
                + "\"http[s]?://t\\\\.suning\\\\.cn/.*\":{\"market\":\"25\",\"key_pattern\":\"\"},"
                + "\"http[s]?://item\\\\.(gome|gomeplus)\\\\.com.*?/[\\\\w\\\\-]+\\\\.html\":{\"market\":\"28\",\"key_pattern\":\"\"},"
                + "\"http[s]?://(?:item\\\\.)?m\\\\.(gome|gomeplus)\\\\.com.*?/product-[\\\\w\\\\-]+\\\\.html\":{\"market\":\"28\",\"key_pattern\":\"\"},"
                + "\"http[s]?://(.+)\\\\.m\\\\.(gome|gomeplus)\\\\.com.*/(rushbuy|groupon)_detail-.*\\\\.html\":{\"market\":\"28\",\"key_pattern\":\"\"},"
                + "\"http[s]?://item\\\\.m\\\\.gome\\\\.com\\\\.cn/p-(pop)?\\\\d+\\\\.html\":{\"market\":\"28\",\"key_pattern\":\"\"},"
                + "\"http[s]?://(www|m|detail)\\\\.vip\\\\.com/(detail|product)-[\\\\d\\\\-]+\\\\.html\":{\"market\":\"129\",\"key_pattern\":\"\"},"
                + "\"http[s]?://www\\\\.amazon\\\\..*?/(dp|gp/aw/d)/\\\\w+\":{\"market\":\"1\",\"key_pattern\":\"\"},"
                + "\"http[s]?://product\\\\.(?:m\\\\.)?dangdang\\\\.com.*?/\\\\d+\\\\.html\":{\"market\":\"2\",\"key_pattern\":\"\"},"
                + "\"http[s]?://product\\\\.m\\\\.dangdang\\\\.com.*?/product\\\\.php.*?[\\\\?&]pid=\\\\d+\":{\"market\":\"2\",\"key_pattern\":\"\"},"
                + "\"http[s]?://item\\\\.(?:m\\\\.)?yhd\\\\..*?/item.*?/\\\\w+\":{\"market\":\"31\",\"key_pattern\":\"\"},"
                + "\"http[s]?://click\\\\.yhd\\\\.com/decodeShortUrl\\\\.do.*?[\\\\?&]sl=\\\\w+\":{\"market\":\"31\",\"key_pattern\":\"\"},"
                + "\"http[s]?://t\\\\.m\\\\.yhd\\\\.com/detail/\\\\d+\":{\"market\":\"31\",\"key_pattern\":\"\"},"
                + "\"http[s]?://item\\\\.m\\\\.yhd\\\\.com/\\\\d+\\\\.html\":{\"market\":\"31\",\"key_pattern\":\"\"},"
                + "\"http[s]?://m\\\\.yhd\\\\.com/item/\\\\d+\":{\"market\":\"31\",\"key_pattern\":\"\"},"
                + "\"http[s]?://s\\\\.m\\\\.yhd\\\\.com/mingpin/item/\\\\d+_\\\\d+\":{\"market\":\"31\",\"key_pattern\":\"\"},"
                + "\"http[s]?://(?:.+)\\\\.jumei\\\\.com/product/detail.*[\\\\?&]item_id=.*\":{\"market\":\"86\",\"key_pattern\":\"\"},"
                + "\"http[s]?://item\\\\.jumei\\\\.com/\\\\w+\\\\.html\":{\"market\":\"86\",\"key_pattern\":\"\"},"
                + "\"http[s]?://(www|m(-goods)?|goods)\\\\.kaola\\\\.com/product.*?(\\\\d+)\\\\.html\":{\"market\":\"223\",\"key_pattern\":\"\"},"
                + "\"http[s]?://cps\\\\.kaola\\\\.com/share/profit/mark.*\":{\"market\":\"223\",\"key_pattern\":\"\"},"
                + "\"http[s]?://(m\\\\.)?you\\\\.163\\\\.com/item.*?/detail.*?[\\\\?&]id=\\\\d+\":{\"market\":\"349\",\"key_pattern\":\"\"},"
                + "\"http[s]?://m\\\\.yohobuy\\\\.com/product/pro_[\\\\d_]+\":{\"market\":\"184\",\"key_pattern\":\"\"},"
                + "\"http[s]?://m\\\\.yohobuy\\\\.com/product/\\\\d+\\\\.html\":{\"market\":\"184\",\"key_pattern\":\"\"},"
                + "\"http[s]?://item\\\\.yohobuy\\\\.com.*?/p\\\\d+\\\\.html\":{\"market\":\"184\",\"key_pattern\":\"\"},"
                + "\"http[s]?://(m\\\\.)?(home|youpin)\\\\.mi\\\\.com(/shop)?/detail.*?[\\\\?&]gid=\\\\d+\":{\"market\":\"39\",\"key_pattern\":\"\"},"
                + "\"https?://.+\\\\.xiaomiyoupin\\\\.com/detail.*?[\\\\?&]gid=\\\\d+\":{\"market\":\"39\",\"key_pattern\":\"\"},"
                + "\"http[s]?://m\\\\.vmall\\\\.com/product/\\\\d+\\\\.html\":{\"market\":\"134\",\"key_pattern\":\"\"},"
                + "\"http[s]?://(m|www)\\\\.mi\\\\.com/#/product/view.*?[\\\\?&]product_id=\\\\d+\":{\"market\":\"167\",\"key_pattern\":\"\"},"
                + "\"http[s]?://m\\\\.beidian\\\\.com/detail/detail\\\\.html.*?[\\\\?&]iid=\\\\d+.*?[\\\\?&]shop_id=\\\\d+\":{\"market\":\"176\",\"key_pattern\":\"\"},"
                + "\"http[s]?://pages\\\\.xiaohongshu\\\\.com/goods/\\\\w+\":{\"market\":\"15\",\"key_pattern\":\"\"},"
                + "\"http[s]?://m\\\\.wandougongzhu\\\\.cn/product/\\\\d+\\\\.html\":{\"market\":\"24\",\"key_pattern\":\"\"},"
                + "\"http[s]?://mobile\\\\.yangkeduo\\\\.com/goods[2]?\\\\.html.*?[\\\\?&]goods_id=\\\\d+\":{\"market\":\"370\"},"
                + "\"^(?!.*(http[s]?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]|[\\\\u20ac\\\\uffe5\\\\$\\\\u20b4\\\\u20b0\\\\u00a5\\\\u00a2\\\\u20b4]\\\\w+[\\\\u20ac\\\\uffe5\\\\$\\\\u20b4\\\\u20b0\\\\u00a5\\\\u00a2\\\\u20b4])).{8,}$\":{\"market\":\"\",\"key_pattern\":\"\",\"type\":\"title\"}"
                + "}";
    }
}
