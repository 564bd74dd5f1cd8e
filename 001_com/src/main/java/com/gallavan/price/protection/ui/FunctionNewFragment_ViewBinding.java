/*
 * Finds FunctionNewFragment's app bar, view pager, edit text view and tab indicator and assigns
 * them to the fragment's fields. It hooks the edit view to onClickEdit with a debounced listener,
 * and unbind clears the fields and the listener.
 */
package com.gallavan.price.protection.ui;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.price.protection.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FunctionNewFragment_ViewBinding implements Unbinder {
  private FunctionNewFragment target;

  private View viewEdit;

  public FunctionNewFragment_ViewBinding(final FunctionNewFragment target, View source) {
    this.target = target;

    View view;
    target.appBar = Utils.findRequiredView(source, R.id.appBar, "field 'appBar'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The edit view serves both as tvEdit and as the click source, so one lookup is cast to
    // TextView and is also given the listener.
    view = Utils.findRequiredView(source, R.id.edit, "field 'tvEdit' and method 'onClickEdit'");
    target.tvEdit = Utils.castView(view, R.id.edit, "field 'tvEdit'", TextView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit();
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    final FunctionNewFragment target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the fragment's own checks on viewPager and tvEdit make its edit click
    // and observers return early.
    target.appBar = null;
    target.viewPager = null;
    target.tvEdit = null;
    target.magicIndicator = null;

    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
