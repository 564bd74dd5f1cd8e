/*
 * Posts a status text to the Weibo server with the given token, either as text alone to
 * statuses/update.json or with image bytes to statuses/upload.json.
 */
package com.weibo.net;

import android.content.Context;

public class Status {
    public static void updateStatus(Context context, String text, String accessToken) throws WeiboException {
        WeiboParameters params = new WeiboParameters();
        params.add("access_token", accessToken);
        params.add("status", text);
        Utility.openUrl(context, 
        		Weibo.SERVER + "statuses/update.json", "POST", params, null);
    }
    
    public static void updateStatus(Context context, String text, byte[] imageBytes, String accessToken) throws WeiboException {
        WeiboParameters params = new WeiboParameters();
        params.add("access_token", accessToken);
        params.add("status", text);
        // The image bytes go to openUrl as their own argument, not inside params.
        Utility.openUrl(context, Weibo.SERVER + "statuses/upload.json", 
        		"POST", params, imageBytes, null);
    }
}
