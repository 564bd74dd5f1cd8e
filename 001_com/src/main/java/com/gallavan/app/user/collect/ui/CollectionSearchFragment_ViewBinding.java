/*
 * Connects CollectionSearchFragment to its inflated layout. Every field is filled by a required
 * lookup, so a missing id fails at bind time. Listeners are installed for the clear, cancel,
 * editor-action and text-change callbacks. The click listeners debounce taps and call the
 * fragment's handlers. The search field gets an editor-action listener that casts the reporting
 * view to EditText and passes the action id on. It also gets a TextWatcher that forwards only
 * afterTextChanged. The views and the watcher are kept so unbind can remove exactly those
 * listeners and null every bound field.
 */
package com.gallavan.app.user.collect.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.app.user.collect.widget.CollectionStatePageView;
import com.gallavan.core.view.GWDRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionSearchFragment_ViewBinding implements Unbinder {
  private CollectionSearchFragment target;

  private View viewClearSearchContent;

  private View viewEtSearch;

  /**
   * Kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher viewEtSearchTextWatcher;

  private View viewCancelTv;

  public CollectionSearchFragment_ViewBinding(final CollectionSearchFragment target, View source) {
    this.target = target;

    View view;
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", ConstraintLayout.class);
    target.topBlankDivider = Utils.findRequiredView(source, R.id.top_blank_divider, "field 'topBlankDivider'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", CollectionStatePageView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GWDRecyclerView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.clear_search_content, "field 'clearSearchContent' and method 'onClickClearSearch'");
    target.clearSearchContent = Utils.castView(view, R.id.clear_search_content, "field 'clearSearchContent'", ImageView.class);
    viewClearSearchContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClearSearch();
      }
    });
    // The search field serves three bindings at once: the field, the editor-action handler and the
    // after-text handler.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch', method 'onEditorActionSearch', and method 'onAfterTextChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    viewEtSearch = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The fragment's return value is passed straight back, so its false leaves the editor
        // action unconsumed.
        return target.onEditorActionSearch(Utils.castParam(textView, "onEditorAction", 0, "onEditorActionSearch", 0, EditText.class), actionId);
      }
    });
    // Only afterTextChanged forwards to the fragment; the other two callbacks are empty.
    viewEtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onAfterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtSearchTextWatcher);
    target.layout_background = Utils.findRequiredView(source, R.id.layout_background, "field 'layout_background'");
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClickCancel'");
    viewCancelTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.topBlankDivider = null;
    target.smartRefreshLayout = null;
    target.statePageView = null;
    target.root = null;
    target.recyclerView = null;
    target.clearSearchContent = null;
    target.etSearch = null;
    target.layout_background = null;

    viewClearSearchContent.setOnClickListener(null);
    viewClearSearchContent = null;
    ((TextView) viewEtSearch).setOnEditorActionListener(null);
    ((TextView) viewEtSearch).removeTextChangedListener(viewEtSearchTextWatcher);
    viewEtSearchTextWatcher = null;
    viewEtSearch = null;
    viewCancelTv.setOnClickListener(null);
    viewCancelTv = null;
  }
}
