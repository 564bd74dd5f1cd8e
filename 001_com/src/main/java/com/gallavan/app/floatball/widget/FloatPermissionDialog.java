/*
 * Builds in code a full-screen dimmed overlay that holds a rounded white card with a title, a
 * message and two side-by-side buttons. The overlay is added straight to the window manager rather
 * than through an activity. show() stores the caller's callback and adds the overlay once, and
 * hide() removes it. The left button only hides the overlay. The right button first calls
 * onDialogSure with the view's context and then hides it, so the caller acts on the confirmation
 * while the overlay is still up.
 */
package com.gallavan.app.floatball.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.WindowManagerCompat;
import com.gallavan.core.view.RoundAngleFrameLayout;

public class FloatPermissionDialog extends ConstraintLayout {
    private WindowManager manager;
    /**
     * Tracks whether the overlay is currently in the window manager, which keeps show() and hide()
     * from adding or removing it twice.
     */
    private boolean isAdded;
    private OnDialogCallBack onDialogCallBack;

    public FloatPermissionDialog(Context context) {
        super(context);

        manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setBackgroundColor(Color.parseColor("#BC000000"));

        RoundAngleFrameLayout content = new RoundAngleFrameLayout(context);
        content.setRadius(LayoutUtils.dpToPx(context, 10));
        // Width 0 with both start and end pinned to the parent stretches the card across the
        // screen minus the 30 dp side margins. Pinning top and bottom as well centres it
        // vertically.
        LayoutParams contentParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.startToStart = ConstraintSet.PARENT_ID;
        contentParams.endToEnd = ConstraintSet.PARENT_ID;
        contentParams.topToTop = ConstraintSet.PARENT_ID;
        contentParams.bottomToBottom = ConstraintSet.PARENT_ID;
        contentParams.rightMargin = LayoutUtils.dpToPx(context, 30);
        contentParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        content.setLayoutParams(contentParams);
        addView(content);

        LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setBackgroundColor(Color.WHITE);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(context);
        title.setText("标题");
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = LayoutUtils.dpToPx(context, 15);
        title.setLayoutParams(titleParams);
        dialogLayout.addView(title);

        TextView message = new TextView(context);
        message.setText("您的手机没有授予悬浮窗权限，请开启后再试");
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = LayoutUtils.dpToPx(context, 20);
        message.setLayoutParams(messageParams);
        dialogLayout.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        // The button row is a fixed 40 dp tall and spans the card's width. Each button below gets
        // width 0 and weight 1, so the two split the row equally.
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setLayoutParams(buttonsParams);
        dialogLayout.addView(buttons);

        TextView cancle = new TextView(context);
        cancle.setGravity(Gravity.CENTER);
        cancle.setText("暂不开启");
        LinearLayout.LayoutParams cancleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        cancleParams.weight = 1;
        cancle.setLayoutParams(cancleParams);
        buttons.addView(cancle);
        // Cancelling only dismisses the overlay; no callback is made.
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        TextView sure = new TextView(context);
        sure.setGravity(Gravity.CENTER);
        sure.setText("立即开启");
        LinearLayout.LayoutParams sureParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        sureParams.weight = 1;
        sure.setLayoutParams(sureParams);
        buttons.addView(sure);
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is null when show() was given none, and the overlay still hides.
                if (null != onDialogCallBack) {
                    onDialogCallBack.onDialogSure(getContext());
                }
                hide();
            }
        });

        content.addView(dialogLayout);
    }

    public interface OnDialogCallBack {
        void onDialogSure(Context context);
    }

    /**
     * The callback is replaced even when the overlay is already showing, so a second show()
     * redirects the confirm action without adding the view again.
     */
    public void show(OnDialogCallBack callBack) {
        this.onDialogCallBack = callBack;
        if (isAdded)
            return;

        // The window is full-screen and laid out over the whole screen. FLAG_NOT_FOCUSABLE keeps
        // key focus off this window, while touches on the overlay still reach its buttons.
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        // If the add fails, isAdded stays false, so a later show() tries again.
        isAdded = WindowManagerCompat.addViewSafely(manager, this, wmParams);
    }

    public void hide() {
        if (!isAdded)
            return;
        // Immediate removal takes the overlay off before hide() returns, and only then is isAdded
        // cleared.
        WindowManagerCompat.removeViewImmediateSafely(manager, this);
        isAdded = false;
    }
}
