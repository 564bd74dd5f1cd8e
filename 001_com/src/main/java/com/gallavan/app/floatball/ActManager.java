/*
 * Starts an activity with FLAG_ACTIVITY_NEW_TASK. On MIUI, ColorOS and FuntouchOS it then waits
 * 850 ms and checks whether FloatBallProxyActivity still has a live instance. If it does, it saves
 * OPEN_ACT_SUCCESS, finishes that activity and calls the CallBack's onHide; if not, it shows a
 * SpecialPermissionDialog with the caller's message. On other ROMs the flag, finish and onHide
 * happen at once. The dialog's apply button saves OPEN_SPECIAL_PERMISSION and routes to the home
 * page, and on the same three ROMs it schedules a delayed toast that HomeActivity's
 * INTO_PERMISSION_SUCCESSED flag can suppress.
 */
package com.gallavan.app.floatball;

import android.content.Context;
import android.content.Intent;

import com.gallavan.app.floatball.ui.FloatBallProxyActivity;
import com.gallavan.app.floatball.utils.FloatConfigManager;
import com.gallavan.app.floatball.utils.rom.Rom;
import com.gallavan.app.floatball.utils.rom.RomIdentifier;
import com.gallavan.app.floatball.widget.GWDAppToast;
import com.gallavan.app.floatball.widget.SpecialPermissionDialog;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.AppParam;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class ActManager {

    private static final String TAG = "ActManager";
    /**
     * Holds the manager from the most recent getInstance call.
     */
    private static ActManager actManager;
    private Context context;
    /**
     * Pending delayed check from intoOther; start and unRegister dispose it, so at most one check
     * from this manager is pending.
     */
    private Disposable otherAct;
    /**
     * Delay in milliseconds used by both delayed checks.
     */
    private long time = 850;
    /**
     * Set on each start call and read by the delayed check and the dialog's apply handler, so the
     * latest caller's callback receives onHide.
     */
    private CallBack callBack;
    private SpecialPermissionDialog permissionDialog;
    private Disposable intoHomeDisposable;

    public interface CallBack {
        void onHide();
    }

    /**
     * The dialog and its listener are built once per manager, before the context is stored.
     */
    public ActManager(Context context) {
        permissionDialog = new SpecialPermissionDialog(context);
        permissionDialog.setOnDialogListener(new WeakSpecialPermissionCallback(this,context));
        this.context = context;
    }

    /**
     * Builds a new ActManager on every call and overwrites the static field, so two calls give two
     * managers with separate dialogs and pending checks.
     */
    public static ActManager getInstance(Context context) {
        actManager = new ActManager(context);
        return actManager;
    }

    public void unRegister() {
        if (otherAct != null) {
            otherAct.dispose();
        }
    }

    /**
     * Disposes any earlier timer first, so repeated applies schedule one check; after the delay,
     * on the main thread, it either consumes the HomeActivity flag or shows a toast asking the
     * user to allow the background pop-up permission.
     */
    private void intoHomeToPermission(){

        if (intoHomeDisposable != null) {
            intoHomeDisposable.dispose();
        }
        intoHomeDisposable = Observable.timer(time, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The flag is reset before returning so the next attempt is judged afresh.
                        if (HomeActivity.Companion.getINTO_PERMISSION_SUCCESSED()){
                            //跳转特殊权限设置成功
                            HomeActivity.Companion.setINTO_PERMISSION_SUCCESSED(false);
                            return;
                        }
                        GWDAppToast.maket(context, "为了方便您正常领券与购买，请在设置中允许【后台弹出界面权限】").show();
                    }
                });
    }
    /**
     * The activity is launched before the ROM check, so intoOther only judges afterwards whether
     * the launch worked; NEW_TASK is needed because startActivity from a non-activity context
     * requires it.
     */
    public void start(Context context, Intent intent, String message, CallBack callBack) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        this.callBack = callBack;
        if (this.otherAct != null) {
            this.otherAct.dispose();
        }

        // A null ROM is treated as Rom.Other and takes the default branch.
        Rom rom = RomIdentifier.getRom();
        if (rom == null) {
            rom = Rom.Other;
        }
        switch (rom) {
            case MIUI:
            case ColorOS:
            case FuntouchOS:
                if (otherAct != null) {
                    otherAct.dispose();
                }
                otherAct = intoOther(message);
                break;
            // On other ROMs the launch is taken as successful right away.
            default: {
                FloatConfigManager.share().saveConfigBool(FloatConfigManager.Config.OPEN_ACT_SUCCESS, true);
                if (FloatBallProxyActivity.instance != null) {
                    FloatBallProxyActivity.instance.finish();
                }
                if (callBack != null) {
                    callBack.onHide();
                }
                break;
            }
        }
    }

    /**
     * Returns the subscription so start can keep it in otherAct; for example, start at t=0 runs
     * the check at about t=850 ms on the main thread.
     */
    private Disposable intoOther(final String message) {
        return Observable.timer(time, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A live proxy instance at this point is taken as success; otherwise the
                        // dialog is shown with the message.
                        if (FloatBallProxyActivity.instance != null) {
                            FloatConfigManager.share().saveConfigBool(FloatConfigManager.Config.OPEN_ACT_SUCCESS, true);
                            FloatBallProxyActivity.instance.finish();
                            if (callBack != null) {
                                callBack.onHide();
                            }
                        } else {
                            permissionDialog.attachToWindow(message);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Listener that holds the manager through a WeakReference; each handler returns early once
     * that reference is cleared.
     */
    private class WeakSpecialPermissionCallback implements SpecialPermissionDialog.OnDialogListener {
        private WeakReference<ActManager> weakThis;
        private Context context;
        @Override
        public void onClickCancle() {
            if (weakThis.get() == null) return;
            FloatConfigManager.share().saveConfigBool(FloatConfigManager.Config.OPEN_SPECIAL_PERMISSION, false);
        }

        @Override
        public void onClickApply() {
            if (weakThis.get() == null) return;
            FloatConfigManager.share().saveConfigBool(FloatConfigManager.Config.OPEN_SPECIAL_PERMISSION, true);
            // These flags clear the existing task, so the home page opens in a fresh one.
            RouterManager.shared().appHomePage(this.context, new AppParam.Builder().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK).build(), null);
            Rom rom = RomIdentifier.getRom();
            if (rom == null) {
                rom = Rom.Other;
            }
            switch (rom) {
                case MIUI:
                case ColorOS:
                case FuntouchOS:
                    // Only these three ROMs get the follow-up toast check.
                    intoHomeToPermission();
                    break;
                default:
                    break;
            }
            // Reads the outer manager's callBack, set by the latest start call; it stays null if
            // start has not run.
            if (callBack != null) {
                callBack.onHide();
            }
        }

        public WeakSpecialPermissionCallback(ActManager actManager,Context context) {
            this.weakThis = new WeakReference<>(actManager);
            this.context = context;
        }
    }

}
