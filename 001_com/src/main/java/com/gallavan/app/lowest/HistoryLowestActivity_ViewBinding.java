/*
 * Binds HistoryLowestActivity's annotated view fields and its back and search click handlers to
 * the views under source. Each findRequired call throws when its view is absent or has the wrong
 * type, and the field or method named in its message appears in the error. Clicks go through
 * DebouncingOnClickListener, so a rapid repeat of the same click is dropped.
 */
package com.gallavan.app.lowest;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public class HistoryLowestActivity_ViewBinding implements Unbinder {
    @UiThread
    public HistoryLowestActivity_ViewBinding(HistoryLowestActivity target, View source) {
        target.ivTopBackground   = Utils.findRequiredViewAsType(source, R.id.top_background, "field 'ivTopBackground'", ImageView.class);
        target.appBar            = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", RelativeLayout.class);
        target.viewPager         = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.statePageView     = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        target.tabCategoryLayout = Utils.findRequiredViewAsType(source, R.id.tab_category_layout, "field 'tabCategoryLayout'", TabCategoryLayout.class);
        target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'categoryRecyclerView'", GWDRecyclerView.class);
        target.drawerLayout      = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        // menuLayout is looked up as a plain View because the field is declared as View.
        target.menuLayout        = Utils.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'");

        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled.
        Utils.findRequiredView(source, R.id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });

        Utils.findRequiredView(source, R.id.iv_search, "method 'onClickSearch'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearch();
            }
        });
    }

    /**
     * Empty, so the bound fields and click listeners stay in place after unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
