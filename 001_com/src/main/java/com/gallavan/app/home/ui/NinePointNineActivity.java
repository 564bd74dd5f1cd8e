/*
 * Shows product categories as tabs over a ViewPager, with one GWDTabNinePointNineProductFragment
 * per category, fed by NinePointNineViewModel. onCreate sets the content through data binding,
 * pads the toolbar and header for the status bar, and configures the state pages. It then calls
 * initViewPager, which links TabCategoryLayout to the pager and calls observeData. observeData
 * seeds a loading state and starts a refresh. State updates then drive the state page and
 * binding.loadState, and category updates rebuild the pager through
 * FilterPagerAdapter.setFilterItems.
 */
package com.gallavan.app.home.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.app.databinding.NinePointNineBinding;
import com.gallavan.app.home.vm.NinePointNineViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.activity.BaseActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.TabCategoryLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NinePointNineActivity extends BaseActivity  implements TabCategoryLayout.CallBack  {

    /**
     * Data binding for activity_nine_point_nine. Besides giving access to the views, it stores the
     * current LoadState and the hasCategories flag for the layout.
     */
    private NinePointNineBinding binding;

    private NinePointNineActivity.FilterPagerAdapter pagerAdapter;
    private NinePointNineViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view comes from DataBindingUtil. ButterKnife.bind afterwards only attaches
        // the @OnClick back handler.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_nine_point_nine);
        ButterKnife.bind(this);
        setupStatusBar();
        // The cast requires the toolbar to sit directly in a ConstraintLayout.
        if (isTranslucentStatusBar()) {
            ((ConstraintLayout.LayoutParams)binding.toolbar.getLayoutParams()).topMargin = LayoutUtils.statusBarHeight(getApplicationContext());
        }
        // The header grows by the status bar height whether or not the bar is translucent; for
        // example, a 200 px header with a 60 px bar becomes 260 px.
        binding.headerBackground.getLayoutParams().height = binding.headerBackground.getLayoutParams().height + LayoutUtils.statusBarHeight(getApplicationContext());

        viewModel = ViewModelProviders.of(this).get(NinePointNineViewModel.class);
        binding.statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        binding.statePageView.getEmptyPage().text1.setText(getString(R.string.empty_tip_filter));
        binding.statePageView.getEmptyPage().text2.setText(getString(R.string.empty_tip_filter_suggest));
        // retryLoad flags loading on the LoadState held in the binding, which is non-null by the
        // time the error page can be shown.
        binding.statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
                viewModel.refresh();
            }
        });
        initViewPager();
    }


    private void initViewPager() {
        pagerAdapter = new NinePointNineActivity.FilterPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabCategoryLayout.setCallBack(this);
        binding.tabCategoryLayout.setupWithViewPager(binding.viewPager);

        observeData();
    }

    private void observeData() {
        // When loading ends, the state page is hidden first and then shown as empty or as a net
        // error, with empty taking priority. If neither flag is set, the content stays visible.
        // The same state is also pushed into the binding for the layout's expressions.
        viewModel.getStateLive().observe(this, new Observer<NinePointNineViewModel.LoadState>() {
            @Override
            public void onChanged(NinePointNineViewModel.LoadState loadState) {
                if (loadState.loading == false) {
                    binding.statePageView.hide();
                    if (loadState.empty) {
                        binding.statePageView.show(StatePageView.State.empty);
                    } else if (loadState.failed) {
                        binding.statePageView.show(StatePageView.State.neterr);
                    }
                } else {
                    binding.statePageView.show(StatePageView.State.loading);
                }
                binding.setLoadState(loadState);
            }
        });

        viewModel.getCategoriesLive().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(List<FilterItem> filterItems) {
                // hasCategories is true only for a non-null, non-empty list. An empty or null
                // update leaves the tabs and the pager as they were.
                binding.setHasCategories(filterItems != null && filterItems.size() > 0);
                if (filterItems != null && filterItems.size() > 0) {
                    binding.tabCategoryLayout.updateCategories(filterItems);
                    pagerAdapter.setFilterItems(filterItems);
                    // The limit is set to the category count, so no category page is destroyed
                    // when switching between tabs.
                    binding.viewPager.setOffscreenPageLimit(filterItems.size());
                }
            }
        });

        // postValue delivers the seeded loading state to the observer on the main thread, so the
        // loading page shows and the binding holds a LoadState before any result arrives.
        NinePointNineViewModel.LoadState loadState = new NinePointNineViewModel.LoadState();
        loadState.loading = true;
        viewModel.getStateLive().postValue(loadState);
        viewModel.refresh();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    public void onClickItemCategory(int position, FilterItem filterItem) {
        // A category tap only logs an event; the page switch comes from the link between the tab
        // layout and the pager.
        EventTracker.getInstance(this).onEvent("1400002");
    }

    @Override
    public void bindView(CategoryAdapter.Holder holder, boolean isSelected, FilterItem item) {
        holder.setText(R.id.title, item.name);
        holder.getView(R.id.select_view).setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    private void retryLoad() {
        // Mutates the LoadState already held by the binding and sets it again so the layout picks
        // up the change.
        binding.getLoadState().loading = true;
        binding.setLoadState(binding.getLoadState());
        binding.statePageView.show(StatePageView.State.loading);
    }

    /**
     * Rebuilds every page when the categories change. getItemPosition returns POSITION_NONE, so
     * notifyDataSetChanged drops all current pages.
     */
    private class FilterPagerAdapter extends FragmentPagerAdapter {

        private List<FilterItem> filterItems = new ArrayList<>();
        private List<GWDTabNinePointNineProductFragment> fragments = new ArrayList<>();
        /**
         * Offset added to positions in getItemId. Raising it by the old page count gives every
         * rebuilt set ids that have not been used before: 3 pages use ids 0 to 2, and the next set
         * starts at 3.
         */
        private long baseId = 0;

        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter finds an existing fragment by this id, so fresh ids stop old
            // fragments from being reused for new categories.
            return baseId + position;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public void setFilterItems(List<FilterItem> items) {
            filterItems.clear();
            filterItems.addAll(items);
            // baseId must be raised while fragments still holds the old count, so this line has to
            // stay before the clear.
            baseId += fragments.size();
            fragments.clear();
            for (FilterItem item : items) {
                // The second argument is true only for the first category in the list.
                GWDTabNinePointNineProductFragment fragment = GWDTabNinePointNineProductFragment.newInstance(item.key, items.indexOf(item) == 0);
                fragments.add(fragment);
            }
            notifyDataSetChanged();
        }
    }
}
