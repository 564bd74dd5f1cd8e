/*
 * Abstract binding for a screen built from a drawer, a coordinator with an app bar, a tabbed view
 * pager, a product list and a grid. The subclass maps all sixteen views and passes them in, and
 * four of them are kept as public fields. It also declares one bindable Boolean that the
 * subclass's setter fills and its bind pass turns into a visibility.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public abstract class HomeActivityIndextaocoupon2Binding extends ViewDataBinding {

    /**
     * Unlike the other bindable fields in this package it has no m prefix; the subclass reads it
     * as this.visible, and null ends up as GONE.
     */
    @Bindable
    protected Boolean visible;
    @NonNull
    public final LinearLayout toggleLayout;
    @NonNull
    public final RecyclerView productList;
    @NonNull
    public final GWDRecyclerView gridList;
    @NonNull
    public final DrawerLayout drawerLayout;

    /**
     * Sixteen views arrive in a fixed order. The four kept here are toggleLayout, productList,
     * gridList and drawerLayout; the rest are only held by the view tree.
     */
    protected HomeActivityIndextaocoupon2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout toggleLayout, RecyclerView productList, AppBarLayout appBarLayout, ImageView btnCategory, GWDRecyclerView gridList, CoordinatorLayout coordinatorLayout, DrawerLayout drawerLayout, View drawerOverlayer, TextView gridTitle, LinearLayout gridToolbar, ConstraintLayout layout, ImageView searchButton, ConstraintLayout searchLayout, StatePageView statePage, TabCategoryLayout tabCategoryLayout, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toggleLayout = toggleLayout;
        this.productList = productList;
        this.gridList = gridList;
        this.drawerLayout = drawerLayout;
    }
    /**
     * The subclass stores the value, marks bit 0x1 and requests a rebind.
     */
    public abstract void setVisible(@Nullable Boolean visible);
}
