/*
 * Lays out a code-entry block in code: a title, the phone number, a countdown label on the right,
 * a CodeView for the digits and a red tip line under it. setPhoneNum shows the number and starts a
 * once-per-second countdown driven by a Handler; count holds the seconds elapsed, and -1 marks a
 * stopped timer. When the countdown ends, the label switches to the R.string.gwd_get_msg_code
 * text. Tapping it then restarts the count and asks the CallBack for a new code.
 */
package com.gallavan.app.mine.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.R;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.LayoutUtils;

public class GWDMsgCodeView extends ConstraintLayout {

    private static final String TAG = "GWDMsgCodeView";

    private CodeView codeView;
    private TextView tvPhone;
    private TextView tvSecond;
    private TextView tvErrorTip;

    /**
     * Countdown length in seconds.
     */
    private final int ALL_TIME = 60;
    private String phoneNum;
    /**
     * Serves both as the tick message id and as the tick delay in milliseconds.
     */
    private final int SECOND_COUNT = 1000;
    /**
     * Message id that switches the label to its finished text.
     */
    private final int FINISHED = 10001;

    public GWDMsgCodeView(Context context) {
        this(context, null);
    }

    public GWDMsgCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GWDMsgCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextView title = new TextView(context);
        title.setId(R.id.title);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftMargin = LayoutUtils.dpToPx(context, 40);
        layoutParams.topMargin = LayoutUtils.dpToPx(context, 20);
        title.setLayoutParams(layoutParams);
        title.setText(R.string.gwd_msg_code_has_sended);
        title.setTextColor(Color.parseColor("#3D4147"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_23));
        title.getPaint().setFakeBoldText(true);
        addView(title);

        TextView subTitle = new TextView(context);
        subTitle.setId(R.id.sub_title);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = title.getId();
        layoutParams.topToBottom = title.getId();
        layoutParams.topMargin = LayoutUtils.dpToPx(context, 25);
        subTitle.setLayoutParams(layoutParams);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_18));
        subTitle.setTextColor(Color.parseColor("#3D4147"));
        subTitle.setText("");
        addView(subTitle);
        tvPhone = subTitle;

        // The countdown label has no id of its own; it is centered vertically on the phone number
        // line through the subtitle's id.
        TextView second = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = subTitle.getId();
        layoutParams.bottomToBottom = subTitle.getId();
        layoutParams.rightMargin = LayoutUtils.dpToPx(context, 40);
        second.setLayoutParams(layoutParams);
        second.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15));
        second.setTextColor(Color.parseColor("#31C3B2"));
        second.setText("60秒");
        addView(second);
        tvSecond = second;

        // Fixed at 40dp tall with 40dp side margins; the tip below matches its width through
        // MATCH_CONSTRAINT against its id.
        CodeView codeView = new CodeView(context);
        codeView.setId(R.id.gwd_code_view);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToBottom = subTitle.getId();
        layoutParams.leftMargin = LayoutUtils.dpToPx(context, 40);
        layoutParams.rightMargin = LayoutUtils.dpToPx(context, 40);
        layoutParams.topMargin = LayoutUtils.dpToPx(context, 37);
        codeView.setLayoutParams(layoutParams);
        addView(codeView);
        this.codeView = codeView;

        TextView errorTip = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = codeView.getId();
        layoutParams.endToEnd = codeView.getId();
        layoutParams.topToBottom = codeView.getId();
        layoutParams.topMargin = LayoutUtils.dpToPx(context, 8);
        errorTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13));
        errorTip.setTextColor(Color.parseColor("#F42E20"));
        errorTip.setLayoutParams(layoutParams);
        addView(errorTip);
        this.tvErrorTip = errorTip;

        // A tap restarts only when the timer is stopped (count below 0 after resetCount or detach)
        // or has run out (count stays at ALL_TIME after the last tick) with a callback set. The
        // count restarts from 0 for the same number, and the callback is asked for a new code.
        second.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count < 0 || (count == ALL_TIME && callBack != null)) {
                    setPhoneNum(phoneNum);
                    if (callBack != null) callBack.onReGetCode(phoneNum);
                }
            }
        });
    }

    public void setETFocusable(boolean focusable) {
        if (codeView == null) return;
        codeView.setETFocusable(focusable);
    }

    public void setTip(String tip) {
        if (tvErrorTip == null) return;
        tvErrorTip.setText(tip);
    }

    public String getCode() {
        if (codeView == null) return null;
        return codeView.getCode();
    }

    /**
     * Seconds elapsed, 0 to ALL_TIME while counting; -1 means stopped, which is also the starting
     * value.
     */
    private int count = -1;
    /**
     * Each tick below ALL_TIME adds a second, shows the seconds left and queues the next tick in
     * 1000 ms. From 0, the tick that reaches 60 shows "0秒" and still queues one more; that tick
     * finds count == ALL_TIME and posts FINISHED, so the label changes about 61 s after the start.
     * A negative count finishes on the first tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SECOND_COUNT:
                    GWDLoger.d(TAG, "当前count is " + count);
                    if (count < ALL_TIME && count >= 0) {
                        count++;
                        GWDLoger.d(TAG, "当前倒数：" + (ALL_TIME - count));
                        tvSecond.setText((ALL_TIME - count) + "秒");
                        mHandler.sendEmptyMessageDelayed(SECOND_COUNT, SECOND_COUNT);

                        // Gets the seconds left, 59 down to 0 in a full run.
                        if (callBack != null) callBack.onTimerCount(ALL_TIME - count);
                    } else if (count == ALL_TIME || count < 0) {
                        mHandler.sendEmptyMessage(FINISHED);
                    }
                    break;
                case FINISHED:
                    tvSecond.setText(getContext().getResources().getString(R.string.gwd_get_msg_code));
                    break;
                default:
                    break;
            }
        }
    };

    public void setPhoneNum(String phoneNum) {
        setPhoneNum(phoneNum, 0);
    }

    /**
     * count is the number of seconds already elapsed. For example, 20 makes the first tick show
     * 39. Every call replaces any pending tick message with a new one.
     */
    public void setPhoneNum(String phoneNum, int count) {
        this.phoneNum = phoneNum;
        tvPhone.setText(phoneNum);
        // Values above ALL_TIME are capped, so the first tick finishes at once; a negative value
        // is kept and also finishes on the first tick.
        this.count = Math.min(count, ALL_TIME);
        mHandler.removeMessages(SECOND_COUNT);
        mHandler.sendEmptyMessageDelayed(SECOND_COUNT, SECOND_COUNT);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Marks the timer stopped; a tick already queued still fires and then only posts FINISHED.
        count = -1;
        super.onDetachedFromWindow();
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Both methods have empty defaults, so an implementation overrides only what it needs.
     */
    public interface CallBack {
        default void onReGetCode(String phoneNum) {
        }

        default void onTimerCount(int currentCount) {
        }
    }

    /**
     * Stops the countdown and shows the finished label at once; a tick already queued sees -1 and
     * only finishes again.
     */
    public void resetCount() {
        count = -1;
        mHandler.sendEmptyMessage(FINISHED);
    }
}
