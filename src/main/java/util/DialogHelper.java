/*
 * Wraps short chains of AlertDialog.Builder, Toolbar, EditText, StringBuilder and
 * GregorianCalendar calls, so a screen makes one static call per chain. Dialogs are built in two
 * steps: the first buildDialog sets the view, title and positive button, and the second adds the
 * negative button and shows the dialog. The StringBuilder helpers change the builder passed in and
 * return all of its text so far, so repeated calls on one builder grow a list. The class has no
 * fields and keeps nothing between calls.
 */
package util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ThemeHelper;

import java.util.GregorianCalendar;

/**
 * Short dialog, text and toolbar snippets shared by the screens; each method is a fixed sequence
 * of calls. Several names stand for the same snippet, as the screens call them.
 */
public final class DialogHelper {

    /**
     * Sets view, title and positive button on builder and returns it for the caller to add the
     * negative button.
     */
    public static AlertDialog.Builder buildDialog(AlertDialog.Builder builder, View view, int titleRes, int okRes,
            DialogInterface.OnClickListener listener) {
        // Each setter returns the same builder, so the returned value is builder itself and the
        // caller may chain on either reference.
        return builder.setView(view).setTitle(titleRes).setPositiveButton(okRes, listener);
    }

    /**
     * Alias of the view-title-positive buildDialog; it and the two below differ only in name, so
     * changes belong in buildDialog.
     */
    public static AlertDialog.Builder createDialogWithView(AlertDialog.Builder builder, View view, int titleRes, int okRes,
            DialogInterface.OnClickListener listener) {
        return buildDialog(builder, view, titleRes, okRes, listener);
    }

    public static AlertDialog.Builder withViewTitleOk(AlertDialog.Builder builder, View view, int titleRes, int okRes,
            DialogInterface.OnClickListener listener) {
        return buildDialog(builder, view, titleRes, okRes, listener);
    }

    public static AlertDialog.Builder setupViewBuilder(AlertDialog.Builder builder, View view, int titleRes, int okRes,
            DialogInterface.OnClickListener listener) {
        return buildDialog(builder, view, titleRes, okRes, listener);
    }

    /**
     * Adds the negative button and shows the dialog; its buttons exist only once shown, so the
     * caller can then take over the positive one.
     */
    public static AlertDialog buildDialog(AlertDialog.Builder withButtons, int negativeRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder) {
        // The negative button is set on withButtons but builder is the one shown, so the button
        // appears on the dialog only when both arguments are the same builder.
        withButtons.setNegativeButton(negativeRes, listener);
        // show() creates and displays the dialog in one call, so this must run on the UI thread
        // while the window is still attached.
        return builder.show();
    }

    /**
     * This and every show-style method down to setNegativeAndShow pass their arguments unchanged
     * to the showing buildDialog.
     */
    public static AlertDialog showWithNegativeButton(AlertDialog.Builder withButtons, int negativeRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder) {
        return buildDialog(withButtons, negativeRes, listener, builder);
    }

    public static AlertDialog createDialog(AlertDialog.Builder withButtons, int negativeRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder) {
        return buildDialog(withButtons, negativeRes, listener, builder);
    }

    public static AlertDialog createAlertDialog(AlertDialog.Builder withButtons, int negativeRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder) {
        return buildDialog(withButtons, negativeRes, listener, builder);
    }

    public static AlertDialog createConfirmDialog(AlertDialog.Builder withButtons, int negativeRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder) {
        return buildDialog(withButtons, negativeRes, listener, builder);
    }

    public static AlertDialog createCancelDialog(AlertDialog.Builder withButtons, int negativeRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder) {
        return buildDialog(withButtons, negativeRes, listener, builder);
    }

    public static AlertDialog createWithCancel(AlertDialog.Builder withButtons, int negativeRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder) {
        return buildDialog(withButtons, negativeRes, listener, builder);
    }

    public static AlertDialog buildConfirmDialog(AlertDialog.Builder withButtons, int negativeRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder) {
        return buildDialog(withButtons, negativeRes, listener, builder);
    }

    public static AlertDialog addConfirmButton(AlertDialog.Builder withButtons, int negativeRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder) {
        return buildDialog(withButtons, negativeRes, listener, builder);
    }

    public static AlertDialog showDialog(AlertDialog.Builder withButtons, int negativeRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder) {
        return buildDialog(withButtons, negativeRes, listener, builder);
    }

    public static AlertDialog setNegativeAndShow(AlertDialog.Builder withButtons, int negativeRes,
            DialogInterface.OnClickListener listener, AlertDialog.Builder builder) {
        return buildDialog(withButtons, negativeRes, listener, builder);
    }

    /** The theme's navigation (back) icon on the toolbar. */
    public static void styleToolbar(Resources resources, Toolbar toolbar) {
        // Resources.getDrawable throws Resources.NotFoundException if ThemeHelper returns an id
        // these resources lack.
        toolbar.setNavigationIcon(resources.getDrawable(ThemeHelper.getNavIconId()));
    }

    /**
     * Both toolbar aliases only call styleToolbar.
     */
    public static void setupToolbar(Resources resources, Toolbar toolbar) {
        styleToolbar(resources, toolbar);
    }

    public static void applyToolbarStyle(Resources resources, Toolbar toolbar) {
        styleToolbar(resources, toolbar);
    }

    public static boolean textEquals(EditText edit, String text) {
        // The comparison is exact and case-sensitive; a null text yields false rather than an
        // exception, since String.equals(null) is false.
        return edit.getText().toString().equals(text);
    }

    public static boolean isTextEqual(EditText edit, String text) {
        return textEquals(edit, text);
    }

    /**
     * Same exact comparison as textEquals, as are isEmpty and isTextEmpty: true only when the
     * field holds exactly text, so an empty field matches only an empty text.
     */
    public static boolean isEmptyText(EditText edit, String text) {
        return textEquals(edit, text);
    }

    public static boolean isEmpty(EditText edit, String text) {
        return textEquals(edit, text);
    }

    public static boolean isTextEmpty(EditText edit, String text) {
        return textEquals(edit, text);
    }

    public static String concat(String a, String b, String c) {
        // String concatenation turns a null argument into the text null; for example,
        // concat("Ann", ", ", null) gives "Ann, null".
        return a + b + c;
    }

    public static String joinNames(String a, String b, String c) {
        return concat(a, b, c);
    }

    /** A builder holding a, b and c, for the caller to append to. */
    public static StringBuilder builderOf(String a, String b, String c) {
        // StringBuilder.append of a null String also appends the text null, matching concat.
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder labelBuilder(String label, int n, String separator) {
        // For example, label "Week ", n 3 and separator ": " give a builder holding "Week 3: ".
        return new StringBuilder().append(label).append(n).append(separator);
    }

    /** A builder holding n then text, e.g. "5 " before a unit. */
    public static StringBuilder numberBuilder(int n, String text) {
        // n is appended as its decimal digits, so -2 and " days" give "-2 days"; the three aliases
        // below call this unchanged.
        return new StringBuilder().append(n).append(text);
    }

    public static StringBuilder numberWithSeparator(int n, String text) {
        return numberBuilder(n, text);
    }

    public static StringBuilder numberWithSuffix(int n, String text) {
        return numberBuilder(n, text);
    }

    public static StringBuilder formatNumber(int n, String text) {
        return numberBuilder(n, text);
    }

    public static String appendWithSeparator(StringBuilder builder, String text, String separator) {
        // builder is changed in place, and the return is all of its text so far, not just the
        // added part; for example, builder "Ann, " with "Bob" and ", " returns "Ann, Bob, ".
        builder.append(text);
        builder.append(separator);
        return builder.toString();
    }

    /**
     * This and the four aliases below pass their arguments unchanged to appendWithSeparator.
     */
    public static String appendBoth(StringBuilder builder, String text, String separator) {
        return appendWithSeparator(builder, text, separator);
    }

    public static String appendSeparated(StringBuilder builder, String text, String separator) {
        return appendWithSeparator(builder, text, separator);
    }

    public static String appendTwo(StringBuilder builder, String text, String separator) {
        return appendWithSeparator(builder, text, separator);
    }

    public static String appendWithSuffix(StringBuilder builder, String text, String separator) {
        return appendWithSeparator(builder, text, separator);
    }

    public static String appendTo(StringBuilder builder, String text, String separator) {
        return appendWithSeparator(builder, text, separator);
    }

    public static String joinInto(StringBuilder builder, String a, String b, String c) {
        // a, b and c are added after the existing content in order, so buildPath(new
        // StringBuilder("x/"), "a", "/", "b") returns "x/a/b".
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static String buildPath(StringBuilder builder, String a, String b, String c) {
        return joinInto(builder, a, b, c);
    }

    /** Appends the user's name and separator, e.g. one entry of "Ann, Bob". */
    public static String appendName(UserSettings user, StringBuilder builder, String separator) {
        // getUserName is called on user directly, so a null user throws NullPointerException; a
        // null name is appended as the text null.
        builder.append(user.getUserName());
        builder.append(separator);
        return builder.toString();
    }

    /**
     * The three name aliases pass their arguments to appendName without change.
     */
    public static String appendUser(UserSettings user, StringBuilder builder, String separator) {
        return appendName(user, builder, separator);
    }

    public static String appendUserName(UserSettings user, StringBuilder builder, String separator) {
        return appendName(user, builder, separator);
    }

    public static String appendNameWithSeparator(UserSettings user, StringBuilder builder, String separator) {
        return appendName(user, builder, separator);
    }

    /** Shows the number of members beyond max, e.g. " +3", in view. */
    public static void setCountText(int count, int max, StringBuilder builder, String suffix, TextView view) {
        // count - max is the number left out; with count 5 and max 2 on a builder holding " +",
        // the view shows " +3", and a count not above max shows zero or a negative number.
        builder.append(count - max);
        builder.append(suffix);
        // The view receives the whole builder text, including anything appended before this call.
        view.setText(builder.toString());
    }

    /**
     * setMoreCount, setOverflowCount and appendOverflow only pass their arguments to setCountText.
     */
    public static void setMoreCount(int count, int max, StringBuilder builder, String suffix, TextView view) {
        setCountText(count, max, builder, suffix, view);
    }

    public static void setOverflowCount(int count, int max, StringBuilder builder, String suffix, TextView view) {
        setCountText(count, max, builder, suffix, view);
    }

    public static void appendOverflow(int count, int max, StringBuilder builder, String suffix, TextView view) {
        setCountText(count, max, builder, suffix, view);
    }

    /** Sets dst's toField to src's fromField and returns src's getField for the caller to set. */
    public static int copyFieldAndGet(GregorianCalendar src, int fromField, GregorianCalendar dst, int toField, int getField) {
        // The calendar is lenient by default, so copying DAY_OF_MONTH 31 into a February dst rolls
        // it into March when dst is next read.
        dst.set(toField, src.get(fromField));
        // getField is read from src, not dst, so the copy above does not change it; for example,
        // fromField MONTH and getField DAY_OF_MONTH copy the month and return src's day.
        return src.get(getField);
    }

    /**
     * computeDay and computeMaxDay only do this copy and read; they compute nothing of their own.
     */
    public static int computeDay(GregorianCalendar src, int fromField, GregorianCalendar dst, int toField, int getField) {
        return copyFieldAndGet(src, fromField, dst, toField, getField);
    }

    public static int computeMaxDay(GregorianCalendar src, int fromField, GregorianCalendar dst, int toField, int getField) {
        return copyFieldAndGet(src, fromField, dst, toField, getField);
    }
}
