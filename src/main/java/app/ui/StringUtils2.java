/*
 * Static one-line helpers for string joins, builder appends, name lists, count labels, calendar
 * field copies, EditText comparisons, toolbar styling, preference look-ups and AlertDialog setup,
 * most of which forward to util.DialogHelper. Many names are aliases with identical bodies, so two
 * differently named methods with the same signature return the same result for the same arguments.
 * The class has no fields, so it keeps no state between calls. The dialog helpers fall into two
 * groups by signature: one fills a builder from a view, a title and a positive button resource and
 * returns the builder, and the other takes two builders, a negative resource and a listener and
 * returns an AlertDialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.dao.UserSettings;

import java.util.GregorianCalendar;

import util.DialogHelper;

/**
 * Short string, dialog, toolbar and preference snippets under the names these screens use; the
 * shared ones are those of util.DialogHelper.
 */
public final class StringUtils2 {

    // Text joins.
    public static String concat(String a, String b, String c) { return a + b + c; }
    /**
     * This is plain + concatenation, so a null argument becomes the text "null" rather than
     * throwing; concat(null, "x") gives "nullx".
     */
    public static String concat(String a, String b) { return a + b; }
    /**
     * This overload forwards builder, a and b to DialogHelper.appendWithSeparator in that order,
     * which is the same call appendWithSeparator below makes.
     */
    public static String concat(StringBuilder builder, String a, String b) { return DialogHelper.appendWithSeparator(builder, a, b); }
    /** A builder holding n then text, for the caller to append to. */
    public static StringBuilder concat(int n, String text) { return DialogHelper.numberBuilder(n, text); }
    /**
     * Same result as concat(a, b, c) for the same arguments.
     */
    public static String joinThree(String a, String b, String c) { return a + b + c; }
    public static String concatWith(String a, String b, String c) { return a + b + c; }
    /**
     * Nothing is trimmed or inserted, so joinNameParts("Ann", " ", "Lee") gives "Ann Lee" only
     * because the caller passes the space.
     */
    public static String joinNameParts(String a, String b, String c) { return a + b + c; }
    public static String joinParts(String a, String b, String c) { return a + b + c; }
    /**
     * No slash is added: suffixedPath("img", "/", "a.jpg") gives "img/a.jpg", while
     * suffixedPath("img", "", "a.jpg") gives "imga.jpg".
     */
    public static String suffixedPath(String a, String b, String c) { return a + b + c; }
    /**
     * Nothing is escaped, so characters such as < or & in any argument reach the result unchanged.
     */
    public static String wrapHtml(String a, String b, String c) { return a + b + c; }
    /**
     * There is no delimiter, so buildKey("ab", "c") and buildKey("a", "bc") both give "abc".
     */
    public static String buildKey(String a, String b) { return a + b; }
    /**
     * Returns DialogHelper.numberBuilder(n, text) unchanged, the same as concat(int, String) and
     * the four builder methods below.
     */
    public static StringBuilder newBuilder(int n, String text) { return DialogHelper.numberBuilder(n, text); }
    public static StringBuilder startBuilder(int n, String text) { return DialogHelper.numberBuilder(n, text); }
    public static StringBuilder startBuilderInt(int n, String text) { return DialogHelper.numberBuilder(n, text); }
    public static StringBuilder builderOf(int n, String text) { return DialogHelper.numberBuilder(n, text); }
    /**
     * Same call as builderOf; n is passed through with no range check.
     */
    public static StringBuilder yearWithSeparator(int n, String text) { return DialogHelper.numberBuilder(n, text); }
    public static StringBuilder intWithSep(int n, String text) { return DialogHelper.numberBuilder(n, text); }
    /**
     * Returns a String, not a builder: + writes n in decimal, so numberText(-3, " items") gives
     * "-3 items".
     */
    public static String numberText(int n, String text) { return n + text; }
    /**
     * No space is added here; any space must come from text, as in formatCountWithSpace(2, "
     * days") giving "2 days".
     */
    public static String formatCountWithSpace(int n, String text) { return n + text; }
    /**
     * Returns a fresh builder the caller can keep appending to; the ints go through
     * StringBuilder.append(int), so ("a=", 1, ", b=", 2, "") holds "a=1, b=2".
     */
    public static StringBuilder buildLogMessage(String a, int b, String c, int d, String e) { return new StringBuilder().append(a).append(b).append(c).append(d).append(e); }

    /**
     * Returns whatever DialogHelper.appendWithSeparator returns for (builder, text, separator);
     * appendLine through joinPath below make the identical call.
     */
    public static String appendWithSeparator(StringBuilder builder, String text, String separator) { return DialogHelper.appendWithSeparator(builder, text, separator); }
    public static String appendLine(StringBuilder builder, String text, String separator) { return DialogHelper.appendWithSeparator(builder, text, separator); }
    public static String appendToString(StringBuilder builder, String text, String separator) { return DialogHelper.appendWithSeparator(builder, text, separator); }
    public static String appendText(StringBuilder builder, String text, String separator) { return DialogHelper.appendWithSeparator(builder, text, separator); }
    public static String appendTwo(StringBuilder builder, String text, String separator) { return DialogHelper.appendWithSeparator(builder, text, separator); }
    /**
     * The parameter names differ, but a and b land in the second and third positions of the same
     * appendWithSeparator call.
     */
    public static String buildPath(StringBuilder builder, String a, String b) { return DialogHelper.appendWithSeparator(builder, a, b); }
    public static String buildString(StringBuilder builder, String a, String b) { return DialogHelper.appendWithSeparator(builder, a, b); }
    public static String joinPath(StringBuilder builder, String a, String b) { return DialogHelper.appendWithSeparator(builder, a, b); }
    /**
     * The four-argument form forwards to DialogHelper.joinInto rather than appendWithSeparator.
     */
    public static String appendAll(StringBuilder builder, String a, String b, String c) { return DialogHelper.joinInto(builder, a, b, c); }
    /** Appends the character at index of text to builder (one RRULE weekday letter). */
    public static String appendCharAt(String text, int index, StringBuilder builder) { return builder.append(text.charAt(index)).toString(); }

    // One user's name and separator, building "Ann, Bob, ".
    public static String appendUser(UserSettings user, StringBuilder builder, String separator) { return DialogHelper.appendName(user, builder, separator); }
    /**
     * Same DialogHelper.appendName call as appendUser, with user, builder and separator in the
     * same order; joinNames below is another such alias.
     */
    public static String appendUserName(UserSettings user, StringBuilder builder, String separator) { return DialogHelper.appendName(user, builder, separator); }
    public static String appendUserWithSeparator(UserSettings user, StringBuilder builder, String separator) { return DialogHelper.appendName(user, builder, separator); }
    public static String joinNames(UserSettings user, StringBuilder builder, String separator) { return DialogHelper.appendName(user, builder, separator); }

    /**
     * Forwards count, max, builder, suffix and view unchanged to DialogHelper.setCountText; the
     * next three methods make the same call.
     */
    public static void setCountText(int count, int max, StringBuilder builder, String suffix, TextView view) { DialogHelper.setCountText(count, max, builder, suffix, view); }
    public static void appendCount(int count, int max, StringBuilder builder, String suffix, TextView view) { DialogHelper.setCountText(count, max, builder, suffix, view); }
    public static void appendOverflowCount(int count, int max, StringBuilder builder, String suffix, TextView view) { DialogHelper.setCountText(count, max, builder, suffix, view); }
    public static void setOverflowText(int count, int max, StringBuilder builder, String suffix, TextView view) { DialogHelper.setCountText(count, max, builder, suffix, view); }

    /**
     * The field arguments are passed straight to DialogHelper.copyFieldAndGet, and this method
     * does not check that they are valid Calendar field numbers.
     */
    public static int alignDay(GregorianCalendar src, int fromField, GregorianCalendar dst, int toField, int getField) { return DialogHelper.copyFieldAndGet(src, fromField, dst, toField, getField); }
    /**
     * Same call as alignDay, with the same argument order.
     */
    public static int copyFieldThenGet(GregorianCalendar src, int fromField, GregorianCalendar dst, int toField, int getField) { return DialogHelper.copyFieldAndGet(src, fromField, dst, toField, getField); }

    // EditText checks.
    public static boolean textEquals(EditText edit, String text) { return DialogHelper.textEquals(edit, text); }
    /**
     * Same result as textEquals for the same arguments.
     */
    public static boolean isTextEqual(EditText edit, String text) { return DialogHelper.textEquals(edit, text); }
    /**
     * Returns DialogHelper.textEquals(edit, text), the same call textEquals makes, so the result
     * depends on the text argument passed in.
     */
    public static boolean isEmpty(EditText edit, String text) { return DialogHelper.textEquals(edit, text); }
    public static boolean isSameText(EditText edit, String text) { return DialogHelper.textEquals(edit, text); }

    /**
     * Forwards resources and toolbar to DialogHelper.styleToolbar; applyToolbarStyle makes the
     * same call.
     */
    public static void styleToolbar(Resources resources, Toolbar toolbar) { DialogHelper.styleToolbar(resources, toolbar); }
    public static void applyToolbarStyle(Resources resources, Toolbar toolbar) { DialogHelper.styleToolbar(resources, toolbar); }

    /** The app's preferences file: packageName + suffix. */
    public static SharedPreferences getSharedPreferences(String packageName, String suffix, Context context, int mode) { return context.getSharedPreferences(packageName + suffix, mode); }
    /**
     * The three aliases route through getSharedPreferences, so the file name is always packageName
     * + suffix; "com.x" and "_prefs" open "com.x_prefs". The same name from any alias reaches the
     * same preferences file.
     */
    public static SharedPreferences getPreferences(String packageName, String suffix, Context context, int mode) { return getSharedPreferences(packageName, suffix, context, mode); }
    public static SharedPreferences getPrefs(String packageName, String suffix, Context context, int mode) { return getSharedPreferences(packageName, suffix, context, mode); }
    public static SharedPreferences getSharedPrefs(String packageName, String suffix, Context context, int mode) { return getSharedPreferences(packageName, suffix, context, mode); }

    // Adds the negative button and shows the dialog, so the caller can take over its buttons.
    public static AlertDialog createAlertDialog(AlertDialog.Builder withButtons, int negativeRes, DialogInterface.OnClickListener l, AlertDialog.Builder builder) { return DialogHelper.buildDialog(withButtons, negativeRes, l, builder); }
    /**
     * This and the seven methods below make the identical four-argument DialogHelper.buildDialog
     * call that createAlertDialog makes; they differ only in name.
     */
    public static AlertDialog showConfirmDialog(AlertDialog.Builder withButtons, int negativeRes, DialogInterface.OnClickListener l, AlertDialog.Builder builder) { return DialogHelper.buildDialog(withButtons, negativeRes, l, builder); }
    public static AlertDialog createDialog(AlertDialog.Builder withButtons, int negativeRes, DialogInterface.OnClickListener l, AlertDialog.Builder builder) { return DialogHelper.buildDialog(withButtons, negativeRes, l, builder); }
    public static AlertDialog showWithNegativeButton(AlertDialog.Builder withButtons, int negativeRes, DialogInterface.OnClickListener l, AlertDialog.Builder builder) { return DialogHelper.buildDialog(withButtons, negativeRes, l, builder); }
    public static AlertDialog withCancelButton(AlertDialog.Builder withButtons, int negativeRes, DialogInterface.OnClickListener l, AlertDialog.Builder builder) { return DialogHelper.buildDialog(withButtons, negativeRes, l, builder); }
    public static AlertDialog buildCancelDialog(AlertDialog.Builder withButtons, int negativeRes, DialogInterface.OnClickListener l, AlertDialog.Builder builder) { return DialogHelper.buildDialog(withButtons, negativeRes, l, builder); }
    public static AlertDialog addCancelAndShow(AlertDialog.Builder withButtons, int negativeRes, DialogInterface.OnClickListener l, AlertDialog.Builder builder) { return DialogHelper.buildDialog(withButtons, negativeRes, l, builder); }
    public static AlertDialog buildNegativeDialog(AlertDialog.Builder withButtons, int negativeRes, DialogInterface.OnClickListener l, AlertDialog.Builder builder) { return DialogHelper.buildDialog(withButtons, negativeRes, l, builder); }
    public static AlertDialog createAndShow(AlertDialog.Builder withButtons, int negativeRes, DialogInterface.OnClickListener l, AlertDialog.Builder builder) { return DialogHelper.buildDialog(withButtons, negativeRes, l, builder); }

    // View, title and positive button; the caller adds the negative one.
    public static AlertDialog.Builder buildChoiceDialog(AlertDialog.Builder b, View view, int titleRes, int okRes, DialogInterface.OnClickListener l) { return DialogHelper.buildDialog(b, view, titleRes, okRes, l); }
    /**
     * Same five-argument buildDialog overload as buildChoiceDialog; the returned
     * AlertDialog.Builder is the type the withButtons parameter of the group above takes.
     */
    public static AlertDialog.Builder buildInputDialog(AlertDialog.Builder b, View view, int titleRes, int okRes, DialogInterface.OnClickListener l) { return DialogHelper.buildDialog(b, view, titleRes, okRes, l); }
    public static AlertDialog.Builder setupChoiceBuilder(AlertDialog.Builder b, View view, int titleRes, int okRes, DialogInterface.OnClickListener l) { return DialogHelper.buildDialog(b, view, titleRes, okRes, l); }
    public static AlertDialog.Builder configureBuilder(AlertDialog.Builder b, View view, int titleRes, int okRes, DialogInterface.OnClickListener l) { return DialogHelper.buildDialog(b, view, titleRes, okRes, l); }
    public static AlertDialog.Builder prepareDialog(AlertDialog.Builder b, View view, int titleRes, int okRes, DialogInterface.OnClickListener l) { return DialogHelper.buildDialog(b, view, titleRes, okRes, l); }
    /**
     * Last of the six methods in this group, all of which share the one call.
     */
    public static AlertDialog.Builder setViewAndButtons(AlertDialog.Builder b, View view, int titleRes, int okRes, DialogInterface.OnClickListener l) { return DialogHelper.buildDialog(b, view, titleRes, okRes, l); }
    /**
     * Appends the five strings in order to a new builder; a null argument appends "null".
     */
    public static StringBuilder buildSentence(String a, String b, String c, String d, String e) { return new StringBuilder().append(a).append(b).append(c).append(d).append(e); }
    /**
     * Appends to the caller's builder, so a, b and c stay in it after return. The returned text
     * includes anything the builder held before.
     */
    public static String finishRule(StringBuilder builder, String a, String b, String c) { return builder.append(a).append(b).append(c).toString(); }
}
