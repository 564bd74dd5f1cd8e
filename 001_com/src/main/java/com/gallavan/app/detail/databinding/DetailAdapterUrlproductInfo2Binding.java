/*
 * Binds the detail_adapter_urlproduct_info_2 layout, which has a ConstraintLayout root holding an
 * ExpandProductDetailTitle, an image and a price view. Both inflate overloads finish in bind, and
 * bind can also be called directly on an existing root. bind resolves the three children in order,
 * then constructs the binding, or throws a NullPointerException naming the first absent id.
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
import com.gallavan.app.detail.widget.ExpandProductDetailTitle;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailAdapterUrlproductInfo2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared with the app's own ExpandProductDetailTitle class, so the view carrying expand_layout
   * must be that class.
   */
  @NonNull
  public final ExpandProductDetailTitle expandLayout;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final PriceTextView orgPriceTextView;

  private DetailAdapterUrlproductInfo2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandProductDetailTitle expandLayout, @NonNull RoundSimpleDraweeView ivImage,
      @NonNull PriceTextView orgPriceTextView) {
    this.rootView = rootView;
    this.expandLayout = expandLayout;
    this.ivImage = ivImage;
    this.orgPriceTextView = orgPriceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterUrlproductInfo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterUrlproductInfo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, supplies only layout params here; attaching is done afterwards by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_adapter_urlproduct_info_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterUrlproductInfo2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only three lookups: expand_layout, then iv_image, then org_price_text_view. If iv_image is
    // absent, the block exits with id still set to iv_image.
    missingId: {
      id = R.id.expand_layout;
      ExpandProductDetailTitle expandLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.org_price_text_view;
      PriceTextView orgPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (orgPriceTextView == null) {
        break missingId;
      }

      // Succeeds only when the root view's class is ConstraintLayout; any other root fails the
      // cast.
      return new DetailAdapterUrlproductInfo2Binding((ConstraintLayout) rootView, expandLayout,
          ivImage, orgPriceTextView);
    }
    // getResourceName gives the package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
