/*
 * Loads a user's points list one page at a time from InfoProvider and publishes results through
 * LiveData. The first page goes to the refresh stream and later pages go to the load-more stream,
 * and each stream has its own exception stream. load and refresh reset pg to 0 before requesting,
 * while loadMore keeps the current pg. The callback raises pg only when a non-empty page arrives,
 * and it uses pg to decide which stream gets the result. The callback holds the ViewModel through
 * a WeakReference, so a pending request does not keep the ViewModel reachable.
 */
package com.gallavan.app.user.task.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.user.task.provider.InfoProvider;
import com.gallavan.core.bean.UserPoint;
import com.gallavan.core.exception.DataException;

import java.lang.ref.WeakReference;
import java.util.List;

public class PointViewModel extends ViewModel {

    /**
     * Number of non-empty pages received so far; 0 means nothing has loaded yet, so the next
     * request asks for page 1.
     */
    private int pg;
    /**
     * Page size sent with every request.
     */
    private int ps = 20;

    private MutableLiveData<Integer> userCostPointLiveData;

    /**
     * Only stored here and read by the next request, so changing tabs does not reload until load,
     * refresh or loadMore is called.
     */
    private String sort;

    private MutableLiveData<List<UserPoint>> mRefreshPointsLiveData;
    private MutableLiveData<Exception> mRefreshExceptionLiveData;
    private MutableLiveData<List<UserPoint>> mLoadMorePointsLiveData;
    private MutableLiveData<Exception> mLoadMoreExceptionLiveData;


    public void load() {
        pg = 0;
        request();
    }

    public void refresh() {
        pg = 0;
        request();
    }

    public void loadMore() {
        request();
    }

    private InfoProvider infoProvider;

    /**
     * The provider is created on first use and reused for every later request.
     */
    private void request() {
        if (infoProvider == null) {
            infoProvider = new InfoProvider();
        }
        // Page numbers start at 1 on the wire, so with pg = 2 the request asks for page "3" with
        // size "20".
        infoProvider.requestPointsList(String.valueOf(pg + 1), String.valueOf(ps), sort, null, new WeakPointDetailProvider(this));
    }

    public void setTab(String sort) {
        this.sort = sort;
    }

    public MutableLiveData<Integer> getUserCostPointLiveData() {
        if (userCostPointLiveData == null) {
            userCostPointLiveData = new MutableLiveData<>();
        }
        return userCostPointLiveData;
    }

    public MutableLiveData<List<UserPoint>> getRefreshPointsLiveData() {
        if (mRefreshPointsLiveData == null) {
            mRefreshPointsLiveData = new MutableLiveData<>();
        }
        return mRefreshPointsLiveData;
    }

    public MutableLiveData<Exception> getRefreshExceptionLiveData() {
        if (mRefreshExceptionLiveData == null) {
            mRefreshExceptionLiveData = new MutableLiveData<>();
        }
        return mRefreshExceptionLiveData;
    }

    public MutableLiveData<List<UserPoint>> getLoadMorePointsLiveData() {
        if (mLoadMorePointsLiveData == null) {
            mLoadMorePointsLiveData = new MutableLiveData<>();
        }
        return mLoadMorePointsLiveData;
    }

    public MutableLiveData<Exception> getLoadMoreExceptionLiveData() {
        if (mLoadMoreExceptionLiveData == null) {
            mLoadMoreExceptionLiveData = new MutableLiveData<>();
        }
        return mLoadMoreExceptionLiveData;
    }

    private static class WeakPointDetailProvider implements InfoProvider.OnPointListCallback {

        /*
          内存对象引用
         */
        private WeakReference<PointViewModel> weakReference;

        public WeakPointDetailProvider(PointViewModel pointViewModel) {
            this.weakReference = new WeakReference<>(pointViewModel);
        }

        @Override
        public void onPointListGetDone(InfoProvider.PointListResult result, Exception exception) {
            // Drops the result once the ViewModel has been garbage collected.
            if (weakReference.get() == null) return;

            if (exception != null) {
                // An error while pg is still 0 means the first page failed, so it goes to the
                // refresh stream; any later failure goes to the load-more stream.
                if (weakReference.get().pg == 0) {
                    weakReference.get().getRefreshExceptionLiveData().setValue(exception);
                } else {
                    weakReference.get().getLoadMoreExceptionLiveData().setValue(exception);
                }
                return;
            }
            List<UserPoint> userPoints = result.toPoints();
            if (userPoints != null && !userPoints.isEmpty()) {
                // pg is raised before routing, so the first page makes pg 1 and goes to refresh; a
                // loadMore from pg 1 makes pg 2 and goes to load-more. Both error streams are
                // reset to null on success.
                weakReference.get().pg += 1;
                weakReference.get().getRefreshExceptionLiveData().setValue(null);
                weakReference.get().getLoadMoreExceptionLiveData().setValue(null);
                if (weakReference.get().pg == 1) {
                    weakReference.get().getRefreshPointsLiveData().setValue(userPoints);
                } else {
                    weakReference.get().getLoadMorePointsLiveData().setValue(userPoints);
                }
                return;
            }
            // A null or empty list is reported as a DataException and pg stays the same, so the
            // next loadMore asks for the same page again.
            if (weakReference.get().pg == 0) {
                weakReference.get().getRefreshExceptionLiveData().setValue(new DataException());
            } else {
                weakReference.get().getLoadMoreExceptionLiveData().setValue(new DataException());
            }
        }
    }
}
