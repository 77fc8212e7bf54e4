/*
 * Debounces taps by wall-clock time: one global last-tap time shared by both isFastClick forms,
 * and a map of last accepted times per key.
 */
package app.util;

import java.util.HashMap;

public class ClickThrottle {
    /********************************************************************************/
    // 快速点击
    public static long lastTapTime = 0;

    // 默认间隔 700ms
    public static boolean isFastClick() {
        // Only an accepted tap moves lastTapTime, so the window counts from the last accepted tap.
        // Example: accepted at 1000 ms; taps at 1500 and 1650 return true, one at 1700 is
        // accepted. Math.abs also treats a clock moving backward as a gap.
        final long now = System.currentTimeMillis();
        final boolean canClick = Math.abs(now - lastTapTime) >= 700L;
        if (canClick) {
            lastTapTime = now;
        }
        return !canClick;
    }

    /**
     * 快速点击判断：
     * 判断点击的时间差却无法确保重复的点击已经被拦截
     *
     * @return 是否为连点击
     */
    public static boolean isFastClick(final long time) {
        final long now = System.currentTimeMillis();
        final boolean canClick = Math.abs(now - lastTapTime) >= time;
        if (canClick) {
            lastTapTime = now;
        }
        return !canClick;
    }

    /********************************************************************************/
    // 多次点击
    public static final HashMap<String, Long> lastTimeByKey = new HashMap<>();

    public static boolean isBlocked(String key, long cooldownMs) {
        return !consumeKey(key, cooldownMs);
    }

    /**
     * A key seen for the first time counts as last used at 0, so it passes; the time is recorded
     * only when the call is allowed.
     */
    public static boolean consumeKey(String key, long cooldownMs) {
        final long now = System.currentTimeMillis();
        Long last = lastTimeByKey.get(key);
        if (last == null) {
            last = 0L;
        }
        boolean allow = Math.abs(now - last) >= cooldownMs;
        if (allow) {
            lastTimeByKey.put(key, now);
        }
        return allow;
    }
}
