/*
 * Binds GWDSplashActivity's mContainer field to the view with id main_content, and clears it again
 * on unbind. The one-argument constructor uses the activity window's decor view as the lookup
 * root.
 */
package com.gallavan.app.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.app.R;

public class GWDSplashActivity_ViewBinding implements Unbinder {
  private GWDSplashActivity target;

  @UiThread
  public GWDSplashActivity_ViewBinding(GWDSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GWDSplashActivity_ViewBinding(GWDSplashActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GWDSplashActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
