/*
 * Binds the views of the app_center_item_header_image_layout layout to typed fields, so callers
 * reach them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind looks up each of the eleven child views by id in a fixed order and builds the binding only
 * when every one is found; otherwise it throws, naming the first id that was absent. The binding
 * holds no state besides the final view references set once in the private constructor.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;

public final class AppCenterItemHeaderImageLayoutBinding implements ViewBinding {
  /**
   * The inflated root itself, returned by getRoot; bind casts it to ConstraintLayout, so a root of
   * another type throws ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View headerLocation;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final ImageView ivNotSign;

  @NonNull
  public final GWDTextView login;

  @NonNull
  public final ImageView noLoginHeaderImage;

  @NonNull
  public final ConstraintLayout personLayout;

  @NonNull
  public final GWDTextView personName;

  @NonNull
  public final GWDTextView personPoint;

  @NonNull
  public final GWDTextView sign;

  @NonNull
  public final LinearLayout signLayout;

  @NonNull
  public final GWDTextView signPoint;

  private AppCenterItemHeaderImageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View headerLocation, @NonNull SimpleDraweeView image, @NonNull ImageView ivNotSign,
      @NonNull GWDTextView login, @NonNull ImageView noLoginHeaderImage,
      @NonNull ConstraintLayout personLayout, @NonNull GWDTextView personName,
      @NonNull GWDTextView personPoint, @NonNull GWDTextView sign, @NonNull LinearLayout signLayout,
      @NonNull GWDTextView signPoint) {
    this.rootView = rootView;
    this.headerLocation = headerLocation;
    this.image = image;
    this.ivNotSign = ivNotSign;
    this.login = login;
    this.noLoginHeaderImage = noLoginHeaderImage;
    this.personLayout = personLayout;
    this.personName = personName;
    this.personPoint = personPoint;
    this.sign = sign;
    this.signLayout = signLayout;
    this.signPoint = signPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppCenterItemHeaderImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so layout_* attributes
    // on the root are dropped until the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppCenterItemHeaderImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated layout root rather than the parent,
    // which is the view bind must receive; parent still supplies the root's layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.app_center_item_header_image_layout, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppCenterItemHeaderImageLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that was not
      // found; e.g. if header_location and image are both missing, the first check breaks and only
      // header_location is reported.
      id = R.id.header_location;
      // findChildViewById searches the subtrees of the root's children, not the root itself; the
      // assignment casts to the declared type, so a view with this id but another class throws
      // ClassCastException here instead of breaking out.
      View headerLocation = ViewBindings.findChildViewById(rootView, id);
      if (headerLocation == null) {
        break missingId;
      }

      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_not_sign;
      ImageView ivNotSign = ViewBindings.findChildViewById(rootView, id);
      if (ivNotSign == null) {
        break missingId;
      }

      id = R.id.login;
      GWDTextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.no_login_header_image;
      ImageView noLoginHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (noLoginHeaderImage == null) {
        break missingId;
      }

      id = R.id.person_layout;
      ConstraintLayout personLayout = ViewBindings.findChildViewById(rootView, id);
      if (personLayout == null) {
        break missingId;
      }

      id = R.id.person_name;
      GWDTextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.person_point;
      GWDTextView personPoint = ViewBindings.findChildViewById(rootView, id);
      if (personPoint == null) {
        break missingId;
      }

      id = R.id.sign;
      GWDTextView sign = ViewBindings.findChildViewById(rootView, id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.sign_layout;
      LinearLayout signLayout = ViewBindings.findChildViewById(rootView, id);
      if (signLayout == null) {
        break missingId;
      }

      id = R.id.sign_point;
      GWDTextView signPoint = ViewBindings.findChildViewById(rootView, id);
      if (signPoint == null) {
        break missingId;
      }

      return new AppCenterItemHeaderImageLayoutBinding((ConstraintLayout) rootView, headerLocation,
          image, ivNotSign, login, noLoginHeaderImage, personLayout, personName, personPoint, sign,
          signLayout, signPoint);
    }
    // getResourceName turns the int id into its package:type/entry form, e.g.
    // com.gallavan.app:id/sign_point, so the message names the view; it throws
    // Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
