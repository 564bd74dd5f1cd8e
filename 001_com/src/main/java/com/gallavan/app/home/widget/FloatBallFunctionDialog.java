package com.gallavan.app.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.gallavan.app.home.R;

/**
 * The dialog that introduces the float ball on the older home page: "sure" or "cancel" closes it
 * and reports which one was tapped. It shows the same layout as NewFunctionDialog.
 */
public class FloatBallFunctionDialog extends Dialog {

    public interface Callback {
        void onResult(boolean confirm);
    }

    private Callback callBack;

    public FloatBallFunctionDialog(Context context) {
        super(context);
        setContentView(R.layout.home_new_function_dialog_layout);
        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(false);
            }
        });
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    private void finish(boolean confirm) {
        dismiss();
        if (callBack != null) {
            callBack.onResult(confirm);
        }
    }
}
