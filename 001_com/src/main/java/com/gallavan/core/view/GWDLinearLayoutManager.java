package com.gallavan.core.view;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical scrolling is allowed only while verticalScrollEnabled is set and the base class also
 * allows it.
 */
public class GWDLinearLayoutManager extends LinearLayoutManager {

    private boolean verticalScrollEnabled;

    @Override
    public boolean canScrollVertically() {
        // The field starts false, so vertical scrolling stays off until something sets it.
        return verticalScrollEnabled && super.canScrollVertically();
    }

    protected GWDLinearLayoutManager() {
        super(null);
    }

}
