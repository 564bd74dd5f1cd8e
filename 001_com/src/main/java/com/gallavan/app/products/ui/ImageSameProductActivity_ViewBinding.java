/*
 * Binds ImageSameProductActivity's views by id: the constructor looks up the app bar, list and
 * state page, stores them in the activity's fields, and wires the back view to onClickBack through
 * a debouncing listener. unbind clears those fields and the listener.
 */
package com.gallavan.app.products.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;

public class ImageSameProductActivity_ViewBinding implements Unbinder {
    private ImageSameProductActivity target;

    private View backView;

    public ImageSameProductActivity_ViewBinding(ImageSameProductActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if its view is missing or of another type.
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.statePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'statePageView'", StatePageView.class);

        backView = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        ImageSameProductActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind fails at the null check above.
        this.target = null;
        target.appBar = null;
        target.recyclerView = null;
        target.statePageView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
