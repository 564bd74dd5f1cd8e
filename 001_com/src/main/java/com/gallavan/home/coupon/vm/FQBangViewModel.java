/*
 * Exposes a coupon product list, its filter tabs, a countdown string and a refresh signal as
 * LiveData for a UI. Requests go through fetchPage to an FQBangProvider, and the inner callback
 * moves the shared page counter, posts either a page or a FetchError, remembers the first product
 * and restarts the timers. Two RxJava interval streams run on the io scheduler and deliver on the
 * main thread: a one-second countdown to the next refresh time from CouponTimeHelper, and a
 * millisecond poll that runs only when CouponTimeHelper reports a compulsory refresh. Either
 * stream ends by posting true to the refresh signal, and both are disposed in onCleared.
 */
package com.gallavan.home.coupon.vm;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.GWDDate;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.home.coupon.util.CouponTimeHelper;
import com.gallavan.home.coupon.provider.FQBangProvider;
import com.gallavan.home.coupon.provider.TaoCouponProvider;
import com.gallavan.core.exception.DataException;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FQBangViewModel extends AndroidViewModel {

    private FQBangProvider provider;
    /**
     * Counts pages loaded so far; each request asks for page + 1, and the callback adds one when
     * the response arrives and takes it back on error. After refresh, page 0 requests page 1, and
     * success leaves it at 1.
     */
    private int page = 0;
    private int pageSize = 20;

    private MutableLiveData<FetchError> tabsError;
    private MutableLiveData<List<FilterItem>> tabs;
    private MutableLiveData<FetchError> productsError;
    private MutableLiveData<ProductPage> products;
    /**
     * First product of the latest non-empty response; set to null when page 1 fails or comes back
     * empty, which is what hasTopProduct reports.
     */
    private Product topProduct;
    private MutableLiveData<Boolean> refreshSignal;
    private MutableLiveData<String> countdown;
    /**
     * Sent as the tab argument of every request; the value "day" also changes how the callback
     * converts the result into products.
     */
    private String selectedTab;
    /**
     * Kept so a restart disposes the previous countdown before subscribing again; onCleared
     * disposes whatever is held.
     */
    private Disposable countdownDisposable;
    private Disposable pollingDisposable;

    public FQBangViewModel(@NonNull Application application) {
        super(application);
    }

    public boolean hasTopProduct() {
        return topProduct != null;
    }

    /**
     * Resets the counter and asks for products plus options, so the callback also posts tabs or a
     * tabs error.
     */
    public void refresh() {
        page = 0;
        fetchPage(true, true);
    }

    public void loadMore() {
        loadPage(false);
    }

    /**
     * refreshTabs becomes loadTabs in fetchPage; the request string includes options whenever
     * either flag is true, so true here still fetches and posts tabs.
     */
    public void loadPage(boolean refreshTabs) {
        page = 0;
        fetchPage(false, refreshTabs);
    }

    /**
     * Leaves the counter as it is, so the next page + 1 is requested, without tabs.
     */
    public void reloadSilently() {
        fetchPage(false, false);
    }

    /**
     * Both timers take the current wall-clock time as their starting reference.
     */
    public void startTimers() {
        startCountdown(System.currentTimeMillis());
        startPolling();
    }

    public void startPolling() {
        schedulePolling(System.currentTimeMillis());
    }

    public void cancelPolling() {
        if (pollingDisposable != null) pollingDisposable.dispose();
    }

    /**
     * postValue lets this run from any thread; if several posts happen before the main thread
     * runs, observers see only the latest value.
     */
    private void signalRefresh() {
        getRefreshSignal().postValue(true);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (countdownDisposable != null) countdownDisposable.dispose();
        if (pollingDisposable != null) pollingDisposable.dispose();
    }

    /**
     * Each getter creates its LiveData on first call and returns the same instance afterwards, so
     * observers and the callback share one object.
     */
    public MutableLiveData<FetchError> getTabsError() {
        if (tabsError == null) tabsError = new MutableLiveData<>();
        return tabsError;
    }

    public MutableLiveData<List<FilterItem>> getTabs() {
        if (tabs == null) tabs = new MutableLiveData<>();
        return tabs;
    }

    public MutableLiveData<FetchError> getProductsError() {
        if (productsError == null) productsError = new MutableLiveData<>();
        return productsError;
    }

    public MutableLiveData<ProductPage> getProducts() {
        if (products == null) products = new MutableLiveData<>();
        return products;
    }

    public MutableLiveData<Boolean> getRefreshSignal() {
        if (refreshSignal == null) refreshSignal = new MutableLiveData<>();
        return refreshSignal;
    }

    public MutableLiveData<String> getCountdown() {
        if (countdown == null) countdown = new MutableLiveData<>();
        return countdown;
    }

    public void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    // region 网络请求 -------------------------------------------------------------------------------------------------

    private class ProductsCallback implements TaoCouponProvider.CouponCallback {
        /**
         * Decides whether a failure is posted as a tabs error or a products error, and whether
         * tabs are read from the result.
         */
        private boolean loadTabs;
        private WeakReference<FQBangViewModel> viewModelRef;

        public ProductsCallback(FQBangViewModel viewModel, boolean loadTabs, boolean refreshTabs) {
            viewModelRef = new WeakReference<>(viewModel);
            this.loadTabs = loadTabs;
        }

        @Override
        public void onResult(TaoCouponProvider.Result result, Exception error) {

            // Incremented first so FetchError and ProductPage carry the number of the page just
            // requested; the error branch undoes it so the next call retries that page. Example:
            // page 2 loaded, request for 3 fails, page goes 3 then back to 2.
            viewModelRef.get().page += 1;
            if (error != null) {
                if (loadTabs) getTabsError().postValue(new FetchError(viewModelRef.get().page, error));
                else {
                    if (viewModelRef.get().page == 1) topProduct = null;
                    getProductsError().postValue(new FetchError(viewModelRef.get().page, error));
                }

                viewModelRef.get().page -= 1;
                return;
            }

            // 标签
            if (loadTabs) {
                List<FilterItem> tabs = result.getAllTabs();
                if (tabs == null || tabs.isEmpty()) {
                    getTabsError().postValue(new FetchError(viewModelRef.get().page, new DataException()));
                } else {
                    getTabs().postValue(tabs);
                }
            }

            // Runs on every successful response, even when the product list is empty; each start
            // disposes the previous subscriptions first.
            viewModelRef.get().startTimers();

            // 列表
            List<TaoCouponProduct> products = result.toFQBangProducts("day".equals(selectedTab));
            if (products == null || products.isEmpty()) {
                if (viewModelRef.get().page == 1) topProduct = null;
                getProductsError().postValue(new FetchError(viewModelRef.get().page, new DataException()));
            } else {
                // Replaced by the first item of every non-empty page, not only page 1.
                topProduct = products.get(0);
                getProducts().postValue(new ProductPage(viewModelRef.get().page, products));
            }
        }
    }

    private void fetchPage(boolean refreshTabs, boolean loadTabs) {
        if (provider == null) provider = new FQBangProvider();
        provider.loadCoupons(refreshTabs || loadTabs ? "product,options" : "product", page + 1, pageSize, selectedTab, null, new ProductsCallback(this, loadTabs, refreshTabs));
    }

    private void schedulePolling(long startTime) {
        // Disposed before the needsCompulsoryRefresh check, so an earlier poll stops even when no
        // new one starts.
        if (pollingDisposable != null) pollingDisposable.dispose();

        if (!CouponTimeHelper.needsCompulsoryRefresh()) {
            return;
        }
        Log.d("FQBangViewModel", "compulsoryRefresh1: 需要强制刷新轮询");

        // Ticks every millisecond from 0; the tick count added to startTime stands for the current
        // time without reading the clock again. Example: startTime 1000, tick 250 gives 1250 to
        // isRefreshTime.
        Observable.interval(0L, 1L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored here so onNext can dispose the stream once the refresh time is
                        // reached, making the signal fire once.
                        pollingDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                        long time = startTime + value;
                        if (CouponTimeHelper.isRefreshTime(time)) {
                            pollingDisposable.dispose();
                            GWDLoger.d("FQBangViewModel", "onNext: 需要强制刷新" + value);
                            signalRefresh();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void startCountdown(long startTime) {
        // Computed once; each tick subtracts 1000 per elapsed tick. Example: remaining 2500 posts
        // formatted 2500, 1500, 500 at ticks 0, 1, 2, then tick 3 gives -500 and posts "0秒" and
        // the refresh signal.
        final long remaining = CouponTimeHelper.nextRefreshTime(startTime) - startTime;
        if (countdownDisposable != null) countdownDisposable.dispose();
        Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)  // 每 1 秒发送一个事件
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                        // A null or negative tick is treated as 0, so the full remaining time is
                        // shown.
                        long key = value == null || value < 0 ? 0 : value;
                        long time = remaining - 1000 * key;
                        if (time <= 0) {
                            countdownDisposable.dispose(); // 倒计时结束，取消订阅
                            getCountdown().postValue("0秒");

                            signalRefresh(); // 通知刷新

                            return;
                        }

                        String timeString = GWDDate.format(time);
                        getCountdown().postValue(timeString);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // endregion

    // region 模型实体 -------------------------------------------------------------------------------------------------

    public static class FetchError {
        private Exception error;
        private int page;

        public FetchError(int page, Exception error) {
            this.page = page;
            this.error = error;
        }

        /**
         * Page 0 and page 1 both count as the first page.
         */
        public boolean isFirstPage() {
            return page <= 1;
        }

        public boolean hasError() {
            // Reports whether the stored exception is a network error as judged by
            // CollectionUtils.isNetworkError.
            return CollectionUtils.isNetworkError(error);
        }
    }

    /**
     * Pairs a product list with its page number so the observer can tell a first page from a later
     * one.
     */
    public static class ProductPage {
        private List<TaoCouponProduct> products;
        private int page;

        public ProductPage(int page, List<TaoCouponProduct> products) {
            this.page = page;
            this.products = products;
        }

        public List<TaoCouponProduct> getProducts() {
            return products;
        }

        public boolean isFirstPage() {
            return page <= 1;
        }
    }

    // endregion
}
