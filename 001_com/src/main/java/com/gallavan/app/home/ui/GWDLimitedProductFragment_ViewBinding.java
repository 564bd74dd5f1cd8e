package com.gallavan.app.home.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.gallavan.app.R;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.StatePageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GWDLimitedProductFragment_ViewBinding implements Unbinder {
  private GWDLimitedProductFragment target;

  public GWDLimitedProductFragment_ViewBinding(GWDLimitedProductFragment target, View source) {
    this.target = target;

    target.recyclerView = b_2.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.statePageView = b_2.b(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.smartRefreshLayout = b_2.b(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.classicsFooter = b_2.b(source, R.id.classiscFooter, "field 'classicsFooter'", ClassicsFooter.class);
  }
}
