/*
 * Connects SubProductActivity's five view fields and its back button to the layout, and undoes
 * this on unbind. Each view is looked up by id with the required-view helpers, which fail at bind
 * time if one is missing. The back button gets a DebouncingOnClickListener that calls onClickBack
 * and ignores rapid repeat taps; the button is kept in a field so that unbind can remove the
 * listener.
 */
package com.gallavan.app.historylowest;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SubProductActivity_ViewBinding implements Unbinder {
  private SubProductActivity target;

  private View backButton;

  public SubProductActivity_ViewBinding(final SubProductActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    SubProductActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.statePageView = null;
    target.appBar = null;
    target.title = null;
    target.smartRefreshLayout = null;

    // Detaching the listener drops its reference to the activity along with the button reference
    // below.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
