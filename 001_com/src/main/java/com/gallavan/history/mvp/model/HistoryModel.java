/*
 * Implements the history list model. Each page of rows comes from the Room table. The rows' dpids
 * are sent to ProductProvider, and rows with no matching product are deleted. Each product then
 * gets its view time and a day-header flag. `lastProduct` holds the last item of the previous page
 * so that header flags carry over from one page to the next. `queryDisposable` lets a new request
 * cancel the one still running. Adding a history first fetches the image URL over the network and
 * saves the row only if that fetch succeeds.
 */
package com.gallavan.history.mvp.model;

import android.text.TextUtils;

import com.gallavan.app.enty.UrlProduct;
import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.ui.mvp.MVPResultListener;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.List2String;
import com.gallavan.history.db.History;
import com.gallavan.history.db.HistoryDatabase;
import com.gallavan.history.model.BroweProduct;
import com.gallavan.history.mvp.IHistoryContract;
import com.gallavan.history.provider.ProductProvider;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public class HistoryModel implements IHistoryContract.ListModel {
    private static final String TAG = "HistoryModel";
    /**
     * The last product of the page delivered before; it is reset on page 1 and lets `setGroups`
     * decide whether the next page's first item starts a new day.
     */
    private BroweProduct lastProduct;
    private ProductProvider productProvider;
    /**
     * The subscription of the query still running; it is disposed when a new request starts, so an
     * older page cannot arrive after a newer request.
     */
    private Disposable queryDisposable;
    /**
     * Written by `loadImage`'s success and error callbacks.
     */
    private boolean imageIsSuccessed = false;

    @Override
    public void request(int page, int pageSize, String id, MVPResultListener<List<? extends UrlProduct>> listener) {
        if (queryDisposable != null) {
            queryDisposable.dispose();
        }
        // A null id becomes "", so the `dpid <> ?` filter always binds a string. `take(1)` keeps
        // only the first emission, so later table changes, including this model's own deletes, do
        // not deliver the page again. The query runs on the io scheduler and results arrive on the
        // main thread.
        HistoryDatabase.Companion.getInstance(AppManager.shared().getTopActivity()).historyDao().queryHistoriesWithPageAndSize(page, pageSize, id != null ? id: "")
                .take(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<History>>() {

            @Override
            public void onSubscribe(Disposable d) {
                queryDisposable = d;
            }

            @Override
            public void onNext(List<History> histories) {
                // Page 1 starts grouping from scratch.
                if (page == 1) lastProduct = null;
                // Only an empty first page is reported as a DataException; an empty later page
                // still goes on to the product lookup.
                if ((histories == null || histories.isEmpty()) && page == 1) {   // 第一页时，没有数据呢
                    if (listener != null) {
                        listener.onFaile(new DataException());
                    }
                } else {
                    request(histories, listener);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are reported only for page 1; failures on later pages reach no listener.
                if (page == 1) {
                    if (listener != null) {
                        listener.onFaile(new DataException());
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 浏览历史请求
     * @param histories
     * @param listener
     */
    private void request(List<History> histories, MVPResultListener<List<? extends UrlProduct>> listener) {
        // Joins the non-empty dpids with commas, skipping null rows; for example, dpids "a", ""
        // and "b" give "a,b".
        List2String<History> list2String = new List2String<History>(histories) {
            @Override
            protected boolean canAdd(History item) {
                return item != null && !TextUtils.isEmpty(item.getDpid());
            }

            @Override
            protected String addText(History item) {
                return item.getDpid();
            }
        };
        String dpids = list2String.create(new List2String.Separator(","));
        // Created on first use and reused for later pages.
        if (productProvider == null) {
            productProvider = new ProductProvider();
        }
        productProvider.request(dpids, new ProductProvider.OnProductGet() {
            @Override
            public void onProductGetDone(List<ProductProvider.Result> result, Exception e) {
                if (e != null) {
                    listener.onFaile(e);
                } else {
                    if (result == null || result.isEmpty()) {
                        listener.onFaile(new DataException());
                    } else {
                        List<BroweProduct> products = new ArrayList<>();
                        for (ProductProvider.Result rst : result) {
                            products.add(rst.toProduct());
                        }
                        // 删除未获取到商品的历史记录
                        List<History> deleteItems = new ArrayList<>();
                        // Each row is matched by UrlProduct equality against a BroweProduct built
                        // from its dpid. Unmatched rows are deleted synchronously and removed from
                        // `histories`, so `setData` sees only matched rows.
                        for (History history : histories) {
                            BroweProduct product = new BroweProduct(history.getDpid());
                            if (!products.contains(product)) {
                                deleteItems.add(history);
                            }
                        }
                        if (!deleteItems.isEmpty()) {
                            HistoryDatabase.Companion.getInstanceOfMainThread(AppManager.shared().getTopActivity()).historyDao().deleteHistoriesMainThread(deleteItems);
                            histories.removeAll(deleteItems);
                        }
                        // The order matters. `setData` must copy the times before `setGroups`
                        // compares days, and `lastProduct` is replaced only after grouping so that
                        // `setGroups` compares with the previous page. `products` is known to be
                        // non-empty here.
                        setData(histories, products);
                        setGroups(products, lastProduct);
                        lastProduct = products.get(products.size() - 1);
                        listener.onSuccess(products);
                    }
                }
            }
        });
    }


    /**
     * 删除浏览历史信息
     * @param ids
     * @param listener
     */
    @Override
    public void delete(List<String> ids, MVPResultListener<Boolean> listener) {
        // A null list is treated as nothing to delete and reported as success.
        if (ids == null) {
            if (listener != null) {
                listener.onSuccess(true);
            }
        } else {  // 删除
            if (!ids.isEmpty()) {
                List<History> histories = new ArrayList<>();
                for (String id : ids) {
                    // The delete adapter reads only the dpid, so a History built from the id alone
                    // is enough.
                    History history = new History(id);
                    histories.add(history);
                }
                HistoryDatabase.Companion.getInstance(AppManager.shared().getTopActivity()).historyDao().deleteHistories(histories)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }

                    // A failed delete is also reported as `onSuccess(true)`, so the listener
                    // always receives true.
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onSuccess(true);
                }
            }
        }
    }

    /**
     * 删除所有历史浏览记录
     *
     * @param listener
     */
    @Override
    public void deleteAll(MVPResultListener<Boolean> listener) {
        HistoryDatabase.Companion.getInstance(AppManager.shared().getTopActivity()).historyDao().deleteAllHistories()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                listener.onSuccess(true);
            }

            @Override
            public void onError(Throwable e) {
                // As in `delete`, an error is reported to the listener as success.
                listener.onSuccess(true);
            }
        });
    }

    /**
     * 同步浏览历史第一步
     */
    @Override
    public void addHistory(String id, String imageUrl, String title, Double price, boolean hasCoupon, MVPResultListener<Boolean> listener) {
        // Cleared on each call; the row is written only after `loadImage` reports that the image
        // URL loaded.
        imageIsSuccessed = false;
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            GWDLoger.d("图片为空");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            GWDLoger.d("标题为空");
            return;
        }
        // A price that is null, zero or negative stops the add, as does a missing id, image or
        // title.
        if (price == null || price <= 0) {
            GWDLoger.d("价格不存在");
            return;
        }
        if (!imageIsSuccessed) {
            // 校验图片是否存在
            loadImage(id, hasCoupon, imageUrl);
            return;
        }
        addHistorySuccess(id, hasCoupon);
    }

    /**
     * 浏览历史信息数量
     *
     * @return
     */
    @Override
    public int allCount() {
        return HistoryDatabase.Companion.getInstanceOfMainThread(AppManager.shared().getTopActivity()).historyDao().historyCount();
    }

    /**
     * 校验图片是否存在
     *
     * @param imageUrl
     */
    private void loadImage(String id, boolean hasCoupon, String imageUrl) {
        // The full image URL goes into Retrofit's `@Url` with `@GET`, and the body is read as a
        // String; success only means the request returned a response.
        Observable<String> ob = new NetWorkManager.Build()
                .builder()
                .create(Api.class)
                .loadImage(imageUrl);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException ex) {
                imageIsSuccessed = false;
                GWDLoger.d("图片未找到");
            }
        };

        GWDConsumerResponse<String> responseConsumer = new GWDConsumerResponse<String>() {
            @Override
            public void response(String s) throws Exception {
                imageIsSuccessed = true;
                addHistorySuccess(id, hasCoupon);
            }
        };

        // The call is tagged with the image URL.
        NetWorkClient.getInstance().tag(imageUrl).call(ob, responseConsumer, errorConsumer);
    }

    /**
     * 保存到数据库
     *
     * @param id
     * @param hasCoupon
     */
    private void addHistorySuccess(String id, boolean hasCoupon) {
        // Records the current time and stores `hasCoupon` as 1 or 0. The insert runs
        // synchronously, and the DAO's INSERT OR REPLACE replaces any conflicting row.
        History history = new History();
        history.setDpid(id);
        history.setTime(System.currentTimeMillis());
        history.setCoupon(hasCoupon ? 1 : 0);
        HistoryDatabase.Companion.getInstanceOfMainThread(AppManager.shared().getTopActivity()).historyDao().insert(history);
    }


    /**
     * 根据List<History>,其中HsitoryCurrentTime给BroweProduct的CurrentTime赋值;
     *
     * @param histories
     * @param products
     */
    private void setData(List<History> histories, List<BroweProduct> products) {
        // Copies each history's time onto its matching product, found with `indexOf` under the
        // same equality as `contains`. The loop stops at once if there are no products.
        List<History> deleteItems = new ArrayList<History>();
        for (History history : histories) {
            if (products == null || products.isEmpty()) {
                break;
            }
            BroweProduct product = new BroweProduct(history.getDpid());
            if (products.contains(product)) {
                BroweProduct tempProduct = products.get(products.indexOf(product));
                tempProduct.setCurrentTime(history.getTime());
            } else {
                deleteItems.add(history);
            }
        }
        if (!deleteItems.isEmpty()) {
            HistoryDatabase.Companion.getInstance(AppManager.shared().getTopActivity()).historyDao().deleteHistories(deleteItems);
        }
    }

    /**
     * 根据BroweProdoct的CurrentTime给GroupTitle赋值
     *
     * @param products
     */
    private void setGroups(List<BroweProduct> products, BroweProduct aLastProduct) {
        // Days are compared as "yyyy-MM-dd" strings. Flags are only ever set to true, so items on
        // the same day as the one before keep the default false.
        SimpleDateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");
        String firstDay = formatDay.format(new Date(products.get(0).getCurrentTime()));
        // First page: item 0 always gets a header, and each later item gets one when its day
        // differs from the item before. For example, days X, X, Y give the flags true, false,
        // true.
        if (aLastProduct == null) {
            for (int i = 0; i < products.size(); i++) {
                if (i == 0) {
                    products.get(i).setShowGroupTitle(true);
                    continue;
                } else {
                    BroweProduct current = products.get(i);
                    BroweProduct last = products.get(i - 1);
                    String tempCurrentDay = formatDay.format(new Date(current.getCurrentTime()));
                    String tempLastDay = formatDay.format(new Date(last.getCurrentTime()));
                    if (!tempLastDay.equals(tempCurrentDay)) {
                        current.setShowGroupTitle(true);
                    }
                }
            }
        } else {
            // Later page: item 0 gets a header only if its day differs from the previous page's
            // last item. For example, a previous page ending on day X followed by items on days X
            // and Y gives the flags false, true.
            for (int i = 0; i < products.size(); i++) {
                if (i == 0) {
                    String tempLastDay = formatDay.format(new Date(aLastProduct.getCurrentTime()));
                    if (!tempLastDay.equals(firstDay)) {
                        products.get(0).setShowGroupTitle(true);
                    }
                } else {
                    BroweProduct current = products.get(i);
                    BroweProduct last = products.get(i - 1);
                    String tempCurrentDay = formatDay.format(new Date(current.getCurrentTime()));
                    String tempLastDay = formatDay.format(new Date(last.getCurrentTime()));
                    if (!tempLastDay.equals(tempCurrentDay)) {
                        current.setShowGroupTitle(true);
                    }
                }
            }
        }
    }

    /**
     * api
     */
    private interface Api {
        @GET
        Observable<String> loadImage(@Url String imageUrl);
    }

}
