/*
 * Activity with no UI that is launched by the notification built in MyCustomMessageService. It
 * rebuilds the UMessage from the body extra, records the click and hands the raw JSON to
 * PushModel. It then finishes immediately, including when the extra is missing or fails to parse.
 */
package com.gallavan.app.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gallavan.core.AppManager;
import com.gallavan.core.umeng.PushModel;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyCustomNotificationClickActivity extends Activity {
    public static final String EXTRA_BODY = "body";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String body = intent.getStringExtra(EXTRA_BODY);
            if (body != null) {
                try {
                    UMessage msg = new UMessage(new JSONObject(body));
                    // 对自定义消息的埋点
                    UTrack.getInstance().trackMsgClick(msg);
                    String rawBody = msg.getRaw().toString();
                    // PushModel receives the top activity from AppManager rather than this one,
                    // because this activity finishes right afterwards.
                    PushModel.shared().parseUnLineMessage(AppManager.shared().getTopActivity(), rawBody);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        finish();
    }
}
