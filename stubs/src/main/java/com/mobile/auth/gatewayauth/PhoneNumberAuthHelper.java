/* Stand-in: Aliyun phone-number one-key login SDK (com.mobile.auth.gatewayauth; not served by any
 * registry). Number authentication needs a carrier's mobile network and SIM, which this host has not:
 * getLoginToken reports failure 600007 ("no SIM") to the token listener unless a test sets an
 * environment with setStandInEnvironment(carrier, token). With one set, the auth page is "shown": the
 * app's custom layouts are inflated and handed to their delegates, 600001 is reported, and then, as
 * the page's login button would: with the privacy box ticked (AuthUIConfig privacy state) the test's
 * token comes as 600000; unticked, the click listener gets 700002 {"isChecked":false}. Of the UI
 * settings only the privacy state is used; the page itself is not drawn. Callbacks come later on the
 * main thread, as the SDK's do. */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private static String carrierName;
    private static String token;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener listener;
    private AuthUIConfig uiConfig = new AuthUIConfig.Builder().create();
    private AuthUIControlClickListener clickListener;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /** For tests: a carrier ("CMCC", "CUCC", "CTCC") and the token its gateway gives; null, null for none. */
    public static void setStandInEnvironment(String carrier, String gatewayToken) {
        carrierName = carrier;
        token = gatewayToken;
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        if (carrierName == null) {
            main.post(() -> listener.onTokenFailed(result("600007", "no SIM card: number authentication unavailable", null)));
            return;
        }
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View view = LayoutInflater.from(context).inflate(config.layoutId, null);
            config.delegate.onViewCreated(view);
        }
        final boolean privacyChecked = uiConfig.privacyState;
        final String gatewayToken = token;
        main.post(() -> {
            listener.onTokenSuccess(result("600001", "auth page shown", null));
            if (privacyChecked) {
                listener.onTokenSuccess(result("600000", "token obtained", gatewayToken));
            } else if (clickListener != null) {
                clickListener.onClick("700002", context, "{\"isChecked\":false}");
            }
        });
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    /** "CMCC", "CUCC" or "CTCC" of the environment a test set; null without one. */
    public String getCurrentCarrierName() {
        return carrierName;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** No view configs are ever added here, so there is nothing to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    private static String result(String code, String msg, String token) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).putOpt("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
