/*
 * The linear counterpart of the grid helper: a positive background resource id makes the section
 * request a layout view and paints that resource on it.
 */
package com.gallavan.core.view.vlayout;

import android.view.View;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class WGLinearLayoutHelper extends LinearLayoutHelper {
    private int mBGBackgroundRes;

    public void setBGBackgroundRes(int mBGBackgroundRes) {
        this.mBGBackgroundRes = mBGBackgroundRes;
    }

    public WGLinearLayoutHelper() {
        super();
    }

    @Override
    public boolean requireLayoutView() {
        if (mBGBackgroundRes > 0) {
            return true;
        } else {
            return super.requireLayoutView();
        }
    }

    @Override
    public void bindLayoutView(View view) {
        // The resource is applied after the base binding, so it takes precedence.
        super.bindLayoutView(view);
        if (view != null && mBGBackgroundRes > 0) {
            view.setBackgroundResource(mBGBackgroundRes);
        }
    }
}
