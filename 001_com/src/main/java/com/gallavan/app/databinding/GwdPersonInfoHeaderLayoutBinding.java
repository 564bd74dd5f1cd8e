/*
 * Binds the person-info header layout, giving typed access to its header image, its "more" image
 * and its top divider under a ConstraintLayout root. Inflation always passes through bind, which
 * requires all three views and throws a NullPointerException naming the first id it cannot find.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;

public final class GwdPersonInfoHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView more;

  @NonNull
  public final View topDivider;

  private GwdPersonInfoHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headerImage, @NonNull ImageView more, @NonNull View topDivider) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.more = more;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GwdPersonInfoHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GwdPersonInfoHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects.
    // Attaching, when requested, happens through addView.
    View root = inflater.inflate(R.layout.gwd_person_info_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GwdPersonInfoHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups matters for errors: with both header_image and more absent, only
      // header_image is reported.
      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      // Each view must resolve before the next is tried, so one break covers all three checks.
      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, matching the return type of getRoot. Any other root
      // type throws ClassCastException even after every child was found.
      return new GwdPersonInfoHeaderLayoutBinding((ConstraintLayout) rootView, headerImage, more,
          topDivider);
    }
    // getResourceName turns the numeric id into "package:id/name" text, for example
    // "<package>:id/top_divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
