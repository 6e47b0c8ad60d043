/*
 * Holds one default SharedPreferences instance in a static field and reads or writes single keys
 * through it. init must run first; any other call before it finds the field null and throws
 * NullPointerException.
 */
package com.peldenor.cityhot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences工具，使用前在Application中init
 */
public class PreferenceUtil {
    private static SharedPreferences mSharedPreferences;

    public static void init(Context context) {
        // The default preferences file belongs to the app, whichever Context is passed.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public static void commitString(String key, String value) {
        // commit writes to disk on the calling thread, and its boolean result is dropped.
        mSharedPreferences.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    public static void commitInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).commit();
    }

    public static void removeKey(String key) {
        mSharedPreferences.edit().remove(key).commit();
    }
}
