/*
 * Abstract data binding for the follow-update screen that holds the followState layout variable
 * and keeps four views as public fields. The generated subclass passes many views through the
 * constructor, which stores only rootLayout, contentLayout, bottomLayout and dividerView; the rest
 * are accepted and dropped.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.widget.FollowNotifyDialog;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;

public abstract class DetailActivityUpdateFollowBinding extends ViewDataBinding {
  /**
   * A boxed Boolean, so it can be null as well as true or false.
   */
  @Bindable
  protected Boolean followState;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View dividerView;

  /**
   * Parameter order must match the subclass's call; several views share a type, so a swapped order
   * would still compile but store the wrong views.
   */
  protected DetailActivityUpdateFollowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rootLayout, ImageView close, CheckView checkView,
      ConstraintLayout contentLayout, FollowNotifyDialog followNotifyDialog, View followWrap,
      GWDLoadingLayout loadingLayout, ConstraintLayout mainLayout, ImageView dialogCoupon,
      GWDTextView dialogDesc, ImageView dialogLink, LinearLayout bottomLayout,
      LinearLayout followLayout, ConstraintLayout noData, RadioGroup priceNoticeSwitch,
      RadioButton priceNoticeSwitchClose, RadioButton priceNoticeSwitchOpen,
      GWDRecyclerView recommendRecycler, GWDTextView skipTextViewBtn,
      GWDTextView submitPriceNoticeTextViewBtn, GWDTextView tipsDiffTxt, GWDTextView tipsTxt,
      View dividerView, TextView productTitle, GWDTextView tipsDiffBtn,
      ConstraintLayout topLayout, GWDTextView tvYouhuiPromoString) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.dividerView = dividerView;
  }
}
