/*
 * Works like the other full-screen, two-button overlay, but calls WindowManager directly. It
 * catches only IllegalStateException on add and exposes isAdded to callers. Each button removes
 * the view first, then tells the callback whether the sure button (true) or the cancle button
 * (false) was pressed.
 */
package com.gallavan.app.home.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;

public class NewFunctionDialogOld extends RelativeLayout {

    private CallBack callBack;
    private WindowManager windowManager;

    private boolean isAdded;

    public NewFunctionDialogOld(Context context) {
        this(context, null);
    }

    public NewFunctionDialogOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFunctionDialogOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        inflate(context, R.layout.new_function_dialog_layout, this);

        TextView cancle = findViewById(R.id.cancle);
        View sure = findViewById(R.id.sure);

        // Both listeners detach first, so isAdded is already false when the callback runs.
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detachFromWindow();
                if (callBack != null) {
                    callBack.onClickFunction(false);
                }
            }
        });

        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detachFromWindow();
                if (callBack != null) {
                    callBack.onClickFunction(true);
                }
            }
        });
    }

    public void attachToWindow() {
        if (isAdded || windowManager == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                PixelFormat.TRANSPARENT);
        // isAdded becomes true only after addView returns. An IllegalStateException is printed and
        // leaves the flag false, so attach can be tried again. Any other exception propagates to
        // the caller.
        try {
            windowManager.addView(this, layoutParams);
            isAdded = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports only this class's own bookkeeping, not whether the system still shows the view.
     */
    public boolean isAdded() {
        return isAdded;
    }

    /**
     * removeViewImmediate is called without a catch; if it throws, isAdded stays true.
     */
    public void detachFromWindow() {
        if (isAdded) {
            if (windowManager != null) {
                windowManager.removeViewImmediate(this);
                isAdded = false;
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The default empty body lets a callback ignore the choice.
     */
    public interface CallBack {
        default void onClickFunction(boolean agree) {
        }
    }

}
