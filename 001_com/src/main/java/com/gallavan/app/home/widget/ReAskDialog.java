package com.gallavan.app.home.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.gallavan.app.databinding.DialogReAskLayoutBinding;
import com.gallavan.core.view.GWDDialog;

/**
 * Asked once more after the agreement was declined: agree leads back to the agreement dialog,
 * decline leaves the app. Like the agreement dialog it closes only through its buttons.
 */
public class ReAskDialog extends GWDDialog {

    public interface Callback {
        void onAskInApp(boolean agree);
    }

    private Callback callback;

    public ReAskDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogReAskLayoutBinding binding = DialogReAskLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.desc.setText("我们非常重视您的个人信息保护。您需要同意《用户使用协议》和《用户隐私协议》后才能继续使用本应用；若不同意，将退出应用。");
        binding.submit.setOnClickListener(v -> answer(true));
        binding.cancelAction.setOnClickListener(v -> answer(false));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void answer(boolean agree) {
        dismiss();
        if (callback != null) {
            callback.onAskInApp(agree);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
