/*
 * Binds user_sync_webview_layout: an app bar with a back image, an add_by_person text view, a
 * helper layout, a progress bar, a state page view and a web view, all under a ConstraintLayout
 * root. inflate creates the tree and calls bind, and bind can also take an existing view. bind
 * resolves the seven ids in field order and builds the binding only when all are present;
 * otherwise it throws, naming the first missing id.
 */
package com.gallavan.app.user.databinding;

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

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.webview.GWDWebView;

public final class UserSyncWebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView addByPerson;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  /**
   * A ConstraintLayout child found by id, distinct from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout helperLayout;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDWebView webview;

  /**
   * Private so that instances exist only after bind has verified all seven children.
   */
  private UserSyncWebviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView addByPerson, @NonNull RelativeLayout appBar, @NonNull ImageView back,
      @NonNull ConstraintLayout helperLayout, @NonNull ProgressBar progressbar,
      @NonNull StatePageView statePageView, @NonNull GWDWebView webview) {
    this.rootView = rootView;
    this.addByPerson = addByPerson;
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
  public static UserSyncWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSyncWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root that bind casts. Adding to parent happens only
    // when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.user_sync_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSyncWebviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step assigns id before searching, so on a break id names the view that was just not
      // found. Example: if app_bar is absent, the message names app_bar even if later views such
      // as webview are also missing.
      id = R.id.add_by_person;
      GWDTextView addByPerson = ViewBindings.findChildViewById(rootView, id);
      if (addByPerson == null) {
        break missingId;
      }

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

      // The cast requires the root element to be a ConstraintLayout, otherwise ClassCastException
      // follows the successful lookups.
      return new UserSyncWebviewLayoutBinding((ConstraintLayout) rootView, addByPerson, appBar, back,
          helperLayout, progressbar, statePageView, webview);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
