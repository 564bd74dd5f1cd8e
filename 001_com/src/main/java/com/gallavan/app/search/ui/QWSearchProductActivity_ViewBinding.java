/*
 * Connects the activity's view fields and click handlers to views found in a given root. Each
 * required view is looked up by id and cast to its field type, and five views get debouncing click
 * listeners that call back into the activity. unbind reverses this: it nulls the activity's view
 * fields and detaches the listeners. Because target is cleared first, a second unbind call throws.
 */
package com.gallavan.app.search.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;

public class QWSearchProductActivity_ViewBinding implements Unbinder {
  private QWSearchProductActivity target;

  private View rightLayoutView;

  private View kindResetView;

  private View kindSureView;

  private View backView;

  private View searchBarView;

  /**
   * Each lookup throws if the id is missing from source; the quoted description names the field or
   * method in that error.
   */
  public QWSearchProductActivity_ViewBinding(final QWSearchProductActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.mOpeartLayout = Utils.findRequiredViewAsType(source, R.id.kind_operat_layout, "field 'mOpeartLayout'", LinearLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    // right_layout is both a bound field and a click target, so it is fetched once as a plain View
    // and then cast.
    view = Utils.findRequiredView(source, R.id.right_layout, "field 'mRightLayout' and method 'onClickRight'");
    target.mRightLayout = Utils.castView(view, R.id.right_layout, "field 'mRightLayout'", ConstraintLayout.class);
    rightLayoutView = view;
    // DebouncingOnClickListener drops repeat clicks arriving in quick succession; the activity's
    // handlers add their own ClickGuard check on top.
    rightLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    target.mTVSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar_text, "field 'mTVSearchBar'", TextView.class);
    target.mRVKind = Utils.findRequiredViewAsType(source, R.id.kind_recycler_view, "field 'mRVKind'", RecyclerView.class);
    target.mBarLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'mBarLayout'", ConstraintLayout.class);
    // These two fields are declared as plain View in the activity, so no cast is needed.
    target.priceRangeErrorTip = Utils.findRequiredView(source, R.id.price_range_error_tip, "field 'priceRangeErrorTip'");
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ViewGroup.class);
    target.keyBoardView = Utils.findRequiredView(source, R.id.keyboard_view, "field 'keyBoardView'");
    target.tabCategoryLayout = Utils.findRequiredViewAsType(source, R.id.tab_category_layout, "field 'tabCategoryLayout'", TabCategoryLayout.class);
    view = Utils.findRequiredView(source, R.id.kind_reset, "method 'onClickKindReset'");
    kindResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKindReset(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kind_sure, "method 'onClickKindSure'");
    kindSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKindSure(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_bar, "method 'onClickSearchBar'");
    searchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchBar(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QWSearchProductActivity target = this.target;
    // Nulling target before clearing fields makes any later unbind call fail here instead of
    // touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.statePageView = null;
    target.mOpeartLayout = null;
    target.mDrawerLayout = null;
    target.mRightLayout = null;
    target.mTVSearchBar = null;
    target.mRVKind = null;
    target.mBarLayout = null;
    target.priceRangeErrorTip = null;
    target.parentLayout = null;
    target.keyBoardView = null;
    target.tabCategoryLayout = null;

    // Removing the listeners stops the views from keeping the binding's callbacks, and through
    // them the activity, reachable.
    rightLayoutView.setOnClickListener(null);
    rightLayoutView = null;
    kindResetView.setOnClickListener(null);
    kindResetView = null;
    kindSureView.setOnClickListener(null);
    kindSureView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchBarView.setOnClickListener(null);
    searchBarView = null;
  }
}
