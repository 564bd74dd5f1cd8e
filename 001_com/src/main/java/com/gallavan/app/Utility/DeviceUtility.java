/*
 * Builds one shared instance on the first getInstance call and answers from it afterwards; width,
 * height and density are copied from the display metrics at that moment and never re-read, while
 * the content height stays 0 until setContentHeight is called.
 */
package com.gallavan.app.Utility;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Screen size and density of this device, read once, and the height of the content area that the
 * home screen measures.
 */
public class DeviceUtility {
	private static DeviceUtility instance;

	private final Context context;
	private final int screenWidth;
	private final int screenHeight;
	private final float screenDensity;
	private int contentHeight;

	private DeviceUtility(Context context) {
		// Keeps the application context, so the static instance does not hold on to whichever
		// activity called first.
		this.context = context.getApplicationContext();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.density;
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances; the context passed
	 * on later calls is ignored.
	 */
	public static synchronized DeviceUtility getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceUtility(context);
		}
		return instance;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getScreenDensity() {
		return screenDensity;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}

	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
