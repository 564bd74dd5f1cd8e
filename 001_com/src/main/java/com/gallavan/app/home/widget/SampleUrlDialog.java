/*
 * An overlay inflated from a layout and placed inside the activity's decor view, not in a separate
 * window. show adds it at full size and first removes any earlier view tagged "SampleUrlDialog",
 * so the decor view holds at most one. Each of three tap targets runs cancel and then tells the
 * callback whether submit was chosen.
 */
package com.gallavan.app.home.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.R;

public class SampleUrlDialog extends ConstraintLayout {

    private Callback callback;

    /**
     * Set by show and cleared by cancel; it is not updated if another caller removes the view.
     */
    private boolean isShowing;

    public SampleUrlDialog(Context context) {
        this(context, null);
    }

    public SampleUrlDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SampleUrlDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.app_sample_url_dialog_layout, this);

        // Tapping the container or iv_close reports false, and tv_submit reports true. Each one
        // removes the view before it calls back.
        findViewById(R.id.container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (callback != null) {
                    callback.onClickSubmit(false);
                }
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (callback != null) {
                    callback.onClickSubmit(false);
                }
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (callback != null) {
                    callback.onClickSubmit(true);
                }
            }
        });
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * The decor view must be a FrameLayout, or the cast throws.
     */
    public void show(Activity activity) {

        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        if (decorView != null) {
            // Removing the tagged view first replaces an earlier instance, this one included if
            // already shown, so addView does not fail on a view that still has a parent.
            View sampleUrlDialog = decorView.findViewWithTag("SampleUrlDialog");
            if (sampleUrlDialog != null) decorView.removeView(sampleUrlDialog);
            setTag("SampleUrlDialog");
            decorView.addView(this, layoutParams);

            isShowing = true;
        }
    }

    /**
     * When the view has no parent, nothing is removed and isShowing keeps its value.
     */
    public void cancel() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            isShowing = false;
        }
    }

    private static final String TAG = "SampleUrlDialog";

    /**
     * Returns this so the callback can be set in a chain before calling show.
     */
    public SampleUrlDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public interface Callback {
        void onClickSubmit(boolean submit);
    }
}
