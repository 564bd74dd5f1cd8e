/*
 * Shows a centered popup that cannot be dismissed by touching outside it and dims the screen
 * behind it; its submit view closes the popup and then notifies an optional callback registered
 * through setCallback.
 */
package com.gallavan.app.user.person.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.gallavan.app.user.R;
import com.hjq.xtoast.XToast;

public class BindPhoneDialog extends XToast {
    private Callback callback;
    public BindPhoneDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.user_bind_phone_dialog);
        setOutsideTouchable(false);
        setGravity(Gravity.CENTER);
        setBackgroundDimAmount(0.2f);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes first, so the callback runs after the popup is gone; with no
                // callback set, a click only closes it.
                BindPhoneDialog.this.cancel();
                if (callback != null){
                    callback.onClickSubmit();
                }
            }
        });

    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    public interface Callback {
        void onClickSubmit();
    }
}
