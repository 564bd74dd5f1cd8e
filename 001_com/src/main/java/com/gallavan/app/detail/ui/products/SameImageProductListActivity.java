/*
 * Shows same-image search results with one pager tab per market. The route params go to an
 * activity-scoped view model, and its load supplies the market list. That list builds both the tab
 * strip, through the filter adapter, and one product fragment per market. First-page errors
 * replace the whole screen with a net-error or empty page. The first tab's fragment reuses this
 * activity's view model, so it shows the page loaded here, while the other tabs load their own.
 */
package com.gallavan.app.detail.ui.products;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.FilterNavigatorAdapter;
import com.gallavan.app.detail.databinding.DetailActivitySameImageProductListBinding;
import com.gallavan.app.detail.vm.SameImageProductViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

@Route(path = "/detail/category/imageSames/ui")
public class SameImageProductListActivity extends BaseActivity<DetailActivitySameImageProductListBinding> {

    @Autowired(name = "Params")
    String params;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    private DetailActivitySameImageProductListBinding binding;
    private SameImageProductViewModel viewModel;
    private ProductsPagerAdapter pagerAdapter;
    private CommonNavigator navigator;
    private FilterNavigatorAdapter filterAdapter;
    /**
     * Failure-report flag with three states: null before any report, false once event 2500004 has
     * been tracked. Nothing here sets it to true, so this activity tracks the event at most once.
     */
    private Boolean reportShown = null;

    protected int getLayoutId() {
        return R.layout.detail_activity_same_image_product_list;
    }

    @Override
    public DetailActivitySameImageProductListBinding createViewBinding() {
        // Inflates with no parent and attachToRoot false, then setBinding casts the result. A
        // layout with any other binding type would fail that cast.
        ViewDataBinding binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setBinding(binding);
        return this.binding;
    }

    protected void setBinding(ViewDataBinding binding) {
        this.binding = (DetailActivitySameImageProductListBinding) binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // The route's "Params" extra, which ARouter's injector filled; ARouter is never started.
        params = getIntent().getStringExtra("Params");
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // Keyed on this activity, so the default tab's fragment gets this same instance when it
        // asks with getActivity().
        viewModel = new ViewModelProvider(this).get(SameImageProductViewModel.class);

        // Loading starts before the observers are attached. LiveData delivers only once the owner
        // has started, so each result reaches the observers below after pagerAdapter has been
        // created.
        loadData();

        initStateViews();

        viewModel.getMarketsLiveData().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(List<FilterItem> subitems) {
                if (subitems == null) {
                    return;
                }

                binding.statePageView.hide();

                // Wraps the markets as the subitems of one "market" filter item, the shape the
                // filter adapter is given.
                FilterItem item = new FilterItem("market", "market");
                item.subitems = subitems;

                // Adjust mode is on for 0 to 5 markets and off from 6 up; for example, 5 markets
                // give true and 6 give false.
                navigator.setAdjustMode(subitems.size() < 6);

                filterAdapter.setFilterItem(item);
                pagerAdapter.setItems(subitems);
            }
        });
        // The first tab uses this same view model, so this sees that tab's load errors. That tab
        // skips its own failure tracking so the event is not counted twice. The markets come with
        // the first page, so a first-page failure is also the markets' failure.
        viewModel.getProductErrorLiveData().observe(this, new Observer<SameImageProductViewModel.Error>() {
            @Override
            public void onChanged(SameImageProductViewModel.Error listResponse) {
                if (listResponse == null) {
                    return;
                }

                binding.statePageView.hide();
                // Only first-page failures change this screen. A later-page failure leaves the
                // state page hidden and is left to the tab's own observer.
                if (listResponse.isFirstPage()) {
                    // From null or true, the event is tracked and the flag set to false. From
                    // false it is skipped, so repeated first-page failures are reported once.
                    if (reportShown == null) {
                        Tracker.with(SameImageProductListActivity.this).track("2500004");
                        reportShown = false;
                    } else {
                        if (reportShown) {
                            Tracker.with(SameImageProductListActivity.this).track("2500004");
                            reportShown = false;
                        }
                    }
                    if (listResponse.isNetErr()) {
                        binding.statePageView.show(StatePageView.State.neterr);
                    } else {
                        binding.statePageView.show(StatePageView.State.empty);
                    }
                }
            }
        });

        pagerAdapter = new ProductsPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Pushes the route params into the view model before load so that the request uses them.
     */
    private void loadData() {
        if (viewModel != null) {
            viewModel.setParams(params);
            viewModel.load();
        }
    }

    private void initStateViews() {
        // Loading shows until a market list or an error arrives. The empty page's image and text
        // are set up front, so a later empty state already has them.
        binding.statePageView.show(StatePageView.State.loading);
        binding.statePageView.getEmptyPage().imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon);
        binding.statePageView.getEmptyPage().text1.setText("暂未根据图片找到同款");
        // Tapping the error page shows loading again and repeats the full first load, including
        // the markets.
        binding.statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.statePageView.show(StatePageView.State.loading);
                viewModel.load();
            }
        });

        // tabs
        navigator = new CommonNavigator(this);
        filterAdapter = new FilterNavigatorAdapter();
        filterAdapter.setViewPager(binding.viewPager);
        navigator.setAdapter(filterAdapter);
        magicIndicator.setNavigator(navigator);
        // Forwards the pager's scroll and page changes to the indicator, so the highlighted tab
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, binding.viewPager);
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    private class ProductsPagerAdapter extends FragmentStatePagerAdapter {
        private List<SameImageProductsFragment> fragments = new ArrayList<>();

        public ProductsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop the current pages and call
            // getItem again. This is needed because setItems replaces the whole list with new
            // fragment instances.
            return POSITION_NONE;
        }

        /**
         * A null or empty list leaves zero pages. Each fragment gets the route params. isDefault
         * is true where indexOf returns 0, which is the first item and any later item equal to it.
         */
        public void setItems(List<FilterItem> items) {
            fragments = new ArrayList<>();
            if (items == null || items.isEmpty()) {
                notifyDataSetChanged();
                return;
            }

            for (FilterItem item : items) {
                SameImageProductsFragment fragment = SameImageProductsFragment.newInstance(item, params, items.indexOf(item) == 0);
                fragments.add(fragment);
            }

            notifyDataSetChanged();
        }
    }
}
