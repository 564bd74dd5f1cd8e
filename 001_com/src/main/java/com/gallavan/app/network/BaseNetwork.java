package com.gallavan.app.network;

import com.gallavan.core.net.response.GWDResponse;

import java.util.Map;

public abstract class BaseNetwork {
    private static final String TAG = "BaseNetwork";
    public static class Result extends GWDResponse{
        public int resultCode;
    }
    public void setUserInfo(Map<String, Object> userInfo) {this.mUserInfo = userInfo;}
    /**
     * Passed back to every callback of the subclass. It is read when the callback fires, not when
     * the request starts.
     */
    protected Map<String, Object> mUserInfo;
}
