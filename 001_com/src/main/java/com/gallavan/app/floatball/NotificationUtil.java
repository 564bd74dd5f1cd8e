/*
 * Builds an ongoing notification showing the app name and fixed text asking the user not to close
 * the process. On Android O and later it creates a low-importance channel whose id is the class
 * name. It builds with the platform builder and adds a delete action when setCancelIntent was
 * called. Earlier versions use NotificationCompat and get no action. An intent given to setIntent
 * becomes an activity PendingIntent for taps, and getBitmap with drawableToBitmap turns the
 * launcher icon into a Bitmap.
 */
package com.gallavan.app.floatball;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.wg.module_core.R;

public class NotificationUtil {
    private static final String TAG = NotificationUtil.class.getSimpleName();
    /**
     * Created with the first caller's context; the constructor is public as well, so separate
     * instances can exist.
     */
    private static NotificationUtil util;
    private Context context;
    /**
     * The channel id is the runtime class name, so a subclass would register its own channel.
     */
    public final String CHANNEL_ID_STRING = getClass().getName();
    private Intent notificationIntent = null;
    private PendingIntent cancelIntent = null;

    public NotificationUtil(Context context) {
        this.context = context;
    }

    public static NotificationUtil getInstance(Context context) {
        if (util == null) {
            synchronized (NotificationUtil.class) {
                if (util == null) {
                    util = new NotificationUtil(context);
                }
            }
        }
        return util;
    }

    /**
     * Looks up the app label through its string resource id and returns null on any failure, such
     * as getString throwing when labelRes is 0.
     */
    private synchronized static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads the launcher icon through the application context; on O and later adaptive icons are
     * drawn into a bitmap, and other drawables are cast to BitmapDrawable.
     */
    private synchronized static Bitmap getBitmap(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Drawable drawable = packageManager
                .getApplicationIcon(applicationInfo);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 自适应图标不是BitmapDrawable，需要绘制到画布上转成Bitmap
            if (drawable instanceof AdaptiveIconDrawable) {
                return drawableToBitmap(drawable);
            } else {
                //直接再次执行原有的转换,因为设备可能会是8.0,但是apk不是以8.0为targetSDK
                return ((BitmapDrawable) drawable).getBitmap();
            }
        } else {
            return ((BitmapDrawable) drawable).getBitmap();
        }
    }

    /**
     * Returns the drawable's own bitmap when it has one; otherwise it draws onto an ARGB_8888
     * bitmap at the intrinsic size, so a 192x192 adaptive icon gives a 192x192 bitmap. The
     * intrinsic width and height must be positive, because createBitmap rejects zero or negative
     * sizes.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds match the canvas so the whole drawable fills the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public Notification getNotification() {
        int icon_show = R.mipmap.app_icon;
        String appName = getAppName(context);
        Notification notify = null;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id does not add a second one, so this runs on
            // every build; IMPORTANCE_LOW makes no sound.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, appName, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID_STRING)
                    .setSmallIcon(icon_show)
                    .setContentTitle(appName)
                    .setContentText("请勿关闭此进程，以免影响比价搜券")
                    .setOngoing(true);


            getBitmap(context);
            builder.setLargeIcon(Icon.createWithResource(context, R.mipmap.app_icon));
            // getPendingIntent builds a new PendingIntent on each call; the null check only tests
            // whether setIntent supplied an intent.
            if (getPendingIntent() != null) {
                builder.setContentIntent(getPendingIntent());
            }
            // The close action exists only on O and later, and only when setCancelIntent ran
            // before this call.
            if (this.cancelIntent != null) {
                builder.addAction(android.R.drawable.ic_delete, "关闭", cancelIntent);
            }
            notify = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon_show)
                    .setContentTitle(appName)
                    .setContentText("请勿关闭此进程，以免影响比价搜券")
                    .setOngoing(true);
            if (getPendingIntent() != null) {
                builder.setContentIntent(getPendingIntent());
            }
            // On versions before O there are no channels, so this id has no effect there.
            builder.setChannelId(CHANNEL_ID_STRING);
            notify = builder.build();
        }
        return notify;
    }

    /**
     * Both branches use request code 0 and FLAG_IMMUTABLE; below Android S, FLAG_ONE_SHOT is added
     * so the intent can be sent once. Returns null until setIntent is called.
     */
    private PendingIntent getPendingIntent() {
        if (this.notificationIntent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        return null;
    }

    /**
     * Must be called before getNotification for the tap action to be attached.
     */
    public void setIntent(Intent intent) {
        this.notificationIntent = intent;
    }

    /**
     * Returns this for chaining, as in getInstance(ctx).setCancelIntent(pi).getNotification().
     */
    public NotificationUtil setCancelIntent(PendingIntent cancelIntent) {
        this.cancelIntent = cancelIntent;
        return this;
    }
}
