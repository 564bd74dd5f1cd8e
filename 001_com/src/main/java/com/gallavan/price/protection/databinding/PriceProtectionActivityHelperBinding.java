/*
 * Holds typed references to six views that have ids in layout price_protection_activity_helper,
 * including a MagicIndicator and a ViewPager. bind builds an instance either directly or after one
 * of the inflate overloads has inflated the layout. bind looks up the ids in order, stops at the
 * first one it cannot find and throws a NullPointerException naming it, so the fields of a
 * returned binding are never null.
 */
package com.gallavan.price.protection.databinding;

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

import com.gallavan.price.protection.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class PriceProtectionActivityHelperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ImageView tipImage;

  /**
   * Typed as plain View, so its lookup accepts any view class with id view_background.
   */
  @NonNull
  public final View viewBackground;

  @NonNull
  public final ViewPager viewPager;

  private PriceProtectionActivityHelperBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back,
      @NonNull MagicIndicator magicIndicator, @NonNull ImageView tipImage,
      @NonNull View viewBackground, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.magicIndicator = magicIndicator;
    this.tipImage = tipImage;
    this.viewBackground = viewBackground;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionActivityHelperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionActivityHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind. A given parent only
    // supplies LayoutParams; attaching happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.price_protection_activity_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionActivityHelperBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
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
      // The cast requires the view with id magic_indicator to be a MagicIndicator; otherwise this
      // line throws ClassCastException before the null check.
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.tip_image;
      ImageView tipImage = ViewBindings.findChildViewById(rootView, id);
      if (tipImage == null) {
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

      // All six views were found. The root itself must be a ConstraintLayout for this cast, while
      // appBar is bound as a RelativeLayout.
      return new PriceProtectionActivityHelperBinding((ConstraintLayout) rootView, appBar, back,
          magicIndicator, tipImage, viewBackground, viewPager);
    }
    // id holds the first id not found. For example, it is R.id.tip_image if the three before it
    // were found, and getResourceName gives that id's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
