/*
 * Wires FunctionFragment's edit and add-product views to its click handlers through debouncing
 * listeners, so that quick repeated taps produce one call, and undoes that wiring in unbind.
 */
package com.gallavan.price.protection.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.price.protection.R;

public class FunctionFragment_ViewBinding implements Unbinder {
  private FunctionFragment target;

  private View viewEdit;

  private View viewAddBuyedProduct;

  public FunctionFragment_ViewBinding(final FunctionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description names the
    // target method in the error message.
    view = Utils.findRequiredView(source, R.id.edit, "method 'onClickEdit'");
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_buyed_product, "method 'onClickAddBuyedProduct'");
    viewAddBuyedProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddBuyedProduct();
      }
    });
  }

  @Override
  public void unbind() {
    final FunctionFragment target = this.target;
    // unbind works only once; a second call throws because target was already set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners drops the anonymous classes, which still hold a reference to the
    // fragment.
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewAddBuyedProduct.setOnClickListener(null);
    viewAddBuyedProduct = null;
  }
}
