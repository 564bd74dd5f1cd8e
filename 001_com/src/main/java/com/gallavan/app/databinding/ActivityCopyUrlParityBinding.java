/*
 * Declares what a screen that takes a URL in a text field and shows a loading state can bind. It
 * holds typed references to ten of the layout's views and two bindable values, loading and url. A
 * concrete subclass implements the abstract setters and turns those values into view changes.
 * Callers only set values; the subclass decides when and how the views update.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.RoundAngleFrameLayout;
import com.gallavan.core.view.SelectionView;
import com.gallavan.core.view.StatePageView;

import java.util.List;

public abstract class ActivityCopyUrlParityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView urlHint;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final SelectionView platformSelector;

  @NonNull
  public final StatePageView statePage;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The subclass reads this at its next rebind and treats null as its own case rather than as
   * false.
   */
  @Bindable
  protected Boolean loading;

  /**
   * Null and the empty string lead to the same outcome in the subclass, because it tests the value
   * with TextUtils.isEmpty.
   */
  @Bindable
  protected String url;

  /**
   * Receives every view the subclass locates, including image and text views it does not keep.
   * Only the ten references assigned below are exposed, so reaching any other view from outside
   * needs a new field here and a matching assignment.
   */
  protected ActivityCopyUrlParityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RelativeLayout headerLayout, ImageView imageView2,
      ImageView imageView3, CoordinatorLayout rootContainer, ImageView imageView10,
      ImageView imageView11, RoundAngleFrameLayout roundAngleFrameLayout2,
      ConstraintLayout container, TextView urlHint, EditText urlInput, ImageView imageView16,
      ImageView imageView17, ImageView imageView18, ImageView imageView19, ImageView imageView20,
      SelectionView platformSelector, StatePageView statePage, TextView textView15,
      ImageView imageView8, TextView submitButton, TextView textView16,
      RelativeLayout toolbarLayout, TextView textView17, TextView textView18, TextView textView19,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.headerLayout = headerLayout;
    this.container = container;
    this.urlHint = urlHint;
    this.urlInput = urlInput;
    this.platformSelector = platformSelector;
    this.statePage = statePage;
    this.submitButton = submitButton;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  public abstract void setUrl(@Nullable String url);

  /**
   * The list is not stored in any field of this class, so its effect depends entirely on the
   * subclass.
   */
  public abstract void setFilterItems(@Nullable List<FilterItem> filterItems);
}
