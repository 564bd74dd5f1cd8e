/*
 * Base activity that gives the screens built on it shared behaviour: third-party login and sharing
 * through WeChat, QQ and Weibo, a screenshot listener that offers share or feedback, a floating
 * task-points toast, an app-update dialog, keyboard dismissal on outside taps and a guide overlay.
 * onCreate registers receivers and LiveEventBus observers whose results flow into overridable
 * hooks such as authData, authError and onSharedSuccess. The platform of the login or share in
 * flight is kept in selectApp and mCurrentApp so onActivityResult can hand the returned intent to
 * the right SDK helper. Receivers follow the lifecycle: the update receiver lives from onResume to
 * onPause, the WeChat login receiver from onCreate or onRestart to onStop, and the share-result
 * receiver until onDestroy.
 */
package com.gallavan.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.gallavan.app.enty.Task;
import com.gallavan.core.AppManager;
import com.gallavan.core.AppPackageUtil;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.GallaVanApplication;
import com.gallavan.core.model.ShareModel;
import com.gallavan.core.push.PushManager;
import com.gallavan.core.receiver.AppUpdateBroadcastReceiver;
import com.gallavan.core.receiver.ReceiverManager;
import com.gallavan.core.receiver.ShareResultBroadcastReceiver;
import com.gallavan.core.receiver.WeChatLoginRespBroadcastReceiver;
import com.gallavan.core.router.GWDParamManager;
import com.gallavan.core.router.IUMengProvider;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.developer.DeveloperRouterManager;
import com.gallavan.core.router.developer.IDeveloperService;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.QQManager;
import com.gallavan.core.util.ScreenShotManager;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.util.WeChatManager;
import com.gallavan.core.util.WeiboManager;
import com.gallavan.core.view.FeedbackScreenShotView;
import com.gallavan.core.view.GWDShareViewNew;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.GWDUpdateViewNew;
import com.gallavan.core.view.VerificationView;
import com.gallavan.core.view.guide.SmartGuide;
import com.gallavan.core.view.guide.clip.ViewRectClip;
import com.gallavan.core.view.guide.face.IntroPanel;
import com.gallavan.core.view.guide.layer.GuidView;
import com.gallavan.core.view.guide.layer.LayerCreator;
import com.gallavan.core.vm.AppConfigViewModel;
import com.gallavan.router.user.IUserService;
import com.hjq.xtoast.XToast;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Subclasses customise behaviour by overriding the empty hooks (registerEventBus, authData,
 * authError, onSharedSuccess, showGuided, needMarginTop, needCheckUpdateData, getCurrentFragment
 * and others) rather than the lifecycle methods.
 */
public class GWDBaseActivity extends LivingBodyCheckActivity implements IStatusBarChange {

    /**
     * Uses the runtime class, so log lines carry the concrete subclass name, not this base class.
     */
    protected final String TAG = this.getClass().getSimpleName();
    // 三方登录时传入的 state
    private String state;
    // 上一次收到的微信登录 code
    private String oldWechatCode;
    // 选中三方登录平台
    private AppPackageUtil.App selectApp;
    /**
     * Guards the task toast's submit button against repeated taps; reset to true when a toast is
     * built and when it is dismissed.
     */
    private boolean clickable = true;

    /**
     * Last notification-permission result pushed through onNotifyIsOpen, refreshed on every
     * onResume.
     */
    private boolean isNotifyIsOpen;

    /**
     * Reflects the "NeedComeBackApp" extra read in onCreate and cleared in onDestroy;
     * intoGWDAppHome uses it to decide whether back should open the home screen.
     */
    public boolean isNeedComeBackApp() {
        return needComeBackApp;
    }

    /**
     * Cached update dialog; it may belong to another activity's context, so
     * onAppUpdateReceiverIntent rebuilds it when the top activity changes, and the update callback
     * nulls it after the user answers.
     */
    private GWDUpdateViewNew updateViewNew;
    /**
     * Set by destory so its base body runs once even when reached from both onPause and onDestroy.
     */
    private boolean isDestoryed;
    /**
     * Currently shown task toast; recycled before a new one is built so two never stack.
     */
    private XToast mXToast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters below: services are fetched before registerEventBus and showTaskDialog so
        // that subclass observers and the restored task toast can use iUserService and
        // iTaskService.
        super.onCreate(savedInstanceState);

        initSDK();
        initShareView();
        // Each change of the copy-text flag is forwarded to the hook and may retry the update
        // dialog, which itself stays hidden while the copy-text dialog is showing.
        AppConfigViewModel.getInstance().getShowCopyTextDialog().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                onCopyTextDialogShow(aBoolean);
                if (ConfigManager.shared().appShowUpdateInfoIfNeed()) {
                    onAppUpdateReceiverIntent();
                }
            }
        });

        // Registered for the whole activity lifetime and unregistered only in onDestroy.
        shareResultReceiver = new ShareResultBroadcastReceiver();
        ReceiverManager.registerReceiver(this, shareResultReceiver, "_share_action_response");

        // Listening starts in onStart and stops in onStop, so screenshots are only reported while
        // this screen is visible.
        screenShotManager = ScreenShotManager.Companion.INSTANCE(this);
        screenShotManager.setListener(new ScreenShotManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {

                // The feedback view is built lazily on the first screenshot and reused; its share
                // button stores the chosen image path, which the share sheet's callback then
                // reads.
                if(feedbackScreenShotView == null){
                    feedbackScreenShotView = new FeedbackScreenShotView(GWDBaseActivity.this);
                    feedbackScreenShotView.setCallback(new FeedbackScreenShotView.Callback() {
                        @Override
                        public void onClickShare(String shareImage) {
                            screenShotShareImagePath = shareImage;
                            mGWDShareView.show();
                        }

                        @Override
                        public void onClickFeedback(String screenShotImagePath) {
                            WeChatManager.onlineService(GWDBaseActivity.this);
                        }
                    });
                }
                feedbackScreenShotView.show(GWDBaseActivity.this, imagePath);
            }
        });

        // When interceptARouter returns true both services stay null, so hasLogined returns false,
        // showTaskDialog returns at once and task events are ignored.
        if (!interceptARouter()) {
            iUserService = GoRouter.getInstance().getService(IUserService.class);
            iTaskService = GoRouter.getInstance().getService(ITaskService.class);
        }

        registerEventBus();

        // The debug view is created only when a developer service is available; its visibility is
        // then toggled in onResume, onPause and onStop.
        IDeveloperService iDeveloperService = DeveloperRouterManager.INSTANCE.getDeveloperService();
        if (iDeveloperService != null) {
            if (debugView == null) {
                debugView = iDeveloperService.getDebugRightBottomView(this);
                debugView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouterManager.getInstance().showDeveloperConfigActivity(GWDBaseActivity.this);
                    }
                });
            }

        }

        needComeBackApp = getIntent().getBooleanExtra("NeedComeBackApp", false);
        registerStatusBar();
        setStatusBar();

        // Re-shows a task toast that an earlier screen saved under "TaskTostTask", so the prompt
        // carries over between screens until dismissed or followed; a null value makes
        // showTaskDialog return.
        showTaskDialog(((Task) GWDParamManager.shared().get("TaskTostTask")));

        Intent intent = getIntent();
        // These three values are read again in onNewIntent; fromTask is true only when the
        // "fromPage" extra is exactly "task".
        mFromPageIntent = intent.getStringExtra("fromPage");
        fromTask = mFromPageIntent != null && "task".equals(mFromPageIntent);
        mTaskId = intent.getStringExtra("taskId");

        LiveEventBus.get("ITaskService_EventMessage_Update", ITaskService.EventMessage.class).observe(this, new Observer<ITaskService.EventMessage>() {
            @Override
            public void onChanged(ITaskService.EventMessage eventMessage) {
                onTaskEventGetDone(eventMessage);
            }
        });

        // A code is acted on only while this screen is resumed and not empty; a code equal to the
        // previous one is skipped, so the same login result is not passed to authData twice. The
        // code is paired with the state saved by authWechart.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:App:WXLoginCodeEventKey", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String code) {
                if (!isResume())
                    return;
                if (TextUtils.isEmpty(code))
                    return;
                if (!code.equals(oldWechatCode)) {
                    GWDBaseActivity.this.authData(AppPackageUtil.App.WX, new String[]{state, code});
                }
                oldWechatCode = code;
            }
        });

        // WeChat share results arrive through this event instead of onActivityResult, for both the
        // screenshot share sheet and shareByWeChart.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:App:WXShareResultStateEventKey", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                if (success) {
                    GWDToast.make(GWDBaseActivity.this, 0, R.mipmap.tip_done, getString(R.string.share_success)).show();
                    GWDBaseActivity.this.onSharedSuccess();
                } else {
                    GWDToast.make(GWDBaseActivity.this, 0, R.mipmap.tip_warning, getString(R.string.share_failure)).show();
                }
            }
        });

        // Ignored between onPause and onResume (mIsRunning false); the intent is stored in the
        // shared view model so the copy-text observer and other screens can show the dialog later.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:App:APPUpdateEventKey", Intent.class).observe(this, new Observer<Intent>() {
            @Override
            public void onChanged(Intent intent) {
                if (!mIsRunning) return;
                intentOfUpdateReceiver = intent;
                AppConfigViewModel.getInstance().setIntentOfUpdateReceiver(intentOfUpdateReceiver);
                onAppUpdateReceiverIntent();
            }
        });
    }

    private ScreenShotManager screenShotManager;

    /**
     * Safe to call before any screenshot was taken; does nothing while the view has not been
     * created.
     */
    protected void dismissScreenShotView(){
        if(feedbackScreenShotView != null){
            feedbackScreenShotView.dismiss();
        }
    }

    private FeedbackScreenShotView feedbackScreenShotView;

    /**
     * Path of the screenshot picked for sharing; share-sheet actions do not send anything while it
     * is null.
     */
    private String screenShotShareImagePath  = null;
    private GWDShareViewNew mGWDShareView;
    /**
     * Weibo and QQ set mCurrentApp only when an image path exists, while Moments and WeChat set it
     * first; Moments passes scene 1 and WeChat passes scene 0. The QQ result comes through the
     * callback, the Weibo result through onActivityResult because mCurrentApp is WEIBO.
     */
    private void initShareView() {
        mGWDShareView = new GWDShareViewNew(this);
        mGWDShareView.setCallback(new GWDShareViewNew.Callback() {
            @Override
            public void shareActionDidSelected(ShareModel.ShareAction action) {
                switch (action) {
                    case Weibo:
                        if (screenShotShareImagePath != null) {
                            mCurrentApp = AppPackageUtil.App.WEIBO;
                            weiboManager.share(GWDBaseActivity.this, screenShotShareImagePath);
                        }
                        break;
                    case QQ:
                        if (screenShotShareImagePath != null) {
                            mCurrentApp = AppPackageUtil.App.QQ;
                            QQManager.shareOnlyImageFile(GWDBaseActivity.this, screenShotShareImagePath, new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean aBoolean) {
                                    if (aBoolean) {
                                        GWDToast.make(GWDBaseActivity.this, 0, R.mipmap.tip_done, getString(R.string.share_success)).show();
                                        GWDBaseActivity.this.onSharedSuccess();
                                    } else {
                                        GWDToast.make(GWDBaseActivity.this, 0, R.mipmap.tip_warning, getString(R.string.share_failure)).show();
                                    }
                                    return null;
                                }
                            });
                        }
                        break;
                    case Moments:
                        mCurrentApp = AppPackageUtil.App.WX;
                        if (screenShotShareImagePath != null) {
                            WeChatManager.share(GWDBaseActivity.this, screenShotShareImagePath, 1);
                        }
                        break;
                    case WeChat:
                        mCurrentApp = AppPackageUtil.App.WX;
                        if (screenShotShareImagePath != null) {
                            WeChatManager.share(GWDBaseActivity.this, screenShotShareImagePath, 0);
                        }
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Returning false makes setStatusBar leave the window's system UI flags and status bar colour
     * unchanged.
     */
    protected boolean needMarginTop() {
        return true;
    }

    /**
     * 派生类注册额外的事件总线
     */
    protected void registerEventBus(){

    }

    /**
     * Receives the copy-text dialog flag before the update check runs.
     */
    protected void onCopyTextDialogShow(Boolean isShow) {

    }

    protected void initSDK() {
        // The Weibo manager and the WeChat login receiver are created only in the "com.gallavan.app"
        // package. In any other package both fields stay null.
        if (!getPackageName().equals("com.gallavan.app")) {
            return;
        }

        // The manager is registered against this activity; hasWeiBoApp, the Weibo share methods
        // and onActivityResult all go through this instance.
        weiboManager = new WeiboManager();
        weiboManager.register(this);

        mWeChatLoginRespReceiver = new WeChatLoginRespBroadcastReceiver();
        ReceiverManager.registerReceiver(this, mWeChatLoginRespReceiver, "_wechat_login_resp");
    }

    private WeiboManager weiboManager;
    private WeChatLoginRespBroadcastReceiver mWeChatLoginRespReceiver;
    /**
     * True from onStop until onRestart; onRestart uses it to re-register the WeChat login receiver
     * and onDestroy to skip a second unregister.
     */
    private boolean weChatLoginRespStopped;

    @Override
    public boolean interceptClip() {
        return false;
    }

    // 认证start
    protected void authStart() {
    }

    /**
     * Layout of data depends on the platform: WX gives {state, code}, WEIBO gives {uid}, and QQ
     * gives {uid, state, accessToken}.
     */
    public void authData(AppPackageUtil.App app, String[] data) {
    }

    // 认证error
    public void authError(AppPackageUtil.App app, int errorCode, String errorMsg) {
    }

    protected boolean hasQQApp() {
        return QQManager.installedQQApp(this);
    }

    protected boolean hasWXApp() {
        return WeChatManager.installedWXApp(this);
    }

    /**
     * Delegates to the Weibo manager created in initSDK.
     */
    protected boolean hasWeiBoApp() {
        return weiboManager.installWBApp(this);
    }


    /**
     * Returns false with a toast when Weibo is missing; otherwise selectApp is set to WEIBO so
     * onActivityResult forwards the returned intent to weiboManager, whose callback then reports
     * uid or the error code and message.
     */
    protected boolean authWeiBo() {
        if (!hasWeiBoApp()) {
            GWDToast.make(this, 0, R.mipmap.tip_cannot, getString(R.string.weibo_not_install)).show();
            return false;
        }
        this.authStart();
        selectApp = AppPackageUtil.App.WEIBO;
        weiboManager.auth(GWDBaseActivity.this, new Function4<Boolean, String, Integer, String, Unit>() {
            @Override
            public Unit invoke(Boolean ok, String uid, Integer errCode, String errMsg) {
                if (ok) {
                    GWDBaseActivity.this.authData(AppPackageUtil.App.WEIBO, new String[]{uid});
                } else {
                    GWDBaseActivity.this.authError(AppPackageUtil.App.WEIBO, errCode, errMsg);
                }
                return null;
            }
        });
        return true;
    }

    /**
     * The state is stored so the WeChat code event can pass it to authData; the result arrives
     * later through LiveEventBus, not through a callback here.
     */
    protected boolean authWechart(String scope, String state) {
        if (hasWXApp()) {
            this.authStart();
            selectApp = AppPackageUtil.App.WX;
            this.state = state;
            WeChatManager.auth(this, scope, state);
        } else {
            GWDToast.make(this, 0, R.mipmap.tip_cannot, getString(R.string.wechat_not_install)).show();
            return false;
        }
        return true;
    }

    /**
     * An empty scope falls back to "get_simple_userinfo". selectApp is set to QQ so
     * onActivityResult also feeds the returned intent to QQManager, which can report through the
     * same success or error path.
     */
    protected boolean authQQ(String scope, String state) {
        if (!hasQQApp()) {
            GWDToast.make(this, 0, R.mipmap.tip_cannot, getString(R.string.qq_not_install)).show();
            return false;
        }
        if (TextUtils.isEmpty(scope)) {
            scope = "get_simple_userinfo";
        }

        selectApp = AppPackageUtil.App.QQ;
        this.state = state;
        QQManager.login(this, scope, new Function3<Boolean, String, String, Unit>() {
            @Override
            public Unit invoke(Boolean ok, String uid, String accessToken) {
                if (ok) {
                    GWDBaseActivity.this.authData(AppPackageUtil.App.QQ, new String[]{uid, state, accessToken});
                } else {
                    GWDBaseActivity.this.authError(AppPackageUtil.App.QQ, -1, "");
                }
                return null;
            }
        });

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopListen in onStop.
        screenShotManager.startListen();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside a focused EditText the keyboard is hidden first; any exception
        // is printed and the event is still dispatched normally.
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isHideInput(v, ev)) {
                    hideSoftInput(v.getWindowToken());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.dispatchTouchEvent(ev);
    }

    private void hideSoftInput(IBinder token) {
        // A null token, e.g. from a view not attached to a window, leaves the keyboard alone.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断是否需要隐藏键盘
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        // Only EditText focus can trigger hiding; any other view, or no focus, returns false.
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive, so a touch on the edge counts as outside. Example: field at
            // left 100, top 200, size 300x50 gives right 400 and bottom 250; a touch at (50, 220)
            // is outside and returns true.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * Platform of the share in flight; onActivityResult uses it to route QQ and Weibo share
     * results, and onSharedSuccess resets it to null.
     */
    private AppPackageUtil.App mCurrentApp = null;

    // 腾讯QQ
    protected void shareByQQ(String title, String text, String targetUrl, String imageUrl) {
        // Missing QQ only shows a toast; otherwise the share result comes back through the
        // callback, or through onActivityResult since mCurrentApp is QQ.
        if (!hasQQApp()) {
            GWDToast.make(this, 0, R.mipmap.tip_cannot, getString(R.string.qq_not_install)).show();
            return;
        }

        mCurrentApp = AppPackageUtil.App.QQ;
        QQManager.share(GWDBaseActivity.this, title, text, targetUrl, imageUrl, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean success) {
                if (success) {
                    GWDToast.make(GWDBaseActivity.this, 0, R.mipmap.tip_done, getString(R.string.share_success)).show();
                    GWDBaseActivity.this.onSharedSuccess();
                } else {
                    GWDToast.make(GWDBaseActivity.this, 0, R.mipmap.tip_warning, getString(R.string.share_failure)).show();
                }
                return null;
            }
        });
    }

    // 微信: callers hand the title, the link, the picture and the description, in that order
    protected void shareByWeChart(String title, String targetUrl, String imageUrl, String text, int scene) {

        // Missing WeChat only shows a toast; the outcome is reported by the
        // WXShareResultStateEventKey observer.
        if (!hasWXApp()) {
            GWDToast.make(this, 0, R.mipmap.tip_cannot, getString(R.string.wechat_not_install)).show();
            return;
        }
        mCurrentApp = AppPackageUtil.App.WX;
        WeChatManager.share(GWDBaseActivity.this, title, text, targetUrl, imageUrl, scene);
    }

    // 微信(byte[])
    protected void shareByWeChart(String title, String targetUrl, byte[] image, String text, int scene) {
        if (!hasWXApp()) {
            GWDToast.make(this, 0, R.mipmap.tip_cannot, getString(R.string.wechat_not_install)).show();
            return;
        }

        WeChatManager.share(GWDBaseActivity.this, title, text, image, targetUrl, scene);
    }

    // 微博
    protected void shareByWeiBo(String text, String targetUrl, String imageUrl, String title) {
        // An empty text is replaced by the share prefix string; the result is delivered through
        // onActivityResult because mCurrentApp is set to WEIBO.
        if (!hasWeiBoApp()) {
            GWDToast.make(this, 0, R.mipmap.tip_cannot, getString(R.string.weibo_not_install)).show();
            return;
        }

        mCurrentApp = AppPackageUtil.App.WEIBO;
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.share_product_prefix);
        }
        weiboManager.share(GWDBaseActivity.this, text, title, targetUrl, imageUrl);
    }

    // 微博(byte[])
    protected void shareByWeiBo(String text, String targetUrl, byte[] image, String title) {
        if (!hasWeiBoApp()) {
            GWDToast.make(this, 0, R.mipmap.tip_cannot, getString(R.string.weibo_not_install)).show();
            return;
        }
        // Same fallback as the URL variant: empty text becomes the share prefix string.
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.share_product_prefix);
        }
        mCurrentApp = AppPackageUtil.App.WEIBO;
        weiboManager.share(GWDBaseActivity.this, text, title, image, targetUrl);
    }

    /**
     * Overrides should call super so mCurrentApp is cleared and later activity results are not
     * taken for a share.
     */
    protected void onSharedSuccess() {
        mCurrentApp = null;
    }

    /**
     * Raw "fromPage" extra, refreshed in onNewIntent.
     */
    private String mFromPageIntent;
    /**
     * "taskId" extra, refreshed in onNewIntent; subclasses may replace it through
     * setGallaVanTaskId.
     */
    private String mTaskId;

    protected String getFromPage() {
        return mFromPageIntent;
    }

    public String getGallaVanTaskId() {
        return mTaskId;
    }

    protected void setGallaVanTaskId(String mTaskId) {
        this.mTaskId = mTaskId;
    }

    /**
     * True only when the "fromPage" extra equals "task"; can be overridden through setFromTask.
     */
    private boolean fromTask;

    public boolean isFromTask() {
        return fromTask;
    }

    protected void setFromTask(boolean fromTask) {
        this.fromTask = fromTask;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registers again only if onStop had unregistered the receiver and it exists; the receiver
        // is null in packages other than the main one.
        if (weChatLoginRespStopped && mWeChatLoginRespReceiver != null) {
            ReceiverManager.registerReceiver(this, mWeChatLoginRespReceiver, "_wechat_login_resp");
        }
        weChatLoginRespStopped = false;

    }

    /**
     * Pending guide timer; disposed when a new guide is requested and in onDestroy.
     */
    private Disposable guideDisposable;
    /**
     * Built on the first guide and reused, so later guides on this screen share one layer with the
     * same half-transparent black base colour.
     */
    private LayerCreator layerCreator;
    /**
     * Shortcut that uses index 0, which selects the default guide icon.
     */
    protected void createGuide(View v, int xOffp, int yOffp, GuideCallback callback) {
        createGuide(v, 0, xOffp, yOffp, callback);
    }

    /**
     * Called after the overlay is shown, with the highlighted view.
     */
    protected void showGuided(View view) {

    }

    /**
     * A new request cancels a pending one; after a 500 ms timer the overlay is built on the main
     * thread.
     */
    protected void createGuide(View v, int index, int xOffp, int yOffp, GuideCallback callback) {
        if (guideDisposable != null) {
            guideDisposable.dispose();
        }
        guideDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (layerCreator == null) {
                            layerCreator = SmartGuide.newGuide(GWDBaseActivity.this)
                                    .initBaseColor(new Color().argb(0x80, 0, 0, 0))
                                    .newLayer();
                        }
                        // A click outside the clip calls onClickClipBlank; a click on the clip or
                        // the intro dismisses the guide and calls onClickClipPosition.
                        layerCreator.setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                            @Override
                            public boolean emptyErrorClicked(SmartGuide guide) {
                                if (callback != null) callback.onClickClipBlank();
                                return true;
                            }

                            @Override
                            public void clipClicked(SmartGuide guide, GuidView guidView, String divName) {
                                guidView.dismiss();
                                if (callback != null) callback.onClickClipPosition();
                            }

                            @Override
                            public void introClicked(SmartGuide guide, GuidView guidView, String divName) {
                                guidView.dismiss();
                                if (callback != null) callback.onClickClipPosition();
                            }
                        })

                                .buildViewRectClip(new SmartGuide.ClipPositionBuilder<ViewRectClip>() {
                                    @Override
                                    public ViewRectClip buildTarget() {
                                        return ViewRectClip.newClipPos()
                                                .setDstView(v);
                                    }
                                })
                                .buildIntroPanel(new SmartGuide.IntroPanelBuilder() {
                                    @Override
                                    public IntroPanel buildFacePanel() {
                                        // Index 1 picks the alternative icon, any other index the
                                        // default. The icon is square with side qb_px_45 and
                                        // offset by (xOffp - side, yOffp - side); with side 45,
                                        // xOffp 10 and yOffp 20 the offset is (-35, -25).
                                        return IntroPanel.newIntroPanel(getApplicationContext())
                                                .setIntroBmp(index == 1 ? R.drawable.guide_touch_icon1 : R.drawable.guide_touch_icon)
                                                .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                                                .setSize(getResources().getDimensionPixelSize(R.dimen.qb_px_45), getResources().getDimensionPixelSize(R.dimen.qb_px_45))
                                                .setOffset(xOffp + -getResources().getDimensionPixelSize(R.dimen.qb_px_45), yOffp - getResources().getDimensionPixelSize(R.dimen.qb_px_45));
                                    }

                                })
                                .show();
                        showGuided(v);
                    }
                }, new Consumer<Throwable>() {
                    // Timer errors are ignored, so no guide appears.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; NeedComeBackApp is not re-read
        // here.
        setIntent(intent);

        mFromPageIntent = intent.getStringExtra("fromPage");
        fromTask = mFromPageIntent != null && "task".equals(mFromPageIntent);
        mTaskId = intent.getStringExtra("taskId");
    }

    /**
     * Returns without a task or without the task service. Points are shown as a price at 100
     * points per unit: 250 points gives 2.5 and formats as "2.5", 300 gives "3".
     */
    protected void showTaskDialog(Task task) {
        if (task == null || iTaskService == null) {
            return;
        }
        if (mXToast != null) {
            mXToast.recycle();
        }
        clickable = true;
        task.getTimes();
        int giftPoint = iTaskService.getLocalPointGift();
        String priceDesc = GWDHelper.formatPriceNum(Double.valueOf(giftPoint / 100.0), "0.##");
        // The toast lasts 2000 ms at the bottom right, raised by qb_px_74; the submit button needs
        // a login and reacts only once until the toast is dismissed.
        mXToast = new XToast<>(this)
                .setDuration(2000)
                .setContentView(R.layout.dialog_task_view)
                .setText(R.id.label, String.format("%d积分待领取", giftPoint))
                .setText(R.id.detail_info, String.format("下单可抵%s元", priceDesc))
                .setOnToastListener(new XToast.OnToastListener() {
                    @Override
                    public void onDismiss(XToast<?> xToast) {
                        GWDParamManager.shared().clear("TaskTostTask");
                        clickable = true;
                    }

                    @Override
                    public void onShow(XToast<?> xToast) {

                    }
                })
                .setOnClickListener(R.id.detail_info, new XToast.OnClickListener<View>() {
                    @Override
                    public void onClick(XToast<?> toast, View view) {
                        goTasksUI();
                    }
                })
                .setOnClickListener(R.id.submit, new XToast.OnClickListener<View>() {
                    @Override
                    public void onClick(XToast<?> toast, View view) {

                        if (!clickable) {
                            return;
                        }
                        if (!hasLogined()) {
                            return;
                        }
                        clickable = false;
                        goTasksUI();
                    }
                })
                .setOnClickListener(R.id.delete, new XToast.OnClickListener<View>() {
                    @Override
                    public void onClick(XToast<?> toast, View view) {
                        // Cancelling leads to onDismiss, which clears the stored task so later
                        // screens do not show it again.
                        toast.cancel();
                    }
                })
                .setGravity(Gravity.BOTTOM | Gravity.RIGHT)
                .setYOffset(getResources().getDimensionPixelSize(R.dimen.qb_px_74));

        // The detail text is underlined after the content view is set, since the TextView exists
        // only from then.
        TextPaint textPaint = ((TextView) mXToast.findViewById(R.id.detail_info)).getPaint();
        textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textPaint.setAntiAlias(true);
        mXToast.show();
        // Saved so the next screen's onCreate re-shows the same toast until it is dismissed or
        // followed.
        GWDParamManager.shared().put("TaskTostTask", task);
    }

    /**
     * The stored task is cleared before navigating, so the task screen does not restore the toast;
     * CLEAR_TOP reuses an open task screen.
     */
    private void goTasksUI() {
        GWDParamManager.shared().clear("TaskTostTask");
        Card card = GoRouter.getInstance().build("/task/daka/ui").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RouterManager.shared().startActivity(this, card, null);
        UMengUtil.getInstance(this).commit("2600015");
    }

    private void onTaskEventGetDone(ITaskService.EventMessage eventMessage) {
        // Events are dropped while stopped, when null, when logged out, when they carry an
        // exception or have no tasks; otherwise the first task is used and the task service
        // decides from the rest points whether the toast appears.
        if (isOnStop()) return;

        if (eventMessage == null) return;
        if (!hasLogined()) {
            return;
        }


        if (eventMessage.getException() != null) {
            GWDLoger.d(TAG, "onTaskEventGetDone: 有误：" + eventMessage.getException().getMessage());
            return;
        }

        if (eventMessage.getTasks() == null || eventMessage.getTasks().isEmpty()) {
            GWDLoger.d(TAG, "onTaskEventGetDone: 其他情况~");
            return;
        }

        List<Task> tasks = eventMessage.getTasks();
        GWDLoger.d(TAG, "onTaskEventGetDone: " + tasks.size());
        Task task = tasks.get(0);
        boolean needShowDialog = iTaskService.pointGiftNeedShowDialog(eventMessage.getRestPoint());
        if (!needShowDialog)
            return;
        // Stored under a separate key from the one showTaskDialog uses for carrying the toast
        // across screens.
        GWDParamManager.shared().put("TaskDialogItem", task);
        showTaskDialog(task);
    }

    /**
     * Returns false when the user service could not be obtained.
     */
    protected boolean hasLogined() {
        if (iUserService == null)
            return false;
        return iUserService.hasLogin();
    }

    protected IUserService iUserService;
    /**
     * Public and possibly null; see the interceptARouter check in onCreate.
     */
    public ITaskService iTaskService;

    /**
     * Tracks changes in the content view's height between layouts. The first height is taken after
     * layout via post, and the listener waits until it is non-zero.
     */
    private void registerStatusBar() {

        final View content = getWindow().getDecorView().findViewById(android.R.id.content);

        if (content == null) {
            return;
        }

        content.post(new Runnable() {
            @Override
            public void run() {
                initHeight = content.getHeight();
            }
        });

        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (initHeight == 0)
                    return;
                currentHeight = content.getHeight();

                // Shrinking gives status -1 and growing gives 1. The first change ever seen sets
                // the app-wide navigationBarDefaultShow once: false on shrink, true on grow.
                if (initHeight > currentHeight) {
                    status = -1;
                    if (firstFlag == 0) {
                        firstFlag = -1;
                    }

                    if (GallaVanApplication.navigationBarDefaultShow == null) {
                        GallaVanApplication.navigationBarDefaultShow = false;
                    }

                } else if (initHeight < currentHeight) {
                    status = 1;
                    if (firstFlag == 0) {
                        firstFlag = 1;
                    }
                    if (GallaVanApplication.navigationBarDefaultShow == null) {
                        GallaVanApplication.navigationBarDefaultShow = true;
                    }

                } else {
                    status = 0;
                }

                // Example: height 2000 then 1900 gives status -1, so the hook gets (stored
                // default, true); equal heights call nothing.
                if (status != 0) {
                    onPhoneStatusBarChanged(GallaVanApplication.navigationBarDefaultShow == null ? false : GallaVanApplication.navigationBarDefaultShow
                            , status == -1 ? true : false);
                }

                // Only changes between consecutive layouts are reported, since the baseline moves
                // each pass.
                initHeight = currentHeight;
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    protected void onStatusBarHeightChanged(int statusBarHeight) {

    }

    /**
     * Zero means the first height is not yet known; the layout listener does nothing until then.
     */
    private int initHeight = 0;
    private int currentHeight;
    /**
     * Direction of the first height change (-1 or 1); 0 until one is seen.
     */
    private int firstFlag = 0;
    private int status = 0;
    /**
     * Key of the intent extra read in onCreate into needComeBackApp.
     */
    public final static String NeedComeBackApp = "NeedComeBackApp";
    private boolean needComeBackApp = false;
    protected View debugView;

    @Override
    protected void onResume() {
        super.onResume();
        // Each analytics provider is optional and resolved on every resume; a missing one is
        // skipped.
        IUMengProvider chinaUmengProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/china");
        if (chinaUmengProvider != null) {
            chinaUmengProvider.onResume(this);
        }
        IUMengProvider abroadUmengProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/google");
        if (abroadUmengProvider != null) {
            abroadUmengProvider.onResume(this);
        }


        // The debug view is shown only while the developer switch is on.
        if (debugView != null) {
            IDeveloperService iDeveloperService = DeveloperRouterManager.INSTANCE.getDeveloperService();
            if (iDeveloperService != null) {
                if (iDeveloperService.isOpenDeveloper()) {
                    iDeveloperService.debugViewState(this, debugView, true);
                } else {
                    iDeveloperService.debugViewState(this, debugView, false);
                }
            } else {

            }
        }

        onNotifyIsOpen(PushManager.shared().checkNotifySetting(this));
        mIsRunning = true;

        // A new update receiver is registered on each resume; onPause unregisters it, so at most
        // one is active.
        mAppUpdateReceiver = new AppUpdateBroadcastReceiver();
        ReceiverManager.registerReceiver(this, mAppUpdateReceiver, "_app_need_update");

    }

    @Override
    public void onNotifyIsOpen(boolean isOpen) {
        isNotifyIsOpen = isOpen;
        // The base getCurrentFragment returns null, so forwarding happens only in subclasses that
        // override it.
        if (getCurrentFragment() == null) {
            return;
        }
        getCurrentFragment().onNotifyIsOpen(isOpen);
    }


    @Override
    public GWDFragment getCurrentFragment() {
        return null;
    }

    public boolean isNotifyIsOpened() {
        return isNotifyIsOpen;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (debugView != null) {
            IDeveloperService iDeveloperService = DeveloperRouterManager.INSTANCE.getDeveloperService();
            if (iDeveloperService != null) {
                iDeveloperService.debugViewState(this, debugView, false);
            }
        }
        IUMengProvider chinaUmengProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/china");
        if (chinaUmengProvider != null) {
            chinaUmengProvider.onPause(this);
        }
        IUMengProvider abroadUmengProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/google");
        if (abroadUmengProvider != null) {
            abroadUmengProvider.onPause(this);
        }

        mIsRunning = false;
        // Unregister failures are only logged; the field is cleared either way so the next
        // onResume starts fresh.
        if (mAppUpdateReceiver != null) {
            try {
                ReceiverManager.unregisterReceiver(this, mAppUpdateReceiver);
            } catch (Exception e) {
                Log.d(TAG, " " + e.getMessage());
            }
            mAppUpdateReceiver = null;
        }

        if (debugView != null) {
            IDeveloperService iDeveloperService = DeveloperRouterManager.INSTANCE.getDeveloperService();
            if (iDeveloperService != null) {
                iDeveloperService.debugViewState(this, debugView, false);
            }

        }
        // When finishing, cleanup runs here already; the flag in destory keeps the later onDestroy
        // call from repeating it.
        if (isFinishing()) {
            destory();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (debugView != null) {
            IDeveloperService iDeveloperService = DeveloperRouterManager.INSTANCE.getDeveloperService();
            if (iDeveloperService != null) {
                iDeveloperService.debugViewState(this, debugView, false);
            }

        }

        screenShotManager.stopListen();

        // Paired with the re-registration in onRestart; weChatLoginRespStopped records that it
        // happened.
        ReceiverManager.unregisterReceiver(this, mWeChatLoginRespReceiver);
        weChatLoginRespStopped = true;
    }

    /**
     * Lays content out behind a transparent status bar; subclasses opt out through needMarginTop.
     */
    private void setStatusBar() {

        if (!needMarginTop()) {
            return;
        }

        View decorView = getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        getWindow().setStatusBarColor(Color.parseColor("#00000000"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded only when a subclass provides a current fragment.
        if (getCurrentFragment() == null) {
            return;
        }
        getCurrentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The checks below are independent, so one result can be offered to the fragment, QQ
        // login, QQ share and Weibo in turn.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
        // Only when a QQ login was started through authQQ; the outcome goes to authData or
        // authError.
        if (selectApp == AppPackageUtil.App.QQ) {
            QQManager.onActivityResult(requestCode, resultCode, data, new Function3<Boolean, String, String, Unit>() {
                @Override
                public Unit invoke(Boolean ok, String uid, String accessToken) {
                    if (ok) {
                        GWDBaseActivity.this.authData(AppPackageUtil.App.QQ, new String[]{uid, state, accessToken});
                    } else {
                        GWDBaseActivity.this.authError(AppPackageUtil.App.QQ, -1, "");
                    }

                    return null;
                }
            });
        }

        if (mCurrentApp == AppPackageUtil.App.QQ) {
            QQManager.shareOnActivityResult(requestCode, resultCode, data, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean success) {
                    if (success) {
                        GWDToast.make(GWDBaseActivity.this, 0, R.mipmap.tip_done, getString(R.string.share_success)).show();
                        GWDBaseActivity.this.onSharedSuccess();
                    } else {
                        GWDToast.make(GWDBaseActivity.this, 0, R.mipmap.tip_warning, getString(R.string.share_failure)).show();
                    }
                    return null;
                }
            });
        }

        // Weibo handles both its login and its share results; either a Weibo share or a Weibo
        // login routes here.
        if (mCurrentApp == AppPackageUtil.App.WEIBO || selectApp == AppPackageUtil.App.WEIBO) {
            weiboManager.onActivityResult(this, requestCode, resultCode, data, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean success) {
                    if (success) {
                        GWDToast.make(GWDBaseActivity.this, 0, R.mipmap.tip_done, getString(R.string.share_success)).show();
                        GWDBaseActivity.this.onSharedSuccess();
                    } else {
                        GWDToast.make(GWDBaseActivity.this, 0, R.mipmap.tip_warning, getString(R.string.share_failure)).show();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Live only between onResume and onPause.
     */
    protected AppUpdateBroadcastReceiver mAppUpdateReceiver;
    /**
     * True between onResume and onPause; the update event observer ignores events while false.
     */
    protected boolean mIsRunning;
    private Intent intentOfUpdateReceiver;

    /**
     * Subclasses return false to keep the update dialog off their screen.
     */
    protected boolean needCheckUpdateData() {
        return true;
    }

    /**
     * The dialog appears only when this screen allows it, the copy-text dialog is not showing, and
     * a stored update intent carries extras; missing name or log become empty strings.
     */
    protected void onAppUpdateReceiverIntent() {
        boolean checkUpdate = needCheckUpdateData();
        boolean showWeChatDialog = AppConfigViewModel.getInstance().notShowCopyTextDialog();
        Log.d(TAG, "onChanged: Dialog-> " + showWeChatDialog + (checkUpdate));
        Intent updateIntent = AppConfigViewModel.getInstance().getIntentOfUpdateReceiver();
        if (!checkUpdate || !showWeChatDialog || updateIntent == null)
            return;

        Bundle bundle = updateIntent.getExtras();
        if (bundle == null || bundle.isEmpty())
            return;

        String updateName = bundle.getString("_app_update_version_name", "");
        String updateLog = bundle.getString("_app_update_version_log", "");


        Activity activity = AppManager.shared().getTopActivity();
        // The dialog is bound to the top activity; if the cached one belongs to another context it
        // is cancelled and rebuilt, falling back to this activity when no top activity is known.
        if (updateViewNew != null && !updateViewNew.getContext().equals(activity)) {
            updateViewNew.cancel();
            updateViewNew = null;
        }

        if (updateViewNew == null) {
            if (activity != null) {
                updateViewNew = GWDUpdateViewNew.shared(activity);
            } else {
                updateViewNew = GWDUpdateViewNew.shared(GWDBaseActivity.this);
            }
        }

        // A dialog already on screen is left alone, so repeated events do not stack or reset it.
        if (!updateViewNew.isShow()) {
            updateViewNew.show(updateName, updateLog, new WeakUpdateCallback(this));
        }
    }

    protected VerificationView verificationView;

    public interface VerificationCallback {
        void onVerificationSuccessed();
    }

    /**
     * The view is created once and reused; each call replaces the success callback, so only the
     * latest caller is notified.
     */
    protected void showVerification(String phone, VerificationCallback callback) {
        if (verificationView == null) {
            verificationView = new VerificationView(GWDBaseActivity.this);
        }
        verificationView.setCallBack(new VerificationView.CallBack() {
            @Override
            public void onSuccessed() {
                if (callback != null)
                    callback.onVerificationSuccessed();
            }
        });
        verificationView.attachToWindow(phone);
    }

    /**
     * When launched with NeedComeBackApp and no home activity is alive, opens the app's default
     * URL and finishes; returns true so the caller skips its own handling.
     */
    protected boolean intoGWDAppHome() {
        if (isNeedComeBackApp() && AppManager.shared().getHomeActivity() == null) {
            UrlRouterManager.getInstance().openUrl(this, "gallavan://app.gallavan.com/default");
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (intoGWDAppHome()) return;
        super.onBackPressed();
    }

    private Disposable delayFinishedDisposable;
    /**
     * A new call cancels any pending one; with delay 300 the activity finishes on the main thread
     * about 300 ms later. The timer is also disposed in onDestroy.
     */
    protected void delayFinished(long delay) {
        if (delayFinishedDisposable != null)
            delayFinishedDisposable.dispose();
        delayFinishedDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The WeChat receiver is unregistered here only when onStop has not already done so.
        needComeBackApp = false;
        if (!weChatLoginRespStopped) {
            ReceiverManager.unregisterReceiver(this, mWeChatLoginRespReceiver);
        }
        ReceiverManager.unregisterReceiver(this, shareResultReceiver);
        super.onDestroy();
        if (delayFinishedDisposable != null)
            delayFinishedDisposable.dispose();
        if (guideDisposable != null)
            guideDisposable.dispose();
        if (verificationView != null) {
            verificationView.onDestory();
        }
        destory();
    }

    /**
     * May be reached from onPause while finishing and again from onDestroy; the flag stops the
     * base body from repeating.
     */
    protected void destory() {
        if (isDestoryed) return;

        isDestoryed = true;
    }

    /**
     * Checks a weak reference to the activity and does nothing once it has been cleared.
     */
    private class WeakUpdateCallback implements GWDUpdateViewNew.Callback {

        private WeakReference<GWDBaseActivity> weakReference;

        public WeakUpdateCallback(GWDBaseActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onAppUpdateButtonClick(boolean isUpdate) {
            if (weakReference.get() == null)
                return;

            // Accepting records delay 1, opens the market and clears the stored update intent;
            // declining records delay 3 and keeps the intent. The cached dialog is dropped in both
            // cases.
            if (isUpdate) {
                ConfigManager.shared().setAppCheckUpdateEndTimeDelay(1);
                showMarket();
                AppConfigViewModel.getInstance().setIntentOfUpdateReceiver(null);
            } else {
                ConfigManager.shared().setAppCheckUpdateEndTimeDelay(3);
            }
            updateViewNew = null;
        }

    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    protected ShareResultBroadcastReceiver shareResultReceiver;

    /**
     * Blank clicks are optional to handle; clip or intro clicks must be handled and also dismiss
     * the guide.
     */
    public interface GuideCallback {
        default void onClickClipBlank() {
        }

        void onClickClipPosition();

    }
}
