/*
 * Wires ImageSameActivity to its layout. It looks up the recycler view, nested scroll view, app
 * bar background, title and app bar in the source view and stores them on the activity. It then
 * attaches click listeners that call onClickUploadImage for the submit view and onClickBack for
 * the back view.
 */
package com.gallavan.app.image;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import viewbinding.DebouncedClickListener;
import viewbinding.ViewFinder;

public class ImageSameActivity_ViewBinding implements Unbinder {
  @UiThread
  public ImageSameActivity_ViewBinding(final ImageSameActivity target, View source) {
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNestedScrollView = ViewFinder.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    // These views are stored as plain Views, so no type cast is requested for them.
    target.mAppBarBackground = ViewFinder.findRequiredView(source, R.id.app_bar_background, "field 'mAppBarBackground'");
    target.mTVTitle = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
    target.mAppBar = ViewFinder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    // Reused for each clickable view; the listeners capture target rather than this variable, so
    // reassigning it does not change the first listener.
    View view;
    view = ViewFinder.findRequiredView(source, R.id.submit, "method 'onClickUploadImage'");
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUploadImage();
      }
    });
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
