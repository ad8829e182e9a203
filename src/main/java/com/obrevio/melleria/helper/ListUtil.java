package com.obrevio.melleria.helper;

import android.content.SharedPreferences;

/** Small string-joining and preference-writing snippets shared by the helpers. */
public final class ListUtil {

    /** a + b + n + c */
    public static String concatWithInt(String a, String b, int n, String c) {
        return a + b + n + c;
    }

    /** n followed by suffix, e.g. (1, "st") gives "1st". */
    public static String intWithSuffix(int n, String suffix) {
        return n + suffix;
    }

    /** A builder that already holds a + b. */
    public static StringBuilder builderOf(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatAll(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String prefixedInt(String prefix, int n) {
        return prefix + n;
    }

    /** s without its last dropEnd characters, starting at from. */
    public static String trimTrailing(String s, int dropEnd, int from) {
        return s.substring(from, s.length() - dropEnd);
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
