package com.gallavan.app.coupon.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.AutoHeightViewPager;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GWDTabCouponAllHomeTopFragment_ViewBinding implements Unbinder {
    @UiThread
    public GWDTabCouponAllHomeTopFragment_ViewBinding(GWDTabCouponAllHomeTopFragment target, View source) {
        target.mRVProduct = c_2.c(source, R.id.mRVProduct, "field 'mRVProduct'", RecyclerView.class);
        target.mSortRV = c_2.c(source, R.id.mSortRV, "field 'mSortRV'", RecyclerView.class);
        target.mAppBar = c_2.c(source, R.id.mAppBar, "field 'mAppBar'", AppBarLayout.class);
        // mFilterDivider and mCategoriesLayout are declared as plain View, so no class is passed
        // for them.
        target.mFilterDivider = c_2.a(source, R.id.mFilterDivider, "field 'mFilterDivider'");
        target.statePageView = c_2.c(source, R.id.statePageView, "field 'statePageView'", StatePageView.class);
        target.mRefreshLayout = c_2.c(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.classicsFooter = c_2.c(source, R.id.classicsFooter, "field 'classicsFooter'", ClassicsFooter.class);
        target.mViewPager = c_2.c(source, R.id.mViewPager, "field 'mViewPager'", AutoHeightViewPager.class);
        target.magicIndicator = c_2.c(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.mCategoriesLayout = c_2.a(source, R.id.categories_layout, "field 'mCategoriesLayout'");
    }
}
