/*
 * Binds the activity_person_info layout into typed references: an app bar with a back button, a
 * RecyclerView, a SinglePopView and a GWDTextView, all under a ConstraintLayout root. inflate
 * creates the tree and passes it to bind. bind finds each child by id in a fixed order and throws
 * on the first one missing. The root field and getRoot return the same object.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.app.common.widget.SinglePopView;
import com.gallavan.core.view.GWDTextView;

public final class ActivityPersonInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appbar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same ConstraintLayout as rootView, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SinglePopView singlePopView;

  @NonNull
  public final GWDTextView tvAccountDispose;

  private ActivityPersonInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appbar, @NonNull ImageView back, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout root, @NonNull SinglePopView singlePopView,
      @NonNull GWDTextView tvAccountDispose) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.back = back;
    this.recyclerView = recyclerView;
    this.root = root;
    this.singlePopView = singlePopView;
    this.tvAccountDispose = tvAccountDispose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent only shapes layout params. addView attaches the
    // view and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_person_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonInfoBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      RelativeLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Taken by cast, because findChildViewById searches only beneath rootView. id is not changed
      // here, so a root of another type throws ClassCastException, not the missing-id exception.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.single_pop_view;
      SinglePopView singlePopView = ViewBindings.findChildViewById(rootView, id);
      if (singlePopView == null) {
        break missingId;
      }

      id = R.id.tv_account_dispose;
      GWDTextView tvAccountDispose = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDispose == null) {
        break missingId;
      }

      return new ActivityPersonInfoBinding((ConstraintLayout) rootView, appbar, back, recyclerView,
          root, singlePopView, tvAccountDispose);
    }
    // Reached only by a break. Throws NullPointerException carrying the full resource name of the
    // first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
