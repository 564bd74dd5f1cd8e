/*
 * Binds the activity_feedback layout: a RelativeLayout root holding an app bar with back, close
 * and overflow images, a title, a progress bar and a GWDWebView. inflate builds the tree and hands
 * its root to bind, which looks up seven child ids in order and throws naming the first one
 * missing. The container field and getRoot refer to one and the same object, the root itself.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.webview.GWDWebView;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout appbar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView close;

  /**
   * Same reference as rootView, public so callers can reach the root as a field as well as through
   * getRoot.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView overflow;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final GWDWebView webview;

  private ActivityFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout appbar, @NonNull ImageView back, @NonNull ImageView close,
      @NonNull RelativeLayout container, @NonNull ImageView overflow,
      @NonNull ProgressBar progressbar, @NonNull TextView title, @NonNull GWDWebView webview) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.back = back;
    this.close = close;
    this.container = container;
    this.overflow = overflow;
    this.progressbar = progressbar;
    this.title = title;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so inflate always returns the new RelativeLayout root
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      ConstraintLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // container is taken from the root itself instead of being looked up, so no id is assigned
      // and it can never trigger the missing-view path. The cast fails with ClassCastException if
      // the root is another class, before the remaining lookups run.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.overflow;
      ImageView overflow = ViewBindings.findChildViewById(rootView, id);
      if (overflow == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webview;
      GWDWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // rootView and container go in as the same object, and the earlier cast already proved the
      // root is a RelativeLayout, so this cast cannot fail.
      return new ActivityFeedbackBinding((RelativeLayout) rootView, appbar, back, close, container,
          overflow, progressbar, title, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
