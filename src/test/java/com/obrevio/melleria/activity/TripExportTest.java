/*
 * Exports a trip's expenses from its detail screen and checks the shared file: the CSV text row by
 * row, the PDF header, the empty-trip case, and choice dialogs that must close when the screen is
 * recreated. setUp clears FileProvider's cached roots, signs in a fresh family and stores the Rome
 * trip with three expenses, one of them dated before the trip, plus a trip with none. The export
 * helper walks from the detail through the export choice to the export screen, taps Export and
 * returns that screen. Once the share chooser has started, the tests read the screen's exportDir
 * and fileName.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J45: a trip's expenses exported from its detail screen as CSV or PDF and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class TripExportTest {

    @Before
    public void setUp() {
        // Runs before sign-in, so FileProvider resolves paths in this test's sandbox rather than
        // in one cached by an earlier test.
        TripKit.clearFileProviderCache();
        TripKit.signIn();
        TripKit.addCategory(TripDetailTest.FOOD, "Food");
        TripRecord rome = TripKit.addTrip("Rome", TripKit.utc(2027, 4, 1), TripKit.utc(2027, 4, 8) - 1);
        TripKit.addExpense(rome, "Pizza", "12.50", TripDetailTest.FOOD, TripKit.utc(2027, 4, 2));
        // the museum a day before the pizza: Food comes back after Default in date order
        TripKit.addExpense(rome, "Museum, city", "7.5", TripDetailTest.DEFAULT, TripKit.utc(2027, 4, 1));
        // Dated before the trip starts; the CSV's date range must widen to include it.
        TripKit.addExpense(rome, "Flights", "300", TripDetailTest.FOOD, TripKit.utc(2027, 1, 10));
        // Has no expenses, for the test that expects nothing exported.
        TripKit.addTrip("Empty", TripKit.utc(2027, 9, 1), TripKit.utc(2027, 9, 3));
    }

    /** The trip's detail → Export → the export choice → the row named so → its Export button. */
    private static TripExportActivity export(String trip, String row, String shots) {
        TripActivity detail = TripDetailTest.open(trip);
        Family.tapMenuItem(detail, "Export");
        ExportSetActivity choice = (ExportSetActivity) Ui.follow(5);
        // A null prefix skips the screenshots.
        if (shots != null) {
            Ui.shot(choice, shots + "-export-choice");
        }
        Ui.tapText(choice.getWindow().getDecorView(), row);
        TripExportActivity screen = (TripExportActivity) Ui.follow(5);
        if (shots != null) {
            Ui.shot(screen, shots + "-trip-export");
        }
        // Starts the export; background work writes the file and starts the chooser, so callers
        // wait with TripKit.waitForChooser before reading it.
        Ui.tap(screen.findViewById(R.id.exprot_rl));
        return screen;
    }

    @Test
    public void csvExportWritesTheTripsExpensesUnderTheirCategories() throws Exception {
        TripExportActivity screen = export("Rome", "CSV", "export-phone");
        // Both the category and member filters start at "All".
        assertEquals("All", ((TextView) screen.findViewById(R.id.category_te)).getText().toString());
        assertEquals("All", ((TextView) screen.findViewById(R.id.who_te)).getText().toString());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent share = TripKit.waitForChooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Rome", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".csv"));

        // The path is the two strings joined with no separator added.
        String csv = new String(Files.readAllBytes(new File(screen.exportDir + screen.fileName).toPath()), StandardCharsets.UTF_8);
        // Rows end in CRLF.
        assertTrue(csv, csv.startsWith("MelleRia Report\r\n"));
        // the expenses booked before the trip widen the range
        assertTrue(csv, csv.contains("02/10 - 05/07/2027\r\n"));
        // Worked total: 12.50 + 7.5 + 300 = 320.00.
        assertTrue(csv, csv.contains("Total Expenses,$320.00\r\n"));
        // each expense stands once, under its own category
        assertOnce(csv, ",Food,Tess,Pizza,$12.50,");
        assertOnce(csv, ",Food,Tess,Flights,$300.00,");
        // the built-in Default category, and a comma in a field that would split the row
        assertOnce(csv, ",Default,Tess,Museum& city,$7.50,");
    }

    /** A member who never set a name: their expense is exported under their e-mail. */
    @Test
    public void csvExportKeepsTheExpenseOfAMemberWithoutAName() throws Exception {
        // A user record with only an e-mail and a circle, and no name.
        UserSettings kim = new UserSettings();
        kim.setUserEmail("kim@family.example");
        kim.setCircleID(TripKit.circle);
        Family.store().insertUser(kim);
        TripRecord rome = TripKit.trips().stream().filter(t -> t.getFc_title().equals("Rome")).findFirst().get();
        TripRecord taxi = TripKit.addExpense(rome, "Taxi", "20", TripDetailTest.FOOD, TripKit.utc(2027, 4, 3));
        // Reassigns the expense to that member and saves the change through the store.
        taxi.setFc_whichPeople("kim@family.example");
        Family.store().updateFamilyRecord(taxi, true, TripKit.email, "Tess");

        TripExportActivity screen = export("Rome", "CSV", null);
        // The chooser itself is not checked; waiting for it means the file is complete.
        TripKit.waitForChooser();

        String csv = new String(Files.readAllBytes(new File(screen.exportDir + screen.fileName).toPath()), StandardCharsets.UTF_8);
        assertOnce(csv, ",Food,kim@family.example,Taxi,$20.00,");
    }

    private static void assertOnce(String csv, String row) {
        // Found, and with equal first and last index, means exactly one occurrence.
        assertTrue(csv, csv.contains(row) && csv.indexOf(row) == csv.lastIndexOf(row));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletPdfExportWritesAPdfDocument() throws Exception {
        TripExportActivity screen = export("Rome", "PDF", "export-tablet");
        Intent share = TripKit.waitForChooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        File file = new File(screen.exportDir + screen.fileName);
        assertTrue(file.getName().endsWith(".pdf"));
        byte[] pdf = Files.readAllBytes(file.toPath());
        // A floor that rules out an empty or header-only file.
        assertTrue(pdf.length > 500);
        // PDF files begin with the ASCII marker "%PDF".
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
    }

    /**
     * The category choice, and then the grouping choice, open while the screen turns: the screen
     * comes back with its settings and without the choice, and the choice opens again by touch.
     */
    @Test
    public void aChoiceOpenWhileTheScreenTurnsClosesAndOpensAgain() {
        TripActivity detail = TripDetailTest.open("Rome");
        Family.tapMenuItem(detail, "Export");
        ExportSetActivity choice = (ExportSetActivity) Ui.follow(5);
        Ui.tapText(choice.getWindow().getDecorView(), "CSV");
        // An ActivityController built from the started intent gives the test recreate(), the path
        // a configuration change such as a rotation takes.
        ActivityController<TripExportActivity> turned = Robolectric.buildActivity(TripExportActivity.class, Ui.nextStarted(5)).setup();
        Ui.idle();

        // The same sequence for the category row, then for the grouping row.
        for (int row : new int[]{R.id.category_rl, R.id.group_rl}) {
            Ui.tap(turned.get().findViewById(row));
            Dialog open = ShadowDialog.getLatestDialog();
            assertTrue(open.isShowing());
            turned.recreate();
            Ui.idle();
            TripExportActivity screen = turned.get();
            // Both the old dialog and the newest one must be closed, so recreation neither leaves
            // the old one up nor reopens it.
            assertFalse(open.isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The category setting survives recreation.
            assertEquals("All", ((TextView) screen.findViewById(R.id.category_te)).getText().toString());

            Ui.tap(screen.findViewById(row));
            Dialog again = ShadowDialog.getLatestDialog();
            // Tapping again builds a new dialog instance.
            assertTrue(again != open && again.isShowing());
            // The category choice lists the stored Food; the grouping choice lists the screen's
            // first option.
            Ui.withText(again.getWindow().getDecorView(), row == R.id.category_rl ? "Food" : screen.groupOptions.get(0));
            // The negative button closes it, so the next row starts with no dialog showing.
            Ui.tap(((AlertDialog) again).getButton(AlertDialog.BUTTON_NEGATIVE));
        }
    }

    @Test
    public void tripWithoutExpensesExportsNothing() {
        TripExportActivity screen = export("Empty", "CSV", null);

        // A toast reports that there is nothing to export.
        assertEquals(screen.getString(R.string.no_export), ShadowToast.getTextOfLatestToast());
        File dir = new File(screen.exportDir);
        // The directory is absent or empty, so no file was written.
        assertTrue(!dir.exists() || dir.list().length == 0);
    }
}
