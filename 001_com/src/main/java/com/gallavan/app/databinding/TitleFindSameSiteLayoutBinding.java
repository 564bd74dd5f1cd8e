/*
 * Binds the title_find_same_site_layout layout: a ConstraintLayout root holding a RoundImageView
 * and a GWDTextView. Both inflate overloads end in bind, which looks up each child by id. It
 * returns a binding only when both children are found; otherwise it throws an exception naming the
 * missing id.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chengfenmiao.common.widget.round.RoundImageView;
import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;

public final class TitleFindSameSiteLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivImage;

  @NonNull
  public final GWDTextView tvTitle;

  private TitleFindSameSiteLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView ivImage, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleFindSameSiteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleFindSameSiteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false in every case, so the parent only supplies layout params;
    // the addView below does any attaching, which means attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.title_find_same_site_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleFindSameSiteLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this labelled block while id still holds the id that was not
    // found, so the code after the block can report it by resource name.
    missingId: {
      id = R.id.iv_image;
      RoundImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is the layout's ConstraintLayout root.
      return new TitleFindSameSiteLayoutBinding((ConstraintLayout) rootView, ivImage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
