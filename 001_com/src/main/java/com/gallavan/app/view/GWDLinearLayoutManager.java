/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime. It reports
 * vertical scroll only when both its own flag, true by default, and the base manager allow it.
 */
package com.gallavan.app.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;

public class GWDLinearLayoutManager extends LinearLayoutManager {
    private boolean mVerticalScrollable = true;

    public GWDLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return mVerticalScrollable && super.canScrollVertically();
    }

    public void setVerticalScrollable(boolean verticalScrollable) {
        mVerticalScrollable = verticalScrollable;
    }
}
