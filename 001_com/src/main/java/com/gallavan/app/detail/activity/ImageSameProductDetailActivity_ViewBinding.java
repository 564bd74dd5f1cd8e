/*
 * Binds the image-same detail screen on top of the shared product bindings, storing the bottom
 * divider, the state page view and its surrounding layout in the activity's fields. All three are
 * required, so a layout lacking any of these ids makes construction throw.
 */
package com.gallavan.app.detail.activity;

import android.view.View;

import androidx.annotation.UiThread;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.StatePageView;

import butterknife.internal.Utils;

public class ImageSameProductDetailActivity_ViewBinding extends ProductActivity_ViewBinding {
  @UiThread
  public ImageSameProductDetailActivity_ViewBinding(ImageSameProductDetailActivity target, View source) {
    super(target, source);

    target.mBottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'mBottomDivider'");
    target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
    target.mStatePageViewLayout = Utils.findRequiredView(source, R.id.state_page_view_layout, "field 'mStatePageViewLayout'");
  }
}
