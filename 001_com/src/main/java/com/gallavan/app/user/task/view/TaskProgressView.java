/*
 * A floating pill in the window's bottom-right corner that shows a browsing task's title and,
 * while the task is unfinished, its progress count. The text view is built in code and kept in
 * mTVTitle, so setTitle can rewrite it any time after construction. Both show overloads attach the
 * pill to the activity's decor view after removing any view there tagged "GoTaskView", and dismiss
 * detaches it again.
 */
package com.gallavan.app.user.task.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

public class TaskProgressView extends ConstraintLayout {

    /**
     * Same tag string as GoTaskView, so showing this view removes a shown GoTaskView from the same
     * window, and the reverse.
     */
    private static String TAG = "GoTaskView";
    private GWDTextView mTVTitle;


    public TaskProgressView(@NonNull Context context) {
        super(context);


        GWDTextView textView = new GWDTextView(context);
        textView.setBackgroundResource(R.drawable.user_go_task_view_background);
        textView.setText("浏览");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13p5), 0, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8), 0);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_30));
        params.startToStart = ConstraintSet.PARENT_ID;
        params.endToEnd = ConstraintSet.PARENT_ID;
        params.topToTop = ConstraintSet.PARENT_ID;
        params.bottomToBottom = ConstraintSet.PARENT_ID;
        textView.setLayoutParams(params);
        addView(textView);
        mTVTitle = textView;
    }

    /**
     * Shows the count only while curTime is at most times. ("浏览", 2, 3) gives "浏览 (2/3)", (3, 3)
     * still gives "浏览 (3/3)", and (4, 3) gives just "浏览".
     */
    public void setTitle(String title, int curTime, int times) {
        if (curTime > times) {
            mTVTitle.setText(title);
        } else {
            mTVTitle.setText(String.format("%s (%d/%d)", title, curTime, times));
        }
    }

    public void show(Activity activity) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Same offset as GoTaskView: the navigation bar height plus the qb_px_80 dimension, which
        // puts both floating views at one position.
        params.bottomMargin = LayoutUtils.getVirtualBarHeight(getContext()) + getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_80);

        if (decorView != null) {
            View view = decorView.findViewWithTag(TAG);
            // Removing the tagged view first also lets this same instance be shown again in the
            // same window without addView failing on a still-attached child.
            if (view != null) {
                decorView.removeView(view);
            }
            setTag(TAG);
            decorView.addView(this, params);
        }
    }

    public void show(Fragment fragment) {
        // requireActivity throws IllegalStateException when the fragment is detached, so call this
        // only while it is attached.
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
       // Does nothing when the view is not attached to any parent.
       ViewGroup parent = (ViewGroup) getParent();
       if (parent != null) {
           parent.removeView(this);
       }
    }
}
