package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * The app's own short snippets, shared by many screens: each static method is a fixed sequence of
 * calls (see also ActivityUtils).
 */
public final class Snippets {
    /**
     * A new builder already holding s, for the caller to append to.
     */
    public static StringBuilder builderOf(String s) {
        StringBuilder builder = new StringBuilder();
        builder.append(s);
        return builder;
    }

    /**
     * Callers pass the package name and "_preferences", i.e. the default shared preferences file.
     */
    public static SharedPreferences getSharedPreferences(String packageName, String suffix, Context context, int mode) {
        return context.getSharedPreferences(packageName + suffix, mode);
    }

    /**
     * Sets field to the number in characters [start, end) minus delta, e.g. the month of a
     * "yyyy-MM-dd" key with 5, 7 and delta 1, since Calendar.MONTH is zero-based.
     */
    public static void setFieldFromDigits(String text, int start, int end, int delta, Calendar cal, int field) {
        cal.set(field, Integer.parseInt(text.substring(start, end)) - delta);
    }

    /**
     * Points intent at cls and returns a new bundle holding only key; the caller adds the rest
     * and puts it into the intent.
     */
    public static Bundle setClassAndBundle(Intent intent, Context context, Class<?> cls, String key, int value) {
        intent.setClass(context, cls);
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, int n, String c) {
        return a + n + c;
    }

    public static void setTextColorAndImage(int r, int g, int b, RemoteViews views, int textId, int imageId, int imageRes) {
        views.setTextColor(textId, Color.rgb(r, g, b));
        views.setImageViewResource(imageId, imageRes);
    }

    public static void setTextColorAndInt(int r, int g, int b, RemoteViews views, int textId, int viewId, String method, int value) {
        views.setTextColor(textId, Color.rgb(r, g, b));
        views.setInt(viewId, method, value);
    }

    /**
     * total plus the product of the four factors, e.g. days, 24, 3600, 1000 moves a millisecond
     * time by that many days, a negative count (a reminder's "-1:-9:0") being days before (hours
     * and minutes go through ActivityUtils.computeOffset).
     */
    public static long addProduct(long a, long b, long c, long d, long total) {
        return total + a * b * c * d;
    }

    /**
     * a * b + c * d, e.g. row height times rows plus a per-row gap.
     */
    public static int sumOfProducts(int a, int b, int c, int d) {
        return a * b + c * d;
    }
}
