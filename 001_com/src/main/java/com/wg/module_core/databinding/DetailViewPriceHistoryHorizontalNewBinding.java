/*
 * Gives typed references to the child views of the detail_view_price_history_horizontal_new
 * layout, so callers can use each view without looking it up themselves. An instance is made in
 * one of two ways: an inflate method inflates the layout and passes the new root to bind, or a
 * caller passes a view tree already inflated from that layout straight to bind. bind searches for
 * every required child by id in the order the fields are declared. It throws a
 * NullPointerException naming the first id it cannot find, so any binding it returns has every
 * field set. The fields are final, so a binding always refers to the one view tree it was built
 * from.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDShadowLayout;
import com.gallavan.core.view.chart.DetailTrendLineChartView;
import com.wg.module_core.R;

public final class DetailViewPriceHistoryHorizontalNewBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind gets it by casting the view it was
   * given, so the layout's root must be a ConstraintLayout or bind fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView analysisTipTv;

  @NonNull
  public final View background;

  @NonNull
  public final View blankView;

  /**
   * This is the app's shadow layout type rather than a framework view, so the view with id
   * cardView in the layout must be that class or a subclass. Otherwise the assignment in bind
   * throws a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final GWDShadowLayout cardView;

  /**
   * The chart is typed as the app's own trend chart view, so the same rule as cardView holds: a
   * view of another class under chart_view makes bind throw a ClassCastException.
   */
  @NonNull
  public final DetailTrendLineChartView chartView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View coudanPromoExampleView;

  @NonNull
  public final TextView daoshouPriceFlag;

  @NonNull
  public final LinearLayout dateLayout;

  /**
   * Guidelines take up no visible space and only anchor constraints for other children. Moving one
   * through this reference moves every view constrained to it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final TextView maxDate;

  @NonNull
  public final TextView maxLable;

  @NonNull
  public final TextView minDate;

  @NonNull
  public final TextView minLable;

  @NonNull
  public final TextView minPriceDateTv;

  @NonNull
  public final TextView minPriceTv;

  @NonNull
  public final TextView otherDate;

  @NonNull
  public final TextView otherLable;

  @NonNull
  public final TextView pagePriceFlag;

  @NonNull
  public final ConstraintLayout pagePriceLayout;

  @NonNull
  public final View point1;

  @NonNull
  public final View point2;

  @NonNull
  public final View point3;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceInfo;

  @NonNull
  public final LinearLayout priceInfoLayout;

  @NonNull
  public final ConstraintLayout priceInfoLayout1;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView priceTrend;

  @NonNull
  public final TextView priceTrendTab;

  @NonNull
  public final TextView promoExampleTv;

  @NonNull
  public final View promoExampleView;

  @NonNull
  public final TextView promoInfoTv;

  @NonNull
  public final TextView promoPrice;

  @NonNull
  public final TextView promoPriceFlag;

  @NonNull
  public final TextView promoPriceInfo;

  @NonNull
  public final ConstraintLayout promoPriceInfoLayout;

  @NonNull
  public final TextView promoPriceText;

  /**
   * bind only finds this list and sets nothing on it, so it shows no items until the caller gives
   * it a layout manager and an adapter.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Points to the same object as rootView. It is not found by id: bind casts the view it was
   * passed, so the root's own id is never checked.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout rotateLayout;

  @NonNull
  public final TextView tvPagePrice;

  @NonNull
  public final TextView tvTouchTime;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null. The arguments are positional and many share a type (TextView, View, LinearLayout).
   * Swapping two of them in the call from bind would still compile but would wire views to the
   * wrong fields.
   */
  private DetailViewPriceHistoryHorizontalNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView analysisTipTv, @NonNull View background, @NonNull View blankView,
      @NonNull GWDShadowLayout cardView, @NonNull DetailTrendLineChartView chartView,
      @NonNull ImageView close, @NonNull ConstraintLayout content,
      @NonNull View coudanPromoExampleView, @NonNull TextView daoshouPriceFlag,
      @NonNull LinearLayout dateLayout, @NonNull Guideline guideline, @NonNull Guideline guideline1,
      @NonNull TextView maxDate, @NonNull TextView maxLable, @NonNull TextView minDate,
      @NonNull TextView minLable, @NonNull TextView minPriceDateTv, @NonNull TextView minPriceTv,
      @NonNull TextView otherDate, @NonNull TextView otherLable, @NonNull TextView pagePriceFlag,
      @NonNull ConstraintLayout pagePriceLayout, @NonNull View point1, @NonNull View point2,
      @NonNull View point3, @NonNull TextView price, @NonNull TextView priceInfo,
      @NonNull LinearLayout priceInfoLayout, @NonNull ConstraintLayout priceInfoLayout1,
      @NonNull LinearLayout priceLayout, @NonNull TextView priceTrend,
      @NonNull TextView priceTrendTab, @NonNull TextView promoExampleTv,
      @NonNull View promoExampleView, @NonNull TextView promoInfoTv, @NonNull TextView promoPrice,
      @NonNull TextView promoPriceFlag, @NonNull TextView promoPriceInfo,
      @NonNull ConstraintLayout promoPriceInfoLayout, @NonNull TextView promoPriceText,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout root,
      @NonNull LinearLayout rotateLayout, @NonNull TextView tvPagePrice,
      @NonNull TextView tvTouchTime) {
    this.rootView = rootView;
    this.analysisTipTv = analysisTipTv;
    this.background = background;
    this.blankView = blankView;
    this.cardView = cardView;
    this.chartView = chartView;
    this.close = close;
    this.content = content;
    this.coudanPromoExampleView = coudanPromoExampleView;
    this.daoshouPriceFlag = daoshouPriceFlag;
    this.dateLayout = dateLayout;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.maxDate = maxDate;
    this.maxLable = maxLable;
    this.minDate = minDate;
    this.minLable = minLable;
    this.minPriceDateTv = minPriceDateTv;
    this.minPriceTv = minPriceTv;
    this.otherDate = otherDate;
    this.otherLable = otherLable;
    this.pagePriceFlag = pagePriceFlag;
    this.pagePriceLayout = pagePriceLayout;
    this.point1 = point1;
    this.point2 = point2;
    this.point3 = point3;
    this.price = price;
    this.priceInfo = priceInfo;
    this.priceInfoLayout = priceInfoLayout;
    this.priceInfoLayout1 = priceInfoLayout1;
    this.priceLayout = priceLayout;
    this.priceTrend = priceTrend;
    this.priceTrendTab = priceTrendTab;
    this.promoExampleTv = promoExampleTv;
    this.promoExampleView = promoExampleView;
    this.promoInfoTv = promoInfoTv;
    this.promoPrice = promoPrice;
    this.promoPriceFlag = promoPriceFlag;
    this.promoPriceInfo = promoPriceInfo;
    this.promoPriceInfoLayout = promoPriceInfoLayout;
    this.promoPriceText = promoPriceText;
    this.recyclerView = recyclerView;
    this.root = root;
    this.rotateLayout = rotateLayout;
    this.tvPagePrice = tvPagePrice;
    this.tvTouchTime = tvTouchTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the view to hand to setContentView or add to a container. When the binding came from
    // inflate without attaching, the view has no parent until the caller adds it.
    return rootView;
  }

  @NonNull
  public static DetailViewPriceHistoryHorizontalNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout_* attributes into LayoutParams.
    // The container the caller later adds the view to decides its size instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailViewPriceHistoryHorizontalNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build LayoutParams of the parent's type.
    // Passing false keeps the inflater from attaching the view, so attaching is done once, below,
    // and only when asked for.
    View root = inflater.inflate(R.layout.detail_view_price_history_horizontal_new, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree inflated from this layout, not only one made by inflate. Lookups search
   * the descendants of rootView, not rootView itself, and they run in a fixed order, so the error
   * always names the first missing view in that order.
   */
  @NonNull
  public static DetailViewPriceHistoryHorizontalNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // A break out of this labeled block skips the constructor call and falls through to the throw
    // below, with id still holding the view that was not found. Reaching the return means every
    // lookup succeeded. For example, if analysis_tip_tv is present but blank_view is absent, id is
    // R.id.blank_view at the break and none of the later ids are searched.
    missingId: {
      id = R.id.analysis_tip_tv;
      // findChildViewById returns null when no descendant has this id. The declared type comes
      // from the generic call, so a view of the wrong class under this id fails at this assignment
      // with a ClassCastException rather than returning null.
      TextView analysisTipTv = ViewBindings.findChildViewById(rootView, id);
      if (analysisTipTv == null) {
        break missingId;
      }

      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.cardView;
      GWDShadowLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.chart_view;
      DetailTrendLineChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.coudan_promo_example_view;
      View coudanPromoExampleView = ViewBindings.findChildViewById(rootView, id);
      if (coudanPromoExampleView == null) {
        break missingId;
      }

      id = R.id.daoshou_price_flag;
      TextView daoshouPriceFlag = ViewBindings.findChildViewById(rootView, id);
      if (daoshouPriceFlag == null) {
        break missingId;
      }

      id = R.id.date_layout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.max_date;
      TextView maxDate = ViewBindings.findChildViewById(rootView, id);
      if (maxDate == null) {
        break missingId;
      }

      id = R.id.max_lable;
      TextView maxLable = ViewBindings.findChildViewById(rootView, id);
      if (maxLable == null) {
        break missingId;
      }

      id = R.id.min_date;
      TextView minDate = ViewBindings.findChildViewById(rootView, id);
      if (minDate == null) {
        break missingId;
      }

      id = R.id.min_lable;
      TextView minLable = ViewBindings.findChildViewById(rootView, id);
      if (minLable == null) {
        break missingId;
      }

      id = R.id.min_price_date_tv;
      TextView minPriceDateTv = ViewBindings.findChildViewById(rootView, id);
      if (minPriceDateTv == null) {
        break missingId;
      }

      id = R.id.min_price_tv;
      TextView minPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (minPriceTv == null) {
        break missingId;
      }

      id = R.id.other_date;
      TextView otherDate = ViewBindings.findChildViewById(rootView, id);
      if (otherDate == null) {
        break missingId;
      }

      id = R.id.other_lable;
      TextView otherLable = ViewBindings.findChildViewById(rootView, id);
      if (otherLable == null) {
        break missingId;
      }

      id = R.id.page_price_flag;
      TextView pagePriceFlag = ViewBindings.findChildViewById(rootView, id);
      if (pagePriceFlag == null) {
        break missingId;
      }

      id = R.id.page_price_layout;
      ConstraintLayout pagePriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (pagePriceLayout == null) {
        break missingId;
      }

      id = R.id.point_1;
      View point1 = ViewBindings.findChildViewById(rootView, id);
      if (point1 == null) {
        break missingId;
      }

      id = R.id.point_2;
      View point2 = ViewBindings.findChildViewById(rootView, id);
      if (point2 == null) {
        break missingId;
      }

      id = R.id.point_3;
      View point3 = ViewBindings.findChildViewById(rootView, id);
      if (point3 == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_info;
      TextView priceInfo = ViewBindings.findChildViewById(rootView, id);
      if (priceInfo == null) {
        break missingId;
      }

      id = R.id.price_info_layout;
      LinearLayout priceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceInfoLayout == null) {
        break missingId;
      }

      id = R.id.price_info_layout1;
      ConstraintLayout priceInfoLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (priceInfoLayout1 == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_trend;
      TextView priceTrend = ViewBindings.findChildViewById(rootView, id);
      if (priceTrend == null) {
        break missingId;
      }

      id = R.id.price_trend_tab;
      TextView priceTrendTab = ViewBindings.findChildViewById(rootView, id);
      if (priceTrendTab == null) {
        break missingId;
      }

      id = R.id.promo_example_tv;
      TextView promoExampleTv = ViewBindings.findChildViewById(rootView, id);
      if (promoExampleTv == null) {
        break missingId;
      }

      id = R.id.promo_example_view;
      View promoExampleView = ViewBindings.findChildViewById(rootView, id);
      if (promoExampleView == null) {
        break missingId;
      }

      id = R.id.promo_info_tv;
      TextView promoInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (promoInfoTv == null) {
        break missingId;
      }

      id = R.id.promo_price;
      TextView promoPrice = ViewBindings.findChildViewById(rootView, id);
      if (promoPrice == null) {
        break missingId;
      }

      id = R.id.promo_price_flag;
      TextView promoPriceFlag = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceFlag == null) {
        break missingId;
      }

      id = R.id.promo_price_info;
      TextView promoPriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceInfo == null) {
        break missingId;
      }

      id = R.id.promo_price_info_layout;
      ConstraintLayout promoPriceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceInfoLayout == null) {
        break missingId;
      }

      id = R.id.promo_price_text;
      TextView promoPriceText = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast happens partway through the lookups. A root that is not a ConstraintLayout
      // therefore throws here, after the earlier views were found and before rotateLayout and the
      // remaining ids are searched.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rotateLayout;
      LinearLayout rotateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotateLayout == null) {
        break missingId;
      }

      id = R.id.tv_page_price;
      TextView tvPagePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPagePrice == null) {
        break missingId;
      }

      id = R.id.tv_touchTime;
      TextView tvTouchTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTouchTime == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so getRoot() and the public root field
      // return the same object.
      return new DetailViewPriceHistoryHorizontalNewBinding((ConstraintLayout) rootView,
          analysisTipTv, background, blankView, cardView, chartView, close, content,
          coudanPromoExampleView, daoshouPriceFlag, dateLayout, guideline, guideline1, maxDate,
          maxLable, minDate, minLable, minPriceDateTv, minPriceTv, otherDate, otherLable,
          pagePriceFlag, pagePriceLayout, point1, point2, point3, price, priceInfo, priceInfoLayout,
          priceInfoLayout1, priceLayout, priceTrend, priceTrendTab, promoExampleTv,
          promoExampleView, promoInfoTv, promoPrice, promoPriceFlag, promoPriceInfo,
          promoPriceInfoLayout, promoPriceText, recyclerView, root, rotateLayout, tvPagePrice,
          tvTouchTime);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view as it is written in the layout rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
