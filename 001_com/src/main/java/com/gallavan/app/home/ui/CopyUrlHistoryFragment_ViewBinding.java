/*
 * Connects a CopyUrlHistoryFragment to its layout. The constructor looks up the list and the clear
 * text view under the given root and stores them in the fragment. Clicks on the clear view are
 * passed to the fragment's onClickClear.
 */
package com.gallavan.app.home.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binding.DebouncedClickListener;
import binding.ViewFinder;

public class CopyUrlHistoryFragment_ViewBinding implements Unbinder {
  /**
   * target must be final because the anonymous click listener below captures it.
   */
  @UiThread
  public CopyUrlHistoryFragment_ViewBinding(final CopyUrlHistoryFragment target, View source) {
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both as the field value and as the click source, and the description
    // string names both uses.
    view = ViewFinder.findRequiredView(source, R.id.clear, "field 'mTVClear' and method 'onClickClear'");
    target.mTVClear = ViewFinder.castView(view, R.id.clear, "field 'mTVClear'", TextView.class);
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClear();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
