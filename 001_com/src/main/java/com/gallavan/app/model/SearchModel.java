/*
 * Keeps a short list of recent searches in SharedPreferences as a JSON array, and fetches hot
 * keywords, brands and search suggestions over the network. Each request builds a new network
 * object with this model as its callback, and each reply is turned into string lists before it is
 * handed to the one Callback. setSearchHistory reads the stored list, moves or adds the keyword at
 * the front, caps the list at three, writes it back and reports the new list. A callback must be
 * set with setCallback to receive any of these results.
 */
package com.gallavan.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.HotKeywordNetwork;
import com.gallavan.app.network.SearchSuggestNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchModel implements SearchSuggestNetwork.Callback, HotKeywordNetwork.Callback {

    private static final String GWD_DATABASE = "_gallavan_database";
    private static final String SEARCH_HISTORY = "_search_history";

    public interface Callback {
        void hotKeywordDidGotted(List<String> hotKeywords, List<String> hotBrands);
        void searchSuggestDidGotted(List<String> suggestKeywords);
        void searchHistoryDidChanged(List<String> history);
    }

    private Callback mCallback;

    /**
     * Keeps at most three entries, newest first. From ["b","c","d"], adding "e" drops "d" and
     * gives ["e","b","c"]; adding "c" instead removes it from the middle and gives ["c","b","d"],
     * so no entry appears twice.
     */
    public void setSearchHistory(Context context, String keyword) {
        List<String> history = this.searchHistory(context);
        if (history.contains(keyword)) {
            history.remove(keyword);
        } else if (history.size() >= 3){
            history.remove(history.size() - 1);
        }
        history.add(0, keyword);

        Gson gson = new Gson();
        // The TypeToken supplies the generic List<String> type, so Gson writes a JSON array of
        // strings that searchHistory can read back.
        String value = gson.toJson(history, new TypeToken<List<String>>(){}.getType());

        SharedPreferences sharepreferences = context.getSharedPreferences(GWD_DATABASE, Context.MODE_PRIVATE);
        // apply() saves in the background; the callback gets the in-memory list at once rather
        // than waiting for the write.
        sharepreferences.edit().putString(SEARCH_HISTORY, value).apply();

        if (mCallback != null) {
            mCallback.searchHistoryDidChanged(history);
        }
    }

    /**
     * Only removes the stored key and does not notify the callback; the next searchHistory call
     * then returns an empty list.
     */
    public void clearSearchHistory(Context context) {
        SharedPreferences sharepreferences = context.getSharedPreferences(GWD_DATABASE, Context.MODE_PRIVATE);
        sharepreferences.edit().remove(SEARCH_HISTORY).apply();
    }

    public List<String> searchHistory(Context context) {
        SharedPreferences searchPreferences = context.getSharedPreferences(GWD_DATABASE, Context.MODE_PRIVATE);
        // A missing key gives "", which leaves result as a new empty ArrayList; otherwise Gson
        // builds the list from the stored JSON.
        String value = searchPreferences.getString(SEARCH_HISTORY, "");

        List<String> result = new ArrayList<>();
        if (!value.isEmpty()) {
            Gson gson = new Gson();
            result = gson.fromJson(value, new TypeToken<List<String>>(){}.getType());
        }

        return result;
    }

    @Override
    public void hotKeywordNetworkSuccess(HotKeywordNetwork.Result result, Map<String, Object> map) {
        // Nothing is reported unless a callback is set and resultCode is 1; a null words or brands
        // array just leaves that list empty.
        if (mCallback != null && result.resultCode == 1) {
            List<String> hotKeywords = new ArrayList<>();
            List<String> hotBrands = new ArrayList<>();
            if (result.words != null) {
                Collections.addAll(hotKeywords, result.words);
            }
            if (result.brands != null) {
                for (int i = 0;i < result.brands.length; i++) {
                    String item = result.brands[i];
                    // Keeps the second "/"-separated part: "a/b" and "a/b/c" both become "b", and
                    // "/x" becomes "x". "a/" stays as it is, because split drops the trailing
                    // empty part and leaves only one element.
                    if (item.contains("/")) {
                        String[] array = item.split("/");
                        if (array.length >= 2) {
                            item = array[1];
                        }
                    }

                    hotBrands.add(item);
                }
            }
            mCallback.hotKeywordDidGotted(hotKeywords, hotBrands);
        }
    }

    @Override
    public void hotKeywordNetworkFailure(BaseNetwork.State state, Map<String, Object> map) {

    }

    public void hotKeyword() {
        HotKeywordNetwork network = new HotKeywordNetwork();
        network.setCallback(this);

        network.request(null);
    }

    @Override
    public void searchSuggestNetworkSuccess(SearchSuggestNetwork.Result result, Map<String, Object> map) {
        if (mCallback != null) {
            // resultCode 1 passes the words on as a list; any other code reports null, which is
            // also what the failure path and an empty keyword send.
            if (result.resultCode == 1) {
                List<String> results = new ArrayList<>();
                Collections.addAll(results, result.words);
                mCallback.searchSuggestDidGotted(results);
            } else {
                mCallback.searchSuggestDidGotted(null);
            }
        }
    }

    @Override
    public void searchSuggestNetworkFailure(BaseNetwork.State state, Map<String, Object> map) {
        if (mCallback != null) {
            mCallback.searchSuggestDidGotted(null);
        }
    }

    public void searchSuggest(String keyword) {
        // An empty keyword sends no request and reports null; any other keyword is sent as the "q"
        // option.
        if (keyword.isEmpty()) {
            if (mCallback != null) {
                mCallback.searchSuggestDidGotted(null);
            }
        } else {
            SearchSuggestNetwork network = new SearchSuggestNetwork();
            network.setCallback(this);

            Map<String, String> options = new HashMap<>();
            options.put("q", keyword);
            network.request(options);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
