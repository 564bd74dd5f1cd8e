/*
 * Holds the state behind a paged browsing-history list. It reads visit records from
 * HistoryDatabase one page at a time, asks ProductProvider for product data for their URLs, and
 * hands each page or error state to the holders returned by getProductsLiveData and
 * getStateLiveData. The fields page and lastProduct carry paging across calls: reload and refresh
 * restart at page 0, and loadMore continues from there. The result callback advances page and
 * stores the last product so day headers carry over between pages, while addProduct and
 * saveRecords write new records.
 */
package com.gallavan.history;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;
import android.text.TextUtils;

import b.a.g_2;

import com.gallavan.app.enty.Product3;
import com.gallavan.core.error.ApiError;
import com.gallavan.core.net.RequestManager;
import com.gallavan.core.net.ApiServiceBuilder;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.ResponseListener;
import com.gallavan.core.util.ToastUtil;
import com.gallavan.core.util.ListJoiner;
import com.gallavan.history.db.HistoryDatabase;
import com.gallavan.history.db.HistoryRecord;
import com.gallavan.history.model.HistoryProduct;
import com.gallavan.history.provider.ProductProvider;

import d.c.x;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryProductViewModel extends AndroidViewModel {
    private m<ProductPage<? extends Product3>> productsLiveData;
    private m<ErrorState> stateLiveData;
    /**
     * Next page index to query; reset to 0 by reload, advanced by the callback on success or by
     * queryHistory for an empty first page.
     */
    private int page;
    private int pageSize = 20;
    private boolean imageResolved = false;
    private ProductProvider productProvider;
    /**
     * Last product of the previously published page; markDayBoundaries uses it to decide whether
     * the next page's first item needs a date header, and null means no page has been shown yet.
     */
    private HistoryProduct lastProduct;
    private String keyword;

    public HistoryProductViewModel(Application application) {
        super(application);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Created lazily on first access, so callers and the callback share one instance.
     */
    public m<ProductPage<? extends Product3>> getProductsLiveData() {
        if (productsLiveData == null) {
            productsLiveData = new m<>();
        }
        return productsLiveData;
    }
    public m<ErrorState> getStateLiveData() {
        if (stateLiveData == null) {
            stateLiveData = new m<>();
        }
        return stateLiveData;
    }

    public void refresh() {
        reload(null);
    }

    /**
     * Resets paging and the day-header carry-over before querying, so the first page always marks
     * its first product with a date.
     */
    public void reload(String keyword) {
        page = 0;
        lastProduct = null;
        this.keyword = keyword;
        queryHistory(keyword);
    }

    /**
     * An empty URL is ignored silently; a missing image or title, or a price that is null, zero or
     * negative, shows a toast and returns without saving.
     */
    public void addProduct(final String url, String imageSrc, String title, Double price, boolean isImage) {
        imageResolved = false;
        if (TextUtils.isEmpty(url)) {return;}
        if (TextUtils.isEmpty(imageSrc)) {
            ToastUtil.show("图片为空");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("标题为空");
            return;
        }

        if (price == null || price <= 0) {
            ToastUtil.show("价格不存在");
            return;
        }
        if (!imageResolved) {
            resolveImageAndSave(url, isImage, imageSrc);
        } else {
            saveRecord(url, isImage);
        }
    }

    /**
     * Builds a searchImage request for imageSrc and runs it through RequestManager; success sets
     * imageResolved and writes the record, while failure shows a toast and writes nothing.
     */
    private void resolveImageAndSave(final String url, final boolean isImage, String imageSrc) {
        final g_2<String> request = new ApiServiceBuilder
                .Builder()
                .build()
                .create(ImageSearchService.class)
                .searchImage(imageSrc);

        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(ApiError error) {
                imageResolved = false;
                ToastUtil.show("图片未找到");
            }
        };

        ResponseListener<String> listener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) throws Exception {
                imageResolved = true;
                saveRecord(url, isImage);
            }
        };

        RequestManager.getInstance().load(imageSrc).execute(request, listener, errorCallback);
    }

    private void saveRecord(String link, boolean isImage) {
        HistoryRecord record = new HistoryRecord();
        record.setUrl(link);
        record.setTime(System.currentTimeMillis());
        // Type 1 marks an image entry, 0 any other.
        record.setType(isImage ? 1 : 0);
        HistoryDatabase.getInstance().insert(record);
    }

    private interface ImageSearchService {
        @d.c.f
        g_2<String> searchImage(@x String link);
    }

    public void loadMore() {
        // Passes the keyword given to reload, so later pages are filtered the same way.
        queryHistory(keyword);
    }


    /**
     * Writes one record per URL in a single insertAll batch, then refresh restarts the list at
     * page 0 with no keyword.
     */
    public void saveRecords(List<String> urls) {
        List<HistoryRecord> records = new ArrayList<>();
        for (String link : urls) {
            records.add(new HistoryRecord(link));
        }
        HistoryDatabase.getInstance().insertAll(records);
        refresh();
    }

    /**
     * The refresh afterwards queries an emptied table, which publishes the EMPTY state for page 1.
     */
    public void clearHistory() {
        HistoryDatabase.getInstance().clear();
        refresh();
    }

    private void queryHistory(final String keyword) {
        final List<HistoryRecord> records = HistoryDatabase.getInstance().query(page, pageSize, keyword);
        // An empty result counts as empty history only on the first page: page goes from 0 to 1
        // and an EMPTY error carrying page 1 is published without calling the provider.
        if (records.isEmpty() && page == 0) {
            page++;
            getStateLiveData().a(new ErrorState(new ApiError(ApiError.ErrorType.EMPTY, ""), page));
            return;
        }
        if (productProvider == null) {
            productProvider = new ProductProvider();
        }
        // isValid rejects null records and empty URLs, itemText supplies each URL, and the parts
        // are joined with commas into one string for a single fetch.
        String urls = new ListJoiner<HistoryRecord>(records) {
            @Override
            protected boolean isValid(HistoryRecord item) {
                return item != null && !TextUtils.isEmpty(item.getUrl());
            }

            @Override
            protected String itemText(HistoryRecord item) {
                return item.getUrl();
            }
        }.join(new ListJoiner.JoinSeparator(","));

        // The callback keeps this page's records so their visit times can be copied onto the
        // returned products.
        productProvider.fetch(urls, new ProductResultCallback(this, records));
    }

    public static class ErrorState {
        public Exception error;
        public int page;
        public ErrorState(Exception error, int page) {
            this.error = error;
            this.page = page;
        }
    }

    public static class ProductPage<T extends Product3>{
        public List<T> items;
        public int page;

        public ProductPage(List<T> items, int page) {
            this.items = items;
            this.page = page;
        }
    }

    /**
     * Reaches the view model through a WeakReference and returns without effect once it has been
     * collected.
     */
    private class ProductResultCallback implements ProductProvider.ProductCallback {

        private WeakReference<HistoryProductViewModel> viewModelRef;
        private List<HistoryRecord> records;

        public ProductResultCallback(HistoryProductViewModel viewModel, List<HistoryRecord> records) {
            this.viewModelRef = new WeakReference<>(viewModel);
            this.records = records;
        }

        @Override
        public void onProductsLoaded(List<ProductProvider.Result> result, Exception error) {
            if (viewModelRef.get() == null) {
                return;
            }
            // page is raised before publishing so every state or page carries the new index, e.g.
            // loading page 0 publishes page 1; on error it is lowered back so the next loadMore
            // asks for the same page.
            viewModelRef.get().page += 1;
            if (error != null) {
                getStateLiveData().a(new ErrorState(error, page));
                viewModelRef.get().page -= 1;
            } else if (result == null || result.isEmpty()){
                getStateLiveData().a(new ErrorState(new ApiError(ApiError.ErrorType.EMPTY, ""), page));
            } else {
                List<HistoryProduct> products = new ArrayList<>();
                for (ProductProvider.Result r : result) {
                    products.add(r.toProduct());
                }
                mergeRecordTimes(records, products);
                markDayBoundaries(products, lastProduct);
                lastProduct = products.get(products.size() - 1);
                getProductsLiveData().a(new ProductPage<>(products, viewModelRef.get().page));
            }
        }
    }

    // Copies each record's visit time onto the matching product.
    private void mergeRecordTimes(List<HistoryRecord> records, List<HistoryProduct> products) {
        for (HistoryRecord record : records) {
            if (products == null || products.isEmpty()) {
                break;
            }
            // A probe product built from the URL is matched through contains and indexOf, so
            // matching follows HistoryProduct's equals; records with no matching product change
            // nothing.
            HistoryProduct product = new HistoryProduct(record.getUrl());
            if (products.contains(product)) {
                product = products.get(products.indexOf(product));
                product.setTime(record.getTime());
            }
        }
    }

    // Flags the first product of each day, continuing from the last product of the previous page.
    private void markDayBoundaries(List<HistoryProduct> products, HistoryProduct lastProduct) {
        // Days are compared as yyyy-MM-dd strings in the default time zone; products.get(0) needs
        // a non-empty list, which the callback ensures by handling empty results first.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String firstDay = format.format(new Date(products.get(0).getTime()));
        // With no previous page the first product always shows its date; otherwise it does so only
        // when its day differs from lastProduct's.
        if (lastProduct == null) {
            for (int i = 0; i < products.size(); i++) {
                if (i == 0) {
                    products.get(0).setShowDate(true);
                } else {
                    // From the second item on, a header is set whenever the day differs from the
                    // item before it.
                    HistoryProduct progressive = products.get(i);
                    HistoryProduct last = products.get(i - 1);
                    String lastDay = format.format(new Date(last.getTime()));
                    String inReverse = format.format(new Date(progressive.getTime()));
                    if (!lastDay.equals(inReverse)) {
                        progressive.setShowDate(true);
                    }
                }
            }
        } else {
            for (int i = 0; i < products.size(); i++) {
                if (i == 0) {
                    String lastDay = format.format(new Date(lastProduct.getTime()));
                    if (!lastDay.equals(firstDay)) {
                        products.get(0).setShowDate(true);
                    }
                } else {
                    HistoryProduct progressive = products.get(i);
                    HistoryProduct last = products.get(i - 1);
                    String lastDay = format.format(new Date(last.getTime()));
                    String inReverse = format.format(new Date(progressive.getTime()));
                    if (!lastDay.equals(inReverse)) {
                        progressive.setShowDate(true);
                    }
                }
            }
        }

    }
}
