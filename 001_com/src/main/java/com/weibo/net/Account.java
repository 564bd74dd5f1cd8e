/*
 * Wraps two account calls to the Weibo server. Each call sends the token's string as the
 * access_token parameter through Utility.openUrl with GET.
 */
package com.weibo.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {
    
	public static String getUid(Context context, Oauth2AccessToken accessToken) throws WeiboException {
        WeiboParameters params = new WeiboParameters() ;
        params.add("access_token",accessToken.getToken());
        String retStr = Utility.openUrl(context, 
        		Weibo.SERVER + "account/get_uid.json" , "GET",params,null);
        JSONObject json = null;
        try {
			// The response must be a JSON object with a string uid field; a parse failure or a
			// missing field becomes a WeiboException.
			json = new JSONObject(retStr);
			return json.getString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new WeiboException("invalid json");
		} 
    }
	
	public static void logout(Context context, Oauth2AccessToken accessToken) throws WeiboException {
		// 清除本地的token
		Oauth2AccessToken.clearLocalAccessToken(context);
		
		// clearLocalAccessToken runs before the server call, so it has already happened even if
		// the end_session request throws.
		WeiboParameters params = new WeiboParameters() ;
		params.add("access_token",accessToken.getToken());
		Utility.openUrl(context, 
					Weibo.SERVER + "account/end_session.json" ,
					"GET",
					params,
					null) ;
	}
}
