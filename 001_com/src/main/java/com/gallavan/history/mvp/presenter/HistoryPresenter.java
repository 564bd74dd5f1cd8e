/*
 * Keeps paged state for a history product list and asks the model for one page at a time, sending
 * each result to the attached view. refresh resets to page 1 and stores the type, and loadMore
 * reuses both. WeakProductsCallback moves the page counter forward only when a load succeeds.
 * After a successful delete or deleteAll, the list is reloaded from page 1 with no type.
 */
package com.gallavan.history.mvp.presenter;

import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.ui.mvp.CommonBasePresenter;
import com.gallavan.core.ui.mvp.MVPResultListener;
import com.gallavan.history.mvp.IHistoryContract;
import com.gallavan.history.mvp.model.HistoryModel;

import java.util.List;

public class HistoryPresenter extends CommonBasePresenter<IHistoryContract.ListView> implements IHistoryContract.ListPresenter {

    /**
     * The next page to request, starting at 1. Only a successful callback increments it, so it
     * stays one ahead of the last page delivered.
     */
    private int page = 1;

    /**
     * The page size sent on every request. A change through setPageSize takes effect on the next
     * refresh or loadMore.
     */
    private int pageSize = 20;

    private String type;

    private IHistoryContract.ListModel model = new HistoryModel();

    /**
     * Resets paging so the model is asked for page 1 with the given type, which may be null.
     */
    public void refresh(String type) {
        this.page = 1;
        this.type = type;
        this.model.request(page, pageSize, type, new WeakProductsCallback());
    }

    public void loadMore() {
        // Reuses the type given to the last refresh, so later pages match the first.
        this.model.request(page, pageSize, type, new WeakProductsCallback());
    }

    public void delete(List<String> dpids) {
        model.delete(dpids, new MVPResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Reloads from page 1 with a null type, so any type set by an earlier refresh is
                // dropped.
                refresh(null);
            }
        });
    }

    public void deleteAll() {
        this.model.deleteAll(new MVPResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                refresh(null);
            }
        });
    }

    public void addHistory(String currentDpid,
                           String image,
                           String title,
                           Double price,
                           boolean hasPromotion) {
        // The result of the add is ignored, and the list already shown is not reloaded.
        this.model.addHistory(currentDpid, image, title, price, hasPromotion, new MVPResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }
        });
    }

    public int getAllCount() {
        return model.allCount();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Handles page results for refresh and loadMore. If the view is no longer attached, the result
     * is dropped and page is left unchanged.
     */
    private final class WeakProductsCallback implements MVPResultListener<List<? extends UrlProduct>> {

        WeakProductsCallback() {

        }

        @Override
        public void onSuccess(List<? extends UrlProduct> urlProducts) {
            if (isViewAttached()) {
                // Reports the page that was just loaded. For example, after refresh page is 1, it
                // becomes 2 here, and the view receives 1.
                page++;
                getMvpView().onHistoryProductsGetDone(urlProducts, page - 1, null);
            }
        }

        @Override
        public void onFaile(Exception e) {
            if (isViewAttached()) {
                // Increments and then decrements around the call so the view receives the page
                // that failed, while page keeps its value and the next loadMore asks for the same
                // page again.
                page++;
                getMvpView().onHistoryProductsGetDone(null, page - 1, e);
                page--;
            }
        }
    }
}
