package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.obrevio.melleria.activity.TripsTest.TripKit;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;

/** J48: publishing a calendar subscription link from the general settings. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeLinksTest {

    @Before
    public void setUp() throws Exception {
        TripKit.reset();
        TestServers.start();
        UserSettings owner = TripKit.signIn();
        FamilyMember member = DataMapper.circleToMember(owner);
        member.setMemberUpdateDate(DateTimeUtils.formatMillisAsSeconds(System.currentTimeMillis()));
        new DynamoDBMapper(new BillingAwsLogger(TripKit.app()).getDynamoDBClient()).save(member);
        CalendarItem event = new CalendarItem();
        event.seteCircleID(TripKit.CIRCLE);
        event.setTitle("Dentist");
        event.setRepeat("one time event");
        event.setRepeatStartTime(System.currentTimeMillis() + 86400000L);
        event.setRepeatEndTime(System.currentTimeMillis() + 90000000L);
        event.setWhoMembers(TripKit.EMAIL);
        TripKit.store().insertEvent(event, TripKit.EMAIL, "Tess", true);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** General settings → "subscribe" → the personal calendar switched on, until its link is shown. */
    private static SubscribeMelleriaActivity switchOnMyCalendar() {
        GeneralSetting general = Robolectric.buildActivity(GeneralSetting.class).setup().get();
        TripKit.idle();
        android.preference.Preference entry = general.settingsFragment.findPreference("subscribe_melleria");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        Intent open = TripKit.nextStarted();
        assertEquals(SubscribeMelleriaActivity.class.getName(), open.getComponent().getClassName());
        SubscribeMelleriaActivity screen = Robolectric.buildActivity(SubscribeMelleriaActivity.class, open).setup().get();
        TripKit.waitFor(() -> !screen.progressDialog.isShowing());
        screen.myPrivateSwitch.performClick();
        TripKit.waitFor(() -> screen.myUrl != null);
        return screen;
    }

    @Test
    public void switchingOffMyCalendarAfterConfirmingClosesIt() {
        SubscribeMelleriaActivity screen = switchOnMyCalendar();
        TripKit.waitFor(() -> screen.myPrivateSwitch.isEnabled() && !screen.progressDialog.isShowing());
        screen.myPrivateSwitch.performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        TripKit.waitFor(() -> {
            String field = TripKit.store().findUserInCurrentCircle(TripKit.EMAIL).getUserSpareField9();
            return field != null && JSON.parseObject(field).getInteger("my_calendar") == 0;
        });
        FamilyMember remote = new DynamoDBMapper(new BillingAwsLogger(TripKit.app()).getDynamoDBClient())
                .load(FamilyMember.class, TripKit.EMAIL);
        assertEquals(0, (int) JSON.parseObject(remote.getUserSpareField9()).getInteger("my_calendar"));
    }

    @Test
    public void switchingOnMyCalendarPublishesALinkServingItsEvents() throws Exception {
        SubscribeMelleriaActivity screen = switchOnMyCalendar();

        // the cloud member keeps the link, and so does the member's row on this device
        FamilyMember remote = new DynamoDBMapper(new BillingAwsLogger(TripKit.app()).getDynamoDBClient())
                .load(FamilyMember.class, TripKit.EMAIL);
        assertEquals(screen.myUrl, JSON.parseObject(remote.getUserSpareField9()).getString("my_url"));
        UserSettings stored = TripKit.store().findUserInCurrentCircle(TripKit.EMAIL);
        JSONObject state = JSON.parseObject(stored.getUserSpareField9());
        assertEquals(1, (int) state.getInteger("my_calendar"));
        assertEquals(screen.myUrl, state.getString("my_url"));
        assertNotNull(stored.getUserSpareField7());
        String ics = get(screen.myUrl.replaceFirst("^webcal://", "http://"));
        assertTrue(ics, ics.contains("BEGIN:VCALENDAR"));
        assertTrue(ics, ics.contains("Dentist"));
    }

    @Test
    public void familyCalendarIsPublishedAfterConfirming() throws Exception {
        SubscribeMelleriaActivity screen = Robolectric.buildActivity(SubscribeMelleriaActivity.class,
                new Intent(TripKit.app(), SubscribeMelleriaActivity.class)).setup().get();
        TripKit.waitFor(() -> !screen.progressDialog.isShowing());
        screen.melleriaPrivateSwitch.performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        TripKit.waitFor(() -> screen.melleriaUrl != null && !screen.melleriaUrl.equals(""));
        JSONObject state = JSON.parseObject(TripKit.store().findUserInCurrentCircle(TripKit.EMAIL).getUserSpareField9());
        assertEquals(1, (int) state.getInteger("melleria_calendar"));
        assertEquals(screen.melleriaUrl, state.getString("melleria_url"));
        String ics = get(screen.melleriaUrl.replaceFirst("^webcal://", "http://"));
        assertTrue(ics, ics.contains("Dentist"));
    }
}
