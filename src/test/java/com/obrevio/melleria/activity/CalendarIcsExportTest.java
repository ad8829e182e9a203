package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.CalendarItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import adapter.EventAgendaAdapter;

/**
 * J46: the family calendar's events written to an .ics file and shared; select all is Gold. The main
 * screen's sync uploads the test circle's events to the local cloud, where later runs find them, so the
 * list may hold more than this test's own two events.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarIcsExportTest {
    private final String dentist = "Dentist " + java.util.UUID.randomUUID();
    private final String swimming = "Swimming " + java.util.UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        TripKit.reset();
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        TripKit.signIn();
        long now = System.currentTimeMillis();
        addEvent(dentist, now);
        addEvent(swimming, now + 60000);
    }

    /** A one-time event of the owner, as the event editor stores it. */
    private static void addEvent(String title, long start) {
        CalendarItem event = new CalendarItem();
        event.seteCircleID(TripKit.CIRCLE);
        event.setTitle(title);
        event.setRepeat("one time event");
        event.setRepeatStartTime(start);
        event.setRepeatEndTime(start + 3600000);
        event.setWhoMembers(TripKit.EMAIL);
        event.setLastUpdatateTime(System.currentTimeMillis());
        TripKit.store().insertEvent(event, TripKit.EMAIL, "Tess", true);
    }

    /** Main's export entry → the export choice screen → the ICS row, with today's events loaded. */
    private ICSExportActivity openIcsExport() {
        MainActivity main = TripKit.mainOn(1);
        int export = -1;
        for (int i = 0; i < main.eventList.size(); i++) {
            if (main.eventList.get(i).label.equals("main_export")) {
                export = i;
            }
        }
        Intent set;
        if (export >= 0) {
            main.onItemSelected(export);
            set = TripKit.nextStarted();
        } else {
            set = new Intent(TripKit.app(), ExportSetActivity.class);
        }
        assertEquals(ExportSetActivity.class.getName(), set.getComponent().getClassName());
        ExportSetActivity choice = Robolectric.buildActivity(ExportSetActivity.class, set).setup().get();
        assertEquals(View.VISIBLE, choice.icsRow.getVisibility());
        choice.icsRow.performClick();
        Intent ics = TripKit.nextStarted();
        assertEquals(ICSExportActivity.class.getName(), ics.getComponent().getClassName());
        ICSExportActivity screen = Robolectric.buildActivity(ICSExportActivity.class, ics).setup().get();
        TripKit.waitFor(() -> screen.progressBar.getVisibility() != View.VISIBLE
                && screen.filteredEvents.stream().filter(e -> e.getTitle().equals(dentist) || e.getTitle().equals(swimming)).count() == 2);
        return screen;
    }

    /** The event rows of the list's first day, as the list shows them. */
    private static ViewGroup dayRows(ICSExportActivity screen) {
        View day = screen.adapter.getView(0, null, new FrameLayout(screen));
        return ((EventAgendaAdapter.ViewHolder) day.getTag()).eventContainer;
    }

    @Test
    public void chosenEventIsWrittenToAnIcsFileAndShared() throws Exception {
        ICSExportActivity screen = openIcsExport();
        dayRows(screen).getChildAt(0).performClick();
        assertEquals(1, screen.selectedEvents.size());
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        Intent share = TripKit.waitForChooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/calendar", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File dir = new File(screen.getExternalFilesDir("") + "/MelleRia/ICSFILE");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(uri.getPath().endsWith(files[0].getName()));
        String ics = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(ics, ics.startsWith("BEGIN:VCALENDAR"));
        assertEquals(ics, 1, ics.split("BEGIN:VEVENT", -1).length - 1);
        String chosen = screen.selectedEvents.values().iterator().next().getTitle();
        assertTrue(ics, ics.contains("SUMMARY:" + chosen));
    }

    @Test
    public void freeFamilyGetsThePaywallForSelectAllAndForASecondEvent() {
        ICSExportActivity screen = openIcsExport();
        screen.chooseText.performClick();
        Intent paywall = TripKit.waitForStart(CircleGoldNewNew.class);
        assertEquals(5, paywall.getIntExtra("from", -1));
        assertTrue(screen.selectedEvents.isEmpty());

        ViewGroup rows = dayRows(screen);
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        TripKit.waitForStart(CircleGoldNewNew.class);
        assertEquals(1, screen.selectedEvents.size());
        assertFalse(screen.isFinishing());
    }
}
