/*
 * Draws a pill-shaped on/off switch whose track colour and white knob both follow a single
 * progress value, from 0 (off) to 1 (on). setChecked runs a ValueAnimator that moves progress
 * toward the target and invalidates on each frame. onDraw turns progress into the track colour,
 * knob position and knob size. When the animation ends at exactly 0 or 1,
 * WeakValueAnimatorListener reports the state to the OnCheckedChangedListener.
 */
package com.gallavan.core.view;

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

import com.wg.module_core.R;

import java.lang.ref.WeakReference;

public class CheckView extends View {

    private Paint mPaintRect;
    private Paint mPaintCircle;
    /**
     * Null until the first animation frame, so the constructor's setChecked call never matches a
     * stored state and always runs.
     */
    private Boolean isChecked;
    private float progress;
    private int offsetRect = 0;
    private int offsetCircle = 1;
    private int unCheckedBackground, checkedBackground;
    //动画执行时长，默认为1秒
    private int ANIMATION_DURATION = 1000;
    private boolean defaultChecked;

    //动画
    private ValueAnimator valueAnimator;
    private OnCheckedChangedListener onCheckedChangedListener;

    public CheckView(Context context) {
        this(context, null);
    }


    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaintRect = new Paint();
        mPaintRect.setAntiAlias(true);
        mPaintCircle = new Paint();
        mPaintCircle.setColor(Color.WHITE);
        mPaintCircle.setAntiAlias(true);
        initAttrs(context, attrs);
        // Applies the XML starting state without animation.
        setChecked(defaultChecked);
    }

    private void initAttrs(Context mContext, AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CheckView);
        unCheckedBackground = typedArray.getColor(com.wg.module_core.R.styleable.CheckView_cv_unCheckedBackground, Color.parseColor("#999999"));
        checkedBackground = typedArray.getColor(com.wg.module_core.R.styleable.CheckView_cv_checkedBackground, Color.parseColor("#FF0000"));
        ANIMATION_DURATION = typedArray.getInteger(com.wg.module_core.R.styleable.CheckView_cv_duration, ANIMATION_DURATION);
        defaultChecked = typedArray.getBoolean(com.wg.module_core.R.styleable.CheckView_cv_default_checked, false);
        offsetCircle = typedArray.getDimensionPixelSize(com.wg.module_core.R.styleable.CheckView_cv_stroke_width, 0);
        // A missing or zero stroke width falls back to 1 px, so the knob never touches the track
        // edge.
        if (offsetCircle == 0) {
            offsetCircle = 1;
        }
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = new RectF(offsetRect + getPaddingLeft(), offsetRect + getPaddingTop(), getWidth() - getPaddingRight() - offsetRect,
                getHeight() - getPaddingBottom() - offsetRect);
        float w = rect.right - rect.left;
        float h = rect.bottom - rect.top;
        // Half the shorter side rounds the ends fully, which gives the pill shape.
        float cornerRadius = Math.min(w, h) / 2;
        int unCheckRed = Color.red(unCheckedBackground);
        int unCheckGreen = Color.green(unCheckedBackground);
        int unCheckBlue = Color.blue(unCheckedBackground);
        int checkRed = Color.red(checkedBackground);
        int checkGreen = Color.green(checkedBackground);
        int checkBlue = Color.blue(checkedBackground);
        // At either end the exact colour is used and isChecked is synced to what is drawn. In
        // between, each channel is interpolated: going from #999999 to #FF0000, progress 0.5 gives
        // red 153 + 102 * 0.5 = 204, and green and blue 153 - 153 * 0.5 = 76.
        if (progress == 0) {
            isChecked = false;
            mPaintRect.setColor(unCheckedBackground);
        } else if (progress == 1) {
            isChecked = true;
            mPaintRect.setColor(checkedBackground);
        } else {
            mPaintRect.setColor(Color.rgb((int) (unCheckRed + (checkRed - unCheckRed) * progress),
                    (int) (unCheckGreen + (checkGreen - unCheckGreen) * progress),
                    (int) (unCheckBlue + (checkBlue - unCheckBlue) * progress)));
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, mPaintRect);
        // l is the knob's travel and c its full radius. For a 100x40 track with offsetCircle 2: r
        // = 20, l = 100 - 40 - 4 = 56 and c = 18, so the centre moves from left + 22 to left + 78
        // and the knob stays 4 px from either end.
        float l = w - cornerRadius * 2 - offsetCircle * 2;
        float c = cornerRadius - offsetCircle;

        // The knob shrinks to half radius at the midpoint and grows back: c*(1-p) up to 0.5 and
        // c*p after, both equal to c/2 at 0.5.
        if (progress <= 0.5) {
            canvas.drawCircle(rect.left + offsetCircle + cornerRadius + l * progress, rect.centerY(), (c * (1 - progress)), mPaintCircle);
        } else {
            canvas.drawCircle(rect.left + offsetCircle + cornerRadius + l * progress, rect.centerY(), (c * progress), mPaintCircle);
        }

    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * 设置是否选中
     *
     * @param checked   checked true选中  false 未选中
     * @param isAnimate 是否执行动画
     */
    public void setChecked(boolean checked, boolean isAnimate) {
        startAnim(checked, isAnimate);
    }

    /**
     * Does nothing when the target equals the current state. Any running animation is cancelled
     * first so two never write progress at once.
     */
    private void startAnim(final boolean isChecked, boolean isAnimate) {
        if (this.isChecked != null && this.isChecked == isChecked){
            return;
        }
        if (valueAnimator != null){
            valueAnimator.cancel();
        }
        // A single value animates from 0 to 1. With isAnimate false the duration is 0, so the
        // switch jumps to its end state.
        valueAnimator = ValueAnimator.ofFloat(1);
        valueAnimator.setDuration(isAnimate ? ANIMATION_DURATION : 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getContext() == null){
                    return;
                }
                // Checking follows the animated value from 0 to 1, while unchecking runs from 1 to
                // 0 through 1 - value. isChecked is set to the target on every frame.
                if (isChecked) {
                    CheckView.this.isChecked = isChecked;
                    progress = (float) animation.getAnimatedValue();
                } else {
                    CheckView.this.isChecked = isChecked;
                    progress = 1 - (float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        valueAnimator.addListener(new WeakValueAnimatorListener(this));
        valueAnimator.start();
    }

    /**
     * Stops a running animation, leaving progress and the drawing wherever they were.
     */
    public void clear(){
        if (valueAnimator == null){
            return;
        }
        valueAnimator.cancel();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
    }

    /**
     * 选中状态的监听
     */
    public interface OnCheckedChangedListener {
        /**
         * 选中状态
         *
         * @param checked 选中状态的值
         */
        void OnCheckedChanged(boolean checked);
    }

    private class WeakValueAnimatorListener extends AnimatorListenerAdapter {

        private WeakReference<CheckView> weakReference;
        public WeakValueAnimatorListener(CheckView checkView) {
            weakReference = new WeakReference<>(checkView);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (weakReference == null) {
                return;
            }
            CheckView checkView = weakReference.get();
            if (checkView == null || checkView.getContext() == null){
                return;
            }
            // Reports only when progress ended exactly at 0 or 1. Cancelling also ends the
            // animator, and a run cancelled midway reports nothing.
            if (weakReference.get().progress == 1 && weakReference.get().onCheckedChangedListener != null) {
                weakReference.get().onCheckedChangedListener.OnCheckedChanged(weakReference.get().isChecked);
            } else if (weakReference.get().progress == 0 && weakReference.get().onCheckedChangedListener != null) {
                weakReference.get().onCheckedChangedListener.OnCheckedChanged(weakReference.get().isChecked);
            }
        }
    }
}
