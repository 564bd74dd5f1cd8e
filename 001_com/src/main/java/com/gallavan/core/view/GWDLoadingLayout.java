/*
 * Shows a blocking loading overlay: a GWDLogoView spinner centered in a ConstraintLayout that
 * stays hidden until startLoading makes it visible and starts the spinner's animation. The overlay
 * can sit in a layout. The Activity and Fragment overloads instead attach it full-screen to the
 * window's decor view, first removing any view already carrying TAG so only one overlay stays
 * there. dismiss stops the spinner and detaches the overlay from whatever parent holds it, and
 * isLoading reports the last start or end call.
 */
package com.gallavan.core.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.wg.module_core.R;

public final class GWDLoadingLayout extends ConstraintLayout {

    private static final String TAG = "com.gallavan.loadinglayout";
    private GWDLogoView logoView;
    private boolean isLoading = false;

    public GWDLoadingLayout(@NonNull Context context) {
        this(context, null);
    }

    public GWDLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GWDLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logoView = new GWDLogoView(context);
        logoView.setBackgroundResource(R.drawable.loading_logo_background);
        // The logo view sets its own fixed size in its setup, so its layout params already exist
        // here; copying their width and height keeps that size under ConstraintLayout params.
        LayoutParams layoutParams = new LayoutParams(logoView.getLayoutParams().width, logoView.getLayoutParams().height);
        // Pinning all four edges to the parent centers the logo in the overlay, whatever the
        // overlay's size.
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        logoView.setLayoutParams(layoutParams);
        addView(logoView);
        setVisibility(GONE);
        // Consume clicks so touches don't reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        logoView.startAnimating();
        isLoading = true;
    }

    /**
     * endAnimating also discards the logo's animator, so the next startLoading builds a fresh one.
     */
    public void endLoading() {
        logoView.endAnimating();
        setVisibility(GONE);
        isLoading = false;
    }

    public void startLoading(Activity activity) {
        ViewGroup contentView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (contentView != null) {
            // If this same instance is still attached, it is found here and removed first, since
            // adding a view that already has a parent throws IllegalStateException.
            View view = contentView.findViewWithTag(TAG);
            if (view != null) {
                contentView.removeView(view);
            }
            setTag(TAG);
            startLoading();
            contentView.addView(this, layoutParams);
            isLoading = true;
        }
    }

    public void startLoading(Fragment fragment) {
        ViewGroup contentView = (FrameLayout) fragment.requireActivity().getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (contentView != null) {
            startLoading();
            View view = contentView.findViewWithTag(TAG);
            if (view != null) {
                contentView.removeView(view);
            }
            setTag(TAG);
            contentView.addView(this, layoutParams);
            isLoading = true;
        }
    }

    /**
     * Unlike endLoading, which only hides, this also removes the overlay from its parent,
     * including a layout that declared it; with no parent it only stops and hides.
     */
    public void dismiss() {
        endLoading();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        isLoading = false;
    }

    public boolean isLoading() {
        return isLoading;
    }
}
