/*
 * Fills the fragment's seven view fields from the inflated layout by view id, and nulls them again
 * on unbind. ButterKnife.bind in the fragment's initView is what creates this binding.
 */
package com.gallavan.app.coupon.ui;

import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TaoCouponProductFragment_ViewBinding implements Unbinder {
    private TaoCouponProductFragment target;

    public TaoCouponProductFragment_ViewBinding(TaoCouponProductFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the layout or the view
        // is of another type, so the layout and the field types must stay in step.
        target.mRVProduct = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRVProduct'", RecyclerView.class);
        target.mRVSubTags = Utils.findRequiredViewAsType(source, R.id.sub_recycler_view, "field 'mRVSubTags'", RecyclerView.class);
        target.mRVSort = Utils.findRequiredViewAsType(source, R.id.sort_recycler_view, "field 'mRVSort'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classiscFooter, "field 'classicsFooter'", ClassicsFooter.class);
    }

    @Override
    public void unbind() {
        TaoCouponProductFragment target = this.target;
        // A second unbind throws, because target is set to null on the next line before the fields
        // are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRVProduct = null;
        target.mRVSubTags = null;
        target.mRVSort = null;
        target.mRefreshLayout = null;
        target.mAppBarLayout = null;
        target.statePageView = null;
        target.classicsFooter = null;
    }
}
