/*
 * Holds typed references to the views of the detail_adapter_price_history_chart layout, so callers
 * reach them without repeated ID lookups. Both inflate overloads build the view tree from that
 * layout and hand its root to bind. bind looks up each of twenty-five required child views by ID
 * in a fixed order and passes them all to the private constructor. bind stops at the first ID that
 * finds no view and throws a NullPointerException naming it, so a returned binding has every field
 * set. All fields are final and set once, so a binding reflects only the tree it was bound to.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.PriceChartDetailView2;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.WrapContentRecyclerView;

/**
 * Implements ViewBinding, whose getRoot returns the view that bind received; instances cannot be
 * built any other way because the constructor is private.
 */
public final class DetailAdapterPriceHistoryChartBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot; it is the same object
   * bind was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WrapContentRecyclerView childRecyclerView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Declared as LinearLayout, so the view at content_layout must be a LinearLayout or a subclass;
   * a different class makes the assignment in bind throw ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout contentLayoutRevealed;

  @NonNull
  public final ConstraintLayout countLayout;

  @NonNull
  public final ConstraintLayout emptyLayout;

  /**
   * Typed as plain View, so bind accepts any view class at header_view; callers needing a subtype
   * must cast it themselves.
   */
  @NonNull
  public final View headerView;

  @NonNull
  public final ConstraintLayout itemRadarLayout;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final AppCompatImageView ivTrend;

  @NonNull
  public final ConstraintLayout leidaLayout;

  /**
   * The layout must declare PriceChartDetailView2 or a subclass at price_chart_detail_view,
   * because the local variable in bind has that exact type.
   */
  @NonNull
  public final PriceChartDetailView2 priceChartDetailView;

  @NonNull
  public final ConstraintLayout revealedLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final GWDTextView tvAnalysisTip;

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
  public final GWDTextView tvTrend;

  @NonNull
  public final GWDTextView tvUploadImage;

  private DetailAdapterPriceHistoryChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull WrapContentRecyclerView childRecyclerView, @NonNull ConstraintLayout container,
      @NonNull LinearLayout contentLayout, @NonNull ConstraintLayout contentLayoutRevealed,
      @NonNull ConstraintLayout countLayout, @NonNull ConstraintLayout emptyLayout,
      @NonNull View headerView, @NonNull ConstraintLayout itemRadarLayout,
      @NonNull AppCompatImageView ivEmpty, @NonNull AppCompatImageView ivTrend,
      @NonNull ConstraintLayout leidaLayout,
      @NonNull PriceChartDetailView2 priceChartDetailView,
      @NonNull ConstraintLayout revealedLayout, @NonNull ConstraintLayout topLayout,
      @NonNull GWDTextView tvAnalysisTip, @NonNull GWDTextView tvCount,
      @NonNull GWDTextView tvEmptyDesc, @NonNull GWDTextView tvHeaderSubText,
      @NonNull GWDTextView tvHeaderText, @NonNull GWDTextView tvItemRadarDate,
      @NonNull GWDTextView tvItemRadarDesc, @NonNull GWDTextView tvMore,
      @NonNull GWDTextView tvScreenshot, @NonNull GWDTextView tvTrend,
      @NonNull GWDTextView tvUploadImage) {
    this.rootView = rootView;
    this.childRecyclerView = childRecyclerView;
    this.container = container;
    this.contentLayout = contentLayout;
    this.contentLayoutRevealed = contentLayoutRevealed;
    this.countLayout = countLayout;
    this.emptyLayout = emptyLayout;
    this.headerView = headerView;
    this.itemRadarLayout = itemRadarLayout;
    this.ivEmpty = ivEmpty;
    this.ivTrend = ivTrend;
    this.leidaLayout = leidaLayout;
    this.priceChartDetailView = priceChartDetailView;
    this.revealedLayout = revealedLayout;
    this.topLayout = topLayout;
    this.tvAnalysisTip = tvAnalysisTip;
    this.tvCount = tvCount;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvHeaderSubText = tvHeaderSubText;
    this.tvHeaderText = tvHeaderText;
    this.tvItemRadarDate = tvItemRadarDate;
    this.tvItemRadarDesc = tvItemRadarDesc;
    this.tvMore = tvMore;
    this.tvScreenshot = tvScreenshot;
    this.tvTrend = tvTrend;
    this.tvUploadImage = tvUploadImage;
  }

  /**
   * Returns the stored root without any lookup, so repeated calls give the same view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  @NonNull
  public static DetailAdapterPriceHistoryChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so the parent only supplies layout
   * params; when attachToParent is true, parent must be non-null because it is used directly.
   */
  @NonNull
  public static DetailAdapterPriceHistoryChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_adapter_price_history_chart, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so it stays in the parent even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, such as a recycled item view; rootView must be a
   * ConstraintLayout because the constructor call casts it, and each lookup searches only its
   * descendants.
   */
  @NonNull
  public static DetailAdapterPriceHistoryChartBinding bind(@NonNull View rootView) {
    // Holds the ID being checked; after a break it still names the view that was not found, and
    // the code after the block reports it.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw below.
    missingId: {
      id = R.id.child_recycler_view;
      WrapContentRecyclerView childRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childRecyclerView == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_layout_revealed;
      ConstraintLayout contentLayoutRevealed = ViewBindings.findChildViewById(rootView, id);
      if (contentLayoutRevealed == null) {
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

      id = R.id.iv_trend;
      AppCompatImageView ivTrend = ViewBindings.findChildViewById(rootView, id);
      if (ivTrend == null) {
        break missingId;
      }

      id = R.id.leida_layout;
      ConstraintLayout leidaLayout = ViewBindings.findChildViewById(rootView, id);
      if (leidaLayout == null) {
        break missingId;
      }

      id = R.id.price_chart_detail_view;
      PriceChartDetailView2 priceChartDetailView = ViewBindings.findChildViewById(rootView, id);
      if (priceChartDetailView == null) {
        break missingId;
      }

      id = R.id.revealed_layout;
      ConstraintLayout revealedLayout = ViewBindings.findChildViewById(rootView, id);
      if (revealedLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_analysis_tip;
      GWDTextView tvAnalysisTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisTip == null) {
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

      id = R.id.tv_trend;
      GWDTextView tvTrend = ViewBindings.findChildViewById(rootView, id);
      if (tvTrend == null) {
        break missingId;
      }

      id = R.id.tv_upload_image;
      GWDTextView tvUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadImage == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeed; the cast throws ClassCastException if
      // the root is another view class.
      return new DetailAdapterPriceHistoryChartBinding((ConstraintLayout) rootView,
          childRecyclerView, container, contentLayout, contentLayoutRevealed, countLayout,
          emptyLayout, headerView, itemRadarLayout, ivEmpty, ivTrend, leidaLayout,
          priceChartDetailView, revealedLayout, topLayout, tvAnalysisTip, tvCount, tvEmptyDesc,
          tvHeaderSubText, tvHeaderText, tvItemRadarDate, tvItemRadarDesc, tvMore, tvScreenshot,
          tvTrend, tvUploadImage);
    }
    // Example: if every lookup up to tv_analysis_tip succeeds but tv_count is absent, id equals
    // R.id.tv_count here, getResourceName returns its full name ending in id/tv_count, and the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return contract for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
