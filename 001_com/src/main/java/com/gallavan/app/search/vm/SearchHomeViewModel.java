/*
 * Holds the state behind a search home screen and exposes it as LiveData: saved history, hot
 * words, keyword suggestions, hot products and a hint string. History is read from and written
 * back to a SearchHistoryStore set up in the constructor, and each change to it ends with
 * refreshHistory republishing the list. Hot words, hot products and suggestions come from one
 * SearchHomeProvider, created lazily on first use and shared by all requests, whose callbacks
 * publish with postValue. applySearchParam must run first, or getSearchParam returns null and
 * isSpecialMarket returns false.
 */
package com.gallavan.app.search.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.app.enty.Product;
import com.gallavan.app.search.arouter.SearchHistoryStore;
import com.gallavan.app.search.bean.HistoryItem;
import com.gallavan.app.search.provider.SearchHomeProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.util.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHomeViewModel extends AndroidViewModel {
    /**
     * The LiveData fields other than hint start null and are created by their getters, so code in
     * this class reaches them through the getters.
     */
    private MutableLiveData<List<HistoryItem>> history;
    private MutableLiveData<List<HistoryItem>> hotWords;
    private MutableLiveData<List<HistoryItem>> suggestions;
    private MutableLiveData<List<Product>> hotProducts;
    private MutableLiveData<String> hint = new MutableLiveData<>();

    private SearchHistoryStore historyStore = new SearchHistoryStore();

    private SearchParam searchParam;
    private SearchHomeProvider provider;
    private FilterItem currentMarket;

    public SearchHomeViewModel(@NonNull Application application) {
        super(application);
        // The store is initialised here, before any history method can read or write it.
        historyStore.init(application);
    }

    public void prefetch() {
        // The provider is created on first use by whichever of prefetch or the load methods runs
        // first, and then reused.
        if (provider == null) {
            provider = new SearchHomeProvider();
        }
        provider.prefetch();
    }

    public void clearHistory() {
        historyStore.clearHistories();
        refreshHistory();
    }

    public void removeHistory(HistoryItem historyItem) {
        if (null == historyItem) {
            return;
        }
        // Removal relies on HistoryItem equality through contains and remove, and the list is
        // saved back even when nothing matched.
        List<HistoryItem> historys = historyStore.getHistories();
        if (historys == null) {
            return;
        }
        if (historys.contains(historyItem)) {
            historys.remove(historyItem);
        }
        historyStore.saveHistories(historys);
        refreshHistory();
    }

    public MutableLiveData<List<HistoryItem>> getHistory() {
        if (null == history) {
            history = new MutableLiveData<>();
        }
        return history;
    }

    public MutableLiveData<List<HistoryItem>> getHotWords() {
        if (null == hotWords) {
            hotWords = new MutableLiveData<>();
        }
        return hotWords;
    }

    /**
     * Returns a copy of the current search parameters, made by re-parsing their string form.
     */
    public SearchParam getSearchParam() {
        String searchParamStr = null;
        if (null != searchParam) {
            searchParamStr = searchParam.toString();
        }
        // A missing parameter or an empty string form gives null instead of a copy.
        if (TextUtils.isEmpty(searchParamStr)) {
            return null;
        }
        return new Gson().fromJson(searchParamStr, new TypeToken<SearchParam>() {
        }.getType());
    }

    public MutableLiveData<List<Product>> getHotProducts() {
        if (null == hotProducts) {
            hotProducts = new MutableLiveData<>();
        }
        return hotProducts;
    }

    public MutableLiveData<String> getHint() {
        return hint;
    }

    public MutableLiveData<List<HistoryItem>> getSuggestions() {
        if (null == suggestions) {
            suggestions = new MutableLiveData<>();
        }
        return suggestions;
    }

    /**
     * True only after applySearchParam produced a market whose key equals "83"; with no applied
     * parameter or no market it is false.
     */
    public boolean isSpecialMarket() {
        FilterItem entryItem = currentMarket;
        if (null == entryItem) {
            return false;
        }
        return "83".equals(entryItem.key);
    }

    public void applySearchParam(String searchParamStr) {
        // Both fields are reset first, so an empty or unparsable string leaves no values from the
        // previous search behind.
        searchParam = null;
        currentMarket = null;
        if (TextUtils.isEmpty(searchParamStr)) {
            return;
        }
        try {
            searchParam = new Gson().fromJson(searchParamStr, new TypeToken<SearchParam>() {
            }.getType());
            if (null == searchParam) {
                return;
            }
            currentMarket = searchParam.toCurrentMarket();
            String hint = searchParam.getHint();
            // setValue is used here, unlike the postValue calls elsewhere, so this method has to
            // be called on the main thread.
            getHint().setValue(hint);
        } catch (Exception e) {
            // A parse failure is reported and swallowed, leaving searchParam and currentMarket
            // null and the hint unchanged.
            ErrorReporter.report(e);
        }
    }

    public void refreshHistory() {
        List<HistoryItem> historyItems = historyStore.getHistories();
        if (historyItems != null) {
            // Entries from copied links or product pages are not shown in the history list
            List<HistoryItem> removeHistories = new ArrayList<>();
            for (HistoryItem historyItem : historyItems) {
                if (historyItem.fromCopyUrlFunction || historyItem.fromProduct) {
                    removeHistories.add(historyItem);
                }
            }
            if (!removeHistories.isEmpty()) {
                historyItems.removeAll(removeHistories);
            }
        }
        // A null list from the store is posted as null.
        getHistory().postValue(historyItems);
    }

    public void loadHotProducts() {
        if (provider == null) {
            provider = new SearchHomeProvider();
        }
        provider.requestHotProducts(new SearchHomeProvider.HotProductCallback() {
            @Override
            public void onResult(SearchHomeProvider.HotProductResult result, Exception e) {
                // On failure null is posted so observers can clear the hot products.
                if (e != null) {
                    getHotProducts().postValue(null);
                    return;
                }
                List<Product> products = result.toProducts();
                getHotProducts().postValue(products);
            }
        });
    }

    public void loadHotWords() {
        if (provider == null) {
            provider = new SearchHomeProvider();
        }
        provider.requestHotWords(new SearchHomeProvider.HotWordsCallback() {
            @Override
            public void onResult(SearchHomeProvider.NetworkResult result, Exception e) {
                // An error, a null list and an empty list all post null; for ["a", "b"] two items
                // are posted, each built with the word as both constructor arguments and flagged
                // fromHot.
                if (e != null || result.list == null || result.list.isEmpty()) {
                    getHotWords().postValue(null);
                    return;
                }
                List<HistoryItem> historyItems = new ArrayList<>();
                for (String s : result.list) {
                    HistoryItem historyItem = new HistoryItem(s, s);
                    historyItem.fromHot = true;
                    historyItems.add(historyItem);
                }
                getHotWords().postValue(historyItems);
            }
        });
    }

    public void loadSuggestions(String keyword) {
        // An empty keyword clears the suggestions at once without making a request.
        if (TextUtils.isEmpty(keyword)) {
            getSuggestions().postValue(null);
            return;
        }
        if (provider == null) {
            provider = new SearchHomeProvider();
        }
        provider.requestSuggestions(keyword, new SearchHomeProvider.SuggestCallback() {
            @Override
            public void onResult(SearchHomeProvider.SuggestResult result, Exception e) {
                if (e != null) {
                    getSuggestions().postValue(null);
                    return;
                }
                // keyword is the captured method argument, so this repeats the earlier empty
                // check.
                if (TextUtils.isEmpty(keyword)) {
                    getSuggestions().postValue(null);
                    return;
                }
                String[] keywords = result.list;
                List<String> list = null;
                // A null array posts null, while an empty array posts an empty list.
                if (keywords != null) {
                    list = Arrays.asList(keywords);
                }
                List<HistoryItem> items = null;
                if (null != list) {
                    items = new ArrayList<>();
                    for (String s : list) {
                        HistoryItem item = new HistoryItem(s, s);
                        item.fromSearchWord = true;
                        items.add(item);
                    }
                }
                getSuggestions().postValue(items);
            }
        });
    }
}
