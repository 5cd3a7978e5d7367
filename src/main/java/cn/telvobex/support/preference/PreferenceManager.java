/*
 * Reads and writes booleans and strings in the private "feparks_preferences" file of AppHolder's
 * context, so AppHolder must hold its context before any call. The overloads pick the type from
 * the default or value passed, and getString and putString are only other names for the string
 * pair.
 */
package cn.telvobex.support.preference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.telvobex.AppHolder;

/**
 * The app's settings store, over one SharedPreferences file of the application context.
 */
public class PreferenceManager {
    private static final PreferenceManager INSTANCE = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call, so the singleton holds no context of its own.
     */
    public static SharedPreferences get() {
        return AppHolder.getContext().getSharedPreferences("feparks_preferences", Context.MODE_PRIVATE);
    }

    public Boolean get(String key, boolean defValue) {
        return get().getBoolean(key, defValue);
    }

    public String get(String key, String defValue) {
        return get().getString(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once and writes the file in the background, so a
     * following get already sees the new value.
     */
    public void put(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }
}
