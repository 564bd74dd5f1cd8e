/*
 * Wires HistoryLowestActivity's fields and click handlers to views found in a source view, and
 * undoes this in unbind. The constructor assigns eight view fields and attaches back and search
 * listeners that call onClickBack and onClickSearch. unbind nulls those fields and removes the
 * listeners. It may run only once, because a second call finds target null and throws.
 */
package com.gallavan.app.historylowest;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public class HistoryLowestActivity_ViewBinding implements Unbinder {
  private HistoryLowestActivity target;

  private View backView;

  private View searchIconView;

  public HistoryLowestActivity_ViewBinding(final HistoryLowestActivity target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing or, for the typed form, if the view has
    // another class. The quoted text names the field in that message.
    target.ivTopBackground = Utils.findRequiredViewAsType(source, R.id.top_background_iv, "field 'ivTopBackground'", ImageView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.tabCategoryLayout = Utils.findRequiredViewAsType(source, R.id.tab_category_layout, "field 'tabCategoryLayout'", TabCategoryLayout.class);
    target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'categoryRecyclerView'", GWDRecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.menuLayout = Utils.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable post runs, so a
    // fast double tap on back calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_icon, "method 'onClickSearch'");
    searchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryLowestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any further unbind fail fast instead of nulling the fields
    // twice.
    this.target = null;

    target.ivTopBackground = null;
    target.appBar = null;
    target.viewPager = null;
    target.statePageView = null;
    target.tabCategoryLayout = null;
    target.categoryRecyclerView = null;
    target.drawerLayout = null;
    target.menuLayout = null;

    // The listeners are removed and the view references dropped, so neither keeps the activity
    // reachable.
    backView.setOnClickListener(null);
    backView = null;
    searchIconView.setOnClickListener(null);
    searchIconView = null;
  }
}
