/*
 * Binds the views of the user_activity_point_layout resource to typed fields, so callers reach its
 * children without calling findViewById themselves. Control runs from inflate to bind to the
 * private constructor. inflate builds the view tree, bind looks up each required child by ID in a
 * fixed order, and the constructor stores the results. Four included sub-layouts are found as
 * plain views and handed to their own binding classes' bind methods, so those classes check their
 * children too. The first child that is missing stops the whole bind with a NullPointerException
 * that names its ID.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDShadowLayout;
import com.gallavan.core.view.GWDTextView;

/**
 * Every field is final and is set once in the constructor. A caller that needs a new view tree
 * must call inflate or bind again rather than reuse an instance.
 */
public final class UserActivityPointLayoutBinding implements ViewBinding {
  /**
   * This field is exposed only through getRoot. bind casts the view passed to it to
   * ConstraintLayout, so a layout whose top element has another type fails with a
   * ClassCastException while the binding is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final View appBarBackground;

  /**
   * appBarLayout and appBarLayout1 are different views. This one is the ConstraintLayout with ID
   * app_bar_layout, and the next is the material AppBarLayout with ID appBarLayout1.
   */
  @NonNull
  public final ConstraintLayout appBarLayout;

  @NonNull
  public final AppBarLayout appBarLayout1;

  @NonNull
  public final ImageView back;

  /**
   * The field is typed as Toolbar, so Toolbar methods can be called on it directly without a cast.
   */
  @NonNull
  public final Toolbar blankView;

  @NonNull
  public final View bottomLoginDivider;

  @NonNull
  public final LinearLayout bottomLoginLayout;

  @NonNull
  public final GWDTextView changed;

  @NonNull
  public final GWDShadowLayout comeBackLayout;

  @NonNull
  public final GWDTextView comeBackTab;

  /**
   * The field is typed only as View, so a caller must cast it to use any subclass-specific method.
   */
  @NonNull
  public final View content;

  @NonNull
  public final CoordinatorLayout coordinatorlayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivBottomLayoutClose;

  @NonNull
  public final ImageView ivTopImage;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final AppCompatImageView pointProductHeader;

  @NonNull
  public final ConstraintLayout pointProductLayout;

  @NonNull
  public final GWDRecyclerView productRecyclerView;

  @NonNull
  public final GWDTextView rule;

  @NonNull
  public final LinearLayout topContentLayout;

  @NonNull
  public final GWDTextView tvLogin;

  /**
   * The last four fields hold bindings of included layouts, not views. Reach the included views
   * through these objects, and use their getRoot when the container view itself is needed.
   */
  @NonNull
  public final UserLayoutBannerLayoutBinding userLayoutBannerLayout;

  @NonNull
  public final UserPointDateLayoutBinding userPointDateLayout;

  @NonNull
  public final UserPointDetailLayoutBinding userPointDetailLayout;

  @NonNull
  public final UserPointTasksLayoutBinding userPointTasksLayout;

  private UserActivityPointLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull View appBarBackground,
      @NonNull ConstraintLayout appBarLayout, @NonNull AppBarLayout appBarLayout1,
      @NonNull ImageView back, @NonNull Toolbar blankView,
      @NonNull View bottomLoginDivider, @NonNull LinearLayout bottomLoginLayout,
      @NonNull GWDTextView changed, @NonNull GWDShadowLayout comeBackLayout,
      @NonNull GWDTextView comeBackTab, @NonNull View content,
      @NonNull CoordinatorLayout coordinatorlayout, @NonNull Guideline guideline,
      @NonNull ImageView ivBottomLayoutClose, @NonNull ImageView ivTopImage,
      @NonNull NestedScrollView nestedScrollView, @NonNull AppCompatImageView pointProductHeader,
      @NonNull ConstraintLayout pointProductLayout, @NonNull GWDRecyclerView productRecyclerView,
      @NonNull GWDTextView rule, @NonNull LinearLayout topContentLayout,
      @NonNull GWDTextView tvLogin, @NonNull UserLayoutBannerLayoutBinding userLayoutBannerLayout,
      @NonNull UserPointDateLayoutBinding userPointDateLayout,
      @NonNull UserPointDetailLayoutBinding userPointDetailLayout,
      @NonNull UserPointTasksLayoutBinding userPointTasksLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarBackground = appBarBackground;
    this.appBarLayout = appBarLayout;
    this.appBarLayout1 = appBarLayout1;
    this.back = back;
    this.blankView = blankView;
    this.bottomLoginDivider = bottomLoginDivider;
    this.bottomLoginLayout = bottomLoginLayout;
    this.changed = changed;
    this.comeBackLayout = comeBackLayout;
    this.comeBackTab = comeBackTab;
    this.content = content;
    this.coordinatorlayout = coordinatorlayout;
    this.guideline = guideline;
    this.ivBottomLayoutClose = ivBottomLayoutClose;
    this.ivTopImage = ivTopImage;
    this.nestedScrollView = nestedScrollView;
    this.pointProductHeader = pointProductHeader;
    this.pointProductLayout = pointProductLayout;
    this.productRecyclerView = productRecyclerView;
    this.rule = rule;
    this.topContentLayout = topContentLayout;
    this.tvLogin = tvLogin;
    this.userLayoutBannerLayout = userLayoutBannerLayout;
    this.userPointDateLayout = userPointDateLayout;
    this.userPointDetailLayout = userPointDetailLayout;
    this.userPointTasksLayout = userPointTasksLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object on every call. This is the view to hand to setContentView or to
    // add to a container.
    return rootView;
  }

  @NonNull
  public static UserActivityPointLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_* attributes are not resolved against any
    // container and the result is attached to nothing. The caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityPointLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false on every path so that the returned View is the layout's
    // own root. With true, LayoutInflater would return the parent instead, and bind would then
    // cast and search the wrong view. The parent is still passed so it can supply layout params.
    View root = inflater.inflate(R.layout.user_activity_point_layout, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, otherwise this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityPointLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID so the error can name it.
    int id;
    // The block is left in only two ways: by the return at its end on success, or by a break that
    // falls through to the exception below.
    missingId: {
      // id is set before each lookup so that, when a break happens, id still holds the ID that
      // failed. The lookup order decides which ID gets reported: if both back and rule are absent,
      // the message names back, because its lookup comes first.
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_bar_background;
      View appBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (appBarBackground == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      ConstraintLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.appBarLayout1;
      AppBarLayout appBarLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout1 == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blank_view;
      Toolbar blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.bottom_login_divider;
      View bottomLoginDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomLoginDivider == null) {
        break missingId;
      }

      id = R.id.bottom_login_layout;
      LinearLayout bottomLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLoginLayout == null) {
        break missingId;
      }

      id = R.id.changed;
      GWDTextView changed = ViewBindings.findChildViewById(rootView, id);
      if (changed == null) {
        break missingId;
      }

      id = R.id.come_back_layout;
      GWDShadowLayout comeBackLayout = ViewBindings.findChildViewById(rootView, id);
      if (comeBackLayout == null) {
        break missingId;
      }

      id = R.id.come_back_tab;
      GWDTextView comeBackTab = ViewBindings.findChildViewById(rootView, id);
      if (comeBackTab == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.coordinatorlayout;
      CoordinatorLayout coordinatorlayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorlayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_bottom_layout_close;
      ImageView ivBottomLayoutClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLayoutClose == null) {
        break missingId;
      }

      id = R.id.iv_top_image;
      ImageView ivTopImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImage == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.point_product_header;
      AppCompatImageView pointProductHeader = ViewBindings.findChildViewById(rootView, id);
      if (pointProductHeader == null) {
        break missingId;
      }

      id = R.id.point_product_layout;
      ConstraintLayout pointProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointProductLayout == null) {
        break missingId;
      }

      id = R.id.product_recycler_view;
      GWDRecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.rule;
      GWDTextView rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      id = R.id.top_content_layout;
      LinearLayout topContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (topContentLayout == null) {
        break missingId;
      }

      id = R.id.tv_login;
      GWDTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.user_layout_banner_layout;
      // An included layout is found as a plain View here, because only its root carries this ID.
      View userLayoutBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayoutBannerLayout == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children. It may throw its own
      // missing-view error before this method reaches the next lookup.
      UserLayoutBannerLayoutBinding binding_userLayoutBannerLayout = UserLayoutBannerLayoutBinding.bind(userLayoutBannerLayout);

      id = R.id.user_point_date_layout;
      View userPointDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (userPointDateLayout == null) {
        break missingId;
      }
      UserPointDateLayoutBinding binding_userPointDateLayout = UserPointDateLayoutBinding.bind(userPointDateLayout);

      id = R.id.user_point_detail_layout;
      View userPointDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (userPointDetailLayout == null) {
        break missingId;
      }
      UserPointDetailLayoutBinding binding_userPointDetailLayout = UserPointDetailLayoutBinding.bind(userPointDetailLayout);

      id = R.id.user_point_tasks_layout;
      View userPointTasksLayout = ViewBindings.findChildViewById(rootView, id);
      if (userPointTasksLayout == null) {
        break missingId;
      }
      UserPointTasksLayoutBinding binding_userPointTasksLayout = UserPointTasksLayoutBinding.bind(userPointTasksLayout);

      // Every local is non-null at this point. The cast of rootView is the only step left that can
      // still fail.
      return new UserActivityPointLayoutBinding((ConstraintLayout) rootView, appBar,
          appBarBackground, appBarLayout, appBarLayout1, back, blankView, bottomLoginDivider,
          bottomLoginLayout, changed, comeBackLayout, comeBackTab, content, coordinatorlayout,
          guideline, ivBottomLayoutClose, ivTopImage, nestedScrollView, pointProductHeader,
          pointProductLayout, productRecyclerView, rule, topContentLayout, tvLogin,
          binding_userLayoutBannerLayout, binding_userPointDateLayout, binding_userPointDetailLayout,
          binding_userPointTasksLayout);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry. A missing
    // back view, for example, gives "Missing required view with ID: <package>:id/back".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
