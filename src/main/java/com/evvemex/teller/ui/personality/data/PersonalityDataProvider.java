/*
 * Supplies personality results from one lazily created process-wide instance built on the
 * application object. getItems makes four fresh labelled scores per call. getPersonality parses
 * the personality.json asset into an array of Personality objects on first use, caches it, and
 * returns a random entry each time.
 */
package com.evvemex.teller.ui.personality.data;

import android.content.Context;

import com.evvemex.teller.app.FaceMysteryApplication;
import com.evvemex.teller.model.Personality;
import com.evvemex.teller.ui.palm.data.PalmResultItem;
import com.evvemex.teller.util.FileUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PersonalityDataProvider {

    private static PersonalityDataProvider instance;

    private Context appContext;

    private Personality[] personalities;

    private PersonalityDataProvider() {
        // The application instance is used as the context, so this singleton keeps no activity
        // alive.
        appContext = FaceMysteryApplication.getInstance();
    }


    /**
     * Yields 0..max-1 for positive max and 0 otherwise. For example, max 40 with Math.random() 0.5
     * gives 20.
     */
    private int randomInt(int max) {
        if (max <= 0) {
            return 0;
        } else {
            double r = Math.random();
            return ((int) (r * max)) % max;
        }
    }

    public static PersonalityDataProvider getInstance() {
        if (instance == null) {
            synchronized (PersonalityDataProvider.class) {
                // Rechecked under the lock, so threads that raced past the first check still
                // create only one instance.
                if (instance == null) {
                    instance = new PersonalityDataProvider();
                }
            }
        }
        return instance;
    }

    public List<PalmResultItem> getItems() {
        List<PalmResultItem> resultItems = new ArrayList<>(4);

        PalmResultItem feeling = new PalmResultItem();
        // randomInt(40) is 0..39, so each score lies in 75..114, and values of 90 and up draw as
        // red bars.
        feeling.percent = randomInt(40) + 75;
        feeling.label = "Feeling";
        resultItems.add(feeling);

        PalmResultItem intuition = new PalmResultItem();
        intuition.percent = randomInt(40) + 75;
        intuition.label = "Intuition";
        resultItems.add(intuition);

        PalmResultItem sensing = new PalmResultItem();
        sensing.percent = randomInt(40) + 75;
        sensing.label = "Sensing";
        resultItems.add(sensing);

        PalmResultItem thinking = new PalmResultItem();
        thinking.percent = randomInt(40) + 75;
        thinking.label = "Thinking";
        resultItems.add(thinking);

        return resultItems;
    }

    public Personality getPersonality() {
        // Parsing happens once, and later calls pick from the cached array.
        if (personalities == null) {
            String array = FileUtils.readAssetText(appContext, "personality.json");
            try {
                Gson gson = new Gson();
                personalities = gson.fromJson(array, Personality[].class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return personalities[randomInt(personalities.length)];
    }

}
