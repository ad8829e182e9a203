package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.TripRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J45: a trip's expenses exported from its detail screen as CSV or PDF and shared. */
@RunWith(RobolectricTestRunner.class)
public class TripExportTest {
    private TripRecord rome;

    @Before
    public void setUp() throws Exception {
        TripKit.reset();
        // FileProvider keeps the roots of the first test's sandbox directories for the whole JVM.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        TripKit.signIn();
        TripKit.prefs().edit().putInt("comeapptimes", 3).putBoolean("runUIAB", false).commit();
        TripKit.addCategory(TripDetailTest.FOOD, "Food");
        rome = TripKit.addTrip("Rome", TripKit.utc(2027, 4, 1), TripKit.utc(2027, 4, 8) - 1);
        TripKit.addExpense(rome, "Pizza", "12.50", TripDetailTest.FOOD, TripKit.utc(2027, 4, 2));
        TripKit.addExpense(rome, "Museum, city", "7.5", TripDetailTest.FOOD, TripKit.utc(2027, 4, 3));
    }

    /** Trip detail → export menu → the export choice screen → the row tapped. */
    private TripExportActivity exportScreen(int row) {
        TripKit.mainOn(16);
        TripActivity trip = Robolectric.buildActivity(TripActivity.class,
                new Intent(TripKit.app(), TripActivity.class).putExtra("type", 0).putExtra("fc_dataId", rome.getFc_dataId()))
                .setup().get();
        TripKit.idle();
        shadowOf(trip).clickMenuItem(R.id.export_iv);
        Intent choice = TripKit.nextStarted();
        assertEquals(ExportSetActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals(1, choice.getIntExtra("exporttype", 0));
        ExportSetActivity set = Robolectric.buildActivity(ExportSetActivity.class, choice).setup().get();
        set.findViewById(row).performClick();
        Intent export = TripKit.nextStarted();
        assertEquals(TripExportActivity.class.getName(), export.getComponent().getClassName());
        assertEquals(rome.getFc_dataId(), export.getStringExtra("uuid"));
        return Robolectric.buildActivity(TripExportActivity.class, export).setup().get();
    }

    @Test
    public void csvExportWritesTheTripsExpensesAndSharesTheFile() throws Exception {
        TripExportActivity screen = exportScreen(R.id.print_rl);
        screen.findViewById(R.id.exprot_rl).performClick();
        Intent chooser = TripKit.waitForChooser();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Rome", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".csv"));

        File file = new File(screen.exportDir + screen.fileName);
        String csv = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(csv, csv.startsWith("MelleRia Report\r\n"));
        assertTrue(csv, csv.contains("Total Expenses,$20.00\r\n"));
        assertTrue(csv, csv.contains(",Food,Tess,Pizza,$12.50,"));
        // a comma in a field would split the row
        assertTrue(csv, csv.contains(",Food,Tess,Museum& city,$7.50,"));
    }

    @Test
    public void pdfExportWritesAPdfDocument() throws Exception {
        TripExportActivity screen = exportScreen(R.id.email_rl);
        screen.findViewById(R.id.exprot_rl).performClick();
        Intent share = TripKit.waitForChooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        File file = new File(screen.exportDir + screen.fileName);
        assertTrue(file.getName().endsWith(".pdf"));
        byte[] pdf = Files.readAllBytes(file.toPath());
        assertTrue(pdf.length > 500);
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void tripWithoutExpensesExportsNothing() {
        TripRecord empty = TripKit.addTrip("Empty", TripKit.utc(2027, 9, 1), TripKit.utc(2027, 9, 3));
        TripExportActivity screen = Robolectric.buildActivity(TripExportActivity.class,
                new Intent(TripKit.app(), TripExportActivity.class).putExtra("type", 2).putExtra("uuid", empty.getFc_dataId()))
                .setup().get();
        screen.findViewById(R.id.exprot_rl).performClick();

        assertEquals(screen.getString(R.string.no_export), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        File dir = new File(screen.exportDir);
        assertTrue(!dir.exists() || dir.list().length == 0);
    }

    @Test
    public void csvTakesInExpensesBookedBeforeTheTrip() throws Exception {
        TripKit.addExpense(rome, "Flights", "300", TripDetailTest.FOOD, TripKit.utc(2027, 1, 10));
        TripExportActivity screen = exportScreen(R.id.print_rl);
        screen.findViewById(R.id.exprot_rl).performClick();
        TripKit.waitForChooser();

        String csv = new String(Files.readAllBytes(new File(screen.exportDir + screen.fileName).toPath()), StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains("02/10 - 05/07/2027\r\n"));
        assertTrue(csv, csv.contains("Total Expenses,$320.00\r\n"));
        assertTrue(csv, csv.contains(",Food,Tess,Flights,$300.00,"));
    }
}
