/* Stand-in: JD Kepler SDK (not served by any registry). Opens a JD url in the JD app
 * (com.jingdong.app.mall) through an ACTION_VIEW intent carrying the attached parameters (extra
 * "keplerAttachParameter"), and reports the outcome: 3 opened, 4 the JD app is not installed, 5 it
 * could not show the page. On 4 and 5 the app falls back to its own web page. Kepler's own in-app JD
 * page is not rebuilt. */
package com.kepler.jd.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerWebViewService {
    private static final String JD_PACKAGE = "com.jingdong.app.mall";

    public void openJDUrlPage(String url, KeplerAttachParameter attach, Context context, OpenAppAction action, int timeoutMillis) {
        try {
            context.getPackageManager().getPackageInfo(JD_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            action.onStatus(4);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(JD_PACKAGE)
                .putExtra("keplerAttachParameter", attach.toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            action.onStatus(3);
        } catch (ActivityNotFoundException e) {
            action.onStatus(5);
        }
    }
}
