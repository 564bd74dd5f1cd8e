/*
 * Formats the current date in the default time zone as eight digits, year then month then day.
 */
package com.gallavan.app.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolsUtility {
	/**
     * 返回今日的日期
     * @return
     */
    public static String getDateToday() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date();
		String today = sdf.format(curDate);
		
		return today;
    }
}
