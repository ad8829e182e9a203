/*
 * These tests publish calendar subscription links from the settings. setUp signs in through
 * TripKit, saves the owner's member row to the DynamoDB table, and stores one upcoming event named
 * "Dentist". Each test opens the subscription screen through the drawer and general settings and
 * turns on a switch. It then checks the JSON in spare field 9 of the member row, both on the
 * device and in the cloud. Finally it fetches the published link over HTTP to see the event in the
 * calendar text.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;

/** J48: publishing calendar subscription links from the general settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class SubscribeLinksTest {

    @Before
    public void setUp() throws Exception {
        // The local servers must be up before the DynamoDB save below.
        TestServers.start();
        TripKit.signIn();
        UserSettings owner = Family.store().findUserInCurrentCircle(TripKit.email);
        FamilyMember member = DataMapper.circleToMember(owner);
        member.setMemberUpdateDate(DateTimeUtils.formatMillisAsSeconds(System.currentTimeMillis()));
        new DynamoDBMapper(new BillingAwsLogger(Ui.app()).getDynamoDBClient()).save(member);
        CalendarItem event = new CalendarItem();
        event.seteCircleID(TripKit.circle);
        event.setTitle("Dentist");
        event.setRepeat("one time event");
        // The event starts 86,400,000 ms (one day) from now and ends 90,000,000 ms from now, so it
        // is a one-hour event tomorrow.
        event.setRepeatStartTime(System.currentTimeMillis() + 86400000L);
        event.setRepeatEndTime(System.currentTimeMillis() + 90000000L);
        // The event is assigned to the signed-in member, and the personal link test expects it to
        // appear in that feed.
        event.setWhoMembers(TripKit.email);
        Family.store().insertEvent(event, TripKit.email, "Tess", true);
    }

    private static String get(String url) throws Exception {
        // Reads the whole body and decodes it as UTF-8 text.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** Touches the settings row whose title holds these words, scrolling the lists to it. */
    private static void touchRow(Activity screen, String words) {
        // Makes up to 10 rounds. Each round taps the first visible, on-screen TextView whose
        // lowercased text contains words, so words must be given in lower case. If no row matches,
        // every list that can still scroll down is swiped up and the search repeats. After 10
        // rounds the test fails and lists the texts it saw.
        View root = screen.getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            for (View v : Ui.all(root)) {
                if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())
                        && ((TextView) v).getText().toString().toLowerCase().contains(words)) {
                    Ui.tap(v);
                    // Lets the list settle after the tap, so the next lookup sees the screen it
                    // opened.
                    TripKit.settleList();
                    return;
                }
            }
            for (View v : Ui.all(root)) {
                // Only the standard list views that can still scroll down are swiped, so lists
                // already at the bottom are left alone.
                if (v.getId() == android.R.id.list && v.isShown() && v.canScrollVertically(1)) {
                    Family.swipeUp(v);
                }
            }
        }
        throw new AssertionError("no row \"" + words + "\" in " + Ui.texts(root));
    }

    /** Main screen → Settings in the drawer → General (a screen on a phone, a pane on a tablet) → the subscription row. */
    private static SubscribeMelleriaActivity openSubscriptions() {
        Activity main = Family.launchToMain();
        Family.openModule(main, main.getString(R.string.settings));
        Activity settings = Ui.follow(5);
        touchRow(settings, "general");
        // On a phone, General starts a new activity and its intent is opened. On a tablet nothing
        // is started, and the row is searched for in the pane of the same settings screen.
        android.content.Intent general = Ui.nextStarted(2);
        touchRow(general == null ? settings : Ui.open(general), "subscribe");
        SubscribeMelleriaActivity screen = (SubscribeMelleriaActivity) Ui.follow(5);
        // The links are loaded once the progress dialog has closed, so the switches and URLs can
        // be read from then on.
        Ui.waitFor("the links", () -> !screen.progressDialog.isShowing(), 20);
        return screen;
    }

    private static void confirm() {
        // Taps the positive button of the newest dialog, so it must be called just after an action
        // that shows a confirmation.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        Ui.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static JSONObject stored() {
        // Reads the member's row again on each call and parses spare field 9 as JSON, so waits
        // that use it see fresh values.
        return JSON.parseObject(Family.store().findUserInCurrentCircle(TripKit.email).getUserSpareField9());
    }

    @Test
    public void switchingOnMyCalendarPublishesALinkServingItsEvents() throws Exception {
        SubscribeMelleriaActivity screen = openSubscriptions();
        // Turning on the personal calendar publishes at once, with no confirmation. The wait ends
        // when myUrl is set and loading has finished.
        Ui.tap(screen.findViewById(R.id.my_st_private));
        Ui.waitFor("my link", () -> screen.myUrl != null && !screen.progressDialog.isShowing(), 20);
        Ui.withText(screen.findViewById(R.id.my_li_url), screen.myUrl);
        Ui.shot(screen, "subscribe-phone");

        // the cloud member keeps the link, and so does the member's row on this device
        FamilyMember remote = new DynamoDBMapper(new BillingAwsLogger(Ui.app()).getDynamoDBClient())
                .load(FamilyMember.class, TripKit.email);
        // The cloud row must hold the same link in my_url that the screen shows.
        assertEquals(screen.myUrl, JSON.parseObject(remote.getUserSpareField9()).getString("my_url"));
        assertEquals(1, (int) stored().getInteger("my_calendar"));
        assertEquals(screen.myUrl, stored().getString("my_url"));
        assertNotNull(Family.store().findUserInCurrentCircle(TripKit.email).getUserSpareField7());
        // The link uses the webcal scheme, so it is rewritten to http to fetch the iCalendar text
        // directly.
        String ics = get(screen.myUrl.replaceFirst("^webcal://", "http://"));
        assertTrue(ics, ics.contains("BEGIN:VCALENDAR"));
        assertTrue(ics, ics.contains("Dentist"));

        // Turning the switch off asks for confirmation first. The wait then watches the local row
        // until my_calendar drops to 0, before the cloud row is checked.
        Ui.tap(screen.findViewById(R.id.my_st_private));
        confirm();
        Ui.waitFor("my calendar closed", () -> stored().getInteger("my_calendar") == 0, 20);
        FamilyMember closed = new DynamoDBMapper(new BillingAwsLogger(Ui.app()).getDynamoDBClient())
                .load(FamilyMember.class, TripKit.email);
        assertEquals(0, (int) JSON.parseObject(closed.getUserSpareField9()).getInteger("my_calendar"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tabletFamilyCalendarIsPublishedAfterConfirming() throws Exception {
        SubscribeMelleriaActivity screen = openSubscriptions();
        // Unlike the personal switch, the family calendar switch asks for confirmation before it
        // publishes.
        Ui.tap(screen.findViewById(R.id.melleria_st_private));
        confirm();
        // The wait needs a non-empty URL, since the field can be empty as well as null.
        Ui.waitFor("the family link", () -> screen.melleriaUrl != null && !screen.melleriaUrl.equals(""), 20);
        Ui.shot(screen, "subscribe-tablet");

        assertEquals(1, (int) stored().getInteger("melleria_calendar"));
        assertEquals(screen.melleriaUrl, stored().getString("melleria_url"));
        assertTrue(get(screen.melleriaUrl.replaceFirst("^webcal://", "http://")).contains("Dentist"));
    }
}
