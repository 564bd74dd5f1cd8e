/*
 * Draws a modal two-button alert as a full-screen RelativeLayout added straight to the
 * WindowManager. Builder collects the title, message, button labels, colors and listeners, and
 * both build and show create a fresh instance and pass everything to setup. setup constructs the
 * scrim, the card, the optional title and message, and the two buttons. show attaches the view to
 * the window and hide removes it. Each button tap hides the alert first and then calls its
 * listener, while a tap on the scrim hides it only when a cancel listener was given.
 */
package com.gallavan.app.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.wg.module_core.R;

import java.lang.ref.WeakReference;

public class GWDAlertDialog extends RelativeLayout {

    /**
     * Private, so instances come only from Builder, which always calls setup before returning one.
     */
    private GWDAlertDialog(Context context) {
        super(context);
    }

    public void show() {

        // This is a full-screen overlay of type LAST_APPLICATION_WINDOW. FLAG_NOT_FOCUSABLE keeps
        // key input going to the window beneath, and the TRANSPARENT pixel format lets the scrim's
        // alpha show the app through it.
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                PixelFormat.TRANSPARENT);
        WindowManager mWm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // A BadTokenException, which the window manager throws for an invalid window token, is
        // printed and swallowed. show then returns normally with nothing displayed.
        try {
            mWm.addView(this, mParams);
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    public void hide() {

        // removeViewImmediate throws IllegalArgumentException for a view that isn't attached.
        // Calling hide twice, or before show, therefore only prints a stack trace.
        try {
            WindowManager mWm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            mWm.removeViewImmediate(this);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void setup(String title, String message, String leftBtnTitle, @ColorInt int leftBtnTitleColor, OnClickListener leftBtnListener,
                       String rightBtnTitle, @ColorInt int rightBtnTitleColor, OnClickListener rightBtnListener, OnClickListener cancelListener) {

        // An alpha of 0x66 is 102 out of 255, about 40% black behind the card.
        this.setBackgroundColor(Color.argb(0x66, 0x00, 0x00, 0x00));
        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Without a cancel listener the scrim click is ignored and the alert stays up.
                // With one, the alert is removed before the listener runs.
                if (cancelListener != null) {
                    hide();
                    cancelListener.onClick(v);
                }
            }
        });

        RelativeLayout bgLayout = new RelativeLayout(getContext());
        // The card is qb_px_280 plus 1 px wide, and the two qb_px_140 buttons sit at its left and
        // right edges. That leaves a 1 px gap between them, and together with their 1 px top
        // margin it exposes thin lines of the card's layout_alert background.
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_280) + 1,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        bgLayout.setLayoutParams(bgLayoutParams);
        bgLayout.setBackgroundResource(com.gallavan.app.R.drawable.layout_alert);
        this.addView(bgLayout);

        LinearLayout layout = new LinearLayout(getContext());
        // The buttons' BELOW rules point at this id, which places them under the content block.
        layout.setId(com.gallavan.app.R.id.alert_content);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        int hPadding = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
        int vPadding = getResources().getDimensionPixelSize(R.dimen.qb_px_27);
        layout.setPadding(hPadding, vPadding, hPadding, vPadding);

        layout.setBackgroundResource(com.gallavan.app.R.drawable.layout_alert_content);
        bgLayout.addView(layout);

        // The title is added only when it is non-null and non-empty, and it is kept to a single
        // line.
        if (title != null && !title.isEmpty()) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tvTitle.setSingleLine(true);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.qb_px_15));
            tvTitle.setTextColor(getResources().getColor(com.gallavan.app.R.color.titleText));
            tvTitle.setText(title);
            layout.addView(tvTitle);
        }

        if (message != null && !message.isEmpty()) {
            TextView tvMessage = new TextView(getContext());
            LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gap above the message appears only when a title is shown, so a message-only
            // alert starts right at the content's top padding.
            if (title != null && !title.isEmpty()) {
                tempParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_30);
            }
            tvMessage.setLayoutParams(tempParams);
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                    .getDimensionPixelSize(R.dimen.qb_px_14));
            tvMessage.setTextColor(getResources().getColor(com.gallavan.app.R.color.titleText));
            tvMessage.setText(message);
            layout.addView(tvMessage);
        }

        // Both buttons are always added, even when their labels were never set. A color that was
        // never set stays 0, which as an ARGB int is fully transparent.
        TextView btnLeft = new TextView(getContext());
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.qb_px_140),
                getResources().getDimensionPixelSize(R.dimen.qb_px_44));
        leftParams.addRule(RelativeLayout.BELOW, layout.getId());
        leftParams.topMargin = 1;
        btnLeft.setLayoutParams(leftParams);
        btnLeft.setGravity(Gravity.CENTER);
        btnLeft.setBackgroundResource(com.gallavan.app.R.drawable.btn_alert_left);
        btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnLeft.getContext().getResources()
                .getDimensionPixelSize(R.dimen.qb_px_15));
        btnLeft.setTextColor(leftBtnTitleColor);
        btnLeft.setText(leftBtnTitle);
        btnLeft.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The alert is already detached from the window when the listener runs.
                hide();
                leftBtnListener.onClick(v);
            }
        });
        bgLayout.addView(btnLeft);

        TextView btnRight = new TextView(getContext());
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.qb_px_140),
                getResources().getDimensionPixelSize(R.dimen.qb_px_44));
        rightParams.addRule(RelativeLayout.BELOW, layout.getId());
        rightParams.topMargin = 1;
        // The right button is anchored to the card's right edge, while the left one keeps the
        // default left alignment.
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        btnRight.setLayoutParams(rightParams);
        btnRight.setGravity(Gravity.CENTER);
        btnRight.setBackgroundResource(com.gallavan.app.R.drawable.btn_alert_right);
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnRight.getContext().getResources()
                .getDimensionPixelSize(R.dimen.qb_px_15));
        btnRight.setTextColor(rightBtnTitleColor);
        btnRight.setText(rightBtnTitle);
        btnRight.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hide();
                rightBtnListener.onClick(v);
            }
        });
        bgLayout.addView(btnRight);
    }

    @SuppressWarnings("unused")
    public static class Builder {
        private String mTitle, mMessage,
                mLeftBtnTitle, mRightBtnTitle;
        private
        @ColorInt
        int mLeftBtnTitleColor, mRightBtnTitleColor;
        private OnClickListener mLeftBtnListener, mRightBtnListener, mCancelListener;
        /**
         * The context is held weakly, so the Builder alone does not keep it reachable. build and
         * show read it once when they create the alert.
         */
        private WeakReference<Context> context;

        public Builder(Context context) {
            this.context = new WeakReference<Context>(context);
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setLeftBtnListener(String leftBtnTitle, @ColorInt int leftBtnTitleColor, OnClickListener leftBtnListener) {
            this.mLeftBtnTitle = leftBtnTitle;
            this.mLeftBtnTitleColor = leftBtnTitleColor;
            this.mLeftBtnListener = leftBtnListener;
            return this;
        }

        public Builder setRightBtnListener(String rightBtnTitle, @ColorInt int rightBtnTitleColor, OnClickListener rightBtnListener) {
            this.mRightBtnTitle = rightBtnTitle;
            this.mRightBtnTitleColor = rightBtnTitleColor;
            this.mRightBtnListener = rightBtnListener;
            return this;
        }

        /**
         * Setting this enables dismissal by tapping the scrim outside the card (see setup).
         */
        public Builder setCancalListener(OnClickListener cancalListener) {
            this.mCancelListener = cancalListener;
            return this;
        }

        /**
         * Returns a fully laid-out alert that is not yet attached; the caller still has to call
         * show on it.
         */
        public GWDAlertDialog build() {
            GWDAlertDialog alert = new GWDAlertDialog(this.context.get());
            alert.setup(mTitle, mMessage, mLeftBtnTitle, mLeftBtnTitleColor, mLeftBtnListener,
                    mRightBtnTitle, mRightBtnTitleColor, mRightBtnListener, mCancelListener);
            return alert;
        }

        /**
         * Builds a new alert and attaches it at once, so calling this twice puts up two separate
         * alerts.
         */
        public GWDAlertDialog show() {
            GWDAlertDialog dialog = new GWDAlertDialog(this.context.get());
            dialog.setup(mTitle, mMessage, mLeftBtnTitle, mLeftBtnTitleColor, mLeftBtnListener,
                    mRightBtnTitle, mRightBtnTitleColor, mRightBtnListener, mCancelListener);
            dialog.show();
            return dialog;
        }
    }
}
