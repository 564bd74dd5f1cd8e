/*
 * Shows a message in a dialog with cancel and confirm; show(message) writes the text into the
 * bound layout before showing, and either button dismisses the dialog and then reports which one
 * was pressed.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.wg.module_core.databinding.TipDialogLayoutBinding;

/** A centred prompt with a message, cancel and confirm; the callback is told which was pressed. */
public class MyTipDialog extends GWDDialog {

    public interface Callback {
        void onClickBtn(boolean isConfirm);
    }

    private final TipDialogLayoutBinding viewBinding;
    /**
     * May stay null; a button then only dismisses the dialog.
     */
    private Callback callback;

    public MyTipDialog(@NonNull Context context) {
        super(context);
        viewBinding = TipDialogLayoutBinding.inflate(LayoutInflater.from(context));
        setContentView(viewBinding.getRoot());
        viewBinding.tvCancel.setOnClickListener(v -> onClick(false));
        viewBinding.tvSure.setOnClickListener(v -> onClick(true));
    }

    /**
     * Returns this so the call can be chained before show(message).
     */
    public MyTipDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the dialog with this message. */
    public void show(String message) {
        viewBinding.tvDesc.setText(message);
        show();
    }

    private void onClick(boolean isConfirm) {
        // The dialog is closed before the callback runs, so the callback sees it already
        // dismissed.
        dismiss();
        if (callback != null) {
            callback.onClickBtn(isConfirm);
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
