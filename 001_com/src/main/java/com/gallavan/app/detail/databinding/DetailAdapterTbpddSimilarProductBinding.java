/*
 * Binds the detail_adapter_tbpdd_similar_product layout, which has a ConstraintLayout root holding
 * an image, a price view, a promo FlowLayout and three texts. inflate builds the view tree and
 * then calls bind, while bind alone can wrap a root that was inflated elsewhere. bind looks up six
 * child ids one after another and builds the binding only when all are found. Otherwise it throws
 * a NullPointerException naming the first id it could not find.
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
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailAdapterTbpddSimilarProductBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, the class bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView imageView;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final GWDTextView tvDesc;

  @NonNull
  public final GWDTextView tvMarketName;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailAdapterTbpddSimilarProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView imageView, @NonNull PriceTextView priceTextView,
      @NonNull FlowLayout promoFlowLayout, @NonNull GWDTextView tvDesc,
      @NonNull GWDTextView tvMarketName, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.priceTextView = priceTextView;
    this.promoFlowLayout = promoFlowLayout;
    this.tvDesc = tvDesc;
    this.tvMarketName = tvMarketName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterTbpddSimilarProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterTbpddSimilarProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent, if given, is used only for layout
    // params until the addView call below. A true attachToParent with a null parent cannot work.
    View root = inflater.inflate(R.layout.detail_adapter_tbpdd_similar_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterTbpddSimilarProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order sets which id is reported: if image_view is found but price_text_view is
    // not, the break leaves id set to price_text_view.
    missingId: {
      id = R.id.image_view;
      RoundSimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_market_name;
      GWDTextView tvMarketName = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is anything other than a ConstraintLayout.
      return new DetailAdapterTbpddSimilarProductBinding((ConstraintLayout) rootView, imageView,
          priceTextView, promoFlowLayout, tvDesc, tvMarketName, tvTitle);
    }
    // Converts the last id tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
