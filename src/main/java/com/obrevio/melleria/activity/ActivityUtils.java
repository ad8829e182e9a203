/*
 * Static helpers of a few lines each that fold repeated activity code into one call. They put
 * resource strings into toolbars, text views and builders, tint buttons and remote views, build
 * bundles, write preferences, append formatted date labels, compose request URLs and run one-shot
 * timers. The class has no fields, so no state is shared between calls. Several helpers change the
 * builder, list or buffer passed in and also return its content, so callers see the change through
 * both.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.util.JsonReader;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.itextpdf.text.pdf.ByteBuffer;
import com.itextpdf.text.pdf.PdfName;
import com.quatetro.phplogin.net.HttpRequest;
import com.quatetro.phplogin.net.RequestMode;
import com.quatetro.phplogin.net.RequestParams;
import com.quatetro.phplogin.net.ResponseCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public final class ActivityUtils {
    public static IObjectWrapper readWrapper(Parcel p) {
        // Reads a strong binder from the parcel and wraps it as an IObjectWrapper. The parcel is
        // recycled afterwards, so the caller must not use p after this returns.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(p.readStrongBinder());
        p.recycle();
        return result;
    }

    public static Object addDateAndGet(GregorianCalendar cal, SimpleDateFormat format, ArrayList labels, ArrayList items, int index) {
        // Appends the calendar's current time, formatted, to labels and returns items at index.
        // index must lie within items, or get throws IndexOutOfBoundsException after the label has
        // already been added.
        labels.add(format.format(cal.getTime()));
        return items.get(index);
    }

    public static void setButtonTintFromColor(androidx.fragment.app.FragmentActivity host, int colorRes, FloatingActionButton btn) {
        btn.setBackgroundTintList(ColorStateList.valueOf(host.getResources().getColor(colorRes)));
    }

    public static void setTitleFromResource(CalneVoActivity act, int titleRes, Toolbar toolbar) {
        toolbar.setTitle(act.getResources().getString(titleRes));
    }

    /**
     * Runs task once, delay ms from now on a new timer's thread, and then ends that thread.
     */
    public static void runOnceAfter(final TimerTask task, long delay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // Cancelling in finally stops the timer's thread even when task.run throws, so
                    // each call leaves no thread behind.
                    timer.cancel();
                }
            }
        }, delay);
    }

    /**
     * Adds item to list and returns a new AlertItem with its minute set. The caller gets the next
     * entry to fill, not the one that was stored.
     */
    public static AlertItem addAndCreateEntry(ArrayList list, AlertItem item, int minute) {
        list.add(item);
        AlertItem next = new AlertItem();
        next.setMinute(minute);
        return next;
    }

    public static void saveBoolean(SharedPreferences prefs, String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and blocks until the value is stored, unlike apply.
        editor.commit();
    }

    public static void setTwoTextColors(int r1, int g1, int b1, RemoteViews views, int labelId, int r2, int g2, int b2, int textId) {
        // labelId gets rgb(r1,g1,b1) and textId gets rgb(r2,g2,b2), with each component in the
        // 0–255 range that Color.rgb expects.
        views.setTextColor(labelId, Color.rgb(r1, g1, b1));
        views.setTextColor(textId, Color.rgb(r2, g2, b2));
    }

    public static void setTextFromResource(Context ctx, int stringRes, TextView view) {
        view.setText(ctx.getResources().getString(stringRes));
    }

    public static Bundle makeIntBundle(String key, int n) {
        Bundle b = new Bundle();
        b.putInt(key, n);
        return b;
    }

    public static void postRequest(StringBuilder sb, String url, RequestParams params, ResponseCallback callback, Class response) {
        // The address is the base from HttpRequest.getNeededUrl followed by url. Both are appended
        // to whatever sb already holds, so any earlier text ends up in front of the address.
        sb.append(HttpRequest.getNeededUrl());
        sb.append(url);
        RequestMode.postRequest(sb.toString(), params, callback, response);
    }

    public static ByteBuffer appendNamed(PdfName name, ByteBuffer buffer, String suffix) {
        // Writes the name's bytes and then the suffix, and returns the same buffer so calls can
        // chain.
        return buffer.append(name.getBytes()).append(suffix);
    }

    public static long computeOffset(long sizePerItem, long currentPage, long itemsPerPage, long totalItems) {
        // Example: sizePerItem 1, currentPage 2, itemsPerPage 10 and totalItems 50 give 50 -
        // 1*2*10 = 30. The result goes negative when the product exceeds totalItems, and the long
        // product can overflow for very large inputs.
        return totalItems - sizePerItem * currentPage * itemsPerPage;
    }

    public static String appendResourceString(Activity activity, int resId, StringBuilder builder) {
        // The builder keeps the appended text, and the returned string is a copy of its full
        // content at this point.
        builder.append(activity.getResources().getString(resId));
        return builder.toString();
    }

    public static String appendClassName(Class cls, StringBuilder builder, String suffix) {
        builder.append(cls.getName());
        builder.append(suffix);
        return builder.toString();
    }

    public static void addFormattedDate(GregorianCalendar cal, SimpleDateFormat format, ArrayList labels) {
        labels.add(format.format(cal.getTime()));
    }

    public static void setNavigationIcon(Resources resources, Toolbar toolbar) {
        // The icon is whichever drawable id ThemeHelper.getNavIconId currently returns.
        toolbar.setNavigationIcon(resources.getDrawable(ThemeHelper.getNavIconId()));
    }

    public static IllegalArgumentException skipAndFail(JsonReader reader, String message) throws IOException {
        // Skipping the current value keeps the reader positioned past it. The exception is
        // returned, not thrown, so the caller must throw it.
        reader.skipValue();
        return new IllegalArgumentException(message);
    }

    public static void setCalendarField(String dateString, int start, int end, GregorianCalendar cal, int field) {
        // Parses the characters from start up to end (end not included) as a decimal int and
        // stores it in the given field. For example, "12345678" with 4 and 6 stores 56. Non-digit
        // text throws NumberFormatException.
        cal.set(field, Integer.parseInt(dateString.substring(start, end)));
    }

    public static String substringFrom(String text, int length, int start) {
        // The end index is text.length() + length. For example, text "abcdef" with start 1 and
        // length -2 gives substring(1, 4), which is "bcd".
        return text.substring(start, text.length() + length);
    }

    public static String appendIntAndString(StringBuilder s, int n, String text) {
        s.append(n);
        s.append(text);
        return s.toString();
    }

    public static void putStringWithInt(String a, int b, Bundle bundle, String keyString) {
        // a + b is string concatenation, so a "id" and b 7 store "id7" under keyString.
        bundle.putString(keyString, a + b);
    }

    public static String concatObject(String prefix, Object value) {
        // A null value is appended as "null".
        return new StringBuilder(prefix).append(value).toString();
    }

    /** prefix followed by the string resource, as appendResourceString builds it. */
    public static String formatStringRes(Activity activity, int resId, String prefix) {
        return appendResourceString(activity, resId, new StringBuilder(prefix));
    }
}
