package com.gallavan.core.push;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gallavan.app.push.MyCustomMessageService;
import com.gallavan.core.AppManager;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.router.IUMengProvider;
import com.gallavan.core.umeng.PushModel;
import com.gallavan.core.util.ChannelUtil;
import com.gallavan.router.user.IUserService;
import com.tencent.mmkv.MMKV;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.dalrarix.router.GoRouter;

public class PushHelper {
    private static final String TAG = "PushHelper";
    private static MMKV mmkv;

    /**
     * Both the china and google providers get a chance to pre-initialize. Either lookup may return
     * null and is then skipped.
     */
    public static void preInit(Context context) {
        IUMengProvider provider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/china");
        if (provider != null) {
            provider.preInit(context);
        }

        IUMengProvider google = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/google");
        if (google != null) {
            google.preInit(context);
        }
    }

    /**
     * Forwards the user's policy consent to each provider that is found.
     */
    public static void submitPolicyGrantResult(Context context, boolean result) {
        IUMengProvider provider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/china");
        if (provider != null) {
            provider.submitPolicyGrantResult(context, result);
        }

        IUMengProvider google = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/google");
        if (google != null) {
            google.submitPolicyGrantResult(context, result);
        }
    }

    public static void onAppStart(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

    /**
     * Providers are initialized first, and pushSetting installs the handlers before register is
     * called.
     */
    public static void init(Context context) {
        Log.d(TAG, "init: UMengManager ");
        IUMengProvider provider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/china");
        if (provider != null) {
            provider.initUMeng(context);
        }

        IUMengProvider google = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/google");
        if (google != null) {
            google.initUMeng(context);
        }

        PushAgent pushAgent = PushAgent.getInstance(context);
        pushSetting(context);
        pushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.d(TAG, "UMengPush deviceToken: " + deviceToken);
                // 尝试展示更新提示
                ConfigManager.shared().appShowUpdateInfoIfNeed();
                AppManager.getAppVersionCode(context);
                AppManager.getAppVersionName(context);
                String channel = ChannelUtil.getChannel();
                // Tags are the shared groups plus the current channel. Tags with these names are
                // deleted and then added again, and both results are ignored.
                String[] versions = new String[]{"All", "Android", channel};
                String[] versions2 = new String[]{"All", "Android", channel};
                pushAgent.getTagManager().deleteTags(new UPushTagCallback<ITagManager.Result>() {
                    @Override
                    public void onMessage(boolean isSuccess, ITagManager.Result result) {

                    }
                }, versions2);

                pushAgent.getTagManager().addTags(new UPushTagCallback<ITagManager.Result>() {
                    @Override
                    public void onMessage(boolean b, ITagManager.Result result) {

                    }
                }, versions);

                // Alias sync needs a registration id, so it runs only after registration succeeds.
                updateUIDAlia();
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "UMengPush register failed! code:" + s + ",desc:" + s1);
            }
        });
    }

    /**
     * Only logs the alias result. Nothing retries on failure.
     */
    private static final class WeakAliasCallback implements UPushAliasCallback {

        @Override
        public void onMessage(boolean isSuccess, String message) {
            Log.d(TAG, "onMessage: UMengPush AliasCallback =" + isSuccess + "," + message);
        }
    }

    public static void setAlias(String type, String alias) {
        // The SDK takes the alias first and the type second.
        PushAgent.getInstance(AppManager.shared().sharedContext()).setAlias(alias, type, new WeakAliasCallback());
    }

    /**
     * Does nothing until a registration id exists. When logged in, it binds the user id as the
     * "uid" alias and stores it. When logged out, it removes the stored alias.
     */
    public static void updateUIDAlia() {
        if (isRegistered(AppManager.shared().sharedContext())) {
            // Opened lazily on first use.
            if (mmkv == null) {
                mmkv = MMKV.mmkvWithID("gallavan_umeng");
            }
            IUserService service = GoRouter.getInstance().getService(IUserService.class);
            if (service != null && service.hasLogin()) {
                if (!TextUtils.isEmpty(service.userId())) {
                    setAlias("uid",service.userId());
                    mmkv.encode("uid", service.userId());
                }
            }else {
                String uid = mmkv.decodeString("uid");
                if (!TextUtils.isEmpty(uid)) {
                    removeUidAlia(uid);
                }
            }

        }
    }

    public static void removeUidAlia(String uid) {
        PushAgent.getInstance(AppManager.shared().sharedContext()).deleteAlias(uid,"uid",new WeakAliasCallback());
        mmkv.removeValueForKey("uid");
    }

    public static boolean isRegistered(Context context) {
        String deviceToken = PushAgent.getInstance(context).getRegistrationId();
        return !TextUtils.isEmpty(deviceToken);
    }

    public static String getDiviceToken() {
        return PushAgent.getInstance(AppManager.shared().sharedContext()).getRegistrationId();
    }

    private static void pushSetting(Context context) {

        PushAgent.getInstance(context).setDisplayNotificationNumber(0);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                Log.d(TAG, "notification receiver:" + msg.getRaw().toString());

            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.d(TAG, "custom receiver:" + msg.getRaw().toString());
            }
        };

        PushAgent.getInstance(context).setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.d(TAG, "click openActivity: " + msg.getRaw() .toString());
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.d(TAG, "click launchApp: " + msg.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Log.d(TAG, "click dismissNotification: " + msg.getRaw().toString());
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                Log.d(TAG, "dealWithCustomAction: " + msg.getRaw().toString());
            }

            @Override
            public void handleMessage(Context context, UMessage msg) {
                super.handleMessage(context, msg);
                Log.d(TAG, "handleMessage: " + msg.getRaw().toString());
                // Offline pushes are parsed from the raw message body against the current top
                // activity.
                String body = msg.getRaw().toString();
                // 解析友盟离线推送
                PushModel.shared().parseUnLineMessage(AppManager.shared().getTopActivity(), body);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
                Log.d(TAG, "openUrl: " + msg.getRaw().toString());
            }
        };
        PushAgent.getInstance(context).setNotificationClickHandler(notificationClickHandler);

        // Custom messages are routed to MyCustomMessageService.
        PushAgent.getInstance(context).setPushIntentServiceClass(MyCustomMessageService.class);
    }


}
