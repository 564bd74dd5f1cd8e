package com.gallavan.app.mine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.m;
import android.text.TextUtils;

import b.a.f_2;

import com.gallavan.app.common.util.LogUtil;
import com.gallavan.app.common.viewmodel.GWDListAndroidViewModel;
import com.gallavan.app.detail.model.Product;
import com.gallavan.app.mine.model.BrowseProduct;
import com.gallavan.app.mine.provider.ProductProvider;
import com.gallavan.app.service.UserManager;
import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.GWDException;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;
import com.gallavan.core.net.rx.SchedulerProvider;
import com.gallavan.core.util.ItemJoiner;

import d.c.x;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Pages through the local browse history and fills each page with product data fetched for the
 * recorded ids. The page index counts pages already handled.
 */
public class BrowseProductViewModel extends GWDListAndroidViewModel {
    private m<ProductPageEvent> productPages;
    private m<ListStatusEvent> status;

    /**
     * Created on first call and reused afterwards, so every caller gets the same instance.
     */
    public m<ProductPageEvent> getProductPages() {
        if (productPages == null) productPages = new m<>();
        return productPages;
    }

    public m<ListStatusEvent> getStatus() {
        if (status == null) status = new m<>();
        return status;
    }

    private ProductProvider productProvider;

    public BrowseProductViewModel(Application application) {
        super(application);
        // Number of local records read per page.
        pageSize = 10;
    }

    public void refresh() {
        // Restarting at page 0 is the only way back to the first page. loadMore keeps whatever
        // index the last result left.
        pageIndex = 0;
        fetchProducts();
    }

    public void loadMore() {
        fetchProducts();
    }


    private BrowseProduct lastProduct;

    private void fetchProducts() {
        List<com.gallavan.app.mine.model.BrowseRecord> records = com.gallavan.app.mine.model.BrowseRecordDao.getInstance().query(pageIndex, pageSize, keyword);
        if (records.isEmpty()) {
            // The index advances even when nothing was found. An empty query at index 2 reports
            // its status with index 3.
            pageIndex = pageIndex + 1;
            if (disposable != null) disposable.a();
            disposable = f_2.b(200L, TimeUnit.MILLISECONDS)
                    .a(SchedulerProvider.getInstance().provide())
                    .a(new b.a.d.d_2() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Both handlers post the same EMPTY status, so an empty page is
                            // reported on either path.
                            getStatus().a(new BrowseProductViewModel.ListStatusEvent(new GWDException(GWDException.ErrorCode.EMPTY, ""), pageIndex));
                        }
                    }, new ResponseConsumer() {
                        @Override
                        public void accept(GWDException exception) {
                            getStatus().a(new BrowseProductViewModel.ListStatusEvent(new GWDException(GWDException.ErrorCode.EMPTY, ""), pageIndex));
                        }
                    });
            return;
        }
        // Records that are null or have an empty product id are left out by isValid.
        String productIds = new ItemJoiner<com.gallavan.app.mine.model.BrowseRecord>(records) {
            @Override
            protected boolean isValid(com.gallavan.app.mine.model.BrowseRecord record) {
                return record != null && !TextUtils.isEmpty(record.getProductId());
            }

            @Override
            protected String textOf(com.gallavan.app.mine.model.BrowseRecord record) {
                return record.getProductId();
            }
        }.join(new ItemJoiner.JoinOptions(","));
        if (productProvider == null) {
            productProvider = new ProductProvider();
        }
        // The records go with the callback so their local browse times can be copied onto the
        // fetched products.
        productProvider.requestProducts(productIds, new ProductProviderCallback(this, records));
    }

    /**
     * Holds the view model weakly, so a pending request does not keep it alive. If it has been
     * collected, the result is dropped.
     */
    private class ProductProviderCallback implements ProductProvider.ProductListCallback {
        private WeakReference<BrowseProductViewModel> modelRef;
        private List<com.gallavan.app.mine.model.BrowseRecord> savedRecords;

        public ProductProviderCallback(BrowseProductViewModel model, List<com.gallavan.app.mine.model.BrowseRecord> records) {
            modelRef = new WeakReference<>(model);
            savedRecords = records;
        }

        @Override
        public void onProductsLoaded(List<ProductProvider.Result> productList, GWDException exception) {
            if (modelRef.get() == null) return;
            BrowseProductViewModel productViewModel = modelRef.get();
            // The index is advanced before the outcome is known. An empty result keeps the
            // advance; an error undoes it below.
            productViewModel.pageIndex += 1;
            if (exception != null) {
                // The error status carries the advanced index. The rollback that follows makes the
                // next loadMore ask for the same page again.
                getStatus().a(new ListStatusEvent(exception, pageIndex));
                modelRef.get().pageIndex -= 1;
                return;
            }
            if (productList == null || productList.isEmpty()) {
                getStatus().a(new ListStatusEvent(new GWDException(GWDException.ErrorCode.EMPTY, ""), pageIndex));
                return;
            }
            List<BrowseProduct> displayed = new ArrayList<>();
            for (ProductProvider.Result result : productList) {
                displayed.add(result.toProduct());
            }
            // The merge must run first, because the date headers are computed from the merged
            // browse times.
            mergeLocalRecords(savedRecords, displayed);
            markDateHeaders(displayed, lastProduct);
            // The list is non-empty here, since it has one entry per non-empty result. The next
            // page compares its first item against this one.
            lastProduct = displayed.get(displayed.size() - 1);
            getProductPages().a(new ProductPageEvent(displayed, modelRef.get().pageIndex));
        }
    }

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /*清空浏览历史*/
    public void clearHistory() {
        com.gallavan.app.mine.model.BrowseRecordDao.getInstance().clear();
        // Refreshing after the clear makes observers receive the now-empty first page.
        refresh();
    }

    /*添加到浏览历史*/
    public void addToHistory(List<String> ids) {
        UserManager.User user = UserManager.getInstance().getCurrentUser();
        if (user != null && user.id != null) {
            String userId = user.id;
        }
        List<com.gallavan.app.mine.model.BrowseRecord> records = new ArrayList<>();
        for (String id : ids) {
            records.add(new com.gallavan.app.mine.model.BrowseRecord(id));
        }
        com.gallavan.app.mine.model.BrowseRecordDao.getInstance().insertAll(records);
        refresh();
    }

    private b.a.b.b_2 disposable;

    private boolean imageLookup;

    /*记录浏览历史*/
    public void addProduct(final Product product) {
        imageLookup = false;
        if (product == null) return;
        if (TextUtils.isEmpty(product.getImageUrl())) {
            LogUtil.log("图片为空");
            return;
        }
        if (TextUtils.isEmpty(product.getTitle())) {
            LogUtil.log("标题为空");
            return;
        }
        if (product.getPrice() == null || product.getPrice().doubleValue() == 0.0D) {
            LogUtil.log("价格不存在");
            return;
        }
        if (!imageLookup) {
            lookupImageThenSave(product);
        } else {
            saveToHistory(product);
        }
    }

    /**
     * The record is saved only when the image request succeeds. On error nothing is stored.
     */
    private void lookupImageThenSave(final Product product) {
        f_2<String> request = new RequestBuilder.Builder().build().a(ImageSearchApi.class).fetchImageSearch(product.getImageUrl());
        ResponseConsumer errCallback = new ResponseConsumer() {
            @Override
            public void accept(GWDException exception) {
                imageLookup = false;
                LogUtil.log("图片未找到");
            }
        };
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void response(Object value) throws Exception {
                imageLookup = true;
                saveToHistory(product);
            }
        };
        ApiClient.getInstance().subscribe(request, handler, errCallback);
    }

    private void saveToHistory(Product product) {
        com.gallavan.app.mine.model.BrowseRecord record = new com.gallavan.app.mine.model.BrowseRecord();
        record.setProductId(product.getId());
        // The browse time is the current epoch milliseconds. Date headers are derived from it
        // later.
        record.setBrowseTime(System.currentTimeMillis());
        // Any non-null coupon counts as 1; no coupon counts as 0.
        record.setCouponFlag(product.getCoupon() == null ? 0 : 1);
        com.gallavan.app.mine.model.BrowseRecordDao.getInstance().insert(record);
    }

    private interface ImageSearchApi {
        @d.c.f
        f_2<String> fetchImageSearch(@x String url);
    }


    /**
     * Matching relies on equals between a fetched product and a BrowseProduct built from the id
     * alone. Products with no matching record keep their own browse time.
     */
    private void mergeLocalRecords(List<com.gallavan.app.mine.model.BrowseRecord> origin, List<BrowseProduct> target) {
        for (com.gallavan.app.mine.model.BrowseRecord record : origin) {
            if (target == null || target.isEmpty()) break;
            BrowseProduct tmp = new BrowseProduct(record.getProductId());
            if (target.contains(tmp)) {
                target.get(target.indexOf(tmp)).setBrowseTime(record.getBrowseTime());
            }
        }
    }

    // Flags each item whose day differs from the item before it (or from the last item of the previous page).
    private void markDateHeaders(List<BrowseProduct> target, BrowseProduct last) {
        // Days are compared as yyyy-MM-dd strings in the default time zone. For example, 23:59 and
        // 00:01 on the next day get separate headers. target must be non-empty. Flags are only
        // ever set, never cleared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateHeader = simpleDateFormat.format(new Date(target.get(0).getBrowseTime()));
        if (last == null) {
            for (int index = 0; index < target.size(); index++) {
                if (index == 0) {
                    // With no earlier page, the first item always opens a date group.
                    target.get(0).setShowDate(true);
                } else {
                    BrowseProduct obj1 = target.get(index);
                    BrowseProduct obj2 = target.get(index - 1);
                    String objDateHeader = simpleDateFormat.format(new Date(obj2.getBrowseTime()));
                    if (!objDateHeader.equals(simpleDateFormat.format(new Date(obj1.getBrowseTime())))) {
                        obj1.setShowDate(true);
                    }
                }
            }
        } else {
            for (int index = 0; index < target.size(); index++) {
                if (index == 0) {
                    // On later pages, the first item gets a header only if its day differs from
                    // the last item already shown.
                    if (!simpleDateFormat.format(new Date(last.getBrowseTime())).equals(dateHeader)) {
                        target.get(0).setShowDate(true);
                    }
                } else {
                    BrowseProduct obj1 = target.get(index);
                    BrowseProduct obj2 = target.get(index - 1);
                    String objDateHeader = simpleDateFormat.format(new Date(obj2.getBrowseTime()));
                    if (!objDateHeader.equals(simpleDateFormat.format(new Date(obj1.getBrowseTime())))) {
                        obj1.setShowDate(true);
                    }
                }
            }
        }
    }


    static public class ProductPageEvent extends PageData<List<BrowseProduct>> {
        public ProductPageEvent(List<BrowseProduct> data, int pageIndex) {
            super(data, pageIndex);
        }
    }

    static public class ListStatusEvent extends LoadState {
        public ListStatusEvent(GWDException exception, int pageIndex) {
            super(exception, pageIndex);
        }
    }


}
