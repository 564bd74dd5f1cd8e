/*
 * Implements the float-ball provider interface with a deliberately small surface: the start and
 * stop calls do nothing, while the remaining methods do four things. They persist a manual-open
 * flag through the nested key-value store, and check or request a permission through a lazily
 * created PermissionModel. They ask FloatManager whether its view is showing, and read a stored
 * check-view state. hideDemoDelay only posts a message on the event bus; whoever listens on that
 * key does the hiding.
 */
package com.gallavan.app.floatball.services;

import android.content.Context;

import com.gallavan.app.floatball.FloatManager;
import com.gallavan.app.floatball.utils.FloatConfigManager;
import com.gallavan.app.floatball.utils.PermissionModel;
import com.gallavan.core.AppManager;
import com.gallavan.core.util.KeyValueService;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.router.ball.IFloatBallProvider;
import com.jeremyliao.liveeventbus.LiveEventBus;

@Deprecated
public class  FloatBallProvider implements IFloatBallProvider {
    private final static String TAG = "FloatBallProvider";
    /**
     * Created on the first checkPermission or checkPermissionAndApply call and reused afterwards,
     * so both methods share one PermissionModel.
     */
    private PermissionModel permissionModel;

    @Override
    public void init() {
    }

    @Override
    public void startFloatBall(Context context) {
        return;
    }

    @Override
    public void stopFloatBall(Context context) {
        return;
    }

    @Override
    public void isStartBallServiceByManual() {
        // When the stored flag is true, one analytics event is recorded and the flag is written
        // back as false, so the event fires once per time the flag is set.
        if (ConfigManager.shared().isManualOpen()) {
            UMengUtil.getInstance(AppManager.shared().sharedContext()).commit("1600002");
            manualOpenFloatBall(false);
            ConfigManager.shared().isManualOpen();
        }
    }

    @Override
    public void manualOpenFloatBall(boolean isShow) {
        /// 手动开启之后保存到本地
        ConfigManager.shared().setManualFloatBall(isShow);
    }
    @Override
    public boolean checkPermission(Context context) {
        if (permissionModel == null)
            permissionModel = new PermissionModel();
        return permissionModel.checkPermission(context);
    }

    @Override
    public boolean checkPermissionAndApply(Context context) {
        if (permissionModel == null)
            permissionModel = new PermissionModel();
        // Returns false right after asking for the permission, without waiting for the user's
        // answer, so callers must check again later to learn the outcome.
        if (!permissionModel.checkPermission(context)) {
            UMengUtil.getInstance(context).commit("1600001");
            permissionModel.applyPermission(context);
            return false;
        }
        return true;
    }

    @Override
    public boolean FloatIsShowing(Context context) {
        return FloatManager.getInstance(context).hasShow();
    }

    @Override
    public int getUserInitiativeFloatBallCheckViewState() {
        // Yields 0 when nothing has been stored under this key.
        return FloatConfigManager.share().getInt(FloatConfigManager.Config.USER_INITIATIVE_FLOAT_BALL_CHECK_VIEW_STATE, 0);
    }

    @Override
    public void hideDemoDelay() {
        // Posts the value 2000 under the same key and payload that FloatBallService posts before
        // re-showing a demo ball.
        LiveEventBus.get("msg_demo_need_hide_delay").post(2000L);
    }

    /**
     * shared() builds a new instance on every call; all instances use the same store name, so the
     * flag lives in the store rather than in any object.
     */
    private final static class ConfigManager extends KeyValueService {

        public static ConfigManager shared() {
            return new ConfigManager();
        }

        @Override
        protected String spName() {
            return "_FloatBall_Sp";
        }
        private final String ManualFloatBall = "ManualFloatBall";

        public boolean isManualOpen() {
            // A null result means the key was never written, which is reported as false.
            Boolean isShow = decodeBoolean(ManualFloatBall);
            if (isShow == null) {
                return false;
            }
            return isShow;
        }
        public void setManualFloatBall(boolean isShow) {
            encode(ManualFloatBall, isShow);
        }
    }
}
