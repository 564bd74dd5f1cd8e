/*
 * Connects BrowsingHistoryActivity to its views. The constructor looks up each view under source
 * by id, stores it in the activity's field, and attaches click handlers that call the activity's
 * click methods. Views with handlers are also kept here so unbind can detach them. unbind clears
 * every field and listener and may run only once per binding.
 */
package com.gallavan.app.mine.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BrowsingHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private BrowsingHistoryActivity target;

  /**
   * Views that hold click listeners are kept only so unbind can remove those listeners.
   */
  private View editView;

  private View deleteView;

  private View backView;

  private View allLayoutView;

  public BrowsingHistoryActivity_ViewBinding(final BrowsingHistoryActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once, with the quoted field description, when the id is missing
    // or the view has a different type.
    target.mRVProduct = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRVProduct'", RecyclerView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", RelativeLayout.class);
    target.mProductTitle = Utils.findRequiredView(source, R.id.item_group_title_layout, "field 'mProductTitle'");
    target.mGroupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'mGroupTitle'", TextView.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'mBottomLayout'", ConstraintLayout.class);
    // The edit view is both a field and a click source, so it is found once, cast for the field
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.edit, "field 'mTVEdit' and method 'onClickEdit'");
    target.mTVEdit = Utils.castView(view, R.id.edit, "field 'mTVEdit'", TextView.class);
    editView = view;
    // The debouncing listener suppresses taps that arrive in quick succession, so a burst calls
    // onClickEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit();
      }
    });
    target.mIVAll = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mIVAll'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'mTVDelete' and method 'onClickDelete'");
    target.mTVDelete = Utils.castView(view, R.id.delete, "field 'mTVDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
    target.ivCheckZ = Utils.findRequiredViewAsType(source, R.id.check_icon_z, "field 'ivCheckZ'", ImageView.class);
    // back and all_layout only have click methods, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_layout, "method 'onClickAll'");
    allLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAll();
      }
    });
  }

  @Override
  public void unbind() {
    BrowsingHistoryActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRVProduct = null;
    target.mAppBar = null;
    target.mProductTitle = null;
    target.mGroupTitle = null;
    target.statePageView = null;
    target.mRefreshLayout = null;
    target.mBottomLayout = null;
    target.mTVEdit = null;
    target.mIVAll = null;
    target.mTVDelete = null;
    target.ivCheckZ = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    editView.setOnClickListener(null);
    editView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;
    allLayoutView.setOnClickListener(null);
    allLayoutView = null;
  }
}
