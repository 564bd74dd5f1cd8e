/*
 * Shows the user's URL-query history in a list backed by the activity-scoped CopyUrlViewModel. The
 * view model pushes history lists to the adapter and switches the container background when the
 * app bar closes or opens. Item taps open the product detail page, and clear actions go back to
 * the view model. Either a single item is removed by id, or everything is cleared through a
 * confirmation dialog. Callbacks hold the fragment through weak references and return early once
 * it is gone.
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
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.home.adapter.CopyUrlHistoryAdapter;
import com.gallavan.app.home.vm.CopyUrlViewModel;
import com.gallavan.app.home.widget.CopyUrlClearHistoryDialog;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.BaseFragment;
import com.gallavan.core.util.UMengUtil;
import com.wg.module_core.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class CopyUrlHistoryFragment extends BaseFragment<CopyUrlFragmentLayoutBinding> {

    private CopyUrlViewModel mViewModel;

    private CopyUrlHistoryAdapter mHistoryAdapter;

    private CopyUrlClearHistoryDialog mClearDialog;

    @Override
    protected CopyUrlFragmentLayoutBinding createViewBinding(ViewGroup container) {
        return CopyUrlFragmentLayoutBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity, so this fragment shares one CopyUrlViewModel instance with any
        // other fragment of the same activity that asks for it.
        mViewModel = new ViewModelProvider(requireActivity()).get(CopyUrlViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel.getAppBarCloseLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // True selects the plain activity background and false selects the tab drawable,
                // so the panel looks different while the app bar is closed.
                if (aBoolean) {
                    getViewBinding().container.setBackgroundResource(R.color.act_background);
                } else {
                    getViewBinding().container.setBackgroundResource(
                        com.gallavan.app.R.drawable.copy_url_tab_background);
                }
            }
        });
        getViewBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mHistoryAdapter = new CopyUrlHistoryAdapter();
        // The adapter is set before the history observer below is added, so the adapter already
        // exists when the first history list arrives.
        mHistoryAdapter.setCallback(new WeakHistoryAdapterCallback(this));
        getViewBinding().recyclerView.setAdapter(mHistoryAdapter);
        // Observed with the view owner, so each new view's adapter receives the current history.
        mViewModel.getHistoryProductLiveData().observe(
            getViewLifecycleOwner(), new WeakHistoryProductObserver(this));
        // The layout is shared with the rank list, so the clear button is made visible here for
        // the history list only.
        getViewBinding().clear.setVisibility(View.VISIBLE);
        getViewBinding().clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused on later taps, but its callback is set
                // again on each tap before showing.
                if (mClearDialog == null) {
                    mClearDialog = new CopyUrlClearHistoryDialog(getActivity());
                }
                mClearDialog.setCallback(new WeakClearHistoryCallback(CopyUrlHistoryFragment.this));
                mClearDialog.show();
            }
        });
    }

    private class WeakHistoryProductObserver implements Observer<List<UrlProduct>> {

        private WeakReference<CopyUrlHistoryFragment> weakReference;

        public WeakHistoryProductObserver(CopyUrlHistoryFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(List<UrlProduct> products) {
            // Stops here if the fragment is gone, so a late update touches no adapter.
            if (weakReference.get() == null) { return; }
            weakReference.get().mHistoryAdapter.setProducts(products);
        }
    }

    private class WeakHistoryAdapterCallback implements CopyUrlHistoryAdapter.Callback {

        private WeakReference<CopyUrlHistoryFragment> weakReference;

        public WeakHistoryAdapterCallback(CopyUrlHistoryFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClickItemProduct(Product product) {
            if (weakReference.get() == null) { return; }
            UMengUtil.getInstance(weakReference.get().getActivity()).commit("400015");
            // Unlike the rank list, this marks the query as coming from history and asks for the
            // URL to be added to the clip history.
            UrlDetailParam param = new UrlDetailParam.Builder().setProduct(product)
                    .setFromPage("历史价格查询")
                    .setQueryUrlHistory(true)
                .setAddClipHistory(true)
                .setEventId("400007","400006","400008","400019")
                .setRebateEvenID("400020","400021","400022","400023")
                    .build();
            RouterManager.shared().urlProductDetail(weakReference.get().getActivity(),
                    param, null);
            UMengCodePush.pushEvent(weakReference.get().requireContext(),
                    Event.URL_PRODUCT_HOME_CLICK_ITEM_PRODUCT_OF_HISTORY);
        }

        @Override
        public void onClickItemProductClear(Product product) {
            if (weakReference.get() == null) { return; }
            // Removes one history entry, matched by the tapped product's id.
            mViewModel.clearItemHistory(product.getId());
        }
    }

    private class WeakClearHistoryCallback implements CopyUrlClearHistoryDialog.Callback {

        private WeakReference<CopyUrlHistoryFragment> weakReference;

        public WeakClearHistoryCallback(CopyUrlHistoryFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClickNeedClear() {
            // Also checks the view model, since onCreate assigns it and the dialog could call back
            // before then.
            if (weakReference.get() == null || weakReference.get().mViewModel == null) {
                return;
            }
            weakReference.get().mViewModel.clearHistories();
        }
    }
}
