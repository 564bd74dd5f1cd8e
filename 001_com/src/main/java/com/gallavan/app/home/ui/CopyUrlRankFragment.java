/*
 * Shows the ranking list of queried products from the activity-scoped CopyUrlViewModel. The view
 * model's rank list feeds the adapter, and its app-bar state switches the container background.
 * Tapping an item opens the URL product detail page without marking it as a history query. The
 * observer and the adapter callback reach the fragment through weak references and return early
 * when it has been collected.
 */
package com.gallavan.app.home.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gallavan.app.databinding.CopyUrlFragmentLayoutBinding;
import com.gallavan.app.enty.Product;
import com.gallavan.app.home.adapter.CopyUrlRankAdapter;
import com.gallavan.app.home.model.RankProduct;
import com.gallavan.app.home.vm.CopyUrlViewModel;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.BaseFragment;
import com.gallavan.core.util.UMengUtil;
import com.wg.module_core.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class CopyUrlRankFragment extends BaseFragment<CopyUrlFragmentLayoutBinding> {

    private CopyUrlViewModel mViewModel;

    private CopyUrlRankAdapter mRankProductAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Like the history fragment, this observes in onViewCreated with the view lifecycle
        // owner. Each new view registers a fresh observer, and the old one is removed along with
        // the old view.
        mViewModel = new ViewModelProvider(requireActivity()).get(CopyUrlViewModel.class);
        // The observer is added before the adapter is created below. This works because LiveData
        // only delivers once the view lifecycle owner is started, and by then mRankProductAdapter
        // has been assigned.
        mViewModel.getRankProductsLiveData().observe(
            getViewLifecycleOwner(), new WeakRankProductsObserver(this));
        mViewModel.getAppBarCloseLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // True uses the plain activity background and false the tab drawable, the same as
                // the history list.
                if (aBoolean) {
                    getViewBinding().container.setBackgroundResource(R.color.act_background);
                } else {
                    getViewBinding().container
                        .setBackgroundResource(com.gallavan.app.R.drawable.copy_url_tab_background);
                }
            }
        });
        getViewBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRankProductAdapter = new CopyUrlRankAdapter();
        mRankProductAdapter.setCallback(new WeakRankAdapterCallback(this));
        getViewBinding().recyclerView.setAdapter(mRankProductAdapter);
    }

    @Override
    protected CopyUrlFragmentLayoutBinding createViewBinding(ViewGroup container) {
        return CopyUrlFragmentLayoutBinding.inflate(getLayoutInflater(), container, false);
    }

    private class WeakRankProductsObserver implements Observer<List<RankProduct>> {

        private WeakReference<CopyUrlRankFragment> weakReference;

        public WeakRankProductsObserver(CopyUrlRankFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(List<RankProduct> rankProducts) {
            // A collected fragment makes this a no-op, so a late rank update is dropped.
            if (weakReference.get() == null) { return; }
            weakReference.get().mRankProductAdapter.setProducts(rankProducts);
        }
    }

    private class WeakRankAdapterCallback implements CopyUrlRankAdapter.Callback {

        private WeakReference<CopyUrlRankFragment> weakReference;

        public WeakRankAdapterCallback(CopyUrlRankFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClickItemProduct(Product product) {
            if (weakReference.get() == null) { return; }
            UMengUtil.getInstance(weakReference.get().getActivity()).commit("400014");
            // setQueryUrlHistory(false) and no clip-history flag set this apart from the history
            // list's tap. The detail page gets the same from-page label and event ids.
            UrlDetailParam param = new UrlDetailParam.Builder().setProduct(product)
                    .setFromPage("历史价格查询")
                    .setQueryUrlHistory(false)
                .setEventId("400007","400006","400008","400019")
                .setRebateEvenID("400020","400021","400022","400023")
                    .build();
            RouterManager.shared().urlProductDetail(weakReference.get().getActivity(),
                    param, null);
            // The analytics event is sent after navigation has been requested, and requireContext
            // assumes the fragment is still attached at that point.
            UMengCodePush.pushEvent(weakReference.get().requireContext(),
                    Event.URL_PRODUCT_HOME_CLICK_ITEM_PRODUCT_OF_RANK);
        }
    }

}
