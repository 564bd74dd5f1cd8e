/*
 * Binds GWDCollectionFragment to its inflated layout with ButterKnife. The constructor looks up
 * eight required views and assigns them to the fragment's fields. It then finds six clickable
 * views and routes their clicks to the fragment's handler methods. Each clickable view is kept in
 * a field so unbind can detach its listener later. unbind may run only once; afterwards the
 * fragment's view fields are null and none of the six views holds a listener that refers back to
 * it.
 */
package com.gallavan.app.collection;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.app.common.widget.GWDViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GWDCollectionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private GWDCollectionFragment target;

  private View editView;
  private View loginView;
  private View searchView;
  private View sortView;
  private View resetView;
  private View sureView;

  /**
   * Utils.findRequiredView and findRequiredViewAsType throw, naming the field, when an id is
   * absent from source or has the wrong type. So every id listed here must exist in the layout
   * with a matching view class.
   */
  public GWDCollectionFragment_ViewBinding(final GWDCollectionFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", GWDViewPager.class);
    target.contentAppBar = Utils.findRequiredView(source, R.id.content_app_bar, "field 'contentAppBar'");
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", ConstraintLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", FrameLayout.class);
    target.rightRV = Utils.findRequiredViewAsType(source, R.id.filter_recyclerview, "field 'rightRV'", RecyclerView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", ConstraintLayout.class);
    View view;
    // The edit view both fills tvEdit and is wired to onClickEdit, so it is looked up once and
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.edit, "field 'tvEdit' and method 'onClickEdit'");
    target.tvEdit = Utils.castView(view, R.id.edit, "field 'tvEdit'", TextView.class);
    editView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    // The login, search, sort, reset and confirm views only need click handling, so they get no
    // fragment field; the local reference is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.login, "method 'onClickLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onClickSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_tv, "method 'onClickSortTV'");
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSortTV();
      }
    });
    view = Utils.findRequiredView(source, R.id.kind_reset, "method 'onClickReset'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.kind_sure, "method 'onClickKindeSure'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKindeSure();
      }
    });
  }

  @Override
  public void unbind() {
    GWDCollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
    target.contentAppBar = null;
    target.loginLayout = null;
    target.drawerLayout = null;
    target.searchLayout = null;
    target.rightRV = null;
    target.rightLayout = null;
    target.tvEdit = null;

    // Listeners are removed before the views are dropped because each anonymous listener captures
    // target and would otherwise keep the fragment reachable from the view tree.
    editView.setOnClickListener(null);
    editView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
