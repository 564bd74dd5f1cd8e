/*
 * Binds a banner section layout holding a header text, a countdown view and a horizontal-list
 * RecyclerView. inflate builds the tree and passes its root to bind, which finds the three
 * children in order and builds the instance only if all are present. The first absent child stops
 * binding with an exception naming its ID.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.CountDownView;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterBannerMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bannerRecyclerView;

  @NonNull
  public final CountDownView countDownView;

  @NonNull
  public final GWDTextView tvHeader;

  private DetailAdapterBannerMoreLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bannerRecyclerView, @NonNull CountDownView countDownView,
      @NonNull GWDTextView tvHeader) {
    this.rootView = rootView;
    this.bannerRecyclerView = bannerRecyclerView;
    this.countDownView = countDownView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterBannerMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterBannerMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false applies its layout params; the optional add
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_adapter_banner_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterBannerMoreLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported below.
    int id;
    missingId: {
      // Each assignment to id precedes its lookup, so a break leaves id naming the view that was
      // not found; with banner_recycler_view and tv_header both absent, only banner_recycler_view
      // is reported.
      id = R.id.banner_recycler_view;
      RecyclerView bannerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerRecyclerView == null) {
        break missingId;
      }

      id = R.id.count_down_view;
      CountDownView countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.tv_header;
      GWDTextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new DetailAdapterBannerMoreLayoutBinding((ConstraintLayout) rootView,
          bannerRecyclerView, countDownView, tvHeader);
    }
    // Only reached via break, so id holds the failed lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
