/*
 * Places a draggable floating button straight into the WindowManager, above the app's own views; a
 * tap on it finishes the Activity it was created with. getInstance keeps one weakly held instance
 * per context. attachToWindow and detachFromWindow check isAdded, so repeated calls do nothing.
 * Touch events track a drag from ACTION_DOWN: moves past 30 px reposition the window along the
 * left edge, and a quick release with little movement counts as a tap.
 */
package com.gallavan.app.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import com.gallavan.app.detail.R;
import com.gallavan.core.util.LayoutUtils;

/**
 * 悬浮在窗口上的可拖动按钮，点击时关闭所在的 Activity
 */

public class ComeBackLayout extends FrameLayout implements View.OnTouchListener {

    private float xStartRaw;
    private float yStartRaw;
    /**
     * The touch y inside the view is subtracted from the raw y, so the window's top keeps the same
     * offset from the finger that it had when grabbed.
     */
    private float yStart;

    private WindowManager manager;
    private WindowManager.LayoutParams windowParams;
    private boolean isAdded;

    /**
     * One shared instance, held weakly, bound to the Context of the call that created it. A call
     * with a different context gets a new instance.
     */
    private static WeakReference<ComeBackLayout> backLayout;

    public static ComeBackLayout getInstance(Context context) {
        ComeBackLayout layout = backLayout == null ? null : backLayout.get();
        if (layout == null || layout.getContext() != context) {
            // The check is repeated under the class lock so that two callers with the same new
            // context do not both create an instance. The context is compared by identity.
            synchronized (ComeBackLayout.class) {
                layout = backLayout == null ? null : backLayout.get();
                if (layout == null || layout.getContext() != context) {
                    layout = new ComeBackLayout(context);
                    backLayout = new WeakReference<>(layout);
                }
            }
        }
        return layout;
    }

    public ComeBackLayout(Context context) {
        this(context, null);
    }

    public ComeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        inflate(getContext(), R.layout.detail_come_back_layout, this);
        setOnTouchListener(this);
    }

    public void attachToWindow() {
        if (isAdded) {
            return;
        }
        // The window starts at the top-left gravity origin with x at 0 and y at two thirds of the
        // screen height. FLAG_NOT_FOCUSABLE keeps key input with the window underneath.
        windowParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                99, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, PixelFormat.TRANSPARENT);
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.y = LayoutUtils.screenHeight(getContext()) * 2 / 3;
        try {
            manager.addView(this, windowParams);
            isAdded = true;
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    public void detachFromWindow() {
        if (!isAdded) {
            return;
        }
        // An Activity context uses immediate removal; any other context uses the ordinary
        // removeView.
        if (getContext() instanceof Activity) {
            manager.removeViewImmediate(this);
        } else {
            manager.removeView(this);
        }
        isAdded = false;
    }

    private long startTouchTime;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yStart = motionEvent.getY();
                xStartRaw = motionEvent.getRawX();
                yStartRaw = motionEvent.getRawY();
                startTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(motionEvent.getRawX() - xStartRaw) > 30
                        || Math.abs(motionEvent.getRawY() - yStartRaw) > 30) {
                    // The new y is rawY minus the grab offset while rawY is below the status bar
                    // height, otherwise the status bar height itself; x stays 0. For example, with
                    // a 60 px status bar, rawY 500 and yStart 20 give y 480, while rawY 40 gives y
                    // 60.
                    onMove(view, 0, (int)((motionEvent.getRawY() -  LayoutUtils.statusBarHeight(getContext().getApplicationContext()) > 0) ? (motionEvent.getRawY() -  yStart) : LayoutUtils.statusBarHeight(getContext().getApplicationContext())));
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release less than 1 ms after the press is ignored.
                if (System.currentTimeMillis() - startTouchTime < 1) {
                    break;
                }
                // A release within 500 ms that moved under 30 px on both axes is treated as a tap
                // and closes the Activity.
                if (System.currentTimeMillis() - startTouchTime < 500 &&
                        Math.abs(motionEvent.getRawX() - xStartRaw) < 30
                    && Math.abs(motionEvent.getRawY() - yStartRaw) < 30) {
                    onClickView(view);
                } else if (isAdsorption() && (Math.abs(motionEvent.getRawX() - xStartRaw) > 30
                        || Math.abs(motionEvent.getRawY() - yStartRaw) > 30)) {
                    onMove(view, 0, (int)((motionEvent.getRawY() -  LayoutUtils.statusBarHeight(getContext().getApplicationContext()) > 0) ? (motionEvent.getRawY() -  yStart) : LayoutUtils.statusBarHeight(getContext().getApplicationContext())));
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, which keeps the move and up events coming to this
        // listener.
        return true;
    }

    private void onClickView(View view) {
        if (getContext() instanceof Activity) {
            ((Activity)getContext()).finish();
        }
    }

    private void onMove(View view, int x, int y) {
        windowParams.x = x;
        windowParams.y = y;
        manager.updateViewLayout(this, windowParams);
    }

    private boolean isAdsorption() {
        return true;
    }

}
