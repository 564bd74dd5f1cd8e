/*
 * Holds the fixed server addresses the network code builds URLs from, exposing most of them
 * through static getters, plus helpers for a local cache file name and a fixed stats query string.
 */
package com.gallavan.app.Network;

import android.content.Context;

import java.net.URLEncoder;

public class NetworkConfig
{
	public static final String OnlineImageHost = "http://img.reviewhub.example";
	public static final String NewOnlineImageServer = "http://image.pricecompare.example";
	public static final String SaleImageServer = "http://img.pricecompare.example";
	private static final String OnlineHost_AUTH = "http://www.pricecompare.example";
	private static final String OnlineHost_APP = "http://app.pricecompare.example";
	private static final String ONLINEHOST_BROWSER = "http://browser.pricecompare.example";
	private static final String OnlineMobileHost = "http://m.pricecompare.example";
	
	private static final String TestOnlineHost_APP = "http://app.pricecompare.example";
	private static final String TestOnlineHost_AUTH = "http://www.pricecompare.example";
	private static final String TestOnlineHost_BROWSER = "http://browser.pricecompare.example";
	private static final String TestOnlineMobileHost = "http://m.pricecompare.example";	
			
	private static final String STAT_INFO_STR = "format=json&platform=android";
	
	public static final String OnlineHost_AUTH() {
		return OnlineHost_AUTH;
	}
	
	public static final String OnlineHost_APP() {
		return OnlineHost_APP;
	}
	
	public static final String OnlineHost_BROWSER() {
		return ONLINEHOST_BROWSER;		
	}
	
	public static final String OnlineMobileHost() {
		return OnlineMobileHost;
	}
	
	public static final String OnlineHost_ALPHA()
	{
		return "http://alpha.pricecompare.example";
	}

	/**
	 * Puts a dot before the URL-encoded address, using the platform default charset, so a/b c
	 * becomes .a%2Fb+c; since slashes are encoded, the result is a single path segment.
	 */
	public static String getLocalMediaFileName(String mediaUrl)
	{
		return "." + URLEncoder.encode(mediaUrl);
	}
	
	/**
	 * The context is not read; the same string is returned every time.
	 */
	public static String getStatInfo(Context context){
		return NetworkConfig.STAT_INFO_STR;
	}
}
