/*
 * Each method forwards to one expression, or to a single call of StringHelper, DialogHelper, a
 * seeder or AppsFlyerLib, so several names with the same parameters give the same result. Each
 * group below shares one delegate: concatenation and StringBuilder starts, dropping characters,
 * reading from the end of a list, appending user ids or names, preference writes, rounded
 * state-list drawables, toolbar styling, icon tints and cancel dialogs. putRevenue is the only
 * method that changes a map it is given. No method keeps state between calls.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.appsflyer.AppsFlyerLib;

import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.SampleDataSeeder;
import com.obrevio.melleria.helper.ThemeHelper;

import java.util.List;
import java.util.Map;

import util.DialogHelper;
import util.StringHelper;

/**
 * Short string, list, preference, drawable and dialog snippets under the names these screens use;
 * the shared ones are those of util.StringHelper and util.DialogHelper.
 */
public final class StringUtils {

    /**
     * Java string conversion decides the text: concat("Day ", 3) gives "Day 3", and a null String
     * becomes "null".
     */
    public static String concat(String a, String b) { return a + b; }
    public static String concat(String a, int n) { return a + n; }
    public static String concat(int n, String b) { return n + b; }
    public static String joinText(String a, String b) { return a + b; }
    public static String joinInt(String a, int n) { return a + n; }
    public static String intWithSuffix(int n, String suffix) { return n + suffix; }
    public static String toDisplayString(int n, String suffix) { return n + suffix; }
    public static String formatValue(int n, String suffix) { return n + suffix; }
    /**
     * All parts are joined left to right with no separator.
     */
    public static String concat4(String a, String b, String c, String d) { return a + b + c + d; }
    public static String concat5(String a, String b, String c, String d, String e) { return a + b + c + d + e; }
    /**
     * Each call makes a new builder that starts with a followed by b; the next five methods only
     * call this.
     */
    public static StringBuilder startBuilder(String a, String b) { return new StringBuilder().append(a).append(b); }
    public static StringBuilder builderOf(String a, String b) { return startBuilder(a, b); }
    public static StringBuilder builderWith(String a, String b) { return startBuilder(a, b); }
    public static StringBuilder withSuffix(String a, String b) { return startBuilder(a, b); }
    public static StringBuilder appendWithSpace(String a, String b) { return startBuilder(a, b); }
    public static StringBuilder appendLabel(String a, String b) { return startBuilder(a, b); }

    // Drops the last count characters, keeping from start on.
    public static String removeTail(String text, int count, int start) { return StringHelper.dropLast(text, count, start); }
    /**
     * These three share the delegate and arguments of removeTail.
     */
    public static String dropLastChars(String text, int count, int start) { return StringHelper.dropLast(text, count, start); }
    public static String substring(String text, int count, int start) { return StringHelper.dropLast(text, count, start); }
    public static String substringBy(String text, int count, int start) { return StringHelper.dropLast(text, count, start); }

    /** The n-th element counted from the end (1 = the last). */
    public static <T> T getItem(List<T> list, int n) { return list.get(list.size() - n); }
    /**
     * getItem reads index size - n: for [a, b, c], n 1 gives c and n 3 gives a, while n 0 or n
     * above the size is outside the list.
     */
    public static <T> T getItemAt(List<T> list, int n) { return getItem(list, n); }
    public static <T> T getFromEnd(List<T> list, int n) { return getItem(list, n); }

    // Users: ids joined with the separator ("id1 id2 "), or the last name of a ", " list.
    public static String appendUserId(UserSettings user, StringBuilder builder, String separator) { return StringHelper.appendId(user, builder, separator); }
    /**
     * Each of these appends ids through StringHelper.appendId with the user, builder and separator
     * passed unchanged.
     */
    public static String appendUser(UserSettings user, StringBuilder builder, String separator) { return StringHelper.appendId(user, builder, separator); }
    public static String appendUserName(UserSettings user, StringBuilder builder, String separator) { return StringHelper.appendId(user, builder, separator); }
    public static String appendWithSeparator(UserSettings user, StringBuilder builder, String separator) { return StringHelper.appendId(user, builder, separator); }
    /**
     * This overload takes the builder first and plain text instead of a user, and goes to
     * DialogHelper.
     */
    public static String appendWithSeparator(StringBuilder builder, String text, String separator) { return DialogHelper.appendWithSeparator(builder, text, separator); }
    public static String appendMember(UserSettings user, StringBuilder builder, String separator) { return StringHelper.appendId(user, builder, separator); }
    public static String appendEntry(UserSettings user, StringBuilder builder, String separator) { return StringHelper.appendId(user, builder, separator); }
    public static String appendUserWithSuffix(UserSettings user, StringBuilder builder, String separator) { return StringHelper.appendId(user, builder, separator); }
    /**
     * These five all call StringHelper.appendName with no separator.
     */
    public static String appendLast(UserSettings user, StringBuilder builder) { return StringHelper.appendName(user, builder); }
    public static String appendLastUserName(UserSettings user, StringBuilder builder) { return StringHelper.appendName(user, builder); }
    public static String appendName(UserSettings user, StringBuilder builder) { return StringHelper.appendName(user, builder); }
    public static String appendUserName(UserSettings user, StringBuilder builder) { return StringHelper.appendName(user, builder); }
    public static String formatUserName(UserSettings user, StringBuilder builder) { return StringHelper.appendName(user, builder); }

    /**
     * Count, maximum, builder and suffix go unchanged to DialogHelper, together with the view to
     * set.
     */
    public static void setCountText(int count, int max, StringBuilder builder, String suffix, TextView view) { DialogHelper.setCountText(count, max, builder, suffix, view); }

    // Preference writes, committed at once.
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) { StringHelper.putBoolean(prefs, key, value); }
    /**
     * putInt and saveInt both call StringHelper.saveInt.
     */
    public static void putInt(SharedPreferences prefs, String key, int value) { StringHelper.saveInt(prefs, key, value); }
    public static void saveInt(SharedPreferences prefs, String key, int value) { StringHelper.saveInt(prefs, key, value); }
    /**
     * Despite their names, getInt and readInt also write the value through saveInt and return
     * nothing.
     */
    public static void getInt(SharedPreferences prefs, String key, int value) { StringHelper.saveInt(prefs, key, value); }
    public static void readInt(SharedPreferences prefs, String key, int value) { StringHelper.saveInt(prefs, key, value); }

    // Rounds the drawable's corners and returns a new state list for the caller to fill.
    public static StateListDrawable newStateListDrawable(GradientDrawable d, float[] radii) { return StringHelper.createStateList(d, radii); }
    /**
     * These four forward the same drawable and radii to StringHelper.createStateList, as
     * createStateList below does.
     */
    public static StateListDrawable newStateListWithRadii(GradientDrawable d, float[] radii) { return StringHelper.createStateList(d, radii); }
    public static StateListDrawable newRoundedStateList(GradientDrawable d, float[] radii) { return StringHelper.createStateList(d, radii); }
    public static StateListDrawable createStateDrawable(GradientDrawable d, float[] radii) { return StringHelper.createStateList(d, radii); }
    public static StateListDrawable createStateList(GradientDrawable d, float[] radii) { return StringHelper.createStateList(d, radii); }

    /**
     * styleToolbar and the two methods after addTasks all call StringHelper.styleToolbar.
     */
    public static void styleToolbar(Resources resources, Toolbar toolbar) { StringHelper.styleToolbar(resources, toolbar); }

    // Writes four sample task rows through the seeder, in the order given (parents before their items).
    public static void addTasks(SampleDataSeeder seeder, TaskDao a, TaskDao b, TaskDao c, TaskDao d) { seeder.insertTask(a); seeder.insertTask(b); seeder.insertTask(c); seeder.insertTask(d); }
    public static void applyToolbarStyle(Resources resources, Toolbar toolbar) { StringHelper.styleToolbar(resources, toolbar); }
    public static void setNavigationIconFromHelper(Resources resources, Toolbar toolbar) { StringHelper.styleToolbar(resources, toolbar); }
    /**
     * Both tint methods pass the helper and the four ints to StringHelper.tintIcons in the same
     * order.
     */
    public static void applyIconTints(ThemeHelper helper, int a, int b, int c, int d) { StringHelper.tintIcons(helper, a, b, c, d); }
    public static void tintIcons(ThemeHelper helper, int a, int b, int c, int d) { StringHelper.tintIcons(helper, a, b, c, d); }

    // Adds the cancel button, shows the dialog and sets whether a touch outside cancels it.
    public static AlertDialog showWithNegative(AlertDialog.Builder w, int cancelRes, DialogInterface.OnClickListener l, AlertDialog.Builder b, boolean outside) { return StringHelper.addCancelButton(w, cancelRes, l, b, outside); }
    /**
     * Each of these forwards both builders, the cancel resource, the listener and the outside flag
     * to StringHelper.addCancelButton.
     */
    public static AlertDialog createWithCancel(AlertDialog.Builder w, int cancelRes, DialogInterface.OnClickListener l, AlertDialog.Builder b, boolean outside) { return StringHelper.addCancelButton(w, cancelRes, l, b, outside); }
    public static AlertDialog addCancelButton(AlertDialog.Builder w, int cancelRes, DialogInterface.OnClickListener l, AlertDialog.Builder b, boolean outside) { return StringHelper.addCancelButton(w, cancelRes, l, b, outside); }
    public static AlertDialog create(AlertDialog.Builder w, int cancelRes, DialogInterface.OnClickListener l, AlertDialog.Builder b, boolean outside) { return StringHelper.addCancelButton(w, cancelRes, l, b, outside); }
    public static AlertDialog DialogBuilders(AlertDialog.Builder w, int cancelRes, DialogInterface.OnClickListener l, AlertDialog.Builder b, boolean outside) { return StringHelper.addCancelButton(w, cancelRes, l, b, outside); }

    /** Puts the revenue and its currency under the given keys and returns the AppsFlyer logger. */
    public static AppsFlyerLib putRevenue(double revenue, Map<String, Object> values, String revenueKey,
            String currencyKey, String currency) {
        // Map.put replaces any value already stored under either key; revenue is boxed to a
        // Double.
        values.put(revenueKey, revenue);
        values.put(currencyKey, currency);
        // Returns the library's shared instance; nothing is logged until the caller uses it.
        return AppsFlyerLib.getInstance();
    }
}
