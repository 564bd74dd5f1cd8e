/*
 * Base activity that ties shared services to the activity lifecycle. onCreate sets up the
 * permission helper, the request manager, the EventBus registration and the debug panel, and
 * onDestroy tears them down. onResume and onPause register and unregister the update broadcast
 * receiver, the analytics session and debug panel visibility. An update broadcast becomes an
 * AppUpdateEvent with this activity as its listener, and the user's choice comes back through
 * onUpdateSelected. A verification message addressed to this activity's simple class name opens a
 * dialog whose confirm action resends the request. The activity also infers soft-keyboard changes
 * from content-height changes and pins the font scale to 1.
 */
package com.gallavan.app.common.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.gallavan.app.GallaVan;
import com.gallavan.app.common.util.ActivityLauncher;
import com.gallavan.app.common.widget.VerificationDialog;
import com.gallavan.app.home.widget.AppUpdateEvent;
import com.gallavan.app.service.AppEventBus;
import com.gallavan.core.AppStatusManager;
import com.gallavan.core.base.CoreActivity;
import com.gallavan.core.base.NetworkChangeListener;
import com.gallavan.core.permission.PermissionHelper;
import com.gallavan.core.debug.settings.DebugSettings;
import com.gallavan.core.debug.panel.DebugPanel;
import com.gallavan.core.net.NetRequestManager;
import com.gallavan.core.net.response.VerificationResponse;
import com.gallavan.core.urlrouter.UrlRouter;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends CoreActivity implements
        AppUpdateEvent.AppUpdateListener, NetworkChangeListener,
        PermissionHelper.PermissionCallback,
        DebugPanel.DebugCallback {

    protected final String simpleName = this.getClass().getSimpleName();
    private PermissionHelper permissionHelper;
    /**
     * True only between onResume and onPause. AppUpdateReceiver drops broadcasts while it is
     * false.
     */
    protected boolean resumed = false;
    private NetRequestManager requestManager;
    protected DebugPanel debugPanel;
    protected VerificationDialog verificationDialog;
    private boolean needRefresh;

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionHelper();
        permissionHelper.attach(this);
        // Started here and stopped in onDestroy, so its life spans the whole activity.
        if (requestManager == null) {
            requestManager = new NetRequestManager();
        }
        requestManager.start();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (debugPanel == null) {
            debugPanel = new DebugPanel(this);
            debugPanel.setCallBack(this);
        }
        observeKeyboard();
    }

    // 用来保存每次变化高度
    private int previousContentHeight = 0;
    // 记住当前view的高度
    private int currentContentHeight;
    /**
     * Records the direction of the first height change, where -1 means shrink and 1 means grow.
     * keyboardState holds the latest change: -1, 1, or 0 for no change.
     */
    private int initialKeyboardState = 0;
    private int keyboardState = 0;

    /**
     * 监听键盘状态
     */
    private void observeKeyboard() {
        final View contentView = getWindow().getDecorView()
                .findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        // Posting the read defers it until after the first layout pass. Until
        // previousContentHeight is nonzero, the layout listener returns early.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                previousContentHeight = contentView.getHeight();
            }
        });
        contentView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                if (previousContentHeight == 0) {
                                    return;
                                }
                                currentContentHeight = contentView.getHeight();
                                // 如果两次高度不一致
                                if (previousContentHeight > currentContentHeight) {
                                    // Example: the height drops from 1800 to 1000, so the state
                                    // becomes -1 and maybeShow is true. When it rises back to
                                    // 1800, the state becomes 1 and maybeShow is false.
                                    keyboardState = -1;
                                    if (initialKeyboardState == 0) {
                                        initialKeyboardState = -1;
                                    }
                                    // The shared flag is set only once, by the first change: false
                                    // if that change was a shrink, true if it was a grow. onStop
                                    // clears it.
                                    if (GallaVan.keyboardFirstHidden == null) {
                                        GallaVan.keyboardFirstHidden = false;
                                    }
                                } else if (previousContentHeight < currentContentHeight) {
                                    keyboardState = 1;
                                    if (initialKeyboardState == 0) {
                                        initialKeyboardState = 1;
                                    }
                                    if (GallaVan.keyboardFirstHidden == null) {
                                        GallaVan.keyboardFirstHidden = true;
                                    }
                                } else {
                                    // 如果两次高度一致，就视为软键盘状态未改变
                                    keyboardState = 0;
                                }
                                // 这里判断，如果高度没有变化，就不做操作
                                if (keyboardState != 0) {
                                    // 如果maybeShow是true, 说明本次软键盘是弹起状态
                                    boolean maybeShow = keyboardState == -1;
                                    // A null flag is passed as false. Nothing is reported when the
                                    // height has not changed.
                                    onKeyboardChanged(GallaVan.keyboardFirstHidden == null ? false : GallaVan.keyboardFirstHidden,
                                            maybeShow);
                                }
                                // The baseline is updated on every pass, so each comparison is
                                // against the previous layout.
                                previousContentHeight = currentContentHeight;
                            }
                        });
    }

    /**
     * Resets any non-1 font scale on every call, so the system font-size setting does not scale
     * text in this activity.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (null != res) {
            Configuration configuration = res.getConfiguration();
            if (null != configuration) {
                if (configuration.fontScale != 1) {
                    configuration.fontScale = 1;
                    res.updateConfiguration(configuration, res.getDisplayMetrics());
                }
            }
        }
        return res;
    }

    protected boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    protected void requestAppPermissions(String[] permissions, int requestCode) {
        permissionHelper.requestPermissions(permissions, requestCode, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onUpdateSelected(boolean update) {
        if (update) {
            // The status codes 1 and 3 are passed through as they are. Only the accept path opens
            // the store listing.
            AppStatusManager.getInstance().setStatus(1);
            openMarket();
        } else {
            AppStatusManager.getInstance().setStatus(3);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 友盟统计
        MobclickAgent.onResume(this);
        resumed = true;

        // 处理更新
        updateReceiver = new AppUpdateReceiver();
        // A new receiver is created on each resume. onPause unregisters it and nulls the field, so
        // registrations stay paired.
        IntentFilter mFilter = new IntentFilter("_app_need_update");

        registerReceiver(updateReceiver, mFilter);

        if (debugPanel != null) {
            // The panel's visibility follows the debug setting again on each resume.
            if (DebugSettings.getInstance().isEnabled()) {
                debugPanel.show();
            } else {
                debugPanel.hide();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        resumed = false;

        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }

        if (debugPanel != null) {
            debugPanel.hide();
        }
    }

    private void openMarket() {
        try {
            // Builds a market URI from this app's package name. An ActivityNotFoundException from
            // the launch is printed and ignored.
            String str = "market://details?id=" + getPackageName();
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            ActivityLauncher.start(this, localIntent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            localActivityNotFoundException.printStackTrace();
        }
    }

    protected void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lays the content out behind the status bar and makes the bar transparent. Below
            // Lollipop this method does nothing.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public void onDebugRouterClick() {
        UrlRouter.getInstance().init(this);
    }

    /**
     * Runs on the main thread. A message is ignored unless its type and activityName are non-null
     * and the name equals this class's simple name, so each open activity reacts only to messages
     * addressed to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerificationDataChanged(NetRequestManager.VerificationMessage verificationData) {
        if (verificationData == null) {
            return;
        }
        if (verificationData.type == null) {
            return;
        }
        if (verificationData.activityName == null) {
            return;
        }
        if (!verificationData.activityName.equals(this.getClass().getSimpleName())) {
            return;
        }

        if ("_msg_need_verification".equals(verificationData.type)) {
            Object data = verificationData.response;
            if (data instanceof VerificationResponse) {
                // The dialog is created once and reused, and each new message replaces its
                // callback.
                if (verificationDialog == null) {
                    verificationDialog = new VerificationDialog(this);
                }
                verificationDialog.setCallBack(new VerificationCallback(this, verificationData));
                verificationDialog.show(((VerificationResponse) data).getMessage());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clearing the shared flag lets the next activity record its own first keyboard direction.
        GallaVan.keyboardFirstHidden = null;

        if (debugPanel != null) {
            debugPanel.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters, stops requests and dismisses the dialog before super.onDestroy runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (requestManager != null) {
            requestManager.stop();
        }
        if (verificationDialog != null) {
            verificationDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Holds the activity weakly, so onVerify does nothing once that activity is gone. Otherwise it
     * sets the message type to defaultSource and passes the message back to this activity's
     * request manager.
     */
    private class VerificationCallback implements VerificationDialog.OnVerifyListener {
        private WeakReference<BaseActivity> activityRef;
        private NetRequestManager.VerificationMessage verificationData;

        public VerificationCallback(BaseActivity activity, NetRequestManager.VerificationMessage verificationData) {
            activityRef = new WeakReference<>(activity);
            this.verificationData = verificationData;
        }

        @Override
        public void onVerify() {
            if (activityRef.get() == null) {
                return;
            }
            verificationData.type = NetRequestManager.defaultSource;
            activityRef.get().requestManager.sendVerification(verificationData);
        }
    }

    protected BaseActivity.AppUpdateReceiver updateReceiver;

    protected class AppUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the activity is not resumed or when the extras are
            // empty. Missing keys default to empty strings.
            if (!resumed) return;
            Bundle extras = intent.getExtras();
            if (extras != null && !extras.isEmpty()) {
                String versionName = extras.getString("_app_update_version_name", "");
                String versionLog = extras.getString("_app_update_version_log", "");
                AppUpdateEvent event = new AppUpdateEvent(versionName, versionLog);
                event.setListener(BaseActivity.this);
                AppEventBus.getInstance().post(event);
            }
        }
    }
}
