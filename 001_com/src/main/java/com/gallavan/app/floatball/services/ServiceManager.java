/*
 * Stands in for a background service with a process-wide singleton that is its own lifecycle
 * owner. startService raises that lifecycle to STARTED. It then subscribes to three LiveEventBus
 * channels tied to the lifecycle: ball state changes, a close request and clipboard text. Finally
 * it shows the float ball. Clipboard text goes to operatText, which has CopyUrlViewModel classify
 * it and then tells FloatManager to confirm a URL, offer to open a shopping app, or send the user
 * home through TransparentActivity. stopService moves the lifecycle to DESTROYED, closes the ball
 * windows and records and uploads the session end; fm and floatBall are created on first start and
 * reused afterwards.
 */
package com.gallavan.app.floatball.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.gallavan.app.floatball.FloatManager;
import com.gallavan.app.floatball.NotificationUtil;
import com.gallavan.app.floatball.model.FloatBall;
import com.gallavan.app.floatball.model.MessageEvent;
import com.gallavan.app.floatball.ui.TransparentActivity;
import com.gallavan.app.floatball.utils.FloatConfigManager;
import com.gallavan.app.home.vm.CopyUrlViewModel;
import com.gallavan.core.AppManager;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.router.ball.IFloatBallProvider;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalrarix.router.GoRouter;

import java.util.Calendar;

public class ServiceManager implements LifecycleOwner {

    /**
     * Single shared instance, created on first use by getInstance.
     */
    private static ServiceManager serviceManager;
    /**
     * Lifecycle reported by getLifecycle; every event-bus observer registered in startService is
     * bound to it, so its state decides when they receive events.
     */
    private LifecycleRegistry mLifecycleRegistry;
    private static final String TAG = "ServiceManager";
    /**
     * Set once startService has raised the lifecycle; stopService only moves it to DESTROYED when
     * this is true.
     */
    private boolean isInited = false;
    private FloatManager fm;
    private FloatBall floatBall;
    /**
     * Last known ball state, written by openFloatBall when the ball is shown and afterwards by the
     * state-change observer.
     */
    private FloatManager.State state;

    public static ServiceManager getInstance(){

        // The second null check under the class lock stops two threads that both saw null from
        // each creating an instance.
        if (serviceManager == null) {
            synchronized (ServiceManager.class) {
                if (serviceManager == null) {
                    serviceManager = new ServiceManager();
                }
            }
        }
        return serviceManager;
    }
    public ServiceManager(){
        // A new registry starts in INITIALIZED, so observers added now would not yet receive
        // events.
        mLifecycleRegistry = new LifecycleRegistry(this);
    }

    public void startService(Context context, Intent intent) {
        // Falls back to the application context; the call does nothing when no context is
        // available or the intent is null.
        if (context == null) context = AppManager.shared().sharedContext();
        if (context == null) return;
        if (intent == null) return;
        Log.d(TAG, "startService: 执行开启服务");
        // The lifecycle is raised before observing because lifecycle-bound observers receive
        // events only while their owner is at least STARTED.
        if (getLifecycle() != null ){
            if (getLifecycle() instanceof LifecycleRegistry){
                ((LifecycleRegistry)getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
                ((LifecycleRegistry)getLifecycle()).setCurrentState(Lifecycle.State.STARTED);
                isInited = true;
            }
        }
        // Keeps the local state in step with state changes broadcast on this channel.
        LiveEventBus.get("msg_state_did_changed", FloatManager.State.class)
                .observe(this, new Observer<FloatManager.State>() {
                    @Override
                    public void onChanged(FloatManager.State state) {
                        ServiceManager.this.state = state;
                    }
                });
        LiveEventBus.get("msg_gwd_close_service",String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {

                    }
                });



        // Clipboard text posted on this channel, for example by TransparentActivity, is dropped
        // when empty and otherwise passed on with its source tag.
        LiveEventBus.get("com.gallavan.app.floatball.FloatBallService:ClipTextChanged", MessageEvent.class)
                .observe(this, new Observer<MessageEvent>() {
                    @Override
                    public void onChanged(MessageEvent event) {
                        String url = event.getText();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        operatText(url, event.getFrom());
                    }
                });
        // The ball is shown only after the observers are in place.
        openFloatBall(context);
    }

    /**
     * 打开球逻辑
     */
    private void openFloatBall(Context context) {
        // Created once and reused, so the start time saved here and the end time saved in
        // stopService land on the same object.
        if (floatBall == null) {
            floatBall = new FloatBall();
        }

        if (fm == null) {
            fm = FloatManager.getInstance(AppManager.shared().sharedContext());
        }

        floatBall.saveStartTime();

        // The provider is resolved through the router and called only when one is registered.
        IFloatBallProvider ballProvider = GoRouter.getInstance().getService(IFloatBallProvider.class);
        if (ballProvider != null) {
            ballProvider.isStartBallServiceByManual();
        }

        // FLOAT_DEMO is chosen only when the demo flag is on (it counts as on when unset) and a
        // demo URL is configured. For example, flag unset with an empty URL gives DEFAULT.
        if (FloatConfigManager.share().getBoolean(FloatConfigManager.Config.OPEN_FLOAT_BALL_DEMO_URL, true)) {//判断是否需要展示demo
            if (TextUtils.isEmpty(ConfigManager.shared().valueOfConfig(ConfigManager.Config.FloatBallDemoUrl))){
                state = FloatManager.State.DEFAULT;
            } else {
                state = FloatManager.State.FLOAT_DEMO;
            }
        } else {
            state = FloatManager.State.DEFAULT;
        }
        Log.d(TAG, "FloatBallWorker float ball service is running");
        fm.show(state);
    }

    /**
     * Maps the classifier result (text, code). Code 0 with text marks the URL recognized and logs
     * analytics. Code 2 shows the JD prompt with code 1. Any other code except 1 shows a generic
     * prompt, or the PDD prompt for 370. With no match or a null result, only a ball tap
     * ("transparent") opens the home page.
     */
    private void operatText(String text, String from) {
        CopyUrlViewModel.showDialogIfNeed(text, new CopyUrlViewModel.Callback() {
            @Override
            public void onMatcherTextCallback(Pair<String, Integer> pair) {
                if (pair != null) {
                    // Example: ("abc", 0) confirms "abc", records the copy statistic, then picks
                    // the ball-tap event or the auto-detect event depending on where the text came
                    // from.
                    if (pair.first != null && pair.second != null && pair.second == 0) {
                        fm.checkedUrlSuccess(pair.first);
                        UMengUtil.getInstance(AppManager.shared().sharedContext())
                                .param("position", "悬浮球")
                                .commit("400003");// 统计用户授权复制板内容复制回购
                        if ("transparent".equals(from)) {
                            // 点球复制链接发送识别成功
                            UMengCodePush.pushEvent(AppManager.shared().sharedContext(),Event.URL_PRODUCT_BALL_COPY_URL_CLICK_BALL);
                        } else {
                            UMengCodePush.pushEvent(AppManager.shared().sharedContext(), Event.URL_PRODUCT_BALL_AUTO_CHECK_CLIP);// 直接嗅探剪切板识别成功
                        }
                    } else if (pair.second != null && pair.second == 2 && !TextUtils.isEmpty(pair.first)) {
                        fm.showOpenTaoJD(pair.first, 1, "打开京东App");
                    } else if (pair.second != null && pair.second != 1 && !TextUtils.isEmpty(pair.first)) {
                        // Example: ("abc", 370) shows the PDD title with code 370, while ("abc",
                        // 5) shows the generic shopping-app title with code 5.
                        String title = "";
                        if (pair.second != 370) {// 拼多多
                            title = "打开电商App";
                        } else {
                            title = "打开拼多多App";
                        }
                        fm.showOpenTaoJD(pair.first,  pair.second, title);
                    } else if("transparent".equals(from)){
                        //点球就算是剪切板无值,也需要直接可以跳转到主页,不能直接回到其它页面
                        TransparentActivity.startTransparent(AppManager.shared().sharedContext(), true);
                    }
                } else if("transparent".equals(from)){
                    //点球就算是剪切板无值,也需要直接可以跳转到主页,不能直接回到其它页面
                    TransparentActivity.startTransparent(AppManager.shared().sharedContext(), true);
                }
            }
        });
    }

    /**
     * 关闭服务
     */
    public void  stopService(Context context, Intent intent){
        // Same guards as startService: it falls back to the application context and does nothing
        // without a context or an intent.
        if (context == null) context = AppManager.shared().sharedContext();
        if (context == null) return;
        if (intent == null) return;
        Log.d(TAG, "startService: 执行关闭服务");
        // Any exception from the state change is only logged, so closing the windows and uploading
        // below still run.
        if (isInited && getLifecycle() != null){
            try {
                if (getLifecycle() instanceof LifecycleRegistry){
                    ((LifecycleRegistry)getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
                }
            } catch (Exception e) {
                Log.d(TAG, "stopService: " + e.getMessage());
            }
        }
        // fm and floatBall are null when the service was never started, so these steps are
        // skipped.
        if (fm != null) {
            fm.closeAll();
        }
        if (floatBall != null) {
            // The end time is in seconds, obtained by integer division of milliseconds; for
            // example 5,999 ms gives 5.
            floatBall.saveEndTime(Calendar.getInstance().getTime().getTime() / 1000);
            floatBall.upload(false);
        }
    }
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }
    /**
     * Hands the intent to the NotificationUtil instance for the given context and returns this, so
     * calls can be chained.
     */
    public ServiceManager setPendingIntent(Context context, Intent intent){
        NotificationUtil.getInstance(context).setIntent(intent);
        return this;
    }
}
