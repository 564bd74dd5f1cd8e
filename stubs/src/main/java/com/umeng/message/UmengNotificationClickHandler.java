/* Stand-in: Umeng push SDK notification-click handler (not served by any registry). A click is
 * tracked and then handled by the message's "after_open": go_app launches the app, go_url opens the
 * url, go_activity opens the named activity, go_custom is left to dealWithCustomAction. */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public UmengNotificationClickHandler() {
    }

    public void handleMessage(Context context, UMessage msg) {
        UTrack.getInstance().trackMsgClick(msg);
        if ("go_url".equals(msg.after_open)) {
            openUrl(context, msg);
        } else if ("go_activity".equals(msg.after_open)) {
            openActivity(context, msg);
        } else if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openUrl(Context context, UMessage msg) {
        if (!TextUtils.isEmpty(msg.url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openActivity(Context context, UMessage msg) {
        if (!TextUtils.isEmpty(msg.activity)) {
            context.startActivity(new Intent().setClassName(context, msg.activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The app's own action; nothing by default. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    /** Called when the notification is swiped away; nothing by default. */
    public void dismissNotification(Context context, UMessage msg) {
    }
}
