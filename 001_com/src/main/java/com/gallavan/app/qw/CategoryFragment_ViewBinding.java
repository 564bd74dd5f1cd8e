/*
 * Looks up the parent list, child list and state page view of CategoryFragment's layout by id and
 * stores them in its fields. findRequiredViewAsType fails at once if a view is missing or has the
 * wrong type. unbind leaves the fields set.
 */
package com.gallavan.app.qw;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;

public class CategoryFragment_ViewBinding implements Unbinder {
  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    target.mParentRecyclerView = Utils.findRequiredViewAsType(source, R.id.parent_recycler_view, "field 'mParentRecyclerView'", GWDRecyclerView.class);
    target.mChildRecyclerView = Utils.findRequiredViewAsType(source, R.id.child_recycler_view, "field 'mChildRecyclerView'", GWDRecyclerView.class);
    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
  }

  @Override
  public void unbind() {
  }
}
