/*
 * Holds the LiveData that a copy-link screen observes: ranking products, copied-URL history,
 * sample products, a demo link, a copy result and an app-bar close flag. History loads in two
 * stages. The search service found through GoRouter returns the stored copied products, their ids
 * are joined with commas, and QueryProductProvider fetches the details that end up in the history
 * LiveData. Sample products come from a signed GET request whose handler rejects any incomplete
 * response. The static showDialogIfNeed and the instance checkText test pasted text, the first
 * through the search service and the second against regex patterns taken from config.
 */
package com.gallavan.app.home.vm;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.annotations.SerializedName;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.home.model.RankProduct;
import com.gallavan.app.home.provider.QueryProductProvider;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.util.List2String;
import com.gallavan.router.search.ISearchService;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.http.GET;

public class CopyUrlViewModel extends ViewModel {
    /**
     * Ranking list, created on first use by its getter; set to null when the ranking request
     * reports an error.
     */
    private MutableLiveData<List<RankProduct>> mRankProductsLiveData;

    private MutableLiveData<List<UrlProduct>> mHistoryProductLiveData;

    /**
     * Created eagerly, unlike most LiveData here, so its getter never returns null and needs no
     * lazy check.
     */
    private MutableLiveData<List<UrlProduct>> mSampleProductsLiveData = new MutableLiveData<>();

    /**
     * Created on first need by requestProducts or by the copy-URL history callback, then reused by
     * both.
     */
    private QueryProductProvider mQueryProductProvider;

    private MutableLiveData<String> mDemoLinkLiveData;

    private MutableLiveData<Boolean> appBarCloseLiveData = new MutableLiveData<>();

    private MutableLiveData<BaseCopyViewModel.CopyResult> copyResultLiveData;

    /**
     * A failed or empty history load, as the older copy-link screen reports it.
     */
    public MutableLiveData<BaseCopyViewModel.CopyResult> getCopyResult() {
        if (copyResultLiveData == null) {
            copyResultLiveData = new MutableLiveData<>();
        }
        return copyResultLiveData;
    }
    public MutableLiveData<Boolean> getAppBarCloseLiveData() {
        return appBarCloseLiveData;
    }

    /**
     * Without a registered search service the callback is told null at once, so a non-null
     * callback always hears back. Otherwise it gets whatever Pair containsUrlNew reports. A null
     * callback is allowed and simply ignored.
     */
    public static void showDialogIfNeed(String text, Callback callback) {
        ISearchService searchService = GoRouter.getInstance().getService(ISearchService.class);
        if (searchService == null) {
            if (callback != null) {
                callback.onMatcherTextCallback(null);
            }
            return;
        }
        searchService.containsUrlNew(text, new ISearchService.ContainCallback() {
            @Override
            public void onContainCallback(Pair<String, Integer> text) {
                if (callback != null) {
                    callback.onMatcherTextCallback(text);
                }
            }
        });
    }
    public interface Callback {
        void onMatcherTextCallback(Pair<String, Integer> text);
    }


    /**
     * Starts the ranking request and a history reload together; each result arrives later on its
     * own LiveData.
     */
    public void requestProducts() {
        if (mQueryProductProvider == null) {
            mQueryProductProvider = new QueryProductProvider();
        }
        mQueryProductProvider.requestCopy(new WeakRankProductsProviderCallback(this));
        loadHistories();
    }

    /**
     * The response handler checks, in order: a null response, a missing code, a code other than 1
     * (thrown as CodeException with the server message), null data, and a null or empty product
     * list. Only a list with at least one product is set on the sample LiveData. The error
     * callback sets null.
     */
    public void requestSample() {
        Observable<GWDTResponse<SampleResponse>> observable = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(Api.class)
                .requestSample();
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<SampleResponse>>() {
            @Override
            public void response(GWDTResponse<SampleResponse> sampleResponse) throws Exception {
                if (sampleResponse == null) {
                    throw new DataException();
                }
                if (sampleResponse.code == null) {
                    throw new DataException();
                }
                if (sampleResponse.code != 1) {
                    throw new CodeException(sampleResponse.code, sampleResponse.msg);
                }
                if (sampleResponse.data == null) {
                    throw new DataException();
                }
                List<UrlProduct> products = sampleResponse.data.getProducts();
                if (products == null || products.isEmpty()) {
                    throw new DataException();
                }
                getSampleProductsLiveData().setValue(products);
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                getSampleProductsLiveData().setValue(null);
            }
        });
    }

    /**
     * With no search service the history is set to null rather than left holding an older list.
     */
    public void loadHistories() {
        ISearchService searchService = GoRouter.getInstance().getService(ISearchService.class);
        if (searchService != null) {
            searchService.loadCopyUrl(new WeakCopyUrlProductsProviderCallback(this));
        } else {
            getHistoryProductLiveData().setValue(null);
        }
    }

    /**
     * The reload after clearing lets observers see the emptied history; without a search service
     * nothing is cleared and no LiveData changes.
     */
    public void clearHistories() {
        ISearchService searchService = GoRouter.getInstance().getService(ISearchService.class);
        if (searchService != null) {
            searchService.clearCopyUrl();
            loadHistories();
        }
    }

    /**
     * Removes one URL from the stored history, then reloads so the list on screen matches the
     * store.
     */
    public void clearItemHistory(String url) {
        ISearchService searchService = GoRouter.getInstance().getService(ISearchService.class);
        if (searchService != null) {
            searchService.clearItemCopyUrlHistory(url);
            loadHistories();
        }
    }

    /**
     * Pushes the configured sample URL to observers; getDemoUrl reads the same value without
     * notifying anyone.
     */
    public void checkDemoLink() {
        String demoUrl = ConfigManager.shared().getSampleProductUrl();
        getDemoLinkLiveData().setValue(demoUrl);
    }

    public String getDemoUrl() {
        return ConfigManager.shared().getSampleProductUrl();
    }

    /**
     * The config value is a JSON array of regex strings, tried in order until one finds a match.
     * The result is Pair(0, text) on a match and Pair(1, text) otherwise, including when the
     * config is not valid JSON. For example, with the config ["item\\d+"] and the text "see
     * item42", find() succeeds and the result is (0, "see item42").
     */
    public Pair<Integer, String> checkText(String text) {
        boolean result = false;
        String searchContentRegexConfig = ConfigManager.shared().stringOfConfig(ConfigManager.Config.SearchContentRegex);
        try {
            JSONArray regexArr = new JSONArray(searchContentRegexConfig);
            for (int i = 0; i < regexArr.length(); i++) {
                String stringPattern = regexArr.optString(i);
                // A pattern string that fails to compile is skipped.
                Pattern pattern;
                try {
                    pattern = Pattern.compile(stringPattern);
                } catch (PatternSyntaxException e) {
                    e.printStackTrace();
                    continue;
                }
                Matcher matcher = pattern.matcher(text);
                // find() accepts a match anywhere inside the text; the whole text need not match.
                result = matcher.find();
                if (result) {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Pair.create(result ? 0 : 1, text);
    }


    public MutableLiveData<List<RankProduct>> getRankProductsLiveData() {
        if (mRankProductsLiveData == null) {
            mRankProductsLiveData = new MutableLiveData<>();
        }
        return mRankProductsLiveData;
    }

    public MutableLiveData<List<UrlProduct>> getHistoryProductLiveData() {
        if (mHistoryProductLiveData == null) {
            mHistoryProductLiveData = new MutableLiveData<>();
        }
        return mHistoryProductLiveData;
    }

    public MutableLiveData<String> getDemoLinkLiveData() {
        if (mDemoLinkLiveData == null) {
            mDemoLinkLiveData = new MutableLiveData<>();
        }
        return mDemoLinkLiveData;
    }

    public MutableLiveData<List<UrlProduct>> getSampleProductsLiveData() {
        return mSampleProductsLiveData;
    }

    /**
     * Receives both ranking results and history detail results, and drops either kind once the
     * referenced view model has been collected.
     */
    private class WeakRankProductsProviderCallback implements QueryProductProvider.LeaderboardGet {
        private WeakReference<CopyUrlViewModel> weakReference;

        public WeakRankProductsProviderCallback(CopyUrlViewModel target) {
            this.weakReference = new WeakReference<>(target);
        }

        @Override
        public void onLeaderboardGetDone(QueryProductProvider.Result result, Exception error) {
            if (weakReference.get() == null) {
                return;
            }
            if (error != null) {
                getRankProductsLiveData().setValue(null);
                return;
            }
            // On success the provider's result is converted in one step and replaces the ranking
            // list.
            List<RankProduct> products = result.toProducts();
            getRankProductsLiveData().setValue(products);
        }

        @Override
        public void onHistoriesGetDone(List<QueryProductProvider.ProductResult> products, Exception error) {
            if (weakReference.get() == null) {
                return;
            }

            if (error != null) {
                getHistoryProductLiveData().setValue(null);
                return;
            }

            // Entries whose toUrlProduct returns null are dropped, so the list can be shorter than
            // the input. An all-null input gives an empty list, not null.
            List<UrlProduct> historyProducts = new ArrayList<>();
            for (QueryProductProvider.ProductResult product : products) {
                UrlProduct urlProduct = product.toUrlProduct();
                if (urlProduct != null) {
                    historyProducts.add(urlProduct);
                }
            }

            weakReference.get().getHistoryProductLiveData().setValue(historyProducts);
        }
    }

    /**
     * First stage of the history load: it turns stored copied products into an id string for the
     * detail request.
     */
    private class WeakCopyUrlProductsProviderCallback implements ISearchService.CopyUrlCallBack {
        private WeakReference<CopyUrlViewModel> weakReference;

        public WeakCopyUrlProductsProviderCallback(CopyUrlViewModel target) {
            this.weakReference = new WeakReference<>(target);
        }

        @Override
        public void onCopyUrl(List<ISearchService.Product> products) {
            if (weakReference.get() == null) {
                return;
            }

            // No stored history means the history is set to null and no detail request is made.
            if (products == null || products.isEmpty()) {
                getHistoryProductLiveData().setValue(null);
                return;
            }

            List<UrlProduct> productIds = new ArrayList<>();
            for (ISearchService.Product product : products) {
                // Each placeholder carries only the id and name; the detail request fills in the
                // rest.
                UrlProduct urlProduct = new UrlProduct(product.getId());
                urlProduct.setTitle(product.getName());
                productIds.add(urlProduct);
            }

            if (productIds.isEmpty()) {
                weakReference.get().getHistoryProductLiveData().setValue(null);
                return;
            }

            // canAdd skips entries with a null or empty id, addText supplies each id, and the
            // pieces are combined with a comma separator.
            String ids = new List2String<UrlProduct>(productIds) {
                @Override
                protected boolean canAdd(UrlProduct bean) {
                    return bean != null && !TextUtils.isEmpty(bean.getId());
                }

                @Override
                protected String addText(UrlProduct bean) {
                    return bean.getId();
                }
            }.create(new List2String.Separator(","));
            if (mQueryProductProvider == null) {
                mQueryProductProvider = new QueryProductProvider();
            }
            // Second stage: the detail results come back through onHistoriesGetDone, which
            // replaces the history LiveData with the provider's products.
            mQueryProductProvider.requestHistories(ids, new WeakRankProductsProviderCallback(weakReference.get()));
        }
    }


    /**
     * Retrofit interface; the path is resolved against the base URL configured by the
     * NetWorkManager builder.
     */
    private interface Api {

        @GET("app/sample")
        Observable<GWDTResponse<SampleResponse>> requestSample();

    }

    /**
     * Gson target for the sample response data; a missing list makes getProducts return null,
     * which requestSample treats as a data error.
     */
    private class SampleResponse {
        public List<SampleItem> list;

        private List<UrlProduct> getProducts() {
            if (this.list == null) {
                return null;
            }
            List<UrlProduct> products = new ArrayList<>();
            for (SampleItem item : this.list) {
                products.add(item.toProduct());
            }
            return products;
        }

        private class SampleItem {
            /**
             * Maps the JSON key dp_id to this field; the other fields use their own names as keys.
             */
            @SerializedName("dp_id")
            public String dpid;
            public String tle;
            public String img;
            public String url;

            /**
             * Copies the four fields as they are, so any that are absent in the JSON stay null on
             * the product.
             */
            public UrlProduct toProduct() {
                UrlProduct product = new UrlProduct(this.dpid);
                product.setTitle(this.tle);
                product.setImageUrl(this.img);
                product.setUrl(this.url);
                return product;
            }
        }
    }

}
