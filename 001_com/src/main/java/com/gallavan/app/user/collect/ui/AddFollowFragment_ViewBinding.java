/*
 * Connects an AddFollowFragment to views under its root. The guide image and the hint scroller are
 * stored into fields. Debouncing click listeners forward taps on the three step views and on both
 * tabs to the fragment's handlers. Last, the two tab views are gathered into mTabTextViews. Each
 * lookup is required, and unbind releases nothing.
 */
package com.gallavan.app.user.collect.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.core.view.VerticalTextview;

public class AddFollowFragment_ViewBinding implements Unbinder {
    @UiThread
    public AddFollowFragment_ViewBinding(final AddFollowFragment target, View source) {
        target.mTabBackground = Utils.findRequiredViewAsType(source, R.id.tab_background, "field 'mTabBackground'", ImageView.class);
        target.mVerticalTextView = Utils.findRequiredViewAsType(source, R.id.vertical_text_view, "field 'mVerticalTextView'", VerticalTextview.class);
        View view;
        // The ids iv_add_setp1 to iv_add_setp3 must match the layout exactly as spelled here.
        view = Utils.findRequiredView(source, R.id.iv_add_setp1, "method 'onClickStep1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStep1();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_setp2, "method 'onClickStep2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStep2();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_setp3, "method 'onClickStep3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStep3();
            }
        });
        // tab_1 and tab_2 are click targets here and also entries of mTabTextViews below, so the
        // same two views carry both the listeners and the styling.
        view = Utils.findRequiredView(source, R.id.tab_1, "method 'onClickTab1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTab1();
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_2, "method 'onClickTab2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTab2();
            }
        });
        // Both lookups are required, so the filtered list always holds two views in the order
        // tab_1, tab_2. selectTab relies on that order, with index 0 for tab_1 and index 1 for
        // tab_2.
        target.mTabTextViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'mTabTextViews'",
                TextView.class), Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'mTabTextViews'",
                TextView.class));
    }

    @Override
    public void unbind() {
    }
}
