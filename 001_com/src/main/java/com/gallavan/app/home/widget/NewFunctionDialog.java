/*
 * Shows a full-screen overlay inflated from a layout and added straight to the window manager,
 * with two buttons that close it and report a yes or no choice to a registered callback.
 * attachToWindow adds the view once, and detachFromWindow removes it only if it was added. Both go
 * through WindowManagerCompat helpers, and isAdded records the result. Each button detaches the
 * view before it notifies the callback.
 */
package com.gallavan.app.home.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.home.R;
import com.gallavan.core.util.WindowManagerCompat;

@Deprecated
public class NewFunctionDialog extends RelativeLayout {

    private CallBack callBack;
    private WindowManager windowManager;

    /**
     * True while the window manager holds this view; it stops a second add and a remove of a view
     * that was never added.
     */
    private boolean isAdded;

    public NewFunctionDialog(Context context) {
        this(context, null);
    }

    public NewFunctionDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFunctionDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Taken from the constructor context; attach and detach both do nothing when it is null.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View.inflate(context, R.layout.home_new_function_dialog_layout, this);

        TextView cancle = findViewById(R.id.cancle);
        View sure = findViewById(R.id.sure);
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaching before the callback clears isAdded, so a callback that calls
                // attachToWindow again can add the view back.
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


    /**
     * Adds the view as a full-screen, non-focusable, transparent window of type
     * LAST_APPLICATION_WINDOW. isAdded takes addViewSafely's result, so a failed add leaves it
     * false and a later call can try again.
     */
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

        isAdded = WindowManagerCompat.addViewSafely(windowManager, this, layoutParams);
    }


    /**
     * The flag is cleared only when a window manager exists to do the removal.
     */
    public void detachFromWindow() {
        if (isAdded) {
            if (windowManager != null) {
                WindowManagerCompat.removeViewImmediateSafely(windowManager, this);

                isAdded = false;
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The method has an empty default body, so implementers may skip it; agree is true from the
     * sure button and false from cancle.
     */
    public interface CallBack {
        default void onClickFunction(boolean agree) {
        }
    }

}
