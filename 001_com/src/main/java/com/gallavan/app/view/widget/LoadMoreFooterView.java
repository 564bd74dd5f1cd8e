/*
 * A 54dp-tall load-more footer with a centered GWDLogoView that follows the LoadMoreEvent
 * callbacks. It shows drag progress while pulled, a full mark on release and animation while
 * loading, and returns to zero on start and on reset.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.core.view.GWDLogoView;

public class LoadMoreFooterView extends RelativeLayout implements GWDRecyclerViewLayout.LoadMoreEvent {

    private static final String TAG = LoadMoreFooterView.class.getSimpleName();

    private GWDLogoView mLogoView;

    public LoadMoreFooterView(Context context) {
        super(context);
        setup();
    }

    public void animating() {
        mLogoView.startAnimating();
    }

    private void setup() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GWDUI.dpToPx(getContext(), 54));
        setLayoutParams(layoutParams);

        GWDLogoView logoView = new GWDLogoView(getContext());
        // Copies the width and height the logo view already carries in its own layout params,
        // adding only the centering rule.
        LayoutParams logoLayoutParams = new LayoutParams(logoView.getLayoutParams().width, logoView.getLayoutParams().height);
        logoLayoutParams.addRule(CENTER_IN_PARENT, -1);
        logoView.setLayoutParams(logoLayoutParams);
        addView(logoView);

        mLogoView = logoView;
    }

    /**
     * The pull distance, 64dp, at which progress reaches 1; onMove uses it as the top of its
     * range.
     */
    public int loadMoreReleaseOffset() {
        return GWDUI.dpToPx(getContext(), 64);
    }

    // LoadMoreEvent
    @Override
    public void onStart() {
        mLogoView.setProgress(0);
    }

    @Override
    public void onMove(int scrollY, boolean isComplete, boolean automatic) {
        // Only manual drags that are not complete update progress. Up to 44dp gives 0, then
        // progress rises linearly to 1 at 64dp. At density 2 these are 88px and 128px, so a
        // scrollY of 108 gives (108-88)/40 = 0.5. Past 64dp the value exceeds 1 and is passed on
        // as is.
        if (!automatic && !isComplete) {
            int defaultOffset = GWDUI.dpToPx(getContext(), 44);
            GWDLog.i(TAG, "moved offset: " + scrollY + "  defaultOffset: " + defaultOffset);
            if (scrollY > defaultOffset) {
                float offsetY = scrollY - defaultOffset;
                float progress = (1.0f * offsetY / (loadMoreReleaseOffset() - defaultOffset)) * 1.0f;
                GWDLog.i(TAG, "onMove progress: " + progress);
                mLogoView.setProgress(progress);
            } else {
                mLogoView.setProgress(0);
            }
        }
    }

    @Override
    public void onLoadMore() {
        mLogoView.startAnimating();
    }

    @Override
    public void onRelease() {
        mLogoView.setProgress(1);
    }

    @Override
    public void onComplete() {
        mLogoView.endAnimating();
    }

    @Override
    public void onReset() {
        mLogoView.setProgress(0);
    }
}
