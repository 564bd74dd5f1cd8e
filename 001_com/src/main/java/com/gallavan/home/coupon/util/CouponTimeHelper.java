package com.gallavan.home.coupon.util;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * When the snap-up ranking is renewed: at every full hour of the device's clock. The lists count
 * down to the next renewal and reload then.
 */
public final class CouponTimeHelper {

    /** How close to a renewal the lists start polling for it. */
    private static final long POLLING_WINDOW = TimeUnit.MINUTES.toMillis(1);

    private CouponTimeHelper() {
    }

    /** The first full hour after time. */
    public static long nextRefreshTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTimeInMillis();
    }

    /** True when time is a renewal: a full hour. */
    public static boolean isRefreshTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0
                && calendar.get(Calendar.MILLISECOND) == 0;
    }

    /** True when the next renewal is near enough to be polled for. */
    public static boolean needsCompulsoryRefresh() {
        long now = System.currentTimeMillis();
        return nextRefreshTime(now) - now <= POLLING_WINDOW;
    }
}
