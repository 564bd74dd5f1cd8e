/*
 * Binds GoodsDownFragment's layout views to its @BindView fields and routes clicks on the two
 * check boxes and the delete text to the fragment's @OnClick handlers. Each lookup throws if the
 * id is missing or the view has another type. No references are kept here, and unbind has an empty
 * body, so the fields and listeners stay set after it is called.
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

public class GoodsDownFragment_ViewBinding implements Unbinder {
  @UiThread
  public GoodsDownFragment_ViewBinding(GoodsDownFragment target, View source) {
    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GWDRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mEditLayout = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    // One lookup serves both the field and the click handler for this view.
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'mCBAll' and method 'onClickCheckBoxAll'");
    target.mCBAll = Utils.castView(view, R.id.cb_all, "field 'mCBAll'", CheckBox.class);
    // DebouncingOnClickListener ignores a repeat click posted before the first one has run, so a
    // double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCheckBoxAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_all_stk, "field 'mCBAllStk' and method 'onClickCheckBoxAllStk'");
    target.mCBAllStk = Utils.castView(view, R.id.cb_all_stk, "field 'mCBAllStk'", CheckBox.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCheckBoxAllStk();
      }
    });
    // These two views take no clicks, so they are only looked up.
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'mTVDelete' and method 'onClickDelete'");
    target.mTVDelete = Utils.castView(view, R.id.delete, "field 'mTVDelete'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
  }

    @Override
    public void unbind() {
    }
}
