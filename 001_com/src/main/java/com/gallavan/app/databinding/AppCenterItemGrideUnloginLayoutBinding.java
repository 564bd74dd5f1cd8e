/*
 * Wraps the app_center_item_gride_unlogin_layout item, a LinearLayout root containing an image, a
 * guideline, a ConstraintLayout for the description area and four text views. inflate creates the
 * tree and passes it to bind, which resolves all seven children by ID. The private constructor
 * runs only after every lookup succeeds. Any absent view ends in a NullPointerException naming its
 * ID.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;

public final class AppCenterItemGrideUnloginLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GWDTextView desc;

  /**
   * Looked up apart from desc; desc is searched under the whole root, so it is found whether or
   * not it sits inside this layout.
   */
  @NonNull
  public final ConstraintLayout descLayout;

  /**
   * A Guideline is a ConstraintLayout helper view, yet it is looked up and required like any other
   * child.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView image;

  @NonNull
  public final GWDTextView info;

  @NonNull
  public final GWDTextView tip;

  @NonNull
  public final GWDTextView title;

  private AppCenterItemGrideUnloginLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GWDTextView desc, @NonNull ConstraintLayout descLayout,
      @NonNull Guideline guideline, @NonNull ImageView image, @NonNull GWDTextView info,
      @NonNull GWDTextView tip, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.descLayout = descLayout;
    this.guideline = guideline;
    this.image = image;
    this.info = info;
    this.tip = tip;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppCenterItemGrideUnloginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, root layout params from the XML are dropped and nothing attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppCenterItemGrideUnloginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root; if attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.app_center_item_gride_unlogin_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppCenterItemGrideUnloginLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // id is overwritten before every lookup, so after a break it holds the first ID in this
      // sequence that was not found; if desc and desc_layout exist but guideline does not, the
      // message names guideline.
      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.desc_layout;
      ConstraintLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info;
      GWDTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.tip;
      GWDTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item root is not a LinearLayout.
      return new AppCenterItemGrideUnloginLayoutBinding((LinearLayout) rootView, desc, descLayout,
          guideline, image, info, tip, title);
    }
    // Only a break reaches this line; getResourceName supplies the readable name of the failed ID
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
