/*
 * Wraps the views of the price_protection_sync_webview_layout resource in one object whose root is
 * a ConstraintLayout and whose public fields are the six required children. Inflating goes through
 * the three-argument inflate, which hands the new root to bind. bind resolves every child by id
 * under that root and throws if any is absent, so a returned binding never holds a null view. The
 * object holds only these references and does nothing to the views.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.webview.GWDWebView;
import com.gallavan.price.protection.R;

public final class PriceProtectionSyncWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout helperLayout;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDWebView webview;

  private PriceProtectionSyncWebviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back,
      @NonNull ConstraintLayout helperLayout, @NonNull ProgressBar progressbar,
      @NonNull StatePageView statePageView, @NonNull GWDWebView webview) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.helperLayout = helperLayout;
    this.progressbar = progressbar;
    this.statePageView = statePageView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionSyncWebviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params until it is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionSyncWebviewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply to the root, while false keeps inflate returning
    // the root itself.
    View root = inflater.inflate(R.layout.price_protection_sync_webview_layout, parent, false);
    if (attachToParent) {
      // The root is attached by hand after inflation; a null parent with attachToParent true fails
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionSyncWebviewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any failed lookup, control leaves this labeled block with id still holding the id that
    // was just tried.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.helper_layout;
      ConstraintLayout helperLayout = ViewBindings.findChildViewById(rootView, id);
      if (helperLayout == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.webview;
      GWDWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, even when every child was found.
      return new PriceProtectionSyncWebviewLayoutBinding((ConstraintLayout) rootView, appBar, back,
          helperLayout, progressbar, statePageView, webview);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message,
    // for example the webview id if only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
