/*
 * Fills RebuyActivity's recyclerView field from the source view and sends clicks on the back view
 * to target.onClickBack() through a debouncing listener. unbind clears both and throws
 * IllegalStateException if it is called a second time. The lookups throw when an id is missing or
 * the view has the wrong type.
 */
package com.gallavan.app.home.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;

public class RebuyActivity_ViewBinding implements Unbinder {

    private RebuyActivity target;

    private View viewBack;

    public RebuyActivity_ViewBinding(final RebuyActivity target, View source) {
        this.target = target;

        View view;
        // The only view field filled here; the activity reaches its other views through data
        // binding.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        RebuyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field stops the activity from reaching the list after unbind.
        target.recyclerView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
