package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.TripsTest.TripKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.testing.TestServers;

import java.io.File;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;
import app.sync.ServerOperation;
import app.sync.SyncManager;

/** J47: printing or e-mailing the calendar as an image is Gold: the paywall when free, the image when bought. */
@RunWith(RobolectricTestRunner.class)
public class CalendarImageExportTest {

    @Before
    public void setUp() throws Exception {
        TripKit.reset();
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        TripKit.signIn();
    }

    /** The export choice screen in calendar mode, and the row tapped there. */
    private ExportActivity open(int row, int type) {
        TripKit.mainOn(1);
        ExportSetActivity choice = Robolectric.buildActivity(ExportSetActivity.class,
                new Intent(TripKit.app(), ExportSetActivity.class)).setup().get();
        choice.findViewById(row).performClick();
        Intent export = TripKit.nextStarted();
        assertEquals(ExportActivity.class.getName(), export.getComponent().getClassName());
        assertEquals(type, export.getIntExtra("type", 0));
        return Robolectric.buildActivity(ExportActivity.class, export).setup().get();
    }

    @Test
    public void printingTheCalendarOpensThePaywallForAFreeFamily() {
        ExportActivity screen = open(R.id.print_rl, 2);
        assertEquals(screen.getString(R.string.export_print), screen.toolbar.getTitle().toString());
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        Intent paywall = TripKit.waitForStart(CircleGoldNewNew.class);
        assertEquals(5, paywall.getIntExtra("from", -1));
        assertEquals(5, paywall.getIntExtra("clickbuytype", -1));
        assertTrue(screen.readyToExport);
        assertTrue(!new File(screen.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/print.jpg").exists());
    }

    @Test
    public void goldFamilyEmailsTheDayAsAnImage() throws Exception {
        TestServers.start();
        UserSettings owner = TripKit.store().findUserInCurrentCircle(TripKit.EMAIL);
        FamilyMember member = DataMapper.circleToMember(owner);
        member.setMemberUpdateDate(DateTimeUtils.formatMillisAsSeconds(System.currentTimeMillis()));
        new DynamoDBMapper(new BillingAwsLogger(TripKit.app()).getDynamoDBClient()).save(member);
        // bought in the store; the app's own start-up and status refresh make the circle Gold
        BillingClient.clearPurchasesForTest();
        BillingClient.addPurchaseForTest(BillingClient.ProductType.SUBS, new Purchase("{\"orderId\":\"GPA.5\","
                + "\"productId\":\"fc_ars_1y_t40\",\"purchaseToken\":\"token-t5\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":0,\"acknowledged\":true}", "sig"));
        try {
            Robolectric.buildActivity(StartActivity.class, new Intent(TripKit.app(), StartActivity.class)).setup();
            TripKit.waitFor(() -> MyApplication.ispro);
            SyncManager sync = new SyncManager(TripKit.app(), new BillingAwsLogger(TripKit.app()), TripKit.store());
            sync.email = TripKit.EMAIL;
            sync.circleId = TripKit.CIRCLE;
            sync.runSyncTaskOnPool(ServerOperation.GET_PURCHASE_STATE);
            TripKit.waitFor(() -> MyApplication.isIAB);

            ExportActivity screen = open(R.id.email_rl, 1);
            screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);
            Intent share = TripKit.waitForChooser().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/*", share.getType());
            File image = new File(screen.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/print.jpg");
            assertTrue(image.length() > 0);
            android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(image.getPath(), size);
            assertTrue(size.outWidth > 0 && size.outHeight > 0);
        } finally {
            BillingClient.clearPurchasesForTest();
        }
    }
}
