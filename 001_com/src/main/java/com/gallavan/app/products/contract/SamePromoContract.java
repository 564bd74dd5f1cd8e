package com.gallavan.app.products.contract;

import com.gallavan.app.common.callback.DataCallback;
import com.gallavan.app.detail.model.PromoProduct;
import com.gallavan.app.detail.model.SortItem;

import java.util.List;
import java.util.Map;

/**
 * The same-promotion product list: its data source (pages of the products that share the given promotions,
 * in a sort) and the listener of the screen that shows them.
 */
public interface SamePromoContract {

    interface SamePromoDataSource {
        void setPromoIds(List<String> ids);

        void loadSortOptions(DataCallback<List<SortItem>> callback);

        /** Loads the first page again. */
        void refresh(DataCallback<List<PromoProduct>> callback);

        /** Loads the page after the last one loaded. */
        void loadMore(DataCallback<List<PromoProduct>> callback);

        /** The number of pages loaded so far (the page an answer belongs to, once it has come). */
        int getPageIndex();

        void setSortField(String sortField);

        void toggleSortByPrice();

        interface DataListener {
            void onSortOptionsLoaded(List<SortItem> options);

            /** {@code params} holds the answer's "page" and, when it failed, its "error". */
            void onProductsLoaded(List<PromoProduct> data, Map<String, Object> params);
        }
    }
}
