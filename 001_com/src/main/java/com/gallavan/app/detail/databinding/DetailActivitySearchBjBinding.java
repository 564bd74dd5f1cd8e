/*
 * Binds the detail_activity_search_bj layout to eight typed child views and its ConstraintLayout
 * root. Either inflate overload inflates the resource and calls bind. bind looks up each child by
 * id under the root and returns a fully populated binding, or throws naming the first id it could
 * not find. All fields are final and set once in the private constructor, so callers read them
 * directly after a successful bind.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DetailActivitySearchBjBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  /**
   * This field is typed as a plain View, so bind accepts any view class under
   * action_bar_background.
   */
  @NonNull
  public final View actionBarBackground;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTextView tvActionBarTitle;

  /**
   * This constructor is private, so instances come only from bind, after every child has been
   * found.
   */
  private DetailActivitySearchBjBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull View actionBarBackground,
      @NonNull AppCompatImageView back, @NonNull AppCompatImageView ivMenu,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull StatePageView statePageView, @NonNull GWDTextView tvActionBarTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBarBackground = actionBarBackground;
    this.back = back;
    this.ivMenu = ivMenu;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.tvActionBarTitle = tvActionBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root bind received, which callers display or attach.
    return rootView;
  }

  @NonNull
  public static DetailActivitySearchBjBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false yields a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivitySearchBjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the layout's own root. Attaching is deferred to
    // addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.detail_activity_search_bj, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailActivitySearchBjBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.action_bar;
      // Each generic lookup result is cast to its variable's type on assignment. A view of another
      // class under that id throws ClassCastException rather than taking the missing-id path.
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.action_bar_background;
      View actionBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackground == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.tv_action_bar_title;
      GWDTextView tvActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionBarTitle == null) {
        break missingId;
      }

      // rootView is cast only after all eight lookups succeed. A root of another class therefore
      // fails here, after every child was found.
      return new DetailActivitySearchBjBinding((ConstraintLayout) rootView, actionBar,
          actionBarBackground, back, ivMenu, recyclerView, smartRefreshLayout, statePageView,
          tvActionBarTitle);
    }
    // id still holds the lookup that broke out. For example, with everything present except
    // iv_menu, id is R.id.iv_menu, and the message carries its full resource name. The remaining
    // four lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
