/*
 * Binds GWDLimitedProductFragment's four view fields from the inflated layout by id, failing if
 * any view is missing or has another type. unbind only drops the target reference; the fragment's
 * fields keep their views.
 */
package com.gallavan.app.home.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GWDLimitedProductFragment_ViewBinding implements Unbinder {
  private GWDLimitedProductFragment target;

  /**
   * Created by ButterKnife.bind in the fragment's initView; all four fields are set before
   * initView uses them.
   */
  public GWDLimitedProductFragment_ViewBinding(GWDLimitedProductFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classiscFooter, "field 'classicsFooter'", ClassicsFooter.class);
  }

  @Override
  public void unbind() {
    target = null;
  }
}
