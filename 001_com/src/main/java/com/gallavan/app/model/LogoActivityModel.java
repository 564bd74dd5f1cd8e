/*
 * Fetches the launch logo promotion on each requestLogoActivity call. When the server returns code
 * 1, it stores the icon URL and link URL in ConfigManager for later reads; failures are ignored
 * and nothing is reported back.
 */
package com.gallavan.app.model;

import android.content.Context;

import com.gallavan.app.model.manager.ConfigManager;
import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.LogoActivityNetwork;

import java.util.Map;

public class LogoActivityModel
        implements LogoActivityNetwork.Callback {

    public LogoActivityModel(Context context) {
        mContext = context;
    }

    private Context mContext;

    public void requestLogoActivity() {
        final LogoActivityNetwork network = new LogoActivityNetwork();
        network.setCallback(this);
        // No parameters are sent; the request is given a null map.
        network.request(null);
    }

    @Override
    public void logoActivityNetworkSuccess(LogoActivityNetwork.Result result, Map<String, Object> userInfo) {
        if (result.resultCode == 1) {
            ConfigManager.sharedUserManager(mContext).setLogoActivityIconUrl(result.logo);
            ConfigManager.sharedUserManager(mContext).setLogoActivityUrl(result.url);
        }
    }

    @Override
    public void logoActivityNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
    }

}
