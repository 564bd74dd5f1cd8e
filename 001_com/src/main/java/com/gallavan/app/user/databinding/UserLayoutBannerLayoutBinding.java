/*
 * Binds the banner layout, a LinearLayout holding a banner view and a recycler view, to typed
 * fields. inflate creates the view tree, and bind looks up both children by id, app_recycler_view
 * first and banner_view second. It returns a binding only once both are found and otherwise throws
 * with the name of the missing id.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDBannerView;
import com.gallavan.core.view.GWDRecyclerView;

public final class UserLayoutBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GWDRecyclerView appRecyclerView;

  @NonNull
  public final GWDBannerView bannerView;

  private UserLayoutBannerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GWDRecyclerView appRecyclerView, @NonNull GWDBannerView bannerView) {
    this.rootView = rootView;
    this.appRecyclerView = appRecyclerView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLayoutBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLayoutBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater generate layout params for the
    // root from the parent without adding it; the addView below does the attaching.
    View root = inflater.inflate(R.layout.user_layout_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLayoutBannerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.app_recycler_view;
      GWDRecyclerView appRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appRecyclerView == null) {
        break missingId;
      }

      id = R.id.banner_view;
      GWDBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching getRoot's return type.
      return new UserLayoutBannerLayoutBinding((LinearLayout) rootView, appRecyclerView,
          bannerView);
    }
    // If both children are missing, only app_recycler_view is reported, because it is looked up
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
