/*
 * A CardView that fades itself out or in over 10 ms by animating its alpha, and records whether it
 * is meant to be shown. hide animates from 1 to 0 and sets INVISIBLE once the value reaches 0.
 * show sets VISIBLE first and then animates from 0 to 1. The animating flag stops a new fade from
 * starting while one is still running, but it is set only from inside the update callbacks.
 */
package com.gallavan.app.home.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import androidx.cardview.widget.CardView;
import android.util.AttributeSet;

public class HideCardView extends CardView {
    /**
     * Set to false when a hide reaches alpha 0, and to true as soon as show begins.
     */
    private boolean shown = true;

    public HideCardView(Context context) {
        this(context, null);
    }

    public HideCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HideCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only delegates to CardView and draws nothing extra.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private boolean animating;

    public void hide() {
        // Skips the fade while another one is running or when the card is already not VISIBLE.
        if (animating || getVisibility() != VISIBLE) {
            return;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(10);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                setAlpha(value);

                // Stays true until the animated value reaches 0, which is the step that hides the
                // card.
                animating = value != 0;
                if (value <= 0) {
                    shown = false;
                    setVisibility(INVISIBLE);
                }
            }
        });
        valueAnimator.start();
    }

    public void show() {
        if (animating || getVisibility() == VISIBLE) {
            return;
        }

        // The card is made VISIBLE before the fade starts so that the rising alpha can be seen.
        shown = true;
        setVisibility(VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(10);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                setAlpha(value);

                animating = value != 1;
            }
        });
        valueAnimator.start();
    }

    /**
     * Reports the shown flag, not getVisibility. During a hide it stays true until the fade ends.
     */
    public boolean isCardShown() {
        return shown;
    }
}
