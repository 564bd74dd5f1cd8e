/*
 * Centered yes/no dialog built on XToast from a layout resource, with the background dimmed by
 * 0.4. Each button closes the dialog and then reports the choice through Callback, and setDesc
 * replaces the message text.
 */
package com.gallavan.app.detail.activity.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gallavan.app.detail.R;
import com.hjq.xtoast.XToast;

/**
 * 保存跟价弹窗
 */
public class SaveFollowStateDialog extends XToast<SaveFollowStateDialog> {

    private Callback callback;
    private TextView tvDesc;

    public SaveFollowStateDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.detail_follow_save_state_dialog_layout);
        setGravity(Gravity.CENTER);
        setBackgroundDimAmount(0.4f);
        setOutsideTouchable(false);
        // Stays null if the layout has no desc view, in which case setDesc does nothing.
        tvDesc = findViewById(R.id.desc);

        // cancel runs before the callback, so the dialog is already closing when the choice is
        // reported; with no callback set, a click only closes it.
        findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                if (callback != null) {
                    callback.onClickButton(false);
                }
            }
        });

        // The yes button reports true; the no button above reports false.
        findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                if (callback != null) {
                    callback.onClickButton(true);
                }
            }
        });
    }

    public void setDesc(String msg) {
        if (tvDesc != null) {
            tvDesc.setText(msg);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickButton(boolean isChecked);
    }
}
