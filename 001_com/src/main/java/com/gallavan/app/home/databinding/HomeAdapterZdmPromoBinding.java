/*
 * Binds a LinearLayout-rooted layout to eight typed fields: a ConstraintLayout container, a
 * rounded drawee image, four text views, a divider view, and the root itself under the name root.
 * It matches the product binding in this package except that it has no flow layout. Callers
 * inflate through either inflate method or pass an existing view to bind. bind looks the children
 * up by id in a fixed order and throws on the first missing one, so a returned instance never has
 * a null field.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.home.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class HomeAdapterZdmPromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final GWDTextView tvMarket;

  @NonNull
  public final GWDTextView tvPrice;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final GWDTextView tvUpdateTime;

  @NonNull
  public final View viewTopDivider;

  private HomeAdapterZdmPromoBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RoundSimpleDraweeView ivImage,
      @NonNull LinearLayout root, @NonNull GWDTextView tvMarket, @NonNull GWDTextView tvPrice,
      @NonNull GWDTextView tvTitle, @NonNull GWDTextView tvUpdateTime,
      @NonNull View viewTopDivider) {
    this.rootView = rootView;
    this.container = container;
    this.ivImage = ivImage;
    this.root = root;
    this.tvMarket = tvMarket;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
    this.viewTopDivider = viewTopDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAdapterZdmPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAdapterZdmPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than the parent, and bind relies
    // on that. Passing parent still gives the root matching layout params.
    View root = inflater.inflate(R.layout.home_adapter_zdm_promo, parent, false);
    // A true value here needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAdapterZdmPromoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If a lookup returns null, the break jumps past the return with id still holding that child's
    // id, for example R.id.tv_price when only the price view is absent.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // Taken by cast instead of by lookup because the root field is rootView itself, so it can
      // never be reported as missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_market;
      GWDTextView tvMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvMarket == null) {
        break missingId;
      }

      id = R.id.tv_price;
      GWDTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      GWDTextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.view_top_divider;
      View viewTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewTopDivider == null) {
        break missingId;
      }

      return new HomeAdapterZdmPromoBinding((LinearLayout) rootView, container, ivImage, root,
          tvMarket, tvPrice, tvTitle, tvUpdateTime, viewTopDivider);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
