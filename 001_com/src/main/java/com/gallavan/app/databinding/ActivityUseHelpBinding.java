/*
 * Wraps the activity_use_help layout, whose RelativeLayout root contains an app bar, a toolbar, a
 * title, three image icons, a progress bar, a state page view and a web view. inflate creates the
 * tree and passes it to bind. bind resolves nine children by ID in a fixed order and takes
 * container directly from the root. Only then does it call the private constructor, so each public
 * field is set and non-null. Callers reach the views through these fields and reach the root
 * through getRoot().
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.webview.GWDWebView;

public final class ActivityUseHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView close;

  /**
   * This is the same object as rootView: bind assigns it from the root without a lookup, so
   * getRoot() and container return one view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView overflow;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final GWDWebView webview;

  private ActivityUseHelpBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageView back, @NonNull ImageView close, @NonNull RelativeLayout container,
      @NonNull ImageView overflow, @NonNull ProgressBar progressbar,
      @NonNull StatePageView statePageView, @NonNull TextView title, @NonNull Toolbar toolbar,
      @NonNull GWDWebView webview) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.back = back;
    this.close = close;
    this.container = container;
    this.overflow = overflow;
    this.progressbar = progressbar;
    this.statePageView = statePageView;
    this.title = title;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUseHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing attaches the root; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUseHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching; parent is passed only so the inflater can build
    // layout params for the root, and addView below does the attaching, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_use_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUseHelpBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each lookup writes id first so a break leaves id naming the view that was not found.
      // Because the lookups run in this order, only the first absent view is reported when several
      // are absent: appbar before back, and so on.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // container needs no lookup. The cast reuses the root and throws ClassCastException before
      // any later lookup runs if the layout's root is not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.overflow;
      ImageView overflow = ViewBindings.findChildViewById(rootView, id);
      if (overflow == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      GWDWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // All ten views are resolved at this point; the root is cast again and yields the same
      // object already held as container.
      return new ActivityUseHelpBinding((RelativeLayout) rootView, appbar, back, close, container,
          overflow, progressbar, statePageView, title, toolbar, webview);
    }
    // Only a break reaches here, since the return above ends the block otherwise; getResourceName
    // gives the package:id/name form of the failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
