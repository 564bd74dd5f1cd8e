/*
 * Holds typed references to the views of the detail_adapter_tbpdd_similar layout. That layout has
 * a LinearLayout root, and its children include a guideline, a header ConstraintLayout, a header
 * image, two tab texts, a title and a product RecyclerView. Callers either inflate the layout,
 * which ends in bind, or call bind on a root they already have. bind resolves seven child ids in a
 * fixed order and passes them to the private constructor, so every public field is non-null once
 * an instance exists.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterTbpddSimilarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatImageView ivHeaderTab;

  @NonNull
  public final RecyclerView productRecyclerView;

  @NonNull
  public final GWDTextView tvFirstTab;

  @NonNull
  public final GWDTextView tvSecondTab;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * Private, so bind is the only path here, and bind calls it only after every lookup has returned
   * a view.
   */
  private DetailAdapterTbpddSimilarBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline guideline, @NonNull ConstraintLayout headerLayout,
      @NonNull AppCompatImageView ivHeaderTab, @NonNull RecyclerView productRecyclerView,
      @NonNull GWDTextView tvFirstTab, @NonNull GWDTextView tvSecondTab,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.headerLayout = headerLayout;
    this.ivHeaderTab = ivHeaderTab;
    this.productRecyclerView = productRecyclerView;
    this.tvFirstTab = tvFirstTab;
    this.tvSecondTab = tvSecondTab;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterTbpddSimilarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterTbpddSimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the parent only supplies layout params;
    // attaching happens below through addView. When attachToParent is true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.detail_adapter_tbpdd_similar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterTbpddSimilarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried,
    // and the code after the block reports that id. Because lookups run in this order, if
    // header_layout and tv_title are both absent, header_layout is the one named.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.iv_header_tab;
      AppCompatImageView ivHeaderTab = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderTab == null) {
        break missingId;
      }

      id = R.id.product_recycler_view;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_first_tab;
      GWDTextView tvFirstTab = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstTab == null) {
        break missingId;
      }

      id = R.id.tv_second_tab;
      GWDTextView tvSecondTab = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondTab == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class fails here
      // with a ClassCastException.
      return new DetailAdapterTbpddSimilarBinding((LinearLayout) rootView, guideline, headerLayout,
          ivHeaderTab, productRecyclerView, tvFirstTab, tvSecondTab, tvTitle);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
