/*
 * Static logging hook that takes a tag and a content string.
 */
package com.gallavan.app;

public class GallaVanLog {

	public static void log(String tag, String content){
	}
}
