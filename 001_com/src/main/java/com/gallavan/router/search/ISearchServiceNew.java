package com.gallavan.router.search;

import android.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * Search service obtained through ARouter that covers search history, keyword lists, paged product
 * search and result counts.
 */
public interface ISearchServiceNew extends IProvider {

    void setSearchParams(String keyword, String sort, String filter, String category);


    void clearSearchHistory();

    void removeHistoryItem(String platform, String keyword);

    void fetchKeywords(KeywordsCallback callback);

    void fetchSearchHistory(HistoryCallback callback);

    void searchProducts(String sort, String filter, String category, String keyword, boolean isSubtotal);


    Pair<String,String> splitKeyword(String keyword);

    /**
     * The returned Disposable lets the caller cancel this page request.
     */
    Disposable searchPage(String keyword, String category, int sort, int duoId, Map<String, String> filter, String lastSearchId, boolean isQCP, ResultCallback callback);

    void fetchSearchCount(String sort, CountCallback resultCallback);

    /**
     * One page of products for a keyword; the callback gets the product list (or null), the total
     * and an error message.
     */
    void search(String keyword, String category, int page, int pageSize, Map<String, String> filter, String lastSearchId, boolean isQCP, SearchCallback callback);

    /**
     * Tells whether a pasted text holds a product link: the callback gets the link and 0 when it
     * does (another code when it doesn't), or null when it can't be told.
     */
    void recognizeLink(String text, SearchResultCallback callback);

    interface SearchResultCallback {
        void onResult(Pair<String, Integer> score);
    }

    interface SearchCallback {
        void onResult(Object resultData, int total, String errorMessage);
    }


    /**
     * Immutable key and value pair used for search history entries.
     */
    class KeywordPair {

        private String key;
        private String value;

        public KeywordPair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    interface KeywordsCallback {
        void onResult(List<String> keywords, Exception e);
    }

    interface HistoryCallback {
        void onResult(List<KeywordPair> history);
    }

    interface CountCallback {
        void onResult(Pair<String, Integer> data);
    }

    /**
     * Delivers one page of data with a count and the search id that searchPage accepts as
     * lastSearchId.
     */
    interface ResultCallback<T> {
        void onResult(T data, int count, String lastSearchId);
    }

}
