/*
 * Holds fixed version numbers and formats them as strings; getShortVersion gives "2.7.5" and
 * getVersion gives "Build 2.7.5.150921".
 */
package com.gallavan.app;

public class VersionInfo {
	public static final int MAJOR_VERSION = 2;
	public static final int MINOR_VERSION = 7;
	public static final int MINI_VERSION =5; //微小的改良。
	public static final int BUILD_NUMBER =150921;
	
	public static String getVersion(){
		return String.format("Build %d.%d.%d.%d", MAJOR_VERSION, MINOR_VERSION, MINI_VERSION, BUILD_NUMBER);
	}
	
	public static String getShortVersion(){
		return String.format("%d.%d.%d", MAJOR_VERSION, MINOR_VERSION, MINI_VERSION );
	}
}
