/*
 * Shows a modal XToast popup for exchanging points into a red packet, picking its layout from the
 * flag passed to the constructor. The Normal flag gives the rate text and an exchange button. Any
 * other flag gives an insufficient-points layout whose button leads to tasks. Button taps notify
 * the optional Callback and then cancel the popup, while the close icon only cancels.
 */
package com.gallavan.app.user.task.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.gallavan.app.user.R;
import com.hjq.xtoast.XToast;

/**
 * 兑换红包弹框
 */

public class ExchangeRebateDialog extends XToast{
    /**
     * These flag values are read only by the constructor. Zero and NotEnough both pick the
     * insufficient layout and differ only in the message shown.
     */
    public final static int Zero = 0;
    public final static int NotEnough = 1;
    public final static int Normal = 2;

    private Callback callback;

    public ExchangeRebateDialog(Activity activity, int flag) {
        super(activity);
        if (flag == Normal) {
            setContentView(R.layout.user_dialog_exchanged_rebate);
            TextView va = (TextView) findViewById(R.id.info);
            String content = String.format("100积分=%s红包", "1元");
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF463D"));
            // Colours just the amount. In "100积分=1元红包" the first "1元" starts at index 6, so the
            // span covers indexes 6 to 8 and the leading "100" stays uncoloured.
            spannableString.setSpan(colorSpan, content.indexOf("1元"), content.indexOf("1元") + "1元".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            va.setText(spannableString);
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExchangeRebateDialog.this.cancel();
                }
            });
            findViewById(R.id.dialog_button_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback field is read at tap time, so setCallback works any time before
                    // the user taps, even after construction.
                    if (callback != null) {
                        callback.onClickExchangedRebate();
                    }
                    ExchangeRebateDialog.this.cancel();
                }
            });
        } else {
            setContentView(R.layout.user_dialog_exchanged_insufficient_rebate);
            TextView textView = (TextView) findViewById(R.id.desc);
            // Any flag other than Normal or Zero, including unknown values, falls through to the
            // not-enough message.
            if (flag == Zero) {
                textView.setText("很抱歉\n当前无可兑换积分");
            } else {
                textView.setText("很抱歉\n当前可兑换积分不足");
            }
            findViewById(R.id.dialog_button_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onGoTask();
                    }
                    ExchangeRebateDialog.this.cancel();

                }
            });
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExchangeRebateDialog.this.cancel();
                }
            });
        }

        // Applied after either layout is chosen, so both variants get the same 40% background dim.
        this.setBackgroundDimAmount(0.4f);
        this.setAnimStyle(0);
        this.setOutsideTouchable(false);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onGoTask();
        void onClickExchangedRebate();
    }
}
