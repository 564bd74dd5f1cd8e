/*
 * Converts between timestamps, date strings and relative labels. Parsing and formatting through
 * SimpleDateFormat use a fixed GMT+8 zone, while the Calendar-based steps use the device's default
 * zone. dateFormat bridges the two by writing device-local fields into a string and reading it
 * back with GMT+8 on both sides. formatUpdatetime turns a time into "刚刚", "N分钟前", "HH:mm" or
 * "MM月dd日" depending on how far it lies from now and from today's midnight.
 */
package com.gallavan.core.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Compares device-local calendar days; if both conversions fail, both strings are "" and
     * compare equal.
     */
    public static boolean isSameDay(long timestamp1, long timestamp2){
        String format1 = dateFormat(timestamp1, "yyyy-MM-dd");
        String format2 = dateFormat(timestamp2, "yyyy-MM-dd");
        return format1.equals(format2);
    }

    public static String dateFormat(long timestamp, String toFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Fields are not zero-padded, so 9:05:07 gives "9:5:7". Parsing with "HH:mm:ss" still
        // accepts single digits, and formatting to "HH:mm" gives "09:05". Because parse and format
        // both use GMT+8, the output shows the device-local fields.
        String nowStr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
        return dateString(nowStr, DEFAULT_FORMAT, toFormat);
    }

    public static boolean isThisYear(long timestamp) {
        // Zero is treated as no time and never counts as this year.
        if (timestamp == 0) return false;
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        int year = time.get(Calendar.YEAR);
        return year == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * One formatter parses with fromFormat, then applyPattern switches it to toFormat while
     * keeping the GMT+8 zone; a parse failure returns "".
     */
    public static String dateString(String dateSrc, String fromFormat, String toFormat) {
        SimpleDateFormat format = new SimpleDateFormat(fromFormat, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        try {
            Date date = format.parse(dateSrc);
            format.applyPattern(toFormat);
            return format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Date dateFromString(String dateStr) {
        return dateFromString(dateStr, DEFAULT_FORMAT);
    }

    public static Date dateFromString(String dateStr, String fromFormat) {
        // Null or empty input, or text that does not parse with fromFormat, returns null.
        if (TextUtils.isEmpty(dateStr)) return null;

        SimpleDateFormat format = new SimpleDateFormat(fromFormat, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        try {
            return format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatUpdatetime(String updatetime) {
        if (TextUtils.isEmpty(updatetime)) {
            return "";
        }

        Date date = GWDDate.dateFromString(updatetime, "yyyy-MM-dd HH:mm:ss");
        if (date == null) return "";

        Date now = new Date();
        long now_ms = now.getTime();

        Calendar now_c = Calendar.getInstance();
        String now_cDate = now_c.get(Calendar.YEAR) + "-" + (now_c.get(Calendar.MONTH) + 1) + "-" + now_c.get(Calendar.DAY_OF_MONTH);
        Date todayDate_0 = GWDDate.dateFromString(now_cDate + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        // Holds the seconds from now back to today's midnight, a negative number; if the midnight
        // parse fails, it stays 0.
        long todayDate_0_ms = 0;
        if (todayDate_0 != null) {
            todayDate_0_ms = todayDate_0.getTime();
            todayDate_0_ms = (todayDate_0_ms - now_ms) / 1000;
        }

        long date_ms = date.getTime();
        // Holds the seconds from now to the given time: negative in the past, zero or positive now
        // or later.
        date_ms = (date_ms - now_ms) / 1000;

        if (date_ms >= -30 * 60 && date_ms < 0) {
            // Integer division rounds toward zero, so 150 seconds ago gives "2分钟前", while 45
            // seconds ago gives 0 and "刚刚".
            int minute = (int) (-date_ms / 60);
            if (minute <= 0) {
                return "刚刚";
            }

            return minute + "分钟前";
        }

        // A time within the last 24 hours and no earlier than today's midnight shows the clock
        // time. Times at or after now also land here, because they are above the negative midnight
        // offset. If midnight could not be parsed, the offset is 0, so only such present or future
        // times qualify.
        if (date_ms >= -24 * 60 * 60 && date_ms >= todayDate_0_ms) {
            return GWDDate.dateString(updatetime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
        }

        // Older times, including yesterday within 24 hours, show month and day.
        return GWDDate.dateString(updatetime, "yyyy-MM-dd HH:mm:ss", "MM月dd日");
    }

    /**
     * Applies the same rules as the string version, but takes milliseconds and builds its labels
     * with this class's dateFormat.
     */
    public static String formatUpdatetime(long time) {

        Date date = new Date(time);

        Date now = new Date();
        long now_ms = now.getTime();

        Calendar now_c = Calendar.getInstance();
        String now_cDate = now_c.get(Calendar.YEAR) + "-" + (now_c.get(Calendar.MONTH) + 1) + "-" + now_c.get(Calendar.DAY_OF_MONTH);
        Date todayDate_0 = GWDDate.dateFromString(now_cDate + " 00:00:00", "yyyy-MM-dd HH:mm:ss");

        long todayDate_0_ms = 0;
        if (todayDate_0 != null) {
            todayDate_0_ms = todayDate_0.getTime();
            todayDate_0_ms = (todayDate_0_ms - now_ms) / 1000;
        }

        long date_ms = date.getTime();
        date_ms = (date_ms - now_ms) / 1000;

        if (date_ms >= -30 * 60 && date_ms < 0) {
            int minute = (int) (-date_ms / 60);
            if (minute <= 0) {
                return "刚刚";
            }

            return minute + "分钟前";
        }

        if (date_ms >= -24 * 60 * 60 && date_ms >= todayDate_0_ms) {
            return dateFormat(time,"HH:mm");
        }
        return dateFormat(time,"MM月dd日");
    }

    /**
     * Returns a new Calendar in the device's default zone set to the start of that day, with hour,
     * minute, second and millisecond cleared so that whole days compare equal.
     */
    public static Calendar getCalendarOfZero(long time){
        Calendar calendarOfZero = Calendar.getInstance();
        calendarOfZero.setTime(new Date(time));
        calendarOfZero.set(Calendar.HOUR_OF_DAY, 0);
        calendarOfZero.set(Calendar.MINUTE, 0);
        calendarOfZero.set(Calendar.SECOND, 0);
        calendarOfZero.set(Calendar.MILLISECOND, 0);
        return calendarOfZero;
    }
}
