/*
 * Reads and writes string and boolean settings, such as the session token and login flag, in one
 * private SharedPreferences file. The file is opened from the application on every call. Writes
 * use commit, so each value is stored synchronously before the method returns. A missing string
 * reads as an empty string, never null.
 */
package com.galrevex.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrevex.activity.MainApplication;

/**
 * The stored session and settings, in one SharedPreferences file.
 */
public class ToolFile {
    private static SharedPreferences prefs() {
        return MainApplication.getMyApplication().getSharedPreferences("galrevex", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static void clear() {
        prefs().edit().clear().commit();
    }
}
