/*
 * Assigns IndexTaoCouponActivity's package-private view fields and wires its click handlers to
 * views found under the given root. Each lookup uses the required-view helpers, which fail with
 * the quoted field or method name when an id is missing or has the wrong type. So every id here
 * must exist in the layout the activity inflates.
 */
package com.gallavan.app.coupon.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.coupon.R;
import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public class IndexTaoCouponActivity_ViewBinding implements Unbinder {

    @UiThread
    public IndexTaoCouponActivity_ViewBinding(IndexTaoCouponActivity target, View source) {
        target.headerLayout = Utils.findRequiredView(source, R.id.headerLayout, "field 'headerLayout'");
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.navigationbar = Utils.findRequiredView(source, R.id.navigationbar, "field 'navigationbar'");

        View view;
        // One lookup fills the searchbar field and also receives the click handler that calls
        // onSearchBarClick.
        view = Utils.findRequiredView(source, R.id.searchbar, "field 'searchbar' and method 'onSearchBarClick'");
        target.searchbar = view;
        // A debouncing listener ignores a repeat click that follows too closely, so a double tap
        // starts one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchBarClick();
            }
        });

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.statePageView, "field 'statePageView'", StatePageView.class);

        view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onBackButtonClick'");
        // castView checks that the back button view really is an ImageView before it is stored.
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackButtonClick();
            }
        });

        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.tabCategoryLayout = Utils.findRequiredViewAsType(source, R.id.tabCategoryLayout, "field 'tabCategoryLayout'", TabCategoryLayout.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
        target.menuLayout = Utils.findRequiredView(source, R.id.menuLayout, "field 'menuLayout'");
        target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.categoryRecyclerView, "field 'categoryRecyclerView'", GWDRecyclerView.class);

        // The help button gets no field; it is looked up only to attach its click handler.
        Utils.findRequiredView(source, R.id.helpButton, "method 'onHelpButtonClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpButtonClick();
            }
        });
    }

    @Override
    public void unbind() {}
}
