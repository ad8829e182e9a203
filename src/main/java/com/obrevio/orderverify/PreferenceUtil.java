/*
 * Wraps one private SharedPreferences file behind a singleton that is created on first use. The
 * first context given to getInstance opens the file into a static field that every method reads,
 * and later contexts are ignored. For missing keys, the getters fall back to 0, an empty string or
 * the caller's boolean default. The float, long and string writers commit synchronously.
 */
package com.obrevio.orderverify;

import app.ui.StringUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrevio.melleria.activity.ActivityUtils;

import java.util.Map;

public class PreferenceUtil {

    /**
     * Name of the preferences file.
     */
    private static final String KEY = "event_preferences";
    /** The login server's user id and the password it issued, kept for the Realm sign-in. */
    public static final String PHP_USER_UID = "php_user_uid";
    public static final String PHP_USER_PASSWORD = "php_user_password";
    /**
     * Static, so it is shared across all callers, and only the constructor sets it.
     */
    private static SharedPreferences sharedPreferences;
    private static PreferenceUtil sharedPreferenceUtil = null;

    private PreferenceUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        if (null == sharedPreferenceUtil) {
            sharedPreferenceUtil = new PreferenceUtil(context);
        }
        return sharedPreferenceUtil;
    }

    public void clear() {
        // commit() writes to disk before returning, on the calling thread.
        sharedPreferences.edit().clear().commit();
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public float getFloat(String key) {
        return sharedPreferences.getFloat(key, 0f);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0L);
    }

    /**
     * A missing key reads as "", which IDUtils.getUniqueID treats as not yet stored.
     */
    public String getString(String key) {
        // Guards reads made before any instance exists.
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, "");
        } else {
            return "";
        }
    }

    public boolean has(String key) {
        return sharedPreferences.contains(key);
    }

    public void putBoolean(String key, boolean value) {
        ActivityUtils.saveBoolean(sharedPreferences, key, value);
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        StringUtils.saveInt(sharedPreferences, key, value);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        // Each put opens its own editor and commits it, blocking until the value is written.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
