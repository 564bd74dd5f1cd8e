/*
 * Shows the modal popup after a sign-in, with the points just earned, tomorrow's points and a
 * reminder button. The setters return the dialog so calls can be chained. setOpenReminder must be
 * called to give the button its label and click handler, and only its not-opened branch reaches
 * the Callback.
 */
package com.gallavan.app.user.task.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gallavan.app.user.R;
import com.hjq.xtoast.XToast;

public class SignedDialog extends XToast {
    private TextView mTVPoint;
    private TextView mTVNextPoint;
    private TextView mTVBtn;

    private Callback callback;

    public SignedDialog(Activity activity) {
        super(activity);
        this.setContentView(R.layout.user_sign_dialog_layout);
        this.setOutsideTouchable(false);
        this.setBackgroundDimAmount(0.4f);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignedDialog.this.cancel();
            }
        });

        // The views are looked up once, right after setContentView, so the setters can fill them
        // before the popup is shown.
        mTVPoint = (TextView) this.findViewById(R.id.tv_count);
        mTVNextPoint = (TextView) this.findViewById(R.id.desc);
        mTVBtn = (TextView) this.findViewById(R.id.tv_btn);
    }

    public SignedDialog setPoint(int point) {
        mTVPoint.setText(String.format("%d", point));
        return this;
    }

    public SignedDialog setNextPoint(int point) {
        mTVNextPoint.setText(String.format("明日签到可获得%d积分", point));
        return this;
    }

    /**
     * With opened true the button acts as an acknowledgement and only cancels. With false it
     * cancels and then asks the callback to turn on the next-day reminder. Calling this again
     * replaces the earlier listener.
     */
    public SignedDialog setOpenReminder(boolean opened) {
        mTVBtn.setText(opened ? "知道啦" : "提醒明日再来");
        mTVBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    SignedDialog.this.cancel();
                    return;
                }

                SignedDialog.this.cancel();
                if (callback != null) {
                    callback.onClickSignedOpenRemind();
                }
            }
        });
        return this;
    }

    /**
     * The field is read at tap time, so it may be set after setOpenReminder.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickSignedOpenRemind();
    }
}
