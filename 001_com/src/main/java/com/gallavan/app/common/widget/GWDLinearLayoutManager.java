/*
 * LinearLayoutManager whose vertical scrolling can be switched off with setScrollEnabled(false).
 */
package com.gallavan.app.common.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;

public class GWDLinearLayoutManager extends LinearLayoutManager {

    public GWDLinearLayoutManager(Context context) {
        super(context);
    }

    private boolean scrollEnabled = true;

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so in horizontal orientation the parent returns false and the
        // flag has no effect.
        return scrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean enable) {
        this.scrollEnabled = enable;
    }
}
