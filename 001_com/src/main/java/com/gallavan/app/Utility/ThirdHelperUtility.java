/*
 * Builds request URLs for third-party account login, checks, nicknames and review sharing on the
 * host from NetworkConfig.OnlineHost_AUTH(). The return path FROM_URL is URL-encoded when it goes
 * into another URL's query, and used as-is when it is the path itself.
 */
package com.gallavan.app.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.VersionInfo;

public class ThirdHelperUtility {
	/**
	 * 用户类型名称对照
	 */
	public static String TYPE_SINA = "2";// 新浪微博
	public static String TYPE_DOUBAN = "3";// 豆瓣
	public static String TYPE_TENCENTWB = "4";// 腾讯微博
	public static String TYPE_RENRENWANG = "6";// 人人网
	public static String TYPE_QQZONE = "7";// QQ空间
	
	public static String USER_TYPE = "user_type";// 用户类型
	
	/**
	 * Built once when the class loads, with the short app version in the os parameter.
	 */
	public static String FROM_URL = "/user/track/?format=xml&os=android-"+VersionInfo.getShortVersion();
	
	public static String getEnFromUrl(){
		String en_url = FROM_URL;
		try {
			// Encoding turns ?, & and / into %3F, %26 and %2F so the path survives as a single
			// from_url value; the catch keeps the raw path, though UTF-8 is always supported.
			en_url = URLEncoder.encode(FROM_URL, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			en_url = FROM_URL;
		}
		return en_url;
	}
	
	public static String getCheckUrl(String pl){//check方法url
		String url = NetworkConfig.OnlineHost_AUTH() +
		"/user/oauth/?format=xml&op=check&pl="+pl+"&from_url=" +
		getEnFromUrl();
		
		return url;
	}
	
	/**
	 * pl and user_id are appended unencoded, and from_url here is a fixed "/".
	 */
	public static String getNicknameUrl(String pl,String user_id){//nickname方法url
		String url = NetworkConfig.OnlineHost_AUTH() +
		"/user/api/?format=xml&os=android-"+VersionInfo.getShortVersion()+"&op=nickname&from_url=/&pl="+pl+"&user_id=" + user_id;
		return url;
	}
	
	
	public static String getSubmitReviewUrl(String pl,String rid){//提交点评后分享回第三方url
		String url = NetworkConfig.OnlineHost_AUTH() +
		"/user/oauth/?format=xml&op=tw-"+pl+"-"+rid + "&from_url=" +getEnFromUrl();
		return url;
	}
	
	/**
	 * Only types 2 and 7 build a URL; any other value returns "".
	 */
	public static String getLoginUrl(int user_type){//sina or qqzone
		String url = "";
		if (user_type == 2) {// sina
			url = NetworkConfig.OnlineHost_AUTH() +
			"/user/oauthh/?format=xml&pl=" + user_type +
			"&from_url="+ getEnFromUrl();
		} else if (user_type == 7) {// qqzone
			url = NetworkConfig.OnlineHost_AUTH() +
			"/user/oauth/?format=xml&pl=" + user_type +
			"&from_url="+getEnFromUrl();
		}
		return url;
	}

	public static String getCookieUrl() {// cookie url
		String url = NetworkConfig.OnlineHost_AUTH() +//连接地址
			FROM_URL;
		return url;
	}
}
