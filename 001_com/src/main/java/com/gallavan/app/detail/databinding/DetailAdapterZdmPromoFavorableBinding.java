/*
 * Exposes the five required child views of the detail_adapter_zdm_promo_favorable layout,
 * including a GWDWebView, alongside the ConstraintLayout root. inflate builds the view tree from
 * the layout resource, optionally adds it to a parent, and always gives bind the layout's own
 * root. bind resolves shadow_layout, tv_favorable_date, tv_favorable_title, view_header and
 * webview in that order. It returns the binding only if every one is present, and otherwise throws
 * a NullPointerException naming the first absent id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.webview.GWDWebView;
import com.lihang.ShadowLayout;

public final class DetailAdapterZdmPromoFavorableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final GWDTextView tvFavorableDate;

  @NonNull
  public final GWDTextView tvFavorableTitle;

  /**
   * Typed as plain View, so any view class with the view_header id is accepted.
   */
  @NonNull
  public final View viewHeader;

  /**
   * The web view is only located during bind. Loading content and its lifecycle are left to the
   * caller.
   */
  @NonNull
  public final GWDWebView webview;

  private DetailAdapterZdmPromoFavorableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowLayout shadowLayout, @NonNull GWDTextView tvFavorableDate,
      @NonNull GWDTextView tvFavorableTitle, @NonNull View viewHeader, @NonNull GWDWebView webview) {
    this.rootView = rootView;
    this.shadowLayout = shadowLayout;
    this.tvFavorableDate = tvFavorableDate;
    this.tvFavorableTitle = tvFavorableTitle;
    this.viewHeader = viewHeader;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterZdmPromoFavorableBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterZdmPromoFavorableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off returns the layout root rather than the parent. That root is
    // what bind needs to search and cast.
    View root = inflater.inflate(R.layout.detail_adapter_zdm_promo_favorable, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterZdmPromoFavorableBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves id at the failed lookup. With view_header missing, webview is never
    // searched, and the error names view_header.
    missingId: {
      id = R.id.shadow_layout;
      ShadowLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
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

      id = R.id.view_header;
      View viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.webview;
      GWDWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast directly, so a root of another class throws ClassCastException after all
      // five children were found.
      return new DetailAdapterZdmPromoFavorableBinding((ConstraintLayout) rootView, shadowLayout,
          tvFavorableDate, tvFavorableTitle, viewHeader, webview);
    }
    // Reached only through a break, so id is always one of the five ids above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
