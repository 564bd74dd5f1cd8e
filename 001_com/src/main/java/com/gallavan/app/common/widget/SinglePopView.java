/*
 * Shows a bottom menu over a tinted full-size backdrop. The caller supplies a list of Data with
 * setData, then builds rows with reloadData; show and hide fade the whole view and slide the menu
 * panel in or out. The isShown flag and the single valueAnimator are shared by show, hide and the
 * end-of-slide callback, so overlapping calls cancel earlier fades. Tapping a row passes its Data
 * to the Callback; tapping the backdrop calls hide.
 */
package com.gallavan.app.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

import java.util.List;

public class SinglePopView extends LinearLayout implements View.OnClickListener {

    /**
     * Default length of both the fade and the slide, in milliseconds; setDuration replaces it for
     * later show and hide calls only.
     */
    private final int ANIMATION_DURATION = 350;
    private int duration = ANIMATION_DURATION;
    private LinearLayout menuLayout;
    /**
     * Logical open state, flipped at the start of show or hide rather than when the animations
     * end.
     */
    private boolean isShown;
    private ValueAnimator valueAnimator;
    private List<Data> datasources;
    private Callback callback;

    public SinglePopView(Context context) {
        this(context, null);
    }

    public SinglePopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinglePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#8B1D2025"));

        // An empty view with weight 1 takes all height the menu does not use, so the menu sits at
        // the bottom and taps above it close the popup.
        View view = new View(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        addView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        LinearLayout menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(VERTICAL);
        menuLayout.setBackgroundColor(Color.WHITE);
        addView(menuLayout);
        this.menuLayout = menuLayout;

        // Starts hidden, so show must run before anything is seen.
        setVisibility(GONE);
    }

    public void setData(List<Data> datasources) {
        this.datasources = datasources;
    }

    /**
     * Rebuilds the rows from the current list; call it after setData, since setData alone changes
     * nothing on screen.
     */
    public void reloadData() {

        menuLayout.removeAllViews();
        if (datasources == null || datasources.isEmpty()) {
            return;
        }
        for (int i = 0; i < datasources.size(); i++) {
            TextView view = new TextView(getContext());
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutUtils.dpToPx(getContext(), 60));

            // The first row gets a 15dp top margin and the last row a 15dp bottom margin. With a
            // single row only the top margin applies, because the else-if is never reached.
            if (i == 0) {
                layoutParams.topMargin = LayoutUtils.dpToPx(getContext(), 15);
            } else if (i == datasources.size() - 1) {
                layoutParams.bottomMargin = LayoutUtils.dpToPx(getContext(), 15);
            }
            view.setLayoutParams(layoutParams);
            view.setGravity(Gravity.CENTER);
            view.setText(datasources.get(i).name);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_15));
            // The tag holds the row's position in datasources, which onClick uses to find the
            // clicked item.
            view.setTag(i);
            view.setOnClickListener(this);
            view.setTextColor(Color.parseColor("#3D4147"));
            menuLayout.addView(view);
            // A 1px divider inset 20dp on each side goes between rows, never after the last one.
            if (i < datasources.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor("#E7E9EA"));
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                layoutParams.leftMargin = LayoutUtils.dpToPx(getContext(), 20);
                layoutParams.rightMargin = LayoutUtils.dpToPx(getContext(), 20);
                divider.setLayoutParams(layoutParams);
                menuLayout.addView(divider);
            }
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns the popup's own flag, not the framework check of this view and its ancestors being
     * visible.
     */
    @Override
    public boolean isShown() {
        return isShown;
    }

    public void show() {
        if (isShown) {
            return;
        }

        isShown = true;
        setVisibility(VISIBLE);
        // Stops any slide left from a hide in progress and resets alpha before the fade restarts.
        menuLayout.clearAnimation();
        setAlpha(1f);
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // A ValueAnimator with one value runs from 0 to that value, so progress goes 0 to 1 and
        // alpha fades in.
        valueAnimator = ValueAnimator.ofFloat(1f);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                SinglePopView.this.setAlpha(progress);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Slides the menu up from one full menu height below its place to its resting
                // position, over the same duration as the fade.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_PARENT, 0,
                        TranslateAnimation.RELATIVE_TO_PARENT, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setDuration(duration);
                menuLayout.startAnimation(translateAnimation);
            }
        });
        valueAnimator.start();
    }

    public void hide() {
        if (!isShown) {
            return;
        }

        isShown = false;

        menuLayout.clearAnimation();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // The same 0 to 1 progress is turned into alpha 1 - progress, so the view fades out.
        valueAnimator = ValueAnimator.ofFloat(1f);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                SinglePopView.this.setAlpha(1 - progress);
            }
        });

        // Slides the menu down by its own height, the reverse of the show slide.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The fade starts when the slide starts, so both run together.
                valueAnimator.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The check keeps the view visible if show was called again before this slide
                // ended.
                if (!isShown) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        menuLayout.startAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        // The row index comes from the tag set in reloadData.
        int index = (int) view.getTag();
        if (callback != null) {
            callback.onItemDataClick(datasources.get(index));
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static class Data {
        /**
         * code is read through getCode, while name is read directly by the outer class to label
         * the row.
         */
        private int code;
        private String name;

        public Data(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }
    }

    public interface Callback {
        /**
         * The default body does nothing, so implementers override only this method to react to a
         * tap.
         */
        default void onItemDataClick(Data data) {

        }
    }


}
