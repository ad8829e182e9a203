/*
 * Robolectric tests of exporting the calendar as an image, reached through the drawer's Export
 * rows. Test purchases in the billing client are cleared before and after each test, so one test's
 * purchase never carries into the next. A free family's Print screen shows its Day, Week and Month
 * tabs, and its done action starts the paywall without writing print.jpg. For a Gold family, the
 * owner's member record is saved to the test servers and a store purchase is added before launch.
 * The test waits for the app's pro flag, runs a purchase-state sync, waits for the Gold flag, then
 * e-mails the Week tab and checks that the shared JPEG decodes to a real size.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;
import app.sync.ServerOperation;
import app.sync.SyncManager;

/**
 * J47: printing or e-mailing the calendar as an image, from the drawer's Export: the day, week and
 * month tabs, the paywall for a free family, the image for a Gold one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class CalendarImageExportTest {

    @Before
    public void setUp() {
        TripKit.clearFileProviderCache();
        TripKit.signIn();
        BillingClient.clearPurchasesForTest();
    }

    @After
    public void tearDown() {
        BillingClient.clearPurchasesForTest();
    }

    /** Main screen → Export in the drawer → the row named so → the image export screen. */
    private static ExportActivity open(Activity main, String row) {
        Family.openModule(main, "Export");
        ExportSetActivity choice = (ExportSetActivity) Ui.follow(5);
        Ui.tapText(choice.getWindow().getDecorView(), row);
        return (ExportActivity) Ui.follow(5);
    }

    @Test
    public void printingTheCalendarOpensThePaywallForAFreeFamily() {
        ExportActivity screen = open(Family.launchToMain(), "Print");
        assertEquals(screen.getString(R.string.export_print), screen.toolbar.getTitle().toString());
        for (String tab : Arrays.asList("Day", "Week", "Month")) {
            // Each of the three tab labels must be found in the tab layout.
            Ui.withText(screen.findViewById(R.id.tablayout), tab);
        }
        Ui.shot(screen, "image-export-phone");
        Family.tapMenuItem(screen, screen.getString(R.string.completed_label));

        Intent paywall = Ui.nextStarted(20);
        assertEquals(CircleGoldNewNew.class.getName(), paywall.getComponent().getClassName());
        assertEquals(5, paywall.getIntExtra("from", -1));
        // The paywall is told where it came from through both extras, each expected as 5.
        assertEquals(5, paywall.getIntExtra("clickbuytype", -1));
        // No image is written before payment; this is the same path the Gold test expects to be
        // filled.
        assertFalse(new File(screen.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/print.jpg").exists());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void goldFamilyEmailsTheWeekAsAnImage() throws Exception {
        // The test servers must run before the member is saved and before the app syncs.
        TestServers.start();
        UserSettings owner = Family.store().findUserInCurrentCircle(TripKit.email);
        FamilyMember member = DataMapper.circleToMember(owner);
        member.setMemberUpdateDate(DateTimeUtils.formatMillisAsSeconds(System.currentTimeMillis()));
        // The member is saved through the AWS client the app's own logger builds, so the record is
        // on the test server before the app starts.
        new DynamoDBMapper(new BillingAwsLogger(Ui.app()).getDynamoDBClient()).save(member);
        // bought in the store; the app's own start-up and status refresh make the circle Gold
        BillingClient.addPurchaseForTest(BillingClient.ProductType.SUBS, new Purchase("{\"orderId\":\"GPA.5\","
                + "\"productId\":\"fc_ars_1y_t40\",\"purchaseToken\":\"token-t5\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":0,\"acknowledged\":true}", "sig"));
        Activity main = Family.launchToMain();
        Ui.waitFor("the purchase", () -> MyApplication.ispro, 20);
        // The sync needs email and circleId set before it runs; GET_PURCHASE_STATE is what leads
        // to isIAB being awaited below.
        SyncManager sync = new SyncManager(Ui.app(), new BillingAwsLogger(Ui.app()), Family.store());
        sync.email = TripKit.email;
        sync.circleId = TripKit.circle;
        sync.runSyncTaskOnPool(ServerOperation.GET_PURCHASE_STATE);
        Ui.waitFor("Gold", () -> MyApplication.isIAB, 20);

        ExportActivity screen = open(main, "Email");
        Ui.tapText(screen.findViewById(R.id.tablayout), "Week");
        Ui.shot(screen, "image-export-tablet");
        Family.tapMenuItem(screen, screen.getString(R.string.completed_label));
        Intent share = TripKit.waitForChooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        File image = new File(screen.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/print.jpg");
        assertTrue(image.length() > 0);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding only the bounds reads the JPEG header for its size without building a bitmap; a
        // positive width and height show the file is a decodable image.
        size.inJustDecodeBounds = true;
        byte[] jpeg = java.nio.file.Files.readAllBytes(image.toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
        assertTrue(size.outWidth > 0 && size.outHeight > 0);
    }
}
