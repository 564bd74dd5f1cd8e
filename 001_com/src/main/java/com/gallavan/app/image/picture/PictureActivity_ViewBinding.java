/*
 * Binds PictureActivity's recycler view and app bar from the source view into the activity's
 * fields, and routes clicks on the back view to onClickBack.
 */
package com.gallavan.app.image.picture;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.gallavan.app.image.R;

import viewbinding.DebouncedClickListener;
import viewbinding.ViewFinder;

public class PictureActivity_ViewBinding implements Unbinder {
  @UiThread
  public PictureActivity_ViewBinding(final PictureActivity target, View source) {
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mAppBar = ViewFinder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    View view;
    // The description string names the activity method that this view is bound to.
    view = ViewFinder.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
