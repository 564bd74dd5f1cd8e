/*
 * Wraps the JD Kepler SDK: asyncInitSdk starts it with fixed credentials and only logs the
 * outcome, and showUrl opens a JD page in the SDK's web view. showUrl normalises the position id
 * and attaches it as a string parameter and, when it is numeric, as an int. It then maps the SDK's
 * open-status callbacks to IUrlRouterListener results.
 */
package com.gallavan.module_buy.jd;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gallavan.core.router.IUrlRouterListener;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerAttachException;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

public class KeplerSDKHelper {

    private static final String TAG = "KeplerSDKHelper";

    public static void showUrl(Context context, String url, String positionId, String form, String trace_id, IUrlRouterListener listener) {

        KeplerAttachParameter mKelperPageSource = new KeplerAttachParameter();

        Log.d(TAG, "showUrl: url=" + url);
        Log.d(TAG, "showUrl: form=" + form);
        Log.d(TAG, "showUrl: _p=" + trace_id);
        Log.d(TAG, "showUrl: Pid=" + positionId);

        // Empty ids become null and skip attachment. An id with underscores keeps only its last
        // segment, so "mm_12_34_5678" splits into four parts and yields "5678". An id without
        // underscores passes through unchanged.
        String finalPid = positionId;
        if (TextUtils.isEmpty(positionId)) {
            finalPid = null;
        } else if (positionId.contains("_")) {

            String[] array = positionId.split("_");
            finalPid = array[array.length - 1];
        }
        //尝试自动适配pid的样式
        if (!TextUtils.isEmpty(finalPid)) {
            Log.d(TAG, "showUrl: finalPid=" + finalPid);

            try {
                mKelperPageSource.putKeplerAttachParameter("positionId", finalPid);
            } catch (KeplerBufferOverflowException e) {
                Log.d(TAG, "showUrl: " + e.getMessage());

            } catch (KeplerAttachException e) {
                Log.d(TAG, "showUrl: " + e.getMessage());
            }

            try {
                // parseInt throws for a non-numeric id such as "ab12"; the exception is caught, so
                // only the string parameter is set.
                mKelperPageSource.setPositionId(Integer.parseInt(finalPid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        OpenAppAction openAppAction = new OpenAppAction() {
            @Override
            public void onStatus(int status) {
                // Status 3 reports success with code 0, and 4 and 5 report failure, passing the
                // status as the code and the url as the message. Other statuses are ignored. With
                // a null listener, case 4 runs on into case 5, whose own check also does nothing.
                switch (status) {
                    case 3:
                        if (listener != null) {
                            listener.onRouterFinished(true, url, null, 0, "");
                        }
                        break;
                    case 4:
                        if (listener != null) {
                            listener.onRouterFinished(false, url, null, status, url);
                            break;
                        }
                    case 5:
                        if (listener != null) {
                            listener.onRouterFinished(false, url, null, status, url);
                        }
                        break;
                }
            }
        };

        try {
            // Any exception from the web view service is printed and swallowed, so in that case
            // the listener is never called.
            KeplerApiManager.getWebViewService().openJDUrlPage(
                    url,
                    mKelperPageSource,
                    context,
                    openAppAction, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void asyncInitSdk(Application application) {

        //应用启动时可以初始化jdsdk
        KeplerApiManager.asyncInitSdk(application, "YOUR_KEPLER_APP_KEY", "YOUR_KEPLER_APP_SECRET", "", new AsyncInitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: ");
            }

            @Override
            public void onFailure() {
                Log.d(TAG, "onFailure: ");
            }
        });
    }
}
