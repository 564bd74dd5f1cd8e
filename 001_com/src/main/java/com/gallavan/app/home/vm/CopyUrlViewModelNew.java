/*
 * Publishes three product lists and the clipboard text to observers through LiveData.
 * loadRankProducts requests ranked products into rankProducts and then starts the search-history
 * flow. In that flow the search service is found through ARouter, its history items become a
 * comma-joined id string, and the product provider resolves that string into urlProducts.
 * loadSampleProducts fetches sample products over the network into sampleProducts. The lazily
 * created productProvider is shared by the rank request and the history callback. Failures are
 * reported by publishing null lists, not exceptions.
 */
package com.gallavan.app.home.vm;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.enty.Product;
import com.gallavan.app.home.model.RankProduct;
import com.gallavan.app.home.provider.ProductProvider;
import com.gallavan.core.AppConfig;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;
import com.gallavan.core.util.ListJoiner;
import com.gallavan.router.search.ISearchServiceNew;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import errors.NullEmitterException;
import errors.ServerException;

import http.GET;

import reactive.RxObservable;

import org.json.JSONArray;
import org.json.JSONException;

import network.NetworkClient;
import network.RequestBuilder;

import serialization.SerializedName;

public class CopyUrlViewModelNew extends AndroidViewModel {

    /**
     * Created on first use by loadRankProducts or by the search callback, then reused, so both
     * requests go through one provider instance.
     */
    private ProductProvider productProvider;

    private MutableLiveData<List<RankProduct>> rankProducts;
    private MutableLiveData<List<Product>> urlProducts;
    private MutableLiveData<String> clipboardText;
    /**
     * Created eagerly, unlike the other holders, which their getters create on first access. After
     * that, each getter returns the same instance, so observers registered early still see later
     * values.
     */
    private MutableLiveData<List<Product>> sampleProducts = new MutableLiveData<>();

    public CopyUrlViewModelNew(@NonNull Application application) {
        super(application);
    }

    /**
     * Ends in one of two ways. If no service is registered under the route, urlProducts gets null
     * at once. Otherwise the history arrives through SearchResultCallback, which may go on to make
     * a provider request.
     */
    private void initSearchService() {
        ISearchServiceNew searchService = (ISearchServiceNew) ARouter.getInstance().build("/search/service/new").navigation();
        if (searchService != null) {
            searchService.loadSearchHistory(new SearchResultCallback(this));
        } else {
            getUrlProducts().setValue(null);
        }
    }

    /**
     * LiveData's setValue must run on the main thread, so readClipboard must be called from it.
     */
    public void readClipboard() {
        String text = AppConfig.getInstance().getClipboard();
        getClipboardText().setValue(text);
    }

    // 命中任一搜索内容正则返回 0, 否则返回 1
    public Pair<Integer, String> matchSearchRegex(String text) {
        // The setting is parsed as a JSON array of pattern strings, and every pattern is
        // recompiled on each call. If the setting is not a JSON array, the catch below handles it
        // and the result is (1, text). An element that is not a string is compiled from
        // optString's text form of it.
        String regex = AppConfig.getInstance().getString(AppConfig.SettingKey.SearchContentRegex);
        JSONArray array;
        try {
            array = new JSONArray(regex);
            for (int i = 0; i < array.length(); i++) {
                // A pattern string that fails to compile is skipped.
                Pattern pattern;
                try {
                    pattern = Pattern.compile(array.optString(i));
                } catch (PatternSyntaxException e) {
                    e.printStackTrace();
                    continue;
                }
                Matcher matcher = pattern.matcher(text);
                // find() matches anywhere in the text. For example, the pattern abc matches the
                // text xxabcxx. The first matching pattern ends the loop with (0, text), and later
                // patterns are not tried.
                if (matcher.find()) {
                    return Pair.create(0, text);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Pair.create(1, text);
    }

    /**
     * Does nothing if the search service is absent, and urlProducts keeps its current value.
     * Otherwise the history is cleared first, then initSearchService looks the service up again
     * and reloads the history.
     */
    public void resetSearch() {
        ISearchServiceNew searchService = (ISearchServiceNew) ARouter.getInstance().build("/search/service/new").navigation();
        if (searchService != null) {
            searchService.clearSearchHistory();
            initSearchService();
        }
    }

    public MutableLiveData<String> getClipboardText() {
        if (clipboardText == null) {
            clipboardText = new MutableLiveData<>();
        }
        return clipboardText;
    }

    public MutableLiveData<List<Product>> getUrlProducts() {
        if (urlProducts == null) {
            urlProducts = new MutableLiveData<>();
        }
        return urlProducts;
    }

    public MutableLiveData<List<RankProduct>> getRankProducts() {
        if (rankProducts == null) {
            rankProducts = new MutableLiveData<>();
        }
        return rankProducts;
    }

    public MutableLiveData<List<Product>> getSampleProducts() {
        return sampleProducts;
    }

    /**
     * Starts two requests: rank products, which land in rankProducts, and the search history,
     * which lands in urlProducts.
     */
    public void loadRankProducts() {
        if (this.productProvider == null) {
            this.productProvider = new ProductProvider();
        }
        this.productProvider.requestRankProducts(new ProductResultCallback(this));
        initSearchService();
    }

    /**
     * A new request builder with caching turned on is built on every call. The observable from
     * fetchSample goes to NetworkClient together with a success callback and an error callback.
     */
    public void loadSampleProducts() {
        RequestBuilder.Builder builder = new RequestBuilder.Builder();

        RequestBuilder request = builder.setCache(true).build();

        RxObservable<GWDTResponse<SampleResponse>> observable = request.create(SampleService.class).fetchSample();

        NetworkClient.getInstance().request(observable, new ResponseCallback<GWDTResponse<SampleResponse>>() {
            @Override
            public void onSuccess(GWDTResponse<SampleResponse> response) throws Exception {
                if (response == null) throw new NullEmitterException();
                // The null check on code must stay ahead of the next line, because comparing code
                // with 1 unboxes it. Any non-null code other than 1, for example 2, raises
                // ServerException carrying the server's msg.
                if (response.code == null) throw new NullEmitterException();
                if (response.code != 1) throw new ServerException(response.code, response.msg);
                SampleResponse data = response.data;
                if (data == null) throw new NullEmitterException();
                List<Product> products = data.getProducts();
                // Only a non-empty product list is published. A missing list or an empty list is
                // thrown as NullEmitterException and does not reach sampleProducts.
                if (products == null || products.isEmpty()) throw new NullEmitterException();
                getSampleProducts().setValue(products);
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                // Observers receive null, which is the same failure signal the other lists use.
                getSampleProducts().setValue(null);
            }
        });
    }

    @Keep
    private class SampleResponse {

        public List<SampleItem> list;

        /**
         * Converts each item in order with toProduct. A null list returns null, which onSuccess
         * treats the same as an empty list.
         */
        private List<Product> getProducts() {
            if (list == null) return null;
            List<Product> products = new ArrayList<>();
            for (SampleItem item : list) {
                products.add(item.toProduct());
            }
            return products;
        }

        @Keep
        private class SampleItem {
            @SerializedName("dp_id")
            public String dpid;
            public String tle;
            public String img;
            public String url;

            /**
             * dpid becomes the Product id, and tle, img and url are copied into title, image URL
             * and URL.
             */
            public Product toProduct() {
                Product product = new Product(dpid);
                product.setTitle(tle);
                product.setImageUrl(img);
                product.setUrl(url);
                return product;
            }
        }
    }

    private interface SampleService {
        @GET("app/sample")
        RxObservable<GWDTResponse<SampleResponse>> fetchSample();
    }

    // 商品消息回调
    private class ProductResultCallback implements ProductProvider.ProductCallback {

        /**
         * Every callback method checks this reference first and does nothing once it has been
         * cleared.
         */
        private WeakReference<CopyUrlViewModelNew> viewModelRef;

        public ProductResultCallback(CopyUrlViewModelNew viewModel) {
            this.viewModelRef = new WeakReference<>(viewModel);
        }

        @Override
        public void onResult(ProductProvider.Result result, Exception e) {
            if (viewModelRef.get() == null) return;
            // When e is set, rankProducts receives null and result is not read, so result may be
            // null in that case.
            if (e != null) {
                getRankProducts().setValue(null);
                return;
            }
            List<RankProduct> products = result.toProducts();
            getRankProducts().setValue(products);

        }

        @Override
        public void onProductList(List<ProductProvider.ProductResult> results, Exception e) {
            if (viewModelRef.get() == null) return;
            if (e != null) {
                getUrlProducts().setValue(null);
                return;
            }
            // Results whose toUrlProduct returns null are dropped, so a successful load can
            // publish an empty list. By contrast, SearchResultCallback publishes null for an empty
            // history.
            List<Product> products = new ArrayList<>();
            for (ProductProvider.ProductResult result : results) {
                Product product = result.toUrlProduct();
                if (product != null) {
                    products.add(product);
                }
            }
            viewModelRef.get().getUrlProducts().setValue(products);
        }
    }

    // 搜索结果回调
    private class SearchResultCallback implements ISearchServiceNew.SearchCallback {
        private WeakReference<CopyUrlViewModelNew> viewModelRef;

        public SearchResultCallback(CopyUrlViewModelNew viewModel) {
            this.viewModelRef = new WeakReference<>(viewModel);
        }

        @Override
        public void onSearchResult(List<ISearchServiceNew.SearchItem> products) {

            if (viewModelRef.get() == null) return;

            // A missing or empty history publishes null and makes no provider request.
            if (products == null || products.isEmpty()) {
                getUrlProducts().setValue(null);
                return;
            }

            // Each search item becomes a Product with only its id and title, and only the id is
            // used by the join below.
            List<Product> xproducts = new ArrayList<>();
            for (ISearchServiceNew.SearchItem product : products) {
                Product product2 = new Product(product.getId());
                product2.setTitle(product.getTitle());
                xproducts.add(product2);
            }

            if (xproducts.isEmpty()) {
                viewModelRef.get().getUrlProducts().setValue(null);
            } else {
                // isValid rejects null products and products with an empty id, and toKey supplies
                // the id, so only usable ids enter the joined string.
                ListJoiner searchJoiner = new ListJoiner<Product>(xproducts) {
                    @Override
                    protected String toKey(Product product) {
                        return product.getId();
                    }

                    @Override
                    protected boolean isValid(Product product) {
                        return product != null && !TextUtils.isEmpty(product.getId());
                    }
                };
                // The ids are joined with "," into the single string that requestSearchHistory
                // takes.
                String searchHistoryIds = searchJoiner.join(new ListJoiner.JoinSeparator(","));

                // The provider is shared with loadRankProducts and is created here if the history
                // arrives before any rank request.
                if (productProvider == null) {
                    productProvider = new ProductProvider();
                }
                // The looked-up products come back through a new ProductResultCallback bound to
                // the same view model.
                productProvider.requestSearchHistory(
                        searchHistoryIds,
                        new ProductResultCallback(viewModelRef.get())
                );
            }
        }
    }
}
