/*
 * Shows a banner notification with a title, text and image in its own window just below the status
 * bar. show slides the banner down, and a 3-second timer that starts with the slide then calls
 * dismiss(true). dismiss(true) slides the banner back up and removes the window when the slide
 * ends. The isAdded flag is shared by show and the removal step to skip repeated adds and
 * removals. The setters must be called before show so the banner appears with its content.
 */
package com.gallavan.price.protection.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.WindowManagerCompat;
import com.gallavan.price.protection.R;

public class PushNotification extends ConstraintLayout {

    private static final String TAG = "PushNotification";

    /**
     * Both durations are milliseconds: 400 for each slide and 3000 for the on-screen timer.
     */
    private final int PUSH_NOTIFICATION_DURATION = 400;
    private final int NOTIFICATION_SHOW_DURATION = 3000;

    private WindowManager windowManager;
    /**
     * Set from the add result in show and cleared after a successful removal, so show does nothing
     * while a banner is still attached.
     */
    private boolean isAdded;

private TextView title;
    private TextView content;
    private SimpleDraweeView image;
    private View notificationContent;

    public PushNotification(Context context) {
        this(context, null);
    }

    public PushNotification(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view itself and looks up the children once. The setters write
     * to these references later.
     */
    public PushNotification(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        inflate(context, R.layout.price_protection_notification_layout, this);
        notificationContent = findViewById(R.id.notification_content);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        image = findViewById(R.id.image);
    }

    /**
     * Each setter returns this, so calls can be chained before show.
     */
    public PushNotification setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public PushNotification setContent(String content) {
        this.content.setText(content);
        return this;
    }

    public PushNotification setImageUrl(String url) {
        this.image.setImageURI(url);
        return this;
    }

    public void show() {
        // Returns early when already attached or when no window manager was obtained.
        if (isAdded || windowManager == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Offsets the window down by the status bar's height so the banner appears just below it.
        layoutParams.y = LayoutUtils.statusBarHeight();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // addViewSafely reports whether the add succeeded. Only then is the slide-in started.
        isAdded = WindowManagerCompat.addViewSafely(windowManager, this, layoutParams);

        if (isAdded) {
            try {
                // Moves the content from one full height above its place (-1 of its own height)
                // down to its resting position.
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(PUSH_NOTIFICATION_DURATION);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The timer starts when the slide begins, so dismissal begins about 3000
                        // ms after show, including the 400 ms slide.
                        valueAnimation();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                notificationContent.startAnimation(translateAnimation);
            } catch (IllegalStateException e) {
                Log.e(TAG, "", e);
            }
        }
    }

    private ValueAnimator valueAnimator;

    /**
     * Keeps the notification visible for NOTIFICATION_SHOW_DURATION, then dismisses it.
     */
    private void valueAnimation() {
        // A single-value int animator used only as a 3000 ms timer. Its update listener changes
        // nothing.
        valueAnimator = ValueAnimator.ofInt(100);
        valueAnimator.setDuration(NOTIFICATION_SHOW_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!isAdded) {
                    return;
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the timer ends, the banner is dismissed with the slide-up animation.
                dismiss(true);
            }
        });
        valueAnimator.start();
    }

    /**
     * Slides the content up by its own height, then removes the window when the slide ends.
     * Passing false sets the duration to 0, so removal follows at once.
     */
    public void dismiss(boolean animated) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        translateAnimation.setDuration(animated ? PUSH_NOTIFICATION_DURATION : 0);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.notificationContent.startAnimation(translateAnimation);
    }

    public void dismiss() {
        // Stops the hold timer before the window is removed.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (!isAdded || windowManager == null) {
            return;
        }

        try {
            WindowManagerCompat.removeViewImmediateSafely(windowManager, this);
            // Cleared only after removal succeeds, so a failed removal leaves the banner counted
            // as attached and show stays blocked.
            isAdded = false;
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

}
