package app.util;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.obrevio.melleria.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Month and weekday names from the app's string arrays, the privacy marker of an item, and the
 * keys of the cloud services (placeholders: the real values are set for the service in use).
 */
public final class MonthNames {

    /** Cognito identity pool used by the AWS clients. */
    public static final String IDENTITY_POOL_ID = "us-east-1:00000000-0000-0000-0000-000000000000";
    /** Mandrill API key for the notification e-mails. */
    public static final String MANDRILL_KEY = "MANDRILL_KEY_PLACEHOLDER";

    /** Full month name for a zero-based month (Calendar.MONTH). */
    public static String getMonthName(int month, Context context) {
        return context.getResources().getStringArray(R.array.monthStringsall)[month];
    }

    public static String getName(int month, Context context) {
        return getMonthName(month, context);
    }

    public static String monthName(int month, Context context) {
        return getMonthName(month, context);
    }

    /** Short month name for a zero-based month. */
    public static String getMonthShortName(int month, Context context) {
        return context.getResources().getStringArray(R.array.monthStringsshort)[month];
    }

    /** Weekday name for Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday). */
    public static String getWeekdayName(int dayOfWeek, Context context) {
        return context.getResources().getStringArray(R.array.weekstringall)[dayOfWeek - 1];
    }

    public static String dayOfWeekName(int dayOfWeek, Context context) {
        return getWeekdayName(dayOfWeek, context);
    }

    /** First and last day of the quarter that holds the given date. */
    public static Pair<GregorianCalendar, GregorianCalendar> getQuarterRange(GregorianCalendar date) {
        GregorianCalendar start = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH) / 3 * 3, 1);
        GregorianCalendar end = (GregorianCalendar) start.clone();
        end.add(Calendar.MONTH, 3);
        end.add(Calendar.DATE, -1);
        return new Pair<>(start, end);
    }

    /** The privacy field holds "1" for a private item, which shows the lock icon. */
    public static void setPrivacyIcon(ImageView icon, String privacy) {
        icon.setVisibility("1".equals(privacy) ? View.VISIBLE : View.GONE);
    }

    public static void bindPrivacy(ImageView icon, String privacy) {
        setPrivacyIcon(icon, privacy);
    }

    public static void showPrivacyIcon(RemoteViews views, String privacy) {
        views.setViewVisibility(R.id.privacy_iv, "1".equals(privacy) ? View.VISIBLE : View.GONE);
    }

    public static void applyColorTag(RemoteViews views, String privacy) {
        showPrivacyIcon(views, privacy);
    }

    /** JSON array text to a list of cls. */
    public static ArrayList<?> parseList(Class<?> cls, String json) {
        return new ArrayList<>(JSON.parseArray(json, cls));
    }

    public static boolean hasUpperCase(String s) {
        return s != null && !s.equals(s.toLowerCase());
    }

    /** True when the e-mail differs from its lowercased form, so the exact spelling is queried first. */
    public static boolean checkEmail(String email) {
        return hasUpperCase(email);
    }

    public static boolean isValid(String email) {
        return hasUpperCase(email);
    }

    public static String getIdentityPoolId(Context context) {
        return IDENTITY_POOL_ID;
    }

    public static String getMandrillKey(Context context) {
        return MANDRILL_KEY;
    }
}
