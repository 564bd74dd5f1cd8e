/*
 * Loads a product for a search-result jump and publishes the product, its shop, its description,
 * one related rank and load errors through LiveData. loadProduct sends its result to
 * ProductLoadCallback. The callback tags where the product came from, stores it in product2, runs
 * onProductSet and posts it to productLiveData. loadDesc, loadShop and loadRelatedRanks act on
 * that stored product and do nothing while it is null. Shop and description change messages from
 * LiveEventBus repost product2 and call onProductUpdated.
 */
package com.gallavan.app.detail.activity.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.gallavan.app.enty.DetailRank;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Product2;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.app.provider.ProductProvider;
import com.gallavan.app.provider.RelatedRankProvider;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import errors.ApiException;
import errors.ErrorChecker;

/**
 * 搜索商品跳转
 */
@Deprecated
public class SearchProductViewModel extends QWProductViewModel {

    private MutableLiveData<Product2> productLiveData;
    private MutableLiveData<String> errorLiveData;
    private MutableLiveData<Product2> shopLiveData;
    private MutableLiveData<Product2> descLiveData;
    /**
     * Every load and change event works on this product. The load callback assigns it directly, so
     * a load that ends with no error and no product resets it to null.
     */
    private Product2 product2;
    private MutableLiveData<List<DetailRank>> relatedRanksLiveData;
    private RelatedRankProvider relatedRankProvider;

    public SearchProductViewModel() {
        // Both observers publish the stored product2, not anything taken from the event. They use
        // postValue, which LiveData accepts from any thread and delivers on the main thread.
        LiveEventBus.get("_msg_shop_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent changeEvent) {
                getShopLiveData().postValue(product2);
                onProductUpdated();
            }
        });
        LiveEventBus.get("_msg_desc_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent changeEvent) {
                getDescLiveData().postValue(product2);
                onProductUpdated();
            }
        });
    }


    /**
     * Each LiveData getter creates its holder on the first call and returns that same instance
     * afterwards, so writers and observers share one holder.
     */
    public MutableLiveData<Product2> getDescLiveData() {
        if (descLiveData == null) {
            descLiveData = new MutableLiveData<>();
        }
        return descLiveData;
    }

    public MutableLiveData<List<DetailRank>> getRelatedRanksLiveData() {
        if (relatedRanksLiveData == null) {
            relatedRanksLiveData = new MutableLiveData<>();
        }
        return relatedRanksLiveData;
    }

    public MutableLiveData<Product2> getProductLiveData() {
        if (this.productLiveData == null) {
            this.productLiveData = new MutableLiveData<>();
        }
        return productLiveData;
    }

    public MutableLiveData<Product2> getShopLiveData() {
        if (shopLiveData == null) {
            shopLiveData = new MutableLiveData<>();
        }
        return shopLiveData;
    }

    public MutableLiveData<String> getErrorLiveData() {
        if (this.errorLiveData == null) {
            this.errorLiveData = new MutableLiveData<>();
        }
        return this.errorLiveData;
    }

    public void loadDesc() {
        if (this.product2 != null) {
            this.product2.requestDesc();
        }
    }

    /**
     * Each call makes a new ProductProvider and passes null as the second argument. The from tag
     * travels inside the callback, so it applies to this request only.
     */
    public void loadProduct(String url, String shortCode,String from) {
        ProductProvider provider = new ProductProvider();
        provider.loadProduct(url, null, shortCode, new ProductLoadCallback(this, from));
    }

    @Override
    public void onProductSet(Product product) {
        super.onProductSet(product);
        // Only a Product2 replaces product2. Any other Product still reaches the superclass but
        // leaves the stored product unchanged.
        if (product instanceof Product2) {
            this.product2 = (Product2) product;
        }
    }

    @Override
    protected boolean allowsRefresh() {
        return true;
    }

    /**
     * Holds the view model through a weak reference and ignores the result once that reference has
     * been cleared.
     */
    private class ProductLoadCallback implements ProductProvider.ProductCallback {

        private WeakReference<SearchProductViewModel> modelRef;
        private String fromTag;

        @Override
        public void onResult(ProductDetailResult productDetail, ProductProvider.ShortLink shortLink, Exception e) {
            if (modelRef.get() == null) {
                return;
            }
            // API errors reach errorLiveData as their error message. Any other exception reaches it
            // as its own message, or its description when it has none.
            if (e != null) {
                if (ErrorChecker.isApiError(e)) {
                    getErrorLiveData().setValue(((ApiException) e).getErrorMessage());
                } else {
                    getErrorLiveData().setValue(e.getMessage() != null ? e.getMessage() : e.toString());
                }
                return;
            }
            // The result is assigned before the null check, so a null result clears the old
            // product. onProductSet and productLiveData then receive null too.
            SearchProductViewModel.this.product2 = productDetail;
            if (SearchProductViewModel.this.product2 != null) {
                // An empty or null from tag falls back to "search". A request tagged "home" keeps
                // "home", and one tagged "" gets "search".
                SearchProductViewModel.this.product2.setFrom(TextUtils.isEmpty(fromTag)?"search":fromTag);
            }
            onProductSet(SearchProductViewModel.this.product2);
            getProductLiveData().postValue(SearchProductViewModel.this.product2);
        }

        public ProductLoadCallback(SearchProductViewModel model ,String from) {
            this.modelRef = new WeakReference<>(model);
            this.fromTag = from;
        }
    }

    public void loadRelatedRanks() {
        if (this.product2 == null) {
            return;
        }

        if (this.relatedRankProvider == null) {
            this.relatedRankProvider = new RelatedRankProvider();
        }
        // The provider is created once and reused. The first argument is null and the product id
        // identifies what to load.
        this.relatedRankProvider.load(null, this.product2.getId(), new RelatedRankCallback(this));
    }

    public void loadShop() {
        if(this.product2 != null) {
            this.product2.requestShop();
        }
    }

    private class RelatedRankCallback implements RelatedRankProvider.Callback {

        private WeakReference<SearchProductViewModel> modelRef;

        /**
         * A failure and a null or empty rank list both publish null, so observers see a single "no
         * rank" state.
         */
        @Override
        public void onRanksLoaded(RelatedRankProvider.Response response, Exception e) {
            if (this.modelRef.get() == null) {
                return;
            }
            if (e != null) {
                // 处理错误
                modelRef.get().getRelatedRanksLiveData().setValue(null);
                return;
            }
            List<DetailRank> ranks = response.toDetailRanks();
            if (ranks != null && !ranks.isEmpty()) {
                // Math.min(1, size) keeps only the first rank. Three ranks give subList(0, 1), and
                // one rank gives the same range. The empty case never reaches this line.
                modelRef.get().getRelatedRanksLiveData().setValue(ranks.subList(0, Math.min(1, ranks.size())));
            } else {
                modelRef.get().getRelatedRanksLiveData().setValue(null);
            }
        }

        public RelatedRankCallback(SearchProductViewModel model) {
            this.modelRef = new WeakReference<>(model);
        }
    }
}
