/*
 * Shows a popup list over the current screen. A full-screen container, added to the window's decor
 * view, holds an inner MenuLayout whose RecyclerView displays an OverMenuAdapter's items. The
 * inner layout is pinned to the container's top-right, and show(Activity, View) sets its top
 * margin from the anchor view's screen position so the list opens below it. Any earlier view
 * tagged TAG is removed before adding, and a tap that reaches the container calls dismiss.
 */
package com.gallavan.core.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.adapter.OverMenuAdapter;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.decorations.SimpleDividerItemDecoration;
import com.wg.module_core.R;

public class GWDMenu extends ConstraintLayout {

    private static final String TAG = "GallaVanMenu";

    private MenuLayout mMenuLayout;

    /**
     * Inflates layout_popup_menu into itself and expects a RecyclerView with id list there, shown
     * as a vertical list with dividers.
     */
    private class MenuLayout extends ConstraintLayout {

        private RecyclerView recyclerView;

        public MenuLayout(@NonNull Context context) {
            super(context);
            inflate(context, R.layout.layout_popup_menu, this);
            recyclerView = findViewById(R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context, 12,12, R.drawable.popup_line_divider));
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public void setAdapter(OverMenuAdapter adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    public GWDMenu(@NonNull Context context, int id) {
        super(context);
        MenuLayout menuLayout = new MenuLayout(context);
        // WRAP_CONTENT pinned to the parent's end and top, so the margins set in show place the
        // list relative to the top-right corner.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        menuLayout.setLayoutParams(layoutParams);
        this.mMenuLayout = menuLayout;
        addView(mMenuLayout);
        // Taps on the full-screen container outside the list remove the menu.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAdapter(OverMenuAdapter adapter) {
        mMenuLayout.setAdapter(adapter);
    }

    public void show(Activity activity, View view) {
        ViewGroup contentView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        int[] point = new int[2];
        view.getLocationOnScreen(point);
        int[] ints = LayoutUtils.measureView(view);

        // The cast holds because the constructor gave the inner layout ConstraintLayout params;
        // inside this class, LayoutParams means ConstraintLayout.LayoutParams.
        LayoutParams layoutParams1 = (LayoutParams) mMenuLayout.getLayoutParams();
        // Example: anchor top at 200 px on screen, a second measured value of 40 and a status bar
        // of 60 give a top margin of 200 + 20 + 60 = 280.
        layoutParams1.topMargin = point[1] + ints[1] / 2 + LayoutUtils.statusBarHeight();
        layoutParams1.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_19);
        mMenuLayout.setLayoutParams(layoutParams1);

        if (contentView != null) {
            // Replaces any view already tagged TAG, including this instance if it is still
            // attached, since adding a view that has a parent throws.
            View view1 = contentView.findViewWithTag(TAG);
            if (view1 != null) {
                contentView.removeView(view1);
            }
            setTag(TAG);
            contentView.addView(this, layoutParams);
        }
    }

    /**
     * Leaves the inner layout's margins as they are: zero on a fresh menu, or whatever an earlier
     * show(Activity, View) set.
     */
    public void show(Fragment fragment) {
        ViewGroup contentView = (FrameLayout) fragment.requireActivity().getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        if (contentView != null) {
            View view = contentView.findViewWithTag(TAG);
            if (view != null) {
                contentView.removeView(view);
            }
            setTag(TAG);
            contentView.addView(this, layoutParams);
        }
    }

    /**
     * Does nothing when the menu is not attached.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
