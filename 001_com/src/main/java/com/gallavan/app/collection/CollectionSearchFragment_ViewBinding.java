/*
 * Connects CollectionSearchFragment's annotated fields and handlers to the views of its layout.
 * The constructor looks up each required view, assigns it to the matching fragment field, and
 * installs listeners that forward the editor action, root clicks and cancel-button clicks to the
 * fragment's methods. The three views that carry listeners are kept in their own fields so that
 * unbind can detach those listeners after it has nulled the fragment's fields.
 */
package com.gallavan.app.collection;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.app.user.collect.widget.CollectionStatePageView;

public class CollectionSearchFragment_ViewBinding implements Unbinder {
  private CollectionSearchFragment target;

  private View searchEtView;

  private View rootView;

  /**
   * Each findRequired call throws if the layout has no view with that id or the view is not of the
   * expected type, so the layout must contain every one of them.
   */
  public CollectionSearchFragment_ViewBinding(final CollectionSearchFragment target, View source) {
    this.target = target;

    View view;
    target.appBar = Utils.findRequiredViewAsType(source, R.id.search_app_bar, "field 'appBar'", LinearLayout.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", CollectionStatePageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_et, "field 'etSearch' and method 'onEditorAction'");
    target.etSearch = Utils.castView(view, R.id.search_et, "field 'etSearch'", EditText.class);
    searchEtView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    target.topDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onClickTopAppBar'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", ConstraintLayout.class);
    rootView = view;
    // The debouncing listener ignores a quick repeat click, so a double tap calls the handler only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopAppBar();
      }
    });
    // The cancel button is not stored in a fragment field; only its listener is bound, and the
    // view is kept here so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.tv_search_btn, "method 'onClickCancle'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancle();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionSearchFragment target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.statePageView = null;
    target.recyclerView = null;
    target.etSearch = null;
    target.topDivider = null;
    target.root = null;

    ((TextView) searchEtView).setOnEditorActionListener(null);
    searchEtView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }

  private View searchButtonView;
}
