/*
 * Binds the network one-key login layout to five typed fields: two GWDTextView children and three
 * children bound only as plain View. inflate turns the layout into a view tree and hands its root
 * to bind, which resolves each id in declaration order and throws on the first missing one. A
 * returned binding therefore has every field non-null, and getRoot gives the ConstraintLayout to
 * place on screen.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserLoginNetOfOneKeyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvOtherLogin;

  @NonNull
  public final GWDTextView tvWhy;

  /**
   * Typed as View, so the layout may use any view class for this id; callers get only View methods
   * without a cast.
   */
  @NonNull
  public final View viewReturnBack;

  @NonNull
  public final View viewSearchActionBar;

  @NonNull
  public final View viewSearchActionBarOfCamera;

  private UserLoginNetOfOneKeyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvOtherLogin, @NonNull GWDTextView tvWhy,
      @NonNull View viewReturnBack, @NonNull View viewSearchActionBar,
      @NonNull View viewSearchActionBarOfCamera) {
    this.rootView = rootView;
    this.tvOtherLogin = tvOtherLogin;
    this.tvWhy = tvWhy;
    this.viewReturnBack = viewReturnBack;
    this.viewSearchActionBar = viewSearchActionBar;
    this.viewSearchActionBarOfCamera = viewSearchActionBarOfCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLoginNetOfOneKeyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLoginNetOfOneKeyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-matched layout params without
    // adding it, so the addView below is the single place the root is attached.
    View root = inflater.inflate(R.layout.user_login_net_of_one_key_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLoginNetOfOneKeyLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.tv_other_login;
      GWDTextView tvOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherLogin == null) {
        break missingId;
      }

      id = R.id.tv_why;
      GWDTextView tvWhy = ViewBindings.findChildViewById(rootView, id);
      if (tvWhy == null) {
        break missingId;
      }

      id = R.id.view_return_back;
      View viewReturnBack = ViewBindings.findChildViewById(rootView, id);
      if (viewReturnBack == null) {
        break missingId;
      }

      id = R.id.view_search_action_bar;
      View viewSearchActionBar = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchActionBar == null) {
        break missingId;
      }

      id = R.id.view_search_action_bar_of_camera;
      View viewSearchActionBarOfCamera = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchActionBarOfCamera == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new UserLoginNetOfOneKeyLayoutBinding((ConstraintLayout) rootView, tvOtherLogin, tvWhy,
          viewReturnBack, viewSearchActionBar, viewSearchActionBarOfCamera);
    }
    // id still holds the lookup that failed. For example, with tv_other_login and tv_why found but
    // view_return_back absent, the message names view_return_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
