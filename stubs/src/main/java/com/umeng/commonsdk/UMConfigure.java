/* Stand-in: Umeng common SDK (the served 9.8.9 has classes this host's JVM refuses to load: no stack map frames).
 * Keeps the app key, channel and consent the app sets; sends nothing, as there is no Umeng server here. The test
 * device info is the device's ANDROID_ID; an OAID is not available off a real device, so it is reported as "". */
package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static String sAppkey;
    public static String sChannel;
    public static boolean isInit;
    private static boolean policyGranted;

    public static void preInit(Context context, String appKey, String channel) {
        sAppkey = appKey;
        sChannel = channel;
    }

    /** Starts the SDK, which it does only once the user has granted the privacy policy. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppkey = appKey;
        sChannel = channel;
        isInit = policyGranted;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static boolean getInitStatus() {
        return isInit;
    }

    /** {device id, mac} for Umeng's test-device console. */
    public static String[] getTestDeviceInfo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new String[]{id == null ? "" : id, ""};
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid("");
    }
}
