/*
 * Connects a HistoryView to its child views. The constructor fills the view's fields from the
 * given root and routes debounced clicks on the background and the bottom view to the view's
 * handlers. The two clickable views are also kept in this binding. This lets unbind remove their
 * listeners after clearing the target's fields.
 */
package com.gallavan.app.detail.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;

public class HistoryView_ViewBinding implements Unbinder {
    private HistoryView target;

    private View viewBackground;

    private View viewBottom;

    @UiThread
    public HistoryView_ViewBinding(final HistoryView target, View source) {
        this.target = target;

        target.topLayout = Utils.findRequiredView(source, R.id.history_top_layout, "field 'topLayout'");
        target.recyclerView = Utils.f(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvTitle = Utils.f(source, R.id.title, "field 'tvTitle'", TextView.class);
        View view;
        // One lookup serves both the bg field and the onClickBG handler, so the description names
        // both for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.background, "field 'bg' and method 'onClickBG'");
        target.bg = view;
        viewBackground = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBG();
            }
        });
        target.stateView = Utils.findRequiredView(source, R.id.state_view, "field 'stateView'");
        // The bottom view is only looked up to attach the click; no target field keeps it.
        viewBottom = Utils.findRequiredView(source, R.id.history_bottom_view, "method 'onClickBottomView'");
        viewBottom
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickBottomView();
                    }
                });
    }

    @Override
    public void unbind() {
        HistoryView target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLayout = null;
        target.recyclerView = null;
        target.tvTitle = null;
        target.bg = null;
        target.stateView = null;

        // Detaching the listeners means the anonymous handlers, which capture target, are no
        // longer held by these child views.
        viewBackground.setOnClickListener(null);
        viewBackground = null;
        viewBottom.setOnClickListener(null);
        viewBottom = null;
    }
}
