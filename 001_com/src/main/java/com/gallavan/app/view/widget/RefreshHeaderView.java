/*
 * Pull-to-refresh header, 82dp tall, with a line of text at its bottom and a logo above it; the
 * refresh events it receives drive the logo. While the user drags, onMove maps the pull offset
 * onto the logo's progress. onRelease fills the progress, onRefresh and onComplete start and stop
 * the logo's animation, and onStart and onReset clear it.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.core.view.GWDLogoView;

public class RefreshHeaderView extends RelativeLayout implements GWDRecyclerViewLayout.RefreshEvent {

    private static final String TAG = RefreshHeaderView.class.getSimpleName();

    private TextView mTextView;
    private GWDLogoView mLogoView;

    public RefreshHeaderView(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, GWDUI.dpToPx(getContext(), 82)
        );
        setLayoutParams(lp);

        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // -1 is the value RelativeLayout treats as true for rules without an anchor view.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.setMargins(GWDUI.dpToPx(getContext(), 10), 0, GWDUI.dpToPx(getContext(), 10), GWDUI.dpToPx(getContext(), 10));
        textView.setLayoutParams(params);
        textView.setId(R.id.refresh_header_view_text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setMaxLines(1);
        textView.setText(R.string.gwd_main);
        addView(textView);
        mTextView = textView;

        GWDLogoView logoView = new GWDLogoView(getContext());
        // Uses the width and height the logo view already carries in its own layout params.
        params = new RelativeLayout.LayoutParams(
                logoView.getLayoutParams().width, logoView.getLayoutParams().height
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params.addRule(RelativeLayout.ABOVE, textView.getId());
        params.setMargins(0, 0, 0, GWDUI.dpToPx(getContext(), 9));
        logoView.setLayoutParams(params);
        addView(logoView);
        mLogoView = logoView;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Pull distance in pixels at which onMove reaches full logo progress.
     */
    public int refreshReleaseOffset() {
        return GWDUI.dpToPx(getContext(), 90);
    }

    @Override
    public void onStart() {
        mLogoView.setProgress(0);
    }

    @Override
    public void onMove(int offset, boolean refreshing, boolean animating) {
        // Only the drag drives progress; during an animation or an active refresh, the logo is
        // left to the other events.
        if (!animating && !refreshing) {

            final int defOffset = GWDUI.dpToPx(getContext(), 70);

            GWDLog.i(TAG, "moved offset: " + offset + "  defaultOffset: " + defOffset);

            // Progress rises from 0 at 70dp to 1 at the 90dp release offset. For example, an 80dp
            // pull gives (80 - 70) / (90 - 70) = 0.5. Pulls of 70dp or less keep the progress at
            // 0.
            if (offset > defOffset) {
                float progress = (offset - defOffset) * 1.f / (refreshReleaseOffset() - defOffset) * 1.f;
                GWDLog.i(TAG, "onMove progress: " + progress);
                mLogoView.setProgress(progress);
            } else {
                mLogoView.setProgress(0);
            }
        }
    }

    @Override
    public void onRefresh() {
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
