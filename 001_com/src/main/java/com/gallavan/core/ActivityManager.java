package com.gallavan.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in the app that handles them (a shopping app's own scheme).
 */
public class ActivityManager {

    private static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Whether an installed app handles the link. */
    public static boolean canOpen(Activity activity, String url) {
        return url != null && viewIntent(url).resolveActivity(activity.getPackageManager()) != null;
    }

    public static void openActivity(Activity activity, String url) {
        activity.startActivity(viewIntent(url));
    }
}
