/*
 * Sends user feedback to the server and reports the outcome through its own Callback. The
 * constructor builds a version string once from package and device data. feedback() adds a user
 * tag and the message and sends the request with this object as the network callback. The success
 * and failure handlers map the result to FilterModel.CallbackType.
 */
package com.gallavan.app.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.gallavan.app.model.manager.UserManager;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.FeedbackNetwork;

import java.util.HashMap;
import java.util.Map;

public class FeedbackModel implements FeedbackNetwork.Callback {

    private static final String TAG = "FeedbackModel";

    public interface Callback {
        void feedbackDidDone(boolean success, FilterModel.CallbackType type, Map<String, Object> resultUserInfo);
    }

    /**
     * Prefix that the constructor extends. If the package lookup fails, the string stays as this
     * prefix alone.
     */
    private String mAppVersionInfo = "G/Android";
    private Context mContext;
    private Callback mCallback;

    public FeedbackModel(Context context) {
        mContext = context;

        try {
            String appVersion = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
            int appBuild = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionCode;
            String androidVersion = Build.VERSION.RELEASE;
            String modleName = Build.BRAND + "-" + Build.MODEL;

            // Produces e.g. "G/Android V/1.2 B/12 A/9 M/Brand-Model".
            mAppVersionInfo = mAppVersionInfo + " V/" + appVersion + " B/" + appBuild
                    + " A/" + androidVersion + " M/" + modleName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //////////////////////////////////FeedbackNetwork.Callback//////////////////////////////////
    @Override
    public void feedbackNetworkSuccess(BaseNetwork.Result result, Map<String, Object> resultUserInfo) {
        if (mCallback == null) {
            return;
        }

        // Any result code other than 1 reports success=false, but still with type NetworkSuccess,
        // because the request itself completed.
        if (result.resultCode == 1) {
            mCallback.feedbackDidDone(true, FilterModel.CallbackType.NetworkSuccess, resultUserInfo);
        } else {
            mCallback.feedbackDidDone(false, FilterModel.CallbackType.NetworkSuccess, resultUserInfo);
        }
    }

    @Override
    public void feedbackNetworkFailure(BaseNetwork.State state, Map<String, Object> resultUserInfo) {
        if (mCallback == null) {
            return;
        }

        // CannotConnect and ServerError are both reported as NetworkCannotConnect.
        switch (state) {
            case Cancelled: {
                mCallback.feedbackDidDone(false, FilterModel.CallbackType.NetworkCancelled, resultUserInfo);
            } break;

            case NoConnection: {
                mCallback.feedbackDidDone(false, FilterModel.CallbackType.NetworkNoConnection, resultUserInfo);
            } break;

            case CannotConnect:
            case ServerError: {
                mCallback.feedbackDidDone(false, FilterModel.CallbackType.NetworkCannotConnect, resultUserInfo);
            } break;
        }
    }

    ///////////////////////////////////PUBLIC METHOD///////////////////////////////////////////
    public void feedback(String content) {
        // Anonymous users send just "U/". Logged-in users send "U/<id>-<email>".
        String title = "U/";
        if (UserManager.sharedUserManager(mContext).isLogin()) {
            title = title + UserManager.sharedUserManager(mContext).sharedUser().id + "-"
                    + UserManager.sharedUserManager(mContext).sharedUser().email;
        }

        FeedbackNetwork feedbackNetwork = new FeedbackNetwork();
        feedbackNetwork.setCallback(this);

        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("contents", content);
        params.put("version", mAppVersionInfo);

        // The request is not kept, so several feedback sends can run at once and none can be
        // cancelled from here.
        feedbackNetwork.request(params);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

}
