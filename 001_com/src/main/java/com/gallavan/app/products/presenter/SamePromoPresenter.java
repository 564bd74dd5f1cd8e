/*
 * Owns a SamePromoModel as its data source and turns each user action into calls on it. A change
 * of sort first updates the sort state through setSortField or toggleSortByPrice, then reloads the
 * first page. Every answer goes to the attached view only if that view implements DataListener,
 * and the view is looked up when the answer arrives. If the view has gone or is of another type,
 * the answer is dropped.
 */
package com.gallavan.app.products.presenter;

import com.gallavan.app.common.callback.DataCallback;
import com.gallavan.app.detail.model.PromoProduct;
import com.gallavan.app.detail.model.SortItem;
import com.gallavan.app.products.contract.SamePromoContract;
import com.gallavan.app.products.model.SamePromoModel;
import com.gallavan.core.ui.mvp.CommonBasePresenter;
import com.gallavan.core.ui.mvp.MVPView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the same-promotion list: asks the data source for the sort options and the pages, in the sort chosen,
 * and hands each answer to the attached screen (a {@link SamePromoContract.SamePromoDataSource.DataListener}).
 */
public class SamePromoPresenter extends CommonBasePresenter<MVPView> {

    private final SamePromoContract.SamePromoDataSource dataSource = new SamePromoModel();

    public void setIds(List<String> ids) {
        dataSource.setPromoIds(ids);
    }

    public void loadSortOptions() {
        dataSource.loadSortOptions(new DataCallback<List<SortItem>>() {
            @Override
            public void onResult(List<SortItem> options) {
                SamePromoContract.SamePromoDataSource.DataListener listener = listener();
                if (listener != null) listener.onSortOptionsLoaded(options);
            }

            // Errors in loading the sort options are ignored: the listener is not called, and the
            // screen keeps whatever options it had.
            @Override
            public void onError(Exception exception) {
            }
        });
    }

    public void loadFirstPage() {
        // A new PageCallback per request; they are all alike and hold no state of their own.
        dataSource.refresh(new PageCallback());
    }

    public void loadNextPage() {
        dataSource.loadMore(new PageCallback());
    }

    public void sortByDefault() {
        // null selects the source's default order.
        dataSource.setSortField(null);
        loadFirstPage();
    }

    public void sortBySales() {
        dataSource.setSortField("sales");
        loadFirstPage();
    }

    /** Each call turns the price order around (ascending first). */
    public void sortByPrice() {
        dataSource.toggleSortByPrice();
        loadFirstPage();
    }

    private SamePromoContract.SamePromoDataSource.DataListener listener() {
        // Looked up at delivery rather than at request time, so a view detached while the request
        // was out receives nothing.
        MVPView view = getMvpView();
        return view instanceof SamePromoContract.SamePromoDataSource.DataListener
                ? (SamePromoContract.SamePromoDataSource.DataListener) view : null;
    }

    private class PageCallback implements DataCallback<List<PromoProduct>> {
        @Override
        public void onResult(List<PromoProduct> result) {
            deliver(result, null);
        }

        @Override
        public void onError(Exception exception) {
            // A failure delivers a null list together with the exception.
            deliver(null, exception);
        }

        private void deliver(List<PromoProduct> products, Exception error) {
            SamePromoContract.SamePromoDataSource.DataListener listener = listener();
            if (listener == null) return;
            Map<String, Object> params = new HashMap<>();
            // Read when the answer arrives, so it is the data source's page index at that moment;
            // per the contract, that is the page this answer belongs to.
            params.put("page", dataSource.getPageIndex());
            // Put even on success, with a null value, so the key is always present and a null
            // error means the page loaded.
            params.put("error", error);
            listener.onProductsLoaded(products, params);
        }
    }
}
