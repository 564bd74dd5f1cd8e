package com.gallavan.app.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the first web address in a shared text.
 */
public class TextUtil {
	private static final Pattern URL = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

	public static String getURL(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = URL.matcher(text);
		return m.find() ? m.group() : null;
	}
}
