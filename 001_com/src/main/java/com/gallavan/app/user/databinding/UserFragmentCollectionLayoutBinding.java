/*
 * Declares the data binding base for a layout with a title bar, tab indicator, pager, filter
 * drawer, and login and tip panels. The constructor receives every view, but only titleLayout and
 * actionText are kept as fields. A subclass fills those two from the editing variable.
 */
package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class UserFragmentCollectionLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView actionText;

  /**
   * A nullable Boolean. The implementing class treats null the same as false when it picks the
   * action text.
   */
  @Bindable
  protected Boolean editing;

  /**
   * Every view parameter except titleLayout and actionText is accepted but not stored. The local
   * field count is passed straight to the base class.
   */
  protected UserFragmentCollectionLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GWDTextView cancel, FrameLayout collectFrameLayout,
      RelativeLayout titleLayout, ImageView deletedSyncShopCarTip, DrawerLayout drawerLayout,
      TextView actionText, GWDRecyclerView filterRecyclerView, GWDTextView focusOnWeChat,
      Guideline guideline, GWDTextView intoSyncShopCarTip, GWDTextView login,
      ConstraintLayout loginLayout, MagicIndicator magicIndicator, ImageView notifyClose,
      LinearLayout rightLayout, ImageView search, TextView sortTv, GWDTextView submit,
      LinearLayout syncCarTipLayout, ViewPager viewPager, LinearLayout wechatNotifyLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLayout = titleLayout;
    this.actionText = actionText;
  }
}
