/*
 * Looks up products for history entries tagged "clip". loadClipProducts takes up to ten such
 * entries from queryHistory, turns them into SimilarProduct stubs, joins their ids with commas and
 * hands them to ProductProvider. ProductsResultHandler puts a product list into the
 * getProductUrlRules holder, or an error or EMPTY event into the readSavedHistory holder.
 * clearHistory drops the clip entries, saves what is left and loads again. parseUrl screens
 * clipboard text before passing it to parseClipText.
 */
package com.gallavan.app.home.viewmodel;

import android.app.Application;
import android.arch.lifecycle.m;
import android.text.TextUtils;
import android.util.Pair;

import com.gallavan.app.enty.SimilarProduct;
import com.gallavan.app.home.model.HistoryItem;
import com.gallavan.app.home.provider.ProductProvider;
import com.gallavan.core.AppConfig;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.util.ListJoiner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 剪切板网址检索视图模型
 */
public class CopyUrlViewModel extends BaseCopyViewModel {



    private m<List<SimilarProduct>> productsData;
    /**
     * Created on first use. It holds the last product list that was delivered, and the result
     * handler reads it to decide whether to suppress an error.
     */
    public m<List<SimilarProduct>> getProductUrlRules() {

        if (productsData == null) {
            productsData = new m<>();
        }
        return productsData;
    }

    public CopyUrlViewModel(Application application) {
        super(application);
    }

    public String getDefaultQuery() {
        return AppConfig.getInstance().get(AppConfig.ConfigKey.UrlQueryDefault);
    }

    public void loadClipProducts() {

        List<HistoryItem> items = getClipItems();

        // items is null when queryHistory returns null and empty when no entry is tagged "clip".
        // Either way an EMPTY event is sent and no request is made.
        if (items == null || items.isEmpty()) {
            ResponseEvent event = new ResponseEvent(new ApiResponse(ApiResponse.ResponseStatus.EMPTY, ""));
            readSavedHistory().a(event);
            return;
        }

        List<SimilarProduct> products = new ArrayList<>();
        for (HistoryItem item: items) {
            // Each history key goes into the SimilarProduct constructor, and the history name
            // becomes the title.
            SimilarProduct product = new SimilarProduct(item.key);
            product.setTitle(item.name);
            products.add(product);
        }

        if (products.isEmpty()) {

            ResponseEvent event = new ResponseEvent(new ApiResponse(ApiResponse.ResponseStatus.EMPTY, ""));
            readSavedHistory().a(event);
            return;
        }

        // comma-separated ids of the products that have one
        String ids = new ListJoiner(products) {

            @Override
            protected String toText(Object obj) {
                return getId((SimilarProduct) obj);
            }

            @Override
            protected boolean accept(Object obj) {
                return isValid((SimilarProduct) obj);
            }

            // Null products and products with an empty id are left out of the joined string, so
            // entries without an id cost nothing in the request.
            protected boolean isValid(SimilarProduct product) {

                if (product == null) { return false; }
                return !TextUtils.isEmpty(product.getId());
            }

            protected String getId(SimilarProduct product) {
                return product.getId();
            }
        }.join(new ListJoiner.JoinSeparator(","));

        // Created on the first load and reused by later loads and by clearHistory's reload.
        if (productProvider == null) {
            productProvider = new ProductProvider();
        }
        // The handler holds this view model only through a WeakReference and checks it before it
        // does anything.
        productProvider.load(ids, new ProductsResultHandler(this));
    }

    /**
     * Scans history in stored order and keeps the entries whose types include "clip". It returns
     * null only when queryHistory does, and otherwise a list that may be empty.
     */
    private List<HistoryItem> getClipItems() {
        List<HistoryItem> historyItems = queryHistory();
        if (historyItems == null) { return null; }

        List<HistoryItem> items = new ArrayList<>();
        for (HistoryItem item: historyItems) {

            // A size above 9 means ten items are already collected, so at most ten are returned
            // and the rest of the history is never looked at.
            if (items.size() > 9) { break; }

            if (item.types != null && !item.types.isEmpty()
                    && item.types.contains(HistoryItem.Type.CLIP.getType())) {

                items.add(item);
            }
        }

        return items;
    }

    /**
     * removeAll uses HistoryItem.equals, which compares keys only. So an entry without the "clip"
     * tag that shares a key with a clip entry is removed too.
     */
    @Override
    public void clearHistory() {

        List<HistoryItem> historyItems = queryHistory();
        if (historyItems == null) { return; }
        if (historyItems.isEmpty()) { return; }

        List<HistoryItem> items = new ArrayList<>();
        for (HistoryItem item: historyItems) {

            if (item.types != null && !item.types.isEmpty()
                    && item.types.contains(HistoryItem.Type.CLIP.getType())) {

                items.add(item);
            }
        }

        historyItems.removeAll(items);

        // 缓存
        saveHistory(historyItems);

        // Loads again so that observers get a fresh result for the trimmed history.
        loadClipProducts();
    }

    public static Pair<String, Integer> parseUrl(String clipText) {

        if  (TextUtils.isEmpty(clipText)) { return null; }
        if  (Pattern.compile("gallavan://").matcher(clipText).find()) { return null; }

        return parseClipText(clipText);
    }

    private class ProductsResultHandler implements ProductProvider.ProductListener {

        private WeakReference<CopyUrlViewModel> viewModelRef;
        public ProductsResultHandler(CopyUrlViewModel viewModel) {
            viewModelRef = new WeakReference<>(viewModel);
        }

        @Override
        public void onProductsResult(List<ProductProvider.ProductResult> results, ApiResponse response) {
            if (viewModelRef.get() == null) { return; }

            // A non-null response means failure. If a non-empty product list was already
            // delivered, the error is dropped so that list stays shown; otherwise the error is
            // sent as a ResponseEvent.
            if (response != null) {
                List<SimilarProduct> lastProducts = getProductUrlRules().a();
                if (lastProducts != null && !lastProducts.isEmpty()) {
                    return;
                }

                ResponseEvent event = new ResponseEvent(response);
                readSavedHistory().a(event);
                return;
            }

            // Results whose toUrlProduct() gives null are skipped. If none are left, an EMPTY
            // event is sent instead of an empty list.
            List<SimilarProduct> products = new ArrayList<>();
            for (ProductProvider.ProductResult result: results) {
                SimilarProduct product = result.toUrlProduct();
                if (product != null) {
                    products.add(product);
                }
            }

            if (products.isEmpty()) {
                ResponseEvent event = new ResponseEvent(new ApiResponse(ApiResponse.ResponseStatus.EMPTY, ""));
                readSavedHistory().a(event);
            } else {
                getProductUrlRules().a(products);
            }
        }
    }
}
