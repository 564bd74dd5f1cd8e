/*
 * Requests leaderboard products through a QueryProductProvider and publishes them on the
 * rankProducts LiveData. Errors and empty lists go to the inherited copy-result LiveData as a
 * CopyResult instead, and the product list keeps its old value. The callback holds the view model
 * only weakly, so a reply that arrives after the model has been collected is dropped.
 */
package com.gallavan.app.home.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.gallavan.app.home.model.RankProduct;
import com.gallavan.app.home.provider.QueryProductProvider;
import com.gallavan.core.exception.ApiException;

import java.lang.ref.WeakReference;
import java.util.List;

public class RankViewModel extends BaseCopyViewModel {

    private MutableLiveData<List<RankProduct>> rankProducts;

    public RankViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Created on first access and never replaced, so observers and the callback share one
     * instance.
     */
    public MutableLiveData<List<RankProduct>> getRankProducts() {
        if (rankProducts == null) {
            rankProducts = new MutableLiveData<>();
        }

        return rankProducts;
    }

    public void loadRanks() {
        // The inherited provider is built on the first load and reused by later loads.
        if (this.productProvider == null) {
            this.productProvider = new QueryProductProvider();
        }

        this.productProvider.requestCopy(new RankProductCallback(this));
    }

    private class RankProductCallback implements QueryProductProvider.LeaderboardGet {
        private WeakReference<RankViewModel> modelRef;

        public RankProductCallback(RankViewModel model) {
            modelRef = new WeakReference<>(model);
        }

        @Override
        public void onLeaderboardGetDone(QueryProductProvider.Result result, Exception e) {
            RankViewModel viewModel = this.modelRef.get();
            if (viewModel == null) {
                return;
            }

            if (null != e) {
                viewModel.getCopyResult().postValue(new CopyResult(e));
                return;
            }

            List<RankProduct> products = result.toProducts();
            // A null or empty list is reported as an EMPTY ApiException with an empty message.
            if (products == null || products.isEmpty()) {
                viewModel.getCopyResult().postValue(new CopyResult(new ApiException(ApiException.State.EMPTY, "")));
                return;
            }

            viewModel.getRankProducts().postValue(products);
        }
    }
}
