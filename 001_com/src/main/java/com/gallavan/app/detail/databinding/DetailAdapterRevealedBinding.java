/*
 * Binds the views of the detail_adapter_revealed layout to typed final fields. The inflate
 * overloads create the view tree and then call bind on its root. bind looks up seventeen required
 * children by ID in a fixed order. The first lookup that comes back null ends the search, and its
 * ID is turned into a resource name for the thrown NullPointerException. If every lookup succeeds,
 * the found views go to the private constructor, so a returned binding never holds a null field.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.WrapContentRecyclerView;

/**
 * Callers get the root through getRoot and each child through its public field; the root is the
 * view bind was given, not a copy.
 */
public final class DetailAdapterRevealedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view at child_recycler_view must be a WrapContentRecyclerView or a subclass; another class
   * makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final WrapContentRecyclerView childRecyclerView;

  /**
   * Declared as ConstraintLayout here, so the layout must use that class at content_layout or bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout countLayout;

  @NonNull
  public final ConstraintLayout emptyLayout;

  /**
   * Typed only as View, so the layout may use any view class at header_view.
   */
  @NonNull
  public final View headerView;

  @NonNull
  public final ConstraintLayout itemRadarLayout;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final ConstraintLayout leidaLayout;

  @NonNull
  public final GWDTextView tvCount;

  @NonNull
  public final GWDTextView tvEmptyDesc;

  @NonNull
  public final GWDTextView tvHeaderSubText;

  @NonNull
  public final GWDTextView tvHeaderText;

  @NonNull
  public final GWDTextView tvItemRadarDate;

  @NonNull
  public final GWDTextView tvItemRadarDesc;

  @NonNull
  public final GWDTextView tvMore;

  @NonNull
  public final GWDTextView tvScreenshot;

  @NonNull
  public final GWDTextView tvUploadImage;

  /**
   * Stores the checked references; no further validation happens here because bind has already
   * rejected null for every argument.
   */
  private DetailAdapterRevealedBinding(@NonNull ConstraintLayout rootView,
      @NonNull WrapContentRecyclerView childRecyclerView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout countLayout,
      @NonNull ConstraintLayout emptyLayout, @NonNull View headerView,
      @NonNull ConstraintLayout itemRadarLayout, @NonNull AppCompatImageView ivEmpty,
      @NonNull ConstraintLayout leidaLayout, @NonNull GWDTextView tvCount,
      @NonNull GWDTextView tvEmptyDesc, @NonNull GWDTextView tvHeaderSubText,
      @NonNull GWDTextView tvHeaderText, @NonNull GWDTextView tvItemRadarDate,
      @NonNull GWDTextView tvItemRadarDesc, @NonNull GWDTextView tvMore,
      @NonNull GWDTextView tvScreenshot, @NonNull GWDTextView tvUploadImage) {
    this.rootView = rootView;
    this.childRecyclerView = childRecyclerView;
    this.contentLayout = contentLayout;
    this.countLayout = countLayout;
    this.emptyLayout = emptyLayout;
    this.headerView = headerView;
    this.itemRadarLayout = itemRadarLayout;
    this.ivEmpty = ivEmpty;
    this.leidaLayout = leidaLayout;
    this.tvCount = tvCount;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvHeaderSubText = tvHeaderSubText;
    this.tvHeaderText = tvHeaderText;
    this.tvItemRadarDate = tvItemRadarDate;
    this.tvItemRadarDesc = tvItemRadarDesc;
    this.tvMore = tvMore;
    this.tvScreenshot = tvScreenshot;
    this.tvUploadImage = tvUploadImage;
  }

  /**
   * Returns the stored root directly, with no lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so the tree is inflated without a container and without layout
   * params from one.
   */
  @NonNull
  public static DetailAdapterRevealedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that a given parent only supplies layout params, then
   * attaches by hand if asked; parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static DetailAdapterRevealedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_adapter_revealed, parent, false);
    // Attaching happens before bind, so if bind throws, the root is still in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any already inflated tree, such as a recycled item view, provided rootView is a
   * ConstraintLayout; lookups search only rootView's descendants, not rootView itself.
   */
  @NonNull
  public static DetailAdapterRevealedBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress so the code after the block can name the view that
    // was not found.
    int id;
    // Each null result breaks out of this labeled block, skipping the return and reaching the
    // throw.
    missingId: {
      id = R.id.child_recycler_view;
      WrapContentRecyclerView childRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childRecyclerView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.count_layout;
      ConstraintLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.item_radar_layout;
      ConstraintLayout itemRadarLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemRadarLayout == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.leida_layout;
      ConstraintLayout leidaLayout = ViewBindings.findChildViewById(rootView, id);
      if (leidaLayout == null) {
        break missingId;
      }

      id = R.id.tv_count;
      GWDTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      GWDTextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_header_sub_text;
      GWDTextView tvHeaderSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSubText == null) {
        break missingId;
      }

      id = R.id.tv_header_text;
      GWDTextView tvHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderText == null) {
        break missingId;
      }

      id = R.id.tv_item_radar_date;
      GWDTextView tvItemRadarDate = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRadarDate == null) {
        break missingId;
      }

      id = R.id.tv_item_radar_desc;
      GWDTextView tvItemRadarDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRadarDesc == null) {
        break missingId;
      }

      id = R.id.tv_more;
      GWDTextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_screenshot;
      GWDTextView tvScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenshot == null) {
        break missingId;
      }

      id = R.id.tv_upload_image;
      GWDTextView tvUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadImage == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DetailAdapterRevealedBinding((ConstraintLayout) rootView, childRecyclerView,
          contentLayout, countLayout, emptyLayout, headerView, itemRadarLayout, ivEmpty,
          leidaLayout, tvCount, tvEmptyDesc, tvHeaderSubText, tvHeaderText, tvItemRadarDate,
          tvItemRadarDesc, tvMore, tvScreenshot, tvUploadImage);
    }
    // Example: if every view up to leida_layout is found but tv_count is absent, id equals
    // R.id.tv_count here, and the message ends with its full resource name, which ends in
    // id/tv_count.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so the @NonNull contract on bind
    // holds for callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
