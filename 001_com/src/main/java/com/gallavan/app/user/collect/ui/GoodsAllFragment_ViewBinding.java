/*
 * Wires a GoodsAllFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields, and routes clicks on the two check boxes and the delete
 * text to the fragment's handlers. The three clickable views are also kept here so that unbind can
 * detach their listeners. unbind may run only once after the constructor, because it clears the
 * target and throws on a second call.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GoodsAllFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the binding has already been
   * cleared.
   */
  private GoodsAllFragment target;

  private View viewCbAll;

  private View viewCbAllStk;

  private View viewDelete;

  @UiThread
  public GoodsAllFragment_ViewBinding(GoodsAllFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GWDRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mEditLayout = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast; a missing id or a view of another type throws.
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'mCBAll' and method 'onClickCheckBoxAll'");
    target.mCBAll = Utils.castView(view, R.id.cb_all, "field 'mCBAll'", CheckBox.class);
    viewCbAll = view;
    // DebouncingOnClickListener ignores a repeat click posted before the first one has been
    // handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCheckBoxAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_all_stk, "field 'mCBAllStk' and method 'onClickCheckBoxAllStk'");
    target.mCBAllStk = Utils.castView(view, R.id.cb_all_stk, "field 'mCBAllStk'", CheckBox.class);
    viewCbAllStk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCheckBoxAllStk();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mTVDelete' and method 'onClickDelete'");
    target.mTVDelete = Utils.castView(view, R.id.delete, "field 'mTVDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
  }

    @Override
    public void unbind() {
      GoodsAllFragment target = this.target;
      // A second call to unbind lands here and throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mRecyclerView = null;
      target.mSmartRefreshLayout = null;
      target.mEditLayout = null;
      target.mCBAll = null;
      target.mCBAllStk = null;
      target.mTVDelete = null;

      // Listeners are removed before the references are dropped, so the views stop calling into
      // the fragment.
      viewCbAll.setOnClickListener(null);
      viewCbAll = null;
      viewCbAllStk.setOnClickListener(null);
      viewCbAllStk = null;
      viewDelete.setOnClickListener(null);
      viewDelete = null;
    }
}
