/*
 * Lists products that share a promotion, launched through IntentBuilder with an optional promo
 * text and product ids. onCreate sets up a three-column sort bar and a vertical product list, then
 * reads the intent, which passes the non-empty ids, joined with ",", to SamePromoViewModel. It
 * also observes the data and error LiveData, shows the promo text behind a leading icon, selects
 * the first sort order and loads. Sort taps, pull-to-refresh and load-more all call back into the
 * view model. Data on page 1 replaces the list and later pages append, while errors choose the
 * network-error, empty or no-more-data state. Tapping a product opens its link through
 * UrlRouterManager.
 */
package com.gallavan.app.detail.ui.products;

import android.content.Context;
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
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.PromoProductAdapter;
import com.gallavan.app.detail.adapter.SortAdapter;
import com.gallavan.app.detail.databinding.DetailActivitySamePromoProductBinding;
import com.gallavan.app.detail.model.SortItem;
import com.gallavan.app.detail.vm.SamePromoViewModel;
import com.gallavan.app.enty.Product;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.util.List2String;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.core.view.spans.CenterAlignImageSpan;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SamePromoProductActivity extends ListFloatActivity implements SortAdapter.OnSortSelectedListener, OnRefreshLoadMoreListener, PromoProductAdapter.OnPromoClickListener {

    /**
     * Set only in onBindingInflated. onCreate dereferences it straight after super.onCreate, so it
     * must be assigned by then.
     */
    private DetailActivitySamePromoProductBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity_same_promo_product;
    }

    private SamePromoViewModel viewModel;

    private SortAdapter sortAdapter;
    private PromoProductAdapter promoAdapter;

    private String promoText;
    private List<String> ids;

    /**
     * No id is given here; the ButterKnife binding class attaches this handler to R.id.back.
     */
    @OnClick
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model must exist before parseIntent, which calls setIds on it.
        viewModel = ViewModelProviders.of(this).get(SamePromoViewModel.class);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        ButterKnife.bind(this);

        sortAdapter = new SortAdapter(this);
        sortAdapter.setOnSortSelectedListener(this);

        binding.sortRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.sortRecyclerView.setAdapter(sortAdapter);

        promoAdapter = new PromoProductAdapter();
        promoAdapter.setOnItemClickListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new LinearSpacingItemDecoration(0, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_7), false));
        binding.recyclerView.setAdapter(promoAdapter);

        binding.statePageView.show(StatePageView.State.loading);
        binding.statePageView.getEmptyPage().imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon);
        binding.statePageView.getEmptyPage().text1.setText("抱歉，暂无同类促销活动商品~");

        binding.statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows the loading page and reloads with the current sort order.
                binding.statePageView.show(StatePageView.State.loading);
                viewModel.load();
            }
        });
        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Must run after the view model exists and before the promo text block, which reads
        // promoText.
        parseIntent(getIntent());

        // load data
        viewModel.getDataMutableLiveData().observe(this, new Observer<SamePromoViewModel.Data>() {
            @Override
            public void onChanged(@Nullable SamePromoViewModel.Data data) {
                if (data == null) { return; }

                // Clears any earlier no-more-data state so that load-more works again after new
                // data arrives.
                binding.smartRefreshLayout.resetNoMoreData();
                binding.smartRefreshLayout.finishRefresh(0);
                binding.smartRefreshLayout.finishLoadMore(0);

                // Shows the list again after onSortSelected hid it.
                binding.recyclerView.setVisibility(View.VISIBLE);

                binding.statePageView.hide();

                if (data.page == 1) {
                    promoAdapter.setProducts(data.products);
                } else {
                    promoAdapter.appendProducts(data.products);
                }
            }
        });

        viewModel.getErrorMutableLiveData().observe(this, new Observer<SamePromoViewModel.Error>() {
            @Override
            public void onChanged(@Nullable SamePromoViewModel.Error sortResult) {
                if (sortResult == null) { return; }

                binding.smartRefreshLayout.finishRefresh(0);
                binding.smartRefreshLayout.finishLoadMore(0);

                binding.statePageView.hide();
                // UNCONNECTION shows the network-error page only while the list is empty. For any
                // other error, existing products end paging with no more data, and an empty list
                // shows the empty page. For example, a load-more that fails with a non-connection
                // error after some products are shown sets no-more-data.
                switch (sortResult.e.getState()) {
                    case UNCONNECTION:
                        if(!promoAdapter.hasProducts()) {
                            binding.statePageView.show(StatePageView.State.neterr);
                        }
                        break;
                    default:
                        if(promoAdapter.hasProducts()) {
                            binding.smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            binding.statePageView.show(StatePageView.State.empty);
                        }
                        break;
                }
            }
        });

        if (TextUtils.isEmpty(promoText)) {
            binding.promoString.setText(null);
            binding.promoString.setVisibility(View.GONE);
        } else {
            binding.promoString.setVisibility(View.VISIBLE);
            // Leading spaces leave room for the icon span
            promoText = "   " + promoText;
            SpannableString propString = new SpannableString(promoText);
            CenterAlignImageSpan span = new CenterAlignImageSpan(R.mipmap.detail_zdm_detail_recommend_icon);
            // The image span covers only character 0, the first of the three added spaces.
            propString.setSpan(span, 0, 1, 1);
            binding.promoString.setText(propString);
        }

        // The first order is selected and its key stored in sortType before the first load.
        // onSortSelected calls equals on sortType, so it must not be null by then.
        sortAdapter.setItems(viewModel.getOrders());
        sortAdapter.selectItem(0);
        sortType = viewModel.getOrders().get(0).getKey();
        viewModel.load();
    }

    private void parseIntent(Intent intent) {
        promoText = intent.getStringExtra(IntentBuilder.__promo_string);

        // Ids are optional. When they are null or empty, setIds is never called.
        ids = intent.getStringArrayListExtra(IntentBuilder.__ids);
        if (ids == null || ids.isEmpty()) { return; }

        // canAdd drops null and empty ids, and addText keeps each remaining id unchanged before
        // they are joined with the comma separator.
        List2String<String> joiner = new List2String<String>(ids) {
            @Override
            protected boolean canAdd(String s) {
                return !TextUtils.isEmpty(s);
            }

            @Override
            protected String addText(String s) {
                return s;
            }
        };
        String idsString = joiner.create(new List2String.Separator(","));
        viewModel.setIds(idsString);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Unlike PublishCategoryActivity, super.onLoadMore is not called here.
        if(viewModel == null) { return; }

        viewModel.loadMore();
    }

    @Override
    public void onPromoClick(Product product) {
        if (product == null) { return; }
        // Products whose id has no "-" are not opened.
        if (!product.getId().contains("-")) { return; }

        String url = product.getUrl();
        if (TextUtils.isEmpty(url)) { return; }
        // Links on the gallavan.com host are opened through the product's union URL
        String host = Uri.parse(url).getHost();
        // The match is a substring test on the host. A link on "m.gallavan.com" is swapped for the
        // union URL, while a link on any host without "gallavan.com" is opened as is.
        if (host != null && host.contains("gallavan.com")) {
            url = product.getUnionUrl();
        }
        UrlRouterManager.getInstance().openUrl(this, url);
    }

    @Override
    protected void onBindingInflated(ViewDataBinding binding) {
        super.onBindingInflated(binding);

        // The cast requires the layout returned by getLayoutId to produce this binding type.
        this.binding = (DetailActivitySamePromoProductBinding)binding;
    }

    /**
     * Holds the key of the last applied sort. Reselecting "" or "sales" returns early without
     * reloading, but every "price" tap calls togglePrice and reloads.
     */
    private String sortType;
    @Override
    public void onSortSelected(SortItem sortItem) {
        switch (sortItem.getKey()) {
            // 综合排序
            case "":
                if (sortType.equals("")) { return; }
                sortType = "";

                // The "" key clears the order by passing null.
                viewModel.setOrder(null);
                break;

            // 销量最高
            case "sales":
                if (sortType.equals("sales")) { return; }
                sortType = "sales";

                // The "sales" key is sent to the view model as the order "comment".
                viewModel.setOrder("comment");
                break;

            case "price":
                sortType = "price";
                viewModel.togglePrice();
                break;
        }

        // The list scrolls to the top and stays hidden behind the loading page until the data
        // observer shows it again.
        binding.recyclerView.scrollToPosition(0);
        binding.recyclerView.setVisibility(View.GONE);

        binding.statePageView.show(StatePageView.State.loading);
        if (viewModel != null) {
            viewModel.load();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh calls load with the current order instead of loadMore.
        if (viewModel != null) {
            viewModel.load();
        }
    }

    /**
     * The extra keys are private, so only this builder writes what parseIntent reads. Set the
     * extras, then call start.
     */
    public static class IntentBuilder {
        private Context context;
        private Intent intent;

        private static final String __promo_string  = "_promo_string";
        private static final String __ids = "_ids";

        public IntentBuilder(Context context) {
            this.context = context;

            intent = new Intent(context, SamePromoProductActivity.class);
        }

        public IntentBuilder setPromoText(String promoText) {
            intent.putExtra(__promo_string, promoText);
            return this;
        }

        public IntentBuilder setIds(ArrayList<String> ids) {
            intent.putStringArrayListExtra(__ids, ids);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }
    }
}
