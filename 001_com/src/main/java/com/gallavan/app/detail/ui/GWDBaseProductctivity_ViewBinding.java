/*
 * Binds the shared product-detail layout to `GWDBaseProductctivity`. Almost every view is looked
 * up as optional, with `findViewById` or `findOptionalViewAsType`. A listener is attached only
 * when the view exists, so layouts that lack buy, collect, share, menu, back or container still
 * bind. Only the app bar is required and throws when absent. Every click passes through
 * `DebouncingOnClickListener` before reaching the activity's handler.
 */
package com.gallavan.app.detail.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;

public class GWDBaseProductctivity_ViewBinding implements Unbinder {

    @UiThread
    public GWDBaseProductctivity_ViewBinding(final GWDBaseProductctivity target, View source) {
        View view;
        // Leaves `recyclerView` null when the layout has no such id, so code using it must handle
        // null.
        target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

        view = source.findViewById(R.id.buy);
        // The cast checks that the view, when present, is a TextView; the null check below keeps a
        // missing buy button from crashing.
        target.buyText = Utils.castView(view, R.id.buy, "field 'buyText'", TextView.class);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickBuyProduct();
                }
            });
        }
        target.collectButton = Utils.findOptionalViewAsType(source, R.id.collection, "field 'collectButton'", TextView.class);
        view = source.findViewById(R.id.collect_layout);
        // Stored as a plain View without a type check, unlike the other fields.
        target.collectLayout = view;
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Passes the tapped view on to the handler, unlike the buy and container
                    // handlers, which take no argument.
                    target.onClickCollection(p0);
                }
            });
        }

        view = source.findViewById(R.id.container);
        target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickContainer();
                }
            });
        }

        // This is the only required lookup here, so a layout without an app bar throws at bind
        // time.
        target.appBar = Utils.findRequiredView(source, R.id.app_bar, "field 'appBar'");

        // The menu icon, share layout and back view get listeners but no fields, so the activity
        // cannot reach them through this binding.
        view = source.findViewById(R.id.menu_icon);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickMenu(p0);
                }
            });
        }
        view = source.findViewById(R.id.share_layout);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickShare();
                }
            });
        }

        view = source.findViewById(R.id.back);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickBack();
                }
            });
        }
    }

    /**
     * Clears nothing; the activity's fields still point at the views after unbind.
     */
    @Override
    public void unbind() {
    }
}
