package com.gallavan.app.mine.ui;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.gallavan.app.R;
import com.gallavan.app.common.widget.StatePageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Connects the layout views and click handlers to the activity fields. unbind releases all of
 * them.
 */
public class BrowsingHistoryActivity_ViewBinding implements Unbinder {
  private BrowsingHistoryActivity target;

  private View editView;

  private View deleteView;

  private View backView;

  private View allLayoutView;

  public BrowsingHistoryActivity_ViewBinding(final BrowsingHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mRVProduct = b_2.b(source, R.id.recycler_view, "field 'mRVProduct'", RecyclerView.class);
    target.mAppBar = b_2.b(source, R.id.appbar, "field 'mAppBar'", RelativeLayout.class);
    target.mProductTitle = b_2.a(source, R.id.item_group_title_layout, "field 'mProductTitle'");
    target.mGroupTitle = b_2.b(source, R.id.group_title, "field 'mGroupTitle'", TextView.class);
    target.statePageView = b_2.b(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.mRefreshLayout = b_2.b(source, R.id.smartRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mBottomLayout = b_2.b(source, R.id.edit_layout, "field 'mBottomLayout'", ConstraintLayout.class);
    // The edit view serves both as the mTVEdit field and as the click target for onClickEdit, and
    // it is kept so its listener can be cleared later.
    view = b_2.a(source, R.id.edit, "field 'mTVEdit' and method 'onClickEdit'");
    target.mTVEdit = b_2.c(view, R.id.edit, "field 'mTVEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickEdit();
      }
    });
    target.mIVAll = b_2.b(source, R.id.iv_check_all, "field 'mIVAll'", ImageView.class);
    view = b_2.a(source, R.id.delete, "field 'mTVDelete' and method 'onClickDelete'");
    target.mTVDelete = b_2.c(view, R.id.delete, "field 'mTVDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickDelete();
      }
    });
    target.ivCheckZ = b_2.b(source, R.id.check_icon_z, "field 'ivCheckZ'", ImageView.class);
    // back and all_layout are bound only as click targets and have no activity field.
    view = b_2.a(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickBack();
      }
    });
    view = b_2.a(source, R.id.all_layout, "method 'onClickAll'");
    allLayoutView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickAll();
      }
    });
  }

  @Override
  public void unbind() {
    BrowsingHistoryActivity target = this.target;
    // target is nulled first, so a second unbind call always throws instead of clearing twice.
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

    // Listeners are removed so the views no longer reference the activity after unbinding.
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
