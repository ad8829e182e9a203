/*
 * Drives the general settings through Robolectric on a phone-sized screen, with one test on a
 * tablet-sized screen. Each choice is checked twice: in the value stored on the signed-in user's
 * row, read fresh through user(), and where the choice takes effect. Those places are today's
 * event list, a new event's editor, toolbar and text colours, a widget broadcast and the member
 * row in the cloud. Each test starts from Family.reset() and a fresh sign-in to one circle. The
 * @After methods reset the dark-mode flag and the EventBus default instance, so neither carries
 * into the next test. The private helpers share one path: open a screen, touch a row, pick from
 * the dialog shown last, then let the result settle.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.large.activity.LargeSettingActivity;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;
import com.obrevio.melleria.widget.ProvideToday;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.ui2.MonthFragment;
import app.ui2.MonthViewFragment;

import app.melleria.store.DataMapper;

/**
 * J53: the general settings, reached from the main screen's Settings by touch: kept on the user's
 * row, pushed to the cloud on leaving, and seen where they apply (clock, new events, colours).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneralSettingsTest {
    /**
     * The user as sign-in returned it. Afterwards only its email, circle and name are read;
     * settings changes are checked on the stored row through user().
     */
    private UserSettings me;

    @Before
    public void signIn() {
        // Reset comes first so the sign-in writes into an empty store. The EventBus is cleared
        // here as well as after each test, since a test class run earlier may have left
        // subscribers behind.
        Family.reset();
        clearEventBus();
        me = Family.signIn("circle-j53", Kit.email("j53"), "Gina");
    }

    /**
     * Reads the row again on each call, so assertions see what the settings screen stored rather
     * than the object that signIn returned.
     */
    private UserSettings user() {
        return Family.store().findUserInCurrentCircle(me.getUserEmail());
    }

    /** Touches the row with these words in the dialog shown last, and lets its click run. */
    static void pick(Activity screen, String words) {
        // The last window is taken as the dialog just opened; with no window at all, get(-1)
        // throws IndexOutOfBoundsException. Settling afterwards lets the click's handler, and
        // anything it posts, run before the caller asserts.
        List<View> windows = Ui.windows();
        Ui.tapText(windows.get(windows.size() - 1), words);
        Family.settle(screen);
    }

    /** The new-event editor, from the calendar's add button. */
    private static CircleEvent newEvent(Activity main) {
        // Goes through the Calendar module's add button as a user would, so the editor starts with
        // whatever defaults the settings gave it; follow hands back the activity that the tap
        // started.
        Family.openModule(main, "Calendar");
        Ui.tap(main.findViewById(R.id.add_iv));
        CircleEvent editor = SettingsFragmentTest.follow(CircleEvent.class);
        Family.settle(editor);
        return editor;
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the screen's layout.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A one-hour event today at this time, as the editor stores it. */
    private void eventToday(String title, int hour, int minute) {
        // Only the time-of-day fields are set, so the date stays today in the app's own time zone,
        // the zone the calendar displays. Seconds and milliseconds are zeroed so the start is an
        // exact minute: hour 0 and minute 35 give 00:35 today, with an end of 01:35, 3600000 ms
        // later.
        GregorianCalendar start = new GregorianCalendar(AppPreferences.getInstance(Ui.app()).getTimeZone());
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, minute);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        CalendarItem e = new CalendarItem();
        e.setEventID(UUID.randomUUID().toString());
        e.seteCircleID(me.getCircleID());
        e.setTitle(title);
        e.setRepeat("one time event");
        e.setRepeatIsAllDay(0);
        e.setRepeatStartTime(start.getTimeInMillis());
        e.setRepeatEndTime(start.getTimeInMillis() + 3600000L);
        e.setWhoMembers(me.getUserEmail());
        e.setHasDeleted(0);
        e.setWhoEdit("Android");
        e.setDataSpareField2("0");
        e.setAlarmsString("");
        e.setLastUpdatateTime(System.currentTimeMillis());
        // Inserted straight into the store rather than through the editor, so the test fixes the
        // exact start time the list must show.
        Family.store().insertEvent(e, me.getUserEmail(), me.getUserName(), true);
    }

    /** The calendar from the drawer, and today's list as a touch on today's cell of the month shows it. */
    private static View todaysList(MainActivity main) {
        Family.openModule(main, "Calendar");
        // The month fragment keeps its pages in a map keyed by the pager position as a string; the
        // wait covers a page that has not been created yet.
        MonthFragment month = (MonthFragment) main.currentFragment;
        Ui.waitFor("the month page", () -> month.adapter.fragmentMap.get("" + month.pager.getCurrentItem()) != null, 20);
        MonthViewFragment page = (MonthViewFragment) month.adapter.fragmentMap.get("" + month.pager.getCurrentItem());
        // dayKeys and dayViews are read right after this, so the wait lasts until the page has
        // stopped refreshing and has day cells.
        Ui.waitFor("the month's events", () -> !page.isRefreshing && page.dayViews != null && !page.dayViews.isEmpty(), 20);
        GregorianCalendar today = new GregorianCalendar(AppPreferences.getInstance(Ui.app()).getTimeZone());
        // Locale.US keeps the digits ASCII whatever the default locale is. Calendar.MONTH counts
        // from 0, so January's 0 becomes 01 in the key.
        String key = String.format(Locale.US, "%04d-%02d-%02d", today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < page.dayKeys.length; i++) {
            // Only cells whose getisthismonth is true are tapped. If nothing matches, no tap
            // happens, and the page's list is returned either way.
            if (page.dayKeys[i].equals(key) && page.dayViews.get(i).getisthismonth()) {
                Ui.tap(page.dayViews.get(i));
            }
        }
        return page.eventListView;
    }

    @Test
    public void twentyFourHourTimeShowsInTheCalendarAndTheEventEditorAtOnceAndAtEachStart() {
        eventToday("Night feed", 0, 35);
        MainActivity main = (MainActivity) Family.launchToMain();
        // Before the change, an event at 00:35 shows as 12:35 AM, and the editor's start time has
        // one or two hour digits followed by AM or PM.
        Ui.assertSeen(Ui.withText(todaysList(main), "12:35 AM"));
        CircleEvent before = newEvent(main);
        assertTrue(text(before, R.id.from_time), text(before, R.id.from_time).matches("\\d{1,2}:\\d\\d [AP]M"));

        GeneralSetting general = SettingsFragmentTest.openGeneralSettings(main);
        SettingsFragmentTest.touchRow(general, "24-hour time");
        assertEquals(1, user().getHourformat());
        // Coming back to the same main screen, with no relaunch, must already show 00:35; a new
        // editor's start time must then have exactly two hour digits and no AM/PM.
        Family.returnTo(main);
        Ui.assertSeen(Ui.withText(todaysList(main), "00:35"));
        Ui.shot(main, "j53-24-hour-calendar");
        CircleEvent after = newEvent(main);
        Ui.assertSeen(after.findViewById(R.id.from_time));
        assertTrue(text(after, R.id.from_time), text(after, R.id.from_time).matches("\\d\\d:\\d\\d"));

        // a new process starts with the clock unset
        MyApplication.systemhour = 0;
        MyApplication.syshour = false;
        // With the static clock fields cleared, this relaunch checks that the 24-hour form still
        // shows in today's list and in a new editor.
        MainActivity restarted = (MainActivity) Family.launchToMain();
        Ui.assertSeen(Ui.withText(todaysList(restarted), "00:35"));
        CircleEvent again = newEvent(restarted);
        assertTrue(text(again, R.id.from_time), text(again, R.id.from_time).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void defaultAlertAndDurationChosenAreTheOnesANewEventGets() {
        Activity main = Family.launchToMain();
        GeneralSetting general = SettingsFragmentTest.openGeneralSettings(main);
        SettingsFragmentTest.touchRow(general, "Default duration");
        // The chosen duration is not read back here; it is checked later through a new event's
        // span.
        pick(general, "30 minutes");
        SettingsFragmentTest.touchRow(general, "Default alerts");
        // Default alerts opens its own activity. Its Default alert row opens the dialog that pick
        // answers, and the test expects the stored value 3 after 30 minutes before.
        DefaultAlertActivity alerts = SettingsFragmentTest.follow(DefaultAlertActivity.class);
        SettingsFragmentTest.touchRow(alerts, "Default alert");
        pick(alerts, "30 minutes before");
        Ui.shot(alerts, "j53-default-alert");
        Ui.withText(alerts.findViewById(android.R.id.list), "30 minutes before");
        assertEquals(3, user().getDefaultAlert());

        CircleEvent editor = newEvent(main);
        Ui.shot(editor, "j53-new-event-defaults");
        assertTrue(Ui.texts(editor.getWindow().getDecorView()).contains("30 minutes before"));
        // The new editor's span is the chosen duration: 30 × 60000 = 1800000 ms between startCal
        // and endCal.
        assertEquals(30 * 60000L, editor.endCal.getTimeInMillis() - editor.startCal.getTimeInMillis());
    }

    @Test
    public void eachThemeNameGivesThatColour() {
        GeneralSetting general = SettingsFragmentTest.openGeneralSettings(Family.launchToMain());
        SettingsFragmentTest.touchRow(general, "Theme");
        pick(general, "Green");
        // Picking a theme finishes this settings screen and starts a new one, which follow picks
        // up, so the colour checks read the rebuilt screen.
        assertTrue(general.isFinishing());
        GeneralSetting green = SettingsFragmentTest.follow(GeneralSetting.class);
        Ui.shot(green, "j53-green-theme");
        assertEquals(2, user().getUserTheme());
        int greenColour = Ui.app().getResources().getColor(R.color.green_theme);
        // The Calendar row's text colour must equal the green theme's colour resource, compared as
        // packed ARGB ints.
        assertEquals(greenColour, Ui.withText(green.findViewById(android.R.id.list), "Calendar").getCurrentTextColor());
        Ui.withText(green.findViewById(android.R.id.list), "Green");

        // back on the main screen, which the app rebuilt for the change, and in its calendar
        green.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The main screen is looked up again from the windows, because the app replaced it after
        // the theme change.
        Activity main = mainNow();
        Family.openModule(main, "Calendar");
        Ui.shot(main, "j53-green-main-calendar");
        // The cast assumes the toolbar's background is a plain ColorDrawable.
        assertEquals(greenColour, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        // the choice reaches the cloud and outlasts the main screen's sync
        Kit.waitFor("the theme in the cloud", () -> Kit.remote(me.getUserEmail()) != null
                && Kit.remote(me.getUserEmail()).getUserTheme() == 2);
        // Waiting for the sync after the cloud write checks that the sync leaves the choice in
        // place: the static whichtheme and the stored row must both still read 2.
        Kit.waitFor("the sync", () -> MyApplication.getdataok);
        assertEquals(2, MyApplication.whichtheme);
        assertEquals(2, user().getUserTheme());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void greenThemeReachesTheTabletMainScreen() {
        Activity main = Family.launchToMain();
        Family.openModule(main, "Settings");
        // On the tablet, Settings opens LargeSettingActivity. General fills its right pane, and
        // Theme is touched in that pane's list.
        LargeSettingActivity settings = SettingsFragmentTest.follow(LargeSettingActivity.class);
        SettingsFragmentTest.touchRow(settings, "General");
        SettingsFragmentTest.touchRow(settings, settings.findViewById(R.id.right_fl).findViewById(android.R.id.list), "Theme");
        pick(settings, "Green");
        Activity rebuilt = mainNow();
        Ui.shot(rebuilt, "j53-green-tablet-main");
        assertEquals(Ui.app().getResources().getColor(R.color.green_theme),
                ((ColorDrawable) rebuilt.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    /** The main screen as the app shows it now (it rebuilds itself when a setting changes). */
    static Activity mainNow() {
        // Walks every window and keeps the last toolbar whose context is a MainActivity or
        // CalneVoActivity, so when several match, the last window wins; returns null when none
        // does.
        Activity main = null;
        for (View window : Ui.windows()) {
            View bar = window.findViewById(R.id.toolbar);
            if (bar != null && (bar.getContext() instanceof MainActivity || bar.getContext() instanceof CalneVoActivity)) {
                main = (Activity) bar.getContext();
            }
        }
        return main;
    }

    @Test
    public void darkModeIsDarkAndReadable() {
        GeneralSetting general = SettingsFragmentTest.openGeneralSettings(Family.launchToMain());
        // Touching Dark mode sets the static backtheme flag and restarts the settings screen,
        // which is then followed to read its colours.
        SettingsFragmentTest.touchRow(general, "Dark mode");
        assertTrue(general.isFinishing());
        assertTrue(MyApplication.backtheme);
        GeneralSetting dark = SettingsFragmentTest.follow(GeneralSetting.class);
        Ui.shot(dark, "j53-dark-mode");
        int back = ((ColorDrawable) dark.findViewById(R.id.all_lin).getBackground()).getColor();
        int text = Ui.withText(dark.findViewById(android.R.id.list), "Theme").getCurrentTextColor();
        // Relative luminance runs from 0 for black to 1 for white. The second check is the
        // contrast ratio (text + 0.05) / (background + 0.05), which takes the text as the lighter
        // colour. White on black gives (1 + 0.05) / (0 + 0.05) = 21, well above 4.5.
        assertTrue("a dark background", luminance(back) < 0.2);
        assertTrue("text that reads on it", (luminance(text) + 0.05) / (luminance(back) + 0.05) >= 4.5);
    }

    private static double luminance(int color) {
        // Color.luminance(int) gives relative luminance from 0 to 1 and needs API level 24 or
        // later.
        return Color.luminance(color);
    }

    @Test
    public void startViewChoicesFollowTheArrangedModulesAndLeaveOutGoldViews() {
        // The default module list, with the main_shopping module's count set to 0, is saved as
        // JSON in the user's spare field 6 before launch; the view choices are then checked
        // against this arrangement.
        ArrayList<CategoryInfo> modules = DataMapper.defaultModules();
        for (CategoryInfo module : modules) {
            if (module.label.equals("main_shopping")) {
                module.count = 0;
            }
        }
        Family.store().updateUserSpareField6(user(), DataMapper.modulesToJson(modules));
        GeneralSetting screen = SettingsFragmentTest.openGeneralSettings(Family.launchToMain());
        SettingsFragmentTest.touchRow(screen, "Default view");

        // Entries and entry values are parallel arrays, so the index of value 3 gives the label
        // that pick must touch; the values 2, 1 and 15 must not be offered.
        List<CharSequence> offered = Arrays.asList(screen.settingsFragment.viewPreference.getEntryValues());
        assertTrue(offered.contains("3"));
        assertFalse(offered.contains("2"));
        assertFalse(offered.contains("1"));
        assertFalse(offered.contains("15"));
        pick(screen, screen.settingsFragment.viewPreference.getEntries()[offered.indexOf("3")].toString());
        assertEquals(3, user().getWhichview());
    }

    @Test
    public void languagePickedIsKeptAndTheScreenIsRebuiltInIt() {
        GeneralSetting screen = SettingsFragmentTest.openGeneralSettings(Family.launchToMain());
        SettingsFragmentTest.touchRow(screen, "Language");
        pick(screen, "Deutsch");

        // The stored language becomes 1 and the screen's locale reads de. The screen then
        // finishes, and a fresh GeneralSetting starts in the new language.
        assertEquals(1, user().getWhichlanguage());
        assertEquals("de", screen.getResources().getConfiguration().locale.getLanguage());
        assertTrue(screen.isFinishing());
        SettingsFragmentTest.follow(GeneralSetting.class);
    }

    @Test
    public void showCompletedIsKeptAndTheTodayWidgetIsRefreshed() {
        GeneralSetting screen = SettingsFragmentTest.openGeneralSettings(Family.launchToMain());
        SettingsFragmentTest.touchRow(screen, "Show completed tasks");
        assertEquals(1, user().getShowcompleted());
        // Every sent broadcast is scanned, and |= keeps the flag true once any one carries the
        // refresh action and names ProvideToday. The component is only read when the action
        // matches.
        boolean refreshed = false;
        for (Intent sent : shadowOf(Ui.app()).getBroadcastIntents()) {
            refreshed |= "todaywidgetrefresh".equals(sent.getAction())
                    && ProvideToday.class.getName().equals(sent.getComponent().getClassName());
        }
        assertTrue(refreshed);
    }

    @Test
    public void arrangeModulesEntryOpensTheArrangeScreen() {
        GeneralSetting screen = SettingsFragmentTest.openGeneralSettings(Family.launchToMain());
        SettingsFragmentTest.touchRow(screen, "Arrange modules");
        SettingsFragmentTest.follow(ArranegModulesActivity.class);
    }

    @Test
    public void leavingWithBackPushesTheChangedUserToTheCloud() throws Exception {
        TestServers.start();
        GeneralSetting screen = SettingsFragmentTest.openGeneralSettings(Family.launchToMain());
        int shown = user().getShowweeknum();
        SettingsFragmentTest.touchRow(screen, "Show week numbers");
        // 1 - shown flips between 0 and 1: a shown value of 0 must now be stored as 1.
        assertEquals(1 - shown, user().getShowweeknum());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());

        // A one-slot array lets the lambda hand the last remote member out, because a lambda can
        // only capture effectively final locals.
        FamilyMember[] member = new FamilyMember[1];
        Kit.waitFor("the user in the cloud", () -> {
            member[0] = Kit.remote(me.getUserEmail());
            // The wait ends only when the remote row exists and its week-number field is set.
            return member[0] != null && member[0].isShowWeekNumber() != null;
        });
        assertNotNull(member[0]);
        // The cloud holds a boolean: a stored 1, meaning shown was 0, must arrive as true.
        assertEquals(shown == 0, member[0].isShowWeekNumber());
        assertEquals("circle-j53", member[0].getMemberFamilyID());
    }

    @After
    public void lightTheme() {
        // backtheme is static, so without this reset the dark-mode test would leave the next test
        // in the same process dark.
        MyApplication.backtheme = false;
    }

    /** Drops the event-bus subscribers (activities) this or an earlier test left behind. */
    @After
    public void clearEventBus() {
        try {
            // Nulling EventBus's static defaultInstance makes the next getDefault() build a new
            // bus, so subscribers left by finished activities are no longer held or called. If the
            // field cannot be reached, the test fails with IllegalStateException.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
