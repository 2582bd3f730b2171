/*
 * Supplies palm reading content from one lazily created process-wide instance. getItems makes five
 * fresh labelled scores on each call. getReading parses the palm.json asset once into a string
 * array, caches it on the instance, and returns a randomly chosen entry on every call. Both
 * methods use randomInt for their random picks.
 */
package com.evvemex.teller.ui.palm.data;

import android.content.Context;

import com.evvemex.teller.util.FileUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PalmDataProvider {

    private static PalmDataProvider instance;

    private Context appContext;

    private String[] readings;

    private PalmDataProvider(Context context) {
        // Keeps the application context rather than the passed one, so the cached singleton does
        // not hold a reference to the calling activity.
        appContext = context.getApplicationContext();
    }


    /**
     * Returns a value in 0..max-1 for positive max, and 0 when max is zero or negative. Example:
     * max 40 and Math.random() 0.99 give 39.6, which truncates to 39.
     */
    private int randomInt(int max) {
        if (max <= 0) {
            return 0;
        } else {
            double r = Math.random();
            return ((int) (r * max)) % max;
        }
    }

    public static PalmDataProvider getInstance(Context context) {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance, and the first caller's context is the one kept.
        if (instance == null) {
            synchronized (PalmDataProvider.class) {
                if (instance == null) {
                    instance = new PalmDataProvider(context);
                }
            }
        }
        return instance;
    }

    public List<PalmResultItem> getItems() {
        List<PalmResultItem> resultItems = new ArrayList<>(5);

        PalmResultItem luck = new PalmResultItem();
        // randomInt(40) is 0..39, so every score falls in 60..99.
        luck.percent = randomInt(40) + 60;
        luck.label = "Luck";
        resultItems.add(luck);

        PalmResultItem love = new PalmResultItem();
        love.percent = randomInt(40) + 60;
        love.label = "Love";
        resultItems.add(love);

        PalmResultItem travel = new PalmResultItem();
        travel.percent = randomInt(40) + 60;
        travel.label = "Travel";
        resultItems.add(travel);

        PalmResultItem health = new PalmResultItem();
        health.percent = randomInt(40) + 60;
        health.label = "Health";
        resultItems.add(health);

        PalmResultItem career = new PalmResultItem();
        career.percent = randomInt(40) + 60;
        career.label = "Career";
        resultItems.add(career);

        return resultItems;
    }

    public String getReading() {
        // The asset is read and parsed only on the first call, and later calls reuse the cached
        // array.
        if (readings == null) {
            String array = FileUtils.readAssetText(appContext, "palm.json");
            try {
                Gson gson = new Gson();
                readings = gson.fromJson(array, String[].class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return readings[randomInt(readings.length)];
    }

}
