/*
 * Connects a FollowFragment to the views in its inflated layout, using the ButterKnife helper
 * library. The constructor looks up each view in source by resource id, stores most of them in
 * fields of the target, and attaches listeners that forward clicks, editor actions, focus changes
 * and text edits to the fragment's handler methods. Binding happens once, on the UI thread, and
 * assumes every listed id is present.
 */
package com.gallavan.app.user.collect.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FollowFragment_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor, after the search field's other listeners are attached.
   */
  private TextWatcher searchTextWatcher;

  @UiThread
  public FollowFragment_ViewBinding(final FollowFragment target, View source) {
    // findRequiredView throws when the id is missing, and the message string names the field in
    // that error, so a layout without any of these views fails at bind time.
    target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", GWDViewPager.class);
    target.mSearchLayout = Utils.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    // Reused for each lookup that needs both a field and a listener, or a listener alone.
    View view;
    view = Utils.findRequiredView(source, R.id.search_hint_view, "field 'mSearchHintView' and method 'onClickHintView'");
    target.mSearchHintView = view;
    // The debouncing listener drops quick repeat clicks, so each handler below fires once per
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View clicked) {
        target.onClickHintView();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_search, "field 'mETSearch', method 'onEditorActionSearch', method 'onNewPasswordFocusChanged', and method 'onSearchTextChanged'");
    // castView checks the same view against EditText and throws if the layout holds another type.
    target.mETSearch = Utils.castView(view, R.id.edit_search, "field 'mETSearch'", EditText.class);
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The returned boolean reaches the TextView as the consumed flag, so whatever
        // onEditorActionSearch returns decides whether the default action for that IME action
        // still runs.
        return target.onEditorActionSearch(Utils.castParam(textView, "onEditorAction", 0, "onEditorActionSearch", 0, EditText.class), actionId);
      }
    });
    // Focus changes on the search field go to onNewPasswordFocusChanged exactly as received.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        target.onNewPasswordFocusChanged(focused, hasFocus);
      }
    });
    // Only afterTextChanged forwards, so the fragment sees the whole Editable once per edit rather
    // than the start, before and count ranges of the other two callbacks.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onSearchTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout' and method 'onClickLoginLayout'");
    target.mLoginLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View clicked) {
        target.onClickLoginLayout();
      }
    });
    // Stored for the fragment's own use; no listener is attached here.
    target.mNotifyWechat = Utils.findRequiredView(source, R.id.notify_wechat, "field 'mNotifyWechat'");
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mTVBtnSearch' and method 'onClickSearchBtn'");
    target.mTVBtnSearch = Utils.castView(view, R.id.btn_search, "field 'mTVBtnSearch'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View clicked) {
        target.onClickSearchBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_clear, "field 'mIVEditClear' and method 'onClickEditClear'");
    target.mIVEditClear = Utils.castView(view, R.id.edit_clear, "field 'mIVEditClear'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View clicked) {
        target.onClickEditClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIVSearch' and method 'onClickSearchIcon'");
    target.mIVSearch = Utils.castView(view, R.id.iv_search, "field 'mIVSearch'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View clicked) {
        target.onClickSearchIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTVEdit' and method 'onClickTVEdit'");
    target.mTVEdit = Utils.castView(view, R.id.tv_edit, "field 'mTVEdit'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View clicked) {
        target.onClickTVEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_hint_view, "field 'mNotifyHintView' and method 'onClickNotifyHintView'");
    target.mNotifyHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View clicked) {
        target.onClickNotifyHintView();
      }
    });
    // These last three views get click handlers but are not stored in any target field.
    view = Utils.findRequiredView(source, R.id.login, "method 'onClickLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View clicked) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_close, "method 'onClickNotifyClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View clicked) {
        target.onClickNotifyClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.guanzhu, "method 'onClickGuanZhu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(android.view.View clicked) {
        target.onClickGuanZhu();
      }
    });
  }

  @CallSuper
  public void unbind() {
  }
}
