/*
 * Tests that an event's details screen, opened from its reminder notification, keeps reminders
 * when closed. Each test stores a one-hour event with alarms and calls EventReceiver directly with
 * the notification action, event id and start time. It then opens the posted notification's
 * content intent as the user would. The details screen is closed through the toolbar's navigation
 * button, and the event's alarm string is read back from the store. One test adds a reminder and
 * expects it appended; the other expects six existing reminders kept unchanged.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.notification.EventReceiver;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * J21 (phone): a touch on an event's reminder notification opens its details screen; a reminder
 * added there is saved when the screen is closed with its Done button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class EventDetailsTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    @Test
    public void aReminderAddedInTheDetailsIsSavedOnDone() {
        UserSettings me = Cal.family();
        GregorianCalendar start = new GregorianCalendar(Cal.zone());
        // Rounds now down to whole minutes and adds 120, so 10:07:42 gives a start of 12:07:00
        // with zero seconds.
        start.setTimeInMillis((System.currentTimeMillis() / 60000 + 120) * 60000);
        CalendarItem dentist = Cal.event(me, "Dentist", start, null);
        // Cal.event stores an empty alarm string, so the alarm is set afterwards and the stored
        // row rewritten with updateEvent2.
        dentist.setAlarmsString("0:0:-30");
        Cal.store().updateEvent2(dentist, me.getUserEmail(), me.getUserName());

        // the reminder's alarm goes off; the user touches its notification
        new EventReceiver().onReceive(Ui.app(), new Intent(Ui.app(), EventReceiver.class).setAction("circleeventnotification")
                .putExtra("eventid", dentist.getEventID()).putExtra("starttime", dentist.getRepeatStartTime()));
        NotificationManager manager = (NotificationManager) Ui.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted; its content intent's saved intent is what the
        // touch would start.
        assertEquals(1, shown.size());
        Ui.open(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        EventDetails details = (EventDetails) Ui.follow(5);
        Ui.shot(details, "calendar-eventdetails-phone");

        Ui.tap(details.addRemindButton);
        Ui.tapText(Cal.dialog(), "1 hour before");
        // The navigation button serves as Done; closing through it is what saves the added
        // reminder.
        Ui.tap(navigation(details));

        assertTrue(details.isFinishing());
        // The new "1 hour before" entry, stored as 0:-1:0, follows the existing one,
        // space-separated; trim leaves only entries and order to compare.
        assertEquals("0:0:-30 0:-1:0", Cal.store().getEvents(me.getCircleID()).get(0).getAlarmsString().trim());
        // Saving also raises MyApplication.needupdate.
        assertTrue(MyApplication.needupdate);
    }

    @Test
    public void allSixRemindersOfAnEventAreKeptWhenItsDetailsAreClosed() {
        UserSettings me = Cal.family();
        GregorianCalendar start = new GregorianCalendar(Cal.zone());
        start.setTimeInMillis((System.currentTimeMillis() / 60000 + 120) * 60000);
        CalendarItem party = Cal.event(me, "Party", start, null);
        // Six space-separated entries, the full set this test expects the screen to hold; closing
        // without changes must keep all of them in order.
        String alarms = "0:0:-5 0:0:-10 0:0:-15 0:0:-30 0:-1:0 -1:0:0";
        party.setAlarmsString(alarms);
        Cal.store().updateEvent2(party, me.getUserEmail(), me.getUserName());

        new EventReceiver().onReceive(Ui.app(), new Intent(Ui.app(), EventReceiver.class).setAction("circleeventnotification")
                .putExtra("eventid", party.getEventID()).putExtra("starttime", party.getRepeatStartTime()));
        NotificationManager manager = (NotificationManager) Ui.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Ui.open(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        EventDetails details = (EventDetails) Ui.follow(5);
        Ui.tap(navigation(details));

        assertTrue(details.isFinishing());
        assertEquals(alarms, Cal.store().getEvents(me.getCircleID()).get(0).getAlarmsString().trim());
    }

    /**
     * Takes the toolbar's first ImageButton as its navigation button, and fails the test if the
     * toolbar shows none.
     */
    static View navigation(EventDetails details) {
        for (View v : Ui.all(details.toolbar)) {
            if (v instanceof android.widget.ImageButton) {
                return v;
            }
        }
        throw new AssertionError("the toolbar shows no navigation button");
    }
}
