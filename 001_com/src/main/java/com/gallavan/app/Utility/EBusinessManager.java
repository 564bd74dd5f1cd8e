package com.gallavan.app.Utility;

import java.util.regex.Pattern;

/**
 * Tells whether an address is a product page of one of the shops the app compares.
 */
public class EBusinessManager {
	private static final Pattern[] PRODUCT_URLS = {
			Pattern.compile("^https?://(?:item|wt|detail|a\\.m|h5\\.m|detail\\.m)\\.(?:taobao|tmall)\\.com/.*(?:id=\\d+|i\\d+)"),
			Pattern.compile("^https?://(?:item|item\\.m)\\.jd\\.com/(?:product/)?\\d+\\.html"),
			Pattern.compile("^https?://(?:product|m)\\.dangdang\\.com/.*\\d+"),
			Pattern.compile("^https?://(?:www\\.)?amazon\\.cn/.*(?:dp|gp/product)/\\w+"),
			Pattern.compile("^https?://(?:product|m)\\.suning\\.com/.*\\d+\\.html"),
	};

	public static boolean isProductURL(String url) {
		if (url == null) {
			return false;
		}
		for (Pattern p : PRODUCT_URLS) {
			if (p.matcher(url).find()) {
				return true;
			}
		}
		return false;
	}
}
