/*
 * Binds the user_fragment_follow_layout_new tree to typed fields: three nested ConstraintLayouts,
 * a loading layout, a guideline, a tab RecyclerView, a ViewPager, image views, a LinearLayout and
 * several GWDTextViews, all under a ConstraintLayout root. The two inflate overloads create the
 * tree and hand it to bind. bind resolves the thirteen child ids one at a time and calls the
 * private constructor only once every reference is non-null. When a lookup fails, control leaves
 * the labeled block and the missing id's resource name is thrown in a NullPointerException, so a
 * holder either has every field set or is never created.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDTextView;

public final class UserFragmentFollowLayoutNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final ConstraintLayout collectLayout;

  @NonNull
  public final GWDTextView guanzhu;

  @NonNull
  public final AppCompatImageView ivSearchIcon;

  /**
   * Typed as GWDLoadingLayout, so the layout must declare that exact class (or a subclass) under
   * loading_layout for callers to use it without a cast.
   */
  @NonNull
  public final GWDLoadingLayout loadingLayout;

  @NonNull
  public final GWDTextView login;

  /**
   * A Guideline is a positioning helper inside ConstraintLayout. Holding it as a field lets
   * callers read or move it from code, for example by changing its guide position.
   */
  @NonNull
  public final Guideline loginGuideline;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final ImageView notifyClose;

  @NonNull
  public final LinearLayout notifyWechat;

  @NonNull
  public final RecyclerView tabRecyclerView;

  @NonNull
  public final GWDTextView tvManager;

  /**
   * The field type is the classic androidx ViewPager, so the view under view_pager2 must be that
   * class or a subclass of it.
   */
  @NonNull
  public final ViewPager viewPager2;

  /**
   * Arguments arrive in the same alphabetical order bind uses for its lookups, and each is stored
   * unchanged.
   */
  private UserFragmentFollowLayoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull ConstraintLayout collectLayout,
      @NonNull GWDTextView guanzhu, @NonNull AppCompatImageView ivSearchIcon,
      @NonNull GWDLoadingLayout loadingLayout, @NonNull GWDTextView login,
      @NonNull Guideline loginGuideline, @NonNull ConstraintLayout loginLayout,
      @NonNull ImageView notifyClose, @NonNull LinearLayout notifyWechat,
      @NonNull RecyclerView tabRecyclerView, @NonNull GWDTextView tvManager,
      @NonNull ViewPager viewPager2) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.collectLayout = collectLayout;
    this.guanzhu = guanzhu;
    this.ivSearchIcon = ivSearchIcon;
    this.loadingLayout = loadingLayout;
    this.login = login;
    this.loginGuideline = loginGuideline;
    this.loginLayout = loginLayout;
    this.notifyClose = notifyClose;
    this.notifyWechat = notifyWechat;
    this.tabRecyclerView = tabRecyclerView;
    this.tvManager = tvManager;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFragmentFollowLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attach, so the result is a free-standing tree that the
    // caller must place, for instance by returning getRoot from a fragment's view creation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFragmentFollowLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false in this call, and attaching is done by the explicit addView
    // below. A true flag with a null parent would reach parent.addView on null, so callers pass a
    // parent whenever they ask to attach.
    View root = inflater.inflate(R.layout.user_fragment_follow_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFragmentFollowLayoutNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups go alphabetically from action_bar to view_pager2 and stop at the first miss. For
    // example, if login and tv_manager are both absent, id holds R.id.login at the break, and
    // tv_manager is never searched.
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.collect_layout;
      ConstraintLayout collectLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectLayout == null) {
        break missingId;
      }

      id = R.id.guanzhu;
      GWDTextView guanzhu = ViewBindings.findChildViewById(rootView, id);
      if (guanzhu == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      AppCompatImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      GWDLoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.login;
      GWDTextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_guideline;
      Guideline loginGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginGuideline == null) {
        break missingId;
      }

      id = R.id.login_layout;
      ConstraintLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.notify_close;
      ImageView notifyClose = ViewBindings.findChildViewById(rootView, id);
      if (notifyClose == null) {
        break missingId;
      }

      id = R.id.notify_wechat;
      LinearLayout notifyWechat = ViewBindings.findChildViewById(rootView, id);
      if (notifyWechat == null) {
        break missingId;
      }

      id = R.id.tab_recycler_view;
      RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_manager;
      GWDTextView tvManager = ViewBindings.findChildViewById(rootView, id);
      if (tvManager == null) {
        break missingId;
      }

      id = R.id.view_pager2;
      ViewPager viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout. Since the cast happens only after all thirteen
      // lookups succeed, a wrong root type appears as a ClassCastException here, not as the
      // missing-view message.
      return new UserFragmentFollowLayoutNewBinding((ConstraintLayout) rootView, actionBar,
          collectLayout, guanzhu, ivSearchIcon, loadingLayout, login, loginGuideline, loginLayout,
          notifyClose, notifyWechat, tabRecyclerView, tvManager, viewPager2);
    }
    // Resolved only on the failure path, so the name lookup costs nothing when binding succeeds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
