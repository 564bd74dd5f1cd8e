/*
 * Gives typed access to the five views of the home_new_function_dialog_layout resource, whose root
 * is a RelativeLayout. Either inflate method inflates the layout and passes its root to bind. bind
 * resolves cancle, image, sub_title, sure and title in that order and stops at the first one that
 * is absent. Only bind calls the private constructor, so an instance exists only when all five
 * views were found.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.home.R;
import com.gallavan.app.home.widget.MaskTextView;

public final class HomeNewFunctionDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subTitle;

  /**
   * The view with id sure must be a MaskTextView. The generic lookup casts on assignment, so a
   * view of any other type throws ClassCastException in bind.
   */
  @NonNull
  public final MaskTextView sure;

  @NonNull
  public final TextView title;

  private HomeNewFunctionDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancle, @NonNull ImageView image, @NonNull TextView subTitle,
      @NonNull MaskTextView sure, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancle = cancle;
    this.image = image;
    this.subTitle = subTitle;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewFunctionDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewFunctionDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the inflated root, which bind needs, instead of the
    // parent.
    View root = inflater.inflate(R.layout.home_new_function_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewFunctionDialogLayoutBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.cancle;
      TextView cancle = ViewBindings.findChildViewById(rootView, id);
      if (cancle == null) {
        break missingId;
      }

      // If image and title are both missing, the error names image, because image is checked
      // first.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.sure;
      MaskTextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HomeNewFunctionDialogLayoutBinding((RelativeLayout) rootView, cancle, image,
          subTitle, sure, title);
    }
    // Reached only after a break, when id holds the id of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
