/*
 * Gives typed access to the screenshot image and the two text views of the
 * feedback_screen_shot_view layout, whose root must be a ConstraintLayout. Callers either inflate
 * the layout through inflate, which passes the new root to bind, or call bind on a view already
 * inflated from it. bind searches for the three children in field order and throws a
 * NullPointerException naming the first one it cannot find, so every field of a returned binding
 * is set.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.wg.module_core.R;

public final class FeedbackScreenShotViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The image view is the app's RoundSimpleDraweeView. A view of another class under
   * screen_shot_image makes bind throw a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final RoundSimpleDraweeView screenShotImage;

  @NonNull
  public final GWDTextView tvScreenShotFeedback;

  @NonNull
  public final GWDTextView tvScreenShotShare;

  private FeedbackScreenShotViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView screenShotImage, @NonNull GWDTextView tvScreenShotFeedback,
      @NonNull GWDTextView tvScreenShotShare) {
    this.rootView = rootView;
    this.screenShotImage = screenShotImage;
    this.tvScreenShotFeedback = tvScreenShotFeedback;
    this.tvScreenShotShare = tvScreenShotShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackScreenShotViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackScreenShotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build LayoutParams and does not attach the view. When
    // attachToParent is true, parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.feedback_screen_shot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackScreenShotViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // A break skips the constructor and reaches the throw with id set to the missing view's id. If
    // tv_screen_shot_feedback is absent, tv_screen_shot_share is never searched.
    missingId: {
      id = R.id.screen_shot_image;
      RoundSimpleDraweeView screenShotImage = ViewBindings.findChildViewById(rootView, id);
      if (screenShotImage == null) {
        break missingId;
      }

      id = R.id.tv_screen_shot_feedback;
      GWDTextView tvScreenShotFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenShotFeedback == null) {
        break missingId;
      }

      id = R.id.tv_screen_shot_share;
      GWDTextView tvScreenShotShare = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenShotShare == null) {
        break missingId;
      }

      return new FeedbackScreenShotViewBinding((ConstraintLayout) rootView, screenShotImage,
          tvScreenShotFeedback, tvScreenShotShare);
    }
    // The error names the layout view by its resource name, which makes a mismatch between this
    // binding and the layout easy to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
