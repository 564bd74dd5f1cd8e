/*
 * Sends app-wide notifications as broadcasts. Each static method builds an Intent whose action is
 * one of the public action constants, attaches any payload under the matching extra-key constants,
 * and hands it to Context.sendBroadcast. Receivers register for the same action strings and read
 * extras with the same keys, so these constants are the shared contract between sender and
 * listener. No state is kept between calls.
 */
package com.gallavan.core.receiver;

import android.content.Context;
import android.content.Intent;

public class GWDReceiver {
    public static final String SHARE_ACTION_RESPONSE = "_share_action_response";
    public static final String SHARE_RESULT = "_share_response_result";

    /**
     * 分享回调通知
     */
    public static void onShareDidDone(Context context, boolean result) {
        Intent intent = new Intent(SHARE_ACTION_RESPONSE);
        // The flag is stored as a boolean extra, so listeners must read it with getBooleanExtra
        // under SHARE_RESULT.
        intent.putExtra(SHARE_RESULT, result);
        context.sendBroadcast(intent);
    }

    /*-------------------APP更新通知----------------------*/
    public static final String APP_USER_LOGINED = "_app_user_logined";
    public static final String APP_NEED_UPDATE = "_app_need_update";
    public static final String APP_UPDATE_VERSION_NAME = "_app_update_version_name";
    public static final String APP_UPDATE_VERSION_LOG = "_app_update_version_log";

    public static void onAppNeedUpdate(Context context, String versionName, String versionLog) {
        Intent intent = new Intent(APP_NEED_UPDATE);
        // Receivers of APP_NEED_UPDATE read the version name and change log back through these two
        // keys.
        intent.putExtra(APP_UPDATE_VERSION_NAME, versionName);
        intent.putExtra(APP_UPDATE_VERSION_LOG, versionLog);
        context.sendBroadcast(intent);
    }

    public static void onAppUserLogined(Context context){
        Intent intent = new Intent(APP_USER_LOGINED);
        context.sendBroadcast(intent);
    }

    public static final String APP_LOGO_ACTIVITY_ICON_CHANGED = "_app_logo_activity_icon_changed";
    public static final String MINE_COLLECTION_PRICE_DOWN_CNT_CHANGED = "_mine_collection_price_down_cnt_changed";

    public static void onAppLogoActivityIconChanged(Context context) {
        // Carries no extras, so the broadcast only signals that the change happened.
        context.sendBroadcast(new Intent(APP_LOGO_ACTIVITY_ICON_CHANGED));
    }

    public static void onMineCollectionPriceDownCntChange(Context context) {
        context.sendBroadcast(new Intent(MINE_COLLECTION_PRICE_DOWN_CNT_CHANGED));
    }

}
