/*
 * Wraps one SharedPreferences file behind a lazily built, process-wide singleton. Getters return
 * the given default when a key is absent. Each write commits on its own with apply(), so it
 * returns before the data reaches disk, though later reads in the process already see it.
 */
package com.evvemex.teller.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide key-value store on SharedPreferences.
 */
public class PreferenceStore {
    private static PreferenceStore instance;
    private SharedPreferences preferences;

    private PreferenceStore(Context context) {
        // Taking the application context keeps the singleton from holding on to whichever activity
        // asked first.
        preferences = context.getApplicationContext().getSharedPreferences("face_mystery", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked creation means the Context of the first call decides the store, and later
     * calls ignore their argument.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
