/*
 * Robolectric tests for the search screen. Each seeds events, birthdays, anniversaries, tasks or
 * memos through Cal, opens NewSearchActivity and types a word. Each then waits until the screen's
 * searchTask reports FINISHED. Results are read from the activity's eventsByDate map and
 * eventCount, or, in the drawer test, from rows seen on screen after tab switches. Cal.reset runs
 * before each test, so every test seeds its own family.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;

/**
 * J25: the phone drawer's search finds an event, a task and a memo by a word; typing finds every
 * member's events by their title, birthdays and anniversaries by their name.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    /**
     * Flattens every date's items from eventsByDate into one list of titles and sorts it, so
     * assertions do not depend on date order. "Dentist" and "Bob's dentist check" come out as
     * [Bob's dentist check, Dentist], since B sorts before D.
     */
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

    /** Scrolls the list by finger until a row shows the words. */
    private static void seen(android.view.View list, String words) {
        // Makes at most five swipes and stops once a TextView containing the words has a visible
        // rect on screen. The final assertion runs either way.
        for (int i = 0; i < 5 && !Ui.all(list).stream().anyMatch(v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().contains(words) && v.getGlobalVisibleRect(new android.graphics.Rect())); i++) {
            Family.swipeUp(list);
        }
        Ui.assertSeen(Ui.withText(list, words));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneDrawerSearchFindsAnEventATaskAndAMemoByAWord() {
        UserSettings me = Cal.family();
        // The event, the task and the memo each contain "picnic" in some case, so one lowercase
        // query must match all three.
        Cal.event(me, "Picnic at the lake", Cal.today(10), null);
        TaskDao list = new TaskDao();
        // The task is filed in a list marked as a list and shown. The task points to it by taking
        // the list's local primary key as its foreign key.
        list.setTpIsList(true);
        list.setTpCircleID(me.getCircleID());
        list.setTpTitle("Weekend");
        list.setTpLocalPK(UUID.randomUUID().toString());
        list.setIsshowlist(1);
        list.setDataSpareField1(me.getUserEmail());
        list.setDataSpareField2("0");
        Cal.store().insertList(list, false, me.getUserEmail(), me.getUserName(), false);
        TaskDao task = new TaskDao();
        task.setTpCircleID(me.getCircleID());
        task.setTpLocalFK(list.getTpLocalPK());
        task.setTpTitle("Pack the picnic basket");
        task.setDataSpareField1(me.getUserEmail());
        task.setTpRecordDate(System.currentTimeMillis());
        Cal.store().insertTask(task, false, me.getUserEmail(), me.getUserName(), false);
        MemosTest.memo(me, "Picnic: bring lemonade");

        // This test reaches search from the main screen's drawer, while the others open
        // NewSearchActivity directly with Cal.show.
        Activity main = Family.launchToMain();
        Family.openDrawer(main);
        Ui.tap(main.findViewById(R.id.search_rl));
        NewSearchActivity search = (NewSearchActivity) Ui.follow(5);
        Ui.type(search.searchEditText, "picnic");
        // Unlike the other waits, this one checks searchTask for null before reading its status,
        // since the search is started by typing through the view.
        Cal.waitFor("the search", () -> search.searchTask != null && search.searchTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        Ui.shot(search, "search-events");
        Ui.assertSeen(Ui.withText(search.findViewById(R.id.search_lv), "Picnic at the lake"));
        Ui.tap(search.findViewById(R.id.todo_rl));
        seen(search.findViewById(R.id.note_lv), "Pack the picnic basket");
        Ui.tap(search.findViewById(R.id.meno_rl));
        Ui.shot(search, "search-memos");
        seen(search.findViewById(R.id.note_lv), "bring lemonade");
    }

    @Test
    public void typingFindsEveryMembersEventsWhoseTitleHoldsTheText() {
        UserSettings me = Cal.family();
        UserSettings bob = Cal.other(me);
        // Two events contain "dent" in different case and belong to different members; "Football"
        // must not match.
        Cal.event(me, "Dentist", Cal.today(10), null);
        GregorianCalendar nextWeek = Cal.today(8);
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        Cal.event(bob, "Bob's dentist check", nextWeek, bob.getUserEmail());
        Cal.event(me, "Football", Cal.today(16), null);

        NewSearchActivity search = Cal.show(NewSearchActivity.class, new Intent(Cal.app(), NewSearchActivity.class));
        search.searchEditText.setText("dent");
        Cal.waitFor("the search", () -> search.searchTask.getStatus() == android.os.AsyncTask.Status.FINISHED);

        // Finding the other member's event shows the search covers every member, and eventCount 2
        // shows "Football" was left out.
        assertEquals("[Bob's dentist check, Dentist]", found(search).toString());
        assertEquals(2, search.eventCount);
    }

    /** With no match in the first window (a year each side), the search widens it and finds a later event. */
    @Test
    public void searchWidensItsWindowWhenNothingMatches() {
        UserSettings me = Cal.family();
        GregorianCalendar later = Cal.today(10);
        // The event lies one year and fifteen days ahead, past the first window of a year on each
        // side, so it is found only once the window is widened.
        later.add(Calendar.YEAR, 1);
        later.add(Calendar.DAY_OF_MONTH, 15);
        Cal.event(me, "Silver wedding trip", later, null);

        NewSearchActivity search = Cal.show(NewSearchActivity.class, new Intent(Cal.app(), NewSearchActivity.class));
        search.searchEditText.setText("silver");
        Cal.waitFor("the search", () -> search.searchTask.getStatus() == android.os.AsyncTask.Status.FINISHED);

        assertEquals("[Silver wedding trip]", found(search).toString());
    }

    /** The typed text finds birthdays and anniversaries by their name. */
    @Test
    public void typingFindsBirthdaysAndAnniversariesByName() {
        UserSettings me = Cal.family();
        GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // All records share one UTC date: the 10th of the current month thirty years back, at
        // midnight with milliseconds cleared.
        day.set(Cal.today(0).get(Calendar.YEAR) - 30, Cal.today(0).get(Calendar.MONTH), 10, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (String name : new String[]{"Grandma Rose", "Uncle Tom"}) {
            BirthdayRecord b = new BirthdayRecord();
            b.setBirthdayID(UUID.randomUUID().toString());
            b.setCircleID(me.getCircleID());
            b.setBirthdayName(name);
            b.setBirthdayDate(day.getTimeInMillis());
            Cal.store().insertBirthday(b, false, me.getUserEmail(), me.getUserName());
        }
        // Anniversaries are events repeating "Annual", saved through saveAnniversary rather than
        // as plain events.
        for (String title : new String[]{"Rose and Jim's wedding", "Tom's first job"}) {
            EventRecord e = new EventRecord();
            e.setCircleID(me.getCircleID());
            e.setTitle(title);
            e.setRepeat("Annual");
            e.setIsdelete(0);
            e.setDate(day.getTimeInMillis());
            Cal.store().saveAnniversary(e, false, me.getUserEmail(), me.getUserName());
        }

        NewSearchActivity search = Cal.show(NewSearchActivity.class, new Intent(Cal.app(), NewSearchActivity.class));
        search.searchEditText.setText("rose");
        Cal.waitFor("the search", () -> search.searchTask.getStatus() == android.os.AsyncTask.Status.FINISHED);

        // Names are read with getBirthdayname into a TreeSet, so duplicates collapse and order is
        // alphabetical. "Uncle Tom" and "Tom's first job" hold no "rose" and are left out.
        TreeSet<String> names = new TreeSet<>();
        for (ArrayList<CalendarItem> items : search.eventsByDate.values()) {
            for (CalendarItem item : items) {
                names.add(item.getBirthdayname());
            }
        }
        assertEquals("[Grandma Rose, Rose and Jim's wedding]", names.toString());
    }

    /** With the birthday module hidden, results reloaded after a download leave birthdays out as the search did. */
    @Test
    public void aHiddenBirthdayModuleStaysOutOfReloadedResults() {
        UserSettings me = Cal.family();
        // The member's module arrangement is stored without "main_birthday", and only that field
        // is written back, before any record is seeded.
        me.setUserSpareField6(ArrangeModulesTest.without("main_birthday"));
        Cal.store().updateUserField(me, "userSpareField6");
        Cal.event(me, "Rose garden visit", Cal.today(10), null);
        GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        day.set(Cal.today(0).get(Calendar.YEAR) - 30, Cal.today(0).get(Calendar.MONTH), 10, 0, 0, 0);
        BirthdayRecord b = new BirthdayRecord();
        b.setBirthdayID(UUID.randomUUID().toString());
        b.setCircleID(me.getCircleID());
        b.setBirthdayName("Grandma Rose");
        b.setBirthdayDate(day.getTimeInMillis());
        Cal.store().insertBirthday(b, false, me.getUserEmail(), me.getUserName());

        NewSearchActivity search = Cal.show(NewSearchActivity.class, new Intent(Cal.app(), NewSearchActivity.class));
        search.searchEditText.setText("rose");
        Cal.waitFor("the search", () -> search.searchTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // The first search already leaves the birthday "Grandma Rose" out, so only the event is
        // found.
        assertEquals("[Rose garden visit]", found(search).toString());

        // The "downloadok" broadcast is limited to the app's own package, and Cal.idle lets the
        // screen handle it before the results are read again. The reloaded results must still hold
        // one item, and every item must be titled "Rose garden visit".
        Cal.app().sendBroadcast(new Intent("downloadok").setPackage(Cal.app().getPackageName()));
        Cal.idle();
        assertEquals(1, search.eventCount);
        for (ArrayList<CalendarItem> items : search.eventsByDate.values()) {
            for (CalendarItem item : items) {
                assertEquals("Rose garden visit", item.getTitle());
            }
        }
    }
}
