/*
 * A wrap-content container holding one square icon that can spin without end around its own
 * center. The constructor builds the icon and a single rotation once, and the view reuses it:
 * startRotation runs it from the start and stopRotation clears it.
 */
package com.gallavan.app.floatball.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wg.module_core.R;

public class FloatBallView extends RelativeLayout {
    private RotateAnimation rotateAnimation;

    public FloatBallView(Context context) {
        this(context, null);
    }

    public FloatBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView imgContent = new ImageView(context);
        // The icon's width and height both come from the same pixel dimension resource, so it is
        // always square and centered in this container.
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_35), getResources().getDimensionPixelSize(R.dimen.qb_px_35));
        imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgContent.setLayoutParams(imgLayoutParams);
        imgContent.setImageResource(com.gallavan.app.R.mipmap.float_ball_icon);
        addView(imgContent);
        // A pivot of 0.5 relative to the view itself puts the rotation center in the middle of the
        // view, so the icon turns in place.
        rotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // Each 800 ms turn starts slowly and speeds up, then repeats forever because the repeat
        // count is INFINITE, until the animation is cleared.
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setStartOffset(10);

    }

    public void stopRotation() {
        clearAnimation();
    }

    public void startRotation() {
        // Clearing first means a second call starts the spin again from 0 degrees.
        clearAnimation();
        startAnimation(rotateAnimation);
    }
}
