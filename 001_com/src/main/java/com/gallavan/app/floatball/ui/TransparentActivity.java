/*
 * Runs as a full-screen activity started in a new task. With the intercept flag it opens the home
 * page and finishes its task. Otherwise it reads the clipboard through ClipUtils. Empty text sends
 * the user home and logs an event; any other text is posted on the ClipTextChanged channel tagged
 * "transparent" for ServiceManager to classify. The activity's task is finished in every path.
 */
package com.gallavan.app.floatball.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gallavan.app.floatball.model.MessageEvent;
import com.gallavan.app.floatball.utils.ClipUtils;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.util.GWDLoger;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 透明Activity，用来读取剪切板
 */
public class TransparentActivity extends AppCompatActivity {

    private static final String TAG = "TransparentActivity";
    private static String InterceptorClip="InterceptorClip";
    private boolean interceptorClip=false;
    /**
     * NEW_TASK is required because callers such as ServiceManager pass the application context,
     * and Android rejects starting an activity from a non-activity context without it.
     */
    public static void startTransparent(Context context, boolean InterceptorClip){
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra(TransparentActivity.InterceptorClip, InterceptorClip);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A missing extra means false, so the clipboard is read.
        interceptorClip=getIntent().getBooleanExtra(InterceptorClip,false);
        if(interceptorClip) {
            // 在这打开主页面

            RouterManager.shared().appHomePage(this, null, null);
            // finishAffinity closes this activity together with those below it in the task that
            // share its affinity.
            finishAffinity();
        }else {
            ClipUtils.getClipData(TransparentActivity.this
                    , new ClipUtils.GetClipCallback() {

                        @Override
                        public void execute(String clipStr) {
                            GWDLoger.d("TransparentActivity", "execute: 剪切板数据" + clipStr);
                            // 如果剪切板数据为空，就来跳转主页
                            if (TextUtils.isEmpty(clipStr)) {
                                UMengCodePush.pushEvent(TransparentActivity.this, Event.URL_PRODUCT_BALL_CLICK_BALL_OF_NO_CLIP);
                                RouterManager.shared().appHomePage(TransparentActivity.this, null, null);
                            } else {
                                // The "transparent" tag lets ServiceManager tell a ball tap from
                                // automatic clipboard detection, and reopen this activity in
                                // intercept mode when nothing is recognized.
                                LiveEventBus.get("com.gallavan.app.floatball.FloatBallService:ClipTextChanged")
                                        .post(new MessageEvent("com.gallavan.app.floatball.FloatBallService:ClipTextChanged", clipStr, "transparent"));
                            }
                            // Runs after either branch, so the activity closes once the clipboard
                            // has been handled.
                            finishAffinity();
                        }
                    });
        }
    }
}
