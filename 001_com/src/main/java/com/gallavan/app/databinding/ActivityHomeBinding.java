/*
 * Binds the activity_home layout into one object of final, typed view references. These are the
 * pager container, a MagicIndicator with two background views, a navigation bar with a query-url
 * icon, and the bottom and shadow views. inflate creates the view tree and delegates to bind. bind
 * resolves each id in a fixed order and stops at the first one that is absent, throwing with that
 * id's name. The private constructor sets every field once, and getRoot and the root field return
 * the same ConstraintLayout.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final GWDViewPager container;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final AppCompatImageView magicIndicatorBackgroundCenter;

  @NonNull
  public final View magicIndicatorBackgroundNormal;

  @NonNull
  public final AppCompatImageView navigationQueryUrl;

  @NonNull
  public final View navigationbar;

  /**
   * Refers to the same object as rootView. It exposes the layout's root view through its own id
   * name.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View shadowView;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomView,
      @NonNull GWDViewPager container, @NonNull MagicIndicator magicIndicator,
      @NonNull AppCompatImageView magicIndicatorBackgroundCenter,
      @NonNull View magicIndicatorBackgroundNormal, @NonNull AppCompatImageView navigationQueryUrl,
      @NonNull View navigationbar, @NonNull ConstraintLayout root, @NonNull View shadowView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.container = container;
    this.magicIndicator = magicIndicator;
    this.magicIndicatorBackgroundCenter = magicIndicatorBackgroundCenter;
    this.magicIndicatorBackgroundNormal = magicIndicatorBackgroundNormal;
    this.navigationQueryUrl = navigationQueryUrl;
    this.navigationbar = navigationbar;
    this.root = root;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent only supplies layout params. The addView below
    // attaches the view and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it still holds the id that failed and the
    // message can name it.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the exception names the
      // earliest. For example, if both bottom_view and container are missing, only bottom_view is
      // reported.
      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.container;
      // findChildViewById is generic, so a view that has this id but is not a GWDViewPager fails
      // with ClassCastException on assignment, not with the missing-id exception.
      GWDViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.magic_indicator_background_center;
      AppCompatImageView magicIndicatorBackgroundCenter = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicatorBackgroundCenter == null) {
        break missingId;
      }

      id = R.id.magic_indicator_background_normal;
      View magicIndicatorBackgroundNormal = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicatorBackgroundNormal == null) {
        break missingId;
      }

      id = R.id.navigation_query_url;
      AppCompatImageView navigationQueryUrl = ViewBindings.findChildViewById(rootView, id);
      if (navigationQueryUrl == null) {
        break missingId;
      }

      id = R.id.navigationbar;
      View navigationbar = ViewBindings.findChildViewById(rootView, id);
      if (navigationbar == null) {
        break missingId;
      }

      // The root is cast from rootView instead of looked up, because findChildViewById searches
      // only beneath rootView and never matches rootView itself. id is left unchanged here, so
      // there is no missing check for this step. A root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // rootView and root are the same object, passed twice.
      return new ActivityHomeBinding((ConstraintLayout) rootView, bottomView, container,
          magicIndicator, magicIndicatorBackgroundCenter, magicIndicatorBackgroundNormal,
          navigationQueryUrl, navigationbar, root, shadowView);
    }
    // Reached only by a break. Throws NullPointerException with the resource name of the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
