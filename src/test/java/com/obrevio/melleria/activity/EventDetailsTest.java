package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J21 (phone): a reminder added on the event's details screen is saved when leaving it with Back. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    @Test
    public void aReminderAddedInTheDetailsIsSavedOnBack() {
        UserSettings me = Cal.family();
        Cal.event(me, "Dentist", Cal.today(10), null);
        ArrayList<CalendarItem> today = Cal.store().getEventsInRange(me.getCircleID(), me.getUserEmail(),
                Cal.today(0).getTimeInMillis(), Cal.today(23).getTimeInMillis(), null, false, Cal.zone());
        Intent intent = new Intent(Cal.app(), EventDetails.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventdao", today.get(0));
        intent.putExtras(bundle);
        EventDetails details = Cal.show(EventDetails.class, intent);

        details.addRemindButton.performClick();
        Cal.idle();
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(details.isFinishing());
        assertEquals(1, shadowOf(details).getResultCode());
        String alarms = Cal.store().getEvents(me.getCircleID()).get(0).getAlarmsString();
        assertEquals(1, alarms.trim().split(" ").length);
        assertTrue(alarms, alarms.startsWith("0:"));
        assertTrue(MyApplication.needupdate);
    }
}
