/*
 * Binds the like-feedback card layout of the home list to typed fields. The layout resource is
 * inflated, then eight child views are looked up by id and passed with the LinearLayout root to a
 * private constructor. Instances come only from inflate or bind, and callers then reach the views
 * through the public fields.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.home.R;
import com.gallavan.core.view.GWDTextView;

public final class HomeZdmAdapterLikeLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding contract requires; every
   * field is non-null because bind builds no instance while any child is absent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GWDTextView changed;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final GWDTextView feedBack;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final GWDTextView subTitle;

  @NonNull
  public final GWDTextView submit;

  @NonNull
  public final RecyclerView tagRecyclerView;

  @NonNull
  public final AppCompatTextView title;

  private HomeZdmAdapterLikeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GWDTextView changed, @NonNull AppCompatImageView close,
      @NonNull GWDTextView feedBack, @NonNull AppCompatImageView ivBackground,
      @NonNull GWDTextView subTitle, @NonNull GWDTextView submit,
      @NonNull RecyclerView tagRecyclerView, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.changed = changed;
    this.close = close;
    this.feedBack = feedBack;
    this.ivBackground = ivBackground;
    this.subTitle = subTitle;
    this.submit = submit;
    this.tagRecyclerView = tagRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeZdmAdapterLikeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout params declared on the XML root are not generated
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeZdmAdapterLikeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand afterwards, so the returned root is the inflated
    // LinearLayout itself rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.home_zdm_adapter_like_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeZdmAdapterLikeLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break out of this labelled block skips the constructor and falls through to the error
    // path, with id still holding the child that was missing.
    missingId: {
      id = R.id.changed;
      GWDTextView changed = ViewBindings.findChildViewById(rootView, id);
      if (changed == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.feed_back;
      GWDTextView feedBack = ViewBindings.findChildViewById(rootView, id);
      if (feedBack == null) {
        break missingId;
      }

      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.sub_title;
      GWDTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tag_recycler_view;
      RecyclerView tagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the passed view is this layout's LinearLayout root; binding another view
      // type throws ClassCastException once every id has been found.
      return new HomeZdmAdapterLikeLayoutBinding((LinearLayout) rootView, changed, close, feedBack,
          ivBackground, subTitle, submit, tagRecyclerView, title);
    }
    // Turns the numeric id into its resource name, so a layout lacking the submit view reports the
    // name of R.id.submit in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
