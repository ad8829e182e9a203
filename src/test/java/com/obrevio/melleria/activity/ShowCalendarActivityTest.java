package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ExpandableListView;

import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.TextCountPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J24: the phone's own calendars are listed by account and each can be hidden from the app. */
@RunWith(RobolectricTestRunner.class)
public class ShowCalendarActivityTest {

    /** The device's calendar store with two calendars of one account (the Android OS part). */
    public static final class DeviceCalendars extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = {CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME,
                    CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.Calendars.NAME,
                    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.CALENDAR_COLOR,
                    CalendarContract.Calendars.VISIBLE, CalendarContract.Calendars.SYNC_EVENTS,
                    CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL};
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPath() != null && uri.getPath().startsWith("/calendars")) {
                cursor.addRow(new Object[]{7, "ann@gmail.com", "com.google", "Family", "Family", 0xff3366cc, 1, 1, 700});
                cursor.addRow(new Object[]{8, "ann@gmail.com", "com.google", "Work", "Work", 0xffcc3366, 0, 1, 700});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Cal.reset();
        Robolectric.setupContentProvider(DeviceCalendars.class, CalendarContract.AUTHORITY);
    }

    static int savedVisibility(String calendarId) {
        ArrayList<TextCountPair> saved = Cal.store().getCalendars();
        for (TextCountPair p : saved) {
            if (p.label.equals(calendarId)) {
                return p.count;
            }
        }
        return -1;
    }

    @Test
    public void tappingACalendarHidesItAndTappingAgainShowsIt() {
        Cal.family();
        ShowCalendarActivity screen = Cal.show(ShowCalendarActivity.class, new Intent(Cal.app(), ShowCalendarActivity.class));
        assertEquals("[ann@gmail.com]", screen.accountNames.toString());
        assertEquals(2, screen.eventsByAccount.get("ann@gmail.com").size());
        assertEquals("the device's visible calendar shows", 1, screen.eventsByAccount.get("ann@gmail.com").get(0).getFamcalvisible());
        assertEquals("a calendar the device hides stays hidden", 0, screen.eventsByAccount.get("ann@gmail.com").get(1).getFamcalvisible());

        ExpandableListView list = screen.calendarListView;
        View family = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        list.performItemClick(family, 1, 0);
        assertEquals(0, savedVisibility("7"));
        assertEquals(0, screen.eventsByAccount.get("ann@gmail.com").get(0).getFamcalvisible());
        assertTrue(MyApplication.needupdate);

        family = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        list.performItemClick(family, 1, 0);
        assertEquals(1, savedVisibility("7"));
    }
}
