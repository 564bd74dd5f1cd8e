/*
 * Shows the products that share one promotion, with a sort bar above a paged list. The promotion
 * text and product ids come from the launching intent, and the ids are joined and passed to a
 * SamePromoViewModel. That view model's page results and load errors are observed. A state page
 * shows loading, empty and network-error screens. Sort picks, pull-to-refresh and load-more all
 * ask the view model for data, and its observers update the list. Tapping a product routes to its
 * url.
 */
package com.gallavan.app.detail.activity.products;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.PromoProductAdapter;
import com.gallavan.app.detail.adapter.SortAdapter;
import com.gallavan.app.detail.databinding.DetailActivitySamePromoProductBinding;
import com.gallavan.app.detail.vm.SamePromoViewModel;
import com.gallavan.app.enty.Product;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.util.ListJoiner;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;

import java.util.List;

import refresh.RefreshListener;

import refreshapi.RefreshContainer;

import sort.SortItem;

import span.IconSpan;

import statusbar.StatusBarUtils;

public class SamePromoProductActivity extends ListFloatActivity implements SortAdapter.OnSortSelectedListener, RefreshListener, PromoProductAdapter.OnPromoClickListener {

    /**
     * Assigned only in onBindingInflated; onCreate reads it only after super.onCreate has run.
     */
    private DetailActivitySamePromoProductBinding binding;

    private List<String> productIds;
    private String promoText;

    private PromoProductAdapter promoAdapter;

    private SortAdapter sortAdapter;

    /**
     * Key of the active sort, taken from the first sort item in onCreate. onSortSelected compares
     * against it to skip reloading a sort that is already active.
     */
    private String sortKey;

    private SamePromoViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity_same_promo_product;
    }

    @Override
    protected void onBindingInflated(ViewDataBinding binding) {
        super.onBindingInflated(binding);
        this.binding = (DetailActivitySamePromoProductBinding) binding;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before parseIntent runs, so the product ids can be handed to it.
        viewModel = new ViewModelProvider(this).get(SamePromoViewModel.class);

        StatusBarUtils.setStatusBarMode(this, true);
        ButterKnife.bind(this);

        // 初始化排序
        sortAdapter = new SortAdapter(this);
        sortAdapter.setOnSortSelectedListener(this);
        binding.sortRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.sortRecyclerView.setAdapter(sortAdapter);

        // 初始化商品列表
        promoAdapter = new PromoProductAdapter();
        promoAdapter.setOnItemClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new LinearSpacingItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_7), false));
        binding.recyclerView.setAdapter(promoAdapter);

        // 页面提示
        binding.statePageView.setState(StatePageView.PageState.loading);
        binding.statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
        binding.statePageView.getEmptyPage().textView.setText("抱歉，暂无同类促销活动商品~");
        // Retrying from the error page shows the loading state again and calls refresh on the view
        // model.
        binding.statePageView.getErrorPage().reloadView.setOnClickListener(view -> {
            binding.statePageView.setState(StatePageView.PageState.loading);
            viewModel.refresh();
        });

        // 页面刷新
        binding.smartRefreshLayout.H(this);

        // Reads the promotion text and ids before the promotion text is used below and before the
        // first refresh.
        parseIntent(getIntent());

        // Both observers are in place before the refresh call at the end of onCreate.
        viewModel.getPageResult().observe(this, new Observer<SamePromoViewModel.PageResult>() {
            @Override
            public void onChanged(@Nullable SamePromoViewModel.PageResult pageResult) {
                if (pageResult == null) return;

                binding.smartRefreshLayout.B();
                binding.smartRefreshLayout.r(0);
                binding.smartRefreshLayout.n(0);

                // Any result shows the list and hides the loading, empty or error page.
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.statePageView.hideState();
                // Page 1 replaces the list, as after a sort change or a refresh; later pages are
                // appended.
                if (pageResult.page == 1) {
                    promoAdapter.setProducts(pageResult.items);
                } else {
                    promoAdapter.appendProducts(pageResult.items);
                }
            }
        });

        viewModel.getLoadError().observe(this, new Observer<SamePromoViewModel.LoadError>() {
            @Override
            public void onChanged(@Nullable SamePromoViewModel.LoadError loadError) {
                if (loadError == null) return;

                binding.smartRefreshLayout.r(0);
                binding.smartRefreshLayout.n(0);

                // The state page is hidden first, so when products are already listed the list
                // stays visible for every error type.
                binding.statePageView.hideState();
                switch (loadError.error.getType()) {
                    case UNCONNECTION:
                        // Without a connection, an existing list is kept as it is; only an empty
                        // list gets the network-error page.
                        if (promoAdapter.hasProducts()) return;
                        binding.statePageView.setState(StatePageView.PageState.neterr);
                        break;

                    default:
                        // For other errors, q is called on the refresh layout when products are
                        // already listed; otherwise the empty page is shown.
                        if (promoAdapter.hasProducts()) {
                            binding.smartRefreshLayout.q();
                        } else {
                            binding.statePageView.setState(StatePageView.PageState.empty);
                        }
                        break;
                }
            }
        });

        // Step 1 促销活动提示
        if (TextUtils.isEmpty(promoText)) {
            binding.promoString.setText(null);
            binding.promoString.setVisibility(View.GONE);
        } else {
            binding.promoString.setVisibility(View.VISIBLE);
            // Three spaces are added in front, and the span covers only the first character, so
            // the icon takes the place of that space and is followed by a gap.
            promoText = "   " + promoText;
            SpannableString spannableString = new SpannableString(promoText);
            IconSpan iconSpan = new IconSpan(R.mipmap.detail_zdm_detail_recommend_icon);
            spannableString.setSpan(iconSpan, 0, 1, 1);
            binding.promoString.setText(spannableString);
        }
        // Step 2 排序
        sortAdapter.setItems(viewModel.getSortItems());
        sortAdapter.selectItem(0);
        sortKey = viewModel.getSortItems().get(0).getKey();
        viewModel.refresh();
    }

    @OnClick
    void onClickBack() {
        finish();
    }

    private void parseIntent(Intent intent) {
        // Reads the "_promo_string" and "_ids" extras. When the ids are missing or empty, no ids
        // are set on the view model.
        promoText = intent.getStringExtra("_promo_string");
        productIds = intent.getStringArrayListExtra("_ids");
        if (productIds != null && !productIds.isEmpty()) {
            // accept drops empty ids and convert keeps each id unchanged; the remaining ids are
            // joined with commas.
            String proIds = new ListJoiner<String>(productIds) {
                @Override
                protected boolean accept(String item) {
                    return !TextUtils.isEmpty(item);
                }

                @Override
                protected String convert(String source) {
                    return source;
                }
            }.join(new ListJoiner.Separator(","));
            viewModel.setProductIds(proIds);
        }
    }

    @Override
    public void onSortSelected(SortItem sortItem) {
        // "" and "sales" return early when already active, but "price" does not, so picking price
        // again calls sortByPrice and reloads each time. The "sales" pick is sent to the view
        // model as "comment". A key that matches no case still reaches the reload below.
        switch (sortItem.getKey()) {
            case "":
                if (sortKey.equals("")) return;
                sortKey = "";
                viewModel.setSort(null);
                break;
            case "price":
                sortKey = "price";
                viewModel.sortByPrice();
                break;
            case "sales":
                if (sortKey.equals("sales")) return;
                sortKey = "sales";
                viewModel.setSort("comment");
                break;
        }

        // Scrolls to the top, hides the list and shows loading until the page-result observer
        // makes the list visible again.
        binding.recyclerView.scrollToPosition(0);
        binding.recyclerView.setVisibility(View.GONE);
        binding.statePageView.setState(StatePageView.PageState.loading);
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    @Override
    public void onPromoClick(Product product) {
        if (product == null) return;

        String productId = product.getId();
        // Products whose id contains no hyphen are ignored.
        if (!productId.contains("-")) {
            return;
        }

        // 进行路由
        String url = product.getUrl();
        // When the url's host contains the given text, the product's union url is routed instead
        // of its plain url.
        String host = Uri.parse(url).getHost();
        if (host != null && host.contains("mall.example")) {
            url = product.getUnionUrl();
        }
        UrlRouterManager.getInstance().route(this, url);
    }

    @Override
    public void onLoadMore(@NonNull RefreshContainer refreshLayout) {
        if (viewModel != null) {
            viewModel.loadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshContainer refreshLayout) {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }
}
