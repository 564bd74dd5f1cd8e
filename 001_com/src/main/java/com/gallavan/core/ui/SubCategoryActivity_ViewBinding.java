/*
 * Fills the target activity's four view fields by passing the source view and a resource id, with
 * a description string, to helper calls. It then sets a click listener on the view returned for
 * the back id, and that listener calls onClickBack. unbind does nothing, so the fields and the
 * listener stay set.
 */
package com.gallavan.core.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.gallavan.core.view.StatePageView;
import com.wg.module_core.R;

import t.b_2;
import t.d_2;

public class SubCategoryActivity_ViewBinding implements Unbinder {
  @UiThread
  public SubCategoryActivity_ViewBinding(final SubCategoryActivity target, View source) {
    target.mAppBar = d_2.e(source, R.id.app_bar, "field 'mAppBar'");
    target.mRecyclerView = d_2.f(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTVTitle = d_2.f(source, R.id.title, "field 'mTVTitle'", TextView.class);
    target.statePageView = d_2.f(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
    View view;
    // The view found here is used only for its click listener and is not stored on the target.
    view = d_2.e(source, R.id.back, "method 'onClickBack'");
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clickedView) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
