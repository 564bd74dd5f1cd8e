/*
 * Holds typed references to the views of the detail_favorable_view layout so callers reach them
 * through fields instead of repeated lookups. Either inflate builds the layout and hands its root
 * to bind, or a caller passes an existing root straight to bind. bind finds each of ten child
 * views by id in a fixed order and only then calls the private constructor. A missing view, or a
 * root that is not a ConstraintLayout, makes bind throw, so a returned binding always has every
 * field set.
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
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;

/**
 * Instances are immutable: every field is final and set once by the constructor, which only bind
 * reaches.
 */
public final class DetailFavorableViewBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot; it is typed as ConstraintLayout by the
   * cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout favorableContent;

  @NonNull
  public final RecyclerView favorableRecyclerView;

  @NonNull
  public final RecyclerView formulaRecyclerView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout promoPriceLayout;

  @NonNull
  public final PriceTextView promoPriceTextView;

  @NonNull
  public final GWDTextView tvFavorableBuy;

  @NonNull
  public final GWDTextView tvFavorableContentTitle;

  @NonNull
  public final View viewBlankView;

  private DetailFavorableViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout favorableContent,
      @NonNull RecyclerView favorableRecyclerView, @NonNull RecyclerView formulaRecyclerView,
      @NonNull AppCompatImageView ivClose, @NonNull ConstraintLayout promoPriceLayout,
      @NonNull PriceTextView promoPriceTextView, @NonNull GWDTextView tvFavorableBuy,
      @NonNull GWDTextView tvFavorableContentTitle, @NonNull View viewBlankView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.favorableContent = favorableContent;
    this.favorableRecyclerView = favorableRecyclerView;
    this.formulaRecyclerView = formulaRecyclerView;
    this.ivClose = ivClose;
    this.promoPriceLayout = promoPriceLayout;
    this.promoPriceTextView = promoPriceTextView;
    this.tvFavorableBuy = tvFavorableBuy;
    this.tvFavorableContentTitle = tvFavorableContentTitle;
    this.viewBlankView = viewBlankView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFavorableViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout params, so they
    // take effect only once some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFavorableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attachment is
    // done separately just below, which keeps the returned root the inflated view rather than the
    // parent.
    View root = inflater.inflate(R.layout.detail_favorable_view, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFavorableViewBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Each lookup assigns id first, so a break out of this labeled block leaves id naming the view
    // that was not found. The checks run in field order and stop at the first miss.
    missingId: {
      id = R.id.content_layout;
      // findChildViewById searches the root's children, not the root itself, so the root's own id
      // never matches here.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.favorable_content;
      ConstraintLayout favorableContent = ViewBindings.findChildViewById(rootView, id);
      if (favorableContent == null) {
        break missingId;
      }

      id = R.id.favorable_recycler_view;
      RecyclerView favorableRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favorableRecyclerView == null) {
        break missingId;
      }

      id = R.id.formula_recycler_view;
      RecyclerView formulaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (formulaRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.promo_price_layout;
      ConstraintLayout promoPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceLayout == null) {
        break missingId;
      }

      id = R.id.promo_price_text_view;
      PriceTextView promoPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceTextView == null) {
        break missingId;
      }

      id = R.id.tv_favorable_buy;
      GWDTextView tvFavorableBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorableBuy == null) {
        break missingId;
      }

      id = R.id.tv_favorable_content_title;
      GWDTextView tvFavorableContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorableContentTitle == null) {
        break missingId;
      }

      id = R.id.view_blank_view;
      View viewBlankView = ViewBindings.findChildViewById(rootView, id);
      if (viewBlankView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout; it runs
      // only after all ten lookups succeed.
      return new DetailFavorableViewBinding((ConstraintLayout) rootView, contentLayout,
          favorableContent, favorableRecyclerView, formulaRecyclerView, ivClose, promoPriceLayout,
          promoPriceTextView, tvFavorableBuy, tvFavorableContentTitle, viewBlankView);
    }
    // Reached only through a break. For example, if iv_close is absent, the first four lookups
    // succeed, id holds R.id.iv_close, and the message ends with its full resource name, of the
    // form package:id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
