/*
 * Pages the user's locally stored browse history into product lists for display, and records newly
 * viewed products. fetchProducts reads a page of History rows that match the keyword and asks
 * ProductProvider for those ids. ProductProviderCallback then turns the reply into HistoryProduct
 * items, copies each row's browse time onto its item, flags day changes and posts the page to
 * productPages; empty or failed loads go to status instead. The page counter, lastProduct and the
 * pending timer are shared between these steps, so refresh must run before loadMore to start from
 * page 0 with no previous item. addProduct saves a product only after a request to its image URL
 * succeeds.
 */
package com.gallavan.app.mine.viewmodel;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.gallavan.core.util.GWDLoger;
import com.gallavan.app.common.vm.GWDListAndroidViewModel;
import com.gallavan.app.enty.Product;
import com.gallavan.app.mine.model.HistoryProduct;
import com.gallavan.app.mine.provider.ProductProvider;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.scheduler.SchedulerProvider;
import com.gallavan.core.util.List2String;
import com.gallavan.history.db.History;
import com.gallavan.history.db.HistoryDaoManager;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import retrofit2.http.GET;
import retrofit2.http.Url;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BrowseProductViewModel extends GWDListAndroidViewModel {
    private MutableLiveData<ProductPageEvent> productPages;
    private MutableLiveData<ListStatusEvent> status;

    /**
     * Created on first access so observers and every posting path share one instance; getStatus
     * works the same way.
     */
    public MutableLiveData<ProductPageEvent> getProductPages() {
        if (productPages == null) productPages = new MutableLiveData<>();
        return productPages;
    }

    public MutableLiveData<ListStatusEvent> getStatus() {
        if (status == null) status = new MutableLiveData<>();
        return status;
    }

    private ProductProvider productProvider;

    public BrowseProductViewModel(Application application) {
        super(application);
        // Each history query and each product request covers ten rows.
        pageSize = 10;
    }

    public void refresh() {
        // Clearing lastProduct makes the first page always flag its first item with a date header
        // instead of comparing it to an item from an earlier load.
        page = 0;
        lastProduct = null;
        fetchProducts();
    }

    public void loadMore() {
        fetchProducts();
    }


    private HistoryProduct lastProduct;

    private void fetchProducts() {
        // page and pageSize select the slice, and keyword is whatever setKeyword last stored,
        // possibly null.
        List<History> records = HistoryDaoManager.getInstance().findListByPageWithout(page, pageSize, keyword);
        if (records.isEmpty()) {
            // The page still advances before the empty event, so that event reports the next
            // index: a refresh with no history posts EMPTY with page 1.
            page = page + 1;
            // Only one delayed empty event is pending at a time; a newer call cancels the previous
            // timer.
            if (disposable != null) disposable.dispose();
            disposable = Observable.timer(200L, TimeUnit.MILLISECONDS)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // page is read when the timer fires, not when it was started, and the
                            // success and error paths post the same EMPTY status.
                            getStatus().postValue(new BrowseProductViewModel.ListStatusEvent(new ApiException(ApiException.State.EMPTY, ""), page));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable exception) {
                            getStatus().postValue(new BrowseProductViewModel.ListStatusEvent(new ApiException(ApiException.State.EMPTY, ""), page));
                        }
                    });
            return;
        }
        String productIds = new List2String<History>(records) {
            @Override
            protected boolean canAdd(History record) {
                // Null rows and rows with an empty product id are skipped, so ids a, empty, b
                // produce a and b joined by commas.
                return record != null && !TextUtils.isEmpty(record.getDpid());
            }

            @Override
            protected String addText(History record) {
                return record.getDpid();
            }
        }.create(new List2String.Separator(","));
        // The provider is created once and reused for later pages.
        if (productProvider == null) {
            productProvider = new ProductProvider();
        }
        // The callback keeps the rows so their stored times can be matched to the returned
        // products.
        productProvider.requestProducts(productIds, new ProductProviderCallback(this, records));
    }

    /**
     * Holds the view model weakly and returns early once it has been collected, so a late reply
     * posts nothing.
     */
    private class ProductProviderCallback implements ProductProvider.ProductListCallback {
        private WeakReference<BrowseProductViewModel> modelRef;
        private List<History> savedRecords;

        public ProductProviderCallback(BrowseProductViewModel model, List<History> records) {
            modelRef = new WeakReference<>(model);
            savedRecords = records;
        }

        @Override
        public void onResult(List<ProductProvider.Result> productList, ApiException exception) {
            if (modelRef.get() == null) return;
            BrowseProductViewModel productViewModel = modelRef.get();
            // The page is advanced first; on failure it is stepped back after posting, so the next
            // loadMore retries the same slice, while the status event carries the advanced index.
            productViewModel.page += 1;
            if (exception != null) {
                getStatus().postValue(new ListStatusEvent(exception, page));
                modelRef.get().page -= 1;
                return;
            }
            // An empty reply leaves the page advanced, so a further loadMore moves on to the next
            // slice of history.
            if (productList == null || productList.isEmpty()) {
                getStatus().postValue(new ListStatusEvent(new ApiException(ApiException.State.EMPTY, ""), page));
                return;
            }
            List<HistoryProduct> displayed = new ArrayList<>();
            for (ProductProvider.Result result : productList) {
                displayed.add(result.toProduct());
            }
            // Browse times must be merged before days are compared, and lastProduct must still
            // hold the previous page's final item when it is passed in.
            mergeLocalRecords(savedRecords, displayed);
            markDateHeaders(displayed, lastProduct);
            // displayed is non-empty here, so this stores this page's final item for the next
            // page's comparison.
            lastProduct = displayed.get(displayed.size() - 1);
            getProductPages().postValue(new ProductPageEvent(displayed, modelRef.get().page));
        }
    }

    private String keyword;

    /**
     * Takes effect on the next fetch; call refresh afterwards to reload from page 0.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /*清空浏览历史*/
    public void clearHistory() {
        // Deletes every stored record, then reloads so observers receive the empty result.
        HistoryDaoManager.getInstance().deleteAll();
        refresh();
    }

    /*添加到浏览历史*/
    public void addToHistory(List<String> ids) {
        IUserService user = GoRouter.getInstance().getService(IUserService.class);
        if (user != null && user.userId() != null) {
            String userId = user.userId();
        }
        List<History> records = new ArrayList<>();
        // One record per id is built with the id constructor and written with insertOrReplace; the
        // list is then reloaded from page 0.
        for (String id : ids) {
            records.add(new History(id));
        }
        for (History record : records) {
            HistoryDaoManager.getInstance().insertOrReplace(record);
        }
        refresh();
    }

    private Disposable disposable;

    /**
     * Set true by a successful image request and false by a failed one.
     */
    private boolean imageLookup;

    /*记录浏览历史*/
    public void addProduct(final Product product) {
        // Because the flag is cleared here, the check below takes the lookup path on every call,
        // and saveToHistory runs only from that request's success handler.
        imageLookup = false;
        // A product is skipped, with a debug log, if it lacks an image URL, a title, or a non-zero
        // price; a null price counts as missing.
        if (product == null) return;
        if (TextUtils.isEmpty(product.getImageUrl())) {
            GWDLoger.d("BrowseProductViewModel", "图片为空");
            return;
        }
        if (TextUtils.isEmpty(product.getTitle())) {
            GWDLoger.d("BrowseProductViewModel", "标题为空");
            return;
        }
        if (product.getPrice() == null || product.getPrice().doubleValue() == 0.0D) {
            GWDLoger.d("BrowseProductViewModel", "价格不存在");
            return;
        }
        if (!imageLookup) {
            lookupImageThenSave(product);
        } else {
            saveToHistory(product);
        }
    }

    private void lookupImageThenSave(final Product product) {
        // Requests the product's image URL itself through a GET with a dynamic @Url; the body is
        // unused, only success or failure matters.
        Observable<String> request = new NetWorkManager.Build().builder().create(ImageSearchApi.class).fetchImageSearch(product.getImageUrl());
        ConsumerError errCallback = new ConsumerError() {
            @Override
            public void accept(ApiException exception) {
                // On failure nothing is saved.
                imageLookup = false;
                GWDLoger.d("BrowseProductViewModel", "图片未找到");
            }
        };
        GWDConsumerResponse handler = new GWDConsumerResponse() {
            @Override
            public void response(Object value) throws Exception {
                imageLookup = true;
                saveToHistory(product);
            }
        };
        NetWorkClient.getInstance().call(request, handler, errCallback);
    }

    private void saveToHistory(Product product) {
        History record = new History();
        record.setDpid(product.getId());
        // This timestamp later becomes the item's browse time and decides which day header it
        // falls under.
        record.setTime(System.currentTimeMillis());
        // Stored as 1 when the product has any coupon object and 0 when it has none.
        record.setCoupon(product.getCoupon() == null ? 0 : 1);
        HistoryDaoManager.getInstance().insertOrReplace(record);
    }

    private interface ImageSearchApi {
        @GET
        Observable<String> fetchImageSearch(@Url String url);
    }


    /**
     * Matching relies on equals between a fetched product and a HistoryProduct built from the id
     * alone. Products with no matching record keep their own browse time.
     */
    private void mergeLocalRecords(List<History> origin, List<HistoryProduct> target) {
        for (History record : origin) {
            if (target == null || target.isEmpty()) break;
            // indexOf returns the first equal item, so only that item takes the row's time; the
            // loop stops early when target is null or empty.
            HistoryProduct tmp = new HistoryProduct(record.getDpid());
            if (target.contains(tmp)) {
                target.get(target.indexOf(tmp)).setBrowseTime(record.getTime());
            }
        }
    }

    // Flags each item whose day differs from the item before it (or from the last item of the previous page).
    private void markDateHeaders(List<HistoryProduct> target, HistoryProduct last) {
        // Days are compared as yyyy-MM-dd strings in the default time zone; target must be
        // non-empty because of get(0) below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateHeader = simpleDateFormat.format(new Date(target.get(0).getBrowseTime()));
        // With no previous item the first item is always flagged; items browsed on days A, A, B
        // get flags true, false, true.
        if (last == null) {
            for (int index = 0; index < target.size(); index++) {
                if (index == 0) {
                    target.get(0).setShowDate(true);
                } else {
                    HistoryProduct obj1 = target.get(index);
                    HistoryProduct obj2 = target.get(index - 1);
                    String objDateHeader = simpleDateFormat.format(new Date(obj2.getBrowseTime()));
                    if (!objDateHeader.equals(simpleDateFormat.format(new Date(obj1.getBrowseTime())))) {
                        obj1.setShowDate(true);
                    }
                }
            }
        } else {
            for (int index = 0; index < target.size(); index++) {
                if (index == 0) {
                    // The first item is flagged only when its day differs from the previous page's
                    // last item, so a page continuing the same day repeats no header.
                    if (!simpleDateFormat.format(new Date(last.getBrowseTime())).equals(dateHeader)) {
                        target.get(0).setShowDate(true);
                    }
                } else {
                    HistoryProduct obj1 = target.get(index);
                    HistoryProduct obj2 = target.get(index - 1);
                    String objDateHeader = simpleDateFormat.format(new Date(obj2.getBrowseTime()));
                    if (!objDateHeader.equals(simpleDateFormat.format(new Date(obj1.getBrowseTime())))) {
                        obj1.setShowDate(true);
                    }
                }
            }
        }
    }


    static public class ProductPageEvent extends PageData<List<HistoryProduct>> {
        public ProductPageEvent(List<HistoryProduct> data, int pageIndex) {
            super(data, pageIndex);
        }
    }

    static public class ListStatusEvent extends LoadState {
        public ListStatusEvent(ApiException exception, int pageIndex) {
            super(exception, pageIndex);
        }
    }


}
