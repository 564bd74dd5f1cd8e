/*
 * Opens the privacy dialog as soon as the activity is created and finishes once the user answers
 * it. Agreeing posts true on the event bus before finishing; dismissing only finishes.
 */
package com.gallavan.app.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class PrivacyActivity extends AppCompatActivity {

    private PrivacyDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_key_activity_privacy);

        mDialog = new PrivacyDialog(this);
        mDialog.setCallback(new PrivacyDialog.Callback() {
            @Override
            public void onClickPrivacySubmit() {
                // The post happens before finish, so listeners learn of the agreement even though
                // this activity closes.
                LiveEventBus.get("com.gallavan.core.eventbus.EventCode:CheckPrivacy").post(true);
                finish();
            }

            @Override
            public void onClickPrivacyDismiss() {
                finish();
            }
        });
        mDialog.show();
    }
}
