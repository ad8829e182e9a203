package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CalendarShowEventList;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.CalendarShowEventListTest;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** J21: an event's details from the day list: share it as an .ics file, delete it. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsPopupTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    static Dialog tapFirstRow(CalendarShowEventList list) {
        list.listView.performItemClick(null, 0, 0);
        Cal.idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertNotNull("no details popup", details);
        assertTrue(details.isShowing());
        return details;
    }

    @Test
    public void sharingWritesTheEventAsIcsAndOffersIt() throws Exception {
        UserSettings me = Cal.family();
        Cal.event(me, "Dentist", Cal.today(10), me.getUserEmail());
        CalendarShowEventList list = CalendarShowEventListTest.openDay(Cal.today(0), me.getUserEmail());
        tapFirstRow(list).findViewById(R.id.export_rl).performClick();

        Intent chooser = Cal.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/calendar", send.getType());
        File[] files = new File(list.getExternalFilesDir(""), "MelleRia/ICSFILE").listFiles();
        assertEquals(1, files.length);
        String ics = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(ics, ics.contains("BEGIN:VEVENT"));
        assertTrue(ics, ics.contains("SUMMARY:Dentist"));
    }

    @Test
    public void deletingAfterConfirmRemovesTheEventFromTheDay() {
        UserSettings me = Cal.family();
        String id = Cal.event(me, "Dentist", Cal.today(10), me.getUserEmail()).getEventID();
        CalendarShowEventList list = CalendarShowEventListTest.openDay(Cal.today(0), me.getUserEmail());
        tapFirstRow(list).findViewById(R.id.delete_rl).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cal.idle();

        assertTrue(Cal.store().getEvents(me.getCircleID()).isEmpty());
        assertEquals(1, Cal.store().getCalendarItems(me.getCircleID(), id).get(0).getHasDeleted());
        assertTrue(list.events.isEmpty());
    }

    @Test
    public void deletingOnlyThisOccurrenceKeepsTheRestOfTheSeries() {
        UserSettings me = Cal.family();
        CalendarItem weekly = Cal.event(me, "Piano", Cal.today(17), me.getUserEmail());
        weekly.setRepeat("FREQ=WEEKLY;WKST=SU");
        Cal.store().updateEvent2(weekly, me.getUserEmail(), me.getUserName());
        GregorianCalendar nextWeek = Cal.today(0);
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(1, CalendarShowEventListTest.openDay(nextWeek, me.getUserEmail()).events.size());

        CalendarShowEventList list = CalendarShowEventListTest.openDay(Cal.today(0), me.getUserEmail());
        tapFirstRow(list).findViewById(R.id.delete_rl).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) choice.findViewById(R.id.choice_item_lv)).performItemClick(null, 0, 0);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cal.idle();

        assertEquals(0, CalendarShowEventListTest.openDay(Cal.today(0), me.getUserEmail()).events.size());
        assertEquals(1, CalendarShowEventListTest.openDay(nextWeek, me.getUserEmail()).events.size());
    }

    @Test
    public void editingFromTheDetailsChangesTheSameEvent() {
        UserSettings me = Cal.family();
        String id = Cal.event(me, "Dentist", Cal.today(10), me.getUserEmail()).getEventID();
        CalendarShowEventList list = CalendarShowEventListTest.openDay(Cal.today(0), me.getUserEmail());
        tapFirstRow(list).findViewById(R.id.edit_rl).performClick();
        Intent edit = Cal.lastStarted();
        assertEquals(CircleEvent.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("neworupdate", 0));

        CircleEvent editor = Cal.show(CircleEvent.class, edit);
        assertEquals("Dentist", editor.titleEdit.getText().toString());
        editor.titleEdit.setText("Dentist (moved)");
        Cal.clickToolbar(editor.toolbar, R.id.save_rl);

        ArrayList<CalendarItem> events = Cal.store().getEvents(me.getCircleID());
        assertEquals(1, events.size());
        assertEquals(id, events.get(0).getEventID());
        assertEquals("Dentist (moved)", events.get(0).getTitle());
        assertEquals(Cal.today(10).getTimeInMillis(), events.get(0).getRepeatStartTime());
    }
}
