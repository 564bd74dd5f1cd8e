/*
 * Grid layout helper that paints a drawable resource behind its whole section. A nonzero resource
 * makes requireLayoutView return true, so the vlayout library creates a background view for the
 * section and passes it to bindLayoutView, which applies the drawable.
 */
package com.gallavan.core.view.vlayout;

import android.view.View;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

/**
 * A vlayout grid whose section is laid on a background drawable.
 */
public class BackgroundGridLayoutHelper extends GridLayoutHelper {

    private int backgroundResource;

    public BackgroundGridLayoutHelper(int spanCount) {
        super(spanCount);
    }

    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    @Override
    public boolean requireLayoutView() {
        return backgroundResource != 0 || super.requireLayoutView();
    }

    @Override
    public void bindLayoutView(View layoutView) {
        super.bindLayoutView(layoutView);
        if (backgroundResource != 0) {
            layoutView.setBackgroundResource(backgroundResource);
        }
    }
}
