/*
 * Opened when a push notification is tapped. The push library's click helper reads the launch
 * intent, and the message's raw JSON text is posted to a Handler for PushModel to act on. If
 * PushModel reports failure, the home route is opened instead. The activity finishes in both
 * cases.
 */
package com.gallavan.app.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gallavan.core.umeng.PushModel;
import com.gallavan.core.util.GWDLoger;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;
import com.dalrarix.router.GoRouter;

public class GWDPushActivity extends Activity {
    private static String TAG = GWDPushActivity.class.getName();
    private final int PARESE_BODY = 1001;

    /**
     * The body is posted as a Message instead of being handled inline, so parsing and navigation
     * run on the Handler's looper. An empty body is ignored, which leaves the activity open.
     */
    private final UmengNotifyClick mNotificationClick = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage msg) {
            //打印消息消息内容
            String body = msg.getRaw().toString();
            GWDLoger.d(TAG, "msg: " + body);
            if (!TextUtils.isEmpty(body)) {
                Message m = new Message();
                m.what = PARESE_BODY;
                m.obj = body;
                mHandler.sendMessage(m);
            }
        }
    };

    /**
     * The Handler is created during field initialisation without a looper argument, so it uses the
     * looper of the thread that builds the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PARESE_BODY: {
                    boolean success = PushModel.shared().parseUnLineMessage(GWDPushActivity.this, (String) msg.obj);
                    if (!success) {
                        GoRouter.getInstance().build("/app/home").go();
                    }
                    finish();
                }
                break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wg.module_core.R.layout.mfr_message_layout);
        // Both the first launch intent and any later one are passed to the click helper. This
        // means a new notification tap on an already running instance is also read.
        mNotificationClick.onCreate(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mNotificationClick.onNewIntent(intent);
    }
}
