package com.gallavan.app.user.person.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.gallavan.app.user.R;
import com.hjq.xtoast.XToast;

/**
 * Centred dialog shown before the WeChat scanner opens: it tells how to bind by scanning the saved
 * code, and submit goes on to the scanner.
 */
public class BindWxDialog extends XToast {
    private Callback callback;

    public BindWxDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.user_dialog_bind_wx);
        setOutsideTouchable(false);
        setGravity(Gravity.CENTER);
        setBackgroundDimAmount(0.2f);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindWxDialog.this.cancel();
                if (callback != null) {
                    callback.onClickSubmit();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickSubmit();
    }
}
