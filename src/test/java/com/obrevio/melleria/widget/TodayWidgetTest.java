package com.obrevio.melleria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.SettingPasscodeActivity;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/** J57: the Today widget lists today's event, and tapping it opens the event (after the checks). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TodayWidgetTest {
    static final String ME = "me@family.test";
    static final String CIRCLE = "circle-t6";

    Context context;
    FamilyDataStore store;

    @Before
    public void setUp() {
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit().putString("userID", ME)
                .putString("circleID", CIRCLE).putBoolean("hassingin", true).commit();
        store = new FamilyDataStore(context);
        UserSettings me = new UserSettings();
        me.setUserEmail(ME);
        me.setCircleID(CIRCLE);
        me.setUserName("Me");
        me.setRegister(true);
        store.insertUser(me);
    }

    CalendarItem storeEventNow(String title) {
        CalendarItem e = new CalendarItem();
        e.seteCircleID(CIRCLE);
        e.setTitle(title);
        e.setRepeatStartTime(System.currentTimeMillis() - 60 * 1000L);
        e.setRepeatEndTime(System.currentTimeMillis() + 60 * 1000L);
        e.setDataauserID(ME);
        e.setWhoMembers(ME);
        store.insertEvent(e, ME, "Me", true);
        return e;
    }

    @Test
    public void todayWidgetListsTodaysEventAndItsTapOpensTheEvent() {
        CalendarItem stored = storeEventNow("School run");
        ServiceToday service = Robolectric.buildService(ServiceToday.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onDataSetChanged();

        CalendarItem row = null;
        int position = -1;
        ServiceToday.TodayViewsFactory today = (ServiceToday.TodayViewsFactory) factory;
        for (int i = 0; i < today.items.size(); i++) {
            if ("School run".equals(today.items.get(i).getTitle())) {
                row = today.items.get(i);
                position = i;
            }
        }
        assertNotNull("today's event is not in the widget", row);
        RemoteViews views = factory.getViewAt(position);
        TextView title = views.apply(context, new FrameLayout(context)).findViewById(R.id.event_title);
        assertEquals("School run", title.getText().toString());

        Intent tap = ProvideToday.createTodayIntent(context, 1, null, row, false, false);
        WidgetIntent trampoline = Robolectric.buildActivity(WidgetIntent.class, tap).create().get();
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(EventDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(stored.getEventID(), ((CalendarItem) next.getSerializableExtra("eventdao")).getEventID());
    }

    @Test
    public void widgetTapAsksForThePasscodeFirst() {
        CalendarItem stored = storeEventNow("School run");
        context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
                .putBoolean("setpasscode", true).commit();

        Intent tap = ProvideToday.createTodayIntent(context, 1, null, stored, false, false);
        WidgetIntent trampoline = Robolectric.buildActivity(WidgetIntent.class, tap).create().get();
        assertEquals(SettingPasscodeActivity.class.getName(),
                shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
    }
}
