/*
 * Connects ProductFollowActivity's fields and click handlers to its layout. The constructor looks
 * up each required view, failing if the layout lacks one, fills the fields and installs debounced
 * listeners for submit and back. unbind reverses this once, clearing the fields and listeners; a
 * second call throws.
 */
package com.gallavan.app.detail.ui;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;

public class ProductFollowActivity_ViewBinding implements Unbinder {

    private ProductFollowActivity target;
    private View submitView;
    private View backView;

    public ProductFollowActivity_ViewBinding(final ProductFollowActivity target, View source) {
        this.target = target;
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);

        // The submit view is both the submitText field, cast to TextView, and the click source for
        // onSubmitTextClick. It is kept so unbind can detach its listener.
        View submitView = Utils.findRequiredView(source, R.id.submit, "field 'submitText' and method 'onSubmitTextClick'");
        target.submitText = Utils.castView(submitView, R.id.submit, "field 'submitText'", TextView.class);
        this.submitView = submitView;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
        // follow requests.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSubmitTextClick();
            }
        });
        target.mRVPrice = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRVPrice'", RecyclerView.class);
        target.mRBAllMarkets = Utils.findRequiredViewAsType(source, R.id.rb_all_markets, "field 'mRBAllMarkets'", RadioButton.class);
        target.mRBCurrentMarket = Utils.findRequiredViewAsType(source, R.id.rb_this_market, "field 'mRBCurrentMarket'", RadioButton.class);

        // back has no field of its own; only the view is kept, so unbind can remove its listener.
        View backView = Utils.findRequiredView(source, R.id.back, "method 'back'");
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        ProductFollowActivity target = this.target;
        // Clearing target first makes a repeated unbind fail at once instead of touching views
        // that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.submitText = null;
        target.mRVPrice = null;
        target.mRBAllMarkets = null;
        target.mRBCurrentMarket = null;

        // Only submit and back hold listeners, so only these two are detached.
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
