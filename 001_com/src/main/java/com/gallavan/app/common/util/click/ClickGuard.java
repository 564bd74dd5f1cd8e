package com.gallavan.app.common.util.click;

/**
 * Drops the second of two quick clicks on the same view (or the same item): a click counts as a
 * repeat within 500 ms of the last one with the same key.
 */
public class ClickGuard {
    private static final long INTERVAL = 500;
    private static Object lastKey;
    private static long lastTime;

    public static boolean isFastClick(int viewId) {
        return isRepeat(viewId);
    }

    public static boolean isDuplicateClick(String id) {
        return isRepeat(id);
    }

    private static synchronized boolean isRepeat(Object key) {
        long now = System.currentTimeMillis();
        boolean repeat = key != null && key.equals(lastKey) && now - lastTime < INTERVAL;
        lastKey = key;
        lastTime = now;
        return repeat;
    }
}
