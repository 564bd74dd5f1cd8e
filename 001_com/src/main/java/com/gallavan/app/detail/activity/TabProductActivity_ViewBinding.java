/*
 * Extends the shared product bindings with the optional navigator list. findOptionalViewAsType
 * leaves mNavigatorRecyclerView null when the layout has no navigator_recycler_view, which
 * TabProductActivity handles by checking it before each use.
 */
package com.gallavan.app.detail.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;

import butterknife.internal.Utils;

public class TabProductActivity_ViewBinding extends ProductActivity_ViewBinding {
  @UiThread
  public TabProductActivity_ViewBinding(TabProductActivity target, View source) {
    super(target, source);

    target.mNavigatorRecyclerView = Utils.findOptionalViewAsType(source, R.id.navigator_recycler_view, "field 'mNavigatorRecyclerView'", RecyclerView.class);
  }
}
