/*
 * Router service contract for search: loading hot words, matching and parsing product URLs,
 * reading copied URLs, and running paged product searches. Results come back through the nested
 * callback interfaces. The exceptions are containsUrlWithMarket and canAddPriceProtect, which
 * return their answer directly. loadSearchProductsByUrl also returns an RxJava Disposable that the
 * caller can dispose.
 */
package com.gallavan.router.search;

import android.util.Pair;

import com.dalrarix.router.interfaces.IService;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public interface ISearchService  extends IService {
    void loadHotWords(HotWordCallback hotWordCallback);

    void containsUrlNew(String  itemUrl,ContainCallback containCallback);

    void fromUrl(String url, String from, String eventId,String pageFrom,boolean isComeFrom);
    void fromDialog(String dialogKey, String eventId, String pageFrom,String text);
    void fromWord(String word, String from);

    void loadCopyUrl(CopyUrlCallBack copyUrlCallBack);

    boolean canAddPriceProtect(String title);

    interface ContainCallback {
        void onContainCallback(Pair<String,Integer> pair);
    }

    interface CopyUrlCallBack {
        void onCopyUrl(List<Product> products);
    }

    interface HotWordCallback {
        void onHotWordGetDone(List<String> words, Exception e);
    }

    Pair<String,String> containsUrlWithMarket(String url);

    /**
     * Takes the page and limit for paging, along with filter and sort options, and delivers the
     * matching items and the total count through SearchProductsCallBack.
     */
    Disposable loadSearchProductsByUrl(String items,String mall,int page,int limit, Map<String,String> filters, String sortMethod, boolean isPriceTrendSort, ISearchService.SearchProductsCallBack callBack);

    interface SearchProductsCallBack<T> {
        void onSearchProductsGetDone(T t,int total, String message);
    }

    /**
     * An id and name pair with no setters, delivered in lists by CopyUrlCallBack.
     */
    class Product {
        private String id,name;

        public Product(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public void clearItemCopyUrlHistory(String id);
    public void clearCopyUrl();

}
