/*
 * Connects the fragment's bound fields and click handlers to views in the inflated layout, and
 * releases them again. The constructor looks up each view by id, and ButterKnife throws with the
 * quoted field description if one is missing or has the wrong type. The select-all box and delete
 * view also get listeners that forward to onClickCheckBoxAll and onClickDelete. unbind clears
 * those fields and listeners, so the fragment stops reacting to clicks.
 */
package com.gallavan.app.user.collect.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GoodsFailureFragment_ViewBinding implements Unbinder {
    private GoodsFailureFragment target;

    /**
     * Kept so unbind can remove the click listeners it set on these two views.
     */
    private View viewCbAll;

    private View viewDelete;

    @UiThread
    public GoodsFailureFragment_ViewBinding(GoodsFailureFragment target, View source) {
    this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GWDRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mEditLayout = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mVEmptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'mVEmptyLayout'");
    target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'mCBAll' and method 'onClickCheckBoxAll'");
    viewCbAll = view;
    target.mCBAll = Utils.castView(view, R.id.cb_all, "field 'mCBAll'", CheckBox.class);
    // DebouncingOnClickListener lets through only the first of several clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickCheckBoxAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mTVDelete' and method 'onClickDelete'");
    viewDelete = view;
    target.mTVDelete = Utils.castView(view, R.id.delete, "field 'mTVDelete'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickDelete();
      }
    });
    }

    @Override
    public void unbind() {
    GoodsFailureFragment target = this.target;
    // target is cleared on the first call, so a second unbind returns here and does nothing.
    if (target == null) return;
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mEditLayout = null;
    target.mVEmptyLayout = null;
    target.mStatePageView = null;
    target.mCBAll = null;
    target.mTVDelete = null;

    // Removing the listeners stops these views from calling back into the fragment after unbind.
    viewCbAll.setOnClickListener(null);
    viewCbAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    }
}
