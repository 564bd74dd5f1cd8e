/*
 * Shows the price history query tip layout as a dialog and reports which of its two buttons was
 * pressed. getContentView inflates the layout to fill a DialogContentView and wires confirm and
 * close. setCallback supplies the listener that hears about those clicks.
 */
package com.gallavan.app.home.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.R;
import com.gallavan.core.view.Dialog;
import com.gallavan.core.view.DialogContentView;

@Deprecated
public class PriceHistoryQueryTipDialog extends Dialog {

    public interface Callback {
        /**
         * 按钮点击
         * @param confirmed {@code true} 点击确认 {@code false} 点击关闭
         */
        void onConfirmButtonClick(boolean confirmed);
    }

    /**
     * Optional listener. The click handlers read it at click time, so it can be set after the view
     * is built.
     */
    private Callback callback;

    @Override
    protected DialogContentView getContentView(Activity activity) {
        DialogContentView dialogContentView = new DialogContentView(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.home_activity_pricehistoryquery_tip, dialogContentView, false);
        // Confirm notifies with true and then hides, while close below hides first and then
        // notifies with false. Both hide even when no callback is set.
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirmButtonClick(true);
                }
                PriceHistoryQueryTipDialog.this.hide();
            }
        });
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PriceHistoryQueryTipDialog.this.hide();
                if (callback != null) {
                    callback.onConfirmButtonClick(false);
                }
            }
        });
        dialogContentView.addView(contentView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        return dialogContentView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
