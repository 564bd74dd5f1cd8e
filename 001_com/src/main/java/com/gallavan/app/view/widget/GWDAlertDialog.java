/*
 * Shows an alert by adding a full-screen dimmed RelativeLayout directly to the WindowManager
 * rather than through a Dialog. Builder collects the title, the message, two buttons and an
 * optional cancel listener. Its show() creates the view, calls setup() to build the children and
 * then show() to attach the window, and returns the view so the caller can hide() it later. Each
 * button click removes the window before running its listener, and the backdrop dismisses only
 * when a cancel listener was given.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

public class GWDAlertDialog extends RelativeLayout {
    /**
     * Private, so instances come only from Builder.show(), which always runs setup() before
     * show().
     */
    private GWDAlertDialog(Context context) {
        super(context);
    }

    public void show() {
        // FLAG_NOT_FOCUSABLE keeps key input going to the window underneath, and
        // FLAG_LAYOUT_IN_SCREEN lets the overlay be laid out over the whole screen.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // From KitKat on, the status bar is translucent for this window, so the dim backdrop also
        // shows beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW, flags,
                PixelFormat.TRANSPARENT);

        // Adding an application-type window needs a valid token from the context, for example an
        // activity that is still running. If it does not have one, BadTokenException is only
        // printed, the view stays unattached, and Builder.show() still returns it.
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(this, layoutParams);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        // removeViewImmediate detaches synchronously. On a view that is not attached it throws
        // IllegalArgumentException, which is only printed, so a second hide() or a hide() after a
        // failed show() has no other effect.
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void setup(String title, String message,
                       String leftBtnTitle, int leftBtnTitleColor, final OnClickListener leftBtnListener,
                       String rightBtnTitle, int rightBtnTitleColor, final OnClickListener rightBtnListener,
                       final OnClickListener cancelListener) {
        // Alpha 102 of 255 gives a 40% black backdrop over the whole window.
        setBackgroundColor(Color.argb(102, 0, 0, 0));
        // A tap on the backdrop hides the alert and notifies the listener only when a cancel
        // listener exists. Without one, the alert stays until a button is pressed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    hide();
                    cancelListener.onClick(v);
                }
            }
        });

        RelativeLayout alertPanel = new RelativeLayout(getContext());
        // The panel is GWDUI.dpToPx(281) wide and wraps the content plus the buttons in height.
        // CENTER_IN_PARENT with -1 (RelativeLayout.TRUE) centres it.
        LayoutParams alertPanelParams = new LayoutParams(GWDUI.dpToPx(getContext(), 281), ViewGroup.LayoutParams.WRAP_CONTENT);
        alertPanelParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        alertPanel.setLayoutParams(alertPanelParams);
        addView(alertPanel);

        LinearLayout alertContent = new LinearLayout(getContext());
        // The id must be set here because both buttons are placed with RelativeLayout.BELOW
        // against it.
        alertContent.setId(R.id.alert_content);
        alertContent.setOrientation(LinearLayout.VERTICAL);
        LayoutParams alertContentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertContent.setLayoutParams(alertContentParams);
        alertContent.setPadding(GWDUI.dpToPx(getContext(), 20), GWDUI.dpToPx(getContext(), 27),
                GWDUI.dpToPx(getContext(), 20), GWDUI.dpToPx(getContext(), 27));
        alertContent.setBackgroundResource(R.drawable.layout_alert_content);
        alertPanel.addView(alertContent);

        // Title and message are each skipped when null or empty, so an alert can show either one,
        // both or neither.
        if (title != null && !title.isEmpty()) {
            TextView titleTV = new TextView(getContext());
            LinearLayout.LayoutParams titleTVParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleTV.setLayoutParams(titleTVParams);
            titleTV.setSingleLine(true);
            titleTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            titleTV.setTextSize(15);
            titleTV.setTextColor(getResources().getColor(R.color.titleText));
            titleTV.setText(title);
            alertContent.addView(titleTV);
        }

        if (message != null && !message.isEmpty()) {
            TextView messageTV = new TextView(getContext());
            LinearLayout.LayoutParams messageTVParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 30 gap above the message applies only when a title sits above it.
            if (title != null && !title.isEmpty()) {
                messageTVParams.topMargin = GWDUI.dpToPx(getContext(), 30);
            }
            messageTV.setLayoutParams(messageTVParams);
            messageTV.setTextSize(14);
            messageTV.setTextColor(getResources().getColor(R.color.titleText));
            messageTV.setText(message);
            alertContent.addView(messageTV);
        }

        // Both buttons are always added, even with a null title. A Builder color left unset
        // arrives as 0, which is fully transparent text.
        TextView leftBtn = new TextView(getContext());
        // Two buttons of 140 each inside the 281-wide panel leave a gap of 1 between them, and
        // topMargin 1 leaves another gap above them.
        RelativeLayout.LayoutParams leftBtnParams = new RelativeLayout.LayoutParams(GWDUI.dpToPx(getContext(), 140), GWDUI.dpToPx(getContext(), 44));
        leftBtnParams.addRule(RelativeLayout.BELOW, alertContent.getId());
        leftBtnParams.topMargin = GWDUI.dpToPx(getContext(), 1);
        leftBtn.setLayoutParams(leftBtnParams);
        leftBtn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        leftBtn.setBackgroundResource(R.drawable.btn_alert_left);
        leftBtn.setTextSize(15);
        leftBtn.setTextColor(leftBtnTitleColor);
        leftBtn.setText(leftBtnTitle);
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() runs before the listener, so the listener sees the alert already removed.
                // A null listener just dismisses.
                hide();
                if (leftBtnListener != null) {
                    leftBtnListener.onClick(v);
                }
            }
        });
        alertPanel.addView(leftBtn);

        TextView rightBtn = new TextView(getContext());
        RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams(GWDUI.dpToPx(getContext(), 140), GWDUI.dpToPx(getContext(), 44));
        rightBtnParams.addRule(RelativeLayout.BELOW, alertContent.getId());
        rightBtnParams.topMargin = GWDUI.dpToPx(getContext(), 1);
        rightBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rightBtn.setLayoutParams(rightBtnParams);
        rightBtn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        rightBtn.setBackgroundResource(R.drawable.btn_alert_right);
        rightBtn.setTextSize(15);
        rightBtn.setTextColor(rightBtnTitleColor);
        rightBtn.setText(rightBtnTitle);
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (rightBtnListener != null) {
                    rightBtnListener.onClick(v);
                }
            }
        });
        alertPanel.addView(rightBtn);
    }

    /**
     * Collects settings through chainable setters, and any field left unset reaches setup() as
     * null or 0. Each call to show() builds and attaches a new, separate alert.
     */
    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mLeftBtnTitle;
        private int mLeftBtnTitleColor;
        private OnClickListener mLeftBtnListener;
        private String mRightBtnTitle;
        private int mRightBtnTitleColor;
        private OnClickListener mRightBtnListener;
        private OnClickListener mCancelListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setLeftBtnListener(String title, int titleColor, OnClickListener listener) {
            mLeftBtnTitle = title;
            mLeftBtnTitleColor = titleColor;
            mLeftBtnListener = listener;
            return this;
        }

        public Builder setRightBtnListener(String title, int titleColor, OnClickListener listener) {
            mRightBtnTitle = title;
            mRightBtnTitleColor = titleColor;
            mRightBtnListener = listener;
            return this;
        }

        /**
         * Without this listener, taps on the dim backdrop are ignored.
         */
        public Builder setCancalListener(OnClickListener listener) {
            mCancelListener = listener;
            return this;
        }

        /**
         * Order matters: setup() must build the children before show() attaches the window, and
         * the returned view is the handle for hide().
         */
        public GWDAlertDialog show() {
            GWDAlertDialog dialog = new GWDAlertDialog(mContext);
            dialog.setup(mTitle, mMessage,
                    mLeftBtnTitle, mLeftBtnTitleColor, mLeftBtnListener,
                    mRightBtnTitle, mRightBtnTitleColor, mRightBtnListener,
                    mCancelListener);

            dialog.show();

            return dialog;
        }
    }
}
