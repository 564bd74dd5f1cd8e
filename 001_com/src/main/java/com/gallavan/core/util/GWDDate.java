/*
 * Parses, reformats and builds date strings using SimpleDateFormat with a fixed GMT+8 zone, and
 * renders a millisecond duration as Chinese day, hour, minute and second text. Parse failures are
 * printed and reported as null or an empty string rather than thrown.
 */
package com.gallavan.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GWDDate {

    private static final long DAY = 24 * 60 * 60 * 1000;
    private static final long HOUR = 60 * 60 * 1000;
    private static final long MINUTE = 60 * 1000;
    private static final long SECOND = 1000;
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String TAG = "GWDDate";

    public static Date dateFromString(String dateString, String format) {

        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        // Input strings are interpreted as GMT+8 wall time whatever the device's zone is.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        Date date = null;

        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String dateString(String dateString, String format, String targetFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            Date date = formatter.parse(dateString);
            // The same formatter, still in GMT+8, is reused with the target pattern, so wall-clock
            // fields pass through unshifted.
            formatter.applyPattern(targetFormat);
            return formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String dateFormat(long timestamp, String targetFormat) {
        // The fields are read in the device's default zone. dateString parses and formats them in
        // the same zone, so the result shows local wall time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        StringBuilder builder = new StringBuilder();
        // Month, day and time fields are not zero-padded. SimpleDateFormat parsing accepts single
        // digits for these separated numeric fields.
        builder.append(calendar.get(Calendar.YEAR))
                .append("-")
                .append(calendar.get(Calendar.MONTH) + 1)
                .append("-")
                .append(calendar.get(Calendar.DAY_OF_MONTH))
                .append(" ")
                .append(calendar.get(Calendar.HOUR_OF_DAY))
                .append(":")
                .append(calendar.get(Calendar.MINUTE))
                .append(":")
                .append(calendar.get(Calendar.SECOND));

        return GWDDate.dateString(builder.toString(), "yyyy-MM-dd HH:mm:ss", targetFormat);
    }

    /**
     * Durations of zero or less return an empty string.
     */
    public static String format(long time) {
        if (time <= 0) {
            return "";
        }
        // Each step subtracts the larger units already taken. For 3,725,000 ms: 0 days, 1 hour,
        // 125,000 ms left gives 2 minutes, and 5,000 ms left gives 5 seconds.
        long day = time / DAY;
        long hour = (time - day * DAY) / (HOUR);
        long minute = (time - day * DAY - hour * HOUR) / MINUTE;
        long second = (time - day * DAY - hour * HOUR - minute * MINUTE)
                / SECOND;

        String dayText = "";
        String hourText = "";
        String minuteText = "";
        String secondText = "";

        // Values from 1 to 9 get a leading zero; zero is written as a single "0" with its unit.
        if (second <= 0) {
            secondText = "0秒";
        } else {
            secondText = second < 10 ? "0" + second + "秒" : second + "秒";
        }
        if (minute <= 0) {
            minuteText = "0分";
        } else {
            minuteText = minute < 10 ? "0" + minute + "分" : minute + "分";
        }
        if (hour <= 0) {
            hourText = "0时";
        } else {
            hourText = hour < 10 ? "0" + hour + "时" : hour + "时";
        }
        if (day <= 0) {
            dayText = "";
        } else {
            dayText = day < 10 ? "0" + day + "天" : day + "天";
        }

        // Leading zero units are dropped, so 3,725,000 ms gives "01时02分05秒". Once a larger unit is
        // present, smaller zero units are still shown.
        if (day > 0) {
            return dayText + hourText + minuteText + secondText;
        } else if (hour > 0) {
            return hourText + minuteText + secondText;
        } else if (minute > 0) {
            return minuteText + secondText;
        } else if (second > 0) {
            return secondText;
        }

        // Reached when all units are zero, that is for durations under 1000 ms.
        return "";

    }

}
