package com.gallavan.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.wg.module_core.databinding.TipDialogLayoutBinding;

/**
 * Asks the user to confirm: shows the given message with a cancel and a confirm button, and tells
 * the callback which one was tapped.
 */
public class MyTipDialog extends Dialog {

    public interface Callback {
        void onClickBtn(boolean isOk);
    }

    private final TipDialogLayoutBinding viewBinding;
    private Callback callback;

    public MyTipDialog(Context context) {
        super(context);
        viewBinding = TipDialogLayoutBinding.inflate(LayoutInflater.from(context));
        setContentView(viewBinding.getRoot());
        viewBinding.tvTitle.setText("提示");
        viewBinding.tvCancel.setText("取消");
        viewBinding.tvSure.setText("确定");
        viewBinding.tvCancel.setOnClickListener(v -> onClickBtn(false));
        viewBinding.tvSure.setOnClickListener(v -> onClickBtn(true));
    }

    public MyTipDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void show(String desc) {
        viewBinding.tvDesc.setText(desc);
        show();
    }

    private void onClickBtn(boolean isOk) {
        dismiss();
        if (callback != null) {
            callback.onClickBtn(isOk);
        }
    }
}
