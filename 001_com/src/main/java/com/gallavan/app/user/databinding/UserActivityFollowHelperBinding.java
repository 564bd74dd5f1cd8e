/*
 * Gives typed access to the user_activity_follow_helper layout: an app bar with a back button, a
 * MagicIndicator strip, a background view and a ViewPager. inflate builds the tree and delegates
 * to bind. bind finds five required children by id and throws, naming the first one that is
 * missing. Nothing here sets a pager adapter or connects the indicator to the pager; the binding
 * only holds references.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.user.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class UserActivityFollowHelperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final View viewBackground;

  @NonNull
  public final ViewPager viewPager;

  private UserActivityFollowHelperBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back,
      @NonNull MagicIndicator magicIndicator, @NonNull View viewBackground,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.magicIndicator = magicIndicator;
    this.viewBackground = viewBackground;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityFollowHelperBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the returned root has no parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityFollowHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than the inflater means a true attachToParent with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.user_activity_follow_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityFollowHelperBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If both magic_indicator and view_pager are missing, id is
    // left at R.id.magic_indicator and only that one is reported.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All five children were found; the root is cast to ConstraintLayout, which the layout's top
      // element must be.
      return new UserActivityFollowHelperBinding((ConstraintLayout) rootView, appBar, back,
          magicIndicator, viewBackground, viewPager);
    }
    // Builds the error from the resource name of the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
