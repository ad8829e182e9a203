/*
 * Robolectric tests drive the family calendar's ICS export from the main screen's drawer. setUp
 * signs in and stores two one-time events of the owner, started a minute apart from the current
 * clock. openIcsExport walks Export → ICS and waits for the event list to load. chooseToday
 * narrows the range to a custom one-day range on today, finding today's cell with todayPosition.
 * The shared export check selects one event, exports, and reads back the one file written in the
 * app's ICS folder, matching it to the stream the share chooser carries.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.date.CalendarList;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import calendarmodel.CalendarDay;

/** J46: the family calendar's events of a date range written to an .ics file and shared; select all is Gold. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class CalendarIcsExportTest {
    /**
     * A random suffix makes each title unique, so tapping and finding rows by text hits exactly
     * these events.
     */
    private final String dentist = "Dentist " + UUID.randomUUID();
    private final String swimming = "Swimming " + UUID.randomUUID();

    @Before
    public void setUp() {
        TripKit.clearFileProviderCache();
        TripKit.signIn();
        long now = System.currentTimeMillis();
        addEvent(dentist, now);
        addEvent(swimming, now + 60000);
    }

    /** A one-time event of the owner, as the event editor stores it. */
    private static void addEvent(String title, long start) {
        CalendarItem event = new CalendarItem();
        event.seteCircleID(TripKit.circle);
        event.setTitle(title);
        event.setRepeat("one time event");
        event.setRepeatStartTime(start);
        // 3600000 ms makes each event one hour long.
        event.setRepeatEndTime(start + 3600000);
        event.setWhoMembers(TripKit.email);
        event.setLastUpdatateTime(System.currentTimeMillis());
        Family.store().insertEvent(event, TripKit.email, "Tess", true);
    }

    /** Main screen → Export in the drawer → its ICS row, with the events of the range loaded. */
    private ICSExportActivity openIcsExport(String shots) {
        Activity main = Family.launchToMain();
        Family.openModule(main, "Export");
        // The cast fails if the drawer's Export entry opened any other screen.
        ExportSetActivity choice = (ExportSetActivity) Ui.follow(5);
        Ui.shot(choice, shots + "-export-choice");
        Ui.tapText(choice.getWindow().getDecorView(), "ICS");
        ICSExportActivity screen = (ICSExportActivity) Ui.follow(5);
        waitForEvents(screen);
        return screen;
    }

    private void waitForEvents(ICSExportActivity screen) {
        // Both conditions are needed: the progress bar hidden and the dentist row present in the
        // list, checked through waitFor with a limit of 20.
        Ui.waitFor("the events", () -> screen.progressBar.getVisibility() != View.VISIBLE
                && Ui.texts(screen.findViewById(R.id.adagent_lv)).contains(dentist), 20);
    }

    /** Date → Custom → today tapped as first and last day → OK. */
    private void chooseToday(ICSExportActivity screen, String shots) {
        Ui.tap(screen.findViewById(R.id.date_rl));
        // The latest dialog is the range choice that the tap on the date row just opened.
        View ranges = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Ui.shot(ranges, shots + "-ics-ranges");
        Ui.tapText(ranges, screen.getString(R.string.custom));
        CalendarList days = screen.dateDialog.calendarList;
        // The list is settled before any view holder is looked up, because
        // findViewHolderForAdapterPosition gives null for positions not yet laid out.
        TripKit.settleList();
        int today = todayPosition(days);
        View cell = days.recyclerView.findViewHolderForAdapterPosition(today).itemView;
        Ui.tap(cell);
        TripKit.settleList();
        // A second tap on the same day closes the range on it, making a one-day range; the holder
        // is looked up again after the list settles rather than reusing cell.
        Ui.tap(days.recyclerView.findViewHolderForAdapterPosition(today).itemView);
        TripKit.settleList();
        Ui.shot(days, shots + "-ics-custom-range");
        Ui.tap(days.findViewById(R.id.button2));
        // A closed range dialog after OK shows the custom range was accepted.
        assertFalse(screen.dateDialog.rangeDialog.isShowing());
        waitForEvents(screen);
    }

    /** The list position of today's cell in the custom range's calendar. */
    private static int todayPosition(CalendarList days) {
        int today = -1;
        for (int i = 0; i < days.adapter.items.size(); i++) {
            CalendarDay day = days.adapter.items.get(i);
            // Only cells of viewType 1 are compared, matched to the list's today by month key and
            // day text; the last match wins, and the result stays -1 when none matches.
            if (day.viewType == 1 && days.today.monthKey.equals(day.monthKey) && days.today.dayText.equals(day.dayText)) {
                today = i;
            }
        }
        return today;
    }

    private void chosenEventIsWrittenToAnIcsFile(String shots) throws Exception {
        ICSExportActivity screen = openIcsExport(shots);
        chooseToday(screen, shots);
        assertEquals(4, screen.filterType);
        // With the one-day range shown, tapping the dentist row must select exactly one event.
        Ui.tapText(screen.findViewById(R.id.adagent_lv), dentist);
        assertEquals(1, screen.selectedEvents.size());
        Ui.shot(screen, shots + "-ics");
        Family.tapMenuItem(screen, screen.getString(R.string.exportdata));

        // The chooser intent wraps the real share intent in EXTRA_INTENT.
        Intent share = TripKit.waitForChooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/calendar", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File[] files = new File(screen.getExternalFilesDir("") + "/MelleRia/ICSFILE").listFiles();
        // Exactly one file is expected, so the shared URI's path can be matched against its name.
        assertEquals(1, files.length);
        assertTrue(uri.getPath().endsWith(files[0].getName()));
        String ics = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(ics, ics.startsWith("BEGIN:VCALENDAR"));
        // A split with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // markers; "x BEGIN:VEVENT y" gives 2 pieces, hence 1 event.
        assertEquals(ics, 1, ics.split("BEGIN:VEVENT", -1).length - 1);
        assertTrue(ics, ics.contains("SUMMARY:" + dentist));
    }

    @Test
    public void chosenEventOfTheRangeIsWrittenToAnIcsFileAndShared() throws Exception {
        chosenEventIsWrittenToAnIcsFile("ics-phone");
    }

    /** Today tapped twice makes a one-day range; a third tap starts a new range there, drawn as chosen. */
    @Test
    public void dayOfAOneDayRangeTappedAgainStaysChosenAsTheNewStart() {
        ICSExportActivity screen = openIcsExport("ics-retap");
        Ui.tap(screen.findViewById(R.id.date_rl));
        Ui.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.custom));
        CalendarList days = screen.dateDialog.calendarList;
        TripKit.settleList();
        int today = todayPosition(days);
        for (int tap = 0; tap < 3; tap++) {
            Ui.tap(days.recyclerView.findViewHolderForAdapterPosition(today).itemView);
            TripKit.settleList();
        }
        Ui.shot(days, "ics-retap-new-start");
        View cell = days.recyclerView.findViewHolderForAdapterPosition(today).itemView;
        // After the third tap, today carries the chosen colour while OK stays disabled, as the new
        // range has only a start.
        assertEquals(Color.parseColor("#ff6600"), ((ColorDrawable) cell.getBackground()).getColor());
        assertFalse(days.findViewById(R.id.button2).isEnabled());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletChosenEventOfTheRangeIsWrittenToAnIcsFileAndShared() throws Exception {
        chosenEventIsWrittenToAnIcsFile("ics-tablet");
    }

    @Test
    public void freeFamilyGetsThePaywallForSelectAllAndForASecondEvent() {
        ICSExportActivity screen = openIcsExport("ics-free");
        // The select-all control opens the paywall at once and selects nothing.
        Ui.tap(screen.findViewById(R.id.text_choose));
        Intent paywall = Ui.nextStarted(5);
        assertEquals(CircleGoldNewNew.class.getName(), paywall.getComponent().getClassName());
        assertEquals(5, paywall.getIntExtra("from", -1));
        assertTrue(screen.selectedEvents.isEmpty());

        Ui.tapText(screen.findViewById(R.id.adagent_lv), dentist);
        // The first event is selectable on a free plan; the second tap opens the paywall again,
        // leaving one selection and the screen still open.
        Ui.tapText(screen.findViewById(R.id.adagent_lv), swimming);
        assertEquals(CircleGoldNewNew.class.getName(), Ui.nextStarted(5).getComponent().getClassName());
        assertEquals(1, screen.selectedEvents.size());
        assertFalse(screen.isFinishing());
    }
}
