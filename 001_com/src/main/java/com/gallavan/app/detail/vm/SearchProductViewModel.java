/*
 * Loads one product, by link or link id, and a related ranking list, by keyword. Each uses its own
 * provider, created on first use, and posts to its own LiveData. The two loads are independent of
 * each other. Results arrive in provider callbacks and are posted with postValue, so they may come
 * from any thread. The most recently loaded product is also kept in a field.
 */
package com.gallavan.app.detail.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.RelateRank;
import com.gallavan.app.provider.ProductProvider;
import com.gallavan.app.provider.RelatedRankProvider;

import java.util.List;

public class SearchProductViewModel extends AndroidViewModel {

    private MutableLiveData<QWProduct> productLive;
    private MutableLiveData<List<RelateRank>> rankLive;

    private ProductProvider productProvider;
    private RelatedRankProvider rankProvider;
    private QWProduct product;

    public SearchProductViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<RelateRank>> getRankLive() {
        if(rankLive == null){
            rankLive = new MutableLiveData<>();
        }
        return rankLive;
    }

    /**
     * No store id is passed, only the keyword.
     */
    public void loadRank(String keyword){
        if (rankProvider == null) {
            rankProvider = new RelatedRankProvider();
        }
        rankProvider.requestRelatedRank(null, keyword, new RelatedRankProvider.Callback() {
            @Override
            public void onRelatedRankGetDone(RelatedRankProvider.Response response, Exception exception) {
                // An exception or a null response posts null, so observers still receive a value.
                if(exception != null || response == null){
                    getRankLive().postValue(null);
                    return;
                }
                List<RelateRank> rankList = response.toProductDetailRanks();
                if(rankList != null && !rankList.isEmpty()){
                    // A non-empty list is cut down to its first entry; for example, three ranks
                    // become one. An empty or null list is posted unchanged.
                    rankList = rankList.subList(0, Math.min(1, rankList.size()));
                    getRankLive().postValue(rankList);
                }else{
                    getRankLive().postValue(rankList);
                }
            }
        });
    }

    /**
     * Returns without a request when both link and zdmLinkId are empty; either one is enough to
     * start a load.
     */
    public void loadProduct(String link, String zdmLinkId, String from){
        if(TextUtils.isEmpty(link) && TextUtils.isEmpty(zdmLinkId)){
            return;
        }
        if(productProvider == null){
            productProvider = new ProductProvider();
        }
        productProvider.loadProduct(null, zdmLinkId, link, new ProductProvider.ProductCallback() {
            @Override
            public void onResult(ProductDetailResult product, ProductProvider.ShortLink shortLink, Exception exception) {
                // On an exception nothing is posted and the stored product is left unchanged.
                if (exception != null) {
                    return;
                }

                SearchProductViewModel.this.product = product;
                if(SearchProductViewModel.this.product != null){
                    // The source tag falls back to "search" when from is empty. A null product
                    // skips tagging but is still posted.
                    SearchProductViewModel.this.product.setFrom(TextUtils.isEmpty(from) ? "search" : from);
                }
                getProductLive().postValue(SearchProductViewModel.this.product);
            }
        });
    }

    public MutableLiveData<QWProduct> getProductLive() {
        if (productLive == null) {
            productLive = new MutableLiveData<>();
        }
        return productLive;
    }
}
