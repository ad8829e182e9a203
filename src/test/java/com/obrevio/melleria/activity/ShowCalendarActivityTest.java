/*
 * Backs the device calendar store with in-test content providers and walks from the main screen's
 * drawer through Settings and General to the device-calendar list. The first provider serves two
 * calendars of one account, one hidden on the device, plus event instances filtered by the queried
 * time range; tapping a listed calendar must flip whether its events appear in the app's days. The
 * second serves calendars of two accounts interleaved, and every one of them must be listed.
 * Preference titles are looked up by key so the taps follow the text actually shown.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.ReadOnlyProvider;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * J24: from the drawer's settings, General, "show which calendars": the phone's own calendars are
 * listed by account, and touching one shows its events in the app's days or hides them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class ShowCalendarActivityTest {
    /**
     * Milliseconds in a minute, 60,000, used for event lengths.
     */
    static final long MINUTE = 60 * 1000L;

    /** The device's calendar store (the Android OS part): two calendars of one account, the second hidden on the device. */
    public static final class DeviceCalendars extends ReadOnlyProvider {
        /**
         * Event start times the test sets before the app queries; static because Robolectric
         * builds the provider instance, not the test.
         */
        static long standup;
        static long review;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String> path = uri.getPathSegments();
            // A calendars query gets the calendar list; any other URI is answered as an instances
            // query.
            if (path.get(0).equals("calendars")) {
                MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME,
                        CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.Calendars.NAME,
                        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.CALENDAR_COLOR,
                        CalendarContract.Calendars.VISIBLE, CalendarContract.Calendars.SYNC_EVENTS,
                        CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL});
                c.addRow(new Object[]{7, "ann@gmail.com", "com.google", "Family", "Family", 0xff3366cc, 1, 1, 700});
                // VISIBLE is 0 here, so the Work calendar starts hidden.
                c.addRow(new Object[]{8, "ann@gmail.com", "com.google", "Work", "Work", 0xffcc3366, 0, 1, 700});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.CALENDAR_ID,
                    CalendarContract.Instances.TITLE, CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.EVENT_LOCATION,
                    CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END});
            // Instance URIs carry the range as path segments after instances/when: index 2 is the
            // begin and index 3 the end, in epoch milliseconds.
            long from = Long.parseLong(path.get(2));
            long to = Long.parseLong(path.get(3));
            Object[][] rows = {{70, 7, "Standup", "", "", 0, standup, standup + 30 * MINUTE},
                    {80, 8, "Review", "", "", 0, review, review + 60 * MINUTE}};
            for (Object[] row : rows) {
                // Keeps an event that overlaps the range: it begins no later than the range's end
                // and ends no earlier than its start. Example: Standup from 9:00 to 9:30 overlaps
                // a range running from midnight to the next midnight, so it is returned.
                if ((Long) row[6] <= to && (Long) row[7] >= from) {
                    c.addRow(row);
                }
            }
            return c;
        }
    }

    @Before
    public void setUp() throws Exception {
        Cal.reset();
        // Registers the first provider under the calendar authority for every test; the
        // interleaved test registers its own over it.
        Robolectric.setupContentProvider(DeviceCalendars.class, CalendarContract.AUTHORITY);
        // the user allowed the app to read the phone's calendars
        shadowOf(Ui.app()).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
    }

    @Test
    public void touchingACalendarShowsOrHidesItsEvents() {
        // Standup at 9 today and Review at 14 today, read by the provider on each query.
        DeviceCalendars.standup = Cal.today(9).getTimeInMillis();
        DeviceCalendars.review = Cal.today(14).getTimeInMillis();
        UserSettings me = Cal.family();
        // what the general settings' "use_local" switch stores
        me.setIsShowLocalCal(1);
        Cal.store().updateUser(me);
        // Before any tap only Standup shows, since its Family calendar is visible and Work is not.
        assertEquals("[Standup]", Cal.titlesOn(Cal.today(0), me).toString());

        Activity main = Family.launchToMain();
        Family.openDrawer(main);
        Ui.tap(main.findViewById(R.id.setting_rl));
        Activity settings = Ui.follow(5);
        // The General row is found by the preference's shown title, not by a fixed string.
        Ui.tapText(settings.getWindow().getDecorView(), title(settings, "setting_general"));
        Activity general = Ui.follow(5);
        Ui.tapText(general.getWindow().getDecorView(), title(general, "showwhichclaendar"));
        ShowCalendarActivity screen = (ShowCalendarActivity) Ui.follow(5);
        Ui.shot(screen, "calendar-device-calendars-phone");

        Ui.tapText(screen.calendarListView, "Work");
        // Touching Work makes its Review event appear beside Standup and raises the app's
        // needupdate flag.
        assertEquals("[Standup, Review]", Cal.titlesOn(Cal.today(0), me).toString());
        assertTrue(MyApplication.needupdate);
        Ui.tapText(screen.calendarListView, "Family");
        // Touching Family then hides Standup, leaving only Review.
        assertEquals("[Review]", Cal.titlesOn(Cal.today(0), me).toString());
    }

    /** The device's calendar store listing the calendars of two accounts in turn, not grouped. */
    public static final class InterleavedCalendars extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME,
                    CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.Calendars.NAME,
                    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.CALENDAR_COLOR,
                    CalendarContract.Calendars.VISIBLE, CalendarContract.Calendars.SYNC_EVENTS,
                    CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL});
            // Only a calendars query gets rows; any other URI, such as an instances query,
            // receives the empty cursor, so no events come back.
            if (uri.getPathSegments().get(0).equals("calendars")) {
                // Rows come ann, bob, ann, so Ann's two calendars are not adjacent.
                c.addRow(new Object[]{7, "ann@gmail.com", "com.google", "Family", "Family", 0xff3366cc, 1, 1, 700});
                c.addRow(new Object[]{9, "bob@gmail.com", "com.google", "Football", "Football", 0xff33cc66, 1, 1, 700});
                c.addRow(new Object[]{8, "ann@gmail.com", "com.google", "Work", "Work", 0xffcc3366, 1, 1, 700});
            }
            return c;
        }
    }

    @Test
    public void calendarsOfAccountsListedInTurnAreAllShown() {
        // Replaces the provider registered in setUp for this test.
        Robolectric.setupContentProvider(InterleavedCalendars.class, CalendarContract.AUTHORITY);
        UserSettings me = Cal.family();
        me.setIsShowLocalCal(1);
        Cal.store().updateUser(me);

        Activity main = Family.launchToMain();
        Family.openDrawer(main);
        Ui.tap(main.findViewById(R.id.setting_rl));
        Activity settings = Ui.follow(5);
        Ui.tapText(settings.getWindow().getDecorView(), title(settings, "setting_general"));
        Activity general = Ui.follow(5);
        Ui.tapText(general.getWindow().getDecorView(), title(general, "showwhichclaendar"));
        ShowCalendarActivity screen = (ShowCalendarActivity) Ui.follow(5);

        List<String> shown = Ui.texts(screen.calendarListView);
        assertTrue(shown.toString(), shown.contains("Family") && shown.contains("Work") && shown.contains("Football"));
    }

    /** The title the settings screen shows for the preference with this key. */
    static String title(Activity screen, String key) {
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            // Only a preference fragment that holds the key supplies the title; the first match
            // wins.
            if (f instanceof PreferenceFragment && ((PreferenceFragment) f).findPreference(key) != null) {
                return ((PreferenceFragment) f).findPreference(key).getTitle().toString();
            }
        }
        // Reached only when no fragment on the screen has the key.
        throw new AssertionError("no preference " + key + " on " + screen);
    }
}
