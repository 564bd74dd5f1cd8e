/*
 * Wraps the views of the price_protection_notification_layout resource in one object, with a
 * typed, non-null field for each required child. Both inflate methods build the view tree from XML
 * and hand its root to bind, which finds each child by id and throws on the first one it cannot
 * find. bind can also be used on a view inflated elsewhere. Each field is set once, in the private
 * constructor, and the object keeps no other state.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.core.view.GWDShadowLayout;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.price.protection.R;

public final class PriceProtectionNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final GWDTextView appName;

  @NonNull
  public final GWDTextView content;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final GWDShadowLayout notificationContent;

  @NonNull
  public final GWDTextView title;

  /**
   * Private, so bind is the only way to create an instance, and every field has been checked
   * non-null before it is stored.
   */
  private PriceProtectionNotificationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appIcon, @NonNull GWDTextView appName, @NonNull GWDTextView content,
      @NonNull SimpleDraweeView image, @NonNull GWDShadowLayout notificationContent,
      @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.content = content;
    this.image = image;
    this.notificationContent = notificationContent;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionNotificationLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionNotificationLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself: with attach set, inflate would return the
    // parent instead of this layout's root, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.price_protection_notification_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionNotificationLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing child; if several are
    // absent, the first one in this order is the one reported.
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      GWDTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.content;
      GWDTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.notification_content;
      GWDShadowLayout notificationContent = ViewBindings.findChildViewById(rootView, id);
      if (notificationContent == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PriceProtectionNotificationLayoutBinding((ConstraintLayout) rootView, appIcon,
          appName, content, image, notificationContent, title);
    }
    // Example: if appIcon is found but app_name is absent, id stays at R.id.app_name, so the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
