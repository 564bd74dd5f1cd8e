/*
 * Maps the developer_fragment_net layout to typed fields: an AppCompatEditText, a plain header
 * View, a NestedScrollView, two Switch controls and three GWDTextViews, all under a
 * ConstraintLayout root. Callers inflate the layout or pass an existing tree to bind, which looks
 * up the eight child IDs one after another. The first absent ID ends the lookups and raises a
 * NullPointerException naming it; otherwise the private constructor stores each view in its final
 * field.
 */
package com.dalvofen.developer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvofen.developer.R;
import com.gallavan.core.view.GWDTextView;

public final class DeveloperFragmentNetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText edTextIpConfig;

  /**
   * Typed as plain View, so only the ID's presence matters, not the view's class.
   */
  @NonNull
  public final View ipConfigHeader;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Both Switch fields are the platform android.widget.Switch; a differently typed view under
   * either ID fails bind with ClassCastException.
   */
  @NonNull
  public final Switch switchCharles;

  @NonNull
  public final Switch switchZl;

  @NonNull
  public final GWDTextView tvRefreshNetAppConfig;

  @NonNull
  public final GWDTextView tvRefreshNetAppConfigRegx;

  @NonNull
  public final GWDTextView tvSaveIpConfig;

  /**
   * Argument order matches bind's lookup order; both must change together when a view is added or
   * removed.
   */
  private DeveloperFragmentNetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText edTextIpConfig, @NonNull View ipConfigHeader,
      @NonNull NestedScrollView nestedScrollView, @NonNull Switch switchCharles,
      @NonNull Switch switchZl, @NonNull GWDTextView tvRefreshNetAppConfig,
      @NonNull GWDTextView tvRefreshNetAppConfigRegx, @NonNull GWDTextView tvSaveIpConfig) {
    this.rootView = rootView;
    this.edTextIpConfig = edTextIpConfig;
    this.ipConfigHeader = ipConfigHeader;
    this.nestedScrollView = nestedScrollView;
    this.switchCharles = switchCharles;
    this.switchZl = switchZl;
    this.tvRefreshNetAppConfig = tvRefreshNetAppConfig;
    this.tvRefreshNetAppConfigRegx = tvRefreshNetAppConfigRegx;
    this.tvSaveIpConfig = tvSaveIpConfig;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperFragmentNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperFragmentNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns parent instead of the new root when attachToRoot is true, so attaching
    // is done by addView below and bind always gets the root.
    View root = inflater.inflate(R.layout.developer_fragment_net, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperFragmentNetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If nested_scroll_view is missing, ed_text_ip_config and ip_config_header are found, the
    // third lookup breaks with id set to nested_scroll_view, and the five later IDs are never
    // checked.
    missingId: {
      id = R.id.ed_text_ip_config;
      AppCompatEditText edTextIpConfig = ViewBindings.findChildViewById(rootView, id);
      if (edTextIpConfig == null) {
        break missingId;
      }

      id = R.id.ip_config_header;
      View ipConfigHeader = ViewBindings.findChildViewById(rootView, id);
      if (ipConfigHeader == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.switch_charles;
      Switch switchCharles = ViewBindings.findChildViewById(rootView, id);
      if (switchCharles == null) {
        break missingId;
      }

      id = R.id.switch_zl;
      Switch switchZl = ViewBindings.findChildViewById(rootView, id);
      if (switchZl == null) {
        break missingId;
      }

      id = R.id.tv_refresh_net_app_config;
      GWDTextView tvRefreshNetAppConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvRefreshNetAppConfig == null) {
        break missingId;
      }

      id = R.id.tv_refresh_net_app_config_regx;
      GWDTextView tvRefreshNetAppConfigRegx = ViewBindings.findChildViewById(rootView, id);
      if (tvRefreshNetAppConfigRegx == null) {
        break missingId;
      }

      id = R.id.tv_save_ip_config;
      GWDTextView tvSaveIpConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveIpConfig == null) {
        break missingId;
      }

      return new DeveloperFragmentNetBinding((ConstraintLayout) rootView, edTextIpConfig,
          ipConfigHeader, nestedScrollView, switchCharles, switchZl, tvRefreshNetAppConfig,
          tvRefreshNetAppConfigRegx, tvSaveIpConfig);
    }
    // id still holds the failed lookup's ID; getResourceName expands it to its full name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
