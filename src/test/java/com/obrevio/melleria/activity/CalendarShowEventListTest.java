package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** J18 (the day list) and J22 (copy and paste an event from it to another day). */
@RunWith(RobolectricTestRunner.class)
public class CalendarShowEventListTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    static String key(GregorianCalendar day) {
        return String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
    }

    /** The month page's day tap: the day's key and the members the calendar shows. */
    public static CalendarShowEventList openDay(GregorianCalendar day, String showWho) {
        Intent intent = new Intent(Cal.app(), CalendarShowEventList.class);
        Bundle bundle = new Bundle();
        bundle.putString("date", key(day));
        bundle.putString("showwhouserid", showWho);
        intent.putExtras(bundle);
        return Cal.show(CalendarShowEventList.class, intent);
    }

    static ArrayList<String> titles(ArrayList<CalendarItem> items) {
        ArrayList<String> titles = new ArrayList<>();
        for (CalendarItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void dayListShowsTheShownMembersEventsOfThatDayAndAddsOnIt() {
        UserSettings me = Cal.family();
        UserSettings bob = Cal.other(me);
        Cal.event(me, "Dentist", Cal.today(10), me.getUserEmail());
        Cal.event(me, "Football", Cal.today(16), bob.getUserEmail());
        GregorianCalendar tomorrow = Cal.today(9);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Cal.event(me, "Swimming", tomorrow, bob.getUserEmail());

        CalendarShowEventList list = openDay(Cal.today(0), bob.getUserEmail());
        assertEquals("[Football]", titles(list.events).toString());
        assertEquals(1, list.listView.getAdapter().getCount());

        list.addButton.performClick();
        Intent editor = Cal.nextStarted();
        assertEquals(CircleEvent.class.getName(), editor.getComponent().getClassName());
        GregorianCalendar start = (GregorianCalendar) editor.getSerializableExtra("calendar");
        assertEquals(key(Cal.today(0)), key(start));
    }

    @Test
    public void copiedEventIsPastedOnAnotherDayAtTheSameTime() {
        UserSettings me = Cal.family();
        Cal.event(me, "Dentist", Cal.today(10), me.getUserEmail());
        CalendarShowEventList today = openDay(Cal.today(0), me.getUserEmail());
        CalendarItem dentist = today.events.get(0);
        today.onEventAction(1, today.listView, dentist, dentist.getBegin(), 0, 0);
        today.popupWindow.getContentView().findViewById(R.id.copy_rl).performClick();
        assertNotNull(MyApplication.copyevent);

        GregorianCalendar target = Cal.today(0);
        target.add(Calendar.DAY_OF_MONTH, 3);
        CalendarShowEventList other = openDay(target, me.getUserEmail());
        other.onEventAction(0, other.listView, null, target.getTimeInMillis(), 0, 0);
        other.popupWindow.getContentView().findViewById(R.id.paste_rl).performClick();
        Intent paste = Cal.nextStarted();
        assertEquals(CircleEvent.class.getName(), paste.getComponent().getClassName());
        CircleEvent editor = Cal.show(CircleEvent.class, paste);
        Cal.clickToolbar(editor.toolbar, R.id.save_rl);

        ArrayList<CalendarItem> saved = Cal.store().getEvents(me.getCircleID());
        assertEquals(2, saved.size());
        GregorianCalendar pasted = Cal.today(10);
        pasted.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(Cal.today(10).getTimeInMillis(), saved.get(0).getRepeatStartTime());
        assertEquals(pasted.getTimeInMillis(), saved.get(1).getRepeatStartTime());
        assertEquals("Dentist", saved.get(1).getTitle());
        assertTrue(!saved.get(0).getEventID().equals(saved.get(1).getEventID()));
        assertEquals(1, openDay(target, me.getUserEmail()).events.size());
    }

    @Test
    public void birthdaysStayOutOfTheDayListWithoutGold() {
        UserSettings me = Cal.family();
        Cal.event(me, "Dentist", Cal.today(10), me.getUserEmail());
        GregorianCalendar born = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
        born.clear();
        born.set(1990, Cal.today(0).get(Calendar.MONTH), Cal.today(0).get(Calendar.DAY_OF_MONTH));
        com.obrevio.melleria.dao.BirthdayRecord birthday = new com.obrevio.melleria.dao.BirthdayRecord();
        birthday.setCircleID(me.getCircleID());
        birthday.setBirthdayName("Grandma");
        birthday.setBirthdayDate(born.getTimeInMillis());
        birthday.setIsDelete(0);
        Cal.store().insertBirthday(birthday, true, me.getUserEmail(), me.getUserName());
        assertEquals(1, Cal.store().getBirthdays(me.getCircleID()).size());

        CalendarShowEventList list = openDay(Cal.today(0), me.getUserEmail());
        assertEquals("[Dentist]", titles(list.events).toString());
    }
}
