/*
 * Shows a screen of coupon tabs. The activity loads the tab list through an activity-scoped
 * GWDLargeCouponViewModel, builds one GWDBigCouponFragment per tab inside a ViewPager, and keeps
 * TabCategoryLayout tied to that pager. While the tabs load, StatePageView covers the screen with
 * a loading page. If a Categories result arrives instead of tabs, it switches to a network-error
 * page or an empty page. The first tab's fragment looks up this same ViewModel instance, so the
 * activity and that fragment share one typed-result stream and each keeps only its own content
 * type.
 */
package com.gallavan.app.home.ui;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.core.ui.activity.BaseActivity;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.gallavan.app.home.viewmodel.GWDLargeCouponViewModel;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class GWDBigCouponActivity extends BaseActivity implements TabCategoryLayout.CallBack {

    @BindView(R.id.tab_category_layout)
    TabCategoryLayout tabCategoryLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.top_background)
    ImageView ivTopBg;
    @BindView(R.id.app_bar)
    RelativeLayout appBar;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    /**
     * Scoped to this activity. The first tab's fragment gets this same instance, and every other
     * tab's fragment creates its own.
     */
    private GWDLargeCouponViewModel viewModel;

    private CouponPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwd_big_coupon);
        // Binding has to come first because the bound views are used right away in the rest of
        // onCreate.
        ButterKnife.bind(this);
        setupStatusBar();
        // With fitsSystemWindows(false) the layout is drawn under the status bar, so the block
        // below makes room for the bar when it is translucent.
        ImmersionBar.with(this).fitsSystemWindows(false).init();
        if (isTranslucentStatusBar()) {
            int statusHeight = LayoutUtils.statusBarHeight(getApplicationContext());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            // Moves the app bar down by exactly the status bar height so its controls are not
            // covered.
            layoutParams.topMargin = statusHeight;
            appBar.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams params = ivTopBg.getLayoutParams();
            // The header background grows by the same amount so it still fills the area behind the
            // status bar. For example, if dpToPx returns 300 px and the status bar is 72 px, the
            // height becomes 372 px.
            params.height = LayoutUtils.dpToPx(GWDBigCouponActivity.this, 100.0F) + statusHeight;
            ivTopBg.setLayoutParams(params);
        }

        tabCategoryLayout.setupWithViewPager(viewPager);
        tabCategoryLayout.setCallBack(GWDBigCouponActivity.this);

        adapter = new CouponPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // The loading page covers the pager until either the tab list or a Categories result
        // arrives.
        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText(getString(R.string.empty_tip_filter));
        statePageView.getEmptyPage().text2.setText(getString(R.string.empty_tip_filter_suggest));
        // Retrying from the error page restores the loading page and goes through the same
        // reload(true) call as the first load.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.reload(true);
            }
        });

        viewModel = ViewModelProviders.of(this).get(GWDLargeCouponViewModel.class);
        viewModel.getTabs().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(List<FilterItem> filterItemList) {
                statePageView.hide();
                tabCategoryLayout.updateCategories(filterItemList);
                // Replaces all page fragments. Only the first item gets the flag that makes its
                // fragment share this activity's ViewModel.
                adapter.updateFragments(filterItemList);
                // Keeps every tab page alive offscreen, so with 5 tabs no page fragment is torn
                // down while swiping. An empty list gives 0, which ViewPager raises to its minimum
                // of 1.
                viewPager.setOffscreenPageLimit(filterItemList.size());
            }
        });

        viewModel.getTypedResult().observe(this, new Observer<GWDLargeCouponViewModel.ContentResult>() {
            @Override
            public void onChanged(GWDLargeCouponViewModel.ContentResult contentResult) {
                if (contentResult == null) {
                    return;
                }

                // Product results for the first tab arrive on this same shared LiveData, so they
                // are left to that fragment.
                if (contentResult.type != GWDLargeCouponViewModel.ContentResult.ContentType.Categories) {
                    return;
                }

                // Only a missing connection shows the retryable network-error page. Every other
                // error state shows the empty page.
                switch (contentResult.error.getState()) {
                    case UNCONNECTION: {
                        statePageView.show(StatePageView.State.neterr);
                        break;
                    }
                    default: {
                        statePageView.show(StatePageView.State.empty);
                    }
                }

            }
        });

        viewModel.reload(true);
    }

    @Override
    public void bindView(CategoryAdapter.Holder filterViewHolder, boolean selected, FilterItem filterItem) {
        filterViewHolder.setText(R.id.title, filterItem.name);
        filterViewHolder.getView(R.id.select_view).setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickItemCategory(int position, FilterItem item) {

        //大额券埋点
        Tracker.getInstance(this).onEvent("1500002");

    }

    @OnClick(R.id.back)
    void onClickBack(View v) {
        finish();
    }

    /**
     * Holds one fragment per tab in list order, so the page index matches the tab index.
     */
    private class CouponPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position must be below getCount().
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void updateFragments(List<FilterItem> items) {
            fragments.clear();
            if (items != null && !items.isEmpty()) {
                for (FilterItem item : items) {
                    // indexOf returns the first match, so an item equal to the first tab also gets
                    // true and shares the activity's ViewModel.
                    fragments.add(GWDBigCouponFragment.newInstance(item, items.indexOf(item) == 0));
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Starts this screen through the base builder, which takes the class to launch from
     * getActivityClass.
     */
    public static class CouponActivityLauncher extends BaseActivity.BaseBuilder {

        public CouponActivityLauncher(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getActivityClass() {
            return GWDBigCouponActivity.class;
        }

    }

}
