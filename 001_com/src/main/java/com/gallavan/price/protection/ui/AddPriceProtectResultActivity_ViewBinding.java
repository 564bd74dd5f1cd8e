/*
 * Connects the activity's view fields and handlers to the inflated layout. The constructor looks
 * up each view by id in source and assigns it to the matching field of target. Text watchers
 * forward afterTextChanged to onMonitorAfter and onPriceChanged, and click listeners call
 * onCheckWxPubish, onClickSubmit, onClickBack and onClickBuyDateLayout. unbind has an empty body,
 * so the fields and listeners stay attached after it is called.
 */
package com.gallavan.price.protection.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.price.protection.R;

public class AddPriceProtectResultActivity_ViewBinding implements Unbinder {
  /**
   * Each watcher is held here for as long as this binding lives.
   */
  private TextWatcher monitorTextWatcher;

  private TextWatcher priceTextWatcher;

  @UiThread
  public AddPriceProtectResultActivity_ViewBinding(final AddPriceProtectResultActivity target,
      View source) {
    View view;
    // Each lookup throws an exception naming the quoted field when the id is missing from the
    // layout, so the layout and the activity must keep these ids in step.
    target.appBar = Utils.findRequiredView(source, R.id.appBar, "field 'appBar'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvProductTitle'", TextView.class);
    target.tvMarketName = Utils.findRequiredViewAsType(source, R.id.market_name, "field 'tvMarketName'", TextView.class);
    target.tvBuyDate = Utils.findRequiredViewAsType(source, R.id.buy_date_tv, "field 'tvBuyDate'", TextView.class);
    // One view serves both a field and a handler, so it is fetched once and then cast to EditText.
    view = Utils.findRequiredView(source, R.id.edittext_monitor, "field 'etMonitor' and method 'onMonitorAfter'");
    target.etMonitor = Utils.castView(view, R.id.edittext_monitor, "field 'etMonitor'", EditText.class);
    // Only afterTextChanged is forwarded, so the handler sees the text after each change,
    // including changes made through setText.
    monitorTextWatcher = new TextWatcher() {

      @Override
      public void afterTextChanged(Editable editable) {
        target.onMonitorAfter(editable);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(monitorTextWatcher);
    view = Utils.findRequiredView(source, R.id.edittext_product_price, "field 'etPrice' and method 'onPriceChanged'");
    target.etPrice = Utils.castView(view, R.id.edittext_product_price, "field 'etPrice'", EditText.class);
    priceTextWatcher = new TextWatcher() {

      @Override
      public void afterTextChanged(Editable editable) {
        target.onPriceChanged(editable);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(priceTextWatcher);
    target.productInfoLayout = Utils.findRequiredView(source, R.id.product_info_layout, "field 'productInfoLayout'");
    target.wxLayout = Utils.findRequiredView(source, R.id.wx_layout, "field 'wxLayout'");
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", GWDLoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.check_wx_publish, "field 'tvCheckWx' and method 'onCheckWxPubish'");
    target.tvCheckWx = Utils.castView(view, R.id.check_wx_publish, "field 'tvCheckWx'", TextView.class);
    // Clicks go through DebouncingOnClickListener, which drops a second click that arrives right
    // after the first. Together with onClickSubmit disabling the button, this limits duplicate
    // submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckWxPubish();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'mTVSubmit' and method 'onClickSubmit'");
    target.mTVSubmit = Utils.castView(view, R.id.submit, "field 'mTVSubmit'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSubmit();
      }
    });
    // The back and buy-date views have no field on target; only their click handlers are wired.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_date_layout, "method 'onClickBuyDateLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBuyDateLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
