/*
 * Exposes history loading, adding, deleting and counting through IHistoryProductService by
 * forwarding each call to a HistoryPresenter. It also acts as that presenter's view, passing page
 * results on to the caller's CallBack. init must run first, because before it every call does
 * nothing and allCount returns 0.
 */
package com.gallavan.history.services;

import com.gallavan.app.enty.UrlProduct;
import com.gallavan.history.mvp.IHistoryContract;
import com.gallavan.history.mvp.presenter.HistoryPresenter;
import com.gallavan.router.history.IHistoryProductService;

import java.util.ArrayList;
import java.util.List;

public class HistoryProductService implements IHistoryProductService, IHistoryContract.ListView {

    /**
     * Holds only the most recent callback, since each call replaces it. A result that arrives
     * after a later call goes to that later callback. The reload that follows a delete reports to
     * the callback passed to delete.
     */
    private CallBack callBack;

    private HistoryPresenter mPresenter;

    @Override
    public void setPageSize(int pageSize) {
        if (mPresenter != null) {
            mPresenter.setPageSize(pageSize);
        }
    }

    @Override
    public void addProductToHistory(String currentDpid, String image, String title, Double price, boolean hasPromotion) {
        if (mPresenter != null) {
            mPresenter.addHistory(currentDpid, image, title, price, hasPromotion);
        }
    }

    @Override
    public void load(CallBack l) {
        callBack = l;
        if (mPresenter != null) {
            mPresenter.refresh(null);
        }
    }

    /**
     * Unlike load, this passes the given type to refresh, and loadMore keeps using it.
     */
    @Override
    public void loadWithoutId(String type, CallBack l) {
        callBack = l;
        if (mPresenter != null) {
            mPresenter.refresh(type);
        }
    }

    @Override
    public void loadMore(CallBack l) {
        callBack = l;
        if (mPresenter != null) {
            mPresenter.loadMore();
        }
    }

    @Override
    public void delete(List<String> dpids, CallBack l) {
        callBack = l;
        if (mPresenter != null) {
            mPresenter.delete(dpids);
        }
    }

    @Override
    public void deleteAll(CallBack l) {
        callBack = l;
        if (mPresenter != null) {
            mPresenter.deleteAll();
        }
    }

    @Override
    public int allCount() {
        if (mPresenter != null) {
            return mPresenter.getAllCount();
        }
        return 0;
    }

    @Override
    public void onHistoryProductsGetDone(List<? extends UrlProduct> products, final int page, final Exception e) {
        // An error becomes an Error holding the failed page. Otherwise the products are copied
        // into a List<Object>, so a null list reaches the callback as an empty Data list.
        if (e != null) {
            if (callBack != null) {
                callBack.onHistoryErrorGet(new Error(e, page));
            }
        }
        else {
            List<Object> data = new ArrayList<>();
            if (products != null) {
                data.addAll(products);
            }
            if (callBack != null) {
                callBack.onHistorySuccessGet(new Data(data, page));
            }
        }
    }

    @Override
    public void init() {
        // Creates the presenter and attaches this object as its view. Without attachView, the
        // presenter's callbacks would find no attached view and drop every result.
        mPresenter = new HistoryPresenter();
        mPresenter.attachView(this);
    }
}
