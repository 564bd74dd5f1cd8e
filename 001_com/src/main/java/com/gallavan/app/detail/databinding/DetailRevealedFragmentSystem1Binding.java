/*
 * Wraps the inflated detail_revealed_fragment_system1 layout and holds a typed, non-null reference
 * to each of its sixteen id'd child views plus the root. Both inflate overloads inflate the
 * layout, attach it to a parent only on request, and then pass the root to bind. bind looks up
 * every child by id in a fixed order and builds the binding only when all of them are found. If
 * any lookup fails, no binding is created and a NullPointerException names the first missing id.
 * The instance keeps no other state, so a binding stays tied to the one view tree it was built
 * from.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;

/**
 * A view binding class for the layout <code>detail_revealed_fragment_system1.xml</code>. Provides
 * access to the views by id, without having to use findViewById.
 */
public final class DetailRevealedFragmentSystem1Binding implements ViewBinding {
  /**
   * Same object that was handed to bind, cast to ConstraintLayout; getRoot exposes it.
   */
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Every public view field is assigned once in the constructor from a lookup that bind has
   * already null-checked, so none of them is ever null on a built binding.
   */
  @androidx.annotation.NonNull
  public final com.gallavan.core.view.blurview.ShapeBlurView blurview;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

  @androidx.annotation.NonNull
  public final com.gallavan.core.view.DividerView dividerView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivBackground1;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivPromoPriceLabel;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivTopIcon;

  @androidx.annotation.NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieAnimationView;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout occupySpaceLayout;

  /**
   * priceTextView and ptvOrgPrice share the PriceTextView type but come from the distinct ids
   * price_text_view and ptv_org_price.
   */
  @androidx.annotation.NonNull
  public final com.gallavan.core.view.PriceTextView priceTextView;

  @androidx.annotation.NonNull
  public final com.gallavan.core.view.PriceTextView ptvOrgPrice;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final com.gallavan.core.view.GWDTextView tvDateLabel;

  @androidx.annotation.NonNull
  public final com.gallavan.core.view.GWDTextView tvDateValue;

  @androidx.annotation.NonNull
  public final com.gallavan.core.view.GWDTextView tvOrgPriceLabel;

  @androidx.annotation.NonNull
  public final com.gallavan.core.view.GWDTextView tvReportTime;

  @androidx.annotation.NonNull
  public final com.gallavan.core.view.GWDTextView tvReportTimeLabel;

  /**
   * Private, so bind is the only way to create an instance, and that guarantees every argument has
   * passed a null check first.
   */
  private DetailRevealedFragmentSystem1Binding(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull com.gallavan.core.view.blurview.ShapeBlurView blurview,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout,
      @androidx.annotation.NonNull com.gallavan.core.view.DividerView dividerView,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivBackground1,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivPromoPriceLabel,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivTopIcon,
      @androidx.annotation.NonNull com.airbnb.lottie.LottieAnimationView lottieAnimationView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout occupySpaceLayout,
      @androidx.annotation.NonNull com.gallavan.core.view.PriceTextView priceTextView,
      @androidx.annotation.NonNull com.gallavan.core.view.PriceTextView ptvOrgPrice,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
      @androidx.annotation.NonNull com.gallavan.core.view.GWDTextView tvDateLabel,
      @androidx.annotation.NonNull com.gallavan.core.view.GWDTextView tvDateValue,
      @androidx.annotation.NonNull com.gallavan.core.view.GWDTextView tvOrgPriceLabel,
      @androidx.annotation.NonNull com.gallavan.core.view.GWDTextView tvReportTime,
      @androidx.annotation.NonNull com.gallavan.core.view.GWDTextView tvReportTimeLabel) {
    this.rootView = rootView;
    this.blurview = blurview;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.ivBackground1 = ivBackground1;
    this.ivPromoPriceLabel = ivPromoPriceLabel;
    this.ivTopIcon = ivTopIcon;
    this.lottieAnimationView = lottieAnimationView;
    this.occupySpaceLayout = occupySpaceLayout;
    this.priceTextView = priceTextView;
    this.ptvOrgPrice = ptvOrgPrice;
    this.recyclerView = recyclerView;
    this.tvDateLabel = tvDateLabel;
    this.tvDateValue = tvDateValue;
    this.tvOrgPriceLabel = tvOrgPriceLabel;
    this.tvReportTime = tvReportTime;
    this.tvReportTimeLabel = tvReportTimeLabel;
  }

  /**
   * Declares ConstraintLayout instead of ViewBinding's plain View return type, so callers get
   * layout-specific methods without a cast.
   */
  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root comes back detached and
   * gets no layout params built by a parent.
   */
  @androidx.annotation.NonNull
  public static DetailRevealedFragmentSystem1Binding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DetailRevealedFragmentSystem1Binding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false stops the inflater from attaching the root itself, while a non-null parent is
    // still used to build the root's layout params. Attaching is done by hand just below, so both
    // outcomes go through the same bind call.
    View root = inflater.inflate(R.layout.detail_revealed_fragment_system1, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException
    // before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DetailRevealedFragmentSystem1Binding bind(@androidx.annotation.NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id kept in "id".
    int id;
    // Lookups run in the order the fields are declared. For example, if both recycler_view and
    // tv_date_label are absent, the error names recycler_view because it is checked first and the
    // block is left at once.
    missingId: {
      id = R.id.blurview;
      // findChildViewById searches only below the root, not the root itself, and returns null when
      // no descendant has the id. If a view with this id exists but has another class, the
      // implicit cast on assignment throws a ClassCastException rather than breaking out.
      com.gallavan.core.view.blurview.ShapeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      id = R.id.content_layout;
      androidx.constraintlayout.widget.ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.divider_view;
      com.gallavan.core.view.DividerView dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.iv_background_1;
      androidx.appcompat.widget.AppCompatImageView ivBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground1 == null) {
        break missingId;
      }

      id = R.id.iv_promo_price_label;
      androidx.appcompat.widget.AppCompatImageView ivPromoPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoPriceLabel == null) {
        break missingId;
      }

      id = R.id.iv_top_icon;
      androidx.appcompat.widget.AppCompatImageView ivTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTopIcon == null) {
        break missingId;
      }

      id = R.id.lottie_animation_view;
      com.airbnb.lottie.LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.occupy_space_layout;
      androidx.constraintlayout.widget.ConstraintLayout occupySpaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (occupySpaceLayout == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      com.gallavan.core.view.PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.ptv_org_price;
      com.gallavan.core.view.PriceTextView ptvOrgPrice = ViewBindings.findChildViewById(rootView, id);
      if (ptvOrgPrice == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_date_label;
      com.gallavan.core.view.GWDTextView tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_date_value;
      com.gallavan.core.view.GWDTextView tvDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDateValue == null) {
        break missingId;
      }

      id = R.id.tv_org_price_label;
      com.gallavan.core.view.GWDTextView tvOrgPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_report_time;
      com.gallavan.core.view.GWDTextView tvReportTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTime == null) {
        break missingId;
      }

      id = R.id.tv_report_time_label;
      com.gallavan.core.view.GWDTextView tvReportTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTimeLabel == null) {
        break missingId;
      }

      // The root is cast only once all sixteen lookups succeed, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException, not with a missing-id error.
      return new DetailRevealedFragmentSystem1Binding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          blurview, contentLayout, dividerView, ivBackground1, ivPromoPriceLabel, ivTopIcon,
          lottieAnimationView, occupySpaceLayout, priceTextView, ptvOrgPrice, recyclerView,
          tvDateLabel, tvDateValue, tvOrgPriceLabel, tvReportTime, tvReportTimeLabel);
    }
    // Reached only through a break, with id holding the last id tried. getResourceName turns it
    // into the full "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a resource exception, signals a missing view. Callers that catch
    // it should expect the resource name as the message suffix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
