/*
 * A foreground service that is its own LifecycleOwner, so the event-bus observers added in
 * onCreate are bound to the service's lifetime. onCreate posts the notification, records a start
 * time, clears the provider's manual-open flag, starts one-second orientation polling and
 * subscribes to state, close and clipboard-text messages. onStartCommand chooses the demo or
 * default state, shows it through FloatManager and attaches the clipboard listener. On ColorOS it
 * also starts a one-second loop that re-shows the ball once after the app goes to the background.
 * Clipboard text from the listener or the bus goes through operatText to CopyUrlViewModel, whose
 * result decides what FloatManager shows. onDestroy stops the timers, closes the views, uploads
 * the session and detaches the listener.
 */
package com.gallavan.app.floatball.services;

import android.app.Notification;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.gallavan.app.common.util.AppMonitor;
import com.gallavan.app.floatball.FloatManager;
import com.gallavan.app.floatball.NotificationUtil;
import com.gallavan.app.floatball.model.FloatBall;
import com.gallavan.app.floatball.model.MessageEvent;
import com.gallavan.app.floatball.ui.TransparentActivity;
import com.gallavan.app.floatball.utils.FloatConfigManager;
import com.gallavan.app.floatball.utils.rom.Rom;
import com.gallavan.app.floatball.utils.rom.RomIdentifier;
import com.gallavan.app.home.vm.CopyUrlViewModel;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.manager.GWDClipManager;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.router.ball.IFloatBallProvider;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

@Deprecated
public class FloatBallService extends Service implements LifecycleOwner {
    private final static String TAG = "FloatBallService";

    /**
     * Notification id passed to startForeground.
     */
    private final int PID = 2;



    private ClipboardManager clipboardManager;

    /**
     * Set after the ColorOS loop has re-shown the ball while the app is in the background; cleared
     * when the app is back in the foreground or on destroy, so the ball is re-shown once per
     * background period rather than on every tick.
     */
    private boolean isShown;

    /**
     * Guards startForeground so the notification is posted once per service instance; reset in
     * onDestroy. The clipboard listener also ignores changes while it is false.
     */
    private boolean started;

    public enum ScreenState {
        VERTICAL, HORIZONTAL
    }

    /**
     * Last orientation acted on by ScreenConsumer; starting at VERTICAL means the first landscape
     * tick closes the views.
     */
    private ScreenState screenState = ScreenState.VERTICAL;

    private WeakClipChangedListener clipChangedListener;

    /**
     * The pending one-second ColorOS timer; it is replaced on each round and disposed on a state
     * change, a close-service message or destroy.
     */
    private Disposable oppoBall;

    private FloatBall floatBall;

    private FloatManager fm;

    private WindowManager windowManager;

    /**
     * The pending one-second orientation timer; replaced on each round and disposed in onDestroy.
     */
    private Disposable configurationDispoable;

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


    /**
     * Moved to STARTED in onCreate and to DESTROYED in onDestroy, so the bus observers registered
     * with this owner stop receiving once the service is destroyed.
     */
    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * The FloatManager state chosen in onStartCommand or last received on msg_state_did_changed;
     * the ColorOS loop re-shows this state.
     */
    private FloatManager.State state;

    @Override
    public void onCreate() {
        super.onCreate();
        // The owner reaches STARTED before the observers below are added, so they are active at
        // once.
        if (getLifecycle() != null && getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry) getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
            ((LifecycleRegistry) getLifecycle()).setCurrentState(Lifecycle.State.STARTED);
        }
        startForeground();
        if (floatBall == null) {
            floatBall = new FloatBall();
        }
        floatBall.saveStartTime();

        // If the stored manual-open flag is set, the provider records it and clears it.
        IFloatBallProvider ballProvider = GoRouter.getInstance().getService(IFloatBallProvider.class);
        if (ballProvider != null) {
            ballProvider.isStartBallServiceByManual();
        }

        if (windowManager == null) windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Orientation polling starts here, before any ball is shown, unless the stored check-view
        // state is 2.
        initConfigurationChangeReceiver();

        // Only created here; the listener is attached to the clipboard in initClipboard during
        // onStartCommand.
        if (clipChangedListener == null) {
            clipChangedListener = new WeakClipChangedListener(this);
        }

        LiveEventBus
                .get("msg_state_did_changed", FloatManager.State.class)
                .observe(this, new Observer<FloatManager.State>() {
                    @Override
                    public void onChanged(FloatManager.State state) {
                        // A state change also stops the ColorOS loop; it is restarted only by a
                        // later onStartCommand.
                        FloatBallService.this.state = state;
                        if (oppoBall != null) {
                            oppoBall.dispose();
                        }
                    }
                });

        LiveEventBus
                .get("msg_gwd_close_service", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String url) {
                        if (oppoBall != null) {
                            oppoBall.dispose();
                        }
                    }
                });

        LiveEventBus
                .get(MSG_CLIP_TEXT_DID_CHANGED, MessageEvent.class)
                .observe(this, new Observer<MessageEvent>() {
                    @Override
                    public void onChanged(MessageEvent messageEvent) {
                        String text = messageEvent.getText();

                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        operatText(text, messageEvent.getFrom());
                    }
                });
    }

    private void initClipboard() {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // Removing before adding keeps a single registration when onStartCommand runs several
        // times.
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startForeground();
        if (getLifecycle() != null && getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry) getLifecycle()).setCurrentState(Lifecycle.State.STARTED);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground();
        if (getLifecycle() != null && getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry) getLifecycle()).setCurrentState(Lifecycle.State.STARTED);
        }
        if (fm == null) fm = FloatManager.getInstance(this);
        initClipboard();

        // Demo is chosen only when the demo switch (default true) is on and a demo URL is
        // configured; for example, switch on with an empty URL gives DEFAULT.
        if (FloatConfigManager.share().getBoolean(FloatConfigManager.Config.OPEN_FLOAT_BALL_DEMO_URL, true)) {
            if (TextUtils.isEmpty(ConfigManager.shared().valueOfConfig(ConfigManager.Config.FloatBallDemoUrl))) {
                state = FloatManager.State.DEFAULT;
            } else {
                state = FloatManager.State.FLOAT_DEMO;
            }
        } else {
            state = FloatManager.State.DEFAULT;
        }

        Log.d(TAG, "float ball service is running");

        fm.show(state);

        // A null result is treated as Other, so only ColorOS starts the loop.
        Rom rom = RomIdentifier.getRom();
        if (rom == null) {
            rom = Rom.Other;
        }
        switch (rom) {
            case ColorOS:
                checkOppoBall();
                break;
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


    private NotificationUtil notificationUtil;

    private void startForeground() {
        if (started) return;
        notificationUtil = NotificationUtil.getInstance(this);
        Notification notification = notificationUtil.getNotification();
        startForeground(PID, notification);
        started = true;
    }

    private void checkOppoBall() {
        if (oppoBall != null) {
            oppoBall.dispose();
        }
        // A one-shot timer whose callback calls checkOppoBall again, so it repeats every second
        // until disposed; an error ends the loop because the error handler does not reschedule.
        oppoBall = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Trace: app in background, manager not closed and isShown false, so
                        // everything is closed, the saved state is shown and isShown becomes true;
                        // later ticks skip this branch until a foreground tick resets isShown.
                        if (AppMonitor.get().isAppBackground() && !fm.isClosed() && !isShown) {
                            fm.closeAll();
                            if (state == FloatManager.State.FLOAT_DEMO) {
                                LiveEventBus.get("msg_demo_need_hide_delay").post(2000L);
                            }
                            fm.show(state);
                            isShown = true;
                        } else if (AppMonitor.get().isAppForeground()) {
                            isShown = false;
                        }
                        checkOppoBall();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void onDestroy() {
        if (getLifecycle() != null && getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry) getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
        }
        GWDLoger.d(TAG,"onDestroy: 关闭了服务");
        isShown = false;
        if (oppoBall != null) {
            oppoBall.dispose();
        }
        if (fm != null) {
            fm.closeAll();
        }
        // floatBall was set in onCreate; the end time is stored in whole seconds.
        floatBall.saveEndTime(System.currentTimeMillis() / 1000);
        floatBall.upload(false);
        if (clipChangedListener != null && clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        }
        unRegisterConfigurationChangeReceiver();
        started = false;
        super.onDestroy();
    }

    /**
     * Matches the text through CopyUrlViewModel; a result code of 0 marks a checked URL, 2 and
     * other codes except 1 open a prompt with a button title, and a null result, code 1 or an
     * empty value only restarts the transparent activity when the text came from it.
     */
    private void operatText(String text ,String from) {
        CopyUrlViewModel.showDialogIfNeed(text, new CopyUrlViewModel.Callback() {
            @Override
            public void onMatcherTextCallback(Pair<String, Integer> pair) {
                if (pair == null) {
                    if ("transparent".equals(from)) {
                        TransparentActivity.startTransparent(getBaseContext(),true);
                    }
                    return;
                }
                // The analytics event depends on the source: the "transparent" source counts as a
                // ball click, anything else, including null from the clipboard listener, as an
                // automatic clipboard check.
                if (pair.first != null && pair.second != null && pair.second == 0) {
                    fm.checkedUrlSuccess(pair.first);
                    UMengUtil.getInstance(getApplicationContext()).param("position", "悬浮球").commit("400003");
                    if ("transparent".equals(from)) {
                        UMengCodePush.pushEvent(getBaseContext(), Event.URL_PRODUCT_BALL_COPY_URL_CLICK_BALL);
                    } else {
                        UMengCodePush.pushEvent(getBaseContext(), Event.URL_PRODUCT_BALL_AUTO_CHECK_CLIP);
                    }
                } else if (pair.second != null && pair.second == 2 && !TextUtils.isEmpty(pair.first)) {
                    fm.showOpenTaoJD(pair.first, 1, "打开京东App");
                } else if (pair.second != null && pair.second != 1 && !TextUtils.isEmpty(pair.first)) {
                    // The code is passed through unchanged; 370 selects the first title, any other
                    // value the generic one.
                    final String pddTitle = pair.second == 370 ? "打开拼多多App" : "打开电商App";
                    fm.showOpenTaoJD(pair.first, pair.second, pddTitle);
                } else if ("transparent".equals(from)) {
                    TransparentActivity.startTransparent(getBaseContext(), true);
                }
            }
        });
    }



    private void initConfigurationChangeReceiver() {
        if (configurationDispoable != null) {
            configurationDispoable.dispose();
        }

        // With state 2 no timer is started, so ScreenConsumer never runs and orientation changes
        // are ignored.
        if (FloatConfigManager.share().getInt(FloatConfigManager.Config.USER_INITIATIVE_FLOAT_BALL_CHECK_VIEW_STATE, 0) == 2) {
            return;
        }

        // One-shot timer; ScreenConsumer.accept and the error handler both call this method again,
        // so polling repeats every second until disposed.
        configurationDispoable = Observable
                .timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ScreenConsumer.getInstance(FloatBallService.this), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        initConfigurationChangeReceiver();
                    }
                });
    }

    private void unRegisterConfigurationChangeReceiver() {
        if (configurationDispoable != null) {
            configurationDispoable.dispose();
        }
    }

    /**
     * Bus key carrying MessageEvent text into operatText.
     */
    public static final String MSG_CLIP_TEXT_DID_CHANGED = "com.gallavan.app.floatball.FloatBallService:ClipTextChanged";

    /**
     * Holds the service weakly, so the system clipboard's listener list does not keep a destroyed
     * service alive.
     */
    private static class WeakClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener {

        private WeakReference<FloatBallService> weakThis;

        public WeakClipChangedListener(FloatBallService service) {
            this.weakThis = new WeakReference<>(service);
        }

        @Override
        public void onPrimaryClipChanged() {
            // Changes are ignored before startForeground has run, after onDestroy, or before the
            // clipboard manager has been fetched.
            if (weakThis.get() == null || !weakThis.get().started || weakThis.get().clipboardManager == null) return;
            String text = GWDClipManager.shared().getClipText(weakThis.get());
            weakThis.get().operatText(text, null);
        }
    }

    /**
     * A single static instance reused across timer rounds, tied weakly to one service.
     */
    private static class ScreenConsumer implements Consumer<Long> {
        private WeakReference<FloatBallService> weakThis;
        private static ScreenConsumer screenConsumer;

        /**
         * One instance per service; it keeps a weak reference to the service passed in and is
         * replaced when a different service instance calls.
         */
        public static ScreenConsumer getInstance(FloatBallService ballService) {
            if (screenConsumer == null || screenConsumer.weakThis.get() != ballService) {
                synchronized (ScreenConsumer.class) {
                    if (screenConsumer == null || screenConsumer.weakThis.get() != ballService) {
                        screenConsumer = new ScreenConsumer(ballService);
                    }
                }
            }
            return screenConsumer;
        }
        public ScreenConsumer(FloatBallService service) {
            weakThis = new WeakReference<>(service);
        }

        @Override
        public void accept(Long aLong) throws Exception {
            if (weakThis.get() == null) return;
            // getRotation returns 0 to 3, so this gives 0, 90, 180 or 270 degrees; any nonzero
            // value, including 180, counts as horizontal.
            int ro = weakThis.get().windowManager.getDefaultDisplay().getRotation() * 90;
            // Acts only on a change: portrait after landscape shows DEFAULT and re-adds the
            // listener, landscape after portrait closes all views and removes it.
            if (weakThis.get().screenState != ScreenState.VERTICAL && ro == 0) {
                weakThis.get().screenState = ScreenState.VERTICAL;
                weakThis.get().fm.show(FloatManager.State.DEFAULT);
                if (weakThis.get().clipChangedListener == null) {
                    weakThis.get().clipChangedListener = new WeakClipChangedListener(weakThis.get());
                }
                if (weakThis.get().clipboardManager != null)
                    weakThis.get().clipboardManager.addPrimaryClipChangedListener(weakThis.get().clipChangedListener);
            } else if (weakThis.get().screenState != ScreenState.HORIZONTAL && ro != 0) {
                weakThis.get().screenState = ScreenState.HORIZONTAL;
                weakThis.get().fm.closeAll();
                if (weakThis.get().clipChangedListener != null && weakThis.get().clipboardManager != null) {
                    weakThis.get().clipboardManager.removePrimaryClipChangedListener(weakThis.get().clipChangedListener);
                }
            }

            // Schedules the next one-second check.
            weakThis.get().initConfigurationChangeReceiver();
        }
    }

}
