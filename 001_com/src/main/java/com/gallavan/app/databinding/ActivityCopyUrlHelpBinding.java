/*
 * Binds the copy-URL help screen layout to typed fields in the same way as the other bindings.
 * inflate creates the view tree and passes it to bind. bind checks five child ids in order and
 * throws at the first one it cannot find.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;

/**
 * Holds five required child views plus the root.
 */
public final class ActivityCopyUrlHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView experience;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView tipImage;

  private ActivityCopyUrlHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back, @NonNull TextView experience,
      @NonNull Guideline guideline, @NonNull ImageView tipImage) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.experience = experience;
    this.guideline = guideline;
    this.tipImage = tipImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCopyUrlHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCopyUrlHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching happens below when requested, and that
    // step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_copy_url_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCopyUrlHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it holds the id of the first view that
    // was not found.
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

      id = R.id.experience;
      TextView experience = ViewBindings.findChildViewById(rootView, id);
      if (experience == null) {
        break missingId;
      }

      id = R.id.guideline;
      // A Guideline is a view in the hierarchy, so it is looked up and null-checked like any
      // visible child.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tip_image;
      ImageView tipImage = ViewBindings.findChildViewById(rootView, id);
      if (tipImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityCopyUrlHelpBinding((ConstraintLayout) rootView, appBar, back, experience,
          guideline, tipImage);
    }
    // Converts the failing id to its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
