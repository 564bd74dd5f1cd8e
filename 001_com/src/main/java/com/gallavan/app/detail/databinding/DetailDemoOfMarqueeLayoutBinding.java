/*
 * Wraps the detail_demo_of_marquee_layout layout: a ConstraintLayout root with one required
 * GWDTextView, tvTitle. Both inflate overloads end in bind, which finds tvTitle below the root or
 * throws a NullPointerException naming the id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailDemoOfMarqueeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailDemoOfMarqueeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDemoOfMarqueeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams and is not attached, so the caller must place
    // getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDemoOfMarqueeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only shapes the root's LayoutParams. Attaching needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.detail_demo_of_marquee_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDemoOfMarqueeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // tv_title is the only lookup, so any break here reports that id.
    missingId: {
      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new DetailDemoOfMarqueeLayoutBinding((ConstraintLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
