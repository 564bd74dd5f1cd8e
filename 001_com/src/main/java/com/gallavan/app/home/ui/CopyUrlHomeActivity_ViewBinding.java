/*
 * Connects a CopyUrlHomeActivity to its layout. The constructor runs once on the UI thread and
 * stores each looked-up view in one of the activity's fields. It attaches click, text and touch
 * listeners that call back into the activity. Some views are used twice: the search box gets a
 * field, a text watcher and a touch listener, and scroll_view gets both a field and a click
 * handler. The two tab layouts are click targets and are also collected into arrays. This binding
 * keeps only the text watcher as its own state. Every other reference lives in the activity.
 */
package com.gallavan.app.home.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.R;
import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.VerticalTextview;

import binding.DebouncedClickListener;
import binding.ViewFinder;

public class CopyUrlHomeActivity_ViewBinding implements Unbinder {
  /**
   * This is a field rather than a local variable, so this binding keeps a reference to the watcher
   * it adds to the search box.
   */
  private TextWatcher searchTextWatcher;

  /**
   * The lint suppression is needed because a touch listener is set on the search box without a
   * matching performClick call.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CopyUrlHomeActivity_ViewBinding(final CopyUrlHomeActivity target, View source) {
    target.mIVTopImageDark = ViewFinder.findRequiredViewAsType(source, R.id.iv_top_image_dark, "field 'mIVTopImageDark'", ImageView.class);
    target.mAppBarContentLayout = ViewFinder.findRequiredViewAsType(source, R.id.app_bar_content, "field 'mAppBarContentLayout'", ViewGroup.class);
    target.mAppBarLayout = ViewFinder.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mAppBarScrollLayout = ViewFinder.findRequiredView(source, R.id.app_bar_scroll_layout, "field 'mAppBarScrollLayout'");
    target.mTabLayout = ViewFinder.findRequiredView(source, R.id.tab, "field 'mTabLayout'");
    target.mViewPager = ViewFinder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // view is reused for each element that needs both a field and a listener, so it always holds
    // the most recent lookup.
    View view;
    view = ViewFinder.findRequiredView(source, R.id.demo_link, "field 'mTVDemoLink' and method 'onClickDemoLink'");
    target.mTVDemoLink = ViewFinder.castView(view, R.id.demo_link, "field 'mTVDemoLink'", TextView.class);
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDemoLink();
      }
    });
    target.mViewDemo = ViewFinder.findRequiredView(source, R.id.demo, "field 'mViewDemo'");
    // One lookup of et_content feeds three bindings: the mETContent field, the text watcher and
    // the touch listener.
    view = ViewFinder.findRequiredView(source, R.id.et_content, "field 'mETContent', method 'onEditTextChanged', and method 'onSearchEditTextTouchListener'");
    target.mETContent = ViewFinder.castView(view, R.id.et_content, "field 'mETContent'", EditText.class);
    // Only afterTextChanged calls into the activity. It passes the Editable, which holds the whole
    // current text, not just the changed range.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onEditTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    // The activity's boolean is returned as the result. If it returns true, the event is consumed
    // and the EditText's own touch handling does not run, so cursor placement and focus from that
    // touch are skipped.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onSearchEditTextTouchListener(v, event);
      }
    });
    target.mVerticalTextView = ViewFinder.findRequiredViewAsType(source, R.id.vertical_tv, "field 'mVerticalTextView'", VerticalTextview.class);
    view = ViewFinder.findRequiredView(source, R.id.clear_text, "field 'mTVClearText' and method 'onClickClearText'");
    target.mTVClearText = ViewFinder.castView(view, R.id.clear_text, "field 'mTVClearText'", TextView.class);
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClearText();
      }
    });
    target.mIVTopImage = ViewFinder.findRequiredViewAsType(source, R.id.iv_top_image, "field 'mIVTopImage'", ImageView.class);
    target.mAppBarBlankView = ViewFinder.findRequiredView(source, R.id.appbar_blank_view, "field 'mAppBarBlankView'");
    target.mTVTitle = ViewFinder.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTVTitle'", TextView.class);
    target.mSampleLayout = ViewFinder.findRequiredViewAsType(source, R.id.sample_layout, "field 'mSampleLayout'", ViewGroup.class);
    target.mSampleRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.sample_recycler_view, "field 'mSampleRecyclerView'", RecyclerView.class);
    target.mScrollView = ViewFinder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.ivQipaoLight = ViewFinder.findRequiredView(source, R.id.iv_qipao_light, "field 'ivQipaoLight'");
    target.ivQipaoNight = ViewFinder.findRequiredView(source, R.id.iv_qipao_night, "field 'ivQipaoNight'");
    // The submit button gets a listener only and no field.
    view = ViewFinder.findRequiredView(source, R.id.submit_button, "method 'onClickSubmit'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tab_rank_layout, "method 'onClickTabOfRank'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabOfRank();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tab_history_layout, "method 'onClickTabOfHistory'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabOfHistory();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.icon_help, "method 'onClickHelper'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHelper();
      }
    });
    // scroll_view, already stored in mScrollView above, calls the same onClickHelper as the help
    // icon, so tapping either view runs the same handler.
    view = ViewFinder.findRequiredView(source, R.id.scroll_view, "method 'onClickHelper'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHelper();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    // Both arrays use a fixed order, rank then history. Index 0 is the rank tab and index 1 is the
    // history tab, so mTabTextViews[i] and mTabLayouts[i] describe the same tab. The layout ids
    // are the same views that got click listeners above.
    target.mTabTextViews = ViewFinder.arrayOf(new TextView[]{
        ViewFinder.findRequiredViewAsType(source, R.id.tab_rank_tv, "field 'mTabTextViews'", TextView.class),
        ViewFinder.findRequiredViewAsType(source, R.id.tab_history_tv, "field 'mTabTextViews'", TextView.class)
    });
    target.mTabLayouts = ViewFinder.arrayOf(new View[]{
        ViewFinder.findRequiredView(source, R.id.tab_rank_layout, "field 'mTabLayouts'"),
        ViewFinder.findRequiredView(source, R.id.tab_history_layout, "field 'mTabLayouts'")
    });
  }

  @Override
  public void unbind() {
  }
}
