/*
 * Connects the mall web screen's layout to its activity in one constructor. It looks up every view
 * in the source view, stores most of them in the target's fields and attaches debounced click
 * listeners that forward to the target's onClick methods. It does not extend
 * ProductActivity_ViewBinding, so it binds its own app bar and back button. Every lookup here is
 * required, so the layout must contain each id used or construction throws.
 */
package com.gallavan.app.detail.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.PriceChartView;
import com.gallavan.core.view.StatePageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder only formally: unbind does nothing, so the fields and listeners set here
 * stay in place.
 */
public class MallWebActivity_ViewBinding implements Unbinder {
  @UiThread
  public MallWebActivity_ViewBinding(MallWebActivity target, View source) {
    target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    // A single local is reused for each view that needs a listener, with or without a field.
    View view;
      // The view is found once and then cast, so the same instance serves as the mTVPriceTrend
      // field and as the click source. castView throws if the view at this id is not a TextView.
      view = Utils.findRequiredView(source, R.id.tv_price_trend, "field 'mTVPriceTrend' and method 'onClickPriceTrend'");
    target.mTVPriceTrend = Utils.castView(view, R.id.tv_price_trend, "field 'mTVPriceTrend'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPriceTrend();
      }
    });
      view = Utils.findRequiredView(source, R.id.tv_sames, "field 'mTVSames' and method 'onClickSames'");
    target.mTVSames = Utils.castView(view, R.id.tv_sames, "field 'mTVSames'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSames();
      }
    });
      view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTVFollow' and method 'onClickFollow'");
    target.mTVFollow = Utils.castView(view, R.id.tv_follow, "field 'mTVFollow'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFollow();
      }
    });
    target.mPriceChartView = Utils.findRequiredViewAsType(source, R.id.price_chart_view, "field 'mPriceChartView'", PriceChartView.class);
    target.mPriceChartViewLayout = Utils.findRequiredView(source, R.id.price_chart_view_layout, "field 'mPriceChartViewLayout'");
      // mBlankView is kept as a plain View, so it is stored without a cast.
      view = Utils.findRequiredView(source, R.id.blank_view, "field 'mBlankView' and method 'onClickBlankView'");
    target.mBlankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBlankView();
      }
    });
    target.mPriceTrendLayout = Utils.findRequiredView(source, R.id.ll_price_trend, "field 'mPriceTrendLayout'");
    target.mSamesLayout = Utils.findRequiredView(source, R.id.ll_sames, "field 'mSamesLayout'");
    target.mFollowLayout = Utils.findRequiredView(source, R.id.ll_follow, "field 'mFollowLayout'");
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
    target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
      // The proxy layout and its submit view each get their own handler, onClickProxyLayout and
      // onClickProxySubmit, so a tap is routed by which of the two views received it.
      view = Utils.findRequiredView(source, R.id.proxy_layout, "field 'mProxyLayout' and method 'onClickProxyLayout'");
    target.mProxyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProxyLayout();
      }
    });
      view = Utils.findRequiredView(source, R.id.proxy_submit, "field 'mTVProxySubmit' and method 'onClickProxySubmit'");
    target.mTVProxySubmit = Utils.castView(view, R.id.proxy_submit, "field 'mTVProxySubmit'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProxySubmit();
      }
    });
    target.mTVProxyDesc = Utils.findRequiredViewAsType(source, R.id.proxy_desc, "field 'mTVProxyDesc'", TextView.class);
    target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mViewDark = Utils.findRequiredView(source, R.id.view_dark, "field 'mViewDark'");
    // From here on, views are looked up only to attach listeners, and none of them is stored on
    // the target.
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "method 'onClickDialogClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDialogClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickIVClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIVClose();
      }
    });
    // onClickMenu is the only handler here that receives the clicked view, passed straight through
    // from doClick.
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClickMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenu(v);
      }
    });
  }

  /**
   * Nothing is cleared: the target keeps its view references and the listeners stay attached after
   * unbind.
   */
  @Override
  public void unbind() {
  }
}
