/*
 * Sets up the application process when it starts. onCreate applies dark mode, routing and push
 * pre-initialization, then runs the remaining SDK setup only if no agreement dialog is pending,
 * and finally installs a global RxJava error handler. initSDKs is public and static, so it can run
 * for any Application after onCreate has skipped it. Push registration runs on a background thread
 * and only when a routed provider reports the main process. Every resumed activity triggers a
 * clipboard check.
 */
package com.gallavan.app;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.gallavan.app.common.util.AppMonitor;
import com.gallavan.app.common.util.ClipManagerNew;
import com.gallavan.app.common.util.SDKManager;
import com.gallavan.app.splash.SplashModel;
import com.gallavan.core.GallaVanApplication;
import com.gallavan.core.livebody.provider.AccelerationProvider;
import com.gallavan.core.livebody.provider.GyroProvider;
import com.gallavan.core.push.PushHelper;
import com.gallavan.core.router.IPushService;
import com.gallavan.core.router.IUMengProvider;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.util.DarkModeUtils;
import com.gallavan.core.util.images.ImageUtil;
import com.dalrarix.router.GoRouter;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;

public class GallaVan extends GallaVanApplication {

    private static final String TAG = "GallaVan";

    /**
     * Created lazily in onCreate and used there only to ask whether the agreement dialog must
     * still be shown.
     */
    private SplashModel mSplashModel;

    // Version, update and scanner settings of the oldest generation's screens (WelcomeActivity sets them).
    public static int currentVersionCode;
    public static String currentVersionName;
    public static boolean isHasNewVersion;
    public static String updateUrl;
    public static String updateContent;
    public static boolean camera_beep;
    public static boolean camera_vibrate;
    public static boolean camera_flash_mode_torch;
    public static int IMAGE_PPI;
    public static int[] marketSiteIds = {};
    public static int[] marketIcons = {};

    @Override
    public void onCreate() {
        super.onCreate();


        //设置夜间模式
        DarkModeUtils.init(this);
        //初始化路由
        SDKManager.initARouter(this, false);

        //友盟预初始化
        PushHelper.preInit(this);

        if (mSplashModel == null) {
            mSplashModel = new SplashModel();
        }

        // While the agreement dialog is still pending, this reports the policy as not granted and
        // skips initSDKs. The RxJava error handler below is installed either way.
        if (mSplashModel.isShowAgreeDialog()) {
            PushHelper.submitPolicyGrantResult(this, false);
        } else {
            initSDKs(this);
        }

        //初始化RxJava未处理的异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                if (e instanceof UndeliverableException) {
                    // After unwrapping, e can be null when the exception had no cause, and then
                    // getMessage on the next line throws.
                    e = e.getCause();
                    Log.d("App", "setRxJavaErrorHandler UndeliverableException=" + e.getMessage());
                    return;
                }

                if ((e instanceof IOException) || (e instanceof InterruptedException)) {
                    return;
                }

                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.UncaughtExceptionHandler currentHandler = Thread.currentThread().getUncaughtExceptionHandler();
                    if (currentHandler != null)
                        currentHandler.uncaughtException(Thread.currentThread(), e);
                    return;
                }

                if (e instanceof IllegalStateException) {
                    Thread.UncaughtExceptionHandler currentHandler = Thread.currentThread().getUncaughtExceptionHandler();
                    if (currentHandler != null)
                        currentHandler.uncaughtException(Thread.currentThread(), e);
                    return;
                }
                Log.d("App", "setRxJavaErrorHandler unknown exception=" + e.getMessage());
            }
        });
    }

    /**
     * Runs the monitor, image and URL router setup first, then reports the policy as granted
     * before push start and registration.
     */
    public static void initSDKs(Application application) {
        AppMonitor.get().initialize(application);
        ImageUtil.shared().init(application);
        UrlRouterManager.init(application);

        PushHelper.submitPolicyGrantResult(application, true);
        PushHelper.onAppStart(application);
        initPush(application);
        // Only the sensor providers are guarded, so a failure here is printed and skipped, while
        // an exception from the earlier calls still propagates to the caller.
        try {
            GyroProvider.init(application);
            AccelerationProvider.init(application);
            GyroProvider.getInstance().onCreate();
            AccelerationProvider.getInstance().onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearClip() {
    }

    private static void initPush(Application application) {
        // Looks up two provider services by route path, and either may be absent.
        IUMengProvider chinaProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/china");
        boolean isMainProgress = chinaProvider != null ? chinaProvider.isMainProgress(application) : false;
        IUMengProvider googleProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/google");
        // The google provider's answer overrides the china one whenever it is present. For
        // example, china true and google false gives false, so push is not started. With neither
        // provider present, the result stays false.
        isMainProgress = googleProvider != null ? googleProvider.isMainProgress(application) : isMainProgress;
        if (isMainProgress) {
            // PushHelper.init and device registration run on a new plain thread, so initPush
            // returns at once without waiting for them.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.init(application);
                    IPushService pushService = GoRouter.getInstance().getService(IPushService.class);
                    if (pushService != null) {
                        pushService.registerDevicePush(application);
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        // Runs on every resume of any activity, not only the first one.
        ClipManagerNew.Companion.getShared().checkClipData(activity);
    }
}
