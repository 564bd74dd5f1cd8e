/*
 * Shows the code-entry step of a login: a title, the phone number the code was sent to, a
 * countdown label that doubles as the resend button, a CodeView for the digits and an error line.
 * setPhoneNum stores the number and starts a one-second Handler tick that counts count up to
 * ALL_TIME, writing the seconds left into the label and reporting them through
 * CallBack.onTimerCount. Once the count has run out or been reset to -1, the label shows the
 * get-code text and a tap on it restarts the countdown and calls CallBack.onReGetCode. getCode,
 * setTip and setETFocusable pass through to the child views.
 */
package com.gallavan.app.user.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.user.R;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.LayoutUtils;

/**
 * 获取验证码的视图
 */
public class GWDMsgCodeView extends ConstraintLayout {

    private static final String TAG = "GWDMsgCodeView";

    /**
     * Countdown length in ticks; SECOND_COUNT is the tick delay in milliseconds and FINISHED the
     * what-value of the message that shows the get-code text.
     */
    private final int ALL_TIME = 60;
    private final int SECOND_COUNT = 1000;
    private final int FINISHED = 10001;

    private CodeView codeView;
    private TextView tvPhone;
    private TextView tvSecond;
    private TextView tvErrorTip;

    private String phoneNum;

    /**
     * Ticks elapsed in the current countdown; -1 marks a countdown that never started or was reset
     * by resetCount or detach, and ALL_TIME one that ran out. Both of these let a tap on the label
     * resend.
     */
    private int count = -1;

    public GWDMsgCodeView(Context context) {
        this(context, null);
    }

    public GWDMsgCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GWDMsgCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 提示标题
        TextView tvTitle = new TextView(context);
        tvTitle.setId(R.id.title);
        ConstraintLayout.LayoutParams tvTitleParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitleParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        tvTitleParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        tvTitleParams.leftMargin = LayoutUtils.dpToPx(context, 40);
        tvTitleParams.topMargin = LayoutUtils.dpToPx(context, 20);
        tvTitle.setLayoutParams(tvTitleParams);
        tvTitle.setText(R.string.user_msg_code_has_sended);
        tvTitle.setTextColor(Color.parseColor("#3D4147"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_23));
        tvTitle.getPaint().setFakeBoldText(true);
        addView(tvTitle);

        // 手机号码显示区域
        TextView tvPhone = new TextView(context);
        // The id is needed because the countdown label and the code view are constrained to this
        // row.
        tvPhone.setId(R.id.sub_title);
        LayoutParams tvPhoneParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvPhoneParams.startToStart = tvTitle.getId();
        tvPhoneParams.topToBottom = tvTitle.getId();
        tvPhoneParams.topMargin = LayoutUtils.dpToPx(context, 25);
        tvPhone.setLayoutParams(tvPhoneParams);
        tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_18));
        tvPhone.setTextColor(Color.parseColor("#3D4147"));
        tvPhone.setText("");
        addView(tvPhone);
        this.tvPhone = tvPhone;

        // 验证码重新获取按钮
        TextView tvSecond = new TextView(context);
        LayoutParams tvSecondParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvSecondParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        tvSecondParams.topToTop = tvPhone.getId();
        tvSecondParams.bottomToBottom = tvPhone.getId();
        tvSecondParams.rightMargin = LayoutUtils.dpToPx(context, 40);
        tvSecond.setLayoutParams(tvSecondParams);
        tvSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15));
        tvSecond.setTextColor(Color.parseColor("#31C3B2"));
        // Initial text; count is still -1 here, so a tap on the label already triggers a send.
        tvSecond.setText("60秒");
        addView(tvSecond);
        this.tvSecond = tvSecond;

        // 验证码输入区域
        CodeView codeView = new CodeView(context);
        codeView.setId(R.id.user_code_view);
        LayoutParams codeViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
        codeViewParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        codeViewParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        codeViewParams.topToBottom = tvPhone.getId();
        codeViewParams.leftMargin = LayoutUtils.dpToPx(context, 40);
        codeViewParams.rightMargin = LayoutUtils.dpToPx(context, 40);
        codeViewParams.topMargin = LayoutUtils.dpToPx(context, 37);
        codeView.setLayoutParams(codeViewParams);
        addView(codeView);
        this.codeView = codeView;

        // 验证码错误提示
        TextView tvErrorTip = new TextView(context);
        // Width 0 with start and end tied to the code view makes the tip exactly as wide as the
        // code row.
        LayoutParams tvErrorTipParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        tvErrorTipParams.startToStart = codeView.getId();
        tvErrorTipParams.endToEnd = codeView.getId();
        tvErrorTipParams.topToBottom = codeView.getId();
        tvErrorTipParams.topMargin = LayoutUtils.dpToPx(context, 8);
        tvErrorTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13));
        tvErrorTip.setTextColor(Color.parseColor("#F42E20"));
        tvErrorTip.setLayoutParams(tvErrorTipParams);
        addView(tvErrorTip);
        this.tvErrorTip = tvErrorTip;

        tvSecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap acts only when no countdown has started or it was reset (count < 0), or
                // when one ran out and a callback is set; during a countdown it is ignored. It
                // restarts the countdown from 0 for the stored number before asking for a new
                // code.
                if (count < 0 || (count == ALL_TIME && callBack != null)) {
                    setPhoneNum(phoneNum);
                    if (callBack != null) {
                        callBack.onReGetCode(phoneNum);
                    }
                }
            }
        });
    }

    public void setETFocusable(boolean focusable) {
        if (null != codeView) {
            codeView.setETFocusable(focusable);
        }
    }

    public void setTip(String tip) {
        if (null != tvErrorTip) {
            tvErrorTip.setText(tip);
        }
    }

    public String getCode() {
        if (null != codeView) {
            return codeView.getCode();
        } else {
            return null;
        }
    }

    public void setPhoneNum(String phoneNum) {
        this.setPhoneNum(phoneNum, 0);
    }

    /**
     * Starts the countdown with second ticks already elapsed, e.g. second 55 shows 4秒 after the
     * first tick. Removing pending ticks first keeps a single tick chain. A value above ALL_TIME
     * matches neither branch of the tick handler, so the label keeps its current text and no
     * further tick is queued.
     */
    public void setPhoneNum(String phoneNum, int second) {
        this.phoneNum = phoneNum;
        tvPhone.setText(phoneNum);
        count = second;
        mHandler.removeMessages(1000);
        mHandler.sendEmptyMessageDelayed(1000, SECOND_COUNT);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are not removed; the next one sees -1, shows the get-code text and ends
        // the chain.
        count = -1;
        super.onDetachedFromWindow();
    }

    private CallBack callBack;
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    public interface CallBack {
        /**
         * Both methods are empty defaults so a listener overrides only what it needs.
         */
        default void onReGetCode(String phone){};
        default void onTimerCount(int second){};
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    GWDLoger.d(TAG, "当前count is " + count);
                    // Each tick adds one and shows ALL_TIME - count: starting at 0, the first tick
                    // shows 59秒 and reports 59, the sixtieth shows 0秒 and reports 0, and the tick
                    // a second later finds count == ALL_TIME and switches to the get-code text
                    // without queuing another tick.
                    if (count < ALL_TIME && count >= 0) {
                        count += 1;
                        GWDLoger.d(TAG, "当前倒数：" + (ALL_TIME - count));
                        tvSecond.setText((ALL_TIME - count) + "秒");
                        mHandler.sendEmptyMessageDelayed(1000, SECOND_COUNT);
                        if (callBack != null) {
                            callBack.onTimerCount(ALL_TIME - count);
                        }
                    } else if (count == ALL_TIME || count < 0) {
                        mHandler.sendEmptyMessage(FINISHED);
                    }
                    break;
                case FINISHED:
                    tvSecond.setText(getContext().getResources().getString(R.string.user_get_msg_code));
                    break;
            }

        }
    };

    /**
     * Shows the get-code text at once and lets the next tap resend; a tick already queued then
     * finds -1 and ends the chain.
     */
    public void resetCount() {
        count = -1;
        mHandler.sendEmptyMessage(FINISHED);
    }
}
