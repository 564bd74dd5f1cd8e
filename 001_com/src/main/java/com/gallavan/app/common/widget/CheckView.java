/*
 * Draws a switch-style checkbox: a rounded track whose color blends from the unchecked color to
 * the checked one, and a white thumb that slides across it. Both are driven by one progress value
 * from 0 to 1. The setters run a ValueAnimator that writes progress and checked on each frame and
 * invalidates the view, so onDraw repaints. When the animator ends, a weakly held end listener
 * reports to the OnCheckedChangedListener, but only if progress finished exactly at 0 or 1.
 */
package com.gallavan.app.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gallavan.app.R;

import java.lang.ref.WeakReference;

/**
 * CheckBox 仿开关静态View
 */

public class CheckView extends View {

    private ValueAnimator animator;

    /**
     * 是否选中
     */

    private boolean checked;

    /**
     * padding is an extra inset in pixels between the view padding and the track; offset is the
     * further gap between the track edge and the thumb.
     */
    private int padding = 2;
    private int offset = 1;
    private int duration = 1000;

    /**
     * At 0 the view draws the unchecked look and at 1 the checked look; values in between give a
     * blended track color and a thumb partway across.
     */
    private float progress;

    private int checkedColor;

    private int uncheckedColor;

    private OnCheckedChangedListener listener;


    private Paint trackPaint = new Paint();
    private Paint thumbPaint;


    public CheckView(Context context) {
        this(context,null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setAntiAlias(true);
        initAttributes(context, attrs);

    }

    /**
     * Reads the colors and the duration by styleable index. A missing attribute falls back to a
     * gray unchecked color, a red checked color or the current duration.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.CheckView);
        uncheckedColor = ta.getColor(2,Color.parseColor("#999999"));
        checkedColor = ta.getColor(0, Color.parseColor("#FF0000"));
        duration = ta.getInteger(1,duration);
        ta.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track bounds sit inside both the view padding and padding. Example with a 100x40 view
        // and no view padding: the track spans 2..98 by 2..38, so it is 96 wide and 36 high, with
        // a corner radius of 18.
        float left = padding + getPaddingLeft();
        float right = getWidth() - getPaddingRight() - padding;
        float top = padding + getPaddingTop();
        float bottom = getHeight() - getPaddingBottom() - padding;
        RectF track = new RectF(left,top,right,bottom);
        float trackHeight = bottom - top;
        float trackWidth = (right - left);
        float track_radius = Math.min(trackWidth, trackHeight) / 2;
        int unchecked_r = Color.red(uncheckedColor);
        int unchecked_g = Color.green(uncheckedColor);
        int unchecked_b = Color.blue(uncheckedColor);
        int checked_r = Color.red(checkedColor);
        int checked_g = Color.green(checkedColor);
        int checked_b = Color.blue(checkedColor);

        if(progress == 0) {
            checked = false;
            trackPaint.setColor(uncheckedColor);
        } else if(progress == 1) {
            checked = true;
            trackPaint.setColor(checkedColor);
        } else {
            // interpolate between the unchecked and checked track colors
            int t_r = (int) (unchecked_r + (checked_r - unchecked_r) * progress);
            int t_g = (int) (unchecked_g + (checked_g - unchecked_g) * progress);
            int t_b = (int) (unchecked_b + (checked_b - unchecked_b) * progress);
            // Each RGB channel is blended linearly, and Color.rgb drops alpha. With the default
            // colors at progress 0.5, red is 153 + 102 * 0.5 = 204 and green is 153 - 153 * 0.5,
            // which truncates to 76.
            int temp_color = Color.rgb(t_r,t_g,t_b);
            trackPaint.setColor(temp_color);
        }
        canvas.drawRoundRect(track, track_radius, track_radius, trackPaint);
        // In the 100x40 example offset_x is 96 - 36 - 2 = 58 and thumb_r is 17, so the thumb
        // center moves from x 21 at progress 0 to x 79 at progress 1.
        float offset_x = trackWidth - 2*track_radius - 2*offset;
        float thumb_r = track_radius - offset;
        // The radius shrinks to half at progress 0.5 and grows back by 1, for example 17, then
        // 8.5, then 17, while x moves linearly throughout.
        if( progress <= 0.5) {
            float current_r = thumb_r * (1 - progress);
            float current_x = offset_x * progress;
            canvas.drawCircle(getPaddingLeft() + padding + offset + track_radius + current_x, getHeight()/2.0f, current_r, thumbPaint);
        } else {
            float current_r = thumb_r * progress;
            float current_x = offset_x * progress;
            canvas.drawCircle(getPaddingLeft() + padding + offset + track_radius + current_x, getHeight()/2.0f, current_r, thumbPaint);

        }
    }

    public void setChecked(boolean checked) {
        setCheckedAnimated(checked, false);
    }

    public void setCheckedAnimated(boolean checked, boolean animate) {
        animateToChecked(checked, animate);
    }

    /**
     * If the requested state equals the current one, this returns at once, with no animation and
     * no listener call.
     */
    private void animateToChecked(final boolean checked, boolean animate) {
        if (this.checked == checked) return;
        if (animator != null) {
            animator.cancel();
        }
        // Each call builds a fresh animator carrying this view's update and end listeners, and the
        // previous animator is cancelled first.
        animator = ValueAnimator.ofFloat(1.0f);
        // Without animation the duration is 0, but the change still goes through the animator and
        // its end listener instead of setting progress directly.
        animator.setDuration(animate ? duration : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(getContext() == null) {
                    return;
                }
                // checked is set to the target on every frame, so isChecked reports the new state
                // while the transition is still running. When unchecking, progress is the inverse
                // of the animated value, so it heads toward 0.
                if(checked) {
                    CheckView.this.checked = checked;
                    CheckView.this.progress = (float) animation.getAnimatedValue();
                } else {
                    CheckView.this.checked = checked;
                    CheckView.this.progress = 1 - (float) animation.getAnimatedValue();
                }
                CheckView.this.invalidate();
            }
        });

        animator.addListener(new AnimatorEndListener(this));
        animator.start();
    }

    /**
     * Holds the view weakly and checks that it is still reachable and has a context before
     * reporting. Cancelling an animator also ends it, so a change stopped midway leaves progress
     * strictly between 0 and 1, matches neither branch, and produces no listener call.
     */
    private class AnimatorEndListener extends AnimatorListenerAdapter {
        private WeakReference<CheckView> weakReference;

        public AnimatorEndListener(CheckView checkView) {
            weakReference = new WeakReference<>(checkView);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if(weakReference == null) {
                return;
            }
            if(weakReference.get() == null) {
                return;
            }
            if (weakReference.get().getContext() == null) {
                return;
            }
            if (weakReference.get().progress == 1 && weakReference.get().listener != null) {
                weakReference.get().listener.onCheckedChanged(weakReference.get().checked);
            } else if(weakReference.get().progress == 0 && weakReference.get().listener != null) {
                weakReference.get().listener.onCheckedChanged(weakReference.get().checked);
            }
        }
    }

    /**
     * Stops the transition where it is; progress keeps its last value.
     */
    public void cancelAnimation() {
        if(animator == null) {
            return;
        }
        animator.cancel();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangedListener {
        void onCheckedChanged(boolean checked);
    }
}
