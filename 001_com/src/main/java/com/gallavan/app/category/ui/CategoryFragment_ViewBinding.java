/*
 * Connects CategoryFragment to its layout. The constructor assigns six view fields from the root
 * view using their resource ids, and attaches click listeners to the search bar and scan views
 * that call onClickSearchBar and onClickSaoMa. a() undoes this by nulling those fields and
 * removing both listeners.
 */
package com.gallavan.app.category.ui;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment fragment;

  /**
   * The two clickable views are kept so that a() can remove their listeners.
   */
  private View searchBar;

  private View saoMaButton;

  public CategoryFragment_ViewBinding(CategoryFragment fragment, View view) {
    this.fragment = fragment;
    fragment.parentRecyclerView = b_2.b(view, R.id.category_rv_parent, "field 'parentRecyclerView'", RecyclerView.class);
    fragment.childRecyclerView = b_2.b(view, R.id.category_rv_child, "field 'childRecyclerView'", RecyclerView.class);
    fragment.statePageView = b_2.b(view, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    fragment.titleBar = b_2.b(view, R.id.title_bar, "field 'titleBar'", ConstraintLayout.class);
    fragment.topBg = b_2.a(view, R.id.top_bg, "field 'topBg'");
    fragment.bottomBg = b_2.a(view, R.id.bottom_bg, "field 'bottomBg'");
    View view1 = b_2.a(view, R.id.search_bar, "method 'onClickSearchBar'");
    searchBar = view1;
    view1.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        fragment.onClickSearchBar();
      }
    });
    View view2 = b_2.a(view, R.id.sao_ma, "method 'onClickSaoMa'");
    saoMaButton = view2;
    view2.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        fragment.onClickSaoMa();
      }
    });
  }

  @Override
  public void a() {
    CategoryFragment fragment = this.fragment;
    // fragment is set to null before anything else is cleared, so a second call throws
    // IllegalStateException instead of clearing again.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.parentRecyclerView = null;
    fragment.childRecyclerView = null;
    fragment.statePageView = null;
    fragment.titleBar = null;
    fragment.topBg = null;
    fragment.bottomBg = null;

    searchBar.setOnClickListener(null);
    searchBar = null;
    saoMaButton.setOnClickListener(null);
    saoMaButton = null;
  }
}
