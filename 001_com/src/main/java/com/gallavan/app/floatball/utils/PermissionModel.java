/*
 * Checks and requests the draw-over-other-apps permission, choosing a path by the ROM that
 * RomIdentifier reports, with null treated as Rom.Other. checkPermission asks MeizuUtils on Flyme
 * and Settings.canDrawOverlays everywhere else. applyPermission goes through showConfirmDialog,
 * which asks the user in an AlertDialog on MIUI and runs the callback at once on other ROMs. The
 * callback builds a settings intent, trying MeizuUtils first on Flyme and otherwise using the
 * overlay-permission action read by reflection, then passes it to startPermissionActivity. That
 * method launches the intent and, on Flyme only, opens FloatBallPermissionActivity one second
 * later; the dialog and the pending timer are per-instance state that each new request replaces.
 */
package com.gallavan.app.floatball.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.gallavan.app.floatball.ui.FloatBallPermissionActivity;
import com.gallavan.app.floatball.utils.permissions.BaseRomUtils;
import com.gallavan.app.floatball.utils.permissions.HuaweiUtils;
import com.gallavan.app.floatball.utils.permissions.MeizuUtils;
import com.gallavan.app.floatball.utils.permissions.MiuiUtils;
import com.gallavan.app.floatball.utils.permissions.OppoUtils;
import com.gallavan.app.floatball.utils.permissions.QikuUtils;
import com.gallavan.app.floatball.utils.rom.Rom;
import com.gallavan.app.floatball.utils.rom.RomIdentifier;
import com.gallavan.app.floatball.widget.FloatPermissionDialog;
import com.gallavan.core.AppManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class PermissionModel {


    private static final String TAG = "PermissionModel";

    public PermissionModel() {

    }

    /**
     * Falls back to the application-wide context from AppManager when none is given; with no
     * context at all the answer is false rather than an exception.
     */
    public boolean checkPermission(Context context) {
        if(context == null) {
            context = AppManager.shared().sharedContext();
        }
        if (context == null) {
            return false;
        }

        Rom rom = RomIdentifier.getRom();
        if (rom == null) {
            rom = Rom.Other;
        }
        return commonROMPermissionCheck(context, rom);
    }

    private boolean commonROMPermissionCheck(Context context, Rom rom) {
        if (context == null) {
            context = AppManager.shared().sharedContext();
        }
        if (context == null) {
            return false;
        }

        // Flyme is answered by MeizuUtils; every other ROM, including Other, uses the platform
        // overlay check.
        if(rom == Rom.Flyme) {
            return meizuPermissionCheck(context);
        }


        Boolean result = true;
        result = Settings.canDrawOverlays(context);

        return result;
    }

    private boolean oppoROMPermissionCheck(Context context) {
        return OppoUtils.checkFloatWindowPermission(context);
    }

    private boolean qikuPermissionCheck(Context context) {
        return QikuUtils.checkFloatWindowPermission(context);
    }

    private boolean huaweiPermissionCheck(Context context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }

    private boolean meizuPermissionCheck(Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    private boolean miuiPermissionCheck(Context context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }

    /**
     * Unlike checkPermission, this has no null-context fallback; the given context is passed on
     * unchanged to the dialog and intent code.
     */
    public void applyPermission(Context context) {

        Rom rom = RomIdentifier.getRom();
        if (rom == null) rom = Rom.Other;
        commonROMPermissionApply(context, rom);
    }

    private void oppoROMPermissionApply(final Context context) {
        showConfirmDialog(context, new FloatPermissionDialog.OnDialogCallBack() {
            @Override
            public void onDialogSure(Context context) {
                OppoUtils.applyOppoPermission(context, new BaseRomUtils.OnRomApplyCallback() {
                    @Override
                    public void onApplyCallback(Intent intent, int result) {
                        // Only a callback result of 0 launches the returned intent; any other
                        // result ends the request silently.
                        if (result == 0) {
                            startPermissionActivity(context, intent);
                        }
                    }
                });
            }
        });
    }

    private void ROM360PermissionApply(final Context context) {

        showConfirmDialog(context, new FloatPermissionDialog.OnDialogCallBack() {
            @Override
            public void onDialogSure(Context context) {
                QikuUtils.applyPermission(context, new BaseRomUtils.OnRomApplyCallback() {
                    @Override
                    public void onApplyCallback(Intent intent, int result) {
                        if (result == 0) {
                            startPermissionActivity(context, intent);
                        }
                    }
                });
            }
        });
    }

    private void huaweiROMPermissionApply(final Context context) {
        showConfirmDialog(context, new FloatPermissionDialog.OnDialogCallBack() {
            @Override
            public void onDialogSure(Context context) {
                HuaweiUtils.applyPermission(context, new BaseRomUtils.OnRomApplyCallback() {
                    @Override
                    public void onApplyCallback(Intent intent, int result) {
                        if (result == 0) {
                            startPermissionActivity(context, intent);
                        }
                    }
                });
            }
        });

    }

    private void commonROMPermissionApply(final Context context, Rom rom) {
        //这里也一样，魅族系统需要单独适配
        if (rom == Rom.Flyme) {
            // Flyme goes to MeizuUtils first, which falls back to the generic overlay intent on a
            // non-zero result.
            meizuROMPermissionApply(context);
        } else {


            showConfirmDialog(context, new FloatPermissionDialog.OnDialogCallBack() {
                @Override
                public void onDialogSure(Context context) {
                    // The inner catches print reflection failures from building the intent, and
                    // the outer catch logs any other Exception thrown while building or starting
                    // it, so no Exception leaves the dialog callback.
                    try {
                        try {
                            Intent intent = commonROMPermissionApplyInternal(context);
                            startPermissionActivity(context, intent);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    private void meizuROMPermissionApply(final Context context) {

        showConfirmDialog(context, new FloatPermissionDialog.OnDialogCallBack() {
            @Override
            public void onDialogSure(Context context) {
                MeizuUtils.applyPermission(context, new BaseRomUtils.OnRomApplyCallback() {
                    @Override
                    public void onApplyCallback(Intent intent, int result) {
                        // A non-zero result from MeizuUtils switches to the generic
                        // overlay-permission intent instead of giving up.
                        if (result == 0) {
                            startPermissionActivity(context, intent);
                        } else {
                            try {
                                Intent intent1 = commonROMPermissionApplyInternal(context);
                                startPermissionActivity(context, intent1);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    private void miuiROMPermissionApply(final Context context) {

        showConfirmDialog(context, new FloatPermissionDialog.OnDialogCallBack() {
            @Override
            public void onDialogSure(Context context) {
                MiuiUtils.applyMiuiPermission(context, new BaseRomUtils.OnRomApplyCallback() {
                    @Override
                    public void onApplyCallback(Intent intent, int result) {
                        if (result == 0) {
                            startPermissionActivity(context, intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Most recent confirmation dialog, kept so that a new request can dismiss one that is still
     * showing.
     */
    private Dialog dialog;

    /**
     * Decides whether the user is asked first: MIUI gets a dialog and the callback runs only on
     * its positive button, while every other ROM runs the callback synchronously with the same
     * context.
     */
    private void showConfirmDialog(final Context context, final FloatPermissionDialog.OnDialogCallBack callBack) {
        Rom rom = RomIdentifier.getRom();
        if (rom == null) {
            rom = Rom.Other;
        }
        switch (rom) {
            case MIUI: {
                PermissionModel.this.showConfirmDialog(context, "您的手机没有授予悬浮窗权限，请开启后再试", callBack);
                return;
            }
            default: {
                callBack.onDialogSure(context);
            }
        }
    }

    private void showConfirmDialog(Context context, String message, final FloatPermissionDialog.OnDialogCallBack callBack) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Cancelable, so Back closes it without running the callback; the positive button runs the
        // callback with the outer context before dismissing, and the negative button only
        // dismisses.
        dialog = new AlertDialog.Builder(context).setCancelable(true).setTitle("")
                .setMessage(message)
                .setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onDialogSure(context);
                        dialog.dismiss();
                    }
                }).setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        dialog.show();
    }

    /**
     * 通过反射获取悬浮窗权限设置页的 Action，并构造跳转 Intent
     *
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    private Intent commonROMPermissionApplyInternal(Context context) throws NoSuchFieldException,
            IllegalAccessException {
        // The action string is read from the static Settings field by reflection, which is why get
        // takes null; a missing field throws NoSuchFieldException to the caller.
        Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

        Intent intent = new Intent(field.get(null).toString());
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // settings screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package URI points the settings screen at this app.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }


    /**
     * Pending Flyme follow-up timer; it is disposed before a new one is scheduled, so rapid
     * requests leave only the latest.
     */
    private Disposable actDisposable;

    /**
     * If the launch throws, the method stops there, so nothing is scheduled and any earlier timer
     * is left running.
     */
    private void startPermissionActivity(final Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (actDisposable != null) {
            actDisposable.dispose();
        }

        Rom rom = RomIdentifier.getRom();
        if (rom == null) {
            rom = Rom.Other;
        }
        // Only Flyme schedules a follow-up; other ROMs match no case and return.
        switch (rom) {
            case Flyme: {
                // After 1000 ms the result is delivered on the main thread, which opens
                // FloatBallPermissionActivity in a new task; timer errors are only logged.
                actDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                Intent intent = new Intent(context, FloatBallPermissionActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e(TAG, "accept: " + throwable.getMessage());
                            }
                        });
            }
            break;
        }
    }
}
