/*
 * Stores the view with id recycler_view under the given root into the CopyUrlRankFragment's
 * mRecyclerView. No listeners are attached.
 */
package com.gallavan.app.home.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binding.ViewFinder;

public class CopyUrlRankFragment_ViewBinding implements Unbinder {
  @UiThread
  public CopyUrlRankFragment_ViewBinding(CopyUrlRankFragment target, View source) {
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
