/*
 * Bridges the history presenter to observable UI state: the constructor attaches itself as the
 * presenter's list view, refresh and paging requests are forwarded to the presenter, and results
 * come back through onHistoryProductsGetDone. That callback sends page 1 to the refresh LiveData
 * pair and every other page to the load-more pair. Each pair has one channel for exceptions and
 * one for product lists. onCleared detaches the view when the ViewModel is destroyed.
 */
package com.gallavan.history;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.enty.UrlProduct;
import com.gallavan.history.model.BroweProduct;
import com.gallavan.history.mvp.IHistoryContract;
import com.gallavan.history.mvp.presenter.HistoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class ListViewModel extends ViewModel implements IHistoryContract.ListView {
    private HistoryPresenter mPresenter;
    private MutableLiveData<Exception> mRefreshExceptionLiveData;
    private MutableLiveData<List<BroweProduct>> mRefreshProductsLiveData;
    private MutableLiveData<Exception> mMoreExceptionLiveData;
    private MutableLiveData<List<BroweProduct>> mMoreProductsLiveData;

    /**
     * The presenter is attached before any request is made. The LiveData getters create their
     * holders lazily, so an observer and a presenter result can arrive in either order.
     */
    public ListViewModel() {
        mPresenter = new HistoryPresenter();
        mPresenter.attachView(this);
    }

    public void refresh() {
        // Passes null to the presenter's refresh. Its result comes back as page 1 in
        // onHistoryProductsGetDone.
        mPresenter.refresh(null);
    }

    public void loadMore() {
        mPresenter.loadMore();
    }

    /**
     * Does nothing if no presenter is set. Otherwise the ids go to the presenter unchanged.
     */
    public void deleteByIds(List<String> ids) {
        if (mPresenter != null){
            mPresenter.delete(ids);
        }
    }

    public void deleteAll() {
        if (mPresenter != null){
            mPresenter.deleteAll();
        }
    }

    public MutableLiveData<Exception> getRefreshExceptionLiveData() {
        if (mRefreshExceptionLiveData == null) {
            mRefreshExceptionLiveData = new MutableLiveData<>();
        }
        return mRefreshExceptionLiveData;
    }

    public MutableLiveData<List<BroweProduct>> getRefreshProductsLiveData() {
        if (mRefreshProductsLiveData == null) {
            mRefreshProductsLiveData = new MutableLiveData<>();
        }
        return mRefreshProductsLiveData;
    }

    public MutableLiveData<Exception> getMoreExceptionLiveData() {
        if (mMoreExceptionLiveData == null) {
            mMoreExceptionLiveData = new MutableLiveData<>();
        }
        return mMoreExceptionLiveData;
    }

    public MutableLiveData<List<BroweProduct>> getMoreProductsLiveData() {
        if (mMoreProductsLiveData == null) {
            mMoreProductsLiveData = new MutableLiveData<>();
        }
        return mMoreProductsLiveData;
    }

    /**
     * Page 1 means a refresh and any other page means load-more. Items that are not BroweProduct
     * are dropped, so a page of 3 items with one other UrlProduct posts a list of 2. setValue must
     * run on the main thread, so the presenter has to call back there.
     */
    @Override
    public void onHistoryProductsGetDone(List<? extends UrlProduct> historyProductList, int pageNumber, Exception e) {
        if (e != null) {
            if (pageNumber == 1) {
                getRefreshExceptionLiveData().setValue(e);
            } else {
                getMoreExceptionLiveData().setValue(e);
            }
        } else {
            if (pageNumber == 1) {
                List<BroweProduct> list = new ArrayList<>();
                for (UrlProduct product : historyProductList) {
                    if (!(product instanceof BroweProduct)) continue;
                    list.add((BroweProduct) product);
                }
                getRefreshProductsLiveData().setValue(list);
            } else {
                List<BroweProduct> list = new ArrayList<>();
                for (UrlProduct product : historyProductList) {
                    if (!(product instanceof BroweProduct)) continue;
                    list.add((BroweProduct) product);
                }
                getMoreProductsLiveData().setValue(list);
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Undoes the attachView call made in the constructor once the ViewModel is destroyed.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
