/*
 * Binds the view tree of a layout whose ConstraintLayout root contains eight required children: a
 * FlowLayout, an image view, a ViewPager, a RoundSimpleDraweeView and four GWDTextView instances.
 * inflate creates the tree and delegates to bind. bind checks each child in turn and either
 * returns a binding with all eight references set or throws a NullPointerException naming the
 * first absent id. Because construction only happens through bind, every public field is non-null
 * for the life of the object.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailAdapterHjxbproductInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final AppCompatImageView imageSameSwitch;

  @NonNull
  public final GWDTextView imageViewPagerCount;

  @NonNull
  public final RoundSimpleDraweeView ivMarketIcon;

  @NonNull
  public final GWDTextView tvDate;

  @NonNull
  public final GWDTextView tvMarketName;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private DetailAdapterHjxbproductInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout flowLayout, @NonNull AppCompatImageView imageSameSwitch,
      @NonNull GWDTextView imageViewPagerCount, @NonNull RoundSimpleDraweeView ivMarketIcon,
      @NonNull GWDTextView tvDate, @NonNull GWDTextView tvMarketName, @NonNull GWDTextView tvTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.imageSameSwitch = imageSameSwitch;
    this.imageViewPagerCount = imageViewPagerCount;
    this.ivMarketIcon = ivMarketIcon;
    this.tvDate = tvDate;
    this.tvMarketName = tvMarketName;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterHjxbproductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterHjxbproductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, so the inflater never attaches; the addView call below does
    // that instead. bind then still receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.detail_adapter_hjxbproduct_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterHjxbproductInfoBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Eight lookups run in the order the fields are declared. A break out of this block skips
    // construction and leaves id at the resource being searched for. For instance, a layout
    // lacking tv_date and view_pager fails at the fifth lookup, so the message names tv_date.
    missingId: {
      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.image_same_switch;
      AppCompatImageView imageSameSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imageSameSwitch == null) {
        break missingId;
      }

      id = R.id.image_view_pager_count;
      GWDTextView imageViewPagerCount = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPagerCount == null) {
        break missingId;
      }

      id = R.id.iv_market_icon;
      RoundSimpleDraweeView ivMarketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMarketIcon == null) {
        break missingId;
      }

      id = R.id.tv_date;
      GWDTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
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

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the inflated root to be a
      // ConstraintLayout.
      return new DetailAdapterHjxbproductInfoBinding((ConstraintLayout) rootView, flowLayout,
          imageSameSwitch, imageViewPagerCount, ivMarketIcon, tvDate, tvMarketName, tvTitle,
          viewPager);
    }
    // The message is built from the resource name, not the raw integer, so it reads as the id's
    // entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
