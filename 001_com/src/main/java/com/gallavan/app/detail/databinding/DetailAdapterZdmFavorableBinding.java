/*
 * Collects the twelve required child views of the detail_adapter_zdm_favorable layout into one
 * object, alongside its ConstraintLayout root. Callers get an instance only through inflate or
 * bind. inflate builds the view tree from the layout resource, optionally adds it to a parent, and
 * then passes the tree to bind. bind looks up each id in a fixed order and builds the instance
 * only when every lookup succeeds. The first absent id ends the search and is reported by resource
 * name in a NullPointerException. The fields are final, so an instance points at the same views
 * for its whole life.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.DetailZDMFavorableView;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterZdmFavorableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout defaultLayout;

  @NonNull
  public final DetailZDMFavorableView favorableDesc;

  @NonNull
  public final AppCompatImageView ivEmptyIcon;

  @NonNull
  public final RecyclerView orderScreenshotRecyclerView;

  @NonNull
  public final ConstraintLayout outLayout;

  @NonNull
  public final ConstraintLayout probablyOutLayout;

  @NonNull
  public final RecyclerView purchaseProcedureRecyclerView;

  @NonNull
  public final GWDTextView tvEmptyDesc;

  @NonNull
  public final GWDTextView tvFavorableDate;

  @NonNull
  public final GWDTextView tvFavorableTitle;

  @NonNull
  public final GWDTextView tvOrderScreenshotTitle;

  @NonNull
  public final GWDTextView tvPurchaseProcedureTitle;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private DetailAdapterZdmFavorableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout defaultLayout, @NonNull DetailZDMFavorableView favorableDesc,
      @NonNull AppCompatImageView ivEmptyIcon, @NonNull RecyclerView orderScreenshotRecyclerView,
      @NonNull ConstraintLayout outLayout, @NonNull ConstraintLayout probablyOutLayout,
      @NonNull RecyclerView purchaseProcedureRecyclerView, @NonNull GWDTextView tvEmptyDesc,
      @NonNull GWDTextView tvFavorableDate, @NonNull GWDTextView tvFavorableTitle,
      @NonNull GWDTextView tvOrderScreenshotTitle, @NonNull GWDTextView tvPurchaseProcedureTitle) {
    this.rootView = rootView;
    this.defaultLayout = defaultLayout;
    this.favorableDesc = favorableDesc;
    this.ivEmptyIcon = ivEmptyIcon;
    this.orderScreenshotRecyclerView = orderScreenshotRecyclerView;
    this.outLayout = outLayout;
    this.probablyOutLayout = probablyOutLayout;
    this.purchaseProcedureRecyclerView = purchaseProcedureRecyclerView;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvFavorableDate = tvFavorableDate;
    this.tvFavorableTitle = tvFavorableTitle;
    this.tvOrderScreenshotTitle = tvOrderScreenshotTitle;
    this.tvPurchaseProcedureTitle = tvPurchaseProcedureTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterZdmFavorableBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come only from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterZdmFavorableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to resolve layout params. Attachment is done separately below,
    // so the returned view is always the layout root.
    View root = inflater.inflate(R.layout.detail_adapter_zdm_favorable, parent, false);
    if (attachToParent) {
      // A true flag with a null parent makes the next line throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterZdmFavorableBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and falls through to the error path, with id
    // still holding the lookup that failed. For example, if default_layout and favorable_desc are
    // found but iv_empty_icon is not, id equals R.id.iv_empty_icon, and none of the nine later
    // lookups run.
    missingId: {
      id = R.id.default_layout;
      // The search runs among rootView's descendants. Assigning to a typed local casts the result,
      // so a view of another class under this id throws ClassCastException rather than breaking
      // out.
      ConstraintLayout defaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultLayout == null) {
        break missingId;
      }

      id = R.id.favorable_desc;
      DetailZDMFavorableView favorableDesc = ViewBindings.findChildViewById(rootView, id);
      if (favorableDesc == null) {
        break missingId;
      }

      id = R.id.iv_empty_icon;
      AppCompatImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.order_screenshot_recycler_view;
      // Both RecyclerViews are only located here. Adapters and layout managers are left for the
      // caller to set.
      RecyclerView orderScreenshotRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderScreenshotRecyclerView == null) {
        break missingId;
      }

      id = R.id.out_layout;
      ConstraintLayout outLayout = ViewBindings.findChildViewById(rootView, id);
      if (outLayout == null) {
        break missingId;
      }

      id = R.id.probably_out_layout;
      ConstraintLayout probablyOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (probablyOutLayout == null) {
        break missingId;
      }

      id = R.id.purchase_procedure_recycler_view;
      RecyclerView purchaseProcedureRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseProcedureRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      GWDTextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_favorable_date;
      GWDTextView tvFavorableDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorableDate == null) {
        break missingId;
      }

      id = R.id.tv_favorable_title;
      GWDTextView tvFavorableTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorableTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_screenshot_title;
      GWDTextView tvOrderScreenshotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderScreenshotTitle == null) {
        break missingId;
      }

      id = R.id.tv_purchase_procedure_title;
      GWDTextView tvPurchaseProcedureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseProcedureTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root of another class fails here with
      // ClassCastException even after all twelve children were found.
      return new DetailAdapterZdmFavorableBinding((ConstraintLayout) rootView, defaultLayout,
          favorableDesc, ivEmptyIcon, orderScreenshotRecyclerView, outLayout, probablyOutLayout,
          purchaseProcedureRecyclerView, tvEmptyDesc, tvFavorableDate, tvFavorableTitle,
          tvOrderScreenshotTitle, tvPurchaseProcedureTitle);
    }
    // getResourceName yields the package:type/entry form, so a missing tv_empty_desc is reported
    // with a name ending in id/tv_empty_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
