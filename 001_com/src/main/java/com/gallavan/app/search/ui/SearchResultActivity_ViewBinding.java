/*
 * Binds a SearchResultActivity to its layout. Eleven views are looked up by id and assigned to the
 * activity: the app bar, the drawer parts, the tab layout, the view pager, two recycler views, a
 * price range error tip, the state page view and the expand category view. Five controls then get
 * debounced click listeners that forward camera, filter submit, filter reset, search word area and
 * back taps to matching activity methods. The binding itself stores no view or listener.
 */
package com.gallavan.app.search.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.search.R$id;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;

public class SearchResultActivity_ViewBinding implements Unbinder {
    @UiThread
    public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
        // Plain findRequiredView returns an untyped View, so these fields are checked only for
        // presence; findRequiredViewAsType also checks the class and throws on a mismatch.
        target.mAppBar = Utils.findRequiredView(source, R$id.app_bar, "field 'mAppBar'");
        target.mDrawerStatusBarView = Utils.findRequiredView(source, R$id.drawer_status_bar_view, "field 'mDrawerStatusBarView'");
        target.mTabLayout = Utils.findRequiredViewAsType(source, R$id.tab_layout, "field 'mTabLayout'", GWDTabLayout.class);
        target.mFilterRecyclerView = Utils.findRequiredViewAsType(source, R$id.filter_recycler_view, "field 'mFilterRecyclerView'", RecyclerView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R$id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R$id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
        // The right menu is bound as a plain ViewGroup, so any container type in the layout passes
        // the cast.
        target.mMenuRightLayout = Utils.findRequiredViewAsType(source, R$id.menu_right_layout, "field 'mMenuRightLayout'", ViewGroup.class);
        target.mLabelRecyclerView = Utils.findRequiredViewAsType(source, R$id.search_word_recycler_view, "field 'mLabelRecyclerView'", RecyclerView.class);
        target.mPriceRangeErrorTip = Utils.findRequiredView(source, R$id.price_range_error_tip, "field 'mPriceRangeErrorTip'");
        target.mStatePageView = Utils.findRequiredViewAsType(source, R$id.state_page_view, "field 'mStatePageView'", StatePageView.class);
        target.mExpandCategoryView = Utils.findRequiredViewAsType(source, R$id.expand_category_view, "field 'mExpandCategoryView'", ExpandCategoryView.class);
        Utils.findRequiredView(source, R$id.iv_camera, "method 'onClickCamera'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCamera();
            }
        });
        // The sure control submits filters and cancel resets them; both ids are required, so a
        // layout lacking either button fails to bind.
        Utils.findRequiredView(source, R$id.sure, "method 'onClickSubitFilter'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSubitFilter();
            }
        });
        Utils.findRequiredView(source, R$id.cancel, "method 'onClickResetFilters'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickResetFilters();
            }
        });
        // Taps anywhere on the search word layout reach onClickSearchWordLayout. The debouncing
        // listener ignores further taps until the main thread re-enables clicks, so a quick double
        // tap calls the method once.
        Utils.findRequiredView(source, R$id.search_word_layout, "method 'onClickSearchWordLayout'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearchWordLayout();
            }
        });
        Utils.findRequiredView(source, R$id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
