/*
 * Acts as a fixed-height footer row that shows a centered GWDLogoView and animates it while more
 * items load. onLoadMore and animating start the animation, and onComplete ends it. recycle
 * releases the logo and nulls the field. The other methods use mLogoView with no null check, so
 * recycle has to be the last call.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wg.module_core.R;

public class LoadMoreFooterView extends RelativeLayout {

    private GWDLogoView mLogoView;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup();
    }

    public void recycle() {
        if (mLogoView != null) {
            mLogoView.recycle();
            mLogoView = null;
        }
    }

    public void animating() {
        mLogoView.startAnimating();
    }

    private void setup() {
        // The footer's height is fixed here, in pixels, and its width matches the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_54)));

        GWDLogoView logoView = new GWDLogoView(getContext());
        // Copies the width and height that the logo view set on itself. GWDLogoView must have
        // layout params after construction, or getLayoutParams returns null here.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams().width, logoView.getLayoutParams().height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        logoView.setLayoutParams(layoutParams);
        addView(logoView);

        this.mLogoView = logoView;
    }

    public int loadMoreReleaseOffset() {
        // Returns a pixel dimension that is separate from the footer height set in setup.
        return getResources().getDimensionPixelSize(R.dimen.qb_px_64);
    }

    public void onLoadMore() {
        mLogoView.startAnimating();
    }

    public void onComplete() {
        mLogoView.endAnimating();
    }
}
