/*
 * Looks up QWFragment's view pager, indicator container and indicator by id into its fields. It
 * keeps the fragment so that unbind can null those fields later. unbind clears the kept reference
 * first, so a second call finds it null and returns without changing anything.
 */
package com.gallavan.app.qw;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class QWFragment_ViewBinding implements Unbinder {
  private QWFragment target;

  @UiThread
  public QWFragment_ViewBinding(QWFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The container is stored as a plain View, so only View methods are available on appBar.
    target.appBar = Utils.findRequiredView(source, R.id.magic_indicator_layout, "field 'appBar'");
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    QWFragment target = this.target;
    if (target == null) return;
    this.target = null;

    target.mViewPager = null;
    target.appBar = null;
    target.mMagicIndicator = null;
  }
}
