/*
 * Builds a floating "go earn points" button in code and pins it to the bottom-right corner of an
 * activity's window by adding it straight onto the window's decor view. The two show overloads do
 * the same work, one from an Activity and one from a Fragment's host activity. Each first removes
 * any view in that decor view tagged "GoTaskView", so repeated calls leave one such button per
 * window. dismiss detaches it from whatever parent holds it.
 */
package com.gallavan.app.user.task.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.gallavan.app.user.R;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;

public class GoTaskView extends ConstraintLayout {

    /**
     * Marker used to find and replace an earlier button in the decor view. TaskProgressView uses
     * the same string, so showing either view removes the other from that window.
     */
    private static String TAG = "GoTaskView";

    public GoTaskView(@NonNull Context context) {
        super(context);


        GWDTextView textView = new GWDTextView(context);
        textView.setBackgroundResource(R.drawable.user_go_task_view_background);
        textView.setText("去领积分");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // The qb_px dimensions resolve to pixel values. Text size is therefore passed with
        // COMPLEX_UNIT_PX so it is not scaled a second time as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13));
        Drawable bgDrawable = getResources().getDrawable(R.drawable.user_go_task_view_more_icon);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, bgDrawable, null);
        textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3p5));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13p5), 0, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8), 0);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_30));
        // Constrained to all four edges of this layout, so the pill stays centred inside it.
        params.startToStart = ConstraintSet.PARENT_ID;
        params.endToEnd = ConstraintSet.PARENT_ID;
        params.topToTop = ConstraintSet.PARENT_ID;
        params.bottomToBottom = ConstraintSet.PARENT_ID;
        textView.setLayoutParams(params);
        addView(textView);
    }

    public void show(Activity activity) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Lifts the button above the navigation bar by the bar height from LayoutUtils plus the
        // qb_px_80 offset. For example, a 126 px bar and a 240 px offset place it 366 px above the
        // bottom edge.
        params.bottomMargin = LayoutUtils.getVirtualBarHeight(getContext()) + getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_80);

        if (decorView != null) {
            View view = decorView.findViewWithTag(TAG);
            // Removing first also covers showing this same instance again in the same window.
            // Without it, addView would fail because the view would still have a parent.
            if (view != null) {
                decorView.removeView(view);
            }
            setTag(TAG);
            decorView.addView(this, params);
        }
    }

    public void show(Fragment fragment) {
        // requireActivity throws when the fragment has no host activity, so call this only while
        // the fragment is attached.
        FrameLayout decorView = (FrameLayout) fragment.requireActivity().getWindow().getDecorView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.bottomMargin = LayoutUtils.getVirtualBarHeight(getContext()) + getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_80);
        if (decorView != null) {
            View view = decorView.findViewWithTag(TAG);
            if (view != null) {
                decorView.removeView(view);
            }
            setTag(TAG);
            decorView.addView(this, params);
        }
    }

    public void dismiss() {
       // Does nothing when the button is not attached to any parent.
       ViewGroup parent = (ViewGroup) getParent();
       if (parent != null) {
           parent.removeView(this);
       }
    }
}
