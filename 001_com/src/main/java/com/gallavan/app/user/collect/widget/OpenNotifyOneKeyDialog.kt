/*
 * A confirmation dialog with fixed text for switching on reminders in bulk. Submit and cancel
 * notify Callback before dismissing, while close only dismisses without any callback. The
 * description is written each time the dialog is shown.
 */
package com.gallavan.app.user.collect.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.gallavan.app.user.databinding.UserDialogOpenNotifyOnekeyBinding
import com.wg.module_core.R

/**
 * 一键打开所有价格监控中超过降价监控期商品的提醒功能
 */
class OpenNotifyOneKeyDialog(context: Context) : Dialog(context, R.style.gallavan_dialog_style) {

    private val viewBinding: UserDialogOpenNotifyOnekeyBinding = UserDialogOpenNotifyOnekeyBinding.inflate(layoutInflater);
    var callback: Callback? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(viewBinding.root);
        window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        };

        // 点击事件
        viewBinding.tvCancel.setOnClickListener {
            // The callback runs before dismiss here, whereas the per-product dialog dismisses
            // first.
            callback?.onClickCancel();
            dismiss();
        };
        viewBinding.tvSubmit.setOnClickListener {
            callback?.onClickSubmit();
            dismiss();
        };
        viewBinding.ivClose.setOnClickListener {
            dismiss();
        };
    }

    override fun show() {
        super.show();
        // The text is set after super.show(), so it is rewritten on every display.
        viewBinding.tvDesc.setText("开启后，该栏目中超过降价监控周期的商品全部开启提醒");
    }

    // 提醒回调接口
    interface Callback {
        fun onClickCancel();

        fun onClickSubmit();
    };

}
