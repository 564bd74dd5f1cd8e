/*
 * ButterKnife binding for the list activity. The constructor finds the indicator and the back
 * view, failing if either is missing, and routes back clicks to onClickBack. unbind clears both
 * and may run only once.
 */
package com.gallavan.app.detail.ui.products;

import androidx.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SameImageProductListActivity_ViewBinding implements Unbinder {
  private SameImageProductListActivity target;

  private View backView;

  public SameImageProductListActivity_ViewBinding(final SameImageProductListActivity target,
      View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a quick double tap calls
    // onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SameImageProductListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
