/*
 * Binds the fragment's annotated view fields to views found in the inflated layout and clears them
 * again on unbind. The constructor looks up each required view by id, checks its type where a type
 * is given, and assigns it to the matching field on the target. unbind sets every one of those
 * fields to null so the fragment holds no views after its layout is gone.
 */
package com.gallavan.app.coupon.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.app.coupon.R;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.AutoHeightViewPager;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GWDTabCouponAllHomeTopFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private GWDTabCouponAllHomeTopFragment target;

    @Override
    public void unbind() {
        GWDTabCouponAllHomeTopFragment target = this.target;
        // Unbinding twice throws instead of clearing fields silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRVProduct = null;
        target.mSortRV = null;
        target.mAppBar = null;
        target.mFilterDivider = null;
        target.statePageView = null;
        target.mRefreshLayout = null;
        target.classicsFooter = null;
        target.mViewPager = null;
        target.magicIndicator = null;
        target.mCategoriesLayout = null;
    }

    @UiThread
    public GWDTabCouponAllHomeTopFragment_ViewBinding(GWDTabCouponAllHomeTopFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing from the layout or the view has
        // another type; the quoted field name labels that failure.
        target.mRVProduct = Utils.findRequiredViewAsType(source, R.id.mRVProduct, "field 'mRVProduct'", RecyclerView.class);
        target.mSortRV = Utils.findRequiredViewAsType(source, R.id.mSortRV, "field 'mSortRV'", RecyclerView.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.mAppBar, "field 'mAppBar'", AppBarLayout.class);
        // These two fields are plain Views, so only presence is checked, not type.
        target.mFilterDivider = Utils.findRequiredView(source, R.id.mFilterDivider, "field 'mFilterDivider'");
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.statePageView, "field 'statePageView'", StatePageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'classicsFooter'", ClassicsFooter.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", AutoHeightViewPager.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.mCategoriesLayout = Utils.findRequiredView(source, R.id.categories_layout, "field 'mCategoriesLayout'");
    }
}
