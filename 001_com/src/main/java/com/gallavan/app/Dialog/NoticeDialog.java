/*
 * Builds a bottom-anchored notice dialog with a message and two buttons. getDialog creates and
 * configures a new Dialog each time it is called. Each button dismisses the dialog and then calls
 * its listener.
 */
package com.gallavan.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallavan.app.R;

public class NoticeDialog {
    private Context context;
    private Dialog dialog;
    private String noticeInfo;

    private OnNoticeCancelListener cancelListener;
    private OnNoticeReadListener readListener;

    public void setOnNoticeCancelListener(OnNoticeCancelListener listener) {
        cancelListener = listener;
    }

    public void setOnNoticeReadListener(OnNoticeReadListener listener) {
        readListener = listener;
    }

    /**
     * Only stores the inputs; nothing is built until getDialog is called.
     */
    public NoticeDialog(Context context, String noticeInfo) {
        this.context = context;
        this.noticeInfo = noticeInfo;
    }

    private void dialogInitial() {
        // The window is full width, wraps its content height and sits at the bottom centre.
        dialog = new Dialog(context, R.style.SelectScreenDialog);
        dialog.setContentView(R.layout.notice_dialog_view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        ((TextView) dialog.findViewById(R.id.notice)).setText(noticeInfo);

        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Called without a null check, so both listeners must be set before a button is
                // pressed.
                cancelListener.onCancel();

            }
        });
        dialog.findViewById(R.id.read_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                readListener.onRead();
            }
        });

        dialog.getWindow().setWindowAnimations(R.style.dialogWindowBottomAnim);
    }

    /**
     * Each call creates a new Dialog, so repeated calls do not reuse one instance.
     */
    public Dialog getDialog() {
        dialogInitial();
        return dialog;
    }

    public interface OnNoticeCancelListener {
        void onCancel();
    }

    public interface OnNoticeReadListener {
        void onRead();
    }
}
