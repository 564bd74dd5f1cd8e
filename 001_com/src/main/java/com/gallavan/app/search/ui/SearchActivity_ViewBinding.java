/*
 * Connects the search screen's views to SearchActivity's handlers. The constructor looks up each
 * required view by id and attaches a debouncing click listener, or, for the search field, an
 * editor action listener and a text watcher, each forwarding to the matching activity method.
 * Every view is kept in a field so unbind can detach its listener later. unbind may run only once,
 * because it sets target to null and a second call throws.
 */
package com.gallavan.app.search.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewClearBtn;

  private View viewSearchText;

  private View viewBack;

  private View viewChange;

  private View viewClear;

  private View viewEtSearch;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher viewEtSearchTextWatcher;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description in its message if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.clear_btn, "method 'onClickClearBtn'");
    viewClearBtn = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot start two searches or
    // clears.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClearBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_text, "method 'onClickSearchBtn'");
    viewSearchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.change, "method 'onClickChanged'");
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClickClear'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onSearchEditorAction' and method 'afterTextChanged'");
    viewEtSearch = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The field is cast to EditText to match the handler's parameter, and the handler's
        // boolean tells the TextView whether the action was consumed.
        return target.onSearchEditorAction(Utils.castParam(textView, "onEditorAction", 0, "onSearchEditorAction", 0, EditText.class)
            , actionId);
      }
    });
    // Only afterTextChanged forwards; the other two callbacks are required by TextWatcher and left
    // empty.
    viewEtSearchTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtSearchTextWatcher);
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity after unbind.
    viewClearBtn.setOnClickListener(null);
    viewClearBtn = null;
    viewSearchText.setOnClickListener(null);
    viewSearchText = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    ((TextView) viewEtSearch).setOnEditorActionListener(null);
    ((TextView) viewEtSearch).removeTextChangedListener(viewEtSearchTextWatcher);
    viewEtSearchTextWatcher = null;
    viewEtSearch = null;
  }
}
