/*
 * Runs a server update check when the configuration manager says one is due, and tells its own
 * callback about a newer build. checkUpdate starts the request with this object as the network
 * callback. The success handler compares the server's version code with the installed one.
 * Failures are ignored. Call setCallback before the response arrives, or the notice is lost.
 */
package com.gallavan.app.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gallavan.app.model.manager.ConfigManager;
import com.gallavan.app.network.AppCheckUpdateNetwork;
import com.gallavan.app.network.BaseNetwork;

import java.util.Map;

public class AppCheckUpdateModel implements AppCheckUpdateNetwork.Callback {

    private Context mContext;
    private Callback mCallback;

    public AppCheckUpdateModel(Context context) {
        mContext = context;
    }

    @Override
    public void appCheckUpdateNetworkSuccess(AppCheckUpdateNetwork.Result result, Map<String, Object> userInfo) {
        if (result.resultCode == 1) {

            try {
                int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
                // Example: installed 12, server 13 and inReview 0 notifies the callback. With
                // inReview 1, or a server version of 12, nothing is reported.
                if (mCallback != null && result.inReview == 0 && versionCode < result.versionCode) {
                    mCallback.appDidUpdate(result.versionName, result.updateLog);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void appCheckUpdateNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {

    }

    public void checkUpdate() {
        boolean nextAutoUpdate = ConfigManager.sharedUserManager(mContext).appCheckUpdateIfNeed();
        if (nextAutoUpdate) {
            AppCheckUpdateNetwork appCheckUpdateNetwork = new AppCheckUpdateNetwork();
            appCheckUpdateNetwork.setCallback(this);
            appCheckUpdateNetwork.request(null);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void appDidUpdate(String versionName, String updateLog);
    }
}
