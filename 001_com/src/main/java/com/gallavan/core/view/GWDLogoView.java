/*
 * Draws a round loading indicator: a logo image centered inside a thin ring, with a colored arc
 * over the ring drawn in one of three modes held in drawMode. DEFAULT draws only the ring. UPDATE
 * draws a clockwise arc from the top, sized by setProgress. ANIMATED draws a quarter arc whose
 * start angle a repeating ValueAnimator moves through a full turn. startAnimating and endAnimating
 * create and discard that animator; its listener writes each frame's angle into mAnimatedValue and
 * invalidates, and onDraw reads it back.
 */
package com.gallavan.core.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.wg.module_core.R;

import java.lang.ref.WeakReference;

public class GWDLogoView extends RelativeLayout {

    private static final String TAG = "GWDLogoView";
    private static final int ANIMATED = 2;
    private static final int UPDATE = 1;
    private static final int DEFAULT = 0;
    /**
     * Fraction of the ring filled in UPDATE mode, kept within 0..1 by setProgress.
     */
    private float progress = 0;

    /**
     * Stroke width of both paints, and also the inset of the ring radius and arc rectangle, so the
     * strokes stay inside the view.
     */
    private int mCircleLineWidth;
    private Paint mBackgroundCirclePaint;
    private Paint mProgressCirclePaint;
    private RectF mProgressCircleRectF;
    /**
     * Start angle in degrees of the ANIMATED arc, moving from -90 to 270.
     */
    private int mAnimatedValue;
    private ValueAnimator mProgressAnimator;
    private ImageView ivLogo;
    private int circleRes;
    private int drawMode = DEFAULT;

    public GWDLogoView(Context context) {
        this(context,null);
    }

    public GWDLogoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GWDLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mCircleLineWidth = getResources().getDimensionPixelSize(R.dimen.qb_px_1);
        setup();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring's center and radius both come from the canvas width, so the drawing assumes a
        // square view.
        float radius = canvas.getWidth() / 2;
        canvas.drawCircle(radius,radius,radius - mCircleLineWidth,mBackgroundCirclePaint);
        if (drawMode == UPDATE) {
            // Canvas angles start at 3 o'clock and grow clockwise, so -90 is the top. Example:
            // progress 0.25 gives (int)(90 + 0.5) = 90, a quarter arc from the top to 3 o'clock.
            int mEndAngle = (int) (progress * 360 + 0.5f);
            canvas.drawArc(mProgressCircleRectF,-90,mEndAngle,false,mProgressCirclePaint);
        } else if (drawMode == ANIMATED) {
            // The sweep is fixed at 90 degrees; only the start angle moves.
            canvas.drawArc(mProgressCircleRectF,mAnimatedValue,90,false,mProgressCirclePaint);
        }
    }

    public void recycle() {
        if (mProgressAnimator != null) {
            mProgressAnimator.removeAllUpdateListeners();
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
    }

    public void startAnimating() {
        drawMode = ANIMATED;
        // An existing animator is restarted from -90 rather than rebuilt, keeping its single
        // listener.
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator.start();
            return;
        }
        // -90 to 270 is one full turn starting at the top; each 1500 ms cycle restarts, eased at
        // both ends by the interpolator.
        mProgressAnimator = ValueAnimator.ofInt(-90,270);
        mProgressAnimator.setDuration(1500);
        mProgressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mProgressAnimator.setRepeatMode(ValueAnimator.RESTART);
        mProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mProgressAnimator.addUpdateListener(new ValueUpdateListener(this));
        mProgressAnimator.start();
    }

    public void endAnimating() {
        drawMode = DEFAULT;
        if (mProgressAnimator != null) {
            // Listeners are removed first so end(), which jumps to the final value, does not write
            // one more angle. The animator is then dropped and rebuilt on the next start.
            mProgressAnimator.removeAllUpdateListeners();
            mProgressAnimator.end();
            mProgressAnimator = null;
        }
        // Redraws so the arc disappears, leaving only the ring.
        invalidate();
    }

    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if(progress > 1) {
            progress = 1;
        }
        // Equal progress, including a value clamped to the same bound, returns without a redraw;
        // progress 0 switches back to drawing no arc.
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        if (progress == 0) {
            drawMode = DEFAULT;
        } else {
            drawMode = UPDATE;
        }
        invalidate();
    }

    private void setup() {
        // GWDLoadingLayout copies the square size set here, and the same dimension bounds the arc
        // rectangle below.
        setLayoutParams(new ViewGroup.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_34),getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_34)));
        // A ViewGroup skips onDraw by default; this turns it on so the ring and arc get painted.
        setWillNotDraw(false);
        drawMode = DEFAULT;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.mipmap.loading_logo);
        this.ivLogo = imageView;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which enables the center rule.
        layoutParams.addRule(CENTER_IN_PARENT,-1);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);

        Paint mBackgroundCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundCirclePaint.setStrokeWidth(mCircleLineWidth);
        mBackgroundCirclePaint.setStyle(Paint.Style.STROKE);
        mBackgroundCirclePaint.setColor(Color.WHITE);
        this.mBackgroundCirclePaint = mBackgroundCirclePaint;

        Paint mProgressCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressCirclePaint.setStrokeWidth(mCircleLineWidth);
        mProgressCirclePaint.setStyle(Paint.Style.STROKE);

        // With circleRes 0 the arc takes the colorMain resource; a nonzero circleRes is passed to
        // setColor as a color value, not as a resource id.
        if (circleRes == 0) {
            mProgressCirclePaint.setColor(getResources().getColor(R.color.colorMain, null));
        } else {
            mProgressCirclePaint.setColor(circleRes);
        }
        this.mProgressCirclePaint = mProgressCirclePaint;

        this.mProgressCircleRectF = new RectF(mCircleLineWidth,mCircleLineWidth,getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_34) - mCircleLineWidth,getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_34) - mCircleLineWidth);

    }

    /**
     * Tints the logo and makes the white ring invisible, leaving only the arc.
     */
    public void setImageColor(int color) {
        this.ivLogo.setColorFilter(color);
        mBackgroundCirclePaint.setColor(Color.TRANSPARENT);
    }

    public void isWhite() {
        mBackgroundCirclePaint.setColor(Color.TRANSPARENT);
    }

    /**
     * The listener is static and holds the view through a WeakReference, so the infinite animator
     * does not keep the view strongly reachable; once the view is collected, updates do nothing.
     */
    private static class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private WeakReference<GWDLogoView> context;

        public ValueUpdateListener(GWDLogoView context) {
            this.context = new WeakReference<>(context);
        }
        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            if (context != null && context.get() != null) {
                context.get().mAnimatedValue = (int) animation.getAnimatedValue();
                context.get().invalidate();
            }
        }
    }
}
