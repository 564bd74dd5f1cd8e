/*
 * Pages through products related to an anchor product using QWProvider, and publishes products,
 * filters and errors on three separate LiveData streams. Callers set the anchor, keyword and sort
 * key with chained setters, then call reload to start again from page 1 or loadMore to fetch the
 * next page. pageIndex is shared state: it is advanced only when a response arrives and is rolled
 * back if the provider reports an exception. A reload with hold also asks for filter options,
 * selects the first entry of each, and posts them before the products. When sortType is not 0,
 * each page is sorted locally by price before it is posted.
 */
package com.gallavan.app.detail.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.detail.provider.QWProvider;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.FilterItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QWProductViewModel extends AndroidViewModel {

    private MutableLiveData<ProductsResult> productsLive;
    private MutableLiveData<FilterResult> filterLive;
    private MutableLiveData<LoadError> errorLive;

    private QWProduct anchorProduct;
    private int pageIndex;
    /**
     * Sent with every request; each page asks for this many products.
     */
    private int pageSize = 20;
    private String keyword;
    private String sortKey;
    private int sortType = 0; //0 默认排序  1 升序  2 降序

    private QWProvider provider;

    public QWProductViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadMore(){
        requestPage(false);
    }

    public void reload(boolean hold){
        pageIndex = 0;
        requestPage(hold);
    }

    /**
     * Requests page pageIndex + 1, so anchorProduct must be set before any load because its sid is
     * read unconditionally. Passing "options" when hold is true asks the provider for filter data
     * along with the products. The provider is created on first use and reused afterwards.
     */
    private void requestPage(boolean hold){
        if (provider == null) {
            provider = new QWProvider();
        }
        provider.requestQWProducts(anchorProduct.getSid(), pageIndex + 1, pageSize, hold?"options" : null, keyword, sortKey, new QWProvider.Callback() {
            @Override
            public void onProductsGetDone(QWProvider.Data data, Exception exception) {
                // Advanced before the error check so LoadError carries the page that was
                // requested. For example, pageIndex 0 requests page 1, an error is posted with
                // page 1, and pageIndex drops back to 0 so the next attempt asks for page 1 again.
                pageIndex++;
                if(exception != null){
                    getErrorLive().postValue(new LoadError(pageIndex, exception));
                    pageIndex--;
                    return;
                }
                // Filter data is only built and posted when this request asked for options.
                if(hold){
                    FilterItem market = data.toMarket();
                    FilterItem sort = data.toSort();
                    toggleMarketChild(market);
                    toggleSortChildren(sort);
                    getFilterLive().postValue(new FilterResult(market, sort));
                }
                List<QWProduct> products = data.toProducts();
                // An empty or null page is posted as an DataException error, and pageIndex
                // stays advanced.
                if(products != null && !products.isEmpty()) {
                    if (sortType != 0) {
                        // Sorts the list returned by data.toProducts in place, before it is
                        // wrapped and posted.
                        sortProducts(sortType, products);
                    }
                    getProductsLive().postValue(new ProductsResult(pageIndex, products));
                }else{
                    getErrorLive().postValue(new LoadError(pageIndex, new DataException()));
                }
            }
        });
    }

    /**
     * Selects the first child of the market filter. Null or childless items are left unchanged.
     */
    private void toggleMarketChild(FilterItem marketItem){
        if (marketItem != null && marketItem.hasChilds()) {
            marketItem.singleToggleChild(marketItem.subitems.get(0), true);
        }
    }

    /**
     * Selects the first sort option. When that option has more than one sub-option, its first
     * sub-option is selected too; an option with a single sub-option is left as is.
     */
    private void toggleSortChildren(FilterItem sortItem){
        if (sortItem != null && sortItem.hasChilds()) {
            sortItem.singleToggleChild(sortItem.subitems.get(0), true);
            if(sortItem.subitems.get(0).hasChilds() && sortItem.subitems.get(0).subitems.size() > 1){
                sortItem.subitems.get(0).singleToggleChild(sortItem.subitems.get(0).subitems.get(0), true);
            }
        }
    }

    /**
     * Orders products by effective price, using the promotion price when present and the regular
     * price otherwise. orderType 1 puts lower prices first, orderType 2 puts higher prices first,
     * and any other value makes the comparator return 0. Example: o1 has promotion price 25 and o2
     * has only a regular price of 28; with type 1, 25 < 28 gives -1, so o1 comes first.
     */
    private void sortProducts(int orderType, List<QWProduct> products){
        if(products == null || products.isEmpty()){
            return;
        }
        final int type = orderType;
        Collections.sort(products, new Comparator<QWProduct>() {
            @Override
            public int compare(QWProduct o1, QWProduct o2) {
                Double price = o1.getPromotionPrice();
                if (price == null) {
                    price = o1.getPrice();
                }
                Double price2 = o2.getPromotionPrice();
                if (price2 == null) {
                    price2 = o2.getPrice();
                }
                if (price == null && price2 == null) {
                    return 0;
                }
                if (type == 1) {
                    return price.doubleValue() < price2.doubleValue() ? -1 : 1;
                } else if (type == 2) {
                    return price.doubleValue() < price2.doubleValue() ? 1 : -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Clears only the sort type; pageIndex is reset by reload, not here.
     */
    public void resetPage() {
        this.sortType = 0;
    }

    public QWProductViewModel setAnchorProduct(QWProduct anchorProduct) {
        this.anchorProduct = anchorProduct;
        return this;
    }

    public QWProductViewModel setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /**
     * Choosing a new sort key resets sortType to 0, so later pages keep the provider's order.
     */
    public QWProductViewModel setSortKey(String sortKey) {
        this.sortKey = sortKey;
        resetPage();
        return this;
    }

    public MutableLiveData<ProductsResult> getProductsLive() {
        if(productsLive == null){
            productsLive = new MutableLiveData<>();
        }
        return productsLive;
    }

    public MutableLiveData<FilterResult> getFilterLive() {
        if(filterLive == null){
            filterLive = new MutableLiveData<>();
        }
        return filterLive;
    }

    public MutableLiveData<LoadError> getErrorLive() {
        if(errorLive == null){
            errorLive = new MutableLiveData<>();
        }
        return errorLive;
    }

    /**
     * page is the 1-based page that failed, because requestPage increments before posting.
     */
    public static class LoadError{
        private int page;
        private Exception exception;

        public LoadError(int page, Exception exception) {
            this.page = page;
            this.exception = exception;
        }

        /**
         * True only for pages below 2, which in requestPage means a failure on the first page.
         */
        public boolean canRetry(){
            return this.page < 2;
        }

        public boolean isNetworkError(){
            // Classifying the exception is left entirely to CollectionUtils.
            return CollectionUtils.isNetworkError(this.exception);
        }
    }

    public static class FilterResult {
        private FilterItem market;
        private FilterItem sort;

        public FilterResult(FilterItem market, FilterItem sort) {
            this.market = market;
            this.sort = sort;
        }

        public FilterItem getSort() {
            return sort;
        }

        public FilterItem getMarket() {
            return market;
        }
    }

    /**
     * page is the 1-based page number that these products belong to.
     */
    public static class ProductsResult {
        private int page;
        private List<QWProduct> products;

        public ProductsResult(int page, List<QWProduct> products) {
            this.page = page;
            this.products = products;
        }

        public List<QWProduct> getProducts() {
            return products;
        }

        public boolean hasMore(){
            // True only when the posted page is below 2, that is, only for the first page.
            return this.page < 2;
        }
    }
}
