/*
 * A vlayout grid helper that can paint a drawable resource behind its section.
 */
package com.gallavan.core.view.vlayout;

import android.view.View;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class WGGridLayoutHelper extends GridLayoutHelper {
    private int mBGBackgroundRes;

    public void setBGBackgroundRes(int mBGBackgroundRes) {
        this.mBGBackgroundRes = mBGBackgroundRes;
    }

    public WGGridLayoutHelper(int spanCount) {
        super(spanCount);
    }

    public WGGridLayoutHelper(int spanCount, int hGap) {
        super(spanCount, hGap);
    }

    public WGGridLayoutHelper(int spanCount, int hGap, int vGap) {
        super(spanCount, hGap, vGap);
    }

    public WGGridLayoutHelper(int spanCount, int spaceSize, int colWeights, int vGap) {
        super(spanCount, spaceSize, colWeights, vGap);
    }

    @Override
    public boolean requireLayoutView() {
        // A positive resource id forces a layout view even when the base helper would not request
        // one. The default value of 0 keeps the base behaviour.
        if (mBGBackgroundRes > 0) {
            return true;
        } else {
            return super.requireLayoutView();
        }
    }

    @Override
    public void bindLayoutView(View view) {
        // The base binding runs first and the resource is applied afterwards, so it replaces any
        // background that the base binding set.
        super.bindLayoutView(view);
        if (view != null && mBGBackgroundRes > 0) {
            view.setBackgroundResource(mBGBackgroundRes);
        }
    }
}
