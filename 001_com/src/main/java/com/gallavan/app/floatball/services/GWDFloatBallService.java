/*
 * A JobIntentService driven by intents with a "type" extra: startService enqueues _start and
 * stopService enqueues _end, both under job id 1001 on the application context. onHandleWork runs
 * on the job's worker thread and forwards to a Handler and to GWDClipBoardManager. _start begins a
 * once-per-second counting loop and registers the clipboard manager. _end stops the loop, resets
 * the counter and unregisters.
 */
package com.gallavan.app.floatball.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.gallavan.core.AppManager;
import com.gallavan.core.util.GWDLoger;

@Deprecated
public class GWDFloatBallService extends JobIntentService {

    private static final String TAG = "GWDFloatBallService";
    private static final String TYPE = "type";
    private static final String _START = "_start";
    private static final String _END = "_end";


    private final int TIMER = 1001;
    private final int CLOSE = 1002;

    /**
     * Incremented on each tick and reset to 0 on CLOSE; only written to the log.
     */
    private int count = 0;

    /**
     * Enqueues with the application context from AppManager rather than the argument.
     */
    public static void startService(Context context) {
        Intent intent = new Intent();
        intent.putExtra(TYPE,_START);
        enqueueWork(AppManager.shared().sharedContext(), GWDFloatBallService.class, 1001, intent);
    }

    public static void stopService(Context context) {
        Intent intent = new Intent();
        intent.putExtra(TYPE, _END);
        enqueueWork(AppManager.shared().sharedContext(), GWDFloatBallService.class, 1001, intent);
    }

    /**
     * Built with the looper of the thread that constructs the service, so ticks run there rather
     * than on the work thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER:
                    GWDLoger.d(TAG, "计数：" + count);
                    count++;
                    // Clearing pending ticks before rescheduling keeps at most one queued; a
                    // second _start adds an immediate tick that removes the delayed one, so the
                    // counting rate stays one per second.
                    GWDFloatBallService.this.mHandler.removeMessages(TIMER);
                    GWDFloatBallService.this.mHandler.sendEmptyMessageDelayed(TIMER, 1000);
                    break;
                case CLOSE:
                    GWDFloatBallService.this.mHandler.removeMessages(TIMER);
                    count = 0;
                    break;
            }
        }
    };

    @Override
    protected void onHandleWork(Intent intent) {

        String type = intent.getStringExtra(TYPE);
        // A missing extra is ignored, and unknown values fall through the switch.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        switch (type) {

            case _START:
                GWDLoger.d(TAG, "接收接收~~~~启动服务");
                mHandler.sendEmptyMessage(TIMER);
                GWDClipBoardManager.getInstance(getApplicationContext()).register();
                break;
            case _END:
                GWDLoger.d(TAG, "接收接收~~~~关闭服务");
                mHandler.sendEmptyMessage(CLOSE);
                GWDClipBoardManager.getInstance(getApplicationContext()).unRegister();
                break;
        }
    }





    @Override
    public boolean stopService(Intent name) {
        GWDLoger.d(TAG, "stopService");
        return super.stopService(name);
    }

    @Override
    public boolean onStopCurrentWork() {
        GWDLoger.d(TAG, "onStopCurrentWork");
        return super.onStopCurrentWork();
    }
}
