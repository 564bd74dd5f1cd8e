/*
 * Screen that shows products in one pager page per child category, with a tab strip and an
 * expandable category grid kept in step. LowestViewModel feeds it through LiveData: a category
 * tree, sort items and error results. It starts in the loading state and calls refreshWithFilters
 * once. DataSourceObserver then hides the state page and rebuilds tabs, pages and grid, selecting
 * index 0. A tab pick selects the same grid index, and a grid click collapses the tabs and selects
 * that tab. Sort items are forwarded to A2FViewModel.
 */
package com.gallavan.app.lowest;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.app.R;
import com.gallavan.app.databinding.ActivityLowestLayoutBinding;
import com.gallavan.app.lowest.vm.A2FViewModel;
import com.gallavan.app.lowest.vm.LowestViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.app.lowest.ui.LowestProductFragment;
import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/lowest/ui")
public class LowestActivity extends BaseActivity<ActivityLowestLayoutBinding> {

    private LowestViewModel viewModel;
    /**
     * Read by DataSourceObserver through the activity. It is assigned in onCreate after the
     * observers are registered, which works because LiveData delivers only once the activity is
     * started.
     */
    private ProductPagerAdapter pagerAdapter;

    @Override
    @NonNull
    public ActivityLowestLayoutBinding createViewBinding() {
        return ActivityLowestLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);

        getViewBinding().statePageView.interceptorClick();
        getViewBinding().statePageView.setBackgroundColor(Color.parseColor("#F8F9F8"));
        getViewBinding().statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.lowest_product_empty);
        // Retrying from the error page shows loading again and repeats the same request.
        getViewBinding().statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewBinding().statePageView.show(StatePageView.State.loading);
                viewModel.refreshWithFilters();
            }
        });
        // The page stays in loading until tab data arrives or the error observer switches it to
        // neterr or empty.
        getViewBinding().statePageView.show(StatePageView.State.loading);

        A2FViewModel filterViewModel = new ViewModelProvider(this).get(A2FViewModel.class);
        viewModel = new ViewModelProvider(this).get(LowestViewModel.class);
        viewModel.getErrorData().observe(this, new Observer<LowestViewModel.ProductsResult>() {
            @Override
            public void onChanged(LowestViewModel.ProductsResult productsResult) {
                // Only results with isSuccess true change the page: network errors per
                // ExceptionManager show neterr, any other error shows empty. Null or non-success
                // results leave the page unchanged.
                if (productsResult != null && productsResult.isSuccess()) {
                    if (ExceptionManager.isNetErr(productsResult.getError())) {
                        getViewBinding().statePageView.show(StatePageView.State.neterr);
                    } else {
                        getViewBinding().statePageView.show(StatePageView.State.empty);
                    }
                }
            }
        });
        viewModel.getTabData().observe(this, new DataSourceObserver(this));
        viewModel.getSortData().observe(this, new Observer<FilterItem>() {
            @Override
            public void onChanged(FilterItem filterItem) {
                // postValue hands the sort item to A2FViewModel asynchronously on the main thread,
                // not during this callback.
                filterViewModel.getFilterItem().postValue(filterItem);
            }
        });

        pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager());
        getViewBinding().viewPager.setAdapter(pagerAdapter);

        getViewBinding().expandCategoryView.setCallback(new CategoryExpandCallback(this));
        // Clicking the category view itself collapses the tab layout's expanded state.
        getViewBinding().expandCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewBinding().tabLayout.setExpand(false);
            }
        });
        getViewBinding().tabLayout.setCallback(new TabSelectListener(this));
        getViewBinding().tabLayout.bindViewPager(getViewBinding().viewPager);

        // The only load started here; later loads come from the error-page retry.
        viewModel.refreshWithFilters();
        getViewBinding().imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens search with market zdm and the lowest radio option set to 1.
                SearchParam param = new SearchParam.Builder()
                        .setMarket("zdm")
                        .putRadio("lowest", "1")
                        .build();
                Router.getInstance().openSearch(LowestActivity.this, param, null);
            }
        });
    }

    /**
     * Pages live in a list that updateItems rebuilds wholesale.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page and keeps the others at
     * STARTED.
     */
    private class ProductPagerAdapter extends FragmentStatePagerAdapter {

        private List<LowestProductFragment> fragments = new ArrayList<>();
        public ProductPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void updateItems(FilterItem item) {
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            fragments.clear();
            // A null item, or one without children, leaves the pager with zero pages.
            if (item != null && item.hasChilds()) {
                for (FilterItem subItem : item.subitems) {
                    // Only the first child gets true as the second argument: children [A, B, C]
                    // give true, false, false. indexOf matches by equals, so a child equal to the
                    // first would also get true.
                    fragments.add(LowestProductFragment.Companion.INSTANCE(subItem, item.subitems.indexOf(subItem) == 0));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // An empty list or a position past its end returns null rather than throwing.
            if (fragments == null) {
                return null;
            }
            if (fragments.isEmpty()) {
                return null;
            }
            if (fragments.size() <= position) {
                return null;
            }
            return fragments.get(position);
        }
    }

    /**
     * Tab-strip callbacks read the activity through a weak reference and return early once it is
     * gone.
     */
    private class TabSelectListener implements GWDTabLayout.Callback {
        private WeakReference<LowestActivity> activityRef;

        public TabSelectListener(LowestActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSelectIndex(int index, FilterItem item) {
            if (this.activityRef.get() == null) {
                return;
            }
            if (item != null) {
                // Sends event 900006 with a position label made of a fixed prefix and the tab's
                // name.
                Tracker.with(getContext())
                        .param("position", String.format("历史新低价-%s", item.name))
                        .event("900006");
            }
            // Keeps the grid's selection on the same index as the chosen tab.
            activityRef.get().getViewBinding().expandCategoryView.selectIndex(index);
        }

        @Override
        public void onToggleExpand(boolean isExpand) {
            if (this.activityRef.get() == null) {
                return;
            }
            activityRef.get().getViewBinding().expandCategoryView.toggleExpaned(isExpand);
        }

        @Override
        public void onBindTabLayout(RecyclerView.ViewHolder viewHolder, FilterItem item, int index, boolean isSelected) {
            if (this.activityRef.get() == null) {
                return;
            }
            TextView titleTextView = viewHolder.itemView.findViewById(com.gallavan.app.lowest.R.id.title);
            titleTextView.setText(item.name);
            // Selected tabs get darker text and show the slide indicator. Others hide it with
            // GONE, so it takes no space.
            titleTextView.setTextColor(Color.parseColor(isSelected ? "#111111" : "#444444"));
            viewHolder.itemView.findViewById(R.id.slideView).setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Supplies and styles the grid's item views and turns a grid click into a tab selection.
     */
    private class CategoryExpandCallback implements ExpandCategoryView.Callback {
        private WeakReference<LowestActivity> activityRef;

        public CategoryExpandCallback(LowestActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void bindView(int position, FilterItem item, boolean isSelected, View itemView) {
            if (this.activityRef.get() == null) {
                return;
            }
            TextView titleTextView = itemView.findViewById(com.gallavan.app.lowest.R.id.title);
            titleTextView.setText(item.name);
            // Selected grid items use red text and the selected background drawable. Unselected
            // items use grey text and the unselected drawable.
            titleTextView.setTextColor(Color.parseColor(isSelected ? "#FF463D" : "#444444"));
            titleTextView.setBackgroundResource(isSelected ? R.drawable.expand_category_item_select_selector : R.drawable.expand_category_item_unselect_selector);
        }

        @Override
        public void onClickItemCategory(FilterItem item, int index) {
            if (this.activityRef.get() == null) {
                return;
            }
            // Collapses the grid first, then moves the tab strip to the clicked index.
            activityRef.get().getViewBinding().tabLayout.setExpand(false);
            activityRef.get().getViewBinding().tabLayout.selectByIndex(index);
        }

        @Override
        public View createItemView() {
            // Item views are built in code. Each is given the title id so that bindView's
            // findViewById finds it, and is sized from the dp_44 and sp_13 dimensions in pixels.
            GWDTextView titleTextView = new GWDTextView(activityRef.get().getContext());
            titleTextView.setId(com.gallavan.app.lowest.R.id.title);
            ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, activityRef.get().getResources().getDimensionPixelSize(R.dimen.dp_44));
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setLayoutParams(itemLayoutParams);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activityRef.get().getResources().getDimensionPixelSize(R.dimen.sp_13));
            return titleTextView;
        }
    }

    /**
     * Each category-tree value replaces everything: it hides the state page, reloads the tabs,
     * rebuilds the pages and fills the grid. Both the tab strip and the grid are then reset to
     * index 0.
     */
    private class DataSourceObserver implements Observer<FilterItem> {
        private WeakReference<LowestActivity> activityRef;

        public DataSourceObserver(LowestActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onChanged(FilterItem filterItem) {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().getViewBinding().statePageView.hide();
            activityRef.get().getViewBinding().tabLayout.setDataSource(filterItem);
            activityRef.get().getViewBinding().tabLayout.selectByIndex(0);
            activityRef.get().pagerAdapter.updateItems(filterItem);
            // The offscreen limit equals the page count, so every page stays created: 5 children
            // give a limit of 5. With 0 pages, ViewPager raises the limit to its minimum of 1.
            activityRef.get().getViewBinding().viewPager.setOffscreenPageLimit(activityRef.get().pagerAdapter.getCount());
            // A null tree passes null to the grid as its data source.
            activityRef.get().getViewBinding().expandCategoryView.setDataSources(filterItem == null ? null : filterItem.subitems);
            activityRef.get().getViewBinding().expandCategoryView.selectIndex(0);
        }
    }

    @Override
    protected void marginTopHeight(int statusBarHeight) {
        super.marginTopHeight(statusBarHeight);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().relativeLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        getViewBinding().relativeLayout.setLayoutParams(layoutParams);
    }
}
