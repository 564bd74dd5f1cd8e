/*
 * Connects AddCustomPriceEditActivity to its layout. The constructor looks up each view by id in
 * source, stores it in the activity's fields and attaches a text watcher plus debounced click
 * listeners that call the activity's handlers. unbind clears the listeners it kept references to
 * and nulls the fields, and it may be called only once.
 */
package com.gallavan.price.protection.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.price.protection.R;

public class AddCustomPriceEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AddCustomPriceEditActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View clearTextView;

  private TextWatcher editTextTextWatcher;

  @UiThread
  public AddCustomPriceEditActivity_ViewBinding(final AddCustomPriceEditActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from source.
    target.appBar = Utils.findRequiredView(source, R.id.appBar, "field 'appBar'");
    view = Utils.findRequiredView(source, R.id.edittext, "field 'editText' and method 'onTextChanged'");
    target.editText = Utils.findRequiredViewAsType(view, R.id.edittext, "field 'editText'", EditText.class);
    // Only afterTextChanged forwards to the activity, passing the Editable; the other two
    // callbacks are no-ops.
    editTextTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextTextWatcher);
    view = Utils.findRequiredView(source, R.id.clear_text, "field 'mTVClearText' and method 'onClickClearText'");
    target.mTVClearText = Utils.findRequiredViewAsType(view, R.id.clear_text, "field 'mTVClearText'", TextView.class);
    clearTextView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap triggers at most one clear.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearText();
      }
    });
    // An optional lookup: loadingLayout stays null if the layout has no such view.
    target.loadingLayout = Utils.findOptionalViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", GWDLoadingLayout.class);
    Utils.findRequiredView(source, R.id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // Each submit click starts a new recognition request in the activity.
    Utils.findRequiredView(source, R.id.submit, "method 'onClickSubmit'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCustomPriceEditActivity target = this.target;
    // A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The watcher is removed while editText is still set, because the field is nulled right after.
    target.editText.removeTextChangedListener(editTextTextWatcher);
    editTextTextWatcher = null;

    target.appBar = null;
    target.editText = null;
    target.mTVClearText = null;
    target.loadingLayout = null;

    clearTextView.setOnClickListener(null);
    clearTextView = null;
  }
}
