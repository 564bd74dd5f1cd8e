package com.gallavan.uc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ToolsUtil {

    /** @return today's date as yyyy-MM-dd */
    public static String getDateToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
