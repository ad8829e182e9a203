/*
 * Drives the calendar's event details popup on a phone-sized screen. Each test seeds a family and
 * events through Cal, opens the calendar and taps the event in today's list to get the popup. It
 * then taps one of the popup's buttons and checks the stored events, the written .ics file or the
 * feed. The details helper is the shared way into the popup and only works after Cal.calendar()
 * has launched the screen.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** J21: an event's details, opened from the month's list of the day: edit it, share it as .ics, delete one occurrence. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class EventDetailsPopupTest {

    @Before
    public void setUp() throws Exception {
        // Clears Cal's state before each test, so events and actions from an earlier test do not
        // show up in today's list or in the counts asserted below.
        Cal.reset();
    }

    /** The calendar from the launcher, then a touch on the event in today's list: the details popup. */
    static View details(Activity main, String title) {
        // Polls until the title is among the screen's texts, because today's list fills after the
        // activity starts; tapping earlier would find no view with that text.
        Cal.waitFor("today's list", () -> Ui.texts(main.getWindow().getDecorView()).contains(title));
        Ui.tapText(main.getWindow().getDecorView(), title);
        // The dialog opened by the tap is returned as the details view, whose edit, export and
        // delete buttons the tests look up by id.
        return Cal.dialog();
    }

    @Test
    public void editingFromTheDetailsChangesTheSameEvent() {
        UserSettings me = Cal.family();
        // The id is kept so the checks after saving can prove the edit changed this event rather
        // than adding a second one.
        String id = Cal.event(me, "Dentist", Cal.today(10), me.getUserEmail()).getEventID();
        Activity main = Cal.calendar();
        View popup = details(main, "Dentist");
        Ui.shot(popup, "calendar-details-phone");
        Ui.tap(popup.findViewById(R.id.edit_rl));

        CircleEvent editor = (CircleEvent) Ui.follow(5);
        // The editor must arrive with neworupdate set to 1, the value this test expects when the
        // editor is opened from an existing event's details.
        assertEquals(1, editor.getIntent().getIntExtra("neworupdate", 0));
        assertEquals("Dentist", editor.titleEdit.getText().toString());
        Ui.type(editor.titleEdit, "Dentist (moved)");
        Family.tapMenuItem(editor.toolbar, R.id.save_rl);

        // One event with the same id and the new title shows that the save replaced the event. The
        // start still equal to Cal.today(10) shows that changing the title left the time alone.
        ArrayList<CalendarItem> events = Cal.store().getEvents(me.getCircleID());
        assertEquals(1, events.size());
        assertEquals(id, events.get(0).getEventID());
        assertEquals("Dentist (moved)", events.get(0).getTitle());
        assertEquals(Cal.today(10).getTimeInMillis(), events.get(0).getRepeatStartTime());
    }

    @Test
    public void sharingWritesTheEventAsIcsAndOffersIt() throws Exception {
        UserSettings me = Cal.family();
        Cal.event(me, "Dentist", Cal.today(10), me.getUserEmail());
        Activity main = Cal.calendar();
        Ui.tap(details(main, "Dentist").findViewById(R.id.export_rl));

        // Sharing starts a system chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = Ui.nextStarted(5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/calendar", send.getType());
        // The share writes its file under MelleRia/ICSFILE in the app's external files directory,
        // and exactly one file is expected after a single share.
        File[] files = new File(main.getExternalFilesDir(""), "MelleRia/ICSFILE").listFiles();
        assertEquals(1, files.length);
        String ics = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // The whole file text is passed as the failure message, so a failed check prints what was
        // written.
        assertTrue(ics, ics.contains("BEGIN:VEVENT"));
        assertTrue(ics, ics.contains("SUMMARY:Dentist"));
    }

    /** Deleting only this occurrence of a weekly event keeps the rest of the series. */
    @Test
    public void deletingOnlyThisOccurrenceKeepsTheRestOfTheSeries() {
        UserSettings me = Cal.family();
        CalendarItem weekly = Cal.event(me, "Piano", Cal.today(17), me.getUserEmail());
        // The repeat rule is set after the event exists and is stored again with updateEvent2, so
        // the event is weekly before the calendar is opened.
        weekly.setRepeat("FREQ=WEEKLY;WKST=SU");
        Cal.store().updateEvent2(weekly, me.getUserEmail(), me.getUserName());
        // nextWeek is the day of Cal.today(0) plus seven days, which is where the next weekly
        // occurrence falls.
        GregorianCalendar nextWeek = Cal.today(0);
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        Activity main = Cal.calendar();
        Ui.tap(details(main, "Piano").findViewById(R.id.delete_rl));
        View choice = Cal.dialog();
        // Picks the "Only this event" choice, then confirms it with the dialog's positive button
        // (button1).
        Ui.tapText(choice, "Only this event");
        Ui.tap(choice.findViewById(android.R.id.button1));

        // Today's day must now be empty while the same weekday next week still lists Piano.
        assertEquals("[]", Cal.titlesOn(Cal.today(0), me).toString());
        assertEquals("[Piano]", Cal.titlesOn(nextWeek, me).toString());
    }

    /** Deleting an event from its details records the deletion in the family feed, not a change. */
    @Test
    public void deletingAnEventLogsItAsDeletedInTheFeed() {
        UserSettings me = Cal.family();
        String id = Cal.event(me, "Dentist", Cal.today(10), me.getUserEmail()).getEventID();
        Activity main = Cal.calendar();
        Ui.tap(details(main, "Dentist").findViewById(R.id.delete_rl));
        Ui.tap(Cal.dialog().findViewById(android.R.id.button1));

        // The newest feed action sits at index 0. Its actionID must be the deleted event's id, and
        // the test expects editType 2 for a deletion.
        ActionRecord newest = Cal.store().getActions(me.getCircleID()).get(0);
        assertEquals(id, newest.actionID);
        assertEquals(2, newest.editType);
    }
}
