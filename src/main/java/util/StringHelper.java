package util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ThemeHelper;

/**
 * Short string, dialog and toolbar snippets shared by the screens; each method is a fixed
 * sequence of calls. Several names stand for the same snippet, as the screens call them.
 */
public final class StringHelper {

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String concat4(String a, String b, String c, String d) {
        return concatFour(a, b, c, d);
    }

    public static String joinTime(String a, String b, String c, String d) {
        return concatFour(a, b, c, d);
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String concat5(String a, String b, String c, String d, String e) {
        return concatFive(a, b, c, d, e);
    }

    public static String joinTimeDays(String a, String b, String c, String d, String e) {
        return concatFive(a, b, c, d, e);
    }

    /** text + outer + key + inner + value, e.g. one more "type:number" entry of a list. */
    public static String appendEntry(String text, String outer, String key, String inner, String value) {
        return concatFive(text, outer, key, inner, value);
    }

    /** prefix followed by n, e.g. "-" and 5 give "-5". */
    public static String concatInt(String prefix, int n) {
        return prefix + n;
    }

    public static String joinNumber(String prefix, int n) {
        return concatInt(prefix, n);
    }

    public static String prefixNumber(String prefix, int n) {
        return concatInt(prefix, n);
    }

    public static String prefixed(String prefix, int n) {
        return concatInt(prefix, n);
    }

    public static String numberWithSuffix(int n, String suffix) {
        return n + suffix;
    }

    /** A builder holding a then b, for the caller to append to. */
    public static StringBuilder builderOf(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder builderWith(String a, String b) {
        return builderOf(a, b);
    }

    public static StringBuilder join(String a, String b) {
        return builderOf(a, b);
    }

    public static StringBuilder newBuilder(String a, String b) {
        return builderOf(a, b);
    }

    public static StringBuilder concatWithSeparator(String a, String b) {
        return builderOf(a, b);
    }

    public static StringBuilder newBuilderWithDay(int day, String separator) {
        return new StringBuilder().append(day).append(separator);
    }

    /**
     * Drops the last count characters and keeps from start on, e.g. "a,b," with 1 and 0 gives
     * "a,b".
     */
    public static String dropLast(String text, int count, int start) {
        return text.substring(start, text.length() - count);
    }

    public static String dropEnd(String text, int count, int start) {
        return dropLast(text, count, start);
    }

    public static String trimEnd(String text, int count, int start) {
        return dropLast(text, Math.abs(count), start);
    }

    public static String trimTail(String text, int count, int start) {
        return dropLast(text, count, start);
    }

    public static String slice(String text, int count, int start) {
        return dropLast(text, count, start);
    }

    public static String appendWithSeparator(StringBuilder builder, String text, String separator) {
        builder.append(text);
        builder.append(separator);
        return builder.toString();
    }

    /** Appends the user's name, e.g. the last one of a ", "-separated list of names. */
    public static String appendName(UserSettings user, StringBuilder builder) {
        builder.append(user.getUserName());
        return builder.toString();
    }

    public static String appendUser(UserSettings user, StringBuilder builder) {
        return appendName(user, builder);
    }

    public static String appendUserName(UserSettings user, StringBuilder builder) {
        return appendName(user, builder);
    }

    /** Appends the user's id and separator, building a list of ids such as "id1 id2 ". */
    public static String appendId(UserSettings user, StringBuilder builder, String separator) {
        builder.append(user.getUserID());
        builder.append(separator);
        return builder.toString();
    }

    public static String appendIdWithSeparator(UserSettings user, StringBuilder builder, String separator) {
        return appendId(user, builder, separator);
    }

    public static String appendUserId(UserSettings user, StringBuilder builder, String separator) {
        return appendId(user, builder, separator);
    }

    public static String appendUserName(UserSettings user, StringBuilder builder, String separator) {
        return appendId(user, builder, separator);
    }

    public static String appendUserAndText(UserSettings user, StringBuilder builder, String separator) {
        return appendId(user, builder, separator);
    }

    public static String appendUserWithSuffix(UserSettings user, StringBuilder builder, String separator) {
        return appendId(user, builder, separator);
    }

    /** Shows the number of members beyond max, e.g. " +3", in view. */
    public static void appendOverflowCount(int count, int max, StringBuilder builder, String suffix, TextView view) {
        builder.append(count - max);
        builder.append(suffix);
        view.setText(builder.toString());
    }

    /**
     * Adds the cancel button and shows the dialog (so its buttons exist for the caller to take
     * over).
     */
    public static AlertDialog addCancelButton(AlertDialog.Builder withButtons, int cancelRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder, boolean cancelOnTouchOutside) {
        withButtons.setNegativeButton(cancelRes, listener);
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    public static AlertDialog createDialog(AlertDialog.Builder withButtons, int cancelRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder, boolean cancelOnTouchOutside) {
        return addCancelButton(withButtons, cancelRes, listener, builder, cancelOnTouchOutside);
    }

    public static void tintIcons(ThemeHelper helper, int icon1, int icon2, int icon3, int icon4) {
        helper.setIconTint(icon1);
        helper.setIconTint(icon2);
        helper.setIconTint(icon3);
        helper.setIconTint(icon4);
    }

    /** The theme's navigation (back) icon on the toolbar. */
    public static void styleToolbar(Resources resources, Toolbar toolbar) {
        toolbar.setNavigationIcon(resources.getDrawable(ThemeHelper.getNavIconId()));
    }

    public static void applyToolbarStyle(Resources resources, Toolbar toolbar) {
        styleToolbar(resources, toolbar);
    }

    public static void tintToolbar(Resources resources, Toolbar toolbar) {
        styleToolbar(resources, toolbar);
    }

    /** Rounds the corners of drawable and returns a new, empty state list for the caller to fill. */
    public static StateListDrawable createStateList(GradientDrawable drawable, float[] radii) {
        drawable.setCornerRadii(radii);
        return new StateListDrawable();
    }

    public static StateListDrawable createStateDrawable(GradientDrawable drawable, float[] radii) {
        return createStateList(drawable, radii);
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveInt(SharedPreferences prefs, String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
