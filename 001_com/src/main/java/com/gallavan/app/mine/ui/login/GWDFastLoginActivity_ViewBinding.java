/*
 * Binds the login activity's frame, pager, indicator and back button by id and sends taps on back
 * to onClickBack through a debouncing listener. unbind clears those fields and removes the
 * listener.
 */
package com.gallavan.app.mine.ui.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.app.common.widget.GWDViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GWDFastLoginActivity_ViewBinding implements Unbinder {
  private GWDFastLoginActivity target;

  private View backView;

  public GWDFastLoginActivity_ViewBinding(final GWDFastLoginActivity target, View source) {
    this.target = target;

    target.loginFrameLayout = Utils.findRequiredViewAsType(source, R.id.login_framelayout, "field 'loginFrameLayout'", FrameLayout.class);
    target.gwdViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'gwdViewPager'", GWDViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    // The back view is kept as backView so that unbind can remove the listener, which holds the
    // activity.
    View view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    GWDFastLoginActivity target = this.target;
    // target also serves as the bound flag. Because it is set to null at the start of unbind, a
    // second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginFrameLayout = null;
    target.gwdViewPager = null;
    target.back = null;
    target.magicIndicator = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
