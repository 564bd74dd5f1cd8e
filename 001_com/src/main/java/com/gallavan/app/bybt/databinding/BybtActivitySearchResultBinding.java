/*
 * Binds the bybt_activity_search_result layout to seven typed child views and its root. inflate
 * builds the tree from that layout and passes the root to bind, which checks the children in a
 * fixed order. Only if every one is found does bind construct the binding; otherwise it throws
 * with the name of the first missing id.
 */
package com.gallavan.app.bybt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.bybt.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.GWDTabLayout;

public final class BybtActivitySearchResultBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the passed view to ConstraintLayout, so other root types
   * fail there.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout actionBar;

  public final AppCompatImageView back;

  public final GWDTabLayout bybtTabLayout;

  public final View contentView;

  public final StatePageView statePageView;

  public final GWDTextView tvSearchContent;

  public final ViewPager viewPager;

  /**
   * Private, so the only way to get an instance is through bind after all seven views were found.
   */
  private BybtActivitySearchResultBinding(ConstraintLayout rootView, ConstraintLayout actionBar,
      AppCompatImageView back, GWDTabLayout bybtTabLayout, View contentView,
      StatePageView statePageView, GWDTextView tvSearchContent, ViewPager viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.bybtTabLayout = bybtTabLayout;
    this.contentView = contentView;
    this.statePageView = statePageView;
    this.tvSearchContent = tvSearchContent;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BybtActivitySearchResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BybtActivitySearchResultBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the layout's own root comes back for bind; a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.bybt_activity_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BybtActivitySearchResultBinding bind(View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Checks run from action_bar through view_pager; a null result breaks out with id set to the
    // missing view, skipping the remaining lookups and the constructor.
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bybt_tab_layout;
      GWDTabLayout bybtTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (bybtTabLayout == null) {
        break missingId;
      }

      id = R.id.content_view;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.tv_search_content;
      GWDTextView tvSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchContent == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded, so none of the fields can be null.
      return new BybtActivitySearchResultBinding((ConstraintLayout) rootView, actionBar, back,
          bybtTabLayout, contentView, statePageView, tvSearchContent, viewPager);
    }
    // For a missing content_view the message ends with that id's full resource name; an id with no
    // resource makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
