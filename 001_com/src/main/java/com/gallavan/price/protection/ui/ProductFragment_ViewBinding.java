/*
 * Wires ProductFragment's annotated view fields and click handlers to the views under a root view,
 * and later releases them. The constructor finds each required view by id, casts it where a type
 * is needed, and installs debouncing click listeners that call the fragment's methods. unbind
 * clears the fields and detaches those listeners, and it may be called only once.
 */
package com.gallavan.price.protection.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.price.protection.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ProductFragment_ViewBinding implements Unbinder {
  private ProductFragment target;

  /**
   * Keeps the clickable views so unbind can remove their listeners. Three of them have no field in
   * the fragment, so this class is their only reference.
   */
  private View viewIvCheckAll;

  private View viewAddBuyedProduct;

  private View viewIntoJd;

  private View viewDelete;

  @UiThread
  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    this.target = target;

    // A required lookup throws when the id is absent. The quoted text names the field or method in
    // that error.
    target.mIVTopImage = Utils.findRequiredView(source, R.id.iv_top_image, "field 'mIVTopImage'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GWDRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    View view;
    // iv_check_all is both a field and a click target. It is looked up once without a type, kept
    // for unbind, then cast to TextView.
    view = Utils.findRequiredView(source, R.id.iv_check_all, "field 'mTVCheckAll' and method 'onClickAll'");
    viewIvCheckAll = view;
    target.mTVCheckAll = Utils.castView(view, R.id.iv_check_all, "field 'mTVCheckAll'", TextView.class);
    // The debouncing listener ignores a repeated click until its reset runs on the main thread, so
    // a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAll();
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", ViewGroup.class);
    target.mTVLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mTVLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_buyed_product, "method 'addBuyProduct'");
    viewAddBuyedProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBuyProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.into_jd, "method 'intoJD'");
    viewIntoJd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intoJD();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClickDelete'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
  }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    // target is set to null before anything else, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVTopImage = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mStatePageView = null;
    target.mBottomLayout = null;
    target.mTVCheckAll = null;
    target.mEmptyLayout = null;
    target.mTVLabel = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners after unbinding.
    viewIvCheckAll.setOnClickListener(null);
    viewIvCheckAll = null;
    viewAddBuyedProduct.setOnClickListener(null);
    viewAddBuyedProduct = null;
    viewIntoJd.setOnClickListener(null);
    viewIntoJd = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
