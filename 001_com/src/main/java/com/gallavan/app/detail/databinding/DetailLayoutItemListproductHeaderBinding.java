/*
 * Binds the detail_layout_item_listproduct_header layout, a ConstraintLayout root with six
 * required children including a RecyclerView. Inflation goes through bind, which resolves the ids
 * in declaration order, throws on the first absent one and otherwise builds the binding. Nothing
 * here sets an adapter or layout manager on the RecyclerView, so the caller that fills the header
 * must do that.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailLayoutItemListproductHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView desc;

  /**
   * Found but not configured by this class; a RecyclerView lays out nothing until it has a layout
   * manager and an adapter.
   */
  @NonNull
  public final RecyclerView sortRecyclerView;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final View topDivider;

  @NonNull
  public final GWDTextView tvNum;

  @NonNull
  public final GWDTextView tvSelfOrPro;

  private DetailLayoutItemListproductHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView desc, @NonNull RecyclerView sortRecyclerView,
      @NonNull GWDTextView title, @NonNull View topDivider, @NonNull GWDTextView tvNum,
      @NonNull GWDTextView tvSelfOrPro) {
    this.rootView = rootView;
    this.desc = desc;
    this.sortRecyclerView = sortRecyclerView;
    this.title = title;
    this.topDivider = topDivider;
    this.tvNum = tvNum;
    this.tvSelfOrPro = tvSelfOrPro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutItemListproductHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutItemListproductHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params here; attachToParent true adds the root below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_layout_item_listproduct_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutItemListproductHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // If sort_recycler_view and tv_num were both absent, the exception would name
    // sort_recycler_view, since it is checked second and tv_num fifth.
    missingId: {
      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.sort_recycler_view;
      RecyclerView sortRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sortRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tv_num;
      GWDTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_self_or_pro;
      GWDTextView tvSelfOrPro = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfOrPro == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown instead of the missing-view error.
      return new DetailLayoutItemListproductHeaderBinding((ConstraintLayout) rootView, desc,
          sortRecyclerView, title, topDivider, tvNum, tvSelfOrPro);
    }
    // Converts the failed id into its resource name so the error says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
