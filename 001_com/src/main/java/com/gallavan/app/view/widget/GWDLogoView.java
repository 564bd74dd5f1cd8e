/*
 * Draws a 34 dp round loading badge: a logo image centered over a thin white ring, with a
 * main-color arc painted over the ring. DrawMode picks what onDraw adds: nothing, a progress arc
 * growing clockwise from the top as setProgress sets it, or a quarter arc spun by an endless
 * ValueAnimator between startAnimating and endAnimating. The animator is canceled on detach and
 * restarted on attach while the mode is still Animated.
 */
package com.gallavan.app.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

public class GWDLogoView extends RelativeLayout {

    private static final String TAG = GWDLogoView.class.getSimpleName();

    private float progress = 0.0f;
    private int mAnimatedValue;

    private enum DrawMode {
        Default,
        Update,
        Animated,
    }
    private DrawMode drawMode;

    /**
     * Field initializers run after super(context), so getContext() is available here.
     */
    private int mCircleLineWidth = GWDUI.dpToPx(getContext(), 1);
    private Paint mBackgroundCirclePaint;
    private Paint mProgressCirclePaint;
    private RectF mProgressCircleRectF;

    private ValueAnimator mProgressAnimator;

    public GWDLogoView(Context context) {
        super(context);
        setup();
    }

    /**
     * The ring's center and radius come from the canvas width, with the radius shrunk by the
     * stroke width so the stroke is not clipped; Update draws a sweep of progress * 360 from -90
     * (the top), e.g. 0.25 gives (int)(90.5) = 90 degrees.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int radius = (int)(canvas.getWidth() / 2);
        canvas.drawCircle(radius, radius, radius - mCircleLineWidth, mBackgroundCirclePaint);
        if (drawMode == DrawMode.Update) {
            int angle = (int)(progress * 360 + 0.5f);
            canvas.drawArc(mProgressCircleRectF,-90,angle,false, mProgressCirclePaint);
        } else if (drawMode == DrawMode.Animated) {
            // The start angle comes from the animator (-90 to 270) with a fixed 90-degree sweep,
            // so a quarter arc goes once around every 1.5 s.
            int start = mAnimatedValue;
            int angle = 90;
            canvas.drawArc(mProgressCircleRectF,start,angle,false, mProgressCirclePaint);
        }
    }

    /**
     * A second call cancels and restarts the existing animator, so the spin starts again from the
     * top.
     */
    public void startAnimating() {
        drawMode = DrawMode.Animated;
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator.start();
        } else {
            mProgressAnimator = ValueAnimator.ofInt(-90,270);
            mProgressAnimator.setDuration(1500);
            mProgressAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mProgressAnimator.setRepeatMode(ValueAnimator.RESTART);
            mProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAnimatedValue = (int)animation.getAnimatedValue();
                    invalidate();
                }
            });
            mProgressAnimator.start();
        }
    }

    /**
     * end() jumps the animator to its final value; setting Default first means the last frame
     * draws only the ring.
     */
    public void endAnimating() {
        drawMode = DrawMode.Default;
        if (mProgressAnimator != null) {
            mProgressAnimator.end();
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the spin only if it was requested and the animator is not already running, e.g.
        // after onDetachedFromWindow canceled it.
        if (drawMode == DrawMode.Animated && mProgressAnimator != null && !mProgressAnimator.isStarted()) {
            mProgressAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Clamps to 0..1 and redraws only on change; 0 goes back to the plain ring and any other value
     * shows the progress arc, which also replaces a running spin in onDraw.
     */
    public void setProgress (float process) {
        if (process < 0.0f) {
            process = 0.0f;
        } else if(process > 1.0f) {
            process = 1.0f;
        }
        if (process != progress) {
            progress = process;

            if (process == 0.0f) {
                drawMode = DrawMode.Default;
            } else {
                drawMode = DrawMode.Update;
            }

            invalidate();
        }
    }

    private void setup() {
        int width = GWDUI.dpToPx(getContext(), 34);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, width);
        setLayoutParams(layoutParams);
        // A ViewGroup skips onDraw by default; this turns drawing on so the rings appear.
        setWillNotDraw(false);

        drawMode = DrawMode.Default;

        ImageView logoView = new ImageView(getContext());
        logoView.setImageResource(R.mipmap.loading_logo);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        logoView.setLayoutParams(layoutParams1);
        addView(logoView);

        Paint backgroundCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundCirclePaint.setStrokeWidth(mCircleLineWidth);
        backgroundCirclePaint.setStyle(Paint.Style.STROKE);
        backgroundCirclePaint.setColor(Color.WHITE);
        mBackgroundCirclePaint = backgroundCirclePaint;

        Paint progressCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressCirclePaint.setStrokeWidth(mCircleLineWidth);
        progressCirclePaint.setStyle(Paint.Style.STROKE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressCirclePaint.setColor(getResources().getColor(R.color.colorMain, null));
        } else {
            progressCirclePaint.setColor(getResources().getColor(R.color.colorMain));
        }
        mProgressCirclePaint = progressCirclePaint;

        // Inset by the stroke width on each side to match the circle drawn in onDraw, so the arc
        // lies on the ring.
        mProgressCircleRectF = new RectF(mCircleLineWidth, mCircleLineWidth, width - mCircleLineWidth, width - mCircleLineWidth);
    }
}
