/*
 * Counts merges per calendar day and compares that count with the configured limit. The count and
 * the date string are both kept in preferences. Every check or increment first passes through
 * refreshDailyCount, which zeroes the count when today's date differs from the saved one.
 */
package com.evvemex.teller.manager;

import android.content.Context;

import com.evvemex.teller.app.FaceMysteryApplication;
import com.evvemex.teller.storage.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BabyCounter {

    private int count;
    private String date;
    private Context context;
    private static BabyCounter instance;

    private BabyCounter() {
        context = FaceMysteryApplication.getInstance();
        count = PreferenceStore.getInstance(context).get("baby_count", 0);
        date = PreferenceStore.getInstance(context).get("baby_date", null);
    }

    // Resets the stored count when the day has changed.
    private int refreshDailyCount() {
        // The formatter uses the default time zone, so the day changes at local midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!today.equals(date)) {
            date = today;
            count = 0;
            PreferenceStore.getInstance(context).put("baby_count", count);
            PreferenceStore.getInstance(context).put("baby_date", date);
        }
        return count;
    }

    public static BabyCounter getInstance() {
        if (instance == null) {
            synchronized (BabyCounter.class) {
                if (instance == null) {
                    instance = new BabyCounter();
                }
            }
        }
        return instance;
    }

    public boolean canMerge() {
        int count = refreshDailyCount();
        int limitedCount = ParamManager.getInstance().getConfigParams().mergeLimitedCount;
        // Example: with a limit of 3, counts 0, 1 and 2 allow a merge and 3 does not; a limit of 0
        // blocks every merge.
        return count < limitedCount;
    }

    public void increment() {
        // Refreshing first means the first increment on a new day yields 1 rather than continuing
        // yesterday's count.
        count = refreshDailyCount() + 1;
        PreferenceStore.getInstance(context).put("baby_count", count);
    }
}
