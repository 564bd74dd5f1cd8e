/*
 * Extends LinearLayoutManager so vertical scrolling is reported only when an instance flag and the
 * base layout's own check both allow it.
 */
package com.gallavan.core.view;

import androidx.recyclerview.widget.LinearLayoutManager;

public class GWDLinearLayoutManager extends LinearLayoutManager {

    private boolean verticalScrollEnabled = true;

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }

    protected GWDLinearLayoutManager() {
        super(null);
    }

}
