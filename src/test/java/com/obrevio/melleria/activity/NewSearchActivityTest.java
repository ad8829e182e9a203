package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

/** J25: typing in the search box finds the family's events by their title. */
@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    static ArrayList<String> found(NewSearchActivity search) {
        ArrayList<String> titles = new ArrayList<>();
        for (ArrayList<CalendarItem> day : search.eventsByDate.values()) {
            for (CalendarItem item : day) {
                titles.add(item.getTitle());
            }
        }
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void typingFindsEveryMembersEventsWhoseTitleHoldsTheText() {
        UserSettings me = Cal.family();
        UserSettings bob = Cal.other(me);
        Cal.event(me, "Dentist", Cal.today(10), null);
        GregorianCalendar nextWeek = Cal.today(8);
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        Cal.event(bob, "Bob's dentist check", nextWeek, bob.getUserEmail());
        Cal.event(me, "Football", Cal.today(16), null);

        NewSearchActivity search = Cal.show(NewSearchActivity.class, new Intent(Cal.app(), NewSearchActivity.class));
        search.searchEditText.setText("dent");
        Cal.waitFor("the search", () -> search.searchTask.getStatus() == android.os.AsyncTask.Status.FINISHED);

        assertEquals("[Bob's dentist check, Dentist]", found(search).toString());
        assertEquals(2, search.eventCount);
    }
}
