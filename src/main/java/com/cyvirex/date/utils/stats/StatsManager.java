/*
 * Keeps a thread-safe map from each remote uid to that user's stats, and turns integer quality
 * levels into display names.
 */
package com.cyvirex.date.utils.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Call statistics per remote user, kept while enabled. */
public class StatsManager {
    private static final String[] QUALITY_NAMES = {"未知", "极好", "好", "一般", "差", "极差", "断开"};
    private final Map<Integer, RemoteUserItem> userStats = new ConcurrentHashMap<>();
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public RemoteUserItem getUserStats(int uid) {
        return userStats.get(uid);
    }

    public String getQualityName(int quality) {
        // Any level outside 0 to 6 falls back to the first name, so -1 or 9 get the same name as
        // 0.
        return quality >= 0 && quality < QUALITY_NAMES.length ? QUALITY_NAMES[quality] : QUALITY_NAMES[0];
    }

    public void clear() {
        userStats.clear();
    }
}
