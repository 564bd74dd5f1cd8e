/*
 * Declares the binding base for a rebate block. It keeps the bound Rebate in mRebate and exposes
 * two text views. The constructor receives thirteen views but stores only primaryText and the view
 * passed as secondaryText5.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.enty.Rebate;
import com.gallavan.core.view.GWDTextView;
import com.robinhood.ticker.TickerView;

public abstract class DetailItemDetailProductGallavanRebateBinding extends ViewDataBinding {
  @NonNull
  public final GWDTextView primaryText;

  @NonNull
  public final GWDTextView secondaryText;

  @Bindable
  protected Rebate mRebate;

  protected DetailItemDetailProductGallavanRebateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView, ImageView imageView1, View item11Divider,
      View item12Divider, GWDTextView item1Text, GWDTextView item2Text, GWDTextView item3Text,
      GWDTextView item4Text, LinearLayout layout, GWDTextView primaryText,
      GWDTextView primaryText5, TickerView secondaryText, GWDTextView secondaryText5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    // The field secondaryText takes the GWDTextView passed as secondaryText5, not the TickerView
    // argument named secondaryText.
    this.secondaryText = secondaryText5;
  }
}
