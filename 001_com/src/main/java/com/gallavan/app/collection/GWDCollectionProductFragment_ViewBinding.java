/*
 * Binds GWDCollectionProductFragment's edit-mode views with ButterKnife. The constructor assigns
 * three plain views and three clickable TextViews to the fragment, wiring select-all,
 * select-invalid and delete to onClickAll, onClickInvalid and onClickDelete. unbind nulls those
 * six fields and detaches the three listeners, and it may run only once.
 */
package com.gallavan.app.collection;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.app.user.collect.widget.CollectionStatePageView;

public class GWDCollectionProductFragment_ViewBinding implements Unbinder {
  private GWDCollectionProductFragment target;

  private View allView;
  private View invalidView;
  private View deleteView;

  public GWDCollectionProductFragment_ViewBinding(final GWDCollectionProductFragment target,
      View source) {
    this.target = target;

    target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", CollectionStatePageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", ConstraintLayout.class);
    View view;
    // Each of these ids fills a field and gets a click handler, so the view is found once and cast
    // to TextView; a wrong view type fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'tvAll' and method 'onClickAll'");
    target.tvAll = Utils.castView(view, R.id.cb_all, "field 'tvAll'", TextView.class);
    allView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself, so a fast double
    // tap toggles the selection once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_invalid, "field 'tvInvalid' and method 'onClickInvalid'");
    target.tvInvalid = Utils.castView(view, R.id.cb_invalid, "field 'tvInvalid'", TextView.class);
    invalidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInvalid();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'tvDelete' and method 'onClickDelete'");
    target.tvDelete = Utils.castView(view, R.id.delete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call throws IllegalStateException
    // instead of touching views again.
    GWDCollectionProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statePageView = null;
    target.recyclerView = null;
    target.editLayout = null;
    target.tvAll = null;
    target.tvInvalid = null;
    target.tvDelete = null;

    // Detaching matters because each anonymous listener captures target; otherwise the views would
    // keep the fragment reachable.
    allView.setOnClickListener(null);
    allView = null;
    invalidView.setOnClickListener(null);
    invalidView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
