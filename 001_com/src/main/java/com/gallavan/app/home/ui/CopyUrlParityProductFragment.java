/*
 * One tab page of the copy-url screen, set up by the FilterItem passed through newInstance: key
 * "history" makes it a history tab backed by the activity's CopyUrlViewModel, and any other key
 * makes it a rank tab backed by RankViewModel. onCreate fetches only the view model for its tab,
 * scoped to the activity, so the fragment shares data and loads with the activity. initView sets
 * up the list and state page and registers that tab's observers, which switch between list, empty
 * and network-error pages. Product clicks open the URL product detail.
 */
package com.gallavan.app.home.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;

import com.gallavan.app.databinding.FragmentCopyUrlParityProductLayoutBinding;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.home.adapter.CopyUrlParityProductAdapter;
import com.gallavan.app.home.model.RankProduct;
import com.gallavan.app.home.vm.BaseCopyViewModel;
import com.gallavan.app.home.vm.CopyUrlViewModel;
import com.gallavan.app.home.vm.RankViewModel;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;

import java.util.List;

public class CopyUrlParityProductFragment extends CommonBaseMVPFragment implements CopyUrlParityProductAdapter.ProductClickListener {

    private CopyUrlViewModel copyUrlViewModel;
    private RankViewModel rankViewModel;

    private FragmentCopyUrlParityProductLayoutBinding binding;
    private CopyUrlParityProductAdapter adapter;

    private FilterItem filterItem;

    /**
     * The item travels in the arguments under "_filter"; onCreate reads it back, and a fragment
     * made without arguments has no filterItem.
     */
    public static CopyUrlParityProductFragment newInstance(FilterItem item) {
        CopyUrlParityProductFragment fragment = new CopyUrlParityProductFragment();

        Bundle args = new Bundle();
        args.putParcelable("_filter", item);
        fragment.setArguments(args);

        return fragment;
    }

    private boolean isHistoryTab() {
        // No filterItem counts as the rank tab.
        if (filterItem == null) {
            return false;
        }
        return "history".equals(filterItem.key);
    }

    @OnClick
    void onClickBack() {
        if (!isHistoryTab()) {
            return;
        }
        if (copyUrlViewModel != null) {
            copyUrlViewModel.clearHistories();
        }
    }

    /**
     * Retry from the error page; the null checks cover the view model this tab never fetched.
     */
    private void reloadData() {
        if (this.isHistoryTab()) {
            if (copyUrlViewModel != null) {
                copyUrlViewModel.loadHistories();
            }
        } else {
            if (rankViewModel != null) {
                rankViewModel.loadRanks();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            filterItem = getArguments().getParcelable("_filter");
            // Exactly one view model is set and the other stays null, so each use first checks the
            // tab or null.
            if (isHistoryTab()) {
                copyUrlViewModel = ViewModelProviders.of(getActivity()).get(CopyUrlViewModel.class);
            } else {
                rankViewModel = ViewModelProviders.of(getActivity()).get(RankViewModel.class);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (filterItem == null) {
            binding.headerText.setVisibility(View.GONE);
        } else if (filterItem.key.equals("history")) {
            if (adapter != null && adapter.hasItems()) {
                binding.statePage.hide();
            }
            binding.headerText.setVisibility(adapter != null && adapter.hasItems() ? View.VISIBLE : View.GONE);
        } else {
            binding.headerText.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_copy_url_parity_product_layout;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ButterKnife.bind(this, rootView);
        // ButterKnife handles the clear click and data binding gives the typed views; both bind
        // the same root.
        binding = DataBindingUtil.bind(rootView);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CopyUrlParityProductAdapter();
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) binding.recyclerView.getItemAnimator();
        // Item updates skip the change cross-fade; the cast relies on the RecyclerView's default
        // animator being a SimpleItemAnimator.
        animator.setSupportsChangeAnimations(false);

        binding.statePage.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.statePage.show(StatePageView.State.loading);
                reloadData();
            }
        });

        // Dereferences filterItem, so initView needs the fragment to have been created with
        // arguments.
        String emptyText = filterItem.key.equals("history")? "暂无查询历史" : "暂无排行";
        binding.statePage.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        binding.statePage.getEmptyPage().text1.setText(emptyText);

        binding.statePage.isPageWhite();
        // Loading stays until one of the observers below replaces it.
        binding.statePage.show(StatePageView.State.loading);

        if (isHistoryTab()) {
            copyUrlViewModel.getHistoryProductLiveData().observe(this, new Observer<List<UrlProduct>>() {
                @Override
                public void onChanged(@Nullable List<UrlProduct> historyRecords) {
                    // An empty history is not handled here: the activity's history observer posts
                    // an EMPTY CopyResult, which reaches the copy-result observer below and shows
                    // the empty page.
                    if (historyRecords == null || historyRecords.isEmpty()) {
                        return;
                    }
                    adapter.setItems(historyRecords);
                    binding.statePage.hide();
                    binding.headerText.setVisibility(View.VISIBLE);
                }
            });
            copyUrlViewModel.getCopyResult().observe(this, new Observer<BaseCopyViewModel.CopyResult>() {
                @Override
                public void onChanged(@Nullable BaseCopyViewModel.CopyResult copyResult) {
                    if (copyResult == null) {
                        return;
                    }

                    binding.headerText.setVisibility(View.GONE);
                    // Network errors get the retryable error page; anything else, such as that
                    // EMPTY result, gets the empty page.
                    if (CollectionUtils.isNetworkError(copyResult.error)) {
                        binding.statePage.show(StatePageView.State.neterr);
                    } else {
                        binding.statePage.show(StatePageView.State.empty);
                    }
                }
            });
        } else {
            rankViewModel.getRankProducts().observe(this, new Observer<List<RankProduct>>() {
                @Override
                public void onChanged(@Nullable List<RankProduct> rankProducts) {
                    // A null or empty rank list is shown as a network error.
                    if (rankProducts == null || rankProducts.isEmpty()) {
                        binding.headerText.setVisibility(View.GONE);
                        binding.statePage.show(StatePageView.State.neterr);
                    } else {
                        adapter.setItems(rankProducts);
                        binding.statePage.hide();
                        // Posting null makes this fragment's copy-result observer and the
                        // activity's hide their error pages.
                        rankViewModel.getCopyResult().postValue(null);
                    }
                }
            });
            rankViewModel.getCopyResult().observe(this, new Observer<BaseCopyViewModel.CopyResult>() {
                @Override
                public void onChanged(@Nullable BaseCopyViewModel.CopyResult copyResult) {
                    // Null means success and hides the state page.
                    if (copyResult == null) {
                        binding.statePage.hide();
                    } else if (CollectionUtils.isNetworkError(copyResult.error)) {
                        binding.statePage.show(StatePageView.State.neterr);
                    } else {
                        binding.statePage.show(StatePageView.State.empty);
                    }
                }
            });
        }
    }

    @Override
    public void onProductClick(Product product) {
        // The tracker event differs by tab, and the detail request records whether it came from
        // history.
        if (isHistoryTab()) {
            Tracker.with(getActivity()).event("400015");
        } else {
            Tracker.with(getActivity()).event("400014");
        }

        UrlDetailParam.Builder builder = new UrlDetailParam.Builder();
        builder.setProduct(product);
        builder.setFrom("历史价格查询");
        builder.setQueryUrlHistory(isHistoryTab());
        builder.setEventId("400007", "400006", "400007", "400019");
        builder.setRebateEvenID("400020", "400021", "400022", "400023");
        UrlDetailParam param = builder.build();
        RouterManager.shared().urlProductDetail(getActivity(), param, null);
    }

}
