/*
 * Binds ProductsTradeActivity's optional state page and required app bar, and sends debounced
 * back-button clicks to onClickBack; a layout missing appbar or back makes the constructor throw,
 * and unbind leaves the fields set.
 */
package com.gallavan.app.detail.ui.products;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.StatePageView;

public class ProductsTradeActivity_ViewBinding implements Unbinder {
  @UiThread
  public ProductsTradeActivity_ViewBinding(ProductsTradeActivity target, View source) {
    target.statePageView = Utils.findOptionalViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.appBar = Utils.findRequiredView(source, R.id.appbar, "field 'appBar'");
    Utils.findRequiredView(source, R.id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
