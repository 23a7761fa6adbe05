/*
 * Wraps the context's default SharedPreferences in static int and string getters and setters,
 * looking the preferences up on every call; a read of a missing key returns the given default.
 */
package com.renvenia.cpppatterns.myAd;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's SharedPreferences, where DataLoader keeps the ads list and its day.
 */
public class Preferences {

    public static int readInteger(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static String readString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    /**
     * apply() changes the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public static void writeInteger(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void writeString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
