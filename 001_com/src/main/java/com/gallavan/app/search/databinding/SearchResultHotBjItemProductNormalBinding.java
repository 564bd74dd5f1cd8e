/*
 * Binds the search_result_hot_bj_item_product_normal tree, whose root is a LinearLayout rather
 * than a ConstraintLayout, to fields for an image view and a title. inflate builds the tree and
 * passes the root to bind. bind finds iv_image and then tv_title, and either constructs the
 * binding or throws naming the first missing id.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class SearchResultHotBjItemProductNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final GWDTextView tvTitle;

  private SearchResultHotBjItemProductNormalBinding(@NonNull LinearLayout rootView,
      @NonNull RoundSimpleDraweeView ivImage, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultHotBjItemProductNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached, with no container to set its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultHotBjItemProductNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; it returns the inflated root, which addView attaches to parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.search_result_hot_bj_item_product_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultHotBjItemProductNormalBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // If both children are absent, the error names iv_image.
    missingId: {
      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching the return type of getRoot; any other root fails
      // with ClassCastException.
      return new SearchResultHotBjItemProductNormalBinding((LinearLayout) rootView, ivImage,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
